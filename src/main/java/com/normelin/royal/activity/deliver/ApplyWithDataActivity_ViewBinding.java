/*
 * Binds the activity's five view fields and routes clicks on the back and submit views to back()
 * and submit(). unbind clears the fields and listeners, and a second call throws.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class ApplyWithDataActivity_ViewBinding implements Unbinder {
  private ApplyWithDataActivity target;

  /**
   * Kept only so unbind can remove the listener from the back view.
   */
  private View view7f090788;

  /**
   * Kept only so unbind can remove the listener from the submit view.
   */
  private View view7f09182c;

  public ApplyWithDataActivity_ViewBinding(ApplyWithDataActivity target) {
    // Uses the window's decor view as the root searched for every bound id.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyWithDataActivity_ViewBinding(final ApplyWithDataActivity target, View source) {
    this.target = target;

    View view;
    target.et_contactName = Utils.findRequiredViewAsType(source, R.id.et_contactName, "field 'et_contactName'", EditText.class);
    target.et_contactId = Utils.findRequiredViewAsType(source, R.id.et_contactId, "field 'et_contactId'", EditText.class);
    target.txt_errorinfo = Utils.findRequiredViewAsType(source, R.id.txt_errorinfo, "field 'txt_errorinfo'", TextView.class);
    target.tv_tital = Utils.findRequiredViewAsType(source, R.id.tv_tital, "field 'tv_tital'", TextView.class);
    target.ll_deliver_reason = Utils.findRequiredViewAsType(source, R.id.ll_deliver_reason, "field 'll_deliver_reason'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'back'");
    view7f090788 = view;
    // A debouncing listener is used, so rapid repeated taps do not fire back() or submit() more
    // than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selectSuccess, "method 'submit'");
    view7f09182c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    ApplyWithDataActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of touching fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_contactName = null;
    target.et_contactId = null;
    target.txt_errorinfo = null;
    target.tv_tital = null;
    target.ll_deliver_reason = null;

    view7f090788.setOnClickListener(null);
    view7f090788 = null;
    view7f09182c.setOnClickListener(null);
    view7f09182c = null;
  }
}
