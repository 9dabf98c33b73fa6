/*
 * Binds each GoodsListBean to a goods-list row. The type field picks the shelf action, and
 * saleType chooses between a "more" button that opens GoodsBubbleMoreDialog and a direct copy
 * button. Review badges follow is_delete for every user. An erp_is_show of "0" on a row that
 * offers shelving swaps in a no-sales icon and blocks shelving with a toast. All other actions go
 * to GoodsManagementCallback by item position, and the details area opens
 * GeneralStoreDetailsActivity.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.List;

/**
 * 商品发布---商品列表适配器
 */
public class GoodsSaleStorehouseAdapterCopy extends QuickAdapter<GoodsListBean> {
    private GoodsManagementCallback callback;
    private int type;
    /**
     * 0 shows tvMore and hides tvCopy; any other value does the reverse.
     */
    private int saleType;

    public GoodsSaleStorehouseAdapterCopy(int saleType, Context context, int layoutResId, List<GoodsListBean> data, int type, GoodsManagementCallback callback) {
        super(context, layoutResId, data);
        this.type = type;
        this.callback = callback;
        this.saleType = saleType;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final GoodsListBean item, final int position) {
        int goodStatus = item.getIs_delete();
        // 0 means no badge, 2 pending review, 3 audit failure.
        if (goodStatus == 0) {
            helper.getView(R.id.iv_pending_review).setVisibility(View.GONE);
            helper.getView(R.id.iv_audit_failure).setVisibility(View.GONE);
        } else if (item.getIs_delete() == 2) {
            helper.getView(R.id.iv_pending_review).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_audit_failure).setVisibility(View.GONE);
        } else if (item.getIs_delete() == 3) {
            helper.getView(R.id.iv_audit_failure).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_pending_review).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_name, item.getGoodsname());
        helper.setText(R.id.tv_price, "¥" + item.getMin_price());
        helper.setText(R.id.tv_sales, "已售 " + item.getSales());
        helper.setText(R.id.tv_inventory, "库存 " + item.getInventory());
        // The tv_state label is shown only for is_show "2".
        if ("2".equals(item.getIs_show())) {
            helper.setVisible(R.id.tv_state, true);
        } else {
            helper.setVisible(R.id.tv_state, false);
        }
        helper.setImageUrlOptions(R.id.iv_goodimg, item.getGoods_thumb(), ImageLoaderConfig.initDisplayOptions(2));
        final TextView tv = helper.getView(R.id.tv_shelve);
        if (type == 1) {
            Drawable left = context.getResources().getDrawable(R.drawable.good_shelve);

            // With erp_is_show "0" the icon changes to icon_no_sales, but the label stays "上架" and
            // the tap is refused at click time.
            if (!TextUtils.isEmpty(item.getErp_is_show()) && "0".equals(item.getErp_is_show())) {
                left = context.getResources().getDrawable(R.drawable.icon_no_sales);
            }
            // Bounds are required because setCompoundDrawables uses them to size the icon.
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            tv.setCompoundDrawables(null, left, null, null);
            tv.setText("上架");
        } else {
            Drawable left = context.getResources().getDrawable(R.drawable.good_unshelve);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            tv.setCompoundDrawables(null, left, null, null);
            tv.setText("下架");
        }
        helper.setOnClickListener(R.id.ll_details, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GeneralStoreDetailsActivity.class);
                intent.putExtra("goodsid", item.getGid());
                intent.putExtra("thumb", item.getGoods_thumb());
                context.startActivity(intent);
            }
        });

        helper.setOnClickListener(R.id.tv_shelve, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only type 0 unshelves; every other type tries to shelve.
                if (type == 0) {
                    if (callback != null) {
                        callback.unShelveGood(position);
                    }
                } else {
                    // Same erp_is_show check as the icon: "0" shows a toast and skips shelveGood.
                    if (!TextUtils.isEmpty(item.getErp_is_show()) && "0".equals(item.getErp_is_show())) {
                        ToastUtil.show("由于厂家对商品进行了下架暂时无法上架");
                    } else {
                        if (callback != null) {
                            callback.shelveGood(position);
                        }
                    }
                }
            }
        });
        helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.editGood(position);
                }
            }
        });

        helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.deleteGood(position);
                }
            }
        });

        // Exactly one of tvMore and tvCopy is visible in each row.
        helper.setVisible(R.id.tvMore, saleType == 0);
        helper.setVisible(R.id.tvCopy, !(saleType == 0));

        helper.getView(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.copyGood(position);
                }
            }
        });

        helper.setOnClickListener(R.id.tvMore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is anchored to this row's layout_edit view and carries the position
                // for its callback calls.
                GoodsBubbleMoreDialog dialog = new GoodsBubbleMoreDialog(context, helper.getView(R.id.layout_edit), position);
                boolean isRecommend = "1".equals(item.getIs_recommend());
                // The first flag is true when the row is on shelf (type not 1); the second is true
                // when is_recommend is "1".
                dialog.setOnSellingAndOnRecommad(type != 1, isRecommend);
                // The dialog's actions go through the same GoodsManagementCallback as the row
                // buttons.
                dialog.setCallback(callback);
                dialog.show();
            }
        });
    }
}
