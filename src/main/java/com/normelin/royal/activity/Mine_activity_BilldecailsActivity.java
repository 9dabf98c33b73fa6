/*
 * Shows the details of one bill, identified by the "consid" Intent extra. onCreate reads the extra
 * and creates a loading dialog. initViews binds the six text views and starts the request only
 * when the network check passes. initData posts the action, user id, consid and an MD5 key, and
 * showData fills the views from the response's "list" object.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.LinkedHashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_BilldecailsActivity extends BaseActivity implements
		View.OnClickListener {
	// 上下文对象
	private Context mContext;
	private TextView txt_userid;
	private TextView txt_dfzh;
	private TextView txt_payment;
	private TextView txt_money;
	private TextView txt_creattime;
	private TextView txt_tradeno;
	private LoadingDialog loading;
	private String mConsid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_billdecails);

		// If the extra is missing, mConsid is null and the key is computed over the text "null"
		// plus the suffix.
		mConsid = this.getIntent().getStringExtra("consid");

		this.mContext = this;
		loading = new LoadingDialog(mContext, "加载中...");
		
		initViews();
		initEvent();

	}

	private void initViews() {
		this.setTitle("账单详情");
		txt_userid = (TextView) findViewById(R.id.txt_userid);
		txt_dfzh = (TextView) findViewById(R.id.txt_dfzh);
		txt_payment = (TextView) findViewById(R.id.txt_payment);
		txt_money = (TextView) findViewById(R.id.txt_money);
		txt_creattime = (TextView) findViewById(R.id.txt_creattime);
		txt_tradeno = (TextView) findViewById(R.id.txt_tradeno);
		// Without a network there is only a toast; nothing retries the request later.
		if (AppTools.checkNetworkEnable(this)) {
			initData();
		} else {
			Toast.makeText(Mine_activity_BilldecailsActivity.this.getApplicationContext(),
					"网络连接失败!", Toast.LENGTH_SHORT).show();
		}
	}

	private void initEvent() {

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	private void initData() {
		String url = UrlContainer.getServerUrl()+"personcenter.php";
		// The key covers only consid and a fixed suffix; userid is sent but not hashed.
		String key = MD5.getInstance().getMD5String(
				mConsid + "YOUR_SIGN_SALT");
		// LinkedHashMap keeps the parameters in insertion order.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("action", "getpaydesc");
        params.put("userid",AppTools.getLoginId());
        params.put("consid",mConsid);
        params.put("key", key);
		if (loading != null) {
			loading.show();
		}
		
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				if (loading != null) {
					loading.dismiss();
				}
				
				Toast.makeText(Mine_activity_BilldecailsActivity.this.mContext, "数据加载失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {
				if (loading != null) {
					loading.dismiss();
				}
				
				showData(response);
			}
		}, params);
	}

	private void showData(String value) {
		try {
			JSONObject jsonObject = new JSONObject(value);

			// "list" is read as text and parsed again. A missing field throws JSONException
			// partway through, so views set before it keep their new values. For example, if
			// "tradeno" is absent, the other five are filled and the failure toast still shows.
			String list = jsonObject.getString("list");
			JSONObject item = new JSONObject(list);
			txt_userid.setText(AppTools.getLoginId());
			txt_payment.setText(item.getString("payment"));
			txt_dfzh.setText(item.getString("name"));
			txt_money.setText(item.getString("money"));
			txt_creattime.setText(item.getString("creattime"));
			txt_tradeno.setText(item.getString("tradeno"));
		} catch (JSONException e) {
		    e.printStackTrace();
		    Toast.makeText(Mine_activity_BilldecailsActivity.this.mContext, "数据加载失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
