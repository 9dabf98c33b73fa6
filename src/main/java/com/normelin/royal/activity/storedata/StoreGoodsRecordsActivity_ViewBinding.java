/*
 * Finds each view that StoreGoodsRecordsActivity uses by id, checks its type and stores it in the
 * matching activity field, and clears those fields on unbind. All lookups run in the constructor,
 * so a layout that lacks one of these ids, or holds one with another view type, fails at once with
 * an exception naming the field. After unbind the fields are null and a second unbind throws.
 */
package com.normelin.royal.activity.storedata;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class StoreGoodsRecordsActivity_ViewBinding implements Unbinder {
  private StoreGoodsRecordsActivity target;
  
  public StoreGoodsRecordsActivity_ViewBinding(StoreGoodsRecordsActivity activity) {
    // Searches from the window's decor view, so any view in the activity's content tree is in
    // reach.
    this(activity, activity.getWindow().getDecorView());
  }
  
  public StoreGoodsRecordsActivity_ViewBinding(StoreGoodsRecordsActivity target, View view) {
    this.target = target;
    target.mListView = Utils.<ListView>findRequiredViewAsType(view, R.id.store_list, "field 'mListView'", ListView.class);
    target.topView = Utils.<TopView>findRequiredViewAsType(view, R.id.topbar, "field 'topView'", TopView.class);
    target.refreshLayout = Utils.<PullToRefreshView>findRequiredViewAsType(view, R.id.refresh_store, "field 'refreshLayout'", PullToRefreshView.class);
    // This matches the activity's @BindView(R.id.content), where R is com.alrevex.R.
    target.content = Utils.<LinearLayout>findRequiredViewAsType(view, com.alrevex.R.id.content, "field 'content'", LinearLayout.class);
    target.layout_net_error = Utils.<RelativeLayout>findRequiredViewAsType(view, R.id.layout_net_error, "field 'layout_net_error'", RelativeLayout.class);
    target.layout_no_data = Utils.<RelativeLayout>findRequiredViewAsType(view, R.id.layout_no_data, "field 'layout_no_data'", RelativeLayout.class);
    target.tvHint = Utils.<TextView>findRequiredViewAsType(view, R.id.tv_normal, "field 'tvHint'", TextView.class);
    target.tvTips = Utils.<TextView>findRequiredViewAsType(view, R.id.tv_hint, "field 'tvTips'", TextView.class);
    target.tvReLoad = Utils.<TextView>findRequiredViewAsType(view, R.id.tv_reload, "field 'tvReLoad'", TextView.class);
  }
  
  @Override
  public void unbind() {
    StoreGoodsRecordsActivity storeGoodsRecordsActivity = this.target;
    if (storeGoodsRecordsActivity == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Clearing the target first makes any later call reach the exception above.
    this.target = null;
    // The activity's view fields become null, so code that runs after unbind must not use them.
    storeGoodsRecordsActivity.mListView = null;
    storeGoodsRecordsActivity.topView = null;
    storeGoodsRecordsActivity.refreshLayout = null;
    storeGoodsRecordsActivity.content = null;
    storeGoodsRecordsActivity.layout_net_error = null;
    storeGoodsRecordsActivity.layout_no_data = null;
    storeGoodsRecordsActivity.tvHint = null;
    storeGoodsRecordsActivity.tvTips = null;
    storeGoodsRecordsActivity.tvReLoad = null;
  }
}
