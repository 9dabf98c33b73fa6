/*
 * Connects ShopDetailFragment to its inflated layout. The constructor looks up each view the
 * fragment uses and stores it straight into the fragment's fields, then attaches a debounced click
 * listener to the business-time arrow that forwards to the fragment's onClick. unbind reverses
 * this by nulling every field and detaching the listener. Until unbind is called, the fragment
 * keeps pointing at the views of the layout passed in.
 */
package com.normelin.royal.shopdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * Binds the fragment's view fields from its inflated layout and clears them in unbind. Each
 * instance can be unbound only once.
 */
public class ShopDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind; a null value afterward marks the
   * binding as spent.
   */
  private ShopDetailFragment target;

  /**
   * Kept apart from the fragment's own field so unbind can still reach the arrow and remove its
   * listener after that field has been nulled.
   */
  private View arrowView;

  /**
   * The source is the root of the fragment's inflated layout and all lookups search it. Every id
   * below must therefore exist there with the declared type, or the constructor stops before the
   * click listener is attached.
   */
  public ShopDetailFragment_ViewBinding(final ShopDetailFragment target, View source) {
    this.target = target;
    // Each required lookup throws if the id is absent or the view has another type. The quoted
    // field name only goes into that exception's message.
    target.frmSdTop = Utils.<TopView>findRequiredViewAsType(source, R.id.frm_sd_top, "field 'frmSdTop'", TopView.class);
    target.frmSdShopnameImgLeft = Utils.<ImageView>findRequiredViewAsType(source, R.id.frm_sd_shopname_img_left, "field 'frmSdShopnameImgLeft'", ImageView.class);
    target.frmSdShopnameMidTvName = Utils.<TextView>findRequiredViewAsType(source, R.id.frm_sd_shopname_mid_tv_name, "field 'frmSdShopnameMidTvName'", TextView.class);
    target.frmSdShopnameMidtvStatus = Utils.<TextView>findRequiredViewAsType(source, R.id.frm_sd_shopname_mid_tv_status, "field 'frmSdShopnameMidtvStatus'", TextView.class);
    target.frmSdShopnameMidRbStarratingbar = Utils.<RatingBar>findRequiredViewAsType(source, R.id.frm_sd_shopname_mid_rb_starratingbar, "field 'frmSdShopnameMidRbStarratingbar'", RatingBar.class);
    target.frmSdShopnameMidRbStarratingbarPrate = Utils.<TextView>findRequiredViewAsType(source, R.id.frm_sd_shopname_mid_rb_starratingbar_prate, "field 'frmSdShopnameMidRbStarratingbarPrate'", TextView.class);
    target.frmSdShopnameRightTv = Utils.<TextView>findRequiredViewAsType(source, R.id.frm_sd_shopname_right_tv, "field 'frmSdShopnameRightTv'", TextView.class);
    target.frmSdShopnameRightImg = Utils.<ImageView>findRequiredViewAsType(source, R.id.frm_sd_shopname_right_img, "field 'frmSdShopnameRightImg'", ImageView.class);
    target.frmSdGroupnameLyt = Utils.<LinearLayout>findRequiredViewAsType(source, R.id.frm_sd_groupname_lyt, "field 'frmSdGroupnameLyt'", LinearLayout.class);
    target.frmSdShopaddrTv = Utils.<TextView>findRequiredViewAsType(source, R.id.frm_sd_shopaddr_tv, "field 'frmSdShopaddrTv'", TextView.class);
    target.frmSdShopaddrImgLocation = Utils.<ImageView>findRequiredViewAsType(source, R.id.frm_sd_shopaddr_img_location, "field 'frmSdShopaddrImgLocation'", ImageView.class);
    target.frmSdShopcontactName = Utils.<TextView>findRequiredViewAsType(source, R.id.frm_sd_shopcontact_name, "field 'frmSdShopcontactName'", TextView.class);
    target.frmSdShopcontactTvPhone = Utils.<TextView>findRequiredViewAsType(source, R.id.frm_sd_shopcontact_tv_phone, "field 'frmSdShopcontactTvPhone'", TextView.class);
    target.frmSdShopcontactImgPhone = Utils.<ImageView>findRequiredViewAsType(source, R.id.frm_sd_shopcontact_img_phone, "field 'frmSdShopcontactImgPhone'", ImageView.class);
    target.frmSdShopnameadrrTv = Utils.<TextView>findRequiredViewAsType(source, R.id.frm_sd_shopnameadrr_tv, "field 'frmSdShopnameadrrTv'", TextView.class);
    target.frmSdShopsummaryTv = Utils.<TextView>findRequiredViewAsType(source, R.id.frm_sd_shopsummary_tv, "field 'frmSdShopsummaryTv'", TextView.class);
    // The shop image grid must be the app's ScrollGridView; a plain GridView under this id would
    // fail the type check.
    target.frmSdShopimgGridview = Utils.<ScrollGridView>findRequiredViewAsType(source, R.id.frm_sd_shopimg_gridview, "field 'frmSdShopimgGridview'", ScrollGridView.class);
    target.frmSdShopcustomerImg = Utils.<ImageView>findRequiredViewAsType(source, R.id.frm_sd_shopcustomer_img, "field 'frmSdShopcustomerImg'", ImageView.class);
    target.frmSdShopnameRightLyt = Utils.<LinearLayout>findRequiredViewAsType(source, R.id.frm_sd_shopname_right_lyt, "field 'frmSdShopnameRightLyt'", LinearLayout.class);
    // The permit, detail, picture and name rows are bound as LinearLayouts, so changing any of
    // them to another container type in the layout breaks this lookup.
    target.ll_shop_permit = Utils.<LinearLayout>findRequiredViewAsType(source, R.id.ll_shop_permit, "field 'll_shop_permit'", LinearLayout.class);
    target.ll_shop_detail = Utils.<LinearLayout>findRequiredViewAsType(source, R.id.ll_shop_detail, "field 'll_shop_detail'", LinearLayout.class);
    target.ll_shop_picture = Utils.<LinearLayout>findRequiredViewAsType(source, R.id.ll_shop_picture, "field 'll_shop_picture'", LinearLayout.class);
    target.ll_shop_name = Utils.<LinearLayout>findRequiredViewAsType(source, R.id.ll_shop_name, "field 'll_shop_name'", LinearLayout.class);
    target.iv_index_businessif = Utils.<ImageView>findRequiredViewAsType(source, R.id.iv_index_businessif, "field 'iv_index_businessif'", ImageView.class);
    target.tvStoreBusinessTime = Utils.<TextView>findRequiredViewAsType(source, R.id.tvStoreBusinessTime, "field 'tvStoreBusinessTime'", TextView.class);
    target.ivStoreBusinessTimeArrow = Utils.<ImageView>findRequiredViewAsType(source, R.id.ivStoreBusinessTimeArrow, "field 'ivStoreBusinessTimeArrow'", ImageView.class);
    // Bound as a plain View, so the layout can use any view type for this container.
    target.layoutStoreBusinessTime = Utils.<View>findRequiredViewAsType(source, R.id.layoutStoreBusinessTime, "field 'layoutStoreBusinessTime'", View.class);
    target.tv_address_head = Utils.<TextView>findRequiredViewAsType(source, R.id.tv_address_head, "field 'tv_address_head'", TextView.class);
    target.tv_shop_contact_head = Utils.<TextView>findRequiredViewAsType(source, R.id.tv_shop_contact_head, "field 'tv_shop_contact_head'", TextView.class);
    // onClick acts on the arrow (it toggles the full business-time list); the market name row is
    // given its listener by the fragment itself.
    arrowView = target.ivStoreBusinessTimeArrow;
    // DebouncingOnClickListener ignores a further click delivered before the previous one has been
    // handed back to the main loop, then forwards a single click to the fragment.
    arrowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the constructor's target parameter, not this.target, so it keeps
        // forwarding to the fragment until unbind detaches it.
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the view fields can still be cleared after this.target is set to null
    // below.
    ShopDetailFragment fragment = this.target;
    if (fragment == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields are reset, so any later unbind call fails at the null check
    // above.
    this.target = null;
    // Nulling each view field lets the fragment outlive its view hierarchy without holding the old
    // views; code that reads these fields after unbind gets null.
    fragment.frmSdTop = null;
    fragment.frmSdShopnameImgLeft = null;
    fragment.frmSdShopnameMidTvName = null;
    fragment.frmSdShopnameMidtvStatus = null;
    fragment.frmSdShopnameMidRbStarratingbar = null;
    fragment.frmSdShopnameMidRbStarratingbarPrate = null;
    fragment.frmSdShopnameRightTv = null;
    fragment.frmSdShopnameRightImg = null;
    fragment.frmSdGroupnameLyt = null;
    fragment.frmSdShopaddrTv = null;
    fragment.frmSdShopaddrImgLocation = null;
    fragment.frmSdShopcontactName = null;
    fragment.frmSdShopcontactTvPhone = null;
    fragment.frmSdShopcontactImgPhone = null;
    fragment.frmSdShopnameadrrTv = null;
    fragment.frmSdShopsummaryTv = null;
    fragment.frmSdShopimgGridview = null;
    fragment.frmSdShopcustomerImg = null;
    fragment.frmSdShopnameRightLyt = null;
    // The fields set by name in the constructor are cleared here too; a field added there and left
    // out here would keep its old view after unbind.
    fragment.ll_shop_permit = null;
    fragment.ll_shop_detail = null;
    fragment.ll_shop_picture = null;
    fragment.ll_shop_name = null;
    fragment.iv_index_businessif = null;
    fragment.tvStoreBusinessTime = null;
    fragment.ivStoreBusinessTimeArrow = null;
    fragment.layoutStoreBusinessTime = null;
    fragment.tv_address_head = null;
    fragment.tv_shop_contact_head = null;
    // Detaching matters because the anonymous listener still references the fragment; left in
    // place, the arrow view would keep the fragment reachable.
    arrowView.setOnClickListener(null);
    arrowView = null;
  }
}
