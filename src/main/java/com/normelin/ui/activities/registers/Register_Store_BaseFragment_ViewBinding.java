/*
 * Connects the tv_agreement_info view of a Register_Store_BaseFragment to its no-argument onClick
 * through a debouncing click listener; unbind removes that listener.
 */
package com.normelin.ui.activities.registers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class Register_Store_BaseFragment_ViewBinding implements Unbinder {
  private Register_Store_BaseFragment target;

  private View tvAgreementInfo;

  public Register_Store_BaseFragment_ViewBinding(final Register_Store_BaseFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_agreement_info, "method 'onClick'");
    tvAgreementInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first call nulls target; the listener and view reference
    // are cleared afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvAgreementInfo.setOnClickListener(null);
    tvAgreementInfo = null;
  }
}
