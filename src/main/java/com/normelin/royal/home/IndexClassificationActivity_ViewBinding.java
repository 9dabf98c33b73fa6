/*
 * Connects IndexClassificationActivity to its layout with ButterKnife. The constructor looks up
 * each view by id under the given root, casts it to the field's type and stores it on the
 * activity, and it hooks iv_right to clickRight through a debouncing click listener. unbind
 * reverses this by nulling the fields and removing that listener, and it may run only once.
 */
package com.normelin.royal.home;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal.view.PriceTextView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class IndexClassificationActivity_ViewBinding implements Unbinder {
  private IndexClassificationActivity target;

  /**
   * Kept so that unbind can remove the click listener from iv_right.
   */
  private View view7f0907f1;

  /**
   * Uses the window's decor view as the root, so the content view must already be set, as onCreate
   * does before ButterKnife.bind.
   */
  public IndexClassificationActivity_ViewBinding(IndexClassificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IndexClassificationActivity_ViewBinding(final IndexClassificationActivity target,
      View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because the same view both fills the field and takes the
    // click listener.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'clickRight'");
    target.iv_right = Utils.castView(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
    view7f0907f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight();
      }
    });
    target.gv_goods = Utils.findRequiredViewAsType(source, R.id.gv_goods, "field 'gv_goods'", GridView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.home_page_refersh, "field 'mPullToRefreshView'", PullToRefreshView.class);
    target.iv_shop = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'iv_shop'", ImageView.class);
    target.tv_goodsname = Utils.findRequiredViewAsType(source, R.id.tv_goodsname, "field 'tv_goodsname'", TextView.class);
    target.tv_current_price = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tv_current_price'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", PriceTextView.class);
    target.layout_net_error = Utils.findRequiredViewAsType(source, R.id.layout_net_error, "field 'layout_net_error'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IndexClassificationActivity target = this.target;
    // A second call finds target null and throws rather than touching fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_right = null;
    target.gv_goods = null;
    target.ll_item = null;
    target.mPullToRefreshView = null;
    target.iv_shop = null;
    target.tv_goodsname = null;
    target.tv_current_price = null;
    target.tv_price = null;
    target.layout_net_error = null;

    // Removing the listener drops its reference to the activity through clickRight.
    view7f0907f1.setOnClickListener(null);
    view7f0907f1 = null;
  }
}
