/*
 * Shows promotion activity types fetched from the server as a single-choice list and returns the
 * chosen one. initData reads the current "awid" and runs loadActivityInformationTask on
 * SettingUtil.FULL_TASK_EXECUTOR; onPostExecute parses the "list" array into ActivityModle rows,
 * preselects the row whose id equals awid, and refreshes PromotionActivitiesTypeAdapter, which
 * holds this same list object. Save sends back "awid" and "awName" with result code 15.
 */
package com.normelin.royal.activity.promotion;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 活动方式
 *
 */
public class PromotionActivitiesTypeActivity extends BaseActivity {

	private String tag = "PromotionActivitiesTypeActivity";
	private ListView lv_send_way;
	private PromotionActivitiesTypeAdapter adapter;
	private ArrayList<ActivityModle> list = new ArrayList<ActivityModle>();
	private String selectSendway = "";
	private LoadingDialog loading;   
	private TextView tvSave;
	private String awid;    //优惠活动id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_good_send_way);

		selectSendway = getIntent().getStringExtra("selectSendway");

		initView();
		initData();
	}
	
	private void initView() {
		setTitle("活动方式");
		loading = new LoadingDialog(this, null);
		lv_send_way = (ListView) findViewById(R.id.lv_send_way);
		tvSave = (TextView) findViewById(com.alrevex.api.R.id.tv_save);

		adapter = new PromotionActivitiesTypeAdapter(this, list);
		lv_send_way.setAdapter(adapter);

		tvSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				adapter.getIsCheckMap();
				String awid = "";    //优惠活动id
				String awname = "";    //优惠活动名称
				// If several rows are selected, the last one in list wins; if none is, both extras
				// are empty strings.
				for (ActivityModle modle : list) {
					if (modle.isSelected()) {
						awid = modle.getAwid();
						awname = modle.getAwname();
					}
				}
				Intent intent = new Intent();
				intent.putExtra("awid", awid);    //优惠活动id
				intent.putExtra("awName", awname);
				setResult(15, intent);
				finish();
			}
		});
	}
	
	private void initData() {
		// Must be read before the task runs, because onPostExecute compares each row against it.
		awid= getIntent().getStringExtra("awid");   //优惠活动id
		new loadActivityInformationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}

	private class loadActivityInformationTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.show();
		}

		@Override
		protected String doInBackground(String... paramVarArgs) {
			// Posts empty parameters and no files to "hotsale.php" with action "awid_info", off
			// the main thread.
			return SendPost.sendPostRequest(new LinkedHashMap<>(), new ArrayList<>(), "hotsale.php", "awid_info", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loading.dismiss();
			try {
				// A leading UTF-8 byte order mark is stripped so JSONObject can parse the text.
				result = AppTools.removeUtf8_BOM(result);
				JSONObject o = new JSONObject(result);
				// A missing or null "list" leaves the screen empty without an error.
				if (!o.isNull("list")) {
					JSONArray array = o.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject arrayo = array.getJSONObject(i);
						ActivityModle modle = new ActivityModle(arrayo);
						// An empty awid preselects nothing.
						if (!TextUtils.isEmpty(awid) && modle.getAwid().equals(awid)) {
							modle.setSelected(true);
						}
						list.add(modle);
					}
					adapter.notifyDataSetChanged();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// On a parse failure save is disabled, so an empty choice cannot be returned.
				tvSave.setEnabled(false);
				Toast.makeText(PromotionActivitiesTypeActivity.this, "活动方式加载失败", Toast.LENGTH_SHORT).show();
			}

		}

	}
}
