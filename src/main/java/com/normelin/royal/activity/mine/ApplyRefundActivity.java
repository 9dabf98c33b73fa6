/*
 * Drives a screen that files a refund or return-and-refund application for an order item, or edits
 * an existing after-sale order when a sale_order_number extra is passed. State comes either from
 * intent extras or from the getApplyInfo response, and initDataView then fills the form from the
 * shared fields. The refund type picker sets refundreason, which the reason request needs as its
 * type, and the picked reason becomes curRecordlistBean. applyRefun checks the explanation,
 * reason, amount and uploads before posting to applyAfterSale and handing the new after-sale
 * number to RefundMessageActivity.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.ApplyAfterSaleRequest;
import com.normelin.royal.okhttpengine.request.GetApplyInfoRequest;
import com.normelin.royal.okhttpengine.request.GetReasonListRequest;
import com.normelin.royal.okhttpengine.response.ApplyAfterSaleResponse;
import com.normelin.royal.okhttpengine.response.GetApplyInfoResponse;
import com.normelin.royal.okhttpengine.response.GetReasonListResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.ApplyRefundUploadBannerFragment;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.Util;

import org.simple.eventbus.EventBus;

/**
 * 申请退款
 */
public class ApplyRefundActivity extends BaseActivity {

	/**
	 * Shows the chosen reason's type_val, or a prompt after the refund type changes.
	 */
	private TextView           tv_refundreason;
	// 退货类型
	private LinearLayout       layout_refundtype, layout_refundreason;
	private EditText           et_refundmoney, et_refundexplain;
	private TextView           tv_refundtype, tv_tip, tv_submit_apply;
	/**
	 * Popup shared by both pickers; each picker replaces it, and its item handlers dismiss
	 * whichever instance is current.
	 */
	private TipsCenterOrBottomPopupWindow myPwDialog;
	private ListView           lv_refund_reason;
	// 退货规则view
	private RelativeLayout     layout_return_type1, layout_return_type2;
	private ImageView          iv_return1, iv_return2;
	private String             return_type = "1"; // 退货规则


	// 售后参数 门店id
	private String             orderid, storeid, ogid;
	/**
	 * Refund type from the extras (3 or 4 on a new application) or reason_type from the server (1
	 * or 2 when editing); initDataView uses it to choose the title.
	 */
	private int                refundtype;
	/**
	 * Parsed from the string extras; they stay 0 when an extra is missing.
	 */
	private double             maxprice, totalPrice;
	/**
	 * URL-encoded explanation from an existing after-sale order, decoded in initDataView.
	 */
	private String             description;
	private String             smaxprice, stotalPrice;
	/**
	 * refundreason is the picked refund type (1 refund only, 2 return and refund) and is sent as
	 * the type when reasons are requested.
	 */
	private int                refundreason, detailtype;
	/**
	 * Reasons from the last getReasonList response, replaced on every successful request.
	 */
	private List<RecordListBean> recordList           = new ArrayList<RecordListBean>();
	/**
	 * Picked reason; applyRefun refuses to submit while it is null.
	 */
	private RecordListBean     curRecordlistBean;


	// 售后单
	private ChangeCustomerBean changeCustomerBean;
	/**
	 * Empty for a new application; otherwise the after-sale order being edited.
	 */
	private String             sale_order_number;


	// 上传图片
	private ApplyRefundUploadBannerFragment mUploadFragment;


