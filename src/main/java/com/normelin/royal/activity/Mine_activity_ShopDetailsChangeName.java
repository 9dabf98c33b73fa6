/*
 * Lets the user rename their store, or their factory for an enterprise user, starting from the
 * "shopdetailname" extra. Save checks that the trimmed name is non-empty and differs from the
 * original. It then posts either factory_id and factory_name to the factory edit endpoint, or
 * storeid and storename to the store edit endpoint, signed by Util.generateKey. On meta code 200
 * it updates the cached factory name for enterprise users and finishes with RESULT_OK, returning
 * the new name as "storeName".
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailEditStoreInfoResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.HtmlUtil;

import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 店铺详情：修改店铺（企业用户为工厂）名称。保存成功后返回 "storeName"。
 */
public class Mine_activity_ShopDetailsChangeName extends BaseActivity {

	private EditText etName;
	private String originalName;
	/**
	 * Set on each save tap and read by the response callback, so the cached and returned name is
	 * the one that was sent.
	 */
	private String name;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shop_details_change_name);
		originalName = getIntent().getStringExtra("shopdetailname");
		loading = new LoadingDialog(this, "加载中...");

		etName = (EditText) findViewById(R.id.et_store_name);
		HtmlUtil.setTextWithHtml(etName, originalName);
		TopView topView = (TopView) findViewById(R.id.topbar);
		topView.setTitle(isEnterPriseUser() ? "工厂名称" : "店铺名称");
		topView.getTv_right().setVisibility(View.VISIBLE);
		topView.getTv_right().setText("保存");
		topView.getTv_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = etName.getText().toString().trim();
				if (AppTools.isEmptyString(name)) {
					AppTools.showToast(getApplicationContext(), "请输入名称！");
				} else if (name.equals(originalName)) {
					ToastUtil.show("请输入更改的内容再保存");
				} else {
					save();
				}
			}
		});
	}

	private void save() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String url;
		if (isEnterPriseUser(this)) {
			url = Constants_Register.editFactoryBaseInfo;
			String factoryId = getIntent().getStringExtra("factoryid");
			// A non-empty "factoryid" extra wins; a missing or empty one falls back to the cached
			// factory id.
			params.put("factory_id", AppTools.isEmptyString(factoryId) ? FactoryCache.getFactoryid() : factoryId);
			params.put("factory_name", name);
		} else {
			url = Constants_ShopDetail.editStoreinfo;
			String storeid = getIntent().getStringExtra("storeid");
			if (AppTools.isEmptyString(storeid)) {
				storeid = Home.storid;
			}
			// storeid is sent only when AppTools.isInteger accepts it; otherwise the request
			// carries storename alone.
			if (!AppTools.isEmptyString(storeid) && AppTools.isInteger(storeid)) {
				params.put("storeid", storeid);
			}
			params.put("storename", name);
		}
		// Called after both branches have filled the map.
		Util.generateKey(params);
		loading.show();
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(Mine_activity_ShopDetailsChangeName.this, "名称修改失败");
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				ShopDetailEditStoreInfoResponse bean = new Gson().fromJson(response,
						new TypeToken<ShopDetailEditStoreInfoResponse>() {
						}.getType());
				// A null bean or meta closes the dialog and keeps the screen open without a
				// message. A code other than 200 shows the server's description.
				if (bean != null && bean.meta != null) {
					if (bean.meta.code == 200) {
						if (isEnterPriseUser()) {
							FactoryCache.setFactory_name(name);
						}
						Intent intent = new Intent();
						intent.putExtra("storeName", name);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						AppTools.showToast(Mine_activity_ShopDetailsChangeName.this, bean.meta.desc);
					}
				}
			}
		}, params);
	}
}
