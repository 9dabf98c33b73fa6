/*
 * Binds ReleaseDeliveryCityActivity's eleven form fields (edit texts, the two region labels, the
 * release button and the two tappable address rows) to their layout views by id. unbind nulls them
 * all again. Each lookup is required, so a layout missing one of these ids fails at bind time
 * rather than on first use.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class ReleaseDeliveryCityActivity_ViewBinding implements Unbinder {
    private ReleaseDeliveryCityActivity target;

    public ReleaseDeliveryCityActivity_ViewBinding(ReleaseDeliveryCityActivity target) {
        // Uses the window's decor view as the search root when no explicit source view is given,
        // so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ReleaseDeliveryCityActivity_ViewBinding(ReleaseDeliveryCityActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has the wrong type; the quoted name
        // appears in that error message.
        target.etPayMoney = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'etPayMoney'", EditText.class);
        target.etGoods = Utils.findRequiredViewAsType(source, R.id.edit_goods, "field 'etGoods'", EditText.class);
        target.etGoodsWeight = Utils.findRequiredViewAsType(source, R.id.edit_weight, "field 'etGoodsWeight'", EditText.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'etRemark'", EditText.class);
        // The two region labels are bound as plain TextViews, matching the activity's fields,
        // because they are filled by the address dialog rather than typed.
        target.etBuyer = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'etBuyer'", TextView.class);
        target.etBuyerDetail = Utils.findRequiredViewAsType(source, R.id.buyer_detail_address, "field 'etBuyerDetail'", EditText.class);
        target.etseller = Utils.findRequiredViewAsType(source, R.id.edit_store_address, "field 'etseller'", TextView.class);
        target.etsellerDetail = Utils.findRequiredViewAsType(source, R.id.seller_detail_address, "field 'etsellerDetail'", EditText.class);
        // The release button and both address rows get their click listeners in the activity's
        // initView, after this binding has run.
        target.btnRelease = Utils.findRequiredViewAsType(source, R.id.btn_release, "field 'btnRelease'", Button.class);
        target.storeAddress = Utils.findRequiredViewAsType(source, R.id.ll_store_address, "field 'storeAddress'", LinearLayout.class);
        target.buyerAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'buyerAddress'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ReleaseDeliveryCityActivity target = this.target;
        // A second unbind is rejected, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops them from holding views after unbind; the activity must not
        // touch them afterwards.
        target.etPayMoney = null;
        target.etGoods = null;
        target.etGoodsWeight = null;
        target.etRemark = null;
        target.etBuyer = null;
        target.etBuyerDetail = null;
        target.etseller = null;
        target.etsellerDetail = null;
        target.btnRelease = null;
        target.storeAddress = null;
        target.buyerAddress = null;
    }
}
