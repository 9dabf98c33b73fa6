/*
 * Lets the user create a new delivery address or edit an existing one, then submits it to the
 * server through ShipAddressApi. The intent may carry an AddressBean to edit and an AMapLocation
 * used to prefill the location. Picking a location, either from that AMapLocation or from a
 * PoiItem event sent under a shipping_address tag, sets the coordinates, the POI title and the
 * joined province/city/district text. Each pick then starts getPCAIds, which fills in the numeric
 * region ids. On save, checkData validates the form and copies it into fields, and a non-empty sId
 * sends an update instead of an add.
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ExToast;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.SpaceTabInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.areas.PCAIdResponse;
import com.alrevex.bean.cityexpress.DeliverBasicResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 新增地址
 */
public class AddNewDeliveryAddressActivity extends MBaseActivity implements View.OnClickListener{

    /**
     * Intent extra key under which callers pass an AMapLocation to prefill the location.
     */
    public static String AMAP_LOCATION_MSG="amap_location_msg";

    private TopView topView;
    private RadioButton radioMale,radioFemale;
    private EditText etEditDetailAddress,etEditName,etEditPhone;
    private TextView tvLocationAddress,tvSave;
    /**
     * sex holds "0" for male and "1" for any other checked button; an empty value means none was
     * chosen, and checkData rejects that.
     */
    private String sex="",address="",floor_gate="",latitude="",longitude="";
    /**
     * The three region ids stay "0" until an edited bean supplies them or a getPCAIds response
     * replaces them.
     */
    private String provid = "0" ;// 省ID
    private String cityId = "0" ;// 市ID
    private String areaId = "0" ;// 区域ID
    private String consignee = "" ;// 收货人姓名
    private String tel = "" ;//收货人手机号码
    /**
     * Only initChoseAddress sets postCode, from the PoiItem; a location prefilled from
     * AMapLocation leaves it unchanged.
     */
    private String postCode = "" ;
    private String pca = "";//收货人所在的省市区，拼接的文字
    private AddressBean addressBean;
    private Dialog backDialog;
    private LinearLayout llSelectAddress;
    private RadioGroup radioGroup;
    private AMapLocation mAMapLocation;
    /**
     * Only when this is above 0 does a successful edit return the updated bean through setResult.
     */
    private int tag=-1;//大于0时编辑成功后回传结果
    private boolean isdefault;
    /**
     * A non-empty sId makes the save button take the update path in onClick.
     */
    private String sId="";

    @Override
    protected void onMBaseCreate(Bundle mbundle) {
        super.onMBaseCreate(mbundle);
        setContentView(R.layout.activity_add_new_delivery_address);
        // Extras are read before initView, because initView uses addressBean for the title and
        // mAMapLocation for prefilling.
        if(getIntent()!=null){
            addressBean= (AddressBean)getIntent().getSerializableExtra("editBean");
            mAMapLocation= getIntent().getParcelableExtra(AMAP_LOCATION_MSG);
            tag=getIntent().getIntExtra("tag",-1);
            isdefault=getIntent().getBooleanExtra("isdefault",false);
        }
        initView();
    }

