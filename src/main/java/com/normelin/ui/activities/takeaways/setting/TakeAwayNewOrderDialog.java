/*
 * Shows a cancel/confirm prompt for a new takeaway order as soon as it is constructed. It attaches
 * to the app's current foreground activity when that activity is live and is not a HomeExcessive;
 * otherwise it uses the caller's context as an overlay window. Either button stops the audio in
 * AudioCommonPlayerManager and closes the dialog. Confirm also posts an EventBus notice and opens
 * the customer or merchant order centre according to Home.loginType.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.HomeExcessive;
import com.normelin.ui.activities.takeaways.TakeAwayCustomCenterActivity;
import com.normelin.ui.activities.takeaways.TakeawayMerchantCenterActivity;
import com.zalvalin.activity.Home;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import org.simple.eventbus.EventBus;

public class TakeAwayNewOrderDialog {
	private MBaseSimpleDialog mBaseSimpleDialog = null;
	private Context showContext = null;
	
	/**
	 * True means the dialog sits on a live foreground activity. False means it uses the supplied
	 * context, which needs an overlay window type and FLAG_ACTIVITY_NEW_TASK.
	 */
	boolean isAline = false;
	public TakeAwayNewOrderDialog(Context context, String mSttMsg) {
		Activity activity = RoyalApplication.getInstance().getCurrentActivity();
		
		// A null or finishing activity leaves isAline false, so the caller's context is used.
		if (activity != null && !activity.isFinishing()) {
			if (activity instanceof HomeExcessive) {
				isAline = false;
			} else {
				isAline = true;
			}
		}
		
		// 上下文控制
		if (isAline) {
			showContext = activity;
		} else {
			// Without a context nothing is built or shown, and mBaseSimpleDialog stays null; the
			// null checks in the click handlers and dismiss() allow for that.
			if (context == null) {
				return;
			}
			showContext = context;
		}
		
		mBaseSimpleDialog = new MBaseSimpleDialog(showContext);
		mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
		mBaseSimpleDialog.setMessage(mSttMsg);
		mBaseSimpleDialog.setMessageGravity(Gravity.LEFT);
		mBaseSimpleDialog.setLeftBtnText("取消");
		mBaseSimpleDialog.setRightBtnText("确定");

		// A non-activity context has no activity window to attach to, so the dialog is raised as
		// TYPE_APPLICATION_OVERLAY from API 26 (O) on, and as TYPE_SYSTEM_ALERT before that.
		if (!isAline) {
			mBaseSimpleDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);			
		}
		
		mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
			
			@Override
			public void mbaseSimpleDialogRightBtnClick(View widget, Dialog attachDialog) {
				AudioCommonPlayerManager.getInstance().releaseAudio();
				
				EventBus.getDefault().post("", "tag_take_away_new_notice_merchant_select");
				Intent intent;
				// 用户跳转
				if(Home.loginType.equals("custom")){
					intent = new Intent(showContext, TakeAwayCustomCenterActivity.class);
				}else{
					intent = new Intent(showContext, TakeawayMerchantCenterActivity.class);
				}
				
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				// Starting an activity from a non-activity context needs NEW_TASK.
				if (!isAline) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				showContext.startActivity(intent);
				
				if (mBaseSimpleDialog != null) {
					mBaseSimpleDialog.dismiss();
				}
			}
			
			@Override
			public void mbaseSimpleDialogLeftBtnClick(View widget, Dialog attachDialog) {
				AudioCommonPlayerManager.getInstance().releaseAudio();
				if (mBaseSimpleDialog != null) {
					mBaseSimpleDialog.dismiss();
				}
			}
		});

		if (mBaseSimpleDialog != null && !mBaseSimpleDialog.isShowing()) {
			mBaseSimpleDialog.show();
		}
	}

	public void dismiss() {
		if (mBaseSimpleDialog != null && mBaseSimpleDialog.isShowing()) {
			try {
				mBaseSimpleDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
