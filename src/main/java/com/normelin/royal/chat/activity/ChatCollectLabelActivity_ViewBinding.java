/*
 * Binds the activity's two view fields by id and clears them on unbind. The one-argument
 * constructor searches the window's decor view. findRequiredViewAsType fails if either view is
 * missing or of another type.
 */
package com.normelin.royal.chat.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal_home.R;

public class ChatCollectLabelActivity_ViewBinding implements Unbinder {
  private ChatCollectLabelActivity target;

  public ChatCollectLabelActivity_ViewBinding(ChatCollectLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatCollectLabelActivity_ViewBinding(ChatCollectLabelActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", ChatTopView.class);
    target.etInputName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'etInputName'", EditText.class);
  }

  @Override
  public void unbind() {
    ChatCollectLabelActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.etInputName = null;
  }
}
