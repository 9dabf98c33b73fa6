/*
 * Edits the store's contact name, contact phone and up to five extra phone numbers, then sends
 * them to the server in one request. onMBaseCreate fills the two fields from the intent, builds
 * the rows from the passed numbers minus the contact phone, and copies that list into
 * telephonesOrigin. Each row's EditText writes edits straight into its TelephonesBean, so save can
 * validate and join datas without reading the views. Leaving through back or the title bar
 * compares the current values with the stored ones and asks before discarding changes.
 */
package com.normelin.ui.activities.takeaways.shopinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.R;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.rules.StringRules;

import java.util.ArrayList;
import java.util.List;

public class TakeawayShopConctInfoActivity extends MBaseActivity implements
		View.OnClickListener {

	/**
	 * Extra keys; the launcher and onMBaseCreate must agree on them.
	 */
	private static final String ContacterPhoneKey = "ContacterPhoneKey";
	private static final String ContacterKey = "ContacterKey";
	private static final String TelephonesKey = "TelephonesKey";

	/**
	 * 启动方式
	 */
	public static void gotoTakeawayShopConctInfoActivity(Context ctx,
			String contacter_phone, String contacter, ArrayList<String> telephones) {
		// A null context makes the launcher do nothing.
		if (ctx == null)
			return;
		Intent intent = new Intent(ctx, TakeawayShopConctInfoActivity.class);
		intent.putExtra(ContacterPhoneKey, contacter_phone);
		intent.putExtra(ContacterKey, contacter);
		intent.putStringArrayListExtra(TelephonesKey, telephones);
		ctx.startActivity(intent);
	}

	private ListView listPhone;
	private EditText editContacter, editPhone;

	/**
	 * Last saved contact values: they are set from the intent, updated after a successful save,
	 * and are what phonesHasChange compares against.
	 */
	private String contacterPhone, contacter;

	private ArrayList<String> telephones;
	/**
	 * Rows shown by the adapter; each bean is bound to one row's EditText and edited in place.
	 */
	private List<TelephonesBean> datas = new ArrayList<TelephonesBean>();
	QuickAdapter<TelephonesBean> adapter;
	
	/**
	 * Starting copy of the extra phones, compared against datas by phonesHasChange.
	 */
	private ArrayList<TelephonesBean> telephonesOrigin = new ArrayList<TelephonesBean>();

	/**
	 * findViewById
	 */
	private void assignViews() {
		findViewById(R.id.titleBarBack).setOnClickListener(this);
		findViewById(com.normelin.royal_home.R.id.tvAddPhone).setOnClickListener(this);
		listPhone = (ListView) findViewById(com.normelin.royal_home.R.id.listPhone);
		
		findViewById(com.normelin.royal_home.R.id.btn_next).setOnClickListener(this);
		
		editContacter = (EditText)findViewById(com.normelin.royal_home.R.id.editContacter);
		editPhone = (EditText)findViewById(com.normelin.royal_home.R.id.editPhone);
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		if (getIntent() != null) {
			contacterPhone = getIntent().getStringExtra(ContacterPhoneKey);
			contacter = getIntent().getStringExtra(ContacterKey);
			telephones = getIntent().getStringArrayListExtra(TelephonesKey);
		}
		setContentView(com.normelin.royal_home.R.layout.takeaway_shopconctinfo_activity);
		assignViews();
		
		editContacter.setText(contacter);
		editPhone.setText(contacterPhone);
		
		editPhone.requestFocus();
		
		if (telephones != null){
			for (String phone : telephones) {
				// The contact phone already has its own field, so a matching entry is left out of
				// the extra rows. Contact "123" with telephones ["123","456"] gives one row,
				// "456".
				if (!StringUtil.isEmpty(contacterPhone) && contacterPhone.equals(phone)){
					continue;
				}
				datas.add(new TelephonesBean(phone));
			}
		}
		
		// keep copies so that later edits of the beans are detected as changes
		for (TelephonesBean bean : datas) {
			telephonesOrigin.add(new TelephonesBean(bean.telephone));
		}

		adapter = new QuickAdapter<TelephonesBean>(this, com.normelin.royal_home.R.layout.takeaway_phone_item, datas) {

			@Override
			protected void convert(BaseAdapterHelper helper, final TelephonesBean item, int position) {
				final EditText editItemPhone = (EditText) helper.getView(com.normelin.royal_home.R.id.editItemPhone);
				// The plain tag is reset to this row's bean on every bind, so a recycled row's
				// watcher updates the bean the row now shows.
				editItemPhone.setTag(item);
				editItemPhone.setText(item.telephone);
				helper.setOnClickListener(com.normelin.royal_home.R.id.btnDelete, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// TelephonesBean does not override equals, so removal is by identity and
						// takes out only this row's bean.
						datas.remove(item);
						notifyDataSetChanged();
					}
				});

				// A reused row already carries its watcher, which reads the bean from the tag.
				if (editItemPhone.getTag(com.normelin.royal_home.R.id.editItemPhone) != null) {
					return;
				}
				// The keyed tag records that a watcher is attached, so a recycled view does not
				// get a second one.
				editItemPhone.setTag(com.normelin.royal_home.R.id.editItemPhone, Boolean.TRUE);
				editItemPhone.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Writing back on every change keeps datas up to date with the typed text.
						if (editItemPhone.getTag() != null) {
							if (editItemPhone.getTag() instanceof TelephonesBean) {
								TelephonesBean currentBean = (TelephonesBean) editItemPhone.getTag();
								currentBean.telephone = s.toString();
							}
						}
					}
				});
			}
		};
		listPhone.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.normelin.royal_home.R.id.btn_next) {
			save();
		} else if (id == R.id.titleBarBack) {
			// Goes through onBackPressed so the title-bar back also gets the unsaved-changes
			// check.
			onBackPressed();
		} else if (id == com.normelin.royal_home.R.id.tvAddPhone) {
			// The limit counts rows, empty ones included; a new row starts empty and must be
			// filled before save accepts it.
			if (datas.size() >= 5) {
				showToast("最多添加5个联系方式");
			} else {
				datas.add(new TelephonesBean(""));
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	private void save(){
		// 当前的联系人信息
		final String contacter_phone = editPhone.getText().toString();
		final String contacter = editContacter.getText().toString();
		if (StringUtil.isEmpty(contacter)){
			showToast("请输入联系人");
			return;
		}else if (StringUtil.isEmpty(contacter_phone)) {
			showToast("请输入联系电话");
			return;
		}else if (!StringRules.checkMobile(contacter_phone) && !StringRules.checkPhone(contacter_phone)){
			showToast("请输入正确的联系电话");
			return;
		}

		int size = datas.size();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			TelephonesBean element = datas.get(i);
			String phone = element.telephone;
			// One empty or invalid row stops the whole save with a toast, and nothing is sent.
			if (StringUtil.isEmpty(phone)){
				showToast("请输入其他联系电话");
				return;
			}
			if (!StringRules.checkMobile(phone) && !StringRules.checkPhone2(phone)){
				showToast("请输入正确的联系电话");
				return;
			}
			
			// Commas go only between entries: rows "111" and "222" become "111,222", and no rows
			// give an empty string.
			if (i >= size -1){
				sb.append(phone);
			}else{
				sb.append(phone+",");
			}
		}
		final String telephonesStr = sb.toString();
		saveContactAndPhone(contacter_phone,contacter,telephonesStr );
	}

	/**
	 * The right button tries the save again, and the left button closes the screen without saving.
	 */
	void showNotSaveMorePhonesDialog() {
		MBaseSimpleDialog dialog = new MBaseSimpleDialog(this, "提示",
				"亲，您的编辑还未保存，确定退出吗？", "退出", "先保存");
		dialog.getLeftBtn().setTextColor(getResources().getColor(com.alrevex.bean.R.color.mbasedialog_title_textColor_light));
		dialog.show();
		dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

			@Override
			public void mbaseSimpleDialogRightBtnClick(View btn, Dialog dialog) {
				save();
			}

			@Override
			public void mbaseSimpleDialogLeftBtnClick(View btn, Dialog dialog) {
				finish();
			}
		});
	}
	
	/**
	 * Posts the contact name, the contact phone and the joined extra numbers for the current store
	 * while a wait dialog is shown.
	 */
	void saveContactAndPhone(final String contacter_phone,final String contacter,final String telephonesStr){
		showMBaseWaitDialog();
		TakeawayShopInfoApi.editStoreinfoPhp(AppTools.getStoreid(), contacter_phone,contacter,telephonesStr,"editStoreinfoPhp", new BaseMetaCallBack<BaseMetaResponse>() {

			@Override
			public void onSuccess(BaseMetaResponse response, int code) {
				closeMBaseWaitDialog();
				showToast(response.meta.desc);
				
				// Moving the baseline to the saved values stops phonesHasChange from reporting
				// changes while the screen finishes.
				TakeawayShopConctInfoActivity.this.contacter = contacter;
				TakeawayShopConctInfoActivity.this.contacterPhone = contacter_phone;
				telephonesOrigin.clear();
				telephonesOrigin.addAll(datas);
				
				finish();
			}

			@Override
			public void onError(int code, String msg, int extra) {
				// On failure the wait dialog closes and the screen stays open with the edits
				// intact.
				closeMBaseWaitDialog();
				showToast(msg);
			}
		});
	}

	/**
	 * Sends only the joined extra numbers for the current store and finishes the screen on
	 * success.
	 */
	void saveMorePhones(String telephones) {
		showMBaseWaitDialog();
		TakeawayShopInfoApi.editStoreinfoMorePhonesPhp(AppTools.getStoreid(),
				telephones,"editStoreinfoMorePhonesPhp", new BaseMetaCallBack<BaseMetaResponse>() {

					@Override
					public void onSuccess(BaseMetaResponse response, int code) {
						closeMBaseWaitDialog();
						showToast(response.meta.desc);
						finish();
					}

					@Override
					public void onError(int code, String msg, int extra) {
						closeMBaseWaitDialog();
						showToast(msg);
					}
				});
	}

	/**
	 * Mutable holder for one extra phone row, shared by datas and that row's EditText.
	 */
	class TelephonesBean {
		String telephone;

		public TelephonesBean(String telephone) {
			this.telephone = telephone;
		}
	}
	
	/**
	 * The checks run in order and the first match decides. If both contact names are empty, or
	 * both contact phones are empty, it returns false. A differing name or phone returns true.
	 * Otherwise equal-sized lists are compared entry by entry, skipping rows whose text is null,
	 * and a size difference counts as a change. For example, a stored "456" whose row is edited to
	 * "789" gives true.
	 */
	boolean phonesHasChange() {
		int size = datas.size();
		int sizeOrigin = telephonesOrigin.size();

		String contacter_phone = editPhone.getText().toString();
		String contacter = editContacter.getText().toString();
		if (TextUtils.isEmpty(this.contacter) && TextUtils.isEmpty(contacter)){

			return false;
		}else if (TextUtils.isEmpty(this.contacterPhone) && TextUtils.isEmpty(contacter_phone)){

			return false;
		}else if (!TextUtils.isEmpty(contacter) && !contacter.equals(this.contacter) || !TextUtils.isEmpty(this.contacter) && !this.contacter.equals(contacter)){
			return true;
		}else if (!TextUtils.isEmpty(contacter_phone) && !contacter_phone.equals(this.contacterPhone) || !TextUtils.isEmpty(this.contacterPhone) && !this.contacterPhone.equals(contacter_phone)){
			return true;
		}else if (size == sizeOrigin) {
			for (int i = 0; i < size; i++) {
				TelephonesBean telephonesBean = telephonesOrigin.get(i);
				TelephonesBean telephonesbeanNow = datas.get(i);
				if (telephonesbeanNow.telephone == null) {
					continue;
				}
				if (!telephonesbeanNow.telephone.equals(telephonesBean.telephone)) {
					return true;
				}
			}
			return false;
		}else {
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// Back shows the leave-or-save dialog only when something differs from the stored values.
		if (phonesHasChange()) {
			showNotSaveMorePhonesDialog();
		} else {
			super.onBackPressed();
		}
	}

}
