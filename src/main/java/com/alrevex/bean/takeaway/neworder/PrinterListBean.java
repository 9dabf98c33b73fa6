/*
 * Lists a store's cloud printers; body holds PrinterItem entries, each exposing id, name, serial
 * number and creation time through getters only.
 */
package com.alrevex.bean.takeaway.neworder;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 店铺云打印机列表
 */
public class PrinterListBean extends BaseMetaResponse {

    private List<PrinterItem> body;

    public List<PrinterItem> getBody() {
        return body;
    }

    public static class PrinterItem {
        private String id;
        private String printerName;
        private String printerSn;
        /**
         * A millisecond timestamp kept as a string, so it must be parsed to a long before it can
         * be formatted as a date.
         */
        private String createTime;//毫秒

        public String getId() {
            return id;
        }

        public String getPrinterName() {
            return printerName;
        }

        public String getPrinterSn() {
            return printerSn;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
