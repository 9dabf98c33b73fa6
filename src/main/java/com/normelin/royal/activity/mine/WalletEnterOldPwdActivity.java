/*
 * Checks the user's current wallet payment password before letting them set a new one. The digits
 * come from a KeyboardUtil keypad that drives a hidden EditText, and its finish and not-finish
 * callbacks enable or disable the next button. Pressing next shows a loading dialog and sends the
 * entry to PayPassWordManager.validatePayPassword. On a 200 code the screen moves to
 * WalletChangePwdActivity, carrying the password as "OLD_PWD". Both back and the top bar go
 * through a confirmation dialog before the screen closes.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.activity.paypassword.PayJsonBean;
import com.normelin.royal.activity.paypassword.PayPassWordManager;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.util.KeyboardUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.dialog.PayManagerDialog;

import okhttp3.Request;

/**
 * 输入老密码
 */
public class WalletEnterOldPwdActivity extends AbsBaseActivity {
    private TopView topbar;
    private TextView setPwdTip;
    /**
     * Receives the keypad input; the visible password boxes are the ViewGroup passed with it to
     * KeyboardUtil.
     */
    private EditText mForEditText;//伪editext
    private Button secondPwdNext;

    /**
     * Created in initView and used by initData, so initView must run first.
     */
    private KeyboardUtil mKeyboardUtil;

    @Override
    public void initView() {
        setPwdTip = (TextView) fViewById(R.id.setPwdTip);
        ViewGroup viewById = (ViewGroup) fViewById(R.id.update_paypwd_real_edittext_linear);
        mForEditText = (EditText) fViewById(R.id.update_paypwd_edittext_fore);
        mKeyboardUtil = new KeyboardUtil(this, findViewById(R.id.dial_layout_keyboard_linear), mForEditText, viewById);

        topbar = (TopView) fViewById(R.id.topbar);
        topbar.setTitle("修改支付密码");

        setPwdTip.setText("输入旧的个人钱包支付密码，完成身份验证。");

        topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top bar routes through onBackPressed so it gets the same confirmation as the
                // system back.
                onBackPressed();
            }
        });

        secondPwdNext = (Button) fViewById(R.id.secondPwdNext);
        secondPwdNext.setVisibility(View.VISIBLE);
        secondPwdNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PayUtil.showLoading(WalletEnterOldPwdActivity.this);
                // Read before the request because both callbacks clear the keypad; this captured
                // copy is what gets forwarded on success.
                final String pwd = mKeyboardUtil.getPwd();

                PayPassWordManager.getInstance().validatePayPassword(WalletEnterOldPwdActivity.this, pwd, new PayPassWordManager.PayCallBack<PayJsonBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showTosat("网络异常");
                        PayUtil.dismissLoading();
                        // The entry is wiped on failure too, so the user starts over with an empty
                        // keypad.
                        if (mKeyboardUtil != null) {
                            mKeyboardUtil.clearPwdEdittext();
                        }
                    }

                    @Override
                    public void onResponse(PayJsonBean json) {
                        if (mKeyboardUtil != null) {
                            mKeyboardUtil.clearPwdEdittext();
                        }

                        PayUtil.dismissLoading();

                        try {
                            // A null reply or null meta shows nothing, because the loading dialog
                            // is already dismissed and the keypad already cleared.
                            if (json != null && json.meta != null) {
                                switch (json.meta.code) {
                                    case 200:
                                        Bundle bundle = new Bundle();
                                        bundle.putString("OLD_PWD", pwd);
                                        gotoActivity(WalletChangePwdActivity.class, bundle, true);
                                        break;
                                    // Codes 213, 214 and 204 are matched but take no action, so no
                                    // toast appears for them; any other non-200 code shows
                                    // meta.desc when it is non-empty.
                                    case 213:

                                        break;
                                    case 214:

                                        break;
                                    case 204:

                                        break;
                                    default:
                                        showTosat(json.meta.desc, !TextUtils.isEmpty(json.meta.desc));
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // onFinish enables next and notFinish disables it, so the button tracks whether the keypad
        // entry is complete.
        mKeyboardUtil.setOnPwdChangeListener(new KeyboardUtil.IOnPwdChangeListener() {
            @Override
            public void onFinish(String psw) {
                secondPwdNext.setEnabled(true);
            }

            @Override
            public void notFinish() {
                secondPwdNext.setEnabled(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Overrides back so that leaving always asks first; only payConfirm finishes, while
        // payFail keeps the user on the screen.
        PayManagerDialog payManagerDialog = new PayManagerDialog();
        payManagerDialog.setTitle("确定放弃设置支付密码？");
        payManagerDialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payConfirm() {
                finish();
            }

            @Override
            public void payFail() {

            }
        });
        payManagerDialog.show(getSupportFragmentManager(), "firstSetPwd");
    }

    @Override
    public int initLayout() {
        return R.layout.activity_pay_changepwd;
    }
}
