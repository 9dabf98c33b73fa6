/*
 * Shows an expandable list with two groups, the user's recommender and the users they recommended,
 * loaded page by page from getReferers with pull-down refresh and pull-up paging. A shared page
 * counter decides whether a response replaces the whole list (page 1) or appends to the second
 * group's children. Adding a recommender takes three steps in order: the phone typed into the
 * adapter is checked locally, checkReferer looks the account up and a confirm dialog shows it,
 * then setReferer saves it and page 1 is reloaded. The top-bar invite button and the result from
 * CommunicationRecordActivity both open SendUserDialog.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.Mine_adapter_MyHuangJiaAdapter;
import com.normelin.royal.bean.AgentsModel;
import com.normelin.royal.bean.RecommendationModel;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.PullableExpandableListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.SendUserDialog;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_MyHuangJia extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, SendUserDialog.OnConstantClick {
    private TopView                       topbar;
    private PullToRefreshView             mPullToRefreshView;
    private PullableExpandableListView    mMyHuangJia;
    /**
     * Group labels; getListItem pairs index 0 with the "up" field and index 1 with the "down"
     * array, so this array must keep exactly two entries in this order.
     */
    private String[]                      Proxy = {"我的推荐人", "我推荐的人"};
    private Mine_adapter_MyHuangJiaAdapter adapter;
    private UserInfoBean                  userInfoBean;
    private LoadingDialog                 loading;
    private List<AgentsModel>             list;
    /**
     * One-based page of the recommended list: reset to 1 by header refresh and after a recommender
     * is set, raised by footer refresh, and lowered again when a footer load fails.
     */
    private int                           page = 1;
    private int                           pageSize = 30;//每页数量
    Dialog                                dialog;
    /**
     * The refer_num of the last parsed body; getListItem sets it and onResponse passes it to the
     * adapter only on page 1.
     */
    private String                        refernum = "";

    private SendUserDialog sendUserDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_myhuangjia);
        initViews();
        initData();
        // Created after initViews registers the invite listener; that listener reads this field
        // only on a tap, by which time it has been set.
        sendUserDialog = new SendUserDialog(this, R.style.info_dialog);
    }

    private void initViews() {
        topbar = (TopView) findViewById(R.id.topbar);
        setTitle("推荐我连");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendUserDialog.setDisplay(Mine_activity_MyHuangJia.this, Mine_activity_MyHuangJia.this, null);
            }
        });
        topbar.getTv_right().setText("邀请");
        // 获取View与ExpandableListView
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mMyHuangJia = (PullableExpandableListView) findViewById(R.id.elv_wdhj);
        mMyHuangJia.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View view, int position, long id) {
                        // Returning true consumes group clicks, so tapping a header never
                        // collapses it; groups are expanded by the loop in onResponse.
                        return true;
                    }
                });
        //聊天
        mMyHuangJia.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // md can be null; then no chat is opened.
                RecommendationModel md = list.get(groupPosition).getChildItem(childPosition);
                if (md == null) {
                    return false;
                }
                ChatToolsNew.toWoXin(Mine_activity_MyHuangJia.this, md.getUserid(), 1);

                return false;
            }
        });
    }

    private void initData() {
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        loading = new LoadingDialog(this, null);
        list = new ArrayList<AgentsModel>();
        // The adapter is given this same list instance, which is why the later clear and addAll
        // calls show up after notifyDataSetChanged.
        adapter = new Mine_adapter_MyHuangJiaAdapter(this, list, refernum);
        mMyHuangJia.setAdapter(adapter);
        getRecommendedListApi();
    }

    @Override
    public void click() {
        if (sendUserDialog != null) {
            sendUserDialog.dismiss();
        }
        Intent intent = new Intent(this, CommunicationRecordActivity.class);
        startActivityForResult(intent, 1);
    }

    private void getRecommendedListApi() {
        loading.show();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("user_id", userInfoBean.getUserid());
        params.put("page", page + "");
        params.put("page_size", pageSize + "");
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        // Called after every field has been put; LinkedHashMap keeps the insertion order of the
        // parameters passed here and to postAsyn.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Referer/getReferers", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                // A failed footer load is undone so the next pull-up asks for the same page again,
                // e.g. a failed page 3 sets page back to 2; a failed page 1 only ends the header
                // refresh.
                if (page == 1) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else {
                    page--;
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Page 1 replaces the data, so the shared list is cleared before parsing; later
                // pages keep what is already shown.
                if (page == 1) {
                    list.clear();
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(response);
                    ResponMetaBean metaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
                    if (metaBean != null) {
                        if (metaBean.getCode().intValue() == 200) {
                            JSONObject jsonObject = object.optJSONObject("body");
                            // Besides returning the groups, getListItem updates refernum and the
                            // adapter's add-recommended flag.
                            List<AgentsModel> tempList = getListItem(jsonObject.toString(), gson);
                            if (page == 1) {
                                // Only a non-empty result is added, and the adapter gets the newly
                                // parsed refernum before it is redrawn.
                                if (tempList != null && tempList.size() > 0) {
                                    list.addAll(tempList);
                                    adapter.setRefernum(refernum);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                //分页 只设置下级
                                if (tempList.get(1).getChildrenCount() > 0) {
                                    list.get(1).getChildren().addAll(tempList.get(1).getChildren());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    AppTools.showToast(getApplicationContext(), "暂无更多数据");
                                }
                            }
                            // Runs after every successful load because group clicks are consumed,
                            // so expanding here is what keeps every group open.
                            for (int i = 0; i < list.size(); i++) {
                                mMyHuangJia.expandGroup(i);
                            }
                        } else {
                            AppTools.showToast(getApplicationContext(), metaBean.getDesc());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * Builds the two groups from a body JSON: group 0 from the single "up" object and group 1 from
     * each element of the "down" array, in array order. It also stores refer_num in the field and
     * passes user.reg_in_two_days to the adapter. The local list shadows the field, so nothing
     * shown changes here. On a JSONException the groups built so far are returned, e.g. if "down"
     * is missing, getString throws and only group 0 comes back.
     */
    public List<AgentsModel> getListItem(String json, Gson gson) {
        String[] str = {"up", "down"};
        List<AgentsModel> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            this.refernum = object.optString("refer_num");
            for (int i = 0; i < Proxy.length; i++) {
                AgentsModel model = new AgentsModel();
                model.setAgents(Proxy[i]);
                if (i == 0) {
                    RecommendationModel recommendationModel = gson.fromJson(object.optString(str[0]), RecommendationModel.class);
                    model.addChildrenItem(recommendationModel);
                } else {
                    JSONArray array = new JSONArray(object.getString(str[1]));
                    if (array.length() > 0) {
                        for (int j = 0; j < array.length(); j++) {
                            RecommendationModel recommendationModel = gson.fromJson(array.optString(j), RecommendationModel.class);
                            model.addChildrenItem(recommendationModel);
                        }
                    }

                }
                list.add(model);
            }
            JSONObject object2 = object.optJSONObject("user");
            // Read only after both groups are built, so a parse failure above skips updating this
            // flag.
            adapter.setAddRecommended(object2.optBoolean("reg_in_two_days"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the view with id tv_add are handled; the phone text is read from the
        // adapter.
        if (v.getId() == com.alrevex.api.R.id.tv_add) {
            if (AppTools.isEmptyString(adapter.getPhone())) {
                AppTools.showToast(getApplicationContext(), "请输入推荐人信息");
                return;
            }
            // Entering the user's own phone is rejected before any request is sent.
            if (adapter.getPhone().equals(userInfoBean.getPhone())) {
                AppTools.showToast(getApplicationContext(), "不能添加自己为推荐人");
                return;
            }
            checkCheckRecommendedApi(adapter.getPhone());
        }
    }

    /**
     * Sends the entered phone as the "name" parameter; on success the found account is shown for
     * confirmation instead of being saved directly.
     */
    private void checkCheckRecommendedApi(String phone) {
        loading.show();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("name", phone);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Referer/checkReferer", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(response);
                    ResponMetaBean metaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
                    if (metaBean != null) {
                        if (metaBean.getCode().intValue() == 200) {
                            JSONObject object2 = object.optJSONObject("body");
                            // object2 now holds the nested referer object, whose fields feed the
                            // confirm dialog.
                            object2 = object2.optJSONObject("referer");
                            String account_name = object2.optString("account_name");
                            String name = object2.optString("name");
                            String phone = object2.optString("phone");
                            String userid = object2.optString("userid");
                            showCheckRecommendedDialog(account_name, name, phone, userid);
                        } else {
                            AppTools.showToast(getApplicationContext(), metaBean.getDesc());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * The dialog is kept in a field so its button listeners can dismiss it; only the confirm
     * button sends the userid found by checkReferer to setRecommendedApi.
     */
    private void showCheckRecommendedDialog(String accountName, String name, String phone, final String userid) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_recommended, null);
        TextView tv_account_name = (TextView) view.findViewById(R.id.tv_account_name);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) view.findViewById(com.alrevex.api.R.id.tv_phone);
        tv_account_name.setText(accountName);
        tv_name.setText(name);
        tv_phone.setText(phone);
        dialog = DialogUtil.createOkCancleDialog3(view, this, "推荐人信息确认", "取消", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save request is started before the dialog closes; its result arrives later
                // through the callback.
                setRecommendedApi(userid);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setRecommendedApi(String referuserid) {
        loading.show();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("user_id", userInfoBean.getUserid());
        params.put("referer_user_id", referuserid);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Referer/setReferer", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(response);
                    ResponMetaBean metaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
                    if (metaBean != null) {
                        if (metaBean.getCode().intValue() == 200) {
                            // Resetting to page 1 makes the reload replace both groups, so the new
                            // recommender appears in group 0.
                            page = 1;
                            getRecommendedListApi();
                        } else {
                            AppTools.showToast(getApplicationContext(), metaBean.getDesc());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the request; onError lowers it again if the load fails.
        page++;
        getRecommendedListApi();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        getRecommendedListApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from click(); the returned phone extra is passed to SendUserDialog,
        // the same call the invite button makes with null.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    String phoneMsg = data.getStringExtra("phone");
                    sendUserDialog.setDisplay(Mine_activity_MyHuangJia.this, Mine_activity_MyHuangJia.this, phoneMsg);
                    break;
            }
        }
    }
}
