/*
 * Gives every screen shared helpers. Each screen is registered with EventBus in onCreate and
 * unregistered in onDestroy. setContentView picks up a TopView with the id topbar. Dialogs are
 * made lazily and are dismissed in onDestroy. The account checks read Home.loginType and AppTools.
 * queryLLPayAccount shows the wait dialog, asks the wallet service, and then opens one of the two
 * wallet dialogs or calls the listener.
 */
package com.normelin.royal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.ToCreateLLPayAccountDialog;
import com.elsabex.llpay.account.LLPayBasicSendPhoneCodeActivity;
import com.elsabex.llpay.account.LLPayCreateAccountActivity;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.bean.llpay.LLPayAccountInfoResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.dialog.common.MBaseWaitDialog;

import org.simple.eventbus.EventBus;

/**
 * Base of the app's screens: toasts, the account-type checks, starting screens (behind the login
 * where asked), the wait dialog and the wallet prompts.
 */
public class BaseActivity extends FragmentActivity {

    /** The screen's title bar, when its layout has one (R.id.topbar). */
    protected TopView topBar;

    /** The loading dialog that showLoadingDialog shows, made on first use. */
    protected LoadingDialog mBaseLoadingDialog;
    /**
     * Made on first showMBaseWaitDialog and reused afterwards.
     */
    private MBaseWaitDialog waitDialog;
    /**
     * Time of the last tap that preventDoubleClick let through; 0 until then, so the first tap
     * always passes.
     */
    private long lastClickTime;
    /**
     * Kept only so that onDestroy can dismiss it.
     */
    private Dialog llpayCreateAccountTipDialog;
    private MBaseSimpleDialog lLPayEditIdCardTipDialog;
    /**
     * The number that the real-name button hands on; updated on each showLLPayEditIdCardTipDialog.
     */
    private String lLPayEditIdCardMobile;

    /**
     * The logged-in account is an enterprise (company) account.
     */
    public static boolean isEnterPriseUser(Context context) {
        return isEnterPriseUser();
    }

    public static boolean isEnterPriseUser() {
        // The constant is the receiver of equals, so a null loginType gives false.
        return "enterprise".equals(Home.loginType);
    }

    /**
     * The logged-in account is a store's customer-service account.
     */
    public static boolean isCustomUser() {
        return "custom".equals(Home.loginType);
    }

