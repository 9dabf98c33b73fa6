/*
 * Every field is public. index, bak and isTakeaway have no getters, so readers use the fields
 * directly. Unset, index reads 0, the first step, and isTakeaway reads false.
 */
package com.normelin.royal.register.bean;

import java.io.Serializable;

/**
 * 开店注册切换步骤的消息（tag "bus_reg_switchfrm"）：index 为步骤（0 基本信息，1 认证，2 开通），
 * 并带上注册的手机号、用户 id、联系电话（bak）与是否外卖店铺。
 */
public class RegFrmSwitchBean implements Serializable {
	public int index;
	public String phone;
	public String userId;
	public String bak;
	public boolean isTakeaway;

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
