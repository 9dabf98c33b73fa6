/*
 * Asks for a phone number to invite, prefilled when one is given. On confirm it posts an invite
 * request to the server and opens the SMS app with the link the server returns. Callers construct
 * it and then call setDisplay, which stores the contact callback and phone, binds the views, sizes
 * the window and shows it; views are looked up only during that call. The request runs
 * asynchronously after the dialog has already been dismissed.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.LinkedHashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SendUserDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView canle, ok;
	private EditText et_expandleid;
	private String phone = null;
	private ImageView contact;
	private int screeWith = 400;

	/**
	 * Only the layout is set here; views are found later in initView, so setDisplay must run
	 * before any click handling or request can work.
	 */
	public SendUserDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screeWith = windowManager.getDefaultDisplay().getWidth();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog_send_touser);

	}

	public void setDisplay(Context context, OnConstantClick onConstantClick,
			String phone) {
		this.onConstantClick = onConstantClick;
		this.phone = phone;
		initView();
		setLocation();
		show();
	}

	/**
	 * 设置屏幕中间
	 */
	public void setLocation() {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Example: a 1080-pixel-wide display gives an 864-pixel-wide window; touches outside do
		// not close it.
		lp.width = (int) (0.8 * screeWith);
		lp.alpha = 1.0f;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		this.setCanceledOnTouchOutside(false);
	}

	public void initView() {
		canle = (TextView) this.findViewById(R.id.canle);
		ok = (TextView) this.findViewById(R.id.ok);
		et_expandleid = (EditText) this.findViewById(R.id.et_expandleid);
		// A null or empty phone shows an empty field with a hint instead.
		if (phone != null && !phone.equals("")) {
			et_expandleid.setText(phone);
		} else {
			et_expandleid.setText("");
			et_expandleid.setHint("输入手机号码");
		}
		contact = (ImageView) this.findViewById(R.id.contact);
		canle.setOnClickListener(this);
		ok.setOnClickListener(this);
		contact.setOnClickListener(this);
	}

	public void setListener(OnConstantClick click) {

	}

	public interface OnConstantClick {
		public void click();
	}

	OnConstantClick onConstantClick;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.canle) {
			phone = "";
			dismiss();
		} else if (id == R.id.contact) {
			// The contact icon only calls back to the caller, so it relies on setDisplay having
			// stored a callback.
			onConstantClick.click();
		} else if (id == R.id.ok) {
			// Blank input, after trimming, keeps the dialog open and shows a toast; otherwise the
			// request is started and the dialog closes at once, without waiting for the reply.
			phone = "";
			if (AppTools.isEmptyString(et_expandleid.getText().toString()
					.trim())) {
				AppTools.showToast(context.getApplicationContext(), "请输入手机号码！");
				return;
			}
			getDataApi();
			dismiss();
		}
	}

	private void getDataApi() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", "invitefriend");
		params.put("userid", AppTools.getLoginId());
		params.put("invite_phone", et_expandleid.getText().toString().trim());
		params.put("invite_mes", "");

		// The key is the MD5 of the login id, the trimmed phone number and a fixed suffix, joined
		// in that order, built from the same values as the fields sent above.
		params.put("key", MD5.getInstance().getMD5String(
				AppTools.getLoginId()
						+ et_expandleid.getText().toString().trim()
						+ "YOUR_API_SALT"));

		String url = UrlContainer.getServerUrl();

		OkHttpClientManager.postAsyn(url + "personcenter.php",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						AppTools.showToast(context, context
								.getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String content) {
						// The phone is read again from the field when the reply arrives; a reply
						// without a url field, or one that fails to parse as JSON, sends nothing.
						try {
							JSONObject jsonObject = new JSONObject(AppTools
									.removeUtf8_BOM(content));
							if (!jsonObject.isNull("url")) {
								sendSMS(et_expandleid.getText().toString()
										.trim(), jsonObject.getString("url"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, params);
	}

	/**
	 * Builds an ACTION_SENDTO intent with an smsto: address, so the SMS app opens addressed to the
	 * receiver with the link as the message body.
	 */
	private void sendSMS(String receiver, String msgContent) {
		Uri smsToUri = Uri.parse("smsto:" + receiver);
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		intent.putExtra("sms_body", msgContent);
		context.startActivity(intent);

	}

}
