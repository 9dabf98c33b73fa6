/*
 * Lets the user pick goods from a paged, searchable store goods list and returns the picked ids as
 * one comma-separated string. Picks live in the static mSelectedGoodIds. They are seeded from the
 * incoming "list" extra and toggled per row through the adapter callback, or for the whole loaded
 * list by the select-all view. onDestroy clears the list and sets it to null. Every load goes
 * through initData, which reads keyWord, classId, type and pageNum; the search box, header pull
 * and footer pull only change those fields before calling it. The select-all view's state is
 * recomputed by hasAllChecked after each row toggle and each non-empty page.
 */
package com.elsabex.store.vip.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.goods.GoodsManagerApi;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GoodManagerBean;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 查询商品。返回选中的商品id（逗号分隔）
 */
public class SendDiscouponSelectGoodsActivity extends MBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    public static final String TAG = SendDiscouponSelectGoodsActivity.class.getName();
    public static final String TITLE_TAG = "选择商品";
    /**
     * Static, so it lives past a single instance until onDestroy clears it and sets it to null;
     * onMBaseCreate builds a new one when it is null. Gids are kept in the order they were picked,
     * which is also their order in the returned string.
     */
    public static List<String> mSelectedGoodIds = new ArrayList<String>();


    private List<GoodsListBean> goodsList = new ArrayList<GoodsListBean>();
    /**
     * 1-based page to request next; footer pulls raise it, and a failed or empty load-more request
     * lowers it again so the same page is asked for next time.
     */
    private int pageNum = 1;
    /**
     * Sent unchanged with every request; no code in this class changes classId or type.
     */
    private String classId = "-1";
    private int type = 0;
    private String keyWord = "";
    /**
     * Set to false by a successful response and to true by a failed response or a network error; a
     * null response leaves it as it was.
     */
    private boolean lastLoadFailed = false;

    private PullToRefreshView mPullRefersh;
    private EditText edtSelectcouponSearchgoods;
    private ListView lvSelectcouponGoods;
    private SendDiscouponSelectGoodsAdapter adapter;
    private LoadTipView loadView; //列表的加载提示控件
    private TextView cbSelectcouponAllGood; //是否选中列表中的所有商品，设置这个，然后将商品库id全部添加至mSelectedGoodIds


    private void initView() {
        mPullRefersh = (PullToRefreshView) findViewById(R.id.pull_refersh);

        mPullRefersh.setOnHeaderRefreshListener(this);
        mPullRefersh.setOnFooterRefreshListener(this);

        edtSelectcouponSearchgoods = (EditText) findViewById(R.id.edt_selectcoupon_searchgoods);
        lvSelectcouponGoods = (ListView) findViewById(R.id.lv_selectcoupon_goods);

        loadView = (LoadTipView) findViewById(R.id.loadView);
        loadView.setRelevanceView(lvSelectcouponGoods);

        cbSelectcouponAllGood = (TextView) findViewById(R.id.cb_selectcoupon_all);
        cbSelectcouponAllGood.setOnClickListener(this);

        // The adapter is given goodsList itself, and initData changes that list in place before
        // calling notifyDataSetChanged. Example: with rows a, b, c loaded and a, b picked,
        // checking c adds it, and hasAllChecked then selects the select-all view.
        adapter = new SendDiscouponSelectGoodsAdapter(this, R.layout.send_coupon_good_item, goodsList, new SendDiscouponSelectGoodsAdapter.CheckChangeinterface() {
            @Override
            public void onCheckChanged(String gid) {
                if (mSelectedGoodIds.contains(gid)) {
                    mSelectedGoodIds.remove(gid);
                } else {
                    mSelectedGoodIds.add(gid);
                }
                cbSelectcouponAllGood.setSelected(hasAllChecked());
            }
        });
        lvSelectcouponGoods.setAdapter(adapter);

        // First load with pageNum 1, so the result replaces goodsList.
        initData(true);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Ids picked earlier are appended, so they stay picked even if they are on no loaded page.
        ArrayList<String> selectedIdList = getIntent().getStringArrayListExtra("list");//之前选中的id集合
        // An earlier instance's onDestroy leaves the static list null.
        if (mSelectedGoodIds == null) {
            mSelectedGoodIds = new ArrayList<>();
        }

        if (selectedIdList != null && selectedIdList.size() > 0) {
            mSelectedGoodIds.addAll(selectedIdList);
        }
        setContentView(R.layout.send_coupon_select_goods_activity);
        setTitle(SendDiscouponSelectGoodsActivity.TITLE_TAG);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cb_selectcoupon_all) {
            //全选已选中时移除当前列表商品的id，否则将当前列表商品的id全部添加
            boolean checked = cbSelectcouponAllGood.isSelected();
            cbSelectcouponAllGood.setSelected(!checked);
            // Only rows in goodsList are touched; picks from other searches or unloaded pages
            // stay. Example: rows a, b, only a picked, view unselected: b is added; clicking again
            // removes both a and b.
            for (GoodsListBean mGoodsListBean : goodsList) {
                if (!checked) {
                    if (!mSelectedGoodIds.contains(mGoodsListBean.getGid())) {
                        mSelectedGoodIds.add(mGoodsListBean.getGid());
                    }
                } else {
                    if (mSelectedGoodIds.contains(mGoodsListBean.getGid())) {
                        mSelectedGoodIds.remove(mGoodsListBean.getGid());
                    }
                }
            }
            // Redraws the rows after the bulk change to mSelectedGoodIds.
            adapter.notifyDataSetChanged();
        }
    }

    public void searchGoodsOnClick(View v) {
        String searchStr = edtSelectcouponSearchgoods.getText().toString().trim();
        // A repeat of the same trimmed keyword does nothing unless the last load failed. Clearing
        // the box after a search reloads the unfiltered list.
        if (keyWord.equals(searchStr) && !lastLoadFailed) {
            return;
        } else {
            keyWord = searchStr;
        }
        // A new keyword restarts at page 1, so the result replaces goodsList. The select-all view
        // stays cleared until a non-empty page is checked by hasAllChecked.
        pageNum = 1;
        cbSelectcouponAllGood.setSelected(false);
        initData(true);
    }


    public void goodsCheckedConfirmOnClick(View v) {
        // Nothing is returned and the screen stays open until at least one gid is picked.
        if (mSelectedGoodIds.size() == 0) {
            showToast("请选择需要设置优惠券的商品");
        } else {
            // Joins gids in list order with no trailing comma, e.g. ["12","7","30"] gives
            // "12,7,30"; the result goes back under "goodIds" with result code 1010.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mSelectedGoodIds.size(); i++) {
                sb.append(mSelectedGoodIds.get(i));
                if (i < mSelectedGoodIds.size() - 1) {
                    sb.append(",");
                }
            }

            Intent intent = new Intent();
            intent.putExtra("goodIds", sb.toString());
            setResult(1010, intent);

            finish();
        }


    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: pageNum 2 becomes 3; if page 3 comes back empty or fails, initData(true) sets
        // it back to 2.
        pageNum ++;
        initData(true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Passes false, so an empty or failed reload leaves pageNum at 1 instead of stepping it
        // back.
        pageNum = 1;
        initData(false);
    }

    /**
     * isLoadMore only decides whether pageNum is stepped back after an empty page or a failure;
     * whether results replace or extend goodsList depends on pageNum alone.
     */
    void initData(final boolean isLoadMore) {
        showMBaseWaitDialog("加载中...");
        GoodsManagerApi.getStoreGoodsList(keyWord,  classId,  type,  20,  pageNum, new BaseMetaCallBack<GoodManagerBean>() {
            @Override
            public void onSuccess(GoodManagerBean response, int id) {
                // Returns early while the activity is finishing, leaving views and fields
                // untouched.
                if (isFinishing()){
                    return;
                }
                loadView.hide();
                mPullRefersh.onHeaderRefreshComplete();
                mPullRefersh.onFooterRefreshComplete();

                closeMBaseWaitDialog();

                // A null response stops the loading indicators but changes no data, pageNum or
                // lastLoadFailed.
                if (response != null) {
                    if (response.isSucess()) {
                        lastLoadFailed = false;
                        if (response.body != null) {
                            if (response.body.list != null && response.body.list.size() > 0) {
                                // Page 1 replaces the list; later pages are appended.
                                if (pageNum == 1) {
                                    goodsList.clear();
                                }
                                goodsList.addAll(response.body.list);
                                cbSelectcouponAllGood.setSelected(hasAllChecked());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty later page keeps the rows already shown, while an empty
                                // page 1 clears them and shows the empty tip.
                                if (goodsList.size() > 0) {
                                    if (pageNum == 1) {//页面刷新数据
                                        goodsList.clear();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        loadView.showEmpty("暂无商品");
                                    }
                                } else {
                                    loadView.showEmpty("暂无商品");
                                }
                                if (isLoadMore) {//上拉刷新返回空数据
                                    pageNum--;
                                }
                            }
                        }
                    } else {
                        lastLoadFailed = true;
                        if (isLoadMore) {  //上拉加载数据错误不修改数据
                            pageNum--;
                        }
                        // The failure text is shown only when meta is present; nothing else tells
                        // the user.
                        if (response != null && response.meta != null) {
                            showToast(response.meta.desc);
                        }
                    }
                }

            }

            @Override
            public void onError(int errorLine, String error, int id) {
                if (isFinishing()){
                    return;
                }
                showToast("网络异常");
                lastLoadFailed = true;
                closeMBaseWaitDialog();
                mPullRefersh.onHeaderRefreshComplete();
                mPullRefersh.onFooterRefreshComplete();
                // The no-network tip appears only over an empty list; rows already loaded stay
                // visible after a failed pull.
                if (goodsList == null || goodsList.size() == 0) {
                    loadView.showNetworkNo();
                }
                if (isLoadMore) { //上拉加载数据错误不修改数据
                    pageNum--;
                }
            }
        });

    }

    /***
     * 判定当前列表中的商品是不是都被选中了，如果选中了，要把cbSelectcouponAllGood 标记为选中
     */
    private boolean hasAllChecked() {
        // Returns false at the first loaded gid not picked. It returns true for an empty
        // goodsList, and picked ids not in the list are ignored. For example, rows a, b with picks
        // b, a, z give true.
        for (int i = 0; i < goodsList.size(); i++) {
            String gid = goodsList.get(i).getGid();
            if (!mSelectedGoodIds.contains(gid)) {
                return false;
            }
        }
        return true;

    }

    @Override
    protected void onDestroy() {
        // The next instance finds the list null and builds a new one, so it starts only from its
        // own "list" extra.
        if (mSelectedGoodIds != null) {
            mSelectedGoodIds.clear();
            mSelectedGoodIds = null;
        }
        super.onDestroy();
    }

}
