/*
 * Binds each member row. A row shows a selection mark, the trade amount and count, the name, the
 * avatar, the age and sex, and the distance from the device position held in Home.latitude and
 * Home.longitude. A row tap opens the member's detail page, regular or potential depending on
 * vipType. In selection mode (item.showCheck) the tap instead flips item.isSelect and asks the
 * callback to recount. notifyDataSetChanged also triggers that recount, so the selected count
 * follows every list refresh.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.bean.vipmanager.MemberListBean;

import java.util.List;

public class VipClientListAdapter extends QuickAdapter<MemberListBean.Member>{
	/**
	 * Optional, since every use is null-checked.
	 */
	private IselectCallBack callBack;
	/**
	 * 0 routes taps to the regular member detail, and any other value routes them to the
	 * potential-member detail.
	 */
	private int vipType;

	public VipClientListAdapter(Context context, int layoutResId, List<MemberListBean.Member> data,int vipType,IselectCallBack callBack) {
		super(context, layoutResId, data);
		this.callBack = callBack;
		this.vipType = vipType;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, MemberListBean.Member item, int position) {
		helper.setVisible(R.id.iv_seleted, item.showCheck);
		helper.setImageResource(R.id.iv_seleted, item.isSelect?R.drawable.checked:R.drawable.unchecked);
		// Html.fromHtml turns the font tags into colored values, and a blank amount is shown as
		// "0".
		helper.setText(R.id.dealTimes,Html.fromHtml("交易额: ¥ <font color='#333333'>" + (!StringUtil.isBlank(item.amount)?item.amount:"0") +"</font>  /  交易次数: <font color='#333333'>" + item.dealtimes + "</font>"));
		helper.setText(R.id.tv_userName, item.remark_name);
		helper.setImageUrl(R.id.iv_icon, item.photo, R.drawable.userhear_m);
		// The age view is hidden for 0 or negative ages, though its text is still set.
		helper.setVisible(R.id.age, item.age>0);
		helper.setText(R.id.age, item.age+"岁");
		// Only 0 maps to male, so every other value is shown as female.
		if (item.sex==0) {
			helper.setText(R.id.sex, "男");
			helper.setImageResource(R.id.sexIcon, R.drawable.sexmale);
		}else {
			helper.setImageResource(R.id.sexIcon, R.drawable.sexfemale);
			helper.setText(R.id.sex, "女");
		}

		LatLng centerPoint = new LatLng(Home.latitude,Home.longitude);
		String y = item.latitude;
		String x = item.longitude;
		// Starting at 0 makes a blank coordinate count as missing in the check below.
		double coordinatey = 0,coordinatex = 0;
		try {
			if(!StringUtil.isBlank(y)){
				coordinatey = Double.parseDouble(y);
			}
			if(!StringUtil.isBlank(x)){
				coordinatex = Double.parseDouble(x);
			}
		} catch (Exception e) {
			// unparsable coordinates fall back to the "less than 100m" display
			coordinatey = 0;
			coordinatex = 0;
		}
		// The pairs (0,0), (-360,-360), (1,1) and (-1,-1), or a zero device latitude or longitude,
		// skip the distance calculation and show the under-100m label.
		if ((coordinatey == 0 && coordinatex == 0) || (coordinatey == -360 && coordinatex == -360)||(coordinatey == 1 && coordinatex == 1)||(coordinatey == -1 && coordinatex == -1)
				|| (Home.latitude == 0||Home.longitude == 0)) {
			helper.setVisible(R.id.distance, true);
			helper.setText(R.id.distance, "小于100m");
		} else {
			LatLng dataPoint = new LatLng(coordinatey, coordinatex);
			// calculateLineDistance returns meters as a float.
			float distance = AMapUtils.calculateLineDistance(dataPoint,centerPoint);
			String dis = "小于100m";
			// For example, 2500 m becomes 2.5 and is shown with "km", 350 m is shown with "m", and
			// 80 m keeps the under-100m label. Exactly 1000 m takes the meter branch, because the
			// km branch needs a value above 1000.
			if (distance > 1000) {
				dis = AppTools.doubleFormatMoney2(distance / 1000) + "km";
			} else if (!(distance < 100)) {
				dis = AppTools.doubleFormatMoney2(distance) + "m";
			}
			helper.setText(R.id.distance, dis);
			helper.setVisible(R.id.distance, true);
		}
		// The listener is set on every bind so it captures this row's item and helper.
		helper.setOnClickListener(R.id.vipItem, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!item.showCheck){
					if(vipType==0)
					ActivityJumpManager.toVipUserDetail(context,vipType,Home.storid,item.userid+"");
					else
						ActivityJumpManager.toPotentialVipUserDetail(context,Home.storid,item.userid+"");
				}else{
					// The model is updated and only this row's image is redrawn, with no full list
					// refresh.
					item.isSelect = !item.isSelect;
					helper.setImageResource(R.id.iv_seleted, item.isSelect?R.drawable.checked:R.drawable.unchecked);
					if(callBack!=null){
						callBack.selectNum();
					}
				}
			}
		});
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(callBack!=null){
			callBack.selectNum();
		}
	}

}
