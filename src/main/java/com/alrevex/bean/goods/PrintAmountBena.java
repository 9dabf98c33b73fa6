/*
 * Models a response made of two parts: a body holding one record's flat fields, and a meta block
 * holding code, msg and version. Both nested classes are static, so each is created on its own
 * with new PrintAmountBena.BodyBean() and carries no link to an outer object. Neither the outer
 * class nor the nested classes implement Serializable, so ObjectOutputStream rejects them with
 * NotSerializableException, unlike the goods detail beans. All accessors are plain reads and
 * writes with no checks, copies or derived values.
 */
package com.alrevex.bean.goods;

/**
 * Both fields start null, so a caller should check getBody and getMeta before reading through
 * them.
 */
public class PrintAmountBena {

    private BodyBean body;
    private MetaBean meta;

    public BodyBean getBody() {
        return body;
    }

    /**
     * Replaces the body outright; fields of the previous BodyBean are not merged into the new one.
     */
    public void setBody(BodyBean body) {
        this.body = body;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    /**
     * Field types decide what each value can hold: ids and flags are int, operatime and updatetime
     * are long, fields such as discount and remain are double, and coordinates and text are
     * String.
     */
    public static class BodyBean {

        private String address;
        private int alpid;
        private int areaid;
        private String audit_notes;
        /**
         * audit_status is an int with no constants defined here; audit_notes beside it is free
         * text, and nothing checks it against the status.
         */
        private int audit_status;
        private int businessIf;
        private String business_name;
        private String businessimg;
        private int cityid;
        private String contacter;
        private String contacter_phone;
        /**
         * data_submit_time is an int while operatime and updatetime are long; an int holds at most
         * 2,147,483,647, and narrowing a larger long with a cast wraps, e.g. (int) 2147483648L is
         * -2147483648.
         */
        private int data_submit_time;
        /**
         * default_receipt_amount and receipt_amount are int, so they carry whole numbers only; a
         * fractional amount must be rounded or cut before it is set, e.g. (int) 12.9 gives 12.
         */
        private int default_receipt_amount;
        /**
         * del, is_pay, is_verify, is_send_delivery_receipts and look are int rather than boolean,
         * so any int is kept; nothing here limits them to 0 and 1.
         */
        private int del;
        private String detail_addr;
        /**
         * discount, invoice_rate, points_change and trade_cut are double, and binary doubles
         * cannot hold most decimal fractions exactly, e.g. 0.1 + 0.2 evaluates to
         * 0.30000000000000004, so sums built from these fields can drift.
         */
        private double discount;
        private String gateimg;
        private String ifinfo;
        private String information;
        private double invoice_rate;
        private int is_pay;
        private int is_send_delivery_receipts;
        private int is_verify;
        private int khtypeid;
        /**
         * latitude and longitude are Strings, so a caller needing numbers must parse them;
         * Double.parseDouble throws on null or non-numeric text.
         */
        private String latitude;
        private String logo;
        private String longitude;
        private int look;
        private String manager;
        private String merchant_name;
        private long operatime;
        private int otime_id;
        private String pca;
        private double points_change;
        /**
         * provid, cityid and areaid are separate ints and pca a separate String; nothing here
         * keeps them consistent with each other or with address and detail_addr.
         */
        private int provid;
        private String qrcode;
        private int receipt_amount;
        /**
         * remain is a double held on its own; no setter recomputes it from total_income,
         * total_outcome or any other field.
         */
        private double remain;
        private int s_cgryid;
        /**
         * share_percent is a double here but a String in NewGoodsDetailBean.Info, so values cannot
         * be copied across without conversion.
         */
        private double share_percent;
        private String shortname;
        private int slid;
        private int store_type;
        private String store_url;
        /**
         * storeid is an int here, a String in NewGoodsDetailBean.Info and a long in
         * TakeAwayGoodsDetailBean, so matching stores across these beans needs conversion, e.g.
         * Integer.parseInt("42") before comparing with 42.
         */
        private int storeid;
        private String storename;
        private String telephone;
        /**
         * total_income and total_outcome are stored separately, and no field holds their
         * difference.
         */
        private double total_income;
        private double total_outcome;
        private double trade_cut;
        private long updatetime;
        private int userid;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getAlpid() {
            return alpid;
        }

        public void setAlpid(int alpid) {
            this.alpid = alpid;
        }

        public int getAreaid() {
            return areaid;
        }

        public void setAreaid(int areaid) {
            this.areaid = areaid;
        }

        public String getAudit_notes() {
            return audit_notes;
        }

        public void setAudit_notes(String audit_notes) {
            this.audit_notes = audit_notes;
        }

        public int getAudit_status() {
            return audit_status;
        }

        public void setAudit_status(int audit_status) {
            this.audit_status = audit_status;
        }

        public int getBusinessIf() {
            return businessIf;
        }

        public void setBusinessIf(int businessIf) {
            this.businessIf = businessIf;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public void setBusiness_name(String business_name) {
            this.business_name = business_name;
        }

        public String getBusinessimg() {
            return businessimg;
        }

        public void setBusinessimg(String businessimg) {
            this.businessimg = businessimg;
        }

        public int getCityid() {
            return cityid;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public String getContacter_phone() {
            return contacter_phone;
        }

        public void setContacter_phone(String contacter_phone) {
            this.contacter_phone = contacter_phone;
        }

        public int getData_submit_time() {
            return data_submit_time;
        }

        public void setData_submit_time(int data_submit_time) {
            this.data_submit_time = data_submit_time;
        }

        public int getDefault_receipt_amount() {
            return default_receipt_amount;
        }

        public void setDefault_receipt_amount(int default_receipt_amount) {
            this.default_receipt_amount = default_receipt_amount;
        }

        public int getDel() {
            return del;
        }

        public void setDel(int del) {
            this.del = del;
        }

        public String getDetail_addr() {
            return detail_addr;
        }

        public void setDetail_addr(String detail_addr) {
            this.detail_addr = detail_addr;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public String getGateimg() {
            return gateimg;
        }

        public void setGateimg(String gateimg) {
            this.gateimg = gateimg;
        }

        public String getIfinfo() {
            return ifinfo;
        }

        public void setIfinfo(String ifinfo) {
            this.ifinfo = ifinfo;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }

        public double getInvoice_rate() {
            return invoice_rate;
        }

        public void setInvoice_rate(double invoice_rate) {
            this.invoice_rate = invoice_rate;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public int getIs_send_delivery_receipts() {
            return is_send_delivery_receipts;
        }

        public void setIs_send_delivery_receipts(int is_send_delivery_receipts) {
            this.is_send_delivery_receipts = is_send_delivery_receipts;
        }

        public int getIs_verify() {
            return is_verify;
        }

        public void setIs_verify(int is_verify) {
            this.is_verify = is_verify;
        }

        public int getKhtypeid() {
            return khtypeid;
        }

        public void setKhtypeid(int khtypeid) {
            this.khtypeid = khtypeid;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public int getLook() {
            return look;
        }

        public void setLook(int look) {
            this.look = look;
        }

        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public long getOperatime() {
            return operatime;
        }

        public void setOperatime(long operatime) {
            this.operatime = operatime;
        }

        public int getOtime_id() {
            return otime_id;
        }

        public void setOtime_id(int otime_id) {
            this.otime_id = otime_id;
        }

        public String getPca() {
            return pca;
        }

        public void setPca(String pca) {
            this.pca = pca;
        }

        public double getPoints_change() {
            return points_change;
        }

        public void setPoints_change(double points_change) {
            this.points_change = points_change;
        }

        public int getProvid() {
            return provid;
        }

        public void setProvid(int provid) {
            this.provid = provid;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public int getReceipt_amount() {
            return receipt_amount;
        }

        public void setReceipt_amount(int receipt_amount) {
            this.receipt_amount = receipt_amount;
        }

        public double getRemain() {
            return remain;
        }

        public void setRemain(double remain) {
            this.remain = remain;
        }

        public int getS_cgryid() {
            return s_cgryid;
        }

        public void setS_cgryid(int s_cgryid) {
            this.s_cgryid = s_cgryid;
        }

        public double getShare_percent() {
            return share_percent;
        }

        public void setShare_percent(double share_percent) {
            this.share_percent = share_percent;
        }

        public String getShortname() {
            return shortname;
        }

        public void setShortname(String shortname) {
            this.shortname = shortname;
        }

        public int getSlid() {
            return slid;
        }

        public void setSlid(int slid) {
            this.slid = slid;
        }

        public int getStore_type() {
            return store_type;
        }

        public void setStore_type(int store_type) {
            this.store_type = store_type;
        }

        public String getStore_url() {
            return store_url;
        }

        public void setStore_url(String store_url) {
            this.store_url = store_url;
        }

        public int getStoreid() {
            return storeid;
        }

        public void setStoreid(int storeid) {
            this.storeid = storeid;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public double getTotal_income() {
            return total_income;
        }

        public void setTotal_income(double total_income) {
            this.total_income = total_income;
        }

        public double getTotal_outcome() {
            return total_outcome;
        }

        public void setTotal_outcome(double total_outcome) {
            this.total_outcome = total_outcome;
        }

        public double getTrade_cut() {
            return trade_cut;
        }

        public void setTrade_cut(double trade_cut) {
            this.trade_cut = trade_cut;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }

    /**
     * code is a primitive int, so a response without a code reads 0, the same as an explicit 0;
     * msg and version read null instead.
     */
    public static class MetaBean {

        private int code;
        private String msg;
        /**
         * version is a String, so ordering versions needs parsing; a plain String comparison puts
         * "10" before "9".
         */
        private String version;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
