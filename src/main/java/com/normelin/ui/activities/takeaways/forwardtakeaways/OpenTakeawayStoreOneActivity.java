/*
 * Collects the first step of opening a takeaway store and sends it to the server: store category,
 * merchant name, owner name, shop name, owner ID number and three document images. On creation the
 * form is filled from the store data cached in OpenTakeawayUtil, and a refresh is requested. Store
 * data arriving later goes through the same onStoreData subscriber. Category choices come back
 * from NewStoreCategoryActivity as an event-bus message. next() validates the fields in order and
 * builds the request map; a response carrying a store id saves that id and the completed step,
 * then opens step two.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.StoreCategoryBiz;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.store.NewStoreCategoryActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.takeaway.UploadTakeawayBusinessLicenceFragment;
import com.normelin.ui.fragments.uploads.takeaway.UploadTakeawayICBackFragment;
import com.normelin.ui.fragments.uploads.takeaway.UploadTakeawayICForwardFragment;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class OpenTakeawayStoreOneActivity extends BaseActivity implements View.OnClickListener {
    // 选中的门店类型
    private ArrayList<MyCustomNode> mSelectStoreTypeList;

    // 是否需要门店分类
    private boolean mHasStoreStype = false;
    // 选中的门店类型
    private TextView mStoreTypeTextView;
    // 商户名称
    private EditText mStoreNameEditText;
    // 经营者姓名
    private EditText mStoreOwnerNameEditText;
    // 门店名称
    private EditText mShopNameEditText;
    // 经营者身份证号
    private EditText mIcCodeEditText;
    // 营业执照上传
    private UploadTakeawayBusinessLicenceFragment mUploadTakeawayBusinessLicenceFragment;
    // 经营人身份证（正面）上传
    private UploadTakeawayICForwardFragment mUploadTakeawayICForwardFragment;
    // 经营人身份证（反面）上传
    private UploadTakeawayICBackFragment mUploadTakeawayICBackFragment;

    /**
     * initViews must run before onStoreData, because onStoreData writes into the views, fragments
     * and selection list that initViews assigns. A null cache is dropped by onStoreData's first
     * check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_takeaway_open_one);

        initTopView();

        initViews();

        onStoreData(OpenTakeawayUtil.storeData);
        // onStoreData also subscribes to tags_takeaway_store_data, so any later store-data event
        // refills the non-empty fields over the cached values.
        OpenTakeawayUtil.getTakeawayShopInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 选择门店类型
             */
            case R.id.rl_select_store_type:
                // The current selection is passed so the category screen can show it. The result
                // does not come back through onActivityResult but as the
                // tags_on_select_store_category_success event handled by onStoreTypeSelect.
                NewStoreCategoryActivity.toNewStoreCategoryActivity(this, mSelectStoreTypeList, 0);
                break;
            /**
             * 下一步
             */
            case R.id.btn_next:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * 处理选择门店分类
     */
    @Subscriber(tag = "tag_on_select_store_category_success")
    public void onStoreTypeSelect(List<MyCustomNode> myCustomNodes) {
        // An empty result keeps the previous selection and label, so the category cannot be
        // cleared from here. mHasStoreStype is not changed, so next() still checks this list.
        if (myCustomNodes.size() > 0) {// 选择了分类
            mSelectStoreTypeList.clear();
            mSelectStoreTypeList.addAll(myCustomNodes);
            mStoreTypeTextView.setText(StoreCategoryBiz.getAppendName(myCustomNodes));
        }
    }

    /**
     * 处理信息补充完毕
     */
    @Subscriber(tag = "tags_takeaway_supply_info_finish")
    public void onSupplyFinish(String msg) {
        // Closes this step when the supply flow posts its finish event, so going back from later
        // screens does not land on step one.
        finish();
    }

    /**
     * 处理获取外卖门店信息
     */
    @Subscriber(tag = "tags_takeaway_store_data")
    public void onStoreData(TakeAwayStoreDataResponse.BodyBean bean) {
        // Data for another user id is ignored, so a cache or event from a different account cannot
        // fill this form.
        if (bean == null || !StringUtil.equals(bean.userid, OpenTakeawayUtil.getUserId()))
            return;
        /****************************** 门店分类 ******************************/
        if (!StringUtil.isEmpty(bean.getStoreClassJson())) {
            // A non-empty parsed list replaces the current selection, including any category the
            // user picked before the data arrived.
            List<MyCustomNode> myCustomNodes = StoreCategoryBiz.getDefaultSelectCategoryList(bean.getStoreClassJson());
            if (myCustomNodes != null && myCustomNodes.size() > 0) {
                mSelectStoreTypeList.clear();
                mSelectStoreTypeList.addAll(myCustomNodes);
                mStoreTypeTextView.setText(StoreCategoryBiz.getAppendName(myCustomNodes));
                // Set only when the server's category JSON gave nodes. next() then skips the
                // category check.
                mHasStoreStype = true;
            }
        }

        /****************************** 商户名称 ******************************/
        if (!StringUtil.isEmpty(bean.merchantName)) {
            // Each text field is overwritten only when the server value is non-empty, so blank
            // server fields keep what the user already typed.
            mStoreNameEditText.setText(bean.merchantName);
        }
        /****************************** 经营者姓名 ******************************/
        if (!StringUtil.isEmpty(bean.businessName)) {
            mStoreOwnerNameEditText.setText(bean.businessName);
        }
        /****************************** 门店名称 ******************************/
        if (!StringUtil.isEmpty(bean.storename)) {
            mShopNameEditText.setText(bean.storename);
        }
        /****************************** 经营者身份证号 ******************************/
        if (!StringUtil.isEmpty(bean.idName_txt)) {
            mIcCodeEditText.setText(bean.idName_txt);
        }
        /****************************** 营业执照上传 ******************************/
        if (!StringUtil.isEmpty(bean.businessimg)) {
            UploadImage uploadImage = new UploadImage();
            // Each stored image path is wrapped in an UploadImage with status 3 and handed to its
            // fragment. Both ID-card images below follow the same pattern.
            uploadImage.setStatus(3);
            uploadImage.setFilePath(bean.businessimg);
            mUploadTakeawayBusinessLicenceFragment.setUploadImage(uploadImage);
        }
        /****************************** 经营人身份证（正面）上传 ******************************/
        if (!StringUtil.isEmpty(bean.manager)) {
            UploadImage uploadImage = new UploadImage();
            uploadImage.setStatus(3);
            uploadImage.setFilePath(bean.manager);
            mUploadTakeawayICForwardFragment.setUploadImage(uploadImage);
        }
        /****************************** 经营人身份证（反面）上传 ******************************/
        if (!StringUtil.isEmpty(bean.managerback)) {
            UploadImage uploadImage = new UploadImage();
            uploadImage.setStatus(3);
            uploadImage.setFilePath(bean.managerback);
            mUploadTakeawayICBackFragment.setUploadImage(uploadImage);
        }
    }

    /**
     * This method binds the form views and creates the selection list, so it must run before
     * onStoreData or onStoreTypeSelect touch them.
     */
    private void initViews() {
        mStoreTypeTextView = (TextView) findViewById(R.id.tv_store_type);
        mStoreNameEditText = (EditText) findViewById(R.id.et_store_name);
        mStoreOwnerNameEditText = (EditText) findViewById(R.id.et_store_owner_name);
        mShopNameEditText = (EditText) findViewById(R.id.et_shop_name);
        mIcCodeEditText = (EditText) findViewById(R.id.et_store_owner_ic_code);

        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.rl_select_store_type).setOnClickListener(this);

        mSelectStoreTypeList = new ArrayList<MyCustomNode>();

        // The upload fragments come from the layout by id, so fragment_1 to fragment_3 must hold
        // these exact classes or the casts throw.
        mUploadTakeawayBusinessLicenceFragment = (UploadTakeawayBusinessLicenceFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_1);
        mUploadTakeawayICForwardFragment = (UploadTakeawayICForwardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_2);
        mUploadTakeawayICBackFragment = (UploadTakeawayICBackFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_3);
    }

    private void initTopView() {
        TopView mTopView = (TopView) findViewById(R.id.topView);
        mTopView.setTitle("开通外卖店铺");
        mTopView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * 下一步，进入第二步
     */
    private void next() {
        // The category is only required when the server has not already supplied one. Otherwise
        // the existing selection is sent as is.
        if (!mHasStoreStype) {
            if (mSelectStoreTypeList == null || mSelectStoreTypeList.size() <= 0) {
                ToastUtil.show("请选择门店分类");
                return;
            }
        }
        // The fields are checked in a fixed order, and the first empty one shows a toast and
        // stops. Input is trimmed first, so whitespace-only text counts as empty.
        String storeName = mStoreNameEditText.getText().toString().trim();
        if (StringUtil.isEmpty(storeName)) {
            ToastUtil.show("请输入商户名称");
            return;
        }
        String storeOwnerName = mStoreOwnerNameEditText.getText().toString().trim();
        if (StringUtil.isEmpty(storeOwnerName)) {
            ToastUtil.show("请输入经营者姓名");
            return;
        }
        String icCode = mIcCodeEditText.getText().toString().trim();
        if (StringUtil.isEmpty(icCode)) {
            ToastUtil.show("请输入经营者身份证号");
            return;
        }
        String shopName = mShopNameEditText.getText().toString().trim();
        if (StringUtil.isEmpty(shopName)) {
            ToastUtil.show("请输入门店名称");
            return;
        }

        // 检测营业执照上传
        if (!mUploadTakeawayBusinessLicenceFragment.checkUpload()) {
            // checkUpload returning false just stops here; this method shows no message of its
            // own, so any prompt comes from the fragment.
            return;
        }
        // 检测身份证上传
        if (!mUploadTakeawayICForwardFragment.checkUpload()) {
            return;
        }
        // 检测身份证上传
        if (!mUploadTakeawayICBackFragment.checkUpload()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The category list is always sent as JSON, whether it came from the server data or from
        // the user's pick.
        params.put("storeClassJson", StoreCategoryBiz.getCategoryGson(mSelectStoreTypeList));
        params.put("merchant_name", storeName);
        params.put("business_name", storeOwnerName);
        params.put("idName_txt", icCode);
        params.put("storename", shopName);
        // 营业执照
        if (!StringUtil.isEmpty(mUploadTakeawayBusinessLicenceFragment.getObjectKeys(","))) {
            // The image keys are joined with commas, and the parameter is left out entirely when a
            // fragment has no keys.
            params.put("businessimg", mUploadTakeawayBusinessLicenceFragment.getObjectKeys(","));
        }
        // 身份证正面
        if (!StringUtil.isEmpty(mUploadTakeawayICForwardFragment.getObjectKeys(","))) {
            params.put("manager", mUploadTakeawayICForwardFragment.getObjectKeys(","));
        }
        // 身份证反面
        if (!StringUtil.isEmpty(mUploadTakeawayICBackFragment.getObjectKeys(","))) {
            params.put("managerback", mUploadTakeawayICBackFragment.getObjectKeys(","));
        }
        // Fixed to 1 here, unlike step three, which sends 0 in add-info or upgrade mode.
        params.put("isOpenStore", "1");
        params.put("userid", OpenTakeawayUtil.getUserId());

        // The request is asynchronous. onBefore shows the loading dialog, and both result
        // callbacks hide it unless the activity is finishing.
        OpenTakeawayApi.supplyStoreInfoData(params, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(SupplyStoreInfoDataResponse response, int id) {
                // A finishing activity skips all UI work, including hiding the dialog and starting
                // step two.
                if (isFinishing())
                    return;
                showLoadingDialog(false);
                // A reply without a store id counts as a data error, so step two never opens
                // without an id; step three later sends that id back as storeid.
                if (response.body != null && !StringUtil.isEmpty(response.body.storeid)) {
                    RoyalApplication.getInstance().setStoreType(1);
                    OpenTakeawayUtil.setCompleteStep(1);
                    OpenTakeawayUtil.setStoreId(response.body.storeid);
                    startActivity(new Intent(OpenTakeawayStoreOneActivity.this, OpenTakeawayStoreTwoActivity.class));
                } else {
                    ToastUtil.show("服务器返回数据错误");
                }
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                if (isFinishing())
                    return;
                showLoadingDialog(false);
                // The server message is shown when there is one; otherwise a generic network error
                // is shown.
                if (StringUtil.isEmpty(msg)) {
                    ToastUtil.show("网络错误");
                } else {
                    ToastUtil.show(msg);
                }
            }
        }, null);
    }
}
