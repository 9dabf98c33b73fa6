/*
 * Binds OrdersBean rows for a shop's takeaway order list. Each row shows status, order time,
 * total, a delivery address and the first goods item, and opens the order details when tapped. Its
 * action buttons come from OrderViewUtil.getTakeAwayShopOrderViews based on the order's state
 * fields. A tap on a button parses the button's tag as an integer and calls the matching
 * ITakeAwayCallbck method with the row position, so the owner of the callback handles the actual
 * action.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.order.OrdersBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖订单adapter
 */
public class TakeAwayShopOrderAdapter extends QuickAdapter<OrdersBean> {

    /**
     * Receives button actions by row position; when it is null, the action buttons do nothing.
     */
    ITakeAwayCallbck iTakeAwayCallbck;
    private int orderState;

    public TakeAwayShopOrderAdapter(Context context, int layoutResId, List<OrdersBean> data, int orderState, ITakeAwayCallbck iTakeAwayCallbck) {
        super(context, layoutResId, data);
        this.iTakeAwayCallbck = iTakeAwayCallbck;
        this.orderState = orderState;
    }

    /**
     * Rows are recycled. The goods name and thumbnail are reset when an order has no goods.
     */
    @Override
    protected void convert(BaseAdapterHelper helper, final OrdersBean item, final int position) {

        helper.getView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The order id, the constant 2 and the order name are passed through to the
                // details screen.
                ActivityJumpManager.toTakeawayOrderDetails(context, item.getOrderid(), 2, item.getName());
            }
        });

        helper.setText(R.id.tvOrderStateName, item.status);
        helper.setText(R.id.tvOrderTime, "下单时间: " + item.catchtimeStr);
        helper.setText(R.id.tvOrderPrice, "总价: ¥" + item.orderTotal);
        // The address comes from the shipping info when present, otherwise from the store address
        // field.
        if (item.orderShipInfo != null) {
            helper.setText(R.id.tvOrderAdress, "配送地址: " + item.orderShipInfo.addr);
        } else {
            helper.setText(R.id.tvOrderAdress, "配送地址: " + item.store_address);
        }
        List<OrdersBean.Goods> goods = item.goods;
        if (goods != null && goods.size() > 0) {
            // Only the first goods item is shown, even when the order holds several.
            OrdersBean.Goods good = goods.get(0);
            helper.setText(R.id.tvOrderName, good.gname);
            helper.setImageUrl(R.id.ivStoreImg, good.goods_thumb, R.drawable.default_shop_logo_over);

        } else {
            helper.setText(R.id.tvOrderName, "");
            helper.setImageUrl(R.id.ivStoreImg, null, R.drawable.default_shop_logo_over);
        }
        LinearLayout stateRoot = (LinearLayout) helper.getView(R.id.layoutStateRoot);

        // Buttons from the row's previous binding are removed first; otherwise a recycled row
        // would keep piling up buttons.
        stateRoot.removeAllViews();


        // Stays null when the order has no city order info, and is passed on that way.
        String order_no = null;

        if (item.cityOrderInfo != null) {
            order_no = item.cityOrderInfo.order_no;
        }

        // The button set is built from the order status id, after-sale state, takeaway sub-order
        // number, city order number, review flag and the smid converted to a string.
        ArrayList<View> views = OrderViewUtil.getTakeAwayShopOrderViews(item.getOsid(), item.takeout_afterState, item.takeout_sorder_no, order_no, item.is_review, "" + item.getSmid());

        if (views != null && views.size() > 0) {

            for (View view : views) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // An 8 dp gap to the right of each button, converted to pixels for the current
                // screen density.
                params.rightMargin = AppTools.dip2px(context, 8f);
                stateRoot.addView(view, params);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (iTakeAwayCallbck == null) return;
                        // The view tag holds the numeric action type
                        String indext = view.getTag().toString();
                        int type;
                        try {
                            type = Integer.parseInt(indext);

                        } catch (Exception e) {

                            // A tag that does not parse as an integer is ignored instead of
                            // crashing the click.
                            return;
                        }
                        // The position is the one captured when the row was bound; tag values with
                        // no matching case do nothing.
                        switch (type) {

                            case 110:
                                iTakeAwayCallbck.takeAwayComfirmPickUp(position);
                                break;
                            case 108:
                                iTakeAwayCallbck.takeAwayComfirmOrder(position);
                                break;
                            case 117:
                                if (iTakeAwayCallbck != null) {
                                    iTakeAwayCallbck.takeAwayChangeStoreSend(position);
                                }
                                break;
                            case 116://确认送达
                                if (iTakeAwayCallbck != null) {
                                    iTakeAwayCallbck.takeAwayConfirmSent(position);
                                }
                                break;
                            case 113://退款详情
                                if (iTakeAwayCallbck != null) {
                                    iTakeAwayCallbck.takeAwayRefundInfo(position);
                                }
                                break;
                            case 111://处理退款
                                iTakeAwayCallbck.takeAwayProcessingRefunds(position);
                                break;
                            case 106://查看退款
                                iTakeAwayCallbck.takeAwayCheckRefund(position);
                                break;
                            case 109://外卖追踪订单
                                iTakeAwayCallbck.takeAwayTrack(position);
                                break;
                        }
                    }
                });
            }
        }
    }
}
