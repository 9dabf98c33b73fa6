/*
 * Shows a form for adding a store staff sub-account, or for editing one when a Costom is passed in
 * the launching intent. onCreate binds the views, reads that extra and, in edit mode, has
 * setEditText pre-fill the fields and wire a status toggle. Save calls addoredit, which checks the
 * inputs in order and stops at the first failure with a toast. It then signs selected fields with
 * an MD5 key and posts the form asynchronously to the register or update endpoint. The costom
 * field chooses the mode, isCheck carries the status choice into the request, and one loading
 * dialog spans each request.
 */
package com.normelin.royal.store;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.bean.Costom;
import com.normelin.royal.store.bean.StroeManageAddRequest;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreManageAddActivity extends BaseActivity
{

	// salt appended to the signed request fields
	private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

	@BindView(R.id.topbar)
	TopView topbar;
	@BindView(R.id.et_real_name)
	EditText et_real_name;
	@BindView(R.id.et_chat_name)
	EditText et_chat_name;
	@BindView(R.id.et_child_account)
	EditText et_child_account;
	@BindView(R.id.et_child_account_password)
	EditText et_child_account_password;
	@BindView(R.id.et_phone)
	EditText et_phone;
	@BindView(R.id.btn_save)
	Button btn_save;

	@BindView(R.id.rbtn_male)
	RadioButton rbtn_male;
	@BindView(R.id.rbtn_female)
	RadioButton rbtn_female;
	@BindView(R.id.rbtn_01)
	RadioButton rbtn_01;
	@BindView(R.id.rbtn_02)
	RadioButton rbtn_02;

	@BindView(R.id.rbtn_child_status)
	RadioButton rbtn_child_status;

	@BindView(R.id.tv_child_status)
	TextView tv_child_status;

	@BindView(R.id.img_child_account_password)
	ImageView img_child_account_password;

	@BindView(R.id.lyt_child_account_status)
	LinearLayout lyt_child_account_status;

	/**
	 * Filled from the "costom" extra; null means add mode, and non-null makes setEditText pre-fill
	 * the form and Save send an edit.
	 */
	Costom costom;

	/**
	 * True while the password is shown as plain text; it flips after each click on the eye icon.
	 */
	private boolean isShowPassword = false;

	private LoadingDialog loading = null;

	/**
	 * Kept as a field so the success callback in addoredit can quote the account in its dialog
	 * text.
	 */
	String account;

	/**
	 * Held as a field so the dialog's own OK listener can dismiss it.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storemanageadd);
		ButterKnife.bind(this);
		topbar.setLeftImgVListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				back();
			}
		});
		topbar.setTitle("新增员工");
		// The intent and its extras may both be absent; either case leaves costom null, which
		// means add mode.
		if (getIntent() != null)
		{
			Bundle bundle = getIntent().getExtras();
			if (bundle != null)
			{
				costom = (Costom) bundle.getSerializable("costom");
			}
		}

		// Must run after ButterKnife.bind, because it writes straight into the bound views.
		setEditText();

		// One loading dialog is shared by addoredit and check; each callback dismisses it only if
		// it is still showing.
		loading = new LoadingDialog(StoreManageAddActivity.this, null);

		img_child_account_password.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Switches between masked and plain text and swaps the icon to match, then flips
				// the flag so the next click undoes it.
				if (isShowPassword)
				{
					et_child_account_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					img_child_account_password.setImageResource(R.drawable.login_showpassword_false);
				}
				else
				{
					et_child_account_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					img_child_account_password.setImageResource(R.drawable.login_showpassword_true);
				}
				isShowPassword = !isShowPassword;
			}
		});

		btn_save.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// A pre-filled costom routes Save to the update endpoint with custom_id and
				// status; otherwise Save registers a new account.
				if (costom == null)
				{
					addoredit(false);
				}
				else
				{
					addoredit(true);
				}

			}
		});
	}

	/**
	 * Does nothing in add mode; in edit mode it fills the form from costom, locks the account
	 * field and shows the status row.
	 */
	public void setEditText()
	{
		if (costom == null)
		{
			return;
		}

		btn_save.setText("保存");
		topbar.setTitle(costom.custom_account);
		et_phone.setText(costom.telephone);
		et_real_name.setText(costom.custom_name);
		et_chat_name.setText(costom.nickname);
		et_child_account.setText(costom.custom_account);
		// The account can't be changed while editing.
		et_child_account.setEnabled(false);
		lyt_child_account_status.setVisibility(View.VISIBLE);
		// The first option is set as the default and is overridden only when permission is "2";
		// permission, sex and status must be non-null, since equalsIgnoreCase is called on them.
		rbtn_01.setChecked(true);
		if (costom.permission.equalsIgnoreCase("2"))
		{
			rbtn_02.setChecked(true);
		}
		// Male is the default, and sex "1" switches to female.
		rbtn_male.setChecked(true);
		if (costom.sex.equalsIgnoreCase("1"))
		{
			rbtn_female.setChecked(true);
		}
		// 1表示 使用中2表示停用
		if (costom.status.equalsIgnoreCase("2"))
		{
			isCheck = false;
			rbtn_child_status.setButtonDrawable(R.drawable.reg_store_unselect);
			tv_child_status.setText("停用");
		}
		else
		{
			isCheck = true;
			rbtn_child_status.setButtonDrawable(R.drawable.reg_store_select);
			tv_child_status.setText("使用中");
		}
		// Each click flips isCheck and updates the label and drawable together; addoredit later
		// sends isCheck as status "1" (active) or "2".
		rbtn_child_status.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (isCheck)
				{
					isCheck = false;
					tv_child_status.setText("停用");
					rbtn_child_status.setButtonDrawable(R.drawable.reg_store_unselect);
				}
				else
				{
					isCheck = true;
					tv_child_status.setText("使用中");
					rbtn_child_status.setButtonDrawable(R.drawable.reg_store_select);
				}
			}
		});

	}

	/**
	 * True means the sub-account is active; it starts false and is only set from costom and the
	 * toggle in setEditText.
	 */
	boolean isCheck = false;

	/**
	 * 新增或者编辑
	 */
	public void addoredit(final boolean isedit)
	{

		// The request object gathers the fields that are concatenated into the signing key; the
		// form actually posted is the params map built below.
		StroeManageAddRequest stroeManageAddRequest = new StroeManageAddRequest();
		stroeManageAddRequest.mix_id = Home.storid;
		// A blank store id falls back to "1" for the request object only; the params map reads
		// Home.storid directly.
		if (StringUtil.isBlank(Home.storid)) {
			stroeManageAddRequest.mix_id = "1";
		}
		/****** 账号必填且5-15位 ******/
		account = et_child_account.getText().toString().trim().trim();

		// Account, password and nickname are checked in this order; each failure shows a toast and
		// returns before any request is sent.
		if (StringUtil.isBlank(account))
		{
			AppTools.showToast(this, "子账号不能为空!");
			return;
		}
		// The bounds passed are 5 and 15, matching the toast text.
		if (!AppTools.checkAlphanumeric(account, 5, 15))
		{
			AppTools.showToast(this, "子账号为5-15位字符,仅支持字母或字母数字组合!");
			return;
		}
		stroeManageAddRequest.account = account;
		/****** 密码必填且6-16位 ******/
		String password = et_child_account_password.getText().toString().trim().trim();
		// The trimmed length must be 6 to 16 inclusive, so "12345" is rejected and "123456"
		// passes.
		if (password.length() < 6 || password.length() > 16)
		{
			AppTools.showToast(this, "请输入6-16位密码");
			return;
		}
		// Only the MD5 hash of the password goes into the request, never the plain text.
		stroeManageAddRequest.password = MD5.getInstance().getMD5String(password);
		String name = et_real_name.getText().toString().trim();
		stroeManageAddRequest.name = name;
		/****** 昵称必填 ******/
		String nickname = et_chat_name.getText().toString().trim();
		if (StringUtil.isBlank(nickname))
		{
			AppTools.showToast(this, "请输入昵称!");
			return;
		}
		stroeManageAddRequest.nickname = nickname;
		String permis = (rbtn_02.isChecked() ? "all" : "normal"); // 权限normal普通员工，all管理员，默认普通员工normal
		stroeManageAddRequest.permis = permis;
		stroeManageAddRequest.type = "store";
		String sex = rbtn_female.isChecked() ? "female" : "male";// 性别
		stroeManageAddRequest.sex = sex;

		String phone = et_phone.getText().toString().trim();
		stroeManageAddRequest.phone = phone;
		// The version code is turned into a string by concatenating it with "".
		stroeManageAddRequest.ver = "" + Constants_Register.VersionCode;
		String key = "";
		// Editing signs account+name+nickname+SIGN_KEY, while adding also puts the hashed password
		// after the account. For example, account "shop01", name "Li" and nickname "Al" give
		// "shop01LiAl" followed by the salt, which is then MD5-hashed.
		if (isedit)
		{
			key = stroeManageAddRequest.account + stroeManageAddRequest.name + stroeManageAddRequest.nickname + SIGN_KEY;
		}
		else
		{
			key = stroeManageAddRequest.account + stroeManageAddRequest.password + stroeManageAddRequest.name + stroeManageAddRequest.nickname + SIGN_KEY;
		}
		stroeManageAddRequest.key = MD5.getInstance().getMD5String(key);
		stroeManageAddRequest.dvt = "2";

		Map<String, String> params = new HashMap<String, String>();
		// custom_id and status are sent only for edits; isCheck true gives status "1", and false
		// gives "2".
		if (isedit && costom != null)
		{
			params.put("custom_id", costom.custom_id);
			params.put("status", "" + (isCheck ? 1 : 2));
		}
		params.put("mix_id", Home.storid);
		params.put("account", account);
		params.put("password", MD5.getInstance().getMD5String(password));
		params.put("name", name);
		params.put("nickname", nickname);
		params.put("permis", permis);
		// The radio choice is mapped to a digit: male sends "0", female sends "1".
		if (sex.equals("male"))
		{
			params.put("sex", 0 + "");
		}
		else if (sex.equals("female"))
		{
			params.put("sex", 1 + "");
		}
		params.put("type", "store");
		params.put("phone", phone);
		params.put("ver", "" + Constants_Register.VersionCode);
		params.put("key", MD5.getInstance().getMD5String(key));
		params.put("dvt", "2");

		// The endpoint follows isedit: shop_registerCostom for adds, shop_updateCostomInfo for
		// edits.
		String url = Constants_Register.shop_registerCostom;
		if (isedit)
		{
			url = Constants_Register.shop_updateCostomInfo;
		}
		// Both callbacks dismiss this loading dialog before doing anything else.
		loading.show();
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>()
		{
			@Override
			public void onError(Request request, Exception e)
			{
				if (loading != null && loading.isShowing())
				{
					loading.dismiss();
				}
				AppTools.showToast(getApplicationContext(), "网络请求失败！");
			}

			@Override
			public void onResponse(String arg0)
			{
				if (loading != null && loading.isShowing())
				{
					loading.dismiss();
				}
				// Responses that fail SignUtil.isSuccessful show the generic failure toast without
				// being parsed.
				if (SignUtil.isSuccessful(arg0))
				{
					try
					{
						JSONObject jsonObject = new JSONObject(arg0);
						JSONObject meta = jsonObject.getJSONObject("meta");
						// The server's desc is shown whenever meta has a code, but only code "200"
						// goes on to the success handling.
						if (!meta.isNull("code"))
						{
							String code = meta.getString("code");
							String desc = meta.getString("desc");
							AppTools.showToast(getApplicationContext(), desc);
							if (code.equals("200"))
							{
								// A new account gets a confirmation dialog naming it before the
								// screen closes, while an edit closes the screen right away.
								if (!isedit) {
									String content = "子账号" + account + "新增成功。员工可使用子账号" + account + "与该子账号密码，登录和管理店铺。";
									View v = LayoutInflater.from(StoreManageAddActivity.this).inflate(R.layout.dialog_tv, null);
									TextView tv_tishi = (TextView) v.findViewById(R.id.tv_tishi);
									tv_tishi.setText(content);

									dialog = DialogUtil.createOkCancleDialog1(v, StoreManageAddActivity.this, false, "提示", "确定", new OnClickListener()
									{
										public void onClick(View arg0)
										{
											// Closes the activity first and then dismisses the
											// dialog attached to it.
											finish();
											dialog.dismiss();

										}
									});
									dialog.show();
								}else{
									finish();
								}

							}

						}

					}
					catch (JSONException e)
					{
						// A malformed response or a missing meta, code or desc key ends up here,
						// and the screen is closed.
						AppTools.showToast(getApplicationContext(), "数据解析失败！");
						finish();
						e.printStackTrace();

					}

				}
				else
				{
					AppTools.showToast(getApplicationContext(), "注册失败！");
				}

			}

		}, params);
	}

	/**
	 * 校验真实姓名
	 */
	public void check()
	{
		// Checks that the real name is not blank, then posts it signed as MD5(name+SIGN_KEY) to
		// the name-check endpoint and shows the server's desc.
		Map<String, String> params = new HashMap<String, String>();
		String name = et_real_name.getText().toString().trim();
		if (StringUtil.isBlank(name))
		{
			AppTools.showToast(this, "请输入真实姓名!");
			return;
		}
		params.put("name", name);
		params.put("ver", Constants_Register.VersionCode + "");
		String key = name + SIGN_KEY;
		params.put("key", MD5.getInstance().getMD5String(key));
		params.put("dvt", "2");

		String url = Constants_Register.shop_checkCostomName;

		loading.show();
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>()
		{
			@Override
			public void onError(Request request, Exception e)
			{
				if (loading != null && loading.isShowing())
				{
					loading.dismiss();
				}
				AppTools.showToast(getApplicationContext(), "网络请求失败！");
			}

			@Override
			public void onResponse(String arg0)
			{
				if (loading != null && loading.isShowing())
				{
					loading.dismiss();
				}
				if (SignUtil.isSuccessful(arg0))
				{
					try
					{
						JSONObject jsonObject = new JSONObject(arg0);
						JSONObject meta = jsonObject.getJSONObject("meta");
						if (!meta.isNull("code"))
						{
							// The msg value is read and thrown away, but its absence still throws
							// JSONException and lands in the catch below.
							meta.getString("msg");
							String desc = meta.getString("desc");
							AppTools.showToast(getApplicationContext(), desc);
						}

					}
					catch (JSONException e)
					{
						AppTools.showToast(getApplicationContext(), "数据解析失败！");
						finish();
						e.printStackTrace();

					}

				}
				else
				{
					AppTools.showToast(getApplicationContext(), "注册失败！");
				}

			}

		}, params);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key runs the animated finish in back() and still passes the event to the
		// superclass.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				back();
				break;

			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void back()
	{
		AnimationUtil.finishActivityAnimation(StoreManageAddActivity.this);

	}
}
