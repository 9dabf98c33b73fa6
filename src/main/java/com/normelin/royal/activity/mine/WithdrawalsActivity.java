/*
 * Drives a balance-withdrawal screen that sends money to an Alipay account, WeChat or a bank card.
 * onCreate reads withdrawalsType, builds the form and fetches a trade number (tradeno) and tip
 * text from drawscashParams.do. The submit button validates the form and then takes one of two
 * paths. When withdrawalsType is 1, the typed password is sent first with checkPas true; a success
 * opens an SMS-code dialog, and its confirm button resends the request with the code. Otherwise
 * PayUtil prompts for a password and the request goes out once. Each request body is built as
 * JSON, signed with MD5, RSA-encrypted and posted; after any failure tradeno is fetched again.
 */
package com.normelin.royal.activity.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.bean.withdrawal.bean.AlipayData;
import com.normelin.royal.bean.withdrawal.bean.BankData;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.RSACoder;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.normelin.utils.SMSBroadcastReceiver;
import com.elsabex.llpay.LLPayWalletActivity;
import com.elsabex.store.vip.manager.MoneyDoubleTextWatcher;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemWithDrawSharedPrefer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 提现页面
 */
public class WithdrawalsActivity extends BaseActivity {

    /**
     * Action string for the IntentFilter that initSmsReader registers, so that incoming SMS
     * broadcasts reach mSMSBroadcastReceiver.
     */
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Registered in onStart only while null and unregistered and nulled in onDestroy, so at most
     * one registration is live for each activity instance.
     */
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    private TopView topbar;
    private RadioButton rb_alipay, rb_bank;
    private RadioGroup rg_withdrawals_type;
    private TextView tv_name, tv_withdrawals;
    private EditText et_name, et_money, et_password, et_zfb_name;
    private LinearLayout layout_zfb_name, layout_bank;
    private ImageView iv_record, tv_withdrawals_mask;
    /**
     * Full-screen overlay holding the guide image tv_withdrawals_mask; a tap on it hides it and
     * records in preferences that the guide for the current tag has been seen.
     */
    private LinearLayout ll_content ;
    /**
     * Edit-confirmation dialogs for a chosen bank card or Alipay record; each is built once, on
     * first need, and reused until onDestroy nulls it.
     */
    private Dialog myDialog, aliDialog;
    private TextView tv_tip;
    private TextView tvRate;
    /**
     * 验证码短信提示内容
     */
    private EditText et_codeContent;

    /**
     * Trade number from drawscashParams.do; it goes into both the MD5 sign and the request body,
     * and every failed withdrawal replaces it through getTradenoAndTip.
     */
    private String tradeno = "";
    /**
     * Set only from the choose-bank activity's result; the request itself reads the bank name back
     * from tv_choose_bank.
     */
    private String bankName = "";

    private LinearLayout ll_bank;
    private TextView tv_choose_bank, tv_choose_city;
    private EditText et_bank_account, et_bank_number;
    private View pwdLayout;

    /**
     * Selects which fields changeType shows, which request builder toWithdrawals calls, and is
     * sent as "dtid"; the radio group listener sets it to 1, 2 or 3.
     */
    private int type = 1;//类型  1 = 支付宝  2 = 微信 3 = 银行卡
    /**
     * Read from the launching intent; value 1 switches the user id to Home.storid, shows the
     * password field and enables the password-then-SMS two-step flow.
     */
    private int withdrawalsType = 0;//提现账户类型   0 = 个人账户  1= 商户账户
    /**
     * 短信验证码
     */
    private Dialog phoneVerificationDialog;
    /**
     * 获取验证码倒计时
     */
    private CountDownTimerTask countDownTimerTask;
    /**
     * Lives inside the verification dialog, so it is null until showPhoneVerificationDialog has
     * built that dialog once; sendPhoneCode depends on it being set.
     */
    private TextView tv_verification_code;
    /**
     * 手机号码验证确定按钮
     */
    private Button verificationDialogSure;
    /**
     * Replaced with a new dialog on every selAddr call, not reused.
     */
    private AddrSelDialog addrSelDlg;
    /**
     * Taken from the user info bean in onCreate and kept as "" when no bean exists;
     * showPhoneVerificationDialog then refuses to open.
     */
    private String phone = "";

    /**
     * True only during the first request of the withdrawalsType 1 flow; the request carries it,
     * and a "0" reply while it is true opens the SMS dialog instead of finishing.
     */
    private boolean checkPas = false;//是否只校验密码，校验通过后再进行短信验证
    /**
     * These hold the full account or card number picked from a history record while the text field
     * shows a masked copy; while isChoosed is true, the request builders send the stored value
     * rather than the field text.
     */
    private ChooseRecord chooseAli = new ChooseRecord();//选中的支付宝记录
    private ChooseRecord chooseBank = new ChooseRecord();//选中的银行卡记录

    /**
     * Pairs a chosen flag with the unmasked value; every clearing path resets both together (flag
     * false, value "").
     */
    public static class ChooseRecord {
        private boolean isChoosed;
        private String value;

        public boolean isChoosed() {
            return isChoosed;
        }

