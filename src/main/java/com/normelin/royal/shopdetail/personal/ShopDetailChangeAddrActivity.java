/*
 * Edits either a store's address or a factory's address, chosen by whether the launching intent
 * carries a non-empty "factoryid" extra. onCreate reads the intent extras, then initView decides
 * whether the region can be changed (isDirectSave) and wires the save button, and initData fills
 * the fields and the calibration state. On the store path, the region and detail address are
 * checked, and the address is then posted through saveAddressRequest, either after a confirmation
 * dialog or through save(). On success a dialog either goes on to coordinate calibration through
 * verify(1) or returns pca and the new detail address as the activity result. On the factory path,
 * only the detail address is posted through FactoryInfoEditAddressRequest, and on success it is
 * cached and broadcast on EventBus under "tags_factory_address_change". The handlers share pca,
 * provid, cityid, areaid and newAddress, which are filled from extras, the user info or the region
 * picker before any request reads them.
 */
package com.normelin.royal.shopdetail.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.requests.factories.FactoryInfoEditAddressRequest;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.gps.SelectPositionCheckActivity;
import com.normelin.royal.bean.CheckPositionBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.elsabex.store.vip.manager.SpaceTabInputFilter;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.HtmlUtil;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ShopDetailChangeAddrActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layout_positionCheck;
    private TextView tv_is_verify;
    // 地址选择
    public TextView tv_store_selectAddress;
    // 详细地址
    private EditText et_store_detailAddress;
    // 地址提示
    public TextView address_tip;
    // 标题
    TopView topView;

    public TextView tv_location_title;
    public TextView tv_location_text;

    Dialog myDialog;
    Dialog tipsDialog;
    private LoadingDialog loading;

    private LinearLayout ll_current_area;

    private String pca = "";//区域名称
    private String detail_addr = "";
    private String storeid;//店铺id

    boolean isDirectSave = false;//是否不用校验

    private int is_verify = 1; //1未校验；2已校验
    private String factoryId;

    private String cityid;  //城市id
    private String provid;  //省id
    private String areaid;  //区域id，可选

    /**
     * Set from the edited text just before each store request, and read by saveAddressRequest and
     * by the result intent it returns.
     */
    private String newAddress;
    /**
     * The detail address as it was when the screen opened, compared in save() to decide whether a
     * request is needed at all.
     */
    private String oldaddress;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.act_shopdetails_change_address);

        // Returning here leaves the views unbound and no listeners attached, after the layout is
        // already shown.
        if (getIntent() == null) {
            return;
        }

        storeid = getIntent().getStringExtra("storeid");
        pca = getIntent().getStringExtra("pca");
        detail_addr = getIntent().getStringExtra("detail_addr");
        areaid = getIntent().getStringExtra("areaid");
        factoryId = getIntent().getStringExtra("factoryid");
        // Captured before any editing so that save() can tell whether the detail address changed.
        oldaddress = detail_addr;

        // initView must run before initData, because initData writes into the views that initView
        // looks up; factoryId is already read at this point, and both rely on it.
        initView();
        initData();
        if (!TextUtils.isEmpty(factoryId)) {
            // A factory opened without a pca extra has no region to show, so the current-area row
            // is hidden.
            if (TextUtils.isEmpty(pca)) {
                ll_current_area.setVisibility(View.GONE);
            }
            tv_location_title.setText("工厂经纬度校准");
            tv_location_text.setText("即地图导航位置校准，方便用户从地图更精确找到或导航到您的工厂，该操作只校准导航经纬度，不会更改您填写的工厂地址。");
        }
    }

    private void initView() {
        tv_store_selectAddress = (TextView) findViewById(R.id.tv_store_selectAddress);
        // 地址
        et_store_detailAddress = (EditText) findViewById(R.id.et_store_detailAddress);
        // 经纬度校准
        layout_positionCheck = (LinearLayout) findViewById(R.id.layout_positionCheck);
        // 当前所在区域
        ll_current_area = (LinearLayout) findViewById(R.id.ll_current_area);
        // 是否校准 未校准
        tv_is_verify = (TextView) findViewById(R.id.tv_is_verify);
        // 地址提示
        address_tip = (TextView) findViewById(R.id.address_tip);
        tv_location_title = (TextView) findViewById(R.id.tv_location_title);
        tv_location_text = (TextView) findViewById(R.id.tv_location_text);

        tv_store_selectAddress.setOnClickListener(this);

        // Direct save, meaning an editable region and no calibration row, applies only to a store
        // whose areaid is empty or "0". For example, areaid "0" with no factory id gives
        // isDirectSave true, while areaid "12" locks the region and keeps the calibration row.
        if (TextUtils.isEmpty(factoryId) && (AppTools.isEmptyString(areaid) || "0".equals(areaid))) {
            layout_positionCheck.setVisibility(View.GONE);
            tv_store_selectAddress.setFocusable(true);
            isDirectSave = true;
        } else {
            tv_store_selectAddress.setFocusable(false);
            isDirectSave = false;
        }

        topView = (TopView) findViewById(R.id.topbar);
        if (TextUtils.isEmpty(factoryId)) {
            setTitle("店铺地址");
        } else {
            setTitle("工厂地址");
            address_tip.setText("工厂地址（包括省、市、区、详细地址）");
        }

        topView.getTv_right().setVisibility(View.VISIBLE);
        topView.getTv_right().setText("保存");

        SpaceTabInputFilter spaceTabInputFilter = new SpaceTabInputFilter();
        // The filter array is replaced rather than extended, so this filter is the only one on the
        // detail field.
        et_store_detailAddress.setFilters(new InputFilter[]{spaceTabInputFilter});

        topView.getTv_right().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Factory mode needs only the detail address, so the region and storeid checks
                // below are skipped, and the method returns after sending the request.
                if (!TextUtils.isEmpty(factoryId)) {
                    final String addr = et_store_detailAddress.getText().toString();
                    if (TextUtils.isEmpty(addr)) {
                        showToast("请输入详细地址！");
                        return;
                    } else if (AppTools.isContainSpecialChar(addr)) {
                        showToast("详细地址：存在非法字符，请重新输入");
                        return;
                    }
                    loading.show();
                    // All whitespace is stripped from the value that is sent, but on success the
                    // unstripped addr is what gets cached and broadcast.
                    FactoryInfoEditAddressRequest.request(factoryId, addr.replaceAll("\\s*", ""), new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            if (loading.isShowing()) {
                                loading.dismiss();
                            }
                            showToast("修改失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            if (loading.isShowing()) {
                                loading.dismiss();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Gson gson = new Gson();
                                ResponMetaBean resBean = gson.fromJson(jsonObject.optString("meta"), ResponMetaBean.class);
                                // On a non-200 code no message is shown, and on a parse failure
                                // a failure message is shown. The screen stays open either way.
                                // The loading dialog is already gone.
                                if (resBean != null && resBean.getCode() == 200) {
                                    FactoryCache.setAddress(addr);
                                    showToast("修改成功");
                                    EventBus.getDefault().post(addr, "tags_factory_address_change");
                                    finish();
                                }
                            } catch (Exception e) {
                                Log.e("ShopDetailChangeAddr", "factory address response", e);
                                showToast("修改失败");
                            }
                        }
                    });
                    return;
                }
                // cityid comes from the logged-in user's info or from the region picker. If
                // neither has set it, saving is blocked.
                if (AppTools.isEmptyString(cityid)) {
                    showToast("请选择所在区域！");
                    return;
                }
                if (AppTools.isEmptyString(et_store_detailAddress.getText().toString().trim())) {
                    showToast("请输入详细地址！");
                    return;
                }
                if (AppTools.isContainSpecialChar(et_store_detailAddress.getText().toString())) {
                    showToast("详细地址：存在非法字符，请重新输入");
                    return;
                }
                // With an empty storeid none of the steps below runs, so the click does nothing
                // after validation passes.
                if (!AppTools.isEmptyString(storeid)) {
                    final String areNameAddress = tv_store_selectAddress.getText().toString().trim();
                    if (AppTools.checkNetworkEnable(ShopDetailChangeAddrActivity.this)) {
                        // When the region is editable, the user must confirm first, because the
                        // dialog text states that the region cannot be changed by the user after
                        // saving. A locked region goes straight to save().
                        if (isDirectSave) {
                            String tips = "店铺地址所在地区，保存后不可自行更改，请核对你填写的信息。\n所在地区：\n"
                                    + areNameAddress
                                    + "\n(店铺地址-详细地址，可自行修改)";

                            tipsDialog = DialogUtil.createOkCancleDialog3(null, ShopDetailChangeAddrActivity.this, tips, "取消", "确认保存", new View.OnClickListener() {
                                public void onClick(View v) {
                                    tipsDialog.dismiss();
                                    // The address is read again here instead of reusing the
                                    // validated text, so edits made while the dialog was open are
                                    // the ones that get sent.
                                    newAddress = et_store_detailAddress.getText().toString().trim().replaceAll("\\s*", "");
                                    saveAddressRequest();
                                }
                            }, new View.OnClickListener() {

                                public void onClick(View v) {
                                    tipsDialog.dismiss();
                                }
                            });
                            tipsDialog.show();
                        } else {
                            save();
                        }
                    } else {
                        showToast(getString(R.string.connect_to_the_network));
                    }
                }

            }
        });

    }

    private void initData() {
        // The loading dialog is created here, after initView has already attached the save handler
        // that shows it. This is fine, because that handler runs only on a later click.
        loading = new LoadingDialog(ShopDetailChangeAddrActivity.this, "加载中...");

        HtmlUtil.setTextWithHtml(tv_store_selectAddress, pca);
        HtmlUtil.setTextWithHtml(et_store_detailAddress, detail_addr);
        // 当前的用户信息
        UserStoreBean userInfo = RoyalApplication.getInstance().getUserStoreBean();

        if (TextUtils.isEmpty(factoryId)) {
            if (userInfo != null) {
                is_verify = userInfo.getIs_verify();
            }
        } else {
            // In factory mode, the cached flag "1" maps to 1 (not calibrated), and any other
            // value, including null, maps to 2.
            is_verify = "1".equals(FactoryCache.getIs_verify()) ? 1 : 2;
        }

        tv_is_verify.setText(is_verify == 1 ? "未校准" : "");

        // The calibration row gets a listener only when user info exists, so without it the row
        // does nothing when tapped.
        if (userInfo != null) {
            provid = userInfo.getProvid();
            cityid = userInfo.getCityid();
            layout_positionCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(factoryId)) {
                        Intent intent = new Intent(ShopDetailChangeAddrActivity.this, SelectPositionCheckActivity.class);
                        intent.putExtra("factoryid", factoryId);
                        intent.putExtra("factoryaddress", FactoryCache.getAddress());
                        intent.putExtra("pca", pca);
                        startActivity(intent);
                        // For a factory, this screen closes after opening the calibration screen,
                        // without saving the detail address.
                        finish();
                        return;
                    }
                    newAddress = et_store_detailAddress.getText().toString().trim();
                    if (AppTools.isEmptyString(cityid)) {
                        showToast("请选择所在区域！");
                        return;
                    }
                    if (AppTools.isEmptyString(newAddress)) {
                        showToast("请输入详细地址！");
                        return;
                    }
                    // State 2 opens the position-check screen instead of the verify-address screen
                    // used after a save.
                    verify(2);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择地址
            case R.id.tv_store_selectAddress:

                // Only a store with no area on record can change its region. Otherwise a toast
                // tells the user to contact support.
                if (isDirectSave) {
                    selRegAddr();
                } else {
                    showToast("所在地区不能自行更改，如需帮忙请联系我连客服。");
                }
                break;

            default:
                break;
        }
    }

    /**
     * The picker callback overwrites pca and all three region ids together, so they always
     * describe the same selection. A null selection leaves the old values.
     */
    public void selRegAddr() {
        AddrSelDialog mAddrSelDialog = new AddrSelDialog(ShopDetailChangeAddrActivity.this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {

            @Override
            public void getAddr(AddrInfo info) {
                if (info == null) {
                    return;
                }
                pca = info.addr;
                HtmlUtil.setTextWithHtml(tv_store_selectAddress, pca);
                // The ids are turned into strings with + "", and these strings are the form
                // saveAddressRequest sends.
                provid = info.provid + "";
                cityid = info.cityid + "";
                areaid = info.areaid + "";
                Log.d("=====pro=====", provid + "");
                Log.d("=====cit=====", cityid + "");
                Log.d("=====are=====", areaid + "");

            }
        });
        mAddrSelDialog.show();

    }

    private void save() {
        // A request goes out only if the whitespace-stripped text differs from oldaddress,
        // ignoring case. Otherwise the screen just closes and returns no result.
        newAddress = et_store_detailAddress.getText().toString().trim().replaceAll("\\s*", "");
        if (!newAddress.equalsIgnoreCase(oldaddress)) {
            saveAddressRequest();
        } else {
            finish();
        }
    }

    /**
     * [校验经纬度]<br/>
     */
    public void verify(int state) {
        // Both values are re-read from the views so that the next screen gets what is displayed
        // now, not the values from when the screen opened.
        pca = tv_store_selectAddress.getText().toString().trim();
        detail_addr = et_store_detailAddress.getText().toString().trim();
        if (state == 1) {
            //经纬度校准
            ActivityJumpManager.toVerifyAddress(ShopDetailChangeAddrActivity.this, pca, detail_addr);
        } else {
            ActivityJumpManager.toSelectPositionCheckActivity(ShopDetailChangeAddrActivity.this, pca, detail_addr);
        }
        // Both branches close this screen, so control does not come back here after calibration.
        finish();
    }

    /**
     * 修改地址
     */
    private void saveAddressRequest() {
        // The request sends the region ids, which may come from the user info or the picker,
        // together with newAddress. storeid and areaid come from the intent unless the picker
        // replaced areaid.
        loading.show();
        String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/addressProvinceCityArea";
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", storeid);
        params.put("detail_addr", newAddress);
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A network failure only hides the loading dialog, so the user sees no message and
                // can press save again.
                loading.dismiss();
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();

                JSONObject jsonOBJ;
                try {
                    jsonOBJ = new JSONObject(response);
                    // 通过gson框架进行数据解析
                    Gson gson = new Gson();
                    ResponMetaBean resBean = gson.fromJson(jsonOBJ.optString("meta"), ResponMetaBean.class);
                    if (resBean != null) {
                        if (resBean.getCode() == 200) {
                            // The first button goes on to calibration through verify(1), and the
                            // second returns pca and detail_address with RESULT_OK and closes the
                            // screen.
                            myDialog = DialogUtil.verifyDialog(ShopDetailChangeAddrActivity.this, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (myDialog != null) {
                                        myDialog.dismiss();
                                    }
                                    verify(1);
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (myDialog != null) {
                                        myDialog.dismiss();
                                    }

                                    Intent intent = new Intent();
                                    intent.putExtra("pca", pca);
                                    intent.putExtra("detail_address", newAddress);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                            myDialog.show();
                        }
                        // The server's desc message is shown for every parsed meta, both alongside
                        // the success dialog and on any other code.
                        AppTools.showToast(ShopDetailChangeAddrActivity.this.getApplicationContext(), resBean.getDesc());

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("修改失败");
                }

            }

        }, params);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with a data intent is handled, and a missing "checkPosition" extra
        // leaves is_verify unchanged.
        if (requestCode == 1 && data != null) {
            CheckPositionBean checkPositionBean = (CheckPositionBean) data.getExtras().getSerializable("checkPosition");
            if (checkPositionBean != null) {
                int type = checkPositionBean.getType();
                is_verify = checkPositionBean.getIs_verify(); // 是否校正过
                // 经纬度；1未校准，2已校准
            }
        }
    }
}