	// 申请类型
	private int                mApplyType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_refund);


		// The upload fragment must be declared in activity_apply_refund; applyRefun reads its
		// upload state and object keys.
		mUploadFragment = ((ApplyRefundUploadBannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner));

		// Views must be bound before initData, because either path ends in initDataView, which
		// writes to them.
		initView();
		initData();
	}


	private void initView() {
		setTitle("退款申请");

		tv_refundreason = (TextView) findViewById(R.id.tv_refundreason);
		layout_refundtype = (LinearLayout) findViewById(R.id.layout_refundtype);
		layout_refundreason = (LinearLayout) findViewById(R.id.layout_refundreason);
		et_refundmoney = (EditText) findViewById(R.id.et_refundmoney);
		et_refundexplain = (EditText) findViewById(R.id.et_refundexplain);
		tv_refundtype = (TextView) findViewById(R.id.tv_refundtype);
		// The tip view id comes from the com.alrevex.api R class, not from this app's R.
		tv_tip = (TextView) findViewById(com.alrevex.api.R.id.tv_tip);
		tv_submit_apply = (TextView) findViewById(R.id.tv_submit_apply);
		layout_return_type1 = (RelativeLayout) findViewById(R.id.layout_return_type1);
		layout_return_type2 = (RelativeLayout) findViewById(R.id.layout_return_type2);
		iv_return1 = (ImageView) findViewById(R.id.iv_return1);
		iv_return2 = (ImageView) findViewById(R.id.iv_return2);


		// viewOnClick has no case for layout_refundtype; a working picker listener is set only by
		// initDataView when the application is not refund-only.
		layout_refundtype.setOnClickListener(viewOnClick);
		layout_refundreason.setOnClickListener(viewOnClick);
		layout_return_type1.setOnClickListener(viewOnClick);
		layout_return_type2.setOnClickListener(viewOnClick);
		tv_submit_apply.setOnClickListener(viewOnClick);
	}


	private void initData() {
		// 售后单号
		sale_order_number = getIntent().getStringExtra("sale_order_number");
		stotalPrice = getIntent().getStringExtra("totalPrice");
		smaxprice = getIntent().getStringExtra("maxprice");

		if (!AppTools.isEmptyString(smaxprice)) {
			// Float.valueOf parses the extra, and the value is widened into the double field.
			maxprice = Float.valueOf(smaxprice);
		}

		if (!AppTools.isEmptyString(stotalPrice)) {
			totalPrice = Float.valueOf(stotalPrice);
		}

		// With no after-sale number, every value comes from the extras; otherwise it is loaded
		// from the server first.
		if (AppTools.isEmptyString(sale_order_number)) {
			orderid = getIntent().getStringExtra("orderid");
			refundtype = getIntent().getIntExtra("refundtype", 0);
			storeid = getIntent().getStringExtra("storeid");
			ogid = getIntent().getStringExtra("ogid");
			detailtype = getIntent().getIntExtra("detailtype", 1);

			// 传入的售后类型转为申请类型
			if (refundtype == 3) {
				mApplyType = 1;
			} else if (refundtype == 4) {
				mApplyType = 2;
			}

			this.initDataView();
		} else {
			this.changeRefundRequest();
		}
	}


	/**
	 * 获取售后信息
	 */
	private void changeRefundRequest() {
		GetApplyInfoRequest mRequest = new GetApplyInfoRequest();
		mRequest.sale_order_number = sale_order_number;
		mRequest.userid = (RoyalApplication.getInstance().getUserInfoBean() != null ? RoyalApplication.getInstance().getUserInfoBean().getUserid() : "");
		mRequest.ver = "" + Constants_Register.VersionCode;
		mRequest.dvt = "2";
		// The key is built from the request's field map as it stands, so it is computed after
		// every other field is set.
		mRequest.key = Util.generateKeyClass(Util.classToMap(mRequest));

		HttpRequestUtil.postAsyn(this, Constants_Register.getApplyInfo, mRequest, new IHttpRequestSuccess() {
			@Override
			public void onResponse(String responseMsgStr) {
				Logger.t(this.getClass().getSimpleName()).d("response:" + responseMsgStr);
				GetApplyInfoResponse response = new Gson().fromJson(responseMsgStr, new TypeToken<GetApplyInfoResponse>() {
				}.getType());

				if (response != null && response.meta != null) {
					if (response.meta.code == 200) {
						changeCustomerBean = response.body;

						// Copies the stored after-sale order into the same fields the extras path
						// fills, so initDataView and applyRefun treat both paths alike.
						if (changeCustomerBean != null) {
							orderid = changeCustomerBean.orderid;
							refundtype = changeCustomerBean.reason_type;
							mApplyType = changeCustomerBean.apply_type;
							storeid = changeCustomerBean.storeid;
							ogid = changeCustomerBean.ogid;
							detailtype = 1;

							// Rebuilds the chosen reason from the stored order, so the reason is
							// shown and applyRefun's reason check passes without picking again.
							curRecordlistBean = new RecordListBean();
							curRecordlistBean.reason_id = changeCustomerBean.reason_id;
							curRecordlistBean.reason_type = changeCustomerBean.reason_type;
							curRecordlistBean.type_val = changeCustomerBean.type_val;
							description = changeCustomerBean.sorder_desc;
						}

						// Only types 1 and 2 preset refundreason and the label; any other value
						// leaves refundreason at 0, and requestReason then asks for a type first.
						if (refundtype == 1) { // 仅退款
							refundreason = 1;
							tv_refundtype.setText("仅退款");
						} else if (refundtype == 2) { // 退货退款
							refundreason = 2;
							tv_refundtype.setText("退货退款");
						}

						// The form is filled only on code 200; any other code leaves the screen as
						// initView set it.
						initDataView();
					}

					Logger.t("login").d("解析成功!");
				}
			}


			@Override
			public void onError(int errcode, String errorMsg) {
				Logger.t(this.getClass().getSimpleName()).d("errorCode: " + errcode + ", errorMessage: " + errorMsg);
				AppTools.showToast(ApplyRefundActivity.this, "获取售后信息失败!");
			}
		});
	}


	private void initDataView() {
		// Types 1 and 3 are refund-only titles; every other value, 0 included, gets the
		// return-and-refund title.
		if (refundtype == 1 || refundtype == 3) {
			setTitle("退款申请");

		} else {
			setTitle("退货退款申请");
		}

		String tipStr = "（最多¥ " + smaxprice + "元）";


		// Example: maxprice 58.0 and totalPrice 50.0 give the longer tip, which adds that postage
		// and invoice are included.
		if (maxprice > totalPrice) {
			tipStr = "（最多¥ " + smaxprice + "元，含邮费+发票）";
		}

		tv_tip.setText(tipStr);


		// 退款类型：若仅退款，则退款类型与金额都不能改；否则可选择退款类型
		if (mApplyType == 1) {
			refundreason = 1;
			layout_refundtype.setFocusable(false);
			tv_refundtype.setText("仅退款");
			et_refundmoney.setFocusable(false);
			et_refundmoney.setText("" + smaxprice);
		} else {
			et_refundmoney.setHint("0");
			layout_refundtype.setFocusable(true);
			// Replaces viewOnClick on this view; the picker offers two fixed types, 1 and 2, built
			// locally rather than fetched.
			layout_refundtype.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RecordListBean refundType1 = new RecordListBean();
					refundType1.type_val = "仅退款";
					refundType1.reason_type = 1;

					RecordListBean refundType2 = new RecordListBean();
					refundType2.type_val = "退货退款";
					refundType2.reason_type = 2;

					List<RecordListBean> recordList = new ArrayList<>();
					recordList.add(refundType1);
					recordList.add(refundType2);
					showDialogRefundtype(layout_refundtype, recordList);
				}
			});
		}

		// The stored description was URL-encoded when submitted, so it is decoded with UTF-8
		// before being shown.
		if (TextUtils.isEmpty(description)) {
			et_refundexplain.setText("");
		} else {
			try {
				et_refundexplain.setText(URLDecoder.decode(description, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		if (curRecordlistBean != null) {
			tv_refundreason.setText(curRecordlistBean.type_val);
		}
	}


	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// 选择退款原因
				case R.id.layout_refundreason:
					requestReason();
					break;

				// 选择退货规则1
				case R.id.layout_return_type1:
					// Tapping the rule that is already selected returns early and leaves both
					// icons as they are.
					if (return_type.equals("1")) {
						return;
					}

					return_type = "1";
					iv_return1.setImageResource(R.drawable.apply_refund_selected);
					iv_return2.setImageResource(R.drawable.apply_refund_unselected);
					break;

				// 选择退货规则2
				case R.id.layout_return_type2:
					if (return_type.equals("2")) {
						return;
					}

					return_type = "2";
					iv_return1.setImageResource(R.drawable.apply_refund_unselected);
					iv_return2.setImageResource(R.drawable.apply_refund_selected);
					break;

				// 提交申请
				case R.id.tv_submit_apply:
					applyRefun();
					break;
			}
		}
	};


	/**
	 * 获取退换货原因
	 */
	public void requestReason() {
		// Reasons depend on the refund type, so both the incoming type and a picked type
		// (refundreason) must be positive before the request is sent.
		if (refundtype <= 0||refundreason<=0) {
			showToast("请选择退款类型");
			return;
		}


		GetReasonListRequest mRequest = new GetReasonListRequest();
		// The picked refund type, not refundtype, selects which reason list the server returns.
		mRequest.type = refundreason;
		mRequest.ver = "" + Constants_Register.VersionCode;
		mRequest.dvt = "2";
		mRequest.key = Util.generateKeyClass(Util.classToMap(mRequest));

		HttpRequestUtil.postAsyn(this, Constants_Register.getReasonList, mRequest, new IHttpRequestSuccess() {
			@Override
			public void onResponse(String responseMsgStr) {
				Logger.t(this.getClass().getSimpleName()).d("response:" + responseMsgStr);
				GetReasonListResponse response = new Gson().fromJson(responseMsgStr, new TypeToken<GetReasonListResponse>() {
				}.getType());

				if (response != null && response.meta != null) {
					if (response.meta.code == 200) {
						recordList = response.body;

						// An empty or null body opens no picker and shows no message.
						if (recordList != null && recordList.size() > 0) {
							showDialog(layout_refundreason, recordList);
						}
					}

					Logger.t("login").d("解析成功!");
				}

			}


			@Override
			public void onError(int errcode, String errorMsg) {
				Logger.t(this.getClass().getSimpleName()).d("errorCode: " + errcode + ", errorMessage: " + errorMsg);
				AppTools.showToast(ApplyRefundActivity.this, "获取退款原因失败!");
			}
		});
	}


	/**
	 * 选择退款类型
	 */
	public void showDialogRefundtype(View view, final List<RecordListBean> list) {
		// Dropping the old popup reference first means the dismiss call in the item handler
		// reaches the popup created below.
		myPwDialog = null;

		LinearLayout infoView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_ios_refund_reason, null);


		TextView title = (TextView) infoView.findViewById(com.alrevex.api.R.id.tv_title);
		title.setText("请选择退款类型");

		lv_refund_reason = (ListView) infoView.findViewById(R.id.lv_refund_reason);
		lv_refund_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (list != null && list.size() > position) {
					RecordListBean recordListBean = list.get(position);

					if (recordListBean != null) {
						tv_refundtype.setText(recordListBean.type_val);

						// 退款类型变更：设置退款原因提示
						if (refundreason != recordListBean.reason_type) {
							tv_refundreason.setText("请选择退款原因");
							curRecordlistBean = null;
						}

						// 初始化选择信息
						refundreason = recordListBean.reason_type;
					}

					myPwDialog.dismiss();
				}
			}
		});

		RecordListAdapter adapter = new RecordListAdapter(this, list);
		lv_refund_reason.setAdapter(adapter);

		myPwDialog = new TipsCenterOrBottomPopupWindow(this, view, infoView, 1);
		myPwDialog.showPop();
	}


	/**
	 * 选择退款原因
	 */
	public void showDialog(View view, final List<RecordListBean> list) {
		myPwDialog = null;

		View infoView = LayoutInflater.from(this).inflate(R.layout.dialog_ios_refund_reason, null);


		TextView title = (TextView) infoView.findViewById(com.alrevex.api.R.id.tv_title);
		title.setText("选择退款原因");

		lv_refund_reason = (ListView) infoView.findViewById(R.id.lv_refund_reason);
		lv_refund_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (list != null && list.size() > position) {
					// The picked bean is kept as is; its reason_id is what applyRefun sends.
					curRecordlistBean = list.get(position);

					if (curRecordlistBean != null) {
						tv_refundreason.setText(curRecordlistBean.type_val);
					}

					myPwDialog.dismiss();
				}
			}
		});

		RecordListAdapter adapter = new RecordListAdapter(this, list);
		lv_refund_reason.setAdapter(adapter);

		myPwDialog = new TipsCenterOrBottomPopupWindow(this, view, infoView, 1);
		myPwDialog.showPop();
	}


	/**
	 * 申请退款请求
	 */
	private void applyRefun() {
		// The explanation is required, and this check runs before the reason and amount checks.
		String refundexplain = et_refundexplain.getText().toString().trim();

		if (AppTools.isEmptyString(refundexplain)) {
			AppTools.showToast(this, "请输入说明!");
			return;
		}

		ApplyAfterSaleRequest mRequest = new ApplyAfterSaleRequest();

		// 根据退款类型确定申请类型
		if (refundreason == 2) {
			mApplyType = 3;
		} else if (mApplyType != 1 && refundreason == 1) {
			mApplyType = 2;
		}

		mRequest.type = mApplyType;
		mRequest.orderid = orderid;
		if (RoyalApplication.getInstance().getUserInfoBean() != null) {
			mRequest.userid = RoyalApplication.getInstance().getUserInfoBean().getUserid();
		}
		mRequest.storeid = storeid;
		mRequest.ogid = ogid;

		if (curRecordlistBean != null) {
			mRequest.reason_id = curRecordlistBean.reason_id;

			String refundPrice = et_refundmoney.getText().toString();
			// -1 marks an empty field, so an empty amount gets the same zero-amount message as 0.
			float applyAmount = -1;

			if (!AppTools.isEmptyString(refundPrice)) {
				try {
					applyAmount = Float.valueOf(refundPrice);
				} catch (NumberFormatException e) {
					AppTools.showToast(this, "请输入正确的金额!");
					return;
				}
			}

			// If no maxprice extra was passed, maxAmount stays -1, and every positive amount is
			// then rejected as over the maximum.
			float maxAmount = -1;
			if (!AppTools.isEmptyString(smaxprice)) {
				maxAmount = Float.valueOf(smaxprice);
			}

			// Example: maximum "20" with input "25" is rejected; "20" is accepted, since only
			// amounts strictly above the maximum fail.
			if (applyAmount > 0) {
				if (applyAmount > maxAmount) { // 检查金额
					AppTools.showToast(this, "不能超过最大金额!");
					return;
				}
			} else {
				AppTools.showToast(this, "申请退款金额不能为0!");
				return;
			}

			// The after-sale number is sent only when editing, so the server updates that order.
			if (!AppTools.isEmptyString(sale_order_number)) {
				mRequest.sorder_no = sale_order_number;
			}

			// 退款金额
			mRequest.apply_amount = applyAmount;

			try {
				// The explanation is URL-encoded with UTF-8 and passed through Html.fromHtml; if
				// this throws, description is left unset.
				mRequest.description = Html.fromHtml(URLEncoder.encode(refundexplain, "UTF-8")).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Submission stops here with no message while any image is still uploading.
			if (!mUploadFragment.isAllUploaded()) {
				return;
			}

			// Uploaded image keys are joined with the "|-|" separator into one field.
			mRequest.imgs = mUploadFragment.getObjectKeys("|-|");

			mRequest.ver = "" + Constants_Register.VersionCode;
			mRequest.dvt = "2";
			mRequest.key = Util.generateKeyClass(Util.classToMap(mRequest));

			HttpRequestUtil.postAsyn(this, Constants_Register.applyAfterSale, mRequest, new IHttpRequestSuccess() {
				@Override
				public void onResponse(String responseMsgStr) {
					Logger.t(this.getClass().getSimpleName()).d("response:" + responseMsgStr);
					ApplyAfterSaleResponse response = new Gson().fromJson(responseMsgStr, new TypeToken<ApplyAfterSaleResponse>() {
					}.getType());

					if (response != null && response.meta != null) {
						// A response with code 200 but no body is treated like a failure: the
						// screen stays open.
						if (response.meta.code == 200 && response.body != null) {
							// 通知刷新订单
							EventBus.getDefault().post(true, "tag_takeaway_refresh_order_by_user_cancel");

							// A new application opens the after-sale detail screen; when editing,
							// the caller that started this screen gets the same extras back
							// through setResult.
							if (AppTools.isEmptyString(sale_order_number)) {
								Intent intent = new Intent(ApplyRefundActivity.this, RefundMessageActivity.class);
								intent.putExtra("sale_order_number", response.body.sorder_no);
								intent.putExtra("detailtype", detailtype);
								startActivity(intent);
								finish();
							} else {
								Intent intent = new Intent(ApplyRefundActivity.this, RefundMessageActivity.class);
								intent.putExtra("sale_order_number", response.body.sorder_no);
								intent.putExtra("detailtype", detailtype);
								setResult(RESULT_OK, intent);
								finish();
							}
						}

						Logger.t("login").d("解析成功!");
					}
				}


				@Override
				public void onError(int errcode, String errorMsg) {
					// Submission errors are only logged; the user gets no message.
					Logger.t(this.getClass().getSimpleName()).d("errorCode: " + errcode + ", errorMessage: " + errorMsg);
				}
			});
		} else {
			showToast("请选择原因");
		}
	}
}
