/*
 * Lets the user set up a coupon and send it to the members and users whose ids arrive in the
 * starting Intent. Picker dialogs, a goods-selection screen and the radio group gather the
 * template, the goods scope and the validity dates into fields. The send button checks those
 * fields and then passes them to VipManagerApi.setDiscoupon. The shared dateConfirm callback uses
 * isEffectStart, which each date handler sets just before opening the picker, to know which date
 * it fills. The template list is fetched once and cached for later openings of the template
 * dialog.
 */
package com.elsabex.store.vip.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.bean.vipmanager.TemplateListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送优惠券
 */
public class SendDiscouponActivity extends MBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DialogUtil.IDataListener {
    /**
     * Request code that links the goods-selection launch in onGoodsForCoupon to its result in
     * onActivityResult.
     */
    public static final int SEND_DISCOUPON_SELECT_GOODS = 1010;

    private TopView mTopView;
    private TextView mTvEffectTimeStart, mTvEffectTimeEnd, mTvGoodsForCoupon, mTvCouponTemplate;
    private LinearLayout mLlGoodsForCoupon;
    private RadioGroup mRadioGroup;
    private RadioButton mRbCouponAllType;

    private boolean isEffectStart; // 是否是选择生效开始时间
    /**
     * Comma-separated goods ids returned by the selection screen; cleared whenever the scope radio
     * changes.
     */
    private String mCouponGoodsIds;

    /**
     * Milliseconds from the date picker; 0 means not chosen yet, which the send checks reject.
     */
    private long mEffectStartTime, mEffectEndTime;
    private String mCouponType = "2"; // 优惠券可使用类型，1 全部商品，2 指定商品

    /**
     * Chosen template; while null, sending is refused.
     */
    private TemplateListBean.BodyBean mCashcouponTemplatesBean;
    private String smemberids, userids;

