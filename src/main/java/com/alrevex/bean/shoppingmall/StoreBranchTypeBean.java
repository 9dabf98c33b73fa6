/*
 * Response giving a store's head or branch type code and a link to the branch intro page.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺的总分店类型
 */
public class StoreBranchTypeBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public int branchType;//0 普通店铺
        public String branchUrl;//总分店介绍页
    }
}
