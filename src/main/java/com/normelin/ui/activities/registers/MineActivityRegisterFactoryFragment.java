/*
 * Runs the factory registration steps inside one child container. The first step is chosen from
 * the host activity's intent, and other steps are swapped in later on request. The "status" extra
 * selects the certificate, open or retry step, and the "invite_register" flag picks the invite
 * form over the base form. Three RadioButtons only mark which step is shown. Step fragments are
 * created on first use and kept in fields, so later jumps reuse them. It also builds the exit
 * dialog that logs out and clears cached factory data, and it forwards activity results to
 * certificate fragments held on the shared StackFragment stack.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;

import java.util.Stack;

import org.simple.eventbus.EventBus;

public class MineActivityRegisterFactoryFragment extends MBaseFragment {

    private RadioButton tv_info_write;
    private RadioButton tv_factory_open;
    private RadioButton tv_factory_certification;
    /**
     * Indexed by step as shown: 0 info, 1 certification, 2 open; initView fills it in that order.
     */
    private RadioButton[] menus = new RadioButton[3];
    private FragmentManager mFragmentManager;
    private Register_Factory_BaseFragment factoryBaseFrm;
    private Register_Factory_OpenFragment factoryOpenFrm;
    private Register_Factory_CertificateFragment factoryCtfFrm;
    private FactoryCertificateTryAginFragment factoryEditFrm;
    public String factoryId = "";
    private String status = "";
    private Dialog myDialog;

    private FactoryDetailInfoBean factoryDetailInfoBean;

    public LoadingDialog loading;

    /**
     * Set from outside; onAttach passes the host activity's intent to it only if it is already
     * set.
     */
    private FramentWeixinPlay framentWeixinPlay;


    //是否是邀请码注册
    private boolean mIsInvite = false;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.fragment_register_factory);
        // Registers the host activity, not this fragment, with EventBus.
        EventBus.getDefault().register(getActivity());
        // All three values come from the host activity's intent; a missing extra leaves status
        // null, the bean null and the invite flag false.
        if (getActivity().getIntent() != null) {
            status = getActivity().getIntent().getStringExtra("status");
            factoryDetailInfoBean = (FactoryDetailInfoBean) getActivity().getIntent().getSerializableExtra("factoryDetailInfoBean");
            mIsInvite = getActivity().getIntent().getBooleanExtra("invite_register", false);
        }
        initView();
        loading = new LoadingDialog(getApplicationContext(), null);
    }

    private void initView() {
        tv_info_write = (RadioButton) findViewById(R.id.tv_info_write);
        tv_factory_open = (RadioButton) findViewById(R.id.tv_factory_open);
        tv_factory_certification = (RadioButton) findViewById(R.id.tv_factory_certification);
        // Step fragments go through the child manager, so they belong to this fragment and are
        // swapped inside register_container.
        mFragmentManager = getChildFragmentManager();
        menus[0] = tv_info_write;

        menus[2] = tv_factory_open;
        menus[1] = tv_factory_certification;

        // Unchecked and unclickable so tapping cannot change steps; only the jump methods and
        // initView check a marker.
        for (RadioButton menu : menus) {
            menu.setChecked(false);
            menu.setClickable(false);
        }
        // A non-empty status picks the step: "2" and "3" open the certificate step, "4" the open
        // step, "5" the retry step, and any other value the base form.
        if (!AppTools.isEmptyString(status)) {

            if (status.equals("2")) {
                jumpFactoryVerl();
            } else if (status.equals("3")) {
                jumpFactoryVerl();
            } else if (status.equals("4")) {
                jumpFactoryPay();
            } else if (status.equals("5")) {
                jumpFactoryEdit();
            } else {

                if (factoryBaseFrm == null) {
                    factoryBaseFrm = new Register_Factory_BaseFragment();
                }
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.replace(R.id.register_container, factoryBaseFrm);
                transaction.commit();
                menus[0].setChecked(true);
            }
        } else {
            // With no status, an invite registration starts from a FactoryInviteRegisterFragment
            // built fresh each time, and a normal one from the reused base form; both mark step 0.
            if (mIsInvite) {
                FactoryInviteRegisterFragment fragmentTwo = new FactoryInviteRegisterFragment();
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.replace(R.id.register_container, fragmentTwo);
                transaction.commit();
            } else {
                if (factoryBaseFrm == null) {
                    factoryBaseFrm = new Register_Factory_BaseFragment();
                }
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.replace(R.id.register_container, factoryBaseFrm);
                transaction.commit();
            }
            menus[0].setChecked(true);
        }
    }

    /**
     * Marks only the open indicator; replace swaps out whatever step is currently in the
     * container.
     */
    public void jumpFactoryPay() {
        tv_info_write.setChecked(false);
        tv_factory_open.setChecked(true);
        tv_factory_certification.setChecked(false);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (factoryOpenFrm == null) {
            factoryOpenFrm = new Register_Factory_OpenFragment();
        }
        transaction.replace(R.id.register_container, factoryOpenFrm);
        transaction.commit();
    }

    /**
     * Marks the same certification indicator as jumpFactoryVerl and passes the intent's
     * factoryDetailInfoBean to the retry fragment under the same key.
     */
    public void jumpFactoryEdit() {
        tv_info_write.setChecked(false);
        tv_factory_open.setChecked(false);
        tv_factory_certification.setChecked(true);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (factoryEditFrm == null) {
            factoryEditFrm = new FactoryCertificateTryAginFragment();
        }

        Bundle data = new Bundle();
        data.putSerializable("factoryDetailInfoBean", factoryDetailInfoBean);
        factoryEditFrm.setArguments(data);

        transaction.replace(R.id.register_container, factoryEditFrm);
        // Unlike commit, commitAllowingStateLoss does not throw once the state is saved, though
        // the change can then be lost on restore.
        transaction.commitAllowingStateLoss();

    }

    public void jumpFactoryVerl() {
        // jumpFactoryVerl and jumpFactoryEdit can run after state is saved, while jumpFactoryPay's
        // plain commit cannot.
        tv_info_write.setChecked(false);
        tv_factory_open.setChecked(false);
        tv_factory_certification.setChecked(true);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (factoryCtfFrm == null) {
            factoryCtfFrm = new Register_Factory_CertificateFragment();
        }
        transaction.replace(R.id.register_container, factoryCtfFrm);
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        // Re-caches the certificate data on every resume, once the certificate fragment exists.
        if (factoryCtfFrm != null) {
            factoryCtfFrm.cacheData();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // framentWeixinPlay starts null, so this acts only if a callback was set before this
        // attach.
        if (framentWeixinPlay != null) {
            framentWeixinPlay.callBackWinxinPlay(activity.getIntent());
        }

    }

    public FramentWeixinPlay getFramentWeixinPlay() {
        return framentWeixinPlay;
    }

    public void setFramentWeixinPlay(FramentWeixinPlay framentWeixinPlay) {
        this.framentWeixinPlay = framentWeixinPlay;
    }

    public interface FramentWeixinPlay {
        public void callBackWinxinPlay(Intent intent);
    }

    /**
     * Opens the login screen, then calls finish().
     */
    public void back() {
        Intent localIntent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
        startActivity(localIntent);
        finish();
    }


    /**
     * 返回时提示
     */
    public void okDialog() {

        View viewTvTips = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv, null);
        TextView tvTips = viewTvTips.findViewById(R.id.tv_tishi);
        SpannableStringBuilder spb = new SpannableStringBuilder(
                "退出企业注册流程，您将无法完成本次注册，确认退出吗？\n" + "(下次登录企业账号，可回到当前注册阶段)");
        // The text has 47 characters: the first sentence at 0–25, the newline at 26, and the
        // 20-character parenthesised line at 27–46, which this span turns gray.
        spb.setSpan(new ForegroundColorSpan(Color.GRAY), 27, 47, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvTips.setText(spb);
        // A new dialog is built on each call and replaces myDialog; the first listener logs out
        // and exits, the second only dismisses.
        myDialog = DialogUtil.createOkCancleNoTitleDialog(viewTvTips, getActivity(), "取消", "确认退出",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        // Clears the certificate cache, the stored login type, the login session
                        // and FactoryCache before back() opens the login screen.
                        if (factoryCtfFrm != null) {
                            factoryCtfFrm.clearCacheData();
                        }
                        LoginSharedPrefer.getInstance().remove("logintype");
                        new ExitLoginUtil(getActivity()).exitLogin();

                        FactoryCache.clearData();

                        back();

                    }

                },
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }

                    }
                });
        myDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the step fragments through the app-wide StackFragment stack; each
        // certificate or retry fragment found there gets the result, once per stack entry.
        Stack<BaseFragment> stackBaseFrm = StackFragment.getInstance().getStackBaseFrm();
        for (int i = 0; i < stackBaseFrm.size(); i++) {
            BaseFragment fragment = stackBaseFrm.get(i);
            if (fragment instanceof Register_Factory_CertificateFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            } else if (fragment instanceof FactoryCertificateTryAginFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
