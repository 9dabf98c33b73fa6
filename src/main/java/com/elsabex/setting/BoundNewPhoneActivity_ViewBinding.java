/*
 * Looks up the send-code button and the phone and code fields of BoundNewPhoneActivity by id and
 * stores them in its fields, then clears those fields again in unbind.
 */
package com.elsabex.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class BoundNewPhoneActivity_ViewBinding implements Unbinder {
  private BoundNewPhoneActivity target;

  public BoundNewPhoneActivity_ViewBinding(BoundNewPhoneActivity target) {
    // Uses the window's decor view as the root that the ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  public BoundNewPhoneActivity_ViewBinding(BoundNewPhoneActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or of the wrong type, so the layout must contain all three
    // ids.
    target.mSendCodeBtn = Utils.findRequiredViewAsType(source, R.id.getCodeBtn, "field 'mSendCodeBtn'", Button.class);
    target.mPhoneET = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneET'", EditText.class);
    target.mCodeET = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'mCodeET'", EditText.class);
  }

  @Override
  public void unbind() {
    BoundNewPhoneActivity target = this.target;
    // unbind works once; the target is nulled so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSendCodeBtn = null;
    target.mPhoneET = null;
    target.mCodeET = null;
  }
}
