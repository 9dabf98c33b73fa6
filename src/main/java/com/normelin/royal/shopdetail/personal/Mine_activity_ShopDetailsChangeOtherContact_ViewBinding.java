/*
 * Assigns the activity's four view fields from either the window's decor view or a given root, and
 * clears them again on unbind. The one-argument constructor delegates to the two-argument one
 * using the decor view. findRequiredViewAsType throws if an id is absent or the view has the wrong
 * type. unbind works once; a second call throws IllegalStateException.
 */
package com.normelin.royal.shopdetail.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class Mine_activity_ShopDetailsChangeOtherContact_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which is how a repeated unbind is detected.
     */
    private Mine_activity_ShopDetailsChangeOtherContact target;

    public Mine_activity_ShopDetailsChangeOtherContact_ViewBinding(Mine_activity_ShopDetailsChangeOtherContact target) {
        this(target, target.getWindow().getDecorView());
    }

    public Mine_activity_ShopDetailsChangeOtherContact_ViewBinding(Mine_activity_ShopDetailsChangeOtherContact target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_other_phone, "field 'mListView'", ListView.class);
        // btn_ok comes from com.alrevex.api.R, as in the activity's annotation.
        target.btnSave = Utils.findRequiredViewAsType(source, com.alrevex.api.R.id.btn_ok, "field 'btnSave'", Button.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topView'", TopView.class);
        target.etPimePhoe=Utils.findRequiredViewAsType(source, R.id.et_storephone, "field 'etPimePhoe'", EditText.class);
    }

    @Override
    public void unbind() {
        // Taken into a local before the field is cleared so the view fields can still be reset.
        Mine_activity_ShopDetailsChangeOtherContact target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.btnSave = null;
        target.topView = null;
        target.etPimePhoe=null;
    }
}
