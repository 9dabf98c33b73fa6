/*
 * Shows a paged list of one store category's goods, with a header giving the total count,
 * pull-to-refresh, load-more at the bottom and a retry action. All three triggers adjust the
 * shared pageNum and then call initData. initData requests that page, and its callbacks either
 * replace the rows (page 1) or append to them, switching between the loading, content, empty and
 * error views. When a page after the first comes back empty or fails, pageNum is stepped back so
 * the next load-more asks for the same page again.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreClassSalesDetailmaketBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class Store_Goods_Detail_activity extends MBaseLoadingTitleActivity {

	private SwipeRefreshLayout swipeRefreshLayout;
	private LoadMoreListView refresh_ListView;

	private String storeid;

	private String class_id; 

	/**
	 * Backing list shared with the adapter. It is cleared only when a page-1 response arrives, so
	 * old rows stay visible while a refresh is in flight.
	 */
	private List<StoreClassSalesDetailmaketBean.BodyBean.ListBean> datas = new ArrayList<>();
	/**
	 * 1-based page to request next. The listeners change it, and the callbacks roll it back.
	 */
	private int pageNum = 1;
	private QuickAdapter<StoreClassSalesDetailmaketBean.BodyBean.ListBean > adapter;

	/**
	 * Request tag used to cancel a pending call before another one is issued.
	 */
	public static final String getStoreClassSalesDetail = "getStoreClassSalesDetail";
	private TextView store_goods_num;

	private String goodsCategoryTitle;

	private boolean isMarketCategoryFlag = false;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {

		super.onMBaseCreate(savedInstanceState);

		if (this.getIntent() != null) {
			this.storeid = this.getIntent().getStringExtra("store_id");
			this.class_id = this.getIntent().getStringExtra("StoreMarket_ClassId");
			// Falls back to a fixed category title when the extra is absent.
			this.goodsCategoryTitle = this.getIntent().getExtras().getString("Goods_DetailTitle","商品分类详情");
			this.isMarketCategoryFlag = this.getIntent().getBooleanExtra("StoreMarket_DetailFlag",false);
		}

		this.setContentView(R.layout.refresh_listview);
		this.setTitle(this.goodsCategoryTitle);
		View headerView = LayoutInflater.from(this).inflate(R.layout.store_goods_detail_itemheader, null);
		this.store_goods_num = (TextView)headerView.findViewById(R.id.store_goods_num);
		this.swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
		this.refresh_ListView = (LoadMoreListView) this.findViewById(R.id.refresh_ListView);
		// The header is added before setAdapter, which older ListView versions require.
		this.refresh_ListView.addHeaderView(headerView);

		// Starts from an empty list so the first initData shows the full-screen loading view.
		this.datas.clear();
		this.adapter = new QuickAdapter<StoreClassSalesDetailmaketBean.BodyBean.ListBean >(this, R.layout.store_goods_detail_item,
				this.datas) {
			@Override
			protected void convert(BaseAdapterHelper helper, final StoreClassSalesDetailmaketBean.BodyBean.ListBean  item, int position) {

				helper.setText(R.id.tv_store_name,item.goodsname);
				helper.setText(R.id.tv_store_num,"库存" + item.inventory);
				helper.setText(R.id.tv_sales_num,item.sales);
				helper.setText(R.id.tv_goods_price,"¥" +item.gdiscount);
				helper.setImageUrl(R.id.iv_goodsImg,item.goods_thumb, R.drawable.no_image);
				helper.setOnClickListener(R.id.layout_store_item, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, GoodsDetailsActivity.class);
						// The goods id is passed on as a string.
						intent.putExtra("GoodsId", ""+item.gid);
						context.startActivity(intent);
					}
				});
			}
		};
		this.refresh_ListView.setAdapter(this.adapter);
		this.refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Advances the page and cancels any pending tagged request, so a stale response is
				// not applied under the new page number.
				pageNum++;
				swipeRefreshLayout.setRefreshing(false);
				OkHttpUtils.getInstance().cancelTag(getStoreClassSalesDetail);
				initData();
			}
		});
		this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and resets the footer state before reloading.
				pageNum = 1;
				refresh_ListView.loadStateSucess();
				OkHttpUtils.getInstance().cancelTag(getStoreClassSalesDetail);
				initData();
			}
		});
		this.setLoadAgainListener(new IloadingAgainListener() {
			@Override
			public void loadAgain() {
				// Retry restarts at page 1, but it does not cancel pending requests.
				pageNum = 1;
				swipeRefreshLayout.setRefreshing(false);
				initData();
			}
		});
		this.swipeRefreshLayout.setColorSchemeColors(StoreUtil.getRefreshDefaltColors());

		this.initData();
	}

	private void initData() {
		// The full-screen loading view appears only while no rows are shown. Later pages and
		// refreshes keep the current rows on screen.
		boolean isLoadingState  = this.datas.size()>0?false:true;
		if (isLoadingState ) {
			this.showLoaingState();
		}
		StoreMarketApi.getStoreClassSalesDetail(this.storeid, this.class_id, this.pageNum, 20, 2, getStoreClassSalesDetail,this.isMarketCategoryFlag, new BaseMetaCallBack<StoreClassSalesDetailmaketBean>() {
			@Override
			public void onSuccess(StoreClassSalesDetailmaketBean storeCategoryMarketBeans, int id) {

				// The response can arrive after the activity starts finishing, and in that case
				// the views are left alone.
				if (isFinishing()) {
					return;
				}
				swipeRefreshLayout.setRefreshing(false);
				refresh_ListView.loadStateSucess();
				if (storeCategoryMarketBeans.body != null) {
					String tipInfo = String.format("商品共%d件"  , storeCategoryMarketBeans.body.total_num);
					store_goods_num.setText(tipInfo);
				}

				// Auto load-more stays enabled until the server reports the last page.
				if (storeCategoryMarketBeans.body!= null)
					refresh_ListView.setEnableAutoLoadMore(storeCategoryMarketBeans.body.isLastPage ? false : true);
				if (storeCategoryMarketBeans.body != null && storeCategoryMarketBeans.body.list != null) {
					if (storeCategoryMarketBeans.body.list.size() > 0) {
						// Page 1 replaces the rows and later pages append, which keeps a refresh
						// from duplicating items.
						if (pageNum == 1) {
							datas.clear();
						}
						datas.addAll(storeCategoryMarketBeans.body.list);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						showContentState();
					} else {
						// An empty first page means the category has no goods. An empty later page
						// keeps the existing rows and marks the footer as having no more.
						if (pageNum == 1) {
							datas.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							showEmptyState();
						} else {
							if (datas.size()>0) {
								refresh_ListView.loadStateEmpty();
								showContentState();
							} else {
								showEmptyState();
							}
						}
						// The empty page does not count. For example, after page 3 comes back
						// empty, pageNum returns to 2 and the next load-more asks for page 3
						// again.
						if (pageNum>1) {
							pageNum--;
						}
					}
				} else {
					// A missing body or list goes through the same path as a network error.
					onError(-1,"网络异常",-1);
				}
			}

			@Override
			public void onError(int httpCode,final String error_1,int code) {

				if (isFinishing()) {
					return;
				}
				swipeRefreshLayout.setRefreshing(false);
				refresh_ListView.loadStateSucess();
				// With no rows, the full error view is shown. With rows, they stay visible and
				// only the footer shows the failure.
				if (datas == null || datas.size()<=0) {
					showErrorState();
				} else {
					showContentState();
					refresh_ListView.loadStateFail();
				}
				// Rolls back the page advanced by load-more, so the failed page is requested
				// again.
				if (pageNum>1) {
					pageNum--;
				}
			}
		});
	}



}
