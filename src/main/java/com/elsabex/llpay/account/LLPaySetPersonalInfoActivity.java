/*
 * Hosts the two steps of account setup, password and then personal info, as fragments that stay
 * added and are switched by hide and show. The activity is the callback for both fragments. setPwd
 * moves the password on to the info fragment and shows it, while onSetInfoBack and the back key
 * return to the password step. submitInfo passes the result to LLPayCreateSuccessActivity and
 * finishes.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.LLPayUtils;
import com.alrevex.bean.llpay.LLPayRegisterInfo;

/**
 * 设置支付密码及基本信息
 */
public class LLPaySetPersonalInfoActivity extends MBaseActivity implements LLPaySetPasswordFragment.LLPaySetPwdCallback, LLPaySetPersonalInfoFragment.LLPaySetInfoCallback {
    private LLPaySetPasswordFragment llPaySetPasswordFragment;
    private LLPaySetPersonalInfoFragment llPaySetPersonalInfoFragment;

    private String tokenCheckCode, mobile;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_llpay_submit_personal_info);

        if (savedInstanceState != null) {
            tokenCheckCode = savedInstanceState.getString("llpay_key_check_sms_token");
            mobile = savedInstanceState.getString("llpay_key_mobile");
        }
        // Fragments that can be found by tag are reused; when both exist, nothing is added again,
        // so the container does not get a second copy of either.
        llPaySetPasswordFragment = (LLPaySetPasswordFragment) getSupportFragmentManager().findFragmentByTag("LLPaySetPasswordFragment");
        llPaySetPersonalInfoFragment = (LLPaySetPersonalInfoFragment) getSupportFragmentManager().findFragmentByTag("LLPaySetPersonalInfoFragment");
        if (llPaySetPasswordFragment != null && llPaySetPersonalInfoFragment != null) {
            return;
        }
        // The new fragments get the mobile and token read from saved state above, which are null
        // when no bundle was given.
        llPaySetPasswordFragment = LLPaySetPasswordFragment.newInstance(mobile, tokenCheckCode);
        llPaySetPersonalInfoFragment = LLPaySetPersonalInfoFragment.newInstance(mobile, tokenCheckCode);

        // Both fragments are added under fixed tags in one transaction, with only the password
        // page shown. setPwd and onSetInfoBack later switch which one is visible.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(com.alrevex.R.id.content, llPaySetPasswordFragment, "LLPaySetPasswordFragment")
                .hide(llPaySetPasswordFragment)
                .add(com.alrevex.R.id.content, llPaySetPersonalInfoFragment, "LLPaySetPersonalInfoFragment")
                .hide(llPaySetPersonalInfoFragment)
                .show(llPaySetPasswordFragment).commit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the info step, back returns to the password step and consumes the key. On the
        // password step the activity finishes, and the key still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (llPaySetPersonalInfoFragment.isVisible()) {
                onSetInfoBack();
                return true;
            } else {
                finish();
            }

        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void setPwd(String pwd) {
        // The soft keyboard is hidden first, and the password reaches the info fragment through
        // setRsaPwd before that fragment is shown.
        LLPayUtils.hideSoftInput(this);

        llPaySetPersonalInfoFragment.setRsaPwd(pwd);
        getSupportFragmentManager().beginTransaction()
                .hide(llPaySetPasswordFragment)
                .show(llPaySetPersonalInfoFragment).commit();
    }

    @Override
    public void submitInfo(LLPayRegisterInfo registerInfo) {
        Bundle bundle = new Bundle();
        // The success flag is stored as an int here, while the ID-card page stores the same key as
        // a string for its own result page.
        bundle.putInt("llpay_key_create_success", registerInfo.getIsSuccess());
        bundle.putString("llpay_key_create_msg", registerInfo.getMsg());
        bundle.putString("llpay_key_mobile", registerInfo.getMobile());

        intentInto(LLPayCreateSuccessActivity.class, bundle);
        finish();
    }

    @Override
    public void onSetInfoBack() {
        getSupportFragmentManager().beginTransaction()
                .hide(llPaySetPersonalInfoFragment)
                .show(llPaySetPasswordFragment).commit();
    }
}
