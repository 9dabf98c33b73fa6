/*
 * Form screen that creates a voucher template from a name, a face value and a minimum per-order
 * amount. Tapping the save text in the top bar calls saveTemplate, which checks the name, the
 * value, the limit and then that the value is below the limit. It stops at the first failure and
 * shows a toast for it. Once every check passes, it sends the template with
 * VipManagerApi.createCashcouponTemplate, and the screen closes only when the server reports
 * success. Tapping the left image closes the screen without saving.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;

/**
 * @Description :创建代金券模板的类
 */
public class VoucherTemplateCreateActivity extends MBaseActivity implements View.OnClickListener {

    private TopView mTopView;

    private EditText mEdtVoucherValue;
    private EditText mEdtVoucherLimit;
    private EditText mEdtVoucherName;

    //代金券面值的最大值
    private final double maxVoucherValue = 1000d;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vip_marketing_voucher_template_create_activity);
        initView();
    }

    private void initView() {

        mTopView = (TopView) findViewById(R.id.topview);
        mTopView.setTitle("创建代金券模板");
        mTopView.getTv_right().setText("保存");
        // The right text and the left image of the top bar both go to onClick, which tells them
        // apart by the ids tv_right and iv_left.
        mTopView.setRightTxtVListener(this);
        mTopView.setLeftImgVListener(this);
        mTopView.setTv_rightVisibility(View.VISIBLE);

        mEdtVoucherValue = (EditText) findViewById(R.id.edt_vip_marketing_voucher_template_value);
        mEdtVoucherLimit = (EditText) findViewById(R.id.edt_vip_marketing_voucher_template_limit);
        mEdtVoucherName = (EditText) findViewById(R.id.edt_vip_marketing_voucher_template_name);

        // Only the value field gets a watcher, with maxVoucherValue as its upper bound; the limit
        // field is checked only when saving.
        mEdtVoucherValue.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtVoucherValue, maxVoucherValue, 0d, false));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_right:
                //保存代金券模板
                saveTemplate();
                break;

            default:
                break;

        }
    }

    //保存代金券模板
    private void saveTemplate() {

        //输入的代金券名称
        String strName = mEdtVoucherName.getText().toString().trim();
        // The name is trimmed first, so a name made only of whitespace counts as empty and is
        // rejected.
        if (TextUtils.isEmpty(strName)) {
            showToast("请输入代金券名称");
            return;
        }

        //输入的代金券面值
        String strValue = mEdtVoucherValue.getText().toString().trim();
        if (TextUtils.isEmpty(strValue)) {
            showToast("请输入代金券面值");
            return;
        }

        // The zero check is exact: both "0" and "0.00" parse to 0.0 and are rejected.
        double dValue = Double.parseDouble(strValue);
        if (dValue == 0) {
            showToast("面值必须大于0");
            return;
        }

        //代金券的最低消费限制
        String strLimit = mEdtVoucherLimit.getText().toString().trim();
        if (TextUtils.isEmpty(strLimit)) {
            showToast("请输入单笔可用代金券限额");
            return;
        }

        double dLimit;
        try {
            // Input that is not a number, such as ".", throws NumberFormatException and gets the
            // same prompt as an empty field.
            dLimit = Double.parseDouble(strLimit);
        } catch (NumberFormatException e) {
            showToast("请输入单笔可用代金券限额");
            return;
        }

        //面值不能大于等于最低消费
        if (dValue >= dLimit) {
            // Reached when the value is not strictly below the limit: a value of 50 with a limit
            // of 50 is rejected, while 50 with a limit of 100 passes.
            showToast("您设置的面值不能大于或等于单笔订单满值, 请重新输入");
            return;
        }

        //保存代金券
        showLoadingDialog(true);
        // The loading dialog shown just before the call is hidden in both callbacks with
        // showLoadingDialog(false).
        VipManagerApi.createCashcouponTemplate(Home.storid, strName, dValue, dLimit, new BaseMetaCallBack<CommonVipManagerBean>() {
            @Override
            public void onSuccess(CommonVipManagerBean commonVipManagerBean, int meta) {

                // If the screen is closing by the time the response arrives, it returns early and
                // touches no dialogs.
                if (isFinishing())
                    return;

                showLoadingDialog(false);

                // A response that arrives can still report failure, so isSuccess decides. On
                // failure the server's message is shown and the form stays open for edits.
                if (commonVipManagerBean.isSuccess()) {
                    showToast("创建成功");
                    finish();

                } else {
                    showToast(commonVipManagerBean.meta.msg);

                }
            }

            @Override
            public void onError(int code, String errorMessage, int method) {

                if (isFinishing())
                    return;

                showLoadingDialog(false);
                // Shows a fixed failure text instead of the error message passed to the callback.
                showToast("创建失败");
            }
        });
    }

}
