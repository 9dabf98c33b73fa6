/*
 * Hosts the member management screen, with a swipeable pager holding the member list and member
 * tag fragments. It also has a back button, a search button and an add button that opens a
 * two-item side dialog. The store id comes from the application's current user store bean and is
 * handed to both fragments and to the search screen. The first dialog item opens the store code
 * screen with the stored store URL; the second opens member settings.
 */
package com.elsabex.store.vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_shop_detail_code;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.pageslide.MBaseIndicatorView;
import com.elsabex.pageslide.MBaseIndicatorViewContainer;
import com.elsabex.viewpager.SViewPager;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseRightDialog;

public class VipManageActivity extends MBaseActivity implements View.OnClickListener, MBaseRightDialog.OnMBaseRightDialogItemOnClick{
    public final static String TAG = "com.elsabex.store.vip.VipManageActivity";

    private SViewPager viewPager;
    private MBaseIndicatorView indicatorView;
    private MBaseIndicatorViewContainer container;
    
    /**会员列表*/
    private VipListFragment vipListFragment;
    
    private VipTagFragment vipTagFragment;

    private VipManagePagerAdapter pagerAdapter;
    private LoadingDialog loading;
    
    /**店铺id*/
    private String store_id;
    /**
     * Leaves store_id null when no user store bean is set. That null then travels in the bundle to
     * both fragments and to the search screen.
     */
    private void initStore_id(){
		UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
		if(userStoreBean==null){
			return;
		}
		store_id = userStoreBean.getStoreid();
	}
    
    private void initView() {
    	initStore_id();
    	
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        
        indicatorView = (MBaseIndicatorView) this.findViewById(R.id.indicatorView);
        viewPager = (SViewPager) this.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCanScroll(true);
        indicatorView.setMBaseConfig();
        container = new MBaseIndicatorViewContainer(indicatorView, viewPager);
        //添加fg
        
        Bundle bundle = new Bundle();
        
        // Both fragments get this same Bundle instance, so they receive the same store_id.
        bundle.putString("store_id", store_id);
        
        vipListFragment = new VipListFragment();
        
        vipListFragment.setArguments(bundle);

        vipTagFragment =  new VipTagFragment();
        vipTagFragment.setArguments(bundle);
        pagerAdapter = new VipManagePagerAdapter(getSupportFragmentManager(),this,vipListFragment,vipTagFragment);
        container.setAdapter(pagerAdapter);

        loading = new LoadingDialog(this,null);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        
        if(viewId==R.id.iv_left){
        	finish();
        }else if(viewId==R.id.iv_search){
        	Bundle bundle = new Bundle();
            bundle.putString("store_id",store_id);
            intentInto(VipSearchActivity.class,bundle);
			
		}else if(viewId==R.id.iv_add){
			//显示一个自定义的右弹出窗口
			MBaseRightDialog dialog = new MBaseRightDialog(this);

			// Item order matters, because mbaseRightDialogItemOnClick maps position 0 to the store
			// code screen and position 1 to the settings screen.
			dialog.addItemView("添加会员", R.drawable.icon_vip_manager_add_vip);
			dialog.addItemView("会员设置", R.drawable.icon_vip_manager_setting);
			//设置点击的逻辑
			dialog.setOnMBaseRightDialogItemOnClick(this);
			
			dialog.show();
		
		}
        
    }
    
    

	@Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vipmanage_act_layout);
    }

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        // initView looks up its views in the layout set in onMBaseCreate.
        initView();
    }

    public void getStoreCode() {
        // Uses the saved store_url setting, falls back to QRCodeUrlConfigManager.STORE_URL, and
        // passes the result on as the code string.
        String store_url = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
        toGroupEwm(store_url);
    }

    public void toGroupEwm(String storeCode){
        // Nothing opens when Home.storid is empty or "0", or when no user store bean is available.
        if (!Home.storid.equals("") && !Home.storid.equals("0")) {
            Intent it = new Intent(this, Mine_activity_shop_detail_code.class);
            it.putExtra("storeCodeId", Home.storid);
            UserStoreBean tempbean = RoyalApplication.getInstance().getUserStoreBean();
            if (tempbean != null) {
                ShopBean bean = new ShopBean();
                bean.setStoreid(tempbean.getStoreid());
                bean.setLogo(tempbean.getLogo());
                bean.setSotreUserId(tempbean.getUserid());
                bean.setStorename(tempbean.getStorename());
                bean.setInformation(tempbean.getStorename());
                // Without a logo, only storeCodeId is sent. The storeLogo, shopBean and storeCode
                // extras are added together, and only when a logo exists.
                if (bean.getLogo() != null ) {
                    it.putExtra("storeLogo", bean.getLogo());
                    Bundle bb = new Bundle();
                    bb.putSerializable("shopBean", bean);
                    bb.putString("storeCode",storeCode);
                    it.putExtras(bb);
                }
                startActivity(it);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if it is still showing, so its window does not outlive the
        // activity.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

	@Override
	public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view,
			int position, long id,Dialog dialog) {
		// Positions follow the order of the addItemView calls; any other position does nothing.
		switch (position) {
		case 0:
			getStoreCode();
			break;
		case 1:
			Intent intent = new Intent(VipManageActivity.this, VipManageSettingActivity.class);
			startActivity(intent);
			break;
		}
		
	}
	

}
