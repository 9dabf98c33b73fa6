package com.alrevex.bean.invites.responses;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

/**
 * Response whose public body holds only a factoryid string; body is null when never assigned.
 */
public class InviteRegisterFactoryResponse extends BaseMetaResponse {

    public InviteRegisterFactoryBody body;

    public static class InviteRegisterFactoryBody implements Serializable {

        public String factoryid;
    }
}
