/*
 * Binds twelve views of StuffIntoMoneyActivity into its fields by resource id, and releases them
 * again. The constructors look up each id under a source view and cast the result to the field's
 * type. unbind nulls every field and drops the activity reference, so it can succeed only once.
 */
package com.elsabex.shareredpacket;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class StuffIntoMoneyActivity_ViewBinding implements Unbinder {
  private StuffIntoMoneyActivity target;

  /**
   * Uses the window's decor view as the source, so the activity's content view must already be
   * set.
   */
  public StuffIntoMoneyActivity_ViewBinding(StuffIntoMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StuffIntoMoneyActivity_ViewBinding(StuffIntoMoneyActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view is not
    // of the given type; ivBack is bound as a TextView.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", TextView.class);
    target.addActiveRedPacketEnter = Utils.findRequiredViewAsType(source, R.id.add_active_red_packet_enter, "field 'addActiveRedPacketEnter'", TextView.class);
    target.etRedPaperNumber = Utils.findRequiredViewAsType(source, R.id.et_redPaperNumber, "field 'etRedPaperNumber'", EditText.class);
    target.layoutNumber = Utils.findRequiredViewAsType(source, R.id.layout_number, "field 'layoutNumber'", LinearLayout.class);
    target.tvMoneyType = Utils.findRequiredViewAsType(source, R.id.tv_moneyType, "field 'tvMoneyType'", TextView.class);
    target.stuffTypeRandom = Utils.findRequiredViewAsType(source, R.id.stuff_type_random, "field 'stuffTypeRandom'", RadioButton.class);
    target.stuffTypeRegular = Utils.findRequiredViewAsType(source, R.id.stuff_type_regular, "field 'stuffTypeRegular'", RadioButton.class);
    target.rgStuffTypeMoney = Utils.findRequiredViewAsType(source, R.id.rg_stuff_type_money, "field 'rgStuffTypeMoney'", RadioGroup.class);
    target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tvAllMoney'", TextView.class);
    target.etRedPaperMoney = Utils.findRequiredViewAsType(source, R.id.et_redPaperMoney, "field 'etRedPaperMoney'", EditText.class);
    target.tv_showMoney = Utils.findRequiredViewAsType(source, R.id.tv_showMoney, "field 'tv_showMoney'", TextView.class);
    target.btnGiveMoney = Utils.findRequiredViewAsType(source, R.id.btn_giveMoney, "field 'btnGiveMoney'", Button.class);
  }

  @Override
  public void unbind() {
    StuffIntoMoneyActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this binding no longer holds the activity.
    this.target = null;

    target.ivBack = null;
    target.addActiveRedPacketEnter = null;
    target.etRedPaperNumber = null;
    target.layoutNumber = null;
    target.tvMoneyType = null;
    target.stuffTypeRandom = null;
    target.stuffTypeRegular = null;
    target.rgStuffTypeMoney = null;
    target.tvAllMoney = null;
    target.etRedPaperMoney = null;
    target.tv_showMoney = null;
    target.btnGiveMoney = null;
  }
}
