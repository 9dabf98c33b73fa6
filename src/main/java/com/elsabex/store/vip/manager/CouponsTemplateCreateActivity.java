/*
 * Builds a coupon template from a name, a face value, a minimum single-order amount, a quantity
 * and a join-other-promotions switch, then sends it with VipManagerApi.createDiscouponTemplate.
 * The switch listener keeps isJoinPromotion in step with the toggle. saveCouponTemplate reads that
 * field when the top bar's right text is tapped. The screen closes only when the server's reply
 * reports success.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.switchbutton.SwitchButton;

/**
 * 创建优惠券模板
 *
 */
public class CouponsTemplateCreateActivity extends MBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Sent unchanged in the create request, and only onCheckedChanged rewrites it, so an untouched
     * switch submits "0".
     */
    private String isJoinPromotion = "0"; // 是否参与店铺其它促销活动(1.参与 0.不参与)
    private TopView mTopView;
    private EditText mEdtCouponName;
    private EditText mEdtCouponValue;
    private EditText mEdtCouponLimit;
    private TextView mEdtCouponNum;
    private SwitchButton mSwitchButton;


    /**
     * Read only when the face-value watcher is built in initView, where it is passed together with
     * a second bound of 0d.
     */
    private final double maxCouponsValue = 1000;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks up views
        // inside it.
        setContentView(R.layout.vip_marketing_coupons_template_create_activity);
        initView();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.topview);
        mTopView.setTitle("创建优惠券模板");
        // The right text acts as the save button, and onClick routes its id to saveCouponTemplate.
        mTopView.getTv_right().setText("保存");
        mTopView.setTv_rightVisibility(View.VISIBLE);
        //左
        mTopView.setLeftImgVListener(this);
        //右
        mTopView.setRightTxtVListener(this);

        mEdtCouponName = (EditText) findViewById(R.id.edt_vip_marketing_coupon_template_name);
        mEdtCouponValue = findViewById(R.id.edt_vip_marketing_coupon_template_value);
        mEdtCouponLimit = findViewById(R.id.edt_vip_marketing_coupon_template_limit);
        mEdtCouponNum = findViewById(R.id.edt_vip_marketing_coupon_template_num);

        // Only the face-value field gets this watcher, so the limit field's parse further down is
        // wrapped in a try/catch.
        mEdtCouponValue.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtCouponValue, maxCouponsValue, 0d, false));

        mSwitchButton = findViewById(R.id.switchbutton_is_double);
        // The switch reaches the request only through onCheckedChanged, which updates
        // isJoinPromotion.
        mSwitchButton.setOnCheckedChangeListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the back image and the save text are handled; clicks from any other view id fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_right: // 保存
                saveCouponTemplate();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast. The order is
     * name, face value, limit amount, then whether the face value is below the limit; the request
     * is sent only if all checks pass.
     */
    private void saveCouponTemplate() {
        String couponName = mEdtCouponName.getText().toString().trim();
        if (TextUtils.isEmpty(couponName)) {
            showToast("请填写优惠券名称");
            return;
        }
        String couponValueStr = mEdtCouponValue.getText().toString().trim();
        if (TextUtils.isEmpty(couponValueStr)) {
            showToast("请填写优惠券面值");
            return;
        }
        // Reached only with a non-empty string, and only an exact zero is rejected here.
        double couponValue = Double.parseDouble(couponValueStr);
        if (couponValue == 0) {
            showToast("面值必须大于0");
            return;
        }

        String limitValueStr = mEdtCouponLimit.getText().toString().trim();
        if (TextUtils.isEmpty(limitValueStr)) {
            showToast("请设置单笔使用限定金额");
            return;
        }
        double limitValue;
        try {
            limitValue = Double.parseDouble(limitValueStr);
        } catch (NumberFormatException e) {
            showToast("请设置单笔使用限定金额");
            return;
        }
        // The face value must be strictly less than the single-order amount: a value of 10 with a
        // limit of 50 passes, while 10 with 10 or 20 with 10 is rejected.
        if (couponValue >= limitValue) {
            showToast("您设置的面值不能大于或等于单笔订单满值, 请重新输入");
            return;
        }

        // The quantity is passed as raw text with no check, so it may be empty.
        String amount = mEdtCouponNum.getText().toString().trim();

        // Each callback hides this dialog again, but only while the activity is not finishing.
        showLoadingDialog(true);
        VipManagerApi.createDiscouponTemplate(Home.storid, couponName, couponValue, limitValue, isJoinPromotion, amount, new BaseMetaCallBack<CommonVipManagerBean>() {
            @Override
            public void onError(int errorCode, String errorMsg, int flag) {
                // Once the activity is finishing, the callback skips all UI work.
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                showToast("创建失败");
            }

            @Override
            public void onSuccess(CommonVipManagerBean commonDataBean, int flag) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                // A delivered response can still report failure; in that case the server's meta
                // message is shown and the screen stays open for corrections.
                if (commonDataBean.isSuccess()) {
                    showToast("创建成功");
                    finish();
                } else {
                    showToast(commonDataBean.meta.msg);
                }
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Maps the toggle to the "1"/"0" codes the create request expects.
        isJoinPromotion = isChecked ? "1" : "0";
    }
}
