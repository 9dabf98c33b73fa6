package com.normelin.royal.chat;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.LoadingDialog;

import org.simple.eventbus.EventBus;

/**
 * Base of the chat screens: registers the screen on the event bus for its {@code @Subscriber}
 * methods while it lives, keeps the screen size, and shows its wait dialog as a LoadingDialog
 * that callers can give a back-key listener (e.g. to cancel a video compression).
 */
public class ChatBaseActivity extends BaseActivity {

    protected int screenWidth;
    protected int screenHeight;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        EventBus.getDefault().register(this);
    }

    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "请稍候...");
        }
        return loadingDialog;
    }

    @Override
    public void showMBaseWaitDialog() {
        if (!isFinishing() && !getLoadingDialog().isShowing()) {
            getLoadingDialog().show();
        }
    }

    @Override
    public void closeMBaseWaitDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        closeMBaseWaitDialog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
