/*
 * Turns an order's state into the actions a row or detail screen offers, each as a styled Button
 * or, for the store's live lists, as a NewOrderStateBean. Each builder starts an empty list, adds
 * refund buttons first where the after-sale state calls for them, then switches on osid and
 * appends the state's buttons. Buttons come from obtainButton through normalButton (dark text on
 * white) and redButton (red stroke), with the action code as the tag. chuidanEnableChange works on
 * the reminder button that getTakeAway2PersonOrderViews tags with its delivery time.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.alrevex.bean.order.OrderDetailBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the action buttons of an order from its state. Each button carries its action code as
 * its tag; the lists' click listeners (e.g. TakeawayOnClickListener) switch on that code:
 * <ul>
 * <li>0-18: ordinary orders (cancel, pay, remind shipping, ship, track, receive, review, ...)</li>
 * <li>101-118: takeaway orders, buyer and store</li>
 * <li>201-208 and 14: the store's live takeaway lists</li>
 * </ul>
 * Order states (osid): 2 awaiting payment, 3 paid (awaiting shipping / the store's acceptance),
 * 4 shipped / being delivered, 5, 6 and 10 finished, 7 closed. After-sale state: 0 none, 1
 * running, 2 finished.
 */
public class OrderViewUtil {

    public static final int OSID_UNPAID = 2;
    public static final int OSID_PAID = 3;
    public static final int OSID_DELIVERING = 4;
    public static final int OSID_CLOSED = 7;

    /**
     * Delivery way codes (smid) for the takeaway builders: self pickup and eat-in get pickup
     * buttons, city and the other courier way get the switch to store delivery.
     */
    private static final int SEND_CITY = 1001;
    private static final int SEND_STORE = 1002;
    private static final int SEND_SELF_GET = 1003;
    private static final int SEND_WOLIAN = 1004;
    private static final int SEND_EAT_IN = 1006;

    /**
     * A button as the store's live order lists show it: text, color resource, background
     * resource and action code.
     */
    public static class NewOrderStateBean {
        public String text;
        public int color;
        public int bg;
        public String orderTag;

        /**
         * color and bg are resource ids, not color values; the int action code is kept as its
         * decimal string, e.g. 204 becomes "204".
         */
        public NewOrderStateBean(String text, int color, int bg, int orderTag) {
            this.text = text;
            this.color = color;
            this.bg = bg;
            this.orderTag = String.valueOf(orderTag);
        }
    }

    /**
     * Only these three count as finished; any other osid outside the handled cases falls through
     * each builder's default with no state buttons.
     */
    private static boolean isFinished(int osid) {
        return osid == 5 || osid == 6 || osid == 10;
    }

    /**
     * Name of a takeaway delivery way (smid).
     */
    public static String getSendWayName(int smid) {
        String name = TakeAwayDistributionManageHelper.getSendTypeName(smid);
        // A null name from the helper becomes the empty string.
        return name == null ? "" : name;
    }

    /**
     * textColor is a color value, not a resource id; tag becomes the view's plain tag, so an int
     * code from the helpers below arrives as an Integer.
     */
    public static Button obtainButton(Context context, int bgRes, int textColor, String text, Object tag) {
        Button button = new Button(context);
        button.setBackgroundResource(bgRes);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setGravity(Gravity.CENTER);
        // Both minimums are zeroed, the TextView one and the View one, so the height comes from
        // the 5 dp vertical padding and 13 sp text rather than the theme's button height.
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        int h = DensityUtil.dp2px(context, 12);
        int v = DensityUtil.dp2px(context, 5);
        button.setPadding(h, v, h, v);
        button.setText(text);
        button.setTag(tag);
        return button;
    }

    private static Button normalButton(Context context, String text, int tag) {
        return obtainButton(context, R.drawable.app_btn_white_arc_selector, Color.parseColor("#333333"), text, tag);
    }

    private static Button redButton(Context context, String text, int tag) {
        return obtainButton(context, R.drawable.app_btn_redstroke_whitesolid_arc_selector, Color.parseColor("#ff3c29"), text, tag);
    }

    // ------------------------------------------------------------------ ordinary orders

