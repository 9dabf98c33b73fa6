/*
 * Shows a two-page pager of distribution data for one store, with a tab strip bound to it. The
 * store id arrives as the "storeId" extra and is kept in a public field with accessors, so pages
 * can reach it through the host activity. The page order in getItem must match the order of
 * TITLES, because TITLES.length alone sets the page count.
 */
package com.normelin.royal.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.fragment.Mine_fragment_MyDistributor_wdpdfxs;
import com.normelin.royal.fragment.Mine_fragment_MyDistributor_wfxddp;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 我的分销（查看业绩）：两页——我的店铺的分销商、我分销的店铺。店铺由 "storeId" 指定，
 * 分销商页通过宿主的 storeId 取数据。
 */
public class Mine_activity_shop_MyDistributor extends BaseActivity {

	private static final String[] TITLES = {"我的分销商", "我分销的店铺"};

	public String storeId;

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shop_mydistributor);
		// This is read before the adapter is attached, so the field is set before any page is
		// created. It is null when the extra is absent.
		storeId = getIntent().getStringExtra("storeId");
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("我的分销");
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls getItem only for a position that has no kept
				// fragment. Any position other than 0 yields the second page.
				return position == 0 ? new Mine_fragment_MyDistributor_wdpdfxs() : new Mine_fragment_MyDistributor_wfxddp();
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
		PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
	}
}
