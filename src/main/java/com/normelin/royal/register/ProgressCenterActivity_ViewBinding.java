/*
 * Sets each @BindView field of ProgressCenterActivity to its view by ID and clears them all again
 * on unbind. ButterKnife.bind(activity) finds this class by name and calls the constructor that
 * takes the activity's decor view as the root. The assignments work only because those fields are
 * package-private and both classes share a package.
 */
package com.normelin.royal.register;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class ProgressCenterActivity_ViewBinding implements Unbinder {
  private ProgressCenterActivity target;

  public ProgressCenterActivity_ViewBinding(ProgressCenterActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ProgressCenterActivity_ViewBinding(ProgressCenterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field in the quoted
    // description, when the ID is missing or the view has another type, so a layout change that
    // drops one of these IDs fails at bind time rather than later.
    target.actPrsCterTvShopname = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_tv_shopname, "field 'actPrsCterTvShopname'", TextView.class);
    target.actPrsCterTvShopaddr = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_tv_shopaddr, "field 'actPrsCterTvShopaddr'", TextView.class);
    target.actPrsCterImgCertification = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_img_certification, "field 'actPrsCterImgCertification'", ImageView.class);
    target.txt_submit_time = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_sumit_time, "field 'txt_submit_time'", TextView.class);
    target.actPrsCterVerifyTime = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_verify_time, "field 'actPrsCterVerifyTime'", TextView.class);
    target.ll_verify_content = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_lyt_verify, "field 'll_verify_content'", LinearLayout.class);
    target.actPrsCterCertificationTime = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_certification_time, "field 'actPrsCterCertificationTime'", TextView.class);
    target.act_prs_cter_txt_certification = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_txt_certification, "field 'act_prs_cter_txt_certification'", TextView.class);
    target.actPrsCterLytCertification = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_lyt_certification, "field 'actPrsCterLytCertification'", LinearLayout.class);
    target.actPrsCterTxtPhone = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_txt_phone, "field 'actPrsCterTxtPhone'", TextView.class);
    target.actPrsCterTxtErrorinfo = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_txt_errorinfo, "field 'actPrsCterTxtErrorinfo'", TextView.class);
    target.ll_error_content = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_lyt, "field 'll_error_content'", LinearLayout.class);
    target.act_prs_cter_btn_back = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_btn_back, "field 'act_prs_cter_btn_back'", Button.class);
    target.btn_to_open_store = Utils.findRequiredViewAsType(source, R.id.btn_to_open_store, "field 'btn_to_open_store'", Button.class);
    target.btn_to_open_refresh = Utils.findRequiredViewAsType(source, R.id.btn_to_open_refresh, "field 'btn_to_open_refresh'", Button.class);
    target.btn_customerService = Utils.findRequiredViewAsType(source, R.id.btn_customerService, "field 'btn_customerService'", Button.class);
    target.act_prs_cter_btn_business = Utils.findRequiredViewAsType(source, R.id.act_prs_cter_btn_business, "field 'act_prs_cter_btn_business'", Button.class);
  }

  @Override
  public void unbind() {
    ProgressCenterActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binder keeps no reference to the activity
    // afterwards.
    this.target = null;

    // Nulling each view lets them be garbage-collected along with the old layout; any activity
    // code that runs after unbind would then see null fields.
    target.actPrsCterTvShopname = null;
    target.actPrsCterTvShopaddr = null;
    target.actPrsCterImgCertification = null;
    target.txt_submit_time = null;
    target.actPrsCterVerifyTime = null;
    target.ll_verify_content = null;
    target.actPrsCterCertificationTime = null;
    target.act_prs_cter_txt_certification = null;
    target.actPrsCterLytCertification = null;
    target.actPrsCterTxtPhone = null;
    target.actPrsCterTxtErrorinfo = null;
    target.ll_error_content = null;
    target.act_prs_cter_btn_back = null;
    target.btn_to_open_store = null;
    target.btn_to_open_refresh = null;
    target.btn_customerService = null;
    target.act_prs_cter_btn_business = null;
  }
}
