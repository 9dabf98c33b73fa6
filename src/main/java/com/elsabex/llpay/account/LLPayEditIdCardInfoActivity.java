/*
 * Collects a real name and ID card number, checks them locally, and submits them with the SMS
 * check token through LLPayApi.editLianLianPayIdCardInfo. A click on submit runs editIdCardInfo,
 * which stops at the first failed check with a toast, or else shows a wait dialog and sends the
 * request. Both the success and the error callback close the dialog and pass a code and a message
 * to toResult. toResult always opens the result page, and only for an accepted code does it also
 * post a finish event and close this page.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPayOpenAccountResponse;
import com.alrevex.utils.RegexUtils;
import com.alrevex.widget.MBaseEditTextView;

import org.simple.eventbus.EventBus;

/**
 * 录入身份证定单页面
 */
public class LLPayEditIdCardInfoActivity extends MBaseActivity implements View.OnClickListener {


    private TopView topView;
    private TextView tvSubmit;
    private MBaseEditTextView etName, etIdCard;

    /**
     * mobile and tokenCheckCode are read only from the saved-state bundle in onMBaseBundleCreate;
     * when that bundle is null they stay null and are sent and forwarded as null.
     */
    private String mobile;
    private String tokenCheckCode;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_llpay_idcardt);

        if (savedInstanceState != null) {
            tokenCheckCode = savedInstanceState.getString("llpay_key_check_sms_token");
            mobile = savedInstanceState.getString("llpay_key_mobile");
        }
        initView();
    }

    private void initView() {

        topView = (TopView) findViewById(R.id.topbar);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        etName = (MBaseEditTextView) findViewById(R.id.etName);
        etIdCard = (MBaseEditTextView) findViewById(R.id.etIdCard);

        topView.setTitle("实名验证");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                editIdCardInfo();
                break;
        }
    }

    /**
     * Checks run in this order: logged-in user, name present, ID number present, ID format. For
     * example, an empty name together with an empty ID number shows only the name toast.
     */
    private void editIdCardInfo() {
        String userId = AppTools.getUserId();
        if (TextUtils.isEmpty(userId)) {
            showToast("用户没有登录");
            return;
        }
        if (AppTools.isEmpty(etName.getMBaseEditText())) {
            showToast("请输入姓名");
            return;
        }
        if (AppTools.isEmpty(etIdCard.getMBaseEditText())) {
            showToast("请输入身份证");
            return;
        }
        // The number is rejected only when both RegexUtils.isIDCard15 and RegexUtils.isIDCard18
        // refuse it; acceptance by either one is enough.
        if (!(RegexUtils.isIDCard15(etIdCard.getMBaseEditText())
                || RegexUtils.isIDCard18(etIdCard.getMBaseEditText()))) {
            showToast("身份证号码不合法");
            return;
        }
        showMBaseWaitDialog();
        LLPayApi.editLianLianPayIdCardInfo(userId, "RSA", "1",
                tokenCheckCode,
                etName.getMBaseEditText(),
                "0",
                etIdCard.getMBaseEditText(),
                "editLianLianPayIdCardInfo",
                new LLBaseCallBack<LLPayOpenAccountResponse>() {
                    @Override
                    public void onSuccess(LLPayOpenAccountResponse llPayOpenAccountResponse, int i) {
                        // The dialog is closed in each callback before toResult opens another
                        // page.
                        closeMBaseWaitDialog();
                        toResult(llPayOpenAccountResponse.getCode(), llPayOpenAccountResponse.getMessage());
                    }

                    @Override
                    public void onError(String errcode, String errmsg, int i) {
                        closeMBaseWaitDialog();
                        toResult(errcode, errmsg);
                    }
                });
    }

    /**
     * The result page receives the code, message and mobile under fixed keys. For "0000" or "2006"
     * the event tagged tag_llpay_edit_idcard_success_finish is posted and this page finishes. Any
     * other code, including an errcode from onError, leaves this page in place beneath the result
     * page.
     */
    private void toResult(String code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("llpay_key_create_success", code);
        bundle.putString("llpay_key_create_msg", msg);
        bundle.putString("llpay_key_mobile", mobile);

        intentInto(LLPayEditIdCardResultActivity.class, bundle);
        if ("0000".equals(code) || "2006".equals(code)) {
            EventBus.getDefault().post(true, "tag_llpay_edit_idcard_success_finish");
            finish();
        }
    }
}
