/*
 * Shows a store's recommended goods in a paged grid, fetched by POST from the storeGoodsRecommend
 * endpoint using the store id from the launching intent. curNum tracks the last page requested:
 * requestData raises it before sending, and each failure path (network error, non-200 meta, null
 * response, null or empty body) lowers it again so the next pull retries the same page. A
 * pull-down clears totalList, resets curNum to 0 and bumps refreshGen so callbacks from earlier
 * requests are dropped; a pull-up just asks for the next page. showNoData and showNetConnected
 * switch between the grid, the empty-data layout and the network-error layout.
 */
package com.normelin.royal.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.home_index.IndexRecommendGoodsAdapter;
import com.normelin.royal.bean.home_index.AllGoodsBean;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.bean.Meta;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class MoreRecommendGoodsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{
	
	@BindView(R.id.home_page_refersh)
	PullToRefreshView mPullToRefreshView;
	@BindView(R.id.gv_goods)
	GridView gv_goods;
	private IndexRecommendGoodsAdapter adapter;
	private String storeid;
	
	private LoadingDialog loading = null;
	private List<Goods> totalList = new ArrayList<Goods>();
	/**
	 * Page number of the last request sent, 0 before any. Example: after page 1 succeeds it is 1,
	 * a pull-up sends page 2, and if page 2 comes back empty it drops back to 1.
	 */
	private int curNum = 0;
	/** Raised on each pull-down refresh; responses to requests sent before it are ignored. */
	private int refreshGen = 0;
	
	@BindView(R.id.layout_net_error)
    RelativeLayout layout_net_error;
    @BindView(R.id.layout_no_data)
    RelativeLayout layout_no_data;
    
    @OnClick(R.id.tv_reload)
    public void netReload(){
    	requestData();
    }

    
	private void showNoData(boolean isHasData) {
		if(isHasData){
			layout_no_data.setVisibility(View.GONE);
			layout_net_error.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
		}else{
			layout_no_data.setVisibility(View.VISIBLE);
			layout_net_error.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.GONE);
		}
	}

	private void showNetConnected(boolean isConnected) {
		if(isConnected){
			layout_net_error.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
		}else{
			// When offline, the grid stays visible only if totalList is non-null and holds items;
			// with no items the network-error layout is shown instead.
			if(totalList != null && (totalList == null || totalList.size() != 0)){
				layout_net_error.setVisibility(View.GONE);
				layout_no_data.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
			}else{
				layout_no_data.setVisibility(View.GONE);
				layout_net_error.setVisibility(View.VISIBLE);
				mPullToRefreshView.setVisibility(View.GONE);
			}
		}
	}
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_recommend_goods);
		ButterKnife.bind(this);
		if(getIntent() != null){
			storeid = getIntent().getStringExtra(Home.storid);
		}
		initView();
		
	}

	private void hideLoading() {
		if(loading != null && loading.isShowing()){
			loading.dismiss();
		}
	}
	
	private void showLoading() {
		if(loading == null){
			loading = new LoadingDialog(this, "加载中...");
		}
		loading.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is only dismissed and released if it is still showing; a hidden dialog keeps
		// its reference.
		if(loading != null && loading.isShowing()){
			loading.dismiss();
			loading = null;
		}
	}

	private void initView() {
		setTitle("店铺精品");
		loading = new LoadingDialog(this, "加载中...");
		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		adapter = new IndexRecommendGoodsAdapter(MoreRecommendGoodsActivity.this, totalList);
		
		//item点击事件监听
		adapter.setItemOnclickInterface(new IndexRecommendGoodsAdapter.ItemOnclickInterface() {
			@Override
			public void onClick(int position) {
				Intent intent = new Intent(MoreRecommendGoodsActivity.this, GoodsDetailsActivity.class);
		    	intent.putExtra("GoodsId", totalList.get(position).getGid());
		    	startActivity(intent);    			
			}
		});
		
		gv_goods.setAdapter(adapter);
		// Without a store id no request is made, so the grid stays empty until a refresh.
		if(!TextUtils.isEmpty(storeid)){
			requestData();
		}
	}
	
	public void requestData(){
		// Updates the layouts before the check below, so an offline call shows the error or keeps
		// the existing list but sends nothing and leaves curNum unchanged.
		showNetConnected(AppTools.checkNetworkEnable(this));
		if(AppTools.checkNetworkEnable(this)){
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("storeid", storeid);
			params.put("userid", AppTools.getLoginId());
			params.put("ver", ""+Constants_Register.VersionCode);
			params.put("dvt", "2");
			params.put("pageSize", 20 + "");
			// Pre-increment: the first call after a reset sends page 1, and the failure paths
			// below undo this step.
			params.put("page", "" + (++curNum));
			Util.generateKey(params);
			// Snapshot of the refresh generation this request belongs to, compared in both
			// callbacks.
			final int gen = refreshGen;
			OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() +
					"v2/index.php/Shop/Index/storeGoodsRecommend", new OkHttpClientManager.ResultCallback<String>() {

						@Override
						public void onError(Request request, Exception e) {
							// A pull-down since this request was sent makes its result stale; it
							// is dropped without touching curNum or the loading dialog.
							if(gen != refreshGen){
								return;
							}
							hideLoading();
							curNum--;
							AppTools.showToast(MoreRecommendGoodsActivity.this, getResources().getString(R.string.connect_to_the_network_error));
						}

						@Override
						public void onResponse(String response) {
							if(gen != refreshGen){
								return;
							}
							hideLoading();
							if(response != null){
								AllGoodsBean goodsBean = new Gson().fromJson(response, AllGoodsBean.class);
								Meta meta = goodsBean.getMeta();
								if(meta != null && meta.getCode() == 200){
									showData(goodsBean.getBody());
								}else{
									// Only a failed first page shows the empty layout; a failed
									// later page keeps the items already shown.
									if(curNum == 1){
										showNoData(false);
									}
									curNum--;
								}
							}else{
								if(curNum == 1){
									showNoData(false);
								}
								curNum--;
							}
						}
			},params);
		}
	}
	
	private void showData(List<Goods> list) {
		if(list == null){
			if(curNum == 1){
				showNoData(false);
			}
			curNum--;
			return;
		}
		// Non-empty pages are appended; an empty page is treated like a failure and rolls the page
		// number back.
		if(list.size() > 0){
			adapter.addData(list);
		}else{
			if(curNum == 1){
				showNoData(false);
			}
			curNum--;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		showNetConnected(AppTools.checkNetworkEnable(this));
		if(AppTools.checkNetworkEnable(this)){
			// The generation only advances when a request will actually be sent.
			refreshGen++;
			if(totalList != null){
				totalList.clear();
				adapter.notifyDataSetChanged();
			}
			curNum = 0;
			requestData();
		}
		// Ends the header animation after one second whatever the request's outcome.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Offline, a pull-up sends nothing and does not update the layouts.
		if(AppTools.checkNetworkEnable(this)){
			requestData();
		}
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);		
	}
}
