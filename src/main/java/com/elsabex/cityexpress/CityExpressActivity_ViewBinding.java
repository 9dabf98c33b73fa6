/*
 * ButterKnife binding for CityExpressActivity: it binds only showMoreLine, found in the window's
 * decor view unless a source view is given, and unbind clears it.
 */
package com.elsabex.cityexpress;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class CityExpressActivity_ViewBinding implements Unbinder {
  private CityExpressActivity target;

  public CityExpressActivity_ViewBinding(CityExpressActivity target) {
    // Uses the decor view as the root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CityExpressActivity_ViewBinding(CityExpressActivity target, View source) {
    this.target = target;

    target.showMoreLine = Utils.findRequiredView(source, R.id.showMoreLine, "field 'showMoreLine'");
  }

  @Override
  public void unbind() {
    CityExpressActivity target = this.target;
    // A second unbind throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showMoreLine = null;
  }
}
