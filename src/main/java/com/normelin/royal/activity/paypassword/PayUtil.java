/*
 * Shows the wallet pay-password user interface and the flows around it. It checks login state and
 * whether a pay password is set, asks for a password before a withdrawal, and shows wrong-password
 * and locked-password dialogs whose recovery branch opens WalletFindPwdActivity. Most dialogs are
 * a PayManagerDialog shown on the activity's support fragment manager. The recovery branches also
 * close the shared PayDialog singleton. A single static LoadingDialog is shared by showLoading and
 * dismissLoading.
 */
package com.normelin.royal.activity.paypassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.mine.WalletChangePwdActivity;
import com.normelin.royal.activity.mine.WalletFindPwdActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.elsabex.dialog.PayDialog;
import com.elsabex.dialog.PayManagerDialog;

public class PayUtil {


    /**
     * The one loading dialog shared by showLoading and dismissLoading; it is null when none is
     * showing.
     */
    private static LoadingDialog dialog;

    public interface PayPwdCallBack{
        void getPassword(String pwd);
        void cancelPay();
    }

    public interface PayPwdAgainCallBack{
        void enterPwdAgain();
    }

    public interface PayPwdFaildCallBack{
        void pwsFailClick();
    }

    /**
     * 检测是否设置余额支付密码
     */
    public static boolean hasSetYuePwd(FragmentActivity context){
        // It returns false in several cases: a null activity, a user who is not logged in (after
        // opening the login screen), a flag of "0" or empty (after showing the set-password
        // prompt), any other flag value, or missing application or user info. Only the flag "1"
        // returns true.
        if(null == context){
            return false;
        }
        //非登录的情况
        if(!AppTools.isLogin()){
            Intent intent = new Intent(context, Mine_activity_LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        //是否设置过支付密码
        boolean hasSetPwd= false;
        if(RoyalApplication.getInstance() != null && RoyalApplication.getInstance().getUserInfoBean() != null){
            String isSetPwd = RoyalApplication.getInstance().getUserInfoBean().getIs_set_pay_password();
            // A missing flag is treated the same as "0".
            if("0".equals(isSetPwd)||TextUtils.isEmpty(isSetPwd)){
                final PayManagerDialog dialog = new PayManagerDialog();
                dialog.setTitle("为保证个人钱包资金安全，请设置个人钱包支付密码（非账户登录密码）。","去设置","返回",true,true);
                dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
                    @Override
                    public void payConfirm() {
                        Intent intent = new Intent(context, WalletChangePwdActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void payFail() {
                    }
                });
                // The method returns false right after showing this prompt, without waiting for
                // the user's choice.
                dialog.show(context.getSupportFragmentManager(),"firstPwd");
            }else if("1".equals(isSetPwd)){
                hasSetPwd= true;
            }
        }
        return hasSetPwd;
    }


    /**
     * 提现
     * @param payPwdCallBack 回调
     */
    public static void tixian(FragmentActivity activity, final PayPwdCallBack payPwdCallBack) {
        // A null activity returns without calling either callback.
        if(null == activity){
            return;
        }
        if (hasSetYuePwd(activity)) {
            PayDialog.getIntance().showPayDialog(activity, new PayDialog.PayFinishCallBack() {
                @Override
                public void payfinish(String pwd) {
                    // With a null callback the pay dialog is not dismissed here either.
                    if (payPwdCallBack != null) {
                        PayDialog.getIntance().dismissDilog();
                        payPwdCallBack.getPassword(pwd);
                    }
                }

                @Override
                public void payCancel() {
                    if(payPwdCallBack!=null){
                        payPwdCallBack.cancelPay();
                    }
                }

            });
        }else{
            // The caller is told to cancel even when hasSetYuePwd has just opened the login screen
            // or the set-password prompt.
            if(payPwdCallBack!=null){
                payPwdCallBack.cancelPay();
            }
        }
    }

    /**
     * Locked-password dialog. Only its payFail branch does anything: it closes the pay dialog and
     * opens password recovery, and it also finishes the activity when needFinish is true.
     */
    public static void lockPwd(final FragmentActivity context, String title,final boolean needFinish) {
        if(null == context){
            return;
        }
        PayManagerDialog dialog = new PayManagerDialog();
        dialog.setTitle(title, "取消", "找回密码",true,true);
        dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payConfirm() {
            }

            @Override
            public void payFail() {
                PayDialog.getIntance().dismissDilog();
                Intent changePwdIntent = new Intent(context, WalletFindPwdActivity.class);
                context.startActivity(changePwdIntent);
                if (needFinish){
                    context.finish();
                }
            }
        });
        dialog.show(context.getSupportFragmentManager(),"setpwdLock");
    }


