/*
 * Updates one field of a user's profile by posting the user id plus a single key/value pair, and
 * reports the result through Callback. On a 200 reply for the logged-in user, it first drops that
 * user's chat caches and friend entry and posts an "update_personal_info" event, then calls
 * onSuccess.
 */
package com.normelin.models.requests.personals;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.models.beans.CommonRequestResult;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class PersonalInfoEditRequest {
	public static void request(String loginId, String key, String value,final String extra, final Callback callback){
		String url = Constants.PersonInfoEdit;
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", loginId);
		// The field is put after userid, so a key of "userid" replaces loginId in the request.
		param.put(key, value);
		// This is called after every field is in place, so it sees the complete map.
		Util.generateKey(param);
		OkHttpClientManager.ResultCallback<String> tempresultCallback=new OkHttpClientManager.ResultCallback<String>(){
			@Override
			public void onError(Request request, Exception e) {
				if (null != callback) {
					callback.onFail("请求出错");
				}
			}

			@Override
			public void onResponse(String response) {
				// With a null callback the reply is ignored, and the cache clearing below is
				// skipped too.
				if (null != callback) {
					try {
						Gson gson = new Gson();
						CommonRequestResult result=gson.fromJson(response, CommonRequestResult.class);
						if(null != result && result.getMeta() != null){
							if(200 == result.getMeta().getCode()){
								// 更新个人信息缓存
								if (loginId.equals(AppTools.getLoginId())) {
									String userId = AppTools.getLoginId();
									if (!TextUtils.isEmpty(userId)) {
										ChatCacheUtil.getInstance().clearCachePhoto(null, userId);
										ChatCacheUtil.getInstance().clearCacheName(null, userId);
										ChatCacheUtil.getInstance().clearCacheStoreName(null, userId);
										ChatDBUtils.getInstance().deleteFriendsItem(userId);
									}
									EventBus.getDefault().post("", "update_personal_info");
								}
								callback.onSuccess();

							}else{
								callback.onFail(result.getMeta().getDesc());
							}
						}else{
							callback.onFail("请求出错");
						}
					} catch (Exception e) {
						callback.onFail("请求出错");
					}
				}
			}
		};
		OkHttpClientManager.postAsyn(url, tempresultCallback, param);
	}

	public interface Callback{
		void onSuccess();
		void onFail(String error);
	}
}
