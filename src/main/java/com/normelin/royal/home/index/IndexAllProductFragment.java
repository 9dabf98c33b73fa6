/*
 * Shows a store's or a factory's products in a two-column grid, with a header of category
 * shortcuts, and sends taps to detail or category screens. refresh is called directly or through
 * the "tag_change_user_update" event; it stores the shop ids, clears the list, and asks the
 * presenter for header data and for the first page. The presenter answers through the
 * AllProductContract.View callbacks, which turn replies into Goods and pass them to showData. A
 * non-empty factoryId switches requests, header and tap routes to the factory variant; otherwise
 * shopId is used. curNum is the shared page counter: each request pre-increments it, and each
 * empty or failed answer steps it back.
 */
package com.normelin.royal.home.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.normelin.models.storages.caches.CurrentAreaIdCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.FactoryGoodsDetailActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.goods.IndexGoodsHotCategoryAdapter;
import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.bean.goods.IndexCustomGoodsCategoryBean;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.eventbustag.HomeIndexEvent;
import com.normelin.royal.goods.CustomCategoryGoodsActivity;
import com.normelin.royal.goods.IndexGoodsAllCategoryActivity;
import com.normelin.royal.home.IndexClassificationActivity;
import com.normelin.royal.home.MoreClassificationActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.factories.FactoryGoodsAutoPullUtil;
import com.normelin.ui.activities.stores.index.allproducts.AllProductContract;
import com.normelin.ui.activities.stores.index.allproducts.AllProductPresenter;
import com.elsabex.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.factories.FactoryGood;
import com.alrevex.bean.factories.FactoryGoodsRequestResult;
import com.alrevex.bean.factories.FactoryHotcategoryRequestResult;
import com.alrevex.bean.homes.HotCategoryBean;
import com.alrevex.bean.index.StarMultipleItem;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * description 新首页全部产品
 */
