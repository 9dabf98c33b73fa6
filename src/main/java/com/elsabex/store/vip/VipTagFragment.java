/*
 * Shows a store's member labels as an expandable tree and drives the loading, error and retry
 * states through an MBaseLayoutContainer wrapped around p_lay. onMBaseCreateView builds the view
 * first and then reads store_id from the arguments. Each resume, each retry click and each
 * matching event bus message calls getData, which posts the store's label request and hands the
 * parsed VipTagBean to setValue. setValue refills the shared adapter list and switches between the
 * tree and the no-tag layout, while clicks on a child, the create button or the manage row open
 * other activities carrying store_id.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseFragment;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.VipTagBean;
import com.elsabex.view.treeview.TreeView;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class VipTagFragment extends MBaseFragment
		implements View.OnClickListener, ExpandableListView.OnChildClickListener, IMBaseLayout.OnMBaseLayoutClick {
	public static final String TAG = "com.elsabex.store.vip.VipTagFragment";

	private LinearLayout noTag_lay;
	private RelativeLayout p_lay;
	private TreeView treeView;
	private VipTagAdapter adapter;
	private LinearLayout vipTag_manage_lay;

	private Button createTagBtn;
	/**
	 * Latest response, kept so createTagOnClick can check the member count; it is null until the
	 * first load returns.
	 */
	private VipTagBean vipTagBean;

	private String store_id;

	// 展示所需要的视图容器
	private MBaseLayoutContainer mbaseLayoutContainer;

	public void initStore_id(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// The fragment must be given arguments; without them this throws, and a missing key leaves
		// store_id null for every request.
		store_id = bundle.getString("store_id");
	}

	private void initLayout() {
		// Needs p_lay, so it runs at the end of initView after that lookup.
		mbaseLayoutContainer = new MBaseLayoutContainer(p_lay);
		mbaseLayoutContainer.setFullOnClick(false);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}

	private void initView() {
		p_lay = (RelativeLayout) findViewById(R.id.p_lay);
		noTag_lay = (LinearLayout) findViewById(R.id.noTag_lay);
		createTagBtn = (Button) findViewById(R.id.createTagBtn);
		createTagBtn.setOnClickListener(this);

		vipTag_manage_lay = (LinearLayout) findViewById(R.id.vipTag_manage_lay);
		vipTag_manage_lay.setOnClickListener(this);

		treeView = (TreeView) findViewById(R.id.tree_view);
		// The header is inflated from the same layout as group rows, so VipTagAdapter.updateHeader
		// can find group_name and online_count in it.
		View groupView = getActivity().getLayoutInflater().inflate(R.layout.viptag_item_group_layout, treeView, false);
		treeView.setHeaderView(groupView);

		adapter = new VipTagAdapter(getActivity(), treeView);
		treeView.setAdapter(adapter);
		treeView.setOnChildClickListener(this);
		initLayout();
	}

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);

		setContentView(R.layout.viptag_fg_layout);
		// initView must follow setContentView, since its findViewById calls search the layout set
		// here.
		initView();
		initStore_id(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if (v == createTagBtn) {
			createTagOnClick(v);
		} else if (v == vipTag_manage_lay) {
			vipTagManageOnClick(v);
		}

	}

	public void vipTagManageOnClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("store_id", store_id);
		intentInto(VipTagManageActivity.class, bundle);
	}

	public void createTagOnClick(View v) {
		// Creating a label is refused with a toast while no response has arrived or the member
		// count is missing, empty or "0".
		if (vipTagBean == null || vipTagBean.getBody() == null || vipTagBean.getBody().getMember_count() == null
				|| vipTagBean.getBody().getMember_count().equals("") || vipTagBean.getBody().getMember_count().equals("0")) {
			AppTools.showToast(getActivity(), "您店铺还没有会员哦");
		} else {
			Bundle buddle = new Bundle();
			buddle.putString("store_id", store_id);
			intentInto(CreateTagActivity.class, buddle);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Positions index the adapter's current groupList directly.
		String userid = adapter.getGroupList().get(groupPosition).getUsers().get(childPosition).getUserid();
		Bundle bundle = new Bundle();
		bundle.putString("store_id", store_id);
		bundle.putString("user_id", userid);
		intentInto(VipDetailActivity.class, bundle);
		// Returning false reports the click as not handled.
		return false;
	}

	@Override
	protected void onMBaseResume() {
		super.onMBaseResume();
		// 获取数据
		getData(true);
	}

	private void getData(boolean isShow) {
		if (isShow) {
			mbaseLayoutContainer.showLoadingViewProgress();
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("store_id", store_id);
		// Asks for a single page as large as an int allows, so all labels arrive in one response.
		map.put("page_size", "" + Integer.MAX_VALUE);
		map.put("page", "1");
		map.put("ver", "" + Constants_Register.VersionCode);
		map.put("dvt", "2");

		// Util.generateKey receives the full map before posting, so every parameter has to be in
		// place first.
		Util.generateKey(map);

		OkHttpClientManager.postAsyn(UrlContainer.URL_getLabelsAndMemberCount, new OkHttpClientManager.ResultCallback<VipTagBean>() {

			@Override
			public void onError(Request request, Exception e) {
				// Callbacks can arrive after the screen is gone; these checks drop the result so
				// no view of a finished or detached fragment is touched.
				if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
					return;
				}
				mbaseLayoutContainer.showInternetExceptionView();
			}

			@Override
			public void onResponse(VipTagBean bean) {
				if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
					return;
				}
				setValue(bean);
			}

		}, map);
	}

	private void setValue(VipTagBean bean) {
		vipTagBean = bean;
		if (vipTagBean == null || vipTagBean.isDataException()) {
			mbaseLayoutContainer.showInternetExceptionView();
			return;
		}

		if (vipTagBean.isSuccess()) {
			ArrayList<VipTagBean.VipTagBeanBodyLabels> labels = vipTagBean.getBody().getLabels();
			// The adapter's own list is cleared and refilled rather than replaced, since the
			// adapter keeps that same reference.
			adapter.getGroupList().clear();
			adapter.getGroupList().addAll(labels);
			adapter.notifyDataSetChanged();
			mbaseLayoutContainer.showContentView();
			// Zero labels swap the tree and manage row for the no-tag layout; any labels do the
			// reverse.
			if (adapter.getGroupCount() == 0) {
				treeView.setVisibility(View.GONE);
				noTag_lay.setVisibility(View.VISIBLE);
				vipTag_manage_lay.setVisibility(View.GONE);
			} else {
				treeView.setVisibility(View.VISIBLE);
				noTag_lay.setVisibility(View.GONE);
				vipTag_manage_lay.setVisibility(View.VISIBLE);
			}
		} else {
			// A reply that is not a success shows the description from its meta.
			mbaseLayoutContainer.showOtherExceptionView(vipTagBean.getMeta().getDesc());
		}
	}

	@Subscriber(tag = "tag_mbase_event")
	private void onEventMainThread(MBaseEvent event) {
		// Only this event value triggers a refresh, done without showing the loading view.
		if (event.getValue().equals("key_mbase_change_vip_info")) {
			getData(false);
		}
	}

	@Override
	public void mbaseLayoutClick(View layoutView, View content, IMBaseLayout layout) {
		// Retry from the error views reloads with the loading indicator shown.
		getData(true);
	}

}
