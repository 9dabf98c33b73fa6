/*
 * A notice with title, content and a countdown, serializable so it can be passed whole.
 */
package com.alrevex.bean.takeaway.beans;

import java.io.Serializable;

/**
 * 外卖订单提示信息
 */
public class TakeawayNoticeInfoBean implements Serializable {
    public String title;
    public String content;
    public long countdown;//倒计时（毫秒）
}
