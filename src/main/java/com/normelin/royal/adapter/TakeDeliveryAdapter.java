/*
 * Lists delivery addresses for TakeDeliveryManageAddressActivity and routes each row's actions
 * back to it. getView inflates or recycles a row and shows the consignee, a gender label, the
 * phone and the joined address. It also marks the default address and greys out or tags rows that
 * need an upgrade or lie outside the delivery range. A single SelectFunctionClick per bind serves
 * the default toggle, edit and delete controls, telling them apart by view id. Setting the default
 * and deleting go to the activity with the address sid and row position, while editing starts
 * AddNewDeliveryAddressActivity with the bean.
 */
package com.normelin.royal.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.activity.TakeDeliveryManageAddressActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.alrevex.bean.areas.AddressBean;

import java.util.List;

public class TakeDeliveryAdapter extends BaseAdapter {

    private TakeDeliveryManageAddressActivity activity;
    private LayoutInflater mInflater = null;
    /**
     * Holds the caller's list itself rather than a copy; getCount and the click handlers read it
     * at call time.
     */
    public List<AddressBean> list;
    /**
     * Set at construction: true hides the default-address bar and shows the gender label, false
     * does the reverse. It is also passed to the edit screen as isdefault.
     */
    private boolean mIsDefault;

    public TakeDeliveryAdapter(TakeDeliveryManageAddressActivity activity, List<AddressBean> list, boolean flag) {
        this.list = list;
        this.mIsDefault = flag;
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row looks up each child once and caches it in the ViewHolder tag; recycled
            // rows reuse those references.
            view = mInflater.inflate(R.layout.item_take_delivery_address, null);
            holder.tv_take_delivery_person = (TextView) view.findViewById(R.id.tv_take_delivery_persion);
            holder.tv_take_delivery_sex = (TextView) view.findViewById(R.id.tv_take_delivery_sex);
            holder.tv_take_delivery_phone = (TextView) view.findViewById(R.id.tv_take_delivery_phone);
            holder.tv_take_delivery_address = (TextView) view.findViewById(R.id.tv_take_delivery_address);
            holder.ll_is_default = (LinearLayout) view.findViewById(R.id.ll_is_default);
            holder.iv_weatherSelect = (ImageView) view.findViewById(R.id.iv_weatherSelect);//设置默认地址
            holder.tv_weatherSelectText = (TextView) view.findViewById(R.id.tv_weatherSelectText);//设置默认地址
            holder.tv_editAddressText = (TextView) view.findViewById(R.id.tv_editAddressText);//编辑地址按钮
            holder.tv_deleteAddressText = (TextView) view.findViewById(R.id.tv_deleteAddressText);//删除地址按钮
            holder.tvTip = (TextView) view.findViewById(R.id.tvTip);
            holder.tvIsSendRange = (TextView) view.findViewById(R.id.tvIsSendRange);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        AddressBean bean = list.get(position);
        // A null entry skips all binding, but the listeners below are still attached.
        if (bean != null) {
            // Gender code "0" maps to 先生 and "1" to 女士; any other value shows 未填.
            if (bean.getConsignee_sex().equals("0")) {//先生
                holder.tv_take_delivery_sex.setText("先生");
            } else if (bean.getConsignee_sex().equals("1")) {//女士
                holder.tv_take_delivery_sex.setText("女士");
            } else {
                holder.tv_take_delivery_sex.setText("未填");
            }

            if (mIsDefault) {
                holder.ll_is_default.setVisibility(View.GONE);
                holder.tv_take_delivery_sex.setVisibility(View.VISIBLE);
            } else {
                holder.ll_is_default.setVisibility(View.VISIBLE);
                holder.tv_take_delivery_sex.setVisibility(View.GONE);
            }

            holder.tv_take_delivery_person.setText(bean.getConsignee());
            holder.tv_take_delivery_phone.setText(bean.getTel());

            // The address text is addr directly followed by floor_gate, each skipped when empty;
            // e.g. "12 Main St" and "3F" give "12 Main St3F".
            String addr = "";
            if (!AppTools.isEmpty(bean.getAddr())) {
                addr += bean.getAddr();
            }

            if (!AppTools.isEmpty(bean.getFloor_gate())) {
                addr += bean.getFloor_gate();
            }

            holder.tv_take_delivery_address.setText(addr);

            // isOn is a string flag; only exactly "true" shows the selected icon, which the click
            // handler later reads back to tell whether the row is already the default.
            if ("true".equals(bean.getIsOn())) {
                holder.iv_weatherSelect.setImageResource(R.drawable.address_select_true);
            } else {
                holder.iv_weatherSelect.setImageResource(R.drawable.address_select_false);
            }
            // 超出配送范围
            if (bean.getIllegScopeDelivery() == 1) {
                // 地址需要升级
                if (1 == bean.getIllegitimate()) {
                    // Out of range and needing an upgrade: the upgrade tip takes the place of the
                    // range note, and the texts are greyed below either way.
                    holder.tvTip.setVisibility(View.VISIBLE);
                    holder.tvIsSendRange.setVisibility(View.GONE);
                }
                // 不在配送范围
                else {
                    // Out of range only: shows the range note instead of the tip.
                    holder.tvIsSendRange.setVisibility(View.VISIBLE);
                    holder.tvTip.setVisibility(View.GONE);
                }

                holder.tv_take_delivery_person.setTextColor(activity.getResources().getColor(R.color.textcolor3));
                holder.tv_take_delivery_phone.setTextColor(activity.getResources().getColor(R.color.textcolor3));
                holder.tv_take_delivery_sex.setTextColor(activity.getResources().getColor(R.color.textcolor3));
                holder.tv_take_delivery_address.setTextColor(activity.getResources().getColor(R.color.textcolor3));

            } else {
                // In range but needing an upgrade: still gets the tip and grey text.
                if (1 == bean.getIllegitimate()) {
                    holder.tvTip.setVisibility(View.VISIBLE);
                    holder.tvIsSendRange.setVisibility(View.GONE);
                    holder.tv_take_delivery_person.setTextColor(activity.getResources().getColor(R.color.textcolor3));
                    holder.tv_take_delivery_phone.setTextColor(activity.getResources().getColor(R.color.textcolor3));
                    holder.tv_take_delivery_sex.setTextColor(activity.getResources().getColor(R.color.textcolor3));
                    holder.tv_take_delivery_address.setTextColor(activity.getResources().getColor(R.color.textcolor3));

                } else {
                    // Normal row: hides both notes and resets the text colors, which a recycled
                    // row needs after a greyed row used the same views.
                    holder.tvTip.setVisibility(View.GONE);
                    holder.tvIsSendRange.setVisibility(View.GONE);

                    holder.tv_take_delivery_person.setTextColor(activity.getResources().getColor(com.alrevex.api.R.color.color_333333));
                    holder.tv_take_delivery_phone.setTextColor(activity.getResources().getColor(com.alrevex.api.R.color.color_333333));
                    holder.tv_take_delivery_sex.setTextColor(activity.getResources().getColor(com.alrevex.api.R.color.color_333333));
                    holder.tv_take_delivery_address.setTextColor(activity.getResources().getColor(R.color.textcolor));

                }
            }

        }

        // A new listener per bind carries this row's position and icon; all four controls share
        // it.
        SelectFunctionClick clickListener = new SelectFunctionClick(holder.iv_weatherSelect, position);
        holder.iv_weatherSelect.setOnClickListener(clickListener);
        holder.tv_weatherSelectText.setOnClickListener(clickListener);
        holder.tv_editAddressText.setOnClickListener(clickListener);
        holder.tv_deleteAddressText.setOnClickListener(clickListener);

        return view;
    }

