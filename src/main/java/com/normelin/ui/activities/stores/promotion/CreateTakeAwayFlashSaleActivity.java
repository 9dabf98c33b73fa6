/*
 * Activity screen that creates a take-away flash-sale promotion, or shows an existing one
 * read-only when the intent extra "isCreate" is 2. onMBaseCreate reads the intent extras, initView
 * wires the views and listeners, and loadData fetches the push permission and, when a promotionId
 * was passed, the saved promotion that setData copies into the fields and rows. The discount,
 * crowd and participation screens return their choices through onActivityResult into shared fields
 * such as goodsids, discountMode, userTag and singleUserDef. The shared date dialog reports back
 * through dateConfirm. A save tap runs createActive's checks, then a one-time confirmation dialog,
 * then submitRequest, which reads those fields and the row texts.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.index.star.NewPortalActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.DialogUtil;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.BasePromotionResponse;
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.bean.promotion.CreatePromotionParams;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;
import com.alrevex.bean.promotion.PromotionSaleResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.widget.FilterEmojiEditText;
import com.alrevex.widget.cellview.BaseCellView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 外卖限时抢购
 */
public class CreateTakeAwayFlashSaleActivity extends MBaseActivity implements View.OnClickListener, DialogUtil.IDataHourMinuteListener {
    /**
     * Tappable rows whose clicks go to onClick. The start and end rows hold the formatted
     * "yyyy-MM-dd HH:mm" text that createActive checks and submitRequest sends, while the other
     * three rows only show a summary label.
     */
    private BaseCellView baseCellViewStartTime;
    private BaseCellView baseCellViewEndTime;
    private BaseCellView baseCellViewSetting;
    private BaseCellView baseCellViewActive;
    private BaseCellView baseCellViewUser;

    private TextView tvSave;
    private TextView tvDelete;
    private TextView tvExample;
    private TextView tvTag;
    private CheckBox cbCity;
    private CheckBox cbMembers;
    private FilterEmojiEditText etPromotionTitle;
    private TextView tvHaveLength;
    /**
     * Only assigned here and passed unchanged to createFlashSaleActivity.
     */
    private String timelimitExclude = "1";
    /**
     * Set by onClick before the shared date dialog opens, so dateConfirm knows whether the picked
     * time is the start or the end.
     */
    private boolean isEffectStart;
    Dialog imageDialog;
    /**
     * Starts from the intent extra and is overwritten by loadData's first request. It drives
     * resetCbCity and is forwarded to CrowdsSetActivity.
     */
    private boolean canPushPromotionIm;

