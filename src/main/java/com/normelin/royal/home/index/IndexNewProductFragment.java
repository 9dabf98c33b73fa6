/*
 * Shows a store's new goods as a two-column grid that is filled page by page from the server.
 * refresh, called directly or through the "tag_change_user_update" event, resets the page counter
 * and the adapter and then calls getStoreNewGoods, which posts the request for the next page. On
 * success the response is split into a date entry per group followed by its goods entries, which
 * replace the adapter data for page one and are appended for later pages. Scrolling down to the
 * last item asks for the next page while the adapter allows loading more, and isLoadingMore keeps
 * requests from overlapping.
 */
package com.normelin.royal.home.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.bean.home_index.NewGoodsBean;
import com.normelin.royal.eventbustag.HomeIndexEvent;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.alrevex.bean.Meta;
import com.alrevex.bean.index.StarMultipleItem;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class IndexNewProductFragment extends IndexBaseFragment {
    public static final String TAG = "IndexNewProductFragment";
    private String refreshTag = "IndexNewProductFragment";
    private NewProductMultiAdapter adapter;
    private String  factoryId;
    private RecyclerView rv_list;
    private List<StarMultipleItem> multipleItemList;
    /**
     * Number of the last page requested. It is pre-incremented before each request and decremented
     * when that page fails or comes back empty, so the next attempt asks for the same page again.
     */
    private int curNum = 0;
    /**
     * Set by the scroll listener before a request and cleared when a current-store request ends or
     * cannot be sent.
     */
    private boolean isLoadingMore = false;
    private String shopId = "";

    private String shopUserId = "";


    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getRefreshTag() {
        return refreshTag;
    }

    public void setRefreshTag(String refreshTag) {
        this.refreshTag = refreshTag;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mview = inflater.inflate(R.layout.fragment_recyclerview, null);
        // Registers refreshData for events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        return mview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        rv_list = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        multipleItemList = new ArrayList<>();

        adapter = new NewProductMultiAdapter(getActivity(),multipleItemList);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the data, such as any extra row the adapter adds after the items,
                // fall back to the full width of 2 columns.
                if(null != adapter && null != adapter.getData() && adapter.getData().size() > position)
                    return ((StarMultipleItem) adapter.getData().get(position)).getSpanSize();
                return 2;

            }
        });
        rv_list.setLayoutManager(gridLayoutManager);
        adapter.setOnItemClick(new NewProductMultiAdapter.OnItemClick() {
            @Override
            public void onClick(String goodsid) {
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("GoodsId",goodsid);
                startActivity(intent);
            }
        });
        rv_list.setAdapter(adapter);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page when scrolled down to the last item
                if(dy > 0){
                    // This holds when the last item is visible; for example, with 20 items the
                    // last visible position must be 19.
                    if(gridLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()){
                        if(adapter.isLoadMore()){
                            if(!isLoadingMore){
                                isLoadingMore = true;
                                getStoreNewGoods();
                            }
                        }
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    public void getStoreNewGoods(){
        // No request is made here, and the flag is cleared so a later scroll is not blocked.
        if (isCountry) {
            isLoadingMore = false;
            return;
        }
        if(AppTools.checkNetworkEnable(getActivity())){
            HashMap<String, String> paramsnew = new HashMap<>();
            paramsnew.put("userid", AppTools.getLoginId());
            paramsnew.put("storeid", shopId);
            paramsnew.put("ver", Constants_Register.VersionCode + "");
            paramsnew.put("dvt", "2");
            paramsnew.put("pageSize", "30");
            // The first call after refresh sends page 1, because refresh sets curNum to 0.
            paramsnew.put("page", ++curNum+"");
            Util.generateKey(paramsnew);
            // The callbacks compare this with the current shopId. A reply that arrives after
            // refresh has switched stores is dropped, so goods of two stores are not mixed and
            // curNum is not changed.
            final String requestShopId = shopId;
            OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeNewGoods", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    if (!TextUtils.equals(requestShopId, shopId))
                        return;
                    isLoadingMore = false;
                    AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
                    showEmpty();
                    // Rolls back the increment so the next scroll retries the same page.
                    curNum--;
                }

                @Override
                public void onResponse(String response) {
                    if (!TextUtils.equals(requestShopId, shopId))
                        return;
                    isLoadingMore = false;
                    if (response != null) {
                        try {
                            NewGoodsBean newGoodsBean = new Gson().fromJson(response,NewGoodsBean.class);
                            Meta meta = newGoodsBean.getMeta();
                            // Only a meta code of 200 counts as success; any other code is handled
                            // like an empty page.
                            if(null != meta && meta.getCode() == 200){
                                showData(newGoodsBean.getBody());
                            }else{
                                showEmpty();
                                curNum--;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showEmpty();
                            curNum--;
                        }
                    }
                }
            }, paramsnew);
        }else{
            isLoadingMore = false;
        }
    }

    private void showData(List<NewGoodsBean.Body> body) {
        if(null != body && body.size()>0){
            List<StarMultipleItem> list = new ArrayList<>();
            for(NewGoodsBean.Body item : body){
                // Each group gives one entry for its datime and then its goods. A single goods
                // item gets 2 as its second argument and several get 1 each, so a group of three
                // goods makes four entries.
                list.add(new StarMultipleItem(0,2,item.getDatime()));
                if(item.getGoods().size() == 1){
                    list.add(new StarMultipleItem(1,2,item.getGoods().get(0)));
                }else{
                    for(Goods goods : item.getGoods()){
                        list.add(new StarMultipleItem(1,1,goods));
                    }
                }
            }
            // Page 1 replaces everything after a refresh; later pages are appended.
            if(curNum == 1){
                adapter.setNew(list);
            }else{
                adapter.addData(list);
            }
        }else{
            showEmpty();
            // An empty later page ends loading more (the adapter stops on an empty addData).
            if(curNum > 1){
                // Adds nothing visible; it only signals the adapter, as the comment above notes.
                adapter.addData(new ArrayList<StarMultipleItem>());
            }
            // Undoes the increment for the page that came back empty.
            curNum--;

        }
    }

    private void showEmpty() {
        // The placeholder entry is shown only for the first page, so a failed later page keeps the
        // goods already listed.
        if(curNum == 1){
            StarMultipleItem starMultipleItem = new StarMultipleItem(2,2,"");
            adapter.setNew(starMultipleItem);
        }
    }

    @Override
    public void refresh(String shopId,String shopUserId){
        this.shopId = shopId;
        this.shopUserId = shopUserId;
        // Sets the counter so that getStoreNewGoods asks for page 1.
        curNum = 0;
        if(null != multipleItemList){
            multipleItemList.clear();
        }
        if(null != adapter){
            adapter.clearAll();
        }
        getStoreNewGoods();
    }

    @Subscriber(tag = "tag_change_user_update")
    private void refreshData(HomeIndexEvent homeIndexEvent) {

        String newTag = homeIndexEvent.getNewTag();
        // An event whose tag is non-empty and differs from this fragment's tag is meant for
        // another instance. If either tag is empty, the event is handled.
        if(!AppTools.isEmpty(refreshTag) && !AppTools.isEmpty(newTag) && !refreshTag.equals(newTag))
            return;

        // Once a factoryId is set, user-change events no longer reload the list.
        if (!TextUtils.isEmpty(factoryId))
            return;
        shopId = homeIndexEvent.getShopId();
        shopUserId = homeIndexEvent.getShopUserId();
        refresh(shopId,shopUserId);

    }

    @Override
    public View getScrollableView() {
        // Returns the grid, which is null until onViewCreated has run.
        return rv_list;
    }
}
