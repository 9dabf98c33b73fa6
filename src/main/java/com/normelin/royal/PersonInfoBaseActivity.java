/*
 * Base activity for screens that edit profile fields. Subclasses fill the parallel key and value
 * lists, set the user id and mark the screen changed; the top bar's right button then posts the
 * pairs with the user id to the edit endpoint. When the reply's meta code is 200 it updates cached
 * user data for the logged-in user, notifies the success listener, clears the changed flag and
 * closes. While the flag is set, finish() and the back key open a discard-confirmation dialog
 * instead of closing. One click listener serves the save button and both dialog buttons.
 */
package com.normelin.royal;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class PersonInfoBaseActivity extends BaseActivity {
	private Dialog saveDialog;
	/**
	 * When true, finish() shows the discard dialog instead of closing. setChanged also uses it to
	 * set the save button's colour and clickability.
	 */
	private boolean isChanged = false;
	/**
	 * Parallel to values: index i of keys is sent with index i of values. Both lists are created
	 * lazily by their getters, so they are never null through them.
	 */
	private List<String> keys;
	private List<String> values;
	/**
	 * Sent as "userid" and compared with the login id to decide whether local user caches are
	 * refreshed after a save.
	 */
	private String userId;

	private OnSaveSuccessListener onSaveSuccessListener;

	@Override
	protected void setTitle(String title) {
		super.setTitle(title);
		// setChanged dereferences topBar without a check, so topBar must exist before setChanged
		// is called.
		if (topBar != null) {
			topBar.getTv_right().setText("保存");
			topBar.getTv_right().setOnClickListener(myOnClick);
		}
	}

	/**
	 * Cancel only dismisses the dialog. Confirm clears the changed flag first, so the following
	 * finish() really closes instead of reopening the dialog.
	 */
	private View.OnClickListener myOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.dialog_ensure_button_cancel:
					if (saveDialog != null) {
						saveDialog.dismiss();
					}
					break;
				case R.id.dialog_ensure_button_sure:
					if (saveDialog != null) {
						saveDialog.dismiss();
					}
					setChanged(false);
					finish();
					break;
				case R.id.tv_right:
					save();
					break;
			}
		}
	};

	public void save() {
		// If either list is empty, nothing is sent and no loading dialog appears.
		if (getKeys().size() == 0 || getValues().size() == 0)
			return;
		setLoadingText("加载中...");
		showLoadingDialog(true);
		Map<String, String> params = new HashMap<String, String>();
		// The user id goes in first, so a key named "userid" in keys would replace it, because
		// HashMap.put overwrites.
		params.put("userid", getUserId_2());

		// The loop stops at the shorter list. With keys [a, b, c] and values [1, 2], only a=1 and
		// b=2 are sent.
		for (int i = 0; i < getKeys().size() && i < getValues().size(); i++) {
			params.put(getKeys().get(i), getValues().get(i));
		}
		// Runs after every parameter is added, so it sees the complete map.
		Util.generateKey(params);// 生成签名
		OkHttpClientManager.postAsyn(Constants.PersonInfoEdit,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						// On a network error the changed flag stays set, so the user can retry or
						// be prompted on leaving.
						showLoadingDialog(false);
						AppTools.showToast(getApplicationContext(), "保存失败");
					}

					@Override
					public void onResponse(String response) {
						showLoadingDialog(false);
						Gson gson = new Gson();
						try {
							// The "meta" field is read as a string and parsed with Gson. If it is
							// absent, optString yields an empty string, Gson returns null, and no
							// toast is shown.
							JSONObject obj = new JSONObject(response);
							ResponMetaBean mMetaBean = gson.fromJson(
									obj.optString("meta"),
									ResponMetaBean.class);
							if (mMetaBean != null) {
								if (mMetaBean.getCode() == 200) {
									/** 保存数据 **/
									if (AppTools.getLoginId().equals(userId)) {
										// The cached username changes only when the first key is
										// "name", and then it takes the first value.
										if ("name".equals(getKeys().get(0)))
											RoyalApplication.getInstance()
													.getUserInfoBean()
													.setUsername(getValues().get(0));
                                        String loginId = AppTools.getLoginId();
                                        if(!TextUtils.isEmpty(loginId)){
                                            // Drops the login user's cached photo, name and store
                                            // name, plus the friend row in the chat database.
                                            ChatCacheUtil.getInstance().clearCachePhoto(null, loginId);
                                            ChatCacheUtil.getInstance().clearCacheName(null, loginId);
                                            ChatCacheUtil.getInstance().clearCacheStoreName(null, loginId);
											ChatDBUtils.getInstance().deleteFriendsItem(loginId);
                                        }
										// Posts an empty-string event tagged
										// "update_personal_info" for EventBus subscribers.
										EventBus.getDefault().post("", "update_personal_info");
									}
									// The listener receives an empty Intent.
									Intent data = new Intent();
									if (getOnSaveSuccessListener() != null) {
										getOnSaveSuccessListener().onSuccess(data);
									}
									// The flag must be cleared before finish(), or the discard
									// dialog would appear after a successful save.
									setChanged(false);
									finish();
								}
								// The server's description is shown for every meta code, both on
								// success and on refusal.
								AppTools.showToast(getApplicationContext(),
										mMetaBean.getDesc());
							}
						} catch (Exception e) {
							// Parse failures are only logged. The loading dialog has already been
							// hidden above.
							e.printStackTrace();
						}
					}
				}, params);
	}

	private void showSaveDialog() {
		// The dialog is built once and reused on later calls.
		if (saveDialog == null) {
			final TextView textView = new TextView(this);
			textView.setText("您编辑的内容尚未保存，确定要离开吗？");
			int dp = AppTools.dip2px(this, 10);
			textView.setPadding(dp, dp, dp, dp);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setTextColor(getResources().getColor(R.color.textcolor));
			saveDialog = DialogUtil
					.createOkCancleNoTitleDialog(textView,
							PersonInfoBaseActivity.this, "取消", "确定", myOnClick,
							myOnClick);
			// It cannot be cancelled, so only its two buttons close it.
			saveDialog.setCancelable(false);
		}
		saveDialog.show();
	}

	@Override
	public void finish() {
		if (!isChanged()) {
			super.finish();
		} else {
			showSaveDialog();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through finish() so that unsaved edits trigger the prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
		// The save button is red and clickable only while there are unsaved changes.
		if (isChanged) {
			topBar.getTv_right().setTextColor(getResources().getColor(R.color.red));
			topBar.getTv_right().setClickable(true);
		}else {
			topBar.getTv_right().setTextColor(getResources().getColor(R.color.textcolor));
			topBar.getTv_right().setClickable(false);
		}
	}

	public List<String> getKeys() {
		if (keys == null) {
			keys = new ArrayList<String>();
		}
		return keys;
	}

	public List<String> getValues() {
		if (values == null) {
			values = new ArrayList<String>();
		}
		return values;
	}

	public String getUserId_2() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public interface OnSaveSuccessListener {
		void onSuccess(Intent data);
	};

	public OnSaveSuccessListener getOnSaveSuccessListener() {
		return onSaveSuccessListener;
	}

	public void setOnSaveSuccessListener(OnSaveSuccessListener onSaveSuccessListener) {
		this.onSaveSuccessListener = onSaveSuccessListener;
	}

}
