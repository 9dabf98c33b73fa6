/*
 * Binds each GoodsListBean to a goods-list row and routes the row's buttons to
 * GoodsManagementCallback by item position. The type field picks the shelf action and its icon.
 * Enterprise users, as reported by BaseActivity.isEnterPriseUser, get a reduced row: the add and
 * copy buttons are hidden, sales and inventory are invisible, review badges follow is_delete, and
 * the price comes from gdiscount instead of min_price. Tapping the details area opens
 * GeneralStoreDetailsActivity. Layout ids come from two different R classes, so each id must exist
 * in the one named.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.alrevex.api.R;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.List;

/**
 * 商品发布---商品列表适配器
 */
public class GoodsSaleStorehouseAdapter extends QuickAdapter<GoodsListBean> {
    private GoodsManagementCallback callback;
    /**
     * With 1 the row offers shelving ("上架"); the click handler sends unShelveGood only for 0 and
     * shelveGood for any other value.
     */
    private int type;

    public GoodsSaleStorehouseAdapter(Context context, int layoutResId, List<GoodsListBean> data, int type, GoodsManagementCallback callback) {
        super(context, layoutResId, data);
        this.type = type;
        this.callback = callback;
    }


    @Override
    protected void convert(BaseAdapterHelper helper, final GoodsListBean item, final int position) {
        if (BaseActivity.isEnterPriseUser(context)) {
            helper.getView(R.id.tv_add).setVisibility(View.GONE);
            helper.getView(R.id.tv_copy).setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the space of the sales and inventory fields in the
            // row layout.
            helper.getView(com.normelin.royal_home.R.id.tv_sales).setVisibility(View.INVISIBLE);
            helper.getView(com.normelin.royal_home.R.id.tv_inventory).setVisibility(View.INVISIBLE);
            // is_delete 0 shows no badge, 2 shows the pending-review badge and 3 shows the
            // audit-failure badge.
            if (item.getIs_delete() == 0) {
                helper.getView(com.normelin.royal_home.R.id.iv_pending_review).setVisibility(View.GONE);
                helper.getView(com.normelin.royal_home.R.id.iv_audit_failure).setVisibility(View.GONE);
            } else if (item.getIs_delete() == 2) {
                helper.getView(com.normelin.royal_home.R.id.iv_pending_review).setVisibility(View.VISIBLE);
                helper.getView(com.normelin.royal_home.R.id.iv_audit_failure).setVisibility(View.GONE);
            } else if (item.getIs_delete() == 3) {
                helper.getView(com.normelin.royal_home.R.id.iv_audit_failure).setVisibility(View.VISIBLE);
                helper.getView(com.normelin.royal_home.R.id.iv_pending_review).setVisibility(View.GONE);
            }
        }
        helper.setText(com.normelin.royal_home.R.id.tv_name, item.getGoodsname());
        // Enterprise rows show the gdiscount price; the others show min_price plus sales and
        // inventory text.
        if (BaseActivity.isEnterPriseUser(context)) {
            helper.setText(com.normelin.royal_home.R.id.tv_price, "¥" + item.getGdiscount());
        } else {
            helper.setText(com.normelin.royal_home.R.id.tv_price, "¥" + item.getMin_price());
            helper.setText(com.normelin.royal_home.R.id.tv_sales, "已售 " + item.getSales());
            helper.setText(com.normelin.royal_home.R.id.tv_inventory, "库存 " + item.getInventory());
        }
        // The tv_state label appears only when is_show is "2".
        if ("2".equals(item.getIs_show())) {
            helper.setVisible(com.normelin.royal_home.R.id.tv_state, true);
        } else {
            helper.setVisible(com.normelin.royal_home.R.id.tv_state, false);
        }
        helper.setImageUrlOptions(com.normelin.royal_home.R.id.iv_goodimg, item.getGoods_thumb(), ImageLoaderConfig.initDisplayOptions(2));
        final TextView tv = helper.getView(com.normelin.royal_home.R.id.tv_shelve);
        if (type == 1) {
            Drawable left = context.getResources().getDrawable(com.normelin.royal_home.R.drawable.good_shelve);
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // top icon would have zero size and not appear.
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            tv.setCompoundDrawables(null, left, null, null);
            tv.setText("上架");

            // Rows offering shelving hide the recommend button.
            helper.setVisible(R.id.tv_add, false);
        } else {
            Drawable left = context.getResources().getDrawable(com.normelin.royal_home.R.drawable.good_unshelve);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            tv.setCompoundDrawables(null, left, null, null);
            tv.setText("下架");

            // For non-enterprise rows the recommend button toggles its text by is_recommend: "1"
            // shows cancel-recommend, and any other value shows add-recommend.
            if (!BaseActivity.isEnterPriseUser(context)) {
                helper.setVisible(R.id.tv_add, true);
                if ("1".equals(item.getIs_recommend())) {
                    helper.setText(R.id.tv_add, "取消推荐");
                } else {
                    helper.setText(R.id.tv_add, "加入推荐");
                }
            }
        }
        // Each bind attaches new listeners that capture this row's position, so callbacks receive
        // the adapter index rather than the bean.
        helper.setOnClickListener(com.normelin.royal_home.R.id.tv_shelve, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 0) {
                    if (callback != null) {
                        callback.unShelveGood(position);
                    }
                } else {
                    if (callback != null) {
                        callback.shelveGood(position);
                    }
                }
            }
        });
        helper.setOnClickListener(com.normelin.royal_home.R.id.tv_edit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.editGood(position);
                }
            }
        });
        helper.setOnClickListener(R.id.tv_copy, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.copyGood(position);
                }
            }
        });
        helper.setOnClickListener(R.id.tv_add, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.addRecommendedGood(position);
                }
            }
        });
        helper.setOnClickListener(com.normelin.royal_home.R.id.tv_delete, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.deleteGood(position);
                }
            }
        });
        helper.setOnClickListener(com.normelin.royal_home.R.id.ll_details, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The details page receives the goods id under "goodsid" and the thumbnail URL
                // under "thumb".
                Intent intent = new Intent(context, GeneralStoreDetailsActivity.class);
                intent.putExtra("goodsid", item.getGid());
                intent.putExtra("thumb", item.getGoods_thumb());
                context.startActivity(intent);
            }
        });
    }
}
