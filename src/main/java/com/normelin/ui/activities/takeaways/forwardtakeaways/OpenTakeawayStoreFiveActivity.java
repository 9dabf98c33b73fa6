/*
 * Runs the final step: it sends the store id and user id kept in OpenTakeawayUtil to the
 * open-store call. On success it records step 5 as complete and posts the finish tag, so earlier
 * step screens subscribed to it close. It then reloads the account before closing itself. On error
 * it only shows a toast and stays open, so the user can retry.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.response.BaseMetaResponse;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * Last step of opening a takeaway store: everything is filled in; "open" asks the server to open
 * the store, then the flow closes and the account is reloaded so that it now has the store.
 */
public class OpenTakeawayStoreFiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_open_five);
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("开通外卖店铺");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_step)).setText("共5步\n");
        // Each tap sends a new open-store request.
        findViewById(R.id.btn_open_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });
    }

    private void openStore() {
        // The ids come from the shared OpenTakeawayUtil state set by the earlier steps, for
        // example the store id that step two stores from its response.
        OpenTakeawayApi.openTakeoutStore(OpenTakeawayUtil.getStoreId(), OpenTakeawayUtil.getUserId(), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                // Recorded before the isFinishing check, so the completed step is kept even when
                // the screen has already closed.
                OpenTakeawayUtil.setCompleteStep(5);
                // If the screen is finishing, closing the wait dialog, the toast, the event and
                // the reload are all skipped.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                ToastUtil.show("外卖店铺开通成功");
                // The empty string is only a payload; subscribers such as step two's
                // onSupplyFinish react to the tag and finish.
                EventBus.getDefault().post("", "tags_takeaway_supply_info_finish");
                reloadAccount();
            }

            @Override
            public void onError(int code, String errorMsg, int id) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                ToastUtil.show(TextUtils.isEmpty(errorMsg) ? "网络错误" : errorMsg);
            }
        }, null);
    }

    /**
     * With a saved phone the account is reloaded in place; without one the user logs in again.
     */
    private void reloadAccount() {
        // A phone saved in the login preferences decides the path; the default is an empty string.
        if (!TextUtils.isEmpty(LoginSharedPrefer.getInstance().getString("phone", ""))) {
            showMBaseWaitDialog();
            // The screen finishes after the reload whether it succeeds or fails, so a failed
            // reload does not keep the user here.
            AutoLoginToRefreshUserInfoTask.getInstance().handleActionLogin(this, new AutoLoginToRefreshUserInfoTask.ILoginCallback() {
                @Override
                public void onSuccess() {
                    closeMBaseWaitDialog();
                    finish();
                }

                @Override
                public void onError(int resultCode, String errorMsg) {
                    closeMBaseWaitDialog();
                    finish();
                }
            });
        } else {
            // Without a saved phone, the session is cleared and the login screen is opened.
            new ExitLoginUtil(RoyalApplication.getInstance()).exitLogin();
            ActivityJumpManager.toMine_activity_LoginActivity(this);
            finish();
        }
    }
}
