/*
 * Shows a store's list data in an activity: onCreate binds the views with ButterKnife, reads the
 * store id from the intent, starts the first page request and sets up pull refresh, the
 * error-panel click and the list adapter. Each response goes through setValue, which either fills
 * bodyList and the adapter or switches to the no-data or network-error panel. Unlike
 * StoreDataFragment, it sends a request for any store id and ignores callbacks once the activity
 * is finishing. It also replaces rows only on a pull-down refresh, so the reload action empties
 * the list itself before loading page 1.
 */
package com.normelin.royal.activity.storedata;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.StoreListDataAdapter;
import com.normelin.royal.bean.StoreListDataBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.elsabex.ApiManager;
import com.alrevex.R;
import com.alrevex.mbaselayout.IMBaseLayout;

import java.util.ArrayList;

import okhttp3.Request;

public class StoreGoodsRecordsActivity extends BaseActivity implements IMBaseLayout.OnMBaseLayoutClick, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
  private StoreListDataAdapter adapter;
  
  /**
   * Rows collected over all loaded pages; pull-down refresh and the reload action clear it.
   */
  private ArrayList<StoreListDataBean.StoreListBody> bodyList;
  
  /**
   * R here is com.alrevex.R, so this is the library's content id. The other bindings name the
   * app's R class in full.
   */
  @BindView(R.id.content)
  public LinearLayout content;
  
  @BindView(com.normelin.royal_home.R.id.layout_net_error)
  RelativeLayout layout_net_error;
  
  @BindView(com.normelin.royal_home.R.id.layout_no_data)
  RelativeLayout layout_no_data;
  
  /**
   * Created in onCreate; showLoading and hideLoading check for null, so they do nothing before it
   * exists.
   */
  private LoadingDialog loading = null;
  
  @BindView(com.normelin.royal_home.R.id.store_list)
  public ListView mListView;
  
  @BindView(com.normelin.royal_home.R.id.refresh_store)
  public PullToRefreshView refreshLayout;
  
  private String storeId;
  
  private StoreListDataBean storeListData;
  
  @BindView(com.normelin.royal_home.R.id.topbar)
  public TopView topView;
  
  @BindView(com.normelin.royal_home.R.id.tv_normal)
  TextView tvHint;
  
  @BindView(com.normelin.royal_home.R.id.tv_reload)
  TextView tvReLoad;
  
  @BindView(com.normelin.royal_home.R.id.tv_hint)
  TextView tvTips;
  
  /**
   * Page most recently requested; pull-down and reload set it to 1, and pull-up adds one before
   * the request.
   */
  private int pageNum = 1;
  
  // loadType: 0 = initial load, 1 = pull-down refresh, 2 = load next page
  private void initData(String storeId, int page, final int loadType) {
    showLoading();
    ApiManager.getStoreDataList(storeId, page, new OkHttpClientManager.ResultCallback<StoreListDataBean>() {
          public void onError(Request request, Exception e) {
            // A callback can arrive while the activity is closing, so it returns before touching
            // the dialog or views.
            if (StoreGoodsRecordsActivity.this.isFinishing())
              return; 
            StoreGoodsRecordsActivity.this.hideLoading(loadType);
            AppTools.showToast(StoreGoodsRecordsActivity.this, StoreGoodsRecordsActivity.this.getString(com.normelin.royal_home.R.string.connect_to_the_network_error));
            StoreGoodsRecordsActivity.this.showErrorData();
          }
          
          public void onResponse(StoreListDataBean bean) {
            if (StoreGoodsRecordsActivity.this.isFinishing())
              return; 
            StoreGoodsRecordsActivity.this.hideLoading(loadType);
            StoreGoodsRecordsActivity.this.setValue(bean, loadType);
          }
        });
  }
  
  private void setValue(StoreListDataBean storeListData, int loadType) {
    this.storeListData = storeListData;
    if (this.storeListData == null || this.storeListData.isDataException()) {
      AppTools.showToast(this, "数据异常");
      showNoData();
    } else if (this.storeListData.isSuccess()) {
      ArrayList<StoreListDataBean.StoreListBody> arrayList = this.storeListData.body;
      if (arrayList.size() > 0) {
        this.layout_no_data.setVisibility(View.GONE);
        this.content.setVisibility(View.VISIBLE);
        this.layout_net_error.setVisibility(View.GONE);
        // Only a pull-down refresh clears here, while a first load or next page appends, so the
        // reload action clears bodyList before it calls initData. For example, 10 rows plus a
        // 10-row next page give 20.
        if (loadType == 1)
          this.bodyList.clear(); 
        this.bodyList.addAll(arrayList);
        this.adapter.setAdapterList(this.bodyList);
        // Makes the right-hand item of topBar visible once rows have been shown.
        this.topBar.setTv_rightVisibility(View.VISIBLE);
      } else if (loadType == 0) {
        showNoData();
      } 
    } else {
      showErrorData();
    } 
  }
  
  private void showErrorData() {
    this.layout_no_data.setVisibility(View.GONE);
    this.content.setVisibility(View.GONE);
    this.layout_net_error.setVisibility(View.VISIBLE);
    this.tvReLoad.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            StoreGoodsRecordsActivity.this.pageNum = 1;
            // Emptying the list and the adapter first matters because the first load that follows
            // appends rather than replaces.
            StoreGoodsRecordsActivity.this.bodyList.clear();
            StoreGoodsRecordsActivity.this.adapter.setAdapterList(StoreGoodsRecordsActivity.this.bodyList);
            StoreGoodsRecordsActivity.this.initData(StoreGoodsRecordsActivity.this.storeId, StoreGoodsRecordsActivity.this.pageNum, 0);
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
    // Any pull, up or down, ends both the footer and the header animation; a first load (0) has
    // none to end.
    if (loadType > 0) {
      this.refreshLayout.onFooterRefreshComplete();
      this.refreshLayout.onHeaderRefreshComplete();
    } 
  }
  
  public void mbaseLayoutClick(View view, View layoutView, IMBaseLayout layout) {
    this.pageNum = 1;
    initData(this.storeId, this.pageNum, 0);
  }
  
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(com.normelin.royal_home.R.layout.activity_store_goods_records);
    // Binding must come before any use of the annotated fields below.
    ButterKnife.bind(this);
    // Read from the "store_id" extra; this class has no "0" case that skips the request.
    this.storeId = getIntent().getStringExtra("store_id");
    setTitle("商品数据");
    this.loading = new LoadingDialog(this, null);
    initData(this.storeId, this.pageNum, 0);
    this.refreshLayout.setOnHeaderRefreshListener(this);
    this.refreshLayout.setOnFooterRefreshListener(this);
    this.layout_net_error.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            // Retries with the current pageNum as a first load and does not clear rows, unlike the
            // reload text in showErrorData.
            StoreGoodsRecordsActivity.this.initData(StoreGoodsRecordsActivity.this.storeId, StoreGoodsRecordsActivity.this.pageNum, 0);
          }
        });
    this.bodyList = new ArrayList<StoreListDataBean.StoreListBody>();
    this.adapter = new StoreListDataAdapter(this);
    this.mListView.setAdapter(this.adapter);
  }
  
  public void onFooterRefresh(PullToRefreshView view) {
    // Advances the page before requesting it, and setValue appends the rows. If that page is
    // empty, only the pull animations end.
    this.pageNum++;
    initData(this.storeId, this.pageNum, 2);
  }
  
  public void onHeaderRefresh(PullToRefreshView view) {
    // Resets to page 1; loadType 1 makes setValue clear the old rows.
    this.pageNum = 1;
    initData(this.storeId, this.pageNum, 1);
  }
}
