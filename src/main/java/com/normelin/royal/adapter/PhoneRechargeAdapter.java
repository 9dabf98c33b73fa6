/*
 * Shows phone recharge options as rows with the credit amount and the price, styled by two flags:
 * isActive and the selected index. When active, the row at index gets the selected background and
 * white text and the others an orange outline; when inactive, every row is disabled and grey. Row
 * taps are forwarded by position to ItemOnclickInterface, and the adapter itself never changes
 * index, so selection is driven from outside through setIndex.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.recharge.MobileRechargeBean;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneRechargeAdapter extends BaseAdapter {
    private Context context;
    public ItemOnclickInterface itemOnclickInterface;
    private List<MobileRechargeBean.Mobilechargelist> mList;

    /**
     * -1 means no row is selected.
     */
    private int index = -1;
    private boolean isActive = false;

    public PhoneRechargeAdapter(Context context) {
        super();
        this.context = context;
        mList = new ArrayList<>();
    }

    /**
     * Like setIndex, this only stores the flag; rows restyle on their next getView, such as after
     * notifyDataSetChanged.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void clearAndAddData(List<MobileRechargeBean.Mobilechargelist> list) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MobileRechargeBean.Mobilechargelist getItem(int position) {
        return mList.get(position);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated against the parent without attaching, so the row's layout parameters are
            // resolved for that parent.
            view = LayoutInflater.from(context).inflate(R.layout.item_recharge_active, parent, false);
        }
        TextView callCharge = (TextView) BaseViewHolder.get(view, R.id.tv_call_charge);
        TextView money = (TextView) BaseViewHolder.get(view, R.id.tv_money);
        if (mList.get(position) != null) {
            callCharge.setText(mList.get(position).getCallcharge() + "元");

            // The price is formatted with StringUtil.getStrWith2Point and inserted into the
            // phone_recharge_item_money string template.
            money.setText(String.format(context.getString(R.string.phone_recharge_item_money), StringUtil.getStrWith2Point(mList.get(position).getMoney())));

        }
        if (isActive) {
            view.setEnabled(true);
            if (position == index) {
                view.setBackgroundResource(R.drawable.bg_orange_recharge_selected);
                callCharge.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.white));
                money.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.white));
            } else {
                view.setBackgroundResource(R.drawable.bg_stroke_orange);
                callCharge.setTextColor(context.getResources().getColor(R.color.recharge_orange));
                money.setTextColor(context.getResources().getColor(R.color.recharge_orange));
            }
        } else {
            // A disabled row does not respond to taps, so the listener set below only fires in the
            // active state.
            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.bg_stroke_orange_disable);
            callCharge.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.gray));
            money.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.gray));
        }
        // A new listener on each bind, capturing this row's position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclickInterface != null) {
                    itemOnclickInterface.onClick(position);
                }
            }
        });
        return view;
    }

    public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface) {
        this.itemOnclickInterface = itemOnclickInterface;
    }

    public interface ItemOnclickInterface {
        void onClick(int position);
    }
}
