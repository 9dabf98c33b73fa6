/*
 * Binds the store-user review detail activity's views to its fields and routes clicks from six of
 * them to the activity's single onClick method. The constructor looks up every view by id under a
 * root view and stores it on the activity. For the six clickable views it also keeps its own
 * reference and attaches a debouncing listener that calls target.onClick. unbind() then nulls the
 * activity's fields, detaches those listeners and drops the references. It may run only once per
 * instance: a second call throws.
 */
package com.normelin.royal.storeuserreview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class StoreUserReviewDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind() sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private StoreUserReviewDetailActivity target;

  /**
   * Held apart from the activity's own field so unbind() can still reach this view to remove its
   * listener after the activity's field is nulled; the five fields below serve the same purpose
   * for the other clickable views.
   */
  private View viewIvRecommendPhone;

  private View viewImgLicense;

  private View viewImgEnterpriseIdCardFront;

  private View viewImgEnterpriseIdCardBack;

  private View viewBtnPass;

  private View viewBtnNotGo;

  /**
   * Searches the activity's whole window decor view, so the layout holding every required id must
   * already be attached when this runs, or the first lookup throws.
   */
  public StoreUserReviewDetailActivity_ViewBinding(StoreUserReviewDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The root view is passed in so the lookups can search any view tree, not only the activity
   * window.
   */
  public StoreUserReviewDetailActivity_ViewBinding(final StoreUserReviewDetailActivity target,
      View source) {
    this.target = target;

    // Reused temporary for each clickable view, which is needed both for the field cast and for
    // attaching the listener.
    View view;
    // Finds and casts in one call; a missing id or a view of another type throws, with the quoted
    // field name in the message.
    target.tvRecommendName = Utils.findRequiredViewAsType(source, R.id.tv_recommend_name, "field 'tvRecommendName'", TextView.class);
    // Clickable views are found first and cast afterwards because the uncast view is also kept and
    // given a listener; the description names both the field and the onClick method for error
    // messages.
    view = Utils.findRequiredView(source, R.id.iv_recommend_phone, "field 'ivRecommendPhone' and method 'onClick'");
    target.ivRecommendPhone = Utils.castView(view, R.id.iv_recommend_phone, "field 'ivRecommendPhone'", ImageView.class);
    viewIvRecommendPhone = view;
    // A debouncing listener collapses rapid repeat taps into a single call, and all six clickable
    // views forward to the same onClick, which has to tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_license, "field 'imgLicense' and method 'onClick'");
    target.imgLicense = Utils.castView(view, R.id.img_license, "field 'imgLicense'", ImageView.class);
    viewImgLicense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStoreReviewerator = Utils.findRequiredViewAsType(source, R.id.tv_store_reviewerator, "field 'tvStoreReviewerator'", TextView.class);
    target.tvStoreUserReviewIdcard = Utils.findRequiredViewAsType(source, R.id.tv_store_user_review_idcard, "field 'tvStoreUserReviewIdcard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_enterprise_id_card_front, "field 'imgEnterpriseIdCardFront' and method 'onClick'");
    target.imgEnterpriseIdCardFront = Utils.castView(view, R.id.img_enterprise_id_card_front, "field 'imgEnterpriseIdCardFront'", ImageView.class);
    viewImgEnterpriseIdCardFront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_enterprise_id_card_back, "field 'imgEnterpriseIdCardBack' and method 'onClick'");
    target.imgEnterpriseIdCardBack = Utils.castView(view, R.id.img_enterprise_id_card_back, "field 'imgEnterpriseIdCardBack'", ImageView.class);
    viewImgEnterpriseIdCardBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStoreActualname = Utils.findRequiredViewAsType(source, R.id.tv_store_actualname, "field 'tvStoreActualname'", TextView.class);
    target.tvStoreContact = Utils.findRequiredViewAsType(source, R.id.tv_store_contact, "field 'tvStoreContact'", TextView.class);
    target.tvStorePhone = Utils.findRequiredViewAsType(source, R.id.tv_store_phone, "field 'tvStorePhone'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.txtRegCtfType = Utils.findRequiredViewAsType(source, R.id.txt_reg_ctf_type, "field 'txtRegCtfType'", TextView.class);
    // The two action buttons use the same find, cast and listener pattern, cast to Button instead
    // of ImageView.
    view = Utils.findRequiredView(source, R.id.btn_pass, "field 'btnPass' and method 'onClick'");
    target.btnPass = Utils.castView(view, R.id.btn_pass, "field 'btnPass'", Button.class);
    viewBtnPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_go, "field 'btnNotGo' and method 'onClick'");
    target.btnNotGo = Utils.castView(view, R.id.btn_not_go, "field 'btnNotGo'", Button.class);
    viewBtnNotGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views are display-only containers and progress bars; they are bound but get
    // no listener.
    target.llSetgxsz1 = Utils.findRequiredViewAsType(source, R.id.ll_setgxsz1, "field 'llSetgxsz1'", LinearLayout.class);
    target.llSetgxsz2 = Utils.findRequiredViewAsType(source, R.id.ll_setgxsz2, "field 'llSetgxsz2'", LinearLayout.class);
    target.llSetgxsz3 = Utils.findRequiredViewAsType(source, R.id.ll_setgxsz3, "field 'llSetgxsz3'", LinearLayout.class);
    target.lytRegCtfAddr = Utils.findRequiredViewAsType(source, R.id.lyt_reg_ctf_addr, "field 'lytRegCtfAddr'", LinearLayout.class);
    target.lytRegCtfType = Utils.findRequiredViewAsType(source, R.id.lyt_reg_ctf_type, "field 'lytRegCtfType'", LinearLayout.class);
    target.lytRegCtfAftertotal = Utils.findRequiredViewAsType(source, R.id.lyt_reg_ctf_aftertotal, "field 'lytRegCtfAftertotal'", LinearLayout.class);
    target.recommendArea = Utils.findRequiredViewAsType(source, R.id.recommend_area, "field 'recommendArea'", LinearLayout.class);
    target.reviewProgressBar = Utils.findRequiredViewAsType(source, R.id.review_progressBar, "field 'reviewProgressBar'", ProgressBar.class);
    target.reviewProgressBarFront = Utils.findRequiredViewAsType(source, R.id.review_progressBar_front, "field 'reviewProgressBarFront'", ProgressBar.class);
    target.reviewProgressBarBack = Utils.findRequiredViewAsType(source, R.id.review_progressBar_back, "field 'reviewProgressBarBack'", ProgressBar.class);
    // The top bar must be the custom TopView type; a view of any other class under this id makes
    // the cast fail.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so this.target can be cleared before the activity's fields are nulled
    // through the local.
    StoreUserReviewDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields and remove listeners that
    // are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding views after unbind.
    target.tvRecommendName = null;
    target.ivRecommendPhone = null;
    target.tvStoreName = null;
    target.imgLicense = null;
    target.tvStoreReviewerator = null;
    target.tvStoreUserReviewIdcard = null;
    target.imgEnterpriseIdCardFront = null;
    target.imgEnterpriseIdCardBack = null;
    target.tvStoreActualname = null;
    target.tvStoreContact = null;
    target.tvStorePhone = null;
    target.tvAddr = null;
    target.txtRegCtfType = null;
    target.btnPass = null;
    target.btnNotGo = null;
    target.llSetgxsz1 = null;
    target.llSetgxsz2 = null;
    target.llSetgxsz3 = null;
    target.lytRegCtfAddr = null;
    target.lytRegCtfType = null;
    target.lytRegCtfAftertotal = null;
    target.recommendArea = null;
    target.reviewProgressBar = null;
    target.reviewProgressBarFront = null;
    target.reviewProgressBarBack = null;
    target.topbar = null;

    // Each listener captures the activity, so it is removed from its view before the reference is
    // dropped, breaking the link from view to activity.
    viewIvRecommendPhone.setOnClickListener(null);
    viewIvRecommendPhone = null;
    viewImgLicense.setOnClickListener(null);
    viewImgLicense = null;
    viewImgEnterpriseIdCardFront.setOnClickListener(null);
    viewImgEnterpriseIdCardFront = null;
    viewImgEnterpriseIdCardBack.setOnClickListener(null);
    viewImgEnterpriseIdCardBack = null;
    viewBtnPass.setOnClickListener(null);
    viewBtnPass = null;
    viewBtnNotGo.setOnClickListener(null);
    viewBtnNotGo = null;
  }
}
