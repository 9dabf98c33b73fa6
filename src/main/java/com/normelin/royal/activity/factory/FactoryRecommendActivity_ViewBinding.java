/*
 * Assigns FactoryRecommendActivity's five bound view fields by id and clears them on unbind; the
 * one-argument constructor searches the activity's window decor view.
 */
package com.normelin.royal.activity.factory;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normelin.royal_home.R;

public class FactoryRecommendActivity_ViewBinding implements Unbinder {
  private FactoryRecommendActivity target;

  public FactoryRecommendActivity_ViewBinding(FactoryRecommendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FactoryRecommendActivity_ViewBinding(FactoryRecommendActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is absent or the view has
    // another type.
    target.factoryEt = Utils.findRequiredViewAsType(source, R.id.factory_et, "field 'factoryEt'", EditText.class);
    target.factoryIvClear = Utils.findRequiredViewAsType(source, R.id.factory_iv_clear, "field 'factoryIvClear'", ImageView.class);
    target.factoryRecommendAdd = Utils.findRequiredViewAsType(source, R.id.factory_recommend_add, "field 'factoryRecommendAdd'", TextView.class);
    target.editArea = Utils.findRequiredViewAsType(source, R.id.edit_area, "field 'editArea'", LinearLayout.class);
    target.nothing = Utils.findRequiredViewAsType(source, R.id.nothing, "field 'nothing'", TextView.class);
  }

  @Override
  public void unbind() {
    FactoryRecommendActivity target = this.target;
    // Unbind works once per binding; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.factoryEt = null;
    target.factoryIvClear = null;
    target.factoryRecommendAdd = null;
    target.editArea = null;
    target.nothing = null;
  }
}
