package com.normelin.royal.okhttpengine.response;

import com.alrevex.response.BaseMetaResponse;
import com.normelin.royal.activity.mine.RecordListBean;

import java.util.List;

/**
 * The refund reasons to choose from.
 */
public class GetReasonListResponse extends BaseMetaResponse {
    public List<RecordListBean> body;
}
