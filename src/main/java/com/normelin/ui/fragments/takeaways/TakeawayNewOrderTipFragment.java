/*
 * Shows a three-tab pager of new-order lists for the logged-in store, with a pending count in each
 * tab title. onMBaseCreateView builds the pager from orderStateBeens and then calls initData,
 * which requests the counts for AppTools.getStoreid(). The success callback writes the counts into
 * those shared beans and rebinds the tab strip so the titles are rebuilt. An event tagged
 * tag_takeaway_newtab_refresh repeats the request, and isLoading allows only one request at a
 * time.
 */
package com.normelin.ui.fragments.takeaways;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeawayOrderQueryFragment.TakeAwayOrderStateBean;
import com.elsabex.MBaseFragment;
import com.elsabex.pageslide.FragmentListPageAdapter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.neworder.TakeawayNoticeCountResponse;

import org.simple.eventbus.Subscriber;

public class TakeawayNewOrderTipFragment extends MBaseFragment {
	PagerSlidingTabStrip indicator;
	ViewPager viewpagerNewOrder;
	FragmentListPageAdapter pagerAdapter;
	/**
	 * Set by initData and cleared in onAfter; calls that arrive during a load are dropped, not
	 * queued.
	 */
	boolean isLoading = false;
	/**
	 * The tab order is fixed: indexes 0, 1 and 2 hold state ids 2, 3 and 4, and tipNum starts at 0
	 * until counts arrive.
	 */
	private TakeAwayOrderStateBean[] orderStateBeens = new TakeAwayOrderStateBean[]{
			new TakeAwayOrderStateBean(2, 0, "待送达"),
			new TakeAwayOrderStateBean(3, 0, "催单"),
			new TakeAwayOrderStateBean(4, 0, "退单")
	};

	public static TakeawayNewOrderTipFragment Instance() {
		return new TakeawayNewOrderTipFragment();
	}

	@Override
	protected void onMBaseCreateView(Bundle paramBundle) {
		super.onMBaseCreateView(paramBundle);
		setContentView(R.layout.takeaway_shoporder_newtip_fragment);
		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		viewpagerNewOrder = (ViewPager) findViewById(R.id.viewpagerNewOrder);
		FragmentManager fragmentManager = getChildFragmentManager();
		removeOldFragment(fragmentManager);
		pagerAdapter = new FragmentListPageAdapter(fragmentManager) {
			@Override
			public Fragment getItem(int i) {
				return TakeawayNewOrderListFragment.Instance(orderStateBeens[i].orderStateId, false);
			}

			@Override
			public int getCount() {
				return orderStateBeens.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				TakeAwayOrderStateBean takeAwayOrderStateBean = orderStateBeens[position];
				// A positive count is appended to the name, so tipNum 5 gives the name followed by
				// (5); 0 or less shows the bare name.
				return takeAwayOrderStateBean.tipNum > 0 ?
						(takeAwayOrderStateBean.stateName + "(" + takeAwayOrderStateBean.tipNum + ")")
						: takeAwayOrderStateBean.stateName;
			}
		};
		// The limit equals the tab count, so all three lists stay alive once created.
		viewpagerNewOrder.setOffscreenPageLimit(orderStateBeens.length);
		viewpagerNewOrder.setAdapter(pagerAdapter);
		indicator.setViewPager(viewpagerNewOrder);
		initData();
	}


	/**
	 * 接受消息事件更新数据源
	 */
	@Subscriber(tag = "tag_takeaway_newtab_refresh")
	void updateTabNumEvent(String strMsg) {
		initData();
	}


	private void initData() {
		if (isLoading) return;

		isLoading = true;
		String storeId = AppTools.getStoreid();
		TakeawayOrderApi.getWmNoticeCount(storeId, 2, "getWmNoticeCount", new BaseMetaCallBack<TakeawayNoticeCountResponse>() {

			@Override
			public void onSuccess(TakeawayNoticeCountResponse response, int encrypt) {
				if (response.body != null) {
					if (response.body.size() > 0) {
						for (TakeawayNoticeCountResponse.TakeawayOrderCountBean countBean : response.body) {
							// countType 1, 2 and 3 update tabs 0, 1 and 2. Other types are
							// ignored, and a type missing from the response keeps its old count.
							if (countBean.countType == 1) {
								orderStateBeens[0].tipNum = countBean.countNum;
							} else if (countBean.countType == 2) {
								orderStateBeens[1].tipNum = countBean.countNum;
							} else if (countBean.countType == 3) {
								orderStateBeens[2].tipNum = countBean.countNum;
							}
						}
						// Rebinding the strip makes it read getPageTitle again, now with the new
						// counts.
						indicator.setViewPager(viewpagerNewOrder);
					}
				}
			}

			@Override
			public void onError(int stateCode, String resultInfo, int encrypt) {

			}


			@Override
			public void onAfter(int encrypt) {
				super.onAfter(encrypt);
				isLoading = false;
			}
		});
	}
}
