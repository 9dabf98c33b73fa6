/*
 * Screen for a store to publish a new promotion or, when a promid extra is passed, to load and
 * edit an existing one. onCreate wires two upload fragments for the cover and activity pictures,
 * initViews binds the form, and initData sets up the goods grid, asks the server whether city
 * pushes are allowed and, in edit mode, fetches the stored promotion to fill the form. Dates,
 * goods, description and poster come back from child screens through onActivityResult, which also
 * marks the form as edited. Save runs a fixed chain of checks in onClick and then posts either
 * publishPromotion or editPromotion; parseResult closes the screen on a 200 code. Leaving through
 * the back key or the top-left icon asks for confirmation when there are unsaved edits, and
 * deletes the poster file picked from the system images.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.promotion.PromotionBean;
import com.normelin.royal.activity.promotion.PromotionDescActivity;
import com.normelin.royal.adapter.SelectImageAdapter;
import com.normelin.royal.bean.PromotionMessageEditBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.OkHttpClientManager.ResultCallback;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.DateTimeUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.PromotionActiveUploadBannerFragment;
import com.normelin.ui.fragments.uploads.covers.AbstractCoverUploadFragment;
import com.normelin.ui.fragments.uploads.covers.PromotionCoverUploadFragment;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.FileUtil;
import com.alrevex.views.dialogs.BottomListMenuDialog;
import com.alrevex.widget.FilterEmojiEditText;
import com.alrevex.widget.cellview.BaseCellView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 销售-发布促销活动
 *
 */

public class Mine_activity_PromotionalMessagesNew extends BaseActivity implements OnClickListener, AbstractCoverUploadFragment.SelectSysImgListener {

    private String tag = "Mine_activity_PromotionalMessagesNew";

    private TopView topView;
    private EditText et_startTime, et_endTime;
    private TextView tv_startTime, tv_endTime, tvDesc;
    private FilterEmojiEditText et_promotionTitle;
    private EditText et_promotionContents;
    private ScrollGridView gv_promotionGoods;

    /**
     * Image paths shown in the goods grid. Every rebuild in this class appends ADD_IMAGE_PATH
     * after the goods images, so the add tile stays last. The entries before it line up by index
     * with the ids in gids.
     */
    private ArrayList<String> goodsImgList;
    private SelectImageAdapter goodsImgAdapter;
    /**
     * Promotion description returned by PromotionDescActivity or loaded from the server; Save
     * refuses to continue while it is empty.
     */
    private String content;
    private Dialog myDialog;
    private String storeid;
    /**
     * Loading dialog shown by showDialog while a publish or edit request runs, and dismissed in
     * both callbacks of that request.
     */
    private LoadingDialog dialog;
    private LoadingDialog progress;
    /**
     * Unsaved-changes confirmation, built on first use by checkEditStatus and reused afterwards.
     */
    private Dialog tipsDialog;
    /**
     * Id of the promotion being edited; a non-empty value switches the title, the Save label and
     * the request to edit mode.
     */
    private String promid;
    /**
     * Request code for the system poster picker; the other child screens use the literal codes 3,
     * 11, 12 and 13.
     */
    private final int REQUESTCODE_SELECT_POSTER = 4;

    private final String ADD_IMAGE_PATH = "drawable://2131231486";
    /**
     * Comma-separated goods ids in the same order as the goods images in goodsImgList, for example
     * "12,34"; sent as gid when not null.
     */
    private String gids;
    /**
     * Promotion price returned with the goods selection or loaded from the server. It is passed
     * back to the goods picker and sent as prom_price when not null.
     */
    private String promPrice;
    /**
     * Title read from the title field at the start of every onClick, so the request built after
     * Save uses the text as it was at that click.
     */
    private String promotionTitle;
    private CheckBox cbMembers;
    private CheckBox cbCity;

    private PromotionMessageEditBean promotionMessageEditBean;
    /**
     * Set by title edits, by the push-target boxes and by any non-cancelled child result; decides
     * whether leaving asks for confirmation.
     */
    private boolean hasEdited = false;
    private RelativeLayout rlDesc;
    private int sendType = 1;
    /**
     * Per-person purchase limit as text: "0" means no limit and a positive number is the limit. An
     * empty value is rejected on Save. Sent as limit_price.
     */
    private String limitnum = "0";
    private BaseCellView baseCellViewLimitNum;

    /**
     * Gates both the loading of the existing promotion in initData and the sending of the edit
     * request on Save.
     */
    private boolean refleashScreen = true;

