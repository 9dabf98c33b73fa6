/*
 * Connects the six view fields of a LvGoodsDetailAdapter.ViewHolder to the views inside its row.
 * The constructor looks up each view by id in the source view and casts it. If a view is missing
 * or has the wrong type, it fails with the field name in the message. unbind clears the same
 * fields and the stored target, and a second unbind throws IllegalStateException.
 */
package com.normelin.ui.activities.takeaways;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class LvGoodsDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LvGoodsDetailAdapter.ViewHolder target;

  public LvGoodsDetailAdapter$ViewHolder_ViewBinding(LvGoodsDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iconPreferPic = Utils.findRequiredViewAsType(source, R.id.icon_prefer_pic, "field 'iconPreferPic'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsNumber = Utils.findRequiredViewAsType(source, R.id.tv_goods_number, "field 'tvGoodsNumber'", TextView.class);
    target.tvGoodsDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_discount_price, "field 'tvGoodsDiscountPrice'", TextView.class);
    target.tvGoodsOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_original_price, "field 'tvGoodsOriginalPrice'", TextView.class);
    target.tvGoodsDescName = Utils.findRequiredViewAsType(source, R.id.tv_goods_desc_name, "field 'tvGoodsDescName'", TextView.class);
  }

  @Override
  public void unbind() {
    LvGoodsDetailAdapter.ViewHolder target = this.target;
    // Nulling target before clearing the fields makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconPreferPic = null;
    target.tvGoodsName = null;
    target.tvGoodsNumber = null;
    target.tvGoodsDiscountPrice = null;
    target.tvGoodsOriginalPrice = null;
    target.tvGoodsDescName = null;
  }
}
