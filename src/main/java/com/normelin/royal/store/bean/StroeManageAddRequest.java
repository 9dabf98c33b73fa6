package com.normelin.royal.store.bean;

import java.io.Serializable;

/**
 * 新增 / 编辑店铺子账号提交的资料。
 */
public class StroeManageAddRequest implements Serializable {
	public String mix_id;
	public String account;
	/** MD5 后的密码 */
	public String password;
	public String name;
	public String nickname;
	/** normal 普通员工，all 管理员 */
	public String permis;
	public String type;
	/** male / female */
	public String sex;
	public String phone;
	public String ver;
	public String key;
	public String dvt;
}
