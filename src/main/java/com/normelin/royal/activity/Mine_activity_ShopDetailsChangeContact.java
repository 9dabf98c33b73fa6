/*
 * Edits the contact name of a store or of a factory. The current name arrives in the "contact"
 * extra and fills the field, and "保存" posts the new name. Enterprise users post factory_id and
 * contacts to the factory URL; others post storeid and contacter to the store URL. On meta code
 * 200 the new name is cached in FactoryCache and returned as the "contact" extra with result code
 * 1, and the activity finishes.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.HtmlUtil;

import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 店铺详情：修改店铺联系人
 */
public class Mine_activity_ShopDetailsChangeContact extends BaseActivity {

	TopView topView;
	private EditText et_store_contact;
	/**
	 * Kept from the intent so save() can refuse to post an unchanged name.
	 */
	private String originalContact;
	private String contact;// 获取输入的当前联系人名称
	
	private String storeid;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shop_details_change_contact);
		originalContact = getIntent().getStringExtra("contact");
		storeid = getIntent().getStringExtra("storeid");

		initView();
		initData();
	}

	private void initView() {
		et_store_contact = (EditText) findViewById(R.id.et_store_contact);
		HtmlUtil.setTextWithHtml(et_store_contact, originalContact);

		topView = (TopView) findViewById(R.id.topbar);
		if (isEnterPriseUser()) {
			setTitle("工厂联系人");
		} else {
			setTitle("店铺联系人");
		}
		
		topView.getTv_right().setVisibility(View.VISIBLE);
		topView.getTv_right().setText("保存");
		topView.getTv_right().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				contact = et_store_contact.getText().toString();
				// Blank input is rejected here, and unchanged input is rejected in save(), so a
				// request goes out only for a new, non-empty name.
				if (AppTools.isEmptyString(contact)) {
					AppTools.showToast(getApplicationContext(),
							"请输入修改的联系人名称！");
				} else {
					save();
				}
			}
		});
	}

	private void initData() {
		loading = new LoadingDialog(this, "加载中...");
	}

	private void save() {
		// The comparison is against the raw extra, not against the text as rendered by HtmlUtil.
		if (contact != null && contact.equals(originalContact)) {

			ToastUtil.show("请输入更改的内容再保存");
			return;
		}
		
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String url;
		if (isEnterPriseUser(this)) {
			url = Constants_Register.editFactoryBaseInfo;

			params.put("factory_id", FactoryCache.getFactoryid());
			params.put("contacts", contact);

		} else {
			// The store id comes from Home.storid and is only added when it is an integer;
			// otherwise the request has no storeid.
			if (!AppTools.isEmptyString(Home.storid) && AppTools.isInteger(Home.storid))
				params.put("storeid", Home.storid);
			url = Constants_ShopDetail.editStoreinfo;
			params.put("contacter", contact);

		}
		// Called only after every field is in the map; LinkedHashMap keeps insertion order for
		// whatever it derives from the parameters.
		Util.generateKey(params);
		OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				AppTools.showToast(Mine_activity_ShopDetailsChangeContact.this, "头像修改失败");
			}

			@Override
			public void onResponse(String beanString) {
				Logger.t(getClass().getSimpleName()).d("response:" + beanString);

				Gson gson = new Gson();
				ShopDetailEditStoreInfoResponse bean = gson.fromJson(beanString, new TypeToken<ShopDetailEditStoreInfoResponse>() {
				}.getType());

				// A null bean or missing meta ends the callback silently, with no toast and no
				// result.
				if (bean != null && bean.meta != null) {
					if (bean.meta.code == 200) {

						Intent intent = new Intent();
						intent.putExtra("contact", contact);

						FactoryCache.setName(contact);
						// The result code is 1, not RESULT_OK, so the caller must check for 1 to
						// read the new contact.
						setResult(1, intent);
						finish();
					} else {
						AppTools.showToast(Mine_activity_ShopDetailsChangeContact.this, bean.meta.desc);
					}
				}
			}
		};
		OkHttpClientManager.postAsyn(url, resultCallback, params);
	}

}
