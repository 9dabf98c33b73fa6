/*
 * Builds the form for a takeaway full-reduction promotion, checks it and posts it to the
 * create-promotion URL. In copy or view mode it first fetches the existing promotion and fills the
 * form. Times come from a date/time dialog into mStartTime/mEndTime (millis) and into the text
 * views; save sends the text views' "yyyy-MM-dd HH:mm" strings. The crowd comes back from
 * CrowdsSetActivity as userTag. readRules turns up to three levels into fullMoney/reduceMoney
 * maps, which are sent as JSON with the other fields. On success it posts a list refresh event and
 * closes.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.DialogUtil;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * Creates a takeaway full-reduction promotion ("满X元减Y元", up to three levels) for a time span and
 * a crowd, optionally announced to members or to the city. "isCreate": 0 new, 1 a copy of
 * "promotionId", 2 viewing "promotionId" (nothing can be changed).
 */
public class CreateTakeAwayFullInFullActivity extends MBaseActivity implements View.OnClickListener, DialogUtil.IDataHourMinuteListener {

    /**
     * One extra key serves both ways: it passes the current tag to CrowdsSetActivity and reads the
     * tag that activity returns.
     */
    private static final String TAG_USER = "tag_user";
    private static final int CODE_TAG_USER = 6;
    /**
     * Text shown for a crowd or time that is not set.
     */
    private static final String UNSET = "点击设置";

    /**
     * 0 new, 1 copy, 2 view. It decides the title, whether the form can be edited, and which
     * fields fill copies.
     */
    private int isCreate = 0;
    private String promotionId;
    /**
     * Whether the city audience may be chosen. False disables the city box, and the value is
     * passed on to CrowdsSetActivity.
     */
    private boolean canPushPromotionIm;

    private EditText mEtTitle;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvCrowd;
    /**
     * Index i holds the amounts of level i+1; readRules and fill both rely on the two arrays
     * pairing by index.
     */
    private final EditText[] mEtFull = new EditText[3];
    private final EditText[] mEtReduce = new EditText[3];
    private CheckBox mCbMembers;
    private CheckBox mCbCity;

