/*
 * Binds the views of a PathNavigationActivity and later releases them through ButterKnife's
 * Unbinder contract. The constructor looks up each view by id inside a source view and stores it
 * in a field of the activity. unbind clears those fields and drops the activity reference, so it
 * must follow construction and can succeed only once.
 */
package com.elsabex.cityexpress;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevex.api.R;
import com.alrevex.switchbutton.SwitchButton;

public class PathNavigationActivity_ViewBinding implements Unbinder {
  private PathNavigationActivity target;

  /**
   * Searches the window's decor view, so it must run after the activity's content view is set, or
   * the required lookups below fail.
   */
  public PathNavigationActivity_ViewBinding(PathNavigationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PathNavigationActivity_ViewBinding(PathNavigationActivity target, View source) {
    this.target = target;

    // The back button id comes from the api module's resource class, while every other id here
    // comes from the home module's.
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.titleBarBack, "field 'titleBarBack'", ImageButton.class);
    target.searchAddress = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.search_address, "field 'searchAddress'", LinearLayout.class);
    target.llFrmBasemap = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.ll_frm_basemap, "field 'llFrmBasemap'", LinearLayout.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.tvAdress, "field 'tvAdress'", TextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.tvDestination, "field 'tvDestination'", TextView.class);
    target.toggleBtnPickup = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.toggle_btn_pickup, "field 'toggleBtnPickup'", SwitchButton.class);
    target.toggleBtnPutaway = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.toggle_btn_putaway, "field 'toggleBtnPutaway'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    PathNavigationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated unbind fails the null check above
    // instead of nulling the fields twice.
    this.target = null;

    target.titleBarBack = null;
    target.searchAddress = null;
    target.llFrmBasemap = null;
    target.tvAdress = null;
    target.tvDestination = null;
    target.toggleBtnPickup = null;
    target.toggleBtnPutaway = null;
  }
}
