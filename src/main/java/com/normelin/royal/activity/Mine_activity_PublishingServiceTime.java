/*
 * Publishes a new set of store opening days and hours, or edits an existing one. Intent extras
 * fill the fields: "每天" and "24小时营业" tick their checkboxes, and any other value is split on "~"
 * into start and end. Ticking or clearing a checkbox sets the everyday and alltime flags to "1" or
 * "0". On confirm, the fields are checked, then a worker thread signs them with MD5 and posts them
 * to personcenter.php. It uses action releaseopentime when otid or listkey is empty and
 * editopentime otherwise. The handler gets the reply as message 1 or 2 on the UI thread, and a
 * successful edit returns the new values with result code 123.
 */
package com.normelin.royal.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.DateTimePickDialogUtil;
import com.normelin.royal.tools.DateTimeUtil;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营业时间(编辑或发布)
 */
public class Mine_activity_PublishingServiceTime extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView kstime, jstime, ksday, jsday, mQdfb;
	private ImageView mFh; // 返回按钮
	private CheckBox mDaycb, mTimecb;// 每天复选框、24小时营业
	/**
	 * These mirror the two checkboxes as "1"/"0", are set only in onCheckedChanged, and go into
	 * both the request parameters and the signed string.
	 */
	private String everyday = "0", alltime = "0";
	/**
	 * Holds the latest raw reply, written on the worker thread just before it is posted to the
	 * handler.
	 */
	private String jsonString;
	private String[] fgday, fgtime; // 分割日期、分割时间
	/**
	 * oday and otime come from the "day" and "time" extras. otid and listid identify an existing
	 * record, and if either is empty confirm publishes a new one instead of editing.
	 */
	private String oday = "", otime = "", otid = "", listid = "";

	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_activity_publishingservicetime);

		// Views are bound first because initData writes into them and ticks the checkboxes.
		inteViews();
		initData();
	}

	private void inteViews() {
		kstime = (TextView) findViewById(R.id.tv_kssj);
		jstime = (TextView) findViewById(R.id.tv_jssj);
		ksday = (TextView) findViewById(R.id.tv_ksday);
		jsday = (TextView) findViewById(R.id.tv_jsday);
		mQdfb = (TextView) findViewById(R.id.tv_qdfb);
		mFh = (ImageView) findViewById(R.id.iv_fh);
		mDaycb = (CheckBox) findViewById(R.id.cb_day);
		mTimecb = (CheckBox) findViewById(R.id.cb_time);

		mDaycb.setOnCheckedChangeListener(this);
		mTimecb.setOnCheckedChangeListener(this);

		ksday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						Mine_activity_PublishingServiceTime.this, "");
				// Each tap builds a new picker and gives it the start-date view as its target.
				dateTimePicKDialog.dateTimePicKDialog(ksday);

			}
		});

		jsday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						Mine_activity_PublishingServiceTime.this, "");
				dateTimePicKDialog.dateTimePicKDialog(jsday);

			}
		});

		// 设置开始时间
		kstime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				TimePickerDialog tpd = new TimePickerDialog(
						Mine_activity_PublishingServiceTime.this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								// The minute is not zero-padded, so 9:05 becomes "9时5分", and
								// compareTime later reads this text. The picker opens at the
								// current time in 24-hour mode.
								kstime.setText(hourOfDay + "时" + minute + "分");
							}
						}, c.get(Calendar.HOUR_OF_DAY),
						c.get(Calendar.MINUTE), true);
				tpd.show();

			}
		});

		// 设置结束时间
		jstime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				TimePickerDialog tpd = new TimePickerDialog(
						Mine_activity_PublishingServiceTime.this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								jstime.setText(hourOfDay + "时" + minute + "分");
							}
						}, c.get(Calendar.HOUR_OF_DAY),
						c.get(Calendar.MINUTE), true);
				tpd.show();

			}
		});

		mQdfb.setOnClickListener(this);
		mFh.setOnClickListener(this);
		// One dialog with no message is built here and reused by both worker threads.
		dialog = new LoadingDialog(this, null);

	}

	private void initData() {
		oday = getIntent().getStringExtra("day");
		otime = getIntent().getStringExtra("time");
		otid = getIntent().getStringExtra("otid");
		listid = getIntent().getStringExtra("listkey");

		// "每天" ticks the day box, which through onCheckedChanged sets everyday to "1". Any other
		// non-empty value must have the form start~end: index 0 fills ksday and index 1 fills
		// jsday.
		if (oday.equals("每天")) {
			mDaycb.setChecked(true);
			kstime.setText("");
			jstime.setText("");
		} else if ((oday.equals("") && otime.equals(""))) {
			kstime.setText("");
			jstime.setText("");
		} else {
			fgday = oday.split("~");
			ksday.setText(fgday[0]);
			jsday.setText(fgday[1]);
		}

		// Time is handled separately from days. For example, day "每天" with time "8时0分~18时0分" ticks
		// the day box and fills both time fields.
		if (otime.equals("24小时营业")) {
			mTimecb.setChecked(true);
			kstime.setText("");
			jstime.setText("");
		} else if ((oday.equals("") && otime.equals(""))) {
			kstime.setText("");
			jstime.setText("");
		} else {
			fgtime = otime.split("~");
			kstime.setText(fgtime[0]);
			jstime.setText(fgtime[1]);
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_qdfb:
			// These checks are skipped when every day is ticked. In order: start date not empty;
			// start not before today, with today formatted as yyyy年MM月dd日 to match the picker
			// text; end not empty; start not after end. The first failure shows a toast and
			// returns with no request.
			if (!mDaycb.isChecked()) {
				if (AppTools.isEmptyString(ksday.getText().toString())) {
					AppTools.showToast(this, "开始日期不能为空");
					return;
				}
				String now = DateTimeUtil.dateFormat(DateTimeUtil.GetToday(),
						"yyyy年MM月dd日");
				if (!DateTimeUtil.compareDate2(now, ksday.getText().toString())) {
					AppTools.showToast(getApplicationContext(), "开始日期不能小于当前日期");
					return;
				}
				if (AppTools.isEmptyString(jsday.getText().toString())) {
					AppTools.showToast(this, "结束日期不能为空");
					return;
				}
				if (!DateTimeUtil.compareDate(ksday.getText().toString(),
						jsday.getText().toString())) {
					AppTools.showToast(this, "开始日期不能大于结束日期");
					return;
				}
			}
			// The time checks follow the same pattern and are skipped when 24-hour opening is
			// ticked.
			if (!mTimecb.isChecked()) {
				if (AppTools.isEmptyString(kstime.getText().toString())) {
					AppTools.showToast(this, "开始时间不能为空");
					return;
				}
				if (AppTools.isEmptyString(jstime.getText().toString())) {
					AppTools.showToast(this, "结束时间不能为空");
					return;
				}
				if (!DateTimeUtil.compareTime(kstime.getText().toString(),
						jstime.getText().toString())) {
					AppTools.showToast(this, "开始时间不能大于结束时间");
					return;
				}
			}
			if (otid.equals("") || listid.equals("")) {
				// The Runnable's constructor runs here on the UI thread and shows the dialog,
				// while run() does the network call on the new thread.
				new Thread(new ServiceTimeThread()).start();
			} else {
				new Thread(new EditTimeThread()).start();
			}
			break;
		case R.id.iv_fh:
			finish();
			break;
		}
	}

	/**
	 * Request codes 1 and 2 fill the start and end date from the "day" extra. A null data intent
	 * is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle;
		if (data != null) {
			switch (requestCode) {
			case 1: // 开始日期
				bundle = data.getExtras();
				ksday.setText(bundle.getString("day"));
				break;
			case 2: // 结束日期
				bundle = data.getExtras();
				jsday.setText(bundle.getString("day"));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Created during construction on the UI thread, so worker results are handled where views and
	 * the dialog may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject json;
			switch (msg.what) {
			// Publish reply: the server message is always toasted and the screen closes only on
			// code "0". A missing "message" or "code", or bad JSON, throws and shows "发布失败".
			case 1:
				try {
					json = new JSONObject(
							AppTools.removeUtf8_BOM((String) msg.obj));
					Toast.makeText(Mine_activity_PublishingServiceTime.this,
							json.getString("message"), Toast.LENGTH_SHORT)
							.show();
					if (json.getString("code").equals("0")) {
						finish();
					}

					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					AppTools.showToast(Mine_activity_PublishingServiceTime.this, "发布失败");
				}
				break;

			case 2:
				try {
					json = new JSONObject(
							AppTools.removeUtf8_BOM((String) msg.obj));
					Toast.makeText(Mine_activity_PublishingServiceTime.this,
							json.getString("message"), Toast.LENGTH_SHORT)
							.show();
					// Edit reply: a non-zero code only dismisses the dialog.
					if (!json.getString("code").equals("0")) {
						dialog.dismiss();
						break;
					}
					Intent intent = new Intent(
							Mine_activity_PublishingServiceTime.this,
							Mine_activity_ServiceTimeActivity.class);
					Bundle b = new Bundle();
					// The day and time are rebuilt in the same form initData parses ("每天" /
					// "24小时营业" or start~end), and listkey is passed back so the caller can match
					// the row.
					b.putString("day", mDaycb.isChecked() ? "每天" : ksday.getText().toString() + "~"
							+ jsday.getText().toString().trim());
					b.putString("time", mTimecb.isChecked() ? "24小时营业" : kstime.getText().toString() + "~"
							+ jstime.getText().toString().trim());
					b.putString("listkey", listid);
					intent.putExtras(b);
					setResult(123, intent);
					Mine_activity_PublishingServiceTime.this.finish();
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					AppTools.showToast(Mine_activity_PublishingServiceTime.this, "修改失败");
				}
				break;
			}
		}
	};

	/**
	 * Builds the publish request using the store id from Home.storid and returns the raw reply
	 * string.
	 */
	public String getJsonObject(String url, String key) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "releaseopentime"));
		params.add(new BasicNameValuePair("storeid", Home.storid));
		params.add(new BasicNameValuePair("everyday", everyday));
		params.add(new BasicNameValuePair("e_start_time", ksday.getText()
				.toString().trim()));
		params.add(new BasicNameValuePair("e_end_time", jsday.getText()
				.toString().trim()));
		params.add(new BasicNameValuePair("allday", alltime));
		params.add(new BasicNameValuePair("a_start_time", kstime.getText()
				.toString().trim()));
		params.add(new BasicNameValuePair("a_end_time", jstime.getText()
				.toString().trim()));
		params.add(new BasicNameValuePair("key", key));
		String result = MyHttpClientHelper.doPostSubmit(
				UrlContainer.getServerUrl() + "personcenter.php", params);

		return result;
	}

	class ServiceTimeThread implements Runnable {
		public ServiceTimeThread() {
			dialog.show();
		}

		@Override
		public void run() {
			// The key is MD5 of store id, everyday, start day, end day, allday, start time, end
			// time and a fixed suffix, joined in this order with no separators. Changing the order
			// or the fields changes the key.
			String key = MD5.getInstance().getMD5String(
					Home.storid + everyday
							+ ksday.getText().toString()
							+ jsday.getText().toString() + alltime
							+ kstime.getText().toString()
							+ jstime.getText().toString()
							+ "SIGN_SALT_PLACEHOLDER");
			jsonString = getJsonObject("", key);
			// Message 1 tells the handler to treat this as a publish reply.
			Message msg = handler.obtainMessage(1, jsonString);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Sends the same fields as the publish request, but with action editopentime and otid in place
	 * of storeid.
	 */
	public String getEditJson(String key) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "editopentime"));
		params.add(new BasicNameValuePair("otid", otid));
		params.add(new BasicNameValuePair("everyday", everyday));
		params.add(new BasicNameValuePair("e_start_time", ksday.getText()
				.toString().trim()));
		params.add(new BasicNameValuePair("e_end_time", jsday.getText()
				.toString().trim()));
		params.add(new BasicNameValuePair("allday", alltime));
		params.add(new BasicNameValuePair("a_start_time", kstime.getText()
				.toString().trim()));
		params.add(new BasicNameValuePair("a_end_time", jstime.getText()
				.toString().trim()));
		params.add(new BasicNameValuePair("key", key));
		String result = MyHttpClientHelper.doPostSubmit(
				UrlContainer.getServerUrl() + "personcenter.php", params);
		return result;
	}

	class EditTimeThread implements Runnable {

		public EditTimeThread() {
			dialog.show();
		}

		@Override
		public void run() {
			// Signed like the publish key, but with otid first in place of the store id.
			String key = MD5.getInstance()
					.getMD5String(
							otid + everyday
									+ ksday.getText().toString()
									+ jsday.getText().toString() + alltime
									+ kstime.getText().toString()
									+ jstime.getText().toString()
									+ "SIGN_SALT_PLACEHOLDER");
			jsonString = getEditJson(key);
			// Message 2 tells the handler to treat this as an edit reply.
			Message msg = handler.obtainMessage(2, jsonString);
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_day:
			if (isChecked) {
				everyday = "1";
			} else {
				everyday = "0";
			}
			break;
		case R.id.cb_time:
			if (isChecked) {
				alltime = "1";
			} else {
				alltime = "0";
			}
			break;
		}
	}

}
