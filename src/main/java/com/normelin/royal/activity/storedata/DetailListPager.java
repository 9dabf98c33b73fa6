/*
 * Shows a paged list of goods-detail records for one goods id and category, fetched through
 * ApiManager.getGoodsDetail. initView inflates the layout and creates the loading dialog, then
 * initData attaches the adapter and requests page 1. A header pull reloads page 1 and a footer
 * pull requests the next page. Every response passes through setValue, where the mode flag p (0
 * initial, 1 refresh, 2 load more) decides whether to clear, append, show an empty tip or toast.
 * goodsLists is the shared backing list handed to the adapter, and item clicks index into it by
 * position.
 */
package com.normelin.royal.activity.storedata;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.adapter.DetailListAdapter;
import com.normelin.royal.bean.StoreGoodsDetailBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.alrevex.bean.login.UserInfoBean;

import java.util.ArrayList;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class DetailListPager extends BasePager implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView mListView;
    /**
     * Current page: starts at 1, onHeaderRefresh resets it to 1 and onFooterRefresh increments it
     * before requesting.
     */
    private int pagerNum = 1;
    private int loadTag = 0;

    private ArrayList<StoreGoodsDetailBean.GoodsSkimList> goodsLists;
    private LoadingDialog loading;
    private int category;
    private String gid;
    private DetailListAdapter adapter;
    private final UserInfoBean userInfoBean;
    private PullToRefreshView innerRefresh;
    private LoadTipView tipView;

    public DetailListPager(Context context, String gid, int category) {
        super(context);
        this.category = category;
        this.gid = gid;
        this.goodsLists = new ArrayList<StoreGoodsDetailBean.GoodsSkimList>();
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_skim_record, null);
        _initUI(view);
        // showLoading and hideLoading null-check this dialog, so calls made before initView do
        // nothing.
        loading = new LoadingDialog(mContext, null);
        return view;
    }

    private void _initUI(View view) {
        mListView = (ListView) view.findViewById(R.id.store_detail_list);
        innerRefresh = (PullToRefreshView) view.findViewById(R.id.inner_refresh);
        tipView = (LoadTipView) view.findViewById(R.id.no_list_data);
        innerRefresh.setOnFooterRefreshListener(this);
        innerRefresh.setOnHeaderRefreshListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new DetailListAdapter(mContext, category);
        mListView.setAdapter(adapter);
        // Mode 0 marks the first load; only this mode posts the success event and shows the empty
        // tip on code 201.
        initData(category, pagerNum, 0);

        if (category == 2) {// 购买
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes goodsLists, the same list the adapter displays. An
                    // empty order_type ignores the click, "0" opens the store order detail with
                    // type 2, and any other value opens the takeaway order detail.
                    if (!AppTools.isEmptyString(goodsLists.get(position).order_type)) {
                        if (goodsLists.get(position).order_type.equals("0")) {
                            // 门店订单详情
                            Intent intent = new Intent(mContext, OrderIntoOrderDetailActivity.class);
                            intent.putExtra("orderId", goodsLists.get(position).orderid);
                            intent.putExtra("type", 2);
                            mContext.startActivity(intent);
                        } else {
                            ActivityJumpManager.toTakeawayStoreOrderDetails(mContext,
                                    goodsLists.get(position).orderid, "订单详情");
                        }
                    }
                }
            });
        }
    }

    /**
     * The p argument is carried into both callbacks so hideLoading and setValue know which gesture
     * started the request.
     */
    private void initData(final int category, int currPage, final int p) {
        showLoading();
        ApiManager.getGoodsDetail(gid, AppTools.getStoreid(), AppTools.getStoreType(), currPage, category, new OkHttpClientManager.ResultCallback<StoreGoodsDetailBean>() {

            @Override
            public void onError(Request request, Exception e) {
                // Dismissing first ensures a pull-to-refresh indicator is completed even when the
                // request fails.
                hideLoading(p);
                AppTools.showToast(mContext, mContext.getString(R.string.connect_to_the_network_error));
                postErrorEvent();
            }

            @Override
            public void onResponse(StoreGoodsDetailBean info) {
                hideLoading(p);
                setValue(info, category, p);
            }
        });
    }

    private void postSuccessEvent(StoreGoodsDetailBean infoBean) {
        // Other components subscribed to this tag receive the whole bean after the first
        // successful load.
        EventBus.getDefault().post(infoBean, "shop_goods_detail_record_tag");
    }

    private void postErrorEvent() {
    }

    private void setValue(StoreGoodsDetailBean info, int category, int p) {
        if (info.isDataException()) {
            AppTools.showToast(mContext, "数据异常");
            if (p == 0) {
                postErrorEvent();
            }
            return;
        }
        // Code 201 means no data: on the first load the list is replaced by an empty tip (browse
        // text for category 1, purchase text otherwise), on load-more a toast appears, and on
        // refresh nothing happens here. Execution then continues to the isSuccess check.
        if (info.getMeta().getCode() == 201) {// 请求code
            if (p == 0) {
                mListView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                if (category == 1) {
                    tipView.showEmpty("没有浏览记录");
                } else {
                    tipView.showEmpty("没有购买记录");
                }
            } else if (p == 2) {
                AppTools.showToast(mContext, "没有新数据");
            }
        }
        if (info.isSuccess()) {
            if (info.body == null) {
                postErrorEvent();
                return;
            }
            if (p == 0) {
                postSuccessEvent(info);
            }
            // A null list shows the purchase empty text whatever the category.
            if (info.body.goodslist == null) {
                mListView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                tipView.showEmpty("没有购买记录");
            } else {
                if (p == 2 && info.body.goodslist.size() == 0) {
                    AppTools.showToast(mContext, "没有新数据");
                }

                // Refresh clears before adding so page 1 replaces the list; for example, after two
                // pages of 10 items a refresh leaves 10. Load-more and the first load append.
                if (p == 1) {
                    goodsLists.clear();
                }
                goodsLists.addAll(info.body.goodslist);
                mListView.setVisibility(View.VISIBLE);
                adapter.setData(goodsLists);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pagerNum = 1;
        initData(category, pagerNum, 1);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        ++pagerNum;
        initData(category, pagerNum, 2);
    }

    private void showLoading() {
        if (loading != null) {
            if (!loading.isShowing()) {
                loading.show();
            }
        }
    }

    private void hideLoading(int p) {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }
        // Only pull gestures (p 1 or 2) leave an indicator running; both completions are called
        // since either header or footer may be active.
        if (p != 0) {
            innerRefresh.onFooterRefreshComplete();
            innerRefresh.onHeaderRefreshComplete();
        }
    }
}
