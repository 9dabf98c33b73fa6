/*
 * Shows a store's member discount text. onCreate reads the store id from the launching intent,
 * starts DiscountTask for it and shows a loading dialog. The task's onPostExecute dismisses the
 * dialog and puts the reply's "storeSale" text into the content view. Tapping the top bar's left
 * image closes the screen.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageMemberDiscountActivity extends BaseActivity implements
		View.OnClickListener {
	private TopView topView;
	private LoadingDialog loading;
	/**
	 * The "39" default is always replaced in onCreate by the "storeid" intent extra, which is null
	 * when the extra is absent.
	 */
	private String storeId = "39";
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_member_discount);
		tv_content = (TextView) findViewById(R.id.tv_discount_content);
		loading = new LoadingDialog(HomePageMemberDiscountActivity.this, "获取中...");
		storeId = getIntent().getStringExtra("storeid");
		topView = (TopView) findViewById(R.id.frm_sd_wo_discount_top);
		topView.setLeftImgVListener(this);
		topView.setTitle("店铺优惠");
		// onPostExecute is posted to the main thread and cannot run until onCreate returns, so the
		// dialog is shown before the task can dismiss it.
		new DiscountTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading != null) {
			loading.show();
		}
	}

	private class DiscountTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> filePaths = new ArrayList<String>();
			map.put("storeid", storeId);
			String status = SendPost.sendPostRequest(map, filePaths,
					"newHomenav.php", "memberSale", false);
			status = AppTools.removeUtf8_BOM(status);
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			if (!AppTools.isEmptyString(result)) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					// Each full-width comma becomes a line break, so "a，b" shows as two lines. An
					// empty result, a missing or null storeSale, or a JSON parse error leaves the
					// text view unchanged.
					if (!jsonObj.isNull("storeSale")) {
						String storeSale = jsonObj.getString("storeSale").replace(
								"，", "\n");

						System.out.println(storeSale);
						tv_content.setText(storeSale);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void onClick(View v) {
		// Only the top bar's left image reacts; other clicks do nothing.
		if (v.getId() == topView.getIv_left().getId()) {
			finish();
		}
	}
}
