/*
 * Shows the shopkeeper hub with entries for head and branch stores, distributor sharing, and
 * upgrading to takeaway. The upgrade entry is hidden when RoyalApplication already reports
 * takeaway mode. Otherwise it opens OpenStoreIntroductionActivity with key_type 2 through
 * startActivityWithLogin. The head/branch entry first turns away accounts whose Home.loginType is
 * "custom". It then fetches the store's branch type, opens one of two screens depending on it, and
 * caches it on RoyalApplication.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenStoreIntroductionActivity;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreBranchTypeBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;

/**
 * 店铺掌柜
 */
public class ShopkeeperActivity extends MBaseActivity implements View.OnClickListener {

    private TopView mTopView;
    private ImageView mBranchRedDot;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.store_shopkeeper_activity);
        initView();
    }

    /**
     * Called after setContentView so the top bar and entry views can be found. The upgrade view is
     * the only one that registers this activity's onClick.
     */
    private void initView() {
        mTopView = (TopView) findViewById(R.id.topbar);
        mTopView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopView.setTitle("店铺掌柜");

        mBranchRedDot = findViewById(R.id.iv_branch_store_prompt_red_dot);
        findViewById(R.id.tv_upgrade_to_take_away).setOnClickListener(this);
        findViewById(R.id.tv_upgrade_to_take_away).setVisibility(
                RoyalApplication.getInstance().isTakeaway() ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the shared static Home.loginType and Home.storid. The account check happens before the
     * wait dialog, so rejected accounts never trigger a request.
     */
    public void headAndBranchShopClick(View view) {

        if (Home.loginType.equalsIgnoreCase("custom")) {
            showToast("商户子账号暂无该功能权限");
            return;
        }

        showMBaseWaitDialog();
        BranchAndHeadShopApi.getStoreBranchType(Home.storid, new BaseMetaCallBack<StoreBranchTypeBean>() {
            @Override
            public void onSuccess(StoreBranchTypeBean result, int id) {
                // This check comes first, so a response that arrives after the page is closing
                // does not touch the dialog, show a toast or start a screen.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (result.isSuccess() && result.body != null) {
                    // A branch type of 0 opens the selection screen with branch_url, using an
                    // empty string when the URL is null so the extra is never null. Any other
                    // value opens MyHeadBranchStoreListActivity with the type passed as an extra.
                    if (result.body.branchType == 0) {
                        Bundle arguments = new Bundle();
                        String branchUrl = result.body.branchUrl != null ? result.body.branchUrl : "";
                        arguments.putString("branch_url", branchUrl);
                        intentInto(HeadAndBranchShopSelectActivity.class, arguments);
                    } else {
                        Intent intent = new Intent(ShopkeeperActivity.this, MyHeadBranchStoreListActivity.class);
                        intent.putExtra("branch_type", result.body.branchType);
                        startActivity(intent);
                    }
                    // The branch type is cached only on a successful response with a body.
                    // Otherwise the server's meta message is shown as a toast and the cached value
                    // is left alone.
                    RoyalApplication.getInstance().setBranchType(result.body.branchType);
                } else {
                    showToast(result.meta.msg);
                }
            }

            @Override
            public void onError(int e, String errorStr, int id) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(errorStr);
            }
        });
    }

    public void shareGeneralizeClick(View view) {
        // Navigation is handed to ActivityJumpManager, with this activity as the source.
        ActivityJumpManager.toMyDistributorsActivity(this, 0);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any held dialog and clears the reference before the base teardown runs.
        if (mNoMarketTypeDialog != null) {
            mNoMarketTypeDialog.dismiss();
            mNoMarketTypeDialog = null;
        }
        super.onDestroy();
    }

    private MBaseSimpleDialog mNoMarketTypeDialog;

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Other view ids are ignored, since only the upgrade entry is wired to this listener.
        if (viewId == R.id.tv_upgrade_to_take_away) {
            Intent intent = new Intent(this, OpenStoreIntroductionActivity.class);
            startActivityWithLogin(intent.putExtra("key_type", 2));
        }
    }
}