    /**
     * Buttons of an ordinary order, from the list bean or the detail bean (one of them set).
     * type 1: the buyer's buttons; 2: the seller's.
     */
    public static ArrayList<View> getOderViews(int type, OrdersBean item, OrderDetailBean detail) {
        ArrayList<View> views = new ArrayList<>();
        // With neither bean there is nothing to go by, so an empty list comes back.
        if (item == null && detail == null) {
            return views;
        }
        Context context = RoyalApplication.getInstance();
        int osid;
        int isReview = 0;
        boolean selfGet;
        boolean cityWide;
        boolean hasShipNo;
        // The list bean wins when both are given. Only it supplies is_review; from the detail bean
        // isReview stays 0, so the seller never gets reply (14) and a finished buyer order always
        // gets review (12), not 13.
        if (item != null) {
            osid = item.getOsid();
            isReview = item.is_review;
            // The list bean marks pickup by its status text, the detail bean by delivery_type 2.
            selfGet = "待自提".equals(item.getStatus());
            cityWide = item.cityOrderInfo != null;
            hasShipNo = item.getShipno() != null && item.getShipno().length() > 0;
        } else {
            osid = detail.getOsid();
            selfGet = detail.delivery_type == 2;
            cityWide = detail.getCity_order_no() != null && detail.getCity_order_no().length() > 0;
            hasShipNo = detail.getShipno() != null && detail.getShipno().length() > 0;
        }
        // Example: seller, osid 3, not pickup gives 5, 6, 4; buyer, osid 4, city order gives 7, 9,
        // 10. The city check comes before the ship number, so a city order that also has a ship
        // number gets 7, not 8.
        if (type == 2) {
            switch (osid) {
                case OSID_UNPAID:
                    views.add(normalButton(context, "取消订单", 2));
                    views.add(redButton(context, "修改价格", 15));
                    break;
                case OSID_PAID:
                    if (selfGet) {
                        views.add(redButton(context, "扫码取货", 16));
                    } else {
                        views.add(normalButton(context, "无需物流", 5));
                        views.add(normalButton(context, "同城发货", 6));
                        views.add(redButton(context, "发货", 4));
                    }
                    break;
                case OSID_DELIVERING:
                    if (cityWide) {
                        views.add(normalButton(context, "跟踪物流", 7));
                        views.add(redButton(context, "确认签收", 18));
                    } else if (hasShipNo) {
                        views.add(normalButton(context, "查看物流", 8));
                    }
                    break;
                case OSID_CLOSED:
                    views.add(normalButton(context, "删除订单", 11));
                    break;
                default:
                    if (isFinished(osid) && isReview == 1) {
                        views.add(normalButton(context, "回复评论", 14));
                    }
                    break;
            }
        } else {
            switch (osid) {
                case OSID_UNPAID:
                    views.add(normalButton(context, "取消订单", 0));
                    views.add(redButton(context, "立即付款", 1));
                    break;
                case OSID_PAID:
                    if (selfGet) {
                        views.add(redButton(context, "查看二维码", 17));
                    } else {
                        views.add(normalButton(context, "提醒发货", 3));
                    }
                    break;
                case OSID_DELIVERING:
                    if (cityWide) {
                        views.add(normalButton(context, "跟踪物流", 7));
                    } else if (hasShipNo) {
                        views.add(normalButton(context, "查看物流", 8));
                    }
                    views.add(normalButton(context, "延迟收货", 9));
                    views.add(redButton(context, "确认收货", 10));
                    break;
                case OSID_CLOSED:
                    views.add(normalButton(context, "删除订单", 11));
                    break;
                default:
                    if (isFinished(osid)) {
                        views.add(normalButton(context, "删除订单", 11));
                        if (isReview == 1) {
                            views.add(normalButton(context, "再次晒单", 13));
                        } else {
                            views.add(redButton(context, "评价晒单", 12));
                        }
                    }
                    break;
            }
        }
        return views;
    }

    // ------------------------------------------------------------------ takeaway orders, lists

    /**
     * The buyer's buttons of a takeaway order in the mixed order list.
     */
    public static ArrayList<View> getTakeAwayPersonOrderViews(int osid, int afterState, String sorderNo, String cityOrderNo, int isReview) {
        Context context = RoyalApplication.getInstance();
        ArrayList<View> views = new ArrayList<>();
        // 105 while a refund runs; 106 when it is finished and sorderNo is non-empty, so a
        // finished refund with no number shows nothing.
        if (afterState == 1) {
            views.add(normalButton(context, "退款中", 105));
        } else if (afterState == 2 && sorderNo != null && sorderNo.length() > 0) {
            views.add(normalButton(context, "查看退款", 106));
        }
        switch (osid) {
            case OSID_UNPAID:
                views.add(normalButton(context, "取消订单", 101));
                views.add(redButton(context, "立即付款", 102));
                break;
            case OSID_PAID:
                // Refund can be asked only while there is no after-sale yet; a paid order with a
                // running or finished refund shows just the refund button above.
                if (afterState == 0) {
                    views.add(normalButton(context, "申请退款", 104));
                }
                break;
            case OSID_DELIVERING:
                // Tracking needs a city order number; confirm receipt (114) shows either way.
                if (cityOrderNo != null && cityOrderNo.length() > 0) {
                    views.add(normalButton(context, "订单跟踪", 109));
                }
                views.add(redButton(context, "确认收货", 114));
                break;
            case OSID_CLOSED:
                views.add(normalButton(context, "再来一单", 103));
                break;
            default:
                if (isFinished(osid)) {
                    views.add(normalButton(context, "再来一单", 103));
                    if (isReview == 0) {
                        views.add(redButton(context, "评价", 107));
                    }
                }
                break;
        }
        return views;
    }