        public void setChoosed(boolean isChoosed) {
            this.isChoosed = isChoosed;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * initView must run before changeType because changeType writes to the views it looks up; the
     * initial changeType call applies the default type 1 layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        // Falls back to the field's initial value 0 when the intent carries no "withdrawalsType"
        // extra.
        withdrawalsType = getIntent().getIntExtra("withdrawalsType", withdrawalsType);
        if (RoyalApplication.getInstance().getUserInfoBean() != null) {
            phone = RoyalApplication.getInstance().getUserInfoBean().getPhone();
        }
        initView();
        changeType();
        // Fetches the first tradeno with no callback; until the reply arrives, tradeno stays "".
        getTradenoAndTip(null);
    }

    /**
     * Used as tags on tv_withdrawals_mask so the overlay tap handler knows which preference key to
     * set.
     */
    public static final String RECORD_ALIPAY = "record_alipay";
    public static final String RECORD_BANK = "record_bank";

    /**
     * Shows the Alipay guide overlay only until "withdrawal_record_alipay" has been set true by a
     * tap on the overlay, so it appears once per install.
     */
    private void showAlipayMask() {
        if (!SystemWithDrawSharedPrefer.getInstance().getBoolean("withdrawal_record_alipay", false)) {
            showMask(RECORD_ALIPAY);
        }
    }

    private void showBankMask() {
        if (!SystemWithDrawSharedPrefer.getInstance().getBoolean("withdrawal_record_bank", false)) {
            showMask(RECORD_BANK);
        }
    }

    /**
     * Makes the overlay visible and swaps in the guide image; any tag other than RECORD_ALIPAY is
     * treated as the bank guide.
     */
    public void showMask(String tage) {
        ll_content.setVisibility(View.VISIBLE) ;
        if (tage.equals(RECORD_ALIPAY)) {
            tv_withdrawals_mask.setImageResource(R.drawable.wallet_img_guide_zfb);
            tv_withdrawals_mask.setTag(RECORD_ALIPAY);
        } else {
            tv_withdrawals_mask.setImageResource(R.drawable.wallet_img_guide_yhk);
            tv_withdrawals_mask.setTag(RECORD_BANK);
        }
    }

    /**
     * True only when withdrawalsType is 1; it gates the password field check, the two-step
     * checkPas flow and the clearing of the password after errors.
     */
    private boolean isShanghu() {
        return withdrawalsType == 1;
    }

