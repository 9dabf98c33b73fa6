/*
 * A header for the store's receive-payment screen that shows a QR code, the store logo, an
 * optional fixed amount and a description. The constructor reads the screen width, then sizes the
 * QR image and the logo from it and wires the two text buttons. setHeaderData stores the status
 * bean and calls refreshUI, which fills the texts, sets visibility, sets the money button's label,
 * loads the logo and starts QR encoding. The save button goes through checkAndRequestPermissions,
 * and the listener's onSaveQRCode runs only once storage access is already granted. The money
 * button's label, set by refreshUI, decides whether a tap means clear or set.
 */
package com.elsabex.scancodepay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.EncoderTask;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalvalin.activity.Home;
import com.alrevex.bean.scancodepay.StoreReceiveStatusBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺收款的头布
 */
public class ScanCodeReceiveHeaderView extends LinearLayout {
    /**
     * Used for string lookups, for starting the settings screen and for permission checks. It is
     * cast to Activity when permissions are requested, so that path needs an Activity context.
     */
    private Context mContext;

    private TextView mTvSaveQRCode;
    private TextView mTvSettingMoney;

    /**
     * Stays null until setHeaderData or getHeaderData runs. refreshUI reads it directly, so call
     * setHeaderData before calling refreshUI on its own.
     */
    private StoreReceiveStatusBean mStatusBean;
    private ImageView mIvStoreQRCode;
    private ImageView mIvStoreLogo;
    private TextView mTvOrderMoney;
    private TextView mTvOrderDesc;

    /**
     * While this is null, both button taps do nothing.
     */
    private OnScanCodeHeaderListener mHeaderListener;

    /**
     * Width in pixels, read once at construction, and the basis for the QR size.
     */
    private int mScreenWidth;

    public ScanCodeReceiveHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Built once from the factory with the given drawable resource and reused for every logo load.
     */
    private final DisplayImageOptions mOptionsImage;

