/*
 * Builds a single-choice dialog of certificate types, with one inflated row per TakeawayCertType
 * added to the content container. Every row listener shares two fields, the chosen type and its
 * icon, so a new tap clears the old icon and marks the new one. Confirming passes the chosen type
 * to the callback and closes, or shows a toast while nothing is chosen; cancelling just closes.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.utils.ToastUtil;
import com.alrevex.api.R;
import com.alrevex.bean.takeaway.beans.TakeawayCertType;

import java.util.List;

/**
 * 开通外卖-选择证件资质 dialog
 */
public class OpenTakeawaySelectCertificateDialog extends Dialog implements View.OnClickListener{

    private Callback mCallback;
    /**
     * Null until the user taps a row; confirming is refused while it stays null and a callback is
     * set.
     */
    private TakeawayCertType mCurrentType;
    private ImageView mCurrentImageView;

    /**
     * 开通外卖-选择证件资质 dialog
     */
    public OpenTakeawaySelectCertificateDialog(Context context, List<TakeawayCertType> mList, Callback callback) {
        super(context, R.style.custom_dialog);
        mCallback=callback;
        final View view = View.inflate(context, com.normelin.royal_home.R.layout.dialog_takeaway_open_select_certificate, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(com.normelin.royal_home.R.id.tv_sure).setOnClickListener(this);
        LinearLayout llContent=(LinearLayout)view.findViewById(com.normelin.royal_home.R.id.ll_content);
        // A null list leaves the container empty, so confirming can then only show the toast, or
        // close when there is no callback.
        if(mList!=null){
            for (int i = 0; i < mList.size(); i++) {
                final TakeawayCertType certType=mList.get(i);
                View itemView=View.inflate(context,com.normelin.royal_home.R.layout.item_dialog_takeaway_select_certificate,null);
                final ImageView iv=(ImageView)itemView.findViewById(com.normelin.royal_home.R.id.iv);
                TextView tv=(TextView)itemView.findViewById(com.normelin.royal_home.R.id.tv);
                tv.setText(certType.certTypeName);
                itemView.findViewById(com.normelin.royal_home.R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only one icon appears selected at a time: the previous row's icon goes
                        // back to the unselected drawable before the tapped row's icon is marked.
                        if(mCurrentImageView!=null){
                            mCurrentImageView.setImageResource(R.drawable.checkbox_oval_disable);
                        }
                        mCurrentImageView=iv;
                        iv.setImageResource(R.drawable.checkbox_red_oval_sel);
                        mCurrentType=certType;
                    }
                });
                llContent.addView(itemView);
            }
        }
        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == com.normelin.royal_home.R.id.tv_sure) {
            // With no callback, confirming just closes, even when nothing is selected.
            if(mCallback!=null) {
                if (mCurrentType != null) {
                    mCallback.onItemClick(mCurrentType);
                    dismiss();
                } else {
                    ToastUtil.show("请选择证件资质类型");
                }
            }else{
                dismiss();
            }
        }
    }

    public interface Callback{
        void onItemClick(TakeawayCertType s);
    }
}
