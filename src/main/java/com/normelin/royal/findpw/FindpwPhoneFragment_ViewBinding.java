/*
 * Looks up the type field and the account input in the fragment's inflated view and assigns them
 * to FindpwPhoneFragment's fields; findRequiredViewAsType fails if either id is missing or has
 * another view type. unbind nulls both fields and rejects a second call with
 * IllegalStateException.
 */
package com.normelin.royal.findpw;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class FindpwPhoneFragment_ViewBinding implements Unbinder {
  private FindpwPhoneFragment target;

  public FindpwPhoneFragment_ViewBinding(FindpwPhoneFragment target, View source) {
    this.target = target;

    target.tv_accounttype = Utils.findRequiredViewAsType(source, R.id.tv_accounttype, "field 'tv_accounttype'", TextView.class);
    target.et_findpw_account = Utils.findRequiredViewAsType(source, R.id.et_findpw_account, "field 'et_findpw_account'", EditText.class);
  }

  @Override
  public void unbind() {
    FindpwPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_accounttype = null;
    target.et_findpw_account = null;
  }
}
