package com.alrevex.bean.invites.responses;

import com.alrevex.bean.invites.beans.InviteRegisterPersonalBean;
import com.alrevex.response.BaseMetaResponse;

/**
 * Carries an InviteRegisterPersonalBean, with its status and userid, as the public body.
 */
public class InviteRegisterPersonalResponse extends BaseMetaResponse {

    public InviteRegisterPersonalBean body;
}
