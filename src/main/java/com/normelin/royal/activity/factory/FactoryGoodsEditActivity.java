/*
 * Shows the factory's goods as a paged, pull-to-refresh list and lets the user tick items in the
 * adapter, then take them off or put them on the shelf, or delete them after a confirmation
 * dialog. onCreate reads the type extra, builds the views, and calls loadGoodsListApi, whose
 * response parseResult either replaces or appends to the shared list. Each change request sends
 * the adapter's checked-id string, clears the checks when a response arrives, and passes the reply
 * to returnSuccess. On code 200 that method resets pageNumber to 1 and reloads the list.
 * pageNumber is shared by header refresh, footer refresh, error rollback and returnSuccess, so
 * each of them must keep it in step with what the list shows.
 */
package com.normelin.royal.activity.factory;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.factories.FactoryGoodsEditAdapter;
import com.zalvalin.activity.Home;
import com.alrevex.bean.goods.GoodsListBean;
import com.alrevex.core.storages.caches.FactoryCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * @description 工厂商品编辑(商品上架、下架、删除等)
 */
public class FactoryGoodsEditActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

  private TextView tv_title;
  private TextView tv_save;
  private TextView tv_shelve;
  private TextView tv_delete;

  // 商品列表
  private ListView lv_goods;

  private FactoryGoodsEditAdapter adapter;

  private List<GoodsListBean> list;
  // 下拉刷新
  private PullToRefreshView pull_refersh;
  // 提示框
  private LoadTipView loadView;
  private LoadingDialog loading;

  /**
   * Tab the screen was opened from: 0 is on-sale goods, 1 is warehouse goods. It selects the
   * is_show filter for loading, the shelve button label, and the is_show value sent when shelving.
   */
  private int type = 0;

  /**
   * Page numbers start at 1. Footer refresh advances the page, header refresh and a successful
   * action reset it, and a failed load rolls it back.
   */
  private int pageNumber = 1;
  private int pageSize = 15;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_factory_goods_edit);
    // With no extra, type defaults to 0, which is the on-sale view.
    type = this.getIntent().getIntExtra("type", 0);
    initView();
    loadGoodsListApi();
  }

  private void initView() {
    pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
    pull_refersh.setOnHeaderRefreshListener(this);
    pull_refersh.setOnFooterRefreshListener(this);

    tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
    tv_save = (TextView) findViewById(com.alrevex.api.R.id.tv_save);
    tv_title.setOnClickListener(viewOnClick);
    tv_save.setOnClickListener(viewOnClick);

    tv_shelve = (TextView) findViewById(R.id.tv_shelve);
    tv_delete = (TextView) findViewById(R.id.tv_delete);

    tv_shelve.setOnClickListener(viewOnClick);
    tv_delete.setOnClickListener(viewOnClick);

    loading = new LoadingDialog(this, null);

    list = new ArrayList<>();
    lv_goods = (ListView) findViewById(R.id.lv_goods);
    // The adapter reports the checked count on every change, and the title shows it as the
    // selection total.
    adapter = new FactoryGoodsEditAdapter(FactoryGoodsEditActivity.this, list, type, new FactoryGoodsEditAdapter.OnFactoryGoodsCallback() {
      @Override
      public void onCheckChanged(int count) {
        tv_title.setText("已选中（" + count + "）");
      }
    });
    lv_goods.setAdapter(adapter);
    loadView = (LoadTipView) findViewById(R.id.loadView);
    loadView.setRelevanceView(lv_goods);
    // Only the warehouse view relabels the button to put goods on the shelf; otherwise the
    // layout's own label stays.
    if (type == 1) {
      tv_shelve.setText("上架");
    }
  }

  /**
   * 点击事件
   */
  private View.OnClickListener viewOnClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        // tv_save has no break, so it falls through and closes the screen just like tv_title.
        case com.alrevex.api.R.id.tv_save:

        case com.alrevex.api.R.id.tv_title:
          finish();
          break;
        case R.id.tv_shelve:
          // An empty selection stops here with a toast, so no request is sent without ids.
          String ids = adapter.getCheckIdString();
          if (AppTools.isEmptyString(ids)) {
            AppTools.showToast(FactoryGoodsEditActivity.this, "请先选择商品");
            return;
          }
          shelvesGoodApi(ids);
          break;
        case R.id.tv_delete:
          String delIds = adapter.getCheckIdString();
          if (AppTools.isEmptyString(delIds)) {
            AppTools.showToast(FactoryGoodsEditActivity.this, "请先选择商品");
            return;
          }
          // 确认框确认删除吗
          showTipsDialog(delIds);
        default:
          break;
      }
    }
  };

  /**
   * Kept as a field so both button listeners inside the dialog can dismiss the same instance.
   */
  private Dialog resetPasswordTipDialog;

  private void showTipsDialog(String gids) {
    LayoutInflater inflater = getLayoutInflater();
    View contentView = inflater.inflate(R.layout.dialog_tv, null);
    TextView tv_tishi = (TextView) contentView.findViewById(R.id.tv_tishi);
    tv_tishi.setText("确认删除该商品吗？");
    resetPasswordTipDialog = DialogUtil.createOkCancleNoTitleDialog(contentView, FactoryGoodsEditActivity.this, "取消", "确认", new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // The request is started before the dialog is dismissed, and its loading dialog then
        // covers the screen.
        deleteGoodApi(gids);
        resetPasswordTipDialog.dismiss();
      }
    }, new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        resetPasswordTipDialog.dismiss();
      }
    });
    resetPasswordTipDialog.show();
  }

  /**
   * @title 获取工厂商品列表
   */
  private void loadGoodsListApi() {
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    String url = Constants_Register.FACTORY_GOODS_LIST;
    params.put("factoryid", FactoryCache.getFactoryid());
    // 出售中的 is_show 1 展示 0 不展示 为空则为获取全部的商品
    params.put("is_show", type == 0 ? "1" : type == 1 ? "0" : "");
    params.put("page_size", pageSize + "");
    params.put("page", pageNumber + "");
    params.put("ver", "" + Constants_Register.VersionCode);
    params.put("dvt", "2");
    // generateKey works on the finished map, so every parameter must be put before this call.
    Util.generateKey(params);
    // Only the first page shows the full-view loading tip. Later pages rely on the pull view's own
    // footer indicator.
    if (pageNumber == 1) {
      loadView.showLoading();
    }
    OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

      @Override
      public void onError(Request request, Exception e) {
        // Both indicators are completed because the code does not track whether a header or a
        // footer pull started the request.
        pull_refersh.onHeaderRefreshComplete();
        pull_refersh.onFooterRefreshComplete();
        // This undoes the footer's increment. For example, if loading page 3 fails, pageNumber
        // returns to 2, and the next footer pull asks for page 3 again.
        if (pageNumber > 1) {
          pageNumber -= 1;
        }
        loadView.showNetworkNo();
      }

      @Override
      public void onResponse(String response) {
        pull_refersh.onHeaderRefreshComplete();
        pull_refersh.onFooterRefreshComplete();
        parseResult(response);
      }

    }, params);
  }

  /*
   * 解析
   */
  private void parseResult(String json) {
    Gson gson = new Gson();
    try {
      JSONObject object = new JSONObject(json);
      ResponMetaBean meta = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
      // When meta is missing, nothing is shown and the list stays as it was.
      if (meta != null) {
        if (meta.getCode() == 200) {
          // If the body is absent, the next line throws and ends in the catch below with the
          // parse-error toast.
          JSONObject b = object.optJSONObject("body");
          List<GoodsListBean> beans = gson.fromJson(b.optString("list"), new TypeToken<ArrayList<GoodsListBean>>() {
          }.getType());
          if (beans != null && beans.size() > 0) {
            // Page 1 replaces the list and later pages append to it, so a header refresh never
            // duplicates rows.
            if (pageNumber == 1) {
              list.clear();
            }
            list.addAll(beans);
            adapter.notifyDataSetChanged();
            loadView.hide();
          } else {
            // An empty first page shows the empty tip. An empty later page only shows a toast and
            // keeps the rows already loaded.
            if (pageNumber == 1) {
              loadView.showEmpty("暂无商品");
            } else {
              AppTools.showToast(this, "没有更多商品");
            }
          }
        } else {
          // For a non-200 code the server's description is shown and the list is left untouched.
          AppTools.showToast(this, meta.getDesc());
        }
      }
    } catch (Exception e) {
      AppTools.showToast(this, "数据解析异常");
    }
  }

  /**
   * @param goodsIds
   * @description 上下架商品
   */
  private void shelvesGoodApi(String goodsIds) {
    if (loading != null) {
      loading.show();
    }
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    String url = Constants_Register.setFactoryGoodsShowStatus;
    params.put("goodsid", goodsIds);
    // type is sent unchanged as the target state. From the on-sale view (0) the goods are hidden,
    // and from the warehouse view (1) they are shown.
    params.put("is_show", "" + type);
    params.put("ver", "" + Constants_Register.VersionCode);
    params.put("dvt", "2");
    Util.generateKey(params);
    OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

      @Override
      public void onError(Request request, Exception e) {
        loading.dismiss();
        AppTools.showToast(FactoryGoodsEditActivity.this, getString(R.string.connect_to_the_network_error));
      }

      @Override
      public void onResponse(String response) {
        // Checks are cleared as soon as any response arrives, before its code is read.
        adapter.notifyDataWithClearCheck();
        returnSuccess(response);
      }

    }, params);
  }

  /**
   * @param goodsIds
   * @description 删除商品
   */
  private void deleteGoodApi(String goodsIds) {
    if (loading != null) {
      loading.show();
    }
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    String url = Constants_Register.deleteFactoryGoods;
    params.put("factoryid", FactoryCache.getFactoryid());
    params.put("goods_ids", goodsIds);
    params.put("ver", "" + Constants_Register.VersionCode);
    params.put("dvt", "2");
    Util.generateKey(params);
    OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

      @Override
      public void onError(Request request, Exception e) {
        loading.dismiss();
        AppTools.showToast(FactoryGoodsEditActivity.this, getString(R.string.connect_to_the_network_error));
      }

      @Override
      public void onResponse(String response) {
        adapter.notifyDataWithClearCheck();
        returnSuccess(response);
      }

    }, params);
  }

  /**
   * @param goodsIds
   * @description 设置推荐商品
   */
  private void addRecommendedGoodApi(String goodsIds) {
    if (loading != null) {
      loading.show();
    }
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    String url = Constants_Register.setGoodsRecommendStatus;
    // This request sends the store id from Home instead of the factory id, and its response does
    // not clear the adapter's checks.
    params.put("storeid", Home.storid);
    params.put("goods_ids", goodsIds);
    params.put("is_recommend", "1");
    params.put("ver", "" + Constants_Register.VersionCode);
    params.put("dvt", "2");
    Util.generateKey(params);
    OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

      @Override
      public void onError(Request request, Exception e) {
        loading.dismiss();
        AppTools.showToast(FactoryGoodsEditActivity.this, getString(R.string.connect_to_the_network_error));
      }

      @Override
      public void onResponse(String response) {
        returnSuccess(response);
      }

    }, params);
  }

  /**
   * Closes the loading dialog and, on code 200, resets paging and the selected count and reloads
   * from page 1. The server description is shown as a toast for success and failure codes alike.
   */
  private void returnSuccess(String json) {
    loading.dismiss();
    Gson gson = new Gson();
    try {
      JSONObject object = new JSONObject(json);
      ResponMetaBean meta = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
      if (meta != null) {
        if (meta.getCode() == 200) {
          pageNumber = 1;
          tv_title.setText("已选中（0）");
          loadGoodsListApi();
        }
        AppTools.showToast(this, meta.getDesc());
      }
    } catch (Exception e) {
      AppTools.showToast(this, "数据解析异常");
    }
  }

  @Override
  public void onHeaderRefresh(PullToRefreshView view) {
    // The list is cleared right away, so the view is empty until page 1 arrives.
    pageNumber = 1;
    list.clear();
    adapter.notifyDataSetChanged();
    loadGoodsListApi();
  }

  @Override
  public void onFooterRefresh(PullToRefreshView view) {
    // The page is advanced before the request. loadGoodsListApi's error path undoes this if the
    // request fails.
    pageNumber += 1;
    loadGoodsListApi();
  }
}
