/*
 * Shows a paged, pull-to-refresh list of goods for one tab, chosen by the type argument (0 or 1 as
 * the field comment gives), and lets each row shelve, unshelve, delete, edit, copy or recommend
 * its good. Start-up, refresh and retry reset pageNum to 1 and call initData, and load-more
 * advances it first. initData blocks overlapping loads with isOnloading and tags each request with
 * requestSeq, so only the latest reply reaches callBack. callBack fills goodsList, which the
 * adapter shares, and pushes sale and depot counts to the parent GoodsManageFragment. Row actions
 * reply into returnSuccess, which edits the list and counts and, after a shelve change, posts a
 * GoodShelvesEvent for a subscribed instance of the other type.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.bean.goods.GoodsManagerStateBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.util.DialogUtil;
import com.normelin.ui.activities.factories.FactoryGoodsReleaseActivity;
import com.normelin.utils.ToastUtil;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingFragment;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.R;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.goods.GoodManagerBean;
import com.alrevex.bean.goods.GoodsListBean;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商品管理 -销售中/仓库中 通用
 */
public class GoodsSaleStorehouseFragment extends MBaseLoadingFragment {
	public static final String goodsEvent = "goodsEvent";
	/**
	 * Parent screen that shows the counts; may be null, and every use checks for that first.
	 */
	public GoodsManageFragment goodsManageFragment;
	/**
	 * Kept as a field so the dialog's own button listeners can dismiss it.
	 */
	Dialog resetPasswordTipDialog;
	private static final String SaleOrStoreType = "SaleOrStoreType";
	/**
	 * Read from the arguments in onMBaseCreateView; also sent to the list and shelve APIs and
	 * carried in the shelve event.
	 */
	private int type = 0; // 0销售中 1 仓库中
	BaseAdapter adapter;
	private LoadMoreListView refresh_ListView;
	private SwipeRefreshView swipeRefreshLayout;

	public void setGoodsManageFragment(GoodsManageFragment goodsManageFragment) {
		this.goodsManageFragment = goodsManageFragment;
	}

	/**
	 * The adapter is built over this same list, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<GoodsListBean> goodsList = new ArrayList<>();
	private String keyWord = "";
	private String class_id = "-1";
	private int pageNum = 1; // 当前页
	/**
	 * Set in initData and cleared only in callBack.onAfter; while true, further initData calls
	 * return without loading.
	 */
	private boolean isOnloading = false;
	/**
	 * Incremented for each request; callBackFor compares against it to drop replies from
	 * superseded requests.
	 */
	private int requestSeq = 0;
	/**
	 * Also the threshold for enabling load-more: a full page suggests more may follow.
	 */
	private int pageSize = 20;

	/**
	 * The argument is stored in class_id, not keyWord; keyWord is left unchanged. A value equal to
	 * the current class_id returns at once, keeping the list as it is.
	 */
	public void setKeyWord(String keyWord, boolean search) {
		// 分类不变 不搜索
		if (this.class_id != null && this.class_id.equals(keyWord))
			return;
		// Cleared so the initData below is not blocked by an older request; that older reply is
		// then dropped because initData bumps requestSeq.
		isOnloading = false;
		pageNum = 1;
		goodsList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		this.class_id = keyWord;
		// Before the list's view exists, its own start-up load (refreshData) reads class_id.
		if (search && swipeRefreshLayout != null) {
			pageNum = 1;
			initData(this.keyWord, class_id, false);
		}
	}

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(com.normelin.royal_home.R.layout.refresh_listview);
		if (getArguments() != null) {
			type = getArguments().getInt(SaleOrStoreType);
		}
		swipeRefreshLayout = (SwipeRefreshView) findViewById(com.normelin.royal_home.R.id.swipeRefreshLayout);
		refresh_ListView = (LoadMoreListView) findViewById(com.normelin.royal_home.R.id.refresh_ListView);
		// Enterprise users get one adapter and others the copy variant; both share goodsList and
		// goodsManagementCallback.
		if (BaseActivity.isEnterPriseUser(getActivity())) {
			adapter = new GoodsSaleStorehouseAdapter(getActivity(), com.normelin.royal_home.R.layout.goods_manager_item,
					goodsList, type, goodsManagementCallback);
		} else {// 店铺（普通用户）

			adapter = new GoodsSaleStorehouseAdapterCopy(type, getActivity(),
					com.normelin.royal_home.R.layout.goods_manager_item_copy, goodsList, type, goodsManagementCallback);
		}

