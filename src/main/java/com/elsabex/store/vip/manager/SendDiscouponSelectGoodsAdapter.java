/*
 * Lists goods a coupon can be limited to, with each row checked when its gid is in the static list
 * SendDiscouponSelectGoodsActivity.mSelectedGoodIds. A tap only reports the gid through the
 * callback. The adapter then redraws every row, so each one re-reads that list and shows whatever
 * the screen decided.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.List;

/**
 * Goods to pick for a coupon: a row shows checked when its gid is in
 * SendDiscouponSelectGoodsActivity.mSelectedGoodIds; tapping it reports the gid, and the screen
 * decides whether that checks or unchecks it.
 */
public class SendDiscouponSelectGoodsAdapter extends CommonAdapter<GoodsListBean> {

    public interface CheckChangeinterface {
        void onCheckChanged(String gid);
    }

    /**
     * May be null, in which case a tap only redraws the rows.
     */
    private final CheckChangeinterface checkChangeinterface;

    public SendDiscouponSelectGoodsAdapter(Context context, int layoutId, List<GoodsListBean> datas,
                                           CheckChangeinterface checkChangeinterface) {
        super(context, layoutId, datas);
        this.checkChangeinterface = checkChangeinterface;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final GoodsListBean item, int position) {
        List<String> selected = SendDiscouponSelectGoodsActivity.mSelectedGoodIds;
        // A null selection list counts as nothing picked.
        boolean checked = selected != null && selected.contains(item.getGid());
        SelectGoodsRowBinder.bind(viewHolder, item, checked);
        // The listener is set again on every bind because views are recycled and item must be the
        // row's current goods.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkChangeinterface != null) {
                    checkChangeinterface.onCheckChanged(item.getGid());
                }
                // Runs after the callback, so the checkmarks show the selection the screen has
                // just updated.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills one goods row of send_coupon_good_item.
     */
    public static class SelectGoodsRowBinder {

        /**
         * Static, so it can be called without an adapter instance. A null name shows as empty
         * text, and null inventory shows as 0.
         */
        public static void bind(ViewHolder viewHolder, GoodsListBean item, boolean checked) {
            viewHolder.setImageResource(R.id.iv_send_coupon_good_check,
                    checked ? R.drawable.checkbox_red_oval_sel : R.drawable.checkbox_oval_nor);
            viewHolder.setText(R.id.tv_send_coupon_good_name, item.getGoodsname() == null ? "" : item.getGoodsname());
            viewHolder.setText(R.id.tv_send_coupon_good_price, "¥" + price(item));
            viewHolder.setText(R.id.tv_send_coupon_good_inventory, "库存：" + (item.getInventory() == null ? "0" : item.getInventory()));
            ImageView image = viewHolder.getView(R.id.iv_send_coupon_good_img);
            ImageLoader.getInstance().displayImage(item.getGoods_thumb(), image, ImageLoaderConfig.initDisplayOptions());
        }

        /**
         * The price range when the goods has several prices, else the single price.
         */
        private static String price(GoodsListBean item) {
            String min = item.getMin_price();
            String max = item.getMax_price();
            // With min "10" and max "20" the result is "10-20". If both are "10", the next check
            // returns "10". If min is empty, gdiscount is used instead, or empty text when that is
            // null.
            if (min != null && max != null && min.length() > 0 && !min.equals(max)) {
                return min + "-" + max;
            }
            if (min != null && min.length() > 0) {
                return min;
            }
            return item.getGdiscount() == null ? "" : item.getGdiscount();
        }
    }
}
