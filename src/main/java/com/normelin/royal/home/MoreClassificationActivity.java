/*
 * Shows a pull-to-refresh list of hot categories for a shop or factory, and opens
 * IndexClassificationActivity for a tapped category. onCreate reads the shopId and factoryid
 * extras, and initView wires the adapter and starts the first load. getClassData picks one of two
 * requests: the factory request when factoryId is non-empty, otherwise a POST to the shop
 * hotCategory endpoint whose parameter map is first passed to Util.generateKey. Both callbacks
 * hide the shared loading dialog and pass a successful body to showHotCategory, which reloads the
 * adapter. Pull-down refresh and the reload button both rerun getClassData.
 */
package com.normelin.royal.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.normelin.models.requests.factories.FactoryHotcategoryRequest;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.home_index.MoreClassificationAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.bean.Meta;
import com.alrevex.bean.factories.FactoryHotcategoryRequestResult;
import com.alrevex.bean.homes.HotCategoryBean;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class MoreClassificationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    @BindView(R.id.home_page_refersh)
    PullToRefreshView mPullToRefreshView;
    @BindView(com.alrevex.api.R.id.listView)
    ListView listView;
    @BindView(R.id.layout_net_error)
    RelativeLayout layout_net_error;
    @BindView(R.id.tv_reload)
    TextView tv_reload;

    /**
     * Created in initView; the response callbacks reach it through showHotCategory, so
     * getClassData must not run before initView.
     */
    private MoreClassificationAdapter adapter;
    /**
     * Empty list used only to construct the adapter; this class never adds to it, and loaded rows
     * go to adapter.reloadData instead.
     */
    private List<HotCategoryBean.Body> body = new ArrayList<>();
    /**
     * Both ids come from the launching Intent and may be null; factoryId decides which request
     * getClassData sends, and both are forwarded when a category is opened.
     */
    private String shopId;
    private String factoryId;
    /**
     * Created lazily by showLoading and set back to null in onDestroy.
     */
    private LoadingDialog loading;

    /**
     * Unlike onCreate and pull refresh, the reload button refetches without showing the loading
     * dialog.
     */
    @OnClick(R.id.tv_reload)
    public void netReload() {
        getClassData();
    }

    private void showLoading() {
        if (loading == null) {
            loading = new LoadingDialog(this, "加载中...");
        }
        loading.show();
    }

    private void hideLoading() {
        // Does nothing when no dialog exists or it is already hidden, so every callback path can
        // call it unconditionally.
        if (loading != null &&  loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing before the activity goes away, then drops the
        // reference.
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }

    /**
     * state is the network-available flag: true shows the refresh list and hides the error layout,
     * and false does the reverse.
     */
    private void showNetError(boolean state) {
        if (!state) {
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
        setContentView(R.layout.activity_index_classfication);
        ButterKnife.bind(this);
        // Missing extras leave the ids null; TextUtils.isEmpty treats a null factoryId the same as
        // an empty one.
        if (getIntent() != null) {
            shopId = getIntent().getStringExtra("shopId");
            factoryId = getIntent().getStringExtra("factoryid");
        }
        initView();
    }

    private void initView() {
        setTitle("热门分类");
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setWheatherbuttomRefresh(false);
        adapter = new MoreClassificationAdapter(this, body);
        adapter.setItemOnclickInterface(new MoreClassificationAdapter.ItemOnclickInterface() {

            @Override
            public void onClick(HotCategoryBean.Body itemBean) {
                // Null items are ignored; otherwise shopId and factoryid are forwarded under the
                // keys onCreate reads, together with the item's gcryid and g_catgryname.
                if (itemBean != null) {
                    Intent intent = new Intent(MoreClassificationActivity.this, IndexClassificationActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("factoryid", factoryId);
                    intent.putExtra("gcryid", itemBean.getGcryid());
                    intent.putExtra("g_catgryname", itemBean.getG_catgryname());
                    startActivity(intent);
                }
            }
        });
        listView.setAdapter(adapter);
        // The dialog shown here is dismissed by whichever callback fires, or at once in
        // getClassData when offline.
        showLoading();
        getClassData();
    }

    private void getClassData() {
        // The network check here drives the view toggle, and the separate check below drives the
        // branch.
        showNetError(AppTools.checkNetworkEnable(this));
        if (AppTools.checkNetworkEnable(this)) {
            // Example: a factoryId of "12" sends the factory request and stops at the return
            // below; null or "" falls through to the shop endpoint with storeid set to shopId.
            if (!TextUtils.isEmpty(factoryId)) {
                FactoryHotcategoryRequest.reqeust(factoryId, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        hideLoading();
                        AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        try {
                            FactoryHotcategoryRequestResult mHotCategoryResult = new Gson().fromJson(response, FactoryHotcategoryRequestResult.class);
                            // A missing meta, a code other than 200, or a missing body leaves the
                            // list unchanged with no message; a parse failure is only logged.
                            if(mHotCategoryResult.getMeta() == null){
                                return;
                            }
                            if(mHotCategoryResult.getMeta().getCode() == 200){
                                if(mHotCategoryResult.getBody()==null){
                                    return;
                                }
                                showHotCategory(mHotCategoryResult.getBody());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            }
            // Parameters for the shop endpoint; shopId is put as it is, even when null.
            HashMap<String, String> m = new HashMap<String, String>();
            m.put("storeid", shopId);
            m.put("ver", Constants_Register.VersionCode + "");
            m.put("dvt", "2");
            m.put("target", "1");
            // Called once all four parameters are in the map and before the post, so any new
            // parameter belongs above this line.
            Util.generateKey(m);
            OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/hotCategory", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    hideLoading();
                    AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
                }

                @Override
                public void onResponse(String response) {
                    hideLoading();
                    // A null response is ignored; unlike the factory path, a null body is passed
                    // on and filtered out by showHotCategory.
                    if (response != null) {
                        try {
                            HotCategoryBean mHotCategoryResult = new Gson().fromJson(response, HotCategoryBean.class);
                            Meta meta = mHotCategoryResult.getMeta();
                            if (meta != null) {
                                if (meta.getCode() == 200) {
                                    List<HotCategoryBean.Body> body = mHotCategoryResult
                                            .getBody();
                                    showHotCategory(body);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, m);
        } else {
            // When offline, showNetError(false) above has already swapped in the error layout, so
            // only the dialog needs removing.
            hideLoading();
        }
    }

    /**
     * A null list keeps the current rows; any non-null list, even an empty one, is handed to the
     * adapter.
     */
    private void showHotCategory(List<HotCategoryBean.Body> body) {
        if (body != null) {
            adapter.reloadData(body, true);
        }

    }


    /**
     * Shows the dialog and refetches, then ends the header animation after a fixed 1000 ms,
     * whether or not the request has finished.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        showLoading();
        getClassData();
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }
}
