/*
 * Lets a store edit its tiered voucher deduction rules, shown as a list of meet-amount/deduction
 * rows. On create it builds the views and an adapter over mPointsRuleList, then loads the store's
 * config for Home.storid. Each row's EditTexts write directly into their PointsRuleBean, so that
 * list is the single state shared by the rows, the add button, the delete icons and the save
 * button. Save checks the rules and sends them with the two loaded flags to the server. On success
 * it broadcasts the list on EventBus and finishes.
 */
package com.elsabex.scancodepay;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.util.ListUtils;
import com.elsabex.util.SimpleTextWatcher;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.scancodepay.GetQrcPayConfResponse;
import com.alrevex.bean.scancodepay.PointsRuleBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 扫码支付代金券抵扣规则页面
 */
public class ScanCodeEditVoucherRuleActivity extends MBaseActivity implements View.OnClickListener {

	private TopView mTopView;
	private ScrollView mScrollView;
	private ScrollListView mLvRules;
	private Button mBtnSave;
	private MBaseLayoutContainer mBaseLayoutContainer;
	/**
	 * 代金券抵扣规则信息集合
	 */
	private List<PointsRuleBean> mPointsRuleList;

	/**
	 * 代金券抵扣规则adapter
	 */
	private QuickAdapter<PointsRuleBean> mAdapter;

	/**
	 * Both values are copied from the loaded config and are only sent back unchanged when saving.
	 */
	private int mPointsAvailable;
	private int mShowPointsDiscount;

