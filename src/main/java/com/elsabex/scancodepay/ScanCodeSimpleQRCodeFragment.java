/*
 * A save page for the simple style, showing amount, description and QR code. instanceFragment puts
 * the QRCodeInfoBean in the arguments, and onMBaseCreateView reads it back and creates a
 * ScanCodeStoreReceiveHelper with this fragment as its callback. initView fills the texts and
 * starts QR encoding. A save tap snapshots the container into a bitmap and shows a bottom dialog,
 * which is created once. Choosing its item hands the bitmap to the helper, which reports back
 * through saveQRCodeToNative(boolean, File), and that shows a toast.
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
import com.zalvalin.activity.Home;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;

import java.io.File;

/**
 * 极简二维码，包含收款金额、收款说明、二维码
 */
public class ScanCodeSimpleQRCodeFragment extends MBaseFragment implements View.OnClickListener, MBaseBottomDialog.OnMBaseBottomDialogItemOnClick, ScanCodeStoreReceiveImpl {

    /**
     * Uses the same "key_qr_code_info" key that onMBaseCreateView reads from the arguments.
     */
    public static ScanCodeSimpleQRCodeFragment instanceFragment(QRCodeInfoBean qrCodeInfoBean) {
        ScanCodeSimpleQRCodeFragment fragment = new ScanCodeSimpleQRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_qr_code_info", qrCodeInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private LinearLayout mLlQrcodeContainer;
    private ImageView mIvScanCodeStoreReceiveQrCode;
    private TextView mTvScanCodeOrderMoney;
    private TextView mTvScanCodeOrderDesc;
    private LinearLayout mLlBottomBtnLayout;
    private Button mBtnSave;
    private QRCodeInfoBean mQRCodeInfoBean;
    private ScanCodeStoreReceiveHelper mStoreReceiveHelper;
    private MBaseBottomDialog mSaveQRCodeDialog;
    /**
     * The snapshot from the latest save tap, later handed to the helper by the dialog item.
     */
    private Bitmap mQRCodeBitmap;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.scan_code_simple_qr_code_fragment_layout);
        Bundle bundle = getArguments();
        // The arguments exist only when the fragment was built through instanceFragment.
        mQRCodeInfoBean = (QRCodeInfoBean) bundle.getSerializable("key_qr_code_info");
        // The helper gets this fragment as its ScanCodeStoreReceiveImpl, so its save result comes
        // back to saveQRCodeToNative below.
        mStoreReceiveHelper = new ScanCodeStoreReceiveHelper(getActivity(), this);
        initView();
    }

    private void initView() {
        mLlQrcodeContainer = (LinearLayout) findViewById(R.id.ll_qrcode_container);
        mIvScanCodeStoreReceiveQrCode = (ImageView) findViewById(R.id.iv_scan_code_store_receive_qr_code);
        mTvScanCodeOrderMoney = (TextView) findViewById(R.id.tv_scan_code_order_money);
        mTvScanCodeOrderDesc = (TextView) findViewById(R.id.tv_scan_code_order_desc);
        mLlBottomBtnLayout = (LinearLayout) findViewById(R.id.ll_bottom_btn_layout);
        mBtnSave = (Button) findViewById(R.id.btn_save);

        // An empty amount or description hides its view and clears its text. A present amount is
        // shown with a "￥ " prefix, as received and unformatted.
        mTvScanCodeOrderMoney.setVisibility(StringUtil.isEmpty(mQRCodeInfoBean.orderMoney) ? View.GONE : View.VISIBLE);
        mTvScanCodeOrderDesc.setVisibility(StringUtil.isEmpty(mQRCodeInfoBean.description) ? View.GONE : View.VISIBLE);
        mTvScanCodeOrderMoney.setText(StringUtil.isEmpty(mQRCodeInfoBean.orderMoney) ? "" : "￥ " + mQRCodeInfoBean.orderMoney);
        mTvScanCodeOrderDesc.setText(StringUtil.isEmpty(mQRCodeInfoBean.description) ? "" : mQRCodeInfoBean.description);

        // The QR content comes from the same builder and store id as the receive header, so the
        // same inputs give the same code.
        String url = CreateQrCodeUtils.obtainQRCodeUrl(mQRCodeInfoBean.payUrl, mQRCodeInfoBean.orderMoney, mQRCodeInfoBean.description, mQRCodeInfoBean.noDiscount, Home.storid);
        //异步创建二维码图片
        new EncoderTask(mIvScanCodeStoreReceiveQrCode, ErrorCorrectionLevel.H).execute(url);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //截取二维码区域生成图片
        mLlQrcodeContainer.buildDrawingCache();
        mLlQrcodeContainer.setDrawingCacheEnabled(true);
        // Each tap takes a new capture of the container, replacing the previous bitmap.
        mQRCodeBitmap = Bitmap.createBitmap(mLlQrcodeContainer.getDrawingCache());
        mLlQrcodeContainer.setDrawingCacheEnabled(false);
        mLlQrcodeContainer.destroyDrawingCache();
        //弹出保存到本地的选项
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
     * Position and id are ignored because the dialog holds only one item.
     */
    @Override
    public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
        //保存二维码到本地
        mStoreReceiveHelper.saveQRCodeToNative(mQRCodeBitmap);
    }

    /**
     * The file is read only when isSuccess is true; failure shows a fixed retry message.
     */
    @Override
    public void saveQRCodeToNative(boolean isSuccess, File file) {
        String msg = isSuccess ? String.format("当前图片已保存到：%s", file.getAbsolutePath()) : "保存失败，请稍后尝试";
        showToast(msg);
    }
}
