package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog shown next to a view: below it when the rest of the screen has room, else above it,
 * its right edge on the view's. Subclasses put their content in {@link #dialogView} and learn the
 * side from {@link #topBottomChangeCallback(boolean)}.
 */
public class AnyPositionDialogBase extends Dialog {

    protected Context context;
    protected View dialogView;
    protected View anchorView;

    public AnyPositionDialogBase(Context context, int themeResId, View anchorView) {
        super(context, themeResId);
        this.context = context;
        this.anchorView = anchorView;
    }

    /**
     * Tells on which side of the view the dialog is shown.
     *
     * @param isTop true when shown above the view
     */
    public void topBottomChangeCallback(boolean isTop) {
    }

    @Override
    public void show() {
        if (dialogView == null) {
            super.show();
            return;
        }
        setContentView(dialogView);
        Window window = getWindow();
        if (window != null && anchorView != null) {
            dialogView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int dialogHeight = dialogView.getMeasuredHeight();
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            int anchorBottom = location[1] + anchorView.getHeight();
            boolean isTop = anchorBottom + dialogHeight > screenHeight;
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.x = Math.max(0, screenWidth - (location[0] + anchorView.getWidth()));
            params.y = isTop ? Math.max(0, location[1] - dialogHeight) : anchorBottom;
            window.setAttributes(params);
            topBottomChangeCallback(isTop);
        }
        super.show();
    }
}
