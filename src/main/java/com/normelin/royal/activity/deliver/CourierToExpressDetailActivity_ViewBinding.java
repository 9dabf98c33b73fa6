/*
 * Fills the detail activity's view fields by looking up each layout id under a source view and
 * casting it to the field's type, and clears them again in unbind. The one-argument constructor
 * searches the window's decor view, so the activity's content view must be set first; unbind may
 * run only once.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;

public class CourierToExpressDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private CourierToExpressDetailActivity target;

  public CourierToExpressDetailActivity_ViewBinding(CourierToExpressDetailActivity target) {
    // The decor view is the window root, so every id in the content layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public CourierToExpressDetailActivity_ViewBinding(CourierToExpressDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.expressId = Utils.findRequiredViewAsType(source, R.id.express_id, "field 'expressId'", TextView.class);
    target.dispatchMoney = Utils.findRequiredViewAsType(source, R.id.dispatch_money, "field 'dispatchMoney'", TextView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodsWight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'goodsWight'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.fromName = Utils.findRequiredViewAsType(source, R.id.store_dispatch, "field 'fromName'", TextView.class);
    target.fromAddress = Utils.findRequiredViewAsType(source, R.id.start_addresss, "field 'fromAddress'", TextView.class);
    target.toAddress = Utils.findRequiredViewAsType(source, R.id.end_address, "field 'toAddress'", TextView.class);
    target.llWoXin = Utils.findRequiredViewAsType(source, R.id.ll_wo_xin, "field 'llWoXin'", LinearLayout.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    // This id comes from com.alrevex.R, not from the app's own R class.
    target.content = Utils.findRequiredViewAsType(source, com.alrevex.R.id.content, "field 'content'", LinearLayout.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    target.tipView = Utils.findRequiredViewAsType(source, R.id.no_list_data, "field 'tipView'", LoadTipView.class);
  }

  @Override
  public void unbind() {
    CourierToExpressDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the check above.
    this.target = null;

    // After this the activity's view fields are null, so code still running on it must not use
    // them.
    target.expressId = null;
    target.dispatchMoney = null;
    target.goodsName = null;
    target.goodsWight = null;
    target.tvRemark = null;
    target.fromName = null;
    target.fromAddress = null;
    target.toAddress = null;
    target.llWoXin = null;
    target.llPhone = null;
    target.content = null;
    target.llRemark = null;
    target.tipView = null;
  }
}
