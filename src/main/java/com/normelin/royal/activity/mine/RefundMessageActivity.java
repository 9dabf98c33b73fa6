/*
 * Loads the negotiation records of one after-sales order, shows them scrolled to the last record,
 * and builds action buttons from the returned apply_status and the detailtype extra. Each action
 * passes through a confirmation dialog and a POST built from the same base parameters. On success,
 * or when the modify or return-goods screen comes back with RESULT_OK, the records are reloaded
 * and this screen's result becomes RESULT_OK. The buttons are rebuilt after each successful load,
 * so they follow the latest status.
 */
package com.normelin.royal.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import net.sourceforge.simcpux.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 售后详情（协商记录）："sale_order_number" 的售后单的协商记录，"detailtype" 1 为买家、2 为卖家。
 * 买家在申请中（状态 1、3）可撤销或修改申请，状态 3 时可填写退货物流；卖家在状态 1 时可拒绝或同意。
 * 有操作后以 RESULT_OK 返回，订单页据此刷新。
 */
public class RefundMessageActivity extends BaseActivity {

	/**
	 * Request codes for the two child screens whose OK result triggers a reload.
	 */
	private static final int REQUEST_MODIFY_APPLY = 1;
	private static final int REQUEST_RETURN_GOODS = 2;

	private ListView mListView;
	private LinearLayout mBtnLayout;
	private TextView mTvEmpty;
	private final List<RefundMessageBean> mList = new ArrayList<RefundMessageBean>();
	private RefundMessageAdapter mAdapter;

