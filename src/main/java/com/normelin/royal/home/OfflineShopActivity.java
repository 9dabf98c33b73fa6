/*
 * Collects a merchant's store registration details, checks them, and posts them with four uploaded
 * images to the server's addQcCodeStoreInfo endpoint. onCreate binds the views and then calls
 * initView. initView restores a saved draft into three of the image-upload fragments and the
 * category fields, but only when the draft belongs to the logged-in user. It then adds text
 * watchers that copy each edit into mCacheBean. Category and address choices come back through
 * EventBus subscribers or onActivityResult, and each one updates the visible label, fenleiid or
 * addInfo, and the draft together. The certification button runs getEditText and then oprnCode,
 * which stops at the first failed check and only then builds and sends the request map.
 */
package com.normelin.royal.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.store.StoreCategoryActivity;
import com.normelin.royal.bean.StoreRegisterInfoCacheBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.Mine_activity_RegStore_Crf_Addr;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.register.bean.RegisterRequestBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.forwardtakeaways.SelectTakeawayManagementTypeActivity;
import com.normelin.ui.fragments.uploads.storeregisters.StoreBusinessLicenseUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreDoorPhotoLicenseUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardBackwardUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardForwardUploadFragment;
import com.normelin.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.goods.ImageBean;
import com.alrevex.bean.takeaway.body.LevelTwoBusinessType;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 入驻登记（二维码方式）
 */
