/*
 * Keeps one shared instance that shows a full-screen red-packet payment dialog. It holds the
 * amount, the user's avatar, a password keypad and a button for choosing another payment method.
 * setMoney sets the amount beforehand and returns the instance, so it can be chained before
 * showPayDialog. A completed password is reported through PayFinishCallBack and closes the dialog.
 * The forgot-password and more-methods buttons act first and then close it too. Every close path
 * ends in dismissDilog, which drops the activity, callback and keypad helper.
 */
package com.elsabex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.mine.WalletFindPwdActivity;
import com.normelin.royal.util.KeyboardUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.login.UserInfoBean;

public class PayHongBaoDialog implements View.OnClickListener {

    private static PayHongBaoDialog payDialog;
    private PayFinishCallBack listener;
    private Context context;
    private Dialog dialog;
    private KeyboardUtil keyboardPayUtil;
    /**
     * Set by setMoney and kept across showings, because dismissDilog does not clear it.
     */
    private String money;

    private PayHongBaoDialog() {

    }


    public static PayHongBaoDialog getIntance() {
        if (null == payDialog) {
            synchronized (PayHongBaoDialog.class) {
                if (null == payDialog) {
                    payDialog = new PayHongBaoDialog();
                }
            }
        }
        return payDialog;
    }


    @Override
    public void onClick(View v) {
        // More-methods and forgot-password act before dismissDilog, which clears the callback and
        // activity. The close button has no case, so it falls through to closing.
        switch (v.getId()) {
            case R.id.payforgetPwd:
                if (null != context) {
                    context.startActivity(new Intent(context, WalletFindPwdActivity.class));
                }
                break;
            case R.id.selectMoreType:
                if (null != listener) {
                    listener.selectMore();
                }
                break;
            default:
                break;
        }
        // Every click clears the typed password before the dialog closes.
        if (null != keyboardPayUtil) {
            keyboardPayUtil.clearPwdEdittext();
        }
        dismissDilog();
    }

    /**
     * 显示红包支付弹窗
     */
    public void showPayDialog(Activity context, final PayFinishCallBack listener) {
        // Any earlier dialog must be closed before the new callback and activity are stored,
        // because dismissDilog nulls both.
        dismissDilog();
        this.listener = listener;
        this.context = context;
        View root = View.inflate(context, R.layout.dialog_paypop_hongbao, null);
        root.findViewById(R.id.closePay).setOnClickListener(this);
        root.findViewById(R.id.selectMoreType).setOnClickListener(this);

        TextView moneyTV = (TextView) root.findViewById(R.id.hongbaoMoney);
        // With no amount set, the amount view keeps the text from the layout.
        if (!TextUtils.isEmpty(money))
            moneyTV.setText("¥" + money);

        EditText editText_fore = (EditText) root.findViewById(R.id.update_paypwd_edittext_fore);
        ViewGroup viewGroup = (ViewGroup) root.findViewById(R.id.update_paypwd_real_edittext_linear);

        ImageView userIconIV = (ImageView) root.findViewById(R.id.dialog_user_icon);
        // The avatar comes from the signed-in user's photo. The default circle image is shown
        // while loading, for an empty URI and on failure.
        UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.alrevex.api.R.drawable.app_circle_image_load_def) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(com.alrevex.api.R.drawable.app_circle_image_load_def)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(com.alrevex.api.R.drawable.app_circle_image_load_def)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();//构建完成
        ImageLoader.getInstance().displayImage(userInfoBean.getPhoto(), userIconIV, options);

        keyboardPayUtil = new KeyboardUtil(context, root.findViewById(R.id.dial_layout_keyboard_linear), editText_fore, viewGroup);
        keyboardPayUtil.setOnPwdChangeListener(new KeyboardUtil.IOnPwdChangeListener() {
            @Override
            public void onFinish(String pwd) {
                if (null != listener)
                    listener.payfinish(pwd);
                // Unlike the plain pay dialog, a finished password clears the field and closes the
                // dialog right away.
                keyboardPayUtil.clearPwdEdittext();
                dismissDilog();
            }

            // Partial input needs no action.
            @Override
            public void notFinish() {
                //未完成
            }
        });
        root.findViewById(R.id.closePay).setOnClickListener(this);
        root.findViewById(R.id.payforgetPwd).setOnClickListener(this);
        // Full-screen translucent dialog whose window covers the whole display.
        dialog = new Dialog(context, R.style.Translucent_NoTitle);//后面的参数是只全屏无Title背景透明Activity
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.x = context.getWindowManager().getDefaultDisplay().getHeight();
        wl.y = context.getWindowManager().getDefaultDisplay().getWidth();
        wl.height = ViewGroup.LayoutParams.FILL_PARENT;
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Back or an outside touch also drops the activity and listener.
                if (d == PayHongBaoDialog.this.dialog) {
                    // Only a dismissal of the dialog currently held triggers cleanup. An older
                    // dialog that closes late therefore cannot clear state for one shown after it.
                    dismissDilog();
                }
            }
        });
        // Outside touches close the dialog without sending any callback to the caller.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Must be called before showPayDialog for the amount to appear. It returns this for chaining.
     */
    public PayHongBaoDialog setMoney(String money) {
        this.money = money;
        return this;
    }

    /**
     * Works when nothing is showing, since a null dialog is skipped. The remaining references are
     * cleared unconditionally.
     */
    public void dismissDilog() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        context = null;
        listener = null;
        keyboardPayUtil = null;
    }


    /**
     * payfinish gets the completed password, and selectMore is sent for the more-methods button.
     * There is no cancel callback, so closing through the close button, Back or an outside touch
     * is not reported.
     */
    public interface PayFinishCallBack {
        void payfinish(String pwd);

        void selectMore();
    }


}
