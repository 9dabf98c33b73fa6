/*
 * Searches goods by keyword and shows the results in a paged grid with pull-to-refresh. The search
 * button and the header pull reset to page 1 and clear the list, and the footer pull asks for the
 * next page. Each runs a searchJuHuaSuanTask that posts the keyword, login id, location and region
 * fields from Home, and page and pageSize to "newHomenav.php". The task parses the reply with
 * JuHuaSuanService and appends its goods to goodsList, the list the grid adapter shows, and steps
 * page back when a later page comes back empty. Tapping a result opens GoodsDetailsActivity with
 * the goods id.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.PreferentialGoodsAdapter;
import com.normelin.royal.bean.JuHuaSuanBean;
import com.normelin.royal.bean.JuHuaSuanGoodsBean;
import com.normelin.royal.service.JuHuaSuanService;
import com.normelin.royal.service.impl.JuHuaSuanServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 聚划算搜索结果
 *
 * @Classname JuHuaSuanSearchActivity
 */
public class JuHuaSuanSearchActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ImageView iv_back;//返回
    private ImageView iv_search;//搜索
    private EditText et_search;//搜索框
    private PullToRefreshView pf_refresh;//刷新
    private GridView gv_search_goods;//搜索结果

    /**
     * The search button and a header refresh set it to 1, and a footer refresh advances it.
     */
    private int page = 0;//页码

    private JuHuaSuanBean juHuaSuanBean;
    private JuHuaSuanService juHuaSuanService;
    private List<JuHuaSuanGoodsBean> goodsList;
    private PreferentialGoodsAdapter goodsAdapter;//搜索结果适配器
    /**
     * True only between building a footer task and the reset that follows; each task copies the
     * value into footerLoad as it is constructed.
     */
    private boolean wheatherRefresh = false;//是否刷新数据
    /**
     * The last searched text, which refreshes reuse instead of reading the edit box.
     */
    private String searchContext = "";


    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juhuasuan_search_layout);

        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        et_search = (EditText) findViewById(R.id.et_search);
        gv_search_goods = (GridView) findViewById(R.id.gv_search_goods);
        pf_refresh = (PullToRefreshView) findViewById(R.id.pf_refresh);

        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        pf_refresh.setOnHeaderRefreshListener(this);
        pf_refresh.setOnFooterRefreshListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        loading = new LoadingDialog(this, "加载中...");

        juHuaSuanService = new JuHuaSuanServiceImpl();
        goodsList = new ArrayList<>();

        // Pauses image loading while the grid scrolls or flings.
        gv_search_goods.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // The adapter is built over goodsList itself, so adding to or clearing the list and then
        // calling notifyDataSetChanged updates the grid.
        goodsAdapter = new PreferentialGoodsAdapter(JuHuaSuanSearchActivity.this, goodsList);
        gv_search_goods.setAdapter(goodsAdapter);

        gv_search_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes goodsList directly, because the adapter is built over that same
                // list.
                JuHuaSuanGoodsBean goods = goodsList.get(position);
                Intent mIntent = new Intent(JuHuaSuanSearchActivity.this, GoodsDetailsActivity.class);
                mIntent.putExtra("GoodsId", goods.getGid());
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.iv_search) {//搜索
            searchContext = et_search.getText().toString();
            // An empty box stops here, before page or the list change.
            if (AppTools.isEmptyString(searchContext)) {
                AppTools.showToast(getApplicationContext(), "请输入搜索内容！");
                return;
            }

            // The task reads page when it runs in the background, so page must be set before
            // execute.
            page = 1;
            searchJuHuaSuanTask task = new searchJuHuaSuanTask();
            task.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, searchContext);

            if (loading != null) {
                loading.show();
            }
            // Clearing after execute still happens before results arrive, because onPostExecute
            // runs on the UI thread after this handler returns.
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: once page 2 has loaded, a footer pull requests page 3; if page 3 comes back
        // empty, onPostExecute steps page back to 2.
        page++;
        if (searchContext == null) {
            searchContext = "";
        }
        // The true value is captured by the new task's footerLoad field and then reset, so later
        // tasks start as non-footer loads.
        wheatherRefresh = true;
        searchJuHuaSuanTask task = new searchJuHuaSuanTask();
        wheatherRefresh = false;
        task.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, searchContext);
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        if (searchContext == null) {
            searchContext = "";
        }
        page = 1;
        // Cleared before the request here, while the search button clears after starting it; in
        // both cases the list is empty before any result is added.
        goodsList.clear();
        searchJuHuaSuanTask task = new searchJuHuaSuanTask();
        task.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, searchContext);

        if (loading != null) {
            loading.show();
        }

        // Ends the header animation after 1000 ms whenever the request finishes; the loading
        // dialog stays up until onPostExecute.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    /**
     * 搜索聚划算数据
     */
    private class searchJuHuaSuanTask extends AsyncTask<String, Void, String> {

        private final boolean footerLoad = wheatherRefresh;

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            LinkedHashMap<String, Object> param = new LinkedHashMap<>();
            ArrayList<String> files = new ArrayList<>();

            // Region ids are added only when Home holds them, while longitude and latitude are
            // sent on every request.
            param.put("userid", AppTools.getLoginId());
            param.put("mode", "cost");
            param.put("content", params[0]);
            param.put("longitude", Home.longitude);
            param.put("latitude", Home.latitude);
            if (!AppTools.isEmptyString(Home.provid)) {
                param.put("provid", Home.provid);
            }
            if (!AppTools.isEmptyString(Home.cityId)) {
                param.put("cityid", Home.cityId);
            }
            if (!AppTools.isEmptyString(Home.areaid)) {
                param.put("areaid", Home.areaid);
            }
            // This is the value of the page field when the background work runs, not when the task
            // was built.
            param.put("page", page);
            param.put("pageSize", 20);

            // files is empty, so the request carries only the fields above.
            result = SendPost.sendPostRequest(param, files, "newHomenav.php", "topSearch", false);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Each task keeps the flag it was created with, so only a footer request is handled
            // as a footer load.
            if (footerLoad) {//底部刷新
                // A footer load ends the footer animation, and other loads close the loading
                // dialog instead.
                pf_refresh.onFooterRefreshComplete();
                wheatherRefresh = false;
            } else {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            // The response goes through removeUtf8_BOM before the empty check and the parsing.
            String tempResult = AppTools.removeUtf8_BOM(result);

            try {

                if (!AppTools.isEmptyString(tempResult)) {

                    juHuaSuanBean = juHuaSuanService.loadJuHuaSuan(tempResult);
                    if (juHuaSuanBean != null) {
                        if (juHuaSuanBean.getGoodsList() != null) {
                            if (juHuaSuanBean.getGoodsList().size() > 0) {
                                // Non-empty pages are appended, so results build up across footer
                                // loads until a new search or a header pull clears the list.
                                goodsList.addAll(juHuaSuanBean.getGoodsList());
                            } else {

                                // Page 0 also lands in the else branch. It shows "没有更多数据！"
                                // without stepping the page back.
                                if (page == 1) {
                                    AppTools.showToast(getApplicationContext(), "没有数据！");
                                } else {
                                    if (page > 1) {
                                        page--;
                                    }
                                    AppTools.showToast(getApplicationContext(), "没有更多数据！");
                                }

                            }
                            // Runs for empty pages too, which redraws the grid after a search or
                            // header pull has cleared the list.
                            goodsAdapter.notifyDataSetChanged();
                        } else {
                            // A missing goods list or an unparsed bean shows "没有数据！" without
                            // notifying the adapter or changing page.
                            AppTools.showToast(getApplicationContext(), "没有数据！");
                        }
                    } else {
                        AppTools.showToast(getApplicationContext(), "没有数据！");
                    }
                } else if (footerLoad) {
                    // An empty response on a footer load undoes the page++ from onFooterRefresh;
                    // for other loads page keeps its value.
                    page--;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
