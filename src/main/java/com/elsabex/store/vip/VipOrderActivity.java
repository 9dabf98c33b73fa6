/*
 * Shows one member's orders for a store in a list. onMBaseCreate builds the list, its adapter and
 * the MBaseLayoutContainer that switches between loading, content, empty and error views.
 * onMBaseBundleCreate then reads store_id and user_id from the bundle and calls getData, which
 * needs that container to exist already. The response goes to setValue, and a tap on the
 * container's error view calls getData again.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.VipOrderBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 消费订单
 */

public class VipOrderActivity extends MBaseActivity implements IMBaseLayout.OnMBaseLayoutClick {

	public static final String TAG = "com.elsabex.store.vip.VipOrderActivity";
	private static final String TITLE_TAG = "消费订单";

	private String store_id, user_id;

	private ListView mlistview;
	private MBaseLayoutContainer mbaseLayoutContainer;
	private VipOrderAdapter adapter;
	private VipOrderBean vipOrderBean;

	private void initView() {
		mlistview = (ListView) findViewById(R.id.mlistview);

		adapter = new VipOrderAdapter(this);
		mlistview.setAdapter(adapter);
	}

	private void initLayout() {
		// Wraps mlistview, so initView must have assigned it first.
		mbaseLayoutContainer = new MBaseLayoutContainer(mlistview);
		mbaseLayoutContainer.setFullOnClick(false);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.viporder_act_layout);
		setTitle(TITLE_TAG);

		initView();
		initLayout();
	}

	@Override
	protected void onMBaseBundleCreate(Bundle savedInstanceState) {
		super.onMBaseBundleCreate(savedInstanceState);
		// Both ids come from the launch bundle under these keys and are sent unchanged as request
		// parameters.
		store_id = savedInstanceState.getString("store_id");
		user_id = savedInstanceState.getString("user_id");

		getData();
	}

	private void getData() {
		mbaseLayoutContainer.showLoadingViewProgress();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("store_id", store_id);
		params.put("user_id", user_id);

		params.put("osid", "");

		// A page size of Integer.MAX_VALUE with page 1 asks for every order in a single request,
		// and the screen has no paging.
		params.put("page_size", String.valueOf(Integer.MAX_VALUE));

		params.put("page", "1");
		params.put("ver", "" + Constants_Register.VersionCode);
		params.put("dvt", "2");
		Util.generateKey(params);

		OkHttpClientManager.postAsyn(UrlContainer.URL_getOrders, new OkHttpClientManager.ResultCallback<VipOrderBean>() {

			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing()) {
					return;
				}
				mbaseLayoutContainer.showInternetExceptionView();
			}

			@Override
			public void onResponse(VipOrderBean bean) {
				if (isFinishing()) {
					return;
				}

				setValue(bean);
			}
		}, params);
	}

	private void setValue(VipOrderBean bean) {
		vipOrderBean = bean;

		// A null bean and a data exception both show the network error view. A successful reply
		// with no body or no order list does the same below.
		if (vipOrderBean == null || vipOrderBean.isDataException()) {
			mbaseLayoutContainer.showInternetExceptionView();
			return;
		}

		if (vipOrderBean.isSuccess()) {
			VipOrderBean.VipOrderBeanBody body = vipOrderBean.getBody();

			if (body == null || body.getOrders() == null) {
				mbaseLayoutContainer.showInternetExceptionView();
				return;
			}

			// The list is cleared and refilled rather than appended to, so a retry replaces the
			// earlier rows instead of duplicating them.
			adapter.getAdapterList().clear();
			adapter.getAdapterList().addAll(body.getOrders());
			adapter.notifyDataSetChanged();

			if (adapter.getCount() <= 0) {
				mbaseLayoutContainer.showEmptyView();
			} else {
				mbaseLayoutContainer.showContentView();
			}
		} else {
			// Any non-success reply shows the server's meta description in the error view.
			mbaseLayoutContainer.showOtherExceptionView(vipOrderBean.getMeta().getDesc());
		}

	}

	@Override
	public void mbaseLayoutClick(View mbaseLayout, View clickView, IMBaseLayout iMBaseLayout) {
		getData();
	}

}
