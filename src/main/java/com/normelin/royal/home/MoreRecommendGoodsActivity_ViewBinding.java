/*
 * Connects MoreRecommendGoodsActivity's annotated fields to views found by id in a source view,
 * and routes clicks on the reload view to netReload through a debouncing listener. unbind reverses
 * this by nulling the fields and removing the listener; a second call throws because the target
 * has already been cleared.
 */
package com.normelin.royal.home;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class MoreRecommendGoodsActivity_ViewBinding implements Unbinder {
  private MoreRecommendGoodsActivity target;

  private View reloadView;

  public MoreRecommendGoodsActivity_ViewBinding(MoreRecommendGoodsActivity target) {
    // The activity's window decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MoreRecommendGoodsActivity_ViewBinding(final MoreRecommendGoodsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the view is missing or has a different type.
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.home_page_refersh, "field 'mPullToRefreshView'", PullToRefreshView.class);
    target.gv_goods = Utils.findRequiredViewAsType(source, R.id.gv_goods, "field 'gv_goods'", GridView.class);
    target.layout_net_error = Utils.findRequiredViewAsType(source, R.id.layout_net_error, "field 'layout_net_error'", RelativeLayout.class);
    target.layout_no_data = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layout_no_data'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'netReload'");
    // Held so unbind can detach the click listener.
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.netReload();
      }
    });
  }

  @Override
  public void unbind() {
    MoreRecommendGoodsActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshView = null;
    target.gv_goods = null;
    target.layout_net_error = null;
    target.layout_no_data = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
