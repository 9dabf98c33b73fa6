/*
 * Edits a phone number that starts from the "phones" extra, either as the user's personal mobile
 * (type 2) or as the enterprise factory's contact phone. A save tap requires a number that
 * AppTools.checkPhoneNum accepts and that differs from the original, and then branches. The
 * personal path calls PersonalInfoEditRequest and posts an "update_personal_info" event. The
 * factory path posts factory_id and contact_phone to the factory edit endpoint and updates
 * FactoryCache. Both success paths end in finishWithPhone, which returns the new number as "phone"
 * with RESULT_OK.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.common.rules.PersonalDataEditRules;
import com.normelin.models.requests.personals.PersonalInfoEditRequest;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailEditStoreInfoResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.core.storages.caches.FactoryCache;

import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 修改联系电话："phones" 为原号码。type 2 为个人资料的手机号（保存到个人资料），
 * 否则为企业（工厂）的联系电话。保存成功后返回 "phone"。
 */
public class Mine_activity_ShopDetailsChangePhone extends BaseActivity {

	/**
	 * The "type" value that selects the personal path; the default 0 and every other value select
	 * the factory path.
	 */
	private static final int TYPE_PERSONAL = 2;

	private EditText etPhone;
	private String originalPhone;
	/**
	 * Captured on the save tap and read by both save paths and by finishWithPhone.
	 */
	private String phone;
	private int type;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shop_details_change_phone);
		type = getIntent().getIntExtra("type", 0);
		originalPhone = getIntent().getStringExtra("phones");
		loading = new LoadingDialog(this, "加载中...");

		etPhone = (EditText) findViewById(R.id.et_store_phone);
		// When the extra is null the field starts empty, and phone.equals(originalPhone) is then
		// false for any input.
		if (originalPhone != null) {
			etPhone.setText(originalPhone);
		}
		TopView topView = (TopView) findViewById(R.id.topbar);
		topView.setTitle(type == TYPE_PERSONAL ? "手机号码" : "联系电话");
		topView.getTv_right().setVisibility(View.VISIBLE);
		topView.getTv_right().setText("保存");
		topView.getTv_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = etPhone.getText().toString().trim();
				if (!AppTools.checkPhoneNum(phone)) {
					AppTools.showToast(getApplicationContext(), "请输入正确的手机号码！");
				} else if (phone.equals(originalPhone)) {
					ToastUtil.show("请输入更改的内容再保存");
				} else if (type == TYPE_PERSONAL) {
					savePersonal();
				} else {
					saveFactory();
				}
			}
		});
	}

	/**
	 * Common success exit for the personal and the factory path.
	 */
	private void finishWithPhone() {
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void savePersonal() {
		loading.show();
		// Sends the personal-data key for the telephone field, the new value and the previous one;
		// each callback closes the dialog itself.
		PersonalInfoEditRequest.request(AppTools.getLoginId(),
				PersonalDataEditRules.getKey(PersonalTextEditActivity.TYPE_EDIT_TELEPHONE), phone, originalPhone,
				new PersonalInfoEditRequest.Callback() {
					@Override
					public void onSuccess() {
						loading.dismiss();
						// Posted with tag "update_personal_info" and an empty-string payload,
						// before this screen closes.
						EventBus.getDefault().post("", "update_personal_info");
						finishWithPhone();
					}

					@Override
					public void onFail(String error) {
						loading.dismiss();
						ToastUtil.show(error);
					}
				});
	}

	private void saveFactory() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The factory id always comes from the cache here, unlike the name screen, which prefers a
		// "factoryid" extra.
		params.put("factory_id", FactoryCache.getFactoryid());
		params.put("contact_phone", phone);
		Util.generateKey(params);
		loading.show();
		OkHttpClientManager.postAsyn(Constants_Register.editFactoryBaseInfo, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(Mine_activity_ShopDetailsChangePhone.this, "联系电话修改失败");
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				ShopDetailEditStoreInfoResponse bean = new Gson().fromJson(response,
						new TypeToken<ShopDetailEditStoreInfoResponse>() {
						}.getType());
				if (bean != null && bean.meta != null) {
					if (bean.meta.code == 200) {
						// The cache is updated only after code 200, so it matches what the server
						// accepted.
						FactoryCache.setPhone(phone);
						finishWithPhone();
					} else {
						AppTools.showToast(Mine_activity_ShopDetailsChangePhone.this, bean.meta.desc);
					}
				}
			}
		}, params);
	}
}