public class OfflineShopActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.topbar)
    TopView topbar;
    @BindView(R.id.et_store_name)
    EditText et_store_name;
    @BindView(R.id.et_store_operator)
    EditText et_store_operator;
    @BindView(R.id.et_store_idcard)
    EditText et_store_idcard;
    @BindView(R.id.et_store_actualname)
    EditText et_store_actualname;
    @BindView(R.id.et_store_contact)
    EditText et_store_contact;
    @BindView(R.id.et_store_phone)
    EditText et_store_phone;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.lyt_reg_ctf_type)
    LinearLayout lyt_reg_ctf_type;
    @BindView(R.id.lyt_reg_ctf_addr)
    LinearLayout lyt_reg_ctf_addr;
    @BindView(R.id.txt_reg_ctf_type)
    TextView txt_reg_ctf_type;
    @BindView(R.id.btn_certification)
    TextView btn_certification;


    /**
     * Chosen store-category id, kept as a string. oprnCode accepts it only when it is non-empty
     * and parses as an integer, so the initial empty value forces the user to pick a category.
     */
    private String fenleiid = "";
    /**
     * Decides which picker selRegType opens. With 1, the takeaway picker starts without requesting
     * a result, so its choice never reaches onActivityResult.
     */
    private int isTakeAway = 0; //（1.外卖分类；0.实体店分类）

    /**
     * Trimmed copies of the six text fields, filled only by getEditText. oprnCode reads these
     * copies rather than the views, so getEditText must run first.
     */
    private String store_name;
    private String store_operator;
    private String idcard;
    private String actualname;
    private String store_contact;
    private String store_phone;
    /**
     * Created once in initView and reused on every submit. oprnCode copies the category id and the
     * address parts into it and then reads them back when it builds the map.
     */
    private RegisterRequestBean bean;

    /*
              营业执照
           */
    private StoreBusinessLicenseUploadFragment mBusinessFragment;
    /*
            门头照
         */
    private StoreDoorPhotoLicenseUploadFragment mDoorPhotoFragment;
    /*
            身份证正面
         */
    private StoreRegisterIdentityCardForwardUploadFragment mIdentityCardForwardFragment;
    /*
            身份证反面
         */
    private StoreRegisterIdentityCardBackwardUploadFragment mIdentityCardBackwardFragment;
    /**
     * Form draft that the text watchers, category handlers and address handler keep updating.
     * initView replaces it with the stored draft when the stored user id matches the login id.
     */
    private StoreRegisterInfoCacheBean mCacheBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_shop);
        // Binding must happen before initView, which uses every bound view.
        ButterKnife.bind(this);

        initView();
        // Registers the @Subscriber methods below, so category and address picks made on other
        // screens reach this instance.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        topbar.setTitle("线下商家");
        topbar.setOnClickListener(this);
        btn_certification.setOnClickListener(this);
        lyt_reg_ctf_addr.setOnClickListener(this);
        lyt_reg_ctf_type.setOnClickListener(this);

        mBusinessFragment = new StoreBusinessLicenseUploadFragment();
        mDoorPhotoFragment = new StoreDoorPhotoLicenseUploadFragment();
        mIdentityCardForwardFragment = new StoreRegisterIdentityCardForwardUploadFragment();
        mIdentityCardBackwardFragment = new StoreRegisterIdentityCardBackwardUploadFragment();

        bean = new RegisterRequestBean();
        mCacheBean = new StoreRegisterInfoCacheBean();
        // The draft is stored as JSON under this key; an empty string means there is no draft.
        String cacheJson = AlrevexSharedPrefer.getInstance().getString("key_store_register_info_cache", "");
        if (!TextUtils.isEmpty(cacheJson)) {
            Gson gson = new Gson();
            StoreRegisterInfoCacheBean storeRegisterInfoCache = gson.fromJson(cacheJson, StoreRegisterInfoCacheBean.class);
            if (storeRegisterInfoCache != null) {
                // The draft is reused only when both user ids are non-empty and equal. A draft
                // from another account is ignored, and the empty bean created above stays in
                // place.
                if (!AppTools.isEmpty(storeRegisterInfoCache.getUserId())
                        && !AppTools.isEmpty(AppTools.getLoginId())
                        && storeRegisterInfoCache.getUserId().equals(AppTools.getLoginId())) {

                    mCacheBean = storeRegisterInfoCache;

                    // Each cached image is rebuilt as an UploadImage from its object key and file
                    // path. Status 3 is set only when the cached bean records a successful upload.
                    ImageBean zhi = storeRegisterInfoCache.getZhiBean();
                    if (zhi != null) {
                        //营业执照
                        UploadImage ui = new UploadImage();
                        ui.setObjectKey(zhi.getObjectKey());
                        ui.setFilePath(zhi.getFilePath());
                        if (zhi.isUploadSucces()) {
                            ui.setStatus(3);
                        }
                        mBusinessFragment.setUploadImage(ui);
                    }

                    ImageBean front = mCacheBean.getFrontBean();
                    if (front != null) {
                        //身份证正面
                        UploadImage ui = new UploadImage();
                        ui.setObjectKey(front.getObjectKey());
                        ui.setFilePath(front.getFilePath());
                        if (front.isUploadSucces()) {
                            ui.setStatus(3);
                        }
                        mIdentityCardForwardFragment.setUploadImage(ui);
                    }

                    ImageBean back = mCacheBean.getBackBean();
                    if (back != null) {
                        //身份证反面
                        UploadImage ui = new UploadImage();
                        ui.setObjectKey(back.getObjectKey());
                        ui.setFilePath(back.getFilePath());
                        if (back.isUploadSucces()) {
                            ui.setStatus(3);
                        }
                        mIdentityCardBackwardFragment.setUploadImage(ui);
                    }

                    //分类
                    txt_reg_ctf_type.setText(storeRegisterInfoCache.getStoreTypeName());
                    // Restoring fenleiid lets oprnCode pass its category check without the user
                    // picking again.
                    fenleiid = storeRegisterInfoCache.getStoreTypeId();
                }
            }
        }
        // Watchers are attached only after the restore, so only later edits reach mCacheBean.
        initEdFocusable();
        initTextChangeListener();

        // All four upload fragments go into their containers in one transaction.
        // commitAllowingStateLoss avoids the exception that a plain commit throws once state has
        // been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_business_license, mBusinessFragment)
                .replace(R.id.fl_ic_forword, mIdentityCardForwardFragment)
                .replace(R.id.fl_ic_back, mIdentityCardBackwardFragment)
                .replace(R.id.fl_mentou, mDoorPhotoFragment)
                .commitAllowingStateLoss();

    }

    /**
     * Each watcher gets its EditText id, so one MyTextWatcher class can route the text to the
     * right draft setter.
     */
    private void initTextChangeListener() {
        et_store_name.addTextChangedListener(new MyTextWatcher(R.id.et_store_name));
        et_store_actualname.addTextChangedListener(new MyTextWatcher(R.id.et_store_actualname));
        et_store_contact.addTextChangedListener(new MyTextWatcher(R.id.et_store_contact));
        et_store_phone.addTextChangedListener(new MyTextWatcher(R.id.et_store_phone));
        et_store_operator.addTextChangedListener(new MyTextWatcher(R.id.et_store_operator));
        et_store_idcard.addTextChangedListener(new MyTextWatcher(R.id.et_store_idcard));
    }

    /**
     * 解决手指点击时再获取焦点的问题
     */
    public void initEdFocusable() {
        // Each listener turns on touch focus at the first touch and returns false, so the EditText
        // still handles the event itself.
        et_store_name.setOnTouchListener(new View.OnTouchListener() {
                                             @Override
                                             public boolean onTouch(View v, MotionEvent event) {
                                                 et_store_name.setFocusableInTouchMode(true);
                                                 return false;
                                             }
                                         }
        );
        et_store_actualname.setOnTouchListener(new View.OnTouchListener() {
                                                   @Override
                                                   public boolean onTouch(View v, MotionEvent event) {
                                                       et_store_actualname.setFocusableInTouchMode(true);
                                                       return false;
                                                   }
                                               }
        );
        et_store_contact.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    et_store_contact.setFocusableInTouchMode(true);
                                                    return false;
                                                }
                                            }
        );
        et_store_phone.setOnTouchListener(new View.OnTouchListener() {
                                              @Override
                                              public boolean onTouch(View v, MotionEvent event) {
                                                  et_store_phone.setFocusableInTouchMode(true);
                                                  return false;
                                              }
                                          }
        );
        et_store_operator.setOnTouchListener(new View.OnTouchListener() {
                                                 @Override
                                                 public boolean onTouch(View v, MotionEvent event) {
                                                     et_store_operator.setFocusableInTouchMode(true);
                                                     return false;
                                                 }
                                             }
        );
        et_store_idcard.setOnTouchListener(new View.OnTouchListener() {
                                               @Override
                                               public boolean onTouch(View v, MotionEvent event) {
                                                   et_store_idcard.setFocusableInTouchMode(true);
                                                   return false;
                                               }
                                           }
        );
    }

    /**
     * 获取输入框内容
     */
    private void getEditText() {
        // Values are trimmed, so input made only of spaces counts as empty in oprnCode's checks.
        store_name = et_store_name.getText().toString().trim();
        store_operator = et_store_operator.getText().toString().trim();
        idcard = et_store_idcard.getText().toString().trim();
        actualname = et_store_actualname.getText().toString().trim();
        store_contact = et_store_contact.getText().toString().trim();
        store_phone = et_store_phone.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar:
                finish();
                break; //返回
            case R.id.lyt_reg_ctf_type: //商铺类型
                selRegType();
                break;
            case R.id.lyt_reg_ctf_addr: //地址位置
                // On API 30 and above, the location-services switch is checked first. When it is
                // off, the user is sent to the system location settings and the address picker
                // does not open on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //android 11

                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager.isLocationEnabled()) {
                        requestLocationPermission();
                    } else {
                        //打开定位服务.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                }else{
                    // Below API 30, the permission flow runs directly without checking whether
                    // location services are on.
                    requestLocationPermission();
                }
                break;
            case R.id.btn_certification: //认证
                // getEditText must run before oprnCode, which checks the copied fields rather than
                // the views.
                getEditText();
                oprnCode();
                break;
            default:
                break;
        }
    }

    /**
     * Only the category picker is started with request code 2, the code that onActivityResult
     * handles.
     */
    public void selRegType() {
        if (isTakeAway == 1) { //外卖
            Intent intent = new Intent(OfflineShopActivity.this, SelectTakeawayManagementTypeActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(OfflineShopActivity.this, StoreCategoryActivity.class);
            intent.putExtra("tag", 0);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Receives category picks posted under this tag. It updates the label, fenleiid and the draft
     * together so they stay in step.
     */
    @Subscriber(tag = "tag_store_type_back_to_notify")
    public void selectStoreType(LevelTwoBusinessType type) {
        fenleiid = type.getS_cgryid();
        txt_reg_ctf_type.setText(type.getS_cat_name());

        mCacheBean.setStoreTypeId(fenleiid);
        mCacheBean.setStoreTypeName(type.getS_cat_name());
    }

    /**
     * Last picked address, or null; oprnCode will not submit while it is null.
     */
    public AddrInfo addInfo;

    /**
     * Sends the current address as JSON with nulls kept, or an empty string if none is picked yet.
     * The picker's answer comes back through the bus_reg_seladdr subscriber, not onActivityResult.
     */
    public void selRegAddr() {
        Intent intent = new Intent(OfflineShopActivity.this, Mine_activity_RegStore_Crf_Addr.class);
        String json = "";
        if (addInfo != null) {
            json = new GsonBuilder().serializeNulls().create().toJson(addInfo);
        }
        intent.putExtra("json", json);
        startActivity(intent);
    }

    @Subscriber(tag = "bus_reg_seladdr")
    public void getSelAddr(AddrInfo addInfo) {
        // Null events are ignored, which keeps the previous address and label.
        if (addInfo != null) {
            tv_addr.setText(addInfo.addr);
            this.addInfo = addInfo;

            mCacheBean.setAddrInfo(addInfo);
        }
    }

    //注册发送请求
    private void oprnCode() {
        // When the release-function user id is empty, the registration user id is used instead.
        String userid = AppTools.getReleaseFunctionUserId();
        if (AppTools.isEmpty(userid)) {
            userid = Constants_Register.getRegisterUserId();
        }

        // Checks run in form order and return at the first failure, so each tap reports only one
        // missing field.
        if (TextUtils.isEmpty(store_name)) {
            showToast("请输入商户名称");
            return;
        }

        if (TextUtils.isEmpty(store_operator)) {
            showToast("请输入经营者姓名");
            return;
        }

        if (TextUtils.isEmpty(idcard)) {
            showToast("请输入身份证号");
            return;
        }

        if (TextUtils.isEmpty(actualname)) {
            showToast("请输入真实姓名");
            return;
        }

        if (TextUtils.isEmpty(store_contact)) {
            showToast("请输入联系人姓名");
            return;
        }

        if (TextUtils.isEmpty(store_phone)) {
            showToast("请输入联系人电话");
            return;
        }
        // For example, "12" becomes s_cgryid 12. An empty value or "abc" is logged, and the user
        // is asked to choose a store type.
        if (!AppTools.isEmptyString(fenleiid) && AppTools.isInteger(fenleiid)) {
            bean.s_cgryid = Integer.valueOf(fenleiid);
        } else {
            Logger.t(getClass().getSimpleName()).d("fenleiid:" + fenleiid);
            AppTools.showToast(this, "请选择店铺类型!");
            return;
        }
        // Address parts are copied into bean so the map below reads them from one place. rightAdd
        // becomes the detailed address.
        if (addInfo != null) {
            bean.provid = addInfo.provid;
            bean.areaid = addInfo.areaid;
            bean.cityid = addInfo.cityid;
            bean.latitude = addInfo.latitude;
            bean.longitude = addInfo.longitude;
            bean.address = addInfo.rightAdd;
        } else {
            AppTools.showToast(this, "请选择地址!");
            return;
        }

        /*
            营业执照
         */
        if (!mBusinessFragment.checkUpload()) {
            return;
        }
        /*
            身份证正面
         */
        if (!mIdentityCardForwardFragment.checkUpload()) {
            return;
        }
        /*
            身份证反面
         */
        if (!mIdentityCardBackwardFragment.checkUpload()) {
            return;
        }
        /*
            门头照
         */
        if (!mDoorPhotoFragment.checkUpload()) {
            return;
        }

        // Keys are the server's field names. storename carries the real-name field and
        // business_name carries the operator's name. Numeric ids become strings by concatenating
        // "".
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("userid", userid);
        maps.put("s_cgryid", bean.s_cgryid + "");//分类id
        maps.put("detail_addr", bean.address);//详细地址
        maps.put("contacter", store_contact);//联系人
        maps.put("storename", actualname);//真实姓名
        maps.put("contacter_phone", store_phone);//电话
        maps.put("business_name", store_operator);//经营者姓名
        maps.put("idName_txt", idcard);//身份证
        maps.put("merchant_name", store_name);  //商户名称
        // Each fragment's object keys are joined with commas into one value.
        maps.put("businessimg", mBusinessFragment.getObjectKeys(","));//营业执照上传
        maps.put("manager", mIdentityCardForwardFragment.getObjectKeys(","));//身份证正面
        maps.put("managerback", mIdentityCardBackwardFragment.getObjectKeys(","));//身份证反面
        maps.put("gateimg", mDoorPhotoFragment.getObjectKeys(","));//门头照
        maps.put("longitude", bean.longitude);//经度
        maps.put("latitude", bean.latitude);//纬度
        maps.put("provid", bean.provid + "");
        maps.put("cityid", bean.cityid + "");
        maps.put("areaid", bean.areaid + "");
        maps.put("ver", Constants_Register.VersionCode + "");
        maps.put("dvt", "2");
        Util.generateKey(maps);
        // Posts the map to the endpoint under the configured server URL. The outcome arrives in
        // exactly one of the two callbacks below.
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/addQcCodeStoreInfo", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(OfflineShopActivity.this, getString(R.string.connect_to_the_network_error));
                showLoadingDialog(false);
            }

            @Override
            public void onResponse(String response) {
                try {

                    // The UTF-8 byte-order mark is removed first; otherwise the parser would see
                    // it as a leading character that does not belong to the JSON.
                    response = AppTools.removeUtf8_BOM(response);

                    JSONObject json = new JSONObject(response);
                    JSONObject meta = json.getJSONObject("meta");
                    // A meta whose code is missing or null produces no message. A missing meta,
                    // msg or desc raises JSONException, which is only printed.
                    if (!meta.isNull("code")) {
                        String code = meta.getString("code");
                        meta.getString("msg");
                        String desc = meta.getString("desc");

                        // 如果返回成功
                        if (code.equals("200")) {
                            ToastUtil.show(desc);

                            // On code "200" the screen closes after 3000 ms, so the success toast
                            // appears first. Any other code shows desc and leaves the form open.
                            new Handler().postDelayed(() -> {
                                finish();
                            }, 3000);
                        } else {
                            ToastUtil.show(desc);
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, maps);

    }

    /**
     * Action name that the inner receiver compares with equalsIgnoreCase.
     */
    public static String selectStoreCategoryBroadcastReceiver_Action = "SelectStoreCategoryBroadcastReceiver";

    /**
     * Copies the s_cgryid and s_cat_name extras into fenleiid, the label and the draft, the same
     * way the EventBus handler does.
     */
    private class SelectStoreCategoryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String receiverAction = selectStoreCategoryBroadcastReceiver_Action;
            String action = intent.getAction();
            if (action.equalsIgnoreCase(receiverAction)) {

                fenleiid = intent.getStringExtra("s_cgryid");
                String s_cat_name = intent.getStringExtra("s_cat_name");
                txt_reg_ctf_type.setText(s_cat_name);

                mCacheBean.setStoreTypeId(fenleiid);
                mCacheBean.setStoreTypeName(s_cat_name);
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early while the activity is finishing, so the label and draft are not touched
        // during teardown.
        if (isFinishing()) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (resultCode == RESULT_CANCELED) {

        } else {
            // Only request code 2, the category picker, is handled. A non-empty dpfl replaces the
            // label and a non-empty dpflid replaces fenleiid.
            switch (requestCode) {
                case 2: {
                    if (null != data) {
                        Bundle extras = data.getExtras();
                        if (null != extras) {
                            if (txt_reg_ctf_type != null) {
                                if (!TextUtils.isEmpty(extras.getString("dpfl"))) {
                                    txt_reg_ctf_type.setText(extras.getString("dpfl"));
                                }
                            }

                            if (!TextUtils.isEmpty(extras.getString("dpflid"))) {
                                fenleiid = extras.getString("dpflid");
                            }

                            // The draft always receives fenleiid and the raw dpfl. If dpflid is
                            // empty, the previous fenleiid is written again.
                            mCacheBean.setStoreTypeId(fenleiid);
                            mCacheBean.setStoreTypeName(extras.getString("dpfl"));
                        }
                    }
                    break;
                }
            }
        }
    }

    /*
        EditText内容改变的监听器
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * EditText resource id given at construction; onTextChanged switches on it to pick the
         * draft setter.
         */
        private int id;

        public MyTextWatcher(int id) {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The trimmed text goes into the draft on every change. An id with no matching case
            // changes nothing.
            String content = s.toString().trim();

            switch (id) {
                case R.id.et_store_actualname:
                    mCacheBean.setStorename(content);
                    break;
                case R.id.et_store_contact:
                    mCacheBean.setContacter(content);
                    break;
                case R.id.et_store_idcard:
                    mCacheBean.setIdName_txt(content);
                    break;
                case R.id.et_store_name:
                    mCacheBean.setMerchant_name(content);
                    break;
                case R.id.et_store_operator:
                    mCacheBean.setBusiness_name(content);
                    break;
                case R.id.et_store_phone:
                    mCacheBean.setContacter_phone(content);
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Request code that onRequestPermissionsResult checks to recognise this request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /*
        需要请求定位权限
   */
    private void requestLocationPermission() {
        /*
            没有授权时进行权限请求
      */
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // When fine location is already granted, the address picker opens at once. Otherwise
            // it opens from the permission callback after the user grants it.
            selRegAddr();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, is ignored. A denial shows a
        // toast and the picker stays closed.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selRegAddr();
            } else {
                Toast.makeText(this, "请在系统设置中开启位置访问权限,否则影响一些功能使用", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
