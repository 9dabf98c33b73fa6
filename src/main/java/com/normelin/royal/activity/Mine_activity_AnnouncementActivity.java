/*
 * Lets a store user publish a new notice or edit an existing one, each with a title, body text and
 * at least one uploaded image. The launching Intent's "txt" extra picks the mode, "发布" (publish)
 * or "编辑" (edit). initData reads the extras, fills the fields and the upload fragment in edit
 * mode, and makes the top bar's right-hand text call save. save checks the input, then calls
 * addStoreNotice or editStoreNotice. Each of these posts form parameters asynchronously and, when
 * the response has meta.code 200, sets RESULT_OK and finishes. The mode string, the trimmed title
 * and content and the original image key are fields shared by these steps.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.AddStoreNoticeResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.covers.StoreReleaseAnnouncementUploadFragment;
import com.zalvalin.activity.Home;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;

import okhttp3.Request;

public class Mine_activity_AnnouncementActivity extends BaseActivity {
	private TopView topView;

	private EditText mEttitle;
	private EditText mContent;


	/**
	 * Mode extra. save compares it with the same two literals as initData, so any other value
	 * leaves the title bar text empty and makes save send nothing after its checks pass.
	 */
	private String txtstr;
	private String snoticeid;
	private String titleStr = "";
	private String contentStr = "";
	/**
	 * Image file key passed in for edit mode. editStoreNotice compares the fragment's current keys
	 * with it to decide what noticeimg carries.
	 */
	private String mOriginalPath = "";

	private StoreReleaseAnnouncementUploadFragment mUploadFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mine_activity_announcementactivity);

		// The fragment is declared in the layout, so it exists before initData, which may hand it
		// the existing image.
		mUploadFragment = (StoreReleaseAnnouncementUploadFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_upload);

		initView();
		initData();
	}

	private void initView() {
		mEttitle = (EditText) this.findViewById(R.id.et_tite);
		// 拦截“回车键”
		mEttitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes ENTER key events so the title stays on one line. IME
				// actions that arrive without a KeyEvent (event null) are left unhandled.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		mContent = (EditText) findViewById(R.id.et_content);
		mContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(
					CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This only warns once the body reaches 500 characters and does not cut the text,
				// so save still enforces the limit.
				if (s.toString().length() >= 500) {
					AppTools.showToast(Mine_activity_AnnouncementActivity.this,
							"亲，最多输入500个字哦");
				}
			}
		});
	}

	private void initData() {
		txtstr = getIntent().getStringExtra("txt");
		snoticeid = getIntent().getStringExtra("snoticeid");
		titleStr = getIntent().getStringExtra("titleStr");
		contentStr = getIntent().getStringExtra("contentStr");
		mOriginalPath = getIntent().getStringExtra("picStr"); // 店铺公告图片fileKey

		String title = "";
		String str = "";

		// equals is called on the extra directly, so the "txt" extra must be present when the
		// activity starts.
		if (txtstr.equals("发布")) {
			title = "发布公告";
			str = "发布";
		} else if (txtstr.equals("编辑")) {
			mEttitle.setText(titleStr);
			mContent.setText(contentStr);

			if (!StringUtil.isEmpty(mOriginalPath)) {
				// The single stored key fills the original path, the file path and the object key.
				// Status 3 is passed as is.
				UploadImage uploadImage = new UploadImage();
				uploadImage.setOriginalPath(mOriginalPath);
				uploadImage.setFilePath(mOriginalPath);
				uploadImage.setObjectKey(mOriginalPath);
				uploadImage.setStatus(3);

				mUploadFragment.setUploadImage(uploadImage);
			}
			title = "编辑公告";
			str = "保存";
		}

		topView = (TopView) findViewById(R.id.frm_sd_wo_changeNotice_top);
		topView.setLeftImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topView.setTitle(title);

		TextView tv_right = topView.getTv_right();
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(str);
		// The right-hand text is the only route into save from the screen.
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	public void save() {
		// Trimmed values are stored back into the fields, because the add and edit requests read
		// titleStr and contentStr rather than the views.
		contentStr = mContent.getText().toString().trim();
		titleStr = mEttitle.getText().toString().trim();

		if (AppTools.isEmptyString(titleStr)) {
			AppTools.showToast(getApplicationContext(), "请输入公告标题！");
			return;
		}
		if (AppTools.isEmptyString(contentStr)) {
			AppTools.showToast(getApplicationContext(), "请输入公告内容！");
			return;
		}

		// Checks run in order: title, body, image, then length limits, then upload state. The
		// first failure shows its toast and stops.
		if (mUploadFragment.getImageCount() < 1) {
			AppTools.showToast(this, "请选择公告图片！");
			return;
		}

		if (mEttitle.getText().toString().trim().length() > 20) {
			AppTools.showToast(getApplicationContext(), "标题不能大于20个字！");
			return;
		}

		if (mContent.getText().toString().trim().length() > 500) {
			AppTools.showToast(getApplicationContext(), "公告內容不能大于500个字！");
			return;
		}

		// Limits count chars after trimming. For example, a 21-character title is rejected and a
		// 20-character one passes.
		if (titleStr.length() > 20) {
			AppTools.showToast(getApplicationContext(), "标题不能大于20个字！");
			return;
		}

		if (contentStr.length() > 500) {
			AppTools.showToast(getApplicationContext(), "公告內容不能大于500个字！");
			return;
		}
		// While the fragment reports uploads that are not finished, save returns with no toast.
		if (!mUploadFragment.isAllUploaded()) {
			return;
		}

		if (txtstr.equals("发布")) {
			addStoreNotice();
		} else if (txtstr.equals("编辑")) {
			editStoreNotice(snoticeid);
		}
	}

	/**
	 * 编辑店铺公告
	 */
	public void editStoreNotice(String snoticeid) {
		String url = Constants_ShopDetail.editNotice;

		HashMap<String, String> params = new HashMap<String, String>();
		// storeid is sent only when Home.storid is non-empty and an integer; otherwise the request
		// goes out without it.
		if (!AppTools.isEmptyString(Home.storid)
				&& AppTools.isInteger(Home.storid)) {
			params.put("storeid", Home.storid);
		}

		params.put("content", contentStr);
		params.put("title", titleStr);

		String fileKeys = mUploadFragment.getObjectKeys(",");
		// If the keys equal the original key, noticeimg is sent empty; for example, original "k1"
		// with current "k1" gives "". With a different key, or several keys such as "k1,k2", the
		// keys are sent. With no original key, the current keys are sent.
		if (!StringUtil.isEmpty(mOriginalPath))
		{
			if (mOriginalPath.equals(fileKeys)) {
				params.put("noticeimg", "");
			} else {
				params.put("noticeimg", fileKeys);
			}
		} else {
			params.put("noticeimg", fileKeys);
		}
		
		params.put("snoticeid", snoticeid);

		// Called after every parameter is in the map and before the post.
		net.sourceforge.simcpux.Util.generateKey(params);

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				AppTools.showToast(Mine_activity_AnnouncementActivity.this, "编辑公告失败，请检查网络！");
			}

			@Override
			public void onResponse(String response) {
				// The save text is made focusable again on any response. The error path only shows
				// a toast.
				topView.getTv_right().setFocusable(true);

				AddStoreNoticeResponse addStoreNoticeResponse = new Gson().fromJson(response,
						new TypeToken<AddStoreNoticeResponse>() {
						}.getType());

				// A null parse result or null meta ends with no message. Any code other than 200
				// shows the server's desc.
				if (addStoreNoticeResponse != null) {
					if (addStoreNoticeResponse.meta != null) {
						if (addStoreNoticeResponse.meta.code == 200) {
							setResult(RESULT_OK);
							finish();
							AppTools.showToast(Mine_activity_AnnouncementActivity.this, "编辑公告成功!");
						} else {
							AppTools.showToast(Mine_activity_AnnouncementActivity.this, addStoreNoticeResponse.meta.desc);
						}
					}
				}
			}
		}, params);
	}

	/**
	 * 添加一条公告描述
	 */
	public void addStoreNotice() {
		String url = Constants_ShopDetail.addStoreNotice;

		HashMap<String, String> params = new HashMap<String, String>();
		if (!AppTools.isEmptyString(Home.storid)
				&& AppTools.isInteger(Home.storid)) {
			params.put("storeid", Home.storid);
		}

		// Unlike edit, add replaces the two-character sequence backslash plus n (the Java literal
		// "\\n", not a newline) with a space in the body and removes it from the title.
		params.put("content", contentStr.replace("\\n", " "));
		params.put("title", titleStr.replace("\\n", ""));
		// Image keys are sent joined by commas, with no comparison against an original key.
		params.put("noticeimg", mUploadFragment.getObjectKeys(","));

		net.sourceforge.simcpux.Util.generateKey(params);

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				AppTools.showToast(Mine_activity_AnnouncementActivity.this, "发布公告失败，请检查网络！");
			}

			@Override
			public void onResponse(String response) {
				topView.getTv_right().setFocusable(true);

				AddStoreNoticeResponse addStoreNoticeResponse = new Gson().fromJson(response,
						new TypeToken<AddStoreNoticeResponse>() {
						}.getType());

				if (addStoreNoticeResponse != null) {
					if (addStoreNoticeResponse.meta != null) {
						if (addStoreNoticeResponse.meta.code == 200) {
							setResult(RESULT_OK);
							finish();
							AppTools.showToast(Mine_activity_AnnouncementActivity.this, "发布公告成功!");
						} else {
							AppTools.showToast(Mine_activity_AnnouncementActivity.this, addStoreNoticeResponse.meta.desc);
						}
					}
				}
			}
		}, params);
	}
}
