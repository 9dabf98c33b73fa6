/*
 * Renders a list of promotion beans as rows of the preferential item layout for a ListView.
 * getView reuses recycled rows through a ViewHolder kept as the view's tag, and ButterKnife fills
 * the holder's annotated fields from the row. For each bean the row gets an icon chosen by
 * promotion type, the promotion name, an optional negative price, and a greyed, struck-through
 * style when the bean is not usable. The list is held by reference, so changes to it appear after
 * the adapter is notified.
 */
package com.normelin.ui.activities.takeaways;

import android.annotation.SuppressLint;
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

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.TAOrderConfirmResponse.BodyBean.PromotionListBean;

import java.util.List;

public class LvPreferentialAdapter extends BaseAdapter {

    private Context mContext;
    private List<PromotionListBean> mList;

    public LvPreferentialAdapter(Context context, List<PromotionListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested; getItem and getView read the list
        // directly and rely on this count.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to recycle; its holder is stored as the
        // tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_preferential_lv, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PromotionListBean stdatatinuanxinxibean = mList.get(position);
        // For a null entry the row is returned unchanged, so a recycled view keeps what it last
        // showed.
        if (stdatatinuanxinxibean != null) {
            // Type codes "1" to "3" each get their own icon, and "4" and "5" share one. An empty
            // or other code shows no icon.
            holder.iconPreferPic.setImageDrawable(null);
            if (!AppTools.isEmptyString(stdatatinuanxinxibean.getPromotionType())) {
                if ("1".equals(stdatatinuanxinxibean.getPromotionType())) {
                    holder.iconPreferPic.setImageResource(R.drawable.icon_di);
                } else if ("2".equals(stdatatinuanxinxibean.getPromotionType())) {
                    holder.iconPreferPic.setImageResource(R.drawable.icon_zeng);
                } else if ("3".equals(stdatatinuanxinxibean.getPromotionType())) {
                    holder.iconPreferPic.setImageResource(R.drawable.icon_zhe);
                } else if ("4".equals(stdatatinuanxinxibean.getPromotionType())) {
                    holder.iconPreferPic.setImageResource(R.drawable.icon_dai);
                } else if ("5".equals(stdatatinuanxinxibean.getPromotionType())) {
                    holder.iconPreferPic.setImageResource(R.drawable.icon_dai);
                }
            }
            if (!AppTools.isEmptyString(stdatatinuanxinxibean.getPromotionName())) {
                holder.tvPreferentialInfo.setText(stdatatinuanxinxibean.getPromotionName());
            } else {
                holder.tvPreferentialInfo.setText("");
            }
            // Example: a hypothecate price of "5" is shown as "-¥5"; with no price the view is set
            // GONE, so it takes no space in the row.
            if (!AppTools.isEmptyString(stdatatinuanxinxibean.getHypothecatePrice())) {
                holder.tvPreferentialPrice.setVisibility(View.VISIBLE);
                holder.tvPreferentialPrice.setText("-" + "¥" + stdatatinuanxinxibean.getHypothecatePrice());
            } else {
                holder.tvPreferentialPrice.setVisibility(View.GONE);
            }

            //设置字体颜色
            if (!stdatatinuanxinxibean.isMaybe()) {//不能使用的不能
                // setFlags replaces the whole flag set, so this branch turns anti-aliasing off and
                // the other branch turns strike-through off; both branches run on every bind, so a
                // recycled row never keeps the previous item's style.
                holder.tvPreferentialInfo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvPreferentialInfo.setTextColor(UIUtil.getResources().getColor(R.color.textcolor3));
                holder.tvPreferentialPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvPreferentialPrice.setTextColor(UIUtil.getResources().getColor(R.color.textcolor3));
            } else {
                holder.tvPreferentialInfo.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                holder.tvPreferentialInfo.setTextColor(UIUtil.getResources().getColor(R.color.textcolor));
                holder.tvPreferentialPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                holder.tvPreferentialPrice.setTextColor(UIUtil.getResources().getColor(R.color.textcolor));
            }
        }

        return convertView;
    }

    /**
     * Holds one row's three views; ButterKnife.bind in the constructor fills the annotated fields
     * from the given row view.
     */
    static class ViewHolder {
        @BindView(R.id.icon_prefer_pic)
        ImageView iconPreferPic;
        @BindView(R.id.tv_preferential_info)
        TextView tvPreferentialInfo;
        @BindView(R.id.tv_preferential_price)
        TextView tvPreferentialPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
