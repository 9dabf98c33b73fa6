package com.normelin.royal.activity.mine;

import java.io.Serializable;

/**
 * 售后协商记录的一条：roleid 1 买家，2 系统，3 卖家。
 */
public class RefundMessageBean implements Serializable {
	public int roleid;
	public String title;
	/** 内容（URL 编码的 HTML） */
	public String content;
	/** 系统消息的标题 */
	public String system;
	public String optime;
	public String[] imgs;
}
