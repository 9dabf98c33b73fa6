/*
 * Connects a ReleaseGoodsVideoGVAdapter.ViewHolder to its row views and later releases them. The
 * constructor looks up the thumbnail ImageView and the size and time TextViews by id and assigns
 * them to the holder's fields. unbind clears those fields.
 */
package com.normelin.royal.adapter.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class ReleaseGoodsVideoGVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReleaseGoodsVideoGVAdapter.ViewHolder target;

  public ReleaseGoodsVideoGVAdapter$ViewHolder_ViewBinding(ReleaseGoodsVideoGVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view is of
    // another type, so a layout change shows up at bind time.
    target.videogvImage = Utils.findRequiredViewAsType(source, R.id.videogv_image, "field 'videogvImage'", ImageView.class);
    target.videogvSize = Utils.findRequiredViewAsType(source, R.id.videogv_size, "field 'videogvSize'", TextView.class);
    target.videogvTime = Utils.findRequiredViewAsType(source, R.id.videogv_time, "field 'videogvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ReleaseGoodsVideoGVAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind call fail with IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videogvImage = null;
    target.videogvSize = null;
    target.videogvTime = null;
  }
}