    /**
     * Set by whichever time view was tapped, so the single dialog callback dateConfirm knows which
     * time it is answering.
     */
    private boolean isEffectStart;
    /**
     * Millis from the dialog, 0 while unset. save treats 0 or less as not set.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Year handed to every date dialog. After a start is picked it becomes that start's year.
     */
    private int minYear = 1950;
    /**
     * Crowd tag from CrowdsSetActivity or from the loaded promotion. Empty means not chosen, which
     * save rejects.
     */
    private String userTag = "";

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_create_take_away_full_in_full);
        isCreate = getIntent().getIntExtra("isCreate", 0);
        promotionId = getIntent().getStringExtra("promotionId");
        canPushPromotionIm = getIntent().getBooleanExtra("canPushPromotionIm", false);
        initView();
        // Only a copy or a view that has a promotionId fetches data; a new promotion starts blank.
        if (!TextUtils.isEmpty(promotionId) && isCreate != 0) {
            loadPromotion();
        }
    }

    private void initView() {
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle(isCreate == 2 ? "满抵满送详情" : "创建满抵满送");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtTitle = (EditText) findViewById(R.id.et_promotion_title);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvCrowd = (TextView) findViewById(R.id.tv_crowd);
        int[] fullIds = {R.id.et_full_money_1, R.id.et_full_money_2, R.id.et_full_money_3};
        int[] reduceIds = {R.id.et_reduce_money_1, R.id.et_reduce_money_2, R.id.et_reduce_money_3};
        for (int i = 0; i < 3; i++) {
            mEtFull[i] = (EditText) findViewById(fullIds[i]);
            mEtReduce[i] = (EditText) findViewById(reduceIds[i]);
        }
        mCbMembers = (CheckBox) findViewById(R.id.cb_push_members);
        mCbCity = (CheckBox) findViewById(R.id.cb_push_city);
        // The city box can be used only when canPushPromotionIm is true, and setEditable keeps
        // that rule.
        mCbCity.setEnabled(canPushPromotionIm);
        // At most one audience for the announcement.
        mCbMembers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbCity.setChecked(false);
                }
            }
        });
        mCbCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbMembers.setChecked(false);
                }
            }
        });
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvCrowd.setOnClickListener(this);
        View tvSave = findViewById(R.id.tvSave);
        tvSave.setOnClickListener(this);
        // View mode locks the fields and hides save. The crowd view stays clickable, and isCreate
        // is passed on, so the chosen crowd can still be looked at.
        if (isCreate == 2) {
            setEditable(false);
            tvSave.setVisibility(View.GONE);
        }
    }

    private void setEditable(boolean editable) {
        mEtTitle.setEnabled(editable);
        mTvStartTime.setEnabled(editable);
        mTvEndTime.setEnabled(editable);
        for (int i = 0; i < 3; i++) {
            mEtFull[i].setEnabled(editable);
            mEtReduce[i].setEnabled(editable);
        }
        mCbMembers.setEnabled(editable);
        // Even when city pushes are allowed, the box stays disabled while the form is locked.
        mCbCity.setEnabled(editable && canPushPromotionIm);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start_time) {
            isEffectStart = true;
            DialogUtil.getIntance().showDateDialog(this, minYear, true, true, this);
        } else if (id == R.id.tv_end_time) {
            isEffectStart = false;
            DialogUtil.getIntance().showDateDialog(this, minYear, true, true, this);
        } else if (id == R.id.tv_crowd) {
            Intent intent = new Intent(this, CrowdsSetActivity.class);
            intent.putExtra("isCreate", isCreate);
            intent.putExtra(TAG_USER, userTag);
            intent.putExtra("canPushPromotionIm", canPushPromotionIm);
            startActivityForResult(intent, CODE_TAG_USER);
        } else if (id == R.id.tvSave) {
            save();
        }
    }

    @Override
    public void dateConfirm(int year, int month, int day, int hour, int minute, long time) {
        // Builds the text the views show. For example, month 3, day 7, hour 9 and minute 5 are
        // padded to "03", "07", "09" and "05".
        String dateTime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " "
                + String.format("%02d", hour) + ":" + String.format("%02d", minute);
        if (isEffectStart) {
            // A start later than a chosen end is refused and nothing changes. With no end yet (0),
            // any start is accepted.
            if (mEndTime > 0 && time > mEndTime) {
                showToast("开始日期不能大于结束日期");
                return;
            }
            mStartTime = time;
            // Only a start moves minYear; picking an end leaves it unchanged.
            minYear = year;
            mTvStartTime.setText(dateTime);
        } else {
            // An end before the start is refused. With no start yet (0), any end passes this
            // check.
            if (mStartTime > time) {
                showToast("结束日期不能小于开始日期");
                return;
            }
            mEndTime = time;
            mTvEndTime.setText(dateTime);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the crowd request that carries data changes the tag, so a
        // cancel keeps the earlier one. An empty tag shows UNSET again.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_TAG_USER && data != null) {
            userTag = data.getStringExtra(TAG_USER);
            mTvCrowd.setText(TextUtils.isEmpty(userTag) ? UNSET : "已选择");
        }
    }

    /**
     * The levels filled in, in order; null (after a message) when one is incomplete or wrong.
     */
    private List<Map<String, String>> readRules() {
        // Walks levels 1 to 3 in order and skips a level whose two boxes are both empty, so gaps
        // are allowed: levels 1 and 3 alone pass. Each kept level needs both numbers, with 0 <
        // reduce < full, and a full above the previous kept level. Example: 100/10 then 200/30
        // passes, but 100/10 then 80/5 fails the rising rule.
        List<Map<String, String>> rules = new ArrayList<>();
        double lastFull = 0;
        for (int i = 0; i < 3; i++) {
            String full = mEtFull[i].getText().toString().trim();
            String reduce = mEtReduce[i].getText().toString().trim();
            if (TextUtils.isEmpty(full) && TextUtils.isEmpty(reduce)) {
                continue;
            }
            double fullMoney;
            double reduceMoney;
            try {
                // If one box is filled and the other empty, parseDouble throws, and the level is
                // reported as incomplete.
                fullMoney = Double.parseDouble(full);
                reduceMoney = Double.parseDouble(reduce);
            } catch (NumberFormatException e) {
                ToastUtil.show("请完整填写第" + (i + 1) + "档优惠");
                return null;
            }
            if (fullMoney <= 0 || reduceMoney <= 0 || reduceMoney >= fullMoney) {
                ToastUtil.show("第" + (i + 1) + "档的减免金额需大于0且小于满足金额");
                return null;
            }
            if (fullMoney <= lastFull) {
                ToastUtil.show("各档满足金额需逐档递增");
                return null;
            }
            lastFull = fullMoney;
            Map<String, String> rule = new LinkedHashMap<>();
            // The trimmed strings are sent as typed, not the parsed doubles, so "100.0" stays
            // "100.0".
            rule.put("fullMoney", full);
            rule.put("reduceMoney", reduce);
            rules.add(rule);
        }
        // When all six boxes are empty the list is empty, and that is refused here.
        if (rules.isEmpty()) {
            ToastUtil.show("请至少设置一档优惠");
            return null;
        }
        return rules;
    }

    private void save() {
        String title = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入活动名称");
            return;
        }
        // Checks run in form order and stop at the first failure with its own message. The levels
        // are checked last.
        if (mStartTime <= 0) {
            ToastUtil.show("请设置开始时间");
            return;
        }
        if (mEndTime <= 0) {
            ToastUtil.show("请设置结束时间");
            return;
        }
        if (TextUtils.isEmpty(userTag)) {
            ToastUtil.show("请选择活动针对人群");
            return;
        }
        List<Map<String, String>> rules = readRules();
        if (rules == null) {
            return;
        }
        // The decision uses the picked millis, not the text. A start at or before now sends the
        // current minute plus ":59". Otherwise it sends the shown "yyyy-MM-dd HH:mm" text plus
        // ":00".
        long now = System.currentTimeMillis();
        // A start that has passed becomes "now", like the flash sale.
        String startTime = mStartTime <= now ? AppTools.transferLongToDate("yyyy-MM-dd HH:mm", now) + ":59"
                : mTvStartTime.getText().toString().trim() + ":00";
        String endTime = mTvEndTime.getText().toString().trim() + ":00";
        // "1" means members, "2" means city and "" means neither. The checkbox listeners let at
        // most one be checked.
        String pushMessageObj = mCbMembers.isChecked() ? "1" : (mCbCity.isChecked() ? "2" : "");

        Map<String, String> params = new HashMap<>();
        params.put("isTakeaway", "1");
        params.put("storeid", Home.storid);
        params.put("title", title);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("userTag", userTag);
        params.put("pushMessageObj", pushMessageObj);
        // The levels go as one JSON string field, e.g. [{"fullMoney":"100","reduceMoney":"10"}].
        // LinkedHashMap keeps that key order.
        params.put("fullReduceRules", new Gson().toJson(rules));
        showMBaseWaitDialog();
        OkHttpClientManager.postAsyn(UrlContainer.createFullInFullPromotionUrl(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                ToastUtil.show("网络访问异常");
            }

            @Override
            public void onResponse(String response) {
                closeMBaseWaitDialog();
                // Any reply that is not a success shows the server's desc or a generic failure,
                // and the form stays open for another try.
                String error = readError(response);
                if (error != null) {
                    ToastUtil.show(error);
                    return;
                }
                ToastUtil.show("创建成功");
                // The event carries an empty string and the tag "tag_full_in_full_list_refresh";
                // receivers subscribe by that tag.
                EventBus.getDefault().post("", "tag_full_in_full_list_refresh");
                finish();
            }
        }, params);
    }

    /**
     * The server's complaint, or null when the answer says success.
     */
    private static String readError(String response) {
        // Success needs meta.code equal to 200. Otherwise the desc is returned, or "创建失败" when
        // meta or desc is missing or null. A reply that cannot be parsed, or a code that is not
        // numeric, throws and also ends in "创建失败".
        try {
            JsonObject meta = new JsonParser().parse(response).getAsJsonObject().getAsJsonObject("meta");
            if (meta != null && meta.has("code") && meta.get("code").getAsInt() == 200) {
                return null;
            }
            if (meta != null && meta.has("desc") && !meta.get("desc").isJsonNull()) {
                return meta.get("desc").getAsString();
            }
        } catch (Exception e) {
            // not an answer of the server
        }
        return "创建失败";
    }

    /**
     * Fills the form from an existing promotion (to view it, or to start a copy).
     */
    private void loadPromotion() {
        showMBaseWaitDialog();
        OkHttpClientManager.getAsyn(UrlContainer.getPromotionInfoByReducedTosendUrl() + "?promotionId=" + promotionId,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        closeMBaseWaitDialog();
                        ToastUtil.show("网络访问异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        closeMBaseWaitDialog();
                        // The answer can arrive after the screen is closing; the form is then left
                        // alone.
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            JsonObject body = new JsonParser().parse(response).getAsJsonObject().getAsJsonObject("body");
                            // A reply without a body fills nothing and shows nothing. A body that
                            // is not an object, or a field of the wrong shape, ends in the failure
                            // toast.
                            if (body != null) {
                                fill(body);
                            }
                        } catch (Exception e) {
                            ToastUtil.show("活动信息获取失败");
                        }
                    }
                });
    }

    /**
     * Title, crowd and levels are always filled. Times and audience are filled only when viewing,
     * so a copy leaves them unset for the user to choose again.
     */
    private void fill(JsonObject body) {
        mEtTitle.setText(getString(body, "promotionName"));
        userTag = getString(body, "userTag");
        mTvCrowd.setText(TextUtils.isEmpty(userTag) ? UNSET : "已选择");
        if (isCreate == 2) {
            mStartTime = getLong(body, "promotionStartTime");
            mEndTime = getLong(body, "promotionEndTime");
            mTvStartTime.setText(mStartTime > 0 ? AppTools.transferLongToDate("yyyy-MM-dd HH:mm", mStartTime) : UNSET);
            mTvEndTime.setText(mEndTime > 0 ? AppTools.transferLongToDate("yyyy-MM-dd HH:mm", mEndTime) : UNSET);
            String push = getString(body, "pushMessageObj");
            mCbMembers.setChecked("1".equals(push));
            mCbCity.setChecked("2".equals(push));
        }
        JsonElement rules = body.get("fullReduceRules");
        if (rules != null && rules.isJsonArray()) {
            JsonArray array = rules.getAsJsonArray();
            // At most three levels are shown and extra ones are ignored. With fewer levels, the
            // remaining boxes keep whatever text they had.
            for (int i = 0; i < array.size() && i < 3; i++) {
                JsonObject rule = array.get(i).getAsJsonObject();
                mEtFull[i].setText(getString(rule, "fullMoney"));
                mEtReduce[i].setText(getString(rule, "reduceMoney"));
            }
        }
    }

    /**
     * A missing field or JSON null gives "", so setText never receives null.
     */
    private static String getString(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * A value that is missing, null or not numeric gives 0. fill shows 0 as UNSET, and save treats
     * it as unset.
     */
    private static long getLong(JsonObject object, String name) {
        try {
            JsonElement element = object.get(name);
            return element == null || element.isJsonNull() ? 0 : element.getAsLong();
        } catch (Exception e) {
            return 0;
        }
    }
}
