/*
 * Hosts a two-tab goods screen (on sale and storehouse) backed by two GoodsSaleStorehouseFragment
 * pages, plus a category drawer fragment added on demand into showDrawerContent. The selected tab
 * index is kept in type, and it drives both the edit button and which page is treated as current
 * when a category is picked. A category can come from the drawer's categorySelect callback or from
 * a CheckCategoryGoodsEvent on the event bus. Both paths store classId, close the drawer and push
 * the id to both pages. The edit and release buttons and every tab change end by closing the
 * drawer through Drawer(false).
 */
package com.normelin.royal.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.utils.HtmlUtil;

import org.simple.eventbus.Subscriber;

/**
 * 商品管理首页
 */
public class GoodsManageFragment extends MBaseFragment implements View.OnClickListener, DrawerCategoryFragment.IcloseDrawer {
    private FrameLayout showDrawerContent;

    private PagerSlidingTabStrip indicator;

    private ViewPager viewpager;

    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * Tab labels with item counts in brackets; the array length of two sets the adapter's page
     * count, and update() rewrites both entries in place.
     */
    private String[] titles = new String[]{"出售中(0)", "仓库(0)"};

    GoodsSaleStorehouseFragment fragmentSale;
    GoodsSaleStorehouseFragment fragmentStore;

    /**
     * Index of the selected tab, 0 for on sale and 1 for storehouse; it starts at 0 to match the
     * pager's first page.
     */
    private int type = 0;
    private String classId = "";//分类id
    /**
     * Public counts read by the edit button; a count of zero or less blocks editing on its tab.
     */
    public int sale_count=0;
    public int depot_count=0;
    private boolean isToEdit;
    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.goodsmanage_fg_layout);
        showDrawerContent = (FrameLayout) findViewById(R.id.showDrawerContent);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.showDrawer).setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.tv_release).setOnClickListener(this);

        showDrawerText = (TextView) findViewById(R.id.showDrawerText);
        // Both pages are built once here and kept, so the adapter always hands out these same two
        // instances; each page also gets a reference to this fragment.
        fragmentSale = GoodsSaleStorehouseFragment.newInstance(0);
        fragmentSale.setGoodsManageFragment(this);
        fragmentStore = GoodsSaleStorehouseFragment.newInstance(1);
        fragmentStore.setGoodsManageFragment(this);
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Only positions 0 and 1 occur, because getCount returns titles.length.
                if (position == 0) {
                    return fragmentSale;
                } else {
                    return fragmentStore;
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };

        viewpager.setAdapter(pagerAdapter);


        indicator.setViewPager(viewpager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Records the new tab and closes the drawer, so a drawer opened on one tab does not
            // stay open over the other.
            public void onPageSelected(int position) {
                type = position;
                show = false;
                Drawer(show);
            }
        });
    }

    /**
     * Rewrites the titles in place, e.g. (3, 0) gives 出售中(3) and 仓库(0), then re-binds the strip to
     * the same pager; getPageTitle reads the array directly, so it returns the new labels.
     */
    public void update(int sale_count, int depot_count) {
        titles[0] = "出售中(" + sale_count + ")";
        titles[1] = "仓库(" + depot_count + ")";
        indicator.setViewPager(viewpager);//更新
    }

    /**
     * Drawer open state; each path that changes it passes the new value straight to Drawer so the
     * flag and the view stay in step.
     */
    private boolean show = false;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showDrawer:

                show = !show;
                Drawer(show);

                break;
            case R.id.tv_edit://商品编辑
                // Picks the count for the current tab: on tab 1 with depot_count 0, isToEdit is
                // false and only a toast is shown.
                if(type==0){
                    if(sale_count<=0){
                        isToEdit=false;
                    }else{
                        isToEdit=true;
                    }
                }else{
                    if(depot_count<=0){
                        isToEdit=false;
                    }else{
                        isToEdit=true;
                    }
                }

                if(isToEdit){
                    ActivityJumpManager.toGoodsEditActivity(getActivity(), type,classId);
                }else{
                    AppTools.showToast(getActivity(),"没有可编辑的商品");
                }
                // The drawer is closed whether or not the edit screen opens.
                show=false;
                Drawer(show);
                break;
            case R.id.tv_release://商品发布
                ActivityJumpManager.toReleaseGoodsActivity(getActivity());
                show=false;
                Drawer(show);
                break;
        }
    }

    /**
     * 显示/隐藏 品类
     */
    private void Drawer(boolean show) {
        // Creates the drawer fragment once and reuses it. The first call adds it to the container
        // under the tag drawer and only sets the container's visibility, while later calls also
        // show or hide the fragment itself. Each call commits its own transaction.
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();

        if (drawerCategoryFragment == null) {
            drawerCategoryFragment = new DrawerCategoryFragment();
            drawerCategoryFragment.setIcloseDrawer(this);
        }

        if (!drawerCategoryFragment.isAdded()) {
            fragmentTransaction.add(R.id.showDrawerContent, drawerCategoryFragment, "drawer");
            fragmentTransaction.commit();

            if (show) {
                showDrawerContent.setVisibility(View.VISIBLE);
            } else {
                showDrawerContent.setVisibility(View.GONE);
            }
        } else {
            if (show) {
                showDrawerContent.setVisibility(View.VISIBLE);
                fragmentTransaction.show(drawerCategoryFragment);
            } else {
                showDrawerContent.setVisibility(View.GONE);
                fragmentTransaction.hide(drawerCategoryFragment);
            }

            fragmentTransaction.commit();
        }


    }

    /**
     * Created on the first Drawer call, whether that call opens or closes the drawer.
     */
    DrawerCategoryFragment drawerCategoryFragment;
    private TextView showDrawerText;

    @Override
    public void closeDrawer() {
        show = false;
        Drawer(show);
    }

    @Override
    public void categorySelect(String id, String name) {//DrawerCategoryFragment中选择的品类名称和id
        HtmlUtil.setTextWithHtml(showDrawerText, name, "全部分类");//设置点击品类右上角的分类
        show = false;
        classId=id;
        Drawer(show);
        // Both pages get the new id, but the flag is true only for the page of the current tab: on
        // tab 1 the sale page gets false and the store page gets true.
        fragmentSale.setKeyWord(classId, type == 0 ? true : false);//筛选分类商品
        fragmentStore.setKeyWord(classId, type == 0 ? false : true);//筛选分类商品
    }

    /**
     * Returns a fresh fragment with no arguments on each call.
     */
    public static GoodsManageFragment getInstance() {
        return new GoodsManageFragment();
    }

    @Subscriber
    public void onCheckCategoryGoodsEvent(CheckCategoryGoodsEvent event) {
        // Event-bus delivery is skipped once the fragment is detached; otherwise it follows the
        // same path as a selection in the drawer.
        if(!isDetached()){
            categorySelect(event.classId, event.className);
        }
    }


    @Subscriber
    public void onGoodsReaseSuccess(GoodsReaseSuccessEvent event){
        // After a goods release, switches back to the on-sale tab, provided the host activity is
        // not finishing and the fragment and its views are still in place.
        if(!getActivity().isFinishing() && !isDetached()){
            if(indicator!=null && viewpager!=null){
                viewpager.setCurrentItem(0);
            }
        }
    }
}
