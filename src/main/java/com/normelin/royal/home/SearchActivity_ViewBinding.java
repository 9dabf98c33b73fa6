/*
 * Binds SearchActivity's annotated fields and click methods to views found under a root view; the
 * one-argument constructor uses the window's decor view. Each findRequired call fails if its view
 * is absent from the layout. The three click views are kept in fields so that unbind can detach
 * their listeners. unbind then nulls every bound field and throws if it is called a second time.
 */
package com.normelin.royal.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * These three fields hold the tv_do_search, tv_reload and iv_left views, in that order, so that
   * unbind can reach them.
   */
  private View view2131301626;

  private View view2131302363;

  private View view2131298184;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.home_page_refersh, "field 'mPullToRefreshView'", PullToRefreshView.class);
    // content is resolved from com.alrevex.R, matching the @BindView on the field. All other ids
    // come from com.normelin.royal_home.R.
    target.content = Utils.findRequiredViewAsType(source, com.alrevex.R.id.content, "field 'content'", LinearLayout.class);
    target.layout_net_error = Utils.findRequiredViewAsType(source, R.id.layout_net_error, "field 'layout_net_error'", RelativeLayout.class);
    target.et_box = Utils.findRequiredViewAsType(source, R.id.et_box, "field 'et_box'", EditText.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", LoadTipView.class);
    target.lv_sreach = Utils.findRequiredViewAsType(source, R.id.lv_sreach, "field 'lv_sreach'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_do_search, "method 'do_search'");
    view2131301626 = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the activity's
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.do_search();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'netReload'");
    view2131302363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.netReload();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'back'");
    view2131298184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target is nulled right after this check, so a second unbind hits the IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshView = null;
    target.content = null;
    target.layout_net_error = null;
    target.et_box = null;
    target.loadView = null;
    target.lv_sreach = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    view2131301626.setOnClickListener(null);
    view2131301626 = null;
    view2131302363.setOnClickListener(null);
    view2131302363 = null;
    view2131298184.setOnClickListener(null);
    view2131298184 = null;
  }
}
