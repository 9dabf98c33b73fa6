/*
 * Binds order goods rows through QuickAdapter, filling name, discount badge, spec, quantity, a
 * struck-through original total and the payable total. The layout id comes from the caller, so
 * each view is looked up and null-checked, and a layout without some view still binds the rest.
 * Both price lines are unit price times nums, and gdiscount takes priority over price whenever it
 * is above zero.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.core.utils.StringUtil;

import java.util.List;

/**
 * Description: 外卖、点外卖商品列表adapter
 */

public class TakeawayGoodsListadapter extends QuickAdapter<TakeawyGoodsBean> {

    /**
     * layoutResId is passed to QuickAdapter, which is why convert checks each view for null.
     */
    public TakeawayGoodsListadapter(Context context, int layoutResId, List<TakeawyGoodsBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TakeawyGoodsBean item, int position) {
        TextView tvGoodsName = (TextView) helper.getView(R.id.tvGoodsName);
        TextView tvGoodsNum = (TextView) helper.getView(R.id.tvGoodsNum);
        ImageView ivPreferPic = (ImageView) helper.getView(R.id.icon_prefer_pic);
        TextView tvGoodsOriginPrice = (TextView) helper.getView(R.id.tvGoodsOriginPrice);
        TextView tvGoodsCutPrice = (TextView) helper.getView(R.id.tvGoodsCutPrice);
        TextView tvGoodsGuige = (TextView) helper.getView(R.id.tvGoodsGuige);
        String goodsName = item.gname;//商品名称
        String com_specivalue_name = item.com_specivalue_name;//商品规格名称
        int nums = item.nums;
        double specipriceInShop = item.price;//商品规格价格
        double goodPrice = item.gdiscount;//商品折扣后的价格
        if (null != tvGoodsName) {
            if (null != ivPreferPic) {
                //折扣时要显示角标
                if (goodPrice > 0 && specipriceInShop != goodPrice) {
                    ivPreferPic.setVisibility(View.VISIBLE);
                } else {
                    ivPreferPic.setVisibility(View.GONE);
                }
            }
            tvGoodsName.setText(goodsName);
        }
        //商品规格显示
        if (null != tvGoodsGuige) {
            // An empty spec name hides the spec view entirely.
            if (!StringUtil.isEmpty(com_specivalue_name)) {
                tvGoodsGuige.setVisibility(View.VISIBLE);
                tvGoodsGuige.setText(com_specivalue_name);
            } else {
                tvGoodsGuige.setVisibility(View.GONE);
            }
        }

        if (null != tvGoodsNum) {
            // Shows the quantity with a leading "x ", for example "x 3".
            tvGoodsNum.setText("x " + nums);
        }

        if (null != tvGoodsOriginPrice) {
            // Adds a check that price is non-zero. Price 20, gdiscount 15 and nums 3 strike
            // through the total 60.
            if (goodPrice > 0 && specipriceInShop != 0 && specipriceInShop != goodPrice) {
                tvGoodsOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线效果
                tvGoodsOriginPrice.setText("¥ " + AppTools.doubleFormatMoney2(specipriceInShop * nums));
                tvGoodsOriginPrice.setVisibility(View.VISIBLE);
            } else {
                tvGoodsOriginPrice.setText("");
                // INVISIBLE keeps the view's space, so the cut price stays in the same place on
                // discounted and undiscounted rows.
                tvGoodsOriginPrice.setVisibility(View.INVISIBLE);
            }
        }

        // Price 20, gdiscount 15 and nums 3 give 45, while gdiscount 0 gives 60.
        if (null != tvGoodsCutPrice) {
            // The cut price is gdiscount times quantity, or the normal price times quantity when
            // gdiscount is 0.
            tvGoodsCutPrice.setText("¥ " + AppTools.doubleFormatMoney2((goodPrice > 0 ? goodPrice : specipriceInShop) * nums));
        }
    }
}
