/*
 * Shows the installed version name and asks the server whether a newer build exists. When one
 * does, the new version label, change notes and download URL are stored and the submit button is
 * enabled. Pressing submit starts the APK download through AppUpdateManager, asking for
 * confirmation first when the device is connected but not on Wi-Fi. downUrl is the shared state
 * that links the check callback to the click handler.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.apkupdate.manager.AppUpdateManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.NetManager;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.login.AppUpgradeResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;

public class Mine_activity_UpdateActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_version, tv_newverson, tv_content, tv_submit;
	private String downUrl;
	private static final int REQUEST_CODE_WRITE_SETTINGS = 9999;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_updateactivity);
		init();
	}

	private void init() {
		setTitle("检查更新");
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_newverson = (TextView) findViewById(R.id.tv_new_version);
		tv_content = (TextView) findViewById(R.id.tv_udapyer_content);

		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			// If the package name is not found, the exception is only logged and the
			// current-version label stays unset.
			pi = pm.getPackageInfo(getPackageName(), 0);
			tv_version.setText("当前版本：V" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// The version check starts before the loading dialog is shown; both callbacks hide the
		// dialog again.
		checkUpdateVersion();
		showLoadingDialog(true);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_submit:
				try {
					// downUrl is set only by a successful check that reports an update, so before
					// that, or when no update exists, the click does nothing.
					if (AppTools.isEmptyString(downUrl)) {
						return;
					}
					// The prompt appears only when a network is connected and it is not Wi-Fi. On
					// Wi-Fi, or when no connection is detected, the download starts at once.
					if (NetManager.instance().isNetworkConnected() && !NetManager.instance().isWifi()) {
						MBaseSimpleDialog netDialog = new MBaseSimpleDialog(this);
						netDialog.setTitle(R.string.common_dialog_title);
						netDialog.setMessage(getString(R.string.app_update_download_nowifi_tips));
						netDialog.setLeftBtnText(getString(R.string.dialog_cancel));
						netDialog.setRightBtnText(getString(R.string.dialog_ok));

						netDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
							@Override
							public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
								// Confirming starts the same download as the direct path and
								// relabels the clicked view; cancelling changes nothing.
								AppUpdateManager.getInstance().startDownloadApk(downUrl,"",false,false,false);
								if(v instanceof TextView){
									TextView textView = (TextView)v;
									textView.setText(R.string.app_update_updating);
								}
							}

							@Override
							public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

							}
						});
						netDialog.show();
						netDialog.setCancelable(false);
						netDialog.setCanceledOnTouchOutside(false);
					} else {
						AppUpdateManager.getInstance().startDownloadApk(downUrl,"",false,false,false);
						if(v instanceof TextView){
							TextView textView = (TextView)v;
							textView.setText(R.string.app_update_updating);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}


	/**
	 * 检查是否需要更新
	 */
	private void checkUpdateVersion() {
		ApiManager.checkVersionUpdate(new BaseMetaCallBack<AppUpgradeResponse>() {

			@Override
			public void onSuccess(AppUpgradeResponse baseResponse, int statusCode) {
				showLoadingDialog(false);
				// A result that arrives after the screen began finishing, or one without a body,
				// does nothing beyond hiding the dialog.
				if(isFinishing() || baseResponse == null || baseResponse.body == null){
					return;
				}
				if (baseResponse.body.isNeedUpdate()) {
					System.out.println("当前版本" + AppTools.getVersionCode(Mine_activity_UpdateActivity.this));
					System.out.println("最新版本" + baseResponse.body.nextVersion);
					downUrl = baseResponse.body.url;

					tv_newverson.setText("最新版本：V" + baseResponse.body.viewVersion);
					tv_content.setText("更新内容\n" + baseResponse.body.tipsContent);
					tv_submit.setEnabled(true);
				}else {
					showToast("已经是最新版本");
				}
			}

			@Override
			public void onError(int statusCode, String error, int errorCode) {
				showLoadingDialog(false);
			}
		}, Mine_activity_UpdateActivity.this);
	}
}
