/*
 * Parses an answer whose body is one ChangeCustomerBean, beside the meta from BaseMetaResponse.
 */
package com.normelin.royal.okhttpengine.response;

import com.alrevex.response.BaseMetaResponse;
import com.normelin.royal.activity.mine.ChangeCustomerBean;

/**
 * The after-sale application being edited.
 */
public class GetApplyInfoResponse extends BaseMetaResponse {
    public ChangeCustomerBean body;
}
