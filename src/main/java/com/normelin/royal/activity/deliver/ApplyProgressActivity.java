/*
 * Shows the signed-in user's courier application. The status and tip are fixed texts set in
 * onCreate, while the name and the phone/area line arrive from an asynchronous request. Leaving
 * the screen, by its back button or the hardware back key, starts Home with CLEAR_TOP and
 * SINGLE_TOP instead of returning to the previous screen. When Home is already in the task, the
 * screens stacked above it are dropped rather than revisited.
 */
package com.normelin.royal.activity.deliver;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.DeliverUserApplyInfoResponse;
import com.alrevex.utils.HtmlUtil;

/**
 * 配送员申请进度：申请提交后（或申请审核中时从个人中心）打开，显示已提交的申请信息与审核状态。
 */
public class ApplyProgressActivity extends BaseActivity {

    private TextView tvName;
    private TextView tvPhone;
    private TextView tvStatus;
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_deliver_apply_progress);
        TopView topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("申请进度");
        tvName = (TextView) findViewById(R.id.tv_apply_progress_name);
        tvPhone = (TextView) findViewById(R.id.tv_apply_progress_phone);
        tvStatus = (TextView) findViewById(R.id.tv_apply_progress_status);
        tvTip = (TextView) findViewById(R.id.tv_apply_progress_tip);
        // The status always reads as under review, because nothing in the response changes it.
        tvStatus.setText("审核中");
        tvTip.setText("您的配送员申请已提交，我们会在两个工作日内完成审核，请保持联系方式正常。");
        findViewById(R.id.btn_apply_progress_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPersonCenter();
            }
        });
        loadApplyInfo();
    }

    /**
     * 获取已提交的配送员申请信息
     */
    private void loadApplyInfo() {
        // Without a login id no request is sent, and the name and phone fields keep their layout
        // text.
        String applyUserId = AppTools.getLoginId();
        if (AppTools.isEmptyString(applyUserId)) {
            return;
        }
        CityExpressCourierApi.deliverUserApplyInfo(applyUserId, "applyProgressInfo",
                new BaseMetaCallBack<DeliverUserApplyInfoResponse>() {
                    @Override
                    public void onSuccess(DeliverUserApplyInfoResponse response, int id) {
                        // The callback can arrive after the screen has started finishing; it is
                        // ignored then, as is a response without a body.
                        if (isFinishing() || response.body == null) {
                            return;
                        }
                        // The name is set through HtmlUtil, while the phone line uses plain
                        // setText.
                        HtmlUtil.setTextWithHtml(tvName, response.body.real_name);
                        // A null mobile or area becomes an empty string, so the line never shows
                        // "null". For example, mobile "123" with pca null gives "123" followed by
                        // two spaces.
                        String pca = response.body.pca == null ? "" : response.body.pca;
                        String mobile = response.body.mobile == null ? "" : response.body.mobile;
                        tvPhone.setText(mobile + "  " + pca);
                    }

                    @Override
                    public void onError(int statusCode, String error_msg, int id) {
                        // An error only shows a toast; the fields keep what they already had.
                        showToast(error_msg);
                    }
                });
    }

    private void backPersonCenter() {
        Intent intent = new Intent(this, Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a back key is handled, so holding the key does not start Home
        // again and again. Returning true consumes the event so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPersonCenter();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
