/*
 * Lists goods as tappable rows. On every bind, a row's checked state is read from the static
 * selected-id list in AddActiveRedPacketShareGoodsActivity. A tap only hands the gid and thumbnail
 * to the callback, which changes that list, and then redraws all rows so the new state shows.
 * Drawing a row is left to SendDiscouponSelectGoodsAdapter's shared row binder.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.view.View;

import com.elsabex.store.vip.manager.SendDiscouponSelectGoodsAdapter;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.List;

/**
 * Goods to show with a red-packet activity (at most three): a row shows checked when its gid is in
 * AddActiveRedPacketShareGoodsActivity.mSelectedGoodIds; tapping it reports the gid and the
 * goods' picture.
 */
public class SendDiscouponRedSelectGoodsAdapter extends CommonAdapter<GoodsListBean> {

    public interface CheckChangeinterface {
        void onCheckChanged(String id, String image);
    }

    private final CheckChangeinterface checkChangeinterface;

    public SendDiscouponRedSelectGoodsAdapter(Context context, int layoutId, List<GoodsListBean> datas,
                                              CheckChangeinterface checkChangeinterface) {
        super(context, layoutId, datas);
        this.checkChangeinterface = checkChangeinterface;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final GoodsListBean item, int position) {
        // The list is read fresh on each bind rather than cached. A null list counts as nothing
        // selected, so every row binds unchecked.
        List<String> selected = AddActiveRedPacketShareGoodsActivity.mSelectedGoodIds;
        boolean checked = selected != null && selected.contains(item.getGid());
        SendDiscouponSelectGoodsAdapter.SelectGoodsRowBinder.bind(viewHolder, item, checked);
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkChangeinterface != null) {
                    checkChangeinterface.onCheckChanged(item.getGid(), item.getGoods_thumb());
                }
                // The redraw runs after the callback, so whatever the callback changed in the
                // selected list shows on the next bind; if the callback changed nothing, the rows
                // look the same.
                notifyDataSetChanged();
            }
        });
    }
}
