/*
 * Binds the activity's topbar and videoLv fields to views found by id under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view as that
 * root. findRequiredViewAsType gets a field description to use in its error when a view is missing
 * or has the wrong type. A second unbind throws IllegalStateException, because the first call sets
 * target to null.
 */
package com.normelin.royal.activity.goods;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class ReleaseGoodsVideoListActivity_ViewBinding implements Unbinder {
     private ReleaseGoodsVideoListActivity target;

     public ReleaseGoodsVideoListActivity_ViewBinding(ReleaseGoodsVideoListActivity target) {
          this(target, target.getWindow().getDecorView());
     }

     public ReleaseGoodsVideoListActivity_ViewBinding(ReleaseGoodsVideoListActivity target,
                                                      View source) {
          this.target = target;

          target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'",
                  TopView.class);
          target.videoLv = Utils.findRequiredViewAsType(source, R.id.video_lv, "field 'videoLv'",
                  ListView.class);
     }

     @Override
     public void unbind() {
          ReleaseGoodsVideoListActivity target = this.target;
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          this.target = null;

          target.topbar = null;
          target.videoLv = null;
     }
}
