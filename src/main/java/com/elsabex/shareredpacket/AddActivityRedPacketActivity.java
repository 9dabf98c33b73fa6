/*
 * Edits an activity red packet and returns it to the caller as a result Intent. The settings are
 * the claim conditions (up to three through taps), a pay-success amount, shared goods, promotion
 * content, a per-user packet limit, an end date and a user area. Callers build the launch Intent
 * with obtainIntent. onMBaseCreate binds the views, restoreData copies the extras into fields and
 * widgets, and initEvent attaches listeners only after that. The condition codes sit in the static
 * mSelectedGoodIds list, which isCheck keeps in step with checkedcount whenever a condition box
 * changes state. Picker screens report back through onActivityResult, and the save button
 * validates everything and returns it with RESULT_OK.
 */
package com.elsabex.shareredpacket;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.store.vip.manager.VipUtil;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 添加活动红包
 */

public class AddActivityRedPacketActivity extends MBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.topbar)
    TopView topbar;

    /**
     * Label for the user area chosen in showUserScopeSettingDialog; initView looks it up by id
     * because it is not bound by ButterKnife.
     */
    private TextView mTvUserScope;

    /**
     * Built on first use and then reused, so its item listener is attached only once.
     */
    private MBaseBottomDialog mUserScopeChooseDialog;

    /**
     * User area code: 1 for 全国 and 2 for 同城. restoreData reads it with a default of 0, which the
     * label also shows as 全国.
     */
    private int areaType;

    /**
     * 推广
     */
    @BindView(R.id.add_popularize_rl)
    RelativeLayout addPopularizeRl;
    @BindView(R.id.add_popularize)
    TextView addPopularize;
    @BindView(R.id.add_popularize_tv)
    TextView addPopularizeTv;

    /**
     * 领取条件
     */
    @BindView(R.id.add_no_condition)
    TextView addNoCondition;
    @BindView(R.id.add_no_condition_rb)
    CheckBox addNoConditionRb;

    @BindView(R.id.add_no_condition_rl)
    RelativeLayout addNoConditionRl;

    @BindView(R.id.add_be_member)
    TextView addBeMember;
    @BindView(R.id.add_be_member_rb)
    CheckBox addBeMemberRb;

    @BindView(R.id.add_be_member_rl)
    RelativeLayout addBeMemberRl;

    @BindView(R.id.add_share_shop)
    TextView addShareShop;
    @BindView(R.id.add_share_shop_rb)
    CheckBox addShareShopRb;

    @BindView(R.id.add_share_shop_rl)
    RelativeLayout addShareShopRl;

    @BindView(R.id.add_share_goods)
    TextView addShareGoods;
    @BindView(R.id.add_share_goods_rb)
    CheckBox addShareGoodsRb;

    @BindView(R.id.add_share_goods_rl)
    RelativeLayout addShareGoodsRl;

    /**
     * 支付成功条件
     */
    @BindView(R.id.add_pay_success_ll)
    LinearLayout addPaySuccessLayoutLL;
    @BindView(R.id.add_pay_success)
    TextView addPaySuccess;
    @BindView(R.id.add_pay_success_rb)
    CheckBox addPaySuccessRb;

    @BindView(R.id.add_pay_success_rl)
    RelativeLayout addPaySuccessRl;
    @BindView(R.id.add_pay_success_rg)
    RadioGroup addPaySuccessRg;

    @BindView(R.id.add_pay_nolimit_rg)
    RadioButton addPayNolimitRg;

    @BindView(R.id.add_pay_full_rg)
    RadioButton addPayFullRg;
    @BindView(R.id.add_pay_full_unit)
    TextView addPayFullUnit;
    @BindView(R.id.add_pay_full_money)
    EditText addPayFullMoney;

    /**
     * 红包个数限制
     */
    @BindView(R.id.add_redpacket_limit_rl)
    RelativeLayout addRedpacketLimitRl;
    @BindView(R.id.add_redpacket_limit_tv)
    TextView addRedpacketLimitTv;
    /**
     * Maximum packets per user, 1 to 3 from showRedLimitDialog. restoreData makes it 3 when the
     * launch Intent has no "limitnum".
     */
    private int addRedpacketLimitNum;

    /**
     * 活动结束时间
     */
    @BindView(R.id.add_last_time_rl)
    RelativeLayout addLastTimeRl;
    @BindView(R.id.add_last_time)
    TextView addLastTime;
    @BindView(R.id.add_last_time_tv)
    TextView addLastTimeTv;

    @BindView(R.id.add_save)
    Button addSave;

    @BindView(R.id.item_grida_image)
    ProcessImageView item_grida_image;

    /**
     * 分享商品
     */

    private String gids;
    /**
     * Together with gids above, these are comma-separated ids from the share-goods picker. Save
     * returns each one only when it is non-empty.
     */
    private String imgids;

    /**
     * Split forms of imgids and gids. initView gives these list objects to the adapter once; later
     * they are cleared and refilled in place, so the adapter keeps seeing the current entries.
     */
    private ArrayList<String> goodsImgList;
    private ArrayList<String> goodsList;
    private SelectRedImageAdapter goodsImgAdapter;
    @BindView(R.id.gv_promotionGoods)
    ScrollGridView gv_promotionGoods;


    private String desc;
    private String activeImgUrl;
    private String videoUrl;
    private String selectedImgUrl;
    /**
     * Promotion content from ActivePopularAtivity. It is handed back to that screen when it is
     * reopened, and the text and URL fields are copied into the save result.
     */
    private int sendImObject;


    /**
     * Condition codes ticked now: "1" no condition, "2" be member, "3" share goods, "4" share
     * shop, "5" pay success. The list is static, so onMBaseCreate makes a fresh one for each
     * screen.
     */
    public static ArrayList<String> mSelectedGoodIds;
    private ArrayList<String> ownSelectedGoodIds;
    /**
     * Codes passed in at launch; restoreData copies them into mSelectedGoodIds.
     */
    private ArrayList<String> selectedGoodIds;
    /**
     * Comma-joined codes passed in at launch. Save rebuilds the returned "condition" from
     * mSelectedGoodIds instead of reading this field.
     */
    private String condition;
    private String shareGoodId;
    private String shareGoodImg;
    private String payFullMoney;
    /**
     * Request code for the promotion screen opened from add_popularize_rl; onActivityResult
     * matches it.
     */
    private final int ADD_SHARE_GOODS = 19;


    private Dialog limitDialog;
    /**
     * End of the activity in epoch milliseconds, set to the last second of the chosen day; 0 means
     * no date is set.
     */
    private long lastTime;
    private int minYear = 1950;
    /**
     * Number of ticked condition boxes. isCheck moves it on each state change and restoreData
     * counts the restored boxes; taps that would tick a new condition are refused at 3 or more.
     */
    private int checkedcount = 0;
    private int limitnum;

    /**
     * Poster, image list, local video and cover are kept only to hand to the promotion screen when
     * it opens again; the save result does not include them.
     */
    private UploadImage uploadImagePoster = null;
    private String localVideoPath = null;
    private ArrayList<UploadImage> uploadImageList;
    private String videoCoverUrl = null;

    /**
     * Builds the launch Intent. Strings are stored only when non-empty, sendImObject only when
     * positive, limitNum and lastTime only when non-zero, and lists and objects only when
     * non-null. areaType and canPushPromotionIm are always stored, so the extras Bundle is never
     * empty. The keys match those read in restoreData.
     */
    public static Intent obtainIntent(Context context,
                                      ArrayList<String> selectedGoodIdList,
                                      String desc,
                                      String activeImgUrl,
                                      String videoUrl,
                                      String selectedImgUrl,
                                      int sendImObject,
                                      String condition,
                                      String payFullMoney,
                                      String shareGoodId,
                                      String shareGoodImg,
                                      int limitNum,
                                      long lastTime,
                                      UploadImage uploadImagePoster,
                                      ArrayList<UploadImage> uploadImageList,
                                      String localVideoPath,
                                      ArrayList<String> goodsImgList,
                                      ArrayList<String> goodsList,
                                      String videoCoverUrl,
                                      int areaType,
                                      boolean canPushPromotionIm) {
        // The extras go into one Bundle that is attached at the end, so restoreData reads them all
        // from getExtras().
        Intent intent = new Intent(context, AddActivityRedPacketActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("canPushPromotionIm",canPushPromotionIm);
        if (selectedGoodIdList != null && selectedGoodIdList.size() > 0) {
            bundle.putSerializable("mSelectedGoodIds", selectedGoodIdList);
        }
        if (!AppTools.isEmptyString(shareGoodId)) {
            bundle.putString("sharegoodsid", shareGoodId);
        }
        if (!AppTools.isEmptyString(shareGoodImg)) {
            bundle.putString("sharegoodsimg", shareGoodImg);
        }
        if (!AppTools.isEmptyString(payFullMoney)) {
            bundle.putString("payfullmoney", payFullMoney);
        }
        if (!AppTools.isEmptyString(desc)) {
            bundle.putString("desc", desc);
        }
        if (!AppTools.isEmptyString(activeImgUrl)) {
            bundle.putString("activeImgUrl", activeImgUrl);
        }
        if (!AppTools.isEmptyString(videoUrl)) {
            bundle.putString("videoUrl", videoUrl);
        }
        if (!AppTools.isEmptyString(selectedImgUrl)) {
            bundle.putString("selectedImgUrl", selectedImgUrl);
        }
        if(sendImObject > 0){
            bundle.putInt("sendImObject", sendImObject);
        }
        if (uploadImagePoster != null) {
            bundle.putSerializable("uploadImagePoster", uploadImagePoster);
        }
        if (!StringUtil.isEmpty(localVideoPath)) {
            bundle.putString("localVideoPath", localVideoPath);
        }
        if (uploadImageList != null) {
            bundle.putSerializable("uploadImageList", uploadImageList);
        }
        if (goodsImgList != null) {
            bundle.putSerializable("goodsImgList", goodsImgList);
        }
        if (goodsList != null) {
            bundle.putSerializable("goodsList", goodsList);
        }
        if (!AppTools.isEmptyString(condition)) {
            bundle.putString("condition", condition);
        }
        if (limitNum != 0) {
            bundle.putInt("limitnum", limitNum);
        }
        if (lastTime != 0) {
            bundle.putLong("lasttime", lastTime);
        }
        if (!StringUtil.isEmpty(videoCoverUrl)){
            bundle.putString("videoCoverUrl",videoCoverUrl);
        }
        bundle.putInt("areaType", areaType);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onMBaseCreate(Bundle paramBundle) {
        super.onMBaseCreate(paramBundle);

        // The layout must be set before ButterKnife.bind, because bind looks up every @BindView id
        // in it.
        setContentView(R.layout.activity_add_activity_red_packet);
        ButterKnife.bind(this);
        // mSelectedGoodIds is static and shared by every instance of this screen. Each new screen
        // creates its own list here before restoreData fills it, and onDestroy clears it only
        // while it is still this screen's list.
        mSelectedGoodIds = new ArrayList<>();
        ownSelectedGoodIds = mSelectedGoodIds;
        // initView must run before restoreData, since it creates goodsImgList, goodsList and the
        // adapter that restoreData clears and refreshes. initEvent comes last so the setChecked
        // calls in restoreData do not reach onCheckedChanged; otherwise isCheck would remove the
        // codes just restored and count them a second time.
        initView();
        restoreData();
        initEvent();
    }

    private void initView() {
        topbar.setTitle("添加活动");
        topbar.setLeftImgVListener(AddActivityRedPacketActivity.this);
        // The user-scope row opens the area dialog through the shared onClick switch.
        mTvUserScope = (TextView) findViewById(R.id.tv_user_scope);
        findViewById(R.id.rl_user_scope_setting).setOnClickListener(this);

        // In takeaway mode the whole pay-success condition block is hidden.
        if (RoyalApplication.getInstance().isTakeaway())
            addPaySuccessLayoutLL.setVisibility(View.GONE);
        else
            addPaySuccessLayoutLL.setVisibility(View.VISIBLE);
        // Both lists are created here so the adapter below and restoreData always have objects to
        // work on.
        if (goodsImgList == null) {
            goodsImgList = new ArrayList<>();
        }
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        // The adapter shows goodsImgList, so later in-place edits need only notifyDataSetChanged.
        goodsImgAdapter = new SelectRedImageAdapter(AddActivityRedPacketActivity.this, goodsImgList);
        gv_promotionGoods.setAdapter(goodsImgAdapter);

        // Grid item taps do nothing; the goods picker is opened from item_grida_image instead.
        gv_promotionGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    private void initEvent() {
        // Rows and their boxes route to the same onClick. The switch there maps both ids of a
        // condition to one isSelect call.
        addPopularizeRl.setOnClickListener(this);

        addNoConditionRl.setOnClickListener(this);
        addBeMemberRl.setOnClickListener(this);
        addShareShopRl.setOnClickListener(this);
        addShareGoodsRl.setOnClickListener(this);
        addPaySuccessRl.setOnClickListener(this);

        addRedpacketLimitRl.setOnClickListener(this);

        addNoConditionRb.setOnClickListener(this);
        addBeMemberRb.setOnClickListener(this);
        addShareShopRb.setOnClickListener(this);
        addShareGoodsRb.setOnClickListener(this);
        addPaySuccessRb.setOnClickListener(this);

        addLastTimeRl.setOnClickListener(this);

        addSave.setOnClickListener(this);
        item_grida_image.setOnClickListener(this);

        // Every checked-state change, from a tap or from setChecked in code, reaches
        // onCheckedChanged, which keeps mSelectedGoodIds and checkedcount in step.
        addNoConditionRb.setOnCheckedChangeListener(this);
        addBeMemberRb.setOnCheckedChangeListener(this);
        addShareShopRb.setOnCheckedChangeListener(this);
        addShareGoodsRb.setOnCheckedChangeListener(this);
        addPaySuccessRb.setOnCheckedChangeListener(this);

        addPayNolimitRg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a radio also ticks the pay-success condition. At the three-condition cap
                // this is allowed only when pay success is already ticked; otherwise both radios
                // are cleared and a toast is shown.
                if (checkedcount >= 3) {
                    if (addPaySuccessRb.isChecked()) {
                        addPaySuccessRb.setChecked(true);
                        addPayNolimitRg.setChecked(true);
                        addPayFullRg.setChecked(false);
                    } else {
                        addPaySuccessRb.setChecked(false);
                        addPayNolimitRg.setChecked(false);
                        addPayFullRg.setChecked(false);
                        showToast("最多可同时选3种活动");
                    }
                } else {
                    // Order matters here. Ticking addPaySuccessRb fires onCheckedChanged, which
                    // resets the radios to no-limit, so the radios are set afterwards to end on
                    // the one tapped.
                    addPaySuccessRb.setChecked(true);
                    addPayNolimitRg.setChecked(true);
                    addPayFullRg.setChecked(false);
                }
            }
        });
        addPayFullRg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedcount >= 3) {
                    if (addPaySuccessRb.isChecked()) {
                        addPaySuccessRb.setChecked(true);
                        addPayNolimitRg.setChecked(false);
                        addPayFullRg.setChecked(true);
                    } else {
                        addPaySuccessRb.setChecked(false);
                        addPayNolimitRg.setChecked(false);
                        addPayFullRg.setChecked(false);
                        showToast("最多可同时选3种活动");
                    }
                } else {
                    // Same order as the no-limit handler. Setting addPayFullRg last overrides the
                    // reset and also triggers the focus listener below.
                    addPaySuccessRb.setChecked(true);
                    addPayNolimitRg.setChecked(false);
                    addPayFullRg.setChecked(true);
                }
            }
        });
        // Choosing the full-amount radio moves focus to the amount field. Unchecking it leaves
        // focus where it is.
        addPayFullRg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addPayFullMoney.setFocusable(true);
                    addPayFullMoney.setFocusableInTouchMode(true);
                    addPayFullMoney.requestFocus();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Read on every click so the save branch checks the amount text as it is at that moment.
        payFullMoney = addPayFullMoney.getText().toString().trim();
        // A tapped box has already toggled itself; toggle it back so isSelect decides the state.
        if (v instanceof CheckBox) {
            ((CheckBox) v).toggle();
        }
        // 返回
        if (v.getId() == topbar.getIv_left().getId()) {
            comeBackTips();
        }

        switch (v.getId()) {
            case R.id.add_popularize_rl:

                // Passes the current promotion content, and whether the launch Intent allowed IM
                // push, to the promotion screen. Its answer returns under ADD_SHARE_GOODS.
                Intent intent = ActivePopularAtivity.obtainIntent(this,sendImObject,selectedImgUrl,videoUrl,activeImgUrl,desc,localVideoPath,
                        uploadImagePoster,uploadImageList,videoCoverUrl,(getIntent() != null&&getIntent().getExtras()!=null&& getIntent().getExtras().getBoolean("canPushPromotionIm")));
                startActivityForResult(intent,
                        ADD_SHARE_GOODS);
                break;
            case R.id.add_redpacket_limit_rl:
                showRedLimitDialog();
                break;
            case R.id.add_last_time_rl:
                showLastTimeDialog();
                break;
            case R.id.add_save:
                // Checks run in this order and stop at the first failure: at least one condition,
                // an end date, goods when share goods is ticked, and an amount when full-amount is
                // chosen.
                if (mSelectedGoodIds != null && mSelectedGoodIds.size() < 1) {
                    AppTools.showToast("活动方式至少选择一种");
                    return;
                }

                // A label still reading 点击设置 is taken to mean that no end date has been chosen.
                if (addLastTimeTv.getText().toString().equals("点击设置")) {
                    AppTools.showToast("请选择活动截止时间");
                    return;
                }
                if (addShareGoodsRb.isChecked() && AppTools.isEmptyString(gids) && AppTools.isEmptyString(imgids)) {
                    AppTools.showToast("请添加分享商品");
                    return;
                }

                if (addPayFullRg.isChecked() && AppTools.isEmptyString(payFullMoney)) {
                        AppTools.showToast("请填写订单金额");
                    return;
                }

                // Joins the codes with commas and no trailing comma; for example ["1","3","5"]
                // gives "1,3,5".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mSelectedGoodIds.size(); i++) {
                    sb.append(mSelectedGoodIds.get(i));
                    if(i<mSelectedGoodIds.size()-1){
                        sb.append(",");
                    }
                }
                Intent data = new Intent();
                if (!AppTools.isEmptyString(gids)) {
                    data.putExtra("sharegoodsid", gids);
                }
                if (!AppTools.isEmptyString(imgids)) {
                    data.putExtra("sharegoodsimg", imgids);
                }
                // The amount is returned only with the full-amount radio, so a no-limit pay
                // condition sends no "payfullmoney".
                if (addPayFullRg.isChecked()) {
                    data.putExtra("payfullmoney", payFullMoney);
                }

                if (!AppTools.isEmptyString(desc)) {
                    data.putExtra("desc", desc);
                }
                if (!AppTools.isEmptyString(activeImgUrl)) {
                    data.putExtra("activeImgUrl", activeImgUrl);
                }
                if (!AppTools.isEmptyString(videoUrl)) {
                    data.putExtra("videoUrl", videoUrl);
                }
                if (!StringUtil.isEmpty(videoCoverUrl)){
                    data.putExtra("videoCoverUrl",videoCoverUrl);
                }
                if (!AppTools.isEmptyString(selectedImgUrl)) {
                    data.putExtra("selectedImgUrl", selectedImgUrl);
                }
                if(sendImObject > 0){
                    data.putExtra("sendImObject", sendImObject);
                }

                // These keys are the same ones obtainIntent stores, and "limitnum", "lasttime" and
                // "areaType" are always present in the result.
                data.putStringArrayListExtra("mSelectedGoodIds", mSelectedGoodIds);
                data.putExtra("condition", sb.toString());
                data.putExtra("limitnum", addRedpacketLimitNum);
                data.putExtra("lasttime", lastTime);
                data.putExtra("areaType",areaType);
                setResult(RESULT_OK,data);
                finish();
                break;
            // The row id and the box id share one branch, where isSelect applies the
            // three-condition cap.
            case R.id.add_be_member_rl:
            case R.id.add_be_member_rb:
                isSelect(addBeMemberRb);
                break;
            case R.id.add_no_condition_rl:
            case R.id.add_no_condition_rb:
                isSelect(addNoConditionRb);
                break;
            case R.id.add_pay_success_rl:
            case R.id.add_pay_success_rb:
                isSelect(addPaySuccessRb);
                break;
            case R.id.add_share_goods_rb:
                isSelect(addShareGoodsRb);
                break;
            case R.id.add_share_shop_rl:
            case R.id.add_share_shop_rb:
                isSelect(addShareShopRb);
                break;
            // Tapping the add image opens the goods picker, subject to the same cap.
            case R.id.item_grida_image:
                addShareGoodsOnClick();
                break;
            case R.id.rl_user_scope_setting://参与用户设置
                showUserScopeSettingDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is intercepted, so holding the key does not stack exit
        // dialogs. Returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            comeBackTips();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming finishes with RESULT_OK and an Intent without extras, so the caller receives no
     * settings. The left button's callback does nothing.
     */
    private void comeBackTips() {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(AddActivityRedPacketActivity.this);
        dialog.setMessage("退出后系统将不会保存添加活动设置");
        dialog.setLeftBtnText("设置");
        dialog.setRightBtnText("确认退出");
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View anchorView, Dialog dialog) {
                Intent data = new Intent();
                setResult(RESULT_OK,data);
                finish();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View anchorView, Dialog dialog) {
            }
        });
        dialog.show();
    }

    private void addShareGoodsOnClick() {
        // At the cap the picker still opens when share goods is already ticked, because editing
        // goods then adds no new condition.
        if (checkedcount >= 3) {
            if (addShareGoodsRb.isChecked()) {
                Intent shareGoodsIntent = new Intent(this, AddActiveRedPacketShareGoodsActivity.class);
                if (goodsList != null) {
                    shareGoodsIntent.putStringArrayListExtra("list", goodsList);
                }
                if (goodsImgList != null) {
                    shareGoodsIntent.putStringArrayListExtra("imgList", goodsImgList);
                }
                // onActivityResult handles request code 1010 and rebuilds goodsList and
                // goodsImgList from the returned ids.
                startActivityForResult(shareGoodsIntent, 1010);
            } else {
                showToast("最多可同时选3种活动");
            }
        } else {
            Intent shareGoodsIntent = new Intent(this, AddActiveRedPacketShareGoodsActivity.class);
            if (goodsList != null) {
                shareGoodsIntent.putStringArrayListExtra("list", goodsList);
            }
            if (goodsImgList != null) {
                shareGoodsIntent.putStringArrayListExtra("imgList", goodsImgList);
            }
            startActivityForResult(shareGoodsIntent, 1010);

        }

    }

    /**
     * Refuses to tick a fourth condition but always allows unticking. The resulting setChecked
     * goes through onCheckedChanged, where isCheck records it.
     */
    private void isSelect(CheckBox cb) {
        if (!cb.isChecked()) {
            if (checkedcount >= 3) {
                showToast("最多可同时选3种活动");
            } else {
                cb.setChecked(true);
            }

        } else {
            cb.setChecked(false);
        }
    }

    /**
     * Flips the code's membership in mSelectedGoodIds and moves checkedcount by the box's new
     * state. A box turning on adds the code and counts up; turning off removes it and counts down.
     * That is why the toggle-and-undo in onClick cancels out.
     */
    private void isCheck(CheckBox cb, String str) {
        if (mSelectedGoodIds != null && mSelectedGoodIds.contains(str)) {
            if (mSelectedGoodIds != null && mSelectedGoodIds.size() > 0) {
                mSelectedGoodIds.remove(str);
            }
        } else {
            mSelectedGoodIds.add(str);
        }
        if (cb.isChecked()) {
            checkedcount++;
        } else {
            checkedcount--;
        }
    }

    private void showLastTimeDialog() {
        // The dialog gives the picked day in millis. Formatting it as yyyy-MM-dd and parsing it
        // back drops the time of day, leaving local midnight.
        DialogUtil.getIntance().showDateDialog(AddActivityRedPacketActivity.this, false, 1950,new DialogUtil.IDataListener() {
            @Override
            public void dateConfirm(int year, int month, int day,long time) {
                minYear = year;
                String date = VipUtil.formatDateTime(time, "yyyy-MM-dd");
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                try {
                    long endTime = sdf.parse(date).getTime();
                    // 截止到所选日期当天的 23:59:59
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(sdf.parse(date));
                    cal.set(Calendar.HOUR_OF_DAY,23);
                    cal.set(Calendar.SECOND,59);
                    cal.set(Calendar.MINUTE,59);
                    endTime = cal.getTimeInMillis();
                    // Today is accepted because its 23:59:59 is still ahead of now. Any earlier
                    // day shows a toast and leaves lastTime and the label unchanged.
                    if (endTime <= DateTimeUtils.getCurrentDateForMills()) {
                        AppTools.showToast(getApplicationContext(),"你所选择的时间已经过期！");
                        return;
                    }
                    lastTime = endTime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                addLastTimeTv.setText(date);
            }
        });

    }

    /**
     * 红包个数限制弹窗
     */
    private void showRedLimitDialog() {
        // A new dialog and view are built on each call, and limitDialog points to the latest one
        // so its handlers dismiss it.
        View view = getLayoutInflater().inflate(R.layout.dlg_red_limit, null);

        limitDialog = new Dialog(this, R.style.Translucent_NoTitle);
        limitDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        TextView tv_three = (TextView) view.findViewById(R.id.tv_three);
        tv_three.setText("3个");

        TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
        tv_two.setText("2个");

        TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
        tv_one.setText("1个");

        TextView txqxtxt = (TextView) view.findViewById(R.id.txqxtxt);
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the number and the label together; save returns addRedpacketLimitNum.
                addRedpacketLimitNum = 3;
                addRedpacketLimitTv.setText("3个");
                limitDialog.dismiss();
            }
        });
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRedpacketLimitNum = 2;
                addRedpacketLimitTv.setText("2个");
                limitDialog.dismiss();
            }
        });
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRedpacketLimitNum = 1;
                addRedpacketLimitTv.setText("1个");
                limitDialog.dismiss();
            }
        });
        txqxtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitDialog.dismiss();
            }
        });

        // Pins the dialog to the bottom of the screen: y is set to the display height, the window
        // spans the full width and wraps its content, with the main_menu_animstyle animation.
        Window window = limitDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        limitDialog.onWindowAttributesChanged(wl);
        limitDialog.setCanceledOnTouchOutside(true);
        limitDialog.show();

    }

    /**
     * 参与用户设置
     */
    private void showUserScopeSettingDialog() {

        if(mUserScopeChooseDialog==null){
            mUserScopeChooseDialog = new MBaseBottomDialog(this);
            mUserScopeChooseDialog.setTitle("参与用户限制");
            mUserScopeChooseDialog.addItemView("全国");
            mUserScopeChooseDialog.addItemView("同城");
            mUserScopeChooseDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    // Position 0 (全国) gives code 1 and position 1 (同城) gives code 2; any other
                    // position also gives 2.
                    switch (position){
                        case 0:
                            areaType = 1;
                            break;
                        case 1:
                            areaType = 2;
                            break;
                        default:
                            areaType = 2;
                            break;
                    }

                    mTvUserScope.setText((areaType==2)?"同城":"全国");
                }
            });
        }
        mUserScopeChooseDialog.show();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps each box to its condition code. Share goods uses "3" and share shop uses "4".
        if (buttonView.getId() == R.id.add_no_condition_rb) {
            isCheck(addNoConditionRb, "1");
        } else if (buttonView.getId() == R.id.add_be_member_rb) {
            isCheck(addBeMemberRb, "2");
        } else if (buttonView.getId() == R.id.add_share_shop_rb) {
            isCheck(addShareShopRb, "4");
        } else if (buttonView.getId() == R.id.add_share_goods_rb) {
            isCheck(addShareGoodsRb, "3");
        } else if (buttonView.getId() == R.id.add_pay_success_rb) {
            isCheck(addPaySuccessRb, "5");
            // Ticking pay success defaults to the no-limit radio, and unticking it clears both
            // radios.
            if (addPaySuccessRb.isChecked()) {
                addPayNolimitRg.setChecked(true);
                addPayFullRg.setChecked(false);
            } else {
                addPayNolimitRg.setChecked(false);
                addPayFullRg.setChecked(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 这里的缓存须要退出时清理
        if (mSelectedGoodIds != null && mSelectedGoodIds == ownSelectedGoodIds) {
            mSelectedGoodIds.clear();
            mSelectedGoodIds = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For ADD_SHARE_GOODS, null data leaves the promotion fields as they are, while data
        // without extras clears them all. The description returns under "information", not "desc".
        switch (requestCode) {
            case ADD_SHARE_GOODS:
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        desc = bundle.getString("information");
                        activeImgUrl = bundle.getString("activeImgUrl");

                        videoUrl = bundle.getString("videoUrl");
                        selectedImgUrl = bundle.getString("selectedImgUrl");
                        // A missing value becomes 0, which both obtainIntent and save treat as
                        // absent.
                        sendImObject = bundle.getInt("sendImObject", 0);

                        uploadImagePoster = (UploadImage) bundle.getSerializable("uploadImagePoster");
                        // Unchecked cast: the key is expected to hold an ArrayList of UploadImage,
                        // as obtainIntent stores it.
                        uploadImageList = (ArrayList<UploadImage>) bundle.getSerializable("uploadImageList");
                        localVideoPath = bundle.getString("localVideoPath");
                        videoCoverUrl = bundle.getString("videoCoverUrl");
                    } else {

                        desc = null;
                        activeImgUrl = null;
                        videoUrl = null;
                        selectedImgUrl = null;
                        sendImObject = 0;

                        uploadImagePoster = null;
                        uploadImageList = null;
                        localVideoPath = null;
                        videoCoverUrl = null;
                    }
                }
                break;

            case 1010:
                if (null != data) {
                    // With null data, the earlier gids and imgids are kept, and both lists are
                    // still rebuilt from them below.
                    gids = data.getStringExtra("gid");
                    imgids = data.getStringExtra("imgid");

                }

                // Cleared in place because the adapter holds this object. "a,b,c" splits into
                // three entries, and a value without a comma becomes one entry.
                goodsImgList.clear();
                if (!AppTools.isEmpty(imgids)) {
                    if (imgids.contains(",")) {
                        String[] imgidList = imgids.split(",");
                        for (int i = 0; i < imgidList.length; i++) {
                            goodsImgList.add(imgidList[i]);
                        }
                    } else {
                        goodsImgList.add(imgids);
                    }
                    // 添加按钮移到已选商品图片之后
                    if (goodsImgList.size() >= 3) {
                        // Each image shifts the button by its measured width plus a 7-pixel gap,
                        // up to three; for example, width 180 with two images gives 180*2 + 7*2 =
                        // 374.
                        item_grida_image.setX(item_grida_image.getMeasuredWidth() * 3 + 7 * 3);
                    } else if (goodsImgList.size() >= 2) {
                        item_grida_image.setX(item_grida_image.getMeasuredWidth() * 2 + 7 * 2);
                    } else if (goodsImgList.size() >= 1) {
                        item_grida_image.setX(item_grida_image.getMeasuredWidth() + 7 * 1);
                    }
                    goodsImgAdapter.notifyDataSetChanged();
                    // This setChecked goes through onCheckedChanged, so a real change adds or
                    // removes code "3" and moves checkedcount. It does not pass through isSelect.
                    addShareGoodsRb.setChecked(true);
                } else {
                    // With no images the add button returns to x = 10, the start of the row.
                    item_grida_image.setX(10);
                    goodsImgAdapter.notifyDataSetChanged();
                    addShareGoodsRb.setChecked(false);
                }

                // Runs after the image block, so its outcome decides the button's final position
                // and whether share goods ends up ticked.
                goodsList.clear();
                if (!AppTools.isEmpty(gids)) {
                    if (gids.contains(",")) {
                        String[] gidList = gids.split(",");
                        for (int i = 0; i < gidList.length; i++) {
                            goodsList.add(gidList[i]);
                        }
                    } else {
                        goodsList.add(gids);
                    }
                    if (goodsList.size() >= 3) {
                        item_grida_image.setX(item_grida_image.getMeasuredWidth() * 3 + 3 * 7);
                    } else if (goodsList.size() >= 2) {
                        item_grida_image.setX(item_grida_image.getMeasuredWidth() * 2 + 2 * 7);
                    } else if (goodsList.size() >= 1) {
                        item_grida_image.setX(item_grida_image.getMeasuredWidth() + 7 * 1);
                    }
                    goodsImgAdapter.notifyDataSetChanged();
                    addShareGoodsRb.setChecked(true);
                } else {
                    item_grida_image.setX(10);
                    goodsImgAdapter.notifyDataSetChanged();
                    addShareGoodsRb.setChecked(false);
                }

                break;
        }
    }

    private void restoreData() {
        Intent intent = getIntent();
        // Intents built by obtainIntent always carry extras, because areaType is always stored.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();

        desc = bundle.getString("desc");
        activeImgUrl = bundle.getString("activeImgUrl");

        videoUrl = bundle.getString("videoUrl");
        selectedImgUrl = bundle.getString("selectedImgUrl");
        sendImObject = bundle.getInt("sendImObject", 0);

        condition = bundle.getString("condition");
        selectedGoodIds = bundle.getStringArrayList("mSelectedGoodIds");

        mSelectedGoodIds.clear();

        if (selectedGoodIds != null && selectedGoodIds.size() > 0) {
            mSelectedGoodIds.addAll(selectedGoodIds);
            // Each restored code ticks its box and adds one to checkedcount; for example ["1","5"]
            // gives a count of 2 with no-condition and pay-success ticked.
            if (mSelectedGoodIds.contains("1")) {
                checkedcount++;
                addNoConditionRb.setChecked(true);
            }
            if (mSelectedGoodIds.contains("2")) {
                checkedcount++;
                addBeMemberRb.setChecked(true);
            }
            if (mSelectedGoodIds.contains("3")) {
                checkedcount++;
                addShareGoodsRb.setChecked(true);
            }
            if (mSelectedGoodIds.contains("4")) {
                checkedcount++;
                addShareShopRb.setChecked(true);
            }
            if (mSelectedGoodIds.contains("5")) {
                checkedcount++;
                addPaySuccessRb.setChecked(true);
            }

        }

        payFullMoney = bundle.getString("payfullmoney");
        // A stored amount means full-amount was chosen, so the text is restored with the cursor at
        // its end. No amount restores no-limit.
        if (addPaySuccessRb.isChecked()) {

            if (!AppTools.isEmptyString(payFullMoney)) {
                addPayFullRg.setChecked(true);
                addPayNolimitRg.setChecked(false);
                addPayFullMoney.setText(payFullMoney);
                addPayFullMoney.setSelection(addPayFullMoney.getText().toString().length());
            } else {
                addPayFullRg.setChecked(false);
                addPayNolimitRg.setChecked(true);
            }

        }
        gids = bundle.getString("sharegoodsid");
        imgids = bundle.getString("sharegoodsimg");
        // Rebuilt as in onActivityResult, except that a null check rather than an emptiness check
        // decides the share-goods tick.
        goodsImgList.clear();
        if (imgids != null) {
            if (imgids.contains(",")) {
                String[] imgidList = imgids.split(",");
                for (int i = 0; i < imgidList.length; i++) {
                    goodsImgList.add(imgidList[i]);
                }
            } else {
                goodsImgList.add(imgids);
            }

            goodsImgAdapter.notifyDataSetChanged();
            addShareGoodsRb.setChecked(true);
        } else {
            goodsImgAdapter.notifyDataSetChanged();
            addShareGoodsRb.setChecked(false);
        }
        // Fixed pixel offsets, 185 apart from 10, place the add button after 0 to 3 images;
        // onActivityResult uses the measured width instead.
        if (goodsImgList.size() >= 3) {
            item_grida_image.setX(565);
        } else if (goodsImgList.size() >= 2) {
            item_grida_image.setX(380);
        } else if (goodsImgList.size() >= 1) {
            item_grida_image.setX(195);
        } else {
            item_grida_image.setX(10);
        }

        // 分享商品
        goodsList.clear();
        // Runs after the image block, so it decides the final share-goods tick and the final
        // button position.
        if (gids != null) {
            if (gids.contains(",")) {
                String[] gidList = gids.split(",");
                for (int i = 0; i < gidList.length; i++) {
                    goodsList.add(gidList[i]);
                }
            } else {
                goodsList.add(gids);
            }
            goodsImgAdapter.notifyDataSetChanged();
            addShareGoodsRb.setChecked(true);
        } else {
            goodsImgAdapter.notifyDataSetChanged();
            addShareGoodsRb.setChecked(false);
        }
        if (goodsList.size() >= 3) {
            item_grida_image.setX(565);
        } else if (goodsList.size() >= 2) {
            item_grida_image.setX(380);
        } else if (goodsList.size() >= 1) {
            item_grida_image.setX(195);
        } else {
            item_grida_image.setX(10);
        }

        // A missing limit becomes 3, which matches obtainIntent leaving out a limit of 0.
        addRedpacketLimitNum = bundle.getInt("limitnum", 3);
        addRedpacketLimitTv.setText(String.valueOf(addRedpacketLimitNum) + "个");
        lastTime = bundle.getLong("lasttime", 0);
        // With lasttime 0 the label keeps its placeholder, so save will still ask for a date.
        if (lastTime != 0) {
            String date = TimeUtil.getDateFromMillisecond(lastTime);
            addLastTimeTv.setText(date);
        }

        uploadImagePoster = (UploadImage) bundle.getSerializable("uploadImagePoster");
        uploadImageList = (ArrayList<UploadImage>) bundle.getSerializable("uploadImageList");
        localVideoPath = bundle.getString("localVideoPath");
        videoCoverUrl = bundle.getString("videoCoverUrl");

        // A missing areaType reads as 0 and is labelled 全国, the same as code 1.
        areaType = bundle.getInt("areaType");
        mTvUserScope.setText((areaType==2)?"同城":"全国");
    }
}
