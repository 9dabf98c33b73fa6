/*
 * Binds each order from the takeaway order query to a compact row with customer, address, serial,
 * order time, expected income, refund amount, a status line and a bar of action buttons. Tapping
 * the row opens the order's detail screen, the failed-dispatch label opens a tip dialog, and
 * action buttons forward through TakeawayOnClickListener to the callback given to
 * setiTakeAwayCallbck. Because rows are recycled, each section sets both its shown and hidden
 * state on every bind.
 */
package com.normelin.ui.adapters.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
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
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse.BodyBean.TakeawayOrderBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog.OnMBaseSimpleDialogClickListener;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeawayOrderQueryAdapter extends QuickAdapter<TakeawayOrderBean> {

    public void setiTakeAwayCallbck(ITakeAwayCallbck iTakeAwayCallbck) {
        this.iTakeAwayCallbck = iTakeAwayCallbck;
    }

    /**
     * Handed to each action button's listener at bind time, so it should be set before the list is
     * shown.
     */
    ITakeAwayCallbck iTakeAwayCallbck;

    public TakeawayOrderQueryAdapter(Context context, int layoutResId, List<TakeawayOrderBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TakeawayOrderBean item, final int position) {

        helper.getView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The detail screen receives debtAmount as String.valueOf text alongside the order
                // id and nickname.
                ActivityJumpManager.toTakeawayStoreOrderDetails(getContext(), item.orderid, String.valueOf(item.debtAmount), item.user_nickname);
            }
        });

        // The name falls back from consignee to nickname to phone to empty, e.g. with no ship info
        // and an empty nickname a non-empty user_phone is shown, and with both empty the name is
        // blank.
        if (item.orderShipInfo != null) {
            helper.setText(R.id.tvCustomName, item.orderShipInfo.consignee);
            helper.setText(R.id.tvDistributionAdress, item.orderShipInfo.addr);
        } else {
            helper.setText(R.id.tvCustomName, StringUtil.isEmpty(item.user_nickname) ? (StringUtil.isEmpty(item.user_phone) ? "" : item.user_phone) : item.user_nickname);
            helper.setText(R.id.tvDistributionAdress, "");
        }

        helper.setVisible(R.id.tv_serial_num, !AppTools.isEmptyString(item.serial_num));
        helper.setText(R.id.tv_serial_num, "#" + item.serial_num);
        helper.setText(R.id.tvOrderTime, "下单时间: " + TimeUtil.getDateAndSecondFromMillisecond(Long.valueOf(item.catchtime)));
        helper.setText(R.id.tvExpectedComein, "预计收入: ¥ " + item.sellExpectedIncome);
        helper.setText(R.id.tvOrderRefundMoney, "退款金额: ¥ " + item.orderRefundMoney);
        // The refund line hides when the amount is empty or exactly "0"; this is a string compare,
        // so "0.00" still shows.
        helper.setVisible(R.id.tvOrderRefundMoney, !StringUtil.isEmpty(item.orderRefundMoney) && !"0".equals(item.orderRefundMoney));
        // SEND_TYPE_FOOD orders show sendway as their status text; all other modes show status.
        if (item.smid == TakeAwayDistributionManageHelper.SEND_TYPE_FOOD) {
            helper.setText(R.id.tvOrderStateName, item.sendway);
        } else {
            helper.setText(R.id.tvOrderStateName, item.status);
        }
        helper.setImageUrl(R.id.ivUserIcon, item.user_photo, R.drawable.no_image);
        // equals is called on sendway, so it must be non-null for every order; the address row
        // hides only for the exact text 到店自提.
        helper.setVisible(R.id.ll_take_away_address, !item.sendway.equals("到店自提"));

        //设置是否显示同城快递发布失败
        helper.setVisible(R.id.tv_publish_failed_state, item.deliverSendStatus);
        helper.setOnClickListener(R.id.tv_publish_failed_state, new OnClickListener() {

            @Override
            public void onClick(View v) {
                showOrderTipDialog();
            }
        });

        /************* 底部操作UI *************/
        ArrayList<NewOrderStateBean> orderStateBeans = OrderViewUtil.getTakeAway2ShopOrderStateBeans(getContext(), item.osid, item.smid, item.takeout_sorder_no, item.takeout_afterState, item.is_review, item.ticket_state, false);
        // 获取操作布局
        LinearLayout layoutOrderState = helper.getView(R.id.layoutOrderState);
        // contentCount below is the smaller of bean and child counts, so 4 beans over 3 children
        // shows the first 3.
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
            if (orderStateBeans.size() > childCount) {
                contentCount = childCount;
            } else {
                contentCount = orderStateBeans.size();
            }

            // Every child is hidden first so a recycled row drops the extra buttons of its
            // previous order.
            for (int i = 0; i < childCount; i++) {
                View view = layoutOrderState.getChildAt(i);
                view.setVisibility(View.GONE);
            }

            for (int i = 0; i < contentCount; i++) {
                View view = layoutOrderState.getChildAt(i);
                // Beans map to children by index, so a non-TextView child stays hidden and its
                // bean is not shown.
                if (view != null && view instanceof TextView) {
                    TextView stateBtn = (TextView) layoutOrderState.getChildAt(i);
                    stateBtn.setVisibility(View.VISIBLE);
                    NewOrderStateBean stateBean = orderStateBeans.get(i);
                    stateBtn.setText(stateBean.text);
                    stateBtn.setTextColor(RoyalApplication.getInstance().getResources().getColor(stateBean.color));
                    stateBtn.setBackgroundResource(stateBean.bg);
                    stateBtn.setTag(stateBean.orderTag);
                    stateBtn.setOnClickListener(new TakeawayOnClickListener(position, iTakeAwayCallbck));
                }
            }
        }
    }

    //显示不能发布快递单的提示框
    private void showOrderTipDialog() {
        // A fresh dialog is built on each tap; the right-button handler opens the store's
        // city-wide express list, the left adds nothing, and outside touches are set not to cancel
        // it.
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
        orderTipDialog.setCanceledOnTouchOutsides(false);
        if (!orderTipDialog.isShowing()) {
            orderTipDialog.show();
        }
    }
}
