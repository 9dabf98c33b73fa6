/*
 * Shows a store's receiving QR code and lets the user save it as an image. CreateQrCodeUtils
 * builds the code content from the bean's pay URL, amount, description and non-discountable amount
 * plus Home.storid, and EncoderTask renders it into the image view in the background. Tapping save
 * snapshots the whole QR container into a bitmap and opens a bottom dialog with one item. Choosing
 * that item hands the bitmap to ScanCodeStoreReceiveHelper, which reports the outcome back through
 * saveQRCodeToNative.
 */
package com.elsabex.scancodepay;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.scan.android.common.EncoderTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalvalin.activity.Home;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;

import java.io.File;

/**
 * 类描述：收钱屏幕二维码界面
 */

public class ScanCodeQRCodeWithImageFragment
        extends MBaseFragment
        implements View.OnClickListener,
        MBaseBottomDialog.OnMBaseBottomDialogItemOnClick,
        ScanCodeStoreReceiveImpl {

    /**
     * Stores the bean in the arguments under "key_qr_code_info", the key onMBaseCreateView reads.
     * Fragment arguments survive recreation of the fragment, unlike constructor parameters.
     */
    public static ScanCodeQRCodeWithImageFragment instanceFragment(QRCodeInfoBean qrCodeInfoBean) {
        ScanCodeQRCodeWithImageFragment tabContentFragment = new ScanCodeQRCodeWithImageFragment();
        Bundle mExtras = new Bundle();
        mExtras.putSerializable("key_qr_code_info", qrCodeInfoBean);
        tabContentFragment.setArguments(mExtras);
        return tabContentFragment;
    }

    private LinearLayout mLlQrcodeContainer;
    private TextView mTvScanCodeOrderMoney, mTvScanCodeOrderDesc, mTvStoreName;
    private ImageView mIvScanCodeStoreReceiveQrCode, mIvScanCodeStoreLogo;

    private LinearLayout mLlBottomBtnLayout;
    private Button mBtnSave;
    private QRCodeInfoBean mQRCodeInfoBean;

    private MBaseBottomDialog mSaveQRCodeDialog;
    /**
     * Snapshot from the latest save tap; it is saved only when the dialog item is chosen.
     */
    private Bitmap mQRCodeBitmap;

    private ScanCodeStoreReceiveHelper mStoreReceiveHelper;

    /**
     * The bean is read and the helper created before initView, which reads the bean at once.
     */
    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.scan_code_qr_code_with_image_fragment_layout);
        mQRCodeInfoBean = (QRCodeInfoBean) getArguments().getSerializable("key_qr_code_info");
        mStoreReceiveHelper = new ScanCodeStoreReceiveHelper(getActivity(), this);
        initView();
    }

    private void initView() {
        mLlQrcodeContainer = (LinearLayout) findViewById(R.id.ll_qrcode_container);
        mTvScanCodeOrderMoney = (TextView) findViewById(R.id.tv_scan_code_order_money);
        mTvScanCodeOrderDesc = (TextView) findViewById(R.id.tv_scan_code_order_desc);
        mIvScanCodeStoreReceiveQrCode = (ImageView) findViewById(R.id.iv_scan_code_store_receive_qr_code);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mLlBottomBtnLayout = (LinearLayout) findViewById(R.id.ll_bottom_btn_layout);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mIvScanCodeStoreLogo = (ImageView) findViewById(R.id.iv_scan_code_store_logo);
        // The logo stays hidden until ImageLoader reports it loaded, so a missing or failed logo
        // takes no space.
        mIvScanCodeStoreLogo.setVisibility(View.GONE);
        // The amount and description lines are removed from the layout when blank. The amount gets
        // a currency prefix: "12" is shown as "￥ 12".
        mTvScanCodeOrderMoney.setVisibility(StringUtil.isEmpty(mQRCodeInfoBean.orderMoney) ? View.GONE : View.VISIBLE);
        mTvScanCodeOrderDesc.setVisibility(StringUtil.isEmpty(mQRCodeInfoBean.description) ? View.GONE : View.VISIBLE);
        mTvScanCodeOrderMoney.setText(StringUtil.isEmpty(mQRCodeInfoBean.orderMoney) ? "" : "￥ " + mQRCodeInfoBean.orderMoney);
        mTvScanCodeOrderDesc.setText(StringUtil.isEmpty(mQRCodeInfoBean.description) ? "" : mQRCodeInfoBean.description);
        mTvStoreName.setText(mQRCodeInfoBean.storeName);

        //加载二维码
        String mQRCodeUrl = CreateQrCodeUtils.obtainQRCodeUrl(mQRCodeInfoBean.payUrl,
                mQRCodeInfoBean.orderMoney,
                mQRCodeInfoBean.description,
                mQRCodeInfoBean.noDiscount,
                Home.storid);
        // H is ZXing's highest error-correction level. Encoding runs as an async task, so the
        // image can appear after initView has returned.
        EncoderTask task = new EncoderTask(mIvScanCodeStoreReceiveQrCode, ErrorCorrectionLevel.H);
        task.execute(mQRCodeUrl);

        //加载Logo
        if (!StringUtil.isEmpty(mQRCodeInfoBean.storeLogo)) {
            // Requested only for a non-empty logo URL.
            ImageLoader.getInstance().displayImage(mQRCodeInfoBean.storeLogo,
                    mIvScanCodeStoreLogo,
                    getImageOptions_avatar(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            mIvScanCodeStoreLogo.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View mView) {
        // A new snapshot is taken on each tap, so the saved image matches what the container shows
        // at that moment, including the logo once it has loaded. The cache is disabled and
        // destroyed afterwards.
        mLlQrcodeContainer.buildDrawingCache();
        mLlQrcodeContainer.setDrawingCacheEnabled(true);
        mQRCodeBitmap = Bitmap.createBitmap(mLlQrcodeContainer.getDrawingCache());
        mLlQrcodeContainer.setDrawingCacheEnabled(false);
        mLlQrcodeContainer.destroyDrawingCache();
        // Built once, with a single item.
        if (mSaveQRCodeDialog == null) {
            mSaveQRCodeDialog = new MBaseBottomDialog(getActivity());
            mSaveQRCodeDialog.setTitle(getResources().getString(R.string.qr_code_validity_title));
            mSaveQRCodeDialog.addItemView(getResources().getString(R.string.save_to_phone));
            mSaveQRCodeDialog.setMBaseTitleLineColor(R.color.line);
            mSaveQRCodeDialog.setOnMBaseBottomDialogItemOnClick(this);
        }
        mSaveQRCodeDialog.show();
    }

    /**
     * Only one item was added, so any item click saves. The position is ignored.
     */
    @Override
    public void mbaseBottomDialogItemOnClick(AdapterView<?> mAdapterView, View mView, int mPosition, long mId, Dialog mDialog) {
        mStoreReceiveHelper.saveQRCodeToNative(mQRCodeBitmap);
    }

    @Override
    public void saveQRCodeToNative(boolean mIsSave, File mFile) {
        if (mIsSave) {
            showToast(String.format("当前图片已保存到：%s", mFile.getAbsolutePath()));
        } else {
            showToast("保存失败，请稍后尝试");
        }
    }
}