    public ScanCodeReceiveHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanCodeReceiveHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mOptionsImage = ImageLoaderConfigFactory.getImageOptions(R.drawable.wolian_icon);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // The layout is inflated without a parent, so its size comes from the params passed to
        // addView.
        View view = LayoutInflater.from(context).inflate(R.layout.scan_code_store_receive_money_qr_code_layou, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTvSaveQRCode = (TextView) view.findViewById(R.id.tv_save_qr_code);
        mTvSettingMoney = (TextView) view.findViewById(R.id.tv_set_money);
        mIvStoreQRCode = (ImageView) view.findViewById(R.id.iv_scan_code_store_receive_qr_code);
        mIvStoreLogo = (ImageView) view.findViewById(R.id.iv_scan_code_store_logo);
        mTvOrderMoney = (TextView) view.findViewById(R.id.tv_scan_code_order_money);
        mTvOrderDesc = (TextView) view.findViewById(R.id.tv_scan_code_order_desc);

        //设置二维码与logo的大小
        ViewGroup.LayoutParams qrCodeLp = mIvStoreQRCode.getLayoutParams();
        // Example: on a 1080px-wide screen, 1080 * 0.5 + 0.5 = 540.5, which truncates to 540.
        int qrCodeWidth = (int) (mScreenWidth * 0.5 + 0.5);//加0.5解决int转换过后的误差问题
        int qrCodeMinWidth = DensityUtil.dp2px(context, 160);
        // If half the screen width is 160dp or less, the 160dp floor is used instead; the height
        // is then set equal to the width, so the QR stays square.
        qrCodeLp.width = qrCodeWidth <= qrCodeMinWidth ? qrCodeMinWidth : qrCodeWidth;
        qrCodeLp.height = qrCodeLp.width;
        mIvStoreQRCode.setLayoutParams(qrCodeLp);

        ViewGroup.LayoutParams logoLp = mIvStoreLogo.getLayoutParams();
        // The logo is one eighth of the QR side, truncated: a 540px QR gives 67.5, so 67px.
        logoLp.width = (int) (qrCodeLp.width * 0.125);
        logoLp.height = logoLp.width;
        mIvStoreLogo.setLayoutParams(logoLp);

        mTvSaveQRCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is skipped without a listener, because the granted paths call
                // mHeaderListener directly.
                if (mHeaderListener != null) {
                    checkAndRequestPermissions();
                }
            }
        });

        mTvSettingMoney.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeaderListener != null) {
                    // refreshUI sets this label to clear_money when the amount is above 0 and to
                    // set_money otherwise, so the same button toggles between clearing and
                    // setting.
                    if (mContext.getString(R.string.clear_money).equals(mTvSettingMoney.getText())) {
                        mHeaderListener.onClearMoney();
                    } else {
                        mHeaderListener.onSetMoney();
                    }
                }
            }
        });
    }

    public void setOnScanCodeHeaderListener(OnScanCodeHeaderListener headerListener) {
        mHeaderListener = headerListener;
    }

    /**
     * A null bean is replaced by an empty one with id "0", so refreshUI always has a bean to read.
     */
    public void setHeaderData(StoreReceiveStatusBean statusBean) {
        mStatusBean = statusBean;
        if (mStatusBean == null) {
            mStatusBean = new StoreReceiveStatusBean();
            mStatusBean.setId("0");
        }
        refreshUI();
    }

    /**
     * Creates the same id "0" default if nothing was set. It returns the held instance, so a
     * caller's changes show on the next refreshUI.
     */
    public StoreReceiveStatusBean getHeaderData() {
        if (mStatusBean == null) {
            mStatusBean = new StoreReceiveStatusBean();
            mStatusBean.setId("0");
        }
        return mStatusBean;
    }

    public void refreshUI() {
        double orderMoney = 0;
        // An empty amount counts as 0. A non-empty value that is not numeric makes parseDouble
        // throw NumberFormatException.
        if (!StringUtil.isEmpty(mStatusBean.getOrderMoney())) {
            orderMoney = Double.parseDouble(mStatusBean.getOrderMoney());
        }
        // The text is set even when the amount view is hidden just below.
        mTvOrderMoney.setText(String.format("¥ %s", StringUtil.moneyFormat(orderMoney, 2)));
        mTvOrderDesc.setText(mStatusBean.getDescription());
        // Only a positive amount shows the amount line and switches the button to "clear". Zero or
        // a negative value shows "set".
        mTvOrderMoney.setVisibility(orderMoney > 0 ? VISIBLE : GONE);
        mTvSettingMoney.setText(orderMoney > 0 ? R.string.clear_money : R.string.set_money);
        mTvOrderDesc.setVisibility(StringUtil.isEmpty(mStatusBean.getDescription()) ? GONE : VISIBLE);
        // The logo is loaded only when a URL is present. It becomes visible only on a completed
        // load; start, failure and cancel leave visibility as it was.
        if (!StringUtil.isEmpty(mStatusBean.getHeadImgUrl())) {
            ImageLoader.getInstance().displayImage(mStatusBean.getHeadImgUrl(), mIvStoreLogo, mOptionsImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mIvStoreLogo.setVisibility(VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        if (!StringUtil.isEmpty(mStatusBean.getPayCodeUrl())) {
            // The QR content is built from the pay code URL, amount, description, no-discount flag
            // and Home.storid. It is then encoded off the UI thread with ZXing's highest
            // error-correction level, H.
            String url = CreateQrCodeUtils.obtainQRCodeUrl(mStatusBean.getPayCodeUrl(), mStatusBean.getOrderMoney(), mStatusBean.getDescription(), mStatusBean.getNoDiscount(), Home.storid);
            //异步创建二维码图片
            new EncoderTask(mIvStoreQRCode, ErrorCorrectionLevel.H).execute(url);
            Log.d("=====CodeUr====","CodeUr=="+mStatusBean.getPayCodeUrl());
            Log.d("=====url====","url=="+url);
        }
    }

    /**
     * 检查并请求存储权限，安卓11及以上还需要管理所有文件的权限
     */
    public void checkAndRequestPermissions() {
        //向SD卡写入文件需要WRITE_EXTERNAL_STORAGE权限
        final List<String> permissions = new ArrayList<>();

        // On Android 11 and later, all-files access is checked first. Without it, the settings
        // screen for this package opens and nothing is saved, so the user must tap save again
        // after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 安卓11，即是Android 30时，应用需要有管理所有文件的权限
            if (!Environment.isExternalStorageManager()) {

                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                mContext.startActivity(intent);
            } else {
                // Even with all-files access, WRITE_EXTERNAL_STORAGE is still checked before
                // saving.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    mHeaderListener.onSaveQRCode();
                } else {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // The result goes to the host Activity's onRequestPermissionsResult with code
                    // 100. This view does not save afterwards, so saving needs another tap.
                    ActivityCompat.requestPermissions((Activity) mContext, permissions.toArray(new String[permissions.size()]), 100);
                }
            }
        } else {

            //向SD卡写入文件需要WRITE_EXTERNAL_STORAGE权限
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // On versions below Android 11, only WRITE_EXTERNAL_STORAGE decides between saving
                // now and requesting it.
                mHeaderListener.onSaveQRCode();
            } else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                ActivityCompat.requestPermissions((Activity) mContext, permissions.toArray(new String[permissions.size()]), 100);
            }
        }
    }

    /**
     * Implemented by the host to act on the three header buttons; declared package-private.
     */
    interface OnScanCodeHeaderListener {
        void onSetMoney();

        void onSaveQRCode();

        void onClearMoney();
    }
}
