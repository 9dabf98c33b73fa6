/*
 * Looks up the seven views that IndexStarRecommendProductActivity declares with BindView and
 * stores them in its fields, then clears them again on unbind. The one-argument constructor
 * searches the activity's window decor view, and the two-argument one searches any given root.
 * Each lookup requires the view to exist with the expected type, and the quoted field name appears
 * in the failure message.
 */
package com.normelin.royal.home.index.star;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class IndexStarRecommendProductActivity_ViewBinding implements Unbinder {
  private IndexStarRecommendProductActivity target;

  public IndexStarRecommendProductActivity_ViewBinding(IndexStarRecommendProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IndexStarRecommendProductActivity_ViewBinding(IndexStarRecommendProductActivity target,
      View source) {
    this.target = target;

    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", PullToRefreshView.class);
    target.gvGoods = Utils.findRequiredViewAsType(source, R.id.gv_goods, "field 'gvGoods'", GridView.class);
    target.mLayoutNetError = Utils.findRequiredViewAsType(source, R.id.layout_net_error, "field 'mLayoutNetError'", RelativeLayout.class);
    target.mLayoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'mLayoutNoData'", RelativeLayout.class);
    target.mHintTextView = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'mHintTextView'", TextView.class);
    target.mTipsTextView = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTipsTextView'", TextView.class);
    target.mReloadTextView = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'mReloadTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    IndexStarRecommendProductActivity target = this.target;
    // A second unbind throws rather than passing silently, because the target reference was
    // already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the activity no longer holds the views once unbinding is done.
    target.pullToRefresh = null;
    target.gvGoods = null;
    target.mLayoutNetError = null;
    target.mLayoutNoData = null;
    target.mHintTextView = null;
    target.mTipsTextView = null;
    target.mReloadTextView = null;
  }
}