    /**
     * Binds every view, wires listeners and sets visibility that depends on withdrawalsType; the
     * type-specific layout itself is left to changeType.
     */
    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(viewOnClick);
        topbar.setTitle("余额提现");
        topbar.getTv_right().setText("说明");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        // The right-hand title action opens LLPayWalletActivity on the cash-out H5 URL from
        // UrlContainer, passed in the bundle under the llpay keys shown.
        topbar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("llpay_key_wallet_url", UrlContainer.getOldCashOutH5Url());
                bundle.putBoolean("llpay_key_to_wallet_from_other", true);
                Intent intent = new Intent(WithdrawalsActivity.this, LLPayWalletActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rb_alipay = (RadioButton) findViewById(R.id.rb_alipay);
        rb_bank = (RadioButton) findViewById(R.id.rb_bank);
        tvRate = (TextView) findViewById(R.id.tv_rate);
        pwdLayout = findViewById(R.id.pwdLayout);
        // The password row is visible only when withdrawalsType is 1; with any other value,
        // PayUtil.tixian collects the password at submit time instead.
        if (isShanghu()) {
            pwdLayout.setVisibility(View.VISIBLE);
        } else {
            //个人提现时，不需要输入密码
            pwdLayout.setVisibility(View.GONE);
        }
        rg_withdrawals_type = (RadioGroup) findViewById(R.id.rg_withdrawals_type);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tip = (TextView) findViewById(com.alrevex.api.R.id.tv_tip);
        tv_withdrawals = (TextView) findViewById(R.id.tv_withdrawals);
        tv_withdrawals.setOnClickListener(viewOnClick);
        et_name = (EditText) findViewById(R.id.et_name);
        // A delete key on a chosen Alipay record clears the whole field and the record at once,
        // since the field holds a masked copy and partial edits would never reach the request
        // while the record stays chosen.
        et_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (chooseAli != null && chooseAli.isChoosed()) {
                        et_name.setText("");
                        chooseAli.setChoosed(false);
                        chooseAli.setValue("");
                        return true;
                    }
                }
                return false;
            }
        });
        et_money = (EditText) findViewById(R.id.et_money);
        et_password = (EditText) findViewById(R.id.et_password);
        // Matches pwdLayout being visible only in this same case.
        if(withdrawalsType == 1){
            et_password.setHint("请输入支付密码");
        }

        layout_zfb_name = (LinearLayout) findViewById(R.id.layout_zfb_name);
        et_zfb_name = (EditText) findViewById(R.id.et_zfb_name);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        tv_withdrawals_mask = (ImageView) findViewById(R.id.tv_withdrawals_mask);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        layout_bank = (LinearLayout) findViewById(R.id.layout_bank);
        ll_bank = (LinearLayout) findViewById(R.id.ll_bank);
        tv_choose_bank = (TextView) findViewById(R.id.tv_choose_bank);
        tv_choose_city = (TextView) findViewById(R.id.tv_choose_city);
        et_bank_account = (EditText) findViewById(R.id.et_bank_account);
        et_bank_number = (EditText) findViewById(R.id.et_bank_number);
        //选择银行
        tv_choose_bank.setOnClickListener(viewOnClick);
        //选择开户地区
        tv_choose_city.setOnClickListener(viewOnClick);
        //选择提现记录
        iv_record.setOnClickListener(viewOnClick);
        //提现遮罩点击事件
        ll_content.setOnClickListener(viewOnClick);

        // While a bank record is chosen, a touch on the card field is consumed and opens the
        // edit-confirmation dialog, so the masked number can't be edited in place.
        et_bank_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (chooseBank != null && chooseBank.isChoosed()) {
                    createBankDialog();
                    return true;
                }
                return false;
            }
        });
        // Same guard as the bank field: a touch on a chosen, masked Alipay account asks before
        // clearing it.
        et_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (chooseAli != null && chooseAli.isChoosed()) {
                    createAliDialog();
                    return true;
                }
                return false;
            }
        });
        // Each branch stores the type and calls changeType, which also wipes every input, so
        // switching methods discards what was typed or chosen.
        rg_withdrawals_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_alipay://支付宝提现
                        type = 1;
                        changeType();
                        break;
                    case R.id.rb_wechat://微信提现
                        type = 2;
                        changeType();
                        break;
                    case R.id.rb_bank://银行卡提现
                        type = 3;
                        changeType();
                        break;
                }
            }
        });
        // Keeps the money field's input in the watcher's format; the listener receives the new
        // text, and empty text skips the fee arithmetic.
        et_money.addTextChangedListener(new MoneyDoubleTextWatcher(et_money, 2.147483647E09, 1d, true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String money) {
                if (!TextUtils.isEmpty(money)) {
                    BigDecimal bigDecimal = new BigDecimal(money);
                    // The fee is 0.1% rounded up to cents, e.g. 123.45 gives 0.12345, rounded to
                    // 0.13, and realAmount becomes 123.32; 100 gives a fee of exactly 0.10.
                    BigDecimal serviceAmount = bigDecimal.multiply(new BigDecimal("0.001")).setScale(2, BigDecimal.ROUND_UP);
                    BigDecimal realAmount = bigDecimal.subtract(serviceAmount);//实际到账
                }
            }
        }));

    }

    /**
     * Dismisses both edit dialogs and the verification dialog, stops any countdown and unregisters
     * the SMS receiver, so nothing outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myDialog != null){
            if (myDialog.isShowing()){
                myDialog.dismiss() ;
            }
            myDialog = null ;
        }
        if (aliDialog != null){
            if (aliDialog.isShowing()){
                aliDialog.dismiss() ;
            }
            aliDialog = null ;
        }
        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
        }
        if (phoneVerificationDialog != null && phoneVerificationDialog.isShowing()) {
            phoneVerificationDialog.dismiss();
        }
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
            mSMSBroadcastReceiver = null;
        }
    }

    /**
     * Built once with a confirm action that empties the card field and resets chooseBank, letting
     * the user type a new number while the other bank fields stay as they are.
     */
    private void createBankDialog() {
        if (myDialog == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
            TextView tv_tishi = (TextView) inflate.findViewById(R.id.tv_tishi);
            tv_tishi.setText("编辑银行卡号，原来的卡号将被清空，其他信息保持不变，你确定要编辑银行卡号吗？");
            myDialog = DialogUtil.createOkCancleDialog1(inflate, this, true, "提示", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_bank_number.setText("");
                    chooseBank.setChoosed(false);
                    chooseBank.setValue("");
                    myDialog.dismiss();
                }
            });
        }
        if (!myDialog.isShowing()) {
            myDialog.show();
        }
    }

    /**
     * Same pattern as createBankDialog, but confirming clears et_name and resets chooseAli; the
     * receiver-name field is kept.
     */
    private void createAliDialog() {
        if (aliDialog == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
            TextView tv_tishi = (TextView) inflate.findViewById(R.id.tv_tishi);
            tv_tishi.setText("编辑支付宝账号，原来的支付宝账号将被清空，其他信息保持不变，你确定要编辑支付宝账号吗？");
            aliDialog = DialogUtil.createOkCancleDialog1(inflate, this, true, "提示", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_name.setText("");
                    chooseAli.setChoosed(false);
                    chooseAli.setValue("");
                    aliDialog.dismiss();
                }
            });
        }
        if (!aliDialog.isShowing()) {
            aliDialog.show();
        }
    }

    /**
     * 提现类型的改变
     */
    private void changeType() {
        // Type 1 shows the Alipay name row and its guide, and type 3 shows the bank rows and their
        // guide. Type 2 hides both and leaves iv_record's image unchanged.
        if (type == 1) {//支付宝
            ll_bank.setVisibility(View.GONE);
            layout_bank.setVisibility(View.GONE);
            layout_zfb_name.setVisibility(View.VISIBLE);
            tv_name.setText("支付宝账号");
            et_name.setHint("请输入支付宝账号");
            iv_record.setImageResource(R.drawable.wallet_button_zfb_icon);
            showAlipayMask();
        } else if (type == 2) {//微信
            ll_bank.setVisibility(View.GONE);
            layout_bank.setVisibility(View.GONE);
            layout_zfb_name.setVisibility(View.GONE);
            tv_name.setText("收款人姓名");
            et_name.setHint("请输入收款人姓名");
        } else if (type == 3) {//银行卡
            ll_bank.setVisibility(View.VISIBLE);
            layout_bank.setVisibility(View.VISIBLE);
            layout_zfb_name.setVisibility(View.GONE);
            tv_name.setText("收款人姓名");
            et_name.setHint("请输入收款人姓名");
            iv_record.setImageResource(R.drawable.wallet_button_yhk_icon);
            showBankMask() ;
        }
        // All inputs and both chosen records are reset on every call, including the first one from
        // onCreate.
        et_name.setText("");
        et_zfb_name.setText("");
        et_money.setText("");
        et_password.setText("");
        tv_choose_bank.setText("");
        tv_choose_city.setText("");
        et_bank_account.setText("");
        et_bank_number.setText("");
        if (chooseAli != null) {
            chooseAli.setChoosed(false);
            chooseAli.setValue("");
        }
        if (chooseBank != null) {
            chooseBank.setChoosed(false);
            chooseBank.setValue("");
        }
    }


    /**
     * Receives an Alipay history record posted through EventBus with tag
     * "withdrawal_choose_alipay" and fills the form from it.
     */
    @Subscriber(tag = "withdrawal_choose_alipay")
    public void setChoosedAlipayData(AlipayData.Data data) {
        // The radio is checked before any field is filled because a change of checked button runs
        // changeType, which wipes the form; filling first would be erased.
        rb_alipay.setChecked(true);
        rb_bank.setChecked(false);
        if(!AppTools.isEmpty(data.getAccount())){
            if(chooseAli != null){
                chooseAli.setChoosed(true);
                chooseAli.setValue(data.getAccount());
            }
            String account = data.getAccount() ;
            // The full account is kept in chooseAli, and only a masked form is shown:
            // AppTools.getHidePhone for phone numbers, getHideEmail2 for emails, other accounts
            // shown as they are.
            if(AppTools.checkPhoneNum(data.getAccount())){
                account = AppTools.getHidePhone(data.getAccount()) ;
            }else if(AppTools.isEmail(data.getAccount())){
                account = AppTools.getHideEmail2(data.getAccount()) ;
            }
            et_name.setText(account);
        }
        if(!AppTools.isEmpty(data.getCreditName())){
            et_zfb_name.setText(data.getCreditName());
        }
        et_money.requestFocus() ;
    }

    /**
     * Receives a bank history record posted with tag "withdrawal_choose_bank"; as with Alipay, the
     * radio is switched first so changeType's reset runs before the fields are set.
     */
    @Subscriber(tag = "withdrawal_choose_bank")
    public void setChoosedBankData(BankData.Data data) {
        rb_alipay.setChecked(false);
        rb_bank.setChecked(true);
        if(!AppTools.isEmpty(data.getCreditName())){
            et_name.setText(data.getCreditName());
        }
        if(!AppTools.isEmpty(data.getBankName())){
            tv_choose_bank.setText(data.getBankName()) ;
        }
        if(!AppTools.isEmpty(data.getProviceCity())){
            tv_choose_city.setText(data.getProviceCity()) ;
        }
        if(!AppTools.isEmpty(data.getKaihuhang())){
            et_bank_account.setText(data.getKaihuhang()) ;
        }
        if(!AppTools.isEmpty(data.getBankCardNumber())){
            if(chooseBank != null){
                chooseBank.setChoosed(true);
                chooseBank.setValue(data.getBankCardNumber());
            }
            String bankCard = data.getBankCardNumber() ;
            // Numbers longer than 12 characters show the first 6 and last 4 around "***", e.g.
            // 1234567890123456789 becomes "123456***6789"; shorter ones are shown in full.
            if(data.getBankCardNumber().length() > 12){
                bankCard = data.getBankCardNumber().substring(0 ,6) + "***" + data.getBankCardNumber().substring(data.getBankCardNumber().length() - 4) ;
            }
            et_bank_number.setText(bankCard);
        }
        et_money.requestFocus() ;
    }

    /**
     * Shared click handler for the title bar, form controls, guide overlay and the verification
     * dialog's buttons, all told apart by view id.
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == topbar.getIv_left().getId()) {
                finish();
            }
            switch (v.getId()) {
                case R.id.tv_choose_bank:
                    ActivityJumpManager.toChoseBankActivity(WithdrawalsActivity.this, requestCode_chooseBank);
                    break;
                case R.id.tv_choose_city:
                    selAddr();
                    break;
                case R.id.tv_verification_code:
                    sendPhoneCode();
                    break;
                // Marks the guide for the overlay's tag as seen so showAlipayMask or showBankMask
                // won't show it again; a missing tag falls to the bank key.
                case R.id.ll_content:
                    ll_content.setVisibility(View.GONE);
                    String tag = (String) tv_withdrawals_mask.getTag();
                    if (!AppTools.isEmpty(tag) && tag.equals(RECORD_ALIPAY)) {
                        SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_alipay", true);
                    } else {
                        SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_bank", true);
                    }
                    break;
                // Opens the history list with the current withdrawalsType and type; the chosen
                // record comes back through the EventBus subscribers above.
                case R.id.iv_record:
                    Intent intent = new Intent(WithdrawalsActivity.this, WithdrawalRecordActivity.class);
                    intent.putExtra("withdrawalsType", withdrawalsType);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    break;
                // Cancelling the SMS step drops the typed password and stops the countdown, so the
                // next submit starts the two-step flow again from the password check.
                case R.id.dialog_ensure_button_cancel:
                    phoneVerificationDialog.dismiss();
                    et_password.setText("");
                    if (countDownTimerTask != null) {
                        countDownTimerTask.cancel();
                    }
                    tv_verification_code.setText("获取验证码");
                    break;
                // Resends the withdrawal with the same password; checkPas is already false here,
                // so the request builders add validateNum from et_codeContent.
                case R.id.dialog_ensure_button_sure://确认验证码后提现
                    phoneVerificationDialog.dismiss();
                    String password = et_password.getText().toString();
                    toWithdrawals(password);
                    if (countDownTimerTask != null) {
                        countDownTimerTask.cancel();
                    }
                    tv_verification_code.setText("获取验证码");
                    break;
                // Checks run in order and stop at the first failure with a toast; only type 1 and
                // type 3 have extra field checks.
                case R.id.tv_withdrawals://提现
                    if (AppTools.isEmptyString(et_name.getText().toString())) {
                        AppTools.showToast(getApplicationContext(), "账号/姓名不能为空");
                        return;
                    }
                    if (AppTools.isEmptyString(et_money.getText().toString())) {
                        AppTools.showToast(getApplicationContext(), "提现金额不能为空");
                        return;
                    }

                    if (isShanghu() && AppTools.isEmptyString(et_password.getText().toString())) {
                        AppTools.showToast(getApplicationContext(), "密码不能为空");
                        return;
                    }
                    if (!AppTools.isMoney(et_money.getText().toString())) {
                        AppTools.showToast(getApplicationContext(), "请填写正确的金额");
                        return;
                    }
                    // Reached only after AppTools.isMoney accepted the text, so parseDouble works
                    // on validated input; 50000 itself is allowed, 50000.01 is refused.
                    if (Double.parseDouble(et_money.getText().toString()) > 50000) {
                        AppTools.showToast(getApplicationContext(), "每笔限额50000元");
                        return;
                    }
                    if (type == 1) {
                        if (AppTools.isEmptyString(et_zfb_name.getText().toString())) {
                            AppTools.showToast(getApplicationContext(), "收款人姓名不能为空");
                            return;
                        }
                    } else if (type == 3) {
                        if (AppTools.isEmptyString(tv_choose_bank.getText().toString())) {
                            AppTools.showToast(getApplicationContext(), "银行名称不能为空");
                            return;
                        }
                        if (AppTools.isEmptyString(tv_choose_city.getText().toString())) {
                            AppTools.showToast(getApplicationContext(), "开户地区不能为空");
                            return;
                        }
                        if (AppTools.isEmptyString(et_bank_account.getText().toString())) {
                            AppTools.showToast(getApplicationContext(), "开户行不能为空");
                            return;
                        }
                        if (AppTools.isEmptyString(et_bank_number.getText().toString())) {
                            AppTools.showToast(getApplicationContext(), "银行卡卡号不能为空");
                            return;
                        }
                        // Runs on the displayed text, so a chosen masked card such as
                        // "123456***6789" (13 characters) passes, while the unmasked value is what
                        // gets sent.
                        if (et_bank_number.getText().toString().length() < 11) {
                            AppTools.showToast(getApplicationContext(), "银行卡卡号位数必须大于10位");
                            return;
                        }
                    }
                    // withdrawalsType 1 sends the typed password with checkPas true and waits for
                    // the SMS step; other accounts get the password from the PayUtil.tixian
                    // prompt, and cancelling it sends nothing.
                    if (isShanghu()) {
                        checkPas = true;
                        String password1 = et_password.getText().toString();
                        toWithdrawals(password1);
                    } else {
                        PayUtil.tixian(WithdrawalsActivity.this, new PayUtil.PayPwdCallBack() {
                            @Override
                            public void getPassword(String passWord) {
                                toWithdrawals(passWord);
                            }

                            @Override
                            public void cancelPay() {

                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Refuses to open when phone is empty or fails AppTools.checkPhoneNum; that check guards the
     * substring calls below.
     */
    private void showPhoneVerificationDialog() {//验证手机号
        if (AppTools.isEmpty(phone)) {
            AppTools.showToast(this, "手机号为空!");
            return;
        }
        if (!AppTools.checkPhoneNum(phone)) {
            AppTools.showToast(this, "手机号码类型不合法!");
            return;
        }
        // Masks the middle of the number, e.g. 13800001111 becomes 138****1111.
        String str = phone.substring(0, 3) + "****" + phone.substring(7);
        // The dialog and its views are built on first use only; later calls reuse them and just
        // clear the code field and reset the send label.
        if (phoneVerificationDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_phoneverification, null);
            TextView tv_textContent = (TextView) view.findViewById(R.id.tv_textContent);
            tv_textContent.setText("输入账号绑定手机" + str + "接收到的短信验证码");
            et_codeContent = (EditText) view.findViewById(R.id.et_codeContent);
            tv_verification_code = (TextView) view.findViewById(R.id.tv_verification_code);
            tv_verification_code.setOnClickListener(viewOnClick);

            // button[0] is read back after the call as the dialog's confirm button, which is then
            // disabled until a code is entered.
            Button button[] = new Button[1];
            phoneVerificationDialog = DialogUtil.createOkCancleDialog(view, this
                    , "二次验证，验证绑定手机", "取消", "确定", viewOnClick, viewOnClick, button);
            verificationDialogSure = button[0];
            verificationDialogSure.setTextColor(getResources().getColor(R.color.black3));
            verificationDialogSure.setClickable(false);
            // The back key does the same reset as the cancel button (password cleared, countdown
            // stopped, label restored) before closing.
            phoneVerificationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        et_password.setText("");
                        if (countDownTimerTask != null) {
                            countDownTimerTask.cancel();
                        }
                        tv_verification_code.setText("获取验证码");
                        phoneVerificationDialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // Enables the confirm button whenever the code field is non-empty; this also fires
            // when the SMS receiver writes the code in.
            et_codeContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        verificationDialogSure.setClickable(true);
                        verificationDialogSure.setTextColor(getResources().getColor(R.color.dialog_bg_blue));
                    } else {
                        verificationDialogSure.setClickable(false);
                        verificationDialogSure.setTextColor(getResources().getColor(R.color.black3));
                    }
                }
            });
        } else {
            // Clears the previous code so a stale value can't be resubmitted with the next
            // request.
            et_codeContent.setText("");
            tv_verification_code.setText("获取验证码");
        }
        // isCodeError is true when the dialog reopens after an error code "4" reply; then no new
        // SMS is requested, and the flag is cleared for the next open.
        if (!isCodeError) {
            sendPhoneCode();
        }
        isCodeError = false;
        phoneVerificationDialog.show();
    }

    /**
     * 是否是验证码错误
     */
    private boolean isCodeError = false;

    /**
     * 获取短信验证码
     */
    private void sendPhoneCode() {
        // Requests an SMS code for the bound phone; the send label stays unclickable while the
        // request runs and becomes clickable again on any failure.
        showLoadingDialog(true);
        tv_verification_code.setClickable(false);

        // The sign joins a fixed prefix, Home.storid, the type "8", the phone and the login token
        // with "|" and MD5-hashes the result; the body repeats the same values.
        String sign = "SIGN_KEY_PLACEHOLDER|" + Home.storid + "|8|" + phone + "|" + RoyalApplication.getInstance().getLoginToken();
        sign = MD5.getInstance().getMD5String(sign);
        JSONObject jsonObject = new JSONObject();
        String reqJson = "";
        try {
            jsonObject.put("storeid", Home.storid);
            jsonObject.put("phone", phone);
            jsonObject.put("type", "8");
            jsonObject.put("sign", sign);
            jsonObject.put("usertoken", RoyalApplication.getInstance().getLoginToken());
            reqJson = jsonObject.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // The JSON body is RSA-encrypted with the public key and sent as the single form field
        // "reqJson", the same scheme toWithdrawals uses.
        String ebs = RSACoder.encryptByPublicKey(reqJson);
        params.put("reqJson", ebs);


        String url = UrlContainer.getBaseHost().getWithdrawalsUrl() + "sendDrawscashSms.do";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                showToast(getString(R.string.connect_to_the_network_error));
                tv_verification_code.setClickable(true);
            }

            @Override
            public void onResponse(String json) {
                showLoadingDialog(false);
                try {
                    JSONObject obj = new JSONObject(json);
                    String message = obj.optString("message");
                    String code = obj.optString("code");
                    showToast(message);
                    // Only code "0" starts the countdown on the send label; any other code leaves
                    // the label clickable so the user can retry after the server's message.
                    if (code.equals("0")) {
                        countDownTimerTask = new CountDownTimerTask(WithdrawalsActivity.this, tv_verification_code);
                        countDownTimerTask.start();
                    } else {
                        tv_verification_code.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_verification_code.setClickable(true);
                }
            }
        }, params);
    }

    /**
     * Request code passed to ActivityJumpManager.toChoseBankActivity and matched in
     * onActivityResult.
     */
    private static final int requestCode_chooseBank = 1;

    /**
     * Acts only on RESULT_OK with data present; a cancelled bank choice leaves tv_choose_bank
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case requestCode_chooseBank:
                    //选择银行回传数据
                    bankName = data.getStringExtra("bankName");
                    tv_choose_bank.setText(bankName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The address dialog writes its chosen addr string straight into tv_choose_city, which the
     * bank request sends as provinceCity.
     */
    private void selAddr() {
        addrSelDlg = new AddrSelDialog(this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
            @Override
            public void getAddr(AddrInfo addrInfo) {
                tv_choose_city.setText(addrInfo.addr);
            }
        });
        addrSelDlg.show();
    }

    /**
     * Posts with no parameters and stores "tradeno" and "tip" from the reply; callBack, when
     * given, hears againTradeNoOK after a parsed reply or againTradeFaild after a network or JSON
     * error.
     */
    private void getTradenoAndTip(final AgainTradeNoCallBack callBack) {//获取订单号
        showLoadingDialog(true);
        Map<String, String> params = new HashMap<>();


        String url = UrlContainer.getBaseHost().getWithdrawalsUrl() + "drawscashParams.do";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                showToast(getString(R.string.connect_to_the_network_error));
                if (callBack != null) {
                    callBack.againTradeFaild();
                }
            }

            @Override
            public void onResponse(String json) {
                showLoadingDialog(false);
                try {
                    JSONObject obj = new JSONObject(json);
                    // optString returns "" for a missing key, so a reply without "tradeno" leaves
                    // tradeno empty rather than null.
                    tradeno = obj.optString("tradeno");
                    tv_tip.setText(obj.optString("tip"));
                    if (callBack != null) {
                        callBack.againTradeNoOK();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.connect_to_the_network_error));
                    if (callBack != null) {
                        callBack.againTradeFaild();
                    }
                }
            }
        }, params);
    }

    /**
     * 提现
     *
     * @param password
     */
    private void toWithdrawals(String password) {
        // Signs prefix|userId|tradeno|money with MD5, builds the JSON body for the current type,
        // encrypts it and posts it to drawscash.do; the reply decides whether to open the SMS
        // step, finish or retry.
        showLoadingDialog(true);

        // The user id here must match the "userid" the request builders put in the body: the login
        // id, or Home.storid when withdrawalsType is 1.
        String userId = AppTools.getLoginId();//个人账户时 用登录id
        if (withdrawalsType == 1) {//商户账户时 用storid
            userId = Home.storid;
        }
        String reqJson = "";
        // For example, userId "u1", tradeno "T9" and money "100" give the string prefix|u1|T9|100
        // before hashing; the money is trimmed the same way the body trims it.
        String sign = "SIGN_KEY_PLACEHOLDER|" + userId + "|" + tradeno + "|" + et_money.getText().toString().trim();

        sign = MD5.getInstance().getMD5String(sign);

        String url = "";
        if (type == 1) {//支付宝
            reqJson = getAlipayReq(sign, password);
        } else if (type == 2) {//微信
            reqJson = getWechatReq(sign, password);
        } else if (type == 3) {//银行卡

            reqJson = getBankReq(sign, password);
        }

        Map<String, String> params = new HashMap<>();
        // A builder returns null when JSON building throws, and that null is passed to RSACoder as
        // is.
        String ebs = RSACoder.encryptByPublicKey(reqJson);
        params.put("reqJson", ebs);

        url = UrlContainer.getBaseHost().getWithdrawalsUrl() + "drawscash.do";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                showToast(getString(R.string.connect_to_the_network_error));
                if (isShanghu()) {
                    et_password.setText("");
                }
            }

            @Override
            public void onResponse(String json) {
                showLoadingDialog(false);
                try {
                    JSONObject obj = new JSONObject(json);
                    String msg = obj.optString("message");
                    String code = obj.optString("code");
                    // Code "0" during the checkPas step means the password passed; checkPas is
                    // reset first so the request from the SMS dialog is built without it.
                    if ("0".equals(code)) {
                        if (checkPas) {
                            checkPas = false;
                            showPhoneVerificationDialog();
                        } else {
                            // After a completed withdrawal, sets the update flag for the method
                            // used; types other than 1 and 3 set no flag.
                            if (type == 1) {
                                if (chooseAli != null && chooseAli.isChoosed()) {
                                    updateAliCache(chooseAli.getValue());
                                } else {
                                    updateAliCache(AppTools.toTrim(et_name.getText().toString()));
                                }
                            } else if (type == 3) {
                                if (chooseBank != null && chooseBank.isChoosed()) {
                                    updateBankCache(chooseBank.getValue());
                                } else {
                                    updateBankCache(et_bank_number.getText().toString().trim());
                                }
                            }
                            showToast(msg);
                            // Tells wallet screens subscribed to "tag_refresh_wallet" to reload,
                            // then returns RESULT_OK to the caller.
                            EventBus.getDefault().post("", "tag_refresh_wallet");
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        // withdrawalsType 1 failure: show the message and fetch a fresh tradeno
                        // before any retry, since the old one is already signed into the failed
                        // request.
                        if (isShanghu()) {
                            showToast(msg + "");
                            getTradenoAndTip(null);
                            // Code "4" after the SMS step (checkPas false) reopens the dialog with
                            // isCodeError set, so the user can re-enter the code without a new
                            // SMS; any other failure clears the password.
                            if (checkPas || !"4".equals(code)) {
                                et_password.setText("");
                            } else {
                                isCodeError = true;
                                showPhoneVerificationDialog();
                            }
                        } else {
                            // Code "2" shows the lock dialog from PayUtil and fetches a new
                            // tradeno only when its button is clicked.
                            if ("2".equals(code)) {//支付密码被锁定
                                PayUtil.redPacketLockPwd(WithdrawalsActivity.this, msg, new PayUtil.PayPwdFaildCallBack() {
                                    @Override
                                    public void pwsFailClick() {
                                        getTradenoAndTip(null);
                                    }
                                });
                            } else if ("1".equals(code)) {//密码错误，弹出错误密码框
                                // Code "1" fetches a new tradeno first and only then offers the
                                // error dialog, so the retry through PayUtil.tixian signs with the
                                // fresh number.
                                getTradenoAndTip(new AgainTradeNoCallBack() {
                                    @Override
                                    public void againTradeNoOK() {
                                        PayUtil.errPwd(WithdrawalsActivity.this, msg, new PayUtil.PayPwdAgainCallBack() {
                                            @Override
                                            public void enterPwdAgain() {
                                                PayUtil.tixian(WithdrawalsActivity.this, new PayUtil.PayPwdCallBack() {
                                                    @Override
                                                    public void getPassword(String passWord) {
                                                        toWithdrawals(passWord);
                                                    }

                                                    @Override
                                                    public void cancelPay() {

                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void againTradeFaild() {

                                    }
                                });
                            } else {
                                // Any other code refreshes tradeno so the next submit can be
                                // signed again.
                                getTradenoAndTip(null);
                                showToast(msg);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // An unparseable reply shows no message; with withdrawalsType 1 the password
                    // is cleared, so the user must type it again.
                    e.printStackTrace();
                    if (isShanghu()) {
                        et_password.setText("");
                    }
                }
            }
        }, params);
    }

    /**
     * Sets one of two preference flags, chosen by withdrawalsType, marking the Alipay record cache
     * as due for update.
     */
    private void updateAliCache(String aliText) {
        if (withdrawalsType == 1) {
            SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_ali_store_to_update", true);
        } else {
            SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_ali_to_update", true);
        }
    }

    /**
     * Bank-card counterpart of updateAliCache, with separate keys for withdrawalsType 1 and other
     * values.
     */
    private void updateBankCache(String bankNumber) {
        if (withdrawalsType == 1) {
            SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_bank_store_to_update", true);
        } else {
            SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_bank_to_update", true);
        }
    }

    /**
     * Lets a caller of getTradenoAndTip continue only after the new trade number has arrived, or
     * learn that the fetch failed.
     */
    public interface AgainTradeNoCallBack {
        void againTradeNoOK();//重新获取订单号ok

        void againTradeFaild();
    }

    /**
     * @param sign
     * @param password
     * @return 提现到银行卡
     */
    private String getBankReq(String sign, String password) {
        // Bank request body: common fields plus bank name, region, kaihuhang and card number;
        // "pas" is the MD5 of the password, and "type" and "dtid" carry withdrawalsType and type.
        JSONObject obj = new JSONObject();
        try {
            String account = AppTools.getLoginId();
            if (withdrawalsType == 1) {
                account = Home.storid;
            }
            obj.put("userid", account);
            obj.put("sign", sign);
            obj.put("pas", MD5.getInstance().getMD5String(password));
            obj.put("tradeno", tradeno);
            obj.put("type", withdrawalsType);
            obj.put("dtid", type);
            obj.put("money", et_money.getText().toString().trim());
            obj.put("provinceCity", tv_choose_city.getText().toString().trim());
            obj.put("bankName", tv_choose_bank.getText().toString().trim());
            obj.put("kaihuhang", et_bank_account.getText().toString().trim());
            obj.put("creditName", et_name.getText().toString().trim());
            // A chosen record sends its full card number, not the masked text shown in
            // et_bank_number.
            if (chooseBank != null && chooseBank.isChoosed()) {
                obj.put("bankCardNumber", chooseBank.getValue());
            } else {
                obj.put("bankCardNumber", et_bank_number.getText().toString().trim());
            }
            obj.put("version", Constants_Register.VersionCode + "");
            obj.put("usertoken", RoyalApplication.getInstance().getLoginToken());
            obj.put("checkPas", checkPas);
            // validateNum is added only for withdrawalsType 1, after the dialog has been built and
            // outside the checkPas step; other requests carry no code.
            if (isShanghu() && et_codeContent != null) {
                if (!checkPas) {
                    obj.put("validateNum", et_codeContent.getText().toString().trim());
                }
            }
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param sign
     * @param password
     * @return 提现到微信钱包
     */
    private String getWechatReq(String sign, String password) {
        // WeChat request body: the shared fields plus creditName from et_name, with no account or
        // bank fields.
        JSONObject obj = new JSONObject();
        try {
            String account = AppTools.getLoginId();
            if (withdrawalsType == 1) {
                account = Home.storid;
            }
            obj.put("userid", account);
            obj.put("sign", sign);
            obj.put("pas", MD5.getInstance().getMD5String(password));
            obj.put("tradeno", tradeno);
            obj.put("type", withdrawalsType);
            obj.put("dtid", type);
            obj.put("money", et_money.getText().toString().trim());
            obj.put("creditName", et_name.getText().toString().trim());
            obj.put("version", Constants_Register.VersionCode + "");
            obj.put("usertoken", RoyalApplication.getInstance().getLoginToken());
            obj.put("checkPas", checkPas);
            if (isShanghu() && et_codeContent != null) {
                if (!checkPas) {
                    obj.put("validateNum", et_codeContent.getText().toString().trim());
                }
            }
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param sign
     * @param password
     * @return 提现到支付宝
     */
    private String getAlipayReq(String sign, String password) {
        // Alipay request body: account comes from chooseAli when a record is chosen, otherwise
        // from the trimmed et_name text; creditName comes from et_zfb_name.
        JSONObject obj = new JSONObject();
        try {
            String account = AppTools.getLoginId();
            if (withdrawalsType == 1) {
                account = Home.storid;
            }
            obj.put("userid", account);
            obj.put("sign", sign);
            obj.put("pas", MD5.getInstance().getMD5String(password));
            obj.put("tradeno", tradeno);
            obj.put("type", withdrawalsType);
            obj.put("dtid", type);
            if (chooseAli != null && chooseAli.isChoosed()) {
                obj.put("account", chooseAli.getValue());
            } else {
                obj.put("account", AppTools.toTrim(et_name.getText().toString()));
            }
            obj.put("money", et_money.getText().toString().trim());
            obj.put("creditName", AppTools.toTrim(et_zfb_name.getText().toString()));
            obj.put("version", Constants_Register.VersionCode + "");
            obj.put("usertoken", RoyalApplication.getInstance().getLoginToken());
            obj.put("checkPas", checkPas);
            if (isShanghu() && et_codeContent != null) {
                if (!checkPas) {
                    obj.put("validateNum", et_codeContent.getText().toString().trim());
                }
            }
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers the SMS receiver here, not in onCreate, but only while the field is null, so
     * returning to the screen doesn't register it twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mSMSBroadcastReceiver == null) {
            initSmsReader();
        }
    }

    private void initSmsReader() {
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        // Highest priority puts this receiver first among the SMS_RECEIVED receivers registered
        // for the broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                // Writes whatever text the receiver hands over into the code field once the dialog
                // exists; before that, the message is dropped.
                if (et_codeContent != null) {
                    et_codeContent.setText(message);
                }
            }
        });
    }
}
