/*
 * Runs a shop's home page as a paged two-column grid of mixed items. Each page request posts the
 * page number to the store-index endpoint, and the reply is turned into items appended to a single
 * list that the adapter was built on. On page 1 it adds a banner, new goods, promotions and a
 * recommended header, then asks for red-packet activity and may insert an item at the head. Later
 * pages only append recommended goods through load-more. The page counter `curNum` is raised
 * before each request and lowered on failure or on a short page. Refreshes come from `refresh` or
 * from event-bus tags, and each one clears the list and starts again at page 1.
 */
package com.normelin.royal.home.index;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.activity.promotion.PromotionActivity;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.bean.home_index.IndexBannerBean;
import com.normelin.royal.bean.home_index.IndexShopBannerBean;
import com.normelin.royal.bean.home_index.NewPromotionGoods;
import com.normelin.royal.eventbustag.HomeIndexEvent;
import com.normelin.royal.home.MorePromotionGoodsActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.VipPrecisionMarketingActivity;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.Meta;
import com.alrevex.bean.index.StarMultipleItem;
import com.alrevex.bean.index.indexshop.PromotionImageTitle;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shareredpacket.StoreRedPacketInfoResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Registers itself as the adapter's load-more listener, so scrolling to the end triggers
 * `onLoadMoreRequested` and then the next page request.
 */
