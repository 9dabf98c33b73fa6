/*
 * Lists users found by shaking, either from JSON handed in by the caller or fetched from the
 * server. The intent carries "json" and "type". initView parses the "list" array of a non-empty
 * json at once, and for the types "历史" and "向我打招呼" it also starts ShakeResultThread, which POSTs
 * to hotsale.php and passes the response to handler. The handler, on the main thread, dismisses
 * the loading dialog and rebuilds listitems and the adapter from the reply. getjsonstr turns the
 * array into ShakeResultModel rows that ShakeResultAdapter renders. type also decides the distance
 * text, and a non-empty json is what lets a row open App_activity_ShakeResultForDetails.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇列表界面
 */
public class App_activity_ShakeResultActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_shakeresultactivity);
		initView();
	}

	// ================成员变量为数据
	private List<ShakeResultModel> listitems;
	private ListView lv_result;
	/**
	 * Kept after parsing because row clicks only open details when it is non-empty.
	 */
	private String jsonString;
	private ShakeResultAdapter adapter;

	// 头像、名字、距离
	class ViewHolder {
		public TextView mName;
		public TextView mDistance;
		public CircleImageView mHead;
	}

	/**
	 * Holds "历史", "向我打招呼", or anything else for a plain shake result. It is compared in initView,
	 * in the thread and in getView.
	 */
	private String type;
	private LoadingDialog dialog;

	private void initView() {
		lv_result = (ListView) findViewById(R.id.lv_result);
		dialog = new LoadingDialog(this, null);
		jsonString = this.getIntent().getStringExtra("json");
		type = this.getIntent().getStringExtra("type");
		// Caller-supplied JSON is shown without any request. A parse error here leaves the list
		// with no adapter.
		if (!AppTools.isEmptyString(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				String json = jsonObject.getString("list");
				listitems = getjsonstr(json);
				adapter = new ShakeResultAdapter(this);
				lv_result.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String title = "摇一摇";
		// The "type" extra is dereferenced here, so callers must pass it. Only these two types
		// fetch from the server, and the title follows the type.
		if (type.equals("历史")) {
			new Thread(new ShakeResultThread()).start();
			title = "摇到的历史";
		} else if (type.equals("向我打招呼")) {
			new Thread(new ShakeResultThread()).start();
			title = "打招呼的人";
		} else {
			title = "摇一摇";
		}
		this.setTitle(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 向服务器请求数据
	 */
	class ShakeResultThread implements Runnable {

		/**
		 * Runs on the main thread from initView, so the dialog is up before the request starts.
		 */
		public ShakeResultThread() {
			if (dialog != null) {
				dialog.show();
			}
		}

		@Override
		public void run() {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Both branches send userid and a key derived from the login id plus a fixed suffix;
			// only the action differs. The thread is constructed only for these two types, so one
			// branch always fills the pairs.
			if (type.equals("历史")) {
				String key = MD5.getInstance().getMD5String(
						AppTools.getLoginId()
								+ "YOUR_SIGN_KEY");
				nameValuePairs.add(new BasicNameValuePair("action",
						"shake_history"));
				nameValuePairs.add(new BasicNameValuePair("userid", AppTools
						.getLoginId()));
				nameValuePairs.add(new BasicNameValuePair("key", key));
			} else if (type.equals("向我打招呼")) {
				String key = MD5.getInstance().getMD5String(
						AppTools.getLoginId()
								+ "YOUR_SIGN_KEY");
				nameValuePairs
						.add(new BasicNameValuePair("action", "say_hello"));
				nameValuePairs.add(new BasicNameValuePair("userid", AppTools
						.getLoginId()));
				nameValuePairs.add(new BasicNameValuePair("key", key));
			}
			String result = MyHttpClientHelper
					.doPostSubmit(UrlContainer.getServerUrl()
							+ "hotsale.php", nameValuePairs);
			Message message = handler.obtainMessage(1, result);
			handler.sendMessage(message);
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before what is checked, so any message closes it, including
			// one whose parse then fails.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (msg.what == 1) {
				try {
					String result = (String) msg.obj;
					result = AppTools.removeUtf8_BOM(result);
					JSONObject jsonObject = new JSONObject(result);
					String json = jsonObject.getString("list");
					// A new adapter replaces the one built from the intent JSON, if there was one.
					listitems = getjsonstr(json);
					adapter = new ShakeResultAdapter(
							App_activity_ShakeResultActivity.this);
					lv_result.setAdapter(adapter);
					if (adapter.getCount() == 0) {
						AppTools.showToast(getApplicationContext(), "无数据");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * 把JSON数组解析成模型列表
	 */
	private List<ShakeResultModel> getjsonstr(String json) {
		// An array that fails to parse as a whole gives back an empty list.
		List<ShakeResultModel> models = new ArrayList<ShakeResultModel>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonObject = jsonArray.getJSONObject(index);
				ShakeResultModel model = new ShakeResultModel();
				if (!jsonObject.isNull("city"))
					model.setCity(jsonObject.getString("city"));
				if (!jsonObject.isNull("province"))
					model.setProvince(jsonObject.getString("province"));
				if (!jsonObject.isNull("signatures"))
					model.setSignatures(jsonObject.getString("signatures"));
				if (!jsonObject.isNull("userid"))
					model.setUserid(jsonObject.getString("userid"));
				// history_userid is applied after userid, so when both are present the row keeps
				// history_userid.
				if (!jsonObject.isNull("history_userid"))
					model.setUserid(jsonObject.getString("history_userid"));
				// content and meter both land in the meter field, and meter wins when both are
				// set. For the "向我打招呼" type, getView shows this value without the distance
				// wording.
				if (!jsonObject.isNull("content"))
					model.setMeter(jsonObject.getString("content"));
				if (!jsonObject.isNull("meter"))
					model.setMeter(jsonObject.getString("meter"));
				// name, photo and sex are required. A missing one throws JSONException, which ends
				// the loop; for example, in a three-item array where the second item lacks "name",
				// only the first model is returned.
				model.setName(jsonObject.getString("name"));
				model.setPhotourl(jsonObject.getString("photo"));
				model.setSex(jsonObject.getString("sex"));
				models.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return models;
	}

	class ShakeResultAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public ShakeResultAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return listitems.size();
		}

		@Override
		public Object getItem(int position) {
			return listitems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.shakeresultadapter,
						null);
				viewHolder.mName = (TextView) convertView
						.findViewById(R.id.tv_uname);
				viewHolder.mDistance = (TextView) convertView
						.findViewById(R.id.tv_juli);
				viewHolder.mHead = (CircleImageView) convertView
						.findViewById(R.id.img_civ);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final ShakeResultModel srm = listitems.get(position);
			viewHolder.mName.setText(srm.getName());
			String meters;
			// A blank meter shows as "0", so a missing distance reads "距离0米" outside the greeting
			// type.
			if (StringUtil.isBlank(srm.getMeter())) {
				meters = "0";
			} else {
				meters = srm.getMeter();
			}
			// For "向我打招呼" the raw value is shown. Every other type wraps it, so meter "120"
			// becomes "距离120米".
			if (type.equals("向我打招呼")) {
				viewHolder.mDistance.setText(meters);
			} else {
				viewHolder.mDistance.setText("距离" + meters + "米");
			}
			// 设置性别图标
			if (srm.getSex().equals("0")) {// 男
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.male);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				viewHolder.mName.setCompoundDrawables(null, null, drawable,
						null);
			} else if (srm.getSex().equals("1")) {// 女
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.female);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				viewHolder.mName.setCompoundDrawables(null, null, drawable,
						null);
			} else {
				viewHolder.mName.setCompoundDrawables(null, null, null, null);
			}
			ImageLoader.getInstance().displayImage(srm.getPhotourl(),
					viewHolder.mHead, ImageLoaderConfig.initDisplayOptions(4));
			// A fresh listener on each bind captures this row's model, so a recycled view opens
			// the right user.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					// Lists opened from the settings screen pass an empty json, so their rows do
					// not open the details screen.
					if (!AppTools.isEmptyString(jsonString)) {
						Intent intent = new Intent(context,
								App_activity_ShakeResultForDetails.class);
						intent.putExtra("photourl", srm.getPhotourl());
						intent.putExtra("name", srm.getName());
						intent.putExtra("userid", srm.getUserid());
						intent.putExtra("sex", srm.getSex());
						intent.putExtra("address", srm.getProvince() + " "
								+ srm.getCity());
						intent.putExtra("signatures", srm.getSignatures());
						// A blank meter is sent as "0", matching what the row shows.
						intent.putExtra(
								"meter",
								StringUtil.isBlank(srm.getMeter()) ? "0" : srm.getMeter());
						App_activity_ShakeResultActivity.this.startActivity(intent);
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Plain holder for one list entry. Its fields stay null when the matching JSON key was absent
	 * or null.
	 */
	public class ShakeResultModel {
		private String name;
		private String userid;
		private String photourl;
		private String sex;
		private String city;
		private String province;
		private String signatures;
		/**
		 * Filled from either "meter" or "content" in getjsonstr.
		 */
		private String meter;
		private String content;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhotourl() {
			return photourl;
		}

		public void setPhotourl(String photourl) {
			this.photourl = photourl;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getSignatures() {
			return signatures;
		}

		public void setSignatures(String signatures) {
			this.signatures = signatures;
		}

		public String getMeter() {
			return meter;
		}

		public void setMeter(String meter) {
			this.meter = meter;
		}

	}
}
