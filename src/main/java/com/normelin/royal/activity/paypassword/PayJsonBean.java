package com.normelin.royal.activity.paypassword;

import com.alrevex.response.BaseMetaResponse;

/**
 * 支付密码各接口的返回：只读 meta（code、desc）。
 */
public class PayJsonBean extends BaseMetaResponse {
}
