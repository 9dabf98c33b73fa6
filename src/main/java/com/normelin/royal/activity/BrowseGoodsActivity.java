/*
 * Lists a user's goods browsing history in a pull-to-refresh list and opens the goods detail
 * screen for a tapped entry. The user id comes from the "userId" extra, and initData binds the
 * adapter to listBrows and starts the first loadBrowseTask. A header refresh clears the list and
 * goes back to page 1, while a footer refresh advances pageNumber. Each task posts userid, a page
 * size of 15 and the current page to "personcenter.php" with "userscan" off the main thread, then
 * appends the parsed BrowseBean rows to listBrows in onPostExecute. The loading dialog is shown as
 * each task starts and dismissed when its result arrives.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.BrowseGoodsAdapter;
import com.normelin.royal.bean.BrowseBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览记录
 */
public class BrowseGoodsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private ListView lv_browseGoods;
    /**
     * Shared with the adapter: tasks only append to it and only a header refresh clears it, so
     * rows appear page after page in the order the responses arrive.
     */
    private List<BrowseBean> listBrows;
    private BrowseGoodsAdapter adapter;
    private  String userid = "";
    private TopView topView;

    private PullToRefreshView pull_refersh;
    private LoadingDialog loading;
    /**
     * Page index starting at 1, read by loadBrowseTask in doInBackground; a footer refresh raises
     * it before starting the task, so the request carries the new value.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsegoods);
        userid = getIntent().getStringExtra("userId");
        initView();
        initData();
    }

    private void initView() {
        lv_browseGoods = (ListView) findViewById(R.id.lv_browseGoods);
        pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        pull_refersh.setOnHeaderRefreshListener(this);
        pull_refersh.setOnFooterRefreshListener(this);
        topView = (TopView) findViewById(R.id.frm_sd_wo_browseGoods_top);
        topView.setLeftImgVListener(this);
        topView.setTitle("商品浏览记录");
        lv_browseGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position indexes listBrows directly because the adapter was built on that
                // same list.
                BrowseBean bean = listBrows.get(position);
                Intent i = new Intent(BrowseGoodsActivity.this, GoodsDetailsActivity.class);
                i.putExtra("GoodsId", bean.getGid());
                startActivity(i);
            }

        });
    }

    private void initData() {
        loading = new LoadingDialog(this, "加载中...");
        listBrows = new ArrayList<>();
        adapter = new BrowseGoodsAdapter(this, listBrows);
        lv_browseGoods.setAdapter(adapter);
        if (!AppTools.isEmptyString(userid)) {
            new loadBrowseTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if (loading != null) {
                loading.show();
            }
        } else {
            AppTools.showToast(getApplicationContext(), "数据出错请返回！");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == topView.getIv_left().getId()) {
            finish();
        }
    }

    @Override
    public void onHeaderRefresh(com.normelin.royal.view.PullToRefreshView view) {
        // Clearing and notifying first empties the visible list at once, so the page 1 results
        // replace the old rows instead of joining them.
        listBrows.clear();
        adapter.notifyDataSetChanged();
        pageNumber = 1;
        if (AppTools.checkNetworkEnable(BrowseGoodsActivity.this)) {
            new loadBrowseTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if (loading != null) {
                loading.show();
            }
        } else {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
        // The header indicator is closed after a fixed second whether or not the request has
        // returned; the loading dialog stays up until the result arrives.
        pull_refersh.postDelayed(new Runnable() {
            @Override
            public void run() {
                pull_refersh.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(com.normelin.royal.view.PullToRefreshView view) {
        if (AppTools.checkNetworkEnable(BrowseGoodsActivity.this)) {
            // Example: after the first load pageNumber is 1; a footer pull makes it 2, and the
            // task then asks for page 2 at 15 rows per page.
            pageNumber++;
            new loadBrowseTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if (loading != null) {
                loading.show();
            }
        } else {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
        pull_refersh.postDelayed(new Runnable() {
            @Override
            public void run() {
                pull_refersh.onFooterRefreshComplete();
            }
        }, 1000);
    }

    // 浏览记录
    private class loadBrowseTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // LinkedHashMap keeps the parameters in the order they are put.
            LinkedHashMap<String, Object> parmMap = new LinkedHashMap<>();
            ArrayList<String> filePath = new ArrayList<>();
            parmMap.put("userid", userid);
            parmMap.put("pageSize", 15);
            parmMap.put("page", pageNumber);
            String response = SendPost.sendPostRequest(parmMap, filePath, "personcenter.php", "userscan", false);
            // The byte order mark is removed before parsing, because a leading BOM character would
            // stop JSONObject from reading the text.
            response = AppTools.removeUtf8_BOM(response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the success check, so a failed or rejected response still hides the
            // dialog.
            if (loading != null) {
                loading.dismiss();
            }
            if (SignUtil.isSuccessful(result)) {
                try {
                    System.out.println("商品浏览记录===" + result);
                    JSONObject jobj = new JSONObject(result);
                    // Expected shape is an object whose "list" object holds a "uscan_list" array;
                    // if either level is missing or null, nothing is added and the list stays as
                    // it was.
                    if (!jobj.isNull("list")) {
                        JSONObject listObj = jobj.getJSONObject("list");
                        if (!listObj.isNull("uscan_list")) {
                            JSONArray array = listObj.getJSONArray("uscan_list");
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject inobj = array.getJSONObject(i);
                                BrowseBean bean = new BrowseBean(inobj);
                                listBrows.add(bean);
                            }
                            // The adapter is notified once after all rows of the page are added,
                            // not once per row.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; rows appended before the failing one remain
                    // in listBrows.
                    e.printStackTrace();
                }
            }
        }
    }

}
