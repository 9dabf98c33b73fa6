/*
 * Fills the activity's six view fields by looking up each id under a root view, which defaults to
 * the window's decor view, and clears them again on unbind. Each lookup fails with the quoted
 * field description when the view is missing or is not of the expected type.
 */
package com.elsabex.shareredpacket;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class EnterActiveRedPacketActivity_ViewBinding implements Unbinder {
  private EnterActiveRedPacketActivity target;

  public EnterActiveRedPacketActivity_ViewBinding(EnterActiveRedPacketActivity target) {
    // The one-argument form searches the whole window, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public EnterActiveRedPacketActivity_ViewBinding(EnterActiveRedPacketActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.iv_red_packet_guide_btn = Utils.findRequiredViewAsType(source, R.id.iv_red_packet_guide_btn, "field 'iv_red_packet_guide_btn'", ImageView.class);
    target.activeRedPacketEnter = Utils.findRequiredViewAsType(source, R.id.active_red_packet_enter, "field 'activeRedPacketEnter'", TextView.class);
    target.personalRedPacket = Utils.findRequiredViewAsType(source, R.id.personal_red_packet, "field 'personalRedPacket'", Button.class);
    target.activeRedPacket = Utils.findRequiredViewAsType(source, R.id.active_red_packet, "field 'activeRedPacket'", Button.class);
    target.add_guide_container = Utils.findRequiredViewAsType(source, R.id.red_packet_activity_add_guide_container, "field 'add_guide_container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EnterActiveRedPacketActivity target = this.target;
    // A second unbind throws instead of clearing again. target is nulled first, so this instance
    // holds no reference to the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.iv_red_packet_guide_btn = null;
    target.activeRedPacketEnter = null;
    target.personalRedPacket = null;
    target.activeRedPacket = null;
    target.add_guide_container = null;
  }
}
