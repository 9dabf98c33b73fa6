/*
 * Base fragment that manages a shared wait dialog, toasts, login-gated navigation and an LLPay
 * account check, and routes activity results between nested fragments. queryLLPayAccount shows the
 * wait dialog and asks LLPayUtils for the account. Depending on the returned status, it then opens
 * a create-account tip, opens an ID verification tip, or calls back the caller. Dialogs are kept
 * in fields so onDestroy can dismiss them, and the EventBus registration made in onCreateView is
 * undone there. Child fragments that override getFragmentSpecialId encode their id into request
 * codes, so a BaseFragment parent can route the result back to them.
 */
package com.normelin.royal.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.tools.AppTools;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.ToCreateLLPayAccountDialog;
import com.elsabex.llpay.account.LLPayBasicSendPhoneCodeActivity;
import com.elsabex.llpay.account.LLPayCreateAccountActivity;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.bean.llpay.LLPayAccountInfoResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.dialog.common.MBaseWaitDialog;

import java.util.List;

import org.simple.eventbus.EventBus;

public class BaseFragment extends Fragment {
    /**
     * Single wait dialog shared by both showMBaseWaitDialog overloads. It is created lazily from
     * the current activity on first use and kept until the fragment is destroyed.
     */
    private MBaseWaitDialog dialog;
    private Dialog llpayCreateAccountTipDialog;
    private MBaseSimpleDialog lLPayEditIdCardTipDialog;
    /**
     * Holds the mobile that the verification dialog's right button passes on as llpay_key_mobile.
     */
    private String lLPayEditIdCardMobile;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed before their fields are dropped so none outlives the fragment. The
        // unregister pairs with the register in onCreateView.
        closeMBaseWaitDialog();
        EventBus.getDefault().unregister(this);
        if (llpayCreateAccountTipDialog != null) {
            if (llpayCreateAccountTipDialog.isShowing()) {
                llpayCreateAccountTipDialog.dismiss();
            }
            llpayCreateAccountTipDialog = null;
        }
        if (lLPayEditIdCardTipDialog != null) {
            if (lLPayEditIdCardTipDialog.isShowing()) {
                lLPayEditIdCardTipDialog.dismiss();
            }
            lLPayEditIdCardTipDialog = null;
        }
    }

    public void showToast(String info) {
        // Nothing is shown when detached or when info is null or empty, so callers such as the
        // error callback can pass server text straight in.
        if (getActivity() != null && !TextUtils.isEmpty(info) && isAdded()) {
            Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call shows a new dialog and keeps only the latest in the field for onDestroy to
     * dismiss. Its confirm action opens LLPayCreateAccountActivity.
     */
    protected void showLLPayCreateAccountTipDialog(String tipMsg) {
        llpayCreateAccountTipDialog = ToCreateLLPayAccountDialog.showCreateLLPayAccountDialog(getActivity(), tipMsg, new ToCreateLLPayAccountDialog.IToCreateLLPayAccountListener() {
            @Override
            public void gotoCreateLLPayAccount() {
                Intent intent = new Intent(getActivity(), LLPayCreateAccountActivity.class);
                startActivity(intent);
            }
        });
    }

    protected void queryLLPayAccount(String mobile, final String tipMsg, final LLPayQueryAccountListener callback) {
        // The wait dialog stays up until either callback closes it. It is closed before the
        // attachment check so it does not linger if the fragment left in the meantime.
        showMBaseWaitDialog();
        LLPayUtils.queryLLPayAccount(mobile, new LLBaseCallBack<LLPayAccountInfoResponse>() {

            @Override
            public void onSuccess(LLPayAccountInfoResponse t, int tag) {
                closeMBaseWaitDialog();
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // Status "0" leads to the ID verification tip, using the mobile from the response.
                // "-1" or a missing status leads to the create-account tip. Any other value counts
                // as an existing account and reaches callback.hasCreatedAccount.
                if (!AppTools.isEmpty(t.getStatus())) {
                    if ("0".equals(t.getStatus())) {
                        toCertifyIdentityCard(t.getMobile());
                    } else if ("-1".equals(t.getStatus())) {  //未注册
                        showLLPayCreateAccountTipDialog(tipMsg);
                    } else {
                        callback.hasCreatedAccount();
                    }
                } else {
                    showLLPayCreateAccountTipDialog(tipMsg);
                }
            }

            @Override
            public void onError(String arg0, String arg1, int tag) {
                closeMBaseWaitDialog();
                // arg1 is used as the message; showToast ignores it when empty or when the
                // fragment is detached.
                showToast(arg1);
            }
        });
    }

    protected void showLLPayEditIdCardTipDialog(final String mobile) {
        // The dialog is built once and reused; its click listener uses the mobile from the latest
        // call.
        lLPayEditIdCardMobile = mobile;
        if (lLPayEditIdCardTipDialog == null) {
            lLPayEditIdCardTipDialog = new MBaseSimpleDialog(getActivity(), "", "    您的钱包还没有通过实名认证，根据国家相关规定，为了您的资金安全，实名认证后才能进行相关操作", 3, "取消", "立即实名认证");
            lLPayEditIdCardTipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog mBaseSimpleDialog) {
                    Bundle bundle = new Bundle();
                    bundle.putString("llpay_key_mobile", lLPayEditIdCardMobile);
                    Intent intent = new Intent(getActivity(), LLPayBasicSendPhoneCodeActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog mBaseSimpleDialog) {
                }
            });
        }

        // Keeps a second call from showing the reused dialog again while it is already up.
        if (lLPayEditIdCardTipDialog != null && !lLPayEditIdCardTipDialog.isShowing()) {
            lLPayEditIdCardTipDialog.show();
        }
    }

    private void toCertifyIdentityCard(String mobile) {
        showLLPayEditIdCardTipDialog(mobile);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base returns no view, so subclasses supply their own. A subclass that overrides this
        // without calling super skips both this registration and the StackFragment entry.
        EventBus.getDefault().register(this);
        StackFragment.getInstance().add(this);
        return null;
    }

    /**
     * @param intent
     * @Description: 带登入验证的页面跳转方向
     */
    public void startActivityWithLogin(Intent intent) {
        // When not logged in, the intent is dropped and only the login screen opens, so the caller
        // has to start it again afterwards.
        if (!AppTools.isLogin()) {
            goLoginActivity();

        } else {
            startActivity(intent);
        }
    }

    /**
     * @Description: 前往登录页面
     */
    public void goLoginActivity() {
        Intent i = new Intent(getActivity(), Mine_activity_LoginActivity.class);
        startActivity(i);
    }

    /**
     * @Description: 获取当前登录人mUserId
     */
    public String getUserId() {
        return AppTools.getLoginId();
    }

    /**
     * @Description: 显示加载对话框
     */
    public void showMBaseWaitDialog() {
        // An already showing dialog is dismissed and shown again, so repeated calls leave one
        // visible dialog rather than stacking them.
        if (dialog == null) {
            dialog = new MBaseWaitDialog(getActivity());
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog.show();
    }

    public void showMBaseWaitDialog(String msg) {
        if (dialog == null) {
            dialog = new MBaseWaitDialog(getActivity());
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog.show(msg);
    }

    /**
     * @Description: 关闭加载对话框
     */
    public void closeMBaseWaitDialog() {
        // Does nothing before the first show, so callbacks can call it unconditionally.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // mOnScreen turns true in onResume and false only here. isOnActivity therefore stays true
        // while paused, until the view is destroyed.
        mOnScreen = false;
        super.onDestroyView();
    }

    private boolean mOnScreen = false;

    @Override
    public void onResume() {
        mOnScreen = true;
        super.onResume();
    }

    /**
     * fragment是否在activity
     *
     * @return
     */
    public boolean isOnActivity() {
        return mOnScreen;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only a BaseFragment parent forwards, because only its onActivityResult removes the
        // offset again.
        Fragment parentFragment = getParentFragment();
        // A child forwards to its parent with the request code shifted by its special id times
        // 321, for example id 2 and code 5 give 647. With id 0 the request is not forwarded.
        if (parentFragment != null && (parentFragment instanceof BaseFragment) && getFragmentSpecialId() != 0) {
            parentFragment.startActivityForResult(intent, requestCode + getFragmentSpecialId() * 321);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //将结果转发给带有特殊标识的子Fragment
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            // Every BaseFragment child with a non-zero id gets the result with its own offset
            // removed, whichever child started the request. For code 647, a child with id 2 sees 5
            // and one with id 1 sees 326.
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    if (baseFragment.getFragmentSpecialId() != 0) {
                        baseFragment.onActivityResult(requestCode - baseFragment.getFragmentSpecialId() * 321, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * Subclasses return a non-zero value to opt into the request-code forwarding; 0 keeps the
     * plain Fragment behaviour.
     */
    public int getFragmentSpecialId() {
        return 0;
    }

    /**
     * Empty hook for subclasses to react after login.
     */
    protected void loginSuccess() {
    }
}
