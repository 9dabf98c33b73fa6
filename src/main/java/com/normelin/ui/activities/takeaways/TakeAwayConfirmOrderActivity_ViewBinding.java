/*
 * Connects the view fields of TakeAwayConfirmOrderActivity to views from its layout and clears
 * them again. The constructor looks up each view by resource id inside a source view, checks it
 * against the stated class and assigns it to the matching field, while unbind sets each of those
 * fields back to null. The one-argument constructor uses the activity's window decor view as the
 * source, so the content view must already be set when it runs. unbind may run only once per
 * binding; a second call throws.
 */
package com.normelin.ui.activities.takeaways;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.widget.roundedimageview.RoundedImageView;

public class TakeAwayConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private TakeAwayConfirmOrderActivity target;

  public TakeAwayConfirmOrderActivity_ViewBinding(TakeAwayConfirmOrderActivity target) {
    // The decor view contains everything set through setContentView, so every id below is searched
    // across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Use this constructor to bind against another root, such as a separately inflated view; lookups
   * only see that root's descendants.
   */
  public TakeAwayConfirmOrderActivity_ViewBinding(TakeAwayConfirmOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view cannot be cast to the given
    // class, and the quoted field text is what that failure message names. A failure part way
    // leaves the fields assigned before it already set.
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
    target.tvReceiverSex = Utils.findRequiredViewAsType(source, R.id.tv_receiver_sex, "field 'tvReceiverSex'", TextView.class);
    target.deliverTime = Utils.findRequiredViewAsType(source, R.id.deliver_time, "field 'deliverTime'", TextView.class);
    // edtNumWord is looked up as a TextView, so any TextView subclass at that id, including an
    // EditText, passes the check.
    target.edtNumWord = Utils.findRequiredViewAsType(source, R.id.edt_num_word, "field 'edtNumWord'", TextView.class);
    // Custom classes such as TopView here, and RoundedImageView and ListViewInScrollView below,
    // are checked as those types, so replacing the widget in the layout with an unrelated class
    // fails at bind time.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopView.class);
    target.tvShouhuoren = Utils.findRequiredViewAsType(source, R.id.tv_shouhuoren, "field 'tvShouhuoren'", TextView.class);
    target.tvReceiverPhone = Utils.findRequiredViewAsType(source, R.id.tv_receiverPhone, "field 'tvReceiverPhone'", TextView.class);
    target.tvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_receiverAddress, "field 'tvReceiverAddress'", TextView.class);
    target.ivSetAddress = Utils.findRequiredViewAsType(source, R.id.iv_setAddress, "field 'ivSetAddress'", ImageView.class);
    // These layout fields are bound as LinearLayout, so the activity can show or hide whole
    // sections through them without further lookups.
    target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", LinearLayout.class);
    target.layoutPromotional = Utils.findRequiredViewAsType(source, R.id.layout_promotional, "field 'layoutPromotional'", LinearLayout.class);
    target.signSpecialDeliver = Utils.findRequiredViewAsType(source, R.id.sign_special_deliver, "field 'signSpecialDeliver'", TextView.class);
    target.ivStoreLogo = Utils.findRequiredViewAsType(source, R.id.iv_storeLogo, "field 'ivStoreLogo'", RoundedImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_storeName, "field 'tvStoreName'", TextView.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    target.ivCallPhone = Utils.findRequiredViewAsType(source, R.id.iv_callPhone, "field 'ivCallPhone'", ImageView.class);
    target.layoutStore = Utils.findRequiredViewAsType(source, R.id.layout_store, "field 'layoutStore'", LinearLayout.class);
    target.llNoAddress = Utils.findRequiredViewAsType(source, R.id.ll_no_address, "field 'llNoAddress'", LinearLayout.class);
    // cashCheckDeduction must be a CheckBox, which lets the activity read and listen to its
    // checked state through this field.
    target.cashCheckDeduction = Utils.findRequiredViewAsType(source, R.id.cash_check_deduction, "field 'cashCheckDeduction'", CheckBox.class);
    target.deductionMoneyNum = Utils.findRequiredViewAsType(source, R.id.deduction_money_num, "field 'deductionMoneyNum'", TextView.class);
    target.deductionRemainder = Utils.findRequiredViewAsType(source, R.id.deduction_remainder, "field 'deductionRemainder'", TextView.class);
    target.tvRechargeCash = Utils.findRequiredViewAsType(source, R.id.tv_recharge_cash, "field 'tvRechargeCash'", TextView.class);
    target.llCashNotEnough = Utils.findRequiredViewAsType(source, R.id.ll_cash_not_enough, "field 'llCashNotEnough'", LinearLayout.class);
    target.tvSubtotal = Utils.findRequiredViewAsType(source, R.id.tv_subtotal, "field 'tvSubtotal'", TextView.class);
    target.tvMealFee = Utils.findRequiredViewAsType(source, R.id.tv_meal_fee, "field 'tvMealFee'", TextView.class);
    // The RelativeLayout rows here and below wrap their cost texts, so a row can be hidden as a
    // unit while its TextView is updated separately.
    target.rlMealFee = Utils.findRequiredViewAsType(source, R.id.rl_meal_fee, "field 'rlMealFee'", RelativeLayout.class);
    target.tvDispatchCost = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_cost, "field 'tvDispatchCost'", TextView.class);
    target.rlSupportCash = Utils.findRequiredViewAsType(source, R.id.rl_support_cash, "field 'rlSupportCash'", RelativeLayout.class);
    target.rlDispatchCost = Utils.findRequiredViewAsType(source, R.id.rl_dispatch_cost, "field 'rlDispatchCost'", RelativeLayout.class);
    target.llProcessCost = Utils.findRequiredViewAsType(source, R.id.ll_process_cost, "field 'llProcessCost'", LinearLayout.class);
    target.tvRealCost = Utils.findRequiredViewAsType(source, R.id.tv_real_cost, "field 'tvRealCost'", TextView.class);
    target.invoiceTitleState = Utils.findRequiredViewAsType(source, R.id.invoice_title_state, "field 'invoiceTitleState'", TextView.class);
    // etRefundExplain is the only lookup that requires an EditText.
    target.etRefundExplain = Utils.findRequiredViewAsType(source, R.id.et_refund_explain, "field 'etRefundExplain'", EditText.class);
    target.tvPreferentialInfo = Utils.findRequiredViewAsType(source, R.id.tv_preferential_info, "field 'tvPreferentialInfo'", TextView.class);
    // Both RadioButtons are bound to their own fields as well as through sendWayGroup below, so
    // the activity can check either button directly.
    target.sendByExpressButton = Utils.findRequiredViewAsType(source, R.id.send_by_express, "field 'sendByExpressButton'", RadioButton.class);
    target.userPickUpButton = Utils.findRequiredViewAsType(source, R.id.user_pick_up, "field 'userPickUpButton'", RadioButton.class);
    target.eatInOrderLayout = Utils.findRequiredViewAsType(source, R.id.eat_in_order, "field 'eatInOrderLayout'", LinearLayout.class);
    target.takeOutAddressLayout = Utils.findRequiredViewAsType(source, R.id.take_out_address, "field 'takeOutAddressLayout'", LinearLayout.class);
    target.tvPreferentialPrice = Utils.findRequiredViewAsType(source, R.id.tv_preferential_price, "field 'tvPreferentialPrice'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
    target.tvEatInTips = Utils.findRequiredViewAsType(source, R.id.tv_eat_in_tips, "field 'tvEatInTips'", TextView.class);
    // It is bound after its child buttons; lookup order does not matter because each call searches
    // the source independently.
    target.sendWayGroup = Utils.findRequiredViewAsType(source, R.id.rg_send_way_group, "field 'sendWayGroup'", RadioGroup.class);
    target.tvEvaluateOrder = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_order, "field 'tvEvaluateOrder'", TextView.class);
    // contentLayout must be a ScrollView, and the two lists below sit in ListViewInScrollView
    // fields.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", ScrollView.class);
    target.lvGoodsDetail = Utils.findRequiredViewAsType(source, R.id.lv_goods_detail, "field 'lvGoodsDetail'", ListViewInScrollView.class);
    target.lvPreferentialInfo = Utils.findRequiredViewAsType(source, R.id.lv_preferential_info, "field 'lvPreferentialInfo'", ListViewInScrollView.class);
    target.rlSendTime = Utils.findRequiredViewAsType(source, R.id.rl_send_time, "field 'rlSendTime'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field so the nulling below still reaches the
    // activity.
    TakeAwayConfirmOrderActivity target = this.target;
    // Fires on any call after the first, because the first call has already set this.target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is set to null here in the same order, so the
    // activity stops referencing its views after unbind; a field added to the constructor needs a
    // matching line here.
    target.tvReceiver = null;
    target.tvReceiverSex = null;
    target.deliverTime = null;
    target.edtNumWord = null;
    target.topBar = null;
    target.tvShouhuoren = null;
    target.tvReceiverPhone = null;
    target.tvReceiverAddress = null;
    target.ivSetAddress = null;
    target.layoutAddress = null;
    target.layoutPromotional = null;
    target.signSpecialDeliver = null;
    target.ivStoreLogo = null;
    target.tvStoreName = null;
    target.ivMessage = null;
    target.ivCallPhone = null;
    target.layoutStore = null;
    target.llNoAddress = null;
    target.cashCheckDeduction = null;
    target.deductionMoneyNum = null;
    target.deductionRemainder = null;
    target.tvRechargeCash = null;
    target.llCashNotEnough = null;
    target.tvSubtotal = null;
    target.tvMealFee = null;
    target.rlMealFee = null;
    target.tvDispatchCost = null;
    target.rlSupportCash = null;
    target.rlDispatchCost = null;
    target.llProcessCost = null;
    target.tvRealCost = null;
    target.invoiceTitleState = null;
    target.etRefundExplain = null;
    target.tvPreferentialInfo = null;
    target.sendByExpressButton = null;
    target.userPickUpButton = null;
    target.eatInOrderLayout = null;
    target.takeOutAddressLayout = null;
    target.tvPreferentialPrice = null;
    target.tvTotalAmount = null;
    target.tvStoreAddress = null;
    target.tvEatInTips = null;
    target.sendWayGroup = null;
    target.tvEvaluateOrder = null;
    target.contentLayout = null;
    target.lvGoodsDetail = null;
    target.lvPreferentialInfo = null;
    target.rlSendTime = null;
  }
}
