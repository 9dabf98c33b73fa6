/*
 * Shows one store's promotion goods in a paged grid under a store header (logo, verified badge,
 * name, rating), and lets a logged-in user who is not the owner collect or uncollect the store.
 * onCreate reads the store id from the intent, and requestData then fetches page curNum+1 with 20
 * goods per page. showData fills the header, picks the owner panel or the collect panel from the
 * reply, and appends the goods to the adapter. curNum holds the last page loaded: it is raised
 * before each request and lowered on failure, on a null body or on an empty page, so the next
 * request asks for the same page again. The collect state lives in both the tv_collect label text
 * and collectedId, and collectShop reads both to choose between doCollect and doCancelCollect.
 */
package com.normelin.royal.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.adapter.home_index.IndexPromotionGoodsAdapter;
import com.normelin.royal.bean.home_index.IndexPromotionGoodsBean;
import com.normelin.royal.bean.home_index.PromotionGoods;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.R;
import com.alrevex.bean.Meta;
import com.alrevex.bean.MetaBean;
import com.alrevex.bean.shoppingmall.CollectResultResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class MorePromotionGoodsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    @BindView(com.normelin.royal_home.R.id.layout_no_data)
    RelativeLayout layout_no_data;
    @BindView(com.normelin.royal_home.R.id.rb_home_page_starratingbar)
    RatingBar rb_home_page_starratingbar;
    @BindView(com.normelin.royal_home.R.id.iv_shop)
    ImageView iv_shop;
    @BindView(com.normelin.royal_home.R.id.iv_businessif)
    ImageView iv_businessif;
    @BindView(com.normelin.royal_home.R.id.iv_storename)
    TextView iv_storename;
    @BindView(com.normelin.royal_home.R.id.tv_prate)
    TextView tv_prate;
    @BindView(com.normelin.royal_home.R.id.home_page_refersh)
    PullToRefreshView mPullToRefreshView;
    @BindView(com.normelin.royal_home.R.id.gv_goods)
    GridView gv_goods;
    @BindView(com.normelin.royal_home.R.id.ll_normal)
    LinearLayout ll_normal;
    @BindView(com.normelin.royal_home.R.id.iv_collect_plus)
    ImageView iv_collect_plus;
    @BindView(com.normelin.royal_home.R.id.tv_collect)
    TextView tv_collect;
    @BindView(com.normelin.royal_home.R.id.ll_store_right)
    LinearLayout ll_store_right;
    @BindView(com.normelin.royal_home.R.id.tv_collect_amount)
    TextView tv_collect_amount;//收藏数量
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(com.normelin.royal_home.R.id.layout_net_error)
    RelativeLayout layout_net_error;

    /**
     * Handed to the adapter's constructor. onHeaderRefresh clears it, and the item click handler
     * indexes into it by grid position, so it must line up with what the grid shows.
     */
    private List<PromotionGoods> totalList;
    private IndexPromotionGoodsAdapter adapter;
    /**
     * Number of the last page loaded; 0 means none yet, so the first request asks for page 1.
     */
    private int curNum = 0;
    /**
     * Overwritten in onCreate by the "authorized" extra, which may be null. In showData only "2"
     * shows the verified badge; any other value, null included, shows the unverified one.
     */
    private String authorized = "1";
    /**
     * Collection record id that doCancelCollect sends. It comes from col_condition in showData or
     * from the addCollect reply body, and is reset to "" before either is read.
     */
    private String collectedId;//已收藏id
    private LoadingDialog loading;
    /**
     * Read from the "storid" extra, spelled that way. requestData is started from initView only
     * when this is non-empty.
     */
    private String storeid;
    /**
     * Body of the last successful page reply, which collectShop passes to doCollect. It stays null
     * until a reply arrives.
     */
    private IndexPromotionGoodsBean.Body shopBean;

    public MorePromotionGoodsActivity() {
        totalList = new ArrayList<PromotionGoods>();
    }

    @OnClick(com.normelin.royal_home.R.id.tv_collect)
    public void collectShop() {
        // When the user is not logged in, this only opens the login screen; the tap is not
        // repeated after login.
        if (!AppTools.isLogin()) {
            Intent intent = new Intent(this, Mine_activity_LoginActivity.class);
            startActivity(intent);
        } else {
            if (AppTools.checkNetworkEnable(this)) {
                // The label text decides the request: the collected label with a known collectedId
                // cancels, and the plain collect label adds. Any other state does nothing, for
                // example a hidden label before data arrives, or the collected label with an empty
                // id.
                if (tv_collect.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tv_collect.getText().toString()) &&
                        tv_collect.getText().toString().equals("已收藏") && !TextUtils.isEmpty(collectedId)) {
                    doCancelCollect(collectedId);
                } else if (tv_collect.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tv_collect.getText().toString()) &&
                        tv_collect.getText().toString().equals("收藏")) {
                    // shopBean is still null until a page reply has arrived, so taps before that
                    // are ignored.
                    if (shopBean != null) {
                        doCollect(shopBean);
                    }

                }
            } else {
                AppTools.showToast(this, getString(com.normelin.royal_home.R.string.connect_to_the_network));
            }
        }
    }

    private void hideLoading() {
        // Does nothing when the dialog was never created or is already dismissed.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    // 取消收藏
    private void doCancelCollect(String colid) {
        if (!AppTools.checkNetworkEnable(this)) {
            return;
        }
        // The dialog is shown only after the network check passes, so an offline call returns
        // without showing it.
        showLoading();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("colectids", colid);
        map.put("userid", AppTools.getReleaseFunctionUserId());
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        // Called once every parameter is already in the map, because the map is then sent
        // unchanged.
        Util.generateKey(map);

        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/delCollect",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        hideLoading();
                        String msg = "网络访问异常";
                        AppTools.showToast(MorePromotionGoodsActivity.this, msg);

                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        // A null reply only hides the dialog, with no toast.
                        if (response == null) {
                            return;
                        } else {
                            Gson gson = new Gson();
                            CollectResultResponse result = gson.fromJson(response,
                                    CollectResultResponse.class);
                            MetaBean m = result.meta;
                            String msg = "";
                            if (m != null) {
                                // On success the button returns to the collect state, and
                                // "tag_change_collect_status" is posted with the login id so that
                                // other screens can refresh. The next tap is steered to doCollect
                                // by the label text alone, because collectedId is not cleared
                                // here.
                                if (m.code == 200) {
                                    showToCollect();
                                    //通知列表更新
                                    EventBus.getDefault().post(AppTools.getLoginId(), "tag_change_collect_status");

                                }
                                // The server's desc is shown whatever the code. A missing meta
                                // shows a fixed failure text instead.
                                msg = TextUtils.isEmpty(m.desc) ? "" : m.desc;
                            } else {
                                msg = "取消失败";
                            }
                            AppTools.showToast(MorePromotionGoodsActivity.this, msg);
                        }
                    }
                }, map);

    }

    private void showLoading() {
        // Created on first use and reused by later calls.
        if (loading == null) {
            loading = new LoadingDialog(this, "加载中...");
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    // 添加收藏
    private void doCollect(IndexPromotionGoodsBean.Body shopId) {
        // The parameter is the whole page body, not an id string; the store id is read from it
        // below.
        if (shopId == null) {
            AppTools.showToast(this, "店铺不存在");
            return;
        }
        if (!AppTools.checkNetworkEnable(this)) {
            return;
        }
        showLoading();

        HashMap<String, String> objectHashMap = new HashMap<String, String>();
        objectHashMap.put("storeid", shopId.getStoreid());
        objectHashMap.put("userid", AppTools.getReleaseFunctionUserId());
        objectHashMap.put("ver", Constants_Register.VersionCode + "");
        objectHashMap.put("dvt", "2");
        objectHashMap.put("ccid", "2");
        // The sign is the MD5 of the sorted parameter string with a fixed suffix, stored under
        // "key". It has to come after every other put: a field added later would be sent but would
        // not be part of the signed string.
        String signBefore = StringUtil.getSortStr(objectHashMap) + "YOUR_SIGN_SALT";
        String md5Sign = MD5.getInstance().getMD5String(signBefore);
        objectHashMap.put("key", md5Sign);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/addCollect", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                AppTools.showToast(MorePromotionGoodsActivity.this, getString(com.normelin.royal_home.R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                if (response == null) {
                    return;
                } else {
                    Gson gson = new Gson();
                    CollectResultResponse result = gson.fromJson(response,
                            CollectResultResponse.class);
                    MetaBean m = result.meta;
                    String msg = "";
                    // Cleared before the reply is read, so a failed add leaves no stale id. On
                    // success the reply body becomes the id that doCancelCollect later sends.
                    collectedId = "";
                    if (m != null) {
                        if (m.code == 200) {
                            showCollected();
                            collectedId = result.getBody();

                            //通知列表更新
                            EventBus.getDefault().post(AppTools.getLoginId(), "tag_change_collect_status");
                        }
                        msg = TextUtils.isEmpty(m.desc) ? "" : m.desc;
                    } else {
                        msg = "收藏失败";
                    }
                    AppTools.showToast(MorePromotionGoodsActivity.this, msg);
                }
            }
        }, objectHashMap);
    }

    @OnClick(com.normelin.royal_home.R.id.tv_reload)
    public void netReload() {
        requestData();
    }

    private void showNetError(boolean isConnected) {
        // When offline with nothing loaded, the content is swapped for the error layout. When
        // offline with items already shown, the screen is left as it is. When online, the content
        // is always restored.
        if (!isConnected) {
            if (totalList.size() == 0) {
                layout_net_error.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            }
        } else {
            layout_net_error.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    private void showNoData() {
        layout_no_data.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        layout_net_error.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.normelin.royal_home.R.layout.activity_more_promotion_goods);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // authorized is replaced here even when the extra is absent, which leaves it null.
            storeid = getIntent().getStringExtra("storid");
            authorized = getIntent().getStringExtra("authorized");
        }
        initView();
    }

    private void initView() {
        setTitle("促销商品");
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        adapter = new IndexPromotionGoodsAdapter(this, totalList);
        adapter.setItemOnclickInterface(new IndexPromotionGoodsAdapter.ItemOnclickInterface() {
            @Override
            public void onClick(int i) {
                Intent intent = new Intent(MorePromotionGoodsActivity.this, GoodsDetailsActivity.class);
                // The adapter reports a position, so it must still match an index in totalList.
                intent.putExtra("GoodsId", totalList.get(i).getGid());
                startActivity(intent);
            }
        });
        gv_goods.setAdapter(adapter);
        // Without a store id no request is made, and the empty grid stays.
        if (!TextUtils.isEmpty(storeid)) requestData();
    }

    /**
     * 网络请求
     */
    public void requestData() {
        // The first check toggles the error layout; the second decides whether to send at all.
        showNetError(AppTools.checkNetworkEnable(this));
        if (!AppTools.checkNetworkEnable(this)) {
            return;
        }
        HashMap<String, String> objectHashMap = new HashMap<String, String>();
        objectHashMap.put("storeid", storeid);
        objectHashMap.put("userid", AppTools.getReleaseFunctionUserId());
        objectHashMap.put("ver", Constants_Register.VersionCode + "");
        objectHashMap.put("dvt", "2");
        objectHashMap.put("pageSize", "20");
        // The pre-increment reserves the next page, and every failure path below lowers it again.
        // Example: with page 2 loaded, curNum is 2 and a footer pull sends page 3; if that request
        // times out, curNum goes back to 2 and the next pull asks for page 3 again.
        objectHashMap.put("page", (++curNum) + "");
        Util.generateKey(objectHashMap);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storePromotionGoods",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // No loading dialog is shown for page requests, so there is nothing to
                        // hide here.
                        curNum--;
                        AppTools.showToast(MorePromotionGoodsActivity.this, "网络访问异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            // Gson errors from a malformed reply are caught here and count as a
                            // failed page.
                            try {
                                Gson gson = new Gson();
                                IndexPromotionGoodsBean rmm = gson.fromJson(response, IndexPromotionGoodsBean.class);
                                Meta m = rmm.getMeta();
                                // Any non-200 meta rolls the page back, as does a reply that
                                // fails to parse.
                                if (m != null && m.getCode() == 200) {
                                    showData(rmm.getBody());
                                } else {
                                    curNum--;
                                }
                            } catch (Exception e) {
                                curNum--;
                            }
                        } else {
                            curNum--;
                        }
                    }
                }, objectHashMap);
    }

    private void showToCollect() {
        // The collect state. collectShop compares the label text set here, so changing the wording
        // also changes its checks.
        iv_collect_plus.setVisibility(View.VISIBLE);
        tv_collect.setVisibility(View.VISIBLE);
        tv_collect.setTextColor(Color.parseColor("#FFFFFF"));
        tv_collect.setText("收藏");
        ll_normal.setBackgroundColor(getResources().getColor(com.normelin.royal_home.R.color.txt_red));
    }

    private void showCollected() {
        // The collected state. The plus icon is hidden, and this label is the one collectShop
        // treats as "cancel".
        iv_collect_plus.setVisibility(View.GONE);
        tv_collect.setVisibility(View.VISIBLE);
        tv_collect.setText("已收藏");
        tv_collect.setTextColor(getResources().getColor(com.normelin.royal_home.R.color.textcolor2));
        ll_normal.setBackgroundResource(com.normelin.royal_home.R.drawable.bg_shop_collect_black);

    }

    /**
     * 设置数据
     */
    private void showData(IndexPromotionGoodsBean.Body body) {
        // Assigned before the null check, so a null body also clears shopBean and makes later
        // collect taps do nothing.
        shopBean = body;
        if (body == null) {
            // A null body counts as a failed page.
            curNum--;
            return;
        }
        if (!TextUtils.isEmpty(body.getLogo())) {
            ImageLoader.getInstance().displayImage(body.getLogo(), iv_shop, ImageLoaderConfig.initDisplayOptions(2));
        }
        if (!TextUtils.isEmpty(authorized) && authorized.equals("2")) {//认证
            iv_businessif.setImageResource(com.normelin.royal_home.R.drawable.home_verified);
        } else {
            iv_businessif.setImageResource(com.normelin.royal_home.R.drawable.home_unverified);
        }
        if (!TextUtils.isEmpty(body.getStorename())) {
            iv_storename.setText(body.getStorename());
        }
        String shopkeeper = body.getShopkeeper();//是不是店长
        String col_condition = body.getCol_condition();//店长时为收藏数量；否则-1未收藏，其余为收藏id
        // Reset before reading col_condition, so an id from an earlier reply does not survive into
        // this one.
        collectedId = "";
        // When shopkeeper is empty, neither panel's visibility is changed.
        if (!TextUtils.isEmpty(shopkeeper)) {
            if (shopkeeper.equals("1")) {//是店长
                ll_store_right.setVisibility(View.VISIBLE);
                ll_normal.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(col_condition)) {
                    tv_collect_amount.setText(col_condition);
                }
            } else {//非店长
                ll_normal.setVisibility(View.VISIBLE);
                ll_store_right.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(col_condition)) {
                    // "-1" means not collected; any other non-empty value is taken as the
                    // collection id.
                    if (col_condition.equals("-1")) {
                        showToCollect();
                    } else {
                        collectedId = col_condition;
                        showCollected();
                    }
                }
            }
        }
        // The score is halved for the bar, while the label shows it unchanged. Example: a score of
        // 9 gives a rating of 4.5, and the label shows 9 followed by the unit.
        rb_home_page_starratingbar.setRating((float) (body.getHprate() / 2.0));
        tv_prate.setText(body.getHprate() + "分");
        List<PromotionGoods> shopList = body.getPromotionGoods();
        // A null goods list leaves curNum as it is, so the next footer pull moves on to the
        // following page.
        if (shopList != null) {
            if (shopList.size() > 0) {
                adapter.addData(body.getPromotionGoods());
            } else {
                // Only an empty first page shows the no-data layout. An empty later page just
                // steps curNum back, so the next pull asks for that page again.
                if (curNum == 1) {
                    showNoData();
                }
                curNum--;
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // When offline, the reset is skipped and the items already loaded stay.
        if (AppTools.checkNetworkEnable(this)) {
            // Set to 0 so that requestData's pre-increment asks for page 1.
            curNum = 0;
            if (totalList != null) {
                totalList.clear();
            }
            adapter.clearAll();
            requestData();
        }
        // The spinner is closed after a fixed 1000 ms, whether or not the reply has arrived.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (AppTools.checkNetworkEnable(this)) {
            requestData();
        }
        // Same fixed 1000 ms close as the header pull; a slow reply still appends its goods later.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }
}