    //活动标签
    private String promotionTag = "1";
    //每人限购件数
    private String limitnum = "0";
    //参加活动的商品id 逗号隔开
    private String goodsids = "";
    //促销类型
    private String promotionType = "";
    //是否已经提示过保存确认弹窗
    private boolean isShowedSureDialog = false;
    private TopView topView;
    private CheckBox cbSendMsg;
    private String promotionId = "";
    /**
     * Milliseconds, compared with System.currentTimeMillis in submitRequest. An end time of 0
     * means no end is set, and dateConfirm relies on that.
     */
    private long mEffectStartTime;
    private long mEffectEndTime;
    /**
     * Comma-joined with a trailing comma when setData fills it. createActive refuses to save while
     * it is empty.
     */
    private String singleUserDef = "";
    private String userTag = "";
    private String voucherDiscount = "";
    private String voucherMaxPrice = "";
    /**
     * Both lists are passed to SetSalePrivilegesActivity as parcelable extras. They are replaced
     * as whole references by its result, and setData clears them in place before rebuilding.
     */
    private ArrayList<CreatePromotionParams.SkusAdvn> promotionSkusAdvnList = new ArrayList<>();
    private ArrayList<PromotionActiveGoodResponse.GoodsBean> choseGoodsResult = new ArrayList<>();
    //最小限制年份
    private int minYear = 1950;
    //折扣 ，折扣金额
    private int discountMode;
    private String discountValue;
    //界面模式：0 创建，2 查看已有活动（不可编辑）
    private int isCreate = 0;
    private static final String USER_DEFINE_TYPE_TAG = "user_define_type_tag";
    private static final String TAG_USER = "tag_user";
    /**
     * Request codes for the user-definition and crowd screens. They differ from the 3 used for the
     * discount screen and the 1 and 2 handled for date results in onActivityResult.
     */
    private static final int CODE_USER_DEFINE_TYPE_TAG = 5;
    private static final int CODE_TAG_USER = 6;
    /**
     * Static, so all instances share it. This class only resets it to false in onDestroy.
     */
    public static boolean salePrivilegeTipSure;
    /**
     * False until the discount screen first returns a result. It is then forwarded to that screen
     * on later opens.
     */
    private boolean isEdit = false;
    private Dialog tipDialog;
    /**
     * Batch stock value from the saved rule or the discount screen. createActive requires it to be
     * non-empty.
     */
    private String wholeStock;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_create_full_in_full_to_send);
        if (getIntent() != null) {
            isCreate = getIntent().getIntExtra("isCreate", 0);
            promotionId = getIntent().getStringExtra("promotionId");
            canPushPromotionIm = getIntent().getBooleanExtra("canPushPromotionIm", false);
        }
        initView();
        loadData();
    }

    /**
     * In read-only mode it returns at once, so cbCity stays disabled as initView left it.
     * Otherwise the city checkbox is enabled and its label is darkened only when
     * canPushPromotionIm is true, and greyed otherwise. It is called from initView, setData and
     * both loadData callbacks, because either request may finish first.
     */
    private void resetCbCity() {
        if (isCreate == 2) return;
        cbCity.setEnabled(canPushPromotionIm);
        ((TextView)findViewById(R.id.tv_pool_settlement_total_money_title)).setTextColor(Color.parseColor(canPushPromotionIm?"#333333":"#a7aba6"));
    }

    /**
     * Sends two independent requests. The push-permission request is always made. The
     * saved-promotion request is made only for a non-empty promotionId, and only that one shows
     * the wait dialog.
     */
    private void loadData() {
        PromotionApi.getCanPushPromotionIm(Home.storid, new BaseMetaCallBack<CanPushPromotionImResponse>() {
            @Override
            public void onSuccess(CanPushPromotionImResponse response, int tag) {
                // A null body leaves the intent value in place and skips the checkbox refresh. An
                // error refreshes it using the value from the intent.
                if (response.getBody() != null) {
                    canPushPromotionIm = response.getBody().getCanPushPromotionIm();
                    resetCbCity();
                }
            }

            @Override
            public void onError(int errorCode, String msg, int tag) {
                resetCbCity();
            }
        }, "getCanPushPromotionIm");
        if(AppTools.isEmpty(promotionId)) {
            return;
        }
        showMBaseWaitDialog();
        PromotionApi.getPromotionSaleInfoFromId(promotionId, new BaseMetaCallBack<PromotionSaleResponse>() {
            @Override
            public void onSuccess(PromotionSaleResponse response, int tag) {
                closeMBaseWaitDialog();
                setData(response.getBody());
            }

            @Override
            public void onError(int errorCode, String msg, int tag) {
                closeMBaseWaitDialog();
                showToast(msg);
            }
        }, "getPromotionSaleInfoFromId");
    }


    /**
     * Copies a saved promotion into the fields and rows. The tag, per-person limit, goods ids,
     * user definitions and both lists are reset first so a repeated call does not append to old
     * data. Discount and voucher values are only overwritten when the rule supplies them.
     */
    private void setData(PromotionSaleResponse.BodyBean data) {
        etPromotionTitle.setText(data.getPromotionName());
        baseCellViewStartTime.setRightContent(AppTools.transferLongToDate("yyyy-MM-dd HH:mm", data.getPromotionStartTime()));
        // Kept so submitRequest can compare the saved start with the current time.
        mEffectStartTime = (data.getPromotionStartTime());
        baseCellViewEndTime.setRightContent(AppTools.transferLongToDate("yyyy-MM-dd HH:mm", data.getPromotionEndTime()));
        promotionType = data.getPromotionType();
        // In read-only mode "1" checks the members box and "2" the city box, and any other value
        // leaves both unchecked. In edit mode the send-message box is checked, and its listener
        // unchecks the other two.
        if(isCreate == 2) {
            String pushMessageObj = data.getPushMessageObj();
            if ("1".equals(pushMessageObj)) {
                cbMembers.setChecked(true);
            } else if ("2".equals(pushMessageObj)) {
                cbCity.setChecked(true);
            }
        }else {
            cbSendMsg.setChecked(true);
        }
        resetCbCity();
        promotionTag = "1";
        this.limitnum = "0";
        goodsids = "";
        singleUserDef = "";
        promotionSkusAdvnList.clear();
        choseGoodsResult.clear();
        PromotionSaleResponse.Rule rule = data.getRule();
        if (rule != null) {
            if (!AppTools.isEmpty(rule.getPromotionTag())) {
                promotionTag = rule.getPromotionTag();
            }
            CreatePromotionParams.Discount discountBean = rule.getDiscount();
            if (discountBean != null) {
                if (!AppTools.isEmpty(discountBean.getDiscountMode())) {
                    // A non-numeric mode makes Integer.parseInt throw NumberFormatException.
                    discountMode = Integer.parseInt(discountBean.getDiscountMode());
                }
                if (!AppTools.isEmpty(discountBean.getDiscountValue())) {
                    discountValue = discountBean.getDiscountValue();
                }
            }
            CreatePromotionParams.Cashcoupon cashcoupon = rule.getCashcoupon();
            if (cashcoupon != null) {
                if (!AppTools.isEmpty(cashcoupon.getCashcouponValue())) {
                    voucherDiscount = cashcoupon.getCashcouponValue();
                }
                if (!AppTools.isEmpty(cashcoupon.getCashcouponMax())) {
                    voucherMaxPrice = cashcoupon.getCashcouponMax();
                }
            }
            wholeStock = rule.getWholeStock();
            // Converted to text by concatenation, so a limit of 3 becomes "3".
            limitnum = rule.getApieceLimit() + "";
        }
        // Goods and per-SKU data are rebuilt only in read-only mode.
        if (isCreate == 2) {
            List<PromotionSaleResponse.SkusAdvn> advnResponses = data.getSkusAdvn();
            if (data.getGoods() != null) {
                for (int i = 0; i < data.getGoods().size(); i++) {
                    //无规格促销信息时，商品需手动添加到选中的商品列表中
                    PromotionActiveGoodResponse.GoodsBean goodsResult = new PromotionActiveGoodResponse.GoodsBean();
                    goodsResult.setGoodsid(data.getGoods().get(i));
                    // A goods entry goes straight into choseGoodsResult only when there is no SKU
                    // data, whether null or an empty list. With SKU data it is rebuilt below
                    // instead. Every id is still appended to goodsids, so goods 12 and 34 give
                    // "12,34,".
                    if (advnResponses == null) {
                        choseGoodsResult.add(goodsResult);
                    } else if (advnResponses != null && advnResponses.isEmpty()) {
                        choseGoodsResult.add(goodsResult);
                    }
                    goodsids += data.getGoods().get(i);
                    goodsids += ",";
                }
            }
            if (!TextUtils.isEmpty(goodsids)) {
                baseCellViewSetting.setRightContent("已设置");
            }
            // First copies each SKU's price, stock and coupon fields into promotionSkusAdvnList.
            // Then it groups the SKUs under their goods id into one GoodsBean per id.
            if (advnResponses != null && advnResponses.size() > 0) {
                if ((!TextUtils.isEmpty(goodsids)) && goodsids.length() > 0) {
                    for (PromotionSaleResponse.SkusAdvn advnResponse : advnResponses) {
                        CreatePromotionParams.SkusAdvn skusAdvn = new CreatePromotionParams.SkusAdvn();
                        skusAdvn.setCashcoupon(advnResponse.getCashcoupon());
                        skusAdvn.setDiscountPrice(advnResponse.getDiscountPrice());
                        skusAdvn.setMinPrice(advnResponse.getMinPrice());
                        skusAdvn.setStock(advnResponse.getStock());
                        skusAdvn.setSkuid(advnResponse.getSkuid());
                        skusAdvn.setGoodsid(advnResponse.getGoodsid());
                        promotionSkusAdvnList.add(skusAdvn);
                    }
                    // String.split drops trailing empty strings, so "12,34," yields ["12", "34"]
                    // and the trailing comma adds no empty id.
                    String[] goodsIds = goodsids.split(",");
                    if (goodsIds != null && goodsIds.length > 0) {
                        for (int i = 0; i < goodsIds.length; i++) {
                            PromotionActiveGoodResponse.GoodsBean goodsResult = new PromotionActiveGoodResponse.GoodsBean();
                            List<PromotionActiveGoodResponse.SkuSpecicss> skuSpecicss = new ArrayList<>();
                            String goodId = goodsIds[i];
                            // Goods-level fields are rewritten by each matching SKU, so the last
                            // match wins. An id with no matching SKU still adds a GoodsBean that
                            // has only an empty spec list.
                            for (PromotionSaleResponse.SkusAdvn advn : advnResponses) {
                                if (goodId.equals(advn.getGoodsid())) {
                                    PromotionActiveGoodResponse.SkuSpecicss specs = new PromotionActiveGoodResponse.SkuSpecicss();
                                    goodsResult.setGoodsid(advn.getGoodsid());
                                    goodsResult.setSkuName(advn.getGoodsName());
                                    goodsResult.setSkuid(advn.getGoodsid());
                                    goodsResult.setIncludePromotion(advn.isHasAdvn());
                                    goodsResult.setPrice(advn.getPrice());
                                    goodsResult.setSkuImg(advn.getSkuImg());
                                    goodsResult.setShowEdit(true);
                                    specs.setPrice(advn.getPrice());
                                    // A SKU without its own name is labelled with the goods name.
                                    if (!TextUtils.isEmpty(advn.getSkuName())) {
                                        specs.setSkuName(advn.getSkuName());
                                    } else {
                                        specs.setSkuName(advn.getGoodsName());
                                    }
                                    specs.setSkuId(advn.getSkuid());
                                    specs.setCashCoupon(advn.getCashcoupon());
                                    specs.setDiscountPrice(advn.getDiscountPrice());
                                    specs.setMinPrice(advn.getMinPrice());
                                    specs.setStock(advn.getStock());
                                    skuSpecicss.add(specs);
                                }
                            }
                            goodsResult.setSkuSpecicss(skuSpecicss);
                            choseGoodsResult.add(goodsResult);
                        }
                    }
                }
            }
        }
        userTag = data.getUserTag();
        promotionType = data.getPromotionType();
        // TextUtils.isEmpty treats null as empty, so a promotion without a user tag shows the
        // placeholder row text.
        inputUserTag(userTag);
        if(data.getSingleUserDefs() != null) {
            for (int i = 0; i < data.getSingleUserDefs().size(); i++) {
                // The joined ids carry a trailing comma, e.g. ["a", "b"] becomes "a,b,". When the
                // list is null or empty, the row label is left as it was.
                singleUserDef += data.getSingleUserDefs().get(i);
                singleUserDef += ",";
            }
        }
        if (!TextUtils.isEmpty(singleUserDef)) {
            inputSingleUserDef(singleUserDef);
        }
    }

    private void initView() {
        topView = findViewById(R.id.topView);
        // Any mode other than 0 gets the shorter title, including read-only.
        topView.setTitle(isCreate == 0 ? "创建限时抢购" : "限时抢购");
        // The tutorial link opens NewPortalActivity with the H5 explanation URL. It is shown only
        // when the screen is not read-only.
        if (isCreate != 2) {
            topView.getTv_right().setVisibility(View.VISIBLE);
            topView.getTv_right().setTextColor(getResources().getColor(R.color.txt_price_changed_after));
            topView.getTv_right().setText("使用教程");
            topView.getTv_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CreateTakeAwayFlashSaleActivity.this, NewPortalActivity.class);
                    intent.putExtra("portal_title", "使用教程");
                    intent.putExtra("portal_url", UrlContainer.getPromotionUseExplainH5Url());
                    startActivity(intent);
                }
            });
        }
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        baseCellViewSetting = findViewById(R.id.baseCellViewSetting);
        baseCellViewEndTime = findViewById(R.id.baseCellViewEndTime);
        baseCellViewStartTime = findViewById(R.id.baseCellViewStartTime);
        baseCellViewActive = findViewById(R.id.baseCellViewActive);
        baseCellViewUser = findViewById(R.id.baseCellViewUser);

        etPromotionTitle = findViewById(R.id.et_promotionTitle);
        tvHaveLength = findViewById(R.id.tv_have_length);
        tvSave = findViewById(R.id.tvSave);
        tvDelete = findViewById(R.id.tvDelete);
        tvExample = findViewById(R.id.tvExample);
        tvTag = findViewById(R.id.tvTag);
        tvExample.setVisibility(View.VISIBLE);
        tvTag.setVisibility(View.VISIBLE);
        etPromotionTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the count as "n/20", so 7 characters display "7/20". This watcher does not
                // limit the input itself.
                int length = s.length();
                tvHaveLength.setText(length + "/20");
            }
        });
        baseCellViewStartTime.setOnClickListener(this);
        baseCellViewEndTime.setOnClickListener(this);
        baseCellViewSetting.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvExample.setOnClickListener(this);
        baseCellViewActive.setOnClickListener(this);
        baseCellViewUser.setOnClickListener(this);
        cbMembers = findViewById(R.id.cb_members);
        cbCity = findViewById(R.id.cb_city);
        cbSendMsg = findViewById(R.id.cbSendMsg);
        // The three boxes behave as one choice. Checking send-message clears the other two, and
        // checking members or city clears send-message and the other one. Unchecking a box
        // re-checks nothing, so all three can end up unchecked, which submitRequest sends as an
        // empty push target.
        cbSendMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cbCity.setChecked(false);
                    cbMembers.setChecked(false);
                }
            }
        });
        // The listener is already attached, so checking here clears the other two boxes. This is
        // the starting state for a new promotion.
        cbSendMsg.setChecked(true);
        if(cbSendMsg.isChecked()){
            cbCity.setChecked(false);
            cbMembers.setChecked(false);
        }
        cbMembers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(cbCity.isChecked()) {
                        cbCity.setChecked(false);
                    }
                    cbSendMsg.setChecked(false);
                }
            }
        });
        cbCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(cbMembers.isChecked()) {
                        cbMembers.setChecked(false);
                    }
                    cbSendMsg.setChecked(false);
                }
            }
        });
        // Read-only mode disables the inputs and hides save and the bottom bar. The discount,
        // crowd and user rows stay clickable and pass isCreate on to their screens.
        if(isCreate == 2){
            etPromotionTitle.setEnabled(false);
            tvSave.setVisibility(View.GONE);
            tvDelete.setEnabled(false);
            cbMembers.setEnabled(false);
            cbCity.setEnabled(false);
            baseCellViewStartTime.setEnabled(false);
            baseCellViewEndTime.setEnabled(false);
            cbSendMsg.setEnabled(false);
            findViewById(R.id.llBottom).setVisibility(View.GONE);
        }
        resetCbCity();
    }

    /**
     * 创建活动
     */
    private void createActive() {
        // Checks run in order and stop at the first failure with a toast. The time rows must be
        // neither empty nor the same placeholder text that setRightDefault writes elsewhere in
        // this class.
        if (AppTools.isEmpty(etPromotionTitle.getText().toString().trim())) {
            ToastUtil.show("请输入促销主题");
            return;
        }
        if (AppTools.isEmpty(baseCellViewStartTime.getRightText().toString().trim())) {
            ToastUtil.show("请设置开始时间");
            return;
        }
        if ("点击设置".equals(baseCellViewStartTime.getRightText().toString().trim())) {
            ToastUtil.show("请设置开始时间");
            return;
        }
        if (AppTools.isEmpty(baseCellViewEndTime.getRightText().toString().trim())) {
            ToastUtil.show("请设置结束时间");
            return;
        }
        if ("点击设置".equals(baseCellViewEndTime.getRightText().toString().trim())) {
            ToastUtil.show("请设置结束时间");
            return;
        }
        if (TextUtils.isEmpty(userTag)) {
            ToastUtil.show("请选择活动针对人群");
            return;
        }
        if(TextUtils.isEmpty(singleUserDef)) {
            ToastUtil.show("请设置参与限制");
            return;
        }
        if (AppTools.isEmpty(promotionTag)) {
            ToastUtil.show("请设置活动标签");
            return;
        }
        if (discountMode == 1) {
            if (AppTools.isEmpty(discountValue)) {
                ToastUtil.show("请在优惠设置中设置折扣价");
                return;
            }
        } else if (discountMode == 2) {
            if (AppTools.isEmpty(discountValue)) {
                ToastUtil.show("请在优惠设置中设置折扣比例");
                return;
            }
        }
        // A non-empty goodsids also guarantees that submitRequest's substring has at least one
        // character to cut.
        if (AppTools.isEmpty(goodsids)) {
            ToastUtil.show("请在优惠设置中选择商品");
            return;
        }
        if (AppTools.isEmpty(wholeStock)) {
            ToastUtil.show("请在优惠设置中批量设置库存");
            return;
        }
        // The confirmation dialog is shown on a save tap, and the flag is set before the user
        // answers. Cancelling the dialog clears the flag, so the next tap on save shows it again.
        if (isCreate != 2) {
            if (!isShowedSureDialog) {
                showTipsDialog();
                isShowedSureDialog = true;
                return;
            }
        }
        submitRequest();
    }

    /**
     * Maps the checkboxes to the push target: "1" for members, "2" for city, and "" when neither
     * is checked. The time strings are built from the "yyyy-MM-dd HH:mm" row texts by adding
     * seconds.
     */
    private void submitRequest() {
        String pushMessageObj = "";
        if(cbMembers.isChecked()){
            pushMessageObj = "1";
        }else if(cbCity.isChecked()){
            pushMessageObj = "2";
        }
        showMBaseWaitDialog();
        long PromotionStartTime = System.currentTimeMillis();
        //开始时间不晚于当前时间时，开始时间改为当前时间
        String startTimeStr;
        // A start at or before now is replaced by the current minute plus ":59". At 10:15:20 with
        // a chosen start of 10:10, this sends "… 10:15:59". A chosen start of 11:00 sends "…
        // 11:00:00".
        if(mEffectStartTime <= PromotionStartTime) {
            startTimeStr = AppTools.transferLongToDate("yyyy-MM-dd HH:mm", PromotionStartTime) + ":59";
        }else {
            startTimeStr = baseCellViewStartTime.getRightText().toString().trim() + ":00";
        }
        String endTimeStr = baseCellViewEndTime.getRightText().toString().trim() + ":00";
        // "1" when the application is in take-away mode, otherwise "0".
        String takeAwayFlag = RoyalApplication.getInstance().isTakeaway() ? "1" : "0";
        // The substring drops the last character of goodsids, so "12,34," is sent as "12,34".
        PromotionApi.createFlashSaleActivity(takeAwayFlag,Home.storid,goodsids.substring(0,goodsids.length()-1), userTag, discountMode + "", discountValue, singleUserDef,promotionSkusAdvnList,etPromotionTitle.getText().toString().trim(),startTimeStr,endTimeStr,voucherDiscount,voucherMaxPrice,promotionTag,wholeStock,pushMessageObj,limitnum,timelimitExclude, new BaseMetaCallBack<BasePromotionResponse>() {

            @Override
            public void onSuccess(BasePromotionResponse response, int tag) {
                // The wait dialog is closed in both callbacks. On success an empty event is posted
                // under the list-refresh tag before the screen finishes.
                closeMBaseWaitDialog();
                ToastUtil.show("创建成功");
                EventBus.getDefault().post("", "tag_full_in_full_list_refresh");
                finish();
            }

            @Override
            public void onError(int errorCode, String msg, int tag) {
                closeMBaseWaitDialog();
                showToast(msg);
            }
        }, "createFlashSaleActivity");
    }

    /**
     * Builds the example-image dialog once and reuses it. It can be closed by the close icon, or
     * by back because it is cancelable. It is shown only when not already visible.
     */
    private void createDialog() {
        if (imageDialog == null) {
            imageDialog = new Dialog(this, com.alrevex.api.R.style.custom_dialog);
            imageDialog.setContentView(R.layout.dialog_layout_image_flash_sale);
            imageDialog.setCancelable(true);
            imageDialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageDialog.dismiss();
                }
            });
        }
        if (!imageDialog.isShowing()) {
            imageDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageDialog != null) {
            if (imageDialog.isShowing()) {
                imageDialog.dismiss();
            }
            imageDialog = null;
        }
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        salePrivilegeTipSure = false;
    }

    /**
     * 提示弹窗
     */
    private void showTipsDialog() {
        // A new dialog is built on each call and replaces the tipDialog reference.
        View view = (View) getLayoutInflater().inflate(R.layout.dialog_tv, null);
        TextView tvTips = view.findViewById(R.id.tv_tishi);
        tvTips.setText("一旦保存，活动就正式发布， 不可编辑修改，请确保内容无误后再保存发布？");
        // Only the confirm button submits. Cancel closes the dialog and clears isShowedSureDialog.
        tipDialog = com.normelin.royal.util.DialogUtil.createOkCancleNoTitleDialog(view, this, "取消", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                submitRequest();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowedSureDialog = false;
                tipDialog.dismiss();
            }
        });
        // The helper's result is null-checked before use. The cancel listener covers dismissal by
        // back or outside tap, which the cancel button does not go through.
        if (tipDialog != null) {
            tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isShowedSureDialog = false;
                }
            });
            if (!tipDialog.isShowing()) {
                tipDialog.show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Both time rows open the same date dialog, and isEffectStart tells dateConfirm which one
        // it is for. Each sub-screen below opens only when TimeUtils.isFastClick() returns true.
        switch (v.getId()) {
            case R.id.baseCellViewStartTime://开始时间
                isEffectStart = true;
                DialogUtil.getIntance().showDateDialog(this,minYear,true,true,this);
                break;
            case R.id.baseCellViewEndTime://结束时间
                isEffectStart = false;
                DialogUtil.getIntance().showDateDialog(this,minYear,true,true,this);
                break;
            case R.id.baseCellViewSetting://优惠设置
                if(TimeUtils.isFastClick()){
                    // Passes the current discount state so the screen can show it. The result
                    // comes back under request code 3.
                    Intent intent1 = new Intent(this, SetSalePrivilegesActivity.class);
                    intent1.putExtra("isCreate", isCreate);
                    intent1.putExtra("isEdit", isEdit);
                    intent1.putExtra("key_promotion_set_discount_type", discountMode);
                    intent1.putExtra("key_percentage_or_unification", discountValue);
                    intent1.putExtra("promotionTag", promotionTag);
                    intent1.putExtra("apiecelimit", limitnum);
                    intent1.putExtra("key_good_ids", goodsids);
                    intent1.putExtra("key_inventory", wholeStock);
                    intent1.putExtra("key_voucher_discount", voucherDiscount);
                    intent1.putExtra("key_voucher_max_price", voucherMaxPrice);
                    intent1.putParcelableArrayListExtra("key_sku_advn_list", promotionSkusAdvnList);
                    intent1.putParcelableArrayListExtra("key_chose_good_list", choseGoodsResult);
                    startActivityForResult(intent1, 3);
                }
                break;
            case R.id.tvSave:
                createActive();
                break;
            case R.id.tvDelete:
                deleteActive();
                break;
            case R.id.tvExample://示例
                createDialog();
                break;
            case R.id.baseCellViewActive://活动针对人群
                if(TimeUtils.isFastClick()){
                    // Result comes back under CODE_TAG_USER.
                    Intent crowdsIntent = new Intent(this, CrowdsSetActivity.class);
                    crowdsIntent.putExtra("isCreate", isCreate);
                    crowdsIntent.putExtra(TAG_USER, userTag);
                    crowdsIntent.putExtra("canPushPromotionIm", canPushPromotionIm);
                    startActivityForResult(crowdsIntent, CODE_TAG_USER);
                }
                break;
            case R.id.baseCellViewUser:
                if(TimeUtils.isFastClick()) {
                    // Result comes back under CODE_USER_DEFINE_TYPE_TAG.
                    Intent intent = new Intent(this, SetUserDefinedTypeActivity.class);
                    intent.putExtra(USER_DEFINE_TYPE_TAG, singleUserDef);
                    intent.putExtra("isCreate", isCreate);
                    startActivityForResult(intent, CODE_USER_DEFINE_TYPE_TAG);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除活动
     */
    private void deleteActive() {
        // Does nothing for a new promotion, since there is no id yet. There is no confirmation or
        // wait dialog. Success posts the same list-refresh event as creation and finishes the
        // screen.
        if (AppTools.isEmpty(promotionId)) {
            return;
        }
        PromotionApi.deleteActive(promotionId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int tag) {
                ToastUtil.show("删除成功");
                EventBus.getDefault().post("", "tag_full_in_full_list_refresh");
                finish();
            }

            @Override
            public void onError(int errorCode, String msg, int tag) {
                showToast(msg);
            }
        }, "deleteActive");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so any other result code is handled. A result without
        // data is ignored in every case.
        if (resultCode != 0) {
            switch (requestCode) {
                case 1://开始时间
                    if (data != null) {
                        String dateTime = data.getExtras().getString("day");
                        if (!TextUtils.isEmpty(dateTime)) {
                            // An empty "day" value resets the row to the placeholder that
                            // createActive rejects.
                            baseCellViewStartTime.setRightContent(dateTime);
                        } else {
                            baseCellViewStartTime.setRightDefault("点击设置");
                        }
                    }
                    break;
                case 2://结束时间
                    if (data != null) {
                        String dateTime = data.getExtras().getString("day");
                        if (!TextUtils.isEmpty(dateTime)) {
                            baseCellViewEndTime.setRightContent(dateTime);
                        } else {
                            baseCellViewEndTime.setRightDefault("点击设置");
                        }
                    }
                    break;
                case 3://优惠设置
                    if (data != null) {
                        // Every discount field is replaced from the result, including the two list
                        // references. An absent string or list extra becomes null, and an absent
                        // discount type becomes 0.
                        isEdit = true;
                        limitnum = data.getExtras().getString("apiecelimit");
                        goodsids = data.getExtras().getString("key_good_ids");
                        promotionTag = data.getExtras().getString("promotionTag");
                        discountMode = data.getIntExtra("key_promotion_set_discount_type", 0);
                        discountValue = data.getStringExtra("key_percentage_or_unification");
                        wholeStock = data.getStringExtra("key_inventory");
                        promotionSkusAdvnList = data.getParcelableArrayListExtra("key_sku_advn_list");
                        choseGoodsResult = data.getParcelableArrayListExtra("key_chose_good_list");
                        voucherDiscount = data.getStringExtra("key_voucher_discount");
                        voucherMaxPrice = data.getStringExtra("key_voucher_max_price");
                        baseCellViewSetting.setRightContent("已设置");
                    }
                    break;
                case CODE_USER_DEFINE_TYPE_TAG:
                    if (data != null) {
                        singleUserDef = data.getStringExtra(USER_DEFINE_TYPE_TAG);
                        inputSingleUserDef(singleUserDef);
                    }
                    break;
                case CODE_TAG_USER:
                    if (data != null) {
                        userTag = data.getStringExtra(TAG_USER);
                        inputUserTag(userTag);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null definition shows the placeholder.
     */
    private void inputSingleUserDef(String singleUserDef) {
        if(!TextUtils.isEmpty(singleUserDef)) {
            baseCellViewUser.setRightContent("已选择");
        } else {
            baseCellViewUser.setRightDefault("点击设置");
        }
    }

    /**
     * Same rule as inputSingleUserDef, applied to the crowd row.
     */
    private void inputUserTag(String userTag) {
        if(!TextUtils.isEmpty(userTag)) {
            baseCellViewActive.setRightContent("已选择");
        } else {
            baseCellViewActive.setRightDefault("点击设置");
        }
    }

    @Override
    public void dateConfirm(int year, int month, int day, int hour, int minute, long time) {
        // Month, day, hour and minute are zero-padded to two digits, so year Y, month 3, day 7,
        // 9:05 gives "Y-03-07 09:05". That is the format submitRequest extends with seconds.
        String dateTime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute);
        if (isEffectStart) {
            mEffectStartTime = time;
            // The confirmed start's year becomes the date dialog's minimum year for later picks.
            minYear = year;
            baseCellViewStartTime.setRightContent(dateTime);
            if (mEffectEndTime != 0 && time > mEffectEndTime) {
                mEffectEndTime = 0;
                baseCellViewEndTime.setRightDefault("点击设置");
            }
        } else {
            // An end before the start is rejected and the old end is kept. An end equal to the
            // start is accepted. Picking a new start later than an end already set clears that end.
            if (mEffectStartTime > time) {
                showToast("结束日期不能小于开始日期");
                return;
            }
            mEffectEndTime = time;
            baseCellViewEndTime.setRightContent(dateTime);
        }
    }
}
