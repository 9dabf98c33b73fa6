/*
 * Shows the current store's unpaid delivery-fee bills as a paged list and lets the user open an
 * order or start payment for one. Every load goes through loadNoPayOrderInfo, which requests page
 * pageNum and either appends the rows or, on a refresh, replaces them in the adapter. Pull-up
 * paging increments pageNum and appends. Pull-down, the "tag_dispatching_pay" event and
 * llPaySuccess each reset pageNum to 1 and refresh. The fragment attaches itself to
 * LlPayResultSubject when its view is created and detaches in onDestroy.
 */
package com.normelin.ui.activities.takeaways.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.GetSendFareAdvanceBillResponse;
import com.alrevex.core.utils.StringUtil;

import org.simple.eventbus.Subscriber;

public class DispatchingBillNotPayFragment extends MBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, LlPayObserver{
	/**
	 * Given both to the request and to the ApiManager.cancel call that runs before each load.
	 */
	private final String REQUEST_TAG = "DispatchingBillNotPayFragment_request_tag";
	
	private ListView mListView;
	private PullToRefreshView mPullToRefreshView;
	private DispatchingBillNotPayOrderAdapter mDispatchingBillNotPayAdapter;
	
	/**
	 * Read from Home.storid once, when the fragment instance is created, so a later change to
	 * Home.storid is not seen.
	 */
	private String mStoreId = Home.storid;//商家id
	private int pageSize = 15;
	/**
	 * The page is 1-based. A refresh sets it back to 1, paging up increments it, and a failed
	 * page-up load steps it back.
	 */
	private int pageNum = 1;
	
	/**
	 * Passed unchanged to the order-details screen when a row is tapped.
	 */
	private int requestRoleType = 2;
	
	public static DispatchingBillNotPayFragment getInstance(){
		DispatchingBillNotPayFragment instance = new DispatchingBillNotPayFragment();
		return instance;
	}
	
	private void initView(){
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		mListView.setOnItemClickListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mDispatchingBillNotPayAdapter = new DispatchingBillNotPayOrderAdapter(getActivity());
		mListView.setAdapter(mDispatchingBillNotPayAdapter);
		mDispatchingBillNotPayAdapter.setOnPayClickListener(new DispatchingBillNotPayOrderAdapter.OnPayClickListener() {
			
			@Override
			public void onPayClick(View view, GetSendFareAdvanceBillResponse.OrderInfo bean) {
				// While AppTools.isCustom() is true, a toast is shown and checkout never opens.
				if(AppTools.isCustom()){
					showToast("子账户不能支付!");
					return;
				}
				// A row without llPayInfo ignores the tap. Otherwise each payment field is copied
				// one-to-one into the checkout bean.
				if (bean != null && bean.llPayInfo != null) {
					ToH5PayParameterBean tob=new ToH5PayParameterBean();
					tob.setTradeNo(bean.llPayInfo.tradeNo);
			 		tob.setAmount(bean.llPayInfo.amount);
			 		tob.setGoodsName(bean.llPayInfo.subject);// 订单描述
			 		tob.setUserType(bean.llPayInfo.userType);
			 		tob.setUserId(bean.llPayInfo.userId);
			 		tob.setBizType(bean.llPayInfo.bizType);
			 		tob.setNotifyUrl(bean.llPayInfo.notifyUrl);// 回调地址URL
			 		tob.setOrigin(bean.llPayInfo.origin);// 客户端来源
			 		tob.setOrderTime(bean.llPayInfo.orderTime);
			 		
			 		// A later llPaySuccess call reaches this fragment through the observer
			 		// attached in onMBaseCreateView and reloads page 1.
			 		LLPayCheckstandActivity.intoIntent(getActivity(), tob, 0);
				}
			}
		});
	}
	
	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.dispatchingbillnotpay_fragment_layout);
		// Attached before the first load and paired with detach in onDestroy, so the subject never
		// holds a destroyed fragment.
		LlPayResultSubject.getInstance().attach(this);
		initView();
		
		// The adapter is still empty here, so appending without a refresh is enough.
		loadNoPayOrderInfo(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// For example, page 2 becomes 3. If that request fails, onError sets it back to 2 so the
		// next pull asks for the same page again.
		pageNum ++;
		loadNoPayOrderInfo(false);
	}
	
	private void loadNoPayOrderInfo(final boolean isRefresh){
		ApiManager.cancel(REQUEST_TAG);
		showMBaseWaitDialog();
		TakeawayOrderApi.getSendFareAdvanceBill(mStoreId,pageNum,pageSize, new BaseMetaCallBack<GetSendFareAdvanceBillResponse>() {
			
			@Override
			public void onSuccess(GetSendFareAdvanceBillResponse data,
					int statusCode) {
				// The response can arrive after the fragment has left its activity. The views and
				// the cast below would then be unusable.
				if (getActivity() == null || getActivity().isFinishing() || isDetached())
					return;
				
				closeMBaseWaitDialog();
				// Both indicators are stopped because the callback cannot tell which gesture
				// started the load.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				if(data.isSuccess()){
					if(data.body != null){
						// The old rows are cleared only once a successful response arrives, so a
						// failed refresh keeps the list on screen.
						if(isRefresh){
							mDispatchingBillNotPayAdapter.clearAdapterList();
						}
						mDispatchingBillNotPayAdapter.addAdapterList(data.body.list);
					}
					// The total is taken only from a first-page response. The cast requires the
					// hosting activity to be a DispatchingBillActivity.
					if(pageNum == 1 && data.body != null){
						((DispatchingBillActivity)getActivity()).setNoPayNumText(data.body.total);
					}
				}
			}
			
			@Override
			public void onError(int errorCode, String message, int statusCode) {
				if (getActivity() == null || getActivity().isFinishing() || isDetached())
					return;
				
				closeMBaseWaitDialog();
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				// A failed refresh is already at page 1 and is left alone. Only a failed page-up
				// is undone, for example 3 back to 2.
				if (!isRefresh && pageNum > 1) {
					pageNum--;
				}
				showToast(message);
			}
		}, REQUEST_TAG);
	}
	
	@Subscriber(tag = "tag_dispatching_pay")
	public void onEventMainThread(String str) {
		// The string payload is ignored. Receiving the event only triggers a full reload.
		pageNum = 1;
		loadNoPayOrderInfo(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LlPayResultSubject.getInstance().detach(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GetSendFareAdvanceBillResponse.OrderInfo mOrderInfo = mDispatchingBillNotPayAdapter.getItem(position);
		String nikeName = "";
		if(mOrderInfo != null){
			if(!StringUtil.isEmpty(mOrderInfo.userNickname)){
				nikeName = mOrderInfo.userNickname;
			}else{
				nikeName = mOrderInfo.userPhoto;
			}
			// The details screen gets the order id, the fixed role type and a display name taken
			// from the row.
			ActivityJumpManager.toTakeawayOrderDetails(getActivity(), mOrderInfo.orderId, requestRoleType, nikeName);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNum = 1;
		loadNoPayOrderInfo(true);
	}
	
	@Override
	public void llPaySuccess() {
		pageNum = 1;
		loadNoPayOrderInfo(true);
	}
}
