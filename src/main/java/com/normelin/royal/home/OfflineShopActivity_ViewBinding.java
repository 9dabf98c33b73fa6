/*
 * Connects OfflineShopActivity's view fields to the views of its layout and later clears them. The
 * one-argument constructor passes the activity window's decor view as the search root to the
 * two-argument one. That constructor looks up each id and assigns the cast view to its field.
 * unbind nulls every field and the target, and it can succeed only once.
 */
package com.normelin.royal.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class OfflineShopActivity_ViewBinding implements Unbinder {
  private OfflineShopActivity target;

  public OfflineShopActivity_ViewBinding(OfflineShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OfflineShopActivity_ViewBinding(OfflineShopActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when an id is missing or the view has a different
    // type; the string names the field in that error.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
    target.et_store_name = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'et_store_name'", EditText.class);
    target.et_store_operator = Utils.findRequiredViewAsType(source, R.id.et_store_operator, "field 'et_store_operator'", EditText.class);
    target.et_store_idcard = Utils.findRequiredViewAsType(source, R.id.et_store_idcard, "field 'et_store_idcard'", EditText.class);
    target.et_store_actualname = Utils.findRequiredViewAsType(source, R.id.et_store_actualname, "field 'et_store_actualname'", EditText.class);
    target.et_store_contact = Utils.findRequiredViewAsType(source, R.id.et_store_contact, "field 'et_store_contact'", EditText.class);
    target.et_store_phone = Utils.findRequiredViewAsType(source, R.id.et_store_phone, "field 'et_store_phone'", EditText.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    target.lyt_reg_ctf_type = Utils.findRequiredViewAsType(source, R.id.lyt_reg_ctf_type, "field 'lyt_reg_ctf_type'", LinearLayout.class);
    target.lyt_reg_ctf_addr = Utils.findRequiredViewAsType(source, R.id.lyt_reg_ctf_addr, "field 'lyt_reg_ctf_addr'", LinearLayout.class);
    target.txt_reg_ctf_type = Utils.findRequiredViewAsType(source, R.id.txt_reg_ctf_type, "field 'txt_reg_ctf_type'", TextView.class);
    target.btn_certification = Utils.findRequiredViewAsType(source, R.id.btn_certification, "field 'btn_certification'", TextView.class);
  }

  @Override
  public void unbind() {
    OfflineShopActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.et_store_name = null;
    target.et_store_operator = null;
    target.et_store_idcard = null;
    target.et_store_actualname = null;
    target.et_store_contact = null;
    target.et_store_phone = null;
    target.tv_addr = null;
    target.lyt_reg_ctf_type = null;
    target.lyt_reg_ctf_addr = null;
    target.txt_reg_ctf_type = null;
    target.btn_certification = null;
  }
}
