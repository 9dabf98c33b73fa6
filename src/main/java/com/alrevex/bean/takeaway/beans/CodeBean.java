package com.alrevex.bean.takeaway.beans;

import com.alrevex.response.BaseMetaResponse;

/**
 * 新建桌位二维码返回
 */
public class CodeBean extends BaseMetaResponse {
}
