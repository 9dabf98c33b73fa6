/*
 * Binds the goods lines of one order to item_order_goods_detail rows and controls each row's
 * refund label, tv_refund. orderId and detailtype come from the constructor, and osid and storeid
 * are set through setters. getView fills in name, spec, quantity, price and image. It then sets
 * the label from osid and detailtype, and lets the item's service_status override that. Clicking
 * the label starts ApplyRefundActivity or RefundMessageActivity through startActivityForResult
 * with request code 99, so context must be a BaseActivity. None of the setters call
 * notifyDataSetChanged, so rows already drawn keep their old label until the list is redrawn.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.ApplyRefundActivity;
import com.normelin.royal.activity.mine.RefundMessageActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class Mine_adapter_OrderIntoDetail extends BaseAdapter {
    private List<OrdersBean.Goods> list;
    private Context context;
    /**
     * This is sent as the orderid extra when a refund is requested, and is read when the label is
     * clicked.
     */
    private String orderId;
    /**
     * 2 is the only value that lets osid 0 or 3 show the refund label that opens
     * ApplyRefundActivity. For the service_status labels, the value is only passed on to
     * RefundMessageActivity.
     */
    private int detailtype;
    //订单中货物状态
    private int osid = -1;

    //店铺id
    private String storeid = "";

    //是否支持退换货
    private int is_returngoods = 0;

    public List<OrdersBean.Goods> getList() {
        return list;
    }

    /**
     * This replaces the list reference only. The caller must call notifyDataSetChanged for the
     * rows to reflect the new list.
     */
    public void setList(List<OrdersBean.Goods> list) {
        this.list = list;
    }

    public Mine_adapter_OrderIntoDetail(Context context,
                                        List<OrdersBean.Goods> list,
                                        String orderId, int detailtype) {
        this.context = context;
        this.list = list;
        this.orderId = orderId;
        this.detailtype = detailtype;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    /**
     * osid is read at bind time to choose the label, and again inside the refund listener when it
     * is clicked. So the refundtype extra reflects the latest call here, even for rows bound
     * earlier. The default of -1 falls into the case that leaves the label untouched.
     */
    public void setOsid(int osid) {
        this.osid = osid;
    }

    public void setIs_returngoods(int is_returngoods) {
        this.is_returngoods = is_returngoods;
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
        // A freshly inflated row is not reset, so tv_refund starts with the layout's own
        // visibility. Only recycled rows go through resetViewHolder.
        if (convertView == null) {
            holderview = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods_detail, null);
            holderview.iv_goodsThum = (ImageView) convertView.findViewById(R.id.iv_goodsThum);
            holderview.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holderview.tv_price = (TextView) convertView.findViewById(R.id.tv_goodsPrice);
            holderview.tv_param = (TextView) convertView.findViewById(R.id.tv_goodsParam);
            holderview.tv_number = (TextView) convertView.findViewById(R.id.tv_goodsNumber);
            holderview.tv_refund = (TextView) convertView.findViewById(R.id.tv_refund);
            convertView.setTag(holderview);
        } else {
            holderview = (HoldView) convertView.getTag();
            // Clears the thumbnail and refund label so a reused row does not show the previous
            // item's image or refund state.
            resetViewHolder(holderview);
        }

        final OrdersBean.Goods bean = list.get(position);
        // A null entry skips all binding, and the row is returned as it is.
        if (bean != null) {

            HtmlUtil.setTextWithHtml(holderview.tv_goodsName, bean.getGname());
            HtmlUtil.setTextWithHtml(holderview.tv_param, bean.getSpecstring());
            // Values are appended exactly as the bean returns them. For example, nums 2 and
            // gdiscount 19.9 show as "×2" and "¥19.9", with no number formatting.
            holderview.tv_number.setText("×" + bean.getNums());
            holderview.tv_price.setText("¥" + bean.getGdiscount());
            ImageLoader.getInstance().displayImage(bean.getGoods_img(), holderview.iv_goodsThum, ImageLoaderConfig.initDisplayOptions(2));

            // This first pass decides the label from the order-wide osid alone. The service_status
            // checks below can then replace its text, style and listener.
            switch (osid) {
                // These cases leave tv_refund as it is. That means hidden with no listener on a
                // recycled row, or the layout default on a new one.
                case -1:
                case 4:
                case 5:
                    break;
                // For osid 0 or 3, the refund label appears only when detailtype is 2, and it
                // opens ApplyRefundActivity. Any other detailtype hides it. osid values that match
                // no case skip this switch entirely.
                case 0:
                case 3:

                    if (detailtype == 2) {
                        holderview.tv_refund.setBackgroundResource(R.drawable.btn_white_frame);
                        holderview.tv_refund.setTextColor(context.getResources().getColor(R.color.order_text_color));
                        holderview.tv_refund.setVisibility(View.VISIBLE);
                        holderview.tv_refund.setText("退款");
                        holderview.tv_refund.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // orderId, osid and storeid are fields, so they are read when the
                                // label is clicked. bean is the captured final item. Request code
                                // 99 is what the hosting activity gets back in onActivityResult.
                                Intent intent = new Intent(context, ApplyRefundActivity.class);
                                intent.putExtra("orderid", orderId);
                                intent.putExtra("detailtype", 2);
                                intent.putExtra("refundtype", osid);
                                intent.putExtra("storeid", storeid);
                                intent.putExtra("ogid", bean.getOgid());
                                //退款金额
                                intent.putExtra("totalPrice", bean.getTotal());
                                //最大退款金额
                                intent.putExtra("maxprice", bean.getMax_re_total());

                                ((BaseActivity) context).startActivityForResult(intent, 99);

                            }
                        });
                    } else {
                        holderview.tv_refund.setVisibility(View.GONE);
                    }
                    break;
            }

            // Statuses "1" to "4" each make the label visible with their own text and style. They
            // also replace any listener set by the switch above with one that opens
            // RefundMessageActivity. getService_status() is dereferenced by equals, so a null
            // value throws NullPointerException.
            if (bean.getService_status().equals("1")) {
                holderview.tv_refund.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_redstroke_whitesolid_arc_selector);
                holderview.tv_refund.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.color_red));
                holderview.tv_refund.setVisibility(View.VISIBLE);
                holderview.tv_refund.setText("退款中");
                // Both branches attach the same call with the same arguments, so a click opens
                // RefundMessageActivity whatever detailtype is.
                if (detailtype == 1) {

                    holderview.tv_refund.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            toRefundMessageActivity(bean.getSale_order_number(), detailtype, storeid, bean.getOgid());
                        }
                    });
                } else {
                    //子引收货只有查看退换货信息一个功能
                    holderview.tv_refund.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            toRefundMessageActivity(bean.getSale_order_number(), detailtype, storeid, bean.getOgid());
                        }
                    });
                }
            } else if (bean.getService_status().equals("2")) {
                holderview.tv_refund.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_redstroke_whitesolid_arc_selector);
                holderview.tv_refund.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.color_red));
                holderview.tv_refund.setVisibility(View.VISIBLE);
                holderview.tv_refund.setText("退款成功");

                holderview.tv_refund.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toRefundMessageActivity(bean.getSale_order_number(), detailtype, storeid, bean.getOgid());
                    }
                });
            } else if (bean.getService_status().equals("3")) {
                holderview.tv_refund.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_redstroke_whitesolid_arc_selector);
                holderview.tv_refund.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.color_red));
                holderview.tv_refund.setVisibility(View.VISIBLE);
                holderview.tv_refund.setText("退款中");

                if (detailtype == 1) {
                    holderview.tv_refund.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            toRefundMessageActivity(bean.getSale_order_number(), detailtype, storeid, bean.getOgid());
                        }
                    });
                } else {
                    //子引收货只有查看退换货信息一个功能
                    holderview.tv_refund.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            toRefundMessageActivity(bean.getSale_order_number(), detailtype, storeid, bean.getOgid());
                        }
                    });
                }
            } else if (bean.getService_status().equals("4")) {
                //售后已撤销
                holderview.tv_refund.setBackgroundResource(R.drawable.btn_white_frame);
                // Status "4" uses the app's white-frame style and order_text_color, not the red
                // stroke used by statuses "1" to "3".
                holderview.tv_refund.setTextColor(context.getResources().getColor(R.color.order_text_color));
                holderview.tv_refund.setVisibility(View.VISIBLE);
                holderview.tv_refund.setText("售后已撤销");
                holderview.tv_refund.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toRefundMessageActivity(bean.getSale_order_number(), detailtype, storeid, bean.getOgid());
                    }
                });
            } else {
                // For any other status, detailtype 2 reapplies the visibility from osid: visible
                // for 0 or 3, keeping the ApplyRefundActivity listener set by the switch, and
                // hidden otherwise. Other detailtype values leave the label as the switch or reset
                // left it.
                if (detailtype == 2) {
                    switch (osid) {
                        case 0:
                        case 3:
                            holderview.tv_refund.setVisibility(View.VISIBLE);
                            break;
                        default:
                            holderview.tv_refund.setVisibility(View.GONE);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * 查看退换货
     */
    private void toRefundMessageActivity(String sale_order_number, int detailtype, String storeid, String ogid) {
        // The extras identify the after-sale record by sale_order_number and the goods line by
        // ogid. Casting context to BaseActivity throws ClassCastException if the adapter was built
        // with any other Context.
        Intent intent = new Intent(context, RefundMessageActivity.class);
        intent.putExtra("sale_order_number", sale_order_number);
        intent.putExtra("detailtype", detailtype);
        intent.putExtra("storeid", storeid);
        intent.putExtra("ogid", ogid);

        ((BaseActivity) context).startActivityForResult(intent, 99);
    }

    /**
     * This is called only for recycled rows, before any binding. Clearing the bitmap prevents the
     * old image from showing while ImageLoader fetches the new one, and removing the listener
     * stops a hidden label from keeping the old row's target.
     */
    protected void resetViewHolder(HoldView holderview) {
        holderview.iv_goodsThum.setImageBitmap(null);
        holderview.tv_refund.setVisibility(View.GONE);
        holderview.tv_refund.setOnClickListener(null);
    }

    /**
     * Caches the row's views in the convertView tag. tv_refund is the one view whose state is
     * cleared between uses.
     */
    class HoldView {
        ImageView iv_goodsThum;
        TextView tv_goodsName, tv_price, tv_param, tv_number, tv_refund;

    }
}
