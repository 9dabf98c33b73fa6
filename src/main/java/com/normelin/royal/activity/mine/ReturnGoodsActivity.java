/*
 * Collects a return shipment for a sale order. On create it reads sale_order_number and detailtype
 * from the intent, sets up the views, and fetches the courier list: grouped entries go into
 * mNewList and each group's inner list is flattened into mlist. The user picks a courier in
 * GetLogisticsListActivity, whose result fills ship_name and ship_code, then types a tracking
 * number. Submit checks both, posts them with an optional remark, and on meta code 200 returns
 * RESULT_OK with detailtype and the order number before finishing. A tip panel stays visible until
 * it is tapped once, and that choice is stored in SPUtils.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GetLogisticsListActivity;
import com.normelin.royal.adapter.SelectLogisticsAdapter;
import com.normelin.royal.bean.ExpressCompanyBean;
import com.normelin.royal.bean.NewExpressCompanyBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class ReturnGoodsActivity extends BaseActivity{
    private LinearLayout layout_select_logistics;//选择物流点击区域
    private EditText et_logistics_number, et_message;//物流编号，留言信息
    private TextView tv_select_logistics,tv_submit;//选择物流公司名称，提交按钮
    private TipsCenterOrBottomPopupWindow myPwDialog;//显示选择物流公司dialog
    /**
     * Flat courier list, filled only by getlogisticsListApi. It is handed to the picker activity
     * and to the popup adapter.
     */
    private List<ExpressCompanyBean> mlist;
    /**
     * Courier groups exactly as parsed from the response's all_list.
     */
    private List<NewExpressCompanyBean> mNewList;
    private ListView lv_logistics_company;//物流公司列表
    private LoadingDialog loading;
    private UserInfoBean userInfoBean;
    private String sale_order_number;
    /**
     * Set together with ship_name, either from a picker result or from a popup item click, and
     * sent as ship_code.
     */
    private String ship_code;
    private String ship_name;
    /**
     * Read from the tracking-number field only when submit is tapped.
     */
    private String shipNo;
    /**
     * Defaults to 1 when the intent has no value, and is echoed back in the success result.
     */
    private int detailtype;

    //提示框是否需要显示的存储键
    private final String ISFIRSTSHOWGOODS = "is_first_show_goods";
    private TextView mTvMessageLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        sale_order_number = getIntent().getStringExtra("sale_order_number");
        detailtype = getIntent().getIntExtra("detailtype",1);
        initView();
        initData();
        // Must run after initView, which creates mlist, mNewList and the loading dialog that the
        // response callback uses.
        getlogisticsListApi();
    }

    private void initView() {
        setTitle("填写退货物流");
        layout_select_logistics = (LinearLayout) findViewById(R.id.layout_select_logistics);
        et_logistics_number = (EditText) findViewById(R.id.et_logistics_number);
        et_message = (EditText) findViewById(R.id.et_message);
        tv_select_logistics = (TextView) findViewById(R.id.tv_select_logistics);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        mTvMessageLength = (TextView) findViewById(R.id.tv_message_length);
        layout_select_logistics.setOnClickListener(viewOnClick);
        tv_submit.setOnClickListener(viewOnClick);
        mlist = new ArrayList<>();
        mNewList = new ArrayList<>();
        loading = new LoadingDialog(this, null);
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        //处理提示是否显示
        final RelativeLayout firstShow = (RelativeLayout) findViewById(R.id.ll_first_show_return_goods);
        // The default of true keeps the tip visible until the user has tapped it once.
        boolean isFirstShow = SPUtils.getInstance().getBoolean(ISFIRSTSHOWGOODS, true);
        if (!isFirstShow){
            firstShow.setVisibility(View.GONE);
        }
        //点击提示框之后，隐藏并记录为不再显示
        firstShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstShow.setVisibility(View.GONE);
                SPUtils.getInstance().setBoolean(ISFIRSTSHOWGOODS, false);
            }
        });
    }

    private void initData() {
        //为留言信息设置输入监听
        et_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mTvMessageLength != null){
                    // Only the counter text shows 200; this code does not cap the message length.
                    mTvMessageLength.setText(s.toString().length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 弹出选择物流公司的对话框
     *
     * @param v 对话框所依附的视图
     */
    public void showDialog(View v) {
        // The popup is built once and cached, with its list bound to mlist.
        if (null == myPwDialog) {
            //对话框只创建一次，列表数据使用已获取的物流公司集合
            LinearLayout mMenuView = (LinearLayout) LayoutInflater
                    .from(this).inflate(R.layout.dialog_ios_refund_reason, null);
            TextView tv_title = (TextView) mMenuView.findViewById(com.alrevex.api.R.id.tv_title);
            tv_title.setText("选择物流公司");
            lv_logistics_company = (ListView) mMenuView.findViewById(R.id.lv_refund_reason);
            lv_logistics_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ship_name takes getShipping() and ship_code takes getShip_name(). These are
                    // the values later sent as ship_name and ship_code.
                    ship_name = mlist.get(position).getShipping();
                    ship_code = mlist.get(position).getShip_name();
                    tv_select_logistics.setText(mlist.get(position).getShipping());
                    myPwDialog.dismiss();
                }
            });
            SelectLogisticsAdapter selectLogisticsAdapter = new SelectLogisticsAdapter(this, mlist);
            lv_logistics_company.setAdapter(selectLogisticsAdapter);
            myPwDialog = new TipsCenterOrBottomPopupWindow(this, v, mMenuView, 1);
        }
        myPwDialog.showPop();
    }

    //为点击按钮添加监听
    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_select_logistics:
                    //跳转到GetLogisticsListActivity页面
                    Intent intent = new Intent(ReturnGoodsActivity.this,GetLogisticsListActivity.class);
                    // mlist is an ArrayList, so the cast holds. The picker gets the list as it
                    // stands at tap time, which may be empty before the fetch finishes.
                    intent.putExtra("ExpressCompanyBean", (Serializable) mlist);
                    // Request code 0 is the one onActivityResult checks.
                    startActivityForResult(intent,0);
                    break;
                case R.id.tv_submit:
                    //调用保存接口，保存成功之后，结束页面
                    shipNo = et_logistics_number.getText().toString().trim();
                    // ship_name is set only by a courier choice, so an empty value means no
                    // courier has been picked yet.
                    if (AppTools.isEmptyString(ship_name)){
                        AppTools.showToast(ReturnGoodsActivity.this,"请选择物流公司");
                        return;
                    }
                    if (AppTools.isEmptyString(shipNo)){
                        AppTools.showToast(ReturnGoodsActivity.this,"请填写物流单号");
                        return;
                    }
                    salesReturnShipApi();
                    break;
            }
        }
    };
    //处理物流选择页面返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must return result code 1, not RESULT_OK. A cancelled picker returns
        // RESULT_CANCELED (0), so data is never read in that case.
        if (requestCode==0&&resultCode==1){
            String ship_name_result = data.getStringExtra("name");
            tv_select_logistics.setText(ship_name_result);
            tv_select_logistics.setTextColor(Color.parseColor("#333333"));
            //将物流商存储到全局变量中
            ship_name = data.getStringExtra("name");
            // The picker's "noname" extra becomes ship_code and its "name" extra becomes
            // ship_name.
            ship_code = data.getStringExtra("noname");
        }
    }

    /*
     * 得到物流列表
     */
    private void getlogisticsListApi(){
        if(loading != null){
            loading.show();
        }
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("ver", Constants_Register.VersionCode + "");
        paramsMap.put("dvt", "2");
        // In both requests, generateKey gets the map only after every parameter has been put.
        Util.generateKey(paramsMap);

        OkHttpClientManager.postAsyn(UrlContainer.getLogisticsListUrl(), new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if(loading != null){
                    loading.dismiss();
                }
                // On a network failure the courier lists stay empty, and the picker will show
                // nothing.
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                if(loading != null){
                    loading.dismiss();
                }
                Gson gson = new Gson();
                try {
                    JSONObject resJson = new JSONObject(response);
                    ResponMetaBean meta = gson.fromJson(resJson.optString("meta"), ResponMetaBean.class);
                    if (meta != null) {
                        if (meta.getCode() == 200) {
                            JSONObject bodyJson = new JSONObject(resJson.optString("body"));
                            // For example, two groups holding 3 and 5 couriers leave mNewList with
                            // 2 entries and mlist with 8. A parse error, or a null all_list, is
                            // caught below and leaves the lists empty or partly filled.
                            List<NewExpressCompanyBean> mList = gson.fromJson(bodyJson.optString("all_list"),new TypeToken<ArrayList<NewExpressCompanyBean>>(){}.getType());
                            mNewList.addAll(mList);
                            // The loop walks all of mNewList, not just the new groups. This runs
                            // once per screen, from onCreate.
                            for (NewExpressCompanyBean expressCompanyBeanList: mNewList) {
                                mlist.addAll(expressCompanyBeanList.getList());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, paramsMap);
    }
    /*
     * 提交物流信息接口
     */
    private void salesReturnShipApi(){
        if(loading != null){
            loading.show();
        }
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("sale_order_number", sale_order_number);
        paramsMap.put("userid", userInfoBean.getUserid());
        paramsMap.put("ship_code", ship_code);
        paramsMap.put("ship_name", ship_name);
        paramsMap.put("ship_no", shipNo);
        // The remark is optional and may be sent as an empty string.
        paramsMap.put("remark", et_message.getText().toString().trim());
        paramsMap.put("ver", Constants_Register.VersionCode + "");
        paramsMap.put("dvt", "2");
        Util.generateKey(paramsMap);

        OkHttpClientManager.postAsyn(Constants_Register.salesReturnShip, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if(loading != null){
                    loading.dismiss();
                }
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                // Both callbacks dismiss the loading dialog first, so it closes whatever the
                // outcome.
                if(loading != null){
                    loading.dismiss();
                }
                Gson gson = new Gson();
                try {
                    JSONObject resJson = new JSONObject(response);
                    ResponMetaBean meta = gson.fromJson(resJson.optString("meta"), ResponMetaBean.class);
                    if (meta != null) {
                        if (meta.getCode() == 200) {
                            Intent intent = new Intent();
                            intent.putExtra("detailtype",detailtype);
                            intent.putExtra("sale_order_number",sale_order_number);
                            // The caller receives detailtype and sale_order_number with RESULT_OK.
                            setResult(RESULT_OK,intent);
                            ReturnGoodsActivity.this.finish();
                        }
                        // The server's desc is toasted for every code, including after finish() on
                        // success. A null meta shows nothing.
                        AppTools.showToast(getApplicationContext(), meta.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, paramsMap);
    }
}
