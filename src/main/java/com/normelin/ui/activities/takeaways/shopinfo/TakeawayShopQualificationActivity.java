/*
 * Shows a takeaway store's qualification certificate so it can be viewed, edited and submitted.
 * onMBaseCreate sets the layout, assignViews wires the views, and initData loads the saved
 * certificate into the cert fields and the form. Tapping the type label calls getCertTypes, which
 * offers a chooser. Tapping the date label opens a picker. The next button reads the text fields
 * and passes everything to updateData, which checks the values, posts them and closes the screen
 * on success. The cert fields are the shared state that loading, the chooser, the picker and
 * submission all read and overwrite.
 */
package com.normelin.ui.activities.takeaways.shopinfo;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.ui.fragments.uploads.identities.TakeawayShoplogoFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.R;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.bean.takeaway.shopinfo.TakeawayCertTypesResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

import okhttp3.Request;

/**
 * Description:外卖商家资质认证
 */
public class TakeawayShopQualificationActivity extends MBaseActivity implements View.OnClickListener {

    private TextView tvCateringPermission;
    private CheckBox checkWolianDistri;
    private TextView tvDate;
    private EditText editShopName;
    private EditText editPermissionNum;
    private EditText editPermissionAdress;
    private TakeawayShoplogoFragment takeawayShoplogoFragment;
    private Button btnNext;
    /**
     * These package-private fields hold the current certificate values. initData fills them, the
     * type chooser and date picker change them, and the next button refreshes the three text
     * values before calling updateData.
     */
    String certExpiryDate;
    String certImg;
    /**
     * Only initData reads this, where 1 means permanent; on submit the checkbox state is sent
     * instead.
     */
    int certIsPermanent;
    String certLicenseAddress;
    String certLicenseNumber;
    String certOrganizationName;
    String certTypeName;
    String certtypeid;
    MBaseLayoutContainer layoutContainer;

