/*
 * Connects IndexFragment to its views with ButterKnife. It stores tv_reload and mRedDotPrompt on
 * the fragment and wires six views to fragment methods through debouncing click listeners, with
 * netReload on tv_reload. The only constructor takes the root View, so the fragment must supply
 * it. Each clickable view is held in its own field so that unbind can remove its listener; unbind
 * also nulls the two stored fields and throws if it is called twice.
 */
package com.normelin.royal.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * This and the five fields below are held only so unbind can remove their click listeners; of
   * these views, only tv_reload is also stored on the fragment.
   */
  private View view7f0917db;

  private View view7f090815;

  private View view7f0906c6;

  private View view7f090a7a;

  private View view7f090630;

  private View view7f090719;

  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, since this one view fills tv_reload and
    // triggers netReload.
    view = Utils.findRequiredView(source, R.id.tv_reload, "field 'tv_reload' and method 'netReload'");
    target.tv_reload = Utils.castView(view, R.id.tv_reload, "field 'tv_reload'", TextView.class);
    view7f0917db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.netReload();
      }
    });
    target.mRedDotPrompt = Utils.findRequiredViewAsType(source, R.id.iv_prompt_red_dot, "field 'mRedDotPrompt'", ImageView.class);
    // From here on the views get no field on the fragment; only their clicks are bound, each to
    // its own method.
    view = Utils.findRequiredView(source, R.id.iv_shoppingCart, "method 'toShoppingCard'");
    view7f090815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShoppingCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_addmember, "method 'addMember'");
    view7f0906c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_location, "method 'toLocation'");
    view7f090a7a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.index_top_content, "method 'logo'");
    view7f090630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect_plus, "method 'collectShop'");
    view7f090719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectShop();
      }
    });
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // The null check makes a second unbind throw instead of running on a fragment whose bindings
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_reload = null;
    target.mRedDotPrompt = null;

    // Each listener is removed before its field is nulled, so the views stop calling back into the
    // fragment.
    view7f0917db.setOnClickListener(null);
    view7f0917db = null;
    view7f090815.setOnClickListener(null);
    view7f090815 = null;
    view7f0906c6.setOnClickListener(null);
    view7f0906c6 = null;
    view7f090a7a.setOnClickListener(null);
    view7f090a7a = null;
    view7f090630.setOnClickListener(null);
    view7f090630 = null;
    view7f090719.setOnClickListener(null);
    view7f090719 = null;
  }
}
