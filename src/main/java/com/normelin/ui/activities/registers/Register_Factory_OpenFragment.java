/*
 * Loads the payment details for the factory in Home.factoryid, shows the trade number and amount,
 * and passes those details to the checkstand when the next button is tapped. The lifecycle
 * callbacks register with the fragment stack, the event bus and the payment result subject.
 * onActivityCreated binds the views and starts the load, and onDestroyView undoes the subject and
 * bus registrations. mBean links the load to the button: it is set only by a successful response
 * and read on tap. A payment success from the subject triggers a login refresh, and then the
 * hosting activity is closed.
 */
package com.normelin.ui.activities.registers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.normelin.royal_home.R;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.voucher.VoucherApi;
import com.alrevex.bean.voucher.GetPayInfoForFactoryResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import org.simple.eventbus.EventBus;

public class Register_Factory_OpenFragment extends BaseFragment implements View.OnClickListener,LlPayObserver{

	private TextView mTvOrder;
	private TextView mTvMoney;
	private TextView mTvReceivables;
	private TextView mTvNext;
	
	private LinearLayout mLayoutContent;
	private MBaseLayoutContainer mBaseLayoutContainer;
	
	/**
	 * Stays null until a successful response arrives, so tapping next before that does nothing.
	 */
	private GetPayInfoForFactoryResponse.Body mBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  LayoutInflater.from(getActivity()).inflate(R.layout.activity_register_factory_open, null);
		StackFragment.getInstance().add(this);
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with the detach in onDestroyView, so payment results reach this fragment only
		// while its view exists.
		LlPayResultSubject.getInstance().attach(this);
		initView();
		loadFactoryPay();
	}

	private void initView() {
		// Views are found through the activity, not the inflated view, so this needs the
		// fragment's layout to be in the activity's hierarchy, as it is by onActivityCreated.
		mTvOrder = (TextView) getActivity().findViewById(R.id.tv_order);
		mTvMoney = (TextView) getActivity().findViewById(R.id.tv_money);
		mTvReceivables = (TextView) getActivity().findViewById(R.id.tv_receivables);
		mTvNext = (TextView) getActivity().findViewById(R.id.tv_next);
		
		mTvNext.setOnClickListener(this);
		
		mLayoutContent = (LinearLayout) getActivity().findViewById(R.id.layout_content);
		mBaseLayoutContainer = new MBaseLayoutContainer(mLayoutContent);
		// Tapping the retry or empty view runs the whole load again, wait dialog included.
		mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			
			@Override
			public void mbaseLayoutClick(View mView, View mRetryView, IMBaseLayout mMBaseLayout) {
				loadFactoryPay();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			goToCheckstandPay();
			break;
		}
	}
	
	private void toLogin() {
		showMBaseWaitDialog();
		AutoLoginToRefreshUserInfoTask.getInstance().handleActionLogin(getActivity(), new AutoLoginToRefreshUserInfoTask.ILoginCallback() {
			
			@Override
			public void onSuccess() {
				closeMBaseWaitDialog();
				// The activity is finished whether the login succeeds or fails; only success posts
				// the refresh event.
				EventBus.getDefault().post(true,"tag_login_refresh_tab_name");
				if(getActivity() != null){
					getActivity().finish();
				}
			}
			
			@Override
			public void onError(int errorCode, String message) {
				closeMBaseWaitDialog();
				if(getActivity() != null){
					getActivity().finish();
				}
			}
		});
	}
	
	private void loadFactoryPay(){
		showMBaseWaitDialog();
		VoucherApi.getPayInfoForFactory(Home.factoryid, new BaseMetaCallBack<GetPayInfoForFactoryResponse>() {
			@Override
			public void onSuccess(GetPayInfoForFactoryResponse response, int rawJsonResId) {
				// If the fragment has gone, the callback returns before closing the wait dialog or
				// touching views.
				if(getActivity() == null || getActivity().isFinishing() || isDetached()){
					return;
				}
				closeMBaseWaitDialog();
				// The content view is shown even for an unsuccessful response, leaving the fields
				// blank and mBean unchanged.
				mBaseLayoutContainer.showContentView();
				if(response != null && response.isSuccess() && response.body != null && response.body != null){
					mBean = response.body;
					mTvOrder.setText(mBean.tradeNo);
					// amount is given in hundredths
					double amount = (double)mBean.amount / 100;
					// For example, an amount of 12345 becomes 123.45. The format uses the default
					// locale, so the decimal separator can differ.
					mTvMoney.setText(String.format("%.2f", amount));
				}
			}
			
			@Override
			public void onError(int errorCode, String msg, int statusCode) {
				if(getActivity() == null || getActivity().isFinishing() || isDetached()){
					return;
				}
				closeMBaseWaitDialog();
				mBaseLayoutContainer.showEmptyView(msg);
			}
		});
	}
	
	private void goToCheckstandPay(){
		if(mBean != null){
			ToH5PayParameterBean payParameterBean = new ToH5PayParameterBean();
			payParameterBean.setTradeNo(mBean.tradeNo);
			// The raw amount in hundredths is passed, not the divided value shown on screen.
			payParameterBean.setAmount(mBean.amount);
			payParameterBean.setGoodsName(mBean.subject);
			payParameterBean.setUserType(mBean.userType);
			payParameterBean.setUserId(mBean.userId);
			payParameterBean.setBizType(mBean.bizType);
			payParameterBean.setNotifyUrl(mBean.notifyUrl);
			payParameterBean.setOrigin(mBean.origin);
			payParameterBean.setOrderTime(mBean.orderTime);
			
			// Launched with request code 0. The result arrives through the LlPayObserver callback,
			// not through this call.
			LLPayCheckstandActivity.intoIntent(getActivity(), payParameterBean, 0);
		}
	}
	
	// after a successful payment, log in again to refresh the user info
	@Override
	public void llPaySuccess() {
		toLogin();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LlPayResultSubject.getInstance().detach(this);
		// Undoes the registration made in onCreateView.
		EventBus.getDefault().unregister(this);
	}

}
