/*
 * Loads and edits the takeaway delivery settings of the store Home.storid. On start,
 * getStoreCommonConf fetches the send configuration and joins all send type names into one label.
 * It takes the minimum price, range and hours from the store-delivery entry and the commission,
 * member discount and invoice rate from the cached store bean. It then fills the views through
 * setViewValue and finally fetches the order confirmation way. Radio groups, time dialogs and the
 * range picker write straight into the fields. Saving validates the three rate texts, posts every
 * field through ApiManager.saveTakeawayStoreConfig, and on success caches the texts in the user
 * info and closes the screen.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.elsabex.IDateSelectCallback;
import com.elsabex.MBaseAmPmDateDialog;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.GetTakeawayStoreConfigResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.neworder.OrderConfirmWayReponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

import okhttp3.Request;

/**
 * 外卖店铺 参数配置
 */
public class TakeawayGoodsSettingActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TextView mSendWayTV;
    private EditText mMinOrderPriceET;//起送费
    private EditText mCommissionET;//佣金比率
    private EditText mMemberET;//会员优惠
    private EditText mInvoiceET;//发票税率
    private RadioGroup mOrderConfirmWayRG;//接单方式
    private RadioGroup mStoreBusinessRG;//营业状态
    private LinearLayout mSendRangeLL;//配送区域
    private TextView mSendTimeStartTV;//配送开始时间
    private TextView mSendTimeStopTV;//配送结束时间
    private TextView mSendRangeTV;//商家配送范围
    private TextView mSaveTV;//保存配置

    private ScrollView mScrollView;
    private MBaseLayoutContainer mBaseLayoutContainer;

    /**
     * Matched in onActivityResult to pick up the range chosen in the range screen.
     */
    private final int SELECT_SEND_RANGE_REQUEST_CODE = 100;

    /**
     * -1 means not loaded; setViewValue fills the text box only when the value is above -1, and
     * saving overwrites the field from the box text.
     */
    private double mMinPrice = -1;//起送费
    /**
     * Set by the rb_auto and rb_manual buttons and sent unchanged on save.
     */
    private int mOrderConfirmWay = 1;//1-自动 2-手动
    /**
     * Defaults of 09:30 to 20:30 stay in use when no store-delivery entry exists or its times do
     * not split into hour and minute.
     */
    private int mSendTimeStartHour = 9;//配送开始时间
    private int mSendTimeStartMin = 30;//配送开始时间
    private int mSendTimeEndHour = 20;//配送结束时间
    private int mSendTimeEndMin = 30;//配送结束时间
    private boolean isBusiness = true;//营业状态 true-营业 false-非营业
    /**
     * Kept in kilometres. It is multiplied by 1000 for the label and for saving, so 3 shows
     * "方圆3000米内", and a loaded 2500 metres becomes 2 through integer division.
     */
    private int mSendRange = 3;//配送范围
    /**
     * These three use -1 as not loaded; setViewValue leaves their boxes empty unless the value is
     * 0 or more.
     */
    public float mSharePercent = -1;//分享提成
    public int mDiscount = -1;//会员价
    public float mInvoiceRate = -1;//发票税率

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_goods_setting_activity);
        initView();
        // Runs after initView because its callbacks write into the views found there.
        getStoreCommonConf();
    }

    private void initView() {
        setTitle("参数配置");
        mScrollView = (ScrollView) findViewById(com.alrevex.R.id.scrollView);
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);
        mSendWayTV = (TextView) findViewById(R.id.tv_send_way);
        mSendWayTV.setOnClickListener(this);
        mSaveTV = (TextView) findViewById(R.id.tv_save_config);
        mSaveTV.setOnClickListener(this);

        mMinOrderPriceET = (EditText) findViewById(R.id.et_min_price);
        mCommissionET = (EditText) findViewById(R.id.et_commission);
        mMemberET = (EditText) findViewById(R.id.et_member);
        mInvoiceET = (EditText) findViewById(R.id.et_invoice);

        mOrderConfirmWayRG = (RadioGroup) findViewById(R.id.rg_order_confirm_way);
        mOrderConfirmWayRG.setOnCheckedChangeListener(this);
        mStoreBusinessRG = (RadioGroup) findViewById(R.id.rg_store_business);
        mStoreBusinessRG.setOnCheckedChangeListener(this);
        mSendRangeLL = (LinearLayout) findViewById(R.id.ll_send_range);
        mSendRangeLL.setOnClickListener(this);
        mSendRangeTV = (TextView) findViewById(R.id.tv_send_range);
        mSendTimeStartTV = (TextView) findViewById(R.id.tv_send_start_time);
        mSendTimeStartTV.setOnClickListener(this);
        mSendTimeStopTV = (TextView) findViewById(R.id.tv_send_end_time);
        mSendTimeStopTV.setOnClickListener(this);

        AppTools.setPricePoint(mCommissionET, 100d);
        AppTools.setPricePoint(mInvoiceET, 100d);
        AppTools.setPricePoint(mMinOrderPriceET, 10000000d);
    }

    /**
     * RadioGroup.check fires onCheckedChanged, which writes the same value back into
     * mOrderConfirmWay and isBusiness.
     */
    private void setViewValue() {
        int checkId = mOrderConfirmWay == 1 ? R.id.rb_auto : R.id.rb_manual;
        mOrderConfirmWayRG.check(checkId);
        int workId = isBusiness ? R.id.rb_start : R.id.rb_stop;
        mStoreBusinessRG.check(workId);
        // Both parts are zero-padded, so 9 and 5 become "09:05".
        HtmlUtil.setTextWithHtml(mSendTimeStartTV, String.format("%02d", mSendTimeStartHour) + ":" + String.format("%02d", mSendTimeStartMin));
        HtmlUtil.setTextWithHtml(mSendTimeStopTV, String.format("%02d", mSendTimeEndHour) + ":" + String.format("%02d", mSendTimeEndMin));
        HtmlUtil.setTextWithHtml(mSendRangeTV, "方圆" + (mSendRange * 1000) + "米内");
        if (mMinPrice > -1) {
            mMinOrderPriceET.setText(StringUtil.moneyFormat(mMinPrice));
        }
        if (mDiscount >= 0) {
            mMemberET.setText(String.valueOf(mDiscount));
        }
        if (mSharePercent >= 0) {
            mCommissionET.setText(String.valueOf(mSharePercent));
        }
        if (mInvoiceRate >= 0) {
            mInvoiceET.setText(String.valueOf(mInvoiceRate));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_auto:
                mOrderConfirmWay = 1;
                break;
            case R.id.rb_manual:
                mOrderConfirmWay = 2;
                break;
            case R.id.rb_start:
                isBusiness = true;
                break;
            case R.id.rb_stop:
                isBusiness = false;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_send_range://配送范围
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toSendRangeActivity(this, mSendRange, SELECT_SEND_RANGE_REQUEST_CODE);
                }
                break;
            case R.id.tv_save_config://保存配置
                setStoreCommonConf();
                break;
            case R.id.tv_send_end_time://结束时间
                // The label here pads only the minute, so 9:05 shows "9:05", while
                // setStoreCommonConf pads both parts when saving.
                MBaseAmPmDateDialog.showAmPmHourMinDialog(this, mSendTimeEndHour, mSendTimeEndMin, new IDateSelectCallback() {

                    @Override
                    public void dateSelect(int y, int m, int d, int h, int min, int w, long millseconds) {
                        mSendTimeEndHour = h;
                        mSendTimeEndMin = min;
                        mSendTimeStopTV.setText(mSendTimeEndHour + ":" + String.format("%02d", mSendTimeEndMin));
                    }
                });
                break;
            case R.id.tv_send_start_time://开始时间
                MBaseAmPmDateDialog.showAmPmHourMinDialog(this, mSendTimeStartHour, mSendTimeStartMin, new IDateSelectCallback() {
                    @Override
                    public void dateSelect(int y, int m, int d, int h, int min, int w, long millseconds) {
                        mSendTimeStartHour = h;
                        mSendTimeStartMin = min;
                        mSendTimeStartTV.setText(mSendTimeStartHour + ":" + String.format("%02d", mSendTimeStartMin));
                    }
                });
                break;
            case R.id.tv_send_way:
                if (TimeUtils.isFastClick()) {
                    ActivityJumpManager.toSelectSendWayActivity(this, false, -1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the range unchanged; an accepted one reads "key_bundle_data_1",
        // which falls back to 0 when absent.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_SEND_RANGE_REQUEST_CODE) { //配送范围
            mSendRange = data.getIntExtra("key_bundle_data_1", 0);
            mSendRangeTV.setText("方圆" + (mSendRange * 1000) + "米内");
        }
    }

    private void getStoreCommonConf() {
        // The response callbacks swap the loading view for content or an error view in the
        // container wrapped around the scroll view.
        ApiManager.getTakeawayStoreConfig(Home.storid, new BaseMetaCallBack<GetTakeawayStoreConfigResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetTakeawayStoreConfigResponse response, int id) {
                List<TakeAwayStoreDistributionConfigBean> dataList = response.takeawayStoreConfig;
                mBaseLayoutContainer.showContentView();
                // A null list still shows the content, but skips setViewValue and
                // getOrderConfirmWay, so the views keep their layout defaults.
                if (dataList == null) {
                    return;
                }
                // The send way lists every configured way; price, range and hours are the
                // merchant delivery's (1002), whose range this screen edits.
                StringBuilder sendWay = new StringBuilder();
                for (TakeAwayStoreDistributionConfigBean config : dataList) {
                    if (!StringUtil.isEmpty(config.getSendTypeName())) {
                        // Non-empty names are joined with "、", so two ways A and B give "A、B".
                        sendWay.append(sendWay.length() > 0 ? "、" : "").append(config.getSendTypeName());
                    }
                    // Only the entry whose send type id equals SEND_TYPE_STORE sets the price,
                    // range and hours; if several match, the last one wins.
                    if (config.getSendtypeid() == TakeAwayDistributionManageHelper.SEND_TYPE_STORE) {
                        mMinPrice = config.minOrderPrice;
                        mSendRange = config.sendRange / 1000;
                        // Only a value with exactly one colon replaces the defaults; "08:00" gives
                        // hour 8 and minute 0, and a part that fails to parse keeps the current
                        // value.
                        String[] start = String.valueOf(config.getSendHourStart()).split(":");
                        String[] end = String.valueOf(config.getSendHourEnd()).split(":");
                        if (start.length == 2 && end.length == 2) {
                            mSendTimeStartHour = StringUtil.parseIntValue(start[0], mSendTimeStartHour);
                            mSendTimeStartMin = StringUtil.parseIntValue(start[1], mSendTimeStartMin);
                            mSendTimeEndHour = StringUtil.parseIntValue(end[0], mSendTimeEndHour);
                            mSendTimeEndMin = StringUtil.parseIntValue(end[1], mSendTimeEndMin);
                        }
                    }
                }
                mSendWayTV.setText(sendWay);
                // Commission, member discount and invoice rate are the store's, as the save below
                // caches them.
                UserStoreBean store = RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean();
                if (store != null) {
                    mSharePercent = StringUtil.parseFloatValue(store.getShare_percent(), -1f);
                    mDiscount = StringUtil.parseIntValue(store.getDiscount(), -1);
                    mInvoiceRate = StringUtil.parseFloatValue(store.getInvoice_rate(), -1f);
                }
                // The views are filled before getOrderConfirmWay, so its answer overrides the
                // radio button checked from the local default.
                setViewValue();
                getOrderConfirmWay();
            }

            @Override
            public void onError(int code, String errormsg, int id) {
                // Retry reloads the whole configuration, including the confirmation way
                // afterwards.
                mBaseLayoutContainer.showOtherExceptionView(errormsg, "请点击重试");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View mTopView, View mTargetView, IMBaseLayout mBaseLayout) {
                        getStoreCommonConf();
                    }
                });
            }
        }, this);
    }

    /**
     * The order confirmation way is not in the send configuration: it is read as the live order
     * list reads it (check means automatic).
     */
    private void getOrderConfirmWay() {
        TakeawayShopInfoApi.getOrderConfirmWay(Home.storid, "getOrderConfirmWay", new BaseMetaCallBack<OrderConfirmWayReponse>() {
            @Override
            public void onSuccess(OrderConfirmWayReponse response, int id) {
                if (response.body != null) {
                    // check fires onCheckedChanged, which sets mOrderConfirmWay to 1 or 2 to
                    // match; a null body keeps the button checked by setViewValue.
                    mOrderConfirmWayRG.check(response.body.isCheck() ? R.id.rb_auto : R.id.rb_manual);
                }
            }

            @Override
            public void onError(int code, String errormsg, int id) {
                mBaseLayoutContainer.showOtherExceptionView(errormsg, "请点击重试");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View mTopView, View mTargetView, IMBaseLayout mBaseLayout) {
                        // Retry starts again from the full configuration load.
                        getStoreCommonConf();
                    }
                });
            }
        });
    }

    private void setStoreCommonConf() {
        final String commission = mCommissionET.getText().toString().trim();
        // An empty or unparsable box becomes 0, which is what gets saved as the minimum price.
        mMinPrice = StringUtil.parseFloatValue(mMinOrderPriceET.getText().toString(), 0f);
        // An empty box skips its check and is sent as an empty string.
        if (!AppTools.isEmptyString(commission)) {
            double commissionValue = StringUtil.parseFloatValue(commission);
            // Accepts 0 through 100 inclusive; for example, 100.5 is rejected with a toast and
            // nothing is sent.
            if (commissionValue < 0 || commissionValue > 100) {
                showToast("分享推广提成必须大于0%小于100%");
                return;
            }
        }
        final String member = mMemberET.getText().toString().trim();
        if (!AppTools.isEmptyString(member)) {
            double memberValue = StringUtil.parseFloatValue(member);
            // Zero is rejected here, unlike the other two rates; any value above 0 and up to 100
            // passes, including fractions such as 2.5.
            if (memberValue <= 0 || memberValue > 100) {
                showToast("会员优惠请输入1~100之间的整数");
                return;
            }
        }
        final String invoice_rate = mInvoiceET.getText().toString().trim();
        if (!AppTools.isEmptyString(invoice_rate)) {
            double invoiceValue = StringUtil.parseFloatValue(invoice_rate);
            if (invoiceValue < 0 || invoiceValue > 100) {
                showToast("发票税率必须大于0%小于100%");
                return;
            }
        }
        String sendTimeStart = String.format("%02d", mSendTimeStartHour) + ":" + String.format("%02d", mSendTimeStartMin);
        String sendTimeEnd = String.format("%02d", mSendTimeEndHour) + ":" + String.format("%02d", mSendTimeEndMin);
        // Range goes out in metres, and the business state is sent as 1 for open and 2 for closed.
        int state = ApiManager.saveTakeawayStoreConfig(mOrderConfirmWay,
                sendTimeStart, sendTimeEnd,
                (mSendRange * 1000), mMinPrice, isBusiness ? 1 : 2, Home.storid,invoice_rate,member,commission, new BaseMetaCallBack<BaseMetaResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse data, int id) {
                        showLoadingDialog(false);
                        UserInfoBean info = RoyalApplication.getInstance().getUserInfoBean();
                        // The trimmed texts are cached so that the next load at the store-bean
                        // step reads the saved values; without a store bean nothing is cached, but
                        // the screen still closes.
                        if (info.getUserStoreBean() != null) {
                            info.getUserStoreBean().setShare_percent(commission);
                            info.getUserStoreBean().setDiscount(member );
                            info.getUserStoreBean().setInvoice_rate(invoice_rate);
                            RoyalApplication.getInstance().setUserInfoBean(info);
                        }
                        TakeawayGoodsSettingActivity.this.finish();
                    }

                    @Override
                    public void onError(int code, String errormsg, int id) {
                        // On failure the screen stays open with the entered values, so the user
                        // can save again.
                        showLoadingDialog(false);
                        showToast(errormsg);

                    }
                }, this);
        // -1 表示参数校验通过
        if (state != -1) {
            // The message shown is the one ParamVerifyCodeContainer maps to the returned code.
            showToast(ParamVerifyCodeContainer.getErrorMsg(state));
        }
    }
}
