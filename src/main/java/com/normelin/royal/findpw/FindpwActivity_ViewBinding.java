/*
 * Binds FindpwActivity's topbar field to the R.id.topbar view and clears it again on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.normelin.royal.findpw;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class FindpwActivity_ViewBinding implements Unbinder {
  private FindpwActivity target;

  public FindpwActivity_ViewBinding(FindpwActivity target) {
    // With no view given, the lookup searches the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FindpwActivity_ViewBinding(FindpwActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
  }

  @Override
  public void unbind() {
    FindpwActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
  }
}
