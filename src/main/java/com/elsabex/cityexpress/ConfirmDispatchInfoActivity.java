/*
 * Shows a list of pending delivery orders passed in the "orderInfo" extra, lets the user check
 * some or all of them, and submits them together with one shared set of delivery details entered
 * in a dialog. On creation, each order's sender and receiver addresses are geocoded
 * asynchronously, and the coordinates are written onto that order's bean. Submitting validates the
 * dialog fields, builds one request per checked order and posts them as a JSON array. The reply
 * either opens a payment checkout, whose success callback through LlPayObserver removes the
 * submitted orders, or closes the screen. EventBus tags keep the selection count in step with item
 * checkboxes and drop orders released from the edit screen; leaving after any change posts
 * "release_delivery_order_success_tag".
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.elsabex.store.vip.manager.DialogUtil;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.ConfirmDispatchInfoRequest;
import com.alrevex.bean.cityexpress.ConformExpressResponse;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.widget.FilterEmojiEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as the adapter's item-click listener, the click handler for the edit-all button and both
 * time fields, and a payment-result observer that is attached in onCreate and detached in
 * onDestroy.
 */
public class ConfirmDispatchInfoActivity extends BaseActivity implements ConfirmDispatchListAdapter.IEditInfoItemClickListener, View.OnClickListener, LlPayObserver {

    private ExpandableListView mRecyclerView;
    /**
     * Orders currently shown; the adapter is built on this same list, so each change to it is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<IntentToDispatchBean> mDataList = new ArrayList<IntentToDispatchBean>();
    /**
     * Orders included in the latest submission, kept so that a later payment success removes
     * exactly those from the list.
     */
    private ArrayList<IntentToDispatchBean> deleteList = new ArrayList<IntentToDispatchBean>();
    private ConfirmDispatchListAdapter mAdapter;
    /**
     * Passed as the request tag to the store API call in checkEditInfo.
     */
    private String tag = "confirmdispatchinfoactivity";
    private LoadTipView mLoadView;
    private TopView topbar;
    private CheckBox mCBSelectAll;
    private TextView mChangeAll, mTVEditAll;
    private boolean isSelectAll = false;
    /**
     * Count of checked orders; select-all switches on when it reaches the list size.
     */
    private int num;
    private LinearLayout mReleaseExpress;
    /**
     * Set while scanning for a checked order in the edit-all click; it only decides whether the
     * dialog opens.
     */
    private boolean hasEdit = false;
    /**
     * Becomes true once any order has been submitted or removed; on leaving, it triggers the
     * order-success broadcast and RESULT_OK.
     */
    private boolean hasChange = false;
    // 编辑配送信息

    private Dialog mEditDialog;

    private View view;

    private int screenHeight;

    FilterEmojiEditText editGoods;

    TextView tvTakeDeliveryTime;

    TextView tvFinishTime;

    EditText editMoney;

    EditText editWeight;

    FilterEmojiEditText editRemark;
    TextView btnRelease;
    ImageView ivClose;

    /**
     * Snapshot of the dialog fields taken at submit time and copied into every request.
     */
    private String payMoney;
    private String goodsName;
    private String goodsWeight;
    private String fromTime;
    private String toTime;
    private String remark;
    /**
     * Rebuilt on each submit, with one entry per checked order.
     */
    private ArrayList<ConfirmDispatchInfoRequest> requestList = new ArrayList<ConfirmDispatchInfoRequest>();

