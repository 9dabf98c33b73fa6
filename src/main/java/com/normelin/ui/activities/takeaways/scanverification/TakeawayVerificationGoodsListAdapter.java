/*
 * Binds each takeaway goods item to a row showing its name, specification, quantity and line
 * prices. A discount icon and a struck-through original price appear when a discounted price
 * applies.
 */
package com.normelin.ui.activities.takeaways.scanverification;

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
import com.alrevex.utils.StringUtil;

import java.util.List;

public class TakeawayVerificationGoodsListAdapter extends QuickAdapter<TakeawyGoodsBean>{


    public TakeawayVerificationGoodsListAdapter(Context context, int layoutResId,
                                                List<TakeawyGoodsBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TakeawyGoodsBean item, int position) {
        // Every view below is null-checked, so a null from getView skips only that field.
        TextView tvName = (TextView) helper.getView(R.id.tvGoodsName);
        TextView tvNum = (TextView) helper.getView(R.id.tvGoodsNum);
        ImageView iconPreferPic = (ImageView) helper.getView(R.id.icon_prefer_pic);
        TextView tvOriginPrice = (TextView) helper.getView(R.id.tvGoodsOriginPrice);
        TextView tvCutPrice = (TextView) helper.getView(R.id.tvGoodsCutPrice);
        TextView tvGuige = (TextView) helper.getView(R.id.tvGoodsGuige);

        String gname = item.gname;
        String com_specivalue_name = item.com_specivalue_name;
        int num = item.nums;
        double originPrice = item.price;
        double cutPrice = item.gdiscount;

        // 商品名称
        if (tvName != null) {
            if (iconPreferPic != null) {
                // The discount icon needs a positive gdiscount that differs from price. Unlike the
                // original-price rule below, a zero price does not hide it. With price 12.5 and
                // gdiscount 10 the icon shows, and with gdiscount 0 or 12.5 it is hidden.
                if (cutPrice > 0.00 && originPrice != cutPrice) {
                    iconPreferPic.setVisibility(View.VISIBLE);
                } else {
                    iconPreferPic.setVisibility(View.GONE);
                }
            }
            tvName.setText(gname);
        }
        // 商品规格
        if(tvGuige != null){
            // An empty specification hides the view with GONE, so the row closes up around it.
            if(! StringUtil.isEmpty(com_specivalue_name)){
                tvGuige.setVisibility(View.VISIBLE);
                tvGuige.setText(com_specivalue_name);
            }else{
                tvGuige.setVisibility(View.GONE);
            }
        }

        // 商品数量
        if (tvNum != null) {
            // Shows the quantity as, for example, x 2.
            tvNum.setText("x " + num);
        }

        // 商品原价
        if (tvOriginPrice != null) {
            // Both prices are line totals. For price 12.5, gdiscount 10 and nums 2, the struck
            // original shows 25 and the current price shows 20. A gdiscount of 0, an original price
            // of zero, or one equal to the discount hides the original with INVISIBLE, which keeps
            // its space in the row.
            if (cutPrice > 0.00 && originPrice != 0.00 && originPrice != cutPrice) {
                // setFlags replaces the paint's whole flag set with the strike-through flag alone.
                // The paint stays with the view when the row is recycled and bound again.
                tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriginPrice.setText("¥ " + AppTools.doubleFormatMoney2(originPrice * num));
                tvOriginPrice.setVisibility(View.VISIBLE);
            } else {
                tvOriginPrice.setText("");
                tvOriginPrice.setVisibility(View.INVISIBLE);
            }
        }
        // 商品现价
        if (tvCutPrice != null) {
            // Shown as gdiscount × nums, or as price × nums when gdiscount is 0.
            tvCutPrice.setText("¥ " + AppTools.doubleFormatMoney2((cutPrice > 0.00 ? cutPrice : originPrice)*num));
        }
    }
}