    /**
     * The store's buttons of a takeaway order in the mixed order list. smid is the delivery way.
     */
    public static ArrayList<View> getTakeAwayShopOrderViews(int osid, int afterState, String sorderNo, String cityOrderNo, int isReview, String smid) {
        Context context = RoyalApplication.getInstance();
        ArrayList<View> views = new ArrayList<>();
        // A null or non-numeric smid becomes 0, matching no delivery way, so a delivering order
        // then goes by cityOrderNo alone.
        int sendWay = parseInt(smid);
        // Both open the refund record (106), where the store agrees or refuses, as in the live lists;
        // the order list's callback handles 106 and not 111/113.
        if (afterState == 1) {
            views.add(redButton(context, "处理退款", 106));
        } else if (afterState == 2 && sorderNo != null && sorderNo.length() > 0) {
            views.add(normalButton(context, "退款详情", 106));
        }
        switch (osid) {
            case OSID_PAID:
                // Acceptance is held back while a refund is running.
                if (afterState != 1) {
                    views.add(redButton(context, "确认接单", 108));
                }
                break;
            case OSID_DELIVERING:
                // The order list's callback tracks a city order under 7 and confirms arrival (and
                // pickup, the request the live lists' 208 sends) under 115, not 109/110/116.
                if (sendWay == SEND_SELF_GET || sendWay == SEND_EAT_IN) {
                    views.add(redButton(context, "确认自提", 115));
                } else if (cityOrderNo != null && cityOrderNo.length() > 0) {
                    views.add(normalButton(context, "订单跟踪", 7));
                    views.add(normalButton(context, "改为商家配送", 117));
                } else {
                    views.add(redButton(context, "确认送达", 115));
                }
                break;
            // Unpaid, closed and finished orders get only the refund buttons, if any.
            default:
                break;
        }
        return views;
    }

    /**
     * The buttons of the store's live takeaway lists (new orders and the order query), as beans
     * that the list puts on its prebuilt buttons. isNewOrderList: the live list, where a new order
     * is taken at once (204); the query list confirms it first (108).
     */
    public static ArrayList<NewOrderStateBean> getTakeAway2ShopOrderStateBeans(Context context, int osid, int smid, String sorderNo,
                                                                             int afterState, int isReview, int ticketState, boolean isNewOrderList) {
        ArrayList<NewOrderStateBean> beans = new ArrayList<>();
        int red = R.drawable.app_btn_redstroke_whitesolid_arc_selector;
        int white = R.drawable.app_btn_white_arc_selector;
        // Same refund rule as the store's mixed list, code 106 under either wording.
        if (afterState == 1) {
            beans.add(new NewOrderStateBean("处理退款", R.color.app_color_red, red, 106));
        } else if (afterState == 2 && sorderNo != null && sorderNo.length() > 0) {
            beans.add(new NewOrderStateBean("查看退款", R.color.color_333333, white, 106));
        }
        switch (osid) {
            case OSID_PAID:
                if (afterState != 1) {
                    beans.add(new NewOrderStateBean("拒单", R.color.color_333333, white, 201));
                    if (isNewOrderList) {
                        beans.add(new NewOrderStateBean("马上接单", R.color.app_color_red, red, 204));
                    } else {
                        beans.add(new NewOrderStateBean("确认接单", R.color.app_color_red, red, 108));
                    }
                }
                break;
            case OSID_DELIVERING:
                // Cancel is hidden while a refund runs, but the delivery buttons below show
                // regardless.
                if (afterState != 1) {
                    beans.add(new NewOrderStateBean("取消订单", R.color.color_333333, white, 101));
                }
                // Here smid is compared as an int, not parsed. Store delivery (1002) and any
                // unknown value reach the last branch and get 116.
                if (smid == SEND_SELF_GET || smid == SEND_EAT_IN) {
                    beans.add(new NewOrderStateBean("验证提货码", R.color.color_333333, white, 207));
                    beans.add(new NewOrderStateBean("确认取货", R.color.app_color_red, red, 208));
                } else if (smid == SEND_CITY || smid == SEND_WOLIAN) {
                    beans.add(new NewOrderStateBean("改为商家配送", R.color.color_333333, white, 117));
                } else {
                    beans.add(new NewOrderStateBean("确认送达", R.color.app_color_red, red, 116));
                }
                break;
            default:
                // A finished order with no after-sale can be refunded by the store (206); reply
                // (14) needs isReview 1.
                if (isFinished(osid)) {
                    if (afterState == 0) {
                        beans.add(new NewOrderStateBean("退款", R.color.color_333333, white, 206));
                    }
                    if (isReview == 1) {
                        beans.add(new NewOrderStateBean("回复评价", R.color.color_333333, white, 14));
                    }
                }
                break;
        }
        // Added last for every osid except unpaid and closed, unknown states included; ticketState
        // 1 picks the reprint text. Example: osid 3, afterState 0, isNewOrderList true,
        // ticketState 1 gives 201, 204, 205.
        if (osid != OSID_UNPAID && osid != OSID_CLOSED) {
            beans.add(new NewOrderStateBean(ticketState == 1 ? "补打小票" : "打印小票", R.color.color_333333, white, 205));
        }
        return beans;
    }

