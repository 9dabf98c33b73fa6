/*
 * Binds the three @BindView fields of ShopPermitActivity, searching the window's decor view or a
 * given root, and nulls them in unbind(). A missing id, or a view of the wrong class, makes the
 * constructor throw.
 */
package com.normelin.royal.shopdetail.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class ShopPermitActivity_ViewBinding implements Unbinder {
    private ShopPermitActivity target;

    public ShopPermitActivity_ViewBinding(ShopPermitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShopPermitActivity_ViewBinding(ShopPermitActivity target, View source) {
        this.target = target;

        target.ivShopPermit = Utils.findRequiredViewAsType(source, R.id.iv_shop_permit, "field 'ivShopPermit'", ImageView.class);
        target.ivShopLicence = Utils.findRequiredViewAsType(source, R.id.iv_shop_licence, "field 'ivShopLicence'", ImageView.class);
        // The field name llShopCer differs from its id ll_shop_licence. Keep them in step when
        // editing the layout.
        target.llShopCer = Utils.findRequiredViewAsType(source, R.id.ll_shop_licence, "field 'llShopCer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShopPermitActivity target = this.target;
        // unbind() is allowed once: a second call sees target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivShopPermit = null;
        target.ivShopLicence = null;
        target.llShopCer = null;
    }
}
