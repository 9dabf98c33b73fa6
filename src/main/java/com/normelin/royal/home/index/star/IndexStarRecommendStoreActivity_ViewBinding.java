/*
 * Looks up the eight views that IndexStarRecommendStoreActivity declares with BindView: the top
 * bar, the pull-to-refresh container, the store list, and the error and empty layouts with their
 * texts. unbind clears them again. The one-argument constructor searches the activity's window
 * decor view, and the two-argument one searches a given root. Each lookup requires the view to
 * exist with the expected type, and the quoted field name appears in the failure message.
 */
package com.normelin.royal.home.index.star;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class IndexStarRecommendStoreActivity_ViewBinding implements Unbinder {
  private IndexStarRecommendStoreActivity target;

  public IndexStarRecommendStoreActivity_ViewBinding(IndexStarRecommendStoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IndexStarRecommendStoreActivity_ViewBinding(IndexStarRecommendStoreActivity target,
      View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopView'", TopView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_star_store, "field 'mRefreshView'", PullToRefreshView.class);
    target.mStoresListView = Utils.findRequiredViewAsType(source, R.id.lv_star_stores, "field 'mStoresListView'", ListView.class);
    target.mLayoutNetError = Utils.findRequiredViewAsType(source, R.id.layout_net_error, "field 'mLayoutNetError'", RelativeLayout.class);
    target.mLayoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'mLayoutNoData'", RelativeLayout.class);
    target.mHintTextView = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'mHintTextView'", TextView.class);
    target.mTipsTextView = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTipsTextView'", TextView.class);
    target.mReloadTextView = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'mReloadTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    IndexStarRecommendStoreActivity target = this.target;
    // Guards against a second unbind: the target is set to null just below, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding the views after unbinding.
    target.mTopView = null;
    target.mRefreshView = null;
    target.mStoresListView = null;
    target.mLayoutNetError = null;
    target.mLayoutNoData = null;
    target.mHintTextView = null;
    target.mTipsTextView = null;
    target.mReloadTextView = null;
  }
}
