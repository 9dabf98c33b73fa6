/*
 * Sends a greeting from the logged-in user to another user and shows the server's reply. onCreate
 * binds the views, then initDate fills the header from the intent extras photourl, name, userid,
 * sex and meter. Tapping the greeting button shows the loading dialog and runs SayHelloThread on a
 * new thread, which POSTs the typed text to hotsale.php and hands the raw response to handler. The
 * handler runs on the main thread, shows the server's message and closes the dialog. The userid
 * extra is the recipient of each request.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 摇一摇列表界面打招呼界面
 */
public class App_activity_SayHelloActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_sayhelloactivity);
		initView();
		// initView must run first, since initDate writes into the views it looks up.
		initDate();
	}

	private LoadingDialog dialog;
	private CircleImageView iv_uhead;
	private TextView mUsername;
	private TextView mJuli;
	private TextView tv_hello;
	private EditText et_content;
	private ImageView iv_back;

	private void initView() {
		dialog = new LoadingDialog(this, null);
		iv_uhead = (CircleImageView) findViewById(R.id.iv_uhead);
		mUsername = (TextView) findViewById(R.id.tv_uname);
		mJuli = (TextView) findViewById(R.id.tv_juli);
		tv_hello = (TextView) findViewById(R.id.tv_sayhello);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_hello.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
	}

	// 其他界面传过来的数据
	private String userid;
	private String name;
	private String photourl;
	private String sex;
	private String meter;

	private void initDate() {
		Intent intent = this.getIntent();
		if (intent != null) {
			photourl = intent.getStringExtra("photourl");
			name = intent.getStringExtra("name");
			userid = intent.getStringExtra("userid");
			sex = intent.getStringExtra("sex");
			meter = intent.getStringExtra("meter");
			ImageLoader.getInstance().displayImage(photourl, iv_uhead,
					ImageLoaderConfig.initDisplayOptions(4));
			mUsername.setText(name);
			mJuli.setText("距离" + meter + "米");
			// 设置性别图标
			if (sex.equals("0")) {// 男
				Drawable drawable = getResources().getDrawable(R.drawable.male);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mUsername.setCompoundDrawables(drawable, null, null, null);
			} else if (sex.equals("1")) {// 女
				Drawable drawable = getResources().getDrawable(
						R.drawable.female);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mUsername.setCompoundDrawables(drawable, null, null, null);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_sayhello:
			// The network request runs off the main thread, and its result comes back through
			// handler.
			new Thread(new SayHelloThread()).start();
			break;
		default:
			break;
		}
	}

	/**
	 * It is constructed on the main thread from onClick, so the dialog is shown before run starts
	 * on the worker thread.
	 */
	class SayHelloThread implements Runnable {

		public SayHelloThread() {
			dialog.show();
		}

		@Override
		public void run() {
			// The key input is the sender id, then the recipient id, then a fixed suffix, passed
			// through MD5.getMD5String. Reordering these parts changes the key that is sent.
			String key = MD5.getInstance().getMD5String(
					AppTools.getLoginId() + userid + "YOUR_SIGN_KEY");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action", "hello"));
			nameValuePairs.add(new BasicNameValuePair("userid", AppTools
					.getLoginId()));
			nameValuePairs.add(new BasicNameValuePair("to_userid", userid));
			// Surrounding whitespace is trimmed, and an empty box still sends an empty content
			// value.
			nameValuePairs.add(new BasicNameValuePair("content", et_content
					.getText().toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("key", key));
			String result = MyHttpClientHelper.doPostSubmit(
					UrlContainer.getServerUrl() + "hotsale.php",
					nameValuePairs);
			// What value 1 is the only code that handler acts on.
			Message message = handler.obtainMessage(1, result);
			handler.sendMessage(message);
		}

	}

	/**
	 * It is created in a field initializer on the main thread, so handleMessage runs there and may
	 * touch views and show toasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				try {
					String result = (String) msg.obj;
					// A leading UTF-8 byte order mark is stripped before JSON parsing.
					result = AppTools.removeUtf8_BOM(result);
					JSONObject jsonObject = new JSONObject(result);
					String messagestr = jsonObject.getString("message");
					Toast.makeText(App_activity_SayHelloActivity.this,
							messagestr, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					dialog.dismiss();
					Toast.makeText(App_activity_SayHelloActivity.this,
							"请求失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
}
