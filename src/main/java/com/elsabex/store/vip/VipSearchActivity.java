/*
 * Searches a store's members by keyword and opens a member's details on tap. onMBaseCreate wires
 * the search field, the list and the MBaseLayoutContainer, and onMBaseBundleCreate stores the
 * store id that every search and detail launch sends. A search starts from the edit field's right
 * button or from a tap on the container's error view. doSearch posts the keyword, and setValue
 * replaces the list and picks the loading, empty, content or error view, while the field's other
 * right button closes the screen.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.VipSearchBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class VipSearchActivity extends MBaseActivity implements MBaseEditTextView.OnEditRightBtnClickListener, AdapterView.OnItemClickListener, IMBaseLayout.OnMBaseLayoutClick {

	public static final String TAG = "com.elsabex.store.vip.VipSearchActivity";

	private String store_id;

	private MBaseEditTextView mbaseEditTextView;
	private ListView mListView;
	private MBaseLayoutContainer mbaseLayoutContainer;

	private VipSearchAdapter adapter;
	private VipSearchBean vipSearchBean;

	private void initView() {
		mbaseEditTextView = (MBaseEditTextView) findViewById(R.id.mbaseEditTextView);
		mbaseEditTextView.setOnEditRightBtnClickListener(this);

		mListView = (ListView) findViewById(R.id.mListView);

		adapter = new VipSearchAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	private void initLayout() {
		mbaseLayoutContainer = new MBaseLayoutContainer(mListView);
		mbaseLayoutContainer.setFullOnClick(false);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vipsearch_act_layout);

		initView();
		initLayout();
	}

	@Override
	protected void onMBaseBundleCreate(Bundle savedInstanceState) {
		super.onMBaseBundleCreate(savedInstanceState);

		// No request is made on open, so the list stays empty until the first search.
		store_id = savedInstanceState.getString("store_id");
	}

	/**
	 * Public with a single View parameter, which is the form an android:onClick attribute in a
	 * layout needs.
	 */
	public void finishActivityOnClick(View v) {
		finish();
	}

	@Override
	public void rightBtnEditClickListener(View mbaseEditRightBtn) {
		String search = mbaseEditTextView.getMBaseEditText();

		// Only the exact empty string is skipped; any other text returned by getMBaseEditText is
		// sent as the keyword.
		if ("".equals(search)) {
			return;
		}

		doSearch(search);
	}

	@Override
	public void rightBtnNormalClickListener(View mbaseNormalRightBtn) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's position indexes adapter.getAdapterList() directly to find its member.
		VipSearchBean.VipSearchBeanBodyMembers vipSearchBeanBodyMembers = adapter.getAdapterList().get(position);

		String user_id = vipSearchBeanBodyMembers.getUserid();

		Bundle bundle = new Bundle();
		bundle.putString("store_id", store_id);
		bundle.putString("user_id", user_id);

		// The detail screen receives the same store_id and user_id keys that VipOrderActivity
		// reads from its bundle.
		intentInto(VipDetailActivity.class, bundle);
	}

	private void doSearch(String search) {
		mbaseLayoutContainer.showLoadingViewProgress();

		HashMap<String, String> params = new HashMap<String, String>();

		// 搜索内容
		params.put("keyword", search);

		// 店铺ID
		params.put("store_id", store_id);

		// As in the order list, page 1 with a size of Integer.MAX_VALUE requests all matches at
		// once.
		params.put("page_size", String.valueOf(Integer.MAX_VALUE));
		params.put("page", "1");
		params.put("ver", "" + Constants_Register.VersionCode);
		params.put("dvt", "2");
		Util.generateKey(params);

		OkHttpClientManager.postAsyn(UrlContainer.URL_search, new OkHttpClientManager.ResultCallback<VipSearchBean>() {

			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing()) {
					return;
				}
				mbaseLayoutContainer.showInternetExceptionView();
			}

			@Override
			public void onResponse(VipSearchBean bean) {
				if (isFinishing()) {
					return;
				}

				setValue(bean);
			}
		}, params);
	}

	private void setValue(VipSearchBean bean) {
		vipSearchBean = bean;
		if (vipSearchBean == null || vipSearchBean.isDataException()) {
			mbaseLayoutContainer.showInternetExceptionView();
			return;
		}

		if (vipSearchBean.isSuccess()) {
			if (vipSearchBean.getBody() == null || vipSearchBean.getBody().getMembers() == null) {
				mbaseLayoutContainer.showInternetExceptionView();
				return;
			}
			ArrayList<VipSearchBean.VipSearchBeanBodyMembers> members = vipSearchBean.getBody().getMembers();

			// The contents are replaced, not appended to, so each new search shows only its own
			// results.
			adapter.getAdapterList().clear();
			adapter.getAdapterList().addAll(members);
			adapter.notifyDataSetChanged();

			// A successful reply with an empty member list shows the empty view, while a missing
			// body or list shows the network error view above.
			if (adapter.getCount() == 0) {
				mbaseLayoutContainer.showEmptyView();
			} else {
				mbaseLayoutContainer.showContentView();
			}
		} else {
			mbaseLayoutContainer.showOtherExceptionView(vipSearchBean.getMeta().getDesc());
		}
	}

	@Override
	public void mbaseLayoutClick(View mbaseLayout, View clickView, IMBaseLayout iMBaseLayout) {
		// A retry runs the search again with whatever the field holds now; if the field has been
		// cleared, nothing happens and the current state view stays.
		String search = mbaseEditTextView.getMBaseEditText();

		if ("".equals(search)) {
			return;
		}

		doSearch(search);
	}

}
