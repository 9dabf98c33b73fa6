/*
 * Lets the user pick one of two settlement types for a store before continuing the add-store flow.
 * The store id and StoreInfoBean arrive as intent extras and are passed unchanged to whichever
 * screen comes next. Clicking either option row sets `type` and redraws both check icons. Next
 * opens EditLianyingPointActivity for type 0 or AddStoreMarketConfirmActivity for type 1. When the
 * store's storeType is 1, the Lianying row is disabled and the Zuling row is preselected by a
 * simulated click.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.core.host.UrlContainer;

import org.simple.eventbus.Subscriber;

public class ShopMallSelectTypeActivity extends MBaseActivity implements View.OnClickListener {
	private ImageButton btnBarBack;

	private RelativeLayout layoutLianying;
	private RelativeLayout layoutZuling;
	private Button btnNext;

	ImageView ivLianying;
	ImageView ivZuling;

	/**
	 * -1 未选择, 0 联营, 1 租赁
	 */
    private int type = -1;
	
	String storeid;
    private StoreInfoBean storeInfoBean;
    /**
     * 表示加盟经营, 已有外卖店铺提示文案
     */
    private TextView mTvJointOperationTitle;
    /**
     * 添加外卖店铺提示
     */
	private TextView mTvAddTakeAwayStoreWarn;

	/**
	 * Must run after setContentView so the lookups find the inflated views. The back button, both
	 * option rows and Next all use this activity as their listener, so onClick tells them apart by
	 * view id.
	 */
	private void assignViews() {
		btnBarBack = (ImageButton) findViewById(R.id.btnBarBack);
		layoutLianying = (RelativeLayout) findViewById(R.id.layoutLianying);
		layoutZuling = (RelativeLayout) findViewById(R.id.layoutZuling);
		btnNext = (Button) findViewById(R.id.btnNext);
		ivLianying = (ImageView) findViewById(R.id.ivLianying);
		ivZuling = (ImageView) findViewById(R.id.ivZuling);

		btnBarBack.setOnClickListener(this);
		layoutLianying.setOnClickListener(this);
		layoutZuling.setOnClickListener(this);
		btnNext.setOnClickListener(this);
        mTvJointOperationTitle = findViewById(R.id.tv_joint_operation_title);
        mTvAddTakeAwayStoreWarn = findViewById(R.id.tv_add_take_away_store_warn);
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		// If the extras are missing, storeid and storeInfoBean stay null and Next forwards them as
		// null.
		if (getIntent() != null) {
			storeid = getIntent().getStringExtra("store_id");
			storeInfoBean = (StoreInfoBean)getIntent().getSerializableExtra("StoreMarket_Info");
		}
		setContentView(R.layout.shopmall_slelecttype_activity);
		assignViews();
		// Runs after assignViews because it touches the views and may call performClick, which
		// needs the click listeners already set. A null bean is treated as an ordinary store.
		changeAddTakeAwayStoreUI(storeInfoBean != null && storeInfoBean.storeType == 1);
	}

	/**
	 * 调整UI显示
	 * @param isTakeAwayStore true表示外卖店铺, false普通零售店铺
	 */
	private void changeAddTakeAwayStoreUI(boolean isTakeAwayStore) {

		// 提示表示加盟经运, 已有外卖店铺添加中文案
		int alternativeVisibility = isTakeAwayStore ? View.VISIBLE : View.GONE;
		mTvAddTakeAwayStoreWarn.setVisibility(alternativeVisibility);
		layoutLianying.setBackgroundColor(getResources().getColor(isTakeAwayStore ? R.color.bg_gray
				: com.alrevex.api.R.color.white));
		// 外卖店铺禁用加盟功能
		layoutLianying.setEnabled(!isTakeAwayStore);
		mTvJointOperationTitle.setTextColor(
				getResources().getColor(isTakeAwayStore ? com.alrevex.api.R.color.color_999999
				: com.alrevex.api.R.color.color_666666));

		// performClick goes through onClick, which sets type to 1 and refreshes the icons. Next
		// therefore works without a user choice, and with the Lianying row disabled, type cannot
		// become 0.
		if(isTakeAwayStore) {
			// 外卖店铺默认租赁经营
			layoutZuling.performClick();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBarBack:
				finish();
				break;
			case R.id.layoutLianying:
				type = 0;
				refreshTypeImg();
				break;
			case R.id.layoutZuling:
				type = 1;
				refreshTypeImg();
				break;
			case R.id.btnNext: {
				// -1 means nothing has been chosen yet, so the page only shows a toast and stays
				// open.
				if (type == -1) {
					showToast("请选择结算模式");
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("store_id", storeid);
                    bundle.putSerializable("StoreMarket_Info", storeInfoBean);
					if (type == 0) {
						intentInto(EditLianyingPointActivity.class, bundle);
					} else {
						// Only the Zuling path adds IsLianyingFlag=false; the Lianying path goes
						// to a different screen without it.
						bundle.putBoolean("IsLianyingFlag", false);
						intentInto(AddStoreMarketConfirmActivity.class, bundle);
					}
				}
				break;
			}
		}
	}

	private void refreshTypeImg() {
		// Once type is 0 or 1, exactly one icon is checked; with -1 both are unchecked. For
		// example, with type 1, ivLianying is unchecked because type != 0, and ivZuling is checked
		// because the value is neither -1 nor 0.
		ivLianying.setImageResource(type == 0 ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
		ivZuling.setImageResource(type == -1 || type == 0 ? R.drawable.icon_clean_unchecked : R.drawable.icon_clean_checked);
	}

	/** 结算模式说明 */
	public void onSettlementModeDes(View view) {
		// Passes the URL from UrlContainer and a fixed title to CommonWebviewActivity as the
		// "web_url" and "title" extras.
		String url = UrlContainer.getMallModeQuestUrl();
		Intent intent = new Intent(this, CommonWebviewActivity.class);
		intent.putExtra("web_url", url);
		intent.putExtra("title", "结算模式说明");
		startActivity(intent);
	}

	/**
	 * 确认添加店铺后关闭当前页面
	 */
	@Subscriber(tag = "AddStoreConfirmOkCallback_tag")
	public void AddStoreConfirmOkCallback(String status) {
		// The String payload is ignored, so any event posted with this tag closes the page and
		// takes it out of the back stack once the store is confirmed.
		finish();
	}
}
