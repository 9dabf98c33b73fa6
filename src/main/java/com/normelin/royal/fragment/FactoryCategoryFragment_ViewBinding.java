/*
 * Binds five views from the source layout into FactoryCategoryFragment's fields by id, and unbind
 * clears them again. findRequiredViewAsType fails when a view is missing or of another type,
 * naming the field in its message. The target reference is dropped on unbind.
 */
package com.normelin.royal.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.CategoryViewPager;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;

public class FactoryCategoryFragment_ViewBinding implements Unbinder {
  private FactoryCategoryFragment target;

  public FactoryCategoryFragment_ViewBinding(FactoryCategoryFragment target, View source) {
    this.target = target;

    target.categoryViewpager = Utils.findRequiredViewAsType(source, R.id.category_viewpager, "field 'categoryViewpager'", CategoryViewPager.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", LoadTipView.class);
    target.tv_cat_name = Utils.findRequiredViewAsType(source, R.id.tv_cat_name, "field 'tv_cat_name'", TextView.class);
    target.tv_pos_info = Utils.findRequiredViewAsType(source, R.id.tv_pos_info, "field 'tv_pos_info'", TextView.class);
    target.ll_category = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'll_category'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FactoryCategoryFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryViewpager = null;
    target.loadView = null;
    target.tv_cat_name = null;
    target.tv_pos_info = null;
    target.ll_category = null;
  }
}
