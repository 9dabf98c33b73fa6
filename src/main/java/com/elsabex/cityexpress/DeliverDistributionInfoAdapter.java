/*
 * Binds each goods entry of a delivery into its row; null fields become blank text, or "x0" for
 * the count, so recycled rows never keep old values.
 */
package com.elsabex.cityexpress;

import android.content.Context;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.DeliverDistributionInfoResponse;

import java.util.List;

/**
 * The goods a courier delivers, in the delivery's info page: picture, name, spec, price and count.
 */
public class DeliverDistributionInfoAdapter extends QuickAdapter<DeliverDistributionInfoResponse.DistributionGoods> {

    public DeliverDistributionInfoAdapter(Context context, int layoutResId, List<DeliverDistributionInfoResponse.DistributionGoods> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, DeliverDistributionInfoResponse.DistributionGoods item, int position) {
        helper.setText(R.id.tv_express_goods_name, item.gname == null ? "" : item.gname);
        helper.setText(R.id.tv_express_goods_spec, item.specString == null ? "" : item.specString);
        // The ¥ sign is added only when a price exists: "12.50" shows as "¥12.50", null as an
        // empty string.
        helper.setText(R.id.tv_express_goods_price, item.price == null ? "" : "¥" + item.price);
        helper.setText(R.id.tv_express_goods_num, "x" + (item.nums == null ? "0" : item.nums));
        helper.setImageUrlOptions(R.id.iv_express_goods_img, item.goodsThumb, ImageLoaderConfig.initDisplayOptions());
    }
}
