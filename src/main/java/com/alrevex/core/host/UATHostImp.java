/*
 * Holds one fixed set of server endpoints, socket settings, storage bucket names and H5 page links
 * behind IBaseHost. Callers read each value through a getter. Most getters have a matching setter
 * that replaces the field in place, so a change made through one reference is seen by every holder
 * of the same object. Three H5 page links are built once from h5ServerUrl when the object is
 * constructed.
 */
package com.alrevex.core.host;

public class UATHostImp implements IBaseHost {

    /**
     * These fields are protected, so a subclass can replace the defaults. The base URLs do not
     * follow one trailing-slash rule: serverUrl ends with a slash, while searchUrl and
     * lianLianPayUrl do not. Callers must join paths to suit each one.
     */
    protected String serverUrl = "http://teappapi.shop.example/";
    protected String webPayServerUrl = "http://tewebpay.shop.example/";
    protected String lianLianPayUrl = "http://tepay2.shop.example";//连连支付app地址
    protected String chatIp = "teimsocket.shop.example";
    protected int chatPort = 3000;
    protected String stsTokenUrl ="http://tefile.shop.example/fileserver";
    protected String searchUrl ="http://tesearch.shop.example";
    protected String factoryUrl ="http://tefactory.shop.example/factory_account/";
    protected String mobileRechargeUrl ="https://teznwy.shop.example/wlw_otherserver/";
    protected String withdrawalsUrl ="http://tewithdraw.shop.example/wlw_appserver/";
    protected String redPageServerUrl ="http://teredpackage.shop.example/wlw_redpacketserver/";
    protected String imBucketName ="uat-shop-im";
    protected String goodsBucketName ="uat-shop-goods";
    protected String chatMsgWebServer ="http://teimapi.shop.example/msgWebServer/";

    /**
     * Private fields are reachable only through the accessors below, and javaServerUrl backs two
     * getter/setter pairs.
     */
    private String javaServerUrl = "http://teapi.shop.example/web_server";
    private String promotionServerUrl = "http://tepromotion.shop.example/promotion_web";
    private String ossBaseUrl = "http://uat-shop-goods.oss-cn-qingdao.aliyuncs.com/";
    private String h5ServerUrl = "https://testactive.shop.example";
    private String storeWifiQrCodeUrl = "https://webtest.shop.example/";

    private String h5CustomerHelpUrl = "https://uatwxmall.shop.example";//客服大厅
    private int lianLianPayUrlType =1;//0 app 1web

    /**
     * Built from h5ServerUrl during field initialization, which runs in declaration order. Because
     * h5ServerUrl is set above, this yields h5ServerUrl + "/promotion/move/moveHouse". Moving
     * these lines above h5ServerUrl would concatenate null and produce
     * "null/promotion/move/moveHouse".
     */
    private String moveHouseH5Url=h5ServerUrl+"/promotion/move/moveHouse";
    private String promotionUseExplainH5Url=h5ServerUrl+"/promotion/promotionUseExplain"; //优惠券使用说明页面
    private String promotionDiscountUseExplainH5Url=h5ServerUrl+"/promotion/discountUseExplain"; //优惠套餐使用说明页面

    /**
     * Returns the constant 2 for this host, and no field or setter affects it.
     */
    @Override
    public int getServerType() {
        return 2;
    }

