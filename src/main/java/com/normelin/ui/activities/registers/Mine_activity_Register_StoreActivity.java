/*
 * Runs the merchant store registration flow by swapping one step fragment at a time into
 * R.id.register_container. Three unclickable radio buttons mark the current step. onCreate reads
 * the Intent extras, and initView then picks the first fragment from them. Later steps arrive
 * through the "bus_reg_switchfrm" EventBus tag, the invite-register callback onRegisterResult and
 * the store-type result in onActivityResult. back() uses whichever step is checked to choose
 * between two confirmation dialogs or an immediate exit, and intents from onNewIntent go to the
 * FramentWeixinPlay listener if one is set.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.models.managers.NavigationManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.register.StoreProgressBean;
import com.normelin.royal.register.bean.RegFrmSwitchBean;
import com.normelin.royal.register.bean.RegisterRequestBean;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.OpenStoreTypeSelectActivity;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreOneActivity;
import com.normelin.utils.OpenTakeawayUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 *商家注册界面
 *
 */
public class Mine_activity_Register_StoreActivity extends BaseActivity implements View.OnClickListener, PersonalInviteRegisterFragment.Callback {
    /**
     * Receiver for intents delivered through onNewIntent; only the single instance set with
     * setFramentWeixinPlay is called.
     */
    public interface FramentWeixinPlay {
        //调第三方
        public void callBackWinxinPlay(Intent oIntent);
    }

    /**
     * Request code for OpenStoreTypeSelectActivity, started from the registration-success dialog
     * and checked again in onActivityResult.
     */
    private static final int REQUESTCODE_SELECT_STORE_TYPE = 220;
    private static final String TAG = "Mine_activity_Register_StoreActivity";
    private FragmentManager mFragmentManager;
    /**
     * Step indicator: index 0 is info entry, 1 store opening, 2 certification; back() and the
     * switch methods rely on exactly this order.
     */
    private RadioButton[] menus = new RadioButton[3];
    /**
     * Registration-success dialog, recreated on each onRegisterResult call and dismissed once a
     * store type comes back in onActivityResult.
     */
    private Dialog myDialog;
    public RegisterRequestBean requestBean;
    /**
     * Starting step taken from the "isbaseinfo" extra; 1, 2, 3 and 4 each select a specific
     * fragment in initView, and any other value falls to the info-entry or invite screen.
     */
    public int isbaseinfo = 0;

    @BindView(R.id.topbar)
    TopView topbar;
    @BindView(R.id.tv_info_write)
    RadioButton tv_info_write;
    @BindView(R.id.tv_store_open)
    RadioButton tv_store_open;
    @BindView(R.id.tv_store_certification)
    RadioButton tv_store_certification;
    @BindView(R.id.lyt_reg_base_selhead)
    LinearLayout lyt_reg_base_selhead;

    public String business_name;
    public int isTakeAway;//是否是外卖标示 ：1.外卖
    public String idname_txt;
    public String merchant_name;
    public String person_business_txt;

    private Register_Store_BaseFragment storeBaseFrm;
    private Register_Store_OpenFragment storeOpenFrm;
    private Register_Store_CertificateFragment storeCtfFrm;
    private CertificateFailureTryAgainFragment certificateFailureTryAgainFragment;

    /**
     * Certification progress passed in as "certificationInfo"; only forwarded to the retry
     * fragment when isbaseinfo is 4.
     */
    private StoreProgressBean storeProgressBean;

