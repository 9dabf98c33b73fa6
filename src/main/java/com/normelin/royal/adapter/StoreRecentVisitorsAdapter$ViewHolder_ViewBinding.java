/*
 * Binds the eight views of a visitor row into a StoreRecentVisitorsAdapter.ViewHolder's fields,
 * then clears them again on unbind. The constructor fills every field from the given source view.
 * unbind nulls them and may run only once per binding.
 */
package com.normelin.royal.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;
import com.alrevex.widget.roundedimageview.RoundedImageView;

public class StoreRecentVisitorsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null on unbind so a second unbind can be detected.
   */
  private StoreRecentVisitorsAdapter.ViewHolder target;

  public StoreRecentVisitorsAdapter$ViewHolder_ViewBinding(StoreRecentVisitorsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails here with the quoted
    // field name in the message.
    target.recentHead = Utils.findRequiredViewAsType(source, R.id.recent_head, "field 'recentHead'", RoundedImageView.class);
    target.recentName = Utils.findRequiredViewAsType(source, R.id.recent_name, "field 'recentName'", TextView.class);
    target.recentIsassociator = Utils.findRequiredViewAsType(source, R.id.recent_isassociator, "field 'recentIsassociator'", TextView.class);
    target.recentNumber = Utils.findRequiredViewAsType(source, R.id.recent_number, "field 'recentNumber'", TextView.class);
    target.recentLine = Utils.findRequiredViewAsType(source, R.id.recent_line, "field 'recentLine'", TextView.class);
    target.recentLocation = Utils.findRequiredViewAsType(source, R.id.recent_location, "field 'recentLocation'", TextView.class);
    target.recentLocationPic = Utils.findRequiredViewAsType(source, R.id.recent_location_pic, "field 'recentLocationPic'", ImageView.class);
    target.recentChat = Utils.findRequiredViewAsType(source, R.id.recent_chat, "field 'recentChat'", ImageView.class);
  }

  @Override
  public void unbind() {
    StoreRecentVisitorsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the holder's references to the row's views.
    target.recentHead = null;
    target.recentName = null;
    target.recentIsassociator = null;
    target.recentNumber = null;
    target.recentLine = null;
    target.recentLocation = null;
    target.recentLocationPic = null;
    target.recentChat = null;
  }
}
