/*
 * Fills each view field of StoreManageAddActivity by looking up its id in a root view, and clears
 * them all again in unbind. Every lookup goes through Utils.findRequiredViewAsType, which fails if
 * a view is missing or has the wrong type, and passes the field name for the error text. The
 * stored target both marks the binding as live and guards unbind against a second call.
 */
package com.normelin.royal.store;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class StoreManageAddActivity_ViewBinding implements Unbinder {
  private StoreManageAddActivity target;

  /**
   * Uses the window's decor view as the root, so lookups search the activity's whole content view.
   */
  public StoreManageAddActivity_ViewBinding(StoreManageAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each field is looked up by its R.id and cast to the declared class; all views must exist once
   * the layout is set.
   */
  public StoreManageAddActivity_ViewBinding(StoreManageAddActivity target, View source) {
    this.target = target;

    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_real_name = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'et_real_name'", EditText.class);
    target.rbtn_01 = Utils.findRequiredViewAsType(source, R.id.rbtn_01, "field 'rbtn_01'", RadioButton.class);
    target.rbtn_02 = Utils.findRequiredViewAsType(source, R.id.rbtn_02, "field 'rbtn_02'", RadioButton.class);
    target.rbtn_male = Utils.findRequiredViewAsType(source, R.id.rbtn_male, "field 'rbtn_male'", RadioButton.class);
    target.rbtn_female = Utils.findRequiredViewAsType(source, R.id.rbtn_female, "field 'rbtn_female'", RadioButton.class);
    target.rbtn_child_status = Utils.findRequiredViewAsType(source, R.id.rbtn_child_status, "field 'rbtn_child_status'", RadioButton.class);
    target.et_chat_name = Utils.findRequiredViewAsType(source, R.id.et_chat_name, "field 'et_chat_name'", EditText.class);
    target.tv_child_status = Utils.findRequiredViewAsType(source, R.id.tv_child_status, "field 'tv_child_status'", TextView.class);
    target.et_child_account_password = Utils.findRequiredViewAsType(source, R.id.et_child_account_password, "field 'et_child_account_password'", EditText.class);
    target.et_child_account = Utils.findRequiredViewAsType(source, R.id.et_child_account, "field 'et_child_account'", EditText.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.img_child_account_password = Utils.findRequiredViewAsType(source, R.id.img_child_account_password, "field 'img_child_account_password'", ImageView.class);
    target.lyt_child_account_status = Utils.findRequiredViewAsType(source, R.id.lyt_child_account_status, "field 'lyt_child_account_status'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing the fields twice.
    StoreManageAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field stops the activity from holding references to views after unbinding.
    target.et_phone = null;
    target.et_real_name = null;
    target.rbtn_01 = null;
    target.rbtn_02 = null;
    target.rbtn_male = null;
    target.rbtn_female = null;
    target.rbtn_child_status = null;
    target.et_chat_name = null;
    target.tv_child_status = null;
    target.et_child_account_password = null;
    target.et_child_account = null;
    target.topbar = null;
    target.btn_save = null;
    target.img_child_account_password = null;
    target.lyt_child_account_status = null;
  }
}
