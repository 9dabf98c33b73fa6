/*
 * Loads one order from the server, posts a seller's edited goods prices back, and offers local
 * helpers for price arithmetic, two-decimal formatting and masking the consignee's name and phone.
 * Both network methods build a form map, pass it to Util.generateKey last, post it asynchronously,
 * and report through the single ShopModifyPriceCallBack given to the constructor. A response is
 * split into a "meta" part with a status code and, on success, a "body" part. calculatePrice keeps
 * per-goods state across calls in mPricemap. destroy drops the callback and that state, so late
 * responses are ignored and calculatePrice must not be called afterwards.
 */
package com.normelin.royal.activity.modifyprice;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.alrevex.bean.shops.OrderBodyBean;
import com.alrevex.bean.shops.PriceChangeGoodsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 商家工具--修改单个订单价格
 *
 */
public class ShopModifyPriceHelper {

    /**
     * Receiver of every load and submit result; set to null by destroy, after which both response
     * handlers return without reporting.
     */
    private ShopModifyPriceCallBack mCallBack;
    /**
     * Reused buffer for the goods sent by submitOrderInfo; it is cleared at the start of each
     * call.
     */
    private List<PriceChangeGoodsBean> mList;
    /**
     * Last total passed to calculatePrice for each goods id; it is created in the constructor and
     * set to null by destroy.
     */
    private Map<Integer, Double> mPricemap;

    public ShopModifyPriceHelper(ShopModifyPriceCallBack callBack) {
        mCallBack = callBack;
        if (null == mPricemap) {
            mPricemap = new HashMap<>();
        }
    }

