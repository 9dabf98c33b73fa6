/*
 * Binds table QR-code records into a list. Each row shows the table number, an optional remark, a
 * creation time and a QR image made on the fly from a URL. The URL joins a store base URL with the
 * current user's id and the record's code, shop and table ids. The base comes from system
 * settings, defaulting to QRCodeUrlConfigManager.STORE_URL. An EncoderTask encodes the URL at
 * error-correction level H into the row's image view. Taps on the code area and on delete report
 * the holder's adapter position to the two listeners passed to the constructor.
 */
package com.normelin.royal.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.EncoderTask;
import com.alrevex.bean.takeaway.beans.CodeListBean;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CodeListAdapter extends BaseQuickAdapter<CodeListBean.BodyBean, BaseViewHolder> {
    /**
     * Either listener may be null. Each is checked at click time, so a null listener ignores that
     * tap.
     */
    private final OnCheckClickListener onCheckClickListener;
    private final OnDeleteClickListener onDeleteClickListener;

    public CodeListAdapter(List<CodeListBean.BodyBean>  data, OnCheckClickListener onCheckClickListener ,OnDeleteClickListener onDeleteClickListener) {
        super(R.layout.code_list_item, data);
        this.onCheckClickListener = onCheckClickListener;
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CodeListBean.BodyBean bodyBean) {
        RelativeLayout ll_code = baseViewHolder.getView(R.id.ll_code);
        ImageView iv_codeImg = baseViewHolder.getView(R.id.iv_codeImg);
        TextView tv_code_number = baseViewHolder.getView(R.id.tv_code_number);
        TextView tv_code_remarks = baseViewHolder.getView(R.id.tv_code_remarks);
        TextView tv_code_time = baseViewHolder.getView(R.id.tv_code_time);
        TextView tv_delete = baseViewHolder.getView(R.id.tv_delete);

        tv_code_number.setText("桌位："+bodyBean.getTableNumber());
        // The remark text comes from getQrCodeImage. A null value hides the remark view, while an
        // empty string shows only the "备注:" label.
        if (bodyBean.getQrCodeImage() == null){
            tv_code_remarks.setVisibility(View.GONE);
        }else {
            tv_code_remarks.setVisibility(View.VISIBLE);
            tv_code_remarks.setText("备注:"+bodyBean.getQrCodeImage());
        }
        // createdAt is parsed as epoch milliseconds. A null or non-numeric value throws
        // NumberFormatException, which is not caught in this method.
        tv_code_time.setText("时间："+convertTimestampToDateTime(Long.parseLong(bodyBean.getCreatedAt())));

        String storeUrl = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
        // The base is joined straight to the user id. With base B, user 42, code 7, shop 3 and
        // table 5, the result is B42&qrCodeId=7&shopId=3&tableNumber=5.
        String url = storeUrl + RoyalApplication.getInstance().getUserInfoBean().getUserid() + "&qrCodeId=" + bodyBean.getQrCodeId() + "&shopId=" + bodyBean.getShopId() + "&tableNumber=" + bodyBean.getTableNumber();
        // A new task starts on every bind, so a recycled row is encoded again for the record it
        // now shows.
        EncoderTask task = new EncoderTask(iv_codeImg, ErrorCorrectionLevel.H);
        task.execute(url);
        ll_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckClickListener!= null) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it reflects moves or removals since then. It can be RecyclerView.NO_POSITION
                    // (-1) while a layout update is pending.
                    onCheckClickListener.onCheckClick(baseViewHolder.getAdapterPosition());
                }
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDeleteClickListener!= null) {
                    onDeleteClickListener.onDeleteClick(baseViewHolder.getAdapterPosition());
                }
            }
        });
    }
    /**
     * Formats in the device's default locale and time zone, so 0 shows the epoch start in local
     * time.
     */
    private String convertTimestampToDateTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(timestamp);
        return sdf.format(date);
    }


    public interface OnCheckClickListener {
        void onCheckClick(int position);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
}
