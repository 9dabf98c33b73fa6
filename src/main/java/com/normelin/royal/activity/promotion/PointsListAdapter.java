/*
 * Binds each points record to a row of layout_point_list, showing the phone number, the creation
 * time as a date, and the remaining points computed from two string fields. Each row's modify and
 * delete buttons pass the row's current adapter position to the listeners given to the
 * constructor, and those listeners decide what to do with it.
 */
package com.normelin.royal.activity.promotion;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.PointsListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PointsListAdapter extends BaseQuickAdapter<PointsListBean.BodyBean, BaseViewHolder> {


    private OnModifyClickListener onModifyClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    /**
     * Either listener may be null; the click handlers check for that before calling.
     */
    public PointsListAdapter(List<PointsListBean.BodyBean> data, OnDeleteClickListener deleteClickListener, OnModifyClickListener modifyClickListener) {
        super(R.layout.layout_point_list, data);
        onDeleteClickListener = deleteClickListener;
        onModifyClickListener = modifyClickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, PointsListBean.BodyBean item) {
        // An empty phone or time clears whatever text the recycled row view already shows.
        if (!TextUtils.isEmpty(item.getPhone())) {
            helper.setText(R.id.tv_phoneName, item.getPhone());
        } else {
            helper.setText(R.id.tv_phoneName, "");
        }
        // 设置日期
        if (!TextUtils.isEmpty(item.getCreateTime())) {
            try {
                // createTime is read as milliseconds since the epoch, the unit java.util.Date
                // expects, and formatted with the device's default locale and time zone.
                long timestamp = Long.parseLong(item.getCreateTime());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = new Date(timestamp);
                helper.setText(R.id.tv_time, dateFormat.format(date));
            } catch (NumberFormatException e) {
                // Any text that Long.parseLong rejects is shown exactly as received.
                helper.setText(R.id.tv_time, item.getCreateTime());
            }
        } else {
            helper.setText(R.id.tv_time, "");
        }

        // 设置剩余积分
        if (item.getTopPoints() != null && item.getExpendPoints() != null) {
            // For example, "100" and "30.5" show "69.50". A value that fails to parse leaves the
            // amount empty.
            try {
                // trim() lets values with surrounding spaces still parse. A null in either field
                // skips this block, and the amount is left empty.
                double expendPoints = Double.parseDouble(item.getExpendPoints().trim());
                double topPoints = Double.parseDouble(item.getTopPoints().trim());
                double remainingPoints = topPoints - expendPoints;
                helper.setText(R.id.tv_edu, String.format(Locale.getDefault(), "%.2f", remainingPoints));
            } catch (NumberFormatException e) {
                helper.setText(R.id.tv_edu, "");
            }
        } else {
            helper.setText(R.id.tv_edu, "");
        }
        helper.getView(R.id.tv_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onModifyClickListener != null) {
                    // The position is read when the button is tapped, not at bind time, so it
                    // stays correct after rows above this one were removed. While the row itself
                    // is being removed it can be RecyclerView.NO_POSITION (-1).
                    onModifyClickListener.onModifyClick(helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDeleteClick(helper.getAdapterPosition());
                }
            }
        });
    }

    /**
     * The hosting screen implements this; position indexes the adapter's data list.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public interface OnModifyClickListener {
        void onModifyClick(int position);
    }
}
