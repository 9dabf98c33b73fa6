/*
 * Shows a user's orders as a tab strip over a ViewPager, with one page per order status. The
 * launch intent chooses personal orders (type 1) or shop orders (type 2), the starting tab and,
 * for personal orders, whether the takeaway list comes first. The status beans for the active list
 * are copied into orderTypeList, which every adapter reads live for its page count, titles and the
 * status handed to each page fragment, so the list is refilled before each new adapter is set. For
 * personal orders, two header tabs switch between the regular and takeaway lists through
 * changeTakeawayOrderList.
 */
package com.normelin.royal.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.neworder.NewOrderFragment;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.SearchOrderKeyActivity;
import com.normelin.ui.fragments.takeaways.CountdownServer;
import com.normelin.ui.fragments.takeaways.TakeawayPersonOrderFragment;
import com.normelin.utils.TimeUtils;
import com.elsabex.scan.android.CaptureActivity;
import com.alrevex.bean.takeaway.OrderStatusBean;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersActivity extends BaseActivity {

	private static final String OrderTypeKey = "OrderTypeKey";
	private static final String ViewPageItemKey = "ViewPageItemKey";
	private static final String TakeawayOrderTypeKey = "TakeawayOrderTypeKey";
	private PagerSlidingTabStrip indicator;
	private ViewPager viewpager_orders;

	FragmentStatePagerAdapter pagerAdapter;

	boolean currentIsTakeaway = false;

	private FragmentManager fragmentManager;

	/**
	 * 1 means personal orders and 2 shop orders; any other value still gets the shop header but no
	 * status beans, so the pager has zero pages.
	 */
	private int orderType = 1;
	private int viewPagerorderItem = 0;

	private TextView titleBarMiddleTitle;

	/**
	 * Read directly by whichever adapter is current, so clearing or refilling it changes what that
	 * adapter reports.
	 */
	private List<OrderStatusBean> orderTypeList = new ArrayList<OrderStatusBean>();;

	/**
	 * Each bean pairs the numeric status passed to the page fragment with the tab title; array
	 * order is tab order, so viewPagerorderItem indexes into it.
	 */
	private OrderStatusBean[] personBeans = new OrderStatusBean[] { new OrderStatusBean(0, "全部"), new OrderStatusBean(2, "待付款"), new OrderStatusBean(3, "待发货"),
			new OrderStatusBean(4, "待收货"), new OrderStatusBean(11, "待评价"), new OrderStatusBean(7, "已关闭"), new OrderStatusBean(12, "退款/售后") };

	private OrderStatusBean[] personTakeAwayBeans = new OrderStatusBean[] { new OrderStatusBean(0, "全部"),
			new OrderStatusBean(2, "待付款"), new OrderStatusBean(24, "待送达"), new OrderStatusBean(25, "待使用"),
			new OrderStatusBean(11, "待评价"), new OrderStatusBean(9, "退款中") };

	private OrderStatusBean[] shopBeans = new OrderStatusBean[] { new OrderStatusBean(0, "全部"), new OrderStatusBean(2, "待付款"),
			new OrderStatusBean(3, "待发货"), new OrderStatusBean(9, "退款中"), new OrderStatusBean(4, "已发货"),
			new OrderStatusBean(11, "待评价"), new OrderStatusBean(10, "已完成"), new OrderStatusBean(7, "已关闭")

	};

	private View layoutPersonOrders;
	private TextView tvTakeawayOrder;
	private TextView tvCommentOrder;
	private TextView tvVerificationCode;// 团购验证码

	/**
	 * A null context is ignored; from a non-Activity context the new-task flag is added because
	 * Android refuses to start an activity from such a context without it.
	 */
	public static void gotoMyOrderActivity(Context context, int orderType, int viewPagerorderItem, boolean currentIsTakeaway) {
		if (context == null)
			return;
		Intent intent = new Intent(context, MyOrdersActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra(OrderTypeKey, orderType);
		intent.putExtra(ViewPageItemKey, viewPagerorderItem);
		intent.putExtra(TakeawayOrderTypeKey, currentIsTakeaway);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_myorders);
		if (getIntent() != null) {

			// Missing extras fall back to personal orders, the first tab and the regular,
			// non-takeaway list.
			orderType = getIntent().getIntExtra(OrderTypeKey, 1);
			viewPagerorderItem = getIntent().getIntExtra(ViewPageItemKey, 0);
			currentIsTakeaway = getIntent().getBooleanExtra(TakeawayOrderTypeKey, false);

		}
		initView();

	}

	private void initView() {
		titleBarMiddleTitle = (TextView) findViewById(com.alrevex.api.R.id.titleBarMiddleTitle);
		layoutPersonOrders = findViewById(R.id.layoutPersonOrders);
		tvCommentOrder = (TextView) findViewById(R.id.tvCommentOrder);
		tvTakeawayOrder = (TextView) findViewById(R.id.tvTakeawayOrder);
		tvVerificationCode = (TextView) findViewById(R.id.tv_verification_code);

		orderTypeList.clear();

		findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(viewOnClick);
		findViewById(R.id.iv_search).setOnClickListener(viewOnClick);

		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		viewpager_orders = (ViewPager) findViewById(R.id.viewpager);

		fragmentManager = getSupportFragmentManager();

		// Personal orders show the regular/takeaway header tabs instead of the title text; shop
		// orders show the title and hide those tabs.
		if (orderType == 1) {
			tvVerificationCode.setVisibility(View.GONE);
			titleBarMiddleTitle.setVisibility(View.GONE);
			layoutPersonOrders.setVisibility(View.VISIBLE);
			titleBarMiddleTitle.setText("我的订单");
			tvCommentOrder.setOnClickListener(viewOnClick);
			tvTakeawayOrder.setOnClickListener(viewOnClick);
			if (currentIsTakeaway) {
				tvCommentOrder.setSelected(false);
				tvTakeawayOrder.setSelected(true);
				// changeTakeawayOrderList does nothing when the requested mode equals
				// currentIsTakeaway, so the flag is reset to false first to force it to build the
				// takeaway adapter; the return then skips building the regular adapter below.
				currentIsTakeaway = false;
				changeTakeawayOrderList(!currentIsTakeaway, viewPagerorderItem);
				return;
			} else {
				tvCommentOrder.setSelected(true);
				tvTakeawayOrder.setSelected(false);
			}
		} else {
			tvVerificationCode.setVisibility(View.GONE);
			titleBarMiddleTitle.setVisibility(View.VISIBLE);
			layoutPersonOrders.setVisibility(View.GONE);
			titleBarMiddleTitle.setText("店铺订单");
		}
		if (orderType == 1) {
			for (OrderStatusBean bean : personBeans) {
				orderTypeList.add(bean);
			}
		} else if (orderType == 2) {
			for (OrderStatusBean bean : shopBeans) {
				orderTypeList.add(bean);
			}
		}
		// Pages are NewOrderFragment instances built for the current orderType and the status of
		// the tab at that position.
		pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
			@Override
			public Fragment getItem(int position) {
				return NewOrderFragment.newInstance(orderType, orderTypeList.get(position).orderStatus);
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

	/*
	 * 改变订单显示
	 */
	void changeTakeawayOrderList(boolean currentIsTakeaway2, int selecdPosition) {
		// Returning early when the mode is unchanged keeps a click on the already-selected header
		// from rebuilding the pager and resetting it to the first page.
		if (currentIsTakeaway == currentIsTakeaway2) {
			return;
		}
		currentIsTakeaway = currentIsTakeaway2;
		orderTypeList.clear();
		if (currentIsTakeaway) {
			for (OrderStatusBean bean : personTakeAwayBeans) {
				orderTypeList.add(bean);
			}
			// A fresh adapter is created rather than notifying the old one, so the pager drops the
			// previous pages and requests all pages again from the refilled list.
			pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {

					// Takeaway pages get only the status and a false flag; orderType is not
					// passed.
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
			indicator.setViewPager(viewpager_orders);

			// Falls back to the first tab when the requested position is past the end; for
			// example, asking for position 6 on the six takeaway tabs (indices 0 to 5) selects 0.
			// The strip's highlight is updated alongside the pager.
			if (orderTypeList.size() - 1 >= selecdPosition) {
				viewpager_orders.setCurrentItem(selecdPosition);
				indicator.updateSelectedPosition(selecdPosition);
			} else {
				viewpager_orders.setCurrentItem(0);
				indicator.updateSelectedPosition(0);
			}
		} else {
			// Regular personal list, the same one initView loads for type 1.
			for (OrderStatusBean bean : personBeans) {
				orderTypeList.add(bean);
			}
			pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {

					return NewOrderFragment.newInstance(orderType, orderTypeList.get(position).orderStatus);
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
			if (orderTypeList.size() - 1 >= selecdPosition) {
				viewpager_orders.setCurrentItem(selecdPosition);
				indicator.updateSelectedPosition(selecdPosition);
			} else {
				viewpager_orders.setCurrentItem(0);
				indicator.updateSelectedPosition(0);
			}
		}

	}

	/**
	 * 点击验证团购
	 * @param v
	 */
	public void verificationCodeOnClick(View v) {
		// Starts the scan screen with request value 2.
		CaptureActivity.goToCaptureActivity(this, 2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls unregisterAll on the shared CountdownServer instance once this screen is
		// destroyed.
		CountdownServer.getDownInstance().unregisterAll();
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.alrevex.api.R.id.titleBarBack:
				finish();
				break;
			case R.id.tvTakeawayOrder:

				tvCommentOrder.setSelected(false);
				tvTakeawayOrder.setSelected(true);
				// A header click opens the new list on its first tab.
				changeTakeawayOrderList(true, 0);
				break;
			case R.id.tvCommentOrder:
				tvCommentOrder.setSelected(true);
				tvTakeawayOrder.setSelected(false);
				changeTakeawayOrderList(false, 0);
				break;
			case R.id.iv_search:
				// Search opens only when TimeUtils.isFastClick returns true; the search screen
				// receives the order type and the current takeaway mode.
				if(TimeUtils.isFastClick()) {
					SearchOrderKeyActivity.gotoSearchOrderActivity(MyOrdersActivity.this, orderType, currentIsTakeaway);
				}
				break;
			default:
				break;
			}
		}
	};
}
