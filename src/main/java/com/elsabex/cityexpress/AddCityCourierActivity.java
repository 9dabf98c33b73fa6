/*
 * Collects an application to become a courier: a real name, an ID card number, five identity
 * photos held by upload fragments declared in the layout, a mobile number and province, city and
 * area IDs. Those last four values live in fields that intent extras, the address dialog and a
 * fetched earlier application can each overwrite, and commitVerifyInfo reads them only at submit
 * time. When the edit flag extra is true, the screen shows the rejection reason and fetches the
 * earlier application to prefill the text fields and photos. Pressing Next checks every input in a
 * fixed order and then calls either the add or the edit API. A success response with a body opens
 * the progress screen and closes this one.
 */
package com.elsabex.cityexpress;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.deliver.ApplyProgressActivity;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.normelin.ui.fragments.uploads.identities.BodyForwardUploadFragment;
import com.normelin.ui.fragments.uploads.identities.BodyForwardWithIdentityCardUploadFragment;
import com.normelin.ui.fragments.uploads.identities.HeadPhotoUploadFragment;
import com.normelin.ui.fragments.uploads.identities.IdentityCardBackUploadFragment;
import com.normelin.ui.fragments.uploads.identities.IdentityCardForwardUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.AddDeliverUserApplyResponse;
import com.alrevex.bean.cityexpress.DeliverUserApplyInfoResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.rules.StringRules;

/**
 * 类描述：成为同城快跑骑手
 *
 * 包名：com.elsabex.cityexpress
 */
public class AddCityCourierActivity extends MBaseActivity implements View.OnClickListener {


    // 分区ID
    private String provinceId;
    /**
     * Region IDs are kept as strings because they are sent that way; the address dialog turns its
     * numeric IDs into strings to match.
     */
    private String cityId;
    private String areaId;
    /**
     * No input field edits this value, so it comes only from the intent extra or the fetched
     * application, and a blank value blocks submission.
     */
    private String mobile;
    /**
     * Address text from the intent, rendered as HTML in the address view in edit mode.
     */
    private String pca;
    private String applyFailReason;
    /**
     * Decides whether submit calls the edit API instead of the add API, and whether prefill runs
     * on create.
     */
    private boolean needEditInfo;

    private EditText editName;
    private EditText editIdCard;
    private Button btnNext;
    private View layoutApplyFailReason;
    private View lineApplyFailReason;
    private TextView tvApplyFailReason;

    /**
     * 地址
     */
    private TextView mAddressTextView;

    /**
     * The code here only makes this row visible in edit mode; tapping it opens the region dialog.
     */
    private LinearLayout mAddressLayout;

    /**
     * A new dialog is built on every tap, replacing the previous reference.
     */
    private AddrSelDialog addrSelDlg;

    // 上半身照
    private BodyForwardUploadFragment fragmentUpperBodyUpload;
    // 手持身份证照
    private BodyForwardWithIdentityCardUploadFragment fragmentHandIdCardUpload;
    // 身份证正面
    private IdentityCardForwardUploadFragment fragmentPositiveIdCardUpload;
    // 身份证反面
    private IdentityCardBackUploadFragment fragmentNegativeIdCardUpload;
    // 头像
    private HeadPhotoUploadFragment fragmentHeadUpload;


    /**
     * The same request tag is sent by both the add and the edit call.
     */
    private final static String addDeliverUserApplyTag = "addDeliverUserApplyTag";
    /**
     * Directory name handed to every upload fragment along with each stored image.
     */
    private final static String citydeliverDividerDir = "citydeliver";