    private class ViewHolder {
        private TextView tv_take_delivery_person;
        private TextView tv_take_delivery_sex;
        private TextView tv_take_delivery_phone;
        private TextView tv_take_delivery_address;
        private ImageView iv_weatherSelect;
        private LinearLayout ll_is_default;
        private TextView tv_weatherSelectText;
        private TextView tv_editAddressText;
        private TextView tv_deleteAddressText;
        private TextView tvTip;
        private TextView tvIsSendRange;
    }

    // 选默认地址等
    private class SelectFunctionClick implements View.OnClickListener {
        /**
         * Position and icon captured at bind time; selectView is read to see which drawable the
         * row currently shows.
         */
        int listPosition;
        ImageView selectView;

        public SelectFunctionClick(ImageView selectView, int listPosition) {
            this.listPosition = listPosition;
            this.selectView = selectView;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the clicked view, so one instance can serve all four
            // controls.
            switch (v.getId()) {
                case R.id.iv_weatherSelect:
                case R.id.tv_weatherSelectText://设置默认收货地址
                    // Compares the constant state of the current icon with a freshly loaded
                    // selected drawable; a match means the row is already the default, and the tap
                    // does nothing.
                    if (selectView.getDrawable().getCurrent().getConstantState() == activity.getResources().getDrawable(R.drawable.address_select_true).getConstantState()) {

                    } else {
                        // An illegitimate value of 1 marks an address that needs an upgrade and
                        // can't become the default; otherwise the activity makes the change by sid
                        // and position.
                        if (list.get(listPosition).getIllegitimate() == 1) {
                            Toast.makeText(activity, "此地址需要升级，不能设置为默认", Toast.LENGTH_SHORT).show();
                        } else {
                            activity.operateDefaultShippingAddress(list.get(listPosition).getSid(), listPosition);
                        }
                    }
                    break;
                case R.id.tv_editAddressText://编辑地址
                    // Passes the bean as a Serializable under editBean, together with the
                    // isdefault flag, and opens the edit screen without asking for a result.
                    Intent intent = new Intent(activity, AddNewDeliveryAddressActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("editBean", list.get(listPosition));
                    bundle.putBoolean("isdefault", mIsDefault);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;
                case R.id.tv_deleteAddressText://删除地址
                    // The delete call sits inside the listener given to the dialog next to the
                    // confirm label, so the list is untouched until that listener runs; the other
                    // listener is null.
                    DialogUtil.getOkCancelTipDialog(activity, null, "是否确认删除收货地址？", "确定", "取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            activity.deleteShippingAddress(list.get(listPosition).getSid(), listPosition);
                        }
                    }, null).show();
                    break;
            }
        }
    }


}
