package com.elsabex.scancodepay;

/**
 * The amount, the part without discount and the note the store set for its receive-money QR code,
 * as typed.
 */
public class StoreSetReceiveMoneyEvent {

    public String money;
    public String noDiscount;
    public String desc;

    public StoreSetReceiveMoneyEvent(String money, String noDiscount, String desc) {
        this.money = money;
        this.noDiscount = noDiscount;
        this.desc = desc;
    }
}
