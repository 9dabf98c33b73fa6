/*
 * Builds the requests and local checks for turning a store into a takeaway store.
 * storeUpgradeStutusCheck reads the current review state by GET. checkOpenShopData validates the
 * form fields locally and sends nothing. openShopSubmitData posts the full form. The class has no
 * fields, and openShopSubmitData does not call checkOpenShopData, so a caller that wants the field
 * checks must run the check first and submit only when it returns -1.
 */
package com.alrevex.api.takeaway;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.takeaway.StoreUpgradeStutusCheckResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.StringRules;

import java.util.HashMap;

/**
 * 零售店铺升级 / 开通外卖店铺的资料提交与审核状态接口。返回 -1 表示请求已发出（或校验通过），其它值为参数校验码。
 */
public class UpgradeTakeawayApi extends BaseApiImp {

    /**
     * 升级外卖店铺的审核状态
     */
    public static int storeUpgradeStutusCheck(String storeid, BaseMetaCallBack<StoreUpgradeStutusCheckResponse> callBack, Object tag) {
        // An empty storeid returns 102 and sends no request.
        if (StringUtil.isEmpty(storeid)) {
            return 102;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        getResquest(UrlContainer.getStoreUpgradeStutusCheckUrl(), params, callBack, tag);
        return -1;
    }

    /**
     * 校验开店资料，全部通过时返回 -1
     *
     * @param idcardFront   身份证正面图片
     * @param idcardNo      身份证号
     * @param license       营业执照图片
     * @param operator      经营者
     * @param idcardBack    身份证反面图片
     * @param merchantName  商户名
     * @param storeName     店铺实际名称
     * @param classId       经营分类
     */
    public static int checkOpenShopData(String idcardFront, String idcardNo, String contacterPhone, String contacter, String license,
                                        String operator, String idcardBack, String merchantName, String storeName, String classId) {
        // Checks run in a fixed order and the first failure returns its code, from 7000001 to
        // 7000011. For example, a filled idcardFront with an empty idcardBack returns 7000002, no
        // matter what the later fields hold.
        if (StringUtil.isEmpty(idcardFront)) {
            return 7000001;
        }
        if (StringUtil.isEmpty(idcardBack)) {
            return 7000002;
        }
        if (StringUtil.isEmpty(license)) {
            return 7000003;
        }
        if (StringUtil.isEmpty(merchantName)) {
            return 7000004;
        }
        if (StringUtil.isEmpty(operator)) {
            return 7000005;
        }
        if (StringUtil.isEmpty(idcardNo)) {
            return 7000006;
        }
        if (StringUtil.isEmpty(storeName)) {
            return 7000007;
        }
        if (StringUtil.isEmpty(contacter)) {
            return 7000008;
        }
        if (StringUtil.isEmpty(contacterPhone)) {
            return 7000009;
        }
        // The mobile rule is applied to the trimmed number, so surrounding spaces do not cause
        // 7000010. openShopSubmitData still sends the phone untrimmed.
        if (!StringRules.checkMobile(contacterPhone.trim())) {
            return 7000010;
        }
        if (StringUtil.isEmpty(classId)) {
            return 7000011;
        }
        return -1;
    }

    /**
     * 提交开店资料
     *
     * @param detailAddr 详细地址
     * @param pca        省市区文字
     */
    public static int openShopSubmitData(String userid, String idcardFront, String longitude, String latitude, String idcardNo, String detailAddr,
                                         String contacterPhone, String contacter, String license, String operator, String idcardBack,
                                         String legalPerson, String storeName, String isTakeaway, String classId, String provid,
                                         String cityid, String areaid, int source, String pca,
                                         BaseMetaCallBack<EmptyBodyResponse> callBack, Object tag) {
        // Only userid is checked here; every other field is sent as given, even when empty.
        if (StringUtil.isEmpty(userid)) {
            return 100;
        }
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        params.put("idcard_front", idcardFront);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("idcard_no", idcardNo);
        params.put("detail_addr", detailAddr);
        params.put("contacter_phone", contacterPhone);
        params.put("contacter", contacter);
        params.put("license", license);
        // Some names differ from the server keys: operator goes out as business_name, storeName as
        // storename and classId as s_cgryid.
        params.put("business_name", operator);
        params.put("idcard_back", idcardBack);
        params.put("legal_person", legalPerson);
        params.put("storename", storeName);
        params.put("is_takeaway", isTakeaway);
        params.put("s_cgryid", classId);
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        // source is sent as a decimal string, for example 1 becomes "1".
        params.put("source", String.valueOf(source));
        params.put("pca", pca);
        postResquest(UrlContainer.getOpenShopSubmitDataUrl(), params, callBack, tag);
        return -1;
    }
}
