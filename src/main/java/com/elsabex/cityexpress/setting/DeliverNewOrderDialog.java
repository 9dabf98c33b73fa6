/*
 * Builds and shows a two-button new-order dialog as soon as it is constructed, attaching it either
 * to the current foreground activity or to the passed context as a system alert window. Both
 * buttons stop the alert audio first; cancel then just closes, while confirm opens
 * ExpressListActivity for the logged-in user and the given store, then closes. The isAline flag
 * chosen in the constructor decides the context, the window type, the intent flags and how
 * dismiss() closes it. dismiss() lets the owner close the dialog later from outside.
 */
package com.elsabex.cityexpress.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.HomeExcessive;
import com.normelin.royal.tools.AppTools;
import com.elsabex.cityexpress.ExpressListActivity;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.alrevex.dialog.common.MBaseSimpleDialog;

/**
 * 新订单消息提醒弹出框
 */
public class DeliverNewOrderDialog {

	private MBaseSimpleDialog mBaseSimpleDialog = null;
	private Context showContext = null;
	private String storeId;
	/**
	 * True only when a current activity exists, is not finishing and is not a HomeExcessive; in
	 * every other case it stays false, which selects msgContext and the system alert window type.
	 */
	boolean isAline = false;

	public DeliverNewOrderDialog(Context msgContext, String msgContent, String storeId) {

		Activity mActivity = RoyalApplication.getInstance().getCurrentActivity();
		if (mActivity != null && !mActivity.isFinishing()) {
			if (mActivity instanceof HomeExcessive) {
				isAline = false;
			} else {
				isAline = true;
			}
		}

		if (isAline) {// 前台
			showContext = mActivity;
		} else {
			if (msgContext == null) {
				// Returning here leaves mBaseSimpleDialog null, so nothing is shown and a later
				// dismiss() does nothing.
				return;
			}
			showContext = msgContext;
		}

		this.storeId = storeId;

		mBaseSimpleDialog = new MBaseSimpleDialog(showContext);
		mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
		mBaseSimpleDialog.setMessage(msgContent);
		mBaseSimpleDialog.setMessageGravity(Gravity.LEFT);
		mBaseSimpleDialog.setLeftBtnText("取消");
		mBaseSimpleDialog.setRightBtnText("确定");
		if (!isAline) {
			// With msgContext rather than a foreground activity, the dialog needs an alert window
			// type to be shown at all.
			mBaseSimpleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

			@Override
			public void mbaseSimpleDialogLeftBtnClick(View mView, Dialog simpleDialog) {
				// Audio is released before closing on both buttons, so the new-order sound stops
				// whichever button is pressed.
				AudioCommonPlayerManager.getInstance().releaseAudio();

				if (mBaseSimpleDialog != null) {
					mBaseSimpleDialog.dismiss();
				}
			}

			@Override
			public void mbaseSimpleDialogRightBtnClick(View mView, Dialog simpleDialog) {
				AudioCommonPlayerManager.getInstance().releaseAudio();

				// The current activity is read again at click time, because it may have changed
				// since the dialog was built.
				Activity mActivity = RoyalApplication.getInstance().getCurrentActivity();
				if (mActivity == null || mActivity.isFinishing()) {
					try {
						Intent mIntent = new Intent(showContext, ExpressListActivity.class);
						mIntent.putExtra("user_id", AppTools.getLoginId());
						mIntent.putExtra("store_id", storeId);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// With isAline false, showContext came from msgContext, which may not be
						// an activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start an
						// activity from a non-activity context.
						if (!isAline) {// 后台
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						showContext.startActivity(mIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Intent mIntent = new Intent(mActivity, ExpressListActivity.class);
					mIntent.putExtra("user_id", AppTools.getLoginId());
					mIntent.putExtra("store_id", storeId);
					// CLEAR_TOP brings an ExpressListActivity already in the stack to the front
					// and removes the activities above it.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mActivity.startActivity(mIntent);
				}

				if (mBaseSimpleDialog != null) {
					mBaseSimpleDialog.dismiss();
				}
			}
		});
		if (mBaseSimpleDialog != null && !mBaseSimpleDialog.isShowing()) {
			mBaseSimpleDialog.show();
		}
	}

	/**
	 * 关闭弹框
	 */
	public void dismiss() {
		try {
			// For an activity-backed dialog, the activity's finishing state is checked first; any
			// exception from dismissing is caught and printed.
			if (isAline) {// 前台
				if (showContext instanceof Activity) {// 如果是Activity
					if (!((Activity) showContext).isFinishing()) {
						if (mBaseSimpleDialog != null && mBaseSimpleDialog.isShowing()) {
							mBaseSimpleDialog.dismiss();
						}
					}
				} else {
					if (mBaseSimpleDialog != null && mBaseSimpleDialog.isShowing()) {
						mBaseSimpleDialog.dismiss();
					}
				}
			} else {// 后台
				if (mBaseSimpleDialog != null && mBaseSimpleDialog.isShowing()) {
					mBaseSimpleDialog.dismiss();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
