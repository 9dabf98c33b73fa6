/*
 * ButterKnife binding for the introduction screen. The two-argument constructor fills its four
 * view fields from a root view, and unbind() nulls them and detaches the target.
 */
package com.normelin.royal.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * ButterKnife view binding. tv_save is looked up with the com.alrevex.api R id, matching the
 * activity's annotation.
 */
public class Mine_activity_RegStore_Crf_Introduction_ViewBinding implements Unbinder {
  private Mine_activity_RegStore_Crf_Introduction target;

  public Mine_activity_RegStore_Crf_Introduction_ViewBinding(
      Mine_activity_RegStore_Crf_Introduction target) {
    // Looks up views under the window's decor view, which needs the layout to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public Mine_activity_RegStore_Crf_Introduction_ViewBinding(
      Mine_activity_RegStore_Crf_Introduction target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if its id is missing or the view has
    // another type.
    target.et_iduc = Utils.findRequiredViewAsType(source, R.id.et_iduc, "field 'et_iduc'", EditText.class);
    target.et_iduc_count = Utils.findRequiredViewAsType(source, R.id.et_iduc_count, "field 'et_iduc_count'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, com.alrevex.api.R.id.tv_save, "field 'tv_save'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
  }

  @Override
  public void unbind() {
    Mine_activity_RegStore_Crf_Introduction target = this.target;
    // Calling unbind() a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_iduc = null;
    target.et_iduc_count = null;
    target.tv_save = null;
    target.topbar = null;
  }
}
