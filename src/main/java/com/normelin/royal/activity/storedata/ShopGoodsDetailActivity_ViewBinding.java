/*
 * Looks up each view that ShopGoodsDetailActivity uses in a given root view and stores it in the
 * activity's fields, then clears those fields again on unbind. The constructor does every lookup
 * at once, so the layout must already be inflated and must hold each id with the matching view
 * type, or the lookup throws an exception that names the field. One binding serves one activity:
 * after unbind the target is gone and a second unbind throws.
 */
package com.normelin.royal.activity.storedata;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class ShopGoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is null once unbind has run, and that is how a
   * repeated unbind is detected.
   */
  private ShopGoodsDetailActivity target;
  
  public ShopGoodsDetailActivity_ViewBinding(ShopGoodsDetailActivity activity) {
    // Uses the window's decor view as the search root, so any id in the activity's content view
    // tree can be found.
    this(activity, activity.getWindow().getDecorView());
  }
  
  /**
   * Each lookup searches the given view's tree by id and casts the result to the named class; the
   * quoted text is used only in the error message when the view is missing or has another type.
   */
  public ShopGoodsDetailActivity_ViewBinding(ShopGoodsDetailActivity target, View view) {
    this.target = target;
    target.goodIcon = Utils.<ImageView>findRequiredViewAsType(view, R.id.iv_store_goods_icon, "field 'goodIcon'", ImageView.class);
    target.mNowsPrice = Utils.<TextView>findRequiredViewAsType(view, R.id.tv_now_price, "field 'mNowsPrice'", TextView.class);
    target.mGoodsName = Utils.<TextView>findRequiredViewAsType(view, R.id.goods_name, "field 'mGoodsName'", TextView.class);
    target.mOldPrice = Utils.<TextView>findRequiredViewAsType(view, R.id.tv_old_price, "field 'mOldPrice'", TextView.class);
    target.mGoodCate = Utils.<TextView>findRequiredViewAsType(view, R.id.tv_goods_category, "field 'mGoodCate'", TextView.class);
    target.shopDown = Utils.<TextView>findRequiredViewAsType(view, R.id.shop_down, "field 'shopDown'", TextView.class);
    target.mGoodsNum = Utils.<TextView>findRequiredViewAsType(view, R.id.tv_goods_number, "field 'mGoodsNum'", TextView.class);
    target.mViewPager = Utils.<ViewPager>findRequiredViewAsType(view, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.<PagerSlidingTabStrip>findRequiredViewAsType(view, R.id.indicator, "field 'mIndicator'", PagerSlidingTabStrip.class);
    target.layoutNetError = Utils.<RelativeLayout>findRequiredViewAsType(view, R.id.layout_net_error, "field 'layoutNetError'", RelativeLayout.class);
    target.layoutNoData = Utils.<RelativeLayout>findRequiredViewAsType(view, R.id.layout_no_data, "field 'layoutNoData'", RelativeLayout.class);
    // This id comes from the com.alrevex R class rather than the app's own, so the layout must use
    // that library's content id.
    target.content = Utils.<LinearLayout>findRequiredViewAsType(view, com.alrevex.R.id.content, "field 'content'", LinearLayout.class);
    target.showPrice = Utils.<LinearLayout>findRequiredViewAsType(view, R.id.ll_price, "field 'showPrice'", LinearLayout.class);
    target.showStock = Utils.<LinearLayout>findRequiredViewAsType(view, R.id.ll_much, "field 'showStock'", LinearLayout.class);
  }
  
  @Override
  public void unbind() {
    ShopGoodsDetailActivity shopGoodsDetailActivity = this.target;
    if (shopGoodsDetailActivity == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Clearing the target before the fields marks this binding as used, so a second call reaches
    // the exception above.
    this.target = null;
    // Nulling every bound field drops the activity's references to its views; code that reads
    // these fields after unbind gets null.
    shopGoodsDetailActivity.goodIcon = null;
    shopGoodsDetailActivity.mNowsPrice = null;
    shopGoodsDetailActivity.mGoodsName = null;
    shopGoodsDetailActivity.mOldPrice = null;
    shopGoodsDetailActivity.mGoodCate = null;
    shopGoodsDetailActivity.shopDown = null;
    shopGoodsDetailActivity.mGoodsNum = null;
    shopGoodsDetailActivity.mViewPager = null;
    shopGoodsDetailActivity.mIndicator = null;
    shopGoodsDetailActivity.layoutNetError = null;
    shopGoodsDetailActivity.layoutNoData = null;
    shopGoodsDetailActivity.content = null;
    shopGoodsDetailActivity.showPrice = null;
    shopGoodsDetailActivity.showStock = null;
  }
}
