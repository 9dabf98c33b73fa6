/*
 * Bottom-sheet dialog that asks the user to confirm deleting one category. The (Activity, String)
 * constructor inflates the layout and binds both delete and cancel to one click listener.
 * showDeleteDialog then attaches that view at the bottom of the window and shows it, and a delete
 * tap passes the stored class id to the registered OnCategoryDeleteListener.
 */
package com.normelin.royal.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.normelin.royal_home.R;

public class DeleteCategoryDialog extends Dialog {

    private Activity mActivity;
    private View mDialogView;
    private String mClassId;
    private OnCategoryDeleteListener mDeleteListener;

    /**
     * Shared by both buttons: only delete notifies the listener, and every tap, delete or cancel,
     * closes the dialog.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_delete:
                    if (mDeleteListener != null) {
                        mDeleteListener.onDeleteCategory(mClassId);
                    }
                    break;
            }
            DeleteCategoryDialog.this.dismiss();
        }
    };

    /**
     * This constructor and the next two leave mDialogView unset; showDeleteDialog uses the view
     * built by the (Activity, String) constructor.
     */
    public DeleteCategoryDialog(Context context) {
        super(context);
    }

    public DeleteCategoryDialog(Context context, int theme) {
        super(context, theme);
    }

    protected DeleteCategoryDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Inflates the layout here but attaches it to the dialog only in showDeleteDialog.
     */
    public DeleteCategoryDialog(Activity activity, String classId) {
        super(activity, R.style.Translucent_NoTitle);
        mActivity = activity;
        mClassId = classId;
        mDialogView = getLayoutInflater().inflate(R.layout.goods_category_delete_dialog_layout, null);
        mDialogView.findViewById(R.id.tv_delete).setOnClickListener(mOnClickListener);
        mDialogView.findViewById(com.alrevex.api.R.id.tv_cancel).setOnClickListener(mOnClickListener);
    }

    /**
     * May be left unset, in which case a delete tap only closes the dialog.
     */
    public void setCategoryDeleteListener(OnCategoryDeleteListener listener) {
        this.mDeleteListener = listener;
    }

    /**
     * Sets the animation and bottom gravity, gives the content full width and wrapped height, and
     * lets a touch outside close the dialog.
     */
    public void showDeleteDialog() {
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        dialogWindow.setGravity(Gravity.BOTTOM);
        setContentView(mDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        show();
    }

    public interface OnCategoryDeleteListener {
        void onDeleteCategory(String classId);
    }
}