    /**
     * Must run after setContentView: the views and the upload fragments are looked up by ID in the
     * inflated layout, and a lookup that finds nothing leaves that field null.
     */
    private void assignViews() {
        editName = findViewById(R.id.editName);
        editIdCard = findViewById(R.id.editIdCard);
        btnNext = findViewById(R.id.btnNext);
        layoutApplyFailReason = findViewById(R.id.layoutApplyFailReason);
        lineApplyFailReason = findViewById(R.id.lineApplyFailReason);
        tvApplyFailReason = findViewById(R.id.tvApplyFailReason);

        mAddressTextView = findViewById(R.id.tv_selectAddress);

        mAddressLayout = findViewById(R.id.ll_address);
        mAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectAddress();
            }
        });

        // The back button's ID comes from a different R class, and onClick compares against that
        // same ID.
        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // Emoji-style input is filtered out and the name is capped at 20 characters.
        editName.setFilters(new InputFilter[]{new EmotionInputFilter(),
                new InputFilter.LengthFilter(20)});
        editName.setSingleLine(true);

        fragmentUpperBodyUpload = (BodyForwardUploadFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentUpperBodyUpload);
        fragmentHandIdCardUpload = (BodyForwardWithIdentityCardUploadFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentHandIdCardUpload);
        fragmentPositiveIdCardUpload = (IdentityCardForwardUploadFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentPositiveIdCardUpload);
        fragmentNegativeIdCardUpload = (IdentityCardBackUploadFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentNegativeIdCardUpload);
        fragmentHeadUpload = (HeadPhotoUploadFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentHeadUpload);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.express_addcity_courier_activity);
        assignViews();
        if (getIntent() != null) {
            provinceId = getIntent().getStringExtra("ProvinceId");
            cityId = getIntent().getStringExtra("CityId");
            areaId = getIntent().getStringExtra("AreaId");
            mobile = getIntent().getStringExtra("MobilePhone");
            pca = getIntent().getStringExtra("pca");
            // Extra keys must match what the caller puts, spelling included.
            applyFailReason = getIntent().getStringExtra("AppleyFailReason");
            needEditInfo = getIntent().getBooleanExtra("AppleyFailToEditInfoFlag", false);
            if (needEditInfo) {
                mAddressLayout.setVisibility(View.VISIBLE);
                HtmlUtil.setTextWithHtml(mAddressTextView, pca);
                tvApplyFailReason.setText(applyFailReason);
                layoutApplyFailReason.setVisibility(View.VISIBLE);
                lineApplyFailReason.setVisibility(View.VISIBLE);
                // The fetched application can overwrite the IDs, mobile and address text that were
                // just read from the extras.
                getDeliverUserApplyFailInfo();
            }
        }
    }

    /**
     * The callback overwrites all three region IDs together, for example a province ID of 11
     * becomes "11". The label changes only when the returned text is non-empty, so the IDs can
     * change while the old text stays shown.
     */
    public void selectAddress() {
        addrSelDlg = new AddrSelDialog(this, R.style.Translucent_NoTitle,
                new AddrSelDialog.IselAddr() {
                    @Override
                    public void getAddr(AddrInfo addr) {
                        if (addr != null) {
                            provinceId = String.valueOf(addr.getProvid());
                            cityId = String.valueOf(addr.getCityid());
                            areaId = String.valueOf(addr.getAreaid());
                            if (!AppTools.isEmptyString(addr.addr)) {
                                mAddressTextView.setText(addr.addr);
                            }
                        }
                    }
                });
        addrSelDlg.show();
    }

    /**
     * 获取配送员申请信息（审核失败时返回配送员填写过的信息）
     */
    private void getDeliverUserApplyFailInfo() {
        // The logged-in user's ID keys the lookup; without it nothing is requested.
        String applyUserId = AppTools.getLoginId();
        if (StringUtil.isBlank(applyUserId)) {
            showToast("申请用户ID不能为空");
            return;
        }
        // The wait dialog is closed in both callbacks, so it stays up until the request returns.
        showMBaseWaitDialog();
        CityExpressCourierApi.deliverUserApplyInfo(applyUserId, "deliverUserApplyInfo",
                new BaseMetaCallBack<DeliverUserApplyInfoResponse>() {
                    @Override public void onSuccess(DeliverUserApplyInfoResponse response, int id) {
                        closeMBaseWaitDialog();
                        // A response with no body leaves every field and view as it was.
                        if (response.body != null) {
                            mobile = response.body.mobile;
                            provinceId = response.body.province_id;
                            cityId = response.body.city_id;
                            areaId = response.body.area_id;
                            editName.setText(response.body.real_name);
                            HtmlUtil.setTextWithHtml(mAddressTextView, response.body.pca);
                            editIdCard.setText(response.body.idcard);
                            editIdCard.requestFocus();
                            // Photos are filled from the same response after the text fields.
                            initFailData(response);
                        }
                    }

                    @Override public void onError(int statusCode, String error_msg, int id) {
                        closeMBaseWaitDialog();
                        showToast(error_msg);
                    }
                });
    }

    /**
     * Pairs each stored image URL with its object key and gives them to the matching fragment in a
     * fixed order: upper body, hand-held ID, ID front, ID back, avatar.
     */
    private void initFailData(DeliverUserApplyInfoResponse response) {
        if (response != null && response.body != null) {
            String path1 = response.body.upper_body_img;
            String path2 = response.body.handle_idcard_img;
            String path3 = response.body.idcard_front_img;
            String path4 = response.body.idcard_back_img;
            String path5 = response.body.avatar;
            String objectKey1 = response.body.upper_body_oimg;
            String objectKey2 = response.body.handle_idcard_oimg;
            String objectKey3 = response.body.idcard_front_oimg;
            String objectKey4 = response.body.idcard_back_oimg;
            String objectKey5 = response.body.avatar_oimg;
            fragmentUpperBodyUpload.displayHasUploadImage(path1, objectKey1, citydeliverDividerDir);
            fragmentHandIdCardUpload
                    .displayHasUploadImage(path2, objectKey2, citydeliverDividerDir);
            fragmentPositiveIdCardUpload
                    .displayHasUploadImage(path3, objectKey3, citydeliverDividerDir);
            fragmentNegativeIdCardUpload
                    .displayHasUploadImage(path4, objectKey4, citydeliverDividerDir);
            fragmentHeadUpload
                    .displayHasUploadImage(path5, objectKey5, citydeliverDividerDir);
        }
    }

    /**
     * Validation stops at the first failure, so only one problem is reported per tap and nothing
     * is sent until every check passes. Order: name, ID number presence and format, each of the
     * five photos, mobile, the three region IDs, login ID.
     */
    private void commitVerifyInfo() {
        // 真实姓名
        String realName = editName.getText().toString();
        if (StringUtil.isBlank(realName)) {
            showToast("请输入真实姓名");
            return;
        }
        // 身份证号
        String idCard = editIdCard.getText().toString();
        if (StringUtil.isBlank(idCard)) {
            showToast("请输入身份证号");
            return;
        }
        // Format check runs only after the blank check, so an empty field gets the more specific
        // prompt.
        if (!StringRules.checkIdCard(idCard)) {
            showToast("请输入正确的身份证号");
            return;
        }
        //上半身照
        if (fragmentUpperBodyUpload != null && !fragmentUpperBodyUpload.checkUpload()) {
            return;
        }
        String camera_img1 = fragmentUpperBodyUpload.getObjectKey();
        //手持身份证照
        if (fragmentHandIdCardUpload != null && !fragmentHandIdCardUpload.checkUpload()) {
            return;
        }
        String camera_img2 = fragmentHandIdCardUpload.getObjectKey();
        //身份证正面
        if (fragmentPositiveIdCardUpload != null && !fragmentPositiveIdCardUpload.checkUpload()) {
            return;
        }
        String camera_img3 = fragmentPositiveIdCardUpload.getObjectKey();
        //身份证反面
        if (fragmentNegativeIdCardUpload != null && !fragmentNegativeIdCardUpload.checkUpload()) {
            return;
        }
        String camera_img4 = fragmentNegativeIdCardUpload.getObjectKey();
        //头像
        if (fragmentHeadUpload != null && !fragmentHeadUpload.checkUpload()) {
            return;
        }
        String camera_img5 = fragmentHeadUpload.getObjectKey();
        //手机号
        if (StringUtil.isBlank(mobile)) {
            showToast("手机号不能为空");
            return;
        }
        if (StringUtil.isBlank(provinceId)) {
            showToast("省份ID不能为空");
            return;
        }
        if (StringUtil.isBlank(cityId)) {
            showToast("城市ID不能为空");
            return;
        }
        if (StringUtil.isBlank(areaId)) {
            showToast("地区ID不能为空");
            return;
        }
        final String applyUserId = AppTools.getLoginId();
        if (StringUtil.isBlank(applyUserId)) {
            showToast("申请用户ID不能为空");
            return;
        }
        showMBaseWaitDialog();
        // Both branches send the same arguments and tag and handle the reply the same way; only
        // the endpoint differs.
        if(!needEditInfo){
            CityExpressCourierApi
                    .addDeliverUserApply(applyUserId, realName, idCard, mobile, provinceId, cityId,
                            areaId,
                            camera_img1, camera_img2, camera_img3, camera_img4, camera_img5,
                            addDeliverUserApplyTag,
                            new BaseMetaCallBack<AddDeliverUserApplyResponse>() {
                                @Override
                                public void onSuccess(AddDeliverUserApplyResponse response, int id) {
                                    closeMBaseWaitDialog();
                                    // The server's message is shown even when the body is missing,
                                    // and in that case the screen stays open.
                                    showToast(response.meta.desc);
                                    if (response.body != null) {
                                        Intent intent = new Intent(AddCityCourierActivity.this,
                                                ApplyProgressActivity.class);
                                        startActivity(intent);
                                        // Finishing here means going back from the progress screen
                                        // does not return to this form.
                                        finish();
                                    }
                                }

                                @Override
                                public void onError(int statusCode, String error_msg, int id) {
                                    closeMBaseWaitDialog();
                                    showToast(error_msg);
                                }
                            });
        }else {
            CityExpressCourierApi
                    .editDeliverUserApply(applyUserId, realName, idCard, mobile, provinceId, cityId,
                            areaId,
                            camera_img1, camera_img2, camera_img3, camera_img4, camera_img5,
                            addDeliverUserApplyTag,
                            new BaseMetaCallBack<AddDeliverUserApplyResponse>() {
                                @Override
                                public void onSuccess(AddDeliverUserApplyResponse response, int id) {
                                    closeMBaseWaitDialog();
                                    showToast(response.meta.desc);
                                    // As in the add branch, only a non-null body moves on to the
                                    // progress screen.
                                    if (response.body != null) {
                                        Intent intent = new Intent(AddCityCourierActivity.this,
                                                ApplyProgressActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                                @Override
                                public void onError(int statusCode, String error_msg, int id) {
                                    closeMBaseWaitDialog();
                                    showToast(error_msg);
                                }
                            });
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches on view ID; the address row has its own listener, so only Next and back
        // arrive here.
        int i = view.getId();
        if (i == R.id.btnNext) {
            commitVerifyInfo();

        } else if (i == com.alrevex.api.R.id.titleBarBack) {
            finish();

        }
    }
}