		refresh_ListView.setAdapter(adapter);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNum = 1;
				initData(keyWord, class_id, false);
			}
		});

		refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request; if that page fails or comes back empty,
				// callBack's pageSub steps it back, e.g. 3 to 4, empty reply, back to 3.
				pageNum = pageNum + 1;
				initData(keyWord, class_id, false);
			}
		});

		// Retry from the full-screen error state starts again at page 1.
		setLoadAgainListener(new IloadingAgainListener() {

			@Override
			public void loadAgain() {
				pageNum = 1;
				initData(keyWord, class_id, false);
			}
		});

	}

	@Override
	protected void onMBaseFragmentStart() {
		super.onMBaseFragmentStart();
		// Each start reloads page 1 with isAutoRefresh set.
		refreshData(true);
	}

	private void refreshData(boolean isAutoRefresh) {
		swipeRefreshLayout.setRefreshing(true);
		pageNum = 1;
		initData(keyWord, class_id, isAutoRefresh);
	}

	/**
	 * The parameters shadow the keyWord and class_id fields. Swipe and auto load-more are disabled
	 * while loading; callBack.onAfter re-enables swipe and onSuccess decides load-more from the
	 * page size.
	 */
	void initData(String key, String class_id, boolean isAutoRefresh) {
		if (isOnloading)
			return;
		isOnloading = true;
		swipeRefreshLayout.setEnabled(!isOnloading);
		refresh_ListView.setEnableAutoLoadMore(!isOnloading);
		// An empty list gets the full-screen loading state; a non-empty one keeps its rows and,
		// for an auto refresh, shows the swipe spinner instead.
		boolean isFirst = true;
		if (goodsList != null && goodsList.size() > 0) {
			isFirst = false;
		}
		if (isFirst)
			showLoaingState();
		if (isAutoRefresh && !isFirst)
			swipeRefreshLayout.autoRefresh();
		// Pre-increment, so this request's number equals the new requestSeq and any reply still
		// pending from an earlier request no longer matches.
		BaseMetaCallBack<GoodManagerBean> requestCallBack = callBackFor(++requestSeq);
		// 生鲜工厂跟普通用户请求店铺接口
		if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
			GoodsManagerApi.getStoreGoodsList(key, class_id, type, pageSize, pageNum, requestCallBack);
		} else {
			GoodsManagerApi.getStoreGoodsList(key, class_id, type, pageSize, pageNum, requestCallBack);

		}

	}

	// Passes a reply on only while it belongs to the latest request.
	private BaseMetaCallBack<GoodManagerBean> callBackFor(final int seq) {
		return new BaseMetaCallBack<GoodManagerBean>() {
			@Override
			public void onSuccess(GoodManagerBean response, int pos) {
				if (seq == requestSeq)
					callBack.onSuccess(response, pos);
			}

			@Override
			public void onError(int errorCode, String errorDesc, int pos) {
				if (seq == requestSeq)
					callBack.onError(errorCode, errorDesc, pos);
			}

			// A stale reply calls only super.onAfter, so it cannot clear isOnloading held by the
			// newer request.
			@Override
			public void onAfter(int pos) {
				if (seq == requestSeq)
					callBack.onAfter(pos);
				else
					super.onAfter(pos);
			}
		};
	}

	@Subscriber(tag = goodsEvent)
	public void shelvesGoodsEvent(GoodShelvesEvent event) {
		// Only an instance whose type differs from the sender's adds the good: the sale tab (0)
		// unshelving posts type 0, and the store tab (1) inserts it at the top.
		if (event.type != type) { // 上下架后 把商品添加到当前显示列表中
			goodsList.add(0, event.bean);
			if (adapter != null)
				adapter.notifyDataSetChanged();
			showContentState();
		}
	}

	/**
	 * The type goes into the arguments, which Android keeps when it recreates the fragment, and
	 * onMBaseCreateView reads it back.
	 */
	public static GoodsSaleStorehouseFragment newInstance(int type) {
		GoodsSaleStorehouseFragment fragment = new GoodsSaleStorehouseFragment();
		Bundle args = new Bundle();
		args.putInt(SaleOrStoreType, type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Shared reply handler for list loads, reached only through callBackFor.
	 */
	BaseMetaCallBack<GoodManagerBean> callBack = new BaseMetaCallBack<GoodManagerBean>() {
		@Override
		public void onSuccess(final GoodManagerBean response, int pos) {
			swipeRefreshLayout.setRefreshing(false);
			refresh_ListView.loadStateSucess();
			if (response != null && response.isSucess() && response.body != null && response.body.list != null) {
				// A full page keeps load-more on: with pageSize 20, a 20-item page enables it and
				// a 12-item page disables it.
				refresh_ListView.setEnableAutoLoadMore(response.body.list.size() >= pageSize);
				// Page 1 replaces the list; later pages append to it.
				if (pageNum == 1) {
					goodsList.clear();
				}
				// An empty later page marks the end and steps pageNum back, so the next load-more
				// asks for the same page number again.
				if (response.body.list.size() == 0 && pageNum > 1) {
					refresh_ListView.loadStateEmpty();
					pageSub();
				}
				goodsList.addAll(response.body.list);
				if (goodsList.size() > 0) {
					showContentState();
				} else {
					showEmptyState();
				}
				if (adapter != null)
					adapter.notifyDataSetChanged();
				// Copied into the parent's fields because returnSuccess later adjusts them in
				// place.
				if (goodsManageFragment != null) {
					goodsManageFragment.sale_count = response.body.sale_count;
					goodsManageFragment.depot_count = response.body.depot_count;
				}

				if (goodsManageFragment != null) {
					goodsManageFragment.update(response.body.sale_count, response.body.depot_count);
				}
			} else {
				// A reply without a usable list is handled as an error, using the server's
				// description when present, else a generic network message.
				String errorDesc = RoyalApplication.getInstance().getResources()
						.getString(R.string.MBaseLayout_Internet_Exception);
				onError(-1, response != null && response.meta != null && !StringUtil.isEmpty(response.meta.desc)
						? response.meta.desc : errorDesc, -1);
			}
		}

		// Never lets pageNum fall below 1.
		void pageSub() {
			if (pageNum > 1)
				pageNum--;
		}

		@Override
		public void onError(int errorCode, String errorDesc, int pos) {
			swipeRefreshLayout.setRefreshing(false);
			refresh_ListView.loadStateSucess();
			if (goodsList.size() > 0) {
				if (pageNum > 1) {
					refresh_ListView.loadStateFail();
				} else {
					showToast(errorDesc);
				}
				showContentState();
			} else {
				showErrorState();
			}
			pageSub();
		}

		@Override
		public void onAfter(int pos) {
			super.onAfter(pos);
			// Releases the initData guard for the next load.
			isOnloading = false;
			swipeRefreshLayout.setEnabled(!isOnloading);
		}

	};

	/**
	 * Each position indexes goodsList as it is when the action runs.
	 */
	private GoodsManagementCallback goodsManagementCallback = new GoodsManagementCallback() {
		@Override
		public void shelveGood(int position) {// 上架
			// Shelving and unshelving call the same method; the direction comes from this
			// fragment's type sent to the API. The store's goods cache is cleared without waiting
			// for the reply.
			shelvesGoodApi(position);
			// 清除店铺商品缓存
			TakeawayApi.clearShopGoodsCache(Home.storid);
		}

		@Override
		public void unShelveGood(int position) {// 下架
			shelvesGoodApi(position);
			TakeawayApi.clearShopGoodsCache(Home.storid);
		}

		@Override
		public void checkGood(int position) {// 审核
		}

		@Override
		public void editGood(int position) { // 编辑商品
			Intent intentEdit;
			// 生鲜工厂 跟普通用户跳转
			if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
				intentEdit = new Intent(getActivity(), FactoryGoodsReleaseActivity.class);
			} else {
				intentEdit = new Intent(getActivity(), ReleaseGoodsActivity.class);
			}
			// Edit opens the enterprise or the regular release screen with the good's gid.
			intentEdit.putExtra("gid", goodsList.get(position).getGid());
			intentEdit.putExtra("releaseType", 3);
			startActivity(intentEdit);
		}

		@Override
		public void copyGood(int position) {
			// 生鲜商超跟普通用户一样
			Intent intentEdit = new Intent(getActivity(), ReleaseGoodsActivity.class);
			intentEdit.putExtra("gid", goodsList.get(position).getGid());
			intentEdit.putExtra("releaseType", 1);
			intentEdit.putExtra("isCopyRelease", true);
			startActivity(intentEdit);
		}

		@Override
		public void deleteGood(final int position) {
			// The confirm dialog captures position; the gid is read from goodsList only when the
			// confirm button is pressed.
			final View contentview = View.inflate(getActivity(), com.normelin.royal_home.R.layout.dialog_tv, null);
			TextView tv_content = (TextView) contentview.findViewById(com.normelin.royal_home.R.id.tv_tishi);
			tv_content.setGravity(Gravity.CENTER);
			tv_content.setText("确认删除该商品吗？");
			resetPasswordTipDialog = DialogUtil.createOkCancleNoTitleDialog(contentview, getActivity(), "取消", "确认",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							resetPasswordTipDialog.dismiss();
							showMBaseWaitDialog();
							GoodsManagerApi.deleteGoodsOrFactorty(goodsList.get(position).getGid(), new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {

								@Override
								public void onError(Request request, Exception e) {
									// Replies can arrive after the fragment is gone, so UI work is
									// skipped then.
									if (getActivity() == null || getActivity().isFinishing() || isDetached())
										return;
									closeMBaseWaitDialog();
									showToast("网络异常");
								}

								@Override
								public void onResponse(GoodsManagerStateBean response) {
									if (getActivity() == null || getActivity().isFinishing() || isDetached())
										return;
									closeMBaseWaitDialog();
									returnSuccess(response, position, 1);
								}
							});
							// 清除店铺商品缓存
							TakeawayApi.clearShopGoodsCache(Home.storid);
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							resetPasswordTipDialog.dismiss();
						}
					});
			resetPasswordTipDialog.show();
		}

		@Override
		public void copyToSubbranch(int position) {
			GoodsListBean goodsListBean = goodsList.get(position);
			// Copying is allowed only when can_copy is exactly "1".
			if ("1".equals(goodsListBean.getCan_copy())) {
				ActivityJumpManager.gotoPublicGoodsToSubbranchActivity(getActivity(), false, goodsListBean.getGid());
			} else {
				ToastUtil.show(getActivity(), "该商品已设置不允许一键复制");
			}
		}

		@Override
		public void moveToSubbranch(int position) {

		}

		@Override
		public void addRecommendedGood(final int position) {
			showMBaseWaitDialog();
			final GoodsListBean goodsListBean = goodsList.get(position);
			// Sends the current is_recommend value; on success returnSuccess flips the local copy
			// to match.
			GoodsManagerApi.setGoodsRecommendStatus(goodsListBean.getGid(), goodsListBean.getIs_recommend(), new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {

				@Override
				public void onError(Request request, Exception e) {
					if (getActivity() == null || getActivity().isFinishing() || isDetached())
						return;
					closeMBaseWaitDialog();
					showToast("网络异常");
				}

				@Override
				public void onResponse(GoodsManagerStateBean response) {
					if (getActivity() == null || getActivity().isFinishing() || isDetached())
						return;
					closeMBaseWaitDialog();
					returnSuccess(response, position, 2);
				}
			});

		}
	};

	// 上下架商品
	private void shelvesGoodApi(final int position) {
		showMBaseWaitDialog();
		final GoodsListBean goodsBean = goodsList.get(position);
		GoodsManagerApi.setGoodsShowStatus(type, goodsBean.getGid(), goodsBean.getGid(), new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {

			@Override
			public void onError(Request request, Exception e) {
				if (getActivity() == null || getActivity().isFinishing() || isDetached())
					return;
				closeMBaseWaitDialog();
				showToast("网络异常");
			}

			@Override
			public void onResponse(GoodsManagerStateBean response) {
				if (getActivity() == null || getActivity().isFinishing() || isDetached())
					return;
				closeMBaseWaitDialog();
				returnSuccess(response, position, 0);
			}
		});

	}

	// type: 0 上下架 1 删除 2 推荐
	private void returnSuccess(GoodsManagerStateBean response, int postion, int type) {
		// The parameter type is the operation and shadows the field; this.type is the tab. A null
		// response does nothing, and a failed one only toasts its description.
		if (response != null) {
			if (response.isSucee()) {
				if (type == 0 || type == 1) {
					GoodsListBean bean = null;
					// Bounds-checked because the list may have been reloaded or shortened before
					// the reply arrived.
					if (postion < goodsList.size())
						bean = goodsList.remove(postion);
					if (type == 0) {// 上下架商品
						// Unshelving on the sale tab moves one good from sale to depot, e.g.
						// counts 25 and 4 become 24 and 5.
						if (this.type == 0) {// 销售中商品下架
							if (goodsManageFragment != null) {
								goodsManageFragment.sale_count --;
								goodsManageFragment.depot_count ++;
							}
							if (goodsList != null && goodsList.size() > 0    && goodsManageFragment != null) {
								// If the parent's count exceeds the rows still loaded, page 1 is
								// reloaded to pull remaining goods in, e.g. sale_count 24 with 19
								// rows left; this call returns without loading while isOnloading
								// is set.
								if (goodsManageFragment.sale_count > goodsList.size()) {
									pageNum = 1;
									initData(keyWord, class_id,true);
								}
							}
						} else {// 仓库中商品上架
							if (goodsManageFragment != null) {
								goodsManageFragment.sale_count ++;
								goodsManageFragment.depot_count --;
							}
							if (goodsList != null && goodsList.size() > 0  && goodsManageFragment != null) {
								if (goodsManageFragment.depot_count > goodsList.size()) {
									pageNum = 1;
									initData(keyWord, class_id,true);
								}
							}
						}
						// Only posted when a row was actually removed, so the other tab never
						// receives a null good.
						if (bean != null) {// 发送通知更新销售 仓库中的商品列表
							EventBus.getDefault().post(new GoodShelvesEvent(bean, this.type), goodsEvent);
						}
					} else {// 删除商品
						// A deletion lowers only the current tab's count.
						if (this.type == 0 && goodsManageFragment != null) {
							goodsManageFragment.sale_count --;
						} else if (goodsManageFragment != null) {
							goodsManageFragment.depot_count --;
						}
					}
					if (goodsManageFragment != null)
						goodsManageFragment.update(goodsManageFragment.sale_count, goodsManageFragment.depot_count);
					if (goodsList.size() == 0)
						showEmptyState();
				} else if (type == 2) {
					// Toggles "0" to "1"; any other value, including "1", becomes "0".
					if ("0".equals(goodsList.get(postion).getIs_recommend()))
						goodsList.get(postion).setIs_recommend("1");
					else
						goodsList.get(postion).setIs_recommend("0");
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				showToast(response.meta.getDesc());
			} else {
				if (response.meta != null && !TextUtils.isEmpty(response.meta.getDesc())) {
					showToast(response.meta.getDesc());
				}
			}
		}
	}

}
