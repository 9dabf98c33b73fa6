/*
 * Holds one store's opening application: status, audit notes, flags and timestamps, plus two
 * nested records, the submitted details (verifyinfo) and the service contact (customer). Every
 * value is a String, statuses and times included, so a check must compare text such as "2" rather
 * than a number. The classes have getters only. A getter returns null for any field that was never
 * filled.
 */
package com.normelin.royal.register;

import java.io.Serializable;

/**
 * 开店进度：审核状态 audit_status（1 审核中，2 审核通过，3 审核失败）、审核意见、支付与营业状态及各时间点，
 * 以及提交的资料 verifyinfo。
 */
public class StoreProgressBean implements Serializable {
    private String storeid;
    private String storename;
    private String address;
    private String contacter_phone;
    private String audit_status;
    private String audit_notes;
    private String is_pay;
    private String businessif;
    /**
     * operatime and the three time fields after it are kept as text exactly as received; any
     * parsing or formatting is left to whoever reads the bean.
     */
    private String operatime;
    private String data_submit_time;
    private String updatetime;
    private String verifytime;
    /** The platform's customer service for the application, absent until one is assigned. */
    private CustomerBean customer;

    public CustomerBean getCustomer() {
        return customer;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getStorename() {
        return storename;
    }

    public String getAddress() {
        return address;
    }

    public String getContacter_phone() {
        return contacter_phone;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public String getAudit_notes() {
        return audit_notes;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getBusinessif() {
        return businessif;
    }

    public String getOperatime() {
        return operatime;
    }

    public String getData_submit_time() {
        return data_submit_time;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getVerifytime() {
        return verifytime;
    }

    /**
     * Can be null. Callers that refill the form from the submitted details must check it before
     * reading any of its values.
     */
    private VerifyinfoBean verifyinfo;

    public VerifyinfoBean getVerifyinfo() {
        return verifyinfo;
    }

    /**
     * 提交审核的开店资料（审核失败时用于回填修改）。
     */
    public static class VerifyinfoBean implements Serializable {
        private String address;
        /**
         * areaid, cityid, provid and s_cgryid are text here but ints in RegisterRequestBean, and
         * the region ids are ints in AddrInfo as well. Copying them across needs Integer.parseInt,
         * which throws on null or empty text.
         */
        private String areaid;
        private String business_name;
        private String businessimg;
        private String category_name;
        private String cityid;
        private String contacter;
        private String contacter_phone;
        private String detail_addr;
        private String idname_txt;
        /**
         * Latitude and longitude stay strings, as they do in AddrInfo and RegisterRequestBean, so
         * they can be copied into those beans without conversion.
         */
        private String latitude;
        private String longitude;
        private String manager;
        private String managerback;
        private String merchant_name;
        private String pca;
        private String provid;
        private String s_cgryid;
        private String storename;

        public String getAddress() {
            return address;
        }

        public String getAreaid() {
            return areaid;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public String getBusinessimg() {
            return businessimg;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCityid() {
            return cityid;
        }

        public String getContacter() {
            return contacter;
        }

        public String getContacter_phone() {
            return contacter_phone;
        }

        public String getDetail_addr() {
            return detail_addr;
        }

        public String getIdname_txt() {
            return idname_txt;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getManager() {
            return manager;
        }

        public String getManagerback() {
            return managerback;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public String getPca() {
            return pca;
        }

        public String getProvid() {
            return provid;
        }

        public String getS_cgryid() {
            return s_cgryid;
        }

        public String getStorename() {
            return storename;
        }
    }

    /**
     * Implements Serializable, as VerifyinfoBean does. Serializing a StoreProgressBean also writes
     * its non-null customer and verifyinfo objects, and a nested class that was not Serializable
     * would throw NotSerializableException.
     */
    public static class CustomerBean implements Serializable {
        private String storeid;
        private String userid;
        private String phone;

        public String getStoreid() {
            return storeid;
        }

        public String getUserid() {
            return userid;
        }

        public String getPhone() {
            return phone;
        }
    }
}
