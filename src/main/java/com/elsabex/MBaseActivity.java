/*
 * Base activity that locks portrait orientation and makes onCreate final, replacing it with three
 * hooks run in a fixed order. It also keeps the launch bundle across recreation and new intents,
 * and offers startActivity helpers. It owns one reusable wait dialog, one reusable warning dialog
 * and the wallet tip dialogs, and all of them are dismissed in onDestroy. Two queryLLPayAccount
 * overloads show the wait dialog, query the account status through LLPayUtils, and then show one
 * of the tip dialogs or call the listener.
 */
package com.elsabex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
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

/**
 * Subclasses override the onMBase* hooks instead of onCreate, which is final.
 */
public abstract class MBaseActivity extends MBaseOthersOptionActivity {

    /**
     * 存储bundle的关键字
     */
    public static final String MBASEBUNDLE = "mbasebundle";

    /**
     * Filled lazily on the first getMyApplication call and reused after that.
     */
    private RoyalApplication application;

    /**
     * A single wait dialog shared by all showMBaseWaitDialog overloads, so only one is ever on
     * screen.
     */
    private MBaseWaitDialog dialog;

    /**
     * Comes from the intent extras or the saved state. onSaveInstanceState writes it back so it
     * survives recreation.
     */
    private Bundle mbaseBundle = null;

    /**
     * Built on the first showWarnDialog call and reused for every later message.
     */
    private MBaseSimpleDialog mWarningDialog = null;

    /**
     * Holds the latest account-creation tip dialog only so onDestroy can dismiss it.
     */
    private Dialog llpayCreateAccountTipDialog;

    private MBaseSimpleDialog lLPayEditIdCardTipDialog;
    /**
     * The latest mobile passed to showLLPayEditIdCardTipDialog, read when the right button is
     * clicked.
     */
    private String lLPayEditIdCardMobile;

    public RoyalApplication getMyApplication() {
        if (application == null) {
            application = (RoyalApplication) getApplication();
        }
        return application;
    }

    /**
     * Attempts to launch an activity within your own app based on the information contained in this Intent.
     *
     * @param into 要跳转的Activity
     */
    public void intentInto(Class<?> into) {
        // Starts the activity with no extras.
        this.intentInto(into, null);
    }

    /**
     * funtion参照{@link #intentInto(Class)}
     *
     * @param into   需要跳转的Activity
     * @param bundle mbase值
     */
    @Override
    public void intentInto(Class<?> into, Bundle bundle) {
        // An explicit intent to the given class. A null bundle just means no extras are added.
        Intent intentBundle = new Intent();
        intentBundle.setClass(this, into);
        if (bundle != null) {
            intentBundle.putExtras(bundle);
        }
        startActivity(intentBundle);
    }

    /**
     * function 参照{@link #intentInto(Class)}
     *
     * @param into   需要跳转的Activity
     * @param bundle mbase值
     */
    public void intentInto(Class<?> into, Bundle bundle, int requestCode) {
        // The result comes back to onActivityResult with this requestCode.
        Intent intentBundle = new Intent();
        intentBundle.setClass(this, into);
        if (bundle != null) {
            intentBundle.putExtras(bundle);
        }
        startActivityForResult(intentBundle, requestCode);
    }

