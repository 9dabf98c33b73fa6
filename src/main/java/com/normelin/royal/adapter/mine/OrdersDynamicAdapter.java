/*
 * Displays a list of orders grouped by order, one group row per order and one child row per goods
 * item, inside an expandable list. The group row shows a store or buyer header, a status text and,
 * in the merchant view, an optional city-delivery check box with the buyer address. The last goods
 * row of each order also carries the totals, courier info and a row of action buttons built by
 * OrderViewUtil. Each button holds a numeric tag that one shared listener parses and routes to
 * OrderCallback or ITakeAwayCallbck, along with the row positions. The adapter-wide orderType
 * picks the header fields and the button set. Flipping an order's isChecked flag re-binds the list
 * through notifyDataSetChanged, which also informs the ICheckCityDeliver listener.
 */
package com.normelin.royal.adapter.mine;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.mine.OrderCallback;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.views.dialogs.DialogUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态配置功能按钮的订单列表
 */
public class OrdersDynamicAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<OrdersBean> list;
    /**
     * Holds the dialog from the latest showTipDialog call so its own button listeners can dismiss
     * it; each call replaces it.
     */
    private Dialog tipDialog;
    /**
     * Public flag set from outside; while true, the city-delivery check box stays hidden in the
     * merchant view, even for eligible orders.
     */
    public boolean isSearch = false;
    private boolean isSelectAll = false;
    /**
     * 1 means buyer orders and 2 means merchant orders, as the comment in getChildView says;
     * defaults to 1. It chooses the header fields, the button set and whether the publish-failed
     * label can appear.
     */
    private int orderType = 1;
    /**
     * Optional listener; notifyDataSetChanged calls it after every refresh.
     */
    private ICheckCityDeliver iCheckCityDeliver;
    /**
     * Receives button tags 101–118; each of those cases checks for null, so the buttons do nothing
     * while it is unset.
     */
    ITakeAwayCallbck iTakeAwayCallbck;
    /**
     * Receives button tags 0–18. When it is null the click listener returns before reading any
     * tag, so take-away buttons are ignored too.
     */
    private OrderCallback orderCallback;

    /**
     * Keeps the caller's list by reference, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    public OrdersDynamicAdapter(Context context, List<OrdersBean> list, OrderCallback orderCallback) {
        this.context = context;
        this.list = list;
        this.orderCallback = orderCallback;
    }

    public void setiCheckCityDeliver(ICheckCityDeliver iCheckCityDeliver) {
        this.iCheckCityDeliver = iCheckCityDeliver;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setiTakeAwayCallbck(ITakeAwayCallbck iTakeAwayCallback) {
        this.iTakeAwayCallbck = iTakeAwayCallback;
    }

    // 获取列表项目
    @Override
    public Object getChild(int arg0, int arg1) {
        // arg0 is the order index and arg1 the index into that order's goods list.
        return list.get(arg0).getGoods().get(arg1);
    }

    // 获取网络图片
    public DisplayImageOptions getImageUrl(int rid) {
        // Builds display options from the factory for the given drawable resource; the group
        // header passes the default shop logo.
        return ImageLoaderConfigFactory.getImageOptions(rid);
    }

    @Override
    public long getChildId(int arg0, int arg1) {
        // The id is only the position inside its own order, so ids repeat across groups;
        // hasStableIds reports false to match.
        return arg1;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;

        // View-holder pattern: inflate once and cache the lookups in the tag. A reused view still
        // carries the previous row's state, so every field is set or reset below.
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_chil_goods_dynamic, null);
            childHolder.iv_goodsThum = (ImageView) convertView.findViewById(R.id.iv_goodsThum);
            childHolder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            childHolder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            childHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            childHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_goodsNumber);
            childHolder.tv_refund_status = (TextView) convertView.findViewById(R.id.tv_refund_status);
            childHolder.layout_showOrderTime = (LinearLayout) convertView.findViewById(R.id.layout_showOrderTime);
            childHolder.tv_goodsTotalNumber = (TextView) convertView.findViewById(R.id.tv_goodsTotalNumber);
            childHolder.tv_totalMoney = (TextView) convertView.findViewById(R.id.tv_totleMoney);
            childHolder.layout_orderFunction = (LinearLayout) convertView.findViewById(R.id.layout_showOrderFunction);
            childHolder.mTvTotalMoneyTitle = convertView.findViewById(R.id.tvTotalMoneyTitle);
            childHolder.tv_orderNo = convertView.findViewById(R.id.tv_orderNo);
            childHolder.layoutExpressInfo = convertView.findViewById(R.id.layoutExpressInfo);
            childHolder.tvExpressInfo = convertView.findViewById(R.id.tvExpressInfo);
            childHolder.tv_publish_failed_state = convertView.findViewById(R.id.tv_publish_failed_state);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        OrdersBean item = list.get(groupPosition);
        // Status id 2 is the one the header calls waiting for payment, so the label reads "amount
        // to pay"; every other status reads "amount paid".
        childHolder.mTvTotalMoneyTitle.setText(item.getOsid() == 2 ? "需付款:" : "实付款:");

        OrdersBean.Goods goods = item.getGoods().get(childPosition);

        // When the goods entry is null, the name, spec, refund, price and image fields are not
        // touched for this bind.
        if (goods != null) {
            // 商品名称
            if (TextUtils.isEmpty(goods.getGname())) {
                // Writes an empty string back into the bean so HtmlUtil always gets a non-null
                // name.
                goods.setGname("");
            }
            HtmlUtil.setTextWithHtml(childHolder.tv_goodsName, goods.getGname());
            // 商品规格
            String specText = "";
            // The spec line appears only when a spec value exists; otherwise the empty text clears
            // whatever a recycled row showed.
            if (!TextUtils.isEmpty(goods.com_specivalue_name)) {
                specText = "规格: " + goods.com_specivalue_name;
            }
            HtmlUtil.setTextWithHtml(childHolder.tv_spec, specText);

            // 退款状态
            childHolder.tv_refund_status.setVisibility(View.GONE);
            // The label is hidden first, so empty or unlisted codes leave it hidden. Codes "1",
            // "3", "6" and "7" show refunding, "2" shows refund success, and "0", "4" and "5" stay
            // hidden.
            if (!AppTools.isEmptyString(goods.service_status)) {
                if (goods.service_status.equals("1")) {
                    // 退款中
                    childHolder.tv_refund_status.setVisibility(View.VISIBLE);
                    childHolder.tv_refund_status.setText(R.string.state_refund_ing);
                } else if (goods.service_status.equals("3")) {
                    childHolder.tv_refund_status.setVisibility(View.VISIBLE);
                    childHolder.tv_refund_status.setText(R.string.state_refund_ing);
                } else if (goods.service_status.equals("2")) {
                    // 退款成功
                    childHolder.tv_refund_status.setVisibility(View.VISIBLE);
                    childHolder.tv_refund_status.setText(R.string.state_refund_success);
                } else if (goods.service_status.equals("0")) {
                    // 不显示
                    childHolder.tv_refund_status.setVisibility(View.GONE);
                } else if (goods.service_status.equals("4")) {
                    // 不显示
                    childHolder.tv_refund_status.setVisibility(View.GONE);
                } else if (goods.service_status.equals("5")) {
                    // 不显示
                    childHolder.tv_refund_status.setVisibility(View.GONE);
                } else if (goods.service_status.equals("6")) {
                    // 退款中
                    childHolder.tv_refund_status.setVisibility(View.VISIBLE);
                    childHolder.tv_refund_status.setText(R.string.state_refund_ing);
                } else if (goods.service_status.equals("7")) {
                    // 退款中
                    childHolder.tv_refund_status.setVisibility(View.VISIBLE);
                    childHolder.tv_refund_status.setText(R.string.state_refund_ing);
                }
            }

            // For example, a discount price of 12.5 and a count of 2 show as "¥12.5" and "×2".
            childHolder.tv_price.setText("¥" + goods.getGdiscount());
            childHolder.tv_number.setText("×" + goods.getNums());

            // Universal Image Loader loads the thumbnail asynchronously, using display option set
            // 2 from ImageLoaderConfig.
            ImageLoader.getInstance().displayImage(
                    goods.getGoods_thumb(),
                    childHolder.iv_goodsThum,
                    ImageLoaderConfig.initDisplayOptions(2));
        }

        // 订单号
        childHolder.tv_orderNo.setText("订单号: " + item.getOrderid());

        // Reset to hidden on every bind. It is shown only in the merchant view when the order's
        // city info has unpaidCityDeliverOrder equal to 1.
        childHolder.tv_publish_failed_state.setVisibility(View.GONE);
        if (orderType == 2 && item.cityOrderInfo != null) {
            childHolder.tv_publish_failed_state.setVisibility(item.cityOrderInfo.unpaidCityDeliverOrder == 1 ? View.VISIBLE : View.GONE);
        }
        // The listener is attached whatever the visibility; a tap opens the explanation dialog.
        childHolder.tv_publish_failed_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderTipDialog();
            }
        });

        // Old buttons are cleared first because a recycled row may still hold another order's
        // buttons; without this they would pile up on each bind.
        childHolder.layout_orderFunction.removeAllViews();
        // 当前item为商品列表最后一项时才显示
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            childHolder.layout_showOrderTime.setVisibility(View.VISIBLE);
            childHolder.layout_orderFunction.setVisibility(View.VISIBLE);

            if (item == null) {
                return convertView;
            }

            // Normalises an empty catch time to "" in the bean itself.
            if (TextUtils.isEmpty(item.getCatchtime())) {
                item.setCatchtime("");
            }

            // Courier info appears only when city order info exists and its courier text is not
            // blank.
            if (item.cityOrderInfo != null &&
                    !StringUtil.isBlank(item.cityOrderInfo.city_courier_info)) {
                childHolder.layoutExpressInfo.setVisibility(View.VISIBLE);
                childHolder.tvExpressInfo.setText(item.cityOrderInfo.city_courier_info);
            } else {
                childHolder.layoutExpressInfo.setVisibility(View.GONE);
            }

            childHolder.tv_totalMoney.setText("¥" + item.getOrdertotal());
            // For example, a count total of 3 shows as "共3件".
            childHolder.tv_goodsTotalNumber.setText("共" + item.getNumtotal() + "件");

            //设置功能按钮
            ArrayList<View> views = null;
            // The order's own orderType 1 (self-pickup) combined with the adapter's view picks the
            // take-away buyer buttons or the take-away shop buttons. Any other combination falls
            // through to the generic builder.
            if (item.orderType == 1 && orderType == 1) {//自提单

                // Stays null when the order has no city info, and the builder receives it that
                // way.
                String cityOrderNo = null;
                if (item.cityOrderInfo != null)
                    cityOrderNo = item.cityOrderInfo.order_no; //默认订单号为空
                views = OrderViewUtil.getTakeAwayPersonOrderViews(item.getOsid(), item.takeout_afterState, item.takeout_sorder_no, cityOrderNo, item.is_review);

            } else if (item.orderType == 1 && orderType == 2) {//商家单

                String cityOrderNo = null;
                if (item.cityOrderInfo != null)
                    cityOrderNo = item.cityOrderInfo.order_no; //默认订单号为空

                // The shop variant also receives the store id, turned into a string.
                views = OrderViewUtil.getTakeAwayShopOrderViews(item.getOsid(), item.takeout_afterState, item.takeout_sorder_no, cityOrderNo, item.is_review, "" + item.getSmid());

            } else {
                // orderType==1 买家订单 ，orderType==2 商家订单
                views = OrderViewUtil.getOderViews(orderType, item, null);
            }
            // Each button gets wrap-content layout params with an 8dp right margin. It also gets
            // its own listener holding this row's positions, which relies on the builder giving
            // each view a numeric tag.
            if (views != null && views.size() > 0) {
                for (View view : views) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = AppTools.dip2px(context, 8);
                    childHolder.layout_orderFunction.addView(view, layoutParams);
                    view.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
                }
            }

        } else {
            // Non-last rows hide the courier, time and button areas that a recycled footer row may
            // have left visible.
            childHolder.layoutExpressInfo.setVisibility(View.GONE);
            childHolder.layout_showOrderTime.setVisibility(View.GONE);
            childHolder.layout_orderFunction.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Explains that the city courier order failed to publish because the balance was too low. The
     * right button opens the store's city express list, and the left button only closes the
     * dialog.
     */
    private void showOrderTipDialog() {
        final MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(
                context, "为何快递单发布失败？",
                "由于您余额不足，同城快递单发布失败，请前往同城快递中补足快递酬劳，即可成功发布。", "我知道了",
                "查看");
        mBaseSimpleDialog.setMessageGravity(17);
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                ChattingActivityJumpManager.toCityExpressListOfStoreActivity(context);// 去同城快递列表
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v,
                                                      Dialog dialog) {
            }
        });
        // A tap outside does not close the dialog; the user must press one of its buttons.
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!mBaseSimpleDialog.isShowing()) {
            mBaseSimpleDialog.show();
        }
    }

    // 子项点击事件
    private class doFunctionClickListener implements android.view.View.OnClickListener {
        /**
         * The positions are captured when the row is bound; the size check in onClick guards
         * against a list that has shrunk since then.
         */
        private int childPosition;
        private int groupPosition;

        public doFunctionClickListener(int groupPosition, int childPosition) {
            this.childPosition = childPosition;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens when the view has no tag or no order callback is set, and that
            // includes take-away tags.
            if (null == v.getTag() || orderCallback == null) return;

            String string = v.getTag().toString();
            int tag = 0;
            // For example, a tag of "7" parses to 7 and runs tracking, while a non-numeric tag
            // makes the click return silently.
            try {
                tag = Integer.parseInt(string);
            } catch (Exception e) {
                return;
            }

            if (groupPosition > list.size() - 1) return;

            // Tags 0 and 2 both cancel. Tags 0–18 pass both the group and child positions to
            // OrderCallback, tags 101–118 pass only the group position to the take-away callback,
            // and any other number is ignored.
            switch (tag) {
                case 0:
                case 2:
                    // 取消订单
                    orderCallback.cancleOrder(groupPosition, childPosition);
                    break;
                case 1:
                    // 立即付款
                    orderCallback.toPay(groupPosition, childPosition);
                    break;
                case 3:
                    // 提醒发货
                    orderCallback.reminderdelivery(groupPosition, childPosition);
                    break;
                case 4:
                    // 发货
                    orderCallback.deliverGoods(groupPosition, childPosition);
                    break;
                case 5:
                    // 无需物流
                    orderCallback.noLogistics(groupPosition, childPosition);
                    break;
                case 6:
                    // 同城发货
                    orderCallback.deliverCity(groupPosition, childPosition);
                    break;
                case 7:
                    // 跟踪物流
                    orderCallback.trackingSeelogistics(groupPosition, childPosition);
                    break;
                case 8:
                    // 查看物流
                    orderCallback.seeLogistics(groupPosition, childPosition);
                    break;
                case 9:
                    // 延迟收货
                    orderCallback.delay(groupPosition, childPosition);
                    break;
                case 10:
                    // 确认收货
                    orderCallback.receiptGoods(groupPosition, childPosition);
                    break;
                case 11:
                    // 删除订单
                    orderCallback.deleteOrder(groupPosition, childPosition);
                    break;
                case 12:
                    // 评价晒单
                    orderCallback.commentOrder(groupPosition, childPosition);
                    break;
                case 13:
                    // 再次晒单
                    orderCallback.againComment(groupPosition, childPosition);
                    break;
                case 14:
                    // 回复评论
                    orderCallback.replyComment(groupPosition, childPosition);
                    break;
                case 15:
                    // 修改价格
                    orderCallback.revisedPrice(groupPosition, childPosition);
                    break;
                case 16:
                    // 扫码取货
                    orderCallback.scanCheckCode(groupPosition, childPosition);
                    break;
                case 17:
                    // 查看二维码
                    orderCallback.lookEwmCode(groupPosition, childPosition);
                    break;
                case 18:
                    // 确认签收
                    orderCallback.receivedGoods(groupPosition, childPosition);
                    break;

                // Each take-away case checks the callback for null on its own, since it is set
                // separately through setiTakeAwayCallbck.
                case 101://取消订单
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayCancleOrder(groupPosition);
                    break;
                case 102://付款
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayPayNow(groupPosition);
                    break;
                case 103://申请退款
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayApplyRefund(groupPosition);
                    break;
                // Shares the label of 103 but calls a separate method, takeAwayRequestRefund.
                case 104://申请退款
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayRequestRefund(groupPosition);
                    break;
                case 105://退款中
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayOnRefunding(groupPosition);
                    break;
                case 106://查看退款
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayCheckRefund(groupPosition);
                    break;
                case 107://自提订单评价
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayEvaluation(groupPosition);
                    break;
                case 108://商家订单 ，确认接单
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayComfirmOrder(groupPosition);
                    break;
                case 109://第三方快递跟踪
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayTrack(groupPosition);
                    break;
                case 110://确认自提
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayComfirmPickUp(groupPosition);
                    break;
                case 111://处理退款
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayProcessingRefunds(groupPosition);
                    break;
                case 112://申请取消
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayApplyCancle(groupPosition);
                    break;
                case 113://退款详情
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayRefundInfo(groupPosition);
                    break;
                case 114://确认收货
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayConfirmReceipt(groupPosition);
                    break;
                case 115://快送确认到货
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayConfirmArrive(groupPosition);
                    break;
                case 116://商家确认发货
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayConfirmSent(groupPosition);
                    break;

                case 117://改为自配送
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayChangeStoreSend(groupPosition);
                    break;
                case 118://查看自提码
                    if (iTakeAwayCallbck != null)
                        iTakeAwayCallbck.takeAwayLookCode(groupPosition);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public Object getGroup(int arg0) {
        return list.get(arg0);
    }

    @Override
    public int getChildrenCount(int arg0) {
        // An order whose goods list is null has no child rows, and so shows no footer or action
        // buttons.
        return list.get(arg0).getGoods() != null ? list.get(arg0).getGoods().size() : 0;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int arg0) {
        // Group ids are plain positions, in line with hasStableIds returning false.
        return arg0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder groupHolder;

        // Same holder pattern as the child rows; the check box and address row are reset below on
        // every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_order_goods_store, null);
            groupHolder = new GroupHolder();
            groupHolder.iv_store_logo = (RoundedImageView) convertView
                    .findViewById(R.id.iv_store_logo);
            groupHolder.tv_storeName = (TextView) convertView
                    .findViewById(R.id.tv_storeName);
            groupHolder.tv_tradingState = (TextView) convertView
                    .findViewById(R.id.tv_tradingState);
            groupHolder.ivCheck = convertView
                    .findViewById(R.id.ivCheck);
            groupHolder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            groupHolder.tvBuyerAddress = convertView
                    .findViewById(R.id.tv_buyer_address);
            groupHolder.rlAddress = convertView
                    .findViewById(R.id.rl_address);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        final OrdersBean orderBean = list.get(groupPosition);

        // 下单时间
        groupHolder.tv_time.setText(orderBean.catchtimeStr);
        // 订单状态
        if (orderBean != null) {
            // Status 2 maps to waiting for payment. Status 3 shows awaiting pickup when the status
            // text is the self-pickup value, otherwise buyer paid. Status 4 is awaiting receipt,
            // 5, 6 and 10 are success, 7 is closed and 9 is paid. Any other id shows the raw
            // status text.
            switch (orderBean.getOsid()) {
                case 2:
                    groupHolder.tv_tradingState.setText("等待买家付款");
                    break;
                case 3:
                    if (orderBean.getStatus().equals("待自提")) {
                        groupHolder.tv_tradingState.setText("待提货");
                    } else {
                        groupHolder.tv_tradingState.setText("买家已付款");
                    }
                    break;
                case 4:
                    groupHolder.tv_tradingState.setText("等待买家收货");
                    break;
                case 5:
                    groupHolder.tv_tradingState.setText("交易成功");
                    break;
                case 6:
                    groupHolder.tv_tradingState.setText("交易成功");
                    break;
                case 7:
                    groupHolder.tv_tradingState.setText("交易关闭");
                    break;
                case 9:
                    groupHolder.tv_tradingState.setText("买家已付款");
                    break;
                case 10:
                    groupHolder.tv_tradingState.setText("交易成功");
                    break;
                default:
                    groupHolder.tv_tradingState.setText(orderBean.status);
                    break;
            }
            // Both are hidden first, so only merchant-view orders that qualify below show them
            // again.
            groupHolder.ivCheck.setVisibility(View.GONE);
            groupHolder.rlAddress.setVisibility(View.GONE);
            // The buyer view shows the store's name and logo; the merchant view shows the buyer's
            // name and photo.
            if (orderType == 1) {
                if (TextUtils.isEmpty(orderBean.getStorename())) {
                    orderBean.setStorename("");
                }
                HtmlUtil.setTextWithHtml(groupHolder.tv_storeName, orderBean.getStorename());
                ImageLoader.getInstance().displayImage(orderBean.getLogo(), groupHolder.iv_store_logo,
                        getImageUrl(R.drawable.default_shop_logo_over));
            } else {
                if (orderBean.cityOrderInfo != null) {
                    // The icon mirrors isChecked even when the box is hidden, so it is correct
                    // once it becomes visible.
                    groupHolder.ivCheck.setImageResource(orderBean.isChecked ? R.drawable
                            .address_select_true : R.drawable
                            .address_select_false);
                    // The check box appears only for orders eligible for city delivery, and stays
                    // hidden during a search. The address shown is the region text followed by the
                    // street address.
                    if (orderBean.isShowCityDeliver()) {
                        groupHolder.ivCheck.setVisibility(isSearch ? View
                                .GONE : View.VISIBLE);
                        groupHolder.rlAddress.setVisibility(View.VISIBLE);
                        groupHolder.tvBuyerAddress.setText(
                                orderBean.cityOrderInfo.to_pca + orderBean
                                        .cityOrderInfo.to_address);
                        // Express-type orders toggle freely. For other orders, unchecking is
                        // direct but checking needs confirmation through showTipDialog. That path
                        // returns early because the dialog flips the flag and refreshes only after
                        // OK.
                        groupHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (orderBean.cityOrderInfo != null) {
                                    if (orderBean.cityOrderInfo.isCityWdeExpress()) {
                                        orderBean.isChecked = !orderBean.isChecked;
                                    } else {
                                        if (orderBean.isChecked) {
                                            orderBean.isChecked = !orderBean.isChecked;
                                        } else {
                                            showTipDialog(orderBean);
                                            return;
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    } else {

                        groupHolder.ivCheck.setVisibility(View.GONE);
                        groupHolder.rlAddress.setVisibility(View.GONE);
                    }
                }
                HtmlUtil.setTextWithHtml(groupHolder.tv_storeName, orderBean.getName());
                ImageLoader.getInstance().displayImage(orderBean.getPhoto(), groupHolder.iv_store_logo,
                        getImageUrl(R.drawable.default_shop_logo_over));
            }
        }
        // In both views, a tap on the logo or the name opens store info for the order's
        // storeUserid.
        groupHolder.iv_store_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityJumpManager.toNewStoreInfoActivity(context,
                        orderBean.storeUserid);
            }
        });

        groupHolder.tv_storeName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityJumpManager.toNewStoreInfoActivity(context,
                        orderBean.storeUserid);
            }
        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The super call runs first so the list is re-bound before the listener reads the new
        // check states.
        super.notifyDataSetChanged();
        if (iCheckCityDeliver != null) {
            iCheckCityDeliver.notifyCityDeliver();
        }
    }

    /**
     * Implemented by the host to react whenever the adapter refreshes, for example after a check
     * box changes.
     */
    public interface ICheckCityDeliver {
        void notifyCityDeliver();
    }

    /**
     * OK dismisses the dialog, flips the order's isChecked and refreshes; cancel only dismisses,
     * so the order stays unchecked.
     */
    public void showTipDialog(final OrdersBean ordersBean) {
        tipDialog = DialogUtil.getOkCancelTipDialog(context, getString(R
                .string.city_express_title_tip), getString(R
                .string.city_express_content_order), getString(R.string
                .dialog_ok), getString(R.string.dialog_cancel), new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
                ordersBean.isChecked = !ordersBean.isChecked;
                notifyDataSetChanged();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        }, true);
        if (tipDialog != null) {
            tipDialog.show();
        }
    }

    /**
     * Resolves the string resource through the adapter's context.
     */
    private String getString(int resId) {
        return context.getResources().getString(resId);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every goods row reports itself as selectable.
        return true;
    }

    /**
     * Caches the group row's view lookups, stored as the convertView tag.
     */
    private class GroupHolder {
        private ImageView iv_store_logo;// 店铺头像
        private TextView tv_storeName;// 店铺名称
        private TextView tv_tradingState;// 交易状态
        private TextView tv_time;// 订单时间
        private ImageView ivCheck;
        private TextView tvBuyerAddress;
        private View rlAddress;
    }

    /**
     * Caches the child row's view lookups, including the footer parts only the last goods row
     * uses.
     */
    private class ChildHolder {
        private ImageView iv_goodsThum;// 商品图片
        private TextView tv_goodsName, tv_price, tv_number, tv_spec, tv_refund_status, tv_goodsTotalNumber, tv_totalMoney, mTvTotalMoneyTitle;// 商品信息
        private LinearLayout layout_showOrderTime;
        private LinearLayout layout_orderFunction;
        private TextView tv_orderNo;
        private TextView tvExpressInfo;
        private RelativeLayout layoutExpressInfo;
        private TextView tv_publish_failed_state;
    }

}
