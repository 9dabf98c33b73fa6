/*
 * Runs the screen where a merchant fills a shared red packet with money: the count field, the
 * amount field and the fixed/random radio group together keep a computed total in changeMoney and
 * display it in tv_showMoney. The type rule is: fixed (hbtype 1) treats the amount as the
 * per-packet sum and multiplies it by the count, while random (hbtype 2) treats the amount as the
 * total. Every packet is capped at 200 and the count at 2000. Outside seek-packet mode, the
 * give-money button needs an activity first. That activity is edited in
 * AddActivityRedPacketActivity (request 22), created through requestAddActive, and its id is kept
 * in activityHbId. Seek-packet mode, set from the launching intent, fixes the money type and hides
 * the activity entry.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.shareredpacket.ActiveRedPacketBean;
import com.alrevex.bean.shareredpacket.RedActiveResponse;
import com.alrevex.bean.shareredpacket.RedPacketPayListResponse;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包塞钱
 */

public class StuffIntoMoneyActivity extends MBaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    TextView ivBack;
    @BindView(R.id.et_redPaperNumber)//红包数量
    EditText etRedPaperNumber;
    @BindView(R.id.tv_moneyType)
    TextView tvMoneyType;
    @BindView(R.id.rg_stuff_type_money)//固定金额和随机金额
    RadioGroup rgStuffTypeMoney;
    @BindView(R.id.stuff_type_regular)
    RadioButton stuffTypeRegular;
    @BindView(R.id.stuff_type_random)
    RadioButton stuffTypeRandom;
    /**
     * Label beside the amount field; it reads "单个金额" for fixed and "总金额" for random, telling the
     * user how the amount is read.
     */
    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;
    @BindView(R.id.et_redPaperMoney)
    EditText etRedPaperMoney;
    @BindView(R.id.tv_showMoney)//红包总钱数
    TextView tv_showMoney;
    @BindView(R.id.btn_giveMoney)//发金额按钮
    Button btnGiveMoney;
    @BindView(R.id.add_active_red_packet_enter)//添加活动
    TextView addActiveRedPacketEnter;
    @BindView(R.id.layout_number)
    LinearLayout layoutNumber;
    /**
     * Raw text of the count field, updated on every count edit; empty until the user types.
     */
    private String redPaperNumber;
    /**
     * changeMoney is the computed total that the give-money button submits; mBeforeInputTxt holds
     * the amount text from just before an edit, so an invalid edit can be undone.
     */
    private String changeMoney, mBeforeInputTxt;
    /**
     * Raw, trimmed text of the amount field; per packet in fixed mode, total in random mode.
     */
    private String needChangeMoney;
    /**
     * Upper bound for the total, count * 200; for example, 3 packets give 600.0.
     */
    private double iInt;
    /**
     * Per-packet amount for fixed packets, derived at submit as total / count.
     */
    private double everymoney;
    private int hbtype = 0;//0 没选择  1 固定  2 手气
    private String activeImgUrl;
    private UserInfoBean userBean;
    private String condition;
    private ArrayList<String> mSelectedGoodIds;
    private String shareGoodId = "";
    private int limitnum;
    private long lasttime;
    private String payfullmoney = "";
    /**
     * Server id of the created activity; it stays 0 until requestAddActive succeeds, and a 0
     * blocks submitting outside seek mode.
     */
    private int activityHbId = 0;
    /**
     * Area type passed to and returned from the activity editor; 2 is the default, and the
     * cancelled-result reset restores it.
     */
    private int areaType = 2;
    private String hbid;
    /**
     * True when the screen is opened with seek_packet; it then uses moneytype/hbmoney from the
     * intent in place of user choice.
     */
    private boolean seekpacket;
    private int moneytype;
    private double hbmoney;
    private int activityid;
    private String cityId;
    private String desc;
    private String videoUrl;
    private String selectedImgUrl;
    private int sendImObject;
    private String shareGoodsImg;
    private UploadImage uploadImagePoster = null;
    private ArrayList<UploadImage> uploadImageList;
    private String localVideoPath = null;
    private ArrayList<String> goodsImgList;
    private ArrayList<String> goodsList;
    private String videoCoverUrl = null;
    private boolean canPushPromotionIm = false;
    private List<RedPacketPayListResponse.BodyBean.PaywayBean> payWayList;
    private String number;
    private String money;

    /**
     * Reads the launch extras, attaches the two text watchers that keep changeMoney and the shown
     * total in step, then presets the type controls for seek mode.
     */
    private void initData() {
        hbid = getIntent().getStringExtra("red_packet_id");
        seekpacket = getIntent().getBooleanExtra("seek_packet", false);
        moneytype = getIntent().getIntExtra("money_type", 0);
        hbmoney = getIntent().getDoubleExtra("hb_money", 0);
        activityid = getIntent().getIntExtra("activity_id", 0);
        // The city id comes from the application's store bean when present and is later sent with
        // activity creation; otherwise it stays null.
        if (RoyalApplication.getInstance().getUserStoreBean() != null) {
            cityId = RoyalApplication.getInstance().getUserStoreBean().getCityid();
        }

        //红包数量监听
        etRedPaperNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is re-read into the shared field, so the amount watcher and onClick
                // see the latest count.
                redPaperNumber = etRedPaperNumber.getText().toString();
                if (!AppTools.isEmptyString(redPaperNumber)) {
                    // setText re-enters this watcher synchronously with "2000", which overwrites
                    // redPaperNumber. The rest of this outer call therefore also works with 2000,
                    // not with the oversized value.
                    if (Integer.parseInt(redPaperNumber) > 2000) {
                        etRedPaperNumber.setText("2000");
                        etRedPaperNumber.setSelection(etRedPaperNumber.getText().toString().length());
                        AppTools.showToast(getApplicationContext(), "红包数量1到2000个");
                    }
                    if (Integer.parseInt(redPaperNumber) > 0) {//不为0
                        // The cap is built from int multiplication, then converted through a
                        // String to a double; a count of 4 gives 800.0.
                        iInt = Double.parseDouble(String.valueOf(Integer.parseInt(redPaperNumber) * 200));//单个红包最大200
                        // Seek mode with a fixed amount: the amount comes from hb_money and is
                        // written into the read-only amount field. That write triggers the amount
                        // watcher, which shows the total; here the total is count * hbmoney, for
                        // example 5 * 2.0 = "10.0".
                        if (seekpacket && moneytype == 1 && hbmoney != 0) {
                            changeMoney = String.valueOf(Integer.parseInt(redPaperNumber) * hbmoney);
                            etRedPaperMoney.setText(String.valueOf(hbmoney));
                            etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString().length());
                        } else if (seekpacket && moneytype == 2) {
                            if (!AppTools.isEmptyString(needChangeMoney) && Double.parseDouble(needChangeMoney) > 0) {
                                changeMoney = needChangeMoney;
                                tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(changeMoney)));
                            }
                            if (!AppTools.isEmptyString(needChangeMoney) && iInt < Double.parseDouble(needChangeMoney)) {
                                changeMoney = String.valueOf(iInt);
                                etRedPaperMoney.setText(changeMoney);
                                etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString().length());
                                showToast("当前金额最多为" + String.valueOf(iInt) + "元");
                            }
                        } else {
                            // Normal mode: the total is recomputed only when an amount above zero
                            // is already entered; otherwise the shown total is left as it was.
                            if (!AppTools.isEmptyString(needChangeMoney) && Double.parseDouble(needChangeMoney) > 0) {
                                if (hbtype == 1) {
                                    // A fixed per-packet amount over 200 is reset to 200. That
                                    // write re-enters the amount watcher, which recomputes the
                                    // total from 200.
                                    if (Double.parseDouble(needChangeMoney) > 200) {
                                        etRedPaperMoney.setText(String.valueOf(200));
                                        etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString().length());
                                    }
                                    // Fixed: total = per-packet amount * count, clamped to iInt;
                                    // for example, 50 * 3 = 150.0, shown as ¥ plus the
                                    // doubleFormatMoney2 format.
                                    if (Double.parseDouble(needChangeMoney) * Integer.parseInt(redPaperNumber) > iInt) {
                                        changeMoney = String.valueOf(iInt);
                                        tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(changeMoney)));
                                        showToast("当前金额最多为" + String.valueOf(iInt) + "元");
                                    } else {
                                        changeMoney = String.valueOf(Double.parseDouble(needChangeMoney) * Integer.parseInt(redPaperNumber));
                                        tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(changeMoney)));
                                    }
                                } else if (hbtype == 2) {
                                    changeMoney = needChangeMoney;
                                    if (iInt < Double.parseDouble(needChangeMoney)) {
                                        changeMoney = String.valueOf(iInt);
                                        etRedPaperMoney.setText(changeMoney);
                                        etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString().length());
                                        showToast("当前金额最多为" + String.valueOf(iInt) + "元");
                                    }
                                    tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(changeMoney)));
                                }
                            }
                        }
                    }
                } else {
                    // An emptied count field always resets the shown total.
                    tv_showMoney.setText("¥0.00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etRedPaperMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This snapshot is the rollback value used when the new text fails the
                // money-format check.
                mBeforeInputTxt = s.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //红包金额
                needChangeMoney = s.toString().trim();
                if (!StringUtil.isEmpty(needChangeMoney)) {
                    // A lone "." is cleared, so the parsing below never sees it.
                    if (needChangeMoney.equals(".")) {
                        etRedPaperMoney.setText("");
                        etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString().length());
                    } else if (needChangeMoney.startsWith("0") && !needChangeMoney.contains(".") && needChangeMoney.length() > 1) {
                        needChangeMoney = needChangeMoney.substring(1, needChangeMoney.length());
                        etRedPaperMoney.setText(needChangeMoney);
                        etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString().length());
                    } else if (!StringUtil.isMatchMoney(needChangeMoney)) {
                        etRedPaperMoney.setText(mBeforeInputTxt);
                        etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString().length());
                    } else {
                        if (!AppTools.isEmptyString(needChangeMoney) && Double.parseDouble(needChangeMoney) > 0) {
                            try {
                                // The total can only be recomputed once a count exists; typing an
                                // amount first leaves the shown total unchanged until the count is
                                // entered.
                                if (!AppTools.isEmptyString(redPaperNumber) && Double.parseDouble(needChangeMoney) > 0) {
                                    iInt = Double.parseDouble(String.valueOf(Integer.parseInt(redPaperNumber) * 200));//单个红包最大200
                                    // In seek fixed mode the total ignores the typed amount and
                                    // uses hb_money * count.
                                    if (seekpacket && moneytype == 1 && hbmoney != 0) {
                                        changeMoney = String.valueOf(Integer.parseInt(redPaperNumber) * hbmoney);
                                        tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(changeMoney)));
                                    } else {
                                        if (hbtype == 1) {
                                            // A fixed amount over 200 is clamped. The total here
                                            // comes from int multiplication, so 3 packets give
                                            // "600" with no decimal part.
                                            if (Double.parseDouble(needChangeMoney) > 200) {
                                                showToast("当前固定金额最多为200元");
                                                etRedPaperMoney.setText(String.valueOf(200));
                                                etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString().length());
                                                changeMoney = String.valueOf(Integer.parseInt(redPaperNumber) * 200);
                                            } else {
                                                changeMoney = String.valueOf(Double.parseDouble(needChangeMoney) * Integer.parseInt(redPaperNumber));
                                            }
                                            tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(changeMoney)));
                                        } else if (hbtype == 2) {
                                            // Random total above count * 200 is clamped: an amount
                                            // of 1000 with 2 packets becomes "400.0", a toast is
                                            // shown and the field is rewritten.
                                            if (Double.parseDouble(needChangeMoney) > iInt) {
                                                changeMoney = String.valueOf(iInt);
                                                showToast("当前金额最多为" + String.valueOf(iInt) + "元");
                                                etRedPaperMoney.setText(changeMoney);
                                                etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString().length());
                                            } else {
                                                changeMoney = String.valueOf(Double.parseDouble(needChangeMoney));
                                            }
                                            tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(changeMoney)));
                                        } else if (seekpacket && moneytype == 2) {
                                            if (Double.parseDouble(needChangeMoney) > iInt) {
                                                changeMoney = String.valueOf(iInt);
                                                showToast("当前金额最多为" + String.valueOf(iInt) + "元");
                                                etRedPaperMoney.setText(changeMoney);
                                                etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString().length());
                                            } else {
                                                changeMoney = String.valueOf(Double.parseDouble(needChangeMoney));
                                            }
                                            tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(changeMoney)));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                tv_showMoney.setText("¥0.00");
                            }
                        } else {
                            tv_showMoney.setText("¥0.00");
                        }
                    }
                } else {
                    tv_showMoney.setText("¥0.00");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //如果是寻找红包方式进来
        if (seekpacket) {
            if (moneytype == 1) {
                //固定金额
                hbtype = 1;
                tvAllMoney.setText("单个金额");
                stuffTypeRandom.setChecked(false);
                stuffTypeRegular.setChecked(true);
                stuffTypeRegular.setVisibility(View.VISIBLE);
                stuffTypeRandom.setVisibility(View.GONE);
                setEditTextReadOnly(etRedPaperMoney);
            } else if (moneytype == 2) {
                //随机金额
                hbtype = 2;
                tvAllMoney.setText("总金额");
                stuffTypeRandom.setChecked(true);
                stuffTypeRegular.setChecked(false);
                stuffTypeRegular.setVisibility(View.GONE);
                stuffTypeRandom.setVisibility(View.VISIBLE);
            }
            // The activity entry is hidden because onClick skips the activityHbId check in seek
            // mode.
            addActiveRedPacketEnter.setVisibility(View.GONE);
            stuffTypeRandom.setClickable(false);
            stuffTypeRegular.setClickable(false);
        }
    }

    /**
     * Attaches click handling and the type radio listener. This runs after initData, so the
     * setChecked calls in seek mode happen before the listener exists and do not fire it.
     */
    private void initEvent() {
        ivBack.setOnClickListener(this);
        btnGiveMoney.setOnClickListener(this);
        addActiveRedPacketEnter.setOnClickListener(this);

        rgStuffTypeMoney.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching to random reads the typed amount as the total and shows it unchanged.
                if (stuffTypeRandom.isChecked()) {
                    hbtype = 2;
                    tvAllMoney.setText("总金额");
                    if (hbtype == 2 && !AppTools.isEmptyString(needChangeMoney) && !AppTools.isEmptyString(redPaperNumber)) {
                        changeMoney = needChangeMoney;
                        tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(changeMoney)));
                    }
                } else if (stuffTypeRegular.isChecked()) {
                    hbtype = 1;
                    tvAllMoney.setText("单个金额");
                    if (hbtype == 1 && !AppTools.isEmptyString(needChangeMoney) && !AppTools.isEmptyString(redPaperNumber)) {
                        if (Double.parseDouble(needChangeMoney) > 200) {
                            showToast("当前固定金额最多为200元");
                            etRedPaperMoney.setText(String.valueOf(200));
                            etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString().length());
                        }
                        changeMoney = String.valueOf(Math.min(Double.parseDouble(needChangeMoney), 200) * Integer.parseInt(redPaperNumber));
                        tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(changeMoney)));
                    }
                }
            }
        });
    }

    /**
     * Back closes the screen; give-money validates and builds the packet bean; the activity entry
     * opens the activity editor.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_giveMoney:
                // It snapshots the shared count and the computed total (not the raw amount text)
                // for validation.
                number = redPaperNumber;
                money = changeMoney;
                // Outside seek mode, an activity must have been created first; activityHbId is set
                // only by a successful requestAddActive.
                if (!seekpacket) {
                    if (activityHbId == 0) {
                        AppTools.showToast(getApplicationContext(), "请添加活动!");
                        return;
                    }
                }

                // Checks run in a fixed order, and the first failure shows its toast and returns:
                // count present, count positive, type chosen, total present, total positive,
                // per-packet amount, then the overall cap.
                if (AppTools.isEmptyString(number)) {
                    AppTools.showToast(getApplicationContext(), "请输入红包个数!");
                    return;
                }

                if (Integer.parseInt(number) <= 0) {
                    AppTools.showToast(getApplicationContext(), "红包个数必须大于0!");
                    return;
                }

                if (hbtype == 0) {
                    AppTools.showToast(getApplicationContext(), "请选择金额方式!");
                    return;
                }

                if (AppTools.isEmptyString(money)) {
                    AppTools.showToast(getApplicationContext(), "请输入红包金额!");
                    return;
                }

                if (!(Double.parseDouble(money) > 0)) {
                    AppTools.showToast(getApplicationContext(), "红包金额必须大于0!");
                    return;
                }
                // Each packet must get at least 0.01: a total of 0.05 over 10 packets gives 0.005
                // and is rejected.
                if (Double.parseDouble(money) / Integer.parseInt(number) < 0.01) {
                    AppTools.showToast(getApplicationContext(), "单个红包金额不可低于0.01元");
                    return;
                }

                if (Double.parseDouble(money) > 2000000) {
                    AppTools.showToast(getApplicationContext(), "单次支付总额不可超过2000000");
                    return;
                }
                // Only fixed packets carry a per-packet amount; a total of 150 over 3 gives 50.
                if (hbtype != 2 && hbtype != 0) {//0 没选择  1 固定  2 手气
                    everymoney = Double.parseDouble(money) / Integer.parseInt(number);
                }

                ActiveRedPacketBean bean = new ActiveRedPacketBean();
                bean.setCounMoney(Double.parseDouble(money));
                // In seek mode the bean's type is the launch money_type, not the radio state.
                if (seekpacket) {
                    bean.setHbtype(moneytype);
                } else {
                    bean.setHbtype(hbtype);
                }
                if (hbtype != 2 && hbtype != 0) {
                    bean.setMoney(everymoney);
                }
                if (!AppTools.isEmpty(hbid)) {
                    bean.setHbid(hbid);
                }
                if (activityHbId != 0) {
                    bean.setActivityHbId(activityHbId);
                }
                bean.setNum(Integer.parseInt(number));
                // The store id comes from the static Home.storid.
                bean.setStoreid(Home.storid);
                bean.setSeekpacket(seekpacket);
                if (activityid > 0) {
                    bean.setActivityid(activityid);
                }
                break;
            case R.id.add_active_red_packet_enter:
                // All activity fields returned by the previous edit are passed back, so the editor
                // reopens with the earlier choices; the result arrives in onActivityResult under
                // request 22.
                Intent intent = AddActivityRedPacketActivity.obtainIntent(StuffIntoMoneyActivity.this, mSelectedGoodIds, desc, activeImgUrl,
                        videoUrl, selectedImgUrl, sendImObject, condition, payfullmoney, shareGoodId, shareGoodsImg, limitnum,
                        lasttime, uploadImagePoster, uploadImageList, localVideoPath, goodsImgList, goodsList, videoCoverUrl, areaType,
                        canPushPromotionIm);
                startActivityForResult(intent, 22);
                break;
        }
    }

    /**
     * 设置输入框不可编辑
     *
     * @param view
     */
    public void setEditTextReadOnly(EditText view) {
        // Sets the text colour to color_333333, then removes the cursor and focus so the user
        // cannot type. Text set from code still shows, and it still fires the watchers.
        view.setTextColor(getResources().getColor(com.alrevex.api.R.color.color_333333));
        if (view instanceof EditText) {
            view.setCursorVisible(false);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        }
    }

    /**
     * Validates the activity settings, then asks the server to create the activity; a success with
     * status 1 stores the returned activity id in activityHbId.
     */
    private void requestAddActive(String activeImg, String activityWay, int limit, long endTime, String activeVideo, String activeDesc,
                                  String activeSelectedImg, String goodId, String fullMoney, int sendIm, String coverUrl, int areaType) {
        // It returns early only when the user is not logged in and a store id is set.
        if (!AppTools.isLogin() && Home.storid != null) {
            AppTools.showToast("未登录");
            return;
        }

        if (AppTools.isEmptyString(activityWay)) {
            AppTools.showToast("活动方式未选择");
            return;
        }
        // An end time of 0 counts as not chosen; lasttime defaults to 0 when the editor did not
        // return one.
        if (endTime == 0) {
            AppTools.showToast("截止时间未选择");
            return;
        }

        if (AppTools.isEmptyString(String.valueOf(endTime))) {
            AppTools.showToast("截止时间未选择");
            return;
        }

        // The loading dialog is shown here and hidden by both callbacks.
        showLoadingDialog(true);

        String storeName = "";
        // The store name falls back to an empty string when the user or store bean is missing.
        if (userBean != null && userBean.getUserStoreBean() != null) {
            storeName = userBean.getUserStoreBean().getStorename();
        }

        ConsumerRedPacketApi.createAddActiveCode(Home.storid, AppTools.getLoginId(), storeName, endTime, activityWay, activeImg, limit,
                activeVideo, cityId, activeDesc, activeSelectedImg, goodId, fullMoney, sendIm, coverUrl, areaType, new BaseMetaCallBack<RedActiveResponse>() {
                    @Override
                    public void onSuccess(RedActiveResponse redActiveResponse, int i) {
                        showLoadingDialog(false);
                        // Only a body with status 1 records the activity id; any other success
                        // response just closes the dialog.
                        if (redActiveResponse != null && redActiveResponse.getBody() != null && redActiveResponse.getBody().getStatus() == 1) {
                            AppTools.showToast("添加活动成功");
                            activityHbId = redActiveResponse.getBody().getActivityid();
                        }
                    }

                    @Override
                    public void onError(int i, String s, int i1) {
                        showLoadingDialog(false);
                        // It shows the server's error message; activityHbId keeps its previous
                        // value.
                        AppTools.showToast(getApplicationContext(), s);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the activity editor. If it carries extras, the fields are copied and the
            // activity is created right away; if the extras are null, the fields go back to their
            // defaults, and activityHbId is left as it was.
            case 22:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        desc = extras.getString("desc");
                        activeImgUrl = extras.getString("activeImgUrl");
                        videoUrl = extras.getString("videoUrl");
                        selectedImgUrl = extras.getString("selectedImgUrl");
                        sendImObject = extras.getInt("sendImObject", 0);
                        condition = extras.getString("condition");
                        mSelectedGoodIds = extras.getStringArrayList("mSelectedGoodIds");
                        payfullmoney = extras.getString("payfullmoney");
                        shareGoodId = extras.getString("sharegoodsid");
                        shareGoodsImg = extras.getString("sharegoodsimg");
                        // If a key is absent, the limit defaults to 3 and the end time to 0, and
                        // the 0 makes requestAddActive reject the request.
                        limitnum = extras.getInt("limitnum", 3);
                        lasttime = extras.getLong("lasttime", 0);
                        uploadImagePoster = (UploadImage) extras.getSerializable("uploadImagePoster");
                        uploadImageList = (ArrayList<UploadImage>) extras.getSerializable("uploadImageList");
                        localVideoPath = extras.getString("localVideoPath");
                        goodsImgList = extras.getStringArrayList("goodsImgList");
                        goodsList = extras.getStringArrayList("goodsList");
                        videoCoverUrl = extras.getString("videoCoverUrl");
                        // getInt here has no default, so a missing areaType becomes 0 rather than
                        // 2.
                        areaType = extras.getInt("areaType");

                        requestAddActive(activeImgUrl, condition, limitnum, lasttime, videoUrl, desc, selectedImgUrl,
                                shareGoodId, payfullmoney, sendImObject, videoCoverUrl, areaType);
                    } else {
                        desc = null;
                        activeImgUrl = null;
                        videoUrl = null;
                        selectedImgUrl = null;
                        sendImObject = 0;
                        condition = null;
                        payfullmoney = null;
                        shareGoodId = null;
                        shareGoodsImg = null;
                        mSelectedGoodIds = null;
                        // The reset values match the field initialisers: limitnum 3, areaType 2.
                        limitnum = 3;
                        lasttime = 0;
                        uploadImagePoster = null;
                        uploadImageList = null;
                        goodsImgList = null;
                        goodsList = null;
                        localVideoPath = null;
                        videoCoverUrl = null;
                        areaType = 2;
                    }
                }
                break;
            // A result for request code 2 that carries data closes this screen.
            case 2:
                if (data != null) {
                    String tradeno = data.getStringExtra("tradeno");
                    finish();
                }
                break;
        }
    }

    /**
     * Order matters here: the layout and ButterKnife.bind must come first, because initData
     * attaches watchers to the bound views.
     */
    @Override
    protected void onMBaseCreate(Bundle bundle) {
        super.onMBaseCreate(bundle);
        setContentView(R.layout.activity_stuff_into_money);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            // The promotion-push flag is only forwarded to the activity editor.
            canPushPromotionIm = getIntent().getBooleanExtra("canPushPromotionIm", false);
        }

        // The user bean supplies the store name for activity creation; a null bean leaves that
        // name empty.
        userBean = RoyalApplication.getInstance().getUserInfoBean();
        payWayList = new ArrayList<>();
        initData();
        initEvent();
    }
}
