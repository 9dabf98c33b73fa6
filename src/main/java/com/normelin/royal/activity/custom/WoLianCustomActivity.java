/*
 * Shows a customer-service screen with a list of online contacts and a list of phone numbers, both
 * filled from one POST request, plus three rows that open web pages in LoadHtmlActivity. onCreate
 * binds the views, initView sets up the top bar, and initData attaches adapters to the shared list
 * and phone collections, reads the region ids from the launching Intent and calls loadListData.
 * The request callback hands a non-empty response to parseResult, which appends to those same
 * collections and notifies the adapters. For that reason the adapters must exist before the
 * request starts. Every outcome of the request closes the loading dialog that loadListData opened.
 */
package com.normelin.royal.activity.custom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.adapter.custom.CustomPhoneAdapter;
import com.normelin.royal.adapter.custom.CustomWoXinAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.core.host.UrlContainer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoLianCustomActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.cusiness_issues)
    LinearLayout cusinessIssues;
    @BindView(R.id.customer_feedback)
    LinearLayout customerFeedback;
    @BindView(R.id.online_customer_lv)
    ListViewInScrollView onlineCustomerLv;
    @BindView(R.id.phone_customer_lv)
    ListViewInScrollView phoneCustomerLv;
    private String TAG = "WoLianCustomActivity";
    @BindView(R.id.user_problems)
    LinearLayout userProblems;
    /**
     * Region id taken from the launching Intent, as are city_id and province_id. Each is sent as a
     * request parameter only when AppTools.isEmptyString reports it non-empty.
     */
    private String area_id;
    private String city_id;
    private CustomPhoneAdapter phoneAdapter;
    private String province_id;

    /**
     * Backing list shared with woXinAdapter. parseResult appends store entries first and custom
     * entries after them, then notifies the adapter.
     */
    private List<WoLianCustomBean> list = new ArrayList();
    /**
     * Backing list shared with phoneAdapter, filled from the body's phone array.
     */
    List<String> phone = new ArrayList();
    private CustomWoXinAdapter woXinAdapter;


    /**
     * ButterKnife.bind must run before initData, which calls setAdapter on the bound list views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.woliancustomlayout);
        ButterKnife.bind(this);
        initView();
        initData();
    }


    private void initData() {
        phoneAdapter = new CustomPhoneAdapter(this, phone);
        woXinAdapter = new CustomWoXinAdapter(this, list, null, null);
        onlineCustomerLv.setAdapter(woXinAdapter);
        phoneCustomerLv.setAdapter(phoneAdapter);
        onlineCustomerLv.setDivider(new ColorDrawable(Color.GRAY));
        onlineCustomerLv.setDividerHeight(1);
        phoneCustomerLv.setDivider(new ColorDrawable(Color.GRAY));
        phoneCustomerLv.setDividerHeight(1);
        // getStringExtra yields null for a missing extra, and loadListData then leaves that region
        // parameter out.
        province_id = this.getIntent().getStringExtra("province_id");
        city_id = this.getIntent().getStringExtra("city_id");
        area_id = this.getIntent().getStringExtra("area_id");
        loadListData();
    }

    private void initView() {
        topBar = (TopView) findViewById(R.id.topbar);
        topBar.setTitle("客服中心");
        // The left image's click comes back to onClick, which finishes the activity.
        topBar.setLeftImgVListener(this);
        topBar.getIv_right().setVisibility(View.GONE);
    }


    /**
     * The three rows reach this method through the ButterKnife binding, and the top bar's left
     * image reaches it through setLeftImgVListener, so the left image's id is checked before the
     * row ids.
     */
    @OnClick({R.id.user_problems, R.id.cusiness_issues, R.id.customer_feedback})
    public void onClick(View v) {
        if (v.getId() == topBar.getIv_left().getId()) {
            finish();
        } else {
            switch (v.getId()) {
                case R.id.user_problems:
                    // The user id is appended directly to the feedback base URL, with no separator
                    // added here.
                    String url = UrlContainer.getFeedbackUrl() + AppTools.getReleaseFunctionUserId();
                    Intent intent = new Intent(this, LoadHtmlActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isShowMorePop", false);
                    intent.putExtra("isFinish", false);
                    intent.putExtra("isFeedback", true);

                    startActivity(intent);
                    break;
                case R.id.cusiness_issues:
                    // Built from the server base, a fixed path and the user id as the userid query
                    // value.
                    String url1 = UrlContainer.getServerUrl() + "v2/index.php/Setting/Question/questionIndexshop?userid=" + AppTools.getReleaseFunctionUserId();
                    Intent intent1 = new Intent(this, LoadHtmlActivity.class);
                    intent1.putExtra("url", url1);
                    intent1.putExtra("isShowMorePop", false);
                    intent1.putExtra("isFinish", false);
                    intent1.putExtra("isFeedback", true);
                    startActivity(intent1);
                    break;
                case R.id.customer_feedback:
                    // Opens only when a user id is present; otherwise the click does nothing.
                    if (!AppTools.isEmptyString(AppTools.getReleaseFunctionUserId())) {
                        String url2 = UrlContainer.getFeedbackUrl2() + AppTools.getReleaseFunctionUserId();
                        Intent intent2 = new Intent(this, LoadHtmlActivity.class);
                        intent2.putExtra("url", url2);
                        intent2.putExtra("isShowMorePop", false);
                        intent2.putExtra("isFinish", false);
                        // Unlike the other two rows, this one passes isFeedback as false.
                        intent2.putExtra("isFeedback", false);
                        startActivity(intent2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void loadListData() {
        showLoadingDialog(true);
        Map<String, String> map = new HashMap();
        // Home.storid is a static value read from Home, and it is added only when non-empty.
        if (!AppTools.isEmptyString(Home.storid)) {
            map.put("storeid", Home.storid);
        }
        if (!AppTools.isEmptyString(province_id)) {
            map.put("provinceid", province_id);
        }
        if (!AppTools.isEmptyString(city_id)) {
            map.put("cityid", city_id);
        }
        if (!AppTools.isEmptyString(area_id)) {
            map.put("areaid", area_id);
        }

        // ver and dvt are always sent. Util.generateKey receives the map only after every
        // parameter is in place, so any new parameter belongs above that call.
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        Util.generateKey(map);
        String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Customserver/newCustomList";
        // The result arrives through ResultCallback. onError only logs and closes the dialog, so
        // the lists stay empty and no message is shown.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.t(TAG).d("request:" + request);
                Logger.t(TAG).d("Exception:" + e);
                showLoadingDialog(false);

            }

            @Override
            public void onResponse(String response) {
                Logger.t(TAG).d("response:" + response);

                // An empty response is treated as no data: the dialog closes and nothing is
                // parsed.
                if (!TextUtils.isEmpty(response)) {
                    parseResult(response);
                } else {
                    showLoadingDialog(false);
                }

            }
        }, map);

    }

    /**
     * Reads assets/text.txt line by line and joins the lines without separators, so lines "a" and
     * "b" give "ab". Returns null if opening or reading throws, and the finally block closes the
     * reader when one was created.
     */
    public String getFromAssets() {
        String result = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("text.txt"));
            bufReader = new BufferedReader(inputReader);
            String line = "";

            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }


    /**
     * Expects meta.code plus a body object holding the storewoxin, customwoxin and phone arrays.
     */
    private void parseResult(String response) {
        Gson gson = new Gson();
        JSONObject json = null;
        try {
            json = new JSONObject(response);
            // code is read via toString and parseInt, so either a number or a numeric string
            // works. A non-numeric value throws, lands in the outer catch and shows the
            // network-error toast.
            if (Integer.parseInt(json.getJSONObject("meta").get("code").toString()) == 200) {
                showLoadingDialog(false);

                try {
                    // The body counts as absent when it is JSON null or its string form is the
                    // text null, as with "body":"null". In that case the no-service toast is shown
                    // instead.
                    if (!(json.isNull("body") || json.optString("body") == null || json.optString("body").trim().equals("null"))) {
                        JSONObject dataJson = json.optJSONObject("body");
                        // All three arrays are fetched before anything is added. If any key is
                        // missing, getJSONArray throws JSONException, the inner catch only prints
                        // it, and neither list changes.
                        JSONArray street = dataJson.getJSONArray("storewoxin");
                        JSONArray custom = dataJson.getJSONArray("customwoxin");
                        JSONArray tel = dataJson.getJSONArray("phone");


                        if (street != null && street.length() > 0) {
                            for (int i = 0; i < street.length(); i++) {
                                WoLianCustomBean areabean = gson.fromJson(street.getJSONObject(i).toString(), WoLianCustomBean.class);
                                // Store entries are tagged isstore "0" and custom entries "1".
                                // Because stores are appended first, the adapter sees them ahead
                                // of the custom contacts.
                                areabean.setIsstore("0");
                                list.add(areabean);
                            }
                        }

                        if (custom != null && custom.length() > 0) {
                            for (int i = 0; i < custom.length(); i++) {
                                WoLianCustomBean areabean = gson.fromJson(custom.getJSONObject(i).toString(), WoLianCustomBean.class);
                                areabean.setIsstore("1");
                                list.add(areabean);
                            }
                        }


                        woXinAdapter.notifyDataSetChanged();


                        if (tel != null && tel.length() > 0) {
                            for (int i = 0; i < tel.length(); i++) {
                                // optString turns each element into text, so a numeric phone entry
                                // is kept as its string form.
                                String data = tel.optString(i);
                                phone.add(data);
                            }
                        }
                        phoneAdapter.notifyDataSetChanged();


                    } else {
                        showLoadingDialog(false);
                        AppTools.showToast(this, "暂无客服，非常抱歉");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                showLoadingDialog(false);
                AppTools.showToast(this, "网络异常");
            }
        } catch (Exception e) {
            showLoadingDialog(false);
            AppTools.showToast(this, "网络异常");
            e.printStackTrace();
        }

    }
}
