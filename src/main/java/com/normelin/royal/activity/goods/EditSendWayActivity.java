/*
 * Shows and edits a store's delivery methods and their fares, then saves them to the server. In
 * edit mode the current list is fetched; adding opens a picker whose result is merged by smid, and
 * a long press opens a bottom dialog that sets the default or deletes the entry at the remembered
 * mPosition. Saving checks every fare, joins smids and fares into matching comma lists, and posts
 * them with the store id and default smid. On a 200 reply it marks the cached user store as having
 * shipping and closes.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.goods.EditSendWayAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetStoreSendWayResponse;
import com.alrevex.bean.goods.SendWayBean;
import com.alrevex.bean.login.UserStoreBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class EditSendWayActivity extends BaseActivity {

	private TextView tv_add_send_way;
	private TextView tv_save_send_way;
	private ListView lv_send_way;
	private EditSendWayAdapter adapter;
	/**
	 * One list shared with the adapter; every change mutates it in place and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<SendWayBean> list = new ArrayList<SendWayBean>();

	/**
	 * Written by the long-press callback and read by the set-default and delete actions of the
	 * dialog.
	 */
	private int mPosition = 0;
	private Dialog dialog;
	private TextView setDefault, deleteWay, cancel;
	/**
	 * Rebuilt on each save tap; saveSendWayApi strips their trailing commas.
	 */
	private StringBuilder smids, fares;
	private String def_smid;
	private boolean isEdit = false;
	private final int REQUESTCODE_ADD_SEND_WAY = 1;
	private LoadTipView loadView;
	private LoadingDialog loading;
	private LinearLayout llEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_send_way);
		// Starts from the list passed in the intent when there is one.
		if ((ArrayList<SendWayBean>) getIntent().getSerializableExtra(
				"sendWayBeanList") != null) {
			list
					.addAll((ArrayList<SendWayBean>) getIntent()
							.getSerializableExtra("sendWayBeanList"));
		}
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		initView();
		// Only in edit mode is the server queried, and its reply replaces the intent-provided
		// entries.
		if (isEdit) {
			getSendWayApi();
		}
	}

	private void initView() {
		setTitle("配送方式");
		tv_add_send_way = (TextView) findViewById(R.id.tv_add_send_way);
		tv_save_send_way = (TextView) findViewById(R.id.tv_save_send_way);

		tv_add_send_way.setOnClickListener(viewOnClick);
		tv_save_send_way.setOnClickListener(viewOnClick);

		lv_send_way = (ListView) findViewById(R.id.lv_send_way);
		adapter = new EditSendWayAdapter(this, list, callBack);
		lv_send_way.setAdapter(adapter);
		loading = new LoadingDialog(this, null);
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_send_way);
		loadView.hide();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Merges by smid: each returned method not already listed is appended, e.g. list {A,B}
		// with result {B,C} becomes {A,B,C}, and existing entries keep their fares and default
		// flag.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_ADD_SEND_WAY:
				if (data != null) {
					ArrayList<SendWayBean> sendWayList = (ArrayList<SendWayBean>) data
							.getSerializableExtra("sendWayList");
					if (sendWayList != null && list != null) {
						loadView.hide();
						// 判断两个列表中哪个配送方式不在list列表中，就将其加入list从而展示
						for (int i = 0; i < sendWayList.size(); i++) {
							boolean isNotIn = true;
							for (int j = 0; j < list.size(); j++) {
								if (sendWayList.get(i).getSmid()
										.equals(list.get(j).getSmid())) {
									isNotIn = false;
									break;
								}
							}
							if (isNotIn) {
								list.add(sendWayList.get(i));
							}
						}
						// 若列表中没有默认配送方式，则将第一个设置为默认
						if (list != null && list.size() > 0
								&& !checkDefault()) {
							list.get(0).setIsDef(1);
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 长按某条配送方式弹出的dialog
	 */
	private void getDialogShow() {
		// The dialog and its views are built anew on each long press, and its three buttons share
		// viewOnClick with the screen buttons.
		View view = getLayoutInflater().inflate(R.layout.shezhitouxiang, null);
		dialog = new Dialog(this, R.style.Translucent_NoTitle);
		dialog.setContentView(view, new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		setDefault = (TextView) view.findViewById(R.id.txpztxt);
		setDefault.setText("设为默认");
		deleteWay = (TextView) view.findViewById(R.id.txtptxt);
		deleteWay.setText("删除");
		cancel = (TextView) view.findViewById(R.id.txqxtxt);
		setDefault.setOnClickListener(viewOnClick);
		deleteWay.setOnClickListener(viewOnClick);
		cancel.setOnClickListener(viewOnClick);

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height with full width places the dialog along the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_add_send_way:
				ActivityJumpManager.toSelectSendWayActivity(EditSendWayActivity.this, true, REQUESTCODE_ADD_SEND_WAY);
				break;
			case R.id.tv_save_send_way:
				// Any fare failing isMoney aborts the save with a toast; def_smid takes the smid
				// of the entry flagged isDef 1.
				smids = new StringBuilder();
				fares = new StringBuilder();
				for (SendWayBean sendWayBean : list) {
					if (!AppTools.isMoney(String.valueOf(sendWayBean.getFare()))) {
						AppTools.showToast(EditSendWayActivity.this, "请填写正确的费用");
						return;
					}
					smids.append(sendWayBean.getSmid());
					smids.append(",");
					fares.append(sendWayBean.getFare());
					fares.append(",");
					if (sendWayBean.getIsDef() == 1) {
						def_smid = sendWayBean.getSmid();
					}
				}
				// With an empty list nothing is sent.
				if ((smids.length() > 0) && (fares.length() > 0)) {
					saveSendWayApi();
				}
				break;
			case R.id.txpztxt:// 设为默认

				// All flags are cleared first so only the chosen entry ends up with isDef 1.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIsDef(0);
				}
				list.get(mPosition).setIsDef(1);
				adapter.notifyDataSetChanged();
				dialog.dismiss();

				break;
			case R.id.txtptxt: // 删除
				// Refusing to delete the default keeps a default entry in the list.
				if (list.get(mPosition).getIsDef() == 1) {
					AppTools.showToast(EditSendWayActivity.this, "默认配送方式不支持删除");
					dialog.dismiss();
					return;
				}
				list.remove(mPosition);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
				break;
			case R.id.txqxtxt: // 取消

				dialog.dismiss();
				break;
			default:
				break;

			}
		}
	};

	private EditSendWayAdapter.OnLongClickCallback callBack = new EditSendWayAdapter.OnLongClickCallback() {
		@Override
		public void onLongClick(int position) {
			AppTools.setShock(EditSendWayActivity.this, 40);
			// The position must be stored before the dialog opens because its actions read
			// mPosition rather than receiving it.
			mPosition = position;
			getDialogShow();
		}
	};

	/**
	 * 获取配送方式列表
	 */
	private void getSendWayApi() {
		ApiManager.getStoreSendWay(new BaseMetaCallBack<GetStoreSendWayResponse>() {

            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadView.showLoading();
            }

			public void onSuccess(GetStoreSendWayResponse response, int id) {
				// Skips view updates once the activity is closing.
				if (isFinishing()) {
					return;
				}
				// The server list replaces the current one; if none is flagged default, the first
				// entry becomes default before display.
				if (response.body != null
						&& response.body.list != null) {
					list.clear();
					list.addAll(response.body.list);
					if (list != null && list.size() > 0) {
						// 判定如果已有默认则初始化不设置默认，若无则设置第一个元素默认
						if (!checkDefault()) {
							list.get(0).setIsDef(1);
						}
						loadView.hide();
						adapter.notifyDataSetChanged();

					} else {
						loadView.showEmpty("暂无配送方式");
					}

				} else {
					loadView.showEmpty("暂无配送方式");
				}
			}

			public void onError(int code, String msg, int id) {
				if (isFinishing()) {
					return;
				}
				// Code 100 shows the no-network view; any other error shows its message in the
				// empty view.
				if (100 == code) {
					loadView.showNetworkNo();
				} else {
					loadView.showEmpty(msg);
				}
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
			}
		}, EditSendWayActivity.this);
	}

	/**
	 * 判定列表是否有默认配送
	 */
	private boolean checkDefault() {
		// Linear scan that returns true at the first entry with isDef 1.
		for (int i = 0; i < list.size(); i++) {
			if (1 == list.get(i).getIsDef()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 保存配送方式列表
	 */
	private void saveSendWayApi() {
		// The loading dialog shown here is dismissed in both the error and the response callbacks.
		loading.show();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("storeid", Home.storid);
		// deleteCharAt trims the builders in place; smids and fares stay positional, e.g. smids
		// "12,15" with fares "5.0,0.0" give 5.0 to method 12.
		params.put("smids", smids.deleteCharAt(smids.length() - 1).toString());
		params.put("fares", fares.deleteCharAt(fares.length() - 1).toString());

		// 有默认配送方式则传其smid，否则传第一个配送方式的smid
		if(!TextUtils.isEmpty(def_smid)){
			params.put("def_smid", def_smid);
		}else if(list !=null && list.size()>0){
			params.put("def_smid", list.get(0).getSmid());
		}

		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");

		Util.generateKey(params);
		OkHttpClientManager.ResultCallback<String> request = new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools
				.showToast(getApplicationContext(), EditSendWayActivity.this
						.getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				Gson gson = new Gson();
				ResponMetaBean responMetaBean;
				try {
					// The fare reply is read from its meta object; the desc toast shows for
					// success and failure alike, and only code 200 updates the cached store and
					// finishes.
					JSONObject jsonObject = new JSONObject(response);
					String meta = jsonObject.optString("meta");
					responMetaBean = gson.fromJson(meta,
							ResponMetaBean.class);
					if (responMetaBean != null) {
						if (responMetaBean.getCode() == 200) {
							UserStoreBean bean = RoyalApplication.getInstance().getUserStoreBean();
							if (bean != null) {
								bean.setIs_shipping("1");
								RoyalApplication.getInstance().setUserStoreBean(bean);
							}
							finish();
						}
						AppTools.showToast(getApplicationContext(), responMetaBean.getDesc());
					}
				} catch (Exception e) {
					// Any JSON or Gson failure shows a parse-error toast and keeps the screen
					// open.
					AppTools.showToast(getApplicationContext(), "数据解析异常");
				}

			}
		};
		OkHttpClientManager.postAsyn(Constants_Register.saveStoreShipping,
				request, params);
	}

}
