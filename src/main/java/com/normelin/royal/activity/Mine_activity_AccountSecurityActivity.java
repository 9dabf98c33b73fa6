/*
 * Collects a security question and answer and posts them, signed, to personcenter.php with action
 * "safety". The button's handler requires both fields to be non-empty and then calls uploadData.
 * uploadData shows the loading dialog, builds the MD5 key and sends an asynchronous OkHttp POST.
 * Both callbacks hide the dialog and report the outcome in a toast.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.RippleView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.LinkedHashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class Mine_activity_AccountSecurityActivity extends BaseActivity {
	private EditText et_issue;// 问题
	private EditText et_answer;// 答案
	private RippleView rippleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_accountsecurityactivity);
		init();
	}

	public void init() {
		setTitle("账号安全");
		rippleView = (RippleView) findViewById(R.id.rv_submit);
		et_issue = (EditText) findViewById(R.id.et_issue);
		et_answer = (EditText) findViewById(R.id.et_answer);

		rippleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (et_answer.getText().equals("") || et_issue.getText().equals("")) {
					AppTools.showToast(Mine_activity_AccountSecurityActivity.this, "亲~，请继续填写完善！");
				} else {
					// Both fields must hold at least one character; whitespace-only text still
					// passes.
					if (et_answer.getText().length() >= 1 && et_issue.getText().length() >= 1) {
						uploadData();
					} else {
						AppTools.showToast(Mine_activity_AccountSecurityActivity.this, "亲~，请继续填写完善！");
					}
				}
			}
		});
	}

	private void uploadData() {
		String baseUrl = UrlContainer.getServerUrl() + "personcenter.php";
		MD5 md5 = MD5.getInstance();
		// Key order matters: login id, question, answer, then the salt, concatenated before
		// hashing.
		String key = md5.getMD5String(
				AppTools.getLoginId() + et_issue.getText().toString() + et_answer.getText() + "REPLACE_WITH_SIGN_SALT");
		// LinkedHashMap sends the parameters in insertion order.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", "safety");
		params.put("userid", AppTools.getLoginId());
		params.put("question", et_issue.getText().toString());
		params.put("answer", et_answer.getText().toString());
		params.put("key", key);
		showLoadingDialog(true);
		OkHttpClientManager.postAsyn(baseUrl, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				showLoadingDialog(false);
				AppTools.showToast(Mine_activity_AccountSecurityActivity.this, "提交失败");
			}

			@Override
			public void onResponse(String response) {
				showLoadingDialog(false);
				try {
					JSONObject json = new JSONObject(response);
					// A response without "code" ends silently, with no toast.
					if (json.isNull("code")) {
						return;
					}
					// Only "0" counts as success; any other code, or a parse exception, shows the
					// failure toast.
					if (json.getString("code").equals("0")) {
						AppTools.showToast(Mine_activity_AccountSecurityActivity.this, "提交成功");
					} else
						AppTools.showToast(Mine_activity_AccountSecurityActivity.this, "提交失败，请稍后再试");
				} catch (Exception e) {
					AppTools.showToast(Mine_activity_AccountSecurityActivity.this, "提交失败，请稍后再试");
				}
			}
		}, params);
	}
}