    /**
     * 加载订单
     * @param ordersID      订单id
     * @param accountUserId 会员id
     */
    public void loadOrderInfo(String ordersID, final String accountUserId) {
        // The LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("orderid", ordersID);
        params.put("roleid", "2");
        params.put("id_val", accountUserId);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        // Called only after every parameter is in the map, so it sees the complete set.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.getOrderDetail,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A null callback means destroy has already run, so the result is dropped.
                        if (mCallBack == null) return;
                        mCallBack.loadOrderInfoFailure(UIUtil.getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        if (mCallBack == null) return;
                        try {
                            // Any failure from here on goes to the catch and is reported as a
                            // parse error, including a missing "meta" or "body" key, malformed
                            // JSON and a null meta bean.
                            JSONObject object = new JSONObject(response);
                            String meta = object.getString("meta");
                            ResponMetaBean metaBean = new Gson().fromJson(meta, ResponMetaBean.class);
                            // Only code 200 reads the body; any other code passes the server's
                            // desc text to the failure callback.
                            if (metaBean.getCode() == 200) {
                                String body = object.getString("body");
                                OrderBodyBean orderBodyBean = new Gson().fromJson(body, OrderBodyBean.class);
                                mCallBack.loadOrderInfoSuccess(orderBodyBean);
                            } else {
                                mCallBack.loadOrderInfoFailure(metaBean.getDesc());
                            }
                        } catch (Exception e) {
                            mCallBack.loadOrderInfoFailure(UIUtil.getString(R.string.parse_error));//解析异常
                        }
                    }
                }, params);
    }

    /**
     * 提交订单
     * @param accountUserId 用户id
     * @param ordersID      订单id
     * @param fare          运费
     * @param invoice_fare  发票费用
     * @param goodsBeans    商品列表
     */
    public void submitOrderInfo(String accountUserId, String ordersID, String fare, String invoice_fare, List<OrderBodyBean.GoodsBean> goodsBeans) {
        if (null == mList) {
            mList = new ArrayList<>();
        }
        // Clearing the list stops goods from an earlier submit from being sent again.
        mList.clear();
        for (int i = 0; i < goodsBeans.size(); i++) {
            OrderBodyBean.GoodsBean goodsBean = goodsBeans.get(i);
            PriceChangeGoodsBean priceChangeGoods = new PriceChangeGoodsBean();
            priceChangeGoods.setOgid(goodsBean.getOgid());
            // The goods total is sent as the new price, keyed by its ogid. An empty goods list
            // serializes to an empty JSON array.
            priceChangeGoods.setPrice(goodsBean.getTotal());
            mList.add(priceChangeGoods);
        }
        // The goods list travels as a single JSON string field, goods_json, not as separate form
        // fields.
        String goodsJson = new Gson().toJson(mList);
        Map<String, String> params = new HashMap<>();
        params.put("userid", accountUserId);
        params.put("orderid", ordersID);
        params.put("fare", fare);
        params.put("invoice_fare", invoice_fare);
        params.put("goods_json", goodsJson);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.editOrderPrice, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mCallBack == null) return;
                mCallBack.submitPriceFailure(UIUtil.getString(R.string.net_error));
            }

            @Override
            public void onResponse(String response) {
                if (mCallBack == null) return;
                try {
                    JSONObject object = new JSONObject(response);
                    String meta = object.getString("meta");
                    ResponMetaBean metaBean = new Gson().fromJson(meta, ResponMetaBean.class);
                    // Success passes the server's desc text through as the message.
                    if (metaBean.getCode() == 200) {
                        mCallBack.submitPriceSuccess(metaBean.getDesc());
                    } else {
                        mCallBack.submitPriceFailure(metaBean.getDesc());
                    }
                } catch (Exception e) {
                    mCallBack.submitPriceFailure(UIUtil.getString(R.string.parse_error));
                }
            }
        }, params);
    }

    /**
     * 计算总价
     * @param ogId 产品id
     * @param total 总价
     * @return 与上次记录总价的差值
     */
    public double calculatePrice(int ogId, double total) {
        // Returns the change since the last total recorded for this id, or the whole total on the
        // first call. For example, calling with (5, 30.0) returns 30.0; calling (5, 25.0) next
        // returns -5.0. Either way the new total becomes the stored value.
        double resultPrice = total;
        if (mPricemap.containsKey(ogId)) {
            resultPrice = total - mPricemap.get(ogId);
        }
        mPricemap.put(ogId, total);
        return resultPrice;
    }

    /**
     * String转double
     * @param str 字符串
     * @return 小数型
     */
    public double StringToDouble(String str) {
        // Returns 0.0 when the string is null or cannot be parsed; the exception is only printed.
        double money = 0.00;
        try {
            money = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return money;
    }

    /**
     * 预留小数位
     * @param num 带double
     * @return 格式化后数
     */
    public String obtainDecimalString(Double num){
        // "#0.00" always gives at least one integer digit, exactly two decimals and no grouping.
        // For example, 0.5 becomes "0.50" and 1234.5 becomes "1234.50". The decimal separator
        // follows the default locale.
        DecimalFormat df=new DecimalFormat("#0.00");//保留两位小数
        return df.format(num);
    }

    /**
     * 预留小数位
     * @param num 带String
     * @return 格式化后数
     */
    public String obtainDecimalString(String num){
        // Unparsable or null input is formatted as 0, giving "0.00".
        double money = 0.00;
        try {
            money = Double.parseDouble(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DecimalFormat df=new DecimalFormat("#0.00");//保留两位小数
        return df.format(money);
    }

    /**
     * 将名字处理为x**
     * @param paramsBean 订单信息
     * @return x**
     */
    public String hideNameByStar(OrderBodyBean paramsBean) {
        // A missing address, or an empty consignee, yields an empty string.
        String accountName = paramsBean.getAddress() != null ? paramsBean.getAddress().getConsignee() : "";
        String resultData="";
        if (!TextUtils.isEmpty(accountName) && accountName.length() > 0) {
            // Always first character plus two stars, whatever the name's length. For example,
            // "Zhang" becomes "Z**".
            String replaceFormer = accountName.substring(0, 1);
            resultData = replaceFormer+"**";
        }
        return resultData;
    }

    /**
     * 将手机号码处理为首位+*****+末五位
     * @param paramsBean 订单信息
     * @return 1*****45432
     */
    public String hidePhoneByStar(OrderBodyBean paramsBean) {
        String consignee = paramsBean.getAddress() != null ? paramsBean.getAddress().getTel() : "";
        String resultData = "";
        // Only numbers of seven or more characters are masked; shorter or empty ones return "".
        if (!TextUtils.isEmpty(consignee) && consignee.length() > 6) {
            int length = consignee.length();
            String replaceFormer = consignee.substring(0, 1);
            // Keeps the first character and the last five characters. For example, "12345678901"
            // becomes "1*****78901". The five stars are fixed and do not match the number of
            // hidden characters.
            String replaceLater = consignee.substring(length - 5, length);
            resultData = replaceFormer+"*****"+replaceLater;
        }
        return resultData;
    }

    /**
     * Call when the owner goes away. Nulling the callback silences pending responses, and clearing
     * the map frees the recorded totals.
     */
    public void destroy() {
        if (mCallBack != null) {
            mCallBack = null;
        }
        if (null != mPricemap) {
            mPricemap.clear();
            mPricemap = null;
        }
    }
}
