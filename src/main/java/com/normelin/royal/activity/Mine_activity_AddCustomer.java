/*
 * Adds a customer to the store whose id arrives as the "storeid" intent extra. The save button
 * requires a non-blank account and phone number, then starts loadCustormManageTask on the shared
 * executor and shows the loading dialog. The task posts storeid and both fields with action
 * shopcustomadd. Back on the UI thread, onPostExecute hides the dialog, toasts any server message
 * and closes the screen.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_AddCustomer extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_save;
	private EditText et_customerNumber;
	private EditText et_phone;
	private LoadingDialog loading;
	/**
	 * Replaced in initView by the intent extra, which is null if the caller did not supply it.
	 */
	private String storeid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shop_details_add_customer);
		initView();
		initData();
	}

	private void initView() {
		storeid = getIntent().getStringExtra("storeid");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_save = (TextView) findViewById(com.alrevex.api.R.id.tv_save);
		et_customerNumber = (EditText) findViewById(R.id.et_customerNumber);
		et_phone = (EditText) findViewById(R.id.et_phone);
		iv_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	private void initData() {
		loading = new LoadingDialog(this, "加载中...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case com.alrevex.api.R.id.tv_save:
			if (AppTools.isEmptyString(et_customerNumber.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请输入账号！");
				return;
			}
			if (AppTools.isEmptyString(et_phone.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请输入联系电话！");
				return;
			}
			loadCustormManageTask task = new loadCustormManageTask();
			// The dialog is shown after the task starts, yet before onPostExecute can dismiss it,
			// because onPostExecute runs on this same UI thread only after onClick returns.
			task.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if (loading != null) {
				loading.show();
			}
			break;
		default:
			break;
		}
	}

	private class loadCustormManageTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			// No array parameters are sent; the list stays empty.
			ArrayList<String> paramArray = new ArrayList<String>();
			param.put("storeid", storeid);
			// The account field is sent under "phone" and the contact-number field under
			// "telphone".
			param.put("phone", et_customerNumber.getText().toString().trim());
			param.put("telphone", et_phone.getText().toString().trim());
			return AppTools.removeUtf8_BOM(SendPost.sendPostRequest(param, paramArray, "personcenter.php", "shopcustomadd", true));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// isShowing guards against dismissing a dialog that is already closed.
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			try {
				JSONObject object = new JSONObject(result);
				if(object.isNull("message") == false) {
					AppTools.showToast(getApplicationContext(), object.getString("message"));
				}
				// The screen closes after any parsable response, whatever its code; a JSON failure
				// only logs the error and keeps the screen open.
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
