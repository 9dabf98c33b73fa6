/*
 * Binds the activity's title-bar and content views. The constructor looks up each required view by
 * id in the source view, casts it and assigns it to the matching activity field. unbind() nulls
 * those fields and drops the target, and a second unbind throws. The ids come from two R classes.
 */
package com.normelin.ui.activities.takeaways;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevex.api.R;

public class TakeAwayAddressLookingActivity_ViewBinding implements Unbinder {
  private TakeAwayAddressLookingActivity target;

  public TakeAwayAddressLookingActivity_ViewBinding(TakeAwayAddressLookingActivity target) {
    // Defaults to the activity's window decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public TakeAwayAddressLookingActivity_ViewBinding(TakeAwayAddressLookingActivity target,
      View source) {
    this.target = target;

    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.titleBarBack, "field 'titleBarBack'", ImageButton.class);
    target.titleBarMiddleTitle = Utils.findRequiredViewAsType(source, R.id.titleBarMiddleTitle, "field 'titleBarMiddleTitle'", TextView.class);
    target.titleBarRightRefresh = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.titleBarRightRefresh, "field 'titleBarRightRefresh'", TextView.class);
    target.titleBarRoot = Utils.findRequiredViewAsType(source, R.id.titleBarRoot, "field 'titleBarRoot'", RelativeLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, com.normelin.royal_home.R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TakeAwayAddressLookingActivity target = this.target;
    // The null target marks bindings already cleared, so repeated unbinding fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBack = null;
    target.titleBarMiddleTitle = null;
    target.titleBarRightRefresh = null;
    target.titleBarRoot = null;
    target.ll_content = null;
  }
}