public class IndexAllProductFragment extends IndexBaseFragment implements IndexGoodsHotCategoryAdapter.OnItemCategoryClickListener
        , BaseQuickAdapter.RequestLoadMoreListener,AllProductContract.View{
    public static final String TAG = "IndexAllProductFragment";
    private String factoryId;
    private String shopId;
    private String shopUserId;
    /**
     * Matched against the event's tag in refreshData so that several instances can share one
     * event; defaults to the same text as TAG.
     */
    private String refreshTag = "IndexAllProductFragment";

    public void setRefreshTag(String refreshTag) {
        this.refreshTag = refreshTag;
    }

    /**
     * Also updates the adapter's factory mode if the adapter already exists; the empty-view height
     * computed in initAdapter is not recalculated.
     */
    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
        if (adapter != null){
            adapter.setFactory(!AppTools.isEmpty(factoryId));
        }

    }

    private RecyclerView rv_list;
    private List<StarMultipleItem> goodList;
    private NewIndexAllProductAdapter adapter;
    private AllProductPresenter presenter;
    /**
     * Last page number requested; 0 means nothing has been requested yet, so the next request
     * sends page "1".
     */
    private int curNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter and the EventBus registration are created here and released in onDestroy.
        View view = inflater.inflate(R.layout.fragment_recyclerview, null);
        presenter = new AllProductPresenter(this);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rv_list = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // initAdapter must run after rv_list is found, because it binds load-more to rv_list and
        // inflates the empty view against its parent.
        initAdapter();
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The parameter shadows the adapter field; bounds are checked because a tap can
                // arrive after refresh has cleared the data.
                if (adapter != null && adapter.getData() != null && position >= 0 && adapter.getData().size() > position) {
                    StarMultipleItem multipleItem = (StarMultipleItem) adapter.getData().get(position);
                    Goods goods = (Goods) multipleItem.getData();
                    if (goods != null) {
                        // Factory mode has three routes. A non-enterprise user opens the store
                        // goods page when s_goods_id is set and not "0"; failing that, a
                        // non-enterprise user pulls the distributor's goods when
                        // distributor_store_id is set and not "0". Everyone else gets the factory
                        // goods detail keyed by gid.
                        if (!TextUtils.isEmpty(factoryId)) {
                            if ((!BaseActivity.isEnterPriseUser(RoyalApplication.getInstance()) && !AppTools.isEmpty(goods.s_goods_id) && !"0".equals(goods.s_goods_id))) {
                                Intent detailIntent = new Intent(getActivity(), GoodsDetailsActivity.class);
                                detailIntent.putExtra("GoodsId", goods.s_goods_id);
                                startActivity(detailIntent);
                            } else if ((!BaseActivity.isEnterPriseUser(RoyalApplication.getInstance()) && !AppTools.isEmpty(goods.distributor_store_id) && !"0".equals(goods.distributor_store_id))) {
                                //拉取经销商商品
                                new FactoryGoodsAutoPullUtil(getActivity(), null).initRequest(goods.getGid(), goods.erp_goods_id, goods.distributor_store_id);
                            } else {
                                Intent detailIntent = new Intent(getActivity(), FactoryGoodsDetailActivity.class);
                                detailIntent.putExtra("factory_goods_id", goods.getGid());
                                startActivity(detailIntent);
                            }
                        } else {
                            // Store mode always opens the store goods detail by gid.
                            Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                            intent.putExtra("GoodsId", goods.getGid());
                            startActivity(intent);
                        }

                    }

                }
            }
        });
    }

    /**
     * 加载布局，宽度占满
     */
    private View getIndexView(int resId) {
        // Inflated without a parent, so explicit params give full width and wrapped height;
        // addClassItem and addFactoryClassItem replace them with weighted params.
        View indexGoodsLayout = getActivity().getLayoutInflater().inflate(resId, null);
        indexGoodsLayout.setLayoutParams(new DrawerLayout.LayoutParams(
                DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.WRAP_CONTENT));
        return indexGoodsLayout;
    }

    private void initAdapter() {
        goodList = new ArrayList<>();
        adapter = new NewIndexAllProductAdapter(goodList);
        // Asks for the next page 20 items before the end, matching the page size of "20" sent for
        // factory pages.
        adapter.setPreLoadNumber(20);
        adapter.setOnLoadMoreListener(this, rv_list);
        View mEmptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_index_empty_view, (ViewGroup) rv_list.getParent(), false);
        // Fills the screen below fixed chrome. Without factoryId it subtracts 126 + 56 = 182 dp,
        // and with one only 126 dp; on a 1920 px screen at 3x density the store view is 1920 - 546
        // = 1374 px high. factoryId is read now, so it must be set before the view is created.
        int emptyHeight = Constants.scrrenHeight - DensityUtils.dp2px(getActivity(),AppTools.isEmpty(factoryId)? 126 + 56 : 126);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,emptyHeight));
        adapter.setEmptyView(mEmptyView);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {

                // Each item carries its own span within the 2-column grid, so wide and narrow
                // cells can mix.
                return ((StarMultipleItem) adapter.getData().get(i)).getSpanSize();
            }
        });
    }

    /**
     * A non-empty shopId opens the store's category list; otherwise the factory category list gets
     * both ids, with shopId then empty or null.
     */
    public void clickToMoreClass() {
        Intent intent;
        if(!TextUtils.isEmpty(shopId)){
            intent = new Intent(getActivity(), IndexGoodsAllCategoryActivity.class);//商家类目
            intent.putExtra("shopId", shopId);
        }else{
            intent = new Intent(getActivity(), MoreClassificationActivity.class);// 厂家类目
            intent.putExtra("shopId", shopId);
            intent.putExtra("factoryid",factoryId);
        }
        // 店铺分类入口

        startActivity(intent);
    }

    /**
     * 初始化分类目录
     */
    private void initCustomCategory(final List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> mCustomData) {
        // The header is rebuilt from scratch on every call, so repeated refreshes do not stack
        // headers.
        adapter.removeAllHeaderView();
        View indexShopClassification = getIndexView(R.layout.item_index_shop_classification);
        final TextView newTV = (TextView) indexShopClassification.findViewById(R.id.tv_index_classification);
        newTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 查看全部分类
                clickToMoreClass();
            }
        });
        LinearLayout rootLinearLayout = (LinearLayout) indexShopClassification.findViewById(R.id.ll_index_shop_classification);
        int num = mCustomData.size();
        int indexCateNum = Integer.valueOf(num);
        int row = 0;
        // Three items per row, rounded up. For 7 items, (6 / 3) + 1 = 3 rows: two full rows for
        // indices 0-5 and a last row for index 6. For an empty list, Java's truncating division
        // gives (-1 / 3) + 1 = 1 row with nothing in it.
        row = (indexCateNum - 1) / 3 + 1;
        rootLinearLayout.removeAllViews();
        if (row > 1) {
            // 行
            for (int i = 0; i < row - 1; i++) {
                LinearLayout llLeft = new LinearLayout(getActivity());
                llLeft.setOrientation(LinearLayout.HORIZONTAL);
                llLeft.setWeightSum(3);
                for (int j = i * 3; j < i * 3 + 3; j++) {
                    addClassItem(llLeft, mCustomData, j);
                }
                rootLinearLayout.addView(llLeft);
            }
        }
        LinearLayout llLeft = new LinearLayout(getActivity());
        llLeft.setOrientation(LinearLayout.HORIZONTAL);
        llLeft.setWeightSum(3);
        // The last row holds the remaining 1 to 3 items, 7 - 2*3 = 1 in the example; weightSum 3
        // keeps a lone item at one third of the width instead of stretching it.
        for (int i = 0; i < indexCateNum - (row - 1) * 3; i++) {
            addClassItem(llLeft, mCustomData, (row - 1) * 3 + i);
        }
        rootLinearLayout.addView(llLeft);
        adapter.addHeaderView(indexShopClassification);
    }

    private void addClassItem(LinearLayout row, final List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> mCustomData,
                              final int position) {
        RelativeLayout view = (RelativeLayout) getIndexView(R.layout.index_all_goods_custom_category_item_layout);
        TextView className = (TextView) view.findViewById(R.id.tv_category_name);
        // Category names are rendered as HTML, so entities and markup in them show formatted.
        className.setText(Html.fromHtml(mCustomData.get(position).getClass_name()));
        // Zero width with weight 1 out of the row's weightSum of 3 gives each cell one third of
        // the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        view.setLayoutParams(params);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {// 去自定义分类
                // Reads the entry from the captured list and position at click time.
                Intent intent = new Intent(getActivity(), CustomCategoryGoodsActivity.class);
                intent.putExtra("store_id", shopId);
                intent.putExtra("class_id", mCustomData.get(position).getClass_id());
                intent.putExtra("class_name", mCustomData.get(position).getClass_name());
                startActivity(intent);
            }
        });
        row.addView(view);
    }

    private void addFactoryClassItem(LinearLayout row, final List<HotCategoryBean.Body> mCustomData,
                                     final int position) {
        View view = getIndexView(R.layout.item_classification_style_new);
        TextView tv_className = (TextView) view.findViewById(R.id.tv_className);
        ImageView iv_class_img = (ImageView) view.findViewById(R.id.iv_class_img);
        // Name and icon are set only when present; otherwise the layout's defaults remain.
        if (!AppTools.isEmpty(mCustomData.get(position).getG_catgryname())) {
            tv_className.setText(mCustomData.get(position).getG_catgryname());
        }
        if (!TextUtils.isEmpty(mCustomData.get(position).getSymbol_pic())) {
            ImageLoader.getInstance().displayImage(mCustomData.get(position).getSymbol_pic(), iv_class_img,
                    ImageLoaderConfig.initDisplayOptions(2),
                    ImageLoaderConfig.getListner(2));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        view.setLayoutParams(params);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {// 去分类
                Intent intent = new Intent(getActivity(), IndexClassificationActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("gcryid", mCustomData.get(position).getGcryid());
                intent.putExtra("g_catgryname", mCustomData.get(position).getG_catgryname());
                intent.putExtra("factoryid", factoryId);
                startActivity(intent);
            }
        });
        row.addView(view);
    }

    /**
     * Same three-per-row layout as initCustomCategory, but built from factory hot categories whose
     * cells show an icon and open the factory classification screen.
     */
    private void initFactoryCategory(final List<HotCategoryBean.Body> mCustomData) {
        adapter.removeAllHeaderView();
        View indexShopClassification = getIndexView(R.layout.item_index_shop_classification);
        final TextView newTV = (TextView) indexShopClassification.findViewById(R.id.tv_index_classification);
        newTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 查看全部分类
                clickToMoreClass();
            }
        });
        LinearLayout rootLinearLayout = (LinearLayout) indexShopClassification.findViewById(R.id.ll_index_shop_classification);
        int num = mCustomData.size();
        int indexCateNum = Integer.valueOf(num);
        int row = 0;
        row = (indexCateNum - 1) / 3 + 1;
        rootLinearLayout.removeAllViews();
        if (row > 1) {
            // 行
            for (int i = 0; i < row - 1; i++) {
                LinearLayout llLeft = new LinearLayout(getActivity());
                llLeft.setOrientation(LinearLayout.HORIZONTAL);
                llLeft.setWeightSum(3);
                for (int j = i * 3; j < i * 3 + 3; j++) {
                    addFactoryClassItem(llLeft, mCustomData, j);
                }
                rootLinearLayout.addView(llLeft);
            }
        }
        LinearLayout llLeft = new LinearLayout(getActivity());
        llLeft.setOrientation(LinearLayout.HORIZONTAL);
        llLeft.setWeightSum(3);
        for (int i = 0; i < indexCateNum - (row - 1) * 3; i++) {
            addFactoryClassItem(llLeft, mCustomData, (row - 1) * 3 + i);
        }
        rootLinearLayout.addView(llLeft);
        adapter.addHeaderView(indexShopClassification);
    }

    /**
     * 厂家首页类目
     */
    private void showHotCategory(List<HotCategoryBean.Body> entityList) {
        // An empty or null list leaves the current header in place, whereas initCustomCategory
        // builds a header even for an empty list.
        if (entityList != null && entityList.size() > 0) {
            initFactoryCategory(entityList);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the presenter creation and the EventBus registration in onCreateView.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void getStoreGoods() {
        // Country mode loads no products, and curNum is not advanced.
        if (isCountry){
            return;
        }
        if (!TextUtils.isEmpty(factoryId)){
            // Factory pages send the current area, an empty third argument and a fixed page size
            // of "20"; store pages send only the shop and the page.
            presenter.loadFactoryProducts(factoryId, CurrentAreaIdCache.getAreaId(), "", (++curNum) + "", "20");
        }else {
            presenter.loadStoreProducts(shopId,String.valueOf(++curNum));
        }
    }

    /**
     * 展示加载到的数据
     */
    private void showData(List<Goods> goodsList) {

        // For an empty or null answer, pages after 1 mark the list as ended, while page 1 only
        // redraws so the empty view shows. Either way curNum is stepped back, so the same page is
        // requested next time.
        if (goodsList == null || goodsList.size() <= 0) {// 没有数据
            if (curNum > 1) {// 上拉加载
                adapter.loadMoreEnd();
            } else {// 下拉刷新
                adapter.notifyDataSetChanged();
            }
            curNum--;
            return;
        }
        // 列表为空且只有一条数据时，整行展示
        if (goodsList.size() == 1 && adapter.getData().size() == 0) {
            Goods goods = goodsList.get(goodsList.size() - 1);
            StarMultipleItem item = new StarMultipleItem(16, 2, goods);
            adapter.addData(item);
            return;
        }

        List<StarMultipleItem> starMultipleItems = new ArrayList<>();
        for (Goods goods : goodsList) {
            // Ordinary items built with 17 and 1, one per goods entry.
            StarMultipleItem item = new StarMultipleItem(17, 1, goods);
            starMultipleItems.add(item);
        }

        // Page 1 replaces the whole list; later pages append and release the load-more state. For
        // example, after page 1 with 20 items, scrolling raises curNum to 2 and the next 20 are
        // appended, for 40 in all.
        if (curNum == 1) {// 下拉刷新
            adapter.setNewData(starMultipleItems);
        } else {// 上拉加载
            adapter.addData(starMultipleItems);
            adapter.loadMoreComplete();
        }
    }


    @Override
    public View getScrollableView() {
        return rv_list;
    }

    @Override
    public void refresh(String shopId, String shopUserId) {
        this.shopId = shopId;
        this.shopUserId = shopUserId;
        // Resetting to 0 makes the getStoreGoods call below ask for page 1, which showData then
        // treats as a replace.
        curNum = 0;
        if (goodList != null) {
            goodList.clear();
        }
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        // Header data comes from the factory or store endpoint according to factoryId; the reply
        // arrives in addFactoryHeadData or addStoreHeadData.
        if (!isCountry) {
            if (!TextUtils.isEmpty(factoryId)) {
                presenter.loadFactoryHeadData(factoryId);
            } else {
                presenter.loadStoreHeadData(shopId);
            }
        }
        // Keeps the adapter's factory mode in line with the current factoryId before the first
        // page arrives.
        if (adapter != null){
            adapter.setFactory(!AppTools.isEmpty(factoryId));
        }
        getStoreGoods();

    }

    /**
     * 刷新内存中的数据
     */
    @Subscriber(tag = "tag_change_user_update")
    private void refreshData(HomeIndexEvent homeIndexEvent) {
        String allTag = homeIndexEvent.getAllTag();
        // An event is ignored only when both tags are non-empty and differ; an empty tag on either
        // side lets it through.
        if (!AppTools.isEmpty(refreshTag) && !AppTools.isEmpty(allTag)) {
            if (!refreshTag.equals(allTag)) {
                return;
            }
        }
        if (adapter != null && adapter.isLoading()) {
            // 没有数据的时候，再次上拉刷新的时候，要取消刷新，否则上拉刷新事件将不再被触发
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        }
        // The event's ids replace the stored ones before refresh, which assigns them again.
        shopId = homeIndexEvent.getShopId();
        shopUserId = homeIndexEvent.getShopUserId();
        refresh(shopId, shopUserId);
    }

    /**
     * 数据转换
     */
    private List<Goods> tansferFactoryData(List<FactoryGood> body) {
        // Null in gives null out, which showData treats as an empty page.
        if (body == null) {
            return null;
        }
        List<Goods> goodsList = new ArrayList<>();
        for (int i = 0; i < body.size(); i++) {
            FactoryGood factoryGood = body.get(i);
            Goods goods = new Goods();
            goods.setGid(factoryGood.gid);
            goods.setGoods_img(factoryGood.main_pic);
            goods.setGoodsname(factoryGood.goodsname);
            // gdiscount becomes the displayed minimum price, and distributor_userid feeds
            // distributor_store_id, which the item click uses to choose the distributor pull
            // route.
            goods.setMin_price(factoryGood.gdiscount);

            goods.s_goods_id = factoryGood.s_goods_id;
            goods.distributor_store_id = factoryGood.distributor_userid;
            goods.erp_goods_id = factoryGood.erp_goods_id;

            goodsList.add(goods);
        }
        return goodsList;
    }

    @Override
    public void onItemCategoryClick(String class_id, String class_name) {
        // Same target and extras as a tap on a store custom category cell in addClassItem.
        Intent intent = new Intent(getActivity(), CustomCategoryGoodsActivity.class);
        intent.putExtra("store_id", shopId);
        intent.putExtra("class_id", class_id);
        intent.putExtra("class_name", class_name);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter near the end of the list; fetches the next page, with curNum
        // incremented.
        getStoreGoods();
    }

    @Override
    public void addStoreHeadData(List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> list) {
        initCustomCategory(list);
    }

    @Override
    public void addFactoryHeadData(String response) {
        try {
            Gson gson = new Gson();
            // Only a meta code of 200 with a body rebuilds the header; parse errors are logged,
            // other codes are ignored, and the previous header stays.
            FactoryHotcategoryRequestResult result = gson.fromJson(response, FactoryHotcategoryRequestResult.class);
            if (result.getMeta() != null && 200 == result.getMeta().getCode()) {
                if (result.getBody() == null)
                    return;
                else
                    showHotCategory(result.getBody());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadProductFailed() {
        // Steps the page back so that the retry offered by loadMoreFail asks for the same page.
        curNum--;
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showFactoryProducts(FactoryGoodsRequestResult goodsRequestResult) {
        // goodsRequestResult must be non-null; a null body becomes an empty page in showData.
        showData(tansferFactoryData(goodsRequestResult.body));
    }

    @Override
    public void showStoreProduct(CustomCategoryGoodsBean result) {
        if (result != null) {
            // A non-200 code or a missing body steps curNum back without touching the adapter's
            // load-more state; a null result changes nothing.
            if (result.getMeta() != null && 200 == result.getMeta().getCode() && result.getBody() != null) {
                List<CustomCategoryGoodsBean.BodyBean.ListBean> datas = result.getBody().getList();
                if (datas == null) {
                    showData(null);
                    return;
                }
                // Converts store list entries to Goods by serializing them and parsing each
                // element as Goods, so fields are matched by JSON name; on a parse error nothing
                // is shown and curNum stays advanced.
                String mCategoryGoodsListJson = new Gson().toJson(datas);
                try {
                    JsonParser parser = new JsonParser();
                    JsonArray Jarray = parser.parse(mCategoryGoodsListJson).getAsJsonArray();
                    List<Goods> goodses = new ArrayList<>();
                    for (JsonElement obj : Jarray) {
                        Goods goods = new Gson().fromJson(obj, Goods.class);
                        goodses.add(goods);
                    }
                    showData(goodses);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                curNum--;
            }
        }
    }

    @Override
    public void showToast(String msg) {
        // Shown with the application context rather than the fragment's activity.
        AppTools.showToast(RoyalApplication.getInstance(),msg);
    }
}
