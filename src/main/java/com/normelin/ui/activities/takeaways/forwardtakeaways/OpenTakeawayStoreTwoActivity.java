/*
 * Collects the catering licence details, validates them in next, and sends them with the shared
 * store and user ids to the supply-info call. Fields are prefilled from
 * OpenTakeawayUtil.storeData. The licence type comes from a server list fetched each time its row
 * is tapped, and the expiry date comes from a date dialog. After a successful send, the returned
 * store id replaces the shared one and step three opens; this screen stays beneath it until the
 * finish tag arrives. Upgrade and add-info runs use the same screen with a different title, a
 * four-step count and isOpenStore set to "0".
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.ui.fragments.uploads.identities.TakeawayShoplogoFragment;
import com.normelin.utils.ToastUtil;
import com.elsabex.store.vip.manager.DialogUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.bean.takeaway.shopinfo.TakeawayCertTypesResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseCenterDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * Step two of opening a takeaway store: the catering licence (its type, photo, number, holder,
 * address and expiry or "permanent"), sent with the store id of step one. Then step three.
 */
public class OpenTakeawayStoreTwoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvCertType;
    private EditText mEtOrganization;
    private EditText mEtLicenseNumber;
    private EditText mEtLicenseAddress;
    private CheckBox mCbPermanent;
    private TextView mTvExpiryDate;
    private TakeawayShoplogoFragment mCertImageFragment;

    /**
     * The type id and name are set together, either from the stored data or from the chooser; the
     * expiry date and image start from the stored data.
     */
    private String mCertTypeId;
    private String mCertTypeName;
    private String mCertExpiryDate;
    private String mCertImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_open_two);
        TopView topView = (TopView) findViewById(R.id.topView);
        // The title and the step count follow the same flags: a new store shows five steps, an
        // upgrade or add-info run shows four.
        topView.setTitle(!OpenTakeawayUtil.isUpgrade() && !OpenTakeawayUtil.isAddInfo() ? "开通外卖店铺" : "补充资料");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_step)).setText(OpenTakeawayUtil.isAddInfo() || OpenTakeawayUtil.isUpgrade() ? "共4步\n" : "共5步\n");
        mTvCertType = (TextView) findViewById(R.id.tvCateringPermission);
        mEtOrganization = (EditText) findViewById(R.id.editShopName);
        mEtLicenseNumber = (EditText) findViewById(R.id.editPermissionNum);
        mEtLicenseAddress = (EditText) findViewById(R.id.editPermissionAdress);
        mCbPermanent = (CheckBox) findViewById(R.id.checkWolianDistri);
        mTvExpiryDate = (TextView) findViewById(R.id.tvDate);
        mCertImageFragment = (TakeawayShoplogoFragment) getSupportFragmentManager().findFragmentById(R.id.takeawayShoplogoFragment);
        mTvCertType.setOnClickListener(this);
        mTvExpiryDate.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        // Ticking permanent hides the date row; a chosen date stays in mCertExpiryDate but is not
        // sent while the box is ticked.
        mCbPermanent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mTvExpiryDate.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        // Null data leaves every field empty.
        fillStoreData(OpenTakeawayUtil.storeData);
    }

    /**
     * Fills in what the store already sent earlier.
     */
    private void fillStoreData(TakeAwayStoreDataResponse.BodyBean data) {
        if (data == null) {
            return;
        }
        mCertTypeId = data.certtypeid;
        mCertTypeName = data.certTypeName;
        mCertExpiryDate = data.certExpiryDateStr;
        mCertImg = data.certImg;
        mTvCertType.setText(mCertTypeName);
        mEtOrganization.setText(data.certOrganizationName);
        mEtLicenseNumber.setText(data.certLicenseNumber);
        mEtLicenseAddress.setText(data.certLicenseAddress);
        mTvExpiryDate.setText(mCertExpiryDate);
        // A certIsPermanent of 1 means permanent; any other value shows the date row.
        mCbPermanent.setChecked(data.certIsPermanent == 1);
        mTvExpiryDate.setVisibility(data.certIsPermanent == 1 ? View.GONE : View.VISIBLE);
        // A stored image key is shown as already uploaded in the image fragment, and next falls
        // back to that key when no new photo is given.
        if (!StringUtil.isEmpty(mCertImg) && mCertImageFragment != null) {
            mCertImageFragment.displayHasUploadImage(mCertImg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCateringPermission) {
            chooseCertType();
        } else if (id == R.id.tvDate) {
            DialogUtil.getIntance().showDateDialog(this, false, 1950, new DialogUtil.IDataListener() {
                @Override
                public void dateConfirm(int year, int month, int day, long mill) {
                    // The parts are joined without zero padding, so single-digit months and days
                    // appear as one digit.
                    mCertExpiryDate = year + "-" + month + "-" + day;
                    mTvExpiryDate.setText(mCertExpiryDate);
                }
            });
        } else if (id == R.id.btn_next) {
            next();
        }
    }

    private void chooseCertType() {
        // The types are fetched anew on each tap; the wait dialog opens in onBefore and closes in
        // onAfter, whatever the outcome.
        TakeawayShopInfoApi.getCertTypes(OpenTakeawayUtil.getStoreId(), "getCertTypes", new BaseMetaCallBack<TakeawayCertTypesResponse>() {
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
                if (isFinishing()) {
                    return;
                }
                // A missing or empty list shows a toast and no dialog.
                if (response.body == null || response.body.isEmpty()) {
                    ToastUtil.show("暂无可选的资质类型");
                    return;
                }
                final List<TakeawayCertTypesResponse.BodyBean> certTypes = response.body;
                MBaseCenterDialog dialog = new MBaseCenterDialog(OpenTakeawayStoreTwoActivity.this);
                for (TakeawayCertTypesResponse.BodyBean bean : certTypes) {
                    dialog.addItemView(bean.certTypeName);
                }
                dialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
                    @Override
                    public void mbaseCenterDialogItemOnClick(AdapterView<?> adapterView, View view, int position, long id, Dialog dialog) {
                        // The position maps straight onto certTypes because the items were added
                        // in that list's order.
                        TakeawayCertTypesResponse.BodyBean item = certTypes.get(position);
                        mCertTypeName = item.certTypeName;
                        mCertTypeId = item.certtypeid;
                        mTvCertType.setText(mCertTypeName);
                    }
                });
                dialog.show();
            }

            @Override
            public void onError(int errCode, String errMsg, int id) {
                // The server message is shown as given, without the fallback text used elsewhere.
                ToastUtil.show(errMsg);
            }
        });
    }

    private void next() {
        String organization = mEtOrganization.getText().toString().trim();
        String number = mEtLicenseNumber.getText().toString().trim();
        String address = mEtLicenseAddress.getText().toString().trim();
        boolean permanent = mCbPermanent.isChecked();
        // Checks run in a fixed order and stop at the first failure: type, image, unit name,
        // number, address, then expiry date unless permanent.
        if (StringUtil.isEmpty(mCertTypeName)) {
            ToastUtil.show("请选择资质类型");
            return;
        }
        // A new photo replaces the one on file; with neither, the step cannot go on.
        String certImg = mCertImg;
        if (mCertImageFragment != null && mCertImageFragment.checkUploadNotip()) {
            certImg = mCertImageFragment.getObjectKey();
        }
        if (StringUtil.isEmpty(certImg)) {
            ToastUtil.show("请上传资质图片");
            return;
        }
        if (StringUtil.isEmpty(organization)) {
            ToastUtil.show("单位名称不能为空");
            return;
        }
        if (StringUtil.isEmpty(number)) {
            ToastUtil.show("许可证编号不能为空");
            return;
        }
        if (StringUtil.isEmpty(address)) {
            ToastUtil.show("许可证地址不能为空");
            return;
        }
        if (!permanent && StringUtil.isEmpty(mCertExpiryDate)) {
            ToastUtil.show("请选择有效日期");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // A type id that is still null is sent as an empty string; only the type name is required.
        params.put("certtypeid", mCertTypeId == null ? "" : mCertTypeId);
        params.put("certTypeName", mCertTypeName);
        params.put("certImg", certImg);
        params.put("certOrganizationName", organization);
        params.put("certLicenseNumber", number);
        params.put("certLicenseAddress", address);
        params.put("certIsPermanent", permanent ? "1" : "0");
        // For a permanent licence the expiry key is left out of the request entirely.
        if (!permanent) {
            params.put("certExpiryDateStr", mCertExpiryDate);
        }
        // "0" for an upgrade or add-info run, "1" for a new store.
        params.put("isOpenStore", (OpenTakeawayUtil.isAddInfo() || OpenTakeawayUtil.isUpgrade()) ? "0" : "1");
        params.put("userid", OpenTakeawayUtil.getUserId());
        params.put("storeid", OpenTakeawayUtil.getStoreId());
        OpenTakeawayApi.supplyStoreInfoData(params, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(SupplyStoreInfoDataResponse response, int id) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // The store id from the response becomes the shared id, so step three and the
                // final step use it. A response without one is reported as an error, and the step
                // is not marked complete.
                if (response.body != null && !StringUtil.isEmpty(response.body.storeid)) {
                    OpenTakeawayUtil.setCompleteStep(2);
                    OpenTakeawayUtil.setStoreId(response.body.storeid);
                    startActivity(new Intent(OpenTakeawayStoreTwoActivity.this, OpenTakeawayStoreThreeActivity.class));
                } else {
                    ToastUtil.show("服务器返回数据错误");
                }
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                // As in the success branch, nothing is done once the screen is finishing.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                ToastUtil.show(StringUtil.isEmpty(msg) ? "网络错误" : msg);
            }
        }, null);
    }

    /**
     * The whole flow is done (or left): this step closes too.
     */
    @Subscriber(tag = "tags_takeaway_supply_info_finish")
    public void onSupplyFinish(String msg) {
        finish();
    }
}
