/*
 * Binds each takeaway order in the list to a reused row showing table and party size, receiver,
 * goods, gifts, fee breakdown, timing and a bar of action buttons. QuickAdapter calls convert for
 * each visible position, often with a recycled row, so every section sets both its shown and
 * hidden state instead of assuming a fresh layout. Per-order collapse state lives on the order
 * objects in the shared data list. Nested goods and gift lists reuse whatever adapter the recycled
 * row already carries. Button taps go through TakeawayOnClickListener to the callback given to
 * setiTakeAwayCallbck, and the failed-dispatch label opens a tip dialog.
 */
package com.normelin.ui.adapters.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.normelin.ui.activities.takeaways.OrderViewUtil.NewOrderStateBean;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.activities.takeaways.TakeawayOnClickListener;
import com.normelin.ui.dialogs.takeaway.TakeawayTipDialog;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.bean.takeaway.neworder.TakeawayNewOrderDetailResponse.OrderDetailBean;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog.OnMBaseSimpleDialogClickListener;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeawayNewOrderAdapter extends QuickAdapter<OrderDetailBean> {

    /**
     * Each action button's listener receives this field's value when its row is bound, so it
     * should be set before the list is shown; rows already bound keep the value they got until
     * they are bound again.
     */
    ITakeAwayCallbck iTakeAwayCallbck;

    public void setiTakeAwayCallbck(ITakeAwayCallbck iTakeAwayCallbck) {
        this.iTakeAwayCallbck = iTakeAwayCallbck;
    }

    /**
     * Same list handed to the superclass; convert reads and writes isNeedHide through it by
     * position, so a row's collapsed goods section survives view recycling.
     */
    List<OrderDetailBean> data;

    boolean isNewTakeaway;

    public TakeawayNewOrderAdapter(Context context, int layoutResId, List<OrderDetailBean> data, boolean isNewTakeaway) {
        super(context, layoutResId, data);
        this.data = data;
        this.isNewTakeaway = isNewTakeaway;
    }

    /**
     * Fills one possibly recycled row for the order at position; each section resets visibility
     * and text even when the order lacks that data, or the previous order's values would remain.
     */
    @Override
    protected void convert(BaseAdapterHelper helper, OrderDetailBean item, final int position) {

        // item is captured from this bind, so a tap on a recycled row opens the order it was most
        // recently bound to, passing sellerPayFareAll as String.valueOf text.
        helper.getView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ActivityJumpManager.toTakeawayStoreOrderDetails(getContext(), item.orderid, String.valueOf(item.sellerPayFareAll), item.user_nickname);
            }
        });

        // 店内点餐
        TextView tvCodeNumber = helper.getView(R.id.tv_code_number);
        String tableNumber = item.tableNumber;
        // Only null hides the table number; an empty string leaves the label visible with no text,
        // and the people count below follows the same rule.
        if (tableNumber != null) {
            tvCodeNumber.setVisibility(View.VISIBLE);
            tvCodeNumber.setText(item.tableNumber);
            Log.d("====tableNumber=====", "tableNumber==" + item.tableNumber);
        } else {
            tvCodeNumber.setVisibility(View.GONE);
        }
        TextView tvPeopleNumber = helper.getView(R.id.tv_people_number);
        if (item.peopleNum != null) {
            tvPeopleNumber.setVisibility(View.VISIBLE);
            tvPeopleNumber.setText(item.peopleNum);
            Log.d("====peopleNum=====", "peopleNum==" + item.peopleNum);
        } else {
            tvPeopleNumber.setVisibility(View.GONE);
        }
        helper.setText(R.id.tvSubTotalPrice, "¥ " + item.subtotal);
        // Only visibility depends on serial_num being non-empty; the "#" text is written either
        // way.
        helper.setVisible(R.id.tv_serial_num, !AppTools.isEmptyString(item.serial_num));
        helper.setText(R.id.tv_serial_num, "#" + item.serial_num);
        //商品备注
        helper.setVisible(R.id.tv_goods_remark, !AppTools.isEmptyString(item.remark));
        helper.setText(R.id.tv_goods_remark, "备注：" + item.remark);

        helper.setText(R.id.tvorderXuoshiNo, "单号：" + item.orderid);
        // 送货方式
        helper.setText(R.id.tvOrderDistributionType, OrderViewUtil.getSendWayName(item.smid));

        if (item.orderShipInfo != null) {
            helper.setText(R.id.tvReceiver, "收货人:" + item.orderShipInfo.consignee);
            // Sex code "0" gives 先生, "1" gives 女士, any other non-empty value gives 未填, and an
            // empty code hides the label.
            if (AppTools.isEmptyString(item.orderShipInfo.consignee_sex)) {
                helper.setVisible(R.id.tv_receiver_sex, false);
            } else {
                helper.setVisible(R.id.tv_receiver_sex, true);
                if (item.orderShipInfo.consignee_sex.equals("0")) {
                    helper.setText(R.id.tv_receiver_sex, "先生");
                } else if (item.orderShipInfo.consignee_sex.equals("1")) {
                    helper.setText(R.id.tv_receiver_sex, "女士");
                } else {
                    helper.setText(R.id.tv_receiver_sex, "未填");
                }
            }
            helper.setText(R.id.tvOrderNum, item.orderShipInfo.tel);
            helper.setText(R.id.tvAdress, "收货地址:" + item.orderShipInfo.addr);
        } else {
            helper.setText(R.id.tvReceiver, "");
            helper.setVisible(R.id.tv_receiver_sex, false);
            helper.setText(R.id.tvOrderNum, "");
            helper.setText(R.id.tvAdress, "");
        }

        helper.setText(R.id.tvOrderComeIn, "¥ " + item.sellExpectedIncome);

        /** =================== 发送失败提示 ====================== **/
        helper.setVisible(R.id.tv_publish_failed_state, item.deliverSendStatus);
        helper.setOnClickListener(R.id.tv_publish_failed_state, new OnClickListener() {

            @Override
            public void onClick(View v) {
                showOrderTipDialog();
            }
        });


        /** ==================== 商品列表 ====================== **/
        // 本地变量
        helper.setVisible(R.id.ll_goods_info, !data.get(position).isNeedHide);
        // The arrow's tag mirrors isNeedHide for this bind so the click handler can read the
        // current state from the view rather than the closure.
        helper.getView(R.id.iv_arrow_goods_info).setTag(data.get(position).isNeedHide);
        // 获取本地变量
        boolean isNeedHideTag = (boolean) helper.getView(R.id.iv_arrow_goods_info).getTag();
        ((ImageView) helper.getView(R.id.iv_arrow_goods_info)).setImageResource(isNeedHideTag ? R.drawable.arrow_down1 : R.drawable.arrow_up2);
        helper.setOnClickListener(R.id.iv_arrow_goods_info, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取本地变量
                boolean isNeedHideTag = (boolean) helper.getView(R.id.iv_arrow_goods_info).getTag();
                // The flag is flipped on the order itself, not only on the view, so the new state
                // holds when this row is recycled and bound again; the tag is then updated to
                // match for the next tap.
                data.get(position).isNeedHide = !isNeedHideTag;
                if (data.get(position).isNeedHide) {
                    helper.setVisible(R.id.ll_goods_info, false);
                } else {
                    helper.setVisible(R.id.ll_goods_info, true);
                }
                // 设置本地变量
                helper.getView(R.id.iv_arrow_goods_info).setTag(data.get(position).isNeedHide);
                // 设置箭头方向
                ((ImageView) helper.getView(R.id.iv_arrow_goods_info)).setImageResource(data.get(position).isNeedHide ? R.drawable.arrow_down1 : R.drawable.arrow_up2);
            }
        });
        // 商品列表
        final ListView lvgoodslist = helper.getView(R.id.listViewGoodsList);
        // A recycled row may already carry a goods adapter, which is refilled in place rather than
        // replaced; the cast requires that existing adapter to be a QuickAdapter.
        ListAdapter goodslistAdapter = lvgoodslist.getAdapter();
        if (goodslistAdapter == null) {
            // Goods are copied into a new list instead of passing item.goods, so the inner
            // adapter's list is separate from the order's own list; null goods give an empty list.
            List<TakeawyGoodsBean> goodslistData = new ArrayList<>();
            if (item.goods != null) {
                goodslistData.addAll(item.goods);
            }
            lvgoodslist.setAdapter(new TakeawayGoodsListadapter(getContext(), R.layout.takeaway_goodslist_item, goodslistData));
        } else {
            QuickAdapter<TakeawyGoodsBean> tempListviewAdapter = (QuickAdapter<TakeawyGoodsBean>) goodslistAdapter;
            tempListviewAdapter.getData().clear();
            if (item.goods != null) {
                tempListviewAdapter.getData().addAll(item.goods);
            }
            tempListviewAdapter.notifyDataSetChanged();
        }

        /** ==================== 赠品列表 ====================== **/
        // 赠品列表
        final ListView listViewGiftList = helper.getView(R.id.listViewGiftList);
        ListAdapter giftListAdapter = listViewGiftList.getAdapter();
        // Gifts follow the same reuse rule as goods, and the list and its divider hide when there
        // are zero gifts, e.g. a null getGiftBeans() leaves an empty list and hides both.
        if (giftListAdapter == null) {
            List<TakeawayPromotionalBean> giftData = new ArrayList<>();
            if (item.getGiftBeans() != null) {
                giftData.addAll(item.getGiftBeans());
            }
            listViewGiftList.setAdapter(new TakeawayPromotionalAdapter(getContext(), R.layout.takeaway_giftlist_item, giftData));
            if (giftData.size() == 0) {
                listViewGiftList.setVisibility(View.GONE);
                helper.setVisible(R.id.giftListDivider, false);
            } else {
                listViewGiftList.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.giftListDivider, true);
            }
        } else {
            QuickAdapter<TakeawayPromotionalBean> tempListviewAdapter = (QuickAdapter<TakeawayPromotionalBean>) giftListAdapter;
            tempListviewAdapter.getData().clear();
            if (item.getGiftBeans() != null) {
                tempListviewAdapter.getData().addAll(item.getGiftBeans());
            }
            tempListviewAdapter.notifyDataSetChanged();
            if (tempListviewAdapter.getData().size() == 0) {
                listViewGiftList.setVisibility(View.GONE);
                helper.setVisible(R.id.giftListDivider, false);
            } else {
                listViewGiftList.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.giftListDivider, true);
            }
        }

        /** ==================== 包装费 ====================== **/
        View boxFareView = helper.getView(R.id.layoutBoxFare);
        // A packing fee of exactly 0 hides the row; any other value is shown.
        if (item.packing_fare == 0) {
            boxFareView.setVisibility(View.GONE);
        } else {
            boxFareView.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvBoxFarePrice, "¥ " + item.packing_fare);
        }

        /** ==================== 用户支付 ====================== **/
        // The row's visibility is decided under 隐藏 below, where an empty fare string hides it. The
        // question mark's listener does nothing.
        if (!StringUtil.isEmpty(item.fare)) {
            helper.setText(R.id.tvUserPayFarePrice, "¥ " + item.fare);
            helper.setOnClickListener(R.id.tvUserPayFareQustion, new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                }
            });
        }

        /** ==================== 隐藏 ====================== **/
        helper.setVisible(R.id.ll_take_away_address, item.smid != TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET && item.smid != TakeAwayDistributionManageHelper.SEND_TYPE_FOOD);
        helper.setVisible(R.id.layoutUserPayFare, item.smid != TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET && item.smid != TakeAwayDistributionManageHelper.SEND_TYPE_FOOD && !StringUtil.isEmpty(item.fare));

        /** ==================== 商家服务费 ====================== **/
        View shopServiceFareView = helper.getView(R.id.layoutPlatformServiceFare);
        // A platform cost of 0 hides the row; otherwise it shows as a deduction, e.g. 3 renders "¥
        // -3", and its question mark opens tip dialog type 1.
        if (item.platform_cost == 0) {
            shopServiceFareView.setVisibility(View.GONE);
        } else {
            shopServiceFareView.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvPlatformServiceFarePrice, "¥ -" + item.platform_cost);
            helper.setOnClickListener(R.id.tvPlatformServiceFareQustion, new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    TakeawayTipDialog.showDialog(context, 1);
                }
            });
        }

        // Tip wording differs between SEND_TYPE_WOLIAN and SEND_TYPE_CITYWIDE, the only two modes
        // whose merchant-paid fare row below can be visible.
        if (item.smid == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN) {
            helper.setText(R.id.tvShopPayFareTip, R.string.wolian_takeaway_wolian_shopfareTip);
        } else if (item.smid == TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE) {
            helper.setText(R.id.tvShopPayFareTip, R.string.wolian_takeaway_tongcheng_shopfareTip);
        }
        /** ==================== 商家支付 配送费 ====================== **/
        View shopPayFareView = helper.getView(R.id.layoutShopPayFare);
        // The merchant-paid delivery fare shows only for those two modes and a non-zero totalFare,
        // e.g. a CITYWIDE order with totalFare 0 hides the row.
        if (item.totalFare != 0 && (item.smid == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN || item.smid == TakeAwayDistributionManageHelper.SEND_TYPE_CITYWIDE)) {
            shopPayFareView.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvShopPayFarePrice, "¥ -" + item.totalFare);

            helper.setOnClickListener(R.id.tvShopPayFareQustion, new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // This listener is only attached under the condition above, so the else branch
                    // is reached only by CITYWIDE orders, giving dialog type 3 against type 2 for
                    // WOLIAN.
                    int tipDialogType;
                    if (item.smid == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN) {
                        tipDialogType = 2;
                    } else {
                        tipDialogType = 3;
                    }

                    TakeawayTipDialog.showDialog(context, tipDialogType);
                }
            });
        } else {
            shopPayFareView.setVisibility(View.GONE);
        }


        /*************** 预计送达时间 ***************/
        TextView tvExpectedDeliveryTime = helper.getView(R.id.tvExpectedDeliveryTime);
        // Values above 1000 are formatted as a millisecond timestamp in hours and minutes; 0 or
        // anything up to 1000 hides the line.
        if (item.deliveryTime > 1000) {
            tvExpectedDeliveryTime.setVisibility(View.VISIBLE);
            tvExpectedDeliveryTime.setText("预计送达时间: " + TimeUtil.getDateFromMillisecondHM(Long.valueOf(item.deliveryTime)));
        } else {
            tvExpectedDeliveryTime.setVisibility(View.GONE);
        }

        /**==================== 客户预约提醒 ====================== **/
        TextView tvUserReminderTime = helper.getView(R.id.tvUserReminderTime);
        // The reminder shows only when reminder_state is exactly 1 and reminderInfo is non-empty.
        if (item.reminder_state == 1 && !StringUtil.isEmpty(item.reminderInfo)) {
            tvUserReminderTime.setVisibility(View.VISIBLE);
            tvUserReminderTime.setText(item.reminderInfo);
        } else {
            tvUserReminderTime.setVisibility(View.GONE);
        }

        /************* 底部操作UI *************/
        ArrayList<NewOrderStateBean> orderStateBeans = OrderViewUtil.getTakeAway2ShopOrderStateBeans(getContext(), item.osid, item.smid, item.takeout_sorder_no, item.takeout_afterState, item.is_review, item.ticket_state, true);
        // 获取操作布局
        LinearLayout layoutOrderState = helper.getView(R.id.layoutOrderState);
        // The layout holds a fixed set of child buttons that are reused, never added or removed,
        // so at most childCount actions can show.
        int childCount = layoutOrderState.getChildCount();
        if (orderStateBeans == null || orderStateBeans.size() <= 0) {
            layoutOrderState.setVisibility(View.GONE);
            helper.setVisible(R.id.bottomDivider, false);

            for (int i = 0; i < childCount; i++) {
                View view = layoutOrderState.getChildAt(i);
                view.setVisibility(View.GONE);
            }

        } else {
            layoutOrderState.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.bottomDivider, true);

            int contentCount = 0;
            // contentCount is the smaller of bean count and child count: 3 beans over 2 children
            // shows 2 and drops the third, while 1 bean over 2 children shows 1.
            if (orderStateBeans.size() > childCount) {
                contentCount = childCount;
            } else {
                contentCount = orderStateBeans.size();
            }

            // Every child is hidden first so buttons left visible by the previous order on this
            // recycled row do not linger past contentCount.
            for (int i = 0; i < childCount; i++) {
                View view = layoutOrderState.getChildAt(i);
                view.setVisibility(View.GONE);
            }

            for (int i = 0; i < contentCount; i++) {
                View view = layoutOrderState.getChildAt(i);
                // Beans map to children by index, so a child that is not a TextView stays hidden
                // and the bean at that index is not shown.
                if (view != null && view instanceof TextView) {
                    TextView stateBtn = (TextView) layoutOrderState.getChildAt(i);
                    stateBtn.setVisibility(View.VISIBLE);
                    NewOrderStateBean stateBean = orderStateBeans.get(i);
                    stateBtn.setText(stateBean.text);
                    // stateBean.color is passed to getColor, so it is a color resource id resolved
                    // through the application's resources.
                    stateBtn.setTextColor(RoyalApplication.getInstance().getResources().getColor(stateBean.color));
                    stateBtn.setBackgroundResource(stateBean.bg);
                    // The bean's orderTag rides on the view's tag and the row position goes into
                    // the listener, together with whatever iTakeAwayCallbck holds at this bind.
                    stateBtn.setTag(stateBean.orderTag);
                    stateBtn.setOnClickListener(new TakeawayOnClickListener(position, iTakeAwayCallbck));
                }
            }
        }
    }

    //显示不能发布快递单的提示框
    private void showOrderTipDialog() {
        // A new dialog is built on each tap; its right-button handler opens the store's city-wide
        // express list and the left-button handler adds no action of its own.
        MBaseSimpleDialog orderTipDialog = new MBaseSimpleDialog(context, "为何快递单发布失败？", "由于您余额不足，同城快递单发布失败，请前往同城快递中补足快递酬劳，即可成功发布。", "我知道了", "查看");
        orderTipDialog.setMessageGravity(Gravity.CENTER);
        orderTipDialog.setOnMBaseSimpleDialogClickListener(new OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                //跳转到店铺同城快递列表
                ChattingActivityJumpManager.toCityExpressListOfStoreActivity(context);
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

            }
        });
        // Outside touches are set not to cancel the dialog.
        orderTipDialog.setCanceledOnTouchOutsides(false);
        if (!orderTipDialog.isShowing()) {
            orderTipDialog.show();
        }
    }

}
