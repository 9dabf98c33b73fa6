/*
 * Shows a store's list data in a fragment: it reads a store id from its arguments, requests one
 * page at a time through ApiManager and fills a StoreListDataAdapter, switching between the list,
 * a no-data panel and a network-error panel. onCreateView runs view lookup, then the first load,
 * then listener setup. pageNum and bodyList are shared by every load path: pull-down and retry
 * reset pageNum to 1 and pull-up adds one, and setValue uses loadType and pageNum to decide
 * whether new rows replace or extend bodyList. Each network callback does nothing once the
 * fragment is no longer added.
 */
package com.normelin.royal.activity.storedata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normelin.royal.adapter.StoreListDataAdapter;
import com.normelin.royal.bean.StoreListDataBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.alrevex.mbaselayout.IMBaseLayout;

import java.util.ArrayList;

import okhttp3.Request;

public class StoreDataFragment extends Fragment implements IMBaseLayout.OnMBaseLayoutClick, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
  private StoreListDataAdapter adapter;
  
  /**
   * Rows shown so far across pages; the adapter is handed this same list after each change.
   */
  private ArrayList<StoreListDataBean.StoreListBody> bodyList;
  
  private LinearLayout content;
  
  private RelativeLayout layout_net_error;
  
  private RelativeLayout layout_no_data;
  
  private LoadingDialog loading;
  
  private ListView mListView;
  
  private PullToRefreshView refreshLayout;
  
  private String storeId;
  
  private StoreListDataBean storeListData;
  
  private TextView tvHint;
  
  private TextView tvReLoad;
  
  private TextView tvTips;
  
  /**
   * Page number of the most recent request; starts at 1 and is set by the refresh handlers before
   * initData is called.
   */
  private int pageNum = 1;
  
  private void assignViews(View view) {
    this.mListView = (ListView)view.findViewById(R.id.store_data_list);
    this.refreshLayout = (PullToRefreshView)view.findViewById(R.id.refresh_store);
    this.content = (LinearLayout)view.findViewById(com.alrevex.R.id.content);
    this.layout_net_error = (RelativeLayout)view.findViewById(R.id.layout_net_error);
    this.layout_no_data = (RelativeLayout)view.findViewById(R.id.layout_no_data);
    this.tvHint = (TextView)view.findViewById(R.id.tv_normal);
    this.tvTips = (TextView)view.findViewById(R.id.tv_hint);
    this.tvReLoad = (TextView)view.findViewById(R.id.tv_reload);
  }
  
  // loadType: 0 = initial load, 1 = pull-down refresh, 2 = load next page
  private void initData(String storeId, int page, final int loadType) {
    // The argument default is "0", so a missing store id shows the no-data panel and sends no
    // request.
    if (storeId.equals("0")) {
      showNoData();
    } else {
      showLoading();
      ApiManager.getStoreDataList(storeId, page, new OkHttpClientManager.ResultCallback<StoreListDataBean>() {
            public void onError(Request request, Exception e) {
              // A callback may arrive after the fragment is detached, when getActivity can be null
              // and the views are gone, so nothing is touched unless it is still added.
              if (StoreDataFragment.this.isAdded()) {
                // Hiding comes first in both callbacks so that a pending pull animation, chosen by
                // loadType, ends whatever the result.
                StoreDataFragment.this.hideLoading(loadType);
                if (StoreDataFragment.this.getActivity() != null)
                  AppTools.showToast(StoreDataFragment.this.getActivity(), StoreDataFragment.this.getActivity().getString(R.string.connect_to_the_network_error)); 
                StoreDataFragment.this.showErrorData();
              } 
            }
            
            public void onResponse(StoreListDataBean bean) {
              if (StoreDataFragment.this.isAdded()) {
                StoreDataFragment.this.hideLoading(loadType);
                StoreDataFragment.this.setValue(bean, loadType);
              } 
            }
          });
    } 
  }
  
  private void initEvent() {
    this.refreshLayout.setOnHeaderRefreshListener(this);
    this.refreshLayout.setOnFooterRefreshListener(this);
    this.layout_net_error.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            // Retries with pageNum as it stands and loadType 0; if pageNum is above 1, setValue
            // appends the returned rows.
            StoreDataFragment.this.initData(StoreDataFragment.this.storeId, StoreDataFragment.this.pageNum, 0);
          }
        });
  }
  
  private void initView() {
    // Reads the id passed under "storeId"; when it is absent, "0" makes initData show no data.
    this.storeId = getArguments().getString("storeId", "0");
    this.loading = new LoadingDialog(getActivity(), null);
    initData(this.storeId, this.pageNum, 0);
    this.bodyList = new ArrayList<StoreListDataBean.StoreListBody>();
    this.adapter = new StoreListDataAdapter(getActivity());
    this.mListView.setAdapter(this.adapter);
  }
  
  private void setValue(StoreListDataBean storeListData, int loadType) {
    this.storeListData = storeListData;
    if (this.storeListData == null || this.storeListData.isDataException()) {
      AppTools.showToast(getActivity(), "数据异常");
      showNoData();
    } else if (this.storeListData.isSuccess()) {
      ArrayList<StoreListDataBean.StoreListBody> arrayList = this.storeListData.body;
      if (arrayList.size() > 0) {
        if (this.layout_no_data != null)
          this.layout_no_data.setVisibility(View.GONE); 
        if (this.content != null)
          this.content.setVisibility(View.VISIBLE); 
        if (this.layout_net_error != null)
          this.layout_net_error.setVisibility(View.GONE); 
        // A refresh or any load of page 1 replaces the rows and every other load appends. For
        // example, 10 rows plus a next page of 10 gives 20, while a refresh returning 10 leaves 10.
        if (loadType == 1 || this.pageNum == 1)
          this.bodyList.clear(); 
        this.bodyList.addAll(arrayList);
        this.adapter.setAdapterList(this.bodyList);
      } else if (loadType == 0) {
        showNoData();
      } else if (loadType == 2) {
        AppTools.showToast("已经到底了");
      } 
    } else {
      // A response that is neither a data exception nor a success shows the error panel with its
      // reload action.
      showErrorData();
    } 
  }
  
  private void showErrorData() {
    if (this.layout_no_data != null)
      this.layout_no_data.setVisibility(View.GONE); 
    if (this.content != null)
      this.content.setVisibility(View.GONE); 
    if (this.layout_net_error != null)
      this.layout_net_error.setVisibility(View.VISIBLE); 
    if (this.tvReLoad != null)
      this.tvReLoad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              StoreDataFragment.this.pageNum = 1;
              StoreDataFragment.this.initData(StoreDataFragment.this.storeId, StoreDataFragment.this.pageNum, 0);
            }
          }); 
  }
  
  private void showLoading() {
    if (this.loading != null && !this.loading.isShowing())
      this.loading.show(); 
  }
  
  private void showNoData() {
    this.layout_no_data.setVisibility(View.VISIBLE);
    this.tvTips.setText("暂无数据");
    this.tvHint.setText("您的店铺商品关注度偏低哦");
    this.content.setVisibility(View.GONE);
    this.layout_net_error.setVisibility(View.GONE);
  }
  
  private void hideLoading(int loadType) {
    if (this.loading != null && this.loading.isShowing())
      this.loading.dismiss(); 
    // loadType 2 ends the footer (pull-up) animation and 1 ends the header one; 0 has no pull to
    // end. For example, a failed next-page load still stops the footer spinner here.
    if (loadType > 1) {
      this.refreshLayout.onFooterRefreshComplete();
    } else if (loadType > 0) {
      this.refreshLayout.onHeaderRefreshComplete();
    } 
  }
  
  public void mbaseLayoutClick(View view, View layoutView, IMBaseLayout layout) {
    // Works like the reload action: back to page 1 as a first load.
    this.pageNum = 1;
    initData(this.storeId, this.pageNum, 0);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
    View view = inflater.inflate(R.layout.fragment_store_goods_records, group, false);
    // Views must be found before initView, which sets the list adapter, and before initEvent,
    // which registers listeners on the refresh and error views.
    assignViews(view);
    initView();
    initEvent();
    return view;
  }
  
  public void onDestroyView() {
    // Dismisses the dialog here so it is not left showing once the fragment's view is destroyed.
    if (this.loading != null && this.loading.isShowing())
      this.loading.dismiss(); 
    super.onDestroyView();
  }
  
  public void onFooterRefresh(PullToRefreshView view) {
    // Advances the page before requesting it; setValue appends these rows because pageNum is no
    // longer 1.
    this.pageNum++;
    initData(this.storeId, this.pageNum, 2);
  }
  
  public void onHeaderRefresh(PullToRefreshView view) {
    // Resets to page 1; loadType 1 makes setValue clear the old rows before adding the new ones.
    this.pageNum = 1;
    initData(this.storeId, this.pageNum, 1);
  }
}
