/*
 * Shows the user's shipping addresses of one type and reloads them from the server each time the
 * screen resumes. Rows can be changed in place: one can be deleted or marked as the default.
 * Intent extras read in onMBaseCreate set the mode. A positive tag turns a row tap into a pick
 * that returns the chosen AddressBean, and sid names the address that was selected before. The one
 * addressList instance is shared with the adapter, so each network callback edits that list and
 * then calls notifyDataSetChanged. Leaving by back always sets RESULT_OK, and the result carries
 * the earlier selection only if it is still in the list.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.adapter.TakeDeliveryAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.normelin.utils.TimeUtils;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.areas.ShippingAddressResponse;
import com.alrevex.bean.cityexpress.DeliverBasicResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 类功能描述：地址管理
 *
 */
public class TakeDeliveryManageAddressActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * These two containers are toggled opposite each other: layout_noAddress is shown when there
     * is nothing to list, and layout_addressList otherwise.
     */
    private LinearLayout layout_noAddress;
    private LinearLayout layout_addressList;
    private LinearLayout llNoAddressAdd;
    private ListView lv_address;

    /**
     * Created once in initData and handed to the adapter. Later loads clear and refill this same
     * list instead of replacing it, so the adapter keeps seeing the current data.
     */
    private List<AddressBean> addressList;
    /**
     * Passed on to the adapter and to the add-address screen; nothing else in this class reads it.
     */
    private boolean isdefault;
    private TakeDeliveryAdapter adapter;

    private String addressType = "2";//地址类型，默认为2
    private int tag = -1;//tag大于0的时候为选择地址跳转过来的
    private String selectSid; //主要是用于选择地址的时候
    /**
     * These three are only request parameters. For address type 2 all of them must be non-empty,
     * or no request is sent.
     */
    private String latitude, longitude;//经纬度
    private String deliveryDistance; //配送距离

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
        // A missing tag extra leaves -1, meaning list only with no picking. A missing isdefault
        // leaves false, and any absent string extra becomes null.
        tag = getIntent().getIntExtra("tag", -1);
        isdefault = getIntent().getBooleanExtra("isdefault", false);
        addressType = getIntent().getStringExtra("addressType");
        selectSid = getIntent().getStringExtra("sid");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        deliveryDistance = getIntent().getStringExtra("deliveryDistance");
        // When no type was passed, getStringExtra has overwritten the field's default with null.
        // "2" is restored here because getShippingAddrList calls equals on it.
        if (TextUtils.isEmpty(addressType))
            addressType = "2";
        initView();
        // initView must run first, because initData attaches the adapter to lv_address, which
        // initView looks up.
        initData();
    }

    private void initView() {
        topBar = (TopView) findViewById(R.id.topBar);
        topBar.setTitle("管理收货地址");
        topBar.getIv_left().setOnClickListener(this);
        lv_address = (ListView) findViewById(R.id.lv_address);
        layout_noAddress = (LinearLayout) findViewById(R.id.layout_noAddress); // 空地址提示
        layout_addressList = (LinearLayout) findViewById(R.id.layout_addressList); // 地址列表显示
        llNoAddressAdd = (LinearLayout) findViewById(R.id.llNoAddressAdd);
        llNoAddressAdd.setOnClickListener(this); //添加地址
    }

    private void initData() {
        addressList = new ArrayList<AddressBean>();
        adapter = new TakeDeliveryAdapter(this, addressList, isdefault);
        lv_address.setAdapter(adapter);

        // Selection mode only. With a tag of 0 or -1, tapping a row does nothing here.
        if (tag > 0) {
            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long arg3) {
                    // A row flagged with 1 in either of these two fields is refused with a toast
                    // and the screen stays open. Any other value falls through to selection.
                    if (addressList.get(position).getIllegitimate() == 1) {
                        AppTools.showToast(getApplicationContext(),
                                "亲爱的用户，由于我连网地址库升级，请重新确认省市区信息");
                        return;
                    }

                    if (addressList.get(position).getIllegScopeDelivery() == 1) {
                        AppTools.showToast(getApplicationContext(),
                                "亲爱的用户，你选择的地址不在配送范围中");
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The picked bean goes back under the key addressBean, the same key checkSid
                    // uses, so the caller reads both kinds of result the same way.
                    bundle.putSerializable("addressBean", addressList.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * 方法功能描述： 添加地址
     */
    private void addNewAddress() {
        // The add screen opens only when TimeUtils.isFastClick() returns true. It is not started
        // for a result, so a new address appears through the reload in onResume.
        if (TimeUtils.isFastClick()) {
            Intent intent = new Intent(this, AddNewDeliveryAddressActivity.class);
            intent.putExtra("isdefault", isdefault);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == topBar.getIv_left().getId()) {
            onBackPressed();
        } else if (v.getId() == R.id.llNoAddressAdd) {//添加收货地址
            addNewAddress();
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        checkSid();
        super.onBackPressed();
    }

    /**
     * 方法功能描述：处理结果返回
     * return void
     */
    private void checkSid() {
        // Stays -1 when no sid was passed or no row matches. If several rows share the sid, the
        // last one wins, because the loop does not break.
        int select = -1;
        if (!TextUtils.isEmpty(selectSid)) {
            if (addressList != null) {
                for (int i = 0; i < addressList.size(); i++) {
                    String sid = addressList.get(i).getSid();
                    if (selectSid.equals(sid)) {
                        select = i;
                    }
                }
            }
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Example: with selectSid "7" and rows with sids 3, 7 and 9, select is 1 and that bean is
        // returned. If row 7 was deleted meanwhile, the bundle goes back empty but the code is
        // still RESULT_OK.
        if (select >= 0) {
            if (addressList != null && addressList.size() > select)
                bundle.putSerializable("addressBean", addressList.get(select));
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which also covers coming back from the add-address screen.
        getShippingAddrList();
    }

    private void showAddressList(List<AddressBean> list) {
        // A null or empty list only swaps in the empty view and leaves addressList untouched, so
        // earlier rows stay in the adapter behind the hidden container.
        if (list != null && list.size() > 0) {
            layout_noAddress.setVisibility(View.GONE);
            layout_addressList.setVisibility(View.VISIBLE);
            addressList.clear();
            addressList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            layout_noAddress.setVisibility(View.VISIBLE);
            layout_addressList.setVisibility(View.GONE);
        }
    }

    /**
     * 删除收货地址接口调用方法
     */
    public void deleteShippingAddress(String sid, final int position) {
        showMBaseWaitDialog();
        ShipAddressApi.deleteShippingAddress("deleteShippingAddress", sid, AppTools.getLoginId(), new BaseMetaCallBack<DeliverBasicResponse>() {
            @Override
            public void onSuccess(DeliverBasicResponse response, int id) {
                closeMBaseWaitDialog();
                // position is the index given when the delete was requested. Whatever row sits at
                // that index when the reply arrives is the one removed.
                AddressBean addressBean = addressList.get(position);
                addressList.remove(addressBean);
                adapter.notifyDataSetChanged();
                //更新UI界面
                int num = addressList.size();
                // Only the empty case switches containers; a non-empty list stays as shown.
                if (num == 0) {
                    layout_noAddress.setVisibility(View.VISIBLE);
                    layout_addressList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int httpStatu, String content, int id) {
                closeMBaseWaitDialog();
            }
        });
    }

    /**
     * 设置默认收货地址接口调用方法
     */
    public void operateDefaultShippingAddress(String sid, final int position) {
        showMBaseWaitDialog();
        ShipAddressApi.operateDefaultShippingAddress("operateDefaultShippingAddress", sid, AppTools.getLoginId(), new BaseMetaCallBack<DeliverBasicResponse>() {
            @Override
            public void onSuccess(DeliverBasicResponse response, int id) {
                closeMBaseWaitDialog();
                // Every row is reset first, so exactly one row is left marked "true".
                for (int i = 0; i < addressList.size(); i++) {
                    addressList.get(i).setIsOn("false");
                }
                addressList.get(position).setIsOn("true");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int httpStatu, String content, int id) {
                closeMBaseWaitDialog();
            }
        });
    }

    //获取地址列表
    public void getShippingAddrList() {
        // Type 2 needs the distance and both coordinates. If any of them is empty, the user gets a
        // toast and neither a request nor the wait dialog starts.
        if (addressType.equals("2") && (AppTools.isEmptyString(deliveryDistance) || AppTools.isEmptyString(latitude) || AppTools.isEmptyString(longitude))) {
            showToast("店铺位置获取失败");
            return;
        }
        showMBaseWaitDialog();
        ShipAddressApi.getShippingAddressList("getShippingAddressList", addressType, deliveryDistance, latitude, longitude, new BaseMetaCallBack<ShippingAddressResponse>() {
            @Override
            public void onSuccess(ShippingAddressResponse response, int id) {
                closeMBaseWaitDialog();
                // The list container is shown first. showAddressList may then switch back to the
                // empty view if the body is null or empty.
                layout_noAddress.setVisibility(View.GONE);
                layout_addressList.setVisibility(View.VISIBLE);
                showAddressList(response.body);
            }

            @Override
            public void onError(int statCode, String err_msg, int id) {
                closeMBaseWaitDialog();
                layout_noAddress.setVisibility(View.VISIBLE);
                layout_addressList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 方法功能描述： 设置地址设置默认或删除 <p>
     *
     * @param sid      地址id
     * @param status   1 默认 ；2 删除
     * @param position 位置
     */
    public void setShippingAddrStatus(String sid, final int status, final int position) {
        // LinkedHashMap keeps the entries in the order they are put.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", AppTools.getLoginId());
        params.put("sid", sid);
        params.put("status", status + "");
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        // Called only once every other entry is in the map.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Index/setShippingAddrStatus", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ResponMetaBean body = gson.fromJson(jsonObject.optString("meta"), ResponMetaBean.class);
                    // The desc toast below shows whenever meta parses, whatever the code. Only
                    // code 200 changes the local list.
                    if (body != null) {
                        if (body.getCode() == 200) {
                            // Status 1 sets is_on to 0 on every row and then to 1 on the given
                            // position. Status 2 removes that row and shows the empty view when
                            // none remain, as deleteShippingAddress does.
                            if (status == 1) {
                                for (int i = 0; i < addressList.size(); i++) {
                                    addressList.get(i).setIs_on(0);
                                }
                                addressList.get(position).setIs_on(1);
                                adapter.notifyDataSetChanged();
                            } else if (status == 2) {
                                AddressBean addressBean = addressList.get(position);
                                addressList.remove(addressBean);
                                adapter.notifyDataSetChanged();
                                //更新UI界面
                                int num = addressList.size();
                                if (num == 0) {
                                    layout_noAddress.setVisibility(View.VISIBLE);
                                    layout_addressList.setVisibility(View.GONE);
                                }
                            }
                        }
                        AppTools.showToast(getApplicationContext(), body.getDesc());
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from the list update, such as an index out of
                    // range, ends here with a generic toast.
                    AppTools.showToast(getApplicationContext(), "数据解析异常");
                }
            }

        }, params);
    }
}
