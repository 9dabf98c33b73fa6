/*
 * Shows two pages of member lists: page 0 is a VipClientListFragment and page 1 is a
 * VipPotentialClientListFragment. Both are built with the start and end time taken from the
 * launching intent, and the pager opens on the page chosen by the "VipType" extra. The header
 * buttons close the screen, open a side menu, or open search for the store id held in Home.storid.
 * The menu's first item resolves a store URL and starts Mine_activity_shop_detail_code with the
 * current store's details. The second item opens member settings and exists only when the
 * application is not in takeaway mode.
 */
package com.elsabex.store.vip.manager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_shop_detail_code;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.VipManageSettingActivity;
import com.elsabex.store.vip.VipSearchActivity;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseRightDialog;

public class VipClientListActivity extends MBaseActivity implements View.OnClickListener{
	private PagerSlidingTabStrip indicator;
	private ViewPager viewPager;
	/**
	 * The array length sets the page count, and its order must match the positions handled in
	 * getItem.
	 */
	private String[] titles = {"会员","潜在会员"};
	/**
	 * Filled from intent extras, so it stays null when the extra is absent, and it is passed
	 * unchanged to both fragments.
	 */
	private String mStartTime;
	private String mEndTime;
	private FragmentStatePagerAdapter adapter;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vip_clientlist_activity);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        indicator = (PagerSlidingTabStrip)findViewById(R.id.indicator);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        if(getIntent()!=null){
        	mStartTime = getIntent().getStringExtra("mStartTime");
        	mEndTime = getIntent().getStringExtra("mEndTime");
        }
        // The adapter calls getItem only when it needs a fresh fragment for a page, and any
        // position other than 0 yields the potential-member list.
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public Fragment getItem(int position) {
				if(position == 0){
					return VipClientListFragment.getInstance(0,mStartTime,mEndTime);
				}
				return VipPotentialClientListFragment.getInstance(1,mStartTime,mEndTime);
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
		if(getIntent()!=null){
			// A missing extra counts as 0, and any nonzero value, such as 2, selects the second
			// page.
			int type = getIntent().getIntExtra("VipType", 0);
			if(type==0){
				viewPager.setCurrentItem(0);
			}else{
				viewPager.setCurrentItem(1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_add:
			MBaseRightDialog dialog = new MBaseRightDialog(this, 0);
			dialog.addItemView("添加会员", R.drawable.icon_vip_manager_add_vip);
			// Items are numbered in the order they are added, so in takeaway mode only position 0
			// exists and the settings branch below cannot be reached.
			if (!RoyalApplication.getInstance().isTakeaway()) {
				dialog.addItemView("会员设置", R.drawable.icon_vip_manager_setting);
			}
			dialog.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {
				
				@Override
				public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view,
						int position, long id, Dialog dialog) {
					switch (position) {
					case 0:
						getStoreCode();
						break;
					case 1:
						intentInto(VipManageSettingActivity.class);
						break;
					}
				}
			} );
			dialog.show();
			break;
		case R.id.iv_search:
			Bundle bundle = new Bundle();
			// Home.storid is static state shared with the rest of the app, read at the moment of
			// the tap.
			bundle.putString("store_id", Home.storid);
			intentInto(VipSearchActivity.class, bundle);
			break;
		default:
			break;
		}
	}
	
public void getStoreCode() {
		
		// A stored "store_url" setting takes priority, and QRCodeUrlConfigManager.STORE_URL is
		// used when none is saved.
		String url = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
		toGroupEwm(url);
	}
	
	public void toGroupEwm(String storeCodeUrl) {
		// An empty id or "0" means no store is selected, so the method returns without opening
		// anything.
		if(Home.storid.equals("")|| Home.storid.equals("0")){
			
			return;
		}
		Intent intent = new Intent(this, Mine_activity_shop_detail_code.class);
		intent.putExtra("storeCodeId", Home.storid);
		
		UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
		// Without a user store bean no screen is started at all.
		if(userStoreBean!=null){
			ShopBean shopBean = new ShopBean();
			shopBean.setStoreid(userStoreBean.getStoreid());
			shopBean.setLogo(userStoreBean.getLogo());
			shopBean.setSotreUserId(userStoreBean.getUserid());
			shopBean.setStorename(userStoreBean.getStorename());
			// The store name fills both the name and the information fields of the bean.
			shopBean.setInformation(userStoreBean.getStorename());
			
			// The logo, the serialized ShopBean and the store URL are added only when a logo
			// exists; otherwise the target starts with just storeCodeId.
			if(shopBean.getLogo()!=null){
				
				intent.putExtra("storeLogo", shopBean.getLogo());
				Bundle bundle = new Bundle();
				bundle.putSerializable("shopBean", shopBean);
				bundle.putString("storeCode", storeCodeUrl);
				intent.putExtras(bundle);
			}
			startActivity(intent);
		}
		
	}
}