    /**
     * Fragment holding the activity pictures. Save needs at least one picture and all of them
     * uploaded, and in edit mode the fragment's removed image ids go out as del_img.
     */
    private PromotionActiveUploadBannerFragment mActiveUploadFragment;
    /**
     * Fragment holding the cover picture. Its object keys go out as prom_img, and it calls
     * selectorSysImg when a system image is to be picked.
     */
    private PromotionCoverUploadFragment mCoverUploadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_promotionalmessages_new);
        storeid = getIntent().getStringExtra("storeid");
        promid = getIntent().getStringExtra("promid");
        sendType = getIntent().getIntExtra("sendType", 1);
        // Both fragments are declared in the layout, so they can be found only after
        // setContentView. The cover fragment gets this activity as its picker listener before any
        // user input.
        mActiveUploadFragment = (PromotionActiveUploadBannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_active_upload_banner);
        mCoverUploadFragment = (PromotionCoverUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_cover_upload);
        mCoverUploadFragment.setSelectPoserListener(this);
        mCoverUploadFragment.setType(1);
        // initViews must run first, because initData uses topView, tvSave and
        // baseCellViewLimitNum, which initViews binds.
        initViews();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        topView = (TopView) findViewById(R.id.frm_sd_wo_sendMsg_top);
        topView.setLeftImgVListener(this);
        topView.setTitle("发布促销活动");

        tvDesc = (TextView) findViewById(R.id.tv_desc);
        et_promotionTitle = (FilterEmojiEditText) findViewById(R.id.et_promotionTitle);

        gv_promotionGoods = (ScrollGridView) findViewById(R.id.gv_promotionGoods);
        et_startTime = (EditText) findViewById(R.id.et_startTime);
        et_endTime = (EditText) findViewById(R.id.et_endTime);

        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        baseCellViewLimitNum = (BaseCellView) findViewById(R.id.baseCellViewLimitNum);

        dialog = new LoadingDialog(this, null);

        // The date fields are not focusable, so the keyboard never opens for them. They are filled
        // only from the time picker results or the loaded promotion, and Save reads their text.
        et_startTime.setFocusable(false);
        et_endTime.setFocusable(false);

        baseCellViewLimitNum.setOnClickListener(this);
        // The visible date labels open Mine_activity_TimeSelectionActivity in onClick, with
        // request code 11 for the start and 12 for the end.
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);

        progress = new LoadingDialog(this, null);

        tvHaveLength = (TextView) findViewById(R.id.tv_have_length);
        et_promotionTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasEdited = true;
                // Also runs for programmatic setText, which is why promotionSetToView clears
                // hasEdited again. The counter shows the length against the 20-character cap; for
                // example, 7 characters show "7/20".
                tvHaveLength.setText(s.length() + "/20");
            }
        });

        rlDesc = (RelativeLayout) findViewById(R.id.rl_desc);
        rlDesc.setOnClickListener(this);

        cbMembers = (CheckBox) findViewById(R.id.cb_members);
        cbCity = (CheckBox) findViewById(R.id.cb_city);
        // The two push-target boxes are mutually exclusive: checking one unchecks the other.
        // hasEdited is set only when this actually turns the other box off. Unchecking a box
        // leaves the other alone, so both may be off.
        cbMembers.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (cbCity.isChecked()) {
                        hasEdited = true;
                        cbCity.setChecked(false);
                    }
                }

            }
        });
        cbCity.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (cbMembers.isChecked()) {
                        hasEdited = true;
                        cbMembers.setChecked(false);
                    }
                }

            }
        });

        // The Save button id comes from the alrevex api R class, and onClick matches on that same
        // id.
        tvSave = (TextView) findViewById(com.alrevex.api.R.id.tv_save);
        tvSave.setOnClickListener(this);
        // The store-address prompt is built here so that myDialog exists before Save can try to
        // show it.
        initToStoreAddressDialog();
    }

    /**
     * Applies canPushPromotionIm. When pushes are not allowed, the city box is disabled, forced
     * off and its label greyed. When they are allowed, the box is enabled and its checked state is
     * left as it is.
     */
    private void resetCityBox() {
        cbCity.setEnabled(canPushPromotionIm);
        if (!canPushPromotionIm) {
            cbCity.setChecked(canPushPromotionIm);
        }
        TextView tvCity = (TextView) findViewById(R.id.tvCity);
        tvCity.setTextColor(Color.parseColor(canPushPromotionIm ? "#333333" : "#a7aba6"));
    }

    private void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        goodsImgList = new ArrayList<String>();
        // The list starts with only the add tile; goods images are placed ahead of it later.
        goodsImgList.add(ADD_IMAGE_PATH);

        if (!AppTools.isEmptyString(promid)) {
            topView.setTitle("编辑促销活动");
        } else {
            topView.setTitle("发布促销活动");
        }

        goodsImgAdapter = new SelectImageAdapter(Mine_activity_PromotionalMessagesNew.this, goodsImgList);
        gv_promotionGoods.setAdapter(goodsImgAdapter);
        // Tapping the add tile opens the goods picker under request code 3, passing the current
        // ids, price and rule type. Tapping a goods image removes that item from the selection.
        gv_promotionGoods.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (goodsImgList.get(position).startsWith("drawable://")) {
                    Intent intent = new Intent(Mine_activity_PromotionalMessagesNew.this, Mine_activity_AddProductActivity.class);
                    if (!AppTools.isEmptyString(gids)) {
                        intent.putExtra("selectGoodsId", gids);
                    }
                    intent.putExtra("promPrice", promPrice);
                    intent.putExtra("ruleType", ruleType);
                    intent.putExtra("type", "0");
                    startActivityForResult(intent, 3);
                } else {
                    getSelectedGoodsId(position);
                }
            }
        });

        // Asks the server whether promotions may be pushed to the city. A non-null body updates
        // the flag and the box. On error the box is reset with the flag unchanged, which is false
        // unless an earlier answer set it. A success with no body leaves the box as the layout set
        // it.
        PromotionApi.getCanPushPromotionIm(Home.storid, new BaseMetaCallBack<CanPushPromotionImResponse>() {

            @Override
            public void onSuccess(CanPushPromotionImResponse response, int statusCode) {
                if (response.getBody() != null) {
                    canPushPromotionIm = response.getBody().getCanPushPromotionIm();
                    resetCityBox();
                }
            }

            @Override
            public void onError(int stateCode, String response, int statusCode) {
                resetCityBox();
            }
        }, "getCanPushPromotionIm");

        // Edit mode: the stored promotion loads asynchronously, and its fields arrive later in
        // promotionSetToView.
        if (!AppTools.isEmptyString(promid) && refleashScreen) {
            getPromotionInfo(promid);
            tvSave.setText("保存");
        }
        //判断是否填写了地址
        if (RoyalApplication.getInstance().getUserStoreBean() != null) {
            // cityId stays null when no store bean exists; Save blocks a city push only when
            // cityId equals "0".
            cityId = RoyalApplication.getInstance().getUserStoreBean().getCityid();
        }
        // limitnum still holds its initial "0" here, so the cell starts at 不限购. parseInt is
        // reached only for other values.
        if (!AppTools.isEmpty(limitnum)) {
            if ("0".equals(limitnum)) {
                baseCellViewLimitNum.setRightContent("不限购");
            } else if (Integer.parseInt(limitnum) > 0) {
                baseCellViewLimitNum.setRightContent(limitnum + " 份");
            }
        }

    }

    /**
     * Removes the goods item at the tapped grid position from both gids and goodsImgList, relying
     * on the two lists sharing the same order. For gids "5,7,9" and position 1, the rebuilt string
     * is "5,9" and image 1 is dropped. A position past the last id rebuilds gids unchanged and
     * removes no image.
     */
    private void getSelectedGoodsId(int position) {
        if (!TextUtils.isEmpty(gids)) {
            String[] gidArr = gids.split(",");
            if (gidArr != null && gidArr.length > 0) {
                List<String> strList = Arrays.asList(gidArr);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < strList.size(); i++) {
                    if (i != position) {
                        // A comma separates each kept id from the one kept before it.
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(strList.get(i));
                    } else {
                        // The image is removed at the id's index, which equals the tapped
                        // position; the size check keeps the removal inside the list.
                        if (goodsImgList != null && goodsImgList.size() > i) {
                            goodsImgList.remove(i);
                            goodsImgAdapter.notifyDataSetChanged();

                        }
                    }
                }
                gids = sb.toString();
            }
        }
    }

    /**
     * Both ways of closing delete the local poster file first. Without unsaved edits, the screen
     * closes at once.
     */
    private void checkEditStatus() {
        if (tipsDialog == null) {
            tipsDialog = DialogUtil.getOkCancelTipDialog(Mine_activity_PromotionalMessagesNew.this, "提示", "您编辑的内容未保存，确定要离开吗？", "确定", "取消",
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipsDialog.dismiss();
                            tmpDeleteLocalImg();
                            Mine_activity_PromotionalMessagesNew.this.finish();
                        }
                    },
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipsDialog.dismiss();
                        }
                    });
        }

        //有任何编辑，均提示不保存
        if (hasEdited) {
            tipsDialog.show();
        } else {
            tmpDeleteLocalImg();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press goes to the confirmation and is consumed; repeats
        // and all other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            checkEditStatus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        promotionTitle = et_promotionTitle.getText().toString();
        // The top-left icon behaves exactly like the back key.
        if (v.getId() == topView.getIv_left().getId()) {
            checkEditStatus();
        } else if (v.getId() == com.alrevex.api.R.id.tv_save) {
            // The Save checks run in a fixed order and stop at the first failure with a toast:
            // title, length, cover, activity pictures, description, start date, end date, limit,
            // date order, uploads and store address.
            if (AppTools.isEmptyString(promotionTitle)) {
                AppTools.showToast(getApplicationContext(), "请输入标题");
                return;
            }
            // The cap of 20 matches the counter set in the title watcher.
            if (promotionTitle.length() > 20) {
                AppTools.showToast(getApplicationContext(), "标题不能超过二十个字");
                return;
            }

            int coverCount = mCoverUploadFragment.getImageCount();
            if (coverCount < 1) {
                AppTools.showToast(getApplicationContext(), "请添加封面图片");
                return;
            }
            int uploadCount = mActiveUploadFragment.getImageCount();
            if (uploadCount < 1) {
                AppTools.showToast(getApplicationContext(), "请添加活动图片");
                return;
            }

            if (TextUtils.isEmpty(content)) {
                AppTools.showToast(getApplicationContext(), "请填写促销描述内容");
                return;
            }
            if (AppTools.isEmptyString(et_startTime.getText().toString())) {
                AppTools.showToast(getApplicationContext(), "开始日期不能为空");
                return;
            }
            if (AppTools.isEmptyString(et_endTime.getText().toString())) {
                AppTools.showToast(getApplicationContext(), "结束日期不能为空");
                return;
            }
            if (AppTools.isEmpty(limitnum)) {
                AppTools.showToast(getApplicationContext(), "购买数量不能为空");
                return;
            }

            // Both picked dates are reformatted with the pattern yyyy年MM月dd日 before compareDate2
            // sees them. A false result is reported as the start date being later than the end
            // date.
            String contentStartTime = DateTimeUtil.dateFormat(et_startTime.getText().toString(), "yyyy年MM月dd日");
            String contentEndTime = DateTimeUtil.dateFormat(et_endTime.getText().toString(), "yyyy年MM月dd日");
            String currentDate = DateTimeUtil.dateFormat(DateTimeUtil.GetToday(), "yyyy年MM月dd日");

            if (!DateTimeUtil.compareDate2(contentStartTime, contentEndTime)) {
                AppTools.showToast(getApplicationContext(), "开始日期不能大于结束日期");
                return;
            }

            // While either fragment reports that not all of its pictures are uploaded, Save
            // returns without any toast from this class.
            if (!mActiveUploadFragment.isAllUploaded() || !mCoverUploadFragment.isAllUploaded()) {
                return;
            }

            //所在地未填写时 不让提交
            if (cbCity.isChecked() && "0".equals(cityId)) {
                // A city push needs a store address. With cityId "0", the address prompt is shown
                // instead of sending, unless the prompt is already up.
                if (myDialog != null && !myDialog.isShowing()) {
                    myDialog.show();
                }
                return;
            }

            // A non-empty promid sends the edit request; otherwise a new promotion is published.
            // The loading dialog goes up first, and each request callback dismisses it.
            if (!AppTools.isEmptyString(promid)) {
                if (refleashScreen) {
                    showDialog();
                    editPromotion();
                }
            } else {
                showDialog();
                releasePromotion();
            }
        } else {
            switch (v.getId()) {
                // The description screen receives the current text and returns the new text under
                // request code 13.
                case R.id.rl_desc:
                    Intent intent1 = new Intent(Mine_activity_PromotionalMessagesNew.this, PromotionDescActivity.class);
                    intent1.putExtra("desc", content);
                    startActivityForResult(intent1, 13);
                    break;
                case R.id.tv_startTime:
                    Intent intent5 = new Intent(Mine_activity_PromotionalMessagesNew.this, Mine_activity_TimeSelectionActivity.class);
                    startActivityForResult(intent5, 11);
                    break;
                case R.id.tv_endTime:
                    Intent intent6 = new Intent(Mine_activity_PromotionalMessagesNew.this, Mine_activity_TimeSelectionActivity.class);
                    startActivityForResult(intent6, 12);
                    break;
                case R.id.baseCellViewLimitNum:// 每人限购
                    showLimitDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the loading dialog only if it is not already showing.
     */
    private void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED changes nothing. Any other result marks the page as edited, even when no
        // data comes back.
        if (resultCode == RESULT_CANCELED)
            return;
        hasEdited = true;
        // Each case reads its extras only when data is not null.
        switch (requestCode) {
            case 11:// 开始时间
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // An empty day resets only the label to 请选择. The hidden date field keeps its
                    // earlier value, which Save still reads.
                    String dateTime = extras.getString("day");
                    if (!TextUtils.isEmpty(dateTime)) {
                        et_startTime.setText(dateTime);
                        tv_startTime.setText(dateTime);
                    } else {
                        tv_startTime.setText("请选择");
                    }
                }

                break;
            case 12:// 结束时间
                if (data != null) {
                    Bundle extras = data.getExtras();
                    String dateTime = extras.getString("day");

                    if (!TextUtils.isEmpty(dateTime)) {
                        et_endTime.setText(dateTime);
                        tv_endTime.setText(dateTime);
                    } else {
                        tv_endTime.setText("请选择");
                    }
                }
                break;
            // 获取商品列表
            case 3:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // The picker returns the full selection, so the list is rebuilt rather than
                    // merged: first the returned images, then the add tile. getInt gives 0 when
                    // ruleType is absent.
                    gids = extras.getString("gid");
                    promPrice = extras.getString("promPrice");
                    ruleType = extras.getInt("ruleType");
                    ArrayList<String> tpurl = (ArrayList<String>) extras.getStringArrayList("tpurl");
                    goodsImgList.clear();
                    if (tpurl != null && tpurl.size() > 0) {
                        goodsImgList.addAll(tpurl);

                    }
                    goodsImgList.add(ADD_IMAGE_PATH);
                    goodsImgAdapter.notifyDataSetChanged();
                }
                break;
            case 13:
                if (data != null) {
                    // The label shows only 已编辑 or nothing; the text itself is kept in content.
                    content = data.getStringExtra("desc");
                    if (!TextUtils.isEmpty(content)) {
                        tvDesc.setText("已编辑");
                    } else {
                        tvDesc.setText("");
                    }
                }
                break;
            case REQUESTCODE_SELECT_POSTER:
                if (data != null) {
                    // Any previously picked file is deleted before sysImgPath is replaced, so only
                    // the newest pick stays on disk. The new path is then handed to the cover
                    // fragment as its image.
                    tmpDeleteLocalImg();
                    sysImgPath = data.getStringExtra("imgPath");
                    UploadImage uploadImage = new UploadImage();
                    uploadImage.setFilePath(sysImgPath);
                    mCoverUploadFragment.setUploadImage(uploadImage);
                }
                break;
            default:
                break;
        }
    }

    Dialog inputDialog;
    private BottomListMenuDialog limitDialog;
    private BottomListMenuDialog setDiscountDialog;
    private BottomListMenuDialog promotionTagDialog;
    private TextView tvSave;

    /**
     * 店铺地址未填写时的提示框
     */
    private void initToStoreAddressDialog() {
        // Prompt shown from Save when a city push is chosen but the store has no address.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView tvTishi = (TextView) view.findViewById(R.id.tv_tishi);
        tvTishi.setText("系统检测到您的店铺地址未填写，无法帮您推送到同城用户，请立即完善店铺地址。");
        myDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, true, "返回", "去完善", new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // The second button opens the store address editor with the stored region and
                // address; without a store bean it only closes the prompt.
                UserStoreBean userBean = RoyalApplication.getInstance().getUserStoreBean();
                if (userBean != null) {
                    ActivityJumpManager.toShopDetailChangeAddrActivity(Mine_activity_PromotionalMessagesNew.this, userBean.getStoreid(), userBean.getPca(), userBean.getDetail_addr(), userBean.getAreaid());
                }

            }
        }, new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    /*
     * 发布促销活动
     */
    private void releasePromotion() {
        // The parameters keep insertion order in a LinkedHashMap.
        LinkedHashMap<String, String> resultParams = new LinkedHashMap<String, String>();
        resultParams.put("userid", AppTools.getReleaseFunctionUserId());
        resultParams.put("storeid", Home.storid);
        resultParams.put("category", "promotion");
        resultParams.put("title", promotionTitle);

        // Cover object keys, joined with commas.
        resultParams.put("prom_img", mCoverUploadFragment.getObjectKeys(","));

        resultParams.put("content", content);
        resultParams.put("starttime", et_startTime.getText().toString().trim());
        resultParams.put("endtime", et_endTime.getText().toString().trim());

        if (promPrice != null) {
            resultParams.put("prom_price", promPrice);
        }

        //推送对象
        if (cbMembers.isChecked()) {
            resultParams.put("protype", "0");
        }
        // protype is "0" for members and "1" for the city; with neither box checked, no protype is
        // sent. The boxes' listeners turn one off when the other is checked, so normally at most
        // one put applies.
        if (cbCity.isChecked()) {
            resultParams.put("protype", "1");
        }

        // 传地址id
        resultParams.put("cityid", cityId);
        // 传活动图片
        String activeUploadIds = mActiveUploadFragment.getObjectKeys(",");
        // Activity pictures are sent only when at least one key exists; Save has already required
        // at least one picture.
        if (!TextUtils.isEmpty(activeUploadIds)) {
            resultParams.put("promotion_img", activeUploadIds);
        }
        if (gids != null) {
            resultParams.put("gid", gids);
        }
        // ruleType defaults to 2 and is overwritten by the goods picker or the loaded promotion.
        resultParams.put("discount_type", ruleType + "");
        resultParams.put("limit_price", limitnum);
        // Runs after every parameter has been put, so it receives the finished map; new parameters
        // belong above this call.
        Util.generateKey(resultParams);
        String urlPath = UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/publishPromotion";
        OkHttpClientManager.postAsyn(urlPath, new ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Both callbacks dismiss the loading dialog before anything else, so it does not
                // stay up after the request ends.
                dialog.dismiss();
                AppTools.showToast(Mine_activity_PromotionalMessagesNew.this, "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                parseResult(result);

            }
        }, resultParams);
    }

    /*
     * 修改促销活动
     */
    private void editPromotion() {
        // Builds the same parameters as releasePromotion, plus promid and, when pictures were
        // removed, del_img, and posts them to editPromotion.
        LinkedHashMap<String, String> resultParams = new LinkedHashMap<String, String>();
        resultParams.put("promid", promid);
        resultParams.put("userid", AppTools.getReleaseFunctionUserId());
        resultParams.put("storeid", Home.storid);
        resultParams.put("category", "promotion");
        resultParams.put("title", promotionTitle);
        resultParams.put("prom_img", mCoverUploadFragment.getObjectKeys(","));
        resultParams.put("content", content);
        resultParams.put("starttime", et_startTime.getText().toString().trim());
        resultParams.put("endtime", et_endTime.getText().toString().trim());

        if (promPrice != null) {
            resultParams.put("prom_price", promPrice);
        }


        if (cbMembers.isChecked()) {
            resultParams.put("protype", "0");
        }
        if (cbCity.isChecked()) {
            resultParams.put("protype", "1");
        }


        //传地址id
        resultParams.put("cityid", cityId);

        // 传活动图片
        String activeUploadIds = mActiveUploadFragment.getObjectKeys(",");
        if (!TextUtils.isEmpty(activeUploadIds)) {
            resultParams.put("promotion_img", activeUploadIds);
        }
        // 删除的图片
        String delImg = mActiveUploadFragment.getRemovedImageIds(",");
        // Ids of stored activity pictures that the user removed, joined with commas; sent only
        // when non-empty.
        if (!StringUtil.isEmpty(delImg)) {
            resultParams.put("del_img", delImg);
        }

        if (gids != null) {
            resultParams.put("gid", gids);
        }
        resultParams.put("discount_type", ruleType + "");
        resultParams.put("limit_price", limitnum);
        Util.generateKey(resultParams);
        String urlPath = UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/editPromotion";
        OkHttpClientManager.postAsyn(urlPath, new ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                dialog.dismiss();
                AppTools.showToast(Mine_activity_PromotionalMessagesNew.this, "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                parseResult(result);
            }
        }, resultParams);
    }

    /**
     * Reads the meta object of a publish or edit reply. Code 200 posts true on the EventBus under
     * tag_tag_release_goods_update, shows the server message and closes the screen. Any other code
     * only shows the message and keeps the form. Unparseable text or a missing code throws inside
     * the try and is only printed.
     */
    private void parseResult(String result) {
        Gson gson = new Gson();
        try {
            JSONObject jobj = new JSONObject(result);
            ResponMetaBean metaBean = gson.fromJson(jobj.optString("meta"), ResponMetaBean.class);

            if (metaBean != null) {
                if (metaBean.getCode().intValue() == 200) {
                    EventBus.getDefault().post(true, "tag_tag_release_goods_update");
                    AppTools.showToast(Mine_activity_PromotionalMessagesNew.this, metaBean.getDesc());
                    finish();
                } else {
                    AppTools.showToast(Mine_activity_PromotionalMessagesNew.this, metaBean.getDesc());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 商品活动详情
     *
     * @param promid
     */
    private void getPromotionInfo(String promid) {
        // Requests the stored promotion by id, with ver carrying the app version code. No loading
        // dialog is shown, and a network error only shows a toast.
        LinkedHashMap<String, String> resultParams = new LinkedHashMap<String, String>();
        resultParams.put("promid", promid);
        resultParams.put("ver", Constants_Register.VersionCode + "");
        resultParams.put("dvt", "2");
        Util.generateKey(resultParams);
        String urlPath = UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/readPromotion";
        OkHttpClientManager.postAsyn(urlPath, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(Mine_activity_PromotionalMessagesNew.this, "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String result) {
                parsePromotionResult(result);
            }
        }, resultParams);
    }

    /*
     * 向服务器请求促销信息后的回调
     */
    private void parsePromotionResult(String result) {
        // On code 200, the editlist object inside body is parsed into a PromotionBean and copied
        // into the form. A missing body throws inside the try and is only printed, which leaves
        // the form unfilled.
        Gson gson = new Gson();
        try {
            JSONObject jobj = new JSONObject(result);
            ResponMetaBean metaBean = gson.fromJson(jobj.optString("meta"), ResponMetaBean.class);
            if (metaBean != null) {
                if (metaBean.getCode().intValue() == 200) {
                    JSONObject jsonObject = jobj.optJSONObject("body");
                    PromotionBean editlist = gson.fromJson(jsonObject.optString("editlist"), PromotionBean.class);
                    promotionSetToView(editlist);
                } else {
                    AppTools.showToast(Mine_activity_PromotionalMessagesNew.this, metaBean.getDesc());

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置查询促销详情页面到当前页
     *
     * @param promotionContent
     */
    private void promotionSetToView(PromotionBean promotionContent) {
        // Copies a loaded promotion into the form and shared state: title, description, limit
        // label, dates, cover, activity pictures, goods grid with gids, price and rule type. A
        // null bean changes nothing.
        if (promotionContent != null) {
            et_promotionTitle.setText(promotionContent.getTitle());
            // The setText above fires the title watcher, which sets hasEdited; clearing it here
            // keeps loaded data from counting as an unsaved edit.
            hasEdited = false;
            content = promotionContent.getContent();
            if (!TextUtils.isEmpty(content)) {
                tvDesc.setText("已编辑");
            } else {
                tvDesc.setText("");
            }
            // Only the cell label is set here; limitnum keeps its current value.
            if (promotionContent.getLimit_price() > 0) {
                baseCellViewLimitNum.setRightContent(promotionContent.getLimit_price() + "份");
            } else if (promotionContent.getLimit_price() == 0) {
                baseCellViewLimitNum.setRightContent("不限购");
            }
            if (!TextUtils.isEmpty(promotionContent.getStarttime())) {
                et_startTime.setText(promotionContent.getStarttime());
                tv_startTime.setText(promotionContent.getStarttime());
            } else {
                tv_startTime.setText("请选择");
            }
            if (!TextUtils.isEmpty(promotionContent.getEndtime())) {
                et_endTime.setText(promotionContent.getEndtime());
                tv_endTime.setText(promotionContent.getEndtime());
            } else {
                tv_endTime.setText("请选择");
            }

            // The stored cover path serves as original path, file path and object key, with status
            // 3, the same status the loaded activity pictures get.
            String promoterImg = promotionContent.getProm_img();
            if (!StringUtil.isEmpty(promoterImg)) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setOriginalPath(promoterImg);
                uploadImage.setFilePath(promoterImg);
                uploadImage.setObjectKey(promoterImg);
                uploadImage.setStatus(3);
                mCoverUploadFragment.setUploadImage(uploadImage);
            }

            //活动图片
            if (promotionContent.getPimg() != null && promotionContent.getPimg().size() > 0) {
                List<UploadImage> uploadImageList = new ArrayList<>();
                for (PromotionBean.PimgBean pimgBean : promotionContent.getPimg()) {
                    UploadImage uploadImage = new UploadImage();
                    // Each stored activity picture keeps its server image id.
                    uploadImage.setImageId(pimgBean.getPimgid());
                    uploadImage.setOriginalPath(pimgBean.getBig_img());
                    uploadImage.setImageId(pimgBean.getPimgid());
                    uploadImage.setFilePath(pimgBean.getBig_img());
                    uploadImage.setStatus(3);
                    uploadImageList.add(uploadImage);
                }
                mActiveUploadFragment.addImageList(uploadImageList);
            }

            // The goods list is replaced only when the promotion has goods. The ids are joined
            // with a trailing comma that is then removed, so "12,34," becomes "12,34", and the add
            // tile is appended last.
            StringBuffer sbStringBuffer = new StringBuffer();
            if (promotionContent.getGimg() != null && promotionContent.getGimg().size() > 0) {
                goodsImgList.clear();
                for (PromotionBean.GimgBean gimgBean : promotionContent.getGimg()) {
                    sbStringBuffer.append(gimgBean.getGoodsid()).append(",");
                    goodsImgList.add(gimgBean.getGoods_img());
                }
                if (sbStringBuffer.length() > 0) {
                    gids = sbStringBuffer.deleteCharAt(sbStringBuffer.length() - 1).toString();
                }
                goodsImgList.add(ADD_IMAGE_PATH);
                goodsImgAdapter.notifyDataSetChanged();
            }
            if (!TextUtils.isEmpty(promotionContent.getProm_price())) {
                promPrice = promotionContent.getProm_price();
            }
            if (!TextUtils.isEmpty(promotionContent.getDiscount_type())) {
                // discount_type arrives as text. A non-numeric value throws here; the caller's
                // catch only prints it, and the fields set above remain.
                ruleType = Integer.parseInt(promotionContent.getDiscount_type());
            }
        }
    }

    TextView tvHaveLength;
    /**
     * Discount rule, 2 until the goods picker or the loaded promotion supplies another; sent as
     * discount_type.
     */
    private int ruleType = 2;
    /**
     * False until the server allows city pushes; resetCityBox applies it to the city box.
     */
    private boolean canPushPromotionIm = false;
    /**
     * Store city id taken from the store bean; "0" makes Save show the address prompt for city
     * pushes.
     */
    String cityId;

    /**
     * Dismisses the loading dialogs so they are not left attached to a destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    public void selectorSysImg() {
        // Called by the cover fragment when a system image is to be picked; the result comes back
        // under REQUESTCODE_SELECT_POSTER.
        startActivityForResult(PromotionSysImgActivity.obtainIntent(this, 1), REQUESTCODE_SELECT_POSTER);
    }


    /**
     * Local file of the last picked system poster; empty until one is picked.
     */
    private String sysImgPath = "";

    /**
     * 如果有选择本地图片过，则删除
     */
    private void tmpDeleteLocalImg() {
        // Deletes the file only when a path is set and the file still exists.
        if (!StringUtil.isEmpty(sysImgPath) && FileUtil.isExist(sysImgPath)) {
            FileUtil.deleteFile(sysImgPath);
        }
    }

    /**
     * Bottom menu, built once. 不限购 stores "0" and updates the cell, 限购 opens the number input, and
     * the third button adds no action of its own.
     */
    private void showLimitDialog() {
        if (limitDialog == null) {
            limitDialog = com.alrevex.views.dialogs.DialogUtil.getBottomTwoMenuDialog(this, "不限购", "限购", "取消", new OnClickListener() {

                @Override
                public void onClick(View view) {
                    baseCellViewLimitNum.setRightContent("不限购");
                    limitnum = "0";
                }
            }, new OnClickListener() {

                @Override
                public void onClick(View view) {
                    showInputDialog();
                }
            }, new OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            }, true);
        }
        if (!limitDialog.isShowing()) {
            limitDialog.show();
        }
    }

    /**
     * Number input dialog, built once and reused, so the field keeps the last entered text.
     * Tapping outside does not close it.
     */
    private void showInputDialog() {
        if (inputDialog == null) {
            inputDialog = new Dialog(this, R.style.Translucent_NoTitle);
            inputDialog.setContentView(R.layout.layout_input_dialog);
            inputDialog.setCanceledOnTouchOutside(false);
            Button cancel = (Button) inputDialog.findViewById(R.id.dialog_ensure_button_cancel);
            Button sure = (Button) inputDialog.findViewById(R.id.dialog_ensure_button_sure);
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    inputDialog.dismiss();
                }
            });
            sure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty entry is accepted and stored as "". The cell then shows "份", and
                    // Save rejects it with 购买数量不能为空. Zero is refused after the isMoney format
                    // check.
                    EditText _inputET = (EditText) inputDialog.findViewById(R.id.etInput);
                    limitnum = _inputET.getText().toString().trim();
                    if (!AppTools.isEmpty(limitnum)) {
                        if (!AppTools.isMoney(limitnum)) {
                            showToast("输入不合法");
                            return;
                        } else if (Double.parseDouble(limitnum) == 0) {
                            showToast("限购份数必须大于0");
                            return;
                        }
                    }
                    inputDialog.dismiss();
                    baseCellViewLimitNum.setRightContent(limitnum + "份");
                }
            });

        }
        if (inputDialog != null && !inputDialog.isShowing()) {
            inputDialog.show();
        }
    }
}
