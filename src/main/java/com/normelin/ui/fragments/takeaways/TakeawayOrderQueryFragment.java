/*
 * Hosts the order query screen: a three-tab pager of TakeawayOrderQueryListFragment pages, one for
 * each state id in orderStateBeens. It also has a person icon that finishes the screen and a
 * search icon that opens TakeAwayQueryOrderActivity. The person icon is hidden for the custom
 * login type. TakeAwayOrderStateBean is the tab model shared with TakeawayNewOrderTipFragment,
 * which is where tipNum gets filled.
 */
package com.normelin.ui.fragments.takeaways;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayQueryOrderActivity;
import com.elsabex.MBaseFragment;
import com.elsabex.pageslide.FragmentListPageAdapter;
import com.zalvalin.activity.Home;

public class TakeawayOrderQueryFragment extends MBaseFragment implements View.OnClickListener {
	PagerSlidingTabStrip indicator;
	ViewPager viewpagerQuery;
	FragmentListPageAdapter pagerAdapter;

	/**
	 * Tabs in order use state ids 13, 10 and 7. tipNum is never changed here, so each title is
	 * just stateName.
	 */
	private TakeAwayOrderStateBean[] orderStateBeens = new TakeAwayOrderStateBean[]{
			new TakeAwayOrderStateBean(13, 0, "进行中"),
			new TakeAwayOrderStateBean(10, 0, "已完成"),
			new TakeAwayOrderStateBean(7, 0, "已取消")
	};

	@Override
	protected void onMBaseCreateView(Bundle paramBundle) {
		super.onMBaseCreateView(paramBundle);
		setContentView(R.layout.takeaway_order_query_fragment_layout);
		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		viewpagerQuery = (ViewPager) findViewById(R.id.viewpagerQuery);
		FragmentManager fragmentManager = getChildFragmentManager();
		removeOldFragment(fragmentManager);
		pagerAdapter = new FragmentListPageAdapter(fragmentManager) {
			@Override
			public Fragment getItem(int i) {
				// Each page gets its tab's state id, with 0 and false as the other two arguments.
				return TakeawayOrderQueryListFragment.newInstance(orderStateBeens[i].orderStateId, 0, false);
			}

			@Override
			public int getCount() {
				return orderStateBeens.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return orderStateBeens[position].stateName;
			}
		};

		// The limit matches the three tabs, so every page stays alive once created.
		viewpagerQuery.setOffscreenPageLimit(orderStateBeens.length);
		viewpagerQuery.setAdapter(pagerAdapter);
		indicator.setViewPager(viewpagerQuery);

		if (Home.loginType.equals("custom")) {
			findViewById(R.id.ivPerson).setVisibility(View.GONE);
		}

		// The listener is set even when the icon is hidden; a view set to GONE receives no clicks.
		findViewById(R.id.ivPerson).setOnClickListener(this);
		findViewById(R.id.ivSearch).setOnClickListener(this);
	}


	/**
	 * Mutable tab model: orderStateId selects the list page, stateName is the title, and tipNum is
	 * a count that callers may update and show in the title.
	 */
	public static class TakeAwayOrderStateBean {
		public int orderStateId;
		public int tipNum;
		public String stateName;

		public TakeAwayOrderStateBean(int orderStateId, int tipNum, String stateName) {
			this.orderStateId = orderStateId;
			this.tipNum = tipNum;
			this.stateName = stateName;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivPerson) {
			finish();
		} else if (id == R.id.ivSearch) {
			TakeAwayQueryOrderActivity.gotoTakeAwayQueryOrderActivity(getActivity());
		}
	}
}
