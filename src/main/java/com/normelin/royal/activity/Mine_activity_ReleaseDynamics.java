/*
 * Publishes a new store post or edits an existing one. It sends storeid, title, content and
 * version fields, signed by Util.generateKey, to the add endpoint or the edit endpoint. In edit
 * mode with a non-empty "sdynamicid", it first loads the existing post from the store post
 * endpoint and fills both fields. The top bar's right text triggers submit, which validates the
 * fields, posts them, shows the server's description and, on code 200, finishes with RESULT_OK.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;

import net.sourceforge.simcpux.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;

import okhttp3.Request;

/**
 * 发布 / 编辑店铺动态：标题与内容。"type" 0 为发布，1 为编辑（"sdynamicid"，打开时载入原内容）。
 * 保存成功后以 RESULT_OK 返回。
 */
public class Mine_activity_ReleaseDynamics extends BaseActivity {

	private EditText etTitle;
	private EditText etContent;
	/**
	 * 1 selects edit mode; any other value, including the default 0 when the extra is missing,
	 * means publish.
	 */
	private int type;
	private String sdynamicid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_release_dynamics);
		type = getIntent().getIntExtra("type", 0);
		sdynamicid = getIntent().getStringExtra("sdynamicid");
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle(type == 1 ? "编辑动态" : "发布动态");
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText(type == 1 ? "保存" : "发布");
		topbar.getTv_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		etTitle = (EditText) findViewById(R.id.et_dynamic_title);
		etContent = (EditText) findViewById(R.id.et_dynamic_content);
		// Without an id nothing is loaded, and the fields start empty.
		if (type == 1 && !TextUtils.isEmpty(sdynamicid)) {
			loadDynamic();
		}
	}

	/**
	 * 载入要编辑的动态
	 */
	private void loadDynamic() {
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("storeid", Home.storid);
		maps.put("sdynamicid", sdynamicid);
		maps.put("ver", Constants_Register.VersionCode + "");
		maps.put("dvt", "2");
		// Called only once every parameter is in the map.
		Util.generateKey(maps);
		showMBaseWaitDialog();
		OkHttpClientManager.postAsyn(Constants_ShopDetail.storeDynamic, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				closeMBaseWaitDialog();
				showToast(getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String result) {
				closeMBaseWaitDialog();
				try {
					JSONObject json = new JSONObject(result);
					ResponMetaBean meta = new Gson().fromJson(json.optString("meta"), ResponMetaBean.class);
					// Any meta code other than 200 leaves the fields empty without a message.
					if (meta == null || meta.getCode() == null || meta.getCode() != 200) {
						return;
					}
					// The body may be a single object or an array. For an array, the element whose
					// sdynamicid matches is used. Example: with body
					// [{"sdynamicid":"3"},{"sdynamicid":"5"}] and id "5", the second element fills
					// the fields; no match leaves them unchanged.
					JSONObject body = json.optJSONObject("body");
					if (body == null) {
						JSONArray array = json.optJSONArray("body");
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								// sdynamicid is non-null here because loadDynamic runs only when
								// it is non-empty.
								if (sdynamicid.equals(item.optString("sdynamicid"))) {
									body = item;
									break;
								}
							}
						}
					}
					if (body != null) {
						etTitle.setText(body.optString("title"));
						etContent.setText(body.optString("content"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, maps);
	}

	private void submit() {
		// Both fields are trimmed, so whitespace-only input counts as empty and is rejected with a
		// toast before any request is made.
		String title = etTitle.getText().toString().trim();
		String content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			showToast("请输入动态标题");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			showToast("请输入动态内容");
			return;
		}
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		String url;
		// Only edit mode sends sdynamicid, and it is placed first in the LinkedHashMap, ahead of
		// storeid.
		if (type == 1) {
			url = Constants_ShopDetail.editStoreDynamic;
			maps.put("sdynamicid", sdynamicid);
		} else {
			url = Constants_ShopDetail.addStoreDynamic;
		}
		maps.put("storeid", Home.storid);
		maps.put("title", title);
		maps.put("content", content);
		maps.put("ver", Constants_Register.VersionCode + "");
		maps.put("dvt", "2");
		Util.generateKey(maps);
		showMBaseWaitDialog();
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				closeMBaseWaitDialog();
				showToast(getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String result) {
				closeMBaseWaitDialog();
				try {
					JSONObject json = new JSONObject(result);
					ResponMetaBean meta = new Gson().fromJson(json.optString("meta"), ResponMetaBean.class);
					if (meta != null) {
						// The server's description is shown for both success and failure codes;
						// only code 200 closes the screen.
						showToast(meta.getDesc());
						if (meta.getCode() != null && meta.getCode() == 200) {
							setResult(RESULT_OK);
							finish();
						}
					}
				} catch (Exception e) {
					// Malformed JSON or a Gson failure shows a parse-error toast, and the screen
					// stays open.
					showToast("数据解析异常");
				}
			}
		}, maps);
	}
}
