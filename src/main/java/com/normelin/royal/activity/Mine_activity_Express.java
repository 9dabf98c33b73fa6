/*
 * Looks up shipment tracking by number. A tap on search reads the number and starts an async GET
 * on the route-info URL with the number appended. The response replaces the contents of one list
 * that is shared with FollowExpressAdapterTwo, so the list is changed in place and each change is
 * followed by notifyDataSetChanged. The header mTvExpress is shown only while entries exist.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.FollowExpressAdapterTwo;
import com.normelin.royal.bean.RouteInfoBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 快递/物流查询
 *
 */
public class Mine_activity_Express extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_search;
	private EditText et_expressNum;
	private String shipNo = "";
	private ListView lv_express;
	private String ship_name = "";
	/**
	 * Shared with the adapter and never reassigned after initData.
	 */
	private List<RouteInfoBean.BodyBean.LogisticsBean> logisticsBeanList;
	private FollowExpressAdapterTwo followExpressAdapterTwo;
	private TextView mTvExpress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_search_express);
		// initView must run first, because initData attaches the adapter to lv_express.
		initView();
		initData();

	}

	private void initView() {
		setTitle("快递/物流查询");
		tv_search = (TextView) findViewById(R.id.tv_search);
		et_expressNum = (EditText) findViewById(R.id.et_expressNum);
		lv_express = (ListView) findViewById(R.id.lv_express);
		tv_search.setOnClickListener(this);
		mTvExpress = (TextView) findViewById(R.id.tv_express);
	}

	private void initData() {
		logisticsBeanList = new ArrayList<RouteInfoBean.BodyBean.LogisticsBean>();
		followExpressAdapterTwo = new FollowExpressAdapterTwo(this,
				logisticsBeanList);
		lv_express.setAdapter(followExpressAdapterTwo);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_search) {
			// Input is trimmed, so whitespace-only input counts as empty and sends no request.
			shipNo = et_expressNum.getText().toString().trim();
			if (AppTools.isEmptyString(shipNo)) {
				AppTools.showToast(getApplicationContext(), "请输入快递单号");
				return;
			}
			getRouteInfo();

		}
	}

	private void getRouteInfo() {
		// The number is appended directly to the route-info base URL.
		OkHttpClientManager.getAsyn(UrlContainer.getRouteInfo() + shipNo,
				new OkHttpClientManager.ResultCallback<RouteInfoBean>() {

					@Override
					public void onError(Request request, Exception e) {
						// Failures only show the exception text; the current list is kept.
						ToastUtil.show(e.toString());
					}

					@Override
					public void onResponse(final RouteInfoBean response) {
						// 新的查询结果替换上一次的结果
						logisticsBeanList.clear();
						// Entries are accepted only when meta code is 200 and the logistics list
						// is non-null.
						if (response.getMeta().getCode() == 200
								&& response.getBody().getLogistics() != null) {
							RouteInfoBean.BodyBean bodyBean = new RouteInfoBean.BodyBean();
							List<RouteInfoBean.BodyBean.LogisticsBean> list = response
									.getBody().getLogistics();
							if (null != list) {
								logisticsBeanList.addAll(list);
								followExpressAdapterTwo.notifyDataSetChanged();
							}

						}
						// Covers a non-200 code, a null list and an empty list. The list was
						// cleared at the top without a refresh, so the notify call here makes the
						// adapter drop the old rows.
						if (logisticsBeanList.size() == 0) {
							AppTools.showToast(getApplicationContext(),
									"没有查询到该物流信息");
							logisticsBeanList.clear();
							followExpressAdapterTwo.notifyDataSetChanged();
							mTvExpress.setVisibility(View.GONE);
						} else{
							mTvExpress.setVisibility(View.VISIBLE);
						}
					}
				});
	}
}
