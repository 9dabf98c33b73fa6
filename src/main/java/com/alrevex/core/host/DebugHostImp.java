/*
 * Holds the host settings for server type 1, which the IBaseHost docs label DEBUG: base addresses
 * for the API, web pay, chat, search and other backend services, plus the chat port and the two
 * bucket names. Each value starts from a field initializer. Every setter except setOssBaseUrl
 * overwrites the field that its getter reads, so a change lasts only for this instance. Three H5
 * page addresses are built from h5ServerUrl when the object is created and have no setters, and
 * getOssBaseUrl always returns null.
 */
package com.alrevex.core.host;

public class DebugHostImp implements IBaseHost {

    protected String serverUrl = "http://deappapi.examplemall.example/";
    protected String webPayServerUrl = "http://dewebpay.examplemall.example/";
    protected String lianLianPayUrl = "http://depay2.examplemall.example";
    protected String chatIp = "deimsocket.examplemall.example";
    /**
     * Chat host and port are stored separately, so changing one with setChatIp or setChatPort
     * leaves the other as it was.
     */
    protected int chatPort = 3000;
    protected String stsTokenUrl = "http://defile.examplemall.example/fileserver";
    protected String searchUrl = "http://desearch.examplemall.example";
    protected String factoryUrl = "http://defactory.examplemall.example/factory_account/";
    protected String mobileRechargeUrl = "https://203.0.113.2:3091/wlw_otherserver/";
    protected String withdrawalsUrl = "http://dewithdraw.examplemall.example/wlw_appserver/";
    protected String redPageServerUrl = "http://deredpackage.examplemall.example/wlw_redpacketserver/";
    protected String imBucketName = "uat-examplemall-im";
    protected String goodsBucketName = "uat-examplemall-goods";
    protected String chatMsgWebServer = "http://deimapi.examplemall.example/msgWebServer/";
    private String javaServerUrl = "http://deapi.examplemall.example/web_server";
    private String promotionServerUrl = "http://depromotion.examplemall.example/promotion_web";
    /**
     * Starts equal to javaServerUrl but is its own field, so setJavaServerUrl and
     * setShoppingMallServerUrl each change only one of them. In MasterHostImp and ReleaseHostImp
     * the shopping-mall getter reads javaServerUrl instead.
     */
    private String shoppingMallServerUrl = "http://deapi.examplemall.example/web_server";
    private String h5ServerUrl = "https://deactive.examplemall.example";
    private String storeWifiQrCodeUrl = "http://demfshop.examplemall.example/";
    private String h5CustomerHelpUrl = "https://dewxmall.examplemall.example";
    /**
     * IBaseHost declares no setter for this, so getLianLianPayUrlType returns this initial value
     * for the life of the object.
     */
    private int lianLianPayUrlType = 1;
    //移步换店H5Url
    private String moveHouseH5Url = h5ServerUrl + "/promotion/move/moveHouse";
    /**
     * Field initializers run in declaration order, so h5ServerUrl is already set when this field
     * and moveHouseH5Url above are built. Each is the H5 base followed by a fixed path, computed
     * once, and a later setH5ServerUrl does not rebuild them.
     */
    private String promotionUseExplainH5Url = h5ServerUrl + "/promotion/promotionUseExplain";
    private String promotionDiscountUseExplainH5Url = h5ServerUrl + "/promotion/discountUseExplain";

    /**
     * Separate from javaServerUrl: getJavaServer and getJavaServerUrl read different fields, and
     * each field has its own setter.
     */
    protected String javaServer = "http://203.0.113.1:8100";
    /**
     * getOrderServerUrl returns this empty string until setOrderServerUrl stores a value.
     */
    protected String orderServerUrl = "";

    @Override
    public String getJavaServer() {
        return javaServer;
    }

    @Override
    public void setJavaServer(String javaServer) {
        this.javaServer = javaServer;
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public String getWebPayServerUrl() {
        return webPayServerUrl;
    }

    @Override
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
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

    @Override
    public String getShoppingMallServerUrl() {
        return shoppingMallServerUrl;
    }

    /**
     * Does not touch javaServerUrl, so after this call the two getters can return different
     * addresses.
     */
    @Override
    public void setShoppingMallServerUrl(String shoppingMallServerUrl) {
        this.shoppingMallServerUrl = shoppingMallServerUrl;
    }

    @Override
    public String getH5ServerUrl() {
        return h5ServerUrl;
    }

    /**
     * Only replaces the base read by getH5ServerUrl; the move-house and two promotion page
     * addresses keep the prefix they were built with.
     */
    @Override
    public void setH5ServerUrl(String h5ServerUrl) {
        this.h5ServerUrl = h5ServerUrl;
    }

    /**
     * No field backs this value here, so it returns null whatever setOssBaseUrl was given, and
     * callers get null on this server type.
     */
    @Override
    public String getOssBaseUrl() {
        return null;
    }

    /**
     * Discards its argument, which keeps getOssBaseUrl returning null.
     */
    @Override
    public void setOssBaseUrl(String ossBaseUrl) {

    }

    /**
     * Reads h5CustomerHelpUrl; the getter and setter names drop the h5 prefix but use the same
     * field.
     */
    @Override
    public String getCustomerHelpUrl() {
        return h5CustomerHelpUrl;
    }

    @Override
    public void setCustomerHelpUrl(String h5CustomerHelpUrl) {
        this.h5CustomerHelpUrl = h5CustomerHelpUrl;
    }

    @Override
    public String getMoveHouseH5Url() {
        return moveHouseH5Url;
    }

    @Override
    public String getPromotionUseExplainH5Url() {
        return promotionUseExplainH5Url;
    }

    @Override
    public String getPromotionDiscountUseExplainH5Url() {
        return promotionDiscountUseExplainH5Url;
    }

    @Override
    public String getLianLianPayUrl() {
        return lianLianPayUrl;
    }

    @Override
    public int getLianLianPayUrlType() {
        return lianLianPayUrlType;
    }

    @Override
    public String getStoreWifiQrCodeUrl() {
        return storeWifiQrCodeUrl;
    }

    /**
     * Fixed at 1, which the IBaseHost docs list as DEBUG, and there is no setter.
     */
    @Override
    public int getServerType() {
        return 1;
    }

    /**
     * Always false here and in MasterHostImp; only ReleaseHostImp returns true.
     */
    @Override
    public boolean openNavigation() {
        return false;
    }

    @Override
    public String getOrderServerUrl() {
        return orderServerUrl;
    }

    @Override
    public void setOrderServerUrl(String orderServerUrl) {
        this.orderServerUrl = orderServerUrl;
    }
}
