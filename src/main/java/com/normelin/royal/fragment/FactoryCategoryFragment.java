/*
 * Shows a paged grid of categories in a CategoryViewPager and reports choices to an
 * OnCategoryChangedListener. onActivityCreated loads the top level: parentBeanList is copied into
 * categoryList and split into pages of eight, or seven plus a back entry under a parent. Selecting
 * an entry with an empty or "0" catid passes its cgryid to loadFactoryCategory and reports a broad
 * search. An entry with a catid reports an accurate search. The back action reports the fixed
 * top-level name with an empty id and reloads the top level. Both category lists are static, so
 * every instance shares them.
 */
package com.normelin.royal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.bean.citywide.CityWideItemBean2;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.CategoryViewPager;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class FactoryCategoryFragment extends BaseFragment implements CategoryViewPager.OnCategorySelectedListener {
    private static final String tag = "FactoryCategoryFragment";
    @BindView(R.id.category_viewpager)
    CategoryViewPager categoryViewpager;
    @BindView(R.id.loadView)
    LoadTipView loadView;
    @BindView(R.id.tv_cat_name)
    TextView tv_cat_name;
    @BindView(R.id.tv_pos_info)
    TextView tv_pos_info;
    @BindView(R.id.ll_category)
    LinearLayout ll_category;
    private List<List<CityWideItemBean2>> pageCategoryList = new ArrayList<>();
    /**
     * Shared across instances and only read in this class, so pages are built only when it already
     * holds entries.
     */
    private static List<CityWideItemBean2> parentBeanList = new ArrayList<CityWideItemBean2>();
    private static List<CityWideItemBean2> categoryList = new ArrayList<CityWideItemBean2>();


    private String currentParentCategoryId = null;
    private OnCategoryChangedListener listener;
    private CityWideItemBean2 thirdCatBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. This override does not call super, so the EventBus
        // registration is made here and undone by BaseFragment.onDestroy.
        View view = inflater.inflate(R.layout.fragment_category, null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        loadView.setRelevanceView(ll_category);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFactoryCategory(null);
    }

    public void updateCityInfo(String cityInfo) {
        // An empty city shows the default text instead.
        if (AppTools.isEmptyString(cityInfo)) {
            tv_pos_info.setText("附近");
        } else {
            tv_pos_info.setText(cityInfo);
        }
    }

    public void showCategory() {
        if (loadView.isVisible()) {
            loadView.hide();
        }
    }

    private void showCateInfo() {
        tv_cat_name.setText(" 我去");
    }

    private void showNetworkFailed() {
        loadView.showNetworkNo();
    }

    public void loadFactoryCategory(String parentCategoryId) {
        // An id other than empty or "0" only records the parent. Empty or "0" resets to the top
        // level and rebuilds the pages from parentBeanList when it has entries.
        if (!TextUtils.isEmpty(parentCategoryId) && !"0".equals(parentCategoryId)) {
            currentParentCategoryId = parentCategoryId;
        } else {
            currentParentCategoryId = null;
            if (parentBeanList.size() > 0) {
                categoryList.clear();
                categoryList.addAll(parentBeanList);
                handleCategoryList(categoryList, parentCategoryId);
            }

        }
    }

    /**
     * 将分类按页拆分，有上级分类时每页首项为返回项
     */
    private void handleCategoryList(List<CityWideItemBean2> categories, final String parentCategoryId) {
        // The page loop walks the shared categoryList, which callers fill beforehand. Example with
        // no parent, pageSize 8 and 20 items: pages close at i=7 and i=15, and i=19 closes a last
        // page of 4.
        boolean hasBack = (!TextUtils.isEmpty(parentCategoryId) && !"0".equals(parentCategoryId)) ? true : false;
        final int pageSize = hasBack ? 7 : 8;
        pageCategoryList.clear();
        List<CityWideItemBean2> c_list = new ArrayList<CityWideItemBean2>();
        if (hasBack) {
            CityWideItemBean2 backBean = new CityWideItemBean2();
            backBean.setS_cat_name("back");
            c_list.add(backBean);
        }
        for (int i = 0, len = categoryList.size(); i < len; i++) {
            c_list.add(categoryList.get(i));
            // When i + 1 is a multiple of pageSize the page is full. The continue then skips the
            // last-item check, so an exact multiple adds no empty trailing page. Under a parent
            // each page starts with the back entry, so 7 items make 8 entries. The list started
            // after the final full page, holding only the back entry, is never added.
            if (i > 0 && ((i + 1) % pageSize) == 0) {
                pageCategoryList.add(c_list);
                c_list = new ArrayList<CityWideItemBean2>();
                if (hasBack) {
                    CityWideItemBean2 backBean = new CityWideItemBean2();
                    backBean.setS_cat_name("back");
                    c_list.add(backBean);
                }
                continue;
            }
            if (i == len - 1) {
                pageCategoryList.add(c_list);
            }
        }

        categoryViewpager.setCategorList(pageCategoryList);
        categoryViewpager.setCategorySelectedListener(this);
    }

    @Override
    public void onCategorySelected(CityWideItemBean2 bean) {
        if (listener != null) {
            listener.clearSearchText();
        }

        String catname = bean.getS_cat_name();
        tv_cat_name.setText(catname);

        String catid = bean.getS_catid();
        String cgoryid = bean.getS_cgryids();

        // An entry without a catid is treated as a grouping. Its cgryid becomes the next parent,
        // and the listener gets false for accurate search.
        if (TextUtils.isEmpty(catid) || "0".equals(catid)) {
            loadFactoryCategory(bean.getS_cgryid());
            listener.categoryChanged(catname, bean.getS_cgryid(), false);
        } else {
            listener.categoryChanged(catname, bean.getS_cgryid(), true);
        }

    }

    @Override
    public void onCategoryBackPressed() {
        if (listener != null) {
            // Returning reports the fixed top-level name with an empty id before the top level is
            // rebuilt.
            listener.categoryChanged("工厂企业", "", false);
        }
        loadFactoryCategory(null);
    }

    public void setOnCategoryChangedListener(OnCategoryChangedListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryChangedListener {
        void categoryChanged(String name, String id, boolean isAccurateSearch);

        void clearSearchText();
    }


}
