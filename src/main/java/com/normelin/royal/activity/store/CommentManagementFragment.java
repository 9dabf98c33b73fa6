/*
 * Shows a store's paginated reviews in a pull-to-refresh list, loading each page from one of two
 * backends depending on whether the app runs in takeaway mode. initView wires the list, its
 * adapter and a status container, then requests page 1. A header pull resets to page 1, a footer
 * pull moves to the next page, and an event-bus message clears the list and reloads it. Both
 * loaders share pageNumber and list: page 1 replaces the rows and later pages append to them. An
 * empty or failed later page moves pageNumber back by one, so the next footer pull asks for that
 * same page again. The non-takeaway path also passes the store logo and star level to an optional
 * callback.
 */
package com.normelin.royal.activity.store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.store.CommentListAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.StoreCommentBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayShopCommentAdapter;
import com.elsabex.MBaseFragment;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.GetStoreReviewResponse;
import com.alrevex.bean.takeaway.body.GetStoreReviewBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.NumberUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class CommentManagementFragment extends MBaseFragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
    private ListView lv_goods;
    private UpdateStoreCallback callBack;
    /**
     * Review filter sent to the server; in takeaway mode a value of 0 is sent as an empty string
     * instead of "0".
     */
    private int type=0;
    private CommentListAdapter adapter;
    /**
     * The adapter is built on this same instance, so it is cleared and refilled in place, never
     * reassigned, and notifyDataSetChanged follows each change.
     */
    private List<StoreCommentBean.Goodslist> list;
    /**
     * One-based page index: the header pull resets it, the footer pull increments it before the
     * request, and an empty or failed later page decrements it again.
     */
    private int pageNumber=1;
    private int pageSize=15;
    private PullToRefreshView pull_refersh;
    private StoreCommentBean storeCommentBean;
    /**
     * Wraps the list view to switch between loading, empty, error and content states; tapping its
     * blank or error layout reloads page 1.
     */
    MBaseLayoutContainer layoutContainer;

    /**
     * The no-argument path leaves callBack null and type 0, so the default filter is used and no
     * logo or star update is sent.
     */
    public CommentManagementFragment(){
        super();
        list=new ArrayList<>();
    }

    public CommentManagementFragment(Context context,
                                     UpdateStoreCallback callBack,
                                     int type) {
        this.type = type;
        this.callBack = callBack;
        list=new ArrayList<>();
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.goods_store_commet_fragment);
        initView();
    }
    private void initView(){
        // Drops any rows from an earlier view creation so the first response starts from an empty
        // list.
        list.clear();
        pull_refersh= (PullToRefreshView) findViewById(R.id.pull_refersh);
        pull_refersh.setOnHeaderRefreshListener(this);
        pull_refersh.setOnFooterRefreshListener(this);

        lv_goods=(ListView)findViewById(R.id.lv_goods);
        adapter=new CommentListAdapter(getActivity(), list);
        lv_goods.setAdapter(adapter);

        layoutContainer=new MBaseLayoutContainer(lv_goods);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View blankLayoutView,
                                         IMBaseLayout blankLayout) {
                pageNumber = 1;
                storeReviewListApi();
            }
        });

        // 获取数据
        pageNumber=1;
        storeReviewListApi();
    }
    private void storeReviewListApi(){
        // Takeaway mode takes a separate API but updates the same list, pageNumber and views.
        if(RoyalApplication.getInstance().isTakeaway()){
            loadTakeAwayReviewList();
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("storeid", Home.storid);
        params.put("review_type",type+"");
        params.put("pageSize",pageSize+"");
        params.put("page", pageNumber+"");
        params.put("ver", Constants_Register.VersionCode+"");
        params.put("dvt", 2+"");
        // Runs after every parameter has been put, and the LinkedHashMap keeps them in insertion
        // order.
        Util.generateKey(params);

        // The full-screen loading view appears only when there are no rows yet; otherwise the pull
        // indicator already shows progress.
        if(this.list.size()==0){
            layoutContainer.showLoadingViewProgress();
        }
        OkHttpClientManager.postAsyn(ConstantsShopping.storeReviewList, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Both indicators are stopped because this request may have been started by either
                // gesture.
                pull_refersh.onHeaderRefreshComplete();
                pull_refersh.onFooterRefreshComplete();
                onError("网络异常");
            }

            @Override
            public void onResponse(String response) {
                pull_refersh.onHeaderRefreshComplete();
                pull_refersh.onFooterRefreshComplete();
                Gson gson=new Gson();
                try {
                    JSONObject object=new JSONObject(response);
                    // If "meta" is missing, bean is null and the response changes nothing apart
                    // from stopping the indicators.
                    ResponMetaBean bean=gson.fromJson(object.optString("meta"), ResponMetaBean.class);

                    if(bean !=null){
                        if(bean.getCode()==200){
                            JSONObject jsonObject=object.optJSONObject("body");
                            // A missing "body" makes jsonObject null, so toString throws and the
                            // catch below reports a network error.
                            storeCommentBean=gson.fromJson(jsonObject.toString(), StoreCommentBean.class);
                            if(storeCommentBean!=null){
                                if(callBack != null){
                                    callBack.update(storeCommentBean.getLogo(),
                                            storeCommentBean.getStarlevel());
                                }

                                if(storeCommentBean !=null && storeCommentBean.getGoodslist()!=null
                                        && storeCommentBean.getGoodslist().size()>0){
                                    // Page 1 replaces the current rows; any later page appends to
                                    // them.
                                    if(pageNumber == 1){
                                        list.clear();;
                                    }
                                    list.addAll(storeCommentBean.getGoodslist());
                                    adapter.notifyDataSetChanged();
                                    layoutContainer.showContentView();
                                }else{
                                    // Example: if page 3 comes back empty, pageNumber drops to 2,
                                    // so the next footer pull requests page 3 again.
                                    if(pageNumber == 1){
                                        layoutContainer.showEmptyView("暂无评价");
                                    }else{
                                        pageNumber--;
                                        if(list.size() > 0){
                                            showToast("没有更多评价");
                                        }else{
                                            layoutContainer.showEmptyView("没有更多评价");
                                        }
                                    }
                                }
                            }
                        }else{
                            // A non-200 code passes the server's description to the local error
                            // helper, which falls back to a default text when it is blank.
                            onError(bean.getDesc());
                        }
                    }
                } catch (Exception e) {
                    onError("网络异常");
                }
            }

            // Moves pageNumber back for later pages, then shows a toast if rows are already
            // visible, or a full error view with a reload button if the list is empty.
            void onError(String message){
                if(pageNumber > 1) pageNumber--;
                if(StringUtil.isBlank(message)) message="网络异常";
                if(list.size() > 0){
                    showToast(message);
                }else{
                    layoutContainer.showOtherExceptionView(message, "重新加载");
                }
            }
        },params);
    }

    private void loadTakeAwayReviewList(){

        if(this.list.size()==0){
            layoutContainer.showLoadingViewProgress();
        }
        // An empty type argument asks for all reviews; any other value is passed through as its
        // number.
        TakeawayApi.getStoreReview(Home.storid, pageNumber + "", pageSize + "", type != 0 ? type + "" : "", new BaseMetaCallBack<GetStoreReviewResponse>() {
            @Override
            public void onSuccess(GetStoreReviewResponse response, int code) {
                pull_refersh.onHeaderRefreshComplete();
                pull_refersh.onFooterRefreshComplete();
                List<GetStoreReviewBean> body = response.getBody();

                if(body !=null && body.size()>0){
                    if(pageNumber == 1){
                        list.clear();;
                    }
                    // This local list hides the field inside this block, which is why the merge
                    // below names CommentManagementFragment.this.list explicitly.
                    List<StoreCommentBean.Goodslist> list = new ArrayList<>();
                    // Used only as the enclosing instance that the inner Goodslist class needs;
                    // this does not touch the storeCommentBean field.
                    StoreCommentBean storeCommentBean = new StoreCommentBean();
                    for (GetStoreReviewBean getStoreReviewBean : body) {
                        StoreCommentBean.Goodslist goodslist = storeCommentBean.new Goodslist();
                        goodslist.setGood_review_id(getStoreReviewBean.getGood_review_id());
                        goodslist.setCreate_time(TakeAwayShopCommentAdapter.getShowTime(getStoreReviewBean.getCreate_time()));
                        goodslist.setGood_content(getStoreReviewBean.getGood_content());
                        goodslist.setOrderid(getStoreReviewBean.getOrderid());
                        goodslist.setGoodsid(getStoreReviewBean.getGoodsid());
                        // A review type that is not numeric is mapped to 0.
                        goodslist.setReview_type(NumberUtil.isNumber(getStoreReviewBean.getReview_type()) ? Integer.parseInt(getStoreReviewBean.getReview_type()) : 0);
                        goodslist.setCom_specivalue_name(getStoreReviewBean.getCom_specivalue_name());
                        // The spec name fills both the spec field and guige, so the adapter finds
                        // it in either one.
                        goodslist.setGuige(getStoreReviewBean.getCom_specivalue_name());
                        goodslist.setUserid(getStoreReviewBean.getUserid());
                        goodslist.setName(getStoreReviewBean.getUsername());
                        goodslist.setGoodsname("");
                        GetStoreReviewBean.ReviewApply review_apply = getStoreReviewBean.getReview_apply();
                        if (review_apply != null){
                            goodslist.setAnswercontent(review_apply.getGood_content());
                            goodslist.setAnswer_time(TakeAwayShopCommentAdapter.getShowTime(review_apply.getCreate_time()));
                        }
                        // The goods image field holds the reviewer's photo in takeaway mode.
                        goodslist.setGoods_img(getStoreReviewBean.getUser_photo());
                        GetStoreReviewBean.AdditionReview addition_review = getStoreReviewBean.getAddition_review();
                        if (addition_review != null){
                            goodslist.setZui_time(TakeAwayShopCommentAdapter.getShowTime(addition_review.getCreate_time()));
                            goodslist.setZcontent(addition_review.getGood_content());
                        }
                        list.add(goodslist);
                    }


                    CommentManagementFragment.this.list.addAll(list);
                    adapter.notifyDataSetChanged();
                    layoutContainer.showContentView();
                }else{
                    if(pageNumber == 1){
                        layoutContainer.showEmptyView("暂无评价");
                    }else{
                        pageNumber--;
                        // The local list is out of scope here, so this checks the field's rows.
                        if(list.size() > 0){
                            showToast("没有更多评价");
                        }else{
                            layoutContainer.showEmptyView("没有更多评价");
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message, int subCode) {
                pull_refersh.onHeaderRefreshComplete();
                pull_refersh.onFooterRefreshComplete();
                // Same rollback as the other path, but the server message is shown as it is, with
                // no default text.
                if(pageNumber > 1) pageNumber--;
                if(list.size() > 0){
                    showToast(message);
                }else{
                    layoutContainer.showOtherExceptionView(message, "重新加载");
                }
            }
        }, null);

    }


    /**
     * Only a true value triggers the reload; clearing the list first makes the loader show the
     * full-screen loading view again.
     */
    @Subscriber(tag = "tag_refresh_comment_list")
    public void refreshData(boolean isRefresh){
        if(isRefresh){
            pageNumber = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            storeReviewListApi();
        }
    }


    public interface UpdateStoreCallback {
        void update(String logo, double starlevel);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNumber = 1;
        storeReviewListApi();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increments before the request; the loaders undo this when the page is empty or the
        // request fails.
        pageNumber++;
        storeReviewListApi();
    }
}
