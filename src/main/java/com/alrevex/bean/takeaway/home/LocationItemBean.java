/*
 * A row in the location picker whose itemType chooses the row's layout and whose nested
 * AddressBean supplies the address text.
 */
package com.alrevex.bean.takeaway.home;

/**
 * 定位选择弹窗的一项：itemType为1时是"其他位置"，否则是一个地址
 */
public class LocationItemBean {
    private int itemType;
    private AddressBean addressBean;

    public int getItemType() {
        return itemType;
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public static class AddressBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
