/*
 * Shows a store's goods as a paged list and lets the user publish, edit, delete and list or unlist
 * them. Each page of 10 rows comes from a POST to personcenter.php with action goodsmanage, and
 * loadPredictTask appends it to goodslist. The adapter shares that same list with the ListView. A
 * pull-down or a resume resets page to 1 and empties the list and selection before loading, and a
 * pull-up advances page and appends. Deleting reads selectMap, whose keys are row positions in
 * goodslist, and builds deleteGoodsIdBuffer and removeGoodsList, which deleteGoodsTask then uses.
 * showOrDownTask flips one row's is_show flag once the server answers with code "0".
 */
package com.normelin.royal.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normelin.royal.activity.Mine_activity_CommodityManagement;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.adapter.PredictWhetherGoodAdapter;
import com.normelin.royal.bean.PredictGoodsBean;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_fragment_AffiliatedGoodsFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private View mMainView;
    private TextView mFbsp;//发布商品
    private TextView mScsp;//删除商品

    private ListView mlistView;
    private PullToRefreshView mPullToRefreshView;
    private List<PredictGoodsBean> goodslist;
    private PredictWhetherGoodAdapter adapter;

    /**
     * One-based page number sent with each list request; a pull-up increments it before loading,
     * and an empty later page decrements it again, so the next pull-up asks for the same page.
     */
    private int page = 1;
    private LoadingDialog loadingDialog;
    // 被选中的商品
    public Map<Integer, String> selectMap;
    /**
     * Written in onClick and read by deleteGoodsTask on its background thread, for example "7,9"
     * with no trailing comma.
     */
    private StringBuffer deleteGoodsIdBuffer;//删除的商品Id的字符串
    /**
     * The bean objects behind the ids in deleteGoodsIdBuffer, removed from goodslist only after
     * the server reports success.
     */
    private List<PredictGoodsBean> removeGoodsList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mMainView = inflater.inflate(R.layout.mine_fragment_affiliatedgoodsfragment, container, false);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must run first, because initData sets the adapter on the mlistView that
        // initViews looks up.
        initViews();
        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from the first page and empties the list first, otherwise page 1
        // would be appended again after returning from publish or edit screens. goodslist exists
        // here because onActivityCreated runs before onResume. The selection goes with the rows
        // it indexes.
        page = 1;
        goodslist.clear();
        selectMap.clear();
        adapter.notifyDataSetChanged();
        new loadPredictTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    }

    /**
     * 加载商品列表
     *
     * @ClassName loadPredictTask
     */
    private class loadPredictTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Fixed role 2 and page size 10; page is read when the task runs, so the value set by
            // the caller just before execute is the one sent.
            LinkedHashMap<String, Object> valuePairs = new LinkedHashMap<String, Object>();
            ArrayList<String> imagePath = new ArrayList<String>();
            valuePairs.put("storeid", Home.storid);
            valuePairs.put("rolesid", 2);
            valuePairs.put("pageSize", 10);
            valuePairs.put("page", page);
            String json = SendPost.sendPostRequest(valuePairs, imagePath, "personcenter.php", "goodsmanage", true);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            try {
                // The BOM is stripped so that parsing starts at the opening brace.
                JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM(result));

                // When "list" is missing or null, the list stays unchanged, no toast appears and
                // page is not rolled back.
                if (!jsonObject.isNull("list")) {
                    List<PredictGoodsBean> loadlist = new ArrayList<PredictGoodsBean>();
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject aJsonObject = jsonArray.getJSONObject(i);
                        PredictGoodsBean oneGoodsInfo = new PredictGoodsBean(aJsonObject);
                        loadlist.add(oneGoodsInfo);
                    }
                    // A non-empty page is appended; an empty page 1 shows "no data", while an
                    // empty later page undoes the increment, so page 3 coming back empty sets page
                    // back to 2 and shows "no more data".
                    if (loadlist.size() > 0) {
                        goodslist.addAll(loadlist);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (page == 1) {
                            AppTools.showToast(getActivity(), "暂无数据！");

                        } else if (page > 1) {
                            page--;
                            AppTools.showToast(getActivity(), "没有更多数据！");
                        }
                    }
                }

            } catch (JSONException e) {
                // A parse failure is only logged and leaves the list as it was.
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        // The tasks check this dialog for null before showing or dismissing it.
        loadingDialog = new LoadingDialog(getActivity(), null);

        mPullToRefreshView = (PullToRefreshView) mMainView.findViewById(R.id.agoods_pulltorefresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        mlistView = (ListView) mMainView.findViewById(R.id.lv_agoos);
        mFbsp = (TextView) mMainView.findViewById(R.id.tv_fbsp);
        mScsp = (TextView) mMainView.findViewById(R.id.tv_scsx);

        mFbsp.setOnClickListener(this);
        mScsp.setOnClickListener(this);
    }

    /**
     * 初始化需要的数据
     */
    private void initData() {
        selectMap = new HashMap<Integer, String>();
        // Pauses image loading by the shared ImageLoader while the list is scrolled or flung.
        mlistView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        goodslist = new ArrayList<PredictGoodsBean>();
        removeGoodsList=new ArrayList<PredictGoodsBean>();

        // The adapter holds this same goodslist instance, so every add, clear or removeAll
        // followed by notifyDataSetChanged updates the rows.
        adapter = new PredictWhetherGoodAdapter(this, getActivity(), goodslist);
        mlistView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_fbsp) {
            Intent intent = new Intent(getActivity(), ReleaseGoodsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("releaseType", 2);
            // The cast requires the host activity to be Mine_activity_CommodityManagement; any
            // other host throws ClassCastException here.
            bundle.putString("storeid", ((Mine_activity_CommodityManagement) getActivity()).storeid);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.tv_scsx) {
            // 返回删除商品字符串
            deleteGoodsIdBuffer = new StringBuffer();
            removeGoodsList.clear();
            for (Integer index : selectMap.keySet()) {
                deleteGoodsIdBuffer.append(goodslist.get(index).getGid() + ",");
                removeGoodsList.add(goodslist.get(index));
            }
            // With nothing selected the buffer is empty, so the user gets a toast and no request
            // is sent.
            if (deleteGoodsIdBuffer.length() <= 0) {
                AppTools.showToast(getActivity(), "请选择删除的商品");
                return;
            }
            // Drops the trailing comma: with gids 7 and 9 the text "7,9," becomes "7,9".
            deleteGoodsIdBuffer.deleteCharAt(deleteGoodsIdBuffer.length() - 1);
            new deleteGoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before the task starts, because loadPredictTask reads page when it runs.
        page++;
        new loadPredictTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);

        // The footer spinner is hidden after a fixed second, whether or not the request has
        // finished.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing the list and the selection together keeps selectMap indices from pointing at
        // rows of the old list.
        goodslist.clear();
        selectMap.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        new loadPredictTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);

        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // As with the footer, the header spinner closes on a timer, not when the load
                // ends.
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    /**
     * 进入编辑界面
     */
    public void editGoods(String gid) {
        // Opens the release screen in edit mode, marked by "sp" = "bjfssp" with the goods id, and
        // with no releaseType, unlike the publish button.
        Intent intent = new Intent(getActivity(), ReleaseGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sp", "bjfssp");
        bundle.putString("gid", gid);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * 上架下架商品
     */
    public void showOrDown(String goodsid, int position) {
        // position must be the row of goodsid in goodslist, since the task toggles the flag of
        // that row on success.
        new showOrDownTask(goodsid, position).executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    }

    /**
     * 上下架商品，成功后切换 is_show
     */
    private class showOrDownTask extends AsyncTask<String, Void, String> {
        private String goodsId;
        private int position;

        public showOrDownTask(String goodsId, int position) {
            this.goodsId = goodsId;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> valuePairs = new LinkedHashMap<String, Object>();
            ArrayList<String> imagePath = new ArrayList<String>();
            // Sends only the single goods id; the server decides whether to list or unlist it.
            valuePairs.put("stid", goodsId);

            String json = SendPost.sendPostRequest(valuePairs, imagePath, "personcenter.php", "fgoodsoutshow", true);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            JSONObject obj;
            try {
                obj = new JSONObject(AppTools.removeUtf8_BOM(result));
                // The message is shown whatever the code is; a missing "message" throws and goes
                // to the catch, so nothing is toggled then.
                AppTools.showToast(getActivity().getApplicationContext(), obj.getString("message"));
                if (!obj.isNull("code") && obj.getString("code").equals("0")) {

                    // On code "0" the flag flips, "0" to "1" and "1" to "0"; any other stored
                    // value becomes "0".
                    if (goodslist.get(position).getIs_show().equals("0")) {
                        goodslist.get(position).setIs_show("1");
                    } else {
                        goodslist.get(position).setIs_show("0");
                    }
                    adapter.notifyDataSetChanged();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 删除商品
     *
     * @ClassName deleteGoodsTask
     */
    private class deleteGoodsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> valuePairs = new LinkedHashMap<String, Object>();
            ArrayList<String> imagePath = new ArrayList<String>();
            // Reads the buffer built by the last delete click, so it must not change while this
            // task runs.
            valuePairs.put("stids", deleteGoodsIdBuffer.toString());
            String json = SendPost.sendPostRequest(valuePairs, imagePath, "personcenter.php", "delfgoods", true);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            JSONObject obj;
            try {
                obj = new JSONObject(AppTools.removeUtf8_BOM(result));
                AppTools.showToast(getActivity().getApplicationContext(), obj.getString("message"));
                // Only on code "0" are the selection cleared and the chosen beans removed; any
                // other code leaves the list and the selection as they were.
                if (!obj.isNull("code") && obj.getString("code").equals("0")) {
                    selectMap.clear();
                    goodslist.removeAll(removeGoodsList);

                    adapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
