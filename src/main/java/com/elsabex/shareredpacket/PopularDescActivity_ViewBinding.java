/*
 * Fills the activity's four view fields by looking up their ids in a source view, which defaults
 * to the window's decor view. unbind later nulls those fields. Each lookup goes through
 * findRequiredViewAsType, which fails when a view is missing or has the wrong type.
 */
package com.elsabex.shareredpacket;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class PopularDescActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PopularDescActivity target;

  public PopularDescActivity_ViewBinding(PopularDescActivity target) {
    // The decor view is the window root, so the ids are searched across the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public PopularDescActivity_ViewBinding(PopularDescActivity target, View source) {
    this.target = target;

    target.et_iduc = Utils.findRequiredViewAsType(source, R.id.et_iduc, "field 'et_iduc'", EditText.class);
    target.et_iduc_count = Utils.findRequiredViewAsType(source, R.id.et_iduc_count, "field 'et_iduc_count'", TextView.class);
    // Resolved from a different R class than the other three fields, matching the activity's
    // annotation.
    target.tv_save = Utils.findRequiredViewAsType(source, com.alrevex.api.R.id.tv_save, "field 'tv_save'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
  }

  @Override
  public void unbind() {
    PopularDescActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_iduc = null;
    target.et_iduc_count = null;
    target.tv_save = null;
    target.topbar = null;
  }
}
