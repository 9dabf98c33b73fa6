/*
 * Shows a paged grid of categories fetched from the server and reports the user's choice to a
 * listener. A host calls showCategory with an id, a name and a type. The first call posts a
 * request chosen by type and fills categoryList from the response; later calls reuse the filled
 * list. The list is split into pages of eight for the pager. Load failures switch the tip view to
 * a retry state that reloads with the last type. The fragment registers with EventBus when its
 * view is built and unregisters when the view is destroyed, so those two calls stay paired.
 */
package com.normelin.royal.activity.citywide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.citywide.BoutiqueCategoryBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.BoutiqueCategoryViewPager;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 分类
 */
public class BoutiqueCategoryFragment extends BaseFragment
        implements BoutiqueCategoryViewPager.OnCategorySelectedListener {
    private static final String tag = BoutiqueCategoryFragment.class.getSimpleName();
    private BoutiqueCategoryViewPager categoryViewpager;
    private LoadTipView loadView;
    /**
     * Id of the category to start on; it is passed to the pager's setCurrentPage after every
     * rebuild.
     */
    private String s_catid = "";
    private String categoryName = "";
    /**
     * Also read by the retry callback, so a retry uses the type from the latest showCategory call.
     */
    private int type = 0; //0是精品专区   1是附近城市

    private List<BoutiqueCategoryBean> categoryList = new ArrayList<BoutiqueCategoryBean>();
    /**
     * Pages of at most eight categories built from categoryList; cleared and rebuilt on every
     * showCategory().
     */
    private List<List<BoutiqueCategoryBean>> pageCategoryList = new ArrayList<List<BoutiqueCategoryBean>>();

    private TextView tv_cat_name;
    private OnCategoryChangedListener listener;

    TextView tv_pos_info;
    LinearLayout ll_category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boutique_category, null);
        EventBus.getDefault().register(this);
        initView(view);
        // Runs after initView because it needs loadView and ll_category already looked up.
        loadView.setRelevanceView(ll_category);
        return view;
    }

    private void initView(View view) {
        categoryViewpager = (BoutiqueCategoryViewPager) view.findViewById(R.id.category_viewpager);

        loadView = (LoadTipView) view.findViewById(R.id.loadView);
        tv_cat_name = (TextView) view.findViewById(R.id.tv_cat_name);
        tv_pos_info = (TextView) view.findViewById(R.id.tv_pos_info);
        ll_category = (LinearLayout) view.findViewById(R.id.ll_category);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Stores the arguments first so both the cached path and the async load path see them. A
     * request is made only while categoryList is empty; otherwise the list already loaded is shown
     * again.
     */
    public void showCategory(String s_catid, String categoryName, int type) {
        this.s_catid = s_catid;
        this.type = type;
        this.categoryName = categoryName;
        if (categoryList.size() > 0) {
            //已经加载
            showCategory();
        } else {
            //没有加载
            loadCategoryData(type);
        }
    }

    /**
     * 更新位置信息
     */
    public void updateCityInfo(String city) {
        if (AppTools.isEmptyString(city)) {
            tv_pos_info.setText("附近");
        } else {
            tv_pos_info.setText(city);
        }
    }

    /**
     * 展示类别
     */
    private void showCategory() {
        if (loadView.isVisible()) {
            loadView.hide();
        }
        // Splits the flat list into pages of eight. With 10 items, at i = 7 the check (7 + 1) % 8
        // == 0 closes a page of 8, and i = 9 is the last index and closes a page of 2. With 16
        // items, i = 15 closes the second page through the first branch, so no empty trailing page
        // is added. An empty list yields no pages.
        pageCategoryList.clear();
        List<BoutiqueCategoryBean> temp = new ArrayList<BoutiqueCategoryBean>();
        int length = categoryList.size();
        for (int i = 0; i < length; i++) {
            temp.add(categoryList.get(i));
            if (i > 0 && (i + 1) % 8 == 0) {
                pageCategoryList.add(temp);
                temp = new ArrayList<BoutiqueCategoryBean>();
            } else if (i == length - 1) {
                pageCategoryList.add(temp);
            }
        }
        categoryViewpager.setCategorList(pageCategoryList);
        // The listener is set again on each rebuild; selections come back through
        // onCategorySelected.
        categoryViewpager.setCategorySelectedListener(this);
        categoryViewpager.setCurrentPage(s_catid);
        showCateInfo();
    }

    private void showCateInfo() {
        tv_cat_name.setText(categoryName);
    }

    private void setLoadAgain(boolean isLoadAgian) {
        if (isLoadAgian) {
            loadView.setLoadViewCallback(new LoadTipView.LoadViewCallback() {
                @Override
                public void loadAgain() {
                    loadCategoryData(type);
                }
            });
        }
        loadView.setCanLoadAgain(isLoadAgian);
    }

    private void showNetworkFailed() {
        setLoadAgain(true);
        loadView.showNetworkNo();
    }

    /**
     * 加载数据
     *
     * @param type
     */
    private void loadCategoryData(int type) {
        String controllerStr = "";
        // Only types 0 and 1 select an endpoint; any other type leaves the path suffix empty.
        if (type == 0) {
            controllerStr = "/Distributor/distributor/showFineproductsList";
        } else if (type == 1) {
            //附近城市
            controllerStr = "/Home/Onecity/showCitygamIco";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        Util.generateKey(map);
        loadView.showLoading();
        // Cleared before the request so that a retry after a failed or partial parse does not
        // append duplicates to items already added.
        categoryList.clear();
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl()+"v2/index.php"+controllerStr,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showNetworkFailed();
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        try {
                            // The meta object is read from the raw response first. If it is
                            // missing or parses to null, nothing further happens and the loading
                            // view stays as it is.
                            ResponMetaBean meta = gson.fromJson(
                                    new JSONObject(response).optString("meta"),
                                    ResponMetaBean.class);
                            if (meta != null) {
                                if (meta.getCode() == 200) {
                                    // The body is parsed again after a UTF-8 byte order mark is
                                    // stripped. A null body leaves the list empty and the pager is
                                    // not rebuilt.
                                    String result = AppTools.removeUtf8_BOM(response);
                                    JSONObject object = new JSONObject(result);
                                    if (!object.isNull("body")) {
                                        JSONArray arrayCat = object.optJSONObject("body").optJSONArray("cat_icon");
                                        // A missing cat_icon array makes arrayCat null; the
                                        // resulting exception, like any parse error, is caught
                                        // below and shown as a network failure with retry.
                                        int length = arrayCat.length();
                                        for (int i = 0; i < length; i++) {
                                            BoutiqueCategoryBean item = gson.fromJson(arrayCat
                                                    .getString(i), BoutiqueCategoryBean.class);
                                            categoryList.add(item);
                                        }
                                        loadView.hide();
                                        showCategory();
                                    }
                                } else {
                                    // A non-200 code shows the server's description and then
                                    // offers a retry.
                                    AppTools.showToast(getActivity(), meta.getDesc());
                                    showNetworkFailed();
                                }
                            }
                        } catch (Exception e) {
                            showNetworkFailed();
                        }

                    }
                }, map);
    }

    @Override
    public void onCategorySelected(BoutiqueCategoryBean item) {
        // Without a listener a selection is ignored. The search text is cleared before the change
        // is reported, and isSend is always true from here.
        if (listener != null) {
            listener.clearSearchText();
            listener.categoryChanged(item, true);
        }
    }

    public interface OnCategoryChangedListener {
        public void categoryChanged(BoutiqueCategoryBean bean, boolean isSend);

        public void clearSearchText();
    }

    public void setOnCategoryChangedListener(OnCategoryChangedListener listener) {
        this.listener = listener;
    }

}
