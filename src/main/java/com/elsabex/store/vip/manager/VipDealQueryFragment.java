/*
 * Trade-criteria form. Start and end dates are picked through DialogUtil date dialogs, and price
 * and trade-count bounds are typed into EditTexts. getSetData packs the current values into a
 * VipDealQueryBean, using 0 for an unpicked date and -1 for a blank number. reset restores those
 * defaults along with the grey hint text and colors.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.vipmanager.VipConditionBean;

public class VipDealQueryFragment extends VipBaseQueryFrament<VipConditionBean.VipDealQueryBean> implements View.OnClickListener{
	private TextView startTime;
	private TextView endTime;
	private EditText lowestPrice;
	private EditText highestPrice;
	private EditText lowestDealTimes;
	private EditText highestDealTimes;
	/**
	 * Holds the picker's time in milliseconds, with 0 meaning no date is picked.
	 */
	private long mStartTime = 0;
	private long mEndTime = 0;
	/**
	 * The year floor for the end-date dialog, raised to the picked start year so the end picker
	 * cannot begin earlier.
	 */
	private int minYear = 1950;

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.vip_dealquery_fragment);
		assignViews();
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
	}


	private void assignViews() {
		startTime = (TextView)findViewById(R.id.startTime);
		endTime = (TextView)findViewById(R.id.endTime);
		lowestPrice = (EditText)findViewById(R.id.lowestPrice);
		highestPrice = (EditText)findViewById(R.id.highestPrice);
		lowestDealTimes = (EditText)findViewById(R.id.lowestDealTimes);
		highestDealTimes = (EditText)findViewById(R.id.highestDealTimes);
	}
	
	public static VipDealQueryFragment getInstance(){
		VipDealQueryFragment mFrag = new VipDealQueryFragment();
		return mFrag;
	}


	@Override
	public void reset() {
		mStartTime = 0;
		mEndTime = 0;
		minYear = 1950;
		// The views exist only after onMBaseCreateView, so an earlier reset clears just the stored
		// values.
		if(startTime!=null){
			startTime.setText(R.string.vip_selectTime);
			endTime.setText(R.string.vip_selectTime);
			lowestPrice.setText("");
			highestPrice.setText("");
			lowestDealTimes.setText("");
			highestDealTimes.setText("");
			startTime.setTextColor(getResources().getColor(R.color.colorCCCCCC));
			endTime.setTextColor(getResources().getColor(R.color.colorCCCCCC));
			lowestPrice.setTextColor(getResources().getColor(R.color.colorCCCCCC));
			highestPrice.setTextColor(getResources().getColor(R.color.colorCCCCCC));
			lowestDealTimes.setTextColor(getResources().getColor(R.color.colorCCCCCC));
			highestDealTimes.setTextColor(getResources().getColor(R.color.colorCCCCCC));
		}
	}


	@Override
	public VipConditionBean.VipDealQueryBean getSetData() {
		// Reads the views at call time; for example, a blank lowest price becomes -1.0, and a
		// blank trade count becomes -1.
		return new VipConditionBean.VipDealQueryBean(mStartTime, mEndTime, VipUtil.getEditDoubleNum(lowestPrice, -1.0), VipUtil.getEditDoubleNum(highestPrice, -1.0), VipUtil.getEditNum(lowestDealTimes, -1), VipUtil.getEditNum(highestDealTimes, -1));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startTime:
			//开始时间
			DialogUtil.getIntance().showDateDialog(getActivity(), false,1950,new DialogUtil.IDataListener() {
				
				@Override
				public void dateConfirm(int year, int month, int day, long pickTimeMillis) {
					// The label shows the numbers exactly as the listener passes them, with no
					// zero padding.
					startTime.setText(year + "-" + month + "-" + day);
					startTime.setTextColor(getResources().getColor(R.color.color6e6e6e));
					mStartTime = pickTimeMillis;
					// A new start does not clear an end already chosen, so the activity's own
					// end-before-start check still matters.
					minYear=year;
				}
			}); 
			break;
		case R.id.endTime:
			DialogUtil.getIntance().showDateDialog(getActivity(), true,minYear,new DialogUtil.IDataListener() {
				
				@Override
				public void dateConfirm(int year, int month, int day,long pickTimeMillis) {
					// An end earlier than the start is rejected, leaving the label and mEndTime as
					// they were. With no start picked (0), any end passes.
					if (mStartTime>pickTimeMillis) {
						showToast("结束日期不能小于开始日期");
						return;
					}
					endTime.setText(year + "-" + month + "-" + day);
					endTime.setTextColor(getResources().getColor(R.color.color6e6e6e));
					mEndTime =pickTimeMillis;
				}
			});
			break;
		default:
			break;
		}
		
	}
	
}
