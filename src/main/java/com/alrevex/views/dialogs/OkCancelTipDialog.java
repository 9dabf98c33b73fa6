/*
 * Builds a tip dialog from a title, a message and up to two buttons, all collected on a Builder
 * and turned into a dialog by create(). Any piece with null or empty text is hidden, and the
 * separator line is hidden when either button is. A button tap dismisses the dialog first and then
 * calls the matching listener, which is read from the Builder at tap time. The content is sized to
 * four fifths of the screen width.
 */
package com.alrevex.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevex.views.R;

/**
 * A tip with a title and OK / cancel buttons, built with {@link Builder}. An empty text hides
 * its part; a button tap closes the dialog, then runs the button's listener.
 */
public class OkCancelTipDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.create(); the custom_dialog style is applied
     * here.
     */
    private OkCancelTipDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence tip;
        private CharSequence okString;
        private CharSequence cancelString;
        private int btnColor;
        /**
         * A separate flag is needed because any int, 0 included, is a valid colour, so btnColor
         * alone can't mark "not set".
         */
        private boolean hasBtnColor;
        /**
         * Passed to Dialog.setCancelable in create(); true unless changed.
         */
        private boolean cancelable = true;
        private View.OnClickListener okClickListener;
        private View.OnClickListener cancelClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTip(CharSequence tip) {
            this.tip = tip;
            return this;
        }

        public Builder setOkString(CharSequence okString) {
            this.okString = okString;
            return this;
        }

        public Builder setCancelString(CharSequence cancelString) {
            this.cancelString = cancelString;
            return this;
        }

        /**
         * The text colour of both buttons (a colour value).
         */
        public Builder setBtnColor(int color) {
            this.btnColor = color;
            this.hasBtnColor = true;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOkClickListener(View.OnClickListener okClickListener) {
            this.okClickListener = okClickListener;
            return this;
        }

        public Builder setCancelClickListener(View.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        public OkCancelTipDialog create() {
            // Each create() call makes a new dialog and inflates a new view, so one Builder can
            // produce several dialogs.
            final OkCancelTipDialog dialog = new OkCancelTipDialog(context);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ok_cancel_tip, null);
            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
            TextView tvTip = (TextView) dialogView.findViewById(R.id.tv_tip);
            Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
            Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
            View line = dialogView.findViewById(R.id.v_line);
            setText(tvTitle, title);
            setText(tvTip, tip);
            setText(btnOk, okString);
            setText(btnCancel, cancelString);
            // The separator only belongs between two visible buttons.
            if (TextUtils.isEmpty(okString) || TextUtils.isEmpty(cancelString)) {
                line.setVisibility(View.GONE);
            }
            if (hasBtnColor) {
                btnOk.setTextColor(btnColor);
                btnCancel.setTextColor(btnColor);
            }
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, whatever the listener
                    // does. The listener field is read from the Builder on each tap, so setting it
                    // on the Builder after create() still takes effect.
                    dialog.dismiss();
                    if (okClickListener != null) {
                        okClickListener.onClick(v);
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(v);
                    }
                }
            });
            dialog.setCancelable(cancelable);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Width is 4/5 of the screen width in pixels (1080 gives 864), and the height follows
            // the content.
            dialog.setContentView(dialogView, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        /**
         * Hides the view for null or empty text and otherwise sets the text. Views are fresh for
         * each create(), so a hidden one never needs showing again.
         */
        private static void setText(TextView textView, CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
            }
        }
    }
}
