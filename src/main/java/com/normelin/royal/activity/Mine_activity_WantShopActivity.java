/*
 * Fetches the "showopenshop" action from personcenter.php asynchronously on create and shows the
 * member price and privilege text it returns. A loading dialog stays open until either callback
 * runs. The back icon sends a broadcast and closes the screen; the other button opens store
 * registration and closes this screen.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要开店界面
 */

public class Mine_activity_WantShopActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mFh;
	private TextView mShop;
	private String money;
	/**
	 * Created with a null message and set not to close on outside touches, so only a callback
	 * dismisses it.
	 */
	private LoadingDialog loadDialog;
	private TextView tv_meber;
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_wantshopactivity);
		mShop = (TextView) findViewById(R.id.tv_wykd);
		mFh = (ImageView) findViewById(R.id.iv_fh);
		tv_meber = (TextView) findViewById(R.id.tv_hyjg);
		tv_content = (TextView) findViewById(R.id.tv_hyxy);
		mFh.setOnClickListener(this);
		mShop.setOnClickListener(this);
		loadDialog = new LoadingDialog(Mine_activity_WantShopActivity.this,
				null);
		loadDialog.setCanceledOnTouchOutside(false);
		loadUi();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fh:
			// The broadcast goes out before finish, so receivers get it as this screen closes.
			sendBroadcast(new Intent("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS"));
			finish();
			break;
		case R.id.tv_wykd:
			Intent intent = new Intent(Mine_activity_WantShopActivity.this,
					Mine_activity_Register_StoreActivity.class);
			// Passes isbaseinfo 1 to registration; finishing here means going back from
			// registration does not return to this screen.
			intent.putExtra("isbaseinfo", 1);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void loadUi() {
		loadDialog.show();
		String url = UrlContainer.getServerUrl() + "personcenter.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "showopenshop");
		// Both callbacks first dismiss the dialog if it is still showing. Only onError shows a
		// toast; a body that fails to parse is just logged.
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						if (loadDialog != null && loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						Toast.makeText(Mine_activity_WantShopActivity.this,
								"网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response) {

						if (loadDialog != null && loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						try {
							// Price and privilege come from the "list" object. A missing field
							// throws and skips the remaining updates, leaving earlier ones in
							// place.
							JSONObject jsonObject = new JSONObject(
									AppTools.removeUtf8_BOM(response))
									.getJSONObject("list");
							tv_meber.setText("会员价格：¥"
									+ jsonObject.getString("member_price"));
							tv_content.setText(jsonObject
									.getString("member_privilege"));
							// Keeps the raw price string besides the formatted label.
							money = jsonObject.getString("member_price");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, params);
	}
}
