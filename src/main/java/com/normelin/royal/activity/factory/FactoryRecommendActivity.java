/*
 * Shows the referrers recorded for the current factory, and lets the user enter and attach one
 * when the server returns none. onCreate binds the views, wires the input row, then posts to
 * /user/getFactoriesReferers; the reply decides whether the list, the input area or a server
 * message is shown. Tapping add posts the typed text to /user/checkFactoriesReferer; a match opens
 * a confirmation dialog, and confirming posts the user id to /user/saveFactoriesReferer, after
 * which the list is fetched again. Each request shows the shared loading dialog first, and its
 * callbacks dismiss it.
 */
package com.normelin.royal.activity.factory;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.CommunicationRecordActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.SendUserDialog;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.utils.StringUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SendUserDialog.OnConstantClick; its click() callback here opens the contact screen,
 * whose result flows back into that dialog.
 */
public class FactoryRecommendActivity extends BaseActivity implements SendUserDialog.OnConstantClick {
	@BindView(R.id.factory_et)
	EditText factoryEt;
	@BindView(R.id.factory_iv_clear)
	ImageView factoryIvClear;
	@BindView(R.id.factory_recommend_add)
	TextView factoryRecommendAdd;
	/**
	 * Input row for a new referrer: visible when the server has no referrer, hidden once a list or
	 * a 402 message is shown.
	 */
	@BindView(R.id.edit_area)
	LinearLayout editArea;
	/**
	 * Message view, made visible only for a 402 reply and filled with the server's description.
	 */
	@BindView(R.id.nothing)
	TextView nothing;
	/**
	 * Created in initData; every request method calls show() on it, so it must exist before any
	 * request starts.
	 */
	private LoadingDialog loading;
	private TopView topbar;
	private ListView mListView;
	/**
	 * Created at the end of onCreate; click() and onActivityResult both use it.
	 */
	private SendUserDialog sendUserDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.factoryrecommend);

		// Must run before initViews, which attaches listeners to the bound fields.
		ButterKnife.bind(this);
		initViews();
		// Creates the loading dialog and starts the list request, whose callback writes to views
		// that initViews has set up.
		initData();
		sendUserDialog = new SendUserDialog(this, R.style.info_dialog);
	}
	
	/**
	 * 初始化控件
	 */
	private void  initViews(){
		//添加topbar
		topbar = (TopView) findViewById(R.id.topbar);
		setTitle("推荐我连");
		factoryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
            	// The clear icon follows the text length: "" hides it, "a" shows it.
            	if(factoryEt.getText().toString().length()>0){
            		factoryIvClear.setVisibility(View.VISIBLE);
            	}else{
            		factoryIvClear.setVisibility(View.GONE);
            	}
            }
        });
		factoryIvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which then hides the clear icon.
				factoryEt.setText("");
			}
		});
		factoryRecommendAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so input made only of spaces sends no request.
				String referInfo = factoryEt.getText().toString().trim();
				if(referInfo!=null&&!referInfo.equals("")){
					checkCheckRecommendedApi(referInfo);
				}
			}
		});

		// This id comes from com.alrevex.api.R, not the app's own R used for the other views.
		mListView=findViewById(com.alrevex.api.R.id.listView);

	}
	
	/**
	 * 初始化数据
	 */
	private void  initData(){
		//实例化加载
		loading = new LoadingDialog(this, null);
		//获取推荐列表
		getRecommendedListApi();
	}

	/**
	 *获取推荐列表
	 */
	private void  getRecommendedListApi(){
		loading.show();
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("factoryId", FactoryCache.getFactoryid());
		paramsMap.put("ver", Constants_Register.VersionCode+"");
		// Util.generateKey is given the filled map before it is sent; the other two requests here
		// do not call it.
		Util.generateKey(paramsMap);
		OkHttpClientManager.postAsyn(UrlContainer.getJavaServerUrl()+"/user/getFactoriesReferers", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(response);
					String metajson = jsonObject.optString("meta");
					ResponMetaBean meta = gson.fromJson(metajson, ResponMetaBean.class);
					// With a null meta nothing on screen changes, but the loading dialog is still
					// dismissed below.
					if(meta != null){
						if(meta.getCode() == 200){
                                // This checks the raw text, so "body" appearing anywhere in the
                                // reply takes this branch; if the key itself is missing, getString
                                // throws and the catch handles it.
                                if(response.contains("body")){
                                    String body=jsonObject.getString("body");
                                    // For a JSON null body getString returns the text "null", so
                                    // the isNull check is what skips it, leaving the screen
                                    // unchanged.
                                    if(body!=null&&!body.trim().equals("")&&jsonObject.isNull("body")==false) {
                                        // A body that is a JSON object is read as an object, and
                                        // only an exactly empty object shows the input area. All
                                        // other bodies are read as an array. A body that is not an
                                        // array throws, and the catch below handles it.
                                        if (jsonObject.opt("body") instanceof JSONObject) {
                                            JSONObject body1 = jsonObject.getJSONObject("body");
                                            if (body1 != null && body1.toString().trim().equals("{}")) {
                                                editArea.setVisibility(View.VISIBLE);
                                            }
                                        } else {
											JSONArray jsonBody =jsonObject.getJSONArray("body");
											// An empty array shows the input area and leaves the
											// list view as it was.
											if (jsonBody==null||jsonBody.length()==0){
												editArea.setVisibility(View.VISIBLE);
											}else if (jsonBody!=null){
												List<String>list=new ArrayList<>();
												// Each entry shows its phone, or its name when the
												// phone is empty; an entry with both empty is
												// skipped. Example: {phone:"", name:"A"} adds "A". A
												// missing phone or name key throws and drops the
												// whole list through the catch.
												for (int i = 0; i < jsonBody.length(); i++) {
													JSONObject object = jsonBody.getJSONObject(i);
													String phone = object.getString("phone");
													String account_name = object.getString("name");
													if (!StringUtil.isEmpty(phone)){
														list.add(phone);
													}else if (!StringUtil.isEmpty(account_name)){
														list.add(account_name);
													}
												}
												editArea.setVisibility(View.GONE);
												mListView.setVisibility(View.VISIBLE);
												// Rows use item_factory_recommend and write each
												// string into its TextView with id tv.
												mListView.setAdapter(new ArrayAdapter<String>(FactoryRecommendActivity.this, R.layout.item_factory_recommend, R.id.tv, list));
											}
                                        }
                                    }
                                }else{
									editArea.setVisibility(View.VISIBLE);
								}
						}else if(meta.getCode() == 402) {
								nothing.setVisibility(View.VISIBLE);
								nothing.setText(meta.getDesc());
								editArea.setVisibility(View.GONE);
						}else {
								nothing.setVisibility(View.GONE);
								editArea.setVisibility(View.GONE);
								AppTools.showToast(getApplicationContext(), meta.getDesc());
						}
					}
					// This is reached only when parsing succeeds. On an exception the catch below
					// dismisses the loading dialog.
					loading.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					loading.dismiss();
				}
			}
		},paramsMap);
	}
	/**
	 *检查推荐人
	 */
	private void  checkCheckRecommendedApi(final String refererInfo){
		loading.show();
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("refererInfo", refererInfo);
		paramsMap.put("ver", Constants_Register.VersionCode+"");
		OkHttpClientManager.postAsyn(UrlContainer.getJavaServerUrl()+"/user/checkFactoriesReferer", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}
			@Override
			public void onResponse(String response) {
				// Dismissed before parsing, so the dialog closes on every reply, including ones
				// that fail to parse.
				loading.dismiss();
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(response);
					String metajson = jsonObject.optString("meta");
					ResponMetaBean meta = gson.fromJson(metajson, ResponMetaBean.class);
					if(meta != null){
						if(meta.getCode() == 200){
							// Only the first match is used. A body that is not an array throws,
							// and nothing is shown.
							JSONArray body = jsonObject.getJSONArray("body");
							if(body.length()>0){//确认dialog
								JSONObject jsonObject1 = body.getJSONObject(0);
								// optString yields "" for a missing key, so the dialog shows a
								// blank field instead of failing.
								String account_name = jsonObject1.optString("account_name");
								String name = jsonObject1.optString("name");
								String phone = jsonObject1.optString("phone");
								String userid = jsonObject1.optString("userid");
								showCheckRecommendedDialog(account_name,name,phone,userid);
							}else{
								// An empty result means no user matched the input.
								showErrorDailog();

							}
						}else {
							AppTools.showToast(getApplicationContext(), meta.getDesc());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		},paramsMap);
	}

	/**
	 * Kept as a field so the button listeners, built before the assignment, can dismiss it; they
	 * only run after show().
	 */
	Dialog dialog;

	/**
	 * 确认dialog
	 * @param account_name 账号
	 * @param name 姓名
	 * @param phone 手机号码
	 * @param userid 用户id
	 */
	private void showCheckRecommendedDialog(String account_name, String name, String phone, final String userid) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_check_recommended, null);
		TextView AccountName = view.findViewById(R.id.tv_account_name);
		TextView Name = view.findViewById(R.id.tv_name);
		// This id comes from com.alrevex.api.R, like the list view's.
		TextView Phone = view.findViewById(com.alrevex.api.R.id.tv_phone);
		AccountName.setText(account_name);
		Name.setText(name);
		Phone.setText(phone);
		// The first listener saves the chosen referrer and closes the dialog; the second only
		// closes it.
		dialog = DialogUtil.createOkCancleDialog3(view, this, "推荐人信息确认", "取消", "确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置推荐人
				setRecommendedApi(userid);
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                    dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 设置推荐人
	 * @param userid 推荐人id
	 */
	private void setRecommendedApi(String userid) {
		loading.show();
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		// factoryId here comes from AppTools.getReleaseFunctionUserId, while the list request
		// takes it from FactoryCache.
		paramsMap.put("factoryId", AppTools.getReleaseFunctionUserId());
		paramsMap.put("referId", userid);
		paramsMap.put("ver", Constants_Register.VersionCode+"");
		OkHttpClientManager.postAsyn(UrlContainer.getJavaServerUrl()+"/user/saveFactoriesReferer", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}
			@Override
			public void onResponse(String response) {
				loading.dismiss();
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(response);
					String metajson = jsonObject.optString("meta");
					ResponMetaBean meta = gson.fromJson(metajson, ResponMetaBean.class);
					if(meta != null){
						if(meta.getCode() == 200){
							// Reloading the list lets the new referrer appear and the input area
							// hide.
							getRecommendedListApi();
						}else {
							AppTools.showToast(getApplicationContext(), meta.getDesc());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		},paramsMap);
	}

	@Override
	public void click() {
		if(sendUserDialog!=null){
			sendUserDialog.dismiss();
		}
		Intent data = new Intent(FactoryRecommendActivity.this, CommunicationRecordActivity.class);
		startActivityForResult(data, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent, such as when the user backs out, is ignored; resultCode is not
		// checked.
		if (data != null) {
			switch (requestCode) {
				case 1: // 通讯录
					String phone = data.getStringExtra("phone");
					// The phone extra is passed on as returned, null included.
					sendUserDialog.setDisplay(this, FactoryRecommendActivity.this, phone);
					break;
			}
		}
	}

	private Dialog errorDialog;
	private void showErrorDailog(){
		// Any earlier error dialog is closed first, so only one shows at a time.
		if (errorDialog != null){
			errorDialog.dismiss();
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_tv, null);
		TextView tv = view.findViewById(R.id.tv_tishi);
		tv.setText("您输入的推荐人信息不存在，请再检查检查，重新输入下呗~");
		errorDialog = DialogUtil.centerNoCannelDialog(this, "您输入的推荐人信息不存在，请再检查检查，重新输入下呗~", "好的，我知道了", new View.OnClickListener() {
							@Override public void onClick(View v) {
									errorDialog.dismiss();
							}
					});
		// Lets the back key close the dialog as well as its button.
		errorDialog.setCancelable(true);
		errorDialog.show();
	}

	/**
	 * Reads assets/text.txt and joins its lines with no separator ("a\nb" gives "ab"). On any
	 * error it returns null, and the reader is closed in finally either way.
	 */
	public String getFromAssets(){
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open("text.txt") );
			bufReader = new BufferedReader(inputReader);
			String line="";
			String result="";
			while((line = bufReader.readLine()) != null)
				result += line;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

}
