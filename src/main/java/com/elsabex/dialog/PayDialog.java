/*
 * Keeps one shared instance that shows a bottom payment-password dialog with a custom keypad, and
 * reports the entered password or a cancel through PayFinishCallBack. showPayDialog first closes
 * any earlier dialog, then stores the host activity and callback and wires the keypad helper to
 * report the finished password. Clicks, Back and dismissal all end in releaseRefs. It drops the
 * activity, callback, keypad helper and dialog, so the shared instance holds nothing between
 * showings.
 */
package com.elsabex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.normelin.royal.activity.mine.WalletFindPwdActivity;
import com.normelin.royal.util.KeyboardPayUtil;
import com.normelin.royal_home.R;

public class PayDialog implements View.OnClickListener {

    /**
     * Process-wide instance. Its fields describe only the dialog currently showing.
     */
    private static PayDialog payDialog;
    private PayFinishCallBack listener;
    private Activity context;
    private Dialog dialog;

    private PayDialog() {

    }

    /**
     * Creates the shared instance on first use, checking again inside the lock before constructing
     * it.
     */
    public static PayDialog getIntance() {
        if (null == payDialog) {
            synchronized (PayDialog.class) {
                if (null == payDialog) {
                    payDialog = new PayDialog();
                }
            }
        }
        return payDialog;
    }


    @Override
    public void onClick(View v) {
        // Each case reports to the caller or opens the forgot-password screen before dismissDilog
        // runs, because dismissDilog clears the callback and activity.
        switch (v.getId()) {
            case R.id.closePay:
                if (null != listener)
                    listener.payCancel();
                break;
            case R.id.payforgetPwd:
                if (null != context) {
                    context.startActivity(new Intent(context, WalletFindPwdActivity.class));
                }
                break;
            default:
                break;
        }
        // Every click, including ids with no case, clears the typed password and closes the
        // dialog.
        if (null != keyboardPayUtil) {
            keyboardPayUtil.clearPwdEdittext();
        }
        dismissDilog();
    }

    /**
     * 显示支付弹窗
     */
    public void showPayDialog(Activity context, final PayFinishCallBack listener) {
        // The previous dialog must be closed before the new callback and activity are stored,
        // since dismissDilog nulls both.
        dismissDilog();
        this.listener = listener;
        this.context = context;
        View root = View.inflate(context, R.layout.dialog_paypop, null);
        root.findViewById(R.id.closePay).setOnClickListener(this);
        root.findViewById(R.id.payforgetPwd).setOnClickListener(this);

        EditText editText_fore = (EditText) root.findViewById(R.id.update_paypwd_edittext_fore);
        ViewGroup viewGroup = (ViewGroup) root.findViewById(R.id.update_paypwd_real_edittext_linear);
        KeyboardView keyboardView = (KeyboardView) root.findViewById(R.id.dial_layout_keyboard_view);
        keyboardPayUtil = new KeyboardPayUtil(context, keyboardView, editText_fore, viewGroup);
        keyboardPayUtil.setOnPwdChangeListener(new KeyboardPayUtil.IOnPwdChangeListener() {
            @Override
            public void onFinish(String pwd) {
                // The password is reported and the field cleared, but the dialog stays showing.
                // Closing it is left to dismissDilog or the user.
                if (null != listener)
                    listener.payfinish(pwd);
                if (null != keyboardPayUtil)
                    keyboardPayUtil.clearPwdEdittext();
            }
        });
        root.findViewById(R.id.closePay).setOnClickListener(this);
        root.findViewById(R.id.payforgetPwd).setOnClickListener(this);

        dialog = new Dialog(context, R.style.Translucent_NoTitle);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle_pay);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window is full width and sized to its content. Its x offset is 0 and its y offset is
        // the display height.
        wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setOnKeyListener(keylistener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Only a dismissal of the dialog currently held releases state. An older dialog
                // that closes late therefore cannot clear the callback of one shown after it.
                if (d == PayDialog.this.dialog) {
                    releaseRefs();
                }
            }
        });
        // An outside touch closes the dialog without calling payCancel. Only the dismiss listener
        // runs.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            //监听返回按钮事件
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (null != listener)
                    listener.payCancel();
                return false;
            }
            return false;
        }
    };
    private KeyboardPayUtil keyboardPayUtil;

    public void dismissDilog() {
        // The dialog is dismissed only while a host activity is held and not finishing. References
        // are released either way.
        if (null != dialog && null != context && !context.isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
        releaseRefs();
    }

    /**
     * Clearing these keeps the shared instance from holding the activity or callback after the
     * dialog is gone.
     */
    private void releaseRefs() {
        dialog = null;
        context = null;
        listener = null;
        keyboardPayUtil = null;
    }

    /**
     * payfinish receives the completed password from the keypad. payCancel is sent for the close
     * button and for Back.
     */
    public interface PayFinishCallBack {
        void payfinish(String pwd);

        void payCancel();
    }

}
