/*
 * Shows a user's takeaway orders as swipeable tabs, one tab per order status. The six status/label
 * pairs in personTakeAwayBeans are copied into orderTypeList, and every pager adapter reads that
 * list for its page count, titles and fragment arguments. initView wires the pager, tab strip and
 * a first adapter while the list is still empty. changeTakeawayOrderList then fills the list,
 * installs the adapter that builds TakeawayPersonOrderFragment pages, rebinds the strip and
 * selects a tab.
 */
package com.normelin.ui.activities.takeaways.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.activity.mine.neworder.NewOrderFragment;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.adapter.Mine_adapter_MyOrdersAdapter;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeawayPersonOrderFragment;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.takeaway.OrderStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人送餐订单列表
 *
 */
public class TakeawayPersonOrderActivity extends MBaseActivity{
	
	private PagerSlidingTabStrip indicator;
    private FragmentStatePagerAdapter pagerAdapter;
	private ViewPager viewpager_orders;
	private FragmentManager fragmentManager;
	/**
	 * Each entry pairs the status code passed to a page fragment with its tab label; the array
	 * order is the tab order.
	 */
	private OrderStatusBean[] personTakeAwayBeans = {
			new OrderStatusBean(0 ,"全部"),
			new OrderStatusBean(2 ,"待付款"),
			new OrderStatusBean(24 ,"待送达"),
			new OrderStatusBean(25 ,"待使用"),
			new OrderStatusBean(11 ,"待评价"),
			new OrderStatusBean(9 ,"退款中")
	};
	/**
	 * Tab index selected when the screen opens.
	 */
	private int viewPagerorderItem = 0;
	/**
	 * Backing list for the adapters; an adapter has no data of its own, so the list must be filled
	 * before it is attached.
	 */
	private List<OrderStatusBean> orderTypeList = new ArrayList<>();
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_takeway_person_order_layout);
		initView();
		changeTakeawayOrderList(viewPagerorderItem);
		
	}
	
	private void initView() {
		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		viewpager_orders = (ViewPager) this.findViewById(R.id.viewpager);
		fragmentManager = getSupportFragmentManager();
		pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {

			@Override
			public Fragment getItem(int position) {
				return NewOrderFragment.newInstance(Mine_adapter_MyOrdersAdapter.orderType, orderTypeList.get(position).orderStatus);
			}

			@Override
			public int getCount() {
				return orderTypeList.size();
			}
			
			@Override
			public CharSequence getPageTitle(int position) {
				return orderTypeList.get(position).orderDescription;
			}
		};
		viewpager_orders.setAdapter(pagerAdapter);
		indicator.setViewPager(viewpager_orders);
		viewpager_orders.setCurrentItem(viewPagerorderItem);
	}
	
	void changeTakeawayOrderList(int lastSelectPosition) {
		// Clearing first keeps repeated calls from adding the six statuses twice.
		orderTypeList.clear();
		for (OrderStatusBean bean : personTakeAwayBeans) {
				orderTypeList.add(bean);
		}
		// A fresh adapter is installed so the pager and strip pick up the rebuilt list rather than
		// the count the first, empty adapter reported.
		pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
			
			@Override
			public Fragment getItem(int position) {
				return TakeawayPersonOrderFragment.newInstance(orderTypeList.get(position).orderStatus, false);
			}
			
			@Override
			public int getCount() {
				return orderTypeList.size();
			}
			
			@Override
			public CharSequence getPageTitle(int position) {
				return orderTypeList.get(position).orderDescription;
			}
		};
		
		viewpager_orders.setAdapter(pagerAdapter);
		// The strip is rebound so it reads the new adapter's page titles.
		indicator.setViewPager(viewpager_orders);
		// Keeps the requested tab only when it exists: with six tabs the last index is 5, so 3 is
		// kept while 7 falls back to tab 0.
		if(orderTypeList.size() - 1 >= lastSelectPosition){
			viewpager_orders.setCurrentItem(lastSelectPosition);
			// The strip's highlight is updated explicitly so it matches the page set on the pager.
			indicator.updateSelectedPosition(lastSelectPosition);
		}else{
			viewpager_orders.setCurrentItem(0);
			indicator.updateSelectedPosition(0);
		}
	}
	
	public void backOnClick(View view) {
		finish();
	}
}
