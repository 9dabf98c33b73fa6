/*
 * Lists crowd tags, each with a checkbox whose state mirrors a selected flag kept on the model
 * object. Checking one item clears the flag on every other item in the adapter's data and redraws
 * the list, so one check leaves a single item selected. Unchecking only clears that item. When
 * isCreate is 2, rows are shown but cannot be toggled.
 */
package com.normelin.ui.activities.stores.promotion;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal_home.R;
import com.alrevex.bean.promotion.CrowdsSetResponse;

import java.util.List;

public class SetCrowdsAdapter extends BaseQuickAdapter<CrowdsSetResponse.CrowdsSet, BaseViewHolder> {

    private int isCreate;
    private boolean canPushPromotionIm;

    public SetCrowdsAdapter(List<CrowdsSetResponse.CrowdsSet> data,int isCreate,boolean canPushPromotionIm) {
        super(R.layout.item_crowds_set, data);
        this.isCreate = isCreate;
        this.canPushPromotionIm = canPushPromotionIm;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CrowdsSetResponse.CrowdsSet item) {
        // An empty name or description skips setText, so the row keeps whatever text that view
        // last held.
        if(!TextUtils.isEmpty(item.getTagName())){
            helper.setText(R.id.tvName,item.getTagName());
        }
        if(!TextUtils.isEmpty(item.getTagDescribe())){
            helper.setText(R.id.tvTagDescribe,item.getTagDescribe());
        }
        final CheckBox checkBox =helper.getView(R.id.checkBox);
        // The old listener is removed before the state is restored. Otherwise setChecked on a
        // recycled row would fire the previous item's listener and change that item's flag.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
                if(isChecked){
                    // Items are compared by reference, so only the exact object just checked keeps
                    // its flag.
                    List<CrowdsSetResponse.CrowdsSet> list =getData();
                    for (CrowdsSetResponse.CrowdsSet it: list
                         ) {
                        if(item!=it){
                            it.setSelected(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the checkbox here runs the change listener above, which updates the
                // model, so a tap on the row and a tap on the box have the same effect.
                checkBox.setChecked(!checkBox.isChecked());
                notifyDataSetChanged();
            }
        });
        // The checkbox still shows the item's saved state. Only the row and the box stop taking
        // input.
        if(2==isCreate){
            checkBox.setClickable(false);
            helper.getConvertView().setEnabled(false);
        }
    }
}
