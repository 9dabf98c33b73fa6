/*
 * Shows a store's promotions as a paged list, either full-reduction/gift offers (type 0) or flash
 * sales (type 1), filtered by a status tab. Reloads reset pageNo and bump loadGeneration, and
 * loadData sends the request for the current type and status. Success callbacks drop responses
 * from an older generation, then showFullData updates the three tab counts and replaces or appends
 * adapter rows. Each count is also stored as an Integer tag on its tab view, and stop, delete and
 * state-change callbacks adjust those tags locally instead of refetching. The create button opens
 * the create screen with mode 0, copy uses mode 1 and view uses mode 2, always passing
 * canPushPromotionIm.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.takeaways.TakeAwayFullInFullToSendMenuView;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.PromotionFullResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class TakeAwayFullInFullActivity extends MBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * 活动类型 0 满减满送 1 限量抢购
	 */
	private int type = 0;
	/**
	 * Not read here; it is passed unchanged to every create, copy or view screen this activity
	 * opens.
	 */
	private boolean canPushPromotionIm;
	private TopView topView;
	private TakeAwayFullInFullToSendMenuView menuView;
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	private LinearLayout linearCreate;
	//适配器
	private TakeAwayFullInAdapter adapter;
	/**
	 * Kept in a field so onDestroy can dismiss it if it is still showing; each showTipDialog call
	 * replaces it.
	 */
	private MBaseSimpleDialog tipDialog;
	private RecyclerView recyclerView;
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_full_in_full_to_send);
		if (getIntent() != null) {
			// A missing extra defaults to 0, the full-reduction list.
			type = getIntent().getIntExtra("type", 0);
			canPushPromotionIm = getIntent().getBooleanExtra("canPushPromotionIm", false);
		}
		initView();
		// initView must run first, because the load callbacks use mPullToRefreshView, menuView and
		// adapter.
		reLoadData();
	}
	
	/**
	 * Does not reset pageNo, so a footer pull fetches the next page; the reload paths zero pageNo
	 * before calling this.
	 */
	private void loadData() {
		if (type == 0) {
			loadFullData();
		} else {
			loadSaleData();
		}
	}

	/**
	 * 活动状态 1 未开始 2 进行中 3 已结束
	 * */

	private String status = "2";
	private int i=0;
	/**
	 * Last page requested, with 0 meaning nothing is loaded yet; it is incremented before each
	 * request, so the first request asks for page 1.
	 */
	private int pageNo = 0;
	/**
	 * Incremented on every reset, so a slow response from an earlier tab or refresh, carrying an
	 * older value, is ignored when it arrives.
	 */
	private int loadGeneration = 0;

	/**
	 * 请求满减满送数据
	 * */
	private void loadFullData() {
		// The wait dialog shows only when starting from page 1 (reloads and header pulls), not for
		// footer pages.
		if (pageNo==0) {
			showMBaseWaitDialog();
		}
		pageNo++;
		final int generation = loadGeneration;
		PromotionApi.getFullInFullToSendDataList(Home.storid, pageNo, "5", status, new BaseMetaCallBack<PromotionFullResponse>() {
			@Override
			public void onSuccess(PromotionFullResponse tData, int method) {
				// A stale response is dropped without touching the UI; the newer request's
				// callback closes the dialog and indicators.
				if (generation != loadGeneration) {
					return;
				}
				closeMBaseWaitDialog();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				showFullData(tData.getBody());
			}

			@Override
			public void onError(int errorCode, String message, int method) {
				// The error path has no generation check; it closes the dialog and both refresh
				// indicators and shows the server message.
				closeMBaseWaitDialog();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				showToast(message);
			}
		},"getFullInFullToSendDataList");
	}

	/**
	 * 请求限量抢购数据
	 * */
	private void loadSaleData() {
		if (pageNo==0) {
			showMBaseWaitDialog();
		}
		pageNo++;
		final int generation = loadGeneration;
		// Same flow as loadFullData but against the flash-sale endpoint; both results go through
		// showFullData.
		PromotionApi.getqueryPByFlashToSale(Home.storid, pageNo, "5", status, new BaseMetaCallBack<PromotionFullResponse>() {
			@Override
			public void onSuccess(PromotionFullResponse tData, int method) {
				if (generation != loadGeneration) {
					return;
				}
				closeMBaseWaitDialog();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				showFullData(tData.getBody());
			}

			@Override
			public void onError(int errorCode, String message, int method) {
				closeMBaseWaitDialog();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				showToast(message);
			}
		},"getqueryPByFlashToSale");
	}
	
	/**
	 * Each count is written twice, as tab text and as an Integer tag; the tag is the value the
	 * increment and decrement helpers read back.
	 */
	private void showFullData(PromotionFullResponse.BodyBean body) {
		
		int endTotalNum = body.getEndTotalNum();
		int noStartTotalNum = body.getNoStartTotalNum();
		int startTotalNum = body.getStartTotalNum();
		
		menuView.setLeftText("未开始(" + noStartTotalNum + ")");
		menuView.getStartTv().setTag(noStartTotalNum);
		menuView.setMiddleText("进行中(" + startTotalNum + ")");
		menuView.getPlayTv().setTag(startTotalNum);
		menuView.setRightText("已结束(" + endTotalNum + ")");
		menuView.getOverTv().setTag(endTotalNum);
		
		List<PromotionFullResponse.PromotionsBean> promotions = body.getPromotions();
		// Page 1 replaces the list and later pages append. An empty or null page 1 still clears
		// the list, and pageNo is stepped back: with pages 1 and 2 loaded, a footer pull asks for
		// page 3, gets nothing, pageNo returns to 2, and the next pull asks for page 3 again.
		if (promotions != null && promotions.size() > 0) {
			if (pageNo == 1) {
				adapter.setNewData(promotions);//设置新 数据
			} else {
				adapter.addData(body.getPromotions());//追加 数据
			}
		} else {
			if (pageNo == 1) {
				adapter.setNewData(promotions);//设置新 数据
			}
			pageNo--;
		}
	}
	
	/**
	 * pageNo must be zero before loadData so the request is for page 1 and the wait dialog shows.
	 */
	private void reLoadData() {
		pageNo = 0;
		loadGeneration++;
		loadData();
	}
	
	/**
	 * Posting any string under this tag reloads page 1 with the current type and status; the
	 * argument is ignored.
	 */
	@Subscriber(tag = "tag_full_in_full_list_refresh")
	public void reLoadData(String s) {
		reLoadData();
	}
	
	private void initView() {

		topView =  findViewById(R.id.topView);
		topView.setTitle(type == 0 ? "满抵满送" : "限时抢购");
		topView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		menuView = (TakeAwayFullInFullToSendMenuView) findViewById(R.id.menuView);
		mPullToRefreshView =  findViewById(R.id.pullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Each tab sets its status code and reloads from page 1.
		menuView.setCallback(new TakeAwayFullInFullToSendMenuView.Callback() {
			@Override
			public void onToStartClick() {
				status = "1";
				reLoadData();
			}

			@Override
			public void onPlayClick() {
				status = "2";
				reLoadData();
			}

			@Override
			public void onOverClick() {
				status = "3";
				reLoadData();
			}
		});
		
		// This id comes from another module's R class, not this module's layout ids.
		listView =  findViewById(com.alrevex.api.R.id.listView);
		linearCreate = (LinearLayout) findViewById(R.id.linearCreate);
		linearCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 0 with an empty id opens a blank create screen of the current type.
				if (type == 0) {
					ActivityJumpManager.toCreatePromotionFullInFull(TakeAwayFullInFullActivity.this, 0, "", canPushPromotionIm);
				} else {
					ActivityJumpManager.toCreatePromotionFlashsSale(TakeAwayFullInFullActivity.this, 0, "", canPushPromotionIm);
				}
			}
		});
		
		final ArrayList<PromotionFullResponse.PromotionsBean> items = new ArrayList<>();
		// The adapter starts empty and gets type so it can show either kind of promotion.
		adapter = new TakeAwayFullInAdapter(items, type);
		adapter.setCallback(new TakeAwayFullInAdapter.Callback() {
			
			@Override
			public void check(String promotionId) {
				checkPromotion(promotionId);
			}

			@Override
			public void stop(String promotionId, int groupPosition, String status) {
				showTipDialog(promotionId, groupPosition, status);
			}

			@Override
			public void delete(String iAutoIDD, int groupPosition, String status) {
				deletePromotion(iAutoIDD, groupPosition, status);
			}

			@Override
			public void copy(PromotionFullResponse.PromotionsBean bean) {
				String promotionId = bean.getPromotionId();
				if (type == 0) {
					ActivityJumpManager.toCreatePromotionFullInFull(TakeAwayFullInFullActivity.this, 1, promotionId, canPushPromotionIm);
				} else {
					ActivityJumpManager.toCreatePromotionFlashsSale(TakeAwayFullInFullActivity.this, 1, promotionId, canPushPromotionIm);
				}
			}

			@Override
			public void overToRefresh(String oldstatus) {

				// Ignored once the activity is finishing.
				if (TakeAwayFullInFullActivity.this.isFinishing()) {
					return;
				}
				// Moves one count along the tabs: not started to in progress, or in progress to
				// ended. Any other old status changes nothing.
				if ("1".equals(oldstatus)) {
					deleteToRefreshNoStartNum();
					addRefreshPlayNum();
				}else if ("2".equals(oldstatus)){
					deleteToRefreshPlayNum();
					addToRefreshOverNum();
				}
			}
		});
		listView.setAdapter(adapter);
		
	}

	private void deleteToRefreshNoStartNum() {
		// Casting the tag to int throws if no tag was set, so showFullData must have run first;
		// the count stops at 0 and never goes negative.
		int tag = (int)menuView.getStartTv().getTag();
		if (tag > 0) {
			tag = tag - 1;
			menuView.setLeftText("未开始(" + tag + ")");
			menuView.getStartTv().setTag(tag);
		}
	}

	private void deleteToRefreshPlayNum() {
		int tag = (int)menuView.getPlayTv().getTag();
		if (tag > 0) {
			tag = tag - 1;
			menuView.setMiddleText("进行中(" + tag + ")");
			menuView.getPlayTv().setTag(tag);
		}
	}

	private void addRefreshPlayNum() {
		int tag = (int)menuView.getPlayTv().getTag();
		// The tags hold only non-negative counts, so this check always passes.
		if (tag >= 0) {
			tag = tag + 1;
			menuView.setMiddleText("进行中(" + tag + ")");
			menuView.getPlayTv().setTag(tag);
		}
	}
	private void deleteToRefreshOverNum() {
		int tag = (int)menuView.getOverTv().getTag();
		if (tag > 0) {
			tag = tag - 1;
			menuView.setRightText("已结束(" + tag + ")");
			menuView.getOverTv().setTag(tag);
		}
	}

	private void addToRefreshOverNum() {
		int tag = (int)menuView.getOverTv().getTag();
		if (tag >= 0) {
			tag = tag + 1;
			menuView.setRightText("已结束(" + tag + ")");
			menuView.getOverTv().setTag(tag);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed so its window does not outlive the activity; the
		// adapter's timers are stopped afterward.
		if (tipDialog != null && tipDialog instanceof MBaseSimpleDialog) {
			if (tipDialog.isShowing()) {
				tipDialog.dismiss();
			}
			tipDialog = null;
		}
		//销毁所有定时器
		if (adapter != null) {
			adapter.clearAllTimer();
		}
	}

	private void showTipDialog(final String promotionId, final int groupPosition, final String status) {

		// Outside touches do not close it. Only the right button acts, and the left button leaves
		// the promotion running.
		tipDialog = new MBaseSimpleDialog(TakeAwayFullInFullActivity.this, "温馨提示", "确定提前停止吗？", "取消", "确认");
		tipDialog.setCanceledOnTouchOutsides(false);
		tipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

			@Override
			public void mbaseSimpleDialogRightBtnClick(View v, Dialog tipDialog) {
				stopPromotion(promotionId, groupPosition, status);
			}

			@Override
			public void mbaseSimpleDialogLeftBtnClick(View v, Dialog tipDialog) {
			}
		});
		if (!tipDialog.isShowing()) {
			tipDialog.show();
		}
	}

	/**
	 * 查看
	 * @param promotionId
	 */
	private void checkPromotion(String promotionId) {
		if (type == 0) {
			ActivityJumpManager.toCreatePromotionFullInFull(TakeAwayFullInFullActivity.this, 2, promotionId, canPushPromotionIm);
		} else {
			ActivityJumpManager.toCreatePromotionFlashsSale(TakeAwayFullInFullActivity.this, 2, promotionId, canPushPromotionIm);
		}
	}


	/**
	 * 提前停止
	 * @param promotionId
	 */
	private void stopPromotion(String promotionId, final int groupPosition, final String status) {
		// Success removes the row at groupPosition and, only for an in-progress promotion (status
		// "2"), decrements that tab's count.
		PromotionApi.finishPromotionInfo(promotionId, new BaseMetaCallBack<BaseMetaResponse>() {
			@Override
			public void onSuccess(BaseMetaResponse tData, int method) {
				// The position is checked against the current size because the list may have
				// shrunk or reloaded since the tap; with 3 rows, position 2 is removed and 2 rows
				// remain.
				if (adapter.getData().size() > groupPosition) {
					adapter.getData().remove(groupPosition);
					adapter.notifyDataSetChanged();
					if ("2".equals(status)) {
						deleteToRefreshPlayNum();
					}
				}
			}

			@Override
			public void onError(int errorCode, String message, int method) {
				showToast(message);
			}
		},"stopPromotion");
	}
	
	/**
	 * 删除
	 * @param promotionId				满送满减id
	 * @param groupPosition				删除位置
	 */
	private void deletePromotion(final String promotionId, final int groupPosition, final String status) {
		PromotionApi.deleteActive(promotionId, new BaseMetaCallBack<BaseMetaResponse>() {
			@Override
			public void onSuccess(BaseMetaResponse tData, int method) {
				// Removes by position without a size check, then decrements the matching tab; any
				// status other than "1" or "2" counts as ended.
				adapter.getData().remove(groupPosition);
				adapter.notifyDataSetChanged();
				if ("1".equals(status)) {
					 deleteToRefreshNoStartNum();
				}else if ("2".equals(status)){
					deleteToRefreshPlayNum();
				}else {
					deleteToRefreshOverNum();
				}
			}

			@Override
			public void onError(int errorCode, String message, int method) {
				showToast(message);
			}
		},"deletePromotion");
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Keeps pageNo and loadGeneration, so the next page is requested and its response is
		// accepted.
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Inlines reLoadData: page reset first, then generation bump, so any response still in
		// flight is discarded.
		pageNo = 0;
		loadGeneration++;
		loadData();
	}
}
