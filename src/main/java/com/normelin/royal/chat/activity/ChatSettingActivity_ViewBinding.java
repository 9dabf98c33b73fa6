/*
 * Connects ChatSettingActivity's eight RelativeLayout fields to views in the inflated layout and
 * routes every view's clicks to the activity's onClick. The constructor looks up each id, stores
 * the cast view in the activity field, and keeps its own reference so unbind can detach the
 * listener later. Clicks pass through DebouncingOnClickListener, so a rapid second tap is dropped
 * before it reaches onClick. unbind clears the activity fields and the listeners, and it can run
 * only once.
 */
package com.normelin.royal.chat.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class ChatSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already gone.
   */
  private ChatSettingActivity target;

  /**
   * Kept apart from the activity fields so unbind can still remove the listeners after it has
   * nulled those fields.
   */
  private View rlNewsNotifyView;
  private View rlDisturbModeView;
  private View rlChatView;
  private View tvTextSizeLayView;
  private View tvBlacklistLayView;
  private View tvClearLayView;
  private View layoutClearNoticeView;
  private View layoutClearMsgView;

  /**
   * Uses the window's decor view as the lookup root, so it must run after setContentView or every
   * required lookup fails.
   */
  public ChatSettingActivity_ViewBinding(ChatSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatSettingActivity_ViewBinding(final ChatSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, with this text naming the field and method;
    // castView throws if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_news_notify, "field 'rlNewsNotify' and method 'onClick'");
    target.rlNewsNotify = Utils.castView(view, R.id.rl_news_notify, "field 'rlNewsNotify'", RelativeLayout.class);
    rlNewsNotifyView = view;
    // Every listener forwards to the same onClick, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_disturb_mode, "field 'rlDisturbMode' and method 'onClick'");
    target.rlDisturbMode = Utils.castView(view, R.id.rl_disturb_mode, "field 'rlDisturbMode'", RelativeLayout.class);
    rlDisturbModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chat, "field 'rlChat' and method 'onClick'");
    target.rlChat = Utils.castView(view, R.id.rl_chat, "field 'rlChat'", RelativeLayout.class);
    rlChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_textSize_lay, "field 'tv_textSize_lay' and method 'onClick'");
    target.tv_textSize_lay = Utils.castView(view, R.id.tv_textSize_lay, "field 'tv_textSize_lay'", RelativeLayout.class);
    tvTextSizeLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_blacklist_lay, "field 'tvBlacklistLay' and method 'onClick'");
    target.tvBlacklistLay = Utils.castView(view, R.id.tv_blacklist_lay, "field 'tvBlacklistLay'", RelativeLayout.class);
    tvBlacklistLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_lay, "field 'tvClearLay' and method 'onClick'");
    target.tvClearLay = Utils.castView(view, R.id.tv_clear_lay, "field 'tvClearLay'", RelativeLayout.class);
    tvClearLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear_notice, "field 'layout_clear_notice' and method 'onClick'");
    target.layout_clear_notice = Utils.castView(view, R.id.layout_clear_notice, "field 'layout_clear_notice'", RelativeLayout.class);
    layoutClearNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last binding; a new clickable row in the activity needs a matching field, lookup,
    // listener and unbind step here.
    view = Utils.findRequiredView(source, R.id.layout_clear_msg, "field 'layout_clear_msg' and method 'onClick'");
    target.layout_clear_msg = Utils.castView(view, R.id.layout_clear_msg, "field 'layout_clear_msg'", RelativeLayout.class);
    layoutClearMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatSettingActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are removed; this order is fine because the saved
    // view references, not these fields, are used below.
    target.rlNewsNotify = null;
    target.rlDisturbMode = null;
    target.rlChat = null;
    target.tv_textSize_lay = null;
    target.tvBlacklistLay = null;
    target.tvClearLay = null;
    target.layout_clear_notice = null;
    target.layout_clear_msg = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    rlNewsNotifyView.setOnClickListener(null);
    rlNewsNotifyView = null;
    rlDisturbModeView.setOnClickListener(null);
    rlDisturbModeView = null;
    rlChatView.setOnClickListener(null);
    rlChatView = null;
    tvTextSizeLayView.setOnClickListener(null);
    tvTextSizeLayView = null;
    tvBlacklistLayView.setOnClickListener(null);
    tvBlacklistLayView = null;
    tvClearLayView.setOnClickListener(null);
    tvClearLayView = null;
    layoutClearNoticeView.setOnClickListener(null);
    layoutClearNoticeView = null;
    layoutClearMsgView.setOnClickListener(null);
    layoutClearMsgView = null;
  }
}
