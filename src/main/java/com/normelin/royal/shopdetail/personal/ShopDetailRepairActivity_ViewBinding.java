/*
 * Binds twenty views of ShopDetailRepairActivity's layout into the activity's fields, and unbind()
 * nulls the same fields again. The one-argument constructor searches the window's decor view, and
 * the two-argument one searches any given root. Each lookup must find a view of the stated class,
 * or the constructor throws before the later fields are set. The binding holds the activity until
 * unbind() is called, and unbind() may run only once.
 */
package com.normelin.royal.shopdetail.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class ShopDetailRepairActivity_ViewBinding implements Unbinder {
    private ShopDetailRepairActivity target;

    public ShopDetailRepairActivity_ViewBinding(ShopDetailRepairActivity target) {
        // The decor view is the root of the whole window, so every id below is searched in the
        // activity's full view tree, including views outside the content layout.
        this(target, target.getWindow().getDecorView());
    }

    public ShopDetailRepairActivity_ViewBinding(ShopDetailRepairActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is missing
        // or the view cannot be cast to the given class. The quoted text names the field in that
        // message, so it must match the field when renaming.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
        target.btn_certification = Utils.findRequiredViewAsType(source, R.id.btn_certification, "field 'btn_certification'", TextView.class);
        target.btn_again = Utils.findRequiredViewAsType(source, R.id.btn_again, "field 'btn_again'", Button.class);
        target.et_store_name = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'et_store_name'", EditText.class);
        target.et_store_regid = Utils.findRequiredViewAsType(source, R.id.et_store_regid, "field 'et_store_regid'", EditText.class);
        target.et_store_operator = Utils.findRequiredViewAsType(source, R.id.et_store_operator, "field 'et_store_operator'", EditText.class);
        target.et_store_idcard = Utils.findRequiredViewAsType(source, R.id.et_store_idcard, "field 'et_store_idcard'", EditText.class);
        target.et_store_actualname = Utils.findRequiredViewAsType(source, R.id.et_store_actualname, "field 'et_store_actualname'", EditText.class);
        target.et_store_contact = Utils.findRequiredViewAsType(source, R.id.et_store_contact, "field 'et_store_contact'", EditText.class);
        target.et_store_phone = Utils.findRequiredViewAsType(source, R.id.et_store_phone, "field 'et_store_phone'", EditText.class);
        target.btn_photo0 = Utils.findRequiredViewAsType(source, R.id.btn_photo0, "field 'btn_photo0'", Button.class);
        target.btn_photo1 = Utils.findRequiredViewAsType(source, R.id.btn_photo1, "field 'btn_photo1'", Button.class);
        target.btn_photo2 = Utils.findRequiredViewAsType(source, R.id.btn_photo2, "field 'btn_photo2'", Button.class);
        target.tv_introductTips = Utils.findRequiredViewAsType(source, R.id.tv_introductTips, "field 'tv_introductTips'", TextView.class);
        // From here on, three field names differ from their ids (zhiimg ↔ img_license, frontimg ↔
        // img_enterprise_id_card_front, backimg ↔ img_enterprise_id_card_back). A layout change
        // must follow the id, not the field name.
        target.zhiimg = Utils.findRequiredViewAsType(source, R.id.img_license, "field 'zhiimg'", ImageView.class);
        target.frontimg = Utils.findRequiredViewAsType(source, R.id.img_enterprise_id_card_front, "field 'frontimg'", ImageView.class);
        target.backimg = Utils.findRequiredViewAsType(source, R.id.img_enterprise_id_card_back, "field 'backimg'", ImageView.class);
        target.layout_storeLogo = Utils.findRequiredViewAsType(source, R.id.layout_storeLogo, "field 'layout_storeLogo'", RelativeLayout.class);
        target.iv_storeLogo = Utils.findRequiredViewAsType(source, R.id.iv_storeLogo, "field 'iv_storeLogo'", ImageView.class);
        // This is the last lookup. If any earlier one throws, the fields after it stay unset.
        target.lyt_reg_ctf_aftertotal = Utils.findRequiredViewAsType(source, R.id.lyt_reg_ctf_aftertotal, "field 'lyt_reg_ctf_aftertotal'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShopDetailRepairActivity target = this.target;
        // A second unbind() finds target already null and fails here, instead of silently nulling
        // fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer holds the activity
        // even if later lines are changed.
        this.target = null;

        // This list must mirror the constructor: a field bound there but not cleared here keeps
        // its view alive after unbind().
        target.topbar = null;
        target.btn_certification = null;
        target.btn_again = null;
        target.et_store_name = null;
        target.et_store_regid = null;
        target.et_store_operator = null;
        target.et_store_idcard = null;
        target.et_store_actualname = null;
        target.et_store_contact = null;
        target.et_store_phone = null;
        target.btn_photo0 = null;
        target.btn_photo1 = null;
        target.btn_photo2 = null;
        target.tv_introductTips = null;
        target.zhiimg = null;
        target.frontimg = null;
        target.backimg = null;
        target.layout_storeLogo = null;
        target.iv_storeLogo = null;
        target.lyt_reg_ctf_aftertotal = null;
    }
}
