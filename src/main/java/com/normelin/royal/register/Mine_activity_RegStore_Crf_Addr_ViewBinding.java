/*
 * ButterKnife binding that assigns the activity's five view fields from the layout and clears them
 * again on unbind().
 */
package com.normelin.royal.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class Mine_activity_RegStore_Crf_Addr_ViewBinding implements Unbinder {
  private Mine_activity_RegStore_Crf_Addr target;

  /**
   * Uses the window's decor view as the lookup root, so setContentView must already have run.
   */
  public Mine_activity_RegStore_Crf_Addr_ViewBinding(Mine_activity_RegStore_Crf_Addr target) {
    this(target, target.getWindow().getDecorView());
  }

  public Mine_activity_RegStore_Crf_Addr_ViewBinding(Mine_activity_RegStore_Crf_Addr target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent or its view is not of the given class; the
    // string names the field in that error.
    target.lyt_reg_ctf_addr_ear = Utils.findRequiredViewAsType(source, R.id.lyt_reg_ctf_addr_ear, "field 'lyt_reg_ctf_addr_ear'", LinearLayout.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.et_detail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'et_detail'", EditText.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopView.class);
  }

  @Override
  public void unbind() {
    Mine_activity_RegStore_Crf_Addr target = this.target;
    // A second unbind() throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyt_reg_ctf_addr_ear = null;
    target.tv_area = null;
    target.btn_save = null;
    target.et_detail = null;
    target.topbar = null;
  }
}
