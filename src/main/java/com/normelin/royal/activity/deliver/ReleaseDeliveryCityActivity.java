/*
 * Form screen for creating, confirming or editing an in-city delivery order, chosen by the integer
 * type taken from the launching intent. On creation it sets the title and listeners, then posts a
 * request to prefill addresses and region ids from the server. Pressing the release button copies
 * the trimmed field text into string fields, validates them in a fixed order and posts the order.
 * postAsync picks one of four endpoints from the request phase and the type, and dealWithEvent
 * either fills the form or finishes the screen. The region ids are shared state: the prefill
 * response and the address dialog write them, and validation and submission read them.
 */
package com.normelin.royal.activity.deliver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.deliver.DeliveryCityBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class ReleaseDeliveryCityActivity extends BaseActivity implements View.OnClickListener{

    private LoadingDialog loading;

    /**
     * 配送报酬
     */
    @BindView(R.id.edit_money)
    EditText etPayMoney;

    /**
     * 商品名称
     */
    @BindView(R.id.edit_goods)
    EditText etGoods;
    /**
     * 商品重量
     */
    @BindView(R.id.edit_weight)
    EditText etGoodsWeight;
    /**
     * 备注
     */
    @BindView(R.id.edit_remark)
    EditText etRemark;
    /**
     * 收货人
     */
    @BindView(R.id.edit_address)
    TextView etBuyer;
    /**
     * 收货人的详细地址
     */
    @BindView(R.id.buyer_detail_address)
    EditText etBuyerDetail;
    /**
     * 发货人
     */
    @BindView(R.id.edit_store_address)
    TextView etseller;

    /**
     * 发货人的详细地址
     */
    @BindView(R.id.seller_detail_address)
    EditText etsellerDetail;
    /**
     * 发布订单信息
     */
    @BindView(R.id.btn_release)
    Button btnRelease;
    /**
     * 发货人
     */
    @BindView(R.id.ll_store_address)
    LinearLayout storeAddress;
    /**
     * 收货人
     */
    @BindView(R.id.ll_address)
    LinearLayout buyerAddress;

    /**
     * Set from the server's to_address during prefill, then overwritten from the detail field
     * whenever release is pressed.
     */
    private String buyerDetailAddress;

    /**
     * Sender-side counterpart of buyerDetailAddress, filled from from_address and then from the
     * sender detail field.
     */
    private String sellerDetailAddress;

    /**
     * 店铺的id
     */
    private String storeId = "";
    /**
     * 发货地区 pca
     */
    private String fromAddress;
    /**
     * "0" means no region has been chosen yet; checkDeliveryInfo rejects "0" or null in any of the
     * three sender ids.
     */
    private String fromProId = "0";
    private String fromCityId = "0";
    private String fromAreaId = "0";

    /**
     * 收货地区 pca
     */
    private String toAddress;
    /**
     * Receiver-side region ids with the same "0"-means-unset rule as the sender ids.
     */
    private String toProId = "0";
    private String toCityId = "0";
    private String toAreaId = "0";
    /**
     * 定义编辑类型
     * 1，确认配送单设置订单信息
     * 2，新建城市配送
     * 3，编辑城市配送单
     */
    private int type;

    /**
     * Replaced with a new dialog each time an address row is tapped.
     */
    private AddrSelDialog addrSelDlg;

    /**
     * Snapshot of the trimmed form text taken by getDeliveryInfo; all four are null until release
     * is first pressed.
     */
    private String payMoney,goods,goodsWeight,remark;

    private String orderId = "";
    private String orderNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_city_delivery);
        ButterKnife.bind(this);
        // Falls back to 2 (new delivery) when the intent carries no "type" extra.
        type = getIntent().getIntExtra("type",2);
        // getStringExtra returns null for an absent extra, so these replace their "" initial
        // values with null when the caller omits them.
        storeId = getIntent().getStringExtra("storeId");
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("orderNo");
        // initView must run first because it creates the loading dialog that postAsync shows
        // without a null check.
        initView();
        initData();
    }

    /**
     * Builds the prefill request. Type 3 sends orderNo as order_no, while other types send orderId
     * under the same key only when it is non-empty; for example type 1 with orderId "A1" sends
     * order_no=A1, and type 2 with no orderId sends none.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id", storeId);
        if (type == 3){
            map.put("order_no", orderNo);
        }else if(!TextUtils.isEmpty(orderId)){
            map.put("order_no", orderId);
        }
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        Util.generateKey(map);
        postAsync(map,0,type);
    }

    private void initView() {
        // A type outside 1 to 3 leaves the title unchanged and still runs the prefill.
        if (type == 1){
            setTitle("确认配送单");
        }else if (type == 2){
            setTitle("新建配送单");
        }else if (type == 3){
            setTitle("编辑配送单");
            btnRelease.setText("确认编辑");
        }
        loading = new LoadingDialog(this, "");
        AppTools.setPricePoint(etPayMoney,100000000);
        AppTools.setPricePoint(etGoodsWeight,100000000);
        btnRelease.setOnClickListener(this);
        buyerAddress.setOnClickListener(this);
        storeAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_release:
                // The snapshot must be taken first so the validation below sees the current field
                // text instead of stale values.
                getDeliveryInfo();
                checkDeliveryInfo();
                break;
            case R.id.ll_address:
                // 0 selects the receiver region; any other value, here 1, selects the sender
                // region.
                showAddressDialog(0);
                break;
            case R.id.ll_store_address:
                showAddressDialog(1);
                break;
        }
    }

    /**
     * 选择地址
     */
    private void  showAddressDialog(final int addressType){
        // The callback writes the three ids into the to* fields for addressType 0 and into the
        // from* fields otherwise. The region label changes only when addr is non-empty, and a null
        // addrInfo leaves all state untouched.
        addrSelDlg = new AddrSelDialog(this,
                R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
            @Override
            public void getAddr(AddrInfo addrInfo) {
                if (addrInfo != null) {

                    if (addressType == 0){
                        toProId = String.valueOf( addrInfo.getProvid());
                        toCityId = String.valueOf( addrInfo.getCityid());
                        toAreaId = String.valueOf( addrInfo.getAreaid());
                        if (!AppTools.isEmptyString(addrInfo.addr)) {
                            etBuyer.setText(addrInfo.addr);
                        }
                    }else{
                        fromProId = String.valueOf( addrInfo.getProvid());
                        fromCityId = String.valueOf( addrInfo.getCityid());
                        fromAreaId = String.valueOf( addrInfo.getAreaid());
                        if (!AppTools.isEmptyString(addrInfo.addr)) {
                            etseller.setText(addrInfo.addr);
                        }
                    }


                }
            }
        });
        addrSelDlg.show();

    }

    /**
     * 检测数据是否完整
     */
    private void checkDeliveryInfo() {
        // Checks run in a fixed order and stop at the first failure, so the user sees one toast at
        // a time and releaseDelivery runs only when all of them pass.
        if (TextUtils.isEmpty(payMoney)){
            AppTools.showToast(this,"请输入配送报酬");
            return;
        }
        if (TextUtils.isEmpty(goods)){
            AppTools.showToast(this,"请输入配送商品名称");
            return;
        }
        if (TextUtils.isEmpty(goodsWeight)){
            AppTools.showToast(this,"请输入配送商品的重量");
            return;
        }else {
            // Parses the trimmed text; for example "0.00" parses to 0.0 and is rejected by the
            // zero check below.
            double goodsWeightDouble = Double.parseDouble(goodsWeight);
            if (goodsWeightDouble == 0.0){
                AppTools.showToast(this,"商品的重量不能为 0 KG");
                return;
            }else if (goodsWeightDouble < 0.0){
                AppTools.showToast(this,"商品的重量不能小于 0 KG");
                return;
            }

        }
        if (TextUtils.isEmpty(buyerDetailAddress)){
            AppTools.showToast(this,"请输入收货人详细地址");
            return;
        }
        if (TextUtils.isEmpty(sellerDetailAddress)){
            AppTools.showToast(this,"请输入发货的详细地址");
            return;
        }
        // A null id counts as unchosen too, which covers the case where a prefill response carried
        // no id.
        if (fromProId == null || fromCityId == null || fromAreaId == null || fromProId.equals("0") || fromCityId.equals("0") ||  fromAreaId.equals("0")){
            AppTools.showToast(this,"请选择发货的地区");
            return;
        }
        if (toProId == null || toCityId == null || toAreaId == null || toProId.equals("0") || toCityId.equals("0") ||  toAreaId.equals("0")){
            AppTools.showToast(this,"请选择收货的地区");
            return;
        }

        releaseDelivery();
    }

    /**
     * 发布城市配送单，分为发布城市配送单和编辑城市配送单
     */
    private void releaseDelivery() {
        // Sends the weight with a "KG" suffix, so "2.5" is sent as "2.5KG". The remark is left out
        // entirely when empty, and order_no is sent only when editing (type 3). The id values were
        // already checked non-null, so the "" concatenation yields the plain id strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("pay_money", payMoney);
        map.put("store_id", storeId);
        map.put("goods_name", goods);
        map.put("goods_weight", goodsWeight + "KG");
        map.put("from_address", sellerDetailAddress);
        map.put("to_address", buyerDetailAddress);
        if (!TextUtils.isEmpty(remark)){
            map.put("remark", remark);
        }
        if (type == 3){
            map.put("order_no", orderNo);
        }
        map.put("from_province_id", "" +fromProId);
        map.put("from_city_id", "" + fromCityId);
        map.put("from_area_id", "" + fromAreaId);

        map.put("to_province_id", "" + toProId);
        map.put("to_city_id", "" + toCityId);
        map.put("to_area_id", "" + toAreaId);

        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        Util.generateKey(map);
        // Phase 1 marks this as a submission, so postAsync uses a submit endpoint and
        // dealWithEvent takes the finish path.
        postAsync(map,1,type);

    }

    /**
     * 请求服务器数据
     * @param map 提交的参数
     * @param isInitData，数值 0 表示初始化数据，数值 1 表示提交数据
     * @param deliveryType,定义编辑类型
     * 1，确认配送单设置订单信息
     * 2，新建城市配送
     * 3，编辑城市配送单
     */
    private void  postAsync(HashMap<String, String> map, final int isInitData, final int deliveryType){

        loading.show();
        // Endpoint choice: phase 0 with type 3 gets GET_DELIVERY_INFO, phase 0 otherwise gets
        // GET_ORDER_DELIVERY_INFO, phase 1 with type 3 gets EDIT_DELIVERY_ORDER, and phase 1
        // otherwise gets RELEASE_DEVILERY.
        OkHttpClientManager.postAsyn(isInitData == 0 ? (deliveryType == 3 ? Constants_Register.GET_DELIVERY_INFO : Constants_Register.GET_ORDER_DELIVERY_INFO) : (deliveryType == 3 ? Constants_Register.EDIT_DELIVERY_ORDER : Constants_Register.RELEASE_DEVILERY), new OkHttpClientManager.ResultCallback<DeliveryCityBean>() {

            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                showToastTip(isInitData);
            }

            @Override
            public void onResponse(DeliveryCityBean deliveryBean) {
                loading.dismiss();
                // A null bean or a data exception shows the phase-specific tip. A bean that is
                // neither an exception nor a success falls through silently, with the dialog
                // already closed.
                if (deliveryBean == null || deliveryBean.isDataException()) {
                    showToastTip(isInitData);
                    return;
                }

                if(deliveryBean.isSuccess()){
                    dealWithEvent(deliveryBean,isInitData);

                }
            }
        }, map);


    }

    /**
     * 将服务器返回数据展示在界面上或者处理事件
     * @param deliveryBean
     * @param isInitData 数值 0 表示初始化数据，数值 1 表示提交数据
     */
    private void dealWithEvent(DeliveryCityBean deliveryBean, int isInitData) {
        // The submit path requires a body with an order_no; otherwise it shows the tip.
        if (isInitData == 1){
            if(deliveryBean.body != null && deliveryBean.body.order_no != null){
                if (type == 1){
                    // Type 1 hands the store id, the server's new order number and the original
                    // order id to the success screen, then closes this form.
                    Intent intent = new Intent(this,ReleaseSuccessActivity.class);
                    intent.putExtra("store_id",storeId);
                    intent.putExtra("order_no",deliveryBean.body.order_no);
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                    finish();
                }else if (type ==2){
                    //发布成功
                    AppTools.showToast(this,"发布成功");
                    // Listeners subscribed to "tag_city_express_update" receive true to refresh
                    // their lists before this screen closes.
                    EventBus.getDefault().post(true, "tag_city_express_update");
                    finish();

                }else if (type ==3){
                    //编辑成功
                    AppTools.showToast(this,"编辑成功");
                    EventBus.getDefault().post(true, "tag_city_express_update");
                    finish();
                    // The edit is reached from an open detail screen, so that screen is closed too
                    // via its static instance when one is set.
                    if (CityExpressDetailActivity.instance != null){
                        CityExpressDetailActivity.instance.finish();
                    }
                }
            }else {
                showToastTip(isInitData);
                return;
            }
        }else{
            // Prefill path. The server's region ids overwrite the current ones even when null, and
            // the validation then treats null as unchosen.
            if (deliveryBean.body == null){
                showToastTip(isInitData);
                return;
            }else {
                fromAddress = deliveryBean.body.from_pca;
                sellerDetailAddress = deliveryBean.body.from_address;
                fromProId = deliveryBean.body.from_province_id;
                fromCityId = deliveryBean.body.from_city_id;
                fromAreaId = deliveryBean.body.from_area_id;


                buyerDetailAddress = deliveryBean.body.to_address;
               toAddress = deliveryBean.body.to_pca;
                toProId = deliveryBean.body.to_province_id;
                toCityId = deliveryBean.body.to_city_id;
                toAreaId = deliveryBean.body.to_area_id;

                // Text views are filled only with non-empty server values, so empty fields keep
                // their hints.
                if (!TextUtils.isEmpty(toAddress)){
                    etBuyer.setText(toAddress);

                }
                if (!TextUtils.isEmpty(fromAddress)){
                    etseller.setText(fromAddress);
                }
                if (!TextUtils.isEmpty(sellerDetailAddress)){
                    etsellerDetail.setText(sellerDetailAddress);
                }
                if (!TextUtils.isEmpty(buyerDetailAddress)){
                    etBuyerDetail.setText(buyerDetailAddress);
                }


                // Goods, weight, pay and remark are prefilled only when editing; types 1 and 2
                // receive only the addresses and regions.
                if (type == 3){
                    if (!TextUtils.isEmpty(deliveryBean.body.goods_name)){
                        etGoods.setText(deliveryBean.body.goods_name);
                    }
                    if (!TextUtils.isEmpty(deliveryBean.body.goods_weight)){
                        etGoodsWeight.setText(deliveryBean.body.goods_weight);
                    }
                    if (!TextUtils.isEmpty(deliveryBean.body.pay_money)){
                        etPayMoney.setText(deliveryBean.body.pay_money);
                    }
                    if (!TextUtils.isEmpty(deliveryBean.body.remark)){
                        etRemark.setText(deliveryBean.body.remark);
                    }

                }

            }
        }

    }

    /**
     * 显示错误信息
     * @param isInitData 数值 0 表示初始化数据，数值 1 表示提交数据
     */
    private void showToastTip( int isInitData) {
        // A failed prefill (phase 0) asks the user to enter addresses by hand; any failure in
        // phase 1 reports a network problem.
        if (isInitData == 0){
            AppTools.showToast(this,"请手动填写配送地址");
        }else{
            AppTools.showToast(this,"网络异常");
        }

    }

    /**
     * 获取已编辑的信息
     */
    private void getDeliveryInfo() {

       // Trimming makes whitespace-only input count as empty in checkDeliveryInfo's
       // TextUtils.isEmpty checks.
       payMoney =  etPayMoney.getText().toString().trim();
       goods = etGoods.getText().toString().trim();
       goodsWeight = etGoodsWeight.getText().toString().trim();
       remark = etRemark.getText().toString().trim();

        buyerDetailAddress = etBuyerDetail.getText().toString().trim();
       sellerDetailAddress = etsellerDetail.getText().toString().trim();

        fromAddress = etseller.getText().toString().trim();
        toAddress = etBuyer.getText().toString().trim();
    }


}
