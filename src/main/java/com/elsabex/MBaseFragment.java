/*
 * Base fragment offering activity-start helpers, one reused wait dialog and a wallet account
 * check. queryLLPayAccount requires a login, shows the wait dialog and queries through LLPayUtils.
 * It then either calls the caller's listener or opens one of two tip dialogs, which are kept in
 * fields so onDestroy can dismiss them.
 */
package com.elsabex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.utils.ToastUtil;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.ToCreateLLPayAccountDialog;
import com.elsabex.llpay.account.LLPayBasicSendPhoneCodeActivity;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.bean.llpay.LLPayAccountInfoResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.dialog.common.MBaseWaitDialog;
import com.alrevex.utils.DialogDismissUtil;

public class MBaseFragment extends MBaseOthersOptionFragment {
	private RoyalApplication application;

	/**
	 * Caches the cast on first use; the first call must happen while the fragment is attached,
	 * since getActivity() is dereferenced.
	 */
	public RoyalApplication getMyApplication() {
		if (application == null) {
			application = (RoyalApplication) getActivity().getApplication();
		}
		return application;
	}

	private int user_type = 2;
	private String user_id;

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		user_id = RoyalApplication.getInstance().getUserStoreBean().getUserid();
	}

	public void intentInto(Class<?> cls) {
		intentInto(cls, null);
	}

	/**
	 * A null bundle starts the activity with no extras.
	 */
	public void intentInto(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected void finish() {
		getActivity().finish();
	}

	private MBaseWaitDialog dialog;

	public void showMBaseWaitDialog() {
		// One dialog is created lazily and bound to the activity attached at that moment. A dialog
		// already on screen is dismissed first so that show() restarts it, possibly with a new
		// message.
		if (dialog == null) {
			dialog = new MBaseWaitDialog(getActivity());
		} else if (dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog.show();
	}

	public void showMBaseWaitDialog(String msg) {
		if (dialog == null) {
			dialog = new MBaseWaitDialog(getActivity());
		} else if (dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog.show(msg);
	}

	public void closeMBaseWaitDialog() {
		DialogDismissUtil.dismissFragmentDialog(this, dialog);
	}

	private Dialog llpayCreateAccountTipDialog;

	/**
	 * Each call builds a new dialog and overwrites the stored reference, so onDestroy dismisses
	 * only the dialog from the latest call.
	 */
	protected void showLLPayCreateAccountTipDialog(final String order_id) {
		llpayCreateAccountTipDialog = ToCreateLLPayAccountDialog.showCreateLLPayAccountDialog(getActivity(), order_id,
				new ToCreateLLPayAccountDialog.IToCreateLLPayAccountListener() {
					@Override
					public void gotoCreateLLPayAccount() {
						// 去用户端开通
						ToastUtil.show("请您尽快去用户端申请开通");
					}

				});

	};

	private MBaseSimpleDialog lLPayEditIdCardTipDialog;
	private String lLPayEditIdCardMobile;

	/**
	 * 当前账户未完成实名认证，去完成实名认证
	 * 
	 * @param mobile
	 */
	protected void showLLPayEditIdCardTipDialog(final String mobile) {
		// The dialog is built once and reused. Its right button uses the mobile from the latest
		// call.
		lLPayEditIdCardMobile = mobile;
		if(lLPayEditIdCardTipDialog == null) {
			lLPayEditIdCardTipDialog = new MBaseSimpleDialog(getActivity(), "",
					"    您的钱包还没有通过实名认证，根据国家相关规定，为了您的资金安全，实名认证后才能进行相关操作", 3,
					"取消", "立即实名认证");
			lLPayEditIdCardTipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
				@Override
				public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
					Bundle bundle = new Bundle();
					bundle.putString("llpay_key_mobile", lLPayEditIdCardMobile);
					intentInto(LLPayBasicSendPhoneCodeActivity.class, bundle);
				}

				@Override
				public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

				}
			});
		}
		if(lLPayEditIdCardTipDialog != null && !lLPayEditIdCardTipDialog.isShowing()){
			lLPayEditIdCardTipDialog.show();
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a showing dialog from outliving the fragment. Nulling the field
		// lets a later showLLPayEditIdCardTipDialog build a fresh dialog against the current
		// activity.
		if (llpayCreateAccountTipDialog != null) {
			if (llpayCreateAccountTipDialog.isShowing()) {
				llpayCreateAccountTipDialog.dismiss();
			}
			llpayCreateAccountTipDialog = null;
		}

		if (lLPayEditIdCardTipDialog != null) {
			if (lLPayEditIdCardTipDialog.isShowing()) {
				lLPayEditIdCardTipDialog.dismiss();
			}
			lLPayEditIdCardTipDialog = null;
		}

	}

	/**
	 * 查询连连支付账户
	 */
	protected void queryLLPayAccount(final String order_id, final LLPayQueryAccountListener listener) {
		// If the user is not logged in, this opens the login screen and returns without querying;
		// an empty user id only shows a toast.
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
			return;
		}

		String user_id = AppTools.getUserId();
		if (AppTools.isEmpty(user_id)) {
			showToast("请先登录");
			return;
		}
		showMBaseWaitDialog();
		LLPayUtils.queryLLPayAccount(user_id, new LLBaseCallBack<LLPayAccountInfoResponse>() {
			@Override
			public void onSuccess(LLPayAccountInfoResponse result, int requestCode) {
				// The close is attempted before the attachment check, so it runs even when the
				// fragment has already left its activity.
				closeMBaseWaitDialog();
				if (getActivity() == null || !isAdded()) {
					return;
				}
				// Status routing: empty or "-1" opens the create-account tip with order_id, and
				// "0" opens the real-name tip with the returned mobile. Any other value, such as
				// "1", calls listener.hasCreatedAccount(), so listener must be non-null for that
				// case.
				if (AppTools.isEmpty(result.getStatus())) {
					showLLPayCreateAccountTipDialog(order_id);
					return;
				}
				if ("0".equals(result.getStatus())) {//未完成实名认证
					toCertifyIdentityCard(result.getMobile());
				} else if ("-1".equals(result.getStatus())) {//账户不存在
					showLLPayCreateAccountTipDialog(order_id);//去创建账户
				} else {
					listener.hasCreatedAccount();
				}
			}

			@Override
			public void onError(String errorCode, String msg, int requestCode) {
				// Errors only close the dialog and toast msg; the listener is not called.
				closeMBaseWaitDialog();
				showToast(msg);
			}
		});
	}

	private void toCertifyIdentityCard(final String mobile) {
		showLLPayEditIdCardTipDialog(mobile);
	};

}
