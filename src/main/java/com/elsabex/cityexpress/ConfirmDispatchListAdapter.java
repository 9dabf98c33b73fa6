/*
 * Feeds an expandable list where each group is an order to dispatch, and its children are that
 * order's goods followed by one trailing action row. getChildType marks goods rows 0 and the
 * action row 1; getChildView picks the layout by that type, and the list recycles views per type.
 * The group check box writes the order's isChecked straight into the caller's list and posts the
 * group position on EventBus. Taps on the action row go to the listener, which must also be a
 * Context because the constructor inflates with it.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.bean.order.OrdersBean;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * The orders to send by city delivery, each a group: its check box, order number and receiver;
 * under it the order's goods and a row to look at the addresses or edit the delivery info.
 * Checking or unchecking an order is posted ("release_delivery_select_tag" /
 * "release_delivery_select_all_tag") so the screen can keep its select-all box right.
 */
public class ConfirmDispatchListAdapter extends BaseExpandableListAdapter {

    /**
     * Taps on the action row of an order.
     */
    public interface IEditInfoItemClickListener {
        /**
         * childPosition is the action row's index, which equals the order's goods count.
         */
        void onEditDispatchInfoItemClick(View view, int groupPosition, int childPosition);

        void onLookAddressInfoItemClick(View view, int groupPosition, int childPosition);
    }

    private final LayoutInflater mInflater;
    private final List<IntentToDispatchBean> mDataList;
    private final IEditInfoItemClickListener mListener;

    /**
     * The listener is cast to Context, so anything other than an activity or other Context throws
     * ClassCastException here. The list is kept by reference: the caller's later changes show
     * after notifyDataSetChanged.
     */
    public ConfirmDispatchListAdapter(IEditInfoItemClickListener listener, List<IntentToDispatchBean> dataList) {
        mListener = listener;
        mInflater = LayoutInflater.from((Context) listener);
        mDataList = dataList;
    }

    private List<OrdersBean.Goods> goodsOf(int groupPosition) {
        return mDataList.get(groupPosition).goods;
    }

    /**
     * A null goods list counts as zero, so such an order shows only its action row.
     */
    private int goodsCount(int groupPosition) {
        List<OrdersBean.Goods> goods = goodsOf(groupPosition);
        return goods == null ? 0 : goods.size();
    }

    @Override
    public int getGroupCount() {
        // A null list gives no groups.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The goods, then the action row.
        return goodsCount(groupPosition) + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The action row has no data object behind it, so it yields null.
        return childPosition < goodsCount(groupPosition) ? goodsOf(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions and change whenever the list changes, hence not stable.
        return false;
    }

    @Override
    public int getChildTypeCount() {
        // With two types the list hands getChildView only a recycled view of the same type, so the
        // holder cast on goods rows holds.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // For an order with 3 goods, children 0 to 2 are type 0 and child 3 is the action row,
        // type 1.
        return childPosition < goodsCount(groupPosition) ? 0 : 1;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_confirm_dispatch_group, parent, false);
        }
        final IntentToDispatchBean bean = mDataList.get(groupPosition);
        TextView orderId = (TextView) convertView.findViewById(R.id.tv_confirm_dispatch_order_id);
        TextView receiver = (TextView) convertView.findViewById(R.id.tv_confirm_dispatch_receiver);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_confirm_dispatch_select);
        orderId.setText("订单号：" + (bean.orderid == null ? "" : bean.orderid));
        receiver.setText((bean.name == null ? "" : bean.name) + "  " + (bean.phone == null ? "" : bean.phone));
        // The box is set before the listener is attached, and a click listener does not fire on
        // setChecked, so rebinding a recycled row posts nothing.
        checkBox.setChecked(bean.isChecked);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state lives in the bean, not the view, so it survives recycling and the
                // screen can read it from the list.
                bean.isChecked = checkBox.isChecked();
                // The event is the group position; checking posts on
                // "release_delivery_select_tag", unchecking on "release_delivery_select_all_tag".
                EventBus.getDefault().post(groupPosition,
                        bean.isChecked ? "release_delivery_select_tag" : "release_delivery_select_all_tag");
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Listeners are attached on every bind, so a recycled action row always reports the
        // positions it currently shows.
        if (getChildType(groupPosition, childPosition) == 1) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_confirm_dispatch_action, parent, false);
            }
            convertView.findViewById(R.id.tv_confirm_dispatch_look_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onLookAddressInfoItemClick(v, groupPosition, childPosition);
                }
            });
            convertView.findViewById(R.id.tv_confirm_dispatch_edit_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onEditDispatchInfoItemClick(v, groupPosition, childPosition);
                }
            });
            return convertView;
        }
        InnerCityExpressGoodsInfoAdapter.GoodsRowHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_city_express_goods_info, parent, false);
            holder = new InnerCityExpressGoodsInfoAdapter.GoodsRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InnerCityExpressGoodsInfoAdapter.GoodsRowHolder) convertView.getTag();
        }
        // Reached only for type 0, where childPosition is below the goods count.
        OrdersBean.Goods goods = goodsOf(groupPosition).get(childPosition);
        holder.bind(goods.goods_thumb, goods.getGname(), goods.getSpecstring(), goods.getGdiscount(), goods.getNums());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows take no selection; taps are handled by the action row's own text views.
        return false;
    }
}
