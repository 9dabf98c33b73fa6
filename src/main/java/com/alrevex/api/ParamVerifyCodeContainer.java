/*
 * Maps the integer codes that the API wrappers return from their local parameter checks to prompt
 * text, so a caller can turn the return value of a rejected call into a message. The table is
 * filled once in the static initializer and afterwards only read through getErrorMsg. That method
 * also handles the sent-request code -1 and any code not in the table.
 */
package com.alrevex.api;

import android.util.SparseArray;

/**
 * 接口方法本地参数校验码与提示文字的对照。-1 表示校验通过、请求已发出。
 */
public class ParamVerifyCodeContainer {

    /**
     * Keyed by int, so lookups need no boxed keys, and a code put twice keeps only the last text.
     * Codes fall into groups by their leading digits (2000xxx, 6000xxx, 7000xxx). The freight
     * group uses eight digits, as in 80000001, so codes must be matched exactly and never by
     * prefix.
     */
    private static final SparseArray<String> ERROR_MSGS = new SparseArray<String>();

    static {
        // Different codes can share one text: 100 and 3000001 both give the user-ID prompt. A
        // caller must return the exact code it wants looked up.
        ERROR_MSGS.put(100, "用户ID不能为空");
        ERROR_MSGS.put(102, "店铺ID不能为空");

        ERROR_MSGS.put(2000026, "原密码不能为空");
        ERROR_MSGS.put(2000027, "新密码不能为空");
        ERROR_MSGS.put(2000028, "密码需由数字和字母组成");
        ERROR_MSGS.put(2000029, "用户类型不能为空");
        ERROR_MSGS.put(2000030, "验证码不能为空");
        ERROR_MSGS.put(2000041, "订单号不能为空");

        ERROR_MSGS.put(3000001, "用户ID不能为空");

        ERROR_MSGS.put(5000001, "收藏类型不能为空");
        ERROR_MSGS.put(5000002, "收藏对象不能为空");
        ERROR_MSGS.put(5000003, "收藏ID不能为空");

        ERROR_MSGS.put(6000001, "手机号不能为空");
        ERROR_MSGS.put(6000002, "手机号格式不正确");
        ERROR_MSGS.put(6000004, "第三方账号ID不能为空");
        ERROR_MSGS.put(6000005, "验证码不能为空");
        ERROR_MSGS.put(6000014, "商品ID不能为空");
        ERROR_MSGS.put(6000016, "未获取到当前位置");
        ERROR_MSGS.put(6000017, "请上传商品主图");
        ERROR_MSGS.put(6000018, "商品名称不能为空");
        ERROR_MSGS.put(6000020, "商品规格不能为空");
        ERROR_MSGS.put(6000021, "分类ID不能为空");
        ERROR_MSGS.put(6000022, "分类名称不能为空");
        ERROR_MSGS.put(6000023, "活动ID不能为空");
        ERROR_MSGS.put(6000024, "商场名称不能为空");
        ERROR_MSGS.put(6000025, "楼层名称不能为空");
        ERROR_MSGS.put(6000026, "对账单ID不能为空");
        ERROR_MSGS.put(6000027, "红包信息不能为空");
        ERROR_MSGS.put(6000028, "模板ID不能为空");
        ERROR_MSGS.put(6000029, "配送方式ID不能为空");
        ERROR_MSGS.put(6000031, "邀请码不能为空");

        ERROR_MSGS.put(7000001, "请上传身份证正面照片");
        ERROR_MSGS.put(7000002, "请上传身份证反面照片");
        ERROR_MSGS.put(7000003, "请上传营业执照");
        ERROR_MSGS.put(7000004, "请输入商户名");
        ERROR_MSGS.put(7000005, "请输入经营者");
        ERROR_MSGS.put(7000006, "请输入身份证号");
        ERROR_MSGS.put(7000007, "请输入店铺名称");
        ERROR_MSGS.put(7000008, "请输入联系人");
        ERROR_MSGS.put(7000009, "请输入联系电话");
        ERROR_MSGS.put(7000010, "联系电话格式不正确");
        ERROR_MSGS.put(7000011, "请选择经营分类");

        ERROR_MSGS.put(80000001, "请输入运费");
        ERROR_MSGS.put(80000002, "请输入正确的金额");
        ERROR_MSGS.put(80000003, "请输入物品名称");
        ERROR_MSGS.put(80000004, "请输入物品重量");
        ERROR_MSGS.put(80000005, "请选择取货时间");
        ERROR_MSGS.put(80000006, "请选择送达时间");
        ERROR_MSGS.put(80000007, "请输入收货详细地址");
        ERROR_MSGS.put(80000008, "请输入发货详细地址");
        ERROR_MSGS.put(80000009, "请输入收货人姓名");
        ERROR_MSGS.put(80000010, "请输入正确的收货人手机号");
        ERROR_MSGS.put(80000011, "请选择发货地区");
        ERROR_MSGS.put(80000012, "请选择收货地区");
    }

    /**
     * 校验码对应的提示文字；-1 返回空字符串，未知的码返回带码值的通用提示
     */
    public static String getErrorMsg(int code) {
        // -1 is not stored in the table, so it is handled first and yields an empty string instead
        // of the generic fallback.
        if (code == -1) {
            return "";
        }
        // SparseArray.get returns null for an unregistered code. For example, 6000003 is never
        // put, so getErrorMsg(6000003) returns the fallback text with 6000003 appended.
        String msg = ERROR_MSGS.get(code);
        return msg != null ? msg : "参数错误(" + code + ")";
    }
}
