/*
 * Sends user feedback. Empty input is rejected; otherwise the code posts action=feedback with the
 * login id, the content, a store id and an MD5 key to personcenter.php. shopid is fixed once in
 * init from Home.storid. Any response shows success and any network error shows failure.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import java.util.LinkedHashMap;

import okhttp3.Request;

/**
 * 意见反馈
 * 
 */
public class Mine_activity_FeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView submit;
	private EditText et_idea;
	private String shopid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_feedbackactivity);

		init();
	}

	/**
	 * 初始化所有view的ID
	 */
	private void init() {
		setTitle("意见反馈");
		if (AppTools.isEmptyString(Home.storid)) {
			// With no store, "0" is sent, and the signing key uses "0" as well.
			shopid = "0";
		} else {
			shopid = Home.storid;
		}
		submit = (TextView) findViewById(R.id.submit);
		et_idea = (EditText) findViewById(R.id.et_idea);
		submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			// The trim applies only to this check; the untrimmed text is what gets posted.
			if (AppTools.isEmptyString(et_idea.getText().toString().trim())) {
				AppTools.showToast(Mine_activity_FeedbackActivity.this, "请输入反馈内容！");
			} else {
				String url = UrlContainer.getServerUrl() + "personcenter.php?";
				// LinkedHashMap keeps the parameters in insertion order.
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("action", "feedback");

				params.put("userid", AppTools.getLoginId());
				params.put("content", et_idea.getText().toString());
				params.put("storeid", shopid);
				// Key = MD5 of login id + shopid + a fixed suffix; for login "42" and shop "0" the
				// input starts "420".
				params.put("key",MD5.getInstance().getMD5String(AppTools.getLoginId()+shopid+"YOUR_SIGN_SALT"));
				OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						AppTools.showToast(Mine_activity_FeedbackActivity.this,
								"网络访问失败！");
					}

					@Override
					public void onResponse(String response) {
						// Any response body counts as success; its content is not checked.
						AppTools
								.showToast(Mine_activity_FeedbackActivity.this,
										"提交成功！");
					}
				}, params);
			}
		}
	}
}