    /**
     * 取出传递过来的bundle
     */
    private void getMBaseBundle(Bundle savedInstanceState) {
        // On a fresh start the bundle is read from the intent extras; on recreation it is read
        // from the entry saved under MBASEBUNDLE.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                mbaseBundle = intent.getExtras();
            }
        } else {
            mbaseBundle = savedInstanceState.getBundle(MBASEBUNDLE);
        }
        // The hook always gets a non-null bundle, an empty one when there were no extras. The
        // field itself stays null in that case, so null is what gets saved later.
        if (mbaseBundle == null) {
            onMBaseBundleCreate(new Bundle());
        } else {
            onMBaseBundleCreate(mbaseBundle);
        }
    }

    /**
     * 取得bundle后回调
     *
     * @param bundle mbase值
     */
    protected void onMBaseBundleCreate(Bundle bundle) {

    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent must run before getMBaseBundle(null), because the null branch reads
        // getIntent(). Without it, the original launch extras would be read again.
        setIntent(newIntent);
        getMBaseBundle(null);
    }

    /**
     * 在oncreate中初始化参数,组建,事件
     */
    protected void onMBaseCreate(Bundle savedInstanceState) {

    }

    /**
     * Order: the restore hook runs only on recreation, then onMBaseCreate, then
     * onMBaseBundleCreate. Views built in onMBaseCreate therefore already exist when the bundle
     * arrives.
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (savedInstanceState != null) {
            onMBaseRestoreInstanceState(savedInstanceState);
        }
        onMBaseCreate(savedInstanceState);
        getMBaseBundle(savedInstanceState);

    }

    /**
     * 恢复保存的状态
     */
    public void onMBaseRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * 存储mbase值
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the key that getMBaseBundle reads back on recreation.
        outState.putBundle(MBASEBUNDLE, mbaseBundle);
        super.onSaveInstanceState(outState);
    }

    /**
     * 显示等待框,正在显示时先关闭再显示
     */
    public void showMBaseWaitDialog() {
        // The dialog is built once. A showing dialog is dismissed and shown again rather than
        // stacked.
        if (dialog == null) {
            dialog = new MBaseWaitDialog(this);
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog.show();
    }

    public void showMBaseWaitDialog(String message) {
        if (dialog == null) {
            dialog = new MBaseWaitDialog(this);
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Same reuse as above, but shows the given message.
        dialog.show(message);
    }

    /**
     * function 参照{@link #showMBaseWaitDialog()}
     *
     * @param keyListener 键盘监听器,可取消的返回键
     */
    public void showMBaseWaitDialog(DialogInterface.OnKeyListener keyListener) {
        if (dialog == null) {
            dialog = new MBaseWaitDialog(this);
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The key listener stays on the shared dialog, so later calls to the other overloads keep
        // it.
        dialog.setOnKeyListener(keyListener);
        dialog.show();
    }

    /**
     * function 参照{@link #showMBaseWaitDialog()}
     */
    public void closeMBaseWaitDialog() {
        // Safe to call when no wait dialog was ever shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeMBaseWaitDialog();
        // Cleared so a later show call builds a fresh wait dialog.
        dialog = null;

        // Only the warning dialog is dismissed without clearing its reference. The two tip dialogs
        // below are also set to null.
        if (mWarningDialog != null && mWarningDialog.isShowing()) {
            mWarningDialog.dismiss();
        }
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

    public void showWarnDialog(String message) {
        // On the first call the message is set here and again below. The second setMessage is what
        // updates the text on later calls.
        if (mWarningDialog == null) {
            mWarningDialog = new MBaseSimpleDialog(this);
            mWarningDialog.setMessage(message);
            mWarningDialog.setLeftBtnText("确定");
            mWarningDialog.setCanceledOnTouchOutsides(false);
        }
        mWarningDialog.setMessage(message);
        // A dialog that is already showing is dismissed and shown again with the new text.
        if (mWarningDialog.isShowing()) {
            mWarningDialog.dismiss();
        }
        mWarningDialog.show();
    }

    @Override
    protected void showLLPayCreateAccountTipDialog(String tipText) {
        // A new dialog is created on every call and replaces the stored reference.
        llpayCreateAccountTipDialog = ToCreateLLPayAccountDialog.showCreateLLPayAccountDialog(this,
                tipText, new ToCreateLLPayAccountDialog.IToCreateLLPayAccountListener() {

                    @Override
                    public void gotoCreateLLPayAccount() {
                        // Confirming opens the account-creation screen with no extras.
                        intentInto(LLPayCreateAccountActivity.class);
                    }
                });

    }

    @Override
    protected void showLLPayEditIdCardTipDialog(final String mobile) {
        // Built once. The right button's listener uses the mobile from the latest call.
        lLPayEditIdCardMobile = mobile;
        // Built once with fixed text. The button listener reads the mobile field, so later calls
        // with another number still take effect.
        if (lLPayEditIdCardTipDialog == null) {
            lLPayEditIdCardTipDialog = new MBaseSimpleDialog(this, "", "    您的钱包还没有通过实名认证，根据国家相关规定，为了您的资金安全，实名认证后才能进行相关操作",
                    3, "取消", "立即实名认证");
            lLPayEditIdCardTipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    toEditIdCard(lLPayEditIdCardMobile);
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                }
            });

        }
        // Shown only if it is not already on screen. The mobile field has already been updated
        // either way.
        if (lLPayEditIdCardTipDialog != null && !lLPayEditIdCardTipDialog.isShowing()) {
            lLPayEditIdCardTipDialog.show();
        }
    }

    /**
     * 去修改身份证
     *
     * @param mobile 电话
     */
    protected void toEditIdCard(String mobile) {
        Bundle bundle = new Bundle();
        // The number is passed under "llpay_key_mobile", which the target activity must read.
        bundle.putString("llpay_key_mobile", mobile);
        intentInto(LLPayBasicSendPhoneCodeActivity.class, bundle);
    }

    @Override
    public void queryLLPayAccount(final String tipText, final LLPayQueryAccountListener listener) {
        // When not logged in, the login screen opens and no query is sent. When logged in but the
        // user id is empty, a toast is shown instead.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
            return;
        }
        String userId = AppTools.getUserId();
        if (AppTools.isEmpty(userId)) {
            showToast("请先登录");
            return;
        }
        // The wait dialog is shown before the async query, and both callbacks close it.
        showMBaseWaitDialog();
        LLPayUtils.queryLLPayAccount(userId, new LLBaseCallBack<LLPayAccountInfoResponse>() {
            @Override
            public void onSuccess(LLPayAccountInfoResponse t, int code) {
                closeMBaseWaitDialog();
                // The dialog is closed first, then nothing more happens if the activity is
                // finishing, so no tip dialog opens on a closing screen.
                if (isFinishing()) {
                    return;
                }
                // Status "0" opens the ID-card tip with the returned mobile. An empty status or
                // "-1" opens the create-account tip. Any other value, for example "1", calls
                // listener.hasCreatedAccount().
                if (!AppTools.isEmpty(t.getStatus())) {
                    if ("0".equals(t.getStatus())) { // 需要实名认证
                        toCertifyIdentityCard(t.getMobile());
                    } else if ("-1".equals(t.getStatus())) { // 未创建连连钱包
                        showLLPayCreateAccountTipDialog(tipText);
                    } else {
                        listener.hasCreatedAccount();
                    }
                } else { // 未创建连连钱包
                    showLLPayCreateAccountTipDialog(tipText);
                }
            }

            @Override
            public void onError(String errCode, String message, int code) {
                // The server message is shown as a toast, and the listener is not called.
                closeMBaseWaitDialog();
                showToast(message);
            }
        });
    }

    /**
     * Both query overloads route status "0" through here into the ID-card tip dialog.
     */
    private void toCertifyIdentityCard(String mobile) {
        showLLPayEditIdCardTipDialog(mobile);
    }

    /**
     * 已登录的情况下查询钱包是否已创建,是否已实名认证
     *
     * @param userId   the 用户 id
     * @param tipText  the 提醒文字
     * @param listener 监听
     */
    protected void queryLLPayAccount(String userId, final String tipText, final LLPayQueryAccountListener listener) {
        // Unlike the two-argument overload, there is no isLogin check here: an empty userId sends
        // the user to the login screen instead of showing a toast.
        if (TextUtils.isEmpty(userId)) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
            return;
        }
        // From here on it matches the two-argument overload: wait dialog, query, then routing by
        // status.
        showMBaseWaitDialog();
        LLPayUtils.queryLLPayAccount(userId, new LLBaseCallBack<LLPayAccountInfoResponse>() {
            @Override
            public void onSuccess(LLPayAccountInfoResponse t, int code) {
                closeMBaseWaitDialog();
                if (isFinishing()) {
                    return;
                }
                if (!AppTools.isEmpty(t.getStatus())) {
                    if ("0".equals(t.getStatus())) { // 需要实名认证
                        toCertifyIdentityCard(t.getMobile());
                    } else if ("-1".equals(t.getStatus())) { // 未创建连连钱包
                        showLLPayCreateAccountTipDialog(tipText);
                    } else {
                        listener.hasCreatedAccount();
                    }
                } else { // 未创建连连钱包
                    showLLPayCreateAccountTipDialog(tipText);
                }
            }

            @Override
            public void onError(String errCode, String message, int code) {
                closeMBaseWaitDialog();
                showToast(message);
            }
        });
    }
}
