/*
 * Lists hot-selling recommended dishes near a location and lets the user retry when loading fails
 * or finds nothing. The location fields start from Home's static values, but onMBaseCreate
 * overwrites each of them with intent extras, so the screen should be opened through
 * goToHotSaleRecommendActivity. onMBaseCreate runs initView, then initData, then shows the loading
 * view and calls loadDataInfo. A tap on the layout container shows the loading view again and
 * repeats the request.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.HotSaleRecommendResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

public class HotSaleRecommendActivity extends MBaseActivity implements
		IMBaseLayout.OnMBaseLayoutClick {

	private ListView mListView;
	private MBaseLayoutContainer mMBaseLayoutContainer;
	private List<HotSaleRecommendResponse.HotSaleRecommendBody> list;
	private HotSaleRecommendAdapter adapter;
	
	/**
	 * These defaults are replaced in onMBaseCreate. getStringExtra returns null for a missing
	 * extra, so an intent without extras sends null values.
	 */
	private String provid = Home.provid;
	private String cityid = Home.cityId;
	private String areaid = Home.areaid;
	private String latitude = String.valueOf(Home.latitude);
	
	private String longitude = String.valueOf(Home.longitude);
	/**
	 * Never changed anywhere, so every request asks for page 1 of 20.
	 */
	private int page = 1;
	private int pageSize = 20;
	
	public static void goToHotSaleRecommendActivity(Context mContext,String provid,String cityid,String areaid,String latitude,String longitude){
		// A null context makes this a no-op.
		if(mContext == null )
			return;
		Intent intent = new Intent(mContext,HotSaleRecommendActivity.class);
		intent.putExtra("provid", provid);
		intent.putExtra("cityid", cityid);
		intent.putExtra("areaid", areaid);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.hotsale_recommend_activity_layout);
		provid = getIntent().getStringExtra("provid");
		cityid = getIntent().getStringExtra("cityid");
		areaid = getIntent().getStringExtra("areaid");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");

		initView();
		initData();
		mMBaseLayoutContainer.showLoadingViewProgress();
		loadDataInfo();
	}

	private void initView() {
		setTitle("热销推荐");
		mListView = (ListView) findViewById(R.id.mListView);
	}

	private void initData() {
		// The container is built from mListView, so initView must have run first.
		mMBaseLayoutContainer = new MBaseLayoutContainer(mListView);
		mMBaseLayoutContainer.setFullOnClick(true);
		mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
		list = new ArrayList<HotSaleRecommendResponse.HotSaleRecommendBody>();
		adapter = new HotSaleRecommendAdapter(this, R.layout.hotsale_recommend_activity_item,list);
		mListView.setAdapter(adapter);
	}
	
	private void loadDataInfo(){
		ApiManager.recommendlistmore(provid, cityid, areaid, latitude, longitude, page, pageSize, new BaseMetaCallBack<HotSaleRecommendResponse>() {

			@Override
			public void onSuccess(HotSaleRecommendResponse data, int statusCode) {
				if (isFinishing())
					return;
				
				// A null response, a null body and an empty body all show the empty view, and the
				// list is left untouched.
				if(data == null || data.getBody() == null || data.getBody().size() <= 0){
					mMBaseLayoutContainer.showEmptyView();
					return;
				}
				mMBaseLayoutContainer.showContentView();
				// Results are appended to the existing list rather than replacing it.
				list.addAll(data.getBody());
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onError(int errorCode, String message, int statusCode) {
				if (isFinishing())
					return;
				
				// The error message is shown inside the empty view, and tapping the container
				// retries.
				mMBaseLayoutContainer.showEmptyView(message);
			}
			
			@Override
			public void onAfter(int statusCode) {
				super.onAfter(statusCode);
			}
		});
	}

	@Override
	public void mbaseLayoutClick(View parent, View subView, IMBaseLayout v) {
		mMBaseLayoutContainer.showLoadingViewProgress();
		loadDataInfo();
	}

}