    /**
     * Wrong-password dialog. payConfirm asks the caller to re-enter the password. payFail opens
     * password recovery and never finishes the activity.
     */
    public static void errPwd(FragmentActivity context, String title,final  PayPwdAgainCallBack callBack) {
        if(null == context){
            return;
        }
        PayManagerDialog dialog = new PayManagerDialog();
        dialog.setTitle(title, "重新输入", "忘记密码",true,true);
        dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payConfirm() {
                if (callBack != null) {
                    callBack.enterPwdAgain();
                }
            }

            @Override
            public void payFail() {
                PayDialog.getIntance().dismissDilog();
                Intent changePwdIntent = new Intent(context, WalletFindPwdActivity.class);
                context.startActivity(changePwdIntent);
            }
        });
        dialog.show(context.getSupportFragmentManager(),"setpwdLock");
    }

    /**
     * Same as the three-argument lockPwd with needFinish false.
     */
    public static void lockPwd(final FragmentActivity context, String title) {
        if(null == context){
            return;
        }
        PayManagerDialog dialog = new PayManagerDialog();
        dialog.setTitle(title, "取消", "找回密码",true,true);
        dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payConfirm() {
            }
            @Override
            public void payFail() {
                PayDialog.getIntance().dismissDilog();
                Intent changePwdIntent = new Intent(context, WalletFindPwdActivity.class);
                context.startActivity(changePwdIntent);
            }
        });
        dialog.show(context.getSupportFragmentManager(),"setpwdLock");
    }


    /**
     * Like lockPwd, but payConfirm reports to payPwdFaildCallBack instead of doing nothing.
     */
    public static void redPacketLockPwd(final FragmentActivity context, String title,final PayPwdFaildCallBack payPwdFaildCallBack) {
        if(null == context){
            return;
        }
        PayManagerDialog dialog = new PayManagerDialog();
        dialog.setTitle(title, "取消", "找回密码",true,true);
        dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payConfirm() {
                if(null!=payPwdFaildCallBack){
                    payPwdFaildCallBack.pwsFailClick();
                }
            }

            @Override
            public void payFail() {
                PayDialog.getIntance().dismissDilog();
                Intent changePwdIntent = new Intent(context, WalletFindPwdActivity.class);
                context.startActivity(changePwdIntent);
            }
        });
        dialog.show(context.getSupportFragmentManager(),"setpwdLock");
    }


    /**
     * Wrong-password dialog that can also finish the activity after opening recovery.
     * PayPassWordManager calls it with needFinish true.
     */
    public static void errPwd(FragmentActivity context, String title, boolean needFinish, final PayPwdAgainCallBack callBack) {
        if(null == context){
            return;
        }
        // Final copy so the listener below can use the activity.
        final FragmentActivity fAc=context;
        PayManagerDialog dialog = new PayManagerDialog();
        dialog.setTitle(title, "重新输入", "忘记密码",true,true);
        dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payConfirm() {
                if (callBack != null) {
                    callBack.enterPwdAgain();
                }
            }

            @Override
            public void payFail() {
                PayDialog.getIntance().dismissDilog();
                Intent intent = new Intent(fAc, WalletFindPwdActivity.class);
                fAc.startActivity(intent);
                if (needFinish){
                    fAc.finish();
                }
            }
        });
        // All the password dialogs in this class use the same fragment tag.
        dialog.show(context.getSupportFragmentManager(),"setpwdLock");
    }

    public static void showLoading(Context context) {
        // The current dialog is reused only when it belongs to this same activity. A non-Activity
        // context never gets an owner set, so each call with one builds a new dialog.
        if (dialog == null || dialog.getOwnerActivity() != context) {
            dialog = new LoadingDialog(context, "");
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
        }

        dialog.show();

    }

    public static void dismissLoading() {
        // Nulling after dismiss makes the next showLoading build a fresh dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
