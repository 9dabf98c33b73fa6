/*
 * Screen for sending either coupons (send type 1) or vouchers (send type 2) to a chosen member
 * crowd; the mode comes from the intent extra "send_type" and switches titles, visible rows,
 * template lists and the send request. Crowd scope and crowd features are picked on other screens
 * and taken in by the event-bus subscriber methods, which rebuild the lists behind two tag flow
 * layouts. Dates arrive through the dateConfirm dialog callback, goods through onActivityResult,
 * and templates through a dialog fed by a per-mode in-memory cache. Pressing the right title text
 * checks all of this state in a fixed order and posts one send request, closing the screen on
 * success.
 */
package com.elsabex.store.vip.manager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.alrevex.bean.vipmanager.TemplateListBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 发优惠券和代金券
 */
public class CouponsVoucherSendActivity extends MBaseActivity
        implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        DialogUtil.IDataListener, CrowdScopeFeatureTagAdapter.IDeleteItemTagListener {

    private TopView mTopView;
    private RadioGroup mRadioGroup;
    private TextView mSubjectTitle, mTvEffectTimeStart, mTvEffectTimeEnd,
            mTemplateTitle, mTvCouponTemplate, mTvGoodsForCoupon;
    private EditText mEdtCouponSubject;
    private View mGoodsLayout, mCouponTypeLayout;
    private Dialog mNoTemplateDialog;
    private TagFlowLayout mCrowdScopeTagFlow;
    private TagFlowLayout mCrowdFeatureFlow;
    private CrowdScopeFeatureTagAdapter mScopeTagAdapter;
    private CrowdScopeFeatureTagAdapter mFeatureTagAdapter;

    private int mSendType = 1;      //1是发优惠券    2是发代金券
    /**
     * -1 means no template chosen yet; sendCouponVoucher refuses to send while it is -1, and the
     * template dialog receives it to reflect the current choice.
     */
    private int mTemplateId = -1;   //创建的优惠券模板Id或代金券模板Id
    private String mCouponType = "2";   //优惠券类别  1:全部类型 2:指定商品
    /**
     * Both effect times stay 0 until a date is confirmed, and 0 is read as "not set" by
     * sendCouponVoucher and dateConfirm.
     */
    private long mEffectStartTime;
    private long mEffectEndTime;
    /**
     * Set by onEffectStartTime or onEffectEndTime just before the date dialog opens, so
     * dateConfirm knows which of the two fields the picked date belongs to.
     */
    private boolean isEffectStart;
    /**
     * The tag adapters are built on these same list objects, so clearing or refilling them and
     * then calling notifyDataChanged is what updates the flow layouts.
     */
    private List<MemberLabelsBean.Lable> mScopeTags = new ArrayList<>();
    private List<MemberLabelsBean.Lable> mFeatureTags = new ArrayList<>();
    //保存优惠券模板列表  避免多次查询网络
    private List<TemplateListBean.BodyBean> mCouponTemplates = new ArrayList<>();
    //保存代金券模板列表  避免多次查询网络
    private List<TemplateListBean.BodyBean> mVoucherTemplates = new ArrayList<>();
    //人群范围
    private HashMap<Integer, String> mCrowdScopMap = new HashMap<Integer, String>();
    /**
     * Second-level scope selection; it is only stored and handed back to the scope screen under
     * "second_map", and each scope event replaces it whole.
     */
    private HashMap<Integer, String> mCrowdScopSecondMap = new HashMap<Integer, String>();
    //人群特征
    private HashMap<Integer, String> mLableMap = new HashMap<Integer, String>();
    //使用优惠券的商品
    private String mCouponGoodsIds;
    /**
     * Year argument for the end-date dialog; it starts at 1950 and becomes the year of the chosen
     * start date once one is confirmed.
     */
    private int minYear = 1950;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Read before setContentView and initView, because initView and changeItemTitle branch on
        // the send type.
        mSendType = getIntent().getIntExtra("send_type", 1);
        setContentView(R.layout.vip_marketing_coupons_voucher_send_activity);
        initView();
        // Must follow initView, since the adapters are attached to flow layouts found there.
        initTagAdapter();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.topview);
        mTopView.setLeftImgVListener(this);
        mTopView.setTitle(mSendType == 1 ? "优惠券" : "代金券");
        mTopView.getTv_right().setText("发送");
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setRightTxtVListener(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_coupon_type);
        mRadioGroup.setOnCheckedChangeListener(this);
        mSubjectTitle = (TextView) findViewById(R.id.tv_coupon_subject);
        mEdtCouponSubject = (EditText) findViewById(R.id.edt_send_coupon_subject);
        mTvEffectTimeStart = (TextView) findViewById(R.id.tv_effect_time_start);
        mTvEffectTimeEnd = (TextView) findViewById(R.id.tv_effect_time_end);
        mTvGoodsForCoupon = (TextView) findViewById(R.id.tv_goods_for_coupon);
        mTvCouponTemplate = (TextView) findViewById(R.id.tv_coupon_template);
        mTemplateTitle = (TextView) findViewById(R.id.tv_template_title);
        mGoodsLayout = findViewById(R.id.layout_goods_for_coupon);
        mCouponTypeLayout = findViewById(R.id.layout_coupon_type);
        mCrowdScopeTagFlow = (TagFlowLayout) findViewById(R.id.crowd_scope_tag_flowlayout);
        mCrowdFeatureFlow = (TagFlowLayout) findViewById(R.id.crowd_feature_tag_flowlayout);
        // Runs only after every view above has been found, because it sets text and visibility on
        // several of them.
        changeItemTitle();
        // The subject is filtered through EmotionInputFilter and capped at 50 characters.
        mEdtCouponSubject.setFilters(new InputFilter[]{new EmotionInputFilter(), new InputFilter.LengthFilter(50)});
    }

    private void initTagAdapter() {
        // Type 1 marks the scope adapter and type 2 the feature adapter; the adapter passes this
        // type back to onDeleteTag to choose which list to edit.
        mScopeTagAdapter = new CrowdScopeFeatureTagAdapter(1, mScopeTags);
        mScopeTagAdapter.setIDeleteItemTagListener(this);
        mCrowdScopeTagFlow.setAdapter(mScopeTagAdapter);
        mFeatureTagAdapter = new CrowdScopeFeatureTagAdapter(2, mFeatureTags);
        mFeatureTagAdapter.setIDeleteItemTagListener(this);
        mCrowdFeatureFlow.setAdapter(mFeatureTagAdapter);
    }

    /**
     * 改变显示的内容
     */
    private void changeItemTitle() {
        mSubjectTitle.setText(mSendType == 1 ? "优惠券主题" : "代金券主题");
        mEdtCouponSubject.setHint(mSendType == 1 ? "请点击输入优惠券主题" : "请点击输入代金券主题");
        mTemplateTitle.setText(mSendType == 1 ? "优惠券模板" : "代金券模板");
        // Coupon type and goods rows exist only for coupons; for vouchers both stay hidden, and
        // onCheckedChanged later toggles the goods row for coupons.
        mCouponTypeLayout.setVisibility(mSendType == 1 ? View.VISIBLE : View.GONE);
        mGoodsLayout.setVisibility(mSendType == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.tv_right:
                sendCouponVoucher();
                break;
        }
    }

    /**
     * 发送优惠券和代金券
     */
    private void sendCouponVoucher() {
        // Checks run in order (crowd, dates, date order, template, goods), and the first failure
        // shows a toast and returns before any request is made.
        if (mScopeTags.isEmpty() && mFeatureTags.isEmpty()){
            showToast("人群范围和人群特征请至少选择一项");
            return;
        }
        String scopeOfCrowd = VipUtil.getLableNames(mScopeTags);
        String crowdName = VipUtil.getLableIds(mFeatureTags);
        // The subject is only trimmed; an empty subject is not rejected here.
        String couponSubject = mEdtCouponSubject.getText().toString().trim();
        if (mEffectStartTime == 0 || mEffectEndTime == 0){
            showToast("请设置有效时间");
            return;
        }
        if (mEffectEndTime < mEffectStartTime){
            showToast("结束时间不能小于开始时间");
            return;
        }
        if (mTemplateId == -1) {
            showToast("请选择模板");
            return;
        }
        // Goods are required only for coupons of type "2"; since mCouponType starts as "2", a
        // coupon sent without touching the radio group needs goods.
        if (mSendType == 1 && mCouponType.equals("2")) {
            if (TextUtils.isEmpty(mCouponGoodsIds)) {
                showToast("请选择商品");
                return;
            }
        }
        // The loading dialog is hidden again in both callbacks, unless the activity is already
        // finishing.
        showLoadingDialog(true);
        VipManagerApi.sendDiscouponOrCashcoupon(Home.storid, VipUtil.getStoreUserId(),
                mSendType, scopeOfCrowd, crowdName,
                couponSubject, String.valueOf(mTemplateId), "",
                "", mEffectStartTime, mEffectEndTime,
                mCouponType, mCouponGoodsIds, new BaseMetaCallBack<CommonVipManagerBean>() {
                    @Override
                    public void onSuccess(CommonVipManagerBean commonVipManagerBean, int i) {
                        // Skips all UI work if the activity is finishing when the response
                        // arrives.
                        if (isFinishing()) {
                            return;
                        }
                        showLoadingDialog(false);
                        showToast("发送成功");
                        CouponsVoucherSendActivity.this.finish();
                    }

                    @Override
                    public void onError(int i, String s, int subCode) {
                        if (isFinishing()) {
                            return;
                        }
                        showLoadingDialog(false);
                        showToast(s);
                    }
                });
    }

    /**
     * 选择人群
     *
     * @param v
     */
    public void onTargetClientRange(View v) {
        // The current maps are handed over so the scope screen can start from the existing choice;
        // no result is read back, and a new selection is taken in by onCrowdScopeSelected.
        Intent intent = new Intent(this, VipMarketingCrowdScopeActivity.class);
        intent.putExtra("third_map", mCrowdScopMap);
        intent.putExtra("second_map", mCrowdScopSecondMap);
        startActivity(intent);
    }

    /**
     * 选择人群特征
     *
     * @param v
     */
    public void onTargetClientFeature(View v) {
        // Same pattern as the scope screen: the current feature map goes out, and
        // onCrowdFeatureSelectedEvent takes in the new one.
        Intent intent = new Intent(this, VipMarketingCrowdFeatureActivity.class);
        intent.putExtra("selected_map", mLableMap);
        startActivity(intent);
    }

    public void onEffectStartTime(View v) {
        isEffectStart = true;
        // The start-date dialog always opens from the fixed year 1950.
        DialogUtil.getIntance().showDateDialog(this, false, 1950, this);

    }

    public void onEffectEndTime(View v) {
        isEffectStart = false;
        // The end-date dialog opens from minYear, which follows the start date's year once one is
        // chosen.
        DialogUtil.getIntance().showDateDialog(this, true, minYear, this);
    }

    public void onCouponTemplate(View v) {
        // && binds tighter than ||, so the cached list is used whenever the list for the current
        // mode is non-empty, and the network is asked only otherwise.
        if (mSendType == 1 && mCouponTemplates.size() > 0
                || mSendType == 2 && mVoucherTemplates.size() > 0) {
            showTemplateDialog(mSendType == 1 ? mCouponTemplates : mVoucherTemplates);
            return;
        }
        showMBaseWaitDialog();
        VipManagerApi.getCouponVoucherTemplateList(Home.storid, mSendType, new BaseMetaCallBack<TemplateListBean>() {
            @Override
            public void onSuccess(TemplateListBean templateListBean, int i) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // A null body only closes the wait dialog, with no prompt shown.
                if (templateListBean.getBody() != null) {
                    List<TemplateListBean.BodyBean> datas = templateListBean.getBody();
                    // A non-empty result replaces the cache for the current mode and opens the
                    // picker; an empty one shows the no-template prompt, which is created once and
                    // reused.
                    if (datas != null && datas.size() > 0) {
                        if (mSendType == 1) {
                            mCouponTemplates.clear();
                            mCouponTemplates.addAll(datas);
                        } else {
                            mVoucherTemplates.clear();
                            mVoucherTemplates.addAll(datas);
                        }
                        showTemplateDialog(datas);
                    } else {
                        if (mNoTemplateDialog == null) {
                            creatPromptDialog();
                        }
                        mNoTemplateDialog.show();
                    }
                }
            }

            @Override
            public void onError(int i, String s, int subCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(s);
            }
        });
    }

    /**
     * 显示优惠券模板列表样式
     * @param datas
     */
    private void showTemplateDialog(List<TemplateListBean.BodyBean> datas) {
        // The picked template's id and name replace the current selection; mTemplateId is what
        // sendCouponVoucher later checks and sends.
        DialogUtil.getIntance().showTextMobanDialog(this, datas, mTemplateId,
                new DialogUtil.IVipListener<TemplateListBean.BodyBean>() {
                    @Override
                    public void selectVipLable(TemplateListBean.BodyBean bodyBean) {
                        mTemplateId = bodyBean.getTemplateid();
                        mTvCouponTemplate.setText(bodyBean.getTemplateName());
                    }
                });
    }

    public void onGoodsForCoupon(View v) {
        Intent intent = new Intent();
        intent.setClass(this, SendDiscouponSelectGoodsActivity.class);
        // Stored ids are a comma-separated string; "12,34" becomes ["12", "34"] and is passed as
        // "list" so the goods screen can preselect them, and no extra is sent when nothing is
        // chosen.
        if (!AppTools.isEmpty(mCouponGoodsIds)) {
            ArrayList<String> list = new ArrayList<>();
            if (mCouponGoodsIds.contains(",")) {
                String[] ids = mCouponGoodsIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    list.add(ids[i]);
                }
            } else {
                list.add(mCouponGoodsIds);
            }
            intent.putStringArrayListExtra("list", list);
        }
        // Request code 1010 is the one onActivityResult matches to read the chosen goods.
        startActivityForResult(intent, 1010);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the all-type button counts as specific goods ("2") and shows
        // the goods row.
        boolean isAllType = checkedId == R.id.rb_coupon_all_type;
        mCouponType = isAllType ? "1" : "2";
        mGoodsLayout.setVisibility(isAllType ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dateConfirm(int year, int month, int day, long times) {
        if (isEffectStart) {
            // Remembering the start year makes a later end-date dialog open from that year.
            minYear = year;
            mEffectStartTime = times;
            mTvEffectTimeStart.setText(VipUtil.formatDateTime(times, "yyyy-MM-dd"));
        } else {
            mEffectEndTime = times;
            mTvEffectTimeEnd.setText(VipUtil.formatDateTime(times, "yyyy-MM-dd"));
        }
        // The field just picked is the one cleared on conflict: with start 500 already set,
        // picking end 300 gives 300 < 500, so the end goes back to 0 and its label to the prompt,
        // while the start is kept.
        if (mEffectEndTime != 0 && mEffectStartTime != 0) {
            if (mEffectEndTime < mEffectStartTime) {
                if (isEffectStart) {
                    mEffectStartTime = 0;
                    mTvEffectTimeStart.setText("点击设置");
                } else {
                    mEffectEndTime = 0;
                    mTvEffectTimeEnd.setText("点击设置");
                }
                showToast("结束时间不能小于开始时间");
            }
        }
    }

    /**
     * 人群范围选择
     *
     * @param event
     */
    @Subscriber
    public void onCrowdScopeSelected(CrowdScopeSelectedEvent event) {
        if (isFinishing()) {
            return;
        }
        // Both maps are replaced whole by the event's contents rather than merged.
        mCrowdScopMap.clear();
        mCrowdScopMap.putAll(event.mSelectedScopes);
        mCrowdScopSecondMap.clear();
        mCrowdScopSecondMap.putAll(event.mSecondScopes);

        //显示人群范围选择的人群
        mScopeTags.clear();
        // Tags are rebuilt from the map keys, so their order follows HashMap iteration, not the
        // order of selection.
        for (Integer key : mCrowdScopMap.keySet()) {
            MemberLabelsBean.Lable label = new MemberLabelsBean.Lable(key, mCrowdScopMap.get(key));
            mScopeTags.add(label);
        }
        mScopeTagAdapter.notifyDataChanged();
    }

    /**
     * 人群特征选择
     *
     * @param event
     */
    @Subscriber
    public void onCrowdFeatureSelectedEvent(CrowdFeatureSelectedEvent event) {
        if (isFinishing()) {
            return;
        }
        mLableMap.clear();
        mLableMap.putAll(event.mLableList);
        mFeatureTags.clear();
        for (Integer key : mLableMap.keySet()) {
            MemberLabelsBean.Lable label = new MemberLabelsBean.Lable(key, mLableMap.get(key));
            // Feature tags are marked selected; scope tags keep the label's default.
            label.isSelect = true;
            mFeatureTags.add(label);
        }
        mFeatureTagAdapter.notifyDataChanged();
    }

    @Override
    public void onDeleteTag(int type, MemberLabelsBean.Lable lable) {
        // Type 1 comes from the scope adapter and any other value from the feature adapter;
        // List.remove(Object) drops the first entry equal to the clicked label.
        if (type == 1) {
            mScopeTags.remove(lable);
            mScopeTagAdapter.notifyDataChanged();
        } else {
            mFeatureTags.remove(lable);
            mFeatureTagAdapter.notifyDataChanged();
        }
    }

    /**
     * 创建对话框  提示用户先创建模板之后再编辑
     */
    private void creatPromptDialog() {
        // No dialog is built while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        mNoTemplateDialog = DialogUtil.getIntance().createNoTemplateDialog(this, "亲，您还没创建模板哦，现在去创建吧！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create button dismisses the prompt and opens the template-creation screen
                // that matches the current mode.
                mNoTemplateDialog.dismiss();
                Intent intent = new Intent(CouponsVoucherSendActivity.this,
                        mSendType == 1 ? CouponsTemplateCreateActivity.class : VoucherTemplateCreateActivity.class);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoTemplateDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) {
            return;
        }
        // Only request 1010 is handled, and a missing or empty "goodIds" leaves the earlier goods
        // choice and its label unchanged.
        if (requestCode == 1010) {
            String goodsIds = null;
            if (data != null) {
                goodsIds = data.getStringExtra("goodIds");
            }
            if (!AppTools.isEmpty(goodsIds)) {
                mCouponGoodsIds = goodsIds;
                mTvGoodsForCoupon.setText("已选择商品");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A showing prompt is dismissed first so its window is not left attached to the destroyed
        // activity.
        if (mNoTemplateDialog != null) {
            if (mNoTemplateDialog.isShowing()) {
                mNoTemplateDialog.dismiss();
            }
            mNoTemplateDialog = null;
        }
        // Clearing these lists also empties the adapters, which hold the same objects, before the
        // fields are nulled.
        if (mScopeTags != null) {
            mScopeTags.clear();
            mScopeTags = null;
        }
        if (mFeatureTags != null) {
            mFeatureTags.clear();
            mFeatureTags = null;
        }
        super.onDestroy();
    }
}
