/*
 * Shows a paged grid of goods for one category, loaded in one of two modes chosen by the factoryid
 * extra. Without it, pages come from the shop endpoint through OkHttpClientManager; with it, they
 * come from FactoryApi and are converted into the same IndexClassBean.Body shape. onCreate and
 * onNewIntent read the extras and start a load, a footer pull asks for the next page, and a header
 * pull resets paging and reloads. curNum and lastGid are the shared paging state: curNum is raised
 * before each request and lowered when a page fails or comes back empty, so the next pull retries
 * that page.
 */
package com.normelin.royal.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.normelin.models.storages.caches.CurrentAreaIdCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.FactoryGoodsDetailActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.home_index.IndexMoreClassAdapter;
import com.normelin.royal.bean.home_index.IndexClassBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PriceTextView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.factories.FactoryGoodsAutoPullUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.Meta;
import com.alrevex.bean.factories.FactoryCategoryGoods;
import com.alrevex.bean.factories.FactoryGoodsByCategoryResult;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * Serves as its own header and footer refresh listener, registered on mPullToRefreshView in
 * initView.
 */
public class IndexClassificationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.gv_goods)
    GridView gv_goods;
    @BindView(R.id.ll_item)
    LinearLayout ll_item;

    @BindView(R.id.home_page_refersh)
    PullToRefreshView mPullToRefreshView;

    //一件出售
    @BindView(R.id.iv_shop)
    ImageView iv_shop;
    @BindView(R.id.tv_goodsname)
    TextView tv_goodsname;
    @BindView(R.id.tv_current_price)
    TextView tv_current_price;
    @BindView(R.id.tv_price)
    PriceTextView tv_price;

    /**
     * Shown in place of the refresh view when showNetError finds no network.
     */
    @BindView(R.id.layout_net_error)
    RelativeLayout layout_net_error;

    /**
     * Built over totalList in initView; onNewIntent and onHeaderRefresh clear both before
     * reloading.
     */
    private IndexMoreClassAdapter adapter;
    /**
     * Fallback title, used when the g_catgryname extra is empty.
     */
    private String title = "分类";
    /**
     * Taken from the gcryid extra; sent with every request in both modes and copied into each
     * converted factory item.
     */
    private String gcryid;
    /**
     * Number of the last page requested: 0 means none yet, so the first request asks for page 1.
     */
    private int curNum = 0;
    private String shopId;
    private String g_catgryname;        //狸猫换太子 让标题显示正确
    /**
     * Gid of the first item on page 1, sent as last_gid with later shop-mode pages; the empty
     * string means not known yet, and every full reload resets it to that.
     */
    private String lastGid;
    private List<IndexClassBean.Body> totalList = new ArrayList<>();        //所有的数据
    /**
     * A non-empty value switches the screen to factory mode: loading goes through FactoryApi,
     * iv_right stays hidden, and taps use factory detail routing.
     */
    private String factoryId;

    @OnClick(R.id.iv_right)
    public void clickRight() {
        // Passes shopId along; the button is made visible only in shop mode, so this runs only
        // when factoryId is empty.
        Intent intent = new Intent(this, MoreClassificationActivity.class);
        intent.putExtra("shopId", shopId);
        startActivity(intent);
    }

    /**
     * Created lazily by showLoading and reused after that; the same instance is handed to
     * FactoryGoodsAutoPullUtil.
     */
    private LoadingDialog loading;

    private void showLoading() {
        if (loading == null) {
            loading = new LoadingDialog(this, "加载中...");
        }
        loading.show();
    }

    private void hideLoading() {
        // The isShowing check lets several callbacks call this in a row without dismissing a
        // dialog that is already gone.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing before the activity is destroyed avoids a leaked-window error, and nulling
        // the field makes later hideLoading calls do nothing.
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }

    /**
     * Swaps the two views so that exactly one of the error layout and the refresh list is visible.
     */
    private void showNetError(boolean isConnected) {
        if (!isConnected) {
            layout_net_error.setVisibility(View.VISIBLE);
            mPullToRefreshView.setVisibility(View.GONE);
        } else {
            layout_net_error.setVisibility(View.GONE);
            mPullToRefreshView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_more_classfication);
        ButterKnife.bind(this);
        // Missing extras leave their fields null; an empty factoryid means shop mode.
        if (getIntent() != null) {
            gcryid = getIntent().getStringExtra("gcryid");
            shopId = getIntent().getStringExtra("shopId");
            g_catgryname = getIntent().getStringExtra("g_catgryname");
            factoryId = getIntent().getStringExtra("factoryid");    // 用于获取工厂商品
        }
        initView();
    }

    private void initView() {
        if (!TextUtils.isEmpty(g_catgryname)) {
            title = g_catgryname;
        }
        setTitle(title);
        lastGid = "";
        // The more-categories button is only shown in shop mode.
        if (TextUtils.isEmpty(factoryId)) {
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setImageResource(R.drawable.box_ctn);
        }
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        adapter = new IndexMoreClassAdapter(this, totalList);
        adapter.setItemOnclickInterface(new IndexMoreClassAdapter.ItemOnclickInterface() {
            @Override
            public void onClick(int position) {
                // Bounds and null checks keep a stale position from throwing if the list was
                // cleared by a refresh.
                if (totalList != null && totalList.size() > position) {
                    if (totalList.get(position) != null) {
                        IndexClassBean.Body bean = totalList.get(position);
                        // Shop mode always opens the goods detail screen for the item's gid.
                        if (TextUtils.isEmpty(factoryId)) {
                            Intent intent = new Intent(IndexClassificationActivity.this, GoodsDetailsActivity.class);
                            intent.putExtra("GoodsId", totalList.get(position).getGid());
                            startActivity(intent);
                        } else {
                            // In factory mode, a non-enterprise user whose item has an s_goods_id
                            // other than empty or "0" opens that shop goods instead; for example,
                            // s_goods_id "0" with distributor_store_id "12" falls through to the
                            // next branch.
                            if (!BaseActivity.isEnterPriseUser(RoyalApplication.getInstance()) && !AppTools.isEmpty(bean.s_goods_id) && !"0".equals(bean.s_goods_id)) {
                                Intent intent = new Intent(IndexClassificationActivity.this, GoodsDetailsActivity.class);
                                intent.putExtra("GoodsId", bean.s_goods_id);
                                startActivity(intent);
                            } else if (!BaseActivity.isEnterPriseUser(RoyalApplication.getInstance()) && !AppTools.isEmpty(bean.distributor_store_id) && !"0".equals(bean.distributor_store_id)) {
                                // This call gets the item's gid, erp_goods_id and distributor
                                // store id, plus the loading dialog.
                                new FactoryGoodsAutoPullUtil(IndexClassificationActivity.this, loading).initRequest(bean.getGid(), bean.erp_goods_id, bean.distributor_store_id);
                            } else {
                                // Enterprise users, and items with neither linked id, open the
                                // factory goods detail screen.
                                Intent intent = new Intent(IndexClassificationActivity.this, FactoryGoodsDetailActivity.class);
                                intent.putExtra("factory_goods_id", bean.getGid());
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });

        gv_goods.setAdapter(adapter);
        // The dialog is shown before the first request; every request path in getStoreGoods hides
        // it, except a null shop-mode response.
        showLoading();
        getStoreGoods();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below return the new intent rather than the one the
        // activity was started with.
        setIntent(intent);
        if (getIntent() != null) {
            gcryid = getIntent().getStringExtra("gcryid");
            shopId = getIntent().getStringExtra("shopId");
            g_catgryname = getIntent().getStringExtra("g_catgryname");
            factoryId = getIntent().getStringExtra("factoryid");    // 用于获取工厂商品
        }
        title = TextUtils.isEmpty(g_catgryname) ? "分类" : g_catgryname;
        setTitle(title);
        // Paging is reset as on a header pull, so the new category starts again at page 1 with no
        // last_gid.
        lastGid = "";
        curNum = 0;
        if (totalList != null) {
            totalList.clear();
        }
        if (adapter != null) {
            adapter.clearAll();
        }
        getStoreGoods();
    }


    /**
     * 获取门店商品
     */
    public void getStoreGoods() {
        // The network check runs before curNum is touched, so an offline attempt doesn't use up a
        // page number.
        showNetError(AppTools.checkNetworkEnable(this));
        if (!AppTools.checkNetworkEnable(this)) {
            hideLoading();
            return;
        }
        if (!TextUtils.isEmpty(factoryId)) {    // 工厂版本的获取商品
            // ++curNum raises the page before the call, and both callbacks lower it again on
            // failure; lastGid isn't sent in this mode.
            FactoryApi.getGoodsByOldCategory(gcryid, factoryId, CurrentAreaIdCache.getAreaId(), ++curNum + "", "0", Home.longitude + "", Home.latitude + "", new BaseMetaCallBack<FactoryGoodsByCategoryResult>() {
                @Override
                public void onSuccess(FactoryGoodsByCategoryResult factoryGoodsByCategoryResult, int i) {
                    // Callbacks arriving after the screen has started finishing are dropped, so
                    // they don't touch views that are going away.
                    if (isFinishing()) {
                        return;
                    }
                    hideLoading();
                    List<FactoryCategoryGoods> factoryCategoryGoods = factoryGoodsByCategoryResult.body;
                    // A null body counts as no page, so curNum is lowered and the same page is
                    // asked for on the next pull.
                    if (factoryCategoryGoods == null) {
                        curNum--;
                        return;
                    }
                    // Each factory item is reshaped for the shared adapter: gdiscount becomes the
                    // shown min price, main_pic the image, and factoryId the store id.
                    List<IndexClassBean.Body> newList = new ArrayList<>();
                    for (int index = 0; index < factoryCategoryGoods.size(); index++) {
                        FactoryCategoryGoods bean = factoryCategoryGoods.get(index);
                        IndexClassBean.Body body = new IndexClassBean.Body();
                        body.setMin_price(bean.getGdiscount());
                        body.setGcryid(gcryid);
                        body.setStoreid(factoryId);
                        body.setGoodsname(bean.getGoodsname());
                        body.setGoods_img(bean.getMain_pic());
                        body.setGid(bean.getGid());
                        body.erp_goods_id = bean.erp_goods_id;
                        body.s_goods_id = bean.s_goods_id;
                        // distributor_userid is stored as distributor_store_id, which the tap
                        // handler later checks.
                        body.distributor_store_id = bean.distributor_userid;
                        newList.add(body);
                    }
                    showData(newList);
                }

                @Override
                public void onError(int i, String s, int i1) {
                    if (isFinishing()) {
                        return;
                    }
                    hideLoading();
                    curNum--;
                    AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
                }

            });
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", AppTools.getLoginId());
        map.put("gcryid", gcryid);
        map.put("storeid", shopId);
        // userid was already put above, and this put writes the same value when a login id exists.
        if (!AppTools.isEmpty(AppTools.getLoginId())) {
            map.put("userid", AppTools.getLoginId());
        }

        // last_gid is left out until page 1 has supplied a first gid.
        if (!TextUtils.isEmpty(lastGid)) {
            map.put("last_gid", lastGid);
        }
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        // Pages hold 20 items; with curNum at 1 after the first load, a footer pull sends page "2"
        // and the lastGid from page 1.
        map.put("page", "" + ++curNum);
        map.put("pageSize", "" + 20);
        // generateKey receives the map only after every parameter has been put.
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/getGoodsByOldCategory", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                curNum--;
                AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                // A null response leaves curNum raised and shows nothing.
                if (response != null) {
                    try {
                        IndexClassBean bean = new Gson().fromJson(response, IndexClassBean.class);
                        Meta meta = bean.getMeta();
                        // Only meta code 200 shows data; any other code lowers curNum so the page
                        // is asked for again.
                        if (meta != null && meta.getCode() == 200) {
                            showData(bean.getBody());
                        } else {
                            curNum--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        curNum--;
                    }
                }
            }
        }, map);
    }


    /**
     * Replaces the grid with a single-item layout: the image is drawn as a square as wide as the
     * screen, and each text field is set only when its value is non-empty.
     */
    private void showSingleData(IndexClassBean.Body body) {
        gv_goods.setVisibility(View.GONE);
        ll_item.setVisibility(View.VISIBLE);
        if (body != null) {
            ll_item.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Constants.scrrenWidth, Constants.scrrenWidth);
            iv_shop.setLayoutParams(params);
            if (!TextUtils.isEmpty(body.getGoods_img())) {
                ImageLoader.getInstance().displayImage(body.getGoods_img(), iv_shop, ImageLoaderConfig.initDisplayOptions(2));
            }
            if (!TextUtils.isEmpty(body.getGoodsname())) {
                tv_goodsname.setText(body.getGoodsname());
            }
            if (!TextUtils.isEmpty(body.getMin_price())) {
                // For a min price of "12.5" the text is "¥12.5"; span 0–1 (the ¥ sign) gets the
                // pixel size from dip2px for 14, and span 1–5 gets the one for 18.
                SpannableString sp = new SpannableString("¥" + body.getMin_price());

                AbsoluteSizeSpan textSizeRl = new AbsoluteSizeSpan(
                        StringUtil.dip2px(this, 14));
                AbsoluteSizeSpan textSizeRl1 = new AbsoluteSizeSpan(
                        StringUtil.dip2px(this, 18));
                sp.setSpan(textSizeRl, 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(textSizeRl1, 1, sp.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_current_price.setText(sp);
            }
            if (!TextUtils.isEmpty(body.getPrice())) {
                tv_price.setText("¥" + body.getPrice());
            }
        }
    }

    /**
     * Shared by both modes: a non-empty list is appended to the adapter, and a null or empty one
     * gives its page number back.
     */
    private void showData(List<IndexClassBean.Body> goods) {
        if (goods != null && goods.size() > 0) {
            // Only page 1 sets lastGid, from its first item, so later pages keep the same anchor.
            if (curNum == 1) {
                lastGid = goods.get(0).getGid();
            }
            adapter.addData(goods);
        } else {
            curNum--;
        }
    }

    /**
     * Asks for the next page; the footer spinner is stopped after one second whether or not the
     * request has returned.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getStoreGoods();
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }

        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears paging and data before reloading so that page 1 sets lastGid afresh; the header
        // spinner also stops after a fixed second.
        lastGid = "";
        curNum = 0;
        if (totalList != null) {
            totalList.clear();
        }
        adapter.clearAll();
        showLoading();
        getStoreGoods();
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }

        }, 1000);
    }
}
