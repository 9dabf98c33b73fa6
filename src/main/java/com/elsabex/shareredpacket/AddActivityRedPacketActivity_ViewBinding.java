/*
 * Connects each view field of AddActivityRedPacketActivity to the view with the matching id in its
 * layout, and clears those fields again. The one-argument constructor searches the activity's
 * window decor view, and the two-argument one searches the given source view. Each lookup goes
 * through ButterKnife's Utils.findRequiredViewAsType, which throws with the quoted field
 * description if the id is missing or the view is of another type. unbind nulls every bound field
 * and the stored target, after which a second unbind throws IllegalStateException.
 */
package com.elsabex.shareredpacket;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class AddActivityRedPacketActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here marks the bindings as already cleared.
   */
  private AddActivityRedPacketActivity target;

  public AddActivityRedPacketActivity_ViewBinding(AddActivityRedPacketActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's content can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public AddActivityRedPacketActivity_ViewBinding(AddActivityRedPacketActivity target,
      View source) {
    // The target is stored first so that unbind can later reach every field set below.
    this.target = target;

    // The quoted string only names the field in the exception message when this lookup fails.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
    target.addNoCondition = Utils.findRequiredViewAsType(source, R.id.add_no_condition, "field 'addNoCondition'", TextView.class);
    target.addNoConditionRb = Utils.findRequiredViewAsType(source, R.id.add_no_condition_rb, "field 'addNoConditionRb'", CheckBox.class);
    target.addNoConditionRl = Utils.findRequiredViewAsType(source, R.id.add_no_condition_rl, "field 'addNoConditionRl'", RelativeLayout.class);
    target.addBeMember = Utils.findRequiredViewAsType(source, R.id.add_be_member, "field 'addBeMember'", TextView.class);
    target.addBeMemberRb = Utils.findRequiredViewAsType(source, R.id.add_be_member_rb, "field 'addBeMemberRb'", CheckBox.class);
    target.addBeMemberRl = Utils.findRequiredViewAsType(source, R.id.add_be_member_rl, "field 'addBeMemberRl'", RelativeLayout.class);
    target.addShareGoods = Utils.findRequiredViewAsType(source, R.id.add_share_goods, "field 'addShareGoods'", TextView.class);
    target.addShareGoodsRb = Utils.findRequiredViewAsType(source, R.id.add_share_goods_rb, "field 'addShareGoodsRb'", CheckBox.class);
    target.addShareGoodsRl = Utils.findRequiredViewAsType(source, R.id.add_share_goods_rl, "field 'addShareGoodsRl'", RelativeLayout.class);
    target.addShareShop = Utils.findRequiredViewAsType(source, R.id.add_share_shop, "field 'addShareShop'", TextView.class);
    target.addShareShopRb = Utils.findRequiredViewAsType(source, R.id.add_share_shop_rb, "field 'addShareShopRb'", CheckBox.class);
    target.addShareShopRl = Utils.findRequiredViewAsType(source, R.id.add_share_shop_rl, "field 'addShareShopRl'", RelativeLayout.class);
    target.addPaySuccess = Utils.findRequiredViewAsType(source, R.id.add_pay_success, "field 'addPaySuccess'", TextView.class);
    target.addPaySuccessRb = Utils.findRequiredViewAsType(source, R.id.add_pay_success_rb, "field 'addPaySuccessRb'", CheckBox.class);
    // The field name and the id differ here; the lookup goes by the id add_pay_success_ll.
    target.addPaySuccessLayoutLL = Utils.findRequiredViewAsType(source, R.id.add_pay_success_ll, "field 'addPaySuccessLayoutLL'", LinearLayout.class);
    target.addPaySuccessRl = Utils.findRequiredViewAsType(source, R.id.add_pay_success_rl, "field 'addPaySuccessRl'", RelativeLayout.class);
    // Both of these ids are bound as RadioButton, while the RadioGroup is bound separately to
    // addPaySuccessRg.
    target.addPayNolimitRg = Utils.findRequiredViewAsType(source, R.id.add_pay_nolimit_rg, "field 'addPayNolimitRg'", RadioButton.class);
    target.addPayFullRg = Utils.findRequiredViewAsType(source, R.id.add_pay_full_rg, "field 'addPayFullRg'", RadioButton.class);
    target.addPayFullMoney = Utils.findRequiredViewAsType(source, R.id.add_pay_full_money, "field 'addPayFullMoney'", EditText.class);
    target.addPayFullUnit = Utils.findRequiredViewAsType(source, R.id.add_pay_full_unit, "field 'addPayFullUnit'", TextView.class);
    target.addPaySuccessRg = Utils.findRequiredViewAsType(source, R.id.add_pay_success_rg, "field 'addPaySuccessRg'", RadioGroup.class);
    target.addRedpacketLimitTv = Utils.findRequiredViewAsType(source, R.id.add_redpacket_limit_tv, "field 'addRedpacketLimitTv'", TextView.class);
    target.addRedpacketLimitRl = Utils.findRequiredViewAsType(source, R.id.add_redpacket_limit_rl, "field 'addRedpacketLimitRl'", RelativeLayout.class);
    target.addLastTime = Utils.findRequiredViewAsType(source, R.id.add_last_time, "field 'addLastTime'", TextView.class);
    target.addLastTimeTv = Utils.findRequiredViewAsType(source, R.id.add_last_time_tv, "field 'addLastTimeTv'", TextView.class);
    target.addLastTimeRl = Utils.findRequiredViewAsType(source, R.id.add_last_time_rl, "field 'addLastTimeRl'", RelativeLayout.class);
    target.addPopularize = Utils.findRequiredViewAsType(source, R.id.add_popularize, "field 'addPopularize'", TextView.class);
    target.addPopularizeTv = Utils.findRequiredViewAsType(source, R.id.add_popularize_tv, "field 'addPopularizeTv'", TextView.class);
    // The promotion goods grid is bound as the ScrollGridView type, so the layout must declare
    // that class for this id.
    target.gv_promotionGoods = Utils.findRequiredViewAsType(source, R.id.gv_promotionGoods, "field 'gv_promotionGoods'", ScrollGridView.class);
    target.addPopularizeRl = Utils.findRequiredViewAsType(source, R.id.add_popularize_rl, "field 'addPopularizeRl'", RelativeLayout.class);
    // Bound as ProcessImageView; any other view class at this id makes the lookup throw.
    target.item_grida_image = Utils.findRequiredViewAsType(source, R.id.item_grida_image, "field 'item_grida_image'", ProcessImageView.class);
    target.addSave = Utils.findRequiredViewAsType(source, R.id.add_save, "field 'addSave'", Button.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target is
    // nulled.
    AddActivityRedPacketActivity target = this.target;
    // Calling unbind twice fails here because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the activity from holding references to its views after unbind.
    target.topbar = null;
    target.addNoCondition = null;
    target.addNoConditionRb = null;
    target.addNoConditionRl = null;
    target.addBeMember = null;
    target.addBeMemberRb = null;
    target.addBeMemberRl = null;
    target.addShareGoods = null;
    target.addShareGoodsRb = null;
    target.addShareGoodsRl = null;
    target.addShareShop = null;
    target.addShareShopRb = null;
    target.addShareShopRl = null;
    target.addPaySuccess = null;
    target.addPaySuccessRb = null;
    target.addPaySuccessLayoutLL = null;
    target.addPaySuccessRl = null;
    target.addPayNolimitRg = null;
    target.addPayFullRg = null;
    target.addPayFullMoney = null;
    target.addPayFullUnit = null;
    target.addPaySuccessRg = null;
    target.addRedpacketLimitTv = null;
    target.addRedpacketLimitRl = null;
    target.addLastTime = null;
    target.addLastTimeTv = null;
    target.addLastTimeRl = null;
    target.addPopularize = null;
    target.addPopularizeTv = null;
    target.gv_promotionGoods = null;
    target.addPopularizeRl = null;
    target.item_grida_image = null;
    target.addSave = null;
  }
}
