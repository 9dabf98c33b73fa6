/*
 * Binds the three views of one preferential-list row holder to child views of an inflated row,
 * looking each up by id, and later clears them again so the row views are no longer referenced
 * from the holder.
 */
package com.normelin.ui.activities.takeaways;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class LvPreferentialAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LvPreferentialAdapter.ViewHolder target;

  public LvPreferentialAdapter$ViewHolder_ViewBinding(LvPreferentialAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the row or the
    // view is not of the expected type.
    target.iconPreferPic = Utils.findRequiredViewAsType(source, R.id.icon_prefer_pic, "field 'iconPreferPic'", ImageView.class);
    target.tvPreferentialInfo = Utils.findRequiredViewAsType(source, R.id.tv_preferential_info, "field 'tvPreferentialInfo'", TextView.class);
    target.tvPreferentialPrice = Utils.findRequiredViewAsType(source, R.id.tv_preferential_price, "field 'tvPreferentialPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    LvPreferentialAdapter.ViewHolder target = this.target;
    // Unbinding twice fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconPreferPic = null;
    target.tvPreferentialInfo = null;
    target.tvPreferentialPrice = null;
  }
}
