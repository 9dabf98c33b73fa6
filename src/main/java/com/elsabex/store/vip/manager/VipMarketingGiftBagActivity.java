/*
 * Edits a store's card-opening gift package: it loads the saved package, lets the user pick a
 * coupon template and a voucher template from dialogs, enter a discount and points, toggle a
 * switch, and then saves. Creation runs initView, which finds the views and wires listeners, then
 * initData, which fetches the package and fills the form through refreshData. A template click
 * first stores which kind is being picked in mTemplateType. The async template callback, the
 * no-template prompt, showTemplateDialog and selectVipLable all read that field later. Template
 * lists are cached after their first load, and saving sends the current field values and closes
 * the screen on success.
 */
package com.elsabex.store.vip.manager;

import android.app.Dialog;
import android.content.Intent;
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
import com.alrevex.bean.vipmanager.GiftPackageDetailBean;
import com.alrevex.bean.vipmanager.TemplateListBean;
import com.alrevex.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 开卡礼包
 */
public class VipMarketingGiftBagActivity extends MBaseActivity implements View.OnClickListener, DialogUtil.IVipListener<TemplateListBean.BodyBean>, CompoundButton.OnCheckedChangeListener {
    private TopView mTopView;
    private TextView mTvCoupon;
    private TextView mTvVoucher;
    private EditText mEdtDiscount;
    private EditText mEdtIntegral;
    private SwitchButton mSwitchButton;
    /**
     * Sent as-is to setGiftPackage and kept in step with the switch by onCheckedChanged: "1" when
     * on, "2" when off.
     */
    private String isDouble = "2";

    private final int maxDiscount = 100;
    // 积分
    private final int maxIntegral = 5000;
    /**
     * Passed unchanged as the gift type on save; nothing in this class reassigns it.
     */
    private String mGiftType = "1";
    private Dialog mNoTemplateDialog;
    private Dialog mDiscountDialog;

    /**
     * Template ids are kept as strings; null or empty means none chosen, and showTemplateDialog
     * maps that to -1.
     */
    private String mCouponTemplateId;
    private String mVoucherTemplateId;
    /**
     * Cache filled by requestTemplateData, with a trailing "不使用" entry; an empty list means not
     * loaded yet, so the next click fetches again.
     */
    private List<TemplateListBean.BodyBean> mCouponTemplates = new ArrayList<>();
    private List<TemplateListBean.BodyBean> mVoucherTemplates = new ArrayList<>();

