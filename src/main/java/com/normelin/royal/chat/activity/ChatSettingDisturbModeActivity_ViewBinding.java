/*
 * Finds the do-not-disturb screen's switch and three layout views under a root view, stores them
 * in the activity's fields and routes clicks to the activity. Lookups are required, so a missing
 * id or a wrong view type stops construction with an exception naming the field. Each clickable
 * view is also held here, so unbind can remove its listener after clearing the fields.
 */
package com.normelin.royal.chat.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;

public class ChatSettingDisturbModeActivity_ViewBinding implements Unbinder {
  private ChatSettingDisturbModeActivity target;

  private View rlBeginTimeView;
  private View rlEndTimeView;
  private View llTimeSettingView;

  public ChatSettingDisturbModeActivity_ViewBinding(ChatSettingDisturbModeActivity target) {
    // The decor view works as the root only once the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public ChatSettingDisturbModeActivity_ViewBinding(final ChatSettingDisturbModeActivity target,
      View source) {
    this.target = target;

    View view;
    target.toggleBtnNewsNotify = Utils.findRequiredViewAsType(source, R.id.toggle_btn_news_notify, "field 'toggleBtnNewsNotify'", SwitchButton.class);
    // The two time rows share onClick(View), which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.rl_begin_time, "field 'rlBeginTime' and method 'onClick'");
    target.rlBeginTime = Utils.castView(view, R.id.rl_begin_time, "field 'rlBeginTime'", RelativeLayout.class);
    rlBeginTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onClick'");
    target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
    rlEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This block becomes the llTimeSetting field and also gets a listener that calls the
    // no-argument onClick.
    view = Utils.findRequiredView(source, R.id.ll_time_setting, "field 'llTimeSetting' and method 'onClick'");
    target.llTimeSetting = Utils.castView(view, R.id.ll_time_setting, "field 'llTimeSetting'", LinearLayout.class);
    llTimeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChatSettingDisturbModeActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the view
    // fields that the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleBtnNewsNotify = null;
    target.rlBeginTime = null;
    target.rlEndTime = null;
    target.llTimeSetting = null;

    // Detaching the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    rlBeginTimeView.setOnClickListener(null);
    rlBeginTimeView = null;
    rlEndTimeView.setOnClickListener(null);
    rlEndTimeView = null;
    llTimeSettingView.setOnClickListener(null);
    llTimeSettingView = null;
  }
}
