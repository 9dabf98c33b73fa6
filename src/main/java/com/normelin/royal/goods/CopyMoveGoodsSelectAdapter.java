/*
 * Binds one goods row of the copy/move selection list and keeps the owner's selection summary in
 * step. Each row's tick is the bean's isSelect flag: tapping the row flips it, redraws the tick
 * and calls IselectCallBack.selectNum. notifyDataSetChanged calls the same callback, so bulk
 * changes such as select-all or a reload are counted too.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.secure.pay.R;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.core.utils.StringUtil;

import java.util.List;

public class CopyMoveGoodsSelectAdapter extends QuickAdapter<BranchGoodsListResponse.BodyBean> {
    IselectCallBack iselectCallBack;

    public CopyMoveGoodsSelectAdapter(Context context, int layoutResId, List<BranchGoodsListResponse.BodyBean> data, IselectCallBack iselectCallBack) {
        super(context, layoutResId, data);
        this.iselectCallBack = iselectCallBack;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final BranchGoodsListResponse.BodyBean item, int position) {
        // Bound on every convert so a recycled view shows this item's tick, not the one from the
        // row it showed before.
        helper.setImageResource(R.id.iv_select, item.isSelect ? com.normelin.royal_home.R.drawable.icon_clean_checked : com.normelin.royal_home.R.drawable.icon_clean_unchecked);
        // The listener is rebound on each call and captures the current item and helper, so a
        // recycled row toggles the right bean.
        helper.getView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Redraws only this row's image instead of notifying the whole list, then lets the
                // owner recount.
                item.isSelect = !item.isSelect;

                helper.setImageResource(R.id.iv_select, item.isSelect ? com.normelin.royal_home.R.drawable.icon_clean_checked : com.normelin.royal_home.R.drawable.icon_clean_unchecked);

                if (iselectCallBack != null) {
                    iselectCallBack.selectNum();
                }
            }
        });
        helper.setImageUrl(com.normelin.royal_home.R.id.iv_storeImg, item.mainPic, com.normelin.royal_home.R.drawable.no_image);
        helper.setText(com.normelin.royal_home.R.id.tvPrice, "¥ " + item.price);
        helper.setVisible(com.normelin.royal_home.R.id.tvCanMove, item.canMove);
        helper.setVisible(com.normelin.royal_home.R.id.tvCanCopy, item.canCopy);
        helper.setText(com.normelin.royal_home.R.id.tv_name, item.goodsName);

        String hasCopyAndMoveTip = null;
        TextView tvMoveCopyTip = (TextView) helper.getView(com.normelin.royal_home.R.id.tvMoveCopyTip);

        // Copied and moved together get the combined message, otherwise the single matching one;
        // with neither flag the tip stays null and the view is hidden.
        if (item.hasCopy && item.hasMove) {
            hasCopyAndMoveTip = RoyalApplication.getInstance().getResources().getString(com.normelin.royal_home.R.string.youhasMoveAndCopyGood);
        } else if (item.hasCopy) {
            hasCopyAndMoveTip = RoyalApplication.getInstance().getResources().getString(com.normelin.royal_home.R.string.youhasCopyGood);
        } else if (item.hasMove) {
            hasCopyAndMoveTip = RoyalApplication.getInstance().getResources().getString(com.normelin.royal_home.R.string.youhasMoveGood);
        }

        if (StringUtil.isEmpty(hasCopyAndMoveTip)) {
            tvMoveCopyTip.setVisibility(View.GONE);
        } else {
            tvMoveCopyTip.setVisibility(View.VISIBLE);
        }

        tvMoveCopyTip.setText(hasCopyAndMoveTip);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (iselectCallBack != null) {
            iselectCallBack.selectNum();
        }
    }
}
