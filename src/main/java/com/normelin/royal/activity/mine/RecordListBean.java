package com.normelin.royal.activity.mine;

import java.io.Serializable;

/**
 * 退款原因 / 退款类型的一项。
 */
public class RecordListBean implements Serializable {
	public String reason_id;
	/** 1 仅退款，2 退货退款 */
	public int reason_type;
	/** 显示的文字 */
	public String type_val;
}
