/*
 * Fills the news-notify screen's six view fields from a root view and clears them again in unbind.
 * No click handlers are wired here; the activity attaches its own listeners in initView after
 * binding, so unbind only has fields to null. Every lookup is required and throws, naming the
 * field, when an id is missing or the view has the wrong type.
 */
package com.normelin.royal.chat.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;

public class ChatSettingNewsNotifyActivity_ViewBinding implements Unbinder {
  private ChatSettingNewsNotifyActivity target;

  public ChatSettingNewsNotifyActivity_ViewBinding(ChatSettingNewsNotifyActivity target) {
    // A decor-view root needs setContentView to have run, and onCreate calls it before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ChatSettingNewsNotifyActivity_ViewBinding(ChatSettingNewsNotifyActivity target,
      View source) {
    this.target = target;

    target.toggleBtnNewsNotify = Utils.findRequiredViewAsType(source, R.id.toggle_btn_news_notify, "field 'toggleBtnNewsNotify'", SwitchButton.class);
    target.toggleBtnSoundNotify = Utils.findRequiredViewAsType(source, R.id.toggle_btn_sound_notify, "field 'toggleBtnSoundNotify'", SwitchButton.class);
    target.llSoundDetail = Utils.findRequiredViewAsType(source, R.id.ll_sound_detail, "field 'llSoundDetail'", LinearLayout.class);
    target.toggleBtnVibrate = Utils.findRequiredViewAsType(source, R.id.toggle_btn_vibrate, "field 'toggleBtnVibrate'", SwitchButton.class);
    target.llNewsNotifyDetail = Utils.findRequiredViewAsType(source, R.id.ll_news_notify_detail, "field 'llNewsNotifyDetail'", LinearLayout.class);
    target.toggleBtnNotificationBar = Utils.findRequiredViewAsType(source, R.id.toggle_btn_notification_bar, "field 'toggleBtnNotificationBar'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    ChatSettingNewsNotifyActivity target = this.target;
    // A repeated unbind throws rather than being ignored. The target is saved in a local first, so
    // its fields can still be cleared after the reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleBtnNewsNotify = null;
    target.toggleBtnSoundNotify = null;
    target.llSoundDetail = null;
    target.toggleBtnVibrate = null;
    target.llNewsNotifyDetail = null;
    target.toggleBtnNotificationBar = null;
  }
}
