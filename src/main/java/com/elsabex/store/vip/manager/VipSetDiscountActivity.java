/*
 * Sets a discount percentage over a date range for the members passed in by intent, then submits
 * it through VipManagerApi.setMemberDiscount. The start and end dates come from DialogUtil date
 * dialogs, whose callbacks store the time values in starttimeDes and endtimeDes and the chosen
 * start year in minYear, which becomes the lowest year of the end-date dialog. Saving checks both
 * times, their order and the id lists before sending, and closes the screen on success.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.VipDiscountCouponInviteNewsBean;

/**
 * 设置折扣
 */
public class VipSetDiscountActivity extends MBaseActivity implements View.OnClickListener{
	private TextView startTime;					//开始时间
	private TextView endTime;					//结束时间
	private EditText disCountPercent;			//折扣百分比
	/**
	 * A value of 0 means not chosen yet; saving rejects values of 0 or below.
	 */
	long starttimeDes;
	long endtimeDes;
	private String smemberids;						//会员id集合
	private String userids;					//用户id集合
	private String type="1";							//会员类型
	/**
	 * Lowest year offered by the end-date dialog; it starts at 1950 and becomes the year picked
	 * for the start date.
	 */
	private int minYear=1950;
	

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vip_setdiscount_activity);
		// The save id comes from the com.alrevex.api R class, and onClick matches it against the
		// same class.
		findViewById(com.alrevex.api.R.id.tv_save).setOnClickListener(this);
		findViewById(R.id.iv_left).setOnClickListener(this);
		
		startTime = (TextView) findViewById(R.id.startTime);
		endTime = (TextView) findViewById(R.id.endTime);
		disCountPercent = (EditText) findViewById(R.id.disCountPercent);
		

		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
		
		//限制折扣输入范围
		disCountPercent.addTextChangedListener(new VipLimitTextWatcher(this, disCountPercent,  0, 100, true));
		
		if(getIntent()!=null){
			// Both id lists are kept as received strings and passed unchanged to the API; saving
			// refuses if either is empty.
			smemberids = getIntent().getStringExtra("MemberIdsKey");
			userids = getIntent().getStringExtra("UserIdsKey");
			if(getIntent().hasExtra("VipType")){
				type = getIntent().getStringExtra("VipType");
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left://返回
				finish();
				break;
			case R.id.startTime://选择开始时间
				// The start dialog always begins at 1950, whatever end date was already picked.
				DialogUtil.getIntance().showDateDialog(VipSetDiscountActivity.this, false,1950 ,new DialogUtil.IDataListener() {

					@Override
					public void dateConfirm(int year, int month, int dayOfMonth, long timeDes) {
						startTime.setText(year + "-" + month + "-" + dayOfMonth);
						starttimeDes = timeDes;
						minYear=year;
					}
				});
				break;
			case R.id.endTime://选择结束时间
				DialogUtil.getIntance().showDateDialog(VipSetDiscountActivity.this, true,minYear ,new DialogUtil.IDataListener() {

					@Override
					public void dateConfirm(int year, int month, int dayOfMonth, long timeDes) {
						// An end time equal to the start is accepted here, but saving then rejects
						// it because it needs end greater than start; with no start chosen yet,
						// any end passes.
						if(starttimeDes<=timeDes){
							endTime.setText(year + "-" + month + "-" + dayOfMonth);
							endtimeDes = timeDes;
						}else{
							showToast("结束日期不能小于开始日期");
						}
						
					}
				});
				break;
			case com.alrevex.api.R.id.tv_save://保存设置折扣
				final int discount=VipUtil.getEditNum(disCountPercent, 1);
				if(starttimeDes<=0){
					showToast("请设置开始时间");
					return ;
				}
				if(endtimeDes<=0){
					showToast("请设置结束时间");
					return ;
				}
				if(endtimeDes<=starttimeDes){
					showToast("结束时间不能小开始时间");
					return ;
				}else {
					// The member lists are checked only after the three time checks, so time
					// errors show first.
					if(TextUtils.isEmpty(userids)||TextUtils.isEmpty(smemberids)){
						showToast("请设置会员");
						return ;
					}
					showMBaseWaitDialog();
					// Both times are sent as decimal strings through concatenation with "".
					VipManagerApi.setMemberDiscount(Home.storid, VipUtil.getStoreUserId(),type, userids, smemberids, starttimeDes+"", endtimeDes+"", discount, new BaseMetaCallBack<VipDiscountCouponInviteNewsBean>() {
						
						@Override
						public void onSuccess(VipDiscountCouponInviteNewsBean entity, int commitId) {
							if(isFinishing()){
								return ;
							}
							// The wait dialog is only closed if the activity is not finishing.
							closeMBaseWaitDialog();
							showToast(R.string.setDiscount_success);
							finish();
						}
						
						@Override
						public void onError(int errorCode, String errorMsg, int commitId) {
							if(isFinishing()){
								return ;
							}
							closeMBaseWaitDialog();
							showToast(errorMsg);
							
						}
					});
				}
		}
	}
}
