/*
 * Shows pickup time slots as rows of a BaseQuickAdapter built on the item_take_self_time layout.
 * convert writes the item name into the row and attaches an edit listener that opens
 * TakeSelfTimeItemSettingActivity and a delete listener that opens a confirm dialog. The dialog is
 * built on the first delete tap, cached in mDialog and shown again on later taps without being
 * rebuilt. Both dialog buttons dismiss it and show a toast.
 */
package com.normelin.ui.adapters.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.takeselfmanage.TakeSelfTimeItemSettingActivity;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.takeaway.TakeSelfTimeItemBean;

import java.util.List;

/**
 * Description: 到店自取时间段设置adapter
 */

public class TakeSelfTimeSettingAdapter extends BaseQuickAdapter<TakeSelfTimeItemBean, BaseViewHolder> {
    /**
     * Null until the first delete tap, then reused by every later showDeleteDialog call.
     */
    private Dialog mDialog;

    public TakeSelfTimeSettingAdapter(List<TakeSelfTimeItemBean> data) {
        super(R.layout.item_take_self_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TakeSelfTimeItemBean item) {
        // Both text views receive item.getName().
        helper.setText(R.id.tv_take_self_time, item.getName());
        helper.setText(R.id.tv_take_self_work_day, item.getName());
        // 编辑
        helper.setOnClickListener(R.id.tv_take_self_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("编辑");
                // The activity starts with no extras, so it receives nothing about the tapped
                // item.
                mContext.startActivity(new Intent(mContext, TakeSelfTimeItemSettingActivity.class));
            }
        });
        // 删除
        helper.setOnClickListener(R.id.tv_take_self_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("删除");
                // Uses the tapped view's context to build the dialog the first time.
                showDeleteDialog(v.getContext(), item);
            }
        });
    }

    private void showDeleteDialog(Context context, final TakeSelfTimeItemBean item) {
        // The body view and the dialog are created only once. Later calls skip this block and
        // reuse the existing dialog, including its first context.
        if (mDialog == null) {
            TextView tvCotent = new TextView(context);
            tvCotent.setText("确定删除？");
            int padding = UIUtil.getResources().getDimensionPixelOffset(com.alrevex.api.R.dimen.dp_10);
            // Uses dp_10 as horizontal padding and twice that value as vertical padding around the
            // centred text.
            tvCotent.setPadding(padding, padding * 2, padding, padding * 2);
            // COMPLEX_UNIT_PX is used because getDimension already returns pixels, so the size is
            // not scaled a second time.
            tvCotent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.getResources().getDimension(R.dimen.sp_15));
            tvCotent.setTextColor(UIUtil.getResources().getColor(R.color.textcolor));
            tvCotent.setGravity(Gravity.CENTER);
            mDialog = DialogUtil.createOkCancleNoTitleDialog(tvCotent, context, "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing rather than discarding keeps mDialog available for the next show
                    // call.
                    mDialog.dismiss();
                    ToastUtil.show("确定");
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    ToastUtil.show("取消");
                }
            });
        }
        mDialog.show();
    }
}