    // 优惠券模板类型 1：优惠券  2：代金券
    private int mTemplateType = -1;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vip_marketing_gift_bag_activity);

        // initView must run first, because refreshData writes into the views that initView looks
        // up.
        initView();
        initData();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.vip_marketing_gift_bag_topview);
        mTopView.setTitle("开卡礼包");
        mTopView.getTv_right().setText("保存");
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setRightTxtVListener(this);
        mTopView.setLeftImgVListener(this);

        mTvCoupon = (TextView) findViewById(R.id.tv_vip_marketing_gift_bag_coupon);
        mTvVoucher = (TextView) findViewById(R.id.tv_vip_marketing_gift_bag_voucher);
        mEdtDiscount = (EditText) findViewById(R.id.edt_vip_marketing_gift_bag_discount);
        mEdtIntegral = (EditText) findViewById(R.id.edt_vip_marketing_gift_bag_integral);
        mSwitchButton = (SwitchButton) findViewById(R.id.switchbutton_is_double);
        mSwitchButton.setOnCheckedChangeListener(this);

        mTvCoupon.setOnClickListener(this);
        mTvVoucher.setOnClickListener(this);

        // Bounds input through MoneyDoubleTextWatcher: 100.0 and 0.0 for the discount, 5000.0 and
        // 0.0 for points.
        mEdtDiscount.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtDiscount, 100.0, 0.0, false));
        mEdtIntegral.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtIntegral, 5000.0, 0.0, true));
    }

    private void initData() {
        showMBaseWaitDialog();
        VipManagerApi.getGiftPackageDetail(Home.storid, new BaseMetaCallBack<GiftPackageDetailBean>() {
            @Override
            public void onSuccess(GiftPackageDetailBean response, int page) {
                // The reply can arrive after the screen is closing, so it returns before touching
                // dialogs or views.
                if (isFinishing())
                    return;
                closeMBaseWaitDialog();

                // On a failed reply, or when no package exists, the form stays blank and a later
                // save sends whatever was typed.
                if (response.isSuccess()) {
                    if (response.getBody() != null) {
                        GiftPackageDetailBean.BodyBean.GiftPackageBean giftPackage = response.getBody().getGiftPackage();

                        if (giftPackage != null) {
                            refreshData(giftPackage);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String errstr, int page) {
                if (isFinishing())
                    return;
                closeMBaseWaitDialog();
            }
        });
    }

    /**
     * Ids go through String.valueOf, so a template id of 12 is stored as "12". A coupon or voucher
     * that is missing leaves its id unset and its label untouched.
     */
    private void refreshData(GiftPackageDetailBean.BodyBean.GiftPackageBean bean) {
        if (bean.getDiscoupon() != null) {
            mCouponTemplateId = String.valueOf(bean.getDiscoupon().getDiscoupon_templateid());
            mTvCoupon.setText(bean.getDiscoupon().getDiscoupon_templatename());
        }
        if (bean.getCashcoupon() != null) {
            mVoucherTemplateId = String.valueOf(bean.getCashcoupon().getCashcoupon_templateid());
            mTvVoucher.setText(bean.getCashcoupon().getCashcoupon_templatename());
        }
        // The discount is filled only when a coupon exists or the discount is positive, so a
        // discount of 0 with no coupon leaves the field blank.
        if (bean.getDiscoupon() != null || bean.getDiscount() > 0) {
            mEdtDiscount.setText(String.valueOf(bean.getDiscount()));
        }
        // Points are always written, even when the value is 0. The discount is filled when a
        // coupon or a stored discount exists.
        mEdtIntegral.setText(String.valueOf(bean.getFonta()));

        // The switch is on only when is_double is exactly 1; any other value, 0 included, leaves
        // it off.
        int is_double = bean.getIs_double();
        mSwitchButton.setChecked(is_double == (1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top bar's left icon closes the screen without saving.
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_vip_marketing_gift_bag_coupon:
                mTemplateType = 1;
                // Fetches only while the cache is empty; once loaded, the cached list, with the
                // "不使用" entry already added, is shown straight away.
                if (mCouponTemplates.isEmpty()) {// 重新加载，如果启动时候有数据直接使用
                    requestTemplateData();
                } else {// 展示
                    showTemplateDialog(mCouponTemplates);
                }
                break;
            case R.id.tv_vip_marketing_gift_bag_voucher:
                mTemplateType = 2;
                if (mVoucherTemplates.isEmpty()) {// 重新加载，如果启动时候有数据直接使用
                    requestTemplateData();
                } else {// 展示
                    showTemplateDialog(mVoucherTemplates);
                }
                break;
            case R.id.tv_right:
                if (TextUtils.isEmpty(mEdtDiscount.getText().toString().trim())) {// 这里不再进行校验,以保存空为准
                    saveGiftBag();
                } else {
                    saveGiftBag();
                }
                break;
            default:
                break;
        }
    }

    // 请求模板数据
    private void requestTemplateData() {
        showMBaseWaitDialog();
        VipManagerApi.getCouponVoucherTemplateList(Home.storid, mTemplateType, new BaseMetaCallBack<TemplateListBean>() {
            @Override
            public void onSuccess(TemplateListBean response, int page) {
                if (isFinishing())
                    return;
                closeMBaseWaitDialog();

                List<TemplateListBean.BodyBean> body = response.getBody();
                // An empty or null list shows the prompt dialog, which is created once and reused
                // on later empty results.
                if (body == null || body.isEmpty()) {// 没有设置数据进行提示
                    if (mNoTemplateDialog == null) {
                        creatPromptDialog();
                    }
                    mNoTemplateDialog.show();
                } else {// 已经设置数据，进行展示
                    // A sentinel entry with id -1 is appended last; selectVipLable treats it as
                    // clearing the choice.
                    TemplateListBean.BodyBean bodyBean = new TemplateListBean.BodyBean();
                    bodyBean.setTemplateid(-1);
                    bodyBean.setTemplateName("不使用");
                    // Whichever list matches mTemplateType is replaced wholesale, so a reload
                    // drops the old sentinel and appends a new one.
                    if (mTemplateType == 1) {
                        mCouponTemplates.clear();
                        mCouponTemplates.addAll(body);
                        mCouponTemplates.add(bodyBean);
                    } else {
                        mVoucherTemplates.clear();
                        mVoucherTemplates.addAll(body);
                        mVoucherTemplates.add(bodyBean);
                    }
                    showTemplateDialog(mTemplateType == 1 ?
                            mCouponTemplates : mVoucherTemplates);
                }
            }

            @Override
            public void onError(int code, String errstr, int page) {
                if (isFinishing())
                    return;
                closeMBaseWaitDialog();

                showToast(errstr);
            }
        });
    }

    // 创建提示框
    private void creatPromptDialog() {
        if (isFinishing())
            return;
        mNoTemplateDialog = DialogUtil.getIntance()
                .createNoTemplateDialog(this, "亲，您还没创建模板哦，现在去创建吧！",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mNoTemplateDialog.dismiss();
                                // The confirm button opens the create screen for the kind of
                                // template being picked.
                                Class c = mTemplateType == 1 ?
                                        CouponsTemplateCreateActivity.class : VoucherTemplateCreateActivity.class;
                                startActivity(new Intent(VipMarketingGiftBagActivity.this, c));
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mNoTemplateDialog.dismiss();
                            }
                        }
                );
    }

    // 创建折扣不达标的提示
    private void creatDiscountDialog() {
        if (isFinishing())
            return;
        mDiscountDialog = DialogUtil.getIntance()
                .createNoTemplateDialog(this, "您设置的折扣低于6折，确认是否正确",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mDiscountDialog.dismiss();
                                saveGiftBag();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mDiscountDialog.dismiss();
                            }
                        }
                );
    }

    private void showTemplateDialog(List<TemplateListBean.BodyBean> templates) {
        String id;
        if (mTemplateType == 1) {
            id = mCouponTemplateId;
        } else {
            id = mVoucherTemplateId;
        }

        // A null or empty id becomes -1, which equals the sentinel's id, so "no template" matches
        // the "不使用" entry.
        int id_ = TextUtils.isEmpty(id) ? -1 : Integer.parseInt(id);
        DialogUtil.getIntance().showTextMobanDialog(this, templates, id_, this);
    }

    @Override
    public void selectVipLable(TemplateListBean.BodyBean lableBean) {
        // The id is compared as a string: choosing the -1 sentinel stores "" and blanks the label,
        // and any other id is stored with its name.
        String id = String.valueOf(lableBean.getTemplateid());
        String templateName = lableBean.getTemplateName();

        if (mTemplateType == 1) {
            mCouponTemplateId = id.equals("-1") ? "" : id;
            mTvCoupon.setText(id.equals("-1") ? "" : templateName);
        } else {
            mVoucherTemplateId = id.equals("-1") ? "" : id;
            mTvVoucher.setText(id.equals("-1") ? "" : templateName);
        }
    }

    private void saveGiftBag() {
        // Both values are trimmed; blank fields are sent as empty strings, and template ids that
        // were never loaded or chosen are passed as null.
        String mDiscount = mEdtDiscount.getText().toString().trim();
        String mIntegral = mEdtIntegral.getText().toString().trim();

        showLoadingDialog(true);
        VipManagerApi.setGiftPackage(Home.storid, VipUtil.getStoreUserId(), mGiftType,
                mDiscount, mCouponTemplateId, mVoucherTemplateId, mIntegral, isDouble,
                new BaseMetaCallBack<CommonVipManagerBean>() {
                    @Override
                    public void onSuccess(CommonVipManagerBean response, int page) {
                        if (isFinishing())
                            return;
                        // Success closes the screen; on error it stays open and shows the server
                        // message, so the user can retry.
                        showLoadingDialog(false);
                        showToast("保存成功");
                        finish();
                    }

                    @Override
                    public void onError(int code, String errstr, int page) {
                        if (isFinishing())
                            return;
                        showLoadingDialog(false);
                        showToast(errstr);
                    }
                }
        );
    }


    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
        isDouble = isCheck ? "1" : "2";
    }

    @Override
    protected void onDestroy() {
        // The prompt dialog is dismissed here so it does not outlive the activity's window.
        if (mNoTemplateDialog != null) {
            mNoTemplateDialog.dismiss();
            mNoTemplateDialog = null;
        }

        if (mCouponTemplates != null) {
            mCouponTemplates.clear();
            mCouponTemplates = null;
        }
        if (mVoucherTemplates != null) {
            mVoucherTemplates.clear();
            mVoucherTemplates = null;
        }

        super.onDestroy();
    }
}
