/*
 * One delivery option of a store with shipping name, fare, template id and default flag, plus
 * local UI state in selected, check and tip. Most fields have both a getter and a setter so
 * screens can edit the option. storeid can only be set and ship_template_id can only be read.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class SendWayBean implements Serializable {

    private String swayid;
    private String smid;
    private String storeid;
    private String shipping;
    private String fare;
    private String ship_template_id;
    /**
     * isDef is an int and is 0 when the key is absent.
     */
    private int isDef; // 1 默认
    /**
     * selected and check are independent flags. Each has its own accessor pair, and setting one
     * does not touch the other.
     */
    private boolean selected;
    private boolean check;
    private String tip;

    /**
     * is_check is the getter paired with setCheck, despite its differing name.
     */
    public boolean is_check() {
        return check;
    }

    public String getSwayid() {
        return swayid;
    }

    public void setSwayid(String swayid) {
        this.swayid = swayid;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getFare() {
        return fare;
    }

    /**
     * fare is stored as text, so it must be parsed before any arithmetic.
     */
    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getShip_template_id() {
        return ship_template_id;
    }

    public int getIsDef() {
        return isDef;
    }

    public void setIsDef(int isDef) {
        this.isDef = isDef;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getTip() {
        return tip;
    }

    /**
     * tip is a free-form message for the option, changed only through this setter or by
     * deserialization.
     */
    public void setTip(String tip) {
        this.tip = tip;
    }
}
