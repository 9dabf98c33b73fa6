/*
 * Sends a voucher template to the members passed in by intent. The template list is fetched again
 * on each tap of the template row and picked from a DialogUtil dialog; an empty list offers to
 * create a template instead. Dates are picked as on the discount screen, with the start year
 * bounding the end-date dialog, and sending checks template, both times and their order before
 * calling VipManagerApi.setCashcoupon.
 */
package com.elsabex.store.vip.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.TemplateListBean;
import com.alrevex.bean.vipmanager.VipDiscountCouponInviteNewsBean;

/**
 * 发放代金券
 */
public class VipSetVouchersActivity extends MBaseActivity implements View.OnClickListener {
	private TextView startTime; // 开始时间
	private TextView endTime; // 结束时间
	private TextView selectVourcherModel;// 选择模板
	long starttimeDes;
	long endtimeDes;
	private String smemberids; // 会员id集合
	private String userids; // 用户id集合
	/**
	 * -1 means no template chosen; sending refuses any id of 0 or below.
	 */
	private int templateId = -1; // 代金券模板id
	private String type = "1"; // 会员类型
	/**
	 * Lowest year offered by the end-date dialog; the start callback sets it to the chosen year.
	 */
	private int minYear=1950;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vip_setvouchers_activity);
		findViewById(R.id.iv_left).setOnClickListener(this);
		selectVourcherModel = (TextView) findViewById(R.id.selectVourcherModel);
		selectVourcherModel.setOnClickListener(this);

		startTime = (TextView) findViewById(R.id.startTime);
		endTime = (TextView) findViewById(R.id.endTime);
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);

		if (getIntent() != null) {
			smemberids = getIntent().getStringExtra("MemberIdsKey");
			userids = getIntent().getStringExtra("UserIdsKey");
			if (getIntent().hasExtra("VipType")) {
				type = getIntent().getStringExtra("VipType");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:// 返回
				finish();
				break;
			case R.id.selectVourcherModel:// 选择代金券模板
				showMBaseWaitDialog();
				// The current templateId is later passed to the picker dialog along with the
				// fetched list.
				VipManagerApi.getCouponVoucherTemplateList(Home.storid, 2, new BaseMetaCallBack<TemplateListBean>() {

					@Override
					public void onSuccess(TemplateListBean entity, int commitId) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						// A non-empty list opens the picker; a null or empty body shows the
						// create-template prompt.
						if (entity.getBody() != null&&entity.getBody().size()!=0) {
							DialogUtil.getIntance().showTextMobanDialog(VipSetVouchersActivity.this, entity.getBody(), templateId, new DialogUtil.IVipListener<TemplateListBean.BodyBean>() {

								@Override
								public void selectVipLable(TemplateListBean.BodyBean template) {
									if (template != null) {
										// Only a non-null selection changes the stored id and the
										// row label.
										templateId = template.getTemplateid();
										selectVourcherModel.setText(template.getTemplateName());
									}
								}
							});
						} else {
							// This is the DialogUtil from com.normelin.royal.util, not the
							// same-package DialogUtil used for the picker and date dialogs.
							com.normelin.royal.util.DialogUtil.getOkCancelTipDialog(VipSetVouchersActivity.this, "温馨提示", "亲,您还没创建代金券模板哦,现在去创建吧!", "确定", "取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Confirming opens the template editor; the next tap on the
									// template row fetches the list again.
									startActivity(new Intent(VipSetVouchersActivity.this, VoucherTemplateCreateActivity.class));
								}
							}, null).show();
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg, int commitId) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						showToast(errorMsg);
					}
				});
				break;
			case R.id.startTime:// 选择开始时间
				DialogUtil.getIntance().showDateDialog(VipSetVouchersActivity.this, false, 1950, new DialogUtil.IDataListener() {

					@Override
					public void dateConfirm(int minYear, int month, int dayOfMonth, long timeDes) {
						// The callback parameter minYear shadows the field, so the qualified this
						// is needed to update the field.
						VipSetVouchersActivity.this.minYear=minYear;
						startTime.setText(minYear + "-" + month + "-" + dayOfMonth);
						starttimeDes = timeDes;
					}
				});
				break;
			case R.id.endTime:// 选择结束时间
				DialogUtil.getIntance().showDateDialog(VipSetVouchersActivity.this, true,minYear, new DialogUtil.IDataListener() {

					@Override
					public void dateConfirm(int year, int month, int dayOfMonth, long timeDes) {
						// Ends earlier than the start are refused with a toast; an equal end is
						// accepted here but rejected on send.
						if(starttimeDes<=timeDes){
							endTime.setText(year + "-" + month + "-" + dayOfMonth);
							endtimeDes = timeDes;
						}else{
							showToast("结束日期不能小于开始日期");
						}
					}
				});
				break;
			case R.id.tv_send:// 发放代金券
				if (templateId <= 0) {
					showToast("请设置代金券模板");
					return;
				}
				if (starttimeDes <= 0) {
					showToast("请设置开始时间");
					return;
				}
				if (endtimeDes <= 0) {
					showToast("请设置结束时间");
					return;
				}
				// The end time must be strictly later than the start.
				if (endtimeDes <= starttimeDes) {
					showToast("结束时间不能小于开始时间");
					return;
				} else {
					showMBaseWaitDialog();
					// The template id and both times are turned into strings by concatenation,
					// e.g. templateId 7 becomes "7".
					VipManagerApi.setCashcoupon(Home.storid, VipUtil.getStoreUserId(),type, userids, smemberids, templateId+"", starttimeDes+"", endtimeDes+"", new BaseMetaCallBack<VipDiscountCouponInviteNewsBean>() {

						@Override
						public void onSuccess(VipDiscountCouponInviteNewsBean entity, int commitId) {
							if (isFinishing()) {
								return;
							}
							closeMBaseWaitDialog();
							showToast(R.string.sendVouchers_success);
							// The screen closes only after a successful send; errors leave it open
							// with the message shown.
							finish();
						}

						@Override
						public void onError(int errorCode, String errorMsg, int commitId) {
							if(isFinishing()){
								return ;
							}
							closeMBaseWaitDialog();
							showToast(errorMsg);

						}
					});
				}
		}
	}
}
