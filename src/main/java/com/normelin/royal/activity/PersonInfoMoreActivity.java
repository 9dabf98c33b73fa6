/*
 * Shows a user's extra profile fields and sends each tap to the editor for that field. The screen
 * reads a PersonalBean passed in the intent and fills one TextView per field. Most text fields
 * open PersonalTextEditActivity with a plain startActivity. Their saved values return as an
 * EventBus event that onDataChange writes into both the bean and the view. Hometown and profession
 * use startActivityForResult instead, and onActivityResult stores the returned "content" and
 * refreshes every field. Leaving through the top-bar back image or the Back key reports RESULT_OK
 * only after one of those results arrived.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.beans.personals.PersonalDataChangeEvent;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.deliver.DeliverInfoActivity;
import com.normelin.royal.bean.PersonalBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

public class PersonInfoMoreActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout layout_receiveAddress;
	private TextView tv_managerAddress;
	private TextView tv_pgzdw;
	private TextView tv_pbyxx;
	private TextView tv_pczdz;
	private TextView tv_hometown;
	private TextView tv_pzsxm;
	private TextView tv_psj;
	private TextView tv_telephone;
	private TextView tv_private_email;
	private TextView tv_pwxh;
	private TextView tv_pqq;
	private TextView tv_profession;
	private int type = -1;
	/**
	 * Stays "" when no bean was passed. In that case initData returns before comparing it with the
	 * login id.
	 */
	private String userid = "";
	/**
	 * Can be null when the launching intent lacks the "personalBean" extra. Every click path
	 * checks for this before reading it.
	 */
	private PersonalBean personalBean;
	/**
	 * Only onActivityResult sets this flag, so only hometown and profession results make exit()
	 * return RESULT_OK. Edits that arrive through onDataChange leave it unchanged.
	 */
	private boolean isChanged = false;
	private TextView tv_deliver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfomore);
		// The extra is cast straight to PersonalBean, so the caller must put that type under this
		// exact key.
		personalBean = (PersonalBean) getIntent().getSerializableExtra("personalBean");
		if (personalBean != null) {
			userid = personalBean.getUserid();
		}
		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		setTitle("更多资料");
		topBar.setLeftImgVListener(this);
		layout_receiveAddress = (LinearLayout) findViewById(R.id.layout_receiveAddress);
		tv_managerAddress = (TextView) findViewById(R.id.tv_manageAddress);
		layout_receiveAddress.setOnClickListener(this);
		tv_deliver = (TextView) findViewById(R.id.tv_deliver);
		tv_deliver.setOnClickListener(this);
		tv_pgzdw = (TextView) findViewById(R.id.tv_pgzdw);
		tv_pbyxx = (TextView) findViewById(R.id.tv_pbyxx);
		tv_pczdz = (TextView) findViewById(R.id.tv_pczdz);
		tv_hometown = (TextView) findViewById(R.id.tv_hometown);
		tv_pzsxm = (TextView) findViewById(R.id.tv_pzsxm);
		tv_psj = (TextView) findViewById(R.id.tv_psj);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		tv_private_email = (TextView) findViewById(R.id.tv_private_email);
		tv_pwxh = (TextView) findViewById(R.id.tv_pwxh);
		tv_pqq = (TextView) findViewById(R.id.tv_pqq);
		tv_profession = (TextView) findViewById(R.id.tv_profession);

		findViewById(R.id.ll_pgzdw).setOnClickListener(this);
		findViewById(R.id.ll_pbyxx).setOnClickListener(this);
		findViewById(R.id.ll_pczdz).setOnClickListener(this);
		findViewById(R.id.ll_pzsxm).setOnClickListener(this);
		findViewById(R.id.ll_psj).setOnClickListener(this);
		findViewById(R.id.ll_telephone).setOnClickListener(this);
		findViewById(R.id.ll_profession).setOnClickListener(this);
		findViewById(R.id.ll_hometown).setOnClickListener(this);
		findViewById(R.id.ll_private_email).setOnClickListener(this);
		findViewById(R.id.ll_pwxh).setOnClickListener(this);
		findViewById(R.id.ll_pqq).setOnClickListener(this);
	}

	private void initData() {
		// With no bean, the rows keep their layout text and every edit click does nothing.
		if (personalBean == null) {
			return;
		}
		// The receiving-address row appears when no one is logged in or when the profile belongs
		// to the logged-in user, and is hidden for anyone else's profile.
		if (AppTools.isEmptyString(AppTools.getLoginId()) || userid.equals(AppTools.getLoginId())) {
			layout_receiveAddress.setVisibility(View.VISIBLE);
		} else {
			layout_receiveAddress.setVisibility(View.GONE);
		}
		// The delivery entry appears only when is_city_deliver is exactly "1". Null, empty or any
		// other value hides it.
		if (personalBean != null && !TextUtils.isEmpty(personalBean.getIs_city_deliver()) && personalBean.getIs_city_deliver().equals("1")) {
			tv_deliver.setVisibility(View.VISIBLE);
		} else {
			tv_deliver.setVisibility(View.GONE);
		}
		tv_pgzdw.setText(personalBean.getWorkplace());
		tv_pbyxx.setText(personalBean.getGradute());
		tv_pczdz.setText(personalBean.getCzaddr());
		tv_hometown.setText(personalBean.getHometown());
		tv_pzsxm.setText(personalBean.getUsername());
		tv_psj.setText(personalBean.getPerson_mobile_phone());
		tv_telephone.setText(personalBean.getTelephone());
		tv_private_email.setText(personalBean.getPrivate_email());
		tv_pwxh.setText(personalBean.getWeixin());
		tv_pqq.setText(personalBean.getQq());
		tv_profession.setText(personalBean.getProfession());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_deliver:
				startActivity(new Intent(PersonInfoMoreActivity.this, DeliverInfoActivity.class));
				break;
			// The top bar's left image is wired to this listener in initView, so its clicks arrive
			// here and go through the same exit() as the Back key.
			case R.id.iv_left:
				exit();
				break;
			case R.id.layout_receiveAddress:
				Intent intent = new Intent(PersonInfoMoreActivity.this, TakeDeliveryManageAddressActivity.class);
				// The string "1" goes in the "addressType" extra for the address manager.
				intent.putExtra("addressType", "1");
				startActivity(intent);
				break;
			case R.id.ll_hometown:
				if (personalBean != null) {
					// Request code 101 must match the hometown branch in onActivityResult. The
					// current hometown is passed so the picker can start from it.
					startActivityForResult(
							new Intent(this, PinfoSelectAddrActivity.class).putExtra("userid", personalBean.getUserid())
									.putExtra("type", 1).putExtra("address", personalBean.getHometown()), 101);
				}
				break;
			case R.id.ll_pbyxx:
				if (personalBean == null) {
					return;
				}
				// This launch does not wait for a result. The saved value comes back through
				// onDataChange, keyed by the same TYPE_EDIT_ constant.
				toTextEdit(PersonalTextEditActivity.TYPE_EDIT_SCHOOL, personalBean.getGradute());
				break;
			case R.id.ll_pczdz:
				if (personalBean == null) {
					return;
				}
				toTextEdit(PersonalTextEditActivity.TYPE_EDIT_ADDRESS, personalBean.getCzaddr());
				break;
			case R.id.ll_pgzdw:
				if (personalBean == null) {
					return;
				}
				toTextEdit(PersonalTextEditActivity.TYPE_EDIT_COMPANEY, personalBean.getWorkplace());
				break;
			case R.id.ll_private_email:
				if (personalBean == null) {
					return;
				}
				toTextEdit(PersonalTextEditActivity.TYPE_EDIT_EMAIL, personalBean.getPrivate_email());
				break;
			case R.id.ll_profession:
				if (personalBean != null) {
					// Request code 102 must match the profession branch in onActivityResult.
					startActivityForResult(
							new Intent(this, PinfoSelectProfessionActivity.class).putExtra("userid", personalBean.getUserid()), 102);
				}
				break;
			case R.id.ll_psj:
				if (personalBean == null) {
					return;
				}
				toTextEdit(PersonalTextEditActivity.TYPE_EDIT_TELEPHONE, personalBean.getPerson_mobile_phone());
				break;
			case R.id.ll_pwxh:
				if (personalBean == null) {
					return;
				}
				toTextEdit(PersonalTextEditActivity.TYPE_EDIT_WECHAT, personalBean.getWeixin());
				break;
			case R.id.ll_pzsxm:
				if (personalBean == null) {
					return;
				}
				toTextEdit(PersonalTextEditActivity.TYPE_EDIT_TRUE_NAME, personalBean.getUsername());
				break;
			case R.id.ll_telephone:
				if (personalBean == null) {
					return;
				}
				toTextEdit(PersonalTextEditActivity.TYPE_EDIT_FAMILY_PHONE, personalBean.getTelephone());
				break;
			case R.id.ll_pqq:
				if (personalBean == null) {
					return;
				}
				toTextEdit(PersonalTextEditActivity.TYPE_EDIT_QQ, personalBean.getQq());
				break;
		}
	}

	/**
	 * Stores the edit type in the type field and starts the text editor with the user id, the edit
	 * type and the current value. Callers check that personalBean is non-null before calling,
	 * because it is dereferenced here.
	 */
	private void toTextEdit(int type, String text) {
		this.type = type;
		Intent intent = new Intent(PersonInfoMoreActivity.this, PersonalTextEditActivity.class);
		intent.putExtra(PersonalTextEditActivity.USER_ID, personalBean.getUserid());
		intent.putExtra(PersonalTextEditActivity.EDIT_TYPE, type);
		intent.putExtra(PersonalTextEditActivity.ORIGINAL_TEXT, text);
		startActivity(intent);
	}

	/**
	 * Handles the event that PersonalTextEditActivity posts under the same tag after a successful
	 * save. It updates the bean first, so a later edit opens with the new value, and then the
	 * matching TextView. Edit types without a case here, such as TYPE_EDIT_NAME, are ignored.
	 */
	@Subscriber(tag = "tags_personal_change_info")
	public void onDataChange(PersonalDataChangeEvent dataChange) {
		switch (dataChange.getEditType()) {
			case PersonalTextEditActivity.TYPE_EDIT_COMPANEY:
				personalBean.setWorkplace(dataChange.getValue());
				tv_pgzdw.setText(dataChange.getValue());
				break;
			case PersonalTextEditActivity.TYPE_EDIT_SCHOOL:
				personalBean.setGradute(dataChange.getValue());
				tv_pbyxx.setText(dataChange.getValue());
				break;
			case PersonalTextEditActivity.TYPE_EDIT_ADDRESS:
				personalBean.setCzaddr(dataChange.getValue());
				tv_pczdz.setText(dataChange.getValue());
				break;
			case PersonalTextEditActivity.TYPE_EDIT_TRUE_NAME:
				personalBean.setUsername(dataChange.getValue());
				tv_pzsxm.setText(dataChange.getValue());
				break;
			case PersonalTextEditActivity.TYPE_EDIT_TELEPHONE:
				personalBean.setPerson_mobile_phone(dataChange.getValue());
				tv_psj.setText(dataChange.getValue());
				break;
			case PersonalTextEditActivity.TYPE_EDIT_FAMILY_PHONE:
				personalBean.setTelephone(dataChange.getValue());
				tv_telephone.setText(dataChange.getValue());
				break;
			case PersonalTextEditActivity.TYPE_EDIT_EMAIL:
				personalBean.setPrivate_email(dataChange.getValue());
				tv_private_email.setText(dataChange.getValue());
				break;
			case PersonalTextEditActivity.TYPE_EDIT_WECHAT:
				personalBean.setWeixin(dataChange.getValue());
				tv_pwxh.setText(dataChange.getValue());
				break;
			case PersonalTextEditActivity.TYPE_EDIT_QQ:
				personalBean.setQq(dataChange.getValue());
				tv_pqq.setText(dataChange.getValue());
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, or one that returns no Intent, changes nothing and does not set
		// isChanged.
		if (resultCode == RESULT_OK && data != null) {
			// Both pickers send their chosen value back under "content". With RESULT_OK, a request
			// code other than 101 or 102 still sets isChanged and refreshes the screen, but it
			// changes no field.
			String mresult = data.getStringExtra("content");
			if (requestCode == 101) {
				personalBean.setHometown(mresult);//家乡地址
			}
			if (requestCode == 102) {
				personalBean.setProfession(mresult);
			}
			isChanged = true;
			// Re-runs the full fill from the bean, which also re-checks the visibility of the
			// address row and the delivery entry.
			initData();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking ACTION_DOWN means one press calls exit() once. Returning true stops the default
		// Back handling from finishing the activity a second time without the result.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		if (isChanged) {
			// With no change the result is left unset, so the caller sees the activity's default
			// result code.
			setResult(RESULT_OK);
		}
		finish();
	}

}