    // ------------------------------------------------------------------ takeaway order, buyer detail

    /**
     * The buyer's buttons on the takeaway order detail. leaveTime: milliseconds left to pay;
     * deliveryTime: the expected delivery time (ms since 1970), before which the reminder button
     * stays grey.
     */
    public static List<View> getTakeAway2PersonOrderViews(Context context, int osid, int smid, String sorderNo, int afterState,
                                                           int isReview, boolean isDetail, long leaveTime, long deliveryTime) {
        List<View> views = new ArrayList<>();
        // Any non-zero afterState shows 106, but only with a refund number; the text tells a
        // running refund (1) from other states.
        if (afterState != 0 && sorderNo != null && sorderNo.length() > 0) {
            views.add(normalButton(context, afterState == 1 ? "退款中" : "查看退款", 106));
        }
        switch (osid) {
            case OSID_UNPAID:
                views.add(normalButton(context, "取消订单", 101));
                views.add(redButton(context, "立即支付", 102));
                break;
            case OSID_PAID:
            case OSID_DELIVERING:
                // Pickup and eat-in orders, paid or delivering, get only the pickup code button
                // (118), with no refund, reminder or receipt.
                if (smid == SEND_SELF_GET || smid == SEND_EAT_IN) {
                    views.add(redButton(context, "查看提货码", 118));
                } else {
                    if (afterState == 0) {
                        views.add(normalButton(context, "申请退款", 104));
                    }
                    Button reminder = normalButton(context, "催单", 203);
                    // The id lets the screen find the reminder later for chuidanEnableChange; the
                    // keyed tag holds deliveryTime as a Long beside the plain tag 203, which it
                    // does not replace.
                    reminder.setId(R.id.takeawayReminder);
                    reminder.setTag(R.id.takeawayReminder, deliveryTime);
                    // Greyed only while the delivery time is ahead: ten minutes away gives a
                    // disabled button at 0.4 alpha, a time of 0 is already past and leaves it on.
                    chuidanEnableChange(reminder, false);
                    views.add(reminder);
                    if (osid == OSID_DELIVERING) {
                        views.add(redButton(context, "确认收货", 114));
                    }
                }
                break;
            case OSID_CLOSED:
                // A closed order offers reorder as the red main button; a finished one shows it
                // plain beside review.
                views.add(redButton(context, "再来一单", 103));
                break;
            default:
                if (isFinished(osid)) {
                    views.add(normalButton(context, "再来一单", 103));
                    if (isReview == 0) {
                        views.add(redButton(context, "评价", 107));
                    }
                }
                break;
        }
        return views;
    }

    /**
     * Turns the reminder button on or grey. With enable false the button is on only once the
     * expected delivery time it carries has passed.
     */
    public static void chuidanEnableChange(View view, boolean enable) {
        if (view == null) {
            return;
        }
        // true forces the button on; false checks the stored time. A view without a Long under
        // that key is turned on, so a missing time never locks it.
        boolean on = enable;
        if (!on) {
            Object time = view.getTag(R.id.takeawayReminder);
            on = !(time instanceof Long) || (Long) time <= System.currentTimeMillis();
        }
        view.setEnabled(on);
        view.setAlpha(on ? 1f : 0.4f);
    }

    private static int parseInt(String s) {
        try {
            // Any failure, a null string included, gives 0.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
