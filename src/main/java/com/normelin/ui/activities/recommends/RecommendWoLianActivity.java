/*
 * Shows the logged-in user's referral relations in an expandable list of two groups: the user's
 * referrer and the users they referred. On creation it requests invite-code info, which either
 * fills the header view or turns the top bar's right text into an invite button, and it loads page
 * 1 of the referrals. A header pull reloads page 1; a footer pull fetches the next page and
 * appends only to the second group. A tv_add click validates the phone entered in the adapter,
 * looks it up on the server, asks for confirmation, then sets the referrer and reloads page 1.
 */
package com.normelin.ui.activities.recommends;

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
import com.normelin.royal.activity.CommunicationRecordActivity;
import com.normelin.royal.adapter.RecommandWolianAdapter;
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
import com.normelin.ui.widgets.recommends.RecommendHeadView;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.invites.InviteCodeApi;
import com.alrevex.bean.invites.beans.InviteCodeBean;
import com.alrevex.bean.invites.responses.InviteCodeResponse;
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

/**
 * 推荐我连页面
 */
public class RecommendWoLianActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, SendUserDialog.OnConstantClick {

    private TopView topbar;
    private PullableExpandableListView mMyHuangJia;
    private List<AgentsModel> list;
    /**
     * Group titles, in the order getListItem builds the groups: index 0 is filled from the "up"
     * object and index 1 from the "down" array.
     */
    private String[] Proxy = new String[]{"我的推荐人", "我推荐的人"};
    private RecommandWolianAdapter adapter;
    private LoadingDialog loading;
    private UserInfoBean userInfoBean;
    private PullToRefreshView mPullToRefreshView;
    private RecommendHeadView mHeaderView;
    /**
     * A 1-based page number. Page 1 means a full reload that clears the list, and any higher page
     * is a footer load that appends.
     */
    private int page = 1;
    private int pageSize = 30;
    Dialog dialog;
    /**
     * Set from "refer_num" while the list response is parsed, and handed to the adapter after a
     * page 1 load that returned groups.
     */
    private String refernum = "";
    private SendUserDialog sendUserDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_wolian);
        initViews();
        initData();
        sendUserDialog = new SendUserDialog(this, R.style.info_dialog);
    }

    private void initViews() {
        topbar = (TopView) findViewById(R.id.topbar);
        setTitle("推荐我连");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        //添加顶部视图
        mHeaderView = new RecommendHeadView(this);
        mHeaderView.hideContent();
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mMyHuangJia = (PullableExpandableListView) findViewById(R.id.elv_wdhj);
        //隐藏分组item点击效果
        mMyHuangJia.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // Returning true consumes group taps, so groups cannot be collapsed; each load expands
            // every group instead.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        mMyHuangJia.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Opens a chat with the user of the tapped row, as the adapter shows it (nulls skipped).
                RecommendationModel item = (RecommendationModel) adapter.getChild(groupPosition, childPosition);
                //打开聊天界面
                ChatToolsNew.toWoXin(RecommendWoLianActivity.this, item.getUserid(), 1);
                return false;
            }
        });
        requestInvite();
    }


    private void requestInvite() {
        InviteCodeApi.getInviteCodeInfo(Home.getLoginUserId(), new BaseMetaCallBack<InviteCodeResponse>() {
            @Override
            public void onSuccess(InviteCodeResponse response, int code) {
                InviteCodeBean bean = response.body;
                // Only a non-null body with status 1 or 2 fills the header with the invite code.
                // Any other status, or a missing body, shows the invite button.
                if (bean != null && (bean.status == 1 || bean.status == 2)) {
                    mHeaderView.setInviteCode(bean);
                } else {
                    showInviteBtn();
                }
            }

            @Override
            public void onError(int code, String msg, int type) {

            }
        }, null);
    }

    private void showInviteBtn() {
        // Uses the right text view made visible in initViews. The dialog opens with no phone, and
        // a phone chosen from contacts is fed back in through onActivityResult.
        topbar.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendUserDialog.setDisplay(RecommendWoLianActivity.this, RecommendWoLianActivity.this, null);
            }
        });
        topbar.getTv_right().setText("邀请");
    }


    private void initData() {
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        loading = new LoadingDialog(this, null);

        // The adapter is built on this same list, so clearing or adding to it followed by
        // notifyDataSetChanged updates the view. refernum is still empty at this point.
        list = new ArrayList<AgentsModel>();
        adapter = new RecommandWolianAdapter(this, list, refernum, mHeaderView);
        mMyHuangJia.setAdapter(adapter);
        //初始化数据
        getRecommendedListApi();
    }

    @Override
    public void onClick(View v) {
        // Handles the tv_add view. The phone comes from the adapter's input and must be non-empty
        // and different from the logged-in user's phone before the server check runs.
        if (v.getId() == com.alrevex.api.R.id.tv_add) {
            //检查推荐人
            //判断输入值
            if (AppTools.isEmptyString(adapter.getPhone())) {
                AppTools.showToast(getApplicationContext(), "请输入推荐人信息");
                return;
            } else {
                //防止自己推荐自己
                if (adapter.getPhone().equals(userInfoBean.getPhone())) {
                    AppTools.showToast(getApplicationContext(), "不能添加自己为推荐人");
                    return;
                }
                checkCheckRecommendedApi(adapter.getPhone());
            }
        }
    }

    /**
     * 获取推荐人列表API
     */
    private void getRecommendedListApi() {
        // Sends the current page and a page size of 30 for the logged-in user. page must already
        // be set by the caller: 1 for a reload, or incremented for a footer load.
        loading.show();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", userInfoBean.getUserid());
        params.put("page", page + "");
        params.put("page_size", pageSize + "");
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Referer/getReferers", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                // The refresh indicator to stop is chosen by page. A failure on page 1 only ends
                // the header refresh, and a later page also gives back its increment.
                if (page == 1) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                    page--;
                }
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                if (page == 1) {
                    // The list is cleared on page 1 before parsing, so a reload replaces both
                    // groups instead of duplicating them.
                    list.clear();
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(response);
                    ResponMetaBean meta = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
                    if (meta != null) {
                        // Only meta code 200 counts as success; other codes show the server's
                        // description. A missing meta does nothing beyond stopping the indicators.
                        if (meta.getCode() == 200) {
                            JSONObject body = json.optJSONObject("body");
                            List<AgentsModel> data = getListItem(body.toString(), gson);
                            // On page 1 the parsed groups replace the list. If none came back, the
                            // list stays empty and the adapter is still notified so the old rows
                            // disappear.
                            if (page == 1) {
                                if (data != null && data.size() > 0) {
                                    list.addAll(data);
                                    //刷新适配器
                                    adapter.setRefernum(refernum);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                //判断是否为加载更多
                                //data.get(1).getChildrenCount() 获取下游子节点长度
                                if (data.size() > 1 && list.size() > 1 && data.get(1).getChildrenCount() > 0) {
                                    list.get(1).getChildren().addAll(data.get(1).getChildren());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    AppTools.showToast(getApplicationContext(), "暂无更多数据");
                                }
                            }
                            // Expands every group after each load, since group taps are consumed
                            // and cannot open them.
                            for (int i = 0; i < list.size(); i++)
                                mMyHuangJia.expandGroup(i);
                        } else {
                            AppTools.showToast(getApplicationContext(), meta.getDesc());
                        }
                    }
                } catch (Exception e) {
                    // A parse failure still refreshes the adapter, so on page 1 the cleared list
                    // is shown as empty.
                    adapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * Builds the groups in Proxy order, with one child from "up" and one child per element of the
     * "down" array. As side effects, it stores refernum and passes the user's "reg_in_two_days"
     * flag to the adapter. A JSONException returns the groups built so far: if "down" is missing,
     * getString throws after group 0 is added, so only that group is returned and the flag is not
     * passed on.
     */
    public List<AgentsModel> getListItem(String response, Gson gson) {
        String[] JSON_KEY = new String[]{"up", "down"};
        List<AgentsModel> data = new ArrayList<AgentsModel>();
        try {
            JSONObject body = new JSONObject(response);
            refernum = body.optString("refer_num");
            for (int i = 0; i < Proxy.length; i++) {
                AgentsModel agent = new AgentsModel();
                agent.setAgents(Proxy[i]);
                if (i == 0) {
                    agent.addChildrenItem(gson.fromJson(body.optString(JSON_KEY[0]), RecommendationModel.class));
                } else {
                    JSONArray json = new JSONArray(body.getString(JSON_KEY[1]));
                    if (json.length() > 0) {
                        for (int j = 0; j < json.length(); j++) {
                            agent.addChildrenItem(gson.fromJson(json.optString(j), RecommendationModel.class));
                        }
                    }
                }
                data.add(agent);
            }
            JSONObject user = body.optJSONObject("user");
            adapter.setAddRecommended(user.optBoolean("reg_in_two_days"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 检查推荐人
     *
     * @param no 手机号
     */
    private void checkCheckRecommendedApi(String no) {
        // The phone is sent under the "name" parameter. On code 200, the account name, name, phone
        // and userid under body.referer go to the confirmation dialog.
        loading.show();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("name", no);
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
                    JSONObject json = new JSONObject(response);
                    ResponMetaBean meta = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
                    if (meta != null) {
                        if (meta.getCode() == 200) {
                            JSONObject body = json.optJSONObject("body");
                            body = body.optJSONObject("referer");
                            String account_name = body.optString("account_name");
                            String name = body.optString("name");
                            String phone = body.optString("phone");
                            String userid = body.optString("userid");
                            showCheckRecommendedDialog(account_name, name, phone, userid);
                        } else {
                            AppTools.showToast(getApplicationContext(), meta.getDesc());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * 确认推荐人对话框
     */
    private void showCheckRecommendedDialog(String account_name, String name, String phone, final String userid) {
        // Fills the dialog layout with the looked-up referrer's details. Only userid is needed
        // afterwards, so only it is final for the listener.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_check_recommended, null);

        TextView tv_account_name = (TextView) v.findViewById(R.id.tv_account_name);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) v.findViewById(com.alrevex.api.R.id.tv_phone);
        tv_account_name.setText(account_name);
        tv_name.setText(name);
        tv_phone.setText(phone);
        // The dialog is kept in a field so both listeners can dismiss it. The first listener sets
        // the referrer before dismissing; the second only dismisses.
        dialog = DialogUtil.createOkCancleDialog3(v, this, "推荐人信息确认", "取消", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * 设置推荐人API
     *
     * @param id 用户ID
     */
    private void setRecommendedApi(String id) {
        // Sets the given user as the logged-in user's referrer. On code 200 it resets page to 1
        // and reloads, so the first group shows the new referrer.
        loading.show();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", userInfoBean.getUserid());
        params.put("referer_user_id", id);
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
                    JSONObject json = new JSONObject(response);
                    ResponMetaBean meta = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
                    if (meta != null) {
                        if (meta.getCode() == 200) {
                            page = 1;
                            getRecommendedListApi();
                        } else {
                            AppTools.showToast(getApplicationContext(), meta.getDesc());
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
        // The page is raised before the request and lowered again if the request fails.
        page++;
        getRecommendedListApi();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull always restarts from page 1, which clears and replaces the list when the
        // response arrives.
        page = 1;
        getRecommendedListApi();

    }

    // 我的通讯录
    @Override
    public void click() {
        // The invite dialog is dismissed before the contacts screen opens. Request code 1 is the
        // one onActivityResult checks.
        if (sendUserDialog != null) {
            sendUserDialog.dismiss();
        }
        Intent intent = new Intent(this, CommunicationRecordActivity.class);
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data for request code 1 is used; resultCode is not checked. The
        // "phone" extra reopens the invite dialog with that number.
        if (data != null && requestCode == 1) {
            String phone = data.getStringExtra("phone");
            sendUserDialog.setDisplay(this, this, phone);
        }
    }
}
