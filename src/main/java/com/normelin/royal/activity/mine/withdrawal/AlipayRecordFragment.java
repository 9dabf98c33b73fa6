/*
 * Shows the user's saved Alipay payout accounts in a pull-to-refresh list and hands the tapped one
 * back to the previous screen. loadData first tries a cached server reply stored in
 * SystemWithDrawSharedPrefer, and getRecord fetches a fresh one from drawscashInfo.do. A good
 * network reply is saved through saveAlipayCache and drawn through showData. withdrawalsType, read
 * from the arguments in initViews, decides whether the store id or the login id is used for the
 * cache key, the owner tag, the sign and the request body. A tap posts the chosen account on
 * EventBus and finishes the activity.
 */
package com.normelin.royal.activity.mine.withdrawal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.normelin.royal.bean.withdrawal.bean.AlipayData;
import com.normelin.royal.fragment.BaseLazyFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.RSACoder;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemWithDrawSharedPrefer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

// 支付宝收款账号
public class AlipayRecordFragment extends BaseLazyFragment {
    private LinearLayout ll_no_record;
    private ScrollListView lvAlipay;
    private PtrClassicFrameLayout ptr_frame;
    // 1商家（店铺），其他为个人
    private int withdrawalsType = 0;

    /**
     * Sent as "dtid" in the request body; the literal "1" in the sign string in getRecord must
     * stay equal to it.
     */
    private static final int DTIT = 1;// 1支付宝 3银行卡
    private AlipayRecordAdapter adapter;
    List<AlipayData.Data> dataList;

    /**
     * The type goes into the arguments Bundle so it survives fragment recreation; initViews reads
     * it back, and any value other than 1 is treated as personal.
     */
    public static Fragment newInstance(int withdrawalsType) {
        AlipayRecordFragment alipayRecordFragment = new AlipayRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("withdrawalsType", withdrawalsType);
        alipayRecordFragment.setArguments(bundle);

        return alipayRecordFragment;
    }

    /**
     * Inflated with no parent and added after the adapter rows, so its list position equals
     * adapter.getCount(); the click handler relies on that to ignore it.
     */
    private View getFooterView() {
        return LayoutInflater.from(this.getActivity()).inflate(R.layout.layout_footer_record_tip, null);
    }

