/*
 * Fills the store-orders activity's view fields by finding each layout id under a source view and
 * casting it to the field's type, and nulls them in unbind. The one-argument constructor searches
 * the window's decor view, so the content view must already be set when it runs. unbind may run
 * only once; a second call throws.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class CourierToStoreDeliveryActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the check in unbind uses this to reject a second call.
   */
  private CourierToStoreDeliveryActivity target;

  public CourierToStoreDeliveryActivity_ViewBinding(CourierToStoreDeliveryActivity target) {
    // The decor view is the window root, so any id in the content layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public CourierToStoreDeliveryActivity_ViewBinding(CourierToStoreDeliveryActivity target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view has a different type,
    // naming the field in the error.
    target.mStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mStoreName'", TextView.class);
    target.mStoreDistance = Utils.findRequiredViewAsType(source, R.id.tv_store_distance, "field 'mStoreDistance'", TextView.class);
    target.tvReLoad = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReLoad'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvTips'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tvHint'", TextView.class);
    target.mRlStore = Utils.findRequiredViewAsType(source, R.id.rl_store, "field 'mRlStore'", RelativeLayout.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", RelativeLayout.class);
    target.layoutNetError = Utils.findRequiredViewAsType(source, R.id.layout_net_error, "field 'layoutNetError'", RelativeLayout.class);
    target.mWoContacts = Utils.findRequiredViewAsType(source, R.id.ll_wo_xin, "field 'mWoContacts'", LinearLayout.class);
    target.mPhoneContacts = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mPhoneContacts'", LinearLayout.class);
    // This id comes from com.alrevex.R, not from the app's own R class.
    target.llContent = Utils.findRequiredViewAsType(source, com.alrevex.R.id.content, "field 'llContent'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.express_list, "field 'mListView'", ListView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mRefreshView'", PullToRefreshView.class);
  }

  @Override
  public void unbind() {
    CourierToStoreDeliveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind throws instead of running twice.
    this.target = null;

    // After this the activity's view fields are null, so code still running on it must not use
    // them.
    target.mStoreName = null;
    target.mStoreDistance = null;
    target.tvReLoad = null;
    target.tvTips = null;
    target.tvHint = null;
    target.mRlStore = null;
    target.layoutNoData = null;
    target.layoutNetError = null;
    target.mWoContacts = null;
    target.mPhoneContacts = null;
    target.llContent = null;
    target.mListView = null;
    target.mRefreshView = null;
  }
}