    /**
     * Fixed at false for this host, with no setter.
     */
    @Override
    public boolean openNavigation() {
        return false;
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Setters store the argument as given, with no null check or URL validation, and later getter
     * calls return the new value.
     */
    @Override
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public String getWebPayServerUrl() {
        return webPayServerUrl;
    }

    @Override
    public void setWebPayServerUrl(String webPayServerUrl) {
        this.webPayServerUrl = webPayServerUrl;
    }

    @Override
    public String getChatIp() {
        return chatIp;
    }

    @Override
    public void setChatIp(String chatIp) {
        this.chatIp = chatIp;
    }

    @Override
    public int getChatPort() {
        return chatPort;
    }

    @Override
    public void setChatPort(int chatPort) {
        this.chatPort = chatPort;
    }

    @Override
    public String getStsTokenUrl() {
        return stsTokenUrl;
    }

    @Override
    public void setStsTokenUrl(String stsTokenUrl) {
        this.stsTokenUrl = stsTokenUrl;
    }

    @Override
    public String getSearchUrl() {
        return searchUrl;
    }

    @Override
    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    @Override
    public String getFactoryUrl() {
        return factoryUrl;
    }

    @Override
    public void setFactoryUrl(String factoryUrl) {
        this.factoryUrl = factoryUrl;
    }

    @Override
    public String getMobileRechargeUrl() {
        return mobileRechargeUrl;
    }

    @Override
    public void setMobileRechargeUrl(String mobileRechargeUrl) {
        this.mobileRechargeUrl = mobileRechargeUrl;
    }

    @Override
    public String getWithdrawalsUrl() {
        return withdrawalsUrl;
    }

    @Override
    public void setWithdrawalsUrl(String withdrawalsUrl) {
        this.withdrawalsUrl = withdrawalsUrl;
    }

    @Override
    public String getRedPageServerUrl() {
        return redPageServerUrl;
    }

    @Override
    public void setRedPageServerUrl(String redPageServerUrl) {
        this.redPageServerUrl = redPageServerUrl;
    }

    @Override
    public String getPromotionServerUrl() {
        return promotionServerUrl;
    }

    @Override
    public void setPromotionServerUrl(String promotionServerUrl) {
        this.promotionServerUrl = promotionServerUrl;
    }

    @Override
    public String getImBucketName() {
        return imBucketName;
    }

    @Override
    public void setImBucketName(String imBucketName) {
        this.imBucketName = imBucketName;
    }

    @Override
    public String getGoodsBucketName() {
        return goodsBucketName;
    }

    @Override
    public void setGoodsBucketName(String goodsBucketName) {
        this.goodsBucketName = goodsBucketName;
    }

    @Override
    public String getChatMsgWebServer() {
        return chatMsgWebServer;
    }

    @Override
    public void setChatMsgWebServer(String chatMsgWebServer) {
        this.chatMsgWebServer = chatMsgWebServer;
    }

    @Override
    public String getJavaServerUrl() {
        return javaServerUrl;
    }

    @Override
    public void setJavaServerUrl(String javaServerUrl) {
        this.javaServerUrl = javaServerUrl;
    }

    protected String javaServer ="http://10.10.11.73:8100";

    @Override
    public String getJavaServer() {
        return javaServer;
    }

    /**
     * Shares javaServerUrl with getJavaServerUrl, so both getters always return the same string.
     */
    @Override
    public String getShoppingMallServerUrl() {
        return javaServerUrl;
    }

    /**
     * Writes the same javaServerUrl field as setJavaServerUrl, so calling either one changes both
     * getters.
     */
    @Override
    public void setShoppingMallServerUrl(String javaServerUrl) {
        this.javaServerUrl = javaServerUrl;
    }

    @Override
    public void setJavaServer(String javaServer) {

    }

    @Override
    public String getH5ServerUrl() {
        return h5ServerUrl;
    }

    /**
     * Only h5ServerUrl changes here. moveHouseH5Url and the two promotion explanation links keep
     * the value built at construction.
     */
    @Override
    public void setH5ServerUrl(String h5ServerUrl) {
        this.h5ServerUrl = h5ServerUrl;
    }

    @Override
    public String getOssBaseUrl() {
        return ossBaseUrl;
    }

    @Override
    public void setOssBaseUrl(String ossBaseUrl) {
        this.ossBaseUrl = ossBaseUrl;
    }

    /**
     * Returns h5CustomerHelpUrl, which is a separate field from h5ServerUrl.
     */
    @Override
    public String getCustomerHelpUrl() {
        return h5CustomerHelpUrl;
    }

    @Override
    public void setCustomerHelpUrl(String h5CustomerHelpUrl) {
        this.h5CustomerHelpUrl = h5CustomerHelpUrl;
    }

    protected String orderServerUrl ="http://tereforder.shop.example/";

    @Override
    public String getOrderServerUrl() {
        return orderServerUrl;
    }

    @Override
    public void setOrderServerUrl(String orderServerUrl) {
        this.orderServerUrl = orderServerUrl;
    }

    /**
     * The derived H5 links have no setters, so they change only if the field initializers
     * themselves are edited.
     */
    @Override
    public String getPromotionUseExplainH5Url(){
        return promotionUseExplainH5Url;
    }

    @Override
    public String getPromotionDiscountUseExplainH5Url(){
        return promotionDiscountUseExplainH5Url;
    }

    @Override
    public String getLianLianPayUrl() {
        return lianLianPayUrl;
    }

    /**
     * Read-only with no setter, so it stays 1 for this host.
     */
    @Override
    public int getLianLianPayUrlType() {
        return lianLianPayUrlType;
    }

    @Override
    public String getStoreWifiQrCodeUrl() {
        return storeWifiQrCodeUrl;
    }

    @Override
    public String getMoveHouseH5Url() {
        return moveHouseH5Url;
    }
}
