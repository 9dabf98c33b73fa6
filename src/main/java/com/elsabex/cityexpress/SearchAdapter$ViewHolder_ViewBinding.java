/*
 * Binds the eight row views of a SearchAdapter.ViewHolder from an inflated row, and clears them
 * again through ButterKnife's Unbinder. The constructor fills the holder's fields by id. unbind
 * nulls the same fields and the stored holder reference, and it can succeed once per instance.
 */
package com.elsabex.cityexpress;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class SearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.ViewHolder target;

  /**
   * There is no single-argument form: the caller must pass the row view, since a holder has no
   * window to search.
   */
  public SearchAdapter$ViewHolder_ViewBinding(SearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the row layout lacks the id or holds a view of another type, so the
    // layout and these field types must stay in step.
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.tvAddrTitle = Utils.findRequiredViewAsType(source, R.id.tv_addr_title, "field 'tvAddrTitle'", TextView.class);
    target.tvAddrProvince = Utils.findRequiredViewAsType(source, R.id.tv_addr_province, "field 'tvAddrProvince'", TextView.class);
    target.tvAddrCity = Utils.findRequiredViewAsType(source, R.id.tv_addr_city, "field 'tvAddrCity'", TextView.class);
    target.tvAddrAdname = Utils.findRequiredViewAsType(source, R.id.tv_addr_adname, "field 'tvAddrAdname'", TextView.class);
    target.tvAddrDetail = Utils.findRequiredViewAsType(source, R.id.tv_addr_detail, "field 'tvAddrDetail'", TextView.class);
    target.ivSearchGoInto = Utils.findRequiredViewAsType(source, R.id.iv_search_go_into, "field 'ivSearchGoInto'", ImageView.class);
    target.rlAddressResult = Utils.findRequiredViewAsType(source, R.id.rl_address_result, "field 'rlAddressResult'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind throws at the check above.
    this.target = null;

    target.ivLocation = null;
    target.tvAddrTitle = null;
    target.tvAddrProvince = null;
    target.tvAddrCity = null;
    target.tvAddrAdname = null;
    target.tvAddrDetail = null;
    target.ivSearchGoInto = null;
    target.rlAddressResult = null;
  }
}
