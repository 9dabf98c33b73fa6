/*
 * Builds a centred dialog from an inflated layout with a title, a message and three text buttons.
 * Any of these five views whose text is null or empty is hidden. The constructor inflates and
 * fills the views once. show() then sets the content and sizes the window to 85% of the screen
 * width before each showing. A button tap first dismisses the dialog and then, if a listener is
 * set, calls the one listener method that matches the tapped view.
 */
package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alrevex.views.R;

/**
 * A message with three buttons in a row (left, centre, right). A tap on a button closes the
 * dialog, then tells the listener.
 */
public class MBaseThreeBtnDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so show() can read the screen width.
     */
    private final Context context;
    private final View dialogView;
    private final TextView titleTv;
    private final TextView messageTv;
    private final TextView leftBtn;
    private final TextView centerBtn;
    private final TextView rightBtn;
    private OnDialogClickListener onDialogClickListener;

    public MBaseThreeBtnDialog(Context context, CharSequence title, CharSequence message,
                               CharSequence leftBtnText, CharSequence centerBtnText, CharSequence rightBtnText) {
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        // Inflated with no parent, so the layout's own root size is not applied; show() supplies
        // the size instead.
        dialogView = LayoutInflater.from(context).inflate(R.layout.mbasethreebtndialog_layout, null);
        titleTv = (TextView) dialogView.findViewById(R.id.mbasedialog_title);
        messageTv = (TextView) dialogView.findViewById(R.id.mbasedialog_message);
        leftBtn = (TextView) dialogView.findViewById(R.id.mbasedialog_left_btn);
        centerBtn = (TextView) dialogView.findViewById(R.id.mbasedialog_center_btn);
        rightBtn = (TextView) dialogView.findViewById(R.id.mbasedialog_right_btn);
        setText(titleTv, title);
        setText(messageTv, message);
        setText(leftBtn, leftBtnText);
        setText(centerBtn, centerBtnText);
        setText(rightBtn, rightBtnText);
        leftBtn.setOnClickListener(this);
        centerBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    /**
     * Collapses the view with GONE when the text is null or empty, so a dialog given null as the
     * centre text shows only two buttons.
     */
    private static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback, so the listener sees a closed dialog and may show it or
        // another one again; with no listener a tap only closes it.
        dismiss();
        if (onDialogClickListener == null) {
            return;
        }
        if (v == leftBtn) {
            onDialogClickListener.onLeftBtnClick(v, this);
        } else if (v == centerBtn) {
            onDialogClickListener.mCenterBtnClick(v, this);
        } else if (v == rightBtn) {
            onDialogClickListener.mRightBtnClick(v, this);
        }
    }

    @Override
    public void show() {
        // A 1080-pixel-wide screen gives (int)(1080 * 0.85) = 918 pixels, while the height wraps
        // the content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        // Runs on every show, so the same dialogView is set again on later calls.
        setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The window gets the same width, so the window itself, not only the content view, is
            // 918 pixels wide in the example.
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    public interface OnDialogClickListener {
        void onLeftBtnClick(View currentView, Dialog dialog);

        void mCenterBtnClick(View currentView, Dialog dialog);

        void mRightBtnClick(View currentView, Dialog dialog);
    }
}
