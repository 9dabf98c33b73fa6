/*
 * Lets a store pick its delivery methods and set a fee for each one, then either hands the picks
 * back to the calling screen or posts them to the server. onCreate reads two intent extras: the
 * earlier picks as JSON, and a type. initData parses the earlier picks and starts
 * DistributionThread. The thread's reply reaches the handler as message 1, which marks earlier
 * picks in the new list. Checkbox and fee edits in each row write straight into the beans in
 * listitem, and onClick reads those beans when the user saves. With type "2", onClick fills sbid,
 * sbname and upperLevelList, and UploadThread reads them on a worker thread; the upload reply
 * comes back as handler message 2.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.SendWayBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_DistributionMode extends BaseActivity implements
		View.OnClickListener {
	private TopView topbar;// 标题栏
	private TextView mScpsfs;// 上传配送方式
	private ListView mlv;// listview
	private List<SendWayBean> listitem; // 配送方式列表数据
	private StringBuffer sbid;// 上传的配送方式的id拼接
	private StringBuffer sbname;// 上传的配送方式名字的拼接
	private ModeAdapter adapter;// 适配器
	private String resultString;// 接口返回结果
	private String type;// 类型
	private String readySendWayJson = ""; // 已经选择的配送方式列表的json字符串
	private LoadingDialog loading;
	private List<SendWayBean> readySelectList = new ArrayList<SendWayBean>();// 已经选择配送方式的列表
	private List<SendWayBean> upperLevelList = new ArrayList<SendWayBean>();// 上级数据
	/**
	 * Built with the no-argument constructor during activity construction, so it is bound to the
	 * main thread's looper and can touch the adapter and views. Message 1 carries the list reply
	 * and message 2 the upload reply; either one first dismisses the loading dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			switch (msg.what) {
			case 1:
				try {
					// The byte-order mark is stripped first, since a leading one would make
					// JSONObject fail to parse.
					JSONObject js = new JSONObject(
							AppTools.removeUtf8_BOM((String) msg.obj));
					JSONArray ja = null;
					List<SendWayBean> shipwaylist = new ArrayList<SendWayBean>();
					try {
						// If "shipway" is missing or is not an array, the inner catch leaves
						// shipwaylist empty and the "no data" toast is shown.
						ja = new JSONArray(js.getString("shipway"));
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jb = ja.getJSONObject(i);
							SendWayBean sendway = new SendWayBean(jb);
							// 在这里进行已经选择的配送方式判断
							if (readySelectList.size() > 0) {
								for (SendWayBean readySendWay : readySelectList) {
									if (readySendWay.getSmid().equals(
											sendway.getSmid())) {
										sendway.setWeatherSelect(1);
										sendway.setFare(readySendWay.getFare());
										break;
									}
								}
							}
							shipwaylist.add(sendway);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (shipwaylist.size() > 0) {
						// listitem is the same list the adapter holds, so appending to it and
						// notifying refreshes the rows.
						listitem.addAll(shipwaylist);
						adapter.notifyDataSetChanged();
					} else {
						AppTools.showToast(getApplicationContext(), "暂无数据！");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					AppTools.showToast(getApplicationContext(), "暂无数据！");
				}
				break;
			case 2:
				try {
					JSONObject js = new JSONObject(
							AppTools.removeUtf8_BOM((String) msg.obj));

					// The server message is shown whether or not the upload succeeded; only code
					// "0" leaves the screen.
					AppTools.showToast(getApplicationContext(),
							js.getString("message"));
					if (js.getString("code").equals("0")) {
						// 选择之后可以将返回的结值返回到上个界面
						if (upperLevelList != null && upperLevelList.size() > 0) {
							Gson gson = new Gson();
							readySendWayJson = gson.toJson(upperLevelList);
							Intent intent = new Intent();
							intent.putExtra("readySendWayJson",
									readySendWayJson);
							setResult(1, intent);
						}
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_distributionmode);
		// 获取由上一页面传递过来的已经选择的配送方式
		readySendWayJson = getIntent().getStringExtra("readySendWayJson");
		// "1" makes save return the picks to the caller and "2" makes it upload them; any other
		// value makes save do nothing.
		type = getIntent().getStringExtra("type");
		// initView must run first, because initData uses mlv and loading.
		this.initView();
		this.initData();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("配送方式");
		topbar.setLeftImgVListener(this);
		mlv = (ListView) findViewById(R.id.lv_psfs);
		mScpsfs = (TextView) findViewById(R.id.tv_psfsbc);
		mScpsfs.setOnClickListener(this);
		sbid = new StringBuffer();
		sbname = new StringBuffer();
		sbid.delete(0, sbid.length());
		sbname.delete(0, sbid.length());
		loading = new LoadingDialog(this, null);
	}

	private void initData() {
		// The adapter keeps this list by reference, so later additions show without building a new
		// adapter.
		listitem = new ArrayList<SendWayBean>();
		adapter = new ModeAdapter(this, listitem);
		mlv.setAdapter(adapter);

		// 已经选择的配送方式列表
		if (!AppTools.isEmptyString(readySendWayJson)) {
			try {
				// If parsing fails partway through, the entries read before the failure stay in
				// the list.
				readySelectList = new ArrayList<SendWayBean>();
				JSONArray readySendWayArray = new JSONArray(readySendWayJson);
				for (int i = 0; i < readySendWayArray.length(); i++) {
					JSONObject jb = readySendWayArray.getJSONObject(i);
					SendWayBean sendway = new SendWayBean(jb);
					readySelectList.add(sendway);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The network call runs off the main thread; its result comes back through the handler as
		// message 1.
		new Thread(new DistributionThread()).start();// 拿取数据
		if (loading != null) {
			loading.show();
		}
	}

	public void onClick(View v) {
		// The back arrow leaves without setting a result.
		if (v.getId() == topbar.getIv_left().getId()) {
			finish();
		} else if (v.getId() == R.id.tv_psfsbc) {
			// 清空上次点击留下的拼接内容
			sbid.setLength(0);
			sbname.setLength(0);
			upperLevelList.clear();
			if (type.equals("1")) {
				// 将选中的值放入到buff中并且传递到上个界面
				for (SendWayBean send : listitem) {
					if (send.getWeatherSelect() == 1) {
						sbid.append(send.getSmid() + ",");
						sbname.append(send.getFare() + ",");
						upperLevelList.add(send);
					}
				}
				if (sbid.length() > 0) {
					// 拼接起来的文字
					String psfsids = sbid.deleteCharAt(sbid.length() - 1)
							.toString();
					String psfsname = sbname.deleteCharAt(sbname.length() - 1)
							.toString();
					if (upperLevelList != null && upperLevelList.size() > 0) {
						Gson gson = new Gson();
						readySendWayJson = gson.toJson(upperLevelList);
					}
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putString("sbid", psfsids);
					b.putString("sbname", psfsname);
					if (!AppTools.isEmptyString(readySendWayJson)) {
						b.putString("readySendWayJson", readySendWayJson);
					}
					i.putExtras(b);
					// Result code 123 carries the joined ids, the joined fares and the JSON of the
					// picked beans.
					setResult(123, i);
					finish();
				} else {
					AppTools.showToast(getApplicationContext(), "请选择配送方式！");
				}
			} else if (type.equals("2")) {
				// 将选中的值放入到buff中并且传递到服务器
				for (SendWayBean send : listitem) {
					if (send.getWeatherSelect() == 1) {
						sbid.append(send.getSmid() + ",");
						sbname.append(send.getFare() + ",");
						upperLevelList.add(send);
					}
				}
				// The trailing commas are kept here, because UploadThread strips them itself.
				if (sbid.length() > 0) {
					if (sbname.length() >= 2) {
						new Thread(new UploadThread()).start();// 上传数据
						if (loading != null) {
							loading.show();
						}
					}
				} else {
					AppTools.showToast(getApplicationContext(), "请选择配送方式！");
				}

			}
		}
	}

	/**
	 * This is a blocking POST with action getships, called from DistributionThread; the returned
	 * string becomes the payload of handler message 1.
	 */
	public String getJsonString() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// 匹配参数
		params.add(new BasicNameValuePair("action", "getships"));
		return MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl()
				+ "personcenter.php", params);
	}

	/**
	 * The store id comes from Home.storid, and key must be the signature built from the same store
	 * id, ids and fares.
	 */
	public String getUploadString(String storeids, String ships, String key) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// 匹配参数
		params.add(new BasicNameValuePair("action", "addships"));
		params.add(new BasicNameValuePair("storeid", Home.storid));
		params.add(new BasicNameValuePair("smids", storeids));
		params.add(new BasicNameValuePair("fares", ships));
		params.add(new BasicNameValuePair("key", key));
		return MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl()
				+ "personcenter.php", params);
	}

	/**
	 * 数据列表
	 */
	class ModeAdapter extends BaseAdapter {

		private LayoutInflater inflater;// 填充器
		private List<SendWayBean> sendWayList;

		public ModeAdapter(Context context, List<SendWayBean> data) {
			inflater = LayoutInflater.from(context);
			sendWayList = data;
		}

		public int getCount() {
			return sendWayList.size();
		}

		public Object getItem(int position) {
			return sendWayList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each call inflates a fresh row and attaches new listeners, binding that row's widgets to
		 * the bean at this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.mine_activity_distributionmodelist, null);
			vh.mCb = (CheckBox) convertView.findViewById(R.id.cb_sp);
			vh.mPsfstxt = (TextView) convertView.findViewById(R.id.tv_psfstxt);
			vh.met = (EditText) convertView.findViewById(R.id.tv_fy);
			convertView.setTag(vh);
			final SendWayBean distributionModle = sendWayList.get(position);

			// The checkbox writes 1 or 0 into weatherSelect, which is the flag onClick filters on.
			vh.mCb
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								distributionModle.setWeatherSelect(1);
							} else {
								distributionModle.setWeatherSelect(0);
							}
						}

					});

			// The checked listener is already attached, so setChecked runs it, but it only writes
			// back the value it just read.
			if (distributionModle != null) {
				vh.mPsfstxt.setText(distributionModle.getShipping());
				if (distributionModle.getWeatherSelect() == 0) {
					vh.mCb.setChecked(false);
				} else {
					vh.mCb.setChecked(true);
				}
				// The fee text is set before the TextWatcher is added, so filling the row does not
				// run afterTextChanged.
				vh.met.setText(String.valueOf(distributionModle.getFare()));
			}
			vh.met.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Blank or unparsable input stores 0.0: "12.5" sets 12.5, while "abc" or ""
					// sets 0.0.
					if (!AppTools.isEmptyString(vh.met.getText().toString()
							.trim())) {
						try {
							distributionModle.setFare(Double
									.parseDouble(vh.met.getText().toString()
											.trim()));
						} catch (Exception e) {
							e.printStackTrace();
							distributionModle.setFare(0.0);
						}
					} else {
						distributionModle.setFare(0.0);
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * 用于ListView显示数据
	 */
	class ViewHolder {
		CheckBox mCb;// 勾选框
		TextView mPsfstxt;// 配送方式文字
		EditText met;
	}

	/**
	 * 请求数据
	 */
	class DistributionThread implements Runnable {

		@Override
		public void run() {
			// Whatever doPostSubmit returns is passed as-is; the handler does all the parsing on
			// the main thread.
			resultString = getJsonString();
			Message msg = handler.obtainMessage(1, resultString);
			handler.sendMessage(msg);

		}
	}

	/**
	 * 提交数据后台
	 */
	class UploadThread implements Runnable {

		@Override
		public void run() {
			// The trailing commas from onClick are removed here, turning "2,5," into "2,5".
			String storeids = sbid.deleteCharAt(sbid.length() - 1).toString();
			String ships = sbname.deleteCharAt(sbname.length() - 1).toString();// 将数字上传到服务器

			MD5 md5 = MD5.getInstance();
			// key is the MD5 of the store id, the ids, the fares and a fixed suffix, joined with
			// no separators; the server receives it alongside those same values.
			String key = md5.getMD5String(Home.storid + storeids + ships
					+ "YOUR_SIGN_SALT");

			resultString = getUploadString(storeids, ships, key);
			Message msg = handler.obtainMessage(2, resultString);
			handler.sendMessage(msg);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog is dismissed so it is not left attached to an activity that has been
		// destroyed.
		if (loading != null) {
			loading.dismiss();
		}
	}

}
