/*
 * Checks whether the current store may upgrade its takeaway service and shows the result of two
 * server checks: store category and order status. On create, the status bar is made transparent
 * where supported, the views are bound, and a status request is sent for Home.storid under a
 * loading dialog. The response sets each check's icon and label, reveals the bottom bar, and
 * enables the next button only when both checks pass. Pressing next opens
 * NewStoreCategoryActivity, and the back area closes the screen.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.store.NewStoreCategoryActivity;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.UpgradeTakeawayApi;
import com.alrevex.bean.takeaway.StoreUpgradeStutusCheckResponse;
import com.alrevex.utils.NavigationBarUtil;

public class CheckTakeawayUpgradeStateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 订单状态和店铺属性检查图标
     */
    private ImageView mStoreTypeStateImageView;
    private ImageView mStoreOrderStateImageView;
    private TextView mStoreTypeStateTextView;
    private TextView mStoreOrderStateTextView;

    private RelativeLayout mBottomRelativeLayout;
    private Button mNextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The support check is kept so the top spacer is resized only when the status bar was
        // actually made transparent.
        boolean support = NavigationBarUtil.supportTranparent();
        if (support) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_upgrade_state_check);
        if (support) {
            View top = findViewById(R.id.view_top);
            NavigationBarUtil.setTopHeight(top);
        }
        getViews();
        setViews();
        initData();
    }

    private void getViews() {
        mStoreTypeStateImageView = (ImageView) findViewById(R.id.iv_store_type_state);
        mStoreOrderStateImageView = (ImageView) findViewById(R.id.iv_order_state);
        mStoreTypeStateTextView = (TextView) findViewById(com.alrevex.api.R.id.tv_1);
        mStoreOrderStateTextView = (TextView) findViewById(com.alrevex.api.R.id.tv_2);
        mBottomRelativeLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        mNextBtn = (Button) findViewById(R.id.btn_next);
    }

    private void setViews() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.btn_next:
                next();
                break;

            default:
                break;
        }
    }

    private void initData() {
        showLoadingDialog(true);
        // The last argument is null, so this request carries no activity tag.
        UpgradeTakeawayApi.storeUpgradeStutusCheck(Home.storid, new BaseMetaCallBack<StoreUpgradeStutusCheckResponse>() {
            @Override
            public void onSuccess(StoreUpgradeStutusCheckResponse storeUpgradeStutusCheckResponse, int id) {
                showLoadingDialog(false);
                // With a null body, only the loading dialog is dismissed; the icons, labels and
                // bottom bar stay as the layout defines them.
                if (storeUpgradeStutusCheckResponse.getBody() != null) {
                    mStoreTypeStateImageView.setImageResource(storeUpgradeStutusCheckResponse.getBody().isStoreCategoryCheck()
                            ? R.drawable.icon_upgrade_ok : R.drawable.icon_upgrade_refuse);
                    mStoreOrderStateImageView.setImageResource(storeUpgradeStutusCheckResponse.getBody().isOrderStatusCheck()
                            ? R.drawable.icon_upgrade_ok : R.drawable.icon_upgrade_refuse);

                    mStoreTypeStateTextView.setText(storeUpgradeStutusCheckResponse.getBody().isStoreCategoryCheck()
                            ? "店铺属性" : "店铺属性(不符合)");
                    mStoreOrderStateTextView.setText(storeUpgradeStutusCheckResponse.getBody().isOrderStatusCheck()
                            ? "订单状态" : "订单状态(不符合)");
                    // The bottom bar is revealed only once a body has arrived, so the button is
                    // never shown before its state is set.
                    mBottomRelativeLayout.setVisibility(View.VISIBLE);
                    // Both checks must pass. If either fails, the button reads as unable to
                    // upgrade and is disabled, so next cannot run.
                    if (storeUpgradeStutusCheckResponse.getBody().isStoreCategoryCheck()&&storeUpgradeStutusCheckResponse.getBody().isOrderStatusCheck()) {
                        mNextBtn.setText("下一步");
                        mNextBtn.setEnabled(true);
                    } else {
                        mNextBtn.setText("无法升级");
                        mNextBtn.setEnabled(false);
                    }
                }
            }

            @Override
            public void onError(int code, String message, int id) {
                // On error, the message is only toasted; the screen offers no retry and the bottom
                // bar stays as the layout defines it.
                showLoadingDialog(false);
                ToastUtil.show(message);
            }
        }, null);
    }

    private void next() {
        // Reached only through the enabled next button; it passes null and 1 to the category
        // screen's launcher.
        NewStoreCategoryActivity.toNewStoreCategoryActivity(this, null, 1);
    }

}
