/*
 * Binds ChatBgSelectMenuActivity's annotated fields to views and routes clicks on its three menu
 * items to the activity's onClick. The constructor looks up each required view, assigns it to the
 * matching field, and keeps the three clickable views. unbind later uses them to detach the
 * listeners and then clears every reference.
 */
package com.normelin.royal.chat.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal_home.R;

public class ChatBgSelectMenuActivity_ViewBinding implements Unbinder {
  private ChatBgSelectMenuActivity target;

  private View view2131302449;

  private View view2131302447;

  private View view2131302695;

  public ChatBgSelectMenuActivity_ViewBinding(ChatBgSelectMenuActivity target) {
    // Searches the window's decor view, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ChatBgSelectMenuActivity_ViewBinding(final ChatBgSelectMenuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", ChatTopView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_image, "field 'tvSelectImage' and method 'onClick'");
    target.tvSelectImage = Utils.castView(view, R.id.tv_select_image, "field 'tvSelectImage'", TextView.class);
    view2131302449 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the view to onClick,
    // which tells the items apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_from_camera, "field 'tvSelectFromCamera' and method 'onClick'");
    target.tvSelectFromCamera = Utils.castView(view, R.id.tv_select_from_camera, "field 'tvSelectFromCamera'", TextView.class);
    view2131302447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "field 'tvTakePhoto' and method 'onClick'");
    target.tvTakePhoto = Utils.castView(view, R.id.tv_take_photo, "field 'tvTakePhoto'", TextView.class);
    view2131302695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatBgSelectMenuActivity target = this.target;
    // A second unbind throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tvSelectImage = null;
    target.tvSelectFromCamera = null;
    target.tvTakePhoto = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    view2131302449.setOnClickListener(null);
    view2131302449 = null;
    view2131302447.setOnClickListener(null);
    view2131302447 = null;
    view2131302695.setOnClickListener(null);
    view2131302695 = null;
  }
}
