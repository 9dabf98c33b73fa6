/*
 * Supplies one CommentManagementFragment per goods state as the pages of a state-saving fragment
 * pager. Each page is titled by its state name and built with the state id and a shared update
 * callback. A map keyed by the position's decimal string tracks the attached fragments: getItem
 * and instantiateItem store into it, and destroyItem removes from it.
 */
package com.normelin.royal.adapter.store;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.normelin.royal.activity.store.CommentManagementFragment;
import com.normelin.royal.bean.goods.GoodsStateBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentManagementVPAdapter extends FragmentStatePagerAdapter {
    /**
     * Keys are positions as strings, so position 2 is stored under "2".
     */
    private Map<String, CommentManagementFragment> map;
    private List<GoodsStateBean> goodsStateList;
    private Context context;
    private CommentManagementFragment.UpdateStoreCallback callBack;

    public CommentManagementVPAdapter(FragmentManager fm, Context context, List<GoodsStateBean> goodsStateList, CommentManagementFragment.UpdateStoreCallback callBack) {
        super(fm);
        this.context = context;
        this.goodsStateList = goodsStateList;
        this.callBack = callBack;
        map = new HashMap<String, CommentManagementFragment>();
    }

    @Override
    public Fragment getItem(int position) {
        // The superclass calls this only when it has no fragment for the position. Fragments
        // restored from saved state reach the map through instantiateItem instead.
        CommentManagementFragment fragment = new CommentManagementFragment(context, callBack, goodsStateList.get(position).getStateId());
        map.put(position+"", fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records whatever the superclass returns, whether getItem built it or it was restored, so
        // the map entry points to the live fragment.
        CommentManagementFragment fragment = (CommentManagementFragment) super.instantiateItem(container, position);
        map.put(position+"", fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return goodsStateList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the entry after destruction keeps the map limited to pages the pager still
        // holds.
        map.remove(position+"");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return goodsStateList.get(position).getStateName();
    }
}
