/*
 * Connects StoreGoodsRecordsAndRecentVisitors to its layout. The constructor looks up the title
 * row and the fragment frame as required views of the expected types, and it sends debounced
 * clicks on the back icon to target.back(). unbind clears those fields and the listener, and it
 * throws if it is called a second time.
 */
package com.normelin.royal.activity.storedata;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class StoreGoodsRecordsAndRecentVisitors_ViewBinding implements Unbinder {
  private StoreGoodsRecordsAndRecentVisitors target;

  private View view2131298184;

  public StoreGoodsRecordsAndRecentVisitors_ViewBinding(StoreGoodsRecordsAndRecentVisitors target) {
    // With no view given, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public StoreGoodsRecordsAndRecentVisitors_ViewBinding(final StoreGoodsRecordsAndRecentVisitors target,
      View source) {
    this.target = target;

    View view;
    target.rvLlTitle = Utils.findRequiredViewAsType(source, R.id.rv_ll_title, "field 'rvLlTitle'", LinearLayout.class);
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'back'");
    // The clicked view is kept in this field so that unbind can remove its listener.
    view2131298184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    StoreGoodsRecordsAndRecentVisitors target = this.target;
    // Clearing target first makes any repeated unbind fail here, before it touches fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLlTitle = null;
    target.framelayout = null;

    view2131298184.setOnClickListener(null);
    view2131298184 = null;
  }
}
