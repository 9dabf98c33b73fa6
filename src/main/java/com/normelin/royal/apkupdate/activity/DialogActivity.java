/*
 * Shows a modal update prompt with the cached release notes and a confirm button that downloads or
 * installs the new APK. The APK location and its expected MD5 come from the launching intent; the
 * notes, version name and update level come from JSON cached in shared preferences. Confirming
 * hands a remote URL to AppUpdateManager and closes, or opens the package installer for a local
 * file. The Back key is swallowed, and a forced update hides the cancel button, so a forced update
 * can only be left through confirm.
 */
package com.normelin.royal.apkupdate.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.apkupdate.bean.AppUpdateBean;
import com.normelin.royal.apkupdate.common.Const;
import com.normelin.royal.apkupdate.manager.AppUpdateManager;
import com.normelin.royal.apkupdate.manager.DeviceInfo;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;

import java.io.File;

public class DialogActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTvUpdateContent;
	private String mFilePath;
	private String mMD5Value;
	private boolean needForceUpgrade;
	private TextView mTvVersionName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, because window features cannot be
		// requested once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_app_update);
		mFilePath = getIntent().getStringExtra("key_jump_base_data1");
		mMD5Value = getIntent().getStringExtra("key_jump_base_data2");
		// With no path there is nothing to download or install, so the activity closes before any
		// view is bound.
		if (mFilePath == null || mFilePath.length() == 0) {
			finish();
			return ;
		}
		//设置尺寸
		getWindow().setLayout((int)(DeviceInfo.ScreenWidthPixels*0.8), WindowManager.LayoutParams.WRAP_CONTENT);
		mTvUpdateContent = (TextView)findViewById(R.id.tv_update_context_des);
		//滚动
		mTvUpdateContent.setMovementMethod(new ScrollingMovementMethod());
		mTvVersionName = (TextView)findViewById(R.id.tv_version_number);
		findViewById(R.id.tv_update_confirm).setOnClickListener(this);
		findViewById(R.id.tv_update_cancle).setOnClickListener(this);
		initData();
	}

	private void initData() {
		String json = AlrevexSharedPrefer.getInstance().getString("key_app_update_content","");
		Gson gson = new Gson();
		AppUpdateBean body = gson.fromJson(json, AppUpdateBean.class);
		// If the cached JSON yields no bean or no body, the texts keep their layout defaults and
		// the cancel button stays visible.
		if(body != null && body.getBody() != null){
			AppUpdateBean.BodyBean bodyBean = body.getBody();
			mTvUpdateContent.setText(bodyBean.getDetail_text());
			mTvVersionName.setText("我连网"+bodyBean.getVersion_name()+"版本");
			// An update level of "2" marks a forced update.
			needForceUpgrade = "2".equals(body.getBody().getUpdate_level());
			findViewById(R.id.tv_update_cancle).setVisibility(needForceUpgrade?View.GONE:View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.tv_update_confirm:

				Const.isClickDownLoad = true;
				// A path starting with "http" is treated as a download URL: the manager downloads
				// it and the dialog closes.
				if (mFilePath.startsWith("http")) {
					AppUpdateManager.getInstance().startDownloadApk(mFilePath, mMD5Value, false, false);
					finish();
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW);
					if (android.os.Build.VERSION.SDK_INT >= 24) {
						i.setDataAndType(FileProvider.getUriForFile(this, "com.alrevex.merchant.provider", new File(mFilePath)), "application/vnd.android.package-archive");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					} else {
						i.setDataAndType(Uri.parse("file://" + mFilePath), "application/vnd.android.package-archive");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					// The dialog stays open after the installer starts.
					startActivity(i);
				}
				break;

			case R.id.tv_update_cancle:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the Back key press is consumed; every other key goes to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN) {
				//屏蔽返回按键.
				return true;
			}

			return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes any touch that no view has handled, so it has no further effect.
		return true;
	}
}
