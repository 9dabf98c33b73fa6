/*
 * Shows where the review of an enterprise's registration stands and loads its name and address for
 * display. onCreate finds the enterprise id (and, when possible, a status) and builds the views.
 * It then shows the status text and buttons, and finally starts the detail request. A refused
 * status offers editing, which passes the loaded details on to the registration screen. Every
 * other way out, whether the back key or the top bar's left icon, goes to Home.
 */
package com.normelin.royal.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.custom.WoLianCustomActivity;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.bean.factories.FactoryDetailInfoReponse;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.HtmlUtil;

/**
 * 企业进度中心：企业注册资料的审核进度。
 * Opened from the login screen when the enterprise's status is "4" (审核被拒绝) and after the
 * corrected data is sent again ("factory_id" extra, status then counts as under review). A refused
 * review offers "修改资料", which reopens the enterprise registration on its edit step ("5") with
 * the loaded details.
 */
public class FactoryProgressCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Any other status, null included, is shown as under review.
     */
    private static final String STATUS_PASSED = "1";
    private static final String STATUS_REFUSED = "4";

    private TopView topbar;
    private TextView tvFactoryName;
    private TextView tvFactoryAddr;
    private TextView tvStatus;
    private TextView tvTip;
    private Button btnModify;
    private Button btnRefresh;
    private Button btnCustomerService;

    private String factoryId;
    /**
     * Set only from the application's enterprise data in onCreate. When the id came from the extra
     * it stays null, so the page reads as under review.
     */
    private String status;
    /**
     * Stays null until a load succeeds, so tapping modify before that passes null to the
     * registration screen.
     */
    private FactoryDetailInfoBean factoryDetailInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_factory_progress_center);
        factoryId = getIntent().getStringExtra("factory_id");
        if (AppTools.isEmptyString(factoryId)) {
            // 登录进来：使用登录返回的企业
            FactoryBean factoryBean = RoyalApplication.getInstance().getFactoryBean();
            // The id comes from, in order, the extra, the enterprise data held by the application,
            // and the cached id. Only the middle source also supplies a status.
            if (factoryBean != null) {
                factoryId = factoryBean.getFactoryid();
                status = factoryBean.getStatus();
            }
            if (AppTools.isEmptyString(factoryId)) {
                factoryId = FactoryCache.getFactoryid();
            }
        }
        // initView must come first, since showStatus writes into the views it finds.
        initView();
        showStatus();
        load();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("进度中心");
        topbar.setLeftImgVListener(this);
        tvFactoryName = (TextView) findViewById(R.id.tv_factory_progress_name);
        tvFactoryAddr = (TextView) findViewById(R.id.tv_factory_progress_addr);
        tvStatus = (TextView) findViewById(R.id.tv_factory_progress_status);
        tvTip = (TextView) findViewById(R.id.tv_factory_progress_tip);
        btnModify = (Button) findViewById(R.id.btn_factory_progress_modify);
        btnRefresh = (Button) findViewById(R.id.btn_factory_progress_refresh);
        btnCustomerService = (Button) findViewById(R.id.btn_factory_progress_customer_service);
        btnModify.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        btnCustomerService.setOnClickListener(this);
    }

    private void showStatus() {
        // Calling equals on the constant keeps a null status from throwing.
        if (STATUS_REFUSED.equals(status)) {
            tvStatus.setText("审核失败");
            tvTip.setText("您提交的企业资料未通过审核，请修改后重新提交。");
            btnModify.setVisibility(View.VISIBLE);
            btnRefresh.setVisibility(View.GONE);
        } else if (STATUS_PASSED.equals(status)) {
            tvStatus.setText("审核成功");
            tvTip.setText("您的企业资料已审核通过，请重新登录。");
            btnModify.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.GONE);
        } else {
            tvStatus.setText("审核中");
            tvTip.setText("资料提交后，我们会在两个工作日内完成审核，请保持联系方式正常。");
            btnModify.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取企业资料
     */
    private void load() {
        // With no id from any source, nothing is requested and the page shows only the status.
        if (AppTools.isEmptyString(factoryId)) {
            return;
        }
        // Both callbacks close this dialog, so a failed request still releases the screen.
        showMBaseWaitDialog();
        FactoryApi.getFactoryInfo(factoryId, new BaseMetaCallBack<FactoryDetailInfoReponse>() {
            @Override
            public void onSuccess(FactoryDetailInfoReponse response, int code) {
                closeMBaseWaitDialog();
                // An answer that arrives after the page begins closing, or that has no details, is
                // ignored without any message.
                if (isFinishing() || response.body == null || response.body.getDetailInfo() == null) {
                    return;
                }
                factoryDetailInfoBean = response.body.getDetailInfo();
                HtmlUtil.setTextWithHtml(tvFactoryName, factoryDetailInfoBean.getFactory_name());
                // Missing parts become "", so a pca of "X" with a null address shows "X" and never
                // the text "null".
                String pca = factoryDetailInfoBean.getPca() == null ? "" : factoryDetailInfoBean.getPca();
                String address = factoryDetailInfoBean.getAddress() == null ? "" : factoryDetailInfoBean.getAddress();
                // The province-city-area part and the address are joined with no separator between
                // them.
                tvFactoryAddr.setText(pca + address);
            }

            @Override
            public void onError(int code, String msg, int statusCode) {
                closeMBaseWaitDialog();
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnModify) {
            Intent intent = new Intent(this, Register_FactoryActivity.class);
            // Status "5" opens the registration on its edit step. finish() then takes this page
            // off the back stack.
            intent.putExtra("status", "5");
            intent.putExtra("factoryDetailInfoBean", factoryDetailInfoBean);
            startActivity(intent);
            finish();
        } else if (v == btnRefresh) {
            // Refresh fetches the details again but leaves the status text as it is, because only
            // onCreate sets status.
            load();
        } else if (v == btnCustomerService) {
            if (!AppTools.isLogin()) {
                startActivity(new Intent(this, Mine_activity_LoginActivity.class));
            } else {
                startActivity(new Intent(this, WoLianCustomActivity.class));
            }
        } else {
            // The only other listener is the top bar's left icon, so it leads home.
            backHome();
        }
    }

    private void backHome() {
        Intent intent = new Intent(this, Home.class);
        // CLEAR_TOP closes the activities above an existing Home, and SINGLE_TOP reuses that Home
        // instead of making a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat count of 0 means only the first press counts, and a held key does not start
        // Home again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
