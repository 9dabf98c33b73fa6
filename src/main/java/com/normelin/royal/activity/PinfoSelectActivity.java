/*
 * Shows the store's address for checking: the province/city/area text pca, an editable detail
 * address and a calibration status, with a way into the position-check screen. onCreate reads pca,
 * detail_addr and address from the intent, and initView fills the views and works out is_verify.
 * The top bar's right-hand "保存" text calls addSave. addSave posts the detail address together with
 * the region ids held in Home's static fields, and closes the screen on a 200 reply.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.gps.SelectPositionCheckActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PinfoSelectActivity extends BaseActivity implements View.OnClickListener{
	
	private TopView topbar;
	private EditText et_detail;
    private LinearLayout layout_positionCheck;
	private TextView tv_selectAddr;
	private TextView tv_is_verify;  //效验地址
	private String address="";
	private String pca="";
	private String detail_addr;  //详细地址
	/**
	 * 1 shows "未校准" in the status view; any other value leaves it blank.
	 */
	private int is_verify=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinfo_select);
		pca = getIntent().getStringExtra("pca");
		detail_addr = getIntent().getStringExtra("detail_addr");
		Log.d("=====detail_addr=====", "detail_addr: "+detail_addr);
		address= getIntent().getStringExtra("address");
		initView();
	}
	
	private void initView() {
		topbar=(TopView) findViewById(R.id.topbar);
		// Tapping the top bar view itself closes the screen.
		topbar.setOnClickListener(this);
		setTitle("效验地址");
		topBar.getTv_right().setText("保存");
		topBar.getTv_right().setVisibility(View.VISIBLE);
		tv_selectAddr=(TextView) findViewById(R.id.tv_selectAddr);
		et_detail=(EditText) findViewById(R.id.et_detail);
		layout_positionCheck=(LinearLayout) findViewById(R.id.layout_positionCheck);
		tv_is_verify = (TextView) findViewById(R.id.tv_is_verify);

		layout_positionCheck.setOnClickListener(this);
        et_detail.setOnClickListener(this);
        // The right-hand top bar text acts as the save button.
        topBar.getTv_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addSave();
			}
		});

		et_detail.setText(detail_addr);
		if (!TextUtils.isEmpty(pca)){
        	tv_selectAddr.setText(pca);
		}

		UserStoreBean bean = RoyalApplication.getInstance().getUserStoreBean();
		// Without a store id in Home, the logged-in user's bean decides; otherwise a factory cache
		// value of "1" gives 1 and anything else, null included, gives 2.
		if (TextUtils.isEmpty(Home.storid)){
			is_verify = bean.getIs_verify();
		}else {
			if ("1".equals(FactoryCache.getIs_verify())){
				is_verify = 1;
			}else {
				is_verify = 2;
			}
		}
		tv_is_verify.setText(is_verify==1?"未校准":"");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar:
			finish();
			break;
		case R.id.layout_positionCheck:
			Intent intent = new Intent(this,SelectPositionCheckActivity.class);
			intent.putExtra("factoryid", FactoryCache.getFactoryid());
			intent.putExtra("factoryaddress", FactoryCache.getAddress());
			intent.putExtra("pca", pca);
			startActivity(intent);
			// Closes this screen after launching the position check, which receives the factory
			// id, the factory address and pca, so going back skips this page.
			finish();
			break;
		}
	}


	private void addSave() {

		// Only the detail text comes from the input; the province, city and area ids sent come
		// from Home, not from the pca text shown.
		String addr = et_detail.getText().toString().trim();
		String url= UrlContainer.getServerUrl()+"v2/index.php/Shop/Index/addressProvinceCityArea";
		Map<String,String> params = new HashMap<>();
		params.put("storeid",Home.storid);
		params.put("detail_addr",addr);
		params.put("provid",Home.provid);
		params.put("cityid", Home.cityId);
		params.put("areaid",Home.areaid);
		params.put("ver",""+ Constants_Register.VersionCode);
		params.put("dvt", "2");
		// The map goes through Util.generateKey before it is logged and posted, so the logged map
		// is the one sent.
		Util.generateKey(params);
		Log.d("=====addSave====","请求URL: "+url);
		Log.d("====addSave=====","请求参数: "+params.toString());

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				try {
					JSONObject json=new JSONObject(response) ;
					// optString gives an empty string when meta is missing, and Gson turns empty
					// input into null, which the check below covers.
					String meta=json.optString("meta");

					final ResponMetaBean metaBean = gson.fromJson(meta,ResponMetaBean.class);
					// Only code 200 shows the server's description and closes; other codes leave
					// the screen open with no message.
					if (metaBean != null && metaBean.getCode()==200){
						ToastUtil.show(metaBean.getDesc());
						finish();
					}
				}  catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				// On network failure the screen stays open so the user can save again.
				ToastUtil.show("保存失败");

			}
		},params);
	}
}
