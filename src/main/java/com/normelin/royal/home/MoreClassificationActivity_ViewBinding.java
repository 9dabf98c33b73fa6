/*
 * Connects MoreClassificationActivity's annotated fields to views found by id under a source view,
 * and routes clicks on tv_reload to netReload through a DebouncingOnClickListener. unbind reverses
 * this by nulling those fields and removing the click listener.
 */
package com.normelin.royal.home;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class MoreClassificationActivity_ViewBinding implements Unbinder {
  private MoreClassificationActivity target;

  private View tvReloadClickView;

  /**
   * Uses the activity window's decor view as the root in which the ids are searched.
   */
  public MoreClassificationActivity_ViewBinding(MoreClassificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreClassificationActivity_ViewBinding(final MoreClassificationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field if the id is missing or the view has
    // another type.
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.home_page_refersh, "field 'mPullToRefreshView'", PullToRefreshView.class);
    target.listView = Utils.findRequiredViewAsType(source, com.alrevex.api.R.id.listView, "field 'listView'", ListView.class);
    target.layout_net_error = Utils.findRequiredViewAsType(source, R.id.layout_net_error, "field 'layout_net_error'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reload, "field 'tv_reload' and method 'netReload'");
    target.tv_reload = Utils.castView(view, R.id.tv_reload, "field 'tv_reload'", TextView.class);
    // Kept so that unbind can still remove the listener after the target's tv_reload field is
    // cleared.
    tvReloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.netReload();
      }
    });
  }

  @Override
  public void unbind() {
    MoreClassificationActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshView = null;
    target.listView = null;
    target.layout_net_error = null;
    target.tv_reload = null;

    tvReloadClickView.setOnClickListener(null);
    tvReloadClickView = null;
  }
}
