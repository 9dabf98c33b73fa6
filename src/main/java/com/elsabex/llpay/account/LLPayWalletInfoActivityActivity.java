/*
 * Hosts LLPayWalletFragment as its content, building it from the "type" and "phone" intent extras.
 * As the fragment's callback, submitInfo passes the result in a bundle to
 * LLPayCreateSuccessActivity and then finishes, while setPwd and onSetInfoBack hide and show the
 * same fragment again. The back key finishes the activity.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.LLPayUtils;
import com.alrevex.bean.llpay.LLPayRegisterInfo;

public class LLPayWalletInfoActivityActivity extends MBaseActivity implements LLPayWalletFragment.LLPaySetInfoCallback {

    private LLPayWalletFragment llPaySetPersonalInfoFragment;
    private String phone;
    private String tokenCheckCode;
    private int type;

    @Override
    protected void onMBaseBundleCreate(Bundle bundle) {
        super.onMBaseBundleCreate(bundle);
        setContentView(R.layout.activity_llpay_wallet_info_activity);

        // The "type" extra must be a decimal integer string; Integer.parseInt throws if it is
        // missing or not numeric.
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        phone = getIntent().getStringExtra("phone");
        llPaySetPersonalInfoFragment = LLPayWalletFragment.newInstance(phone, tokenCheckCode, type);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransactionWallet = fragmentManager.beginTransaction();
        // Hiding and then showing the fragment in the same transaction leaves it visible once the
        // transaction commits.
        fragmentTransactionWallet.add(com.alrevex.R.id.content, llPaySetPersonalInfoFragment, "LLPayWalletFragment").hide(llPaySetPersonalInfoFragment)
                .show(llPaySetPersonalInfoFragment).commit();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Both branches finish; only when the fragment is visible is the key reported as
            // handled, otherwise super.onKeyDown also runs.
            if (llPaySetPersonalInfoFragment.isVisible()){
                finish();
                return true;
            } else {
                finish();
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPwd(String pwd) {
        LLPayUtils.hideSoftInput(this);
        getSupportFragmentManager().beginTransaction().hide(llPaySetPersonalInfoFragment).show(llPaySetPersonalInfoFragment).commit();
    }

    @Override
    public void submitInfo(LLPayRegisterInfo registerInfo) {
        Bundle bundle = new Bundle();
        // isSuccess is 0, 1 or -1, as mapped by the fragment from the response state.
        bundle.putInt("llpay_key_create_success",registerInfo.getIsSuccess());
        bundle.putString("llpay_key_create_msg",registerInfo.getMsg());
        bundle.putString("llpay_key_mobile",registerInfo.getMobile());
        intentInto(LLPayCreateSuccessActivity.class,bundle);
        finish();
    }

    @Override
    public void onSetInfoBack() {
        getSupportFragmentManager().beginTransaction().hide(llPaySetPersonalInfoFragment).show(llPaySetPersonalInfoFragment).commit();
    }
}
