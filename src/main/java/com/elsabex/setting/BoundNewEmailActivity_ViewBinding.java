/*
 * Connects the three annotated fields of BoundNewEmailActivity to their views. The constructor
 * looks up each id under a root view and casts it, and unbind clears the fields. The one-argument
 * constructor uses the window's decor view as that root.
 */
package com.elsabex.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class BoundNewEmailActivity_ViewBinding implements Unbinder {
  private BoundNewEmailActivity target;

  public BoundNewEmailActivity_ViewBinding(BoundNewEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoundNewEmailActivity_ViewBinding(BoundNewEmailActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or its view has another type. The quoted field
    // description is used in that error.
    target.mSendCodeBtn = Utils.findRequiredViewAsType(source, R.id.getCodeBtn, "field 'mSendCodeBtn'", Button.class);
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'mEmailEt'", EditText.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'mCodeEt'", EditText.class);
  }

  @Override
  public void unbind() {
    BoundNewEmailActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSendCodeBtn = null;
    target.mEmailEt = null;
    target.mCodeEt = null;
  }
}
