/*
 * Binds three views from FactoryCategoryActivity_new's layout onto its fields using Butterknife's
 * Utils lookups, and clears those fields again on unbind. The one-argument constructor searches
 * from the window's decor view. unbind works only once, and a second call throws
 * IllegalStateException.
 */
package com.normelin.royal.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

/**
 * 工厂分类
 */
public class FactoryCategoryActivity_new_ViewBinding implements Unbinder {
  private FactoryCategoryActivity_new target;

  public FactoryCategoryActivity_new_ViewBinding(FactoryCategoryActivity_new target) {
    this(target, target.getWindow().getDecorView());
  }

  public FactoryCategoryActivity_new_ViewBinding(FactoryCategoryActivity_new target,
      View source) {
    this.target = target;

    target.ll_frm_category = Utils.findRequiredViewAsType(source, R.id.ll_frm_category, "field 'll_frm_category'", LinearLayout.class);
    target.ll_frm_basemap = Utils.findRequiredViewAsType(source, R.id.ll_frm_basemap, "field 'll_frm_basemap'", LinearLayout.class);
    // tv_cancel is looked up in the com.alrevex.api resource package, not this module's R.
    target.tv_cancel = Utils.findRequiredViewAsType(source, com.alrevex.api.R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    FactoryCategoryActivity_new target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, so a repeated unbind fails the null
    // check above instead of silently clearing the fields again.
    this.target = null;

    target.ll_frm_category = null;
    target.ll_frm_basemap = null;
    target.tv_cancel = null;
  }
}
