/*
 * Sends a promotion message to a chosen audience. `release` checks that content was typed, then
 * builds the parameter map with the store id, the audience label, the content, the version and a
 * device type of "2". It passes the map to `Util.generateKey` and posts it asynchronously. The
 * server's description is always shown as a toast, and the screen closes only when the meta code
 * is 200.
 */
package com.normelin.royal.activity.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import net.sourceforge.simcpux.Util;

import org.json.JSONObject;

import java.util.LinkedHashMap;

import okhttp3.Request;

/**
 * 发布促销消息：选择发送对象，填写内容后发给店铺的会员或关注者（列表见促销管理的“促销消息”页）。
 */
public class PromotionMessageReleaseActivity extends BaseActivity {

	private EditText etContent;
	private RadioButton rbMember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_message_release);
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("发布促销消息");
		etContent = (EditText) findViewById(R.id.et_promotion_message_content);
		rbMember = (RadioButton) findViewById(R.id.rb_promotion_message_member);
		findViewById(R.id.tv_promotion_message_release).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				release();
			}
		});
	}

	private void release() {
		String content = etContent.getText().toString().trim();
		// Content that is empty after trimming stops here, and no request is sent.
		if (TextUtils.isEmpty(content)) {
			showToast("请输入消息内容");
			return;
		}
		// `LinkedHashMap` keeps the parameters in the order they are put.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("storeid", Home.storid);
		// The audience is sent as a literal Chinese label: store members when the radio button is
		// checked, store followers otherwise.
		params.put("protype", rbMember.isChecked() ? "店铺会员" : "关注店铺的用户");
		params.put("content", content);
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		Util.generateKey(params);
		// The wait dialog is closed at the start of both `onError` and `onResponse`, so it never
		// stays open after an answer.
		showMBaseWaitDialog();
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/addPromotionNews",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						closeMBaseWaitDialog();
						showToast(getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						closeMBaseWaitDialog();
						try {
							JSONObject json = new JSONObject(response);
							// Only the "meta" part is read. If meta is missing, no bean results,
							// so no toast appears and the screen stays open.
							ResponMetaBean meta = new Gson().fromJson(json.optString("meta"), ResponMetaBean.class);
							if (meta != null) {
								showToast(meta.getDesc());
								// The code is an object and is checked for null before comparing.
								// Otherwise unboxing would throw and end in the parse-error toast.
								if (meta.getCode() != null && meta.getCode() == 200) {
									finish();
								}
							}
						} catch (Exception e) {
							// Any JSON or Gson failure lands here and shows a parse-error message.
							// The screen stays open so the user can retry.
							showToast("数据解析异常");
						}
					}
				}, params);
	}
}
