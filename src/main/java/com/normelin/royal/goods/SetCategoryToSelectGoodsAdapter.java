/*
 * Binds one goods row in a goods-selection list: name, price, sales and stock, status badges, a
 * checkbox, a thumbnail and action buttons. What appears depends on BaseActivity.isEnterPriseUser:
 * enterprise users see the discount price with the add and copy buttons hidden, and other users
 * see minPrice, the counts and a recommend toggle. Checkbox taps flip the item's isSelect between
 * 0 and 1 and post the goods id on an EventBus tag. Each action button hands the row position to
 * GoodsManagementCallback.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.alrevex.api.R;
import com.alrevex.bean.goods.SelectCategoryGoodsResponse;

import java.util.List;

import org.simple.eventbus.EventBus;

public class SetCategoryToSelectGoodsAdapter extends QuickAdapter<SelectCategoryGoodsResponse.BodyBean> {

    private List<SelectCategoryGoodsResponse.BodyBean> data;
    GoodsManagementCallback callback;

    public SetCategoryToSelectGoodsAdapter(Context context, int layoutResId, List<SelectCategoryGoodsResponse.BodyBean> data, GoodsManagementCallback callback) {
        super(context, layoutResId, data);

        this.data = data;
        this.callback = callback;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final SelectCategoryGoodsResponse.BodyBean item, final int position) {
        // Add and copy are removed from the layout (GONE), while sales and inventory only become
        // invisible and keep their space.
        if (BaseActivity.isEnterPriseUser(context)) {
            // tv_add and tv_copy come from com.alrevex.api.R; the other ids come from
            // com.normelin.royal_home.R.
            helper.getView(R.id.tv_add).setVisibility(View.GONE);
            helper.getView(R.id.tv_copy).setVisibility(View.GONE);
            helper.getView(com.normelin.royal_home.R.id.tv_sales).setVisibility(View.INVISIBLE);
            helper.getView(com.normelin.royal_home.R.id.tv_inventory).setVisibility(View.INVISIBLE);
        }
        helper.setText(com.normelin.royal_home.R.id.tv_name, item.goodsname);

        if (BaseActivity.isEnterPriseUser(context)) {
            // Enterprise rows show the discount price, for example "¥" + gdiscount; other rows
            // show minPrice plus the sales and stock counts.
            helper.setText(com.normelin.royal_home.R.id.tv_price, "¥" + item.gdiscount);
        } else {
            helper.setText(com.normelin.royal_home.R.id.tv_price, "¥" + item.minPrice);
            helper.setText(com.normelin.royal_home.R.id.tv_sales, "已售 " + item.sales);
            helper.setText(com.normelin.royal_home.R.id.tv_inventory, "库存 " + item.inventory);
        }
        // The category badge shows only when isSetClass is exactly 1.
        if (item.isSetClass == 1) {
            helper.setVisible(com.normelin.royal_home.R.id.is_set_class, true);
        } else {
            helper.setVisible(com.normelin.royal_home.R.id.is_set_class, false);
        }

        helper.setVisible(com.normelin.royal_home.R.id.cb_select_goods, true);
        // Only a value of 1 checks the box; any other value leaves it unchecked.
        if (item.isSelect == 1) {
            helper.setChecked(com.normelin.royal_home.R.id.cb_select_goods, true);
        } else {
            helper.setChecked(com.normelin.royal_home.R.id.cb_select_goods, false);
        }

        helper.setOnClickListener(com.normelin.royal_home.R.id.cb_select_goods, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods id is posted on "refresh_select_category_goods_tag" on every tap,
                // whether the box is being checked or cleared.
                EventBus.getDefault().post(item.gid, "refresh_select_category_goods_tag");
                // A value of 0 becomes 1 and any other value becomes 0, so the item and the
                // checkbox always end up in agreement.
                if (item.isSelect == 0) {
                    item.isSelect = 1;
                    helper.setChecked(com.normelin.royal_home.R.id.cb_select_goods, true);
                } else {
                    item.isSelect = 0;
                    helper.setChecked(com.normelin.royal_home.R.id.cb_select_goods, false);
                }

            }
        });

        // The state label shows only when isShow is the string "2".
        if ("2".equals(item.isShow)) {
            helper.setVisible(com.normelin.royal_home.R.id.tv_state, true);
        } else {
            helper.setVisible(com.normelin.royal_home.R.id.tv_state, false);
        }

        helper.setImageUrlOptions(com.normelin.royal_home.R.id.iv_goodimg, item.goodsThumb, ImageLoaderConfig.initDisplayOptions(2));

        // The shelve button always gets the unshelve icon above its text and the text "下架";
        // setting bounds first is what lets setCompoundDrawables draw it.
        TextView tvShelve = (TextView) helper.getView(com.normelin.royal_home.R.id.tv_shelve);
        Drawable drawable = context.getResources().getDrawable(com.normelin.royal_home.R.drawable.good_unshelve);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvShelve.setCompoundDrawables(null, drawable, null, null);
        tvShelve.setText("下架");

        if (!BaseActivity.isEnterPriseUser(context)) {
            helper.setVisible(R.id.tv_add, true);
            // A value of "1" in isRecommend offers "取消推荐"; any other value offers "加入推荐".
            if ("1".equals(item.isRecommend)) {
                helper.setText(R.id.tv_add, "取消推荐");
            } else {
                helper.setText(R.id.tv_add, "加入推荐");
            }
        }

        // Each action hands over the position captured at bind time, and does nothing when no
        // callback was given.
        helper.setOnClickListener(com.normelin.royal_home.R.id.tv_shelve, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.unShelveGood(position);
            }
        });

        helper.setOnClickListener(com.normelin.royal_home.R.id.tv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.editGood(position);
            }
        });

        helper.setOnClickListener(R.id.tv_copy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.copyGood(position);
            }
        });

        helper.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.addRecommendedGood(position);
            }
        });

        helper.setOnClickListener(com.normelin.royal_home.R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.deleteGood(position);
            }
        });
    }

}