	/**
	 * 错误弹框
	 */
	private MBaseSimpleDialog mErrorDialog = null;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.scan_code_edit_voucher_rule_layout);
		initView();
		initAdapter();
		getQrcPayConf();
	}

	private void initView() {
		mTopView = (TopView) findViewById(R.id.top_view);
		mTopView.setTitle("代金券抵扣规则");
		mTopView.setLeftImgVListener(this);
		mTopView.getTv_right().setVisibility(View.VISIBLE);
		mTopView.getTv_right().setText("新增");
		// Appends a blank rule, then rechecks the save button against the new row.
		// setNewRuleButtonEnable hides this button once five rules exist.
		mTopView.getTv_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPointsRuleList.add(new PointsRuleBean());
				mBtnSave.setEnabled(isValidRule());
				mAdapter.notifyDataSetChanged();
				setNewRuleButtonEnable();
			}
		});

		mScrollView = findViewById(com.alrevex.R.id.scrollView);
		mLvRules = findViewById(R.id.lv_rules);
		mBtnSave = findViewById(R.id.btn_save);

		// Wraps the scroll view so the screen can switch between loading, content and
		// error-with-retry states.
		mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);
		mBtnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_save:
				modifyQrcPayConf();
				break;
			case R.id.iv_left:
				finish();
				break;
		}
	}

	private void initAdapter() {
		mPointsRuleList = new ArrayList<>();
		mAdapter = new QuickAdapter<PointsRuleBean>(this, R.layout.scan_code_edit_voucher_rule_item, mPointsRuleList) {
			@Override
			protected void convert(BaseAdapterHelper helper, final PointsRuleBean item, final int position) {

				EditText etMeetAmount = (EditText) helper.getView(R.id.et_meet_amount);
				EditText etAvailablePoints = (EditText) helper.getView(R.id.et_available_points);

				//下面的部分是为了解决ListView重复刷新，导致之前的回调和输入的数据不合理的问题
				if (etMeetAmount.getTag() != null) {
					// Row views are reused across binds. The tag holds the watcher added on the
					// previous bind, and removing it first stops the setText calls below from
					// writing this row's numbers into the previously bound item.
					etMeetAmount.removeTextChangedListener((TextWatcher) etMeetAmount.getTag());
				}
				if (etAvailablePoints.getTag() != null) {
					etAvailablePoints.removeTextChangedListener((TextWatcher) etAvailablePoints.getTag());
				}

				// -1 is the adapter's "no value" marker and is shown as an empty field.
				helper.setText(R.id.et_meet_amount, item.meetAmount == -1 ? "" : String.valueOf(item.meetAmount));
				helper.setText(R.id.et_available_points, item.availablePoints == -1 ? "" : String.valueOf(item.availablePoints));
				// The delete icon's visibility depends on whether only one rule is left.
				helper.setInvisible(R.id.iv_rule_delete, mPointsRuleList.size() <= 1);
				helper.setOnClickListener(R.id.iv_rule_delete, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is the one captured at bind time. notifyDataSetChanged
						// rebinds every row, so positions stay current after a removal.
						mPointsRuleList.remove(position);
						setNewRuleButtonEnable();
						mBtnSave.setEnabled(isValidRule());
						notifyDataSetChanged();
					}
				});

				SimpleTextWatcher meetAmountSimpleTextWatcher = new SimpleTextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						super.afterTextChanged(s);
						// Empty or non-numeric text stores -1, which isValidRule treats as not
						// filled in.
						item.meetAmount = StringUtil.parseIntValue(s.toString(), -1);
						mBtnSave.setEnabled(isValidRule());
					}
				};
				etMeetAmount.addTextChangedListener(meetAmountSimpleTextWatcher);
				// Keeps a reference to this watcher so the next bind of this view can detach it.
				etMeetAmount.setTag(meetAmountSimpleTextWatcher);


				SimpleTextWatcher availablePointsSimpleTextWatcher = new SimpleTextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						super.afterTextChanged(s);
						item.availablePoints = StringUtil.parseIntValue(s.toString(), -1);
						mBtnSave.setEnabled(isValidRule());
					}
				};
				etAvailablePoints.addTextChangedListener(availablePointsSimpleTextWatcher);
				etAvailablePoints.setTag(availablePointsSimpleTextWatcher);
			}
		};
		mLvRules.setAdapter(mAdapter);
	}

	/**
	 * 判断所有规则是否符合保存的要求
	 */
	public boolean isValidRule() {
		// An empty list returns true. Otherwise a single rule with a meet amount or deduction of
		// zero or below disables saving.
		for (PointsRuleBean rule : mPointsRuleList) {
			if (rule.meetAmount <= 0 || rule.availablePoints <= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 设置新增规则按钮是否显示
	 */
	private void setNewRuleButtonEnable() {
		// The add button stays visible while the list is null, empty or holds fewer than five
		// rules.
		if (ListUtils.isEmpty(mPointsRuleList) || mPointsRuleList.size() < 5) {
			mTopView.getTv_right().setVisibility(View.VISIBLE);
		} else {
			mTopView.getTv_right().setVisibility(View.GONE);
		}
	}

	/**
	 * 获取扫码支付-代金券抵扣规则信息
	 */
	public void getQrcPayConf() {
		// Passing this ties the request to the activity, matching ApiManager.cancel(this) in
		// onDestroy. On error the retry view calls this method again.
		ApiManager.getQrcpayConf(Home.storid, new BaseMetaCallBack<GetQrcPayConfResponse>() {

			@Override
			public void onBefore(Request request, int t) {
				super.onBefore(request, t);
				mBaseLayoutContainer.showLoadingViewProgress();
			}

			@Override
			public void onSuccess(GetQrcPayConfResponse response, int t) {
				// A null response or body leaves the list as it was, but content is still shown.
				if (response != null && response.body != null) {
					mPointsAvailable = response.body.pointsAvailable;
					mShowPointsDiscount = response.body.showPointsDiscount;
					mPointsRuleList.clear();
					if (!ListUtils.isEmpty(response.body.pointsRuleList)) {
						mPointsRuleList.addAll(response.body.pointsRuleList);
					} else {
						// An empty config still gets one blank row to fill in.
						mPointsRuleList.add(new PointsRuleBean());
					}
					mBtnSave.setEnabled(isValidRule());
					mAdapter.notifyDataSetChanged();
				}
				setNewRuleButtonEnable();
				mBaseLayoutContainer.showContentView();
			}

			@Override
			public void onError(int errorCode, String message, int t) {
				mBaseLayoutContainer.showOtherExceptionView(message, "点击重新获取");
				mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
					@Override
					public void mbaseLayoutClick(View layoutView, View btn, IMBaseLayout clickInterface) {
						getQrcPayConf();
					}
				});
			}
		}, this);
	}

	/**
	 * 修改扫码支付-代金券抵扣规则信息
	 */
	public void modifyQrcPayConf() {
		// The first check is per rule: meet 100 with deduction 100 or more is refused.
		for (PointsRuleBean rule : mPointsRuleList) {
			if (rule.meetAmount <= rule.availablePoints) {
				// 错误提示：满足金额必须大于抵扣金额
				showErrorDialog("满足金额必须大于抵扣金额");
				return;
			}
		}

		//对规则进行排序
		List<PointsRuleBean> modifyPointsRuleList = new ArrayList<>();
		// A copy is sorted so the on-screen order is untouched; the request below sends
		// mPointsRuleList in its displayed order.
		modifyPointsRuleList.addAll(mPointsRuleList);
		Collections.sort(modifyPointsRuleList, new Comparator<PointsRuleBean>() {
			@Override
			public int compare(PointsRuleBean arg0, PointsRuleBean arg1) {
				// Orders rules by ascending meetAmount.
				return arg0.meetAmount >= arg1.meetAmount ? 1 : (arg0.meetAmount == arg1.meetAmount ? 0 : -1);
			}
		});

		//新规则的判断：1.满足金额和抵扣金额必须都满足递增性；2.阶梯值不能相同
		int ruleSize = modifyPointsRuleList.size();
		// Adjacent sorted rules must differ in meet amount and rise in deduction. For example,
		// [(100,10),(200,30),(300,20)] fails at i=2 because 30 >= 20.
		for (int i = 1; i < ruleSize; i++) {
			PointsRuleBean previousRule = modifyPointsRuleList.get(i - 1);
			PointsRuleBean nextRule = modifyPointsRuleList.get(i);
			if (previousRule.meetAmount == nextRule.meetAmount) {
				// 错误提示：不能创建两个相同满足金额的代金券抵扣
				showErrorDialog("不能创建两个相同\u201C满足金额\u201D的代金券抵扣");
				return;
			}
			if (previousRule.availablePoints >= nextRule.availablePoints) {
				// 错误提示：创建规则有误，请参考按钮下方的“小提示”进行设置
				showErrorDialog("创建规则有误，请参考按钮下方的“小提示”进行设置");
				return;
			}
		}

		ApiManager.modifyQrcpayConf(Home.storid, mPointsAvailable, mShowPointsDiscount, mPointsRuleList, new BaseMetaCallBack<BaseMetaResponse>() {

			@Override
			public void onBefore(Request request, int t) {
				super.onBefore(request, t);
				showLoadingDialog(true);
			}

			@Override
			public void onSuccess(BaseMetaResponse response, int t) {
				showLoadingDialog(false);
				// 发送规则修改事件，携带修改后的代金券抵扣规则列表
				EventBus.getDefault().post(new MBaseEvent("key_modify_voucher_rule", mPointsRuleList), "mbase_event_tag_modify_voucher_rule");
				finish();
			}

			@Override
			public void onError(int errorCode, String message, int t) {
				showLoadingDialog(false);
				// 修改失败，提示错误信息
				showToast(message);
			}
		}, this);
	}

	/**
	 * 显示错误提示弹框
	 */
	private void showErrorDialog(String message) {
		// The dialog is built once and reused, with only its message replaced on later calls. Both
		// buttons have empty handlers, and touching outside does not close it.
		if (mErrorDialog == null) {
			mErrorDialog = new MBaseSimpleDialog(this, "", message, "", "确定");
			mErrorDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
				@Override
				public void mbaseSimpleDialogLeftBtnClick(View dialogVIew, Dialog simpleDialog) {
				}

				@Override
				public void mbaseSimpleDialogRightBtnClick(View dialogVIew, Dialog simpleDialog) {
				}
			});
			mErrorDialog.setCanceledOnTouchOutsides(false);
		}
		mErrorDialog.setMessage(message);
		mErrorDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a still-showing dialog before the activity goes away, and cancels requests
		// started with this activity so their callbacks do not run afterwards.
		if (mErrorDialog != null && mErrorDialog.isShowing()) {
			mErrorDialog.dismiss();
		}
		ApiManager.cancel(this);
	}
}
