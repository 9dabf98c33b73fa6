/*
 * Shows a small dialog with edit and delete choices for one floor and reports the chosen action to
 * an IEditDelCallBack, with the floor id and, for edit, its name. showEditDelDialog builds and
 * shows it in one call.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class EditDialog extends Dialog implements View.OnClickListener {
    IEditDelCallBack editDelCallBack;
    String floorid, floorName;

    public EditDialog(Context context, String floorId, String floorName, IEditDelCallBack editDelCallBack) {
        super(context, R.style.Translucent_NoTitle);
        init(context, floorId, floorName, editDelCallBack);
    }

    private void init(Context context, String floorId, String floorName, IEditDelCallBack editDelCallBack) {
        View inflate = View.inflate(context, R.layout.store_edit_floor_dialog, null);
        inflate.findViewById(R.id.tv_edit).setOnClickListener(this);
        inflate.findViewById(R.id.tv_delete).setOnClickListener(this);
        this.floorid = floorId;
        this.editDelCallBack = editDelCallBack;
        this.floorName = floorName;
        // Width is fixed at 200dp converted to pixels; height wraps the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(AppTools.dip2px(context, 200.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(inflate, layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                if (editDelCallBack != null) {
                    editDelCallBack.dialogEdit(floorid, floorName);
                }
                break;
            case R.id.tv_delete:
                if (editDelCallBack != null) {
                    editDelCallBack.dialogDelete(floorid);
                }
                break;
        }
        // Reached after either choice, with or without a callback, so each handled click closes
        // the dialog after the callback has run.
        dismiss();
    }

    public static void showEditDelDialog(Context context, String floorId, String floorName, IEditDelCallBack editDelCallBack) {
        // A null context returns quietly and no dialog is shown.
        if (context == null) {
            return;
        }
        EditDialog editDialog = new EditDialog(context, floorId, floorName, editDelCallBack);
        editDialog.show();
    }

    public interface IEditDelCallBack {
        public void dialogEdit(String floorId, String floorName);

        public void dialogDelete(String floorId);

    }
}
