/*
 * Shows the pickup voucher for one order. onCreate reads the order id and a takeaway flag from the
 * launching Intent, then initView binds views and click handlers, and initData requests the
 * deliver-code detail. setData fills the text views and renders the QR code. The url and
 * storePhone fields stay null until setData receives a non-null body, so the QR-image and phone
 * taps do nothing before that. A loading/error container wraps the content layout, and its retry
 * view calls initData again.
 */
package com.normelin.ui.activities.takeaways.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.EncoderTask;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.bean.order.DeliverCodeDetailResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

/**
 * 查看提货码activity
 */
public class LookingCouponCodeActivity extends BaseActivity {
    /**
     * Intent extra key for the boolean that picks which order-detail screen the store-info row
     * opens; a missing extra reads as false.
     */
    public static final String IS_TAKEAWAY = "is_takeaway";

    private LinearLayout mLayoutStoreInfo;
    private LinearLayout mContentLayout;
    private TextView mStoreNameView;
    private TextView mTvStoreAddress, mTvStorePhone, mTvOrderExpiryDate, mTvStoreConfig, mDeliverCode;
    private ImageView mQrCodeImageView;
    private String orderId;
    /**
     * Both stay null until setData handles a response with a body; the click handlers check them
     * before acting.
     */
    private String storePhone, url;
    private MBaseLayoutContainer layoutContainer;
    private boolean isTakeAway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looking_coupon_code);
        // Read under the literal key "orderId"; if it is absent the null is passed unchanged to
        // the API call and to both detail screens.
        orderId = getIntent().getStringExtra("orderId");
        isTakeAway = getIntent().getBooleanExtra(IS_TAKEAWAY, false);
        initView();
        initData();
    }

    private void initView() {
        setTitle("查看券码");
        mLayoutStoreInfo = (LinearLayout) findViewById(R.id.layout_store_info);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mStoreNameView = (TextView) findViewById(R.id.store_name_view);
        mDeliverCode = (TextView) findViewById(R.id.tv_recommend_code);
        mTvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
        mTvStorePhone = (TextView) findViewById(R.id.tv_store_phone);
        mTvOrderExpiryDate = (TextView) findViewById(R.id.tv_order_expiry_date);
        mTvStoreConfig = (TextView) findViewById(R.id.tv_store_config);
        mQrCodeImageView = (ImageView) findViewById(R.id.qr_code_image_view);
        // A tap opens the full-screen QR view only once url is set, passing the image's on-screen
        // left/top plus its width and height along with the url; overridePendingTransition(0, 0)
        // turns off the default window animation.
        mQrCodeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(LookingCouponCodeActivity.this, TakeAwayLookQRCodeActivity.class);
                    int[] location = new int[2];
                    mQrCodeImageView.getLocationOnScreen(location);
                    intent.putExtra("left", location[0]).putExtra("top", location[1])
                            .putExtra("width", mQrCodeImageView.getWidth()).putExtra("height", mQrCodeImageView.getHeight()).putExtra("url", url);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }

            }
        });

        // Must exist before initData calls showLoadingViewProgress, which is why onCreate runs
        // initView before initData.
        layoutContainer = new MBaseLayoutContainer(mContentLayout);
        // Routes by isTakeAway: takeaway orders go through ActivityJumpManager with type 1, and
        // others open OrderIntoOrderDetailActivity with the same orderId and type 1.
        mLayoutStoreInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isTakeAway) {
                    ActivityJumpManager.toTakeawayOrderDetails(LookingCouponCodeActivity.this, orderId, 1, "订单详情");
                } else {
                    startActivity(new Intent(LookingCouponCodeActivity.this, OrderIntoOrderDetailActivity.class).
                            putExtra("orderId", orderId).putExtra("type", 1));
                }

            }
        });

        mTvStorePhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips the dial when no number has loaded yet or the response carried an empty
                // one.
                if (!AppTools.isEmpty(storePhone)) {
                    AppTools.toPhone(LookingCouponCodeActivity.this, storePhone);
                }

            }
        });
    }

    private void initData() {
        // Shown on every call, including each retry from the error view.
        layoutContainer.showLoadingViewProgress();
        OrderApi.viewDeliverCodeDetail(orderId, new BaseMetaCallBack<DeliverCodeDetailResponse>() {

            @Override
            public void onSuccess(DeliverCodeDetailResponse response, int stateCode) {
                setData(response);
            }

            @Override
            public void onError(int type, String resultCode, int stateCode) {
                // resultCode is used as the visible message text, both in the error view and in
                // the toast.
                layoutContainer.showOtherExceptionView(resultCode, "重新加载");
                AppTools.showToast(LookingCouponCodeActivity.this, resultCode);
                layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

                    @Override
                    public void mbaseLayoutClick(View onlyView, View reloadView, IMBaseLayout mBaseLayout) {
                        // Retry repeats the whole request; each new failure installs a fresh
                        // listener.
                        initData();

                    }
                });
            }
        });

    }

    private void setData(DeliverCodeDetailResponse response) {
        // With a null response or body nothing changes, so the loading view stays on screen.
        if (response != null && response.body != null) {
            storePhone = response.body.receptTelephone;
            // The QR payload is the SCAN_VERIFICATION prefix followed by three query parameters,
            // e.g. deliveryCode "8812", storeid "s1" and user id "u9" give prefix +
            // "pick_code=8812&storeid=s1&userid=u9".
            url = QRCodeUrlConfigManager.SCAN_VERIFICATION + "pick_code=" + response.body.deliveryCode
                    + "&storeid=" + response.body.storeid + "&userid=" + AppTools.getReleaseFunctionUserId();
            // EncoderTask receives the target ImageView and error-correction level H, and the url
            // is its only argument.
            new EncoderTask(mQrCodeImageView, ErrorCorrectionLevel.H).execute(new String[]{url});
            mStoreNameView.setText("自提订单提货凭证 (" + response.body.storeName + ")");
            mDeliverCode.setText("提货码：" + response.body.deliveryCode);
            mTvStoreAddress.setText("提货地址：" + response.body.receptAddress);
            mTvStorePhone.setText("联系电话：" + response.body.receptTelephone);
            mTvOrderExpiryDate.setText("有效期至：" + response.body.expireDateStr);
            // The returnable flag chooses between two fixed labels about refunds after expiry.
            mTvStoreConfig.setText(response.body.returnable ? "支持过期退款" : "不支持过期退款");
            // Content is shown only after every field has been filled.
            layoutContainer.showContentView();
        }
    }
}
