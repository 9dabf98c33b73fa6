/*
 * Connects the views of a CertificateFailureTryAgainFragment's layout to that fragment's fields,
 * and later releases them. The constructor looks up fourteen views by id under source and stores
 * each in the matching target field. unbind nulls the same fourteen fields and drops the target
 * reference. Bindings can be cleared only once; a second unbind throws.
 */
package com.normelin.ui.activities.registers;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class CertificateFailureTryAgainFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null here marks the bindings as already cleared.
   */
  private CertificateFailureTryAgainFragment target;

  public CertificateFailureTryAgainFragment_ViewBinding(CertificateFailureTryAgainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the given field description, if
    // the id is absent from source, and casts the view to the given class. Here btn_certification
    // is bound as a TextView.
    target.btn_certification = Utils
        .findRequiredViewAsType(source, R.id.btn_certification, "field 'btn_certification'", TextView.class);
    target.act_prs_cter_txt_errorinfo = Utils
        .findRequiredViewAsType(source, R.id.act_prs_cter_txt_errorinfo, "field 'act_prs_cter_txt_errorinfo'",
                                TextView.class);
    target.act_prs_cter_lyt = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_lyt, "field 'act_prs_cter_lyt'",
                                                           LinearLayout.class);
    // Unlike btn_certification, btn_again is bound as a Button.
    target.btn_again = Utils.findRequiredViewAsType(source, R.id.btn_again, "field 'btn_again'", Button.class);
    target.lyt_reg_ctf_addr = Utils
        .findRequiredViewAsType(source, R.id.lyt_reg_ctf_addr, "field 'lyt_reg_ctf_addr'", LinearLayout.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    target.lyt_reg_ctf_type = Utils
        .findRequiredViewAsType(source, R.id.lyt_reg_ctf_type, "field 'lyt_reg_ctf_type'", LinearLayout.class);
    target.txt_reg_ctf_type = Utils
        .findRequiredViewAsType(source, R.id.txt_reg_ctf_type, "field 'txt_reg_ctf_type'", TextView.class);
    // The six store fields are all bound as EditText, so the layout must use EditText-compatible
    // views for these ids or the cast fails.
    target.et_store_name = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'et_store_name'", EditText.class);
    target.et_store_operator = Utils.findRequiredViewAsType(source, R.id.et_store_operator, "field 'et_store_operator'",
                                       EditText.class);
    target.et_store_idcard = Utils.findRequiredViewAsType(source, R.id.et_store_idcard, "field 'et_store_idcard'", EditText.class);
    target.et_store_actualname = Utils.findRequiredViewAsType(source, R.id.et_store_actualname, "field 'et_store_actualname'",
                                          EditText.class);
    target.et_store_contact = Utils.findRequiredViewAsType(source, R.id.et_store_contact, "field 'et_store_contact'",
                                      EditText.class);
    target.et_store_phone = Utils.findRequiredViewAsType(source, R.id.et_store_phone, "field 'et_store_phone'", EditText.class);
  }

  @Override
  public void unbind() {
    CertificateFailureTryAgainFragment target = this.target;
    // A repeated unbind reaches this check and throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so they can be freed while
    // the fragment object itself lives on.
    target.btn_certification = null;
    target.act_prs_cter_txt_errorinfo = null;
    target.act_prs_cter_lyt = null;
    target.btn_again = null;
    target.lyt_reg_ctf_addr = null;
    target.tv_addr = null;
    target.lyt_reg_ctf_type = null;
    target.txt_reg_ctf_type = null;
    target.et_store_name = null;
    target.et_store_operator = null;
    target.et_store_idcard = null;
    target.et_store_actualname = null;
    target.et_store_contact = null;
    target.et_store_phone = null;
  }
}
