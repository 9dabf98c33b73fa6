/*
 * Hosts two template fragments behind a tab strip and a pager, with an edit toggle in the top bar.
 * Tab clicks go through setCurrentTab, which moves the tab selection and the pager together and
 * records currentPage. couponsTemplateEdit flips isEdit, relabels the button and passes the flag
 * to the fragment at currentPage. fragmentList must be filled before the adapter is built, and the
 * adapter writes the fragment instances the pager really uses back into that list, so edit calls
 * reach the attached fragment.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.normelin.royal.view.ContentViewPager;
import com.normelin.royal.view.TabLayout2;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券,代金券 列表管理
 *
 */
public class CouponsTemplateManagerActivity extends MBaseActivity implements View.OnClickListener {
    private TabLayout2 tabLayout2;
    private ContentViewPager contentPager;
    //选中的tab
    private int currentPage = -1;

    private TopView mTopView;

    private FragmentsViewPagerAdapter fragmentPagerAdapter;
    private List<MBaseFragment> fragmentList;

    /**
     * Starts false, so the right text first reads as the edit label.
     */
    private boolean isEdit; // 是否编辑状态

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vip_marketing_template_manage_activity);
        initView();
    }

    /**
     * If edit mode is on, it is first turned off on the page being left, because
     * couponsTemplateEdit still addresses fragmentList at the old currentPage; the new page then
     * opens out of edit mode.
     */
    private void setCurrentTab(int index) {
        if (currentPage == index)
            return;
        if (isEdit)
            couponsTemplateEdit();

        //现在选中
        tabLayout2.select(index);
        // From here on, couponsTemplateEdit addresses the new page.
        currentPage = index;
        contentPager.setCurrentItem(index);
    }

    /**
     * List order defines page order: index 0 is the first template fragment and index 1 is the
     * second, matching the tab positions.
     */
    private void intFragments() {
        fragmentList = new ArrayList<MBaseFragment>();

        fragmentList.add(new CouponsTemplateManagerFragment1());
        fragmentList.add(new CouponsTemplateManagerFragment2());
    }

    private void initViewpager() {
        // Reads fragmentList, which is why initView calls intFragments before this method.
        fragmentPagerAdapter = new FragmentsViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        contentPager.setAdapter(fragmentPagerAdapter);

    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.topview);
        mTopView.setTitle("列表管理");
        mTopView.getTv_right().setText("编辑");
        mTopView.setTv_rightVisibility(View.VISIBLE);
        //左
        mTopView.setLeftImgVListener(this);
        //右
        mTopView.setRightTxtVListener(this);

        tabLayout2 = (TabLayout2) findViewById(R.id.tabLayout2);
        contentPager = (ContentViewPager) findViewById(R.id.id_stickynavlayout_viewpager2);
        tabLayout2.setOnTabItemClickListener(new TabLayout2.OnTabItemClickListener() {

            @Override
            public void onTabItemClick(int position, View v) {
                setCurrentTab(position);
            }
        });

        intFragments();
        initViewpager();

        // 默认优惠券模板
        setCurrentTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_right: // 编辑
                couponsTemplateEdit();
                break;

            default:
                break;
        }
    }

    /**
     * Toggles edit mode on the current page: false becomes true with the right text set to the
     * done label, and true becomes false with the edit label back. It needs currentPage to be a
     * valid index, which setCurrentTab(0) in initView sets.
     */
    private void couponsTemplateEdit() {
        isEdit = !isEdit;
        if (isEdit) {
            mTopView.getTv_right().setText("完成");
        } else {
            mTopView.getTv_right().setText("编辑");
        }

        // Any entry that is not CouponsTemplateManagerFragment1 is cast to
        // CouponsTemplateManagerFragment2; the list holds only these two types.
        if (fragmentList.get(currentPage) instanceof CouponsTemplateManagerFragment1) {
            ((CouponsTemplateManagerFragment1) fragmentList.get(currentPage)).editAble(isEdit);
        } else {
            ((CouponsTemplateManagerFragment2) fragmentList.get(currentPage)).editAble(isEdit);
        }
    }

    /**
     * Serves pages straight from the given list, so the page count and order follow fragmentList.
     */
    public class FragmentsViewPagerAdapter extends FragmentPagerAdapter {

        private List<? extends MBaseFragment> fragments;

        public FragmentsViewPagerAdapter(FragmentManager fm, List<? extends MBaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public MBaseFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can hand back a fragment the FragmentManager already holds
            // instead of the list's instance, for example after recreation. Storing the returned
            // item back keeps fragmentList pointing at the attached fragment.
            Object item = super.instantiateItem(container, position);
            fragmentList.set(position, (MBaseFragment) item);
            return item;
        }
    }
}
