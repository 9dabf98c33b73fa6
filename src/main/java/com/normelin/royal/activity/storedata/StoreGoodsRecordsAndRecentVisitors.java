/*
 * Shows a store's data or its recent visitors in one frame, switching between two fragments with a
 * pair of tab-like text views, and shows an unread badge when there are new visitors. On create it
 * reads the store id from the intent and the last visitor-change timestamp from shared
 * preferences, then asks the server for visitor status. It adds both fragments hidden and then
 * shows the store data one. Each tab click switches fragments and repeats the status request. The
 * response sets the badge, and while the visitors tab is selected it saves the server timestamp so
 * later requests send that newer time.
 */
package com.normelin.royal.activity.storedata;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.RecentNewVisitorsBean;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.core.utils.StringUtil;

public class StoreGoodsRecordsAndRecentVisitors extends BaseActivity implements View.OnClickListener{

    private String TAG = StoreGoodsRecordsAndRecentVisitors.class.getSimpleName();
    ImageView ivLeft;

    TextView tvUnreadRecentVisitors;
    TextView rbRecentVisitors;
    TextView rbGoodsData;

    private StoreDataFragment storeDataFragment;
    private RecentVisitorsFragment recentVisitorsFragment;
    @BindView(R.id.rv_ll_title)
    LinearLayout rvLlTitle;
    @BindView(R.id.framelayout)
    FrameLayout framelayout;
    private RecentNewVisitorsBean storeListData;
    private String storeId;
    // 最近访客更新时间
    private long changedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_goods_records_and_recent_visitors);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivLeft = findViewById(R.id.iv_left);
        tvUnreadRecentVisitors = findViewById(R.id.tv_unread_recent_visitors);
        rbRecentVisitors = findViewById(R.id.rb_recent_visitors);
        rbGoodsData = findViewById(R.id.rb_goods_data);
        
        rbGoodsData.setOnClickListener(this);
        rbRecentVisitors.setOnClickListener(this);

        // This marks the store data tab before any request goes out; showGoodsData sets it again
        // after the fragments are added.
        rbGoodsData.setSelected(true);
        storeId = getIntent().getStringExtra("store_id");
        
        // With no stored value this is 0L, so the first request sends a time of zero.
        changedTime = CommonSharedPrefer.getInstance().getLong(
				"store_visitors_last_changed_time", 0L);
        // 获取最近来访用户状态
        initData(storeId, changedTime);
		// Both fragments get "0" as their store id when the intent gives none, whereas initData
		// falls back to Home.storid instead.
		storeDataFragment = new StoreDataFragment();
		Bundle bundleA = new Bundle();
        bundleA.putString("storeId", (!AppTools.isEmptyString(storeId))?storeId:"0");
        storeDataFragment.setArguments(bundleA);

        recentVisitorsFragment = new RecentVisitorsFragment();
        Bundle bundleB = new Bundle();
        bundleB.putString("storeId", (!AppTools.isEmptyString(storeId))?storeId:"0");
        recentVisitorsFragment.setArguments(bundleB);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Both fragments are added and hidden in one transaction, so each switch only toggles
		// visibility and neither fragment is rebuilt; showGoodsData's transaction is committed
		// after this one, so the fragments already exist when it runs.
		transaction.add(R.id.framelayout,storeDataFragment).hide(storeDataFragment);
		transaction.add(R.id.framelayout,recentVisitorsFragment).hide(recentVisitorsFragment);
		transaction.commit();
		showGoodsData();
    }

    /**
	 * 获取最近来访用户状态
	 */
	private void initData(String storeId, long changedTime) {
		VipManagerApi.getNewStoreRecentList(
				StringUtil.isEmpty(storeId) ? Home.storid : storeId,
				changedTime, new BaseMetaCallBack<RecentNewVisitorsBean>() {

					@Override
					public void onSuccess(RecentNewVisitorsBean object, int id) {
						setValue(object);
					}

					@Override
					public void onError(int id, String errormsg, int status) {
						showToast("网络访问异常");
					}
				});
	}

    /**
     * The latest response is kept in storeListData; a null or unsuccessful response leaves the
     * badge and the saved time as they were.
     */
    private void setValue(RecentNewVisitorsBean object) {
        storeListData = object;
		if (storeListData == null) {
			return;
		}
		if (storeListData.isSuccess()) {
			// The timestamp is saved only while the visitors tab is selected, so viewing that tab
			// marks visitors as seen; a response that arrives on the store data tab keeps the old
			// time, and the next request can still report the same new visitors.
			if (rbRecentVisitors.isSelected()) {
				changedTime = storeListData.meta.timestamp;
				CommonSharedPrefer.getInstance().setLong("store_visitors_last_changed_time", changedTime);
			}
			// The badge shows only when new_visitor is "1" and the visitors tab is not selected:
			// "1" on the store data tab shows it, "1" on the visitors tab hides it, and any other
			// value hides it.
			if (storeListData.getBody().getNew_visitor().equals("1")) {
				if (rbRecentVisitors.isSelected()) {
					tvUnreadRecentVisitors.setVisibility(View.GONE);
				} else {
					tvUnreadRecentVisitors.setVisibility(View.VISIBLE);
				}
			} else {
				tvUnreadRecentVisitors.setVisibility(View.GONE);
			}
		}
    }

    @OnClick(R.id.iv_left)
    public void back(){
        finish();
    }

    private void showGoodsData() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(storeDataFragment);
		transaction.hide(recentVisitorsFragment);
		transaction.commit();
		rbGoodsData.setSelected(true);
		rbRecentVisitors.setSelected(false);

    }

    private void showRecentVisitors() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(storeDataFragment);
		transaction.show(recentVisitorsFragment);
		transaction.commit();
		rbGoodsData.setSelected(false);
		rbRecentVisitors.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rb_goods_data:
                showGoodsData();
                // Each click switches the tab first, so when the response arrives, setValue sees
                // the new selection and saves the time or shows the badge to match it.
                initData(storeId, changedTime);
                break;
            case R.id.rb_recent_visitors:
                showRecentVisitors();
                initData(storeId, changedTime);
                break;
        }
    }

}
