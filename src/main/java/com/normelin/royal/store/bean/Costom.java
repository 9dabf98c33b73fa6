package com.normelin.royal.store.bean;

import java.io.Serializable;

/**
 * 店铺子账号（店员）。permission：1 客服，2 店长；status：1 使用中，2 停用；sex：0 男，1 女。
 */
public class Costom implements Serializable {
	public String custom_id;
	/** 所属店铺 id */
	public String mix_id;
	public String custom_account;
	public String custom_name;
	public String nickname;
	public String telephone;
	public String permission;
	public String status;
	public String sex;
}
