/*
 * Looks up the four views the activity uses from a root view and stores them in its fields, each
 * lookup failing if the view is absent or of the wrong type; unbind clears them and throws if
 * called a second time.
 */
package com.elsabex.cityexpress;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevex.api.R;
import com.alrevex.widget.MBaseEditTextView;

public class AddressSearchActivity_ViewBinding implements Unbinder {
  private AddressSearchActivity target;

  public AddressSearchActivity_ViewBinding(AddressSearchActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AddressSearchActivity_ViewBinding(AddressSearchActivity target, View source) {
    this.target = target;

    // titleBarBack comes from com.alrevex.api.R, and the others come from com.normelin.royal_home.R,
    // matching the activity's @BindView IDs.
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.titleBarBack, "field 'titleBarBack'", ImageButton.class);
    target.edtInputSearch = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.edt_input_search, "field 'edtInputSearch'", MBaseEditTextView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.btn_search, "field 'btnSearch'", ImageButton.class);
    target.lvResult = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.lv_result, "field 'lvResult'", ListView.class);
  }

  @Override
  public void unbind() {
    AddressSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before clearing its fields, so a second call hits the null check and
    // throws.
    this.target = null;

    target.titleBarBack = null;
    target.edtInputSearch = null;
    target.btnSearch = null;
    target.lvResult = null;
  }
}