    private void initView() {
        topView=(TopView)findViewById(R.id.topView);
        radioMale=(RadioButton)findViewById(R.id.rb_check_male);
        radioFemale=(RadioButton)findViewById(R.id.rb_check_female);
        etEditDetailAddress=(EditText)findViewById(R.id.et_edit_detail_address);
        tvLocationAddress=(TextView)findViewById(R.id.tv_location_address);
        tvSave=(TextView)findViewById(R.id.tvSave);
        etEditPhone=(EditText)findViewById(R.id.et_edit_phone);
        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
        etEditName=(EditText)findViewById(R.id.et_edit_name);
        llSelectAddress=(LinearLayout)findViewById(R.id.ll_selectAddr);
        //没有地址或地址无Sid时，标题为新增地址
        if (addressBean == null || AppTools.isEmpty(addressBean.getSid())) {
            topView.setTitle("添加新地址");
        } else {
            topView.setTitle("编辑地址");
        }
        topView.setLeftImgVListener(this);
        llSelectAddress.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // Keeps sex in step with the radio buttons, including the checks that setAddressData makes
        // programmatically.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                 if(checkedId==R.id.rb_check_male){
                     sex="0";
                 }else {
                     sex="1";
                 }
            }
        });
        // The bean is applied first, so when both extras are present the location overwrites
        // address, coordinates, pca and, once the lookup returns, the region ids.
        if(addressBean!=null){
            setAddressData(addressBean);
        }
        closeKeyboard(etEditDetailAddress,6);
        closeKeyboard(etEditName,6);
        closeKeyboard(etEditPhone,6);
        // The same filter instance goes on the name and detail fields; the phone field gets no
        // filter.
        SpaceTabInputFilter mFilter=new SpaceTabInputFilter();
        etEditDetailAddress.setFilters(new InputFilter[]{mFilter});
        etEditName.setFilters(new InputFilter[]{mFilter});
        if(mAMapLocation!=null){
            initAMapLocation(mAMapLocation);
        }
    }

    /**
     * Views are only filled when a value is non-empty, but the fields are copied as they are, so
     * back() and doEdit start from the stored values.
     */
    private void setAddressData(AddressBean addressBean){
        if(!AppTools.isEmpty(addressBean.getConsignee())){
            etEditName.setText(addressBean.getConsignee());
        }
        if(!AppTools.isEmpty(addressBean.getConsignee_sex())){
            if("0".equals(addressBean.getConsignee_sex())){
                radioMale.setChecked(true);
            }else {
                radioFemale.setChecked(true);
            }
            sex=addressBean.getConsignee_sex();
        }
        if(!AppTools.isEmpty(addressBean.getTel())){
            etEditPhone.setText(addressBean.getTel());
        }
        if(!AppTools.isEmpty(addressBean.getAddress())){
            tvLocationAddress.setText(addressBean.getAddress());
        }
        if(!AppTools.isEmpty(addressBean.getFloor_gate())){
            etEditDetailAddress.setText(addressBean.getFloor_gate());
        }
        provid=addressBean.getProvid();
        cityId=addressBean.getCityid();
        areaId=addressBean.getAreaid();
        latitude=addressBean.getLatitude();
        longitude=addressBean.getLongitude();
        sId=addressBean.getSid();
        pca=addressBean.getPca();
        address=addressBean.getAddress();
        floor_gate=addressBean.getFloor_gate();
    }

    /**
     * 编辑地址
     */
    private void doEdit() {
        //收货人信息和 省市区信息是否为空
        if(!checkData())return ;
        showMBaseWaitDialog();
        // Sends the existing sId so the stored record is updated; the isOn flag is passed as true
        // only when the bean holds exactly the string "true".
        ShipAddressApi.updateShippingAddress("addShippingAddress", sId, address, floor_gate,
                provid, areaId, cityId, consignee, sex,!AppTools.isEmpty(addressBean.getIsOn())&&"true".equals(addressBean.getIsOn()), latitude, longitude,
                pca, postCode, tel, new BaseMetaCallBack<DeliverBasicResponse>() {

                    @Override
                    public void onSuccess(DeliverBasicResponse response, int status) {
                        // The rebuilt addr is pca + address + floor_gate, e.g.
                        // "GuangdongShenzhenNanshan" + "ParkTower" + "5F" gives
                        // "GuangdongShenzhenNanshanParkTower5F"; postcode is kept unless a new one
                        // was picked.
                        if (tag > 0) {
                            addressBean.setConsignee(consignee);
                            if (!AppTools.isEmptyString(postCode)) {
                                addressBean.setPostcode(postCode);
                            }
                            addressBean.setTel(tel);
                            addressBean.setAddr(pca + address + floor_gate);
                            addressBean.setIs_upgrade(0);
                            addressBean.setSid(sId) ;
                            addressBean.setConsignee_sex(sex);
                            Intent i = new Intent();
                            Bundle b = new Bundle();
                            b.putSerializable("addressBean", addressBean);
                            i.putExtras(b);
                            setResult(Activity.RESULT_OK, i);

                        }
                        // finish() runs on every success, whether or not a result was set.
                        closeMBaseWaitDialog();
                        finish();
                    }

                    @Override
                    public void onError(int failureCode, String responseString, int requestCode) {
                        closeMBaseWaitDialog();
                        showToast(responseString);
                    }
                });
    }

    /**
     * 验证数据（收货人信息和 省市区信息）
     */
    private boolean checkData(){
        //收货人是否为空
        if (AppTools.isEmpty(etEditName.getText().toString())) {
            // Checks run in order and stop at the first failure, which shows one toast; fields are
            // only copied from the form when every check passes.
            showToast("请填写收货人姓名");
            return false;
        }
        //是否有非法字符
        if (AppTools.isContainSpecialChar(etEditName.getText().toString())) {
            showToast("收货人：存在非法字符，请重新输入");
            return false;
        }
        if(AppTools.containsEmoji(etEditName.getText().toString())){
            showToast("收货人姓名：存在非法字符，请重新输入");
            return false;
        }

        if (AppTools.isEmpty(sex)) {
            showToast("请选择性别");
            return false;
        }
        if (AppTools.isEmpty(etEditPhone.getText().toString())) {
            showToast("请填写收货人电话");
            return false;
        }
        // The coordinates come only from a location pick or the edited bean, so they being empty
        // means no area was chosen.
        if (AppTools.isEmpty(latitude)||AppTools.isEmpty(longitude)) {
            showToast("请选择地区");
            return false;
        }
        // A parsed value of 0 or -360 counts as no location; if parsing throws, the check is
        // skipped and validation goes on with the address check.
        try {
            double mlatitude = Double.parseDouble(latitude);
            double mlongitude = Double.parseDouble(longitude);
            if (mlatitude == 0.0 || mlatitude == 0 || mlatitude == -360 || mlongitude == 0.0 || mlongitude == 0 || mlongitude == -360) {
                showToast("请选择地区");
                return false;
            }
        } catch (Exception e) {
            //ignore
        }
        if (AppTools.isEmpty(address)) {
            showToast("请选择地区");
            return false;
        }

        if (AppTools.isEmpty(etEditDetailAddress.getText().toString())) {
            showToast("请填写详细地址");
            return false;
        }

        if(AppTools.containsEmoji(etEditDetailAddress.getText().toString())){
            showToast("详细地址：存在非法字符，请重新输入");
            return false;
        }

        //是否有非法字符
        if (AppTools.isContainSpecialChar(etEditDetailAddress.getText().toString())) {
            showToast("详细地址：存在非法字符，请重新输入");
            return false;
        }
        // These copies are what save and doEdit send, so the requests always carry the text that
        // was validated.
        consignee = etEditName.getText().toString() ;
        tel = etEditPhone.getText().toString() ;

        // Removes every whitespace character, not just the ends, e.g. " Room 5 B " becomes
        // "Room5B".
        address=address.replaceAll("\\s*","");
        floor_gate=etEditDetailAddress.getText().toString().trim().replaceAll("\\s*","");
        return true;
    }
    /**
     * 新增地址
     */
    private void save() {
        //收货人信息和 省市区信息是否为空
        if(!checkData())return ;
        showMBaseWaitDialog();
        // Creates a new record; no id is sent, and the server response body is not read.
        ShipAddressApi.addShippingAddress("addShippingAddress", address, floor_gate, provid,
                 areaId, cityId, consignee, sex, latitude, longitude,pca, postCode, tel,new BaseMetaCallBack<DeliverBasicResponse>() {

                    @Override
                    public void onSuccess(DeliverBasicResponse response, int status) {
                        closeMBaseWaitDialog();
                        // Posts an empty payload under this tag so that subscribers can react to
                        // the new address; unlike doEdit, no activity result is set.
                        EventBus.getDefault().post("", "tag_add_new_address_success");//通知地址添加成功
                        finish();
                    }

                    @Override
                    public void onError(int failureCode, String responseString, int requestCode) {
                        closeMBaseWaitDialog();
                        showToast(responseString);
                    }
                });
    }

    /**
     * 获取选择地址，并初始化
     */
    private void initChoseAddress(PoiItem poiItem){
        String title="";
        if (!TextUtils.isEmpty(poiItem.getTitle())){
            title=poiItem.getTitle();
        }
        // The coordinates are kept as strings because checkData parses them and the API receives
        // them as text.
        latitude=""+poiItem.getLatLonPoint().getLatitude();
        longitude=""+poiItem.getLatLonPoint().getLongitude();
        // The POI title becomes the street-level address that is sent; the label only changes when
        // the title is non-empty.
        address=poiItem.getTitle();
        if(!AppTools.isEmpty(title)){
            tvLocationAddress.setText(title);
        }
        postCode=poiItem.getPostcode();
        // pca is rebuilt from scratch, and a part equal to the one before it is skipped, e.g.
        // "Beijing", "Beijing", "Chaoyang" gives "BeijingChaoyang".
        pca="";
        if(!AppTools.isEmpty(poiItem.getProvinceName())){
            pca=poiItem.getProvinceName();
        }
        if(!AppTools.isEmpty(poiItem.getCityName())){
            if(AppTools.isEmpty(poiItem.getProvinceName())||!poiItem.getCityName().equals(poiItem.getProvinceName())){
                pca+=poiItem.getCityName();
            }
        }
        if(!AppTools.isEmpty(poiItem.getAdName())){
            if(AppTools.isEmpty(poiItem.getCityName())||!poiItem.getAdName().equals(poiItem.getCityName())){
                pca+= poiItem.getAdName();
            }
        }
        // The ids arrive asynchronously, so until the response comes back the fields keep their
        // previous values.
        getPCAIds(poiItem.getProvinceName(),poiItem.getCityName(),poiItem.getAdName());
    }

    /**
     * 地图定位
     */
    private void initAMapLocation(AMapLocation aMapL){
        String title="";
        if (!TextUtils.isEmpty(aMapL.getPoiName())){
           title=aMapL.getPoiName();
        }
        latitude=""+aMapL.getLatitude();
        longitude=""+aMapL.getLongitude();
        // Same steps as initChoseAddress, using AMapLocation's province, city and district
        // getters; postCode is not touched.
        address=aMapL.getPoiName();
        if(!AppTools.isEmpty(title)){
            tvLocationAddress.setText(title);
        }
        pca="";
        if(!AppTools.isEmpty(aMapL.getProvince())){
           pca=aMapL.getProvince();
        }
        if(!AppTools.isEmpty(aMapL.getCity())){
            if(AppTools.isEmpty(aMapL.getProvince())||!aMapL.getCity().equals(aMapL.getProvince())){
                pca+=aMapL.getCity();
            }
        }
        if(!AppTools.isEmpty(aMapL.getDistrict())){
            if(AppTools.isEmpty(aMapL.getCity())||!aMapL.getDistrict().equals(aMapL.getCity())){
                pca+= aMapL.getDistrict();
            }
        }
        getPCAIds(aMapL.getProvince(),aMapL.getCity(),aMapL.getDistrict());
    }

    /**
     * 选择到地址
     */
    @Subscriber(tag = "shipping_address_selected_data")
    public void selectedAddress(PoiItem poiItem){
        // Runs when a PoiItem is posted under this tag, and replaces the current location with it.
        initChoseAddress(poiItem);
    }

    /**
     * 搜索不到地址
     */
    @Subscriber(tag = "shipping_address_selected_no_data")
    public void FindAddress(PoiItem poiItem){
        // Sets the fields exactly as a normal selection does, then overwrites only the label with
        // a longer text built from the POI's parts.
        initChoseAddress(poiItem);
        String address="";
        if (!TextUtils.isEmpty(poiItem.getTitle())){
            poiItem.getTitle();
        }
        if (!TextUtils.isEmpty(poiItem.getProvinceName())){
            // The label text joins province, city, district, business area and snippet in that
            // order, leaving out empty parts, with no separators.
            address+=poiItem.getProvinceName();
        }
        if (!TextUtils.isEmpty(poiItem.getCityName())){
            address+=poiItem.getCityName();
        }
        if (!TextUtils.isEmpty(poiItem.getAdName())){
            address+=poiItem.getAdName();
        }
        if (!TextUtils.isEmpty(poiItem.getBusinessArea())){
            address+=poiItem.getBusinessArea();
        }
        if (!TextUtils.isEmpty(poiItem.getSnippet())){
            address+=poiItem.getSnippet();
        }

        if (!AppTools.isEmpty(address)){
            tvLocationAddress.setText(address);
        }
        // ExToast is tried with a duration argument of 5; if it throws, a standard long toast
        // shows the same message.
        try {
            ExToast.makeText(this, "已为您填写所在地区信息，请完成详细地址填写", 5).show(); }
        catch (Exception e) {
            ToastUtil.show(this, "已为您填写所在地区信息，请完成详细地址填写", Toast.LENGTH_LONG);
        }

    }
    /**
     *  根据省市区名称获取省市区ID.
     *  result.body.area 区域
     *  result.body.city 市
     *  result.body.province 省
     */
    private void getPCAIds(String p, String c, String a) {
        // The wait dialog covers the lookup so the user sees that the ids are still being
        // resolved.
        showMBaseWaitDialog();
        ShipAddressApi.getPCAId("getPCAIds", p, c, a, new BaseMetaCallBack<PCAIdResponse>() {
            @Override
            public void onSuccess(PCAIdResponse response, int status) {
                closeMBaseWaitDialog();
                // Each id is replaced only when its part is present in the body, so missing parts
                // keep their earlier value, e.g. the default "0".
                if (response.body != null) {
                    if (response.body.getProvince() != null) {
                        provid = response.body.getProvince().getId() + "";
                    }
                    if (response.body.getArea() != null) {
                        areaId = response.body.getArea().getId() + "";
                    }
                    if (response.body.getCity() != null) {
                        cityId = response.body.getCity().getId() + "";
                    }
                }
            }

            @Override
            public void onError(int failureCode, String responseString, int requestCode) {
                // On failure the dialog closes and the ids keep their previous values, with no
                // message shown.
                closeMBaseWaitDialog();

                        }
                });
    }
    @Override
    public void onClick(View v) {
        // Handles the top bar's back image, the area row, which opens
        // ChooseAddressFromMapActivity, and the save button.
        switch (v.getId()) {
            case R.id.iv_left://返回键
                back();
                break;
            case R.id.ll_selectAddr:
                Intent intent =new Intent(AddNewDeliveryAddressActivity.this,ChooseAddressFromMapActivity.class);
                startActivity(intent);
                break;
            case R.id.tvSave:
                // The choice depends on sId, not on addressBean: a bean without a sid is saved as
                // a new address, which matches the title chosen in initView.
                if(!AppTools.isEmpty(sId)){
                    doEdit();
                }else {
                    save();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here so it goes through the same unsaved-changes check
        // as the top bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
           back();
           return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回
     */
    private void back(){
        // In edit mode any difference between the form and the bean's consignee, tel, address,
        // floor_gate or sex opens the confirm dialog; a null bean value never equals the form
        // text, so it also counts as a change.
        if (addressBean != null) {//编辑
            if (etEditName.getText().toString().equals(addressBean.getConsignee())
                    && etEditPhone.getText().toString().equals(addressBean.getTel())
                    && tvLocationAddress.getText().toString().equals(addressBean.getAddress())
                    && etEditDetailAddress.getText().toString().equals(addressBean.getFloor_gate())
                    && sex.equals(addressBean.getConsignee_sex())) {
                finish();
            } else {
                showBackDialog();
            }
        } else {//新增
            // In add mode the screen only closes at once when every input is empty and the label
            // still reads the literal "点击选择", so choosing any location counts as a change.
            if (AppTools.isEmptyString(etEditName.getText().toString())
                    && AppTools.isEmptyString(etEditPhone.getText().toString())
                    && AppTools.isEmptyString(etEditDetailAddress.getText().toString())
                    && tvLocationAddress.getText().toString().equals("点击选择")
                    && AppTools.isEmptyString(sex)) {
                finish();
            } else {
                showBackDialog();
            }
        }
    }

    /**
     * 展示返回对话框
     */
    private void showBackDialog() {
        // The right "确认" button finishes the activity; the left "取消" handler does nothing itself.
        MBaseSimpleDialog mDialog = new MBaseSimpleDialog(AddNewDeliveryAddressActivity.this, "温馨提示", "修改了信息还未保存，您确定要返回吗？", "取消", "确认");
        mDialog.setCanceledOnTouchOutsides(false);
        mDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                AddNewDeliveryAddressActivity.this.finish();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }
        });
        // Kept in a field so onDestroy can dismiss it.
        backDialog = mDialog;
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity goes away avoids leaking
        // its window; the field is cleared after that.
        if (backDialog != null) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            backDialog = null;
        }
        super.onDestroy();


    }
}