    public Map<String, String> paramMap = new HashMap<String, String>();
    private boolean isCompletingInfo = false;//是否是认证未通过重新填写审核
    private FramentWeixinPlay framentWeixinPlay;//微信授权的回调
    /**
     * From "invite_register"; when true and no isbaseinfo case matches, the invite-register
     * fragment is shown instead of the base-info fragment.
     */
    private boolean mIsInvite = false;
    /**
     * From the boolean "isTakeaway" extra, separate from the int isTakeAway; only handed to the
     * open fragment in the isbaseinfo 2 case.
     */
    private boolean mIsTakeaway = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_register_store);
        // Must come before initView, which dereferences topbar and the radio buttons that this
        // call fills in.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy, so the @Subscriber methods below only receive
        // events while the activity exists.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            isbaseinfo = getIntent().getIntExtra("isbaseinfo", 0);
            // 0录入信息，1营业附加信息，3认证信息审核中，4认证信息未通过
            isTakeAway = getIntent().getIntExtra("key_type", 0);
            merchant_name = getIntent().getStringExtra("merchant_name");
            person_business_txt = getIntent().getStringExtra("person_business_txt");
            business_name = getIntent().getStringExtra("business_name");
            storeProgressBean = (StoreProgressBean) getIntent()
                    .getSerializableExtra("certificationInfo");
            idname_txt = getIntent().getStringExtra("idname_txt");
            // The field's own initial false is the default, so a missing extra leaves completion
            // mode off.
            isCompletingInfo = getIntent().getBooleanExtra("isCompletingInfo", isCompletingInfo);
            mIsInvite = getIntent().getBooleanExtra("invite_register", false);
            mIsTakeaway = getIntent().getBooleanExtra("isTakeaway", false);
        }
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Until a fragment registers itself, incoming intents are passed only to super and not
        // forwarded.
        if (framentWeixinPlay != null) {
            framentWeixinPlay.callBackWinxinPlay(intent);
        }
    }

    private void initView() {
        topbar.setLeftImgVListener(this);
        String title = isCompletingInfo ? "补齐资料" : "商户注册";
        topbar.setTitle(title);
        mFragmentManager = getSupportFragmentManager();
        menus[0] = tv_info_write;
        menus[1] = tv_store_open;
        menus[2] = tv_store_certification;
        // The buttons are display-only: all start unchecked and unclickable, so the checked step
        // changes only through initView, toBaseFrm and jumpToCertificate.
        for (RadioButton oButton : menus) {
            oButton.setChecked(false);
            oButton.setClickable(false);
        }

        // Each branch replaces the container with exactly one fragment and checks the matching
        // step; for example isbaseinfo 3 hides the whole step header, retitles the bar and shows
        // certification in review mode.
        if (isbaseinfo == 1) {//营业附加信息
            tv_info_write.setVisibility(View.GONE);
            if (storeCtfFrm == null) {
                storeCtfFrm = new Register_Store_CertificateFragment();
            }
            Bundle bundle = new Bundle();
            // setArguments replaces the whole bundle, so in this case the certification fragment
            // gets only the takeaway type and no isCompletingInfo flag.
            bundle.putInt("key_type", isTakeAway);
            storeCtfFrm.setArguments(bundle);
            FragmentTransaction fragmentTransaction = mFragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.register_container, storeCtfFrm);
            fragmentTransaction.commit();
            this.menus[2].setChecked(true);
        } else if (isbaseinfo == 2) {//营业内容
            tv_info_write.setVisibility(View.GONE);
            if (storeOpenFrm == null) {
                storeOpenFrm = new Register_Store_OpenFragment();
            }
            storeOpenFrm.setIsTakeaway(mIsTakeaway);
            FragmentTransaction fragmentTransaction = mFragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.register_container, storeOpenFrm);
            fragmentTransaction.commit();
            this.menus[1].setChecked(true);
        } else if (isbaseinfo == 3) {
            tv_info_write.setVisibility(View.GONE);
            lyt_reg_base_selhead.setVisibility(View.GONE);
            topbar.setTitle("认证审核");
            if (storeCtfFrm == null) {
                storeCtfFrm = new Register_Store_CertificateFragment();
            }
            Bundle bundle = new Bundle();
            // Unlike case 1, this bundle carries only isCompletingInfo and no "key_type".
            bundle.putBoolean("isCompletingInfo", isCompletingInfo);
            storeCtfFrm.setArguments(bundle);
            FragmentTransaction fragmentTransaction = mFragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.register_container, storeCtfFrm);
            fragmentTransaction.commit();
            this.menus[2].setChecked(true);
        } else if (isbaseinfo == 4) {//认证失败
            tv_info_write.setVisibility(View.GONE);
            lyt_reg_base_selhead.setVisibility(View.GONE);
            topbar.setTitle("认证审核");
            if (certificateFailureTryAgainFragment == null) {
                certificateFailureTryAgainFragment = new CertificateFailureTryAgainFragment();
            }
            Bundle bundle = new Bundle();
            // Passes the progress bean on unchanged; it is null when the caller sent no
            // "certificationInfo" extra.
            bundle.putSerializable("certificationInfo", storeProgressBean);
            certificateFailureTryAgainFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = mFragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.register_container, certificateFailureTryAgainFragment);
            fragmentTransaction.commit();
            this.menus[2].setChecked(true);
        } else {
            if(mIsInvite){
                PersonalInviteRegisterFragment f = new PersonalInviteRegisterFragment();
                // This activity is the fragment's callback, so a finished invite registration
                // comes back through onRegisterResult.
                f.canSelectShopType(true);
                f.setCallback(this);
                FragmentTransaction fragmentTransaction = mFragmentManager
                        .beginTransaction();
                fragmentTransaction.replace(R.id.register_container, f);
                fragmentTransaction.commit();
                this.menus[0].setChecked(true);
            }else {
                if (storeBaseFrm == null) {
                    storeBaseFrm = new Register_Store_BaseFragment();
                }
                FragmentTransaction fragmentTransaction = mFragmentManager
                        .beginTransaction();
                fragmentTransaction.replace(R.id.register_container, storeBaseFrm);
                fragmentTransaction.commit();
                this.menus[0].setChecked(true);
            }
        }
        // A new request bean is created each time the view is initialised; toBaseFrm later writes
        // contacter_phone into it.
        requestBean = new RegisterRequestBean();
        NavigationManager.requestLocation(this);
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the view with id iv_left are acted on; any other id falls through
        // without effect.
        switch (v.getId()) {
            case R.id.iv_left:
                back();
                break;
        }
    }

    /***
     * 资料补齐成功的回调事件
     *
     * @param isSuccess
     */
    @Subscriber(tag = "bus_reg_certificate_ok")
    public void certificate_ok(final boolean isSuccess) {
        // Opens the login screen whatever isSuccess holds, and this activity is not finished here.
        startActivity(new Intent(Mine_activity_Register_StoreActivity.this,
                Mine_activity_LoginActivity.class));
    }

    /***
     * 资料补齐停止的回调事件
     *
     * @param isSuccess
     */
    @Subscriber(tag = "bus_reg_certificate_fail")
    public void certificate_fail(final boolean isSuccess) {
        // Closes the flow whatever isSuccess holds.
        finish();
    }

    /***
     * 跳转注册界面
     *
     * @param bean
     */
    @Subscriber(tag = "bus_reg_switchfrm")
    public void toBaseFrm(RegFrmSwitchBean bean) {
        // bean.index selects the step; the loop leaves exactly one button checked for 0 to 2,
        // while any other index unchecks all three and commits an empty transaction.
        int index = bean.index;
        FragmentTransaction fragmentTransaction;
        for (int i = 0; i < 3; i++) {
            if (index == i) {
                menus[i].setChecked(true);
            } else {
                menus[i].setChecked(false);
            }
        }
        fragmentTransaction = mFragmentManager.beginTransaction();
        if (index == 0) {
            if (storeBaseFrm == null) {
                storeBaseFrm = new Register_Store_BaseFragment();
            }
            fragmentTransaction.replace(R.id.register_container, storeBaseFrm,
                    "storeBaseFrm");
            // Step 0 copies bean.bak into the shared request bean as the contact phone.
            requestBean.contacter_phone = bean.bak;
        } else if (index == 1) {
            if (storeOpenFrm == null) {
                storeOpenFrm = new Register_Store_OpenFragment();
            }
            // Arguments are only replaced when a phone is present; otherwise the fragment keeps
            // the bundle it already had.
            if (!TextUtils.isEmpty(bean.getPhone())) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", bean.getPhone());
                bundle.putString("userId", bean.getUserId());
                storeOpenFrm.setArguments(bundle);
            }
            fragmentTransaction.replace(R.id.register_container, storeOpenFrm,
                    "storeOpenFrm");
        } else if (index == 2) {
            if (storeCtfFrm == null) {
                storeCtfFrm = new Register_Store_CertificateFragment();
            }
            if (!TextUtils.isEmpty(bean.getPhone())) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", bean.getPhone());
                bundle.putString("userId", bean.getUserId());
                // Example: a bean with index 2 and isTakeaway true sends key_type 1, matching the
                // int stored in isTakeAway.
                bundle.putInt("key_type", bean.isTakeaway ? 1 : 0);
                storeCtfFrm.setArguments(bundle);
            }
            fragmentTransaction.replace(R.id.register_container, storeCtfFrm,
                    "storeCtfFrm");
        }
        fragmentTransaction.commit();
    }

    /**
     * Forces the certification step without an event; commitAllowingStateLoss lets it run after
     * the state has been saved without throwing, but the switch can be lost if the activity is
     * later restored.
     */
    public void jumpToCertificate() {
        menus[2].setChecked(true);
        menus[1].setChecked(false);
        menus[0].setChecked(false);
        FragmentTransaction fragmentTransaction = mFragmentManager
                .beginTransaction();
        if (storeCtfFrm == null) {
            storeCtfFrm = new Register_Store_CertificateFragment();
        }
        fragmentTransaction.replace(R.id.register_container, storeCtfFrm,
                "storeCtfFrm");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every certification or retry fragment on the shared stack gets the result, whatever the
        // request code. Other fragment types on the stack do not.
        Stack<BaseFragment> stackBaseFrm = StackFragment.getInstance().getStackBaseFrm();
        for (int index = 0; index < stackBaseFrm.size(); index++) {
            BaseFragment baseFragment = stackBaseFrm.get(index);
            if (baseFragment instanceof Register_Store_CertificateFragment
                    || baseFragment instanceof CertificateFailureTryAgainFragment) {
                baseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Only a successful store-type result is handled; the "takeaway" extra decides between
        // leaving for the takeaway flow and moving to certification.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_SELECT_STORE_TYPE) {
            boolean take = data.getBooleanExtra("takeaway", false);
            if (take) {
                myDialog.dismiss();
                Intent intent = new Intent(this, OpenTakeawayStoreOneActivity.class);
                startActivity(intent);
                // The user id saved by onRegisterResult is handed to the takeaway flow before this
                // activity finishes.
                OpenTakeawayUtil.setUserId(Constants_Register.registerUserId);
                finish();
            } else {
                myDialog.dismiss();
                // Local switch event that shadows the requestBean field; posting it with index 2
                // makes toBaseFrm show certification with the saved phone and user id and key_type
                // 0.
                RegFrmSwitchBean requestBean = new RegFrmSwitchBean();
                requestBean.setIndex(2);
                requestBean.setPhone(phone);
                requestBean.setUserId(Constants_Register.registerUserId);
                requestBean.isTakeaway = take;

                EventBus.getDefault().post(requestBean,
                        "bus_reg_switchfrm");
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window loses focus, the certification fragment, if one was created, is
        // asked to cache its data; showBackDialog clears it on exit.
        if (!hasFocus) {
            if (storeCtfFrm != null) {
                storeCtfFrm.cacheData();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and sent to back(); other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Dialog backDialog;
    private Dialog payDialog;

    @SuppressWarnings("deprecation")
    private void showBackDialog() {
        // Built once and reused; the listeners dismiss through this field, so it must be assigned
        // before any click can happen.
        if (backDialog == null) {
            View tv = LayoutInflater.from(this).inflate(R.layout.dialog_tv_register, null);
            TextView tv_tishi = (TextView) tv.findViewById(R.id.tv_tishi);
            tv_tishi.setText("        确定返回,商户资料将不能保存.确定返回后,你要继续开店,可以登录个人账号,然后在个人中心点击“我要开店”可以继续开店流程,不过需要再次填写资料,您确定返回吗？");
            // The first listener only closes the dialog; the second leaves the flow.
            backDialog = DialogUtil.createOkCancleNoTitleDialog(tv, this, "确定返回", "继续填写", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backDialog.dismiss();
                    // Opens login only when there is no user info or its userid is empty; either
                    // way the activity then finishes with the animation.
                    if (RoyalApplication.getInstance().getUserInfoBean() == null ||
                            (RoyalApplication.getInstance().getUserInfoBean() != null && TextUtils.isEmpty(RoyalApplication.getInstance().getUserInfoBean().getUserid()))) {
                        Intent itLogin = new Intent(Mine_activity_Register_StoreActivity.this, Mine_activity_LoginActivity.class);
                        startActivity(itLogin);
                    }
                    AnimationUtil.finishActivityAnimation(Mine_activity_Register_StoreActivity.this);
                    if (storeCtfFrm != null) {
                        // Only this exit path clears the certification cache, since the fragment's
                        // data is meant to be discarded here.
                        storeCtfFrm.clearCacheData();
                    }
                }
            });
        }
        if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }

    @SuppressWarnings("deprecation")
    private void showPayingDialog() {
        // Same lazy pattern as showBackDialog, but leaving here clears no cached data.
        if (payDialog == null) {
            View tv = LayoutInflater.from(this).inflate(R.layout.dialog_tv_register, null);
            TextView tv_tishi = (TextView) tv.findViewById(R.id.tv_tishi);
            tv_tishi.setText(" 确定返回，你还没有开店成功，将无法使用店铺功能，您确定返回吗？");
            payDialog = DialogUtil.createOkCancleNoTitleDialog(tv, this, "确定返回", "继续支付", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payDialog.dismiss();
                    if (RoyalApplication.getInstance().getUserInfoBean() == null ||
                            (RoyalApplication.getInstance().getUserInfoBean() != null && TextUtils.isEmpty(RoyalApplication.getInstance().getUserInfoBean().getUserid()))) {
                        Intent itLogin = new Intent(Mine_activity_Register_StoreActivity.this, Mine_activity_LoginActivity.class);
                        startActivity(itLogin);
                    }
                    AnimationUtil.finishActivityAnimation(Mine_activity_Register_StoreActivity.this);
                }
            });
        }
        if (!payDialog.isShowing()) {
            payDialog.show();
        }
    }

    //	返回键
    public void back() {
        // Checked from the last step down: certification shows backDialog, store opening shows
        // payDialog, and info entry exits at once.
        if (menus[2].isChecked()) {
            showBackDialog();
        } else if (menus[1].isChecked()) {
            showPayingDialog();
        } else {
            AnimationUtil.finishActivityAnimation(this);
        }
    }

    public FramentWeixinPlay getFramentWeixinPlay() {
        return framentWeixinPlay;
    }

    public void setFramentWeixinPlay(FramentWeixinPlay framentWeixinPlay) {
        this.framentWeixinPlay = framentWeixinPlay;
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super so no bus event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Saved by onRegisterResult and read in onActivityResult when the non-takeaway branch moves on
     * to certification.
     */
    private String phone;
    @Override
    public void onRegisterResult(String userId, String phone, boolean needBussInfo) {
        // Stored in the static Constants_Register field, where onActivityResult reads it again for
        // both the takeaway and certification paths.
        Constants_Register.registerUserId = userId;
        this.phone = phone;
        // The dialog's only button starts store-type selection for a result, which
        // onActivityResult handles with REQUESTCODE_SELECT_STORE_TYPE.
        myDialog = DialogUtil.centeVerticalNoCannelDialog(this,
                "商户账号申请成功，当前商户账号可以登录，但不具有商户功能，申请开店，成功后即可享有商户功能。",
                "下一步",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Mine_activity_Register_StoreActivity.this, OpenStoreTypeSelectActivity.class);
                        intent.putExtra("key_type", "value_register_store");
                        startActivityForResult(intent, REQUESTCODE_SELECT_STORE_TYPE);
                    }
                });
        myDialog.show();
    }
}
