/*
 * Lists the goods of an order confirmation, one row per item, showing name, quantity, spec and
 * price. Rows are recycled through a ViewHolder stored as the view's tag. getView chooses between
 * a plain price layout and a promotional layout from each item's fields.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.TAOrderConfirmResponse;

import java.util.List;

public class LvGoodsDetailAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<TAOrderConfirmResponse.BodyBean.GoodsBean> mList;

    public LvGoodsDetailAdapter(Context mContext, List<TAOrderConfirmResponse.BodyBean.GoodsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows through getItem or
        // getView.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout parameters set on the row layout's root are
            // ignored.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_detail_lv, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!AppTools.isEmptyString(mList.get(position).getGoodsName())) {
            holder.tvGoodsName.setText(mList.get(position).getGoodsName());
        } else {
            holder.tvGoodsName.setText("");
        }

        // Quantity is shown as x followed by the count, e.g. "x3".
        if (!AppTools.isEmptyString(mList.get(position).getNum()))
            holder.tvGoodsNumber.setText("x" + mList.get(position).getNum());
        // The spec line is hidden when there is no spec name, so the row has no blank gap.
        if (!AppTools.isEmptyString(mList.get(position).getSpeciName())) {
            holder.tvGoodsDescName.setText(mList.get(position).getSpeciName());
            holder.tvGoodsDescName.setVisibility(View.VISIBLE);
        } else {
            holder.tvGoodsDescName.setVisibility(View.GONE);
        }

        // A non-empty limitNum with isOrginal not "true" selects the promotional layout. The icon
        // shows, tvGoodsDiscountPrice shows the total price struck through, and
        // tvGoodsOriginalPrice shows the promotion price. For example, limitNum "2", isOrginal
        // "false", total "30" and promotion "25" give a struck "¥30" above "¥25".
        if (!AppTools.isEmptyString(mList.get(position).getLimitNum())) {
            if (!AppTools.isEmptyString(mList.get(position).isOrginal()) && mList.get(position).isOrginal().equals("true")) {
                holder.iconPreferPic.setVisibility(View.GONE);
                if (!AppTools.isEmptyString(mList.get(position).getTotal_price()))
                    holder.tvGoodsOriginalPrice.setText("¥" + mList.get(position).getTotal_price());

                holder.tvGoodsDiscountPrice.setVisibility(View.GONE);
            } else {
                holder.iconPreferPic.setVisibility(View.VISIBLE);

                if (!(AppTools.isEmptyString(mList.get(position).getTotal_price()))) {
                    holder.tvGoodsDiscountPrice.setVisibility(View.VISIBLE);
                    holder.tvGoodsDiscountPrice.setText("¥" + mList.get(position).getTotal_price());
                    holder.tvGoodsDiscountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                if (!AppTools.isEmptyString(mList.get(position).getPromotionPrices()))
                    holder.tvGoodsOriginalPrice.setText("¥" + mList.get(position).getPromotionPrices());
                else
                    holder.tvGoodsOriginalPrice.setText("");
            }
        } else {
            // Without limitNum the row looks like the isOrginal "true" branch: no icon, no struck
            // price, just the total price.
            holder.iconPreferPic.setVisibility(View.GONE);
            if (!AppTools.isEmptyString(mList.get(position).getTotal_price()))
                holder.tvGoodsOriginalPrice.setText("¥" + mList.get(position).getTotal_price());
            holder.tvGoodsDiscountPrice.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds one row's views; ButterKnife fills the annotated fields from the row view when the
     * holder is built.
     */
    static class ViewHolder {
        @BindView(R.id.icon_prefer_pic)
        ImageView iconPreferPic;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_number)
        TextView tvGoodsNumber;
        @BindView(R.id.tv_goods_discount_price)
        TextView tvGoodsDiscountPrice;
        @BindView(R.id.tv_goods_original_price)
        TextView tvGoodsOriginalPrice;
        @BindView(R.id.tv_goods_desc_name)
        TextView tvGoodsDescName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
