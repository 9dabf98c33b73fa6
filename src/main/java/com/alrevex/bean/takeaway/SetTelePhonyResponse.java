/*
 * Wraps the new-order phone reminder switch state as a bare int in body, read through getBody.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖新订单电话提醒开关，body为开关状态（0关闭）
 */
public class SetTelePhonyResponse extends BaseMetaResponse {

    private int body;

    public int getBody() {
        return body;
    }
}
