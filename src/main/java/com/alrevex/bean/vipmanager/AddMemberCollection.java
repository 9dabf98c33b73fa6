/*
 * Response to adding a user as a member; body.status holds the numeric outcome code.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class AddMemberCollection extends BaseMetaResponse {

    public AddMemberCollectionBody body;

    public static class AddMemberCollectionBody implements Serializable {

        public int status; // 0 不能添加自己 1 新添加为会员 2 已经是会员 3
    }
}
