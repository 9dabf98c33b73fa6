/*
 * Shows the goods a member has recently browsed in a store as one list, loaded in a single
 * request. The list, adapter and layout container are set up at creation, and the store and user
 * ids from the bundle trigger getData. Its asynchronous callback passes the parsed bean to
 * setValue, which refills the adapter and switches the container between loading, content, empty
 * and error views.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.elsabex.MBaseActivity;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.VipBrowseHistoryBean;
import com.alrevex.api.R;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 最近浏览商品
 */
public class VipBrowseHistoryActivity extends MBaseActivity implements
		AdapterView.OnItemClickListener,IMBaseLayout.OnMBaseLayoutClick {
	private ListView mListView = null;
	private VipBrowseHistoryBean vipBrowseHistoryBean;
	private VipBrowseHistoryAdapter adapter;
	private String user_id, store_id;
	private MBaseLayoutContainer mbaseLayoutContainer;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(com.normelin.royal_home.R.layout.vipbrowsehistory_act_layout);
		setTitle(TITLE_TAG);
		// initView must come first, because initLayout wraps the ListView it finds.
		initView();
		initLayout();
	}

	
	@Override
	protected void onMBaseBundleCreate(Bundle bundle) {
		super.onMBaseBundleCreate(bundle);
		this.store_id = bundle.getString("store_id");
		this.user_id = bundle.getString("user_id");
		// getData shows its progress on mbaseLayoutContainer, so it depends on initLayout having
		// already run.
		getData();
	}


	private void initView() {
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new VipBrowseHistoryAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}
	
	private void initLayout() {
		mbaseLayoutContainer = new MBaseLayoutContainer(mListView);
		mbaseLayoutContainer.setFullOnClick(false);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}

	private void getData() {
		mbaseLayoutContainer.showLoadingViewProgress();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("store_id", store_id);
		map.put("user_id", user_id);
		// A page size of Integer.MAX_VALUE on page 1 asks for every footprint at once, so the list
		// has no paging.
		map.put("page_size", ""+Integer.MAX_VALUE);
		map.put("page", ""+1);
		map.put("ver",Constants_Register.VersionCode+"");
		map.put("dvt","2");
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.URL_getFootprints,new OkHttpClientManager.ResultCallback<VipBrowseHistoryBean>() {

			@Override
			public void onError(Request request, Exception e) {
				// Results that arrive while the activity is finishing are dropped, so no view of a
				// closing screen is touched.
				if(isFinishing()) {
					return;
				}
				mbaseLayoutContainer.showInternetExceptionView();
			}

			@Override
			public void onResponse(VipBrowseHistoryBean response) {
				if(isFinishing()) {
					return;
				}
				setValue(response);
			}
		},map);
	}

	private void setValue(VipBrowseHistoryBean response) {
		vipBrowseHistoryBean = response;
		// A null bean, or one flagged as a data exception, shows the network error. A bean that
		// parsed but reports failure shows the server's description instead.
		if(vipBrowseHistoryBean == null || vipBrowseHistoryBean.isDataException()) {
			mbaseLayoutContainer.showInternetExceptionView();
			return;
		}
		if(vipBrowseHistoryBean.isSuccess()) {
			ArrayList<VipBrowseHistoryBean.VipBrowseHistoryBeanBodyFootprints> list = vipBrowseHistoryBean.getBody().getFootprints();
			// The adapter's own list is refilled in place, and notifyDataSetChanged must follow or
			// the ListView keeps the old rows.
			adapter.getAdapterList().clear();
			adapter.getAdapterList().addAll(list);
			adapter.notifyDataSetChanged();
			// The count is read after the refill, so a successful reply with no footprints shows
			// the empty view.
			if(adapter.getCount() == 0) {
				mbaseLayoutContainer.showEmptyView();
			}else {
				mbaseLayoutContainer.showContentView();
			}
		}else {
			mbaseLayoutContainer.showOtherExceptionView(vipBrowseHistoryBean.getMeta().getDesc());
		}
		
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public static final String TAG = "com.elsabex.store.vip.VipBrowseHistoryActivity";
	public static final String TITLE_TAG = "最近浏览店铺商品";

	@Override
	public void mbaseLayoutClick(View from, View btnView, IMBaseLayout layout) {
		// Retrying from the error view repeats the whole request, including the loading view.
		getData();
	}
}
