/*
 * Shows a paged list of stores awaiting review. Each page is requested by an async POST, and its
 * items are added to one list that backs the ListView's adapter. onResume and a header pull both
 * reset to page 1 and clear the list; a footer pull moves to the next page. Each response goes
 * through parseResult, which sets the title from the total count and hands the parsed beans to
 * addToStoreList. Tapping a row opens a detail screen for that row's bean.
 */
package com.normelin.royal.storeuserreview;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.storeuserreview.adapter.ReviewListAdapter;
import com.normelin.royal.storeuserreview.bean.StoreUserReviewBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待审核商户列表
 *
 */
public class StoreUserReviewActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private String TAG = "StoreUserReviewActivity";

    @BindView(R.id.topbar)
    TopView topbar;
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.loadView)
    LoadTipView loadView;
    @BindView(R.id.pull_refersh)
    PullToRefreshView pullRefersh;

    /**
     * The adapter holds this same list instance, so it is only cleared or appended to and never
     * reassigned; notifyDataSetChanged then redraws it.
     */
    private List<StoreUserReviewBean> storeUserReviewBeanList;
    private ReviewListAdapter adapter;
    /**
     * The 1-based number of the last page requested; onError steps it back when a later page
     * fails.
     */
    private int page = 1;
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_user_review_list);
        // The fields bound below stay null until this runs, so it must come before initView
        // touches topbar or pullRefersh.
        ButterKnife.bind(this);
        topbar.setLeftImgVListener(this);
        initView();
    }

    private void initView() {
        topbar.setTitle("待审核商户");
        storeUserReviewBeanList = new ArrayList<>();
        adapter = new ReviewListAdapter(this, storeUserReviewBeanList);
        pullRefersh.setOnHeaderRefreshListener(this);
        pullRefersh.setOnFooterRefreshListener(this);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position indexes the backing list directly, so row order matches the
                // order pages were appended.
                StoreUserReviewBean bean = storeUserReviewBeanList.get(position);
                if (bean != null){
                    ActivityJumpManager.toStoreUserReviewDetailActivity(StoreUserReviewActivity.this, bean);
                }

            }
        });
        // Shown once here; parseResult or onError for the load started in onResume dismisses it.
        loading = new LoadingDialog(this, "加载中...");
        loading.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                back();
                break;
            default:
                break;
        }
    }

    public void back() {
        AnimationUtil.finishActivityAnimation(this);
    }


    /**
     * 加载店铺列表(分页)
     *
     * @param page
     */
    private void loadListData(int page) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userid", AppTools.getReleaseFunctionUserId());
        // customId is sent only when Home.loginType equals "custom".
        if (Home.loginType.equals("custom")) {
            param.put("customId", AppTools.getLoginId());
        }
        param.put("page", page + "");
        // Page size is fixed at 15 per request.
        param.put("pageSize", 15 + "");
        // The key is the MD5 of the user id followed by a fixed suffix, the same id sent as
        // userid.
        param.put("key", MD5.getInstance().getMD5String(AppTools.getReleaseFunctionUserId() + "YOUR_KEY_SALT"));
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getFactoryUrl() + "store/approvestores.do", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception arg1) {
                // Rolls back the footer's pre-increment: if loading page 3 fails, page returns to
                // 2, so the next footer pull asks for 3 again. Page 1 is never decremented.
                if (StoreUserReviewActivity.this.page > 1) {
                    StoreUserReviewActivity.this.page--;
                }
                // Both indicators are completed because the callback does not know which pull
                // started the request.
                pullRefersh.onHeaderRefreshComplete();
                pullRefersh.onFooterRefreshComplete();
                loading.dismiss();
            }

            @Override
            public void onResponse(String url) {
                pullRefersh.onHeaderRefreshComplete();
                pullRefersh.onFooterRefreshComplete();
                if (url != null) {
                    parseResult(url);

                }
            }
        }, param);
    }


    private void parseResult(String result) {
        Gson gson = new Gson();
        try {
            JSONObject obj = new JSONObject(result);
            // code is parsed from its string form; a non-numeric value throws and reaches the
            // outer catch.
            int code = Integer.parseInt(obj.get("code").toString());
            if (code == 200) {
                loading.dismiss();
                try {
                    String total = obj.getString("total");
                    // For example, a total of "8" gives the title plus "(8)", and "0" leaves the
                    // plain title.
                    if (total == null || total.equals("0")) {
                        topbar.setTitle("待审核商户");
                    } else {
                        topbar.setTitle("待审核商户" + "(" + total + ")");
                    }
                    JSONArray jsonArr = obj.optJSONArray("body");
                    // Each element of body is turned back into JSON text and mapped by Gson to a
                    // bean; an empty array means the page has no items, so a toast is shown
                    // instead.
                    if (jsonArr.length() > 0) {
                        List<StoreUserReviewBean> list = new ArrayList<StoreUserReviewBean>();
                        for (int i = 0; i < jsonArr.length(); i++) {
                            StoreUserReviewBean info = gson.fromJson(jsonArr.getJSONObject(i).toString(), StoreUserReviewBean.class);
                            list.add(info);
                        }
                        addToStoreList(list);
                    } else {
                        AppTools.showToast(StoreUserReviewActivity.this, "没有更多待审核商户");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                loading.dismiss();
                // For a non-200 code the server's message field is shown as the toast.
                String msg = obj.get("message").toString();
                AppTools.showToast(StoreUserReviewActivity.this, msg);
            }
        } catch (Exception e) {
            // Any failure in parsing the outer object ends here with a generic network toast.
            loading.dismiss();
            AppTools.showToast(StoreUserReviewActivity.this, "网络异常");
            e.printStackTrace();
        }
    }

    /**
     * Appends rather than replaces, so pages add up in request order; null or empty input changes
     * nothing.
     */
    private void addToStoreList(List<StoreUserReviewBean> list) {
        if (list == null || list.size() == 0) {

            return;
        }
        synchronized (StoreUserReviewActivity.class) {
            storeUserReviewBeanList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // Pre-increment: from page 1 this requests page 2.
        loadListData(++page);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // Clearing before the request makes the refreshed page 1 replace the old rows instead of
        // following them.
        page = 1;
        if (this.storeUserReviewBeanList != null) {
            storeUserReviewBeanList.clear();
        }
        loadListData(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is what starts the first load;
        // returning from the detail screen reloads from page 1.
        storeUserReviewBeanList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadListData(1);
    }
}
