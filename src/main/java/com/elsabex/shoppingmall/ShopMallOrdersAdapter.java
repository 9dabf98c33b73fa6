/*
 * Binds the shared order list to an ExpandableListView. Each OrdersBean becomes a group row with
 * store name, status and logo, and each entry of its goods list becomes a child row. A child row
 * shows name, spec, unit price, quantity, thumbnail and a refund marker. The last child of an
 * order also shows the order's item count, total and fare line. Rows are recycled through holder
 * objects kept as view tags, so every field that can differ between rows is set again on each
 * bind.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class ShopMallOrdersAdapter extends BaseExpandableListAdapter {

    private Context context;

    /**
     * Same list instance the activity owns, stored without copying. The activity's changes show up
     * after it calls notifyDataSetChanged.
     */
    private List<OrdersBean> datas;

    /**
     * One placeholder is used for loading, an empty URI and failure, and images are cached in
     * memory and on disk. A new options object is built on every call.
     */
    public DisplayImageOptions getImageUrl(int defaultPhotoId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultPhotoId)
                .showImageForEmptyUri(defaultPhotoId).showImageOnFail(defaultPhotoId).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    public ShopMallOrdersAdapter(Context context, List<OrdersBean> datas) {
        super();
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null goods list counts as zero children, so that order shows only its group row.
        return datas.get(groupPosition).goods != null ? datas.get(groupPosition).goods.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).goods.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false so the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // A new view is inflated once and gets a holder that sets itself as the tag. A recycled
        // view reuses that holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.shopmall_order_group_item, null);
            groupHolder = new GroupHolder(convertView);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // 获取数据
        OrdersBean bean = datas.get(groupPosition);
        HtmlUtil.setTextWithHtml(groupHolder.tvStoreName, bean.getStorename());
        groupHolder.tvTradingState.setText(bean.status);
        ImageLoader.getInstance().displayImage(bean.getLogo(), groupHolder.ivStoreLogo,
                getImageUrl(R.drawable.default_shop_logo_over));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.shopmall_order_child_item, null);
            childHolder = new ChildHolder(convertView);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        OrdersBean orderBean = datas.get(groupPosition);
        // Children are requested only below getChildrenCount, which is zero when goods is null, so
        // goods is non-null here.
        OrdersBean.Goods goodBean = datas.get(groupPosition).goods.get(childPosition);
        if (goodBean != null) {
            // A null or empty name is replaced with "" on the bean itself before it reaches the
            // HTML setter.
            if (TextUtils.isEmpty(goodBean.getGname())) {
                goodBean.setGname("");
            }
            HtmlUtil.setTextWithHtml(childHolder.tvGoodsName, goodBean.getGname());

            String format = "";

            // The spec text stays empty unless a spec value name exists. Setting "" also clears
            // text left on a recycled view.
            if (!TextUtils.isEmpty(goodBean.com_specivalue_name)) {
                format = "规格: " + goodBean.com_specivalue_name;
            }

            HtmlUtil.setTextWithHtml(childHolder.tvSpec, format);
            childHolder.tvPrice.setText("¥" + goodBean.getGdiscount());// 单价
            childHolder.tvGoodsNumber.setText("×" + goodBean.getNums());
            ImageLoader.getInstance().displayImage(goodBean.getGoods_thumb(), childHolder.ivGoodsThum,
                    getImageUrl(R.drawable.no_image));
            // refundMoney is parsed as a double, and a missing or unparseable value counts as 0.
            // The marker shows only for an amount above zero: "12.5" shows it, while "0" or "abc"
            // hides it.
            double tempRefundPrice = 0;// 退款金额
            if (!StringUtil.isStrictEmpty(goodBean.refundMoney)) {
                try {
                    tempRefundPrice = Double.parseDouble(goodBean.refundMoney);
                } catch (Exception e) {
                    tempRefundPrice = 0;
                }
            }

            childHolder.tvRefundStatus.setVisibility(tempRefundPrice > 0 ? View.VISIBLE : View.GONE);
        }
        // Only the last child of an order shows the summary block. Every other child hides it and
        // clears the fare, so a recycled view does not keep an old summary.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            // 最后
            if (orderBean != null) {
                childHolder.layoutShowOrderTime.setVisibility(View.VISIBLE);
                // 商品总数, 解析失败时停止累加
                int count = 0;
                try {
                    for (int i = 0; i < orderBean.getGoods().size(); i++) {
                        // 遍历细节
                        count += Integer.parseInt(orderBean.getGoods().get(i).getNums().trim());
                    }
                } catch (Exception e) {
                }
                // The total is the server's maketIncome as given, not a sum of the rows.
                childHolder.tvTotleMoney.setText("¥" + orderBean.maketIncome);
                childHolder.tvGoodsTotalNumber.setText("共" + count + "件");
                // The fare line shows only when fare is non-empty and includes the invoice fee in
                // the same text. Otherwise it is cleared and hidden.
                if (!StringUtil.isStrictEmpty(orderBean.fare)) {
                    childHolder.tvFare.setVisibility(View.VISIBLE);
                    String fareReason = "(含运费¥" + orderBean.fare + ",发票费用¥" + orderBean.invoice_fare + ")";
                    childHolder.tvFare.setText(fareReason);
                } else {
                    childHolder.tvFare.setText("");
                    childHolder.tvFare.setVisibility(View.GONE);
                }
            }
        } else {
            childHolder.layoutShowOrderTime.setVisibility(View.GONE);
            childHolder.tvFare.setText("");
            childHolder.tvFare.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the group row's views. The constructor stores the holder as the view's tag, which
     * getGroupView reads back when recycling.
     */
    class GroupHolder {
        ImageView ivStoreLogo;
        TextView tvStoreName;
        TextView tvTradingState;

        public GroupHolder(View view) {
            ivStoreLogo = (ImageView) view.findViewById(R.id.iv_store_logo);
            tvStoreName = (TextView) view.findViewById(R.id.tv_storeName);
            tvTradingState = (TextView) view.findViewById(R.id.tv_tradingState);
            view.setTag(this);
        }
    }

    /**
     * Caches the child row's views the same way, with its constructor setting itself as the tag
     * that getChildView reads back.
     */
    class ChildHolder {
        ImageView ivGoodsThum;
        TextView tvSpec;
        // 价格和退款标示
        LinearLayout llPrices;
        TextView tvPrice;
        TextView tvRefundStatus;
        // 数量
        TextView tvGoodsNumber;
        // 商品名称
        TextView tvGoodsName;
        // 最后一件商品下方
        LinearLayout layoutShowOrderTime;
        TextView tvFare;
        TextView tvTime;
        TextView tvGoodsTotalNumber;
        TextView tvTotleMoney;

        public ChildHolder(View view) {
            ivGoodsThum = (ImageView) view.findViewById(R.id.iv_goodsThum);
            tvSpec = (TextView) view.findViewById(R.id.tv_spec);
            llPrices = (LinearLayout) view.findViewById(R.id.ll_prices);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvGoodsNumber = (TextView) view.findViewById(R.id.tv_goodsNumber);
            tvRefundStatus = (TextView) view.findViewById(R.id.tv_refund_status);
            tvGoodsName = (TextView) view.findViewById(R.id.tv_goodsName);
            layoutShowOrderTime = (LinearLayout) view.findViewById(R.id.layout_showOrderTime);
            tvFare = (TextView) view.findViewById(R.id.tvFare);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvGoodsTotalNumber = (TextView) view.findViewById(R.id.tv_goodsTotalNumber);
            tvTotleMoney = (TextView) view.findViewById(R.id.tv_totleMoney);
            view.setTag(this);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the activities' OnChildClickListener to receive taps on
        // goods rows.
        return true;
    }

}
