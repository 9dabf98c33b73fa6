package com.alrevex.bean.scancodepay;

import java.io.Serializable;

/**
 * What a payment QR code carries: the store and the amount and note preset by the store.
 */
public class QRCodeInfoBean implements Serializable {

    public String storeId;
    public String storeName;
    public String storeAddress;
    public String storeLogo;
    public String payUrl;
    public String description;
    public String orderMoney;
    public String noDiscount;
}
