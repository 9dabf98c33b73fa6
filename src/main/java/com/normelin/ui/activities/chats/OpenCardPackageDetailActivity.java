/*
 * Loads the gift package of the store named in the intent and shows it inside a container that
 * switches between loading, empty, error and content views. The container's click callback runs
 * loadData again, so the error view doubles as a retry. show() writes each benefit into its own
 * TextView through setLine, which hides any line that has nothing to say.
 */
package com.normelin.ui.activities.chats;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.GiftPackageDetailBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

/**
 * The membership gift package ("开卡礼包") a store gave the user, opened from the store's gift
 * message: member discount, points (and whether they count double), the discount coupon and the
 * cash coupon. Extras: "store_id", "user_id" (the store's user, for "visit the store").
 */
public class OpenCardPackageDetailActivity extends BaseActivity {

    private String mStoreId;
    private String mStoreUserId;
    private MBaseLayoutContainer mLayoutContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_card_package_detail);
        // Passed to the request as it is, even when the extra is missing.
        mStoreId = getIntent().getStringExtra("store_id");
        mStoreUserId = getIntent().getStringExtra("user_id");
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("开卡礼包");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_go_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the store's user id the button does nothing.
                if (!TextUtils.isEmpty(mStoreUserId)) {
                    ActivityJumpManager.toNewStoreInfoActivity(OpenCardPackageDetailActivity.this, mStoreUserId);
                }
            }
        });
        mLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.ll_gift_content));
        // Reloading shows the loading view again before the new request goes out.
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v1, View v2, IMBaseLayout layout) {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        mLayoutContainer.showLoadingViewProgress();
        VipManagerApi.getGiftPackageDetail(mStoreId, new BaseMetaCallBack<GiftPackageDetailBean>() {
            @Override
            public void onSuccess(GiftPackageDetailBean response, int id) {
                // The answer may come after the screen has started closing; in that case the views
                // are left untouched.
                if (isFinishing()) {
                    return;
                }
                // A missing body or a missing package both show the empty view instead of the
                // content.
                if (response.getBody() == null || response.getBody().getGiftPackage() == null) {
                    mLayoutContainer.showEmptyView("暂无礼包信息");
                    return;
                }
                mLayoutContainer.showContentView();
                show(response.getBody().getGiftPackage());
            }

            @Override
            public void onError(int code, String msg, int id) {
                if (isFinishing()) {
                    return;
                }
                mLayoutContainer.showOtherExceptionView(msg, "重新加载");
            }
        });
    }

    private void show(GiftPackageDetailBean.BodyBean.GiftPackageBean gift) {
        // e.g. a discount of 8 gives "会员折扣：8折"; 0 or less hides the line.
        setLine(R.id.tv_gift_discount, gift.getDiscount() > 0 ? "会员折扣：" + gift.getDiscount() + "折" : null);
        String points = null;
        // Gifted points and double points share one line: 100 points with double gives
        // "赠送积分：100，消费双倍积分", double alone gives "消费双倍积分", and neither hides the line.
        if (gift.getFonta() > 0) {
            points = "赠送积分：" + gift.getFonta();
        }
        if (gift.getIs_double() == 1) {
            points = (points == null ? "" : points + "，") + "消费双倍积分";
        }
        setLine(R.id.tv_gift_points, points);
        // Each coupon line shows its template name and is hidden when that coupon is absent.
        setLine(R.id.tv_gift_discoupon, gift.getDiscoupon() != null ? "折扣券：" + gift.getDiscoupon().getDiscoupon_templatename() : null);
        setLine(R.id.tv_gift_cashcoupon, gift.getCashcoupon() != null ? "代金券：" + gift.getCashcoupon().getCashcoupon_templatename() : null);
    }

    private void setLine(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        // GONE, not INVISIBLE, so a hidden line takes no space in the layout.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }
}
