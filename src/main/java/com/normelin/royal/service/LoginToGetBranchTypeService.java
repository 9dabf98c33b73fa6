/*
 * Runs as an IntentService that, when Home.storid is not empty, asks BranchAndHeadShopApi for that
 * store's branch type and stores the result on the RoyalApplication instance. If the API reports
 * an error, it stores 0 instead.
 */
package com.normelin.royal.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.normelin.royal.RoyalApplication;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreBranchTypeBean;

/**
 * 登录之后
 * 获取店铺类型
 */
public class LoginToGetBranchTypeService extends IntentService {
	public LoginToGetBranchTypeService() {
		super("LoginToGetBranchTypeService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// With no store id there is nothing to ask for, so the stored branch type is left as it
		// was.
		if(TextUtils.isEmpty(Home.storid)){
			return;
		}
		BranchAndHeadShopApi.getStoreBranchType(Home.storid,
				new BaseMetaCallBack<StoreBranchTypeBean>() {
					@Override
					public void onSuccess(StoreBranchTypeBean meta, int arg1) {
						// A success with no meta or no body also leaves the stored value
						// unchanged.
						if (meta != null && meta.body != null) {
							RoyalApplication.getInstance().setBranchType(
									meta.body.branchType);
							Log.e("alrevex", "IntentService onHandleIntent");
						}
					}

					@Override
					public void onError(int arg0, String msg, int arg2) {
						// An error sets the branch type to 0, whereas an empty success leaves it
						// unchanged.
						RoyalApplication.getInstance().setBranchType(0);

					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("alrevex", "IntentService destroy");
	}
	
}
