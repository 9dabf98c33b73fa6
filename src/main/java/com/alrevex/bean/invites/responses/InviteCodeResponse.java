package com.alrevex.bean.invites.responses;

import com.alrevex.bean.invites.beans.InviteCodeBean;
import com.alrevex.response.BaseMetaResponse;

/**
 * Carries an InviteCodeBean in the public body of a BaseMetaResponse.
 */
public class InviteCodeResponse extends BaseMetaResponse {

    public InviteCodeBean body;
}
