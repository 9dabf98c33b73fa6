/*
 * Process-wide holder for chat login state: it reports whether any login id is present and carries
 * a forced-offline flag that only its setter changes.
 */
package com.normelin.royal.chat;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;

public class ChatManager {
	private static ChatManager instance;
	
	private boolean isForceOutLine = false;   //是否被强制下线

	public static ChatManager getInstance(){
		if(instance == null){
			instance = new ChatManager();
		}
		return instance;
	}
	
	/**
	 * 检查是否可以聊天，以loginid为标志来看是否登录
	 */
	public boolean isChatable(){
		// A user id wins; the custom id is used only when no user id exists and Home.loginType
		// equals "custom". If neither yields a non-empty id, the result is false.
		String loginid = "";
		UserInfoBean userBean = RoyalApplication.getInstance().getUserInfoBean();
		CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
		if(userBean!=null && !AppTools.isEmptyString(userBean.getUserid())){
			loginid = userBean.getUserid();
		}else if("custom".equals(Home.loginType) && customBean !=null){
			loginid = customBean.getCustom_id();
		}
		if(!AppTools.isEmptyString(loginid)){
			return true;
		}
		return false;
	}
	
	public boolean isForceOutLine() {
		return isForceOutLine;
	}

	public void setForceOutLine(boolean isForceOutLine) {
		this.isForceOutLine = isForceOutLine;
	}
	
}
