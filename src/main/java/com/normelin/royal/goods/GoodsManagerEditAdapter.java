/*
 * Rows show the thumbnail, name and a price that depends on the account. Enterprise users see
 * getGdiscount with sales and stock hidden; others see getMin_price plus sales and stock.
 * Selection is kept in each GoodsListBean's showEdit flag, so it survives view recycling and the
 * host can count it from the data. The host's selectNum runs after every row tap and after every
 * notifyDataSetChanged.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.List;

/**
 * 批量管理商品：每行一个勾选框，点一行切换该商品的 showEdit（是否选中）并通知宿主重新统计。
 * type 0 销售中，1 仓库中（仓库中的商品标出“已下架”）。
 */
public class GoodsManagerEditAdapter extends QuickAdapter<GoodsListBean> {

    private int type;
    private IselectCallBack iselectCallBack;

    public GoodsManagerEditAdapter(Context context, int layoutResId, List<GoodsListBean> data, int type,
                                   IselectCallBack iselectCallBack) {
        super(context, layoutResId, data);
        this.type = type;
        this.iselectCallBack = iselectCallBack;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final GoodsListBean item, int position) {
        helper.setImageResource(R.id.iv_select, item.showEdit ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
        helper.setImageUrlOptions(R.id.iv_goodimg, item.getGoods_thumb(), ImageLoaderConfig.initDisplayOptions(2));
        helper.setText(R.id.tv_name, item.getGoodsname());
        if (BaseActivity.isEnterPriseUser(context)) {
            helper.setText(R.id.tv_price, "¥" + item.getGdiscount());
            helper.setVisible(R.id.tv_sales, false);
            helper.setVisible(R.id.tv_inventory, false);
        } else {
            helper.setText(R.id.tv_price, "¥" + item.getMin_price());
            helper.setVisible(R.id.tv_sales, true);
            helper.setVisible(R.id.tv_inventory, true);
            helper.setText(R.id.tv_sales, "已售 " + item.getSales());
            helper.setText(R.id.tv_inventory, "库存 " + item.getInventory());
        }
        // The off-shelf label shows only for type 1; type 0 and every other value hide it.
        helper.setVisible(R.id.tv_state, type == 1);
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and redraws only this row's icon instead of refreshing the list.
                item.showEdit = !item.showEdit;
                helper.setImageResource(R.id.iv_select, item.showEdit ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
                if (iselectCallBack != null) {
                    iselectCallBack.selectNum();
                }
            }
        });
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
