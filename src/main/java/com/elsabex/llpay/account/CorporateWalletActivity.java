/*
 * Hosts CorporateWalletFragment for corporate wallet sign-up and answers its callbacks. onCreate
 * reads the "type" and "phone" extras, builds the fragment from them and adds it to the content
 * container. The fragment's submission result arrives through submitInfo, which hands it on to
 * LLPayCreateSuccessActivity and closes this screen.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.elsabex.llpay.LLPayUtils;
import com.alrevex.bean.llpay.LLPayRegisterInfo;

public class CorporateWalletActivity extends BaseActivity implements CorporateWalletFragment.CorporateWalletCallback {

    private CorporateWalletFragment corporateWalletFragment;

    private String phone;
    private String tokenCheckCode;
    private int    type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_wallet);
        // The "type" extra must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException on null or non-numeric text.
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        corporateWalletFragment = CorporateWalletFragment.newInstance(phone = getIntent().getStringExtra("phone"), tokenCheckCode, type);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(com.alrevex.R.id.content, corporateWalletFragment, "LLPayWalletFragment").hide(corporateWalletFragment).commit();
        transaction.show(corporateWalletFragment);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press closes the screen in both branches. It reports the key as consumed only
        // while the fragment is visible; otherwise the event also goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (corporateWalletFragment.isVisible()) {
                finish();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void setPwd(String tokenCheckCode) {
        LLPayUtils.hideSoftInput(this);
        getSupportFragmentManager().beginTransaction().hide(corporateWalletFragment).show(corporateWalletFragment).commit();
    }

    @Override
    public void submitInfo(LLPayRegisterInfo info) {
        // The register result is copied into a Bundle under the llpay_key_* keys. This screen then
        // finishes, so going back from the success screen does not return to the filled form.
        Bundle bundle = new Bundle();
        bundle.putInt("llpay_key_create_success", info.getIsSuccess());
        bundle.putString("llpay_key_create_msg", info.getMsg());
        bundle.putString("llpay_key_mobile", info.getMobile());

        intentInto(LLPayCreateSuccessActivity.class, bundle);
        finish();
    }

    @Override
    public void onSetInfoBack() {
        getSupportFragmentManager().beginTransaction().hide(corporateWalletFragment).show(corporateWalletFragment).commit();

    }


}