	private String saleOrderNumber;
	private int detailtype;
	/**
	 * Status from the most recent response whose body was an object; it stays null until one
	 * arrives, and then no status-dependent button is shown.
	 */
	private String applyStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_message);
		saleOrderNumber = getIntent().getStringExtra("sale_order_number");
		// A missing detailtype defaults to 1, the buyer's view.
		detailtype = getIntent().getIntExtra("detailtype", 1);
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("退款详情");
		mListView = (ListView) findViewById(R.id.lv_message);
		mBtnLayout = (LinearLayout) findViewById(R.id.btn_layout);
		mTvEmpty = (TextView) findViewById(R.id.tv_refund_message_empty);
		// The adapter shares mList, so rows are updated by clearing and refilling this list and
		// then calling notifyDataSetChanged.
		mAdapter = new RefundMessageAdapter(this, mList, detailtype);
		mListView.setAdapter(mAdapter);
		getApplyRecordList();
	}

	/**
	 * Common parameters for every request on this screen; userid is added only when user info is
	 * present. A fresh map is built per call because Util.generateKey is applied to it before each
	 * post.
	 */
	private LinkedHashMap<String, String> baseParams() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("sale_order_number", saleOrderNumber);
		if (RoyalApplication.getInstance().getUserInfoBean() != null) {
			params.put("userid", RoyalApplication.getInstance().getUserInfoBean().getUserid());
		}
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		return params;
	}

	/**
	 * 售后协商记录
	 */
	private void getApplyRecordList() {
		LinkedHashMap<String, String> params = baseParams();
		Util.generateKey(params);
		showMBaseWaitDialog();
		OkHttpClientManager.postAsyn(Constants_Register.getApplyRecordList, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				closeMBaseWaitDialog();
				showToast(getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				closeMBaseWaitDialog();
				try {
					JSONObject json = new JSONObject(response);
					ResponMetaBean meta = new Gson().fromJson(json.optString("meta"), ResponMetaBean.class);
					// A code other than 200, or a meta that cannot be read, stops here, and the
					// list and buttons stay as they were.
					if (meta == null || meta.getCode() == null || meta.getCode() != 200) {
						if (meta != null) {
							showToast(meta.getDesc());
						}
						return;
					}
					// The body may be a bare array of records or an object holding apply_status
					// and list. In the object case, its list replaces the array read first. With a
					// bare array, applyStatus keeps its previous value.
					JSONArray records = json.optJSONArray("body");
					JSONObject body = json.optJSONObject("body");
					if (body != null) {
						applyStatus = body.optString("apply_status");
						records = body.optJSONArray("list");
					}
					mList.clear();
					if (records != null) {
						List<RefundMessageBean> list = new Gson().fromJson(records.toString(),
								new TypeToken<ArrayList<RefundMessageBean>>() {
								}.getType());
						if (list != null) {
							mList.addAll(list);
						}
					}
					mAdapter.notifyDataSetChanged();
					// After the data change the list scrolls to the last record.
					if (!mList.isEmpty()) {
						mListView.setSelection(mAdapter.getCount() - 1);
					}
					mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
					// The buttons depend on the applyStatus just parsed, so they are rebuilt only
					// after parsing.
					setButtonView();
				} catch (Exception e) {
					// Any JSON or Gson error here ends in a toast.
					showToast("数据解析异常");
				}
			}
		}, params);
	}

	private void setButtonView() {
		// Old buttons are removed first, so repeated loads never stack duplicates.
		mBtnLayout.removeAllViews();
		// In the buyer view, status 1 or 3 gives cancel and modify, and status 3 also adds the
		// return-shipping button, so status 3 shows three buttons. Any other detailtype is the
		// seller view, where only status 1 gives refuse and agree.
		if (detailtype == 1) {
			if ("1".equals(applyStatus) || "3".equals(applyStatus)) {
				addButton("撤销申请", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirm("您确定要撤消申请？", Constants_Register.cancelApply);
					}
				});
				addButton("修改申请", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RefundMessageActivity.this, ApplyRefundActivity.class);
						intent.putExtra("sale_order_number", saleOrderNumber);
						intent.putExtra("detailtype", detailtype);
						startActivityForResult(intent, REQUEST_MODIFY_APPLY);
					}
				});
			}
			if ("3".equals(applyStatus)) {
				addButton("填写退货物流", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityJumpManager.toReturnGoodsActivity(RefundMessageActivity.this, saleOrderNumber, detailtype, REQUEST_RETURN_GOODS);
					}
				});
			}
		} else if ("1".equals(applyStatus)) {
			addButton("拒绝退款", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm("您确定要拒绝退款吗？", Constants_Register.refuseApply);
				}
			});
			addButton("同意退款", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm("您确定要同意退款吗？", Constants_Register.agreeApply);
				}
			});
		}
		// The bar is hidden when no button was added, for example a buyer at status 2 or a seller
		// at status 3.
		mBtnLayout.setVisibility(mBtnLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private void addButton(String text, View.OnClickListener listener) {
		// The button is inflated with the bar as parent but not attached, so it takes its layout
		// params from the bar; addView then attaches it.
		TextView button = (TextView) getLayoutInflater().inflate(R.layout.item_refund_message_button, mBtnLayout, false);
		button.setText(text);
		button.setOnClickListener(listener);
		mBtnLayout.addView(button);
	}

	/**
	 * Only the right-hand confirm button runs the operation; the left button's handler does
	 * nothing.
	 */
	private void confirm(String message, final String url) {
		MBaseSimpleDialog dialog = new MBaseSimpleDialog(this, "", message, "取消", "确定");
		dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
			@Override
			public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
				operate(url);
			}

			@Override
			public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
			}
		});
		dialog.show();
	}

	/**
	 * 撤销 / 拒绝 / 同意：成功后刷新记录并标记订单需刷新
	 */
	private void operate(String url) {
		// Cancel, refuse and agree all send the same base parameters and differ only in the URL.
		LinkedHashMap<String, String> params = baseParams();
		Util.generateKey(params);
		showMBaseWaitDialog();
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				closeMBaseWaitDialog();
				showToast(getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				closeMBaseWaitDialog();
				try {
					ResponMetaBean meta = new Gson().fromJson(new JSONObject(response).optString("meta"), ResponMetaBean.class);
					// The server's description is shown on success and failure alike; only code
					// 200 sets the OK result and reloads.
					if (meta != null) {
						showToast(meta.getDesc());
						if (meta.getCode() != null && meta.getCode() == 200) {
							setResult(RESULT_OK);
							getApplyRecordList();
						}
					}
				} catch (Exception e) {
					showToast("数据解析异常");
				}
			}
		}, params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, or a cancelled child screen, leave both the result and the records
		// unchanged.
		if ((requestCode == REQUEST_MODIFY_APPLY || requestCode == REQUEST_RETURN_GOODS) && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			getApplyRecordList();
		}
	}
}