    @Override
    public void initViews(View view) {

        // Must run before any request, because getRecord, getAlipayReq and saveAlipayCache all
        // branch on withdrawalsType.
        if (getArguments() != null) {
            withdrawalsType = getArguments().getInt("withdrawalsType");
        }
        // The same list instance is passed to the adapter below.
        dataList = new ArrayList<AlipayData.Data>();

        lvAlipay = (ScrollListView) view.findViewById(R.id.lv_alipay);

        ptr_frame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame);
        ptr_frame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 默认实现
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout arg0) {
                // 延迟后重新请求记录
                ptr_frame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The refresh indicator started by this pull is stopped by refreshComplete
                        // in both request callbacks.
                        getRecord();
                    }

                }, 100);
            }
        });

        ll_no_record = (LinearLayout) view.findViewById(R.id.ll_no_record);
        // The empty view is shown while the adapter holds no rows, for example before the first
        // load or after an empty list.
        lvAlipay.setEmptyView(ll_no_record);
        lvAlipay.addFooterView(getFooterView());
        adapter = new AlipayRecordAdapter(this.getActivity(), dataList);
        lvAlipay.setAdapter(adapter);

        lvAlipay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the footer gives position == getCount(), so this check drops it and
                // only real account rows get through.
                if (position < adapter.getCount()) {
                    AlipayData.Data data = (AlipayData.Data) adapter.getItem(position);
                    if (data != null) {
                        // Receivers subscribed to the tag "withdrawal_choose_alipay" get the Data
                        // object; the activity is then closed so the user returns to the screen
                        // that asked for an account.
                        EventBus.getDefault().post(data, "withdrawal_choose_alipay");
                        getActivity().finish();
                    }
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_alipay_record;
    }

    @Override
    public void loadData() {
        // A true "to_update" flag skips the cache and forces a request. Otherwise the cache is
        // used only if its owner tag matches the current owner. For example, "sid=42#{...}" with
        // Home.storid "42" is shown; with Home.storid "7" the method falls through to getRecord.
        if (withdrawalsType == 1) {// 店铺
            boolean isTo_update = SystemWithDrawSharedPrefer.getInstance().getBoolean("withdrawal_record_ali_store_to_update", false);
            if (isTo_update) {
                getRecord();
                return;
            } else {
                String cache_string = SystemWithDrawSharedPrefer.getInstance().getString("withdrawal_record_cache_store_ali", "");
                // 缓存格式如下 sid=店铺id#{json}
                if (!AppTools.isEmpty(cache_string)) {
                    // A limit of 2 keeps every '#' inside the JSON in the second part; a value
                    // with no '#' gives length 1 and is skipped.
                    String[] splitArr = cache_string.split("#", 2);
                    if (splitArr.length > 1) {
                        String idStr1 = splitArr[0];
                        if (!AppTools.isEmpty(idStr1) && idStr1.equals("sid=" + Home.storid)) {
                            String resultStr = splitArr[1];
                            if (!AppTools.isEmpty(resultStr)) {
                                AlipayData alipayData = new Gson().fromJson(resultStr, AlipayData.class);
                                if (alipayData != null) {
                                    String code = alipayData.getCode();// 返回码
                                    // Only a cached reply whose code is "0" is displayed; any
                                    // other cached content leads to a fresh request.
                                    if (!AppTools.isEmpty(code) && code.equals("0")) {
                                        showData(alipayData.getData());
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            boolean isTo_update = SystemWithDrawSharedPrefer.getInstance().getBoolean("withdrawal_record_ali_to_update", false);
            if (isTo_update) {
                getRecord();
                return;
            } else {
                String cache_string = SystemWithDrawSharedPrefer.getInstance().getString("withdrawal_record_cache_ali", "");
                if (!AppTools.isEmpty(cache_string)) {
                    String[] splitArr = cache_string.split("#", 2);
                    if (splitArr.length > 1) {
                        String idStr = splitArr[0];
                        if (!AppTools.isEmpty(idStr) && idStr.equals("id=" + AppTools.getLoginId())) {
                            String resultStr = splitArr[1];
                            if (!AppTools.isEmpty(resultStr)) {
                                AlipayData alipayData = new Gson().fromJson(resultStr, AlipayData.class);
                                if (alipayData != null) {
                                    String code = alipayData.getCode();// 返回码
                                    if (!AppTools.isEmpty(code) && code.equals("0")) {
                                        showData(alipayData.getData());
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        // Reached when the cache is empty, malformed, belongs to another owner, or has a non-"0"
        // code.
        getRecord();
    }

    /**
     * Hashes a sign, wraps it in an RSA-encrypted JSON request and posts it asynchronously; the
     * result arrives in one of the two callbacks below.
     */
    private void getRecord() {
        String userid = AppTools.getLoginId();
        if (withdrawalsType == 1) {
            userid = Home.storid;
        }
        // Joined with "|" as prefix|userid|1|type before hashing; for example, userid "u5" with
        // type 0 gives "...|u5|1|0", which is then MD5-hashed.
        String sign = "YOUR_SIGN_KEY" + "|" + userid + "|" + "1" + "|" + withdrawalsType;
        sign = MD5.getInstance().getMD5String(sign);
        String reqStr = getAlipayReq(sign, withdrawalsType);
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The whole JSON body travels as the single form field "reqJson".
        paramsMap.put("reqJson", RSACoder.encryptByPublicKey(reqStr));

        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getWithdrawalsUrl() + "drawscashInfo.do", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // The callback can arrive after the user has left; returning early avoids calling
                // getString or touching views on a fragment without an activity.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                refreshComplete();
                AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String json) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                // Stopped before parsing, so the indicator ends even when the body is null or
                // cannot be parsed.
                refreshComplete();
                if (json == null) {
                    return;
                }
                try {
                    AlipayData alipayData = new Gson().fromJson(json, AlipayData.class);
                    if (alipayData != null) {
                        String code = alipayData.getCode();// 返回码
                        if (!AppTools.isEmpty(code) && code.equals("0")) {
                            // The raw reply is cached before it is drawn; saving it also clears
                            // the to_update flag.
                            saveAlipayCache(json);
                            showData(alipayData.getData());
                        } else {
                            // On a non-"0" code the current rows stay as they are and only the
                            // server's message, if any, is toasted.
                            if (!AppTools.isEmpty(alipayData.getMessage())) {
                                ToastUtil.show(alipayData.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON is only logged, so the list keeps its previous contents.
                    e.printStackTrace();
                }
            }

        }, paramsMap);

    }

    /**
     * A null list is ignored, so the rows already shown remain.
     */
    private void showData(List<AlipayData.Data> list) {
        if (list != null) {
            adapter.reloadData(list, true);
        }
    }

    /**
     * 保存缓存
     */
    private void saveAlipayCache(String json) {
        // Writes "sid=<store id>#json" or "id=<login id>#json", the exact format loadData splits
        // on. It also sets the matching to_update flag to false, so later loads use this cache
        // until the flag is set true again.
        String userInfo = "";
        if (withdrawalsType == 1) {

            userInfo = "sid=" + Home.storid;
            json = userInfo + "#" + json;
            SystemWithDrawSharedPrefer.getInstance().setString("withdrawal_record_cache_store_ali", json);
            SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_ali_store_to_update", false);
        } else {
            userInfo = "id=" + AppTools.getLoginId();
            json = userInfo + "#" + json;
            SystemWithDrawSharedPrefer.getInstance().setString("withdrawal_record_cache_ali", json);
            SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_ali_to_update", false);
        }
    }

    /**
     * getRecord also runs from loadData with no pull in progress, so refreshComplete is called
     * only while refreshing.
     */
    private void refreshComplete() {
        if (ptr_frame.isRefreshing()) {
            ptr_frame.refreshComplete();
        }
    }

    /**
     * Picks the user id by the same rule as getRecord, so the body and the sign describe the same
     * owner. Returns null if a put throws JSONException.
     */
    private String getAlipayReq(String sign, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            String userid = AppTools.getLoginId();
            if (type == 1) {
                userid = Home.storid;
            }
            jsonObject.put("userid", userid);
            jsonObject.put("sign", sign);
            jsonObject.put("type", type);// 1商家
            jsonObject.put("dtid", DTIT);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }
}