public class IndexShopFragment extends IndexBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    public static final String TAG = "IndexShopFragment";
    /**
     * Compared with the shop tag of each user-change event, so that only events whose tag matches
     * (or where either tag is empty) reload this fragment.
     */
    private String refreshTag = "IndexShopFragment";

    private RecyclerView rv_list;
    private String shopId = "";
    private String shopUserId = "";
    /**
     * Holds the last page requested. `getBannerInfo` pre-increments it, so the value 0 after a
     * reset makes the next request ask for page 1. Code that checks for page-1 work reads it as 1
     * while handling that reply.
     */
    private int curNum = 0;//当前页数
    private int mCurrentCounter = 0;

    /**
     * When non-empty, its items are moved into the list right after the banner on page 1, and it
     * is then cleared so they are not added twice.
     */
    private ArrayList<StarMultipleItem> mRedPacketInfoList = new ArrayList<>();//红包需要插入到数据中去.

    /**
     * Counts the item rows added by the new-goods and promotion sections, counting each header as
     * one. It is reset to 0 on every refresh and used only to build the `openLoadAnimation`
     * argument.
     */
    private int promotionSize = 0;//里面有多少个促销商品
    private int bannerSize = 0;//banner的数目
    /**
     * True when the page-1 reply had no promotion goods. The red-packet callback then decides
     * whether to add a placeholder item.
     */
    private boolean isAllEmpty = false;//全部数据都没有

    /**
     * The same list instance is passed to the adapter and read by the span lookup, so adding or
     * clearing here changes what the adapter shows once it is notified.
     */
    private List<StarMultipleItem> starMultipleItemList;
    private IndexShopMultiAdapter adapter;
    /**
     * Set only from user-change events. It decides whether taps on promotion, activity and release
     * controls open owner screens, and which placeholder appears when there are no promotions.
     */
    private boolean isMine;

    public IndexShopFragment() {
        super();
    }

    public void setAuthorized(int authorized) {
        this.authorized = authorized;
    }

    public String getRefreshTag() {
        return refreshTag;
    }

    public void setRefreshTag(String refreshTag) {
        this.refreshTag = refreshTag;
    }

    /**
     * A non-empty value makes `refreshData` ignore user-change events, so this fragment is not
     * reloaded by them.
     */
    private String factoryId;

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    @Override
    public void onDestroy() {
        // Registration happens in `onCreateView`, so it is removed here to stop event delivery
        // after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Any open dialog is dismissed, and the reference is dropped so it does not outlive the
        // fragment.
        if (promotionDialog != null) {
            if (promotionDialog.isShowing()) {
                promotionDialog.dismiss();
            }
            promotionDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_recyclerview, null);
        rv_list = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // From here on, the subscriber methods tagged `tag_tag_release_goods_update` and
        // `tag_change_user_update` can receive events.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        return view;
    }

    private Dialog promotionDialog;

    /**
     * Builds a centred two-button prompt. One listener dismisses the dialog and, if the fragment
     * still has an activity, opens `PromotionActivity`. The other listener only dismisses it.
     */
    private void showPromotionDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View dialogView = layoutInflater.inflate(R.layout.dialog_tv, null);
        TextView contentTV = dialogView.findViewById(R.id.tv_tishi);
        contentTV.setGravity(Gravity.CENTER);
        contentTV.setText("您还没有设置推广活动，点击设置？");
        promotionDialog = DialogUtil.createOkCancleNoTitleDialog(dialogView, getActivity(), "取消", "设置", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (promotionDialog != null) {
                    promotionDialog.dismiss();
                }
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), PromotionActivity.class);
                    startActivity(intent);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (promotionDialog != null) {
                    promotionDialog.dismiss();
                }
            }
        });
        // The dialog is shown only while the fragment is attached, so it is never shown on a
        // detached fragment.
        if (null != promotionDialog && isAdded()) {
            promotionDialog.show();
        }
    }

    /**
     * 跳转到店铺全部促销
     */
    private void gotoStorePromotion() {
        // The shop id goes under the key `storid`, and `authorized` is sent as a string. For
        // example, 1 becomes "1".
        Intent intent = new Intent(getActivity(), MorePromotionGoodsActivity.class);
        intent.putExtra("storid", shopId);
        intent.putExtra("authorized", authorized + "");
        startActivity(intent);
    }

    /**
     * Set through `setAuthorized` and forwarded only as a string extra when opening the store's
     * promotion list.
     */
    private int authorized;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Two columns; each item's span from the lookup decides whether it fills a full row (2) or
        // half a row (1).
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rv_list.setLayoutManager(layoutManager);
        // Must run before `setAdapter`, because `adapter` is null until `initAdapter` creates it.
        initAdapter();
        rv_list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        // A tapped banner ad opens its promotion URL through `clickBanner`.
        adapter.setOnBannerItemClickListener(new IndexShopMultiAdapter.BannerOnItemClickListener() {
            @Override
            public void onItemClick(IndexBannerBean.PromotionAds promotionAds) {
                clickBanner(promotionAds.getPromUrl());
            }
        });
        // Routes each child tap by view id. Promotion, activity and release controls act only when
        // `isMine` is true, while goods, titles and red packets act for everyone.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check skips taps whose position is not in the current data, for
                // example after a refresh has cleared the list.
                if (adapter != null && adapter.getData() != null && adapter.getData().size() > position) {
                    StarMultipleItem item = (StarMultipleItem) adapter.getData().get(position);
                    int id = view.getId();
                    if (id == R.id.ivPromotionTitle) {
                        gotoStorePromotion();
                    } else if (id == R.id.ivPromotion) {
                        if (isMine) {
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), PromotionActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else if (id == R.id.ivActivity) {
                        if (isMine) {
                            startActivity(new Intent(getActivity(), VipPrecisionMarketingActivity.class));
                        }
                    } else if (id == R.id.tv_release) {
                        if (isMine) {
                            Intent intent = new Intent(getActivity(), ReleaseGoodsActivity.class);
                            intent.putExtra("index_to_ReleaseGoods", true);
                            startActivity(intent);
                        }
                    } else if (id == R.id.tv_index_promotionGoods) {
                        gotoStorePromotion();//跳转到店铺全部促销商品
                    } else if (id == R.id.ll_item) {
                        // A goods cell can hold any of three data types, each carrying a `gid`. If
                        // the data is none of them, the details screen opens without a `GoodsId`
                        // extra.
                        Object object = item.getData();
                        if (object != null) {
                            Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                            //新的gid详情跳转
                            if (object instanceof Goods) {
                                intent.putExtra("GoodsId", ((Goods) object).getGid());
                            } else if (object instanceof IndexBannerBean.NewGood) {
                                intent.putExtra("GoodsId", ((IndexBannerBean.NewGood) object).getGid());
                            } else if (object instanceof NewPromotionGoods.Goodslist) {
                                intent.putExtra("GoodsId", ((NewPromotionGoods.Goodslist) object).getGid());
                            }
                            startActivity(intent);
                        }
                    } else if (id == R.id.ivShopRed) {
                        // A red-packet item carries the list of activity beans that was stored
                        // when it was built in `getRedPacketInfo`. That list is passed on whole to
                        // `RedPackageListActivity`.
                        ArrayList<RedPacketActivityInfoBean> arrayList = (ArrayList<RedPacketActivityInfoBean>) item.getData();
                        Intent intent = new Intent(getActivity(), RedPackageListActivity.class);
                        intent.putExtra("key_main_post_red_package", arrayList);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void clickBanner(String url) {
        Intent intent = new Intent(getActivity(), LoadHtmlActivity.class);
        intent.putExtra("title", "广告详情");
        // When the user is logged in, the login id is appended straight onto the URL. For example,
        // a URL ending in "uid=" plus login id "42" becomes "...uid=42".
        if (AppTools.isEmptyString(AppTools.getLoginId())) {
            intent.putExtra("url", url);
        } else {
            intent.putExtra("url", url + AppTools.getLoginId());
        }
        intent.putExtra("isShowMorePop", true);
        startActivity(intent);
    }


    /**
     * 初始化
     */
    private void initAdapter() {
        // A fresh list is made here and handed to the adapter, so `starMultipleItemList` and the
        // adapter's data stay the same instance.
        starMultipleItemList = new ArrayList<>();
        adapter = new IndexShopMultiAdapter(starMultipleItemList);
        // Reads the span at position `i` from `starMultipleItemList`, which is valid because the
        // adapter shows that same list.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return starMultipleItemList.get(i).getSpanSize();
            }
        });
    }


    public void getBannerInfo() {
        // With no network, nothing is sent and `curNum` is left unchanged.
        if (AppTools.checkNetworkEnable(getActivity())) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ver", Constants_Register.VersionCode + "");
            map.put("dvt", "2");
            map.put("pageSize", "6");
            // Raises the page counter before sending, so the reply handlers see the page they
            // asked for. Every failure path calls `showFailedData` to take it back.
            map.put("page", (++curNum) + "");
            map.put("userid", AppTools.getLoginId());
            if (!TextUtils.isEmpty(shopUserId)) {
                map.put("s_userid", shopUserId);
            }
            if (!AppTools.isEmptyString(Home.provid)) {
                map.put("provid", Home.provid);
            }
            if (!AppTools.isEmptyString(Home.cityId)) {
                map.put("cityid", Home.cityId);
            }
            if (!AppTools.isEmptyString(Home.areaid)) {
                map.put("areaid", Home.areaid);
            }
            // Applied to the finished parameter map just before posting, so any parameter added
            // later would not be covered by it.
            Util.generateKey(map);
            OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeIndex", new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
                    // Transport errors show a toast and roll back the page counter, so the same
                    // page is asked for again next time.
                    showFailedData();
                }

                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        Gson gson = new Gson();
                        try {
                            IndexBannerBean indexBannerBean = gson.fromJson(response, IndexBannerBean.class);
                            Meta meta = indexBannerBean.getMeta();
                            // Only meta code 200 counts as success. Any other code, a null reply,
                            // or a parse exception rolls the page back, and a server description
                            // is toasted when one is present.
                            if (meta != null && meta.getCode() == 200) {
                                //成功
                                showHeadData(indexBannerBean.getBody());
                            } else {
                                showFailedData();
                                if (meta != null && !TextUtils.isEmpty(meta.getDesc())) {
                                    AppTools.showToast(RoyalApplication.getInstance(), meta.getDesc());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showFailedData();
                        }
                    } else {
                        showFailedData();
                    }
                }
            }, map);
        }
    }

    private void showFailedData() {
        // Undoes the pre-increment from `getBannerInfo`. For example, a failed request for page 3
        // leaves `curNum` at 2.
        --curNum;
    }


    /***
     * 创建头部数据
     */

    private void createBannerData(List<IndexBannerBean.PromotionAds> promotionAds, boolean isHasNewGoods, boolean isHasPromoteGood) {
        List<String> adImage = new ArrayList<>();
        // Ads without an image are skipped when counting. If none has an image, no banner is
        // added, but the full ads list is still what the banner bean holds when at least one does.
        if (promotionAds != null && promotionAds.size() > 0) {
            for (IndexBannerBean.PromotionAds item : promotionAds) {
                if (!TextUtils.isEmpty(item.getProm_img())){
                    adImage.add(item.getProm_img());
                }
            }
        }
        // `bannerSize` is 1 or 0, so that it adds a single row to the `openLoadAnimation`
        // argument.
        if (adImage.size() > 0) {
            StarMultipleItem bannerItem = new StarMultipleItem(11, 2, new IndexShopBannerBean(isHasPromoteGood, false, promotionAds));
            starMultipleItemList.add(bannerItem);
            bannerSize = 1;
        } else {
            bannerSize = 0;
        }

        // The spacer after the red-packet items is added only when new goods follow.
        if (mRedPacketInfoList.size() > 0) {
            starMultipleItemList.addAll(mRedPacketInfoList);
            mRedPacketInfoList.clear();
            if (isHasNewGoods) {
                StarMultipleItem spaceItem = new StarMultipleItem(19, 2, isHasPromoteGood);
                starMultipleItemList.add(spaceItem);
            }
        }
    }

    // 创建促销商品（每个促销的图文标题头+ 商品列表）
    private void createPromotionGoods(List<NewPromotionGoods> promotionGoods) {
        // One header item always opens the promotion section, which is why the row count starts at
        // 1.
        StarMultipleItem strtTitleItem = new StarMultipleItem(12, 2, "");
        starMultipleItemList.add(strtTitleItem);

        // For example, two promotions with 3 and 2 goods give 1 + (1 + 3) + (1 + 2) = 8, which is
        // then added to `promotionSize`.
        int count = 1;
        for (int i = 0; i < promotionGoods.size(); i++) {
            NewPromotionGoods item = promotionGoods.get(i);
            PromotionImageTitle promotionImageTitle = new PromotionImageTitle(item.getPromid(), item.getPromImg());
            StarMultipleItem promotionImageTitleItem = new StarMultipleItem(20, 2, promotionImageTitle);
            starMultipleItemList.add(promotionImageTitleItem);
            count++;

            List<NewPromotionGoods.Goodslist> good_list = item.getGoodslist();
            for (NewPromotionGoods.Goodslist goods : good_list) {
                StarMultipleItem promotionItem = new StarMultipleItem(13, 1, goods);
                starMultipleItemList.add(promotionItem);
                count++;
            }
        }
        // Added to, not assigned, because `createNewGoods` also adds to it during the same page-1
        // build.
        promotionSize += count;
    }


    //获取推荐数据（传list回去底部加载的时候使用）
    private List<StarMultipleItem> createRecommendData(List<Goods> goods_recommend) {
        //banner只有第一页 并且第一页有内容才有索引头
        if (curNum == 1) {
            // The recommended header is added only on page 1, because later pages only append
            // goods.
            StarMultipleItem itemSeckill = new StarMultipleItem(14, 2, "");
            starMultipleItemList.add(itemSeckill);
        }
        List<StarMultipleItem> starGoodsList = new ArrayList<>();
        for (int i = 0; i < goods_recommend.size(); i++) {
            Goods goods = goods_recommend.get(i);
            StarMultipleItem goodItem = new StarMultipleItem(13, 1, goods);
            starGoodsList.add(goodItem);
        }
        // On page 1 the goods go straight into the shared list. On later pages they are only
        // returned, and `showHeadData` appends them with `adapter.addData`.
        if (curNum == 1) {
            starMultipleItemList.addAll(starGoodsList);
        }
        return starGoodsList;
    }

    //新品上架
    private void createNewGoods(List<IndexBannerBean.NewGood> newGoodsList) {
        // With no new goods, neither the header nor the count is added. For example, 4 goods add 1
        // header and 4 cells, so `promotionSize` grows by 5.
        if (newGoodsList != null && newGoodsList.size() > 0) {
            StarMultipleItem headerItem = new StarMultipleItem(21, 2, "");
            starMultipleItemList.add(headerItem);

            int count = 1;
            for (int i = 0; i < newGoodsList.size(); i++) {
                IndexBannerBean.NewGood newGood = newGoodsList.get(i);
                StarMultipleItem promotionItem = new StarMultipleItem(13, 1, newGood);
                starMultipleItemList.add(promotionItem);
                count++;
            }

            // Rows added here and in `createPromotionGoods` both go into `promotionSize` for the
            // same page-1 build.
            promotionSize += count;
        }
    }


    private void showHeadData(IndexBannerBean.Body body) {
        if (body != null) {
            List<Goods> goods_recommend = body.getGoodsRecommend();

            // 如果是第一次加载,获取新品,商品促销,滚动广告数据，并创建数据的内容
            if (curNum == 1) {
                List<IndexBannerBean.NewGood> newGoodsList = body.getNewGoods();

                List<IndexBannerBean.PromotionAds> promotionAds = body.getPromotionAds();

                List<NewPromotionGoods> promotionGoods = body.getPromotionGoods();
                // A null or empty promotion list marks the page as all-empty. The negated flag
                // tells the banner bean and spacer whether promotion goods exist.
                if (promotionGoods == null || promotionGoods != null && promotionGoods.size() == 0) {
                    isAllEmpty = true;
                } else {
                    isAllEmpty = false;
                }
                // Order matters, because the items are appended in sequence: banner (and any
                // queued red packets), then new goods, then promotions, then the recommended
                // header and goods.
                createBannerData(promotionAds, newGoodsList != null && newGoodsList.size() > 0, !isAllEmpty);
                // 显示新品
                createNewGoods(newGoodsList);
                // 显示商品促销
                if (promotionGoods != null && promotionGoods.size() > 0) {
                    createPromotionGoods(promotionGoods);
                }
            }

            // Stays null when the reply has no recommended goods. That null is what sends a page
            // into the load-end branch below.
            List<StarMultipleItem> starMultipleItems = null;
            // 如果有推荐商品，就创建推荐商品的地方，配合底下加载的方法
            if (goods_recommend != null && goods_recommend.size() > 0) {
                starMultipleItems = createRecommendData(goods_recommend);
            }

            // The red-packet callback calls `notifyDataSetChanged` on all three of its paths
            // (success with types, success without, error), which refreshes the page-1 items added
            // above.
            if (curNum == 1) {//第一页的情况，需要去请求获取红包的接口
                getRedPacketInfo();// 请求红包接口
            }

            //用于判断这次加载的数据是否能等于每次加载6个商品
            if (adapter != null) {
                // Page 1's items are already in the shared list, so they are not added again.
                // Later pages append through `addData`.
                if (curNum == 1) {
                    adapter.setEnableLoadMore(true);
                } else if (starMultipleItems != null) {
                    adapter.addData(starMultipleItems);
                }
                // A full page of 6, matching the `pageSize` sent, keeps load-more open. Fewer than
                // 6, or none, ends load-more and lowers `curNum`. For example, page 3 returning 4
                // goods leaves `curNum` at 2.
                if (starMultipleItems != null && starMultipleItems.size() == 6) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                    curNum -= 1;
                }
            }
            // 加载请求页数--
            if (adapter == null && (goods_recommend == null || goods_recommend.size() == 0)) {
                // Without an adapter, an empty page is still rolled back so the counter does not
                // run ahead.
                curNum -= 1;
            }
        } else {
            // A null body rolls back the page counter, just as a failed request does.
            curNum -= 1;
        }
    }


    /**
     * 刷新数据
     */
    @Override
    public void refresh(String shopId, String shopUserId) {
        this.shopId = shopId;
        this.shopUserId = shopUserId;
        // Resetting to 0 makes `getBannerInfo` request page 1, which rebuilds the banner,
        // promotions and red packets.
        curNum = 0;
        if (starMultipleItemList != null) {//需要清空数据
            starMultipleItemList.clear();
            adapter.notifyDataSetChanged();
        }

        promotionSize = 0;
        bannerSize = 0;
        getBannerInfo();
    }


    @Subscriber(tag = "tag_tag_release_goods_update")
    public void releaseRefresh(boolean refresh) {
        // Same reset as `refresh`, but it keeps the current shop ids and `isMine` flag.
        curNum = 0;
        if (starMultipleItemList != null) {//需要清空数据
            starMultipleItemList.clear();
            adapter.notifyDataSetChanged();
        }
        this.promotionSize = 0;
        this.bannerSize = 0;
        getBannerInfo();
    }

    @Subscriber(tag = "tag_change_user_update")
    public void refreshData(HomeIndexEvent event) {
        String shopTag = event.getShopTag();
        // Events with a different non-empty shop tag are ignored. If either tag is empty, the
        // event is handled.
        if (!AppTools.isEmpty(refreshTag) && !AppTools.isEmpty(shopTag) && !refreshTag.equals(shopTag)) {
            return;
        }
        if (!TextUtils.isEmpty(factoryId)) {
            //代表是工厂
            return;
        }
        // A load-more still in flight is ended and disabled before the reset. Page 1 turns
        // load-more back on in `showHeadData`.
        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        }
        this.shopId = event.getShopId();
        this.shopUserId = event.getShopUserId();
        this.isMine = event.isMine();
        refresh(this.shopId, this.shopUserId);
    }

    @Override
    public void onLoadMoreRequested() {
        // The request is posted to the view's queue and then posted again through a new Handler.
        // It therefore runs only after the adapter's load-more callback has returned.
        rv_list.post(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        getBannerInfo();
                    }
                });
            }
        });
    }

    @Override
    public View getScrollableView() {
        return rv_list;
    }

    private void getRedPacketInfo() {
        // Uses the city id from `Home` and the current shop id. Its return code is checked below,
        // separately from the async callbacks.
        int code = ConsumerRedPacketApi.getStoreRedPacketActivityInfo(Home.cityId, shopId, new BaseMetaCallBack<StoreRedPacketInfoResponse>() {
            @Override
            public void onSuccess(StoreRedPacketInfoResponse storeRedPacketInfoResponse, int i) {
                if (storeRedPacketInfoResponse.body != null && storeRedPacketInfoResponse.body.size() > 0) {
                    List<RedPacketActivityInfoBean> typeModes = storeRedPacketInfoResponse.body.get(0).getTypeModes();
                    if (typeModes != null && typeModes.size() > 0) {
                        StarMultipleItem redItem = new StarMultipleItem(18, 2, typeModes);
                        // The red-packet row is put at index 0, above the banner, so it is the
                        // first item in the grid.
                        starMultipleItemList.add(0, redItem);
                        adapter.notifyDataSetChanged();
                        // For example, a banner, 4 new goods (5 rows) and one promotion with 2
                        // goods (4 rows) give promotionSize 9, so the argument is 9 + 1 + 1 + 6 =
                        // 17.
                        adapter.openLoadAnimation(promotionSize + 1 + bannerSize + 6);
                    } else {
                        // With no red-packet types and no promotions, the owner gets item 22 at
                        // the head, plus a spacer if it is then the only item. Other users get a
                        // spacer only when the list is empty.
                        if (isAllEmpty) {
                            if (isMine) {
                                StarMultipleItem starMultipleItem = new StarMultipleItem(22, 2, isMine);//加号item
                                starMultipleItemList.add(0, starMultipleItem);
                                if (starMultipleItemList != null && starMultipleItemList.size() == 1) {
                                    StarMultipleItem spaceItem = new StarMultipleItem(19, 2, isMine);
                                    starMultipleItemList.add(spaceItem);
                                }
                            } else {
                                if (starMultipleItemList == null || (starMultipleItemList != null && starMultipleItemList.size() <= 0)) {
                                    StarMultipleItem spaceItem = new StarMultipleItem(19, 2, isMine);
                                    starMultipleItemList.add(spaceItem);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A reply with no body entries follows the same placeholder rules as a reply
                    // whose types list is empty.
                    if (isAllEmpty) {
                        if (isMine) {
                            StarMultipleItem starMultipleItem = new StarMultipleItem(22, 2, isMine);//加号item
                            starMultipleItemList.add(0, starMultipleItem);
                            if (starMultipleItemList != null && starMultipleItemList.size() == 1) {
                                StarMultipleItem spaceItem = new StarMultipleItem(19, 2, isMine);
                                starMultipleItemList.add(spaceItem);
                            }
                        } else {
                            if (starMultipleItemList == null || (starMultipleItemList != null && starMultipleItemList.size() <= 0)) {
                                StarMultipleItem spaceItem = new StarMultipleItem(19, 2, isMine);
                                starMultipleItemList.add(spaceItem);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                Logger.e(String.valueOf(s));
                // A failed red-packet request still applies the empty-shop placeholders and
                // notifies the adapter, so the page-1 items still appear.
                if (isAllEmpty) {
                    if (isMine) {
                        StarMultipleItem starMultipleItem = new StarMultipleItem(22, 2, isMine);//加号item
                        starMultipleItemList.add(0, starMultipleItem);
                        if (starMultipleItemList.size() == 1) {
                            StarMultipleItem spaceItem = new StarMultipleItem(19, 2, isMine);
                            starMultipleItemList.add(spaceItem);
                        }
                    } else if (starMultipleItemList.size() <= 0) {
                        StarMultipleItem spaceItem = new StarMultipleItem(19, 2, isMine);
                        starMultipleItemList.add(spaceItem);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // A return code other than -1 is looked up in `ParamVerifyCodeContainer` and its message
        // is logged.
        if (code != -1) {
            Logger.t(ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }

}