    /**
     * Sent as the type argument; "1" unless the Intent carries VipType.
     */
    private String type = "1";
    /**
     * Earliest year offered by the end-date picker; raised to the start date's year when a start
     * date is picked.
     */
    private int minYear = 1950; // 最小年份
    /**
     * Cache of templates; once filled, the template dialog opens from it without another request.
     */
    private List<TemplateListBean.BodyBean> mTemplateList = new ArrayList<>();

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.send_discoupon_activity);
        if (getIntent()!=null){
            smemberids=getIntent().getStringExtra("MemberIdsKey");
            userids=getIntent().getStringExtra("UserIdsKey");
            if(getIntent().hasExtra("VipType")) {
                type=getIntent().getStringExtra("VipType");
            }
        }
        initView();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.topview);
        mTopView.setLeftImgVListener(this);
        mTopView.setTitle("设置优惠券");
        mTopView.getTv_right().setText("发送");
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setRightTxtVListener(this);

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_coupon_type);
        // Attached before the setChecked call below, so a change that call makes goes through
        // onCheckedChanged. That sets the all-goods scope "1" and hides the goods row.
        mRadioGroup.setOnCheckedChangeListener(this);
        mRbCouponAllType = (RadioButton) findViewById(R.id.rb_coupon_all_type);

        mTvEffectTimeStart = (TextView) findViewById(R.id.tv_effect_time_start);
        mTvEffectTimeEnd = (TextView) findViewById(R.id.tv_effect_time_end);
        mTvGoodsForCoupon = (TextView) findViewById(R.id.tv_goods_for_coupon);
        mTvCouponTemplate = (TextView) findViewById(R.id.tv_coupon_template);
        mLlGoodsForCoupon = (LinearLayout) findViewById(R.id.layout_goods_for_coupon);

        mRbCouponAllType.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // 发送优惠券
                if (mCashcouponTemplatesBean == null) {
                    showToast("请选择优惠券模板");
                    return;
                }
                // With the "1" and "2" values set here, this holds only for the specified-goods
                // scope, which needs at least one goods id.
                if ("2".endsWith(mCouponType) && AppTools.isEmpty(mCouponGoodsIds)) {
                    showToast("请选择可使用优惠的商品");
                    return;
                }
                if (mEffectStartTime <= 0) {
                    showToast("请选择开始时间");
                    return;
                }
                if (mEffectEndTime <= 0) {
                    showToast("请选择结束时间");
                    return;
                }
                // A start date picked after the end date was set is not rechecked in dateConfirm,
                // so that case is caught here.
                if (mEffectEndTime <= mEffectStartTime) {
                    showToast("结束时间不能小于开始时间");
                    return;
                }

                sendCouponVoucher();
                break;
            default:
                break;
        }
    }

    // 发送优惠券
    private void sendCouponVoucher() {
        showMBaseWaitDialog("发送中...");
        // Both times go out as millisecond strings and the template id as a string.
        VipManagerApi.setDiscoupon(
                Home.storid,        // 门店id
                VipUtil.getStoreUserId(),
                type,
                mCouponType,        // 优惠券可使用类型
                userids,
                smemberids,
                String.valueOf(mCashcouponTemplatesBean.getTemplateid()), // 优惠券模板id
                mCouponGoodsIds,    // 所选的商品id
                String.valueOf(mEffectStartTime),         // 生效开始时间
                String.valueOf(mEffectEndTime),           // 生效结束时间
                new BaseMetaCallBack<CommonVipManagerBean>() {
                    @Override
                    public void onSuccess(CommonVipManagerBean data, int ret) {
                        // Callbacks that arrive while the screen is finishing do nothing; on
                        // success the screen closes itself.
                        if (isFinishing()) return;
                        closeMBaseWaitDialog();
                        showToast("发送优惠券成功");
                        finish();
                    }

                    @Override
                    public void onError(int ret, String msg, int type) {
                        if (isFinishing()) return;
                        closeMBaseWaitDialog();
                        showToast(msg);
                    }
                });
    }

    // 可使用优惠商品
    public void onGoodsForCoupon(View v) {
        Intent intent = new Intent();
        intent.setClass(SendDiscouponActivity.this, SendDiscouponSelectGoodsActivity.class);
        // Hands the current selection back as a list so the selection screen can start from it;
        // "3,7" becomes [3, 7] and "5" becomes [5].
        if (!AppTools.isEmpty(mCouponGoodsIds)) {
            ArrayList<String> ids = new ArrayList<String>();
            if (mCouponGoodsIds.contains(",")) {
                String[] arrs = mCouponGoodsIds.split(",");
                for (int i = 0; i < arrs.length; i++) {
                    ids.add(arrs[i]);
                }
            } else {
                ids.add(mCouponGoodsIds);
            }
            intent.putStringArrayListExtra("list", ids);
        }
        startActivityForResult(intent, SEND_DISCOUPON_SELECT_GOODS);
    }

    // 生效开始时间
    public void onEffectStartTime(View v) {
        isEffectStart = true; // 是否开始
        // The start picker always begins at year 1950, while the end picker uses minYear;
        // isEffectStart tells dateConfirm which field the picked date fills.
        DialogUtil.getIntance().showDateDialog(this, false, 1950, this);
    }

    // 生效结束时间
    public void onEffectEndTime(View v) {
        isEffectStart = false;
        DialogUtil.getIntance().showDateDialog(this, true, minYear, this);
    }

    // 优惠券模板
    public void onCouponTemplate(View v) {
        if (isFinishing()) return;
        // Holds the chosen template's id, or -1 when none, for the dialog to mark as selected.
        int selectedItem = -1;
        if (mCashcouponTemplatesBean != null) {
            selectedItem = mCashcouponTemplatesBean.getTemplateid();
        }
        if (mTemplateList != null && mTemplateList.size() > 0) {
            DialogUtil.getIntance().showTextMobanDialog(SendDiscouponActivity.this, mTemplateList, selectedItem, new DialogUtil.IVipListener<TemplateListBean.BodyBean>() {
                @Override
                public void selectVipLable(TemplateListBean.BodyBean selectLabel) {
                    mCashcouponTemplatesBean = selectLabel;
                    mTvCouponTemplate.setText(selectLabel.getTemplateName());
                }
            });
        } else {
            showMBaseWaitDialog("加载中...");
            final int finalSelectedItem = selectedItem;
            // On the first opening the list is fetched. An empty result leaves the cache empty, so
            // the request repeats next time, for example after creating a template from the prompt
            // below.
            VipManagerApi.getCouponVoucherTemplateList(Home.storid, 1, new BaseMetaCallBack<TemplateListBean>() {
                @Override
                public void onSuccess(TemplateListBean data, int ret) {
                    if (isFinishing()) return;
                    closeMBaseWaitDialog();
                    if (data.getBody() != null && data.getBody().size() > 0) {
                        // The cache is refilled only here, so templates created later are not seen
                        // while it holds entries.
                        mTemplateList.clear();
                        mTemplateList.addAll(data.getBody());
                        DialogUtil.getIntance().showTextMobanDialog(SendDiscouponActivity.this, data.getBody(), finalSelectedItem, new DialogUtil.IVipListener<TemplateListBean.BodyBean>() {
                            @Override
                            public void selectVipLable(TemplateListBean.BodyBean selectLabel) {
                                mCashcouponTemplatesBean = selectLabel;
                                mTvCouponTemplate.setText(selectLabel.getTemplateName());
                            }
                        });
                    } else {
                        // 去创建
                        com.normelin.royal.util.DialogUtil.getOkCancelTipDialog(
                                SendDiscouponActivity.this,
                                "温馨提示", "亲,您还没创建模板哦,现在去创建吧!", "确定", "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(SendDiscouponActivity.this, CouponsTemplateCreateActivity.class));
                                    }
                                }, null)
                                .show();
                    }
                }

                @Override
                public void onError(int ret, String msg, int type) {
                    if (isFinishing()) return;
                    closeMBaseWaitDialog();
                    showToast(msg);
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean isAll = false;
        if (checkedId == R.id.rb_coupon_all_type) {
            isAll = true;
        }
        // Any switch of scope drops the chosen goods, so goods must be picked again after
        // returning to the specified scope.
        mCouponGoodsIds = "";
        if (isAll) {
            // 全部商品可用
            mCouponType = "1";
            mLlGoodsForCoupon.setVisibility(View.GONE);
        } else {
            // 指定商品可用
            mCouponType = "2";
            mLlGoodsForCoupon.setVisibility(View.VISIBLE);
            mTvGoodsForCoupon.setText("点击选择商品");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEND_DISCOUPON_SELECT_GOODS) {
            String ids = null;
            if (data != null) {
                ids = data.getStringExtra("goodIds");
            }
            // A cancelled screen or an empty id string leaves the previous selection as it was.
            if (!AppTools.isEmpty(ids)) {
                mCouponGoodsIds = ids;
                mTvGoodsForCoupon.setText("已选择商品");
            }
        }
    }

    @Override
    public void dateConfirm(int year, int month, int day, long millis) {
        // Month and day are zero-padded, so month 3 and day 5 show as 03 and 05.
        String showDate = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
        if (isEffectStart) {
            // 更新年份
            this.mEffectStartTime = millis;
            this.minYear = year;
            mTvEffectTimeStart.setText(showDate);
        } else {
            // 验证时间大小，这里判断的是日期大小
            if (this.mEffectStartTime > millis) {
                // An end before the start is refused here and the previous end date is kept; an
                // equal date passes here but is rejected on send.
                showToast("结束日期不能小于开始日期");
                return;
            }
            mEffectEndTime = millis;
            mTvEffectTimeEnd.setText(showDate);
        }
    }
}
