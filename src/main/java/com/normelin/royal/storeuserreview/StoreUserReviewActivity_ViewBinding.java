/*
 * Fills the activity's four view fields by finding each id under a root view and casting it to the
 * field's type, then sets them back to null on unbind.
 */
package com.normelin.royal.storeuserreview;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class StoreUserReviewActivity_ViewBinding implements Unbinder {
  private StoreUserReviewActivity target;

  public StoreUserReviewActivity_ViewBinding(StoreUserReviewActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public StoreUserReviewActivity_ViewBinding(StoreUserReviewActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the exception thrown when the id is missing or has the
    // wrong type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", LoadTipView.class);
    target.pullRefersh = Utils.findRequiredViewAsType(source, R.id.pull_refersh, "field 'pullRefersh'", PullToRefreshView.class);
  }

  @Override
  public void unbind() {
    StoreUserReviewActivity target = this.target;
    // Because target is cleared after the first unbind, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.mListView = null;
    target.loadView = null;
    target.pullRefersh = null;
  }
}
