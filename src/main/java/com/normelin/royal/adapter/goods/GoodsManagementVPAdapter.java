/*
 * Pages through goods states, one GoodsManagementFragment per state in list order, each titled
 * with its state name. Every fragment is built with the state id, the search flag and the shared
 * UI callback. The map, keyed by the position as a string, tracks the fragments currently
 * attached: getItem and instantiateItem both record them, and destroyItem drops them.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.normelin.royal.activity.goods.GoodsManagementFragment;
import com.normelin.royal.bean.goods.GoodsStateBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品管理ViewPager适配器
 *
 */
public class GoodsManagementVPAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<GoodsStateBean> goodsStateList;
    private boolean isSearch;
    private GoodsManagementFragment.UpdateUICallback callback;
    private Map<String, GoodsManagementFragment> map;

    public GoodsManagementVPAdapter(FragmentManager fm, Context context, List<GoodsStateBean> goodsStateList, boolean isSearch, GoodsManagementFragment.UpdateUICallback callback) {
        super(fm);
        this.context = context;
        this.goodsStateList = goodsStateList;
        this.isSearch = isSearch;
        this.callback = callback;
        map = new HashMap<String, GoodsManagementFragment>();
    }

    @Override
    public Fragment getItem(int position) {
        GoodsManagementFragment goodsManagementFragment = new GoodsManagementFragment(context, goodsStateList.get(position).getStateId()
                , isSearch, callback);
        map.put(position + "", goodsManagementFragment);
        return goodsManagementFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment it kept or restored instead of calling getItem, so
        // the map is updated here too so that it holds whichever instance is live.
        GoodsManagementFragment fragment = (GoodsManagementFragment) super.instantiateItem(container, position);
        map.put(position + "", fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return goodsStateList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the entry limits the map to pages the pager still holds.
        map.remove(position + "");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return goodsStateList.get(position).getStateName();
    }
}
