/*
 * Shows a paged list of goods with sales figures, fetched from one of two rebate endpoints chosen
 * by the "type" extra. Type 0 asks getMyStoreShare for user targetid in store Home.storid. Type 1
 * asks getPersonShare for the logged-in user in store targetid. Results pile up in
 * distributorBeens, the list the adapter draws from; page starts at 1 and grows after each
 * non-empty reply. Pulling down resets to page 1, pulling up fetches the next page, and the retry
 * button in MBaseLayoutContainer's error view reruns the request. Tapping a row opens goods
 * details.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.mine.MyDistributorsAdapter;
import com.normelin.royal.bean.mine.DistributorBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistributorsDetailActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private ListView lv_myDistributors;
	private MyDistributorsAdapter adapter;
	MBaseLayoutContainer layoutContainer;
	/**
	 * Any value other than 0 or 1 makes every load path skip the request entirely.
	 */
	private int type = 0;// 0我的店铺商品详情 1达人商品详情
	/**
	 * The adapter is given this same instance and it is never reassigned, so changing it and
	 * calling notifyDataSetChanged updates the list.
	 */
	private List<DistributorBean> distributorBeens = new ArrayList<>();
	private PullToRefreshView mPullToRefreshView;
	/**
	 * The 1-based page number sent with the next request.
	 */
	private int page = 1;
	/**
	 * Replaced in onCreate by the "targetid" extra. It is sent as userid for type 0 and as storeid
	 * for type 1.
	 */
	private String targetid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydistributors);
		type = getIntent().getIntExtra("type", type);
		targetid = getIntent().getStringExtra("targetid");
		initView();
	}

	private void initView() {
		setTitle("销售详情");
		lv_myDistributors = (ListView) findViewById(R.id.lv_myDistributors);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refersh);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		adapter = new MyDistributorsAdapter(this, 2, distributorBeens);
		lv_myDistributors.setAdapter(adapter);
		lv_myDistributors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The goods id is read from the tag on the row's tv_showDetail. A row without that
				// view or without a String tag does nothing when tapped.
				View tv_showDetail = view.findViewById(R.id.tv_showDetail);
				if (tv_showDetail != null && tv_showDetail.getTag() != null && tv_showDetail.getTag() instanceof String) {
					String GoodsId = (String) tv_showDetail.getTag();
					Intent intent = new Intent(DistributorsDetailActivity.this, GoodsDetailsActivity.class);
					intent.putExtra("GoodsId", GoodsId);
					startActivity(intent);
				}

			}
		});
		// Wraps the list so the loading, empty and error views can take its place.
		layoutContainer = new MBaseLayoutContainer(lv_myDistributors);
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View layout, View contentView, IMBaseLayout baseLayout) {
				if (type == 0) {
					getMyStoreShare();// 拿到返点详情的数据
				} else if (type == 1) {
					getPersonShare();
				}

			}
		});
		// The first load runs with page still at 1.
		if (type == 0) {
			getMyStoreShare();// 拿到返点详情的数据
		} else if (type == 1) {
			getPersonShare();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// With page back at 1, a non-empty reply clears the old rows before adding the new ones
		// instead of appending.
		page = 1;
		if (type == 0) {
			getMyStoreShare();// 拿到返点详情的数据
		} else if (type == 1) {
			getPersonShare();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is not reset here, so this requests the page after the last one that returned rows.
		if (type == 0) {
			getMyStoreShare();// 拿到返点详情的数据
		} else if (type == 1) {
			getPersonShare();
		}
	}

	/**
	 * 获取某用户在我的店铺的分销商品列表
	 */
	private void getMyStoreShare() {
		// The full-screen loader appears only when no rows are shown; otherwise the pull animation
		// is the only progress sign.
		if (distributorBeens.size() == 0) {
			layoutContainer.showLoadingViewProgress();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", targetid);
		params.put("storeid", Home.storid);
		params.put("page", page + "");
		params.put("ver", Constants_Register.VersionCode + "");// 版本号
		params.put("dvt", "2");
		// Runs after every parameter is in the map, so a parameter added later would not be seen
		// by this call.
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Home/Rebate/" + "getMyStoreShare", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// Both animations are closed because either pull may have started the request.
				mPullToRefreshView.onHeaderRefreshComplete();// 关闭动画
				mPullToRefreshView.onFooterRefreshComplete();// 关闭动画
				onError("网络异常");
			}

			// If rows are already shown, only a toast appears and they stay visible. Otherwise the
			// error view replaces the list, and its reload button calls mbaseLayoutClick.
			void onError(String desc) {
				if (distributorBeens.size() > 0) {
					showToast(desc);
				} else {
					layoutContainer.showOtherExceptionView(desc, "重新加载");
				}
			}

			@Override
			public void onResponse(String response) {
				mPullToRefreshView.onHeaderRefreshComplete();// 关闭动画
				mPullToRefreshView.onFooterRefreshComplete();// 关闭动画
				// A reply that fails SignUtil.isSuccessful goes straight to the error path without
				// being parsed.
				if (SignUtil.isSuccessful(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						JSONObject metaJson = jsonObject.getJSONObject("meta");
						if (!metaJson.isNull("code")) {
							String code = metaJson.getString("code");
							String desc = metaJson.getString("desc");
							// The code is compared as a string. Any other code shows the server's
							// desc through onError.
							if ("200".equals(code)) {
								if (!jsonObject.isNull("body")) {// 商品集合不为空
									JSONArray goodsJson = jsonObject.getJSONArray("body");
									List<DistributorBean> list = new ArrayList<DistributorBean>();
									if (goodsJson != null) {
										for (int i = 0; i < goodsJson.length(); i++) {
											JSONObject o = goodsJson.getJSONObject(i);
											DistributorBean bean = new DistributorBean();
											// Every key is optional; a missing key leaves that
											// bean field unset. goodsid is stored as the bean's
											// targetid.
											if (o.has("goodsid")) {
												bean.setTargetid(o.getString("goodsid"));
											}
											if (o.has("success_count")) {
												bean.setSuccess_count(o.getString("success_count"));
											}
											if (o.has("success_income")) {
												bean.setSuccess_income(o.getString("success_income"));
											}
											if (o.has("first_time")) {
												bean.setFirst_time(o.getString("first_time"));
											}
											if (o.has("latest_success_time")) {
												bean.setLatest_success_time(o.getString("latest_success_time"));
											}
											if (o.has("main_pic")) {
												bean.setPhoto(o.getString("main_pic"));
											}
											if (o.has("goodsname")) {
												bean.setName(o.getString("goodsname"));
											}
											list.add(bean);
										}
									}
									// Example: page 1 returns 10 items, so the list is cleared, 10
									// rows are added and page becomes 2. A pull-up then gets 0
									// items, which shows a toast, and page stays 2, so the next
									// pull-up asks for page 2 again. An empty page 1 clears the
									// list and shows the empty view.
									if (list.size() > 0) {
										if (page == 1) {
											distributorBeens.clear();
										}
										layoutContainer.showContentView();
										distributorBeens.addAll(list);
										page++;
									} else {
										if (page == 1) {
											distributorBeens.clear();
											layoutContainer.showEmptyView("暂无记录");
										} else {
											if (distributorBeens.size() > 0) {
												showToast("没有更多数据");
											} else {
												layoutContainer.showEmptyView("暂无记录");
											}
										}
									}
									// Runs on every non-null body, so a list cleared for an empty
									// page 1 is redrawn.
									adapter.notifyDataSetChanged();
								} else {
									// A null body changes neither page nor the list; it only shows
									// a toast, or the empty view when nothing is listed.
									if (distributorBeens.size() > 0) {
										showToast("没有更多数据");
									} else {
										layoutContainer.showEmptyView("暂无记录");
									}
								}
							} else {
								onError(desc);
							}
						}
					} catch (Exception e) {
						// A JSONException from a missing "meta", "code" or "desc", or from a bad
						// item, ends here as a network error.
						onError("网络异常");
					}
				} else {
					onError("网络异常");
				}
			}
		}, params);

	}

	/**
	 * Works like getMyStoreShare except for the ids sent, the endpoint and its error texts.
	 */
	private void getPersonShare() {
		// 获取达人返点详情的数据
		if (distributorBeens.size() == 0) {
			layoutContainer.showLoadingViewProgress();
		}
		Map<String, String> params = new HashMap<String, String>();
		// Here the logged-in user is the user and targetid is the store, the reverse of
		// getMyStoreShare's roles.
		params.put("userid", AppTools.getLoginId());
		params.put("storeid", targetid);
		params.put("page", page + "");
		params.put("ver", Constants_Register.VersionCode + "");// 版本号
		params.put("dvt", "2");
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Home/Rebate/" + "getPersonShare", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				mPullToRefreshView.onHeaderRefreshComplete();// 关闭动画
				mPullToRefreshView.onFooterRefreshComplete();// 关闭动画
				onError("网络异常");
			}

			void onError(String desc) {
				if (distributorBeens.size() > 0) {
					showToast(desc);
				} else {
					layoutContainer.showOtherExceptionView(desc, "重新加载");
				}
			}

			@Override
			public void onResponse(String response) {
				mPullToRefreshView.onHeaderRefreshComplete();// 关闭动画
				mPullToRefreshView.onFooterRefreshComplete();// 关闭动画
				if (SignUtil.isSuccessful(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						JSONObject metaJson = jsonObject.getJSONObject("meta");
						if (!metaJson.isNull("code")) {
							String code = metaJson.getString("code");
							String desc = metaJson.getString("desc");
							if ("200".equals(code)) {
								if (!jsonObject.isNull("body")) {// 商品集合不为空
									JSONArray goodsJson = jsonObject.getJSONArray("body");
									List<DistributorBean> list = new ArrayList<DistributorBean>();
									if (goodsJson != null) {
										for (int i = 0; i < goodsJson.length(); i++) {
											JSONObject o = goodsJson.getJSONObject(i);
											DistributorBean bean = new DistributorBean();
											if (o.has("goodsid")) {
												bean.setTargetid(o.getString("goodsid"));
											}
											if (o.has("success_count")) {
												bean.setSuccess_count(o.getString("success_count"));
											}
											if (o.has("success_income")) {
												bean.setSuccess_income(o.getString("success_income"));
											}
											if (o.has("first_time")) {
												bean.setFirst_time(o.getString("first_time"));
											}
											if (o.has("latest_success_time")) {
												bean.setLatest_success_time(o.getString("latest_success_time"));
											}
											if (o.has("main_pic")) {
												bean.setPhoto(o.getString("main_pic"));
											}
											if (o.has("goodsname")) {
												bean.setName(o.getString("goodsname"));
											}
											list.add(bean);
										}
									}
									// Same paging rule as in getMyStoreShare: clear on page 1,
									// append, and advance page only when rows arrived.
									if (list.size() > 0) {
										if (page == 1) {
											distributorBeens.clear();
										}
										layoutContainer.showContentView();
										distributorBeens.addAll(list);
										page++;
									} else {
										if (page == 1) {
											distributorBeens.clear();
											layoutContainer.showEmptyView("暂无记录");
										} else {
											if (distributorBeens.size() > 0) {
												showToast("没有更多数据");
											} else {
												layoutContainer.showEmptyView("暂无记录");
											}
										}
									}
									adapter.notifyDataSetChanged();
								} else {
									if (distributorBeens.size() > 0) {
										showToast("没有更多数据");
									} else {
										layoutContainer.showEmptyView("暂无记录");
									}
								}
							} else {
								onError(desc);
							}
						}
					} catch (Exception e) {
						// Prints the stack trace before the error is shown.
						e.printStackTrace();
						onError("网络异常！");
					}
				} else {
					// Failing SignUtil.isSuccessful shows a different message here than the
					// network error shown for that case in getMyStoreShare.
					onError("加载失败！");
				}
			}
		}, params);
	}
}
