/*
 * Runs the multi-step merchant registration flow inside one child fragment container. The
 * launching Intent's extras choose the first step, and EventBus events tagged "bus_reg_switchfrm"
 * switch between steps afterwards. Three radio buttons form a step indicator that only code can
 * change, and their checked state sets currentStep. The fragment registers with EventBus when its
 * view is created and unregisters in onDestroy. In invite registration,
 * PersonalInviteRegisterFragment reports back through onRegisterResult, which shows a dialog
 * leading to a store-type picker; the picker's result either leaves for takeaway setup or posts a
 * switch to the certification step.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.models.managers.NavigationManager;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.register.StoreProgressBean;
import com.normelin.royal.register.bean.RegFrmSwitchBean;
import com.normelin.royal.register.bean.RegisterRequestBean;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.OpenStoreTypeSelectActivity;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreOneActivity;
import com.normelin.utils.OpenTakeawayUtil;
import com.elsabex.MBaseFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/*
 * 注册商家首个界面
 */
public class MineActivityRegisterStoreFragment extends MBaseFragment implements
		PersonalInviteRegisterFragment.Callback {
	private static final String TAG = MineActivityRegisterStoreFragment.class.getSimpleName();

	private RadioButton tv_info_write, tv_store_open, tv_store_certification;
	/**
	 * Step indicators in display order: 0 info entry, 1 store opening, 2 certification. toBaseFrm
	 * indexes this array with the event index.
	 */
	private RadioButton[] menus = new RadioButton[3];

	private FragmentManager mFragmentManager;
	private Register_Store_BaseFragment storeBaseFrm;
	private Register_Store_OpenFragment storeOpenFrm;
	private Register_Store_CertificateFragment storeCtfFrm;
	private CertificateFailureTryAgainFragment certificateFailureTryAgainFragment;
	public RegisterRequestBean requestBean;
	private LinearLayout lyt_reg_base_selhead;
	public Map<String, String> paramMap = new HashMap<String, String>();
	/**
	 * Set only by the checked listeners in initView. The mapping differs from the menus order:
	 * certification gives 1 and store opening gives 2.
	 */
	private int currentStep = 0;

	public int getCurrentStep() {
		return currentStep;
	}

	private FramentWeixinPlay framentWeixinPlay;

	/**
	 * Read from the "isbaseinfo" extra to pick the starting step: 1 certification, 2 store
	 * opening, 3 certification with the step header hidden, 4 failed-review retry. Any other value
	 * falls through to invite or normal registration.
	 */
	public int isbaseinfo=0;
	/**
	 * Int from the "key_type" extra; only the isbaseinfo 1 branch forwards it to the certification
	 * fragment.
	 */
	public int isTakeAway;
	private StoreProgressBean storeProgressBean;
	private boolean isCompletingInfo = false; //是否已完善信息
	public String merchant_name;
	public String person_business_txt;

	private boolean mIsInvite = false;

	private boolean mIsTakeaway = false;
	public String business_name;//商户名
	public String idname_txt;
	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.fragment_register_store);
		EventBus.getDefault().register(this);
		// The extras must be read before initView, because initView branches on them.
		if (getActivity().getIntent()!=null) {
			isbaseinfo=getActivity().getIntent().getIntExtra("isbaseinfo",0);
			isTakeAway=getActivity().getIntent().getIntExtra("key_type", 0);
			merchant_name=getActivity().getIntent().getStringExtra("merchant_name");
			person_business_txt=getActivity().getIntent().getStringExtra("person_business_txt");
			business_name=getActivity().getIntent().getStringExtra("business_name");
			storeProgressBean=(StoreProgressBean) getActivity().getIntent().getSerializableExtra("certificationInfo");
			idname_txt=getActivity().getIntent().getStringExtra("idname_txt");
			// The current field value, false, serves as the default when the extra is absent.
			isCompletingInfo = getActivity().getIntent().getBooleanExtra("isCompletingInfo", isCompletingInfo);
			mIsInvite = getActivity().getIntent().getBooleanExtra("invite_register",false);
			mIsTakeaway = getActivity().getIntent().getBooleanExtra("isTakeaway", false);
		}
		initView();
	}

	private void initView() {
		tv_info_write = (RadioButton) findViewById(R.id.tv_info_write);
		tv_store_open = (RadioButton) findViewById(R.id.tv_store_open);
		tv_store_certification = (RadioButton) findViewById(R.id.tv_store_certification);
		lyt_reg_base_selhead = (LinearLayout) findViewById(R.id.lyt_reg_base_selhead);
		mFragmentManager = getChildFragmentManager();
		menus[0] = tv_info_write;
		menus[1] = tv_store_open;
		menus[2] = tv_store_certification;
		// Not clickable, so the user cannot jump between steps; checked state changes only through
		// setChecked calls in this class.
		for (RadioButton rb : menus) {
			rb.setChecked(false);
			rb.setClickable(false);
		}
		tv_info_write.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The visibility guard stops the hidden info button from resetting currentStep in
				// modes 1 to 4, where it is set to GONE.
				if (View.VISIBLE == tv_info_write.getVisibility()
						&& isChecked) {
					currentStep = 0;
				}
			}
		});
		tv_store_certification
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (View.VISIBLE == tv_store_certification
								.getVisibility() && isChecked) {
							currentStep = 1;
						}
					}
				});

		tv_store_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (View.VISIBLE == tv_store_open.getVisibility()
						&& isChecked) {
					currentStep = 2;
				}

			}
		});
		FragmentTransaction ft;
		if (isbaseinfo==1) {
			tv_info_write.setVisibility(View.GONE);
			if (storeCtfFrm == null)
				storeCtfFrm = new Register_Store_CertificateFragment();
			// A fresh Bundle replaces any arguments on a reused fragment instance.
			Bundle arg = new Bundle();
			arg.putInt("key_type", isTakeAway);
			storeCtfFrm.setArguments(arg);

			ft = mFragmentManager.beginTransaction();
			ft.replace(R.id.register_container, storeCtfFrm);
			ft.commit();
			menus[2].setChecked(true);
		}else if (isbaseinfo==2) {
			tv_info_write.setVisibility(View.GONE);

			if (storeOpenFrm == null)
				storeOpenFrm = new Register_Store_OpenFragment();
			storeOpenFrm.setIsTakeaway(mIsTakeaway);
			ft = mFragmentManager.beginTransaction();
			ft.replace(R.id.register_container, storeOpenFrm);
			ft.commit();
			menus[1].setChecked(true);
		}else if(isbaseinfo==3){
			tv_info_write.setVisibility(View.GONE);
			lyt_reg_base_selhead.setVisibility(View.GONE);
			if (storeCtfFrm == null)
				storeCtfFrm = new Register_Store_CertificateFragment();
			// Mode 3 passes isCompletingInfo but no key_type, unlike mode 1.
			Bundle arg =new Bundle();
			arg.putBoolean("isCompletingInfo", isCompletingInfo);
			storeCtfFrm.setArguments(arg);

			ft = mFragmentManager.beginTransaction();
			ft.replace(R.id.register_container, storeCtfFrm);
			ft.commit();
			menus[2].setChecked(true);
		}else if (isbaseinfo==4){//用户认证审核失败
			tv_info_write.setVisibility(View.GONE);
			lyt_reg_base_selhead.setVisibility(View.GONE);
			if (certificateFailureTryAgainFragment == null)
				certificateFailureTryAgainFragment=new CertificateFailureTryAgainFragment();
			Bundle arg = new Bundle();
			arg.putSerializable("certificationInfo", storeProgressBean);
			certificateFailureTryAgainFragment.setArguments(arg);
			ft = mFragmentManager.beginTransaction();
			ft.replace(R.id.register_container, certificateFailureTryAgainFragment);
			ft.commit();
			menus[2].setChecked(true);
		} else if (mIsInvite) {
			PersonalInviteRegisterFragment fragment = new PersonalInviteRegisterFragment();
			fragment.canSelectShopType(true);
			fragment.setCallback(this);
			ft = mFragmentManager.beginTransaction();
			ft.replace(R.id.register_container, fragment);
			ft.commit();
			menus[0].setChecked(true);
		} else {
			//正常的申请开店流程（也是正常申请开店的第一步 填写基本信息）
			if (storeBaseFrm == null)
				storeBaseFrm = new Register_Store_BaseFragment();
			ft = mFragmentManager.beginTransaction();
			ft.replace(R.id.register_container, storeBaseFrm);
			ft.commit();
			menus[0].setChecked(true);
		}

		// A new request bean is created on every initView call; toBaseFrm later writes the contact
		// phone into it.
		requestBean = new RegisterRequestBean();
		NavigationManager.requestLocation(getActivity());

	}

	/**
	 * The boolean payload is ignored; any "bus_reg_certificate_ok" event opens the login screen.
	 */
	@Subscriber(tag = "bus_reg_certificate_ok")
	public void certificate_ok(boolean value) {
		startActivity(new Intent(getActivity(), Mine_activity_LoginActivity.class));
	}

	@Subscriber(tag = "bus_reg_certificate_fail")
	public void certificate_fail(boolean value) {
		finish();
	}

	@Subscriber(tag = "bus_reg_switchfrm")
	public void toBaseFrm(RegFrmSwitchBean value) {
		// Example: index 2 checks menus[2] and unchecks 0 and 1, so the certification listener
		// sets currentStep to 1. An index outside 0 to 2 unchecks all three and commits an empty
		// transaction.
		int index = value.index;
		for (int i = 0; i < 3; i++) {
			if (index == i) {
				menus[i].setChecked(true);
			} else {
				menus[i].setChecked(false);
			}

		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (index == 0) {
			if (storeBaseFrm == null)
				storeBaseFrm = new Register_Store_BaseFragment();
			ft.replace(R.id.register_container, storeBaseFrm, "storeBaseFrm");
			// The event's bak value becomes the contact phone in requestBean.
			requestBean.contacter_phone = value.bak;
		} else if (index == 1) {
			if (storeOpenFrm == null)
				storeOpenFrm = new Register_Store_OpenFragment();

			// Arguments are replaced only when a phone is present; otherwise the fragment keeps
			// whatever arguments it already had.
			if (!TextUtils.isEmpty(value.getPhone())) {
				Bundle arg = new Bundle();
				arg.putString("phone", value.getPhone());
				arg.putString("userId", value.getUserId());
				storeOpenFrm.setArguments(arg);
			}
			ft.replace(R.id.register_container, storeOpenFrm, "storeOpenFrm");
		} else if (index == 2) {
			if (storeCtfFrm == null)
				storeCtfFrm = new Register_Store_CertificateFragment();

			if (!TextUtils.isEmpty(value.getPhone())) {
				Bundle arg = new Bundle();
				arg.putString("phone", value.getPhone());
				arg.putString("userId", value.getUserId());
				// The takeaway flag is encoded as key_type 1, and 0 otherwise.
				arg.putInt("key_type",value.isTakeaway?1:0);
				storeCtfFrm.setArguments(arg);
			}
			ft.replace(R.id.register_container, storeCtfFrm, "storeCtfFrm");
		}
		ft.commit();

	}

	/**
	 * Switches to certification without setting any arguments. It commits allowing state loss, so
	 * it does not throw if called after the host has saved its state.
	 */
	public void jumpToCertificate() {
		menus[2].setChecked(true);
		menus[1].setChecked(false);
		menus[0].setChecked(false);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (storeCtfFrm == null)
			storeCtfFrm = new Register_Store_CertificateFragment();
		ft.replace(R.id.register_container, storeCtfFrm, "storeCtfFrm");
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to every certification or failure-retry fragment held on the shared
		// StackFragment stack, scanning from the bottom up.
		Stack<BaseFragment> stackBaseFrm = StackFragment.getInstance()
				.getStackBaseFrm();
		for (int i = 0; i < stackBaseFrm.size(); i++) {
			BaseFragment base = stackBaseFrm.get(i);
			if (base instanceof Register_Store_CertificateFragment) {
				base.onActivityResult(requestCode, resultCode, data);
			}else if (base instanceof CertificateFailureTryAgainFragment) {
				base.onActivityResult(requestCode, resultCode, data);
			}
		}
		// data is dereferenced only when the result is RESULT_OK for the store-type request
		// started from the dialog.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUESTCODE_SELECT_STORE_TYPE) {
			boolean takeaway = data.getBooleanExtra("takeaway", false);
			if (takeaway) {
				startActivity(new Intent(getActivity(), OpenTakeawayStoreOneActivity.class));
				// The registered user id saved in onRegisterResult is handed to the takeaway flow
				// before this screen finishes.
				OpenTakeawayUtil.setUserId(Constants_Register.registerUserId);
				finish();
			}else {
				// myDialog is the dialog created in onRegisterResult, which must have run before
				// this request was started.
				myDialog.dismiss();
				RegFrmSwitchBean regFrmSwitchBean = new RegFrmSwitchBean();
				regFrmSwitchBean.setIndex(2);
				// phone was stored by onRegisterResult; it is non-empty here, so toBaseFrm passes
				// it to the certification fragment as arguments.
				regFrmSwitchBean.setPhone(phone);
				regFrmSwitchBean.setUserId(Constants_Register.registerUserId);
				regFrmSwitchBean.isTakeaway = mIsTakeaway;
				EventBus.getDefault().post(regFrmSwitchBean,
						"bus_reg_switchfrm");
			}

		}
	}

	@Override
	protected void onMBaseResume() {
		super.onMBaseResume();
		// On every resume, the certification fragment, if it has been created, is asked to cache
		// its data.
		if (storeCtfFrm != null) {
			storeCtfFrm.cacheData();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Passes the host activity's Intent to a registered callback. It does nothing until
		// setFramentWeixinPlay has been called.
		if (framentWeixinPlay != null) {
			framentWeixinPlay.callBackWinxinPlay(activity.getIntent());
		}
	}

	public void clearCacheData() {
		if (storeCtfFrm != null)
			storeCtfFrm.clearCacheData();
	}

	public FramentWeixinPlay getFramentWeixinPlay() {
		return framentWeixinPlay;
	}

	public void setFramentWeixinPlay(FramentWeixinPlay framentWeixinPlay) {
		this.framentWeixinPlay = framentWeixinPlay;
	}

	/**
	 * Callback that receives the host activity's Intent when this fragment attaches.
	 */
	public static interface FramentWeixinPlay {
		public abstract void callBackWinxinPlay(Intent intent);
	}

	/**
	 * Links the startActivityForResult call in the dialog to the check in onActivityResult.
	 */
	private static final int REQUESTCODE_SELECT_STORE_TYPE = 220;
	private Dialog myDialog;
	private String phone;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onMBaseCreateView, so destroyed instances receive no more
		// bus events.
		EventBus.getDefault().unregister(this);
		if (myDialog != null) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			// Dropping the reference lets the destroyed screen's dialog be released.
			myDialog = null;
		}
	}

	@Override
	public void onRegisterResult(String userId, String phone, boolean takeaway) {
		// Stored in a static field, because onActivityResult later reads the user id from
		// Constants_Register.
		Constants_Register.registerUserId = userId;
		this.phone = phone;

		// The dialog's single button opens the store-type picker with key_type
		// "value_register_store".
		myDialog = DialogUtil
				.centeVerticalNoCannelDialog(
						getActivity(),
						"商户账号申请成功，当前商户账号可以登录，"
								+ "但不具有商户功能，申请开店，成功后即可享有商户功能。",
						"下一步", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), OpenStoreTypeSelectActivity.class);
								intent.putExtra("key_type","value_register_store");
								// Started from this fragment, so the result returns to this
								// fragment's onActivityResult.
								startActivityForResult(
										intent,
										REQUESTCODE_SELECT_STORE_TYPE);
							}
						});
		myDialog.show();
	}
}