    /**
     * Starts the screen when logged in, else the login screen.
     */
    public static void startActivityWithLogin(Context context, Intent intent) {
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(context);
        } else {
            context.startActivity(intent);
        }
    }

    public void startActivityWithLogin(Intent intent) {
        startActivityWithLogin(this, intent);
    }

    public void showToast(String info) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(info)) {
            Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screens' @Subscriber methods receive their events while the screen lives.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is inflated; a layout without topbar leaves topBar as it was, and
        // setTitle then does nothing when it is null.
        View bar = findViewById(R.id.topbar);
        if (bar instanceof TopView) {
            topBar = (TopView) bar;
        }
    }

    protected void setTitle(String title) {
        if (topBar != null) {
            topBar.setTitle(title);
        }
    }

    public void showLoadingDialog(boolean show) {
        if (show) {
            if (mBaseLoadingDialog == null) {
                // Made on first show with no text; calling setLoadingText first creates it with
                // that text instead.
                mBaseLoadingDialog = new LoadingDialog(this, null);
            }
            // isFinishing keeps a closing screen from showing the dialog, and isShowing keeps
            // repeated calls from showing it twice.
            if (!isFinishing() && !mBaseLoadingDialog.isShowing()) {
                mBaseLoadingDialog.show();
            }
        } else if (mBaseLoadingDialog != null && mBaseLoadingDialog.isShowing()) {
            mBaseLoadingDialog.dismiss();
        }
    }

    public void setLoadingText(String text) {
        if (mBaseLoadingDialog == null) {
            mBaseLoadingDialog = new LoadingDialog(this, text);
        } else {
            mBaseLoadingDialog.setLoadtext(text);
        }
    }

    public void goLoginActivity() {
        startActivity(new Intent(this, Mine_activity_LoginActivity.class));
    }

    /**
     * True for a second tap within a second of the last one that went through, so callers drop it.
     */
    public boolean preventDoubleClick() {
        long now = System.currentTimeMillis();
        // For example, taps at 0, 600 and 1100 ms: the second is dropped, and the third passes
        // because 1100 minus 0 is at least 1000.
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /** The id of the logged-in account (for a customer-service account, its store's user). */
    public static String getLoginUserId() {
        return AppTools.getLoginId();
    }

    /**
     * Gives the field the keyboard action {@code imeAction} (e.g. EditorInfo.IME_ACTION_DONE),
     * which closes the keyboard.
     */
    public void closeKeyboard(final EditText editText, final int imeAction) {
        editText.setImeOptions(imeAction);
        // This listener replaces any earlier editor-action listener of the field; other actions
        // return false, so their default handling still runs.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == imeAction) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    public void intentInto(Class<?> into, Bundle bundle) {
        Intent intent = new Intent(this, into);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showMBaseWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new MBaseWaitDialog(this);
        }
        if (!isFinishing() && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void closeMBaseWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus stops delivering events to this destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        showLoadingDialog(false);
        closeMBaseWaitDialog();
        if (llpayCreateAccountTipDialog != null && llpayCreateAccountTipDialog.isShowing()) {
            llpayCreateAccountTipDialog.dismiss();
        }
        if (lLPayEditIdCardTipDialog != null && lLPayEditIdCardTipDialog.isShowing()) {
            lLPayEditIdCardTipDialog.dismiss();
        }
    }

    protected void showLLPayCreateAccountTipDialog(String tipText) {
        // The returned dialog is kept so that onDestroy can dismiss it.
        llpayCreateAccountTipDialog = ToCreateLLPayAccountDialog.showCreateLLPayAccountDialog(this, tipText,
                new ToCreateLLPayAccountDialog.IToCreateLLPayAccountListener() {
                    @Override
                    public void gotoCreateLLPayAccount() {
                        intentInto(LLPayCreateAccountActivity.class, null);
                    }
                });
    }

    protected void showLLPayEditIdCardTipDialog(final String mobile) {
        // Stored in a field because the dialog and its listener are made only once; the button
        // reads the latest number given.
        lLPayEditIdCardMobile = mobile;
        if (lLPayEditIdCardTipDialog == null) {
            lLPayEditIdCardTipDialog = new MBaseSimpleDialog(this, "", "    您的钱包还没有通过实名认证，根据国家相关规定，为了您的资金安全，实名认证后才能进行相关操作",
                    3, "取消", "立即实名认证");
            lLPayEditIdCardTipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    Bundle bundle = new Bundle();
                    bundle.putString("llpay_key_mobile", lLPayEditIdCardMobile);
                    intentInto(LLPayBasicSendPhoneCodeActivity.class, bundle);
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                }
            });
        }
        if (!lLPayEditIdCardTipDialog.isShowing()) {
            lLPayEditIdCardTipDialog.show();
        }
    }

    /**
     * Asks the wallet service whether the logged-in user has a wallet: status "0" needs the
     * real-name check, "-1" or none offers to open one, any other goes on to the listener.
     */
    public void queryLLPayAccount(final String tipText, final LLPayQueryAccountListener listener) {
        // The wallet is looked up by AppTools.getUserId; no login, or an empty id, opens the login
        // screen instead.
        String userId = AppTools.getUserId();
        if (!AppTools.isLogin() || AppTools.isEmpty(userId)) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
            return;
        }
        showMBaseWaitDialog();
        LLPayUtils.queryLLPayAccount(userId, new LLBaseCallBack<LLPayAccountInfoResponse>() {
            @Override
            public void onSuccess(LLPayAccountInfoResponse t, int code) {
                closeMBaseWaitDialog();
                // The wait dialog is closed first; a finishing screen then gets no new dialog and
                // no listener call.
                if (isFinishing()) {
                    return;
                }
                if ("0".equals(t.getStatus())) {
                    showLLPayEditIdCardTipDialog(t.getMobile());
                } else if (AppTools.isEmpty(t.getStatus()) || "-1".equals(t.getStatus())) {
                    showLLPayCreateAccountTipDialog(tipText);
                } else {
                    listener.hasCreatedAccount();
                }
            }

            @Override
            public void onError(String errCode, String message, int code) {
                // An error shows only the service's message; the listener is not called.
                closeMBaseWaitDialog();
                showToast(message);
            }
        });
    }
}
