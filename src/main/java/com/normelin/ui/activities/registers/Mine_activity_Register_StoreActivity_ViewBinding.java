/*
 * Fills the registration activity's five view fields by id and later clears them. The one-argument
 * constructor searches the window's decor view, and the two-argument one looks up each field with
 * findRequiredViewAsType. That lookup throws if a view is missing or has another type. unbind
 * nulls the same fields and drops the target, so a second call throws IllegalStateException.
 */
package com.normelin.ui.activities.registers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class Mine_activity_Register_StoreActivity_ViewBinding implements Unbinder {
  private Mine_activity_Register_StoreActivity target;

  public Mine_activity_Register_StoreActivity_ViewBinding(
      Mine_activity_Register_StoreActivity target) {
    // The decor view covers the whole window, so setContentView must already have run; the
    // activity binds right after it.
    this(target, target.getWindow().getDecorView());
  }

  public Mine_activity_Register_StoreActivity_ViewBinding(
      Mine_activity_Register_StoreActivity target, View source) {
    this.target = target;

    target.tv_info_write = Utils
        .findRequiredViewAsType(source, R.id.tv_info_write, "field 'tv_info_write'",
            RadioButton.class);
    target.tv_store_open = Utils
        .findRequiredViewAsType(source, R.id.tv_store_open, "field 'tv_store_open'",
            RadioButton.class);
    target.tv_store_certification = Utils
        .findRequiredViewAsType(source, R.id.tv_store_certification, "field 'tv_store_certification'",
            RadioButton.class);
    target.lyt_reg_base_selhead = Utils
        .findRequiredViewAsType(source, R.id.lyt_reg_base_selhead, "field 'lyt_reg_base_selhead'",
            LinearLayout.class);
    target.topbar = Utils
        .findRequiredViewAsType(source, R.id.topbar, "field 'topbar'",
            TopView.class);
  }

  @Override
  public void unbind() {
    Mine_activity_Register_StoreActivity target = this.target;
    // The target is nulled on the first unbind, so this guard catches repeated calls.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_info_write = null;
    target.tv_store_open = null;
    target.tv_store_certification = null;
    target.lyt_reg_base_selhead = null;
    target.topbar = null;
  }
}