    /**
     * Hold the last coordinates written by any geocoding reply and are shared across all orders,
     * so only the per-bean fields hold a given order's values.
     */
    private String isToLat, isFromLat;
    private String isToLng, isFromLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_dispatch_info);
        // Attached before checkout can be launched, so that llPaySuccess reaches this screen.
        LlPayResultSubject.getInstance().attach(this);

        mReleaseExpress = (LinearLayout) findViewById(R.id.ll_release_express);
        mTVEditAll = (TextView) findViewById(R.id.tv_edit_all);
        mChangeAll = (TextView) findViewById(R.id.tv_changeAll);
        mCBSelectAll = (CheckBox) findViewById(R.id.cb_select_all);
        mLoadView = (LoadTipView) findViewById(R.id.loadView);
        mRecyclerView = (ExpandableListView) findViewById(R.id.lv_recyclerView);
        topbar = (TopView) findViewById(R.id.topbar);
        // Read by initEditInfoPopupWindow as the dialog's y offset, so it must be set first.
        screenHeight = AppTools.getScreenHeight(this);

        if (getIntent() != null) {
            ArrayList<IntentToDispatchBean> list = (ArrayList<IntentToDispatchBean>) getIntent().getSerializableExtra("orderInfo");

            // Each order gets two lookups, sender (true) and then receiver (false). Replies arrive
            // later and write onto the same bean objects that go into mDataList, so checkEditInfo
            // sees coordinates only after the replies have come in.
            for (int i = 0; list != null && i < list.size(); i++) {
                searchPosition(list.get(i).from_pca + list.get(i).from_address, list.get(i), true);
                searchPosition(list.get(i).to_pca + list.get(i).to_address, list.get(i), false);
            }

            // A missing extra leaves the list empty; the screen still builds, with no groups.
            if (list != null) {
                mDataList.addAll(list);
            }
        }

        // The dialog must exist before initData wires the edit-all click that shows it.
        initEditInfoPopupWindow();
        initData();
    }

    private void initData() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.GONE);
        mReleaseExpress.setVisibility(View.VISIBLE);

        mAdapter = new ConfirmDispatchListAdapter(this, mDataList);
        mRecyclerView.setAdapter(mAdapter);
        topbar.setTitle("确认配送信息");

        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasChange) {
                    // The payload is empty; listeners act on the tag alone.
                    EventBus.getDefault().post("", "release_delivery_order_success_tag");
                }
                finish();
            }
        });

        // Expands every group so each order's details show without a tap.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mRecyclerView.expandGroup(i);
        }

        mCBSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting all sets num to the list size. For example, with 5 orders num becomes
                // 5, so a later item uncheck through updateCheckBox drops it to 4 and clears
                // select-all.
                isSelectAll = isSelectAll ? false : true;
                setBeanIsSelect(isSelectAll);
                if (isSelectAll) {
                    num = mDataList.size();
                    mChangeAll.setText("反全选");
                } else {
                    num = 0;
                    mChangeAll.setText("全选");
                }
            }
        });

        mTVEditAll.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        if (hasChange) {
            EventBus.getDefault().post("", "release_delivery_order_success_tag");
        }
        super.onBackPressed();
    }

    /**
     * Sets isChecked on every order and redraws; num is left to the caller.
     */
    private void setBeanIsSelect(boolean b) {
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).isChecked = b;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "release_delivery_select_all_tag")
    public void updateCheckBox(int position) {
        if (num > 0) {
            num--;
        }
        isSelectAll = false;
        mCBSelectAll.setChecked(false);
        mChangeAll.setText("全选");
    }

    @Subscriber(tag = "release_delivery_select_tag")
    public void CheckAll(int position) {
        // Runs when an item is checked; for example, the third check in a list of three turns the
        // select-all box on.
        num++;
        if (num == mDataList.size()) {
            isSelectAll = true;
            mCBSelectAll.setChecked(true);
            mChangeAll.setText("反全选");
        }
    }

    @Override
    public void onEditDispatchInfoItemClick(View view, int groupPosition, int childPosition) {
        Intent intent = new Intent(this, EditExpressInfoActivity.class);
        intent.putExtra("orderInfo", mDataList.get(groupPosition));
        intent.putExtra("type", 1);
        intent.putExtra("title", getString(R.string.conform_delivery_info));
        startActivity(intent);
    }

    @Override
    public void onLookAddressInfoItemClick(View view, int groupPosition, int childPosition) {
        // Opens the same screen in type 0, with the view-address title.
        Intent intent = new Intent(this, EditExpressInfoActivity.class);
        intent.putExtra("orderInfo", mDataList.get(groupPosition));
        intent.putExtra("type", 0);
        intent.putExtra("title", getString(R.string.look_delivery_address_info));
        startActivity(intent);
    }

    /**
     * 构建编辑配送信息弹窗
     */
    private void initEditInfoPopupWindow() {
        view = getLayoutInflater().inflate(R.layout.dialog_edit_confirm_dispatch_info_layout, null);
        btnRelease = (TextView) view.findViewById(R.id.btn_release);
        tvFinishTime = (TextView) view.findViewById(R.id.tv_finish_time);
        tvTakeDeliveryTime = (TextView) view.findViewById(R.id.tv_take_delivery_time);
        editRemark = (FilterEmojiEditText) view.findViewById(R.id.edit_remark);
        editWeight = (EditText) view.findViewById(R.id.edit_weight);
        editGoods = (FilterEmojiEditText) view.findViewById(R.id.edit_goods);
        editMoney = (EditText) view.findViewById(R.id.edit_money);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);

        mEditDialog = new Dialog(this, R.style.Translucent_NoTitle);

        AppTools.setPricePoint(editMoney, 9999.9, 2);
        AppTools.setPricePoint(editWeight, 9999.99);
        mEditDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = mEditDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = screenHeight;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Sets full width, content height and a y offset of the screen height; the edited
        // attribute object is then pushed back to the window.
        mEditDialog.onWindowAttributesChanged(lp);
        // Tapping outside only hides the dialog; the edit-all click clears the fields before
        // showing it again.
        mEditDialog.setCanceledOnTouchOutside(true);

        btnRelease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkEditInfo();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEditDialog.dismiss();
            }
        });

        // Both time fields route to onClick, which opens the date-hour picker for the tapped
        // field.
        tvFinishTime.setOnClickListener(this);
        tvTakeDeliveryTime.setOnClickListener(this);
    }

    /**
     * 编辑的校验
     */
    private void checkEditInfo() {
        // Trimmed values are kept in fields so every request built below gets the same values.
        payMoney = editMoney.getText().toString().trim();
        goodsName = editGoods.getText().toString().trim();
        goodsWeight = editWeight.getText().toString().trim();
        fromTime = tvTakeDeliveryTime.getText().toString().trim();
        toTime = tvFinishTime.getText().toString().trim();
        remark = editRemark.getText().toString().trim();

        // -1 means all checks passed. Any other code is shown as a message, and submission stops
        // with the dialog still open.
        int errorCode = CityExpressStoreApi.checkEditInfo(payMoney, goodsName, goodsWeight, fromTime, toTime);

        if (errorCode != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(errorCode));
            return;
        }

        //请求参数记录实体
        deleteList.clear();
        // Both lists are rebuilt on each attempt, so deleteList always matches the orders of the
        // latest submission.
        requestList.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            // Each checked order gets its own request that combines the shared dialog values with
            // that order's ids, addresses, geocoded coordinates and consignee.
            if (mDataList.get(i).isChecked) {
                //设置本地删除的集合
                deleteList.add(mDataList.get(i));

                //设置请求参数的集合
                ConfirmDispatchInfoRequest request = new ConfirmDispatchInfoRequest();
                request.payMoney = payMoney;
                request.goodsName = goodsName;
                request.goodsWeight = goodsWeight;
                request.fromTime = fromTime;
                request.toTime = toTime;
                request.remark = remark;
                request.orderid = mDataList.get(i).orderid;
                request.fromProvinceId = mDataList.get(i).from_province_id;
                request.fromCityId = mDataList.get(i).from_city_id;
                request.fromAreaId = mDataList.get(i).from_area_id;
                request.fromAddress = mDataList.get(i).from_address;
                request.toProvinceId = mDataList.get(i).to_province_id;
                request.toCityId = mDataList.get(i).to_city_id;
                request.toAreaId = mDataList.get(i).to_area_id;
                request.toAddress = mDataList.get(i).to_address;
                request.fromLat = mDataList.get(i).fromLat;
                request.fromLng = mDataList.get(i).fromLng;
                request.toLat = mDataList.get(i).toLat;
                request.toLng = mDataList.get(i).toLng;
                request.consigneeName = mDataList.get(i).name;
                request.consigneeMobile = mDataList.get(i).phone;
                requestList.add(request);
            }
        }

        // With nothing checked, the dialog closes and no request is sent.
        if (requestList.size() == 0) {
            showToast("请选择确认配送的订单");
            mEditDialog.dismiss();
            return;
        }
        // Gson writes the list as a JSON array with one object per checked order.
        String json = new Gson().toJson(requestList);
        Logger.d("批量编辑的order_json=" + json);
        showLoadingDialog(true);
        CityExpressStoreApi.addDeliverOrder(Home.storid, json, tag, new BaseMetaCallBack<ConformExpressResponse>() {
            @Override
            public void onSuccess(ConformExpressResponse response, int id) {
                // The reply can arrive after the activity started finishing; UI work is skipped
                // then.
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                // When isSuccess is false, only the loading dialog and the edit dialog close, and
                // the fields keep their values.
                if (response.isSuccess()) {
                    isSelectAll = false;
                    hasChange = true;
                    setResult(RESULT_OK);
                    mCBSelectAll.setChecked(false);
                    clearEditInfo();

                    // A value of "1" copies the reply's trade fields into the checkout bean and
                    // opens the checkout with request code 0; the orders leave the list only when
                    // llPaySuccess fires. Any other value shows the server message, broadcasts
                    // success and closes the screen at once.
                    if (!TextUtils.isEmpty(response.body.is_pay) && "1".equals(response.body.is_pay)) {
                        ToH5PayParameterBean data = new ToH5PayParameterBean();
                        data.setTradeNo(response.body.trade_no);
                        data.setAmount(response.body.amount);
                        data.setGoodsName(response.body.subject);
                        data.setUserType(response.body.user_type);
                        data.setUserId(response.body.user_id);
                        data.setBizType(response.body.biz_type);
                        data.setNotifyUrl(response.body.notify_url);
                        data.setOrigin(response.body.origin);
                        data.setOrderTime(response.body.order_time);
                        LLPayCheckstandActivity.intoIntent(ConfirmDispatchInfoActivity.this, data, 0);
                    } else {
                        AppTools.showToast(ConfirmDispatchInfoActivity.this, response.meta.msg);
                        EventBus.getDefault().post("", "release_delivery_order_success_tag");
                        finish();
                    }
                }
                // Runs in both branches, including after finish().
                mEditDialog.dismiss();
            }

            @Override
            public void onError(int code, String msg, int id) {
                if (isFinishing()) {
                    return;
                }
                // The edit dialog stays open with its fields intact, so the same values can be
                // resubmitted.
                AppTools.showToast(ConfirmDispatchInfoActivity.this, msg);
                showLoadingDialog(false);
            }
        });
    }

    /**
     * 清空原有的编辑
     */
    private void clearEditInfo() {
        editMoney.setText("");
        editWeight.setText("");
        editGoods.setText("");
        tvTakeDeliveryTime.setText("");
        tvFinishTime.setText("");
        editRemark.setText("");
    }

    /**
     * Geocodes one address, writing latitude and longitude to the bean's sender fields when b is
     * true and to its receiver fields otherwise.
     */
    private void searchPosition(String address, IntentToDispatchBean bean, boolean b) {
        // The address is URL-encoded so that spaces and non-ASCII characters survive in the query
        // string.
        String url = "https://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address=" + encodeQueryValue(address);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only a reply with exactly one match is used; zero or several matches leave
                    // the bean untouched.
                    if (jsonObject.optInt("count") == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("geocodes");

                        if (jsonArray.length() > 0) {
                            // location is "lng,lat"
                            String location = jsonArray.getJSONObject(0).optString("location");
                            // Longitude comes first; for example, a location of "116.48,39.99"
                            // gives lng 116.48 and lat 39.99.
                            String[] lat_lng = location.split(",");
                            if (lat_lng.length == 2) {
                                double lng = Double
                                        .parseDouble(lat_lng[0]);
                                double lat = Double
                                        .parseDouble(lat_lng[1]);
                                IntentToDispatchBean intentToDispatchBean = new IntentToDispatchBean();
                                if (b) {
                                    isFromLat = String.valueOf(lat);
                                    isFromLng = String.valueOf(lng);

                                    bean.fromLat = isFromLat;
                                    bean.fromLng = isFromLng;
                                } else {
                                    isToLat = String.valueOf(lat);
                                    isToLng = String.valueOf(lng);

                                    bean.toLat = isToLat;
                                    bean.toLng = isToLng;
                                }
                            }
                        }
                    }
                } catch (JSONException ex) {
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * UTF-8 is always available on the JVM, so the checked exception is rethrown as unchecked
     * instead of being handled.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds a suggested goods name from the checked orders before the dialog opens.
            case R.id.tv_edit_all:
                //获取全选的商品名称
                StringBuffer goodName = new StringBuffer();
                hasEdit = false;

                for (IntentToDispatchBean bean : mDataList) {
                    if (bean.isChecked) {
                        hasEdit = true;
                        // The first checked order with one goods sets that name, and the scan goes
                        // on; with several goods, the first name plus "等" is added and the scan
                        // stops. Any later checked order, or a first one whose goods is null, adds
                        // "等" and stops. For example, two checked orders with goods A and B give
                        // "A等".
                        if (goodName.length() == 0 && bean.goods != null) {
                            if (bean.goods.size() == 1) {
                                goodName.append(bean.goods.get(0).getGname());
                            } else {
                                goodName.append(bean.goods.get(0).getGname());
                                goodName.append("等");
                                break;
                            }
                        } else {
                            goodName.append("等");
                            break;
                        }
                    }
                }

                if (hasEdit) {
                    // Cleared first so values from an earlier session don't carry over, then the
                    // suggestion is filled in.
                    clearEditInfo();
                    editGoods.setText(goodName.toString());
                    mEditDialog.show();
                } else {
                    AppTools.showToast(this, "请选择确认配送的订单");
                }
                break;
            case R.id.tv_finish_time:
                //选择结束时间的日期
                showSelectTimeDialog((TextView) v);
                break;
            case R.id.tv_take_delivery_time:
                //选择开始时间的日期
                showSelectTimeDialog((TextView) v);
                break;
            default:
        }
    }

    @Subscriber(tag = "release_delivery_success_tag")
    public void updateList(String orderId) {
        ArrayList<IntentToDispatchBean> showList = new ArrayList<IntentToDispatchBean>();
        // Removal is done on a copy so the loop over mDataList is not disturbed.
        showList.addAll(mDataList);
        for (int i = 0; i < mDataList.size(); i++) {
            if (orderId.equals(mDataList.get(i).orderid)) {
                showList.remove(i);
            }
        }

        hasChange = true;
        setResult(RESULT_OK);

        mDataList.clear();
        mDataList.addAll(showList);

        mAdapter.notifyDataSetChanged();
        // hasChange is always true at this point, so an empty list alone closes the screen.
        if (mDataList.size() == 0 && hasChange) {
            EventBus.getDefault().post("", "release_delivery_order_success_tag");
            finish();
        }
    }

    private void showSelectTimeDialog(final TextView inputDate) {
        Calendar instance = Calendar.getInstance();
        // The current year is passed to the picker.
        int currentYear = instance.get(Calendar.YEAR);
        DialogUtil.getIntance().showDateDialog(this, currentYear, true, new DialogUtil.IDataHourListener() {
            @Override
            public void dateConfirm(int year, int month, int day, int hour, long specialTimeMillis) {
                // Written as year-month-day hour:00 without zero padding; checkEditInfo reads this
                // text back as fromTime or toTime.
                inputDate.setText(year + "-" + month + "-" + day + " " + hour + ":00");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hasChange) {
            setResult(RESULT_OK);
        }
        // Matches the attach in onCreate, so the payment subject stops calling this activity.
        LlPayResultSubject.getInstance().detach(this);
    }

    @Override
    public void llPaySuccess() {
        mDataList.removeAll(deleteList);
        mAdapter.notifyDataSetChanged();
        if (mDataList.size() == 0) {
            EventBus.getDefault().post("", "release_delivery_order_success_tag");
            finish();
        }
    }
}
