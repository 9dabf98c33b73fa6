/*
 * Holds a shop id, a table number and a QR code image string together; all three are set at
 * construction and can be replaced through setters.
 */
package com.alrevex.bean.takeaway.beans;

public class CodeData {
    private String shopId;
    private String tableNumber;
    private String qrCodeImage;

    /**
     * Declaring this constructor removes the default no-argument one, so every instance is built
     * with all three values.
     */
    public CodeData(String shopId, String tableNumber, String qrCodeImage) {
        this.shopId = shopId;
        this.tableNumber = tableNumber;
        this.qrCodeImage = qrCodeImage;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }

    public String getQrCodeImage() {
        return qrCodeImage;
    }

    public void setQrCodeImage(String qrCodeImage) {
        this.qrCodeImage = qrCodeImage;
    }
}
