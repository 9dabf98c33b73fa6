/*
 * Binds a list of CityWideCourierBean orders to near_courieritem rows in one of two modes held in
 * type. getView reuses rows through the HoldView tag and loads each order's image. It then sets
 * the first text line and the button's label, style and enabled state from the order's osid
 * string. Tapping the button opens OrderIntoOrderDetailActivity with the order id and mode.
 * Tapping the third text opens BNInitActivity with the order's coordinates. setType can change the
 * mode later; getView and the button's click handler both read the current value.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.bean.CityWideCourierBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_adapter_NearCourier extends BaseAdapter {
    private List<CityWideCourierBean> list;
    private Context context;

    /**
     * Only 1 and 2 have bindings in getView. Any other value skips the status, button and distance
     * setup, leaving only the image and the two click listeners applied.
     */
    private int type;//1、2

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The list is kept by reference, not copied. getCount reads its size on every call, so the
     * list must not be null.
     */
    public Mine_adapter_NearCourier(Context context, List<CityWideCourierBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holderview;
        // This is the holder pattern. A row is inflated and its five views are looked up only
        // once, then stored in the row's tag. A recycled convertView gets its holder back from the
        // tag without calling findViewById again.
        if (convertView == null) {
            holderview = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.near_courieritem, null);
            holderview.iv_near = (ImageView) convertView.findViewById(R.id.iv_near);
            holderview.tv_neartext1 = (TextView) convertView.findViewById(R.id.tv_neartext1);
            holderview.tv_neartext2 = (TextView) convertView.findViewById(R.id.tv_neartext2);
            holderview.tv_neartext3 = (TextView) convertView.findViewById(R.id.tv_neartext3);
            holderview.bt_nearbt = (Button) convertView.findViewById(R.id.bt_nearbt);
            convertView.setTag(holderview);
        } else {
            holderview = (HoldView) convertView.getTag();
        }

        // bean is final so the two anonymous listeners below can capture it. Both listeners are
        // set again on every bind, so a recycled row opens the order it now shows, not the one it
        // showed before.
        final CityWideCourierBean bean = (CityWideCourierBean) list.get(position);
        ImageLoader.getInstance().displayImage(bean.getGoodsimgurl(), holderview.iv_near, ImageLoaderConfig.initDisplayOptions(2));
        // In mode 1, only osid "3" enables the button and gives it btn_shape with white text.
        // "88", "4" and "5" disable it with the grey search_activity_bg style. getOsid() is
        // dereferenced by equals, so a null status throws NullPointerException.
        if (type == 1) {
            if (bean.getOsid().equals("3")) {
                // The white colour comes from the com.alrevex.api resources, while the other
                // colours here come from the app's own R.
                holderview.bt_nearbt.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.white));
                holderview.tv_neartext1.setText(bean.getOrderid() + "订单待送货");
                holderview.bt_nearbt.setText("抢单");
                holderview.bt_nearbt.setBackgroundResource(R.drawable.btn_shape);
                holderview.bt_nearbt.setEnabled(true);
            } else if (bean.getOsid().equals("88")) {
                holderview.tv_neartext1.setText(bean.getOrderid() + "订单待送货");
                holderview.bt_nearbt.setText("已抢单");
                holderview.bt_nearbt.setBackgroundResource(R.drawable.search_activity_bg);
                holderview.bt_nearbt.setTextColor(context.getResources().getColor(R.color.black3));
                holderview.bt_nearbt.setEnabled(false);
            } else if (bean.getOsid().equals("4")) {
                holderview.tv_neartext1.setText(bean.getOrderid() + "订单已送货");
                holderview.bt_nearbt.setText("送货中");
                holderview.bt_nearbt.setBackgroundResource(R.drawable.search_activity_bg);
                holderview.bt_nearbt.setTextColor(context.getResources().getColor(R.color.black3));
                holderview.bt_nearbt.setEnabled(false);
            } else if (bean.getOsid().equals("5")) {
                holderview.tv_neartext1.setText(bean.getOrderid() + "订单已收货");
                holderview.bt_nearbt.setText("已完成");
                holderview.bt_nearbt.setBackgroundResource(R.drawable.search_activity_bg);
                holderview.bt_nearbt.setTextColor(context.getResources().getColor(R.color.black3));
                holderview.bt_nearbt.setEnabled(false);
            }
            // getMeter() is appended as returned after the fixed prefix, so any unit must already
            // be part of the bean's value.
            holderview.tv_neartext2.setText("距离" + bean.getMeter());
        } else if (type == 2) {
            if (bean.getOsid().equals("1")) {
                holderview.tv_neartext1.setText(bean.getOrderid() + "订单未接单");
                holderview.bt_nearbt.setText("未接单");
            } else if (bean.getOsid().equals("2")) {
                holderview.tv_neartext1.setText(bean.getOrderid() + "订单未付款");
                holderview.bt_nearbt.setText("未付款");
            } else if (bean.getOsid().equals("3")) {
                holderview.tv_neartext1.setText(bean.getOrderid() + "订单未发货");
                holderview.bt_nearbt.setText("送货中");
            } else if (bean.getOsid().equals("4")) {
                holderview.tv_neartext1.setText(bean.getOrderid() + "订单已送货");
                holderview.bt_nearbt.setText("");
            } else if (bean.getOsid().equals("5")) {
                holderview.tv_neartext1.setText(bean.getOrderid() + "订单已收货");
                holderview.bt_nearbt.setText("已收货");
            } else if (bean.getOsid().equals("6")) {
                holderview.tv_neartext1.setText(bean.getOrderid() + "订单已评价");
                holderview.bt_nearbt.setText("已评价");
            } else if (bean.getOsid().equals("7")) {
                holderview.tv_neartext1.setText(bean.getOrderid() + "订单已关闭");
                holderview.bt_nearbt.setText("已关闭");
            } else if (bean.getOsid().equals("8")) {
                holderview.tv_neartext1.setText(bean.getOrderid() + "订单已删除");
                holderview.bt_nearbt.setText("已删除");
            }
            holderview.bt_nearbt.setEnabled(false);
            holderview.bt_nearbt.setBackgroundResource(R.drawable.tckd_notgrab);
            holderview.bt_nearbt.setTextColor(context.getResources().getColor(R.color.black3));
            holderview.tv_neartext2.setText("距离" + bean.getMeter());
        }
        // The listener is attached on every bind but only runs while the button is enabled, which
        // in mode 1 follows from osid "3". It reads the field type when clicked, not when bound.
        holderview.bt_nearbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderIntoOrderDetailActivity.class
                );
                Bundle bundle = new Bundle();
                bundle.putString("orderId", bean.getOrderid());
                // Both branches put the same three keys. The else branch writes 2 for both type
                // and cityWideExpressType, so any mode other than 1 reaches the detail screen as
                // 2.
                if (type == 1) {
                    bundle.putInt("type", type);
                    bundle.putInt("cityWideExpressType", 1);
                    bundle.putString("sendWayOrder", "sendWayOrder");
                } else {
                    bundle.putInt("cityWideExpressType", 2);
                    bundle.putInt("type", 2);
                    bundle.putString("sendWayOrder", "sendWayOrder");
                }


                intent.putExtras(bundle);
                context.startActivity(intent);
            }

        });
        // tv_neartext3 gets no text here, only this listener. The order's longitude and latitude
        // are passed under needToGoLongitude and needToGoLatitude, in whatever type the bean's
        // getters return.
        holderview.tv_neartext3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BNInitActivity.class);
                intent.putExtra("needToGoLongitude", bean.getLongitude());
                intent.putExtra("needToGoLatitude", bean.getLatitude());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views so a recycled convertView can be rebound without looking them up
     * again.
     */
    class HoldView {
        ImageView iv_near;
        TextView tv_neartext1;
        TextView tv_neartext2;
        TextView tv_neartext3;
        Button bt_nearbt;
    }
}
