/*
 * Holds a courier's earlier application so that it can be edited again after a failed review:
 * identity data, region ids with pca, and the document photos plus the avatar.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 配送员申请信息（审核失败后重新编辑）
 */
public class DeliverUserApplyInfoResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String real_name;
        public String idcard;
        public String mobile;
        public String province_id;
        public String city_id;
        public String area_id;
        public String pca;
        public String upper_body_img;//半身照
        /**
         * Every picture is a pair of an *_img and an *_oimg field, five pairs in all when avatar
         * and avatar_oimg are counted.
         */
        public String upper_body_oimg;
        public String handle_idcard_img;//手持身份证
        public String handle_idcard_oimg;
        public String idcard_front_img;//身份证正面
        public String idcard_front_oimg;
        public String idcard_back_img;//身份证反面
        public String idcard_back_oimg;
        public String avatar;//头像
        public String avatar_oimg;
    }
}
