/*
 * Edits one region field of the person info, either current location (type 0) or hometown (type
 * 1), through PersonInfoBaseActivity's keys and values lists. initView registers three keys,
 * province, city and area, for the chosen type. The use-location button or the address dialog then
 * fills the values in that same order and marks the form changed. After the base class saves, the
 * listener returns the displayed text as "content" with RESULT_OK.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.PersonInfoBaseActivity;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.zalvalin.activity.Home;

public class PinfoSelectAddrActivity extends PersonInfoBaseActivity implements
		View.OnClickListener {
	/**
	 * -1 when the extra is missing; then neither branch in initView runs, so the title is empty
	 * and no keys are registered.
	 */
	private int type=-1;
	private String address="";
	private TextView tv_selectAddr;
	private ProvinceCityService provinceCityService;
	private AddrSelDialog addrSelDlg;//地址选择dialog
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinfoselectaddr);
		type=getIntent().getIntExtra("type", -1);
		address= getIntent().getStringExtra("address");
		setUserId(getIntent().getStringExtra("userid"));
		provinceCityService=new ProviceCityServiceImpl();
		initView();
	}

	private void initView() {
		String title="";
		if(type==0){
			title="所在地";
			findViewById(R.id.tv_useLocation).setVisibility(View.VISIBLE);
			// Keys go in province, city, area order, which must match the order values are added
			// in onClick and getAddr.
			getKeys().add("local_prov_id");
			getKeys().add("local_city_id");
			getKeys().add("local_area_id");
		}else if(type==1){
			title="故乡";
			getKeys().add("hometown_prov_id");
			getKeys().add("hometown_city_id");
			getKeys().add("hometown_area_id");
			
		}
	
		setTitle(title);
		topBar.getTv_right().setVisibility(View.VISIBLE);
		tv_selectAddr=(TextView) findViewById(R.id.tv_selectAddr);
		if (!TextUtils.isEmpty(address)){
			tv_selectAddr.setText(address);
		}
		findViewById(R.id.tv_useLocation).setOnClickListener(this);
		findViewById(R.id.ll_selectAddr).setOnClickListener(this);

		setOnSaveSuccessListener(new PersonInfoBaseActivity.OnSaveSuccessListener() {			
			@Override
			public void onSuccess(Intent data) {
				 // The "content" extra is added only when the base class passes an intent;
				 // RESULT_OK is set either way.
				 if(data!=null){
					 data.putExtra("content", tv_selectAddr.getText().toString());
				 }
				 setResult(RESULT_OK, data);
			}
		});
		
	}

	@Override
	public void onClick(View v) {	
		switch(v.getId()){
		case R.id.tv_useLocation://使用定位
			// The located ids from Home must be non-empty and not "0"; otherwise the location is
			// treated as unknown and nothing changes.
			if(TextUtils.isEmpty(Home.provid)||TextUtils.isEmpty(Home.cityId)||TextUtils.isEmpty(Home.areaid)
					||Home.areaid.equals("0")||Home.provid.equals("0")||Home.cityId.equals("0")){
				Toast.makeText(this, "获取当前位置失败", Toast.LENGTH_SHORT).show();
				return;
			}
			String string_Prov=provinceCityService.getProvinceName(Home.provid);
            String string_City=provinceCityService.getCityName(Home.cityId);
            String string_Area=provinceCityService.getAreaName(Home.areaid);
            tv_selectAddr.setText(string_Prov+"-"+string_City+"-"+string_Area);
			// Cleared first so the values always hold exactly three ids, lined up with the three
			// keys.
			getValues().clear();
			getValues().add(Home.provid);
			getValues().add(Home.cityId);
			getValues().add(Home.areaid);
			setChanged(true);
			break;
		case R.id.ll_selectAddr:			
			selAddr();
			break;
		default:
			break;
		}
	}
	
	public void selAddr() {
		addrSelDlg=new AddrSelDialog(this,
				R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {		
					@Override
					public void getAddr(AddrInfo addr) {
						String result="";
						// Parts still showing the "请选择" placeholder are left out of the label: 广东,
						// 广州, 请选择 gives "广东-广州". All three ids are still stored below.
						if(!TextUtils.isEmpty(addr.province)&&!addr.province.equals("请选择")){
							result=result+addr.province;
						}
						if(!TextUtils.isEmpty(addr.city)&&!addr.city.equals("请选择")){
							result=result+"-"+addr.city;
						}
						if(!TextUtils.isEmpty(addr.area)&&!addr.area.equals("请选择")){
							result=result+"-"+addr.area;
						}
	
                        tv_selectAddr.setText(result);
                        getValues().clear();
                        getValues().add(addr.provid+"");
						getValues().add(addr.cityid+"");
						getValues().add(addr.areaid+"");
						setChanged(true);
					}
				});
		addrSelDlg.showComplete(true);
		addrSelDlg.show();
	}
}
