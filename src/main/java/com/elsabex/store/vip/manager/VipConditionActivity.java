/*
 * Collects filter criteria on two tabs. The first tab is a trade-criteria fragment, and the second
 * is a user-criteria fragment whose class depends on the "VipType" extra. Confirm reads only the
 * visible tab and, for trade data, checks each min/max pair. It then posts one EventBus event with
 * the tag "vip_user_list_tag" or "vip_potentialuser_list_tag" and finishes, with the other tab's
 * half of the event set to null. Reset clears every criteria fragment the pager has created so
 * far.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.vipmanager.VipConditionBean;

import org.simple.eventbus.EventBus;

public class VipConditionActivity extends MBaseActivity implements View.OnClickListener{
	private PagerSlidingTabStrip indicator;
	private ViewPager viewPager;
	private String[] titles = {"交易信息查询","用户信息查询"};
	private VipDealQueryFragment vipDealQueryFragment;
	private VipUserQueryFragment vipUserQueryFragment;
	private VipUserPotentialQueryFragment vipUserPotentialQueryFragment;
	/**
	 * Read before the adapter is built, because getItem and instantiateItem both branch on it; any
	 * nonzero value selects the potential-member fragment.
	 */
	private int type = 0;//0会员  1潜在会员
	VipConditionBean.VipDealQueryBean vipDealQueryBean;
	VipConditionBean.VipUserQueryBean vipUserQueryBean;
	VipConditionBean.VipUserPotentialQueryBean vipUserPotentialQueryBean;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		if(getIntent()!=null){
			type = getIntent().getIntExtra("VipType", 0);
		}
		setContentView(R.layout.vip_condition_activity);
		indicator = (PagerSlidingTabStrip)findViewById(R.id.indicator);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        // instantiateItem stores each fragment, new or restored, in a field so confirm and reset can reach it. A
        // field stays null until the pager creates that page. The second tab depends on type.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public Fragment getItem(int position) {
				if(position==0){
					vipDealQueryFragment = VipDealQueryFragment.getInstance();
					return vipDealQueryFragment;
				}else{
					if(type==0){
						vipUserQueryFragment = VipUserQueryFragment.getInstance();
						return vipUserQueryFragment;
					}else{
						vipUserPotentialQueryFragment = VipUserPotentialQueryFragment.getInstance();
						return vipUserPotentialQueryFragment;
					}
				}
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// After the activity is recreated, the super call returns the restored fragment
				// without calling getItem, so this override is what keeps the fields pointing at
				// live fragments.
				Object item = super.instantiateItem(container, position);
				if(position==0){
					vipDealQueryFragment = (VipDealQueryFragment)item;
				}else if(type==0){
					vipUserQueryFragment = (VipUserQueryFragment)item;
				}else{
					vipUserPotentialQueryFragment = (VipUserPotentialQueryFragment)item;
				}
				return item;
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
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.reset).setOnClickListener(this);
		findViewById(R.id.iv_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
			case R.id.confirm:
		

				// Only the current page's criteria are sent, and whatever was entered on the other
				// tab is dropped.
				if (viewPager.getCurrentItem()==0) {
					if (vipDealQueryFragment!=null){
						vipDealQueryBean = vipDealQueryFragment.getSetData();
					}
					// If the trade page was never created and no earlier bean is held, confirm
					// does nothing and the screen stays open.
					if(vipDealQueryBean!=null){
						if(vipDealQueryBean.mStartTime>0&&vipDealQueryBean.mEndTime>0&&vipDealQueryBean.minPrice>=0&&vipDealQueryBean.maxPrice>=0&&vipDealQueryBean.minDealTimes>=0&&vipDealQueryBean.maxDealTimes>=0){
							
						}
						// Blank fields arrive as -1 and an unpicked date as 0. A pair is
						// compared only when both of its ends are filled.
						if (vipDealQueryBean.mStartTime>0&&vipDealQueryBean.mEndTime>0&&vipDealQueryBean.mEndTime<vipDealQueryBean.mStartTime) {
							showToast("结束时间不能小于开始时间");
							return;
						}
						// For example, a minimum of 50 and a maximum of 20 shows the toast and
						// returns with the screen open, while a blank minimum of -1 skips this
						// check.
						if (vipDealQueryBean.minPrice>=0&&vipDealQueryBean.maxPrice>=0&&vipDealQueryBean.maxPrice<vipDealQueryBean.minPrice) {
							showToast("交易最高价格不能小于交易最低价格");
							return;
						}
						if (vipDealQueryBean.minDealTimes>=0&&vipDealQueryBean.maxDealTimes>=0&&vipDealQueryBean.maxDealTimes<vipDealQueryBean.minDealTimes) {
							showToast("最高交易次数不能小于最低交易次数");
							return;
						}
						
						// The user half is cleared so receivers apply only the trade criteria.
						if (type==0) {
							vipUserQueryBean = null;
							EventBus.getDefault().post(new VipConditionBean.VipUserEventBean(vipDealQueryBean, vipUserQueryBean), "vip_user_list_tag");
						}else{
							vipUserPotentialQueryBean = null;
							EventBus.getDefault().post(new VipConditionBean.VipPotentialUserEventBean(vipDealQueryBean, vipUserPotentialQueryBean), "vip_potentialuser_list_tag");
						}
						finish();
					}
				}else{
					// The trade half is cleared so receivers apply only the user criteria.
					vipDealQueryBean = null;
					if (type==0) {
						if (vipUserQueryFragment!=null){
							vipUserQueryBean = vipUserQueryFragment.getSetData();
							if(vipUserQueryBean!=null){
								if(vipUserQueryBean.memberRankId>=0&&vipUserQueryBean.lableid>=0&&vipUserQueryBean.cityId>=0){
									
								}
								// User criteria are posted without range checks, and nothing is
								// posted if the fragment or its data is null.
								EventBus.getDefault().post(new VipConditionBean.VipUserEventBean(vipDealQueryBean, vipUserQueryBean), "vip_user_list_tag");
								finish();
							}
						}
					}else{
						if (vipUserPotentialQueryFragment!=null){
							vipUserPotentialQueryBean = vipUserPotentialQueryFragment.getSetData();
							if(vipUserPotentialQueryBean!=null){
								if(vipUserPotentialQueryBean.int_invitTime>=0&&vipUserPotentialQueryBean.cityId>=0){
									
								}
								EventBus.getDefault().post(new VipConditionBean.VipPotentialUserEventBean(vipDealQueryBean, vipUserPotentialQueryBean), "vip_potentialuser_list_tag");
								finish();
							}
						}
					}
				}
				break;
			case R.id.reset:
		
				// Fields of pages never created are null and skipped, and only one of the two user
				// fragments can exist, since type is fixed for the activity.
				if(vipDealQueryFragment!=null){
					vipDealQueryFragment.reset();
				}
				if(vipUserQueryFragment!=null){
					vipUserQueryFragment.reset();
				}
				if(vipUserPotentialQueryFragment!=null){
					vipUserPotentialQueryFragment.reset();
				}
				break;
		default:
			break;
		}
		
	}
	
}