    /**
     * Must run after setContentView, because every lookup here relies on the inflated layout.
     */
    private void assignViews() {
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        tvCateringPermission = (TextView) findViewById(com.normelin.royal_home.R.id.tvCateringPermission);
        checkWolianDistri = (CheckBox) findViewById(com.normelin.royal_home.R.id.checkWolianDistri);
        tvDate = (TextView) findViewById(com.normelin.royal_home.R.id.tvDate);
        editShopName = (EditText) findViewById(com.normelin.royal_home.R.id.editShopName);
        editPermissionNum = (EditText) findViewById(com.normelin.royal_home.R.id.editPermissionNum);
        editPermissionAdress = (EditText) findViewById(com.normelin.royal_home.R.id.editPermissionAdress);

        // setFilters replaces any filters set in the layout, so each field keeps only the emoji
        // filter and a 20-character limit.
        editShopName.setFilters(new InputFilter[]{new EmotionInputFilter(), new InputFilter.LengthFilter(20)});
        editShopName.setMaxLines(1);
        editPermissionNum.setFilters(new InputFilter[]{new EmotionInputFilter(), new InputFilter.LengthFilter(20)});
        editPermissionNum.setMaxLines(1);
        editPermissionAdress.setFilters(new InputFilter[]{new EmotionInputFilter(), new InputFilter.LengthFilter(20)});
        editPermissionAdress.setMaxLines(1);

        // The fragment must be declared in the layout with this id. initData calls it without a
        // null check, while updateData does check for null.
        takeawayShoplogoFragment = (TakeawayShoplogoFragment) getSupportFragmentManager().findFragmentById(com.normelin.royal_home.R.id.takeawayShoplogoFragment);
        btnNext = (Button) findViewById(com.normelin.royal_home.R.id.btn_next);
        btnNext.setOnClickListener(this);
        tvCateringPermission.setOnClickListener(this);
        tvDate.setOnClickListener(this);

        // The container switches layoutContent between loading, content and exception views.
        // Tapping the exception view calls initData again, which gives the user a retry.
        layoutContainer = new MBaseLayoutContainer(findViewById(com.normelin.royal_home.R.id.layoutContent));
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View mExceptionLayout, IMBaseLayout mMBaseLayout) {
                initData();
            }
        });
        // A permanent certificate needs no expiry date, so checking the box hides the date label.
        checkWolianDistri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvDate.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(com.normelin.royal_home.R.layout.takeaway_shopqualification_activity);
        assignViews();
        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBack:
                finish();
                break;
            case com.normelin.royal_home.R.id.tvCateringPermission:
                getCertTypes();
                break;
            case com.normelin.royal_home.R.id.tvDate:
                // The chosen date replaces certExpiryDate only in memory; nothing is sent until
                // the next button is pressed.
                DialogUtil.getIntance().showDateDialog(this, false, 1950, new DialogUtil.IDataListener() {
                    @Override
                    public void dateConfirm(int year, int month, int day, long mill) {
                        // The parts are joined without zero padding, so 2030, 3, 7 becomes
                        // "2030-3-7".
                        certExpiryDate = year + "-" + month + "-" + day;
                        tvDate.setText(certExpiryDate);
                    }
                });
                break;
            case com.normelin.royal_home.R.id.btn_next:
                // The text is read at submit time, so edits typed by the user override the values
                // loaded by initData.
                certLicenseAddress = editPermissionAdress.getText().toString();
                certLicenseNumber = editPermissionNum.getText().toString();
                certOrganizationName = editShopName.getText().toString();
                updateData(certExpiryDate, certImg, checkWolianDistri.isChecked(), certLicenseAddress, certLicenseNumber, certOrganizationName, certTypeName, certtypeid);
                break;
        }
    }


    /**
     * Requests the certificate types for the current store. The wait dialog is shown in onBefore
     * and closed in onAfter, so it goes away whether the request succeeds or fails.
     */
    void getCertTypes() {
        TakeawayShopInfoApi.getCertTypes(AppTools.getStoreid(), "getCertTypes", new BaseMetaCallBack<TakeawayCertTypesResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                closeMBaseWaitDialog();
            }

            @Override
            public void onSuccess(TakeawayCertTypesResponse response, int id) {
                // A null or empty list is treated as an error. The server's meta description is
                // shown if it has one, otherwise a generic network message.
                if (response.body != null && response.body.size() > 0) {
                    final List<TakeawayCertTypesResponse.BodyBean> certTypes = response.body;
                    MBaseCenterDialog mDialogStoreStateDialog = new MBaseCenterDialog(TakeawayShopQualificationActivity.this);
                    for (TakeawayCertTypesResponse.BodyBean bean : certTypes) {
                        mDialogStoreStateDialog.addItemView(bean.certTypeName);
                    }
                    mDialogStoreStateDialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
                        @Override
                        public void mbaseCenterDialogItemOnClick(AdapterView<?> adapterView, View view, int position, long id, Dialog dialog) {
                            // Items were added in list order, so the clicked position indexes
                            // certTypes directly.
                            TakeawayCertTypesResponse.BodyBean item = certTypes.get(position);
                            certTypeName = item.certTypeName;
                            certtypeid = item.certtypeid;
                            tvCateringPermission.setText(certTypeName);
                        }
                    });
                    mDialogStoreStateDialog.show();
                } else {
                    String msg = RoyalApplication.getInstance().getResources().getString(R.string.MBaseLayout_Internet_Exception);
                    this.onError(-1, (response.meta == null || StringUtil.isEmpty(response.meta.desc)) ? msg : response.meta.desc, -1);
                }
            }

            @Override
            public void onError(int errCode, String errMsg, int id) {
                showToast(errMsg);
            }
        });
    }

    /**
     * Uses the login id unless the application holds a UserStoreBean, in which case that bean's
     * user id wins.
     */
    void initData() {
        String userid = AppTools.getLoginId();
        UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
        if (userStoreBean != null) {
            userid = userStoreBean.getUserid();
        }
        TakeAwayGoodsManageApi.getTakeAwayStoreData(userid, new BaseMetaCallBack<TakeAwayStoreDataResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                layoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(TakeAwayStoreDataResponse response, int id) {
                // The content view is shown only when there is a body. A null body goes to
                // onError, which shows the exception view with a reload button.
                if (response.body != null) {
                    layoutContainer.showContentView();
                    certExpiryDate = response.body.certExpiryDateStr;
                    certImg = response.body.certImg;
                    certIsPermanent = response.body.certIsPermanent;
                    certLicenseAddress = response.body.certLicenseAddress;
                    certLicenseNumber = response.body.certLicenseNumber;
                    certOrganizationName = response.body.certOrganizationName;
                    certTypeName = response.body.certTypeName;
                    certtypeid = response.body.certtypeid;
                    tvCateringPermission.setText(certTypeName);
                    tvDate.setText(certExpiryDate);
                    editShopName.setText(certOrganizationName);
                    editPermissionNum.setText(certLicenseNumber);
                    editPermissionAdress.setText(certLicenseAddress);
                    editPermissionAdress.requestFocus();
                    // The visibility is set explicitly as well. If the checkbox is already in the
                    // loaded state, setChecked does not fire the listener, and the date label
                    // would keep its old visibility.
                    checkWolianDistri.setChecked(certIsPermanent == 1);
                    tvDate.setVisibility(certIsPermanent == 1 ? View.GONE : View.VISIBLE);
                    // Shows the already uploaded certificate image inside the upload fragment.
                    takeawayShoplogoFragment.displayHasUploadImage(certImg);
                } else {
                    String msg = RoyalApplication.getInstance().getResources().getString(R.string.MBaseLayout_Internet_Exception);
                    this.onError(-1, (response.meta == null || StringUtil.isEmpty(response.meta.desc)) ? msg : response.meta.desc, -1);
                }
            }

            @Override
            public void onError(int errCode, String errMsg, int id) {
                // The button text is the reload label shown on the exception view; tapping that
                // view reruns initData.
                layoutContainer.showOtherExceptionView(errMsg, "重新加载");
            }
        }, this);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns without any
     * request. The date is required only when the certificate is not permanent.
     */
    void updateData(String expiryDate, String certImg, boolean isPermanent, String certLicenseAddress, String certLicenseNumber, String certOrganizationName, String certTypeName, String certtypeid) {
        if (StringUtil.isEmpty(expiryDate) && !isPermanent) {
            showToast("请输入有效日期");
            return;
        }
        // objectKey stays null unless the fragment's checkUploadNotip returns true. An existing
        // certImg only satisfies the image check below; the request itself carries objectKey.
        String objectKey = null;
        if (takeawayShoplogoFragment != null && takeawayShoplogoFragment.checkUploadNotip()) {
            objectKey = takeawayShoplogoFragment.getObjectKey();
        }
        // The image check passes if either an image was already on file or the fragment supplied a
        // new key.
        if (StringUtil.isEmpty(certImg) && StringUtil.isEmpty(objectKey)) {
            showToast("请上传资质图片");
            return;
        }
        if (StringUtil.isEmpty(certLicenseAddress)) {
            showToast("许可证地址不能为空");
            return;
        }
        if (StringUtil.isEmpty(certLicenseNumber)) {
            showToast("许可证编号不能为空");
            return;
        }
        if (StringUtil.isEmpty(certOrganizationName)) {
            showToast("单位名称不能为空");
            return;
        }
        if (StringUtil.isEmpty(certTypeName)) {
            showToast("资质证件类型名称不能为空");
            return;
        }
        // No onBefore or onAfter is overridden here, so the wait dialog is opened by hand and must
        // be closed in both onSuccess and onError.
        showMBaseWaitDialog();
        // The checkbox is encoded as 1 or 0, the same scale initData reads from certIsPermanent.
        TakeawayShopInfoApi.updateCertData(expiryDate, objectKey, isPermanent ? 1 : 0, certLicenseAddress, certLicenseNumber, certOrganizationName, certTypeName, certtypeid, AppTools.getStoreid(), AppTools.getLoginId(), "updateCertData", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                showToast("上传资料成功");
                // The screen closes only after a successful save; on error it stays open with the
                // user's input intact.
                finish();
            }

            @Override
            public void onError(int errCode, String errMsg, int id) {
                closeMBaseWaitDialog();
                showToast(errMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this activity to TakeAwayGoodsManageApi.cancel, the same object that initData
        // hands to getTakeAwayStoreData.
        TakeAwayGoodsManageApi.cancel(this);
    }
}
