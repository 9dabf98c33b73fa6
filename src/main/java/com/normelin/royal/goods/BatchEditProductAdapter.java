/*
 * Each row shows the picture, name, price, the can-copy or can-move badge and the done label. The
 * fields come from BodyBean by batchType: 0 uses the copy fields, and any other value uses the
 * move fields. Selection lives in each item's showEdit flag rather than in the row view, so it
 * survives recycling and the host can read it from the data. The host's selectNum runs after every
 * row tap and after every notifyDataSetChanged.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;

import java.util.List;

/**
 * 批量复制 / 搬店时勾选商品：点一行切换该商品的 showEdit（是否选中），并通知宿主重新统计。
 * batchType 0 复制（已复制的商品注明），1 搬店（已搬过的商品注明）。
 */
public class BatchEditProductAdapter extends QuickAdapter<BranchGoodsListResponse.BodyBean> {

    private int batchType;
    private IselectCallBack iselectCallBack;

    public BatchEditProductAdapter(Context context, int layoutResId, List<BranchGoodsListResponse.BodyBean> data,
                                   int batchType, IselectCallBack iselectCallBack) {
        super(context, layoutResId, data);
        this.batchType = batchType;
        this.iselectCallBack = iselectCallBack;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final BranchGoodsListResponse.BodyBean item, int position) {
        helper.setImageUrl(R.id.ivRound, item.mainPic, R.drawable.no_image);
        helper.setText(R.id.tvName, item.goodsName);
        helper.setText(R.id.tvPrice, "¥ " + item.price);
        helper.setVisible(R.id.tvCanCopy, batchType == 0 ? item.canCopy : item.canMove);
        helper.setText(R.id.tvCanCopy, batchType == 0 ? "可复制" : "可搬店");

        boolean done = batchType == 0 ? item.hasCopy : item.hasMove;
        helper.setVisible(R.id.tvRecord, done);
        helper.setText(R.id.tvRecord, batchType == 0 ? "已复制" : "已搬店");

        // The check mark is drawn as the name's left compound drawable, so no separate image view
        // is needed.
        final TextView tvName = (TextView) helper.getView(R.id.tvName);
        showSelect(tvName, item.showEdit);
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the data flag and then redraws only this row, so the whole list does not
                // refresh on a tap.
                item.showEdit = !item.showEdit;
                showSelect(tvName, item.showEdit);
                if (iselectCallBack != null) {
                    iselectCallBack.selectNum();
                }
            }
        });
    }

    private void showSelect(TextView tvName, boolean isSelect) {
        tvName.setCompoundDrawablesWithIntrinsicBounds(
                isSelect ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked, 0, 0, 0);
    }

    @Override
    public void notifyDataSetChanged() {
        // Recounts after every full refresh, so the host's number follows flag changes made
        // outside row taps.
        super.notifyDataSetChanged();
        if (iselectCallBack != null) {
            iselectCallBack.selectNum();
        }
    }
}
