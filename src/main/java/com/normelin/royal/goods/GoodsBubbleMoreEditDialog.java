/*
 * Anchored popup for bulk goods actions: set category, dispatch to a branch, or move to a branch.
 * Each entry calls the matching IgoodsCallback method, if one was given, and then closes the
 * popup.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrevex.api.R;
import com.alrevex.dialog.common.AnyPositionDialogBase;

public class GoodsBubbleMoreEditDialog extends AnyPositionDialogBase implements View.OnClickListener {
    IgoodsCallback callback;
    private TextView tvGoodsCategory;
    private TextView tvDispatchToSubbranch;
    private TextView tvMoveToSubbranch;

    /**
     * Inflates the layout into the base class's dialogView and wires all three entries to this
     * dialog's onClick. The callback may be null, in which case taps only close the popup.
     */
    public GoodsBubbleMoreEditDialog(Context context, View v, IgoodsCallback callback) {
        super(context, R.style.custom_dialog_tranlation, v);

        dialogView = View.inflate(context, com.normelin.royal_home.R.layout.goods_bubblemore_edit_dialog, null);
        tvGoodsCategory = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.tvGoodsCategory);
        tvDispatchToSubbranch = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.tvDispatchToSubbranch);
        tvMoveToSubbranch = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.tvMoveToSubbranch);
        this.callback = callback;
        tvGoodsCategory.setOnClickListener(this);
        tvDispatchToSubbranch.setOnClickListener(this);
        tvMoveToSubbranch.setOnClickListener(this);
        setCanceledOnTouchOutside(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case com.normelin.royal_home.R.id.tvGoodsCategory:
                if (callback != null) {
                    callback.goodsCagory();
                }
                break;

            case com.normelin.royal_home.R.id.tvDispatchToSubbranch:
                if (callback != null) {
                    callback.dispatchToSubbranch();
                }
                break;

            case com.normelin.royal_home.R.id.tvMoveToSubbranch:
                if (callback != null) {
                    callback.moveToSubbranch();
                }
                break;

        }
        // Every tap closes the popup, including one on an entry with no callback.
        dismiss();
    }

    /**
     * Carries no item data; the receiver applies the action to its own current selection of goods.
     */
    public interface IgoodsCallback {
        void goodsCagory();

        void dispatchToSubbranch();

        void moveToSubbranch();

    }

}
