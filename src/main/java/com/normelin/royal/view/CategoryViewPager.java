/*
 * Lays out groups of CityWideItemBean2 as swipeable pages, one four-column GridView per group,
 * with indicator dots beneath. setCategorList stores the groups and, when the list is non-empty,
 * builds the pages and then the dots. The page listener keeps current and the highlighted dot in
 * step. A click resolves its bean through the adapter at current and branches on the bean's name:
 * an item named "back" fires onCategoryBackPressed, and any other fires onCategorySelected.
 * setCurrentPage moves to the page holding a category id and returns early when no list is set.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.adapter.ViewPagerAdapter;
import com.normelin.royal.adapter.citywide.CategoryAdapter;
import com.normelin.royal.bean.citywide.CityWideItemBean2;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewPager extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Items per page; 4 columns, and a page holding more than 4 items needs a second row.
     */
    public static final int PAGE_ITEM_SIZE = 8;
    private Context context;

    private WrapContentHeightViewPager vp_category;
    private LinearLayout layout_point;

    private List<View> viewList;

    /**
     * One adapter per page in page order, so current picks the adapter of the visible page.
     */
    private List<CategoryAdapter> categoryAdaptersList = new ArrayList<CategoryAdapter>();
    private List<ImageView> pointViews = new ArrayList<ImageView>();

    private List<List<CityWideItemBean2>> categoryList;

    /**
     * Visible page index, shared by the page listener, setCurrentPage and onItemClick.
     */
    private int current = 0;

    public CategoryViewPager(Context context) {
        super(context);
        init(context);
    }

    public CategoryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.category_viewpager, this, true);

        vp_category = (WrapContentHeightViewPager) findViewById(R.id.vp_category);
        layout_point = (LinearLayout) findViewById(R.id.layout_point);
    }

    public void setCategorList(List<List<CityWideItemBean2>> categorList) {
        this.categoryList = categorList;

        // categoryList is replaced before this check, so a null or empty list leaves the old pages
        // on screen, while setCurrentPage returns early on null.
        if (categorList == null || categorList.size() == 0)
            return;

        drawViewPager();
        drawPoint();
    }

    /**
     * Recreates every page and adapter from categoryList, then fixes the pager height by whether
     * any group exceeds one row.
     */
    private void drawViewPager() {
        viewList = new ArrayList<View>();
        categoryAdaptersList.clear();

        //一个是否需要显示2行
        boolean result = false;
        int size = categoryList.size();
        for (int i = 0; i < size; i++) {
            GridView gridView = new GridView(context);
            //一个categoryList.get(i)对应一个适配器，在使用时，根据current选用适配器
            CategoryAdapter adapter = new CategoryAdapter(context, categoryList.get(i));

            //只用有一个大于4，那么结果为true
            if (categoryList.get(i) != null && categoryList.get(i).size() > PAGE_ITEM_SIZE / 2)
                result = true;

            categoryAdaptersList.add(adapter);

            //将适配器与GridViiew绑定
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            gridView.setNumColumns(PAGE_ITEM_SIZE / 2);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            //n(n=categoryList.size())组数据会产生n个GridView,也就有了n张页面(page)
            viewList.add(gridView);
        }

        //ViewPager与ViewList绑定
        vp_category.setAdapter(new ViewPagerAdapter(viewList));

        //存在具有2行的页面，那么初始化显示2行
        // 存在一张页面大于4，那么显示两行
        if (result) {
            // The height is set, not measured: 160dp for two rows, 80dp for one, e.g. 480px or
            // 240px at density 3.0.
            vp_category.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(160)));
        } else {
            vp_category.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(80)));
        }

        // The new listener is attached only after this call, so current is reset by hand to match
        // page 0.
        current = 0;
        vp_category.setCurrentItem(0);
        // The setter keeps a single listener, so a rebuild replaces the old one.
        vp_category.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                current = i;
                draw_Point(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Must follow drawViewPager, since the dot count comes from viewList; a single page gets no
     * dots.
     */
    private void drawPoint() {
        pointViews.clear();
        layout_point.removeAllViews();
        //多于一页才显示指示点
        if (viewList.size() > 1) {
            for (int i = 0; i < viewList.size(); i++) {
                ImageView iv_point = new ImageView(context);

                iv_point.setBackgroundResource(R.drawable.dot_nosel);

                // Raw pixel sizes: 18px dots with 10px margins on each side, 38px per dot.
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mParams.leftMargin = 10;
                mParams.rightMargin = 10;
                mParams.width = 18;
                mParams.height = 18;
                layout_point.addView(iv_point, mParams);

                if (i == 0) {//注意点默认是选中状态
                    iv_point.setBackgroundResource(R.drawable.dot_sel);
                }

                pointViews.add(iv_point);
            }
        }
    }

    /**
     * Highlights the dot at index and clears the rest; does nothing when there are no dots.
     */
    private void draw_Point(int index) {
        for (int i = 0; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.dot_sel);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.dot_nosel);
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 25dp at density 1.5 is 37.5, plus 0.5, cast to 38.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置当前页面
     *
     * @param catID 分类的id
     */
    public void setCurrentPage(String catID) {
        if (AppTools.isEmptyString(catID) || categoryList == null) {
            return;
        }
        //categoryList每一个Object是一个List<CityWideItemBean2>数据
        for (int j = 0, size = categoryList.size(); j < size; j++) {
            List<CityWideItemBean2> subList = categoryList.get(j);
            // The break exits only this inner loop and the outer loop keeps scanning, so the last
            // page holding catID wins; with no match, current is kept.
            for (int i = 0, size2 = subList.size(); i < size2; i++) {
                if (subList.get(i) != null && catID.equals(subList.get(i).getS_cgryid())) {
                    current = j;
                    break;
                }
            }
        }
        vp_category.setCurrentItem(current);
    }

    /**
     * adapterView is not used; the adapter comes from current, and position indexes within that
     * page's group.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        //由current判断是哪一页
        CityWideItemBean2 bean = (CityWideItemBean2) categoryAdaptersList.get(current).getItem(position);
        // An item named exactly "back" is reported as a back action, not as a category selection.
        if (bean.getS_cat_name().equals("back")) {
            if (mListener != null)
                mListener.onCategoryBackPressed();
        } else {
            if (mListener != null)
                mListener.onCategorySelected(bean);
        }
    }

    /**
     * 点击接口
     */
    public interface OnCategorySelectedListener {
        void onCategorySelected(CityWideItemBean2 bean);

        void onCategoryBackPressed();
    }

    private OnCategorySelectedListener mListener;

    public void setCategorySelectedListener(OnCategorySelectedListener listener) {
        this.mListener = listener;
    }
}
