/*
 * Lists an order's goods so that each can be given a delivery method. getView shows each good's
 * name, spec, price, count and thumbnail, and shows the delivery row only on the last entry of
 * each run of consecutive entries with the same goodsId. setData supplies the current choices, and
 * for the entry matching a good's goodsId, getView marks the chosen Shipping with weatherSelect 1
 * and the rest with 0, then shows that entry's description. setData must run before the first
 * getView, because getView iterates goodAndSendWayList. Tapping the delivery text opens
 * ShopCardSendWayDialog over that good's shipping list.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.ShopCardSelectSendWayActivity;
import com.normelin.royal.bean.GoodAndSendWay;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.ShopCardSendWayDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class ShopCardSelectSendWayAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private List<ConfirmCartOrderResponse.Goods> list;
    private Context context;
    private ConfirmCartOrderResponse.Shipping defaultShipping;
    List<GoodAndSendWay> goodAndSendWayList;

    ShopCardSelectSendWayActivity activity;

    /**
     * Keeps the caller's list itself, so later changes to it show after a rebind; the Context must
     * be a ShopCardSelectSendWayActivity or the cast throws.
     */
    public ShopCardSelectSendWayAdapter(Context context, List<ConfirmCartOrderResponse.Goods> list) {
        this.list = list;
        this.context = context;
        activity = (ShopCardSelectSendWayActivity) context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_shopcard_select_sendway, null);

            holder.iv_good_thumb = (ImageView) view.findViewById(R.id.iv_good_thumb);
            holder.tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);
            holder.tv_spec = (TextView) view.findViewById(R.id.tv_spec);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
            holder.layout_sendway = (LinearLayout) view.findViewById(R.id.layout_sendway);
            holder.tv_sendway = (TextView) view.findViewById(R.id.tv_sendway);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ViewHolder viewHolder = holder;

        final ConfirmCartOrderResponse.Goods goods = list.get(position);
        if (goods != null) {
            HtmlUtil.setTextWithHtml(holder.tv_good_name, goods.goodsName);
            String spec = getSpec(goods.speciList);
            HtmlUtil.setTextWithHtml(holder.tv_spec, spec);
            holder.tv_price.setText(String.valueOf(AppTools.doubleFormatMoney(goods.unitPrice)));
            holder.tv_number.setText("×" + String.valueOf(goods.number));
            ImageLoader.getInstance().displayImage(goods.thumb, holder.iv_good_thumb,
                    ImageLoaderConfig.initDisplayOptions(2));
        }

        // The delivery row is hidden when the next entry has the same goodsId. For example,
        // goodsIds [A, A, B] give hidden, visible, visible.
        if (list.size() == 1) {
            holder.layout_sendway.setVisibility(View.VISIBLE);

        } else {
            if (position + 1 < list.size()) {
                if (goods.goodsId.equals(list.get(position + 1).goodsId)) {
                    holder.layout_sendway.setVisibility(View.GONE);
                } else {
                    holder.layout_sendway.setVisibility(View.VISIBLE);
                }
            } else {
                holder.layout_sendway.setVisibility(View.VISIBLE);
            }
        }

        // Only the first choice entry whose goods_id matches is applied. Its smid selects which of
        // this good's Shipping objects gets weatherSelect 1, writing the selection into the goods
        // data itself.
        for (int i = 0; i < goodAndSendWayList.size(); i++) {
            if (goods.goodsId.equals(goodAndSendWayList.get(i).getGoods_id())) {
                int size = 0;
                List<ConfirmCartOrderResponse.Shipping> shippingList = goods.shippingList;
                if (shippingList == null) {
                    size = 0;
                } else {
                    size = shippingList.size();
                }
                for (int j = 0; j < size; j++) {
                    if (shippingList.get(j).smid.equals(goodAndSendWayList.get(i).getSmid())) {
                        shippingList.get(j).weatherSelect = 1;
                    } else {
                        shippingList.get(j).weatherSelect = 0;
                    }
                }
                holder.tv_sendway.setText(goodAndSendWayList.get(i).getDescribe());
                break;
            }
        }

        holder.tv_sendway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shipping list is read at click time. If it is null or empty, a toast says no
                // delivery method is available and no dialog opens.
                if (list.get(position).shippingList != null && list.get(position).shippingList.size() > 0) {
                    new ShopCardSendWayDialog(activity, R.style.info_dialog)
                            .setDisplay(context, viewHolder.tv_sendway, list.get(position).shippingList, position);
                } else {
                    AppTools.showToast(context, "没有可选的配送方式");
                }
            }
        });

        return view;
    }

    public class ViewHolder {
        private ImageView iv_good_thumb;
        private TextView tv_good_name;
        private TextView tv_spec;
        private TextView tv_price;
        private TextView tv_number;
        private LinearLayout layout_sendway;
        private TextView tv_sendway;
    }

    /**
     * Joins "name:value" pairs with commas, for example [color/red, size/L] gives
     * "color:red,size:L". A null or empty list gives an empty string.
     */
    private String getSpec(List<ConfirmCartOrderResponse.Speci> speciList) {
        StringBuilder sb = new StringBuilder();
        if (speciList != null && speciList.size() > 0) {
            for (int i = 0; i < speciList.size(); i++) {
                ConfirmCartOrderResponse.Speci speci = speciList.get(i);
                sb.append(speci.speciName + ":" + speci.speciValueName);
                if (i != speciList.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Stores the default shipping and the per-good choices, then rebinds so the rows show the new
     * selections.
     */
    public void setData(ConfirmCartOrderResponse.Shipping defaultShipping, List<GoodAndSendWay> shippingList) {
        this.defaultShipping = defaultShipping;
        this.goodAndSendWayList = shippingList;
        notifyDataSetChanged();
    }
}
