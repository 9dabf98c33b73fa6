/*
 * Connects ChatSettingChatActivity's annotated fields and its onClick(View) handler to views found
 * under a root view, and undoes that in unbind. Every lookup is required: a missing id or a view
 * of the wrong type makes the constructor throw, and the quoted description names the field in the
 * message. The two clickable rows are also kept in their own fields, so unbind can detach their
 * listeners after the target reference is dropped.
 */
package com.normelin.royal.chat.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;

public class ChatSettingChatActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; once null, the binding is used up.
   */
  private ChatSettingChatActivity target;

  private View rlFontSizeView;
  private View rlChatBgView;

  /**
   * Uses the window's decor view as the search root, so the activity must have called
   * setContentView first or the lookups throw.
   */
  public ChatSettingChatActivity_ViewBinding(ChatSettingChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatSettingChatActivity_ViewBinding(final ChatSettingChatActivity target, View source) {
    this.target = target;

    target.toggleBtnEarphone = Utils.findRequiredViewAsType(source, R.id.toggle_btn_earphone, "field 'toggleBtnEarphone'", SwitchButton.class);
    target.toggleBtnEnterSend = Utils.findRequiredViewAsType(source, R.id.toggle_btn_enter_send, "field 'toggleBtnEnterSend'", SwitchButton.class);
    View view;
    // One lookup serves both the field and the click handler, hence the combined description;
    // castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.rl_font_size, "field 'rlFontSize' and method 'onClick'");
    target.rlFontSize = Utils.castView(view, R.id.rl_font_size, "field 'rlFontSize'", RelativeLayout.class);
    rlFontSizeView = view;
    // The debouncing wrapper drops repeat clicks delivered before the main thread re-enables it
    // after a click, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chat_bg, "field 'rlChatBg' and method 'onClick'");
    target.rlChatBg = Utils.castView(view, R.id.rl_chat_bg, "field 'rlChatBg'", RelativeLayout.class);
    rlChatBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.rbAuto = Utils.findRequiredViewAsType(source, R.id.rb_auto, "field 'rbAuto'", RadioButton.class);
    target.rbSpeaker = Utils.findRequiredViewAsType(source, R.id.rb_speaker, "field 'rbSpeaker'", RadioButton.class);
    target.rbEarphone = Utils.findRequiredViewAsType(source, R.id.rb_earphone, "field 'rbEarphone'", RadioButton.class);
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ChatSettingChatActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleBtnEarphone = null;
    target.toggleBtnEnterSend = null;
    target.rlFontSize = null;
    target.rlChatBg = null;
    target.rootLayout = null;
    target.rbAuto = null;
    target.rbSpeaker = null;
    target.rbEarphone = null;
    target.rgGroup = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    rlFontSizeView.setOnClickListener(null);
    rlFontSizeView = null;
    rlChatBgView.setOnClickListener(null);
    rlChatBgView = null;
  }
}
