package com.normelin.royal.activity.mine;

import java.io.Serializable;

/**
 * 售后单的申请信息（修改售后申请时回填）。
 */
public class ChangeCustomerBean implements Serializable {
	public String orderid;
	public String storeid;
	public String ogid;
	/** 申请类型：1 仅退款（不可改），2 退款，3 退货退款 */
	public int apply_type;
	/** 退款类型：1 仅退款，2 退货退款 */
	public int reason_type;
	public String reason_id;
	/** 退款原因 */
	public String type_val;
	/** 说明（URL 编码） */
	public String sorder_desc;
}
