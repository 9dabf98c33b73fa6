/*
 * Supplies the server type 3 address set, RELEASE in the IBaseHost docs. Of the three
 * implementations, it is the only one in which every setter stores its argument and openNavigation
 * returns true. getShoppingMallServerUrl and setShoppingMallServerUrl use javaServerUrl, the same
 * field as getJavaServerUrl and setJavaServerUrl, so either setter changes the result of both
 * getters. The three H5 page addresses are joined from h5ServerUrl once, when the object is
 * created, and have no setters.
 */
package com.alrevex.core.host;

public class ReleaseHostImp implements IBaseHost {

    /**
     * Base address returned by getServerUrl, which the interface docs describe as the API address;
     * setServerUrl replaces it for this instance only.
     */
    protected String serverUrl = "http://appapi.examplemall.example/wolian/";
    protected String webPayServerUrl = "https://webpay.examplemall.example/";
    protected String lianLianPayUrl = "http://pay2.examplemall.example:8080";
    protected String chatIp = "imsocket.examplemall.example";
    protected int chatPort = 3000;
    protected String stsTokenUrl = "http://203.0.113.3:80/fileserver";
    protected String searchUrl = "http://203.0.113.4:80";
    protected String factoryUrl = "http://203.0.113.5:80/factory_account/";
    protected String mobileRechargeUrl = "https://203.0.113.6:3093/wlw_otherserver/";
    protected String withdrawalsUrl = "http://withdraw.examplemall.example:3089/wlw_appserver/";
    protected String redPageServerUrl = "http://203.0.113.7:3090/wlw_redpacketserver/";
    protected String imBucketName = "examplemall-im";
    protected String goodsBucketName = "examplemall-goods";
    protected String chatMsgWebServer = "http://imapi.examplemall.example:3011/msgWebServer/";
    /**
     * Backs both getJavaServerUrl and getShoppingMallServerUrl; this class has no separate
     * shopping-mall field, so both getters see a write made through either setter.
     */
    private String javaServerUrl = "http://api.examplemall.example/web_server";
    private String promotionServerUrl = "http://promotion.examplemall.example/promotion_web";
    /**
     * Unlike DebugHostImp, which returns null, this type returns this settable address from
     * getOssBaseUrl, and setOssBaseUrl overwrites it.
     */
    private String ossBaseUrl = "https://goodsimg2.examplemall.example/";
    private String h5ServerUrl = "https://active.examplemall.example";
    private String storeWifiQrCodeUrl = "https://mfshop.examplemall.example/";
    private String h5CustomerHelpUrl = "https://wxmall.examplemall.example";
    /**
     * IBaseHost declares no setter for this, so getLianLianPayUrlType always returns 1 here.
     */
    private int lianLianPayUrlType = 1;
    //移步换店H5Url
    private String moveHouseH5Url = h5ServerUrl + "/promotion/move/moveHouse";
    /**
     * h5ServerUrl is declared above, so it already holds its initializer when this field and
     * moveHouseH5Url are built. Each keeps that prefix plus its fixed path, even after
     * setH5ServerUrl.
     */
    private String promotionUseExplainH5Url = h5ServerUrl + "/promotion/promotionUseExplain";
    private String promotionDiscountUseExplainH5Url = h5ServerUrl + "/promotion/discountUseExplain";

    /**
     * Independent of javaServerUrl despite the similar name; getJavaServer and setJavaServer use
     * only this field.
     */
    protected String javaServer = "http://10.10.11.73:8100";
    /**
     * getOrderServerUrl returns this empty string until setOrderServerUrl stores a value.
     */
    protected String orderServerUrl = "";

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
    public String getJavaServer() {
        return javaServer;
    }

    @Override
    public void setJavaServer(String javaServer) {
        this.javaServer = javaServer;
    }


    /**
     * Returns javaServerUrl, so its result always equals getJavaServerUrl.
     */
    @Override
    public String getShoppingMallServerUrl() {
        return javaServerUrl;
    }

    /**
     * Writes javaServerUrl, so whichever of this and setJavaServerUrl runs last decides both
     * getters. For example, setJavaServerUrl(a) followed by setShoppingMallServerUrl(b) leaves
     * both returning b.
     */
    @Override
    public void setShoppingMallServerUrl(String javaServerUrl) {
        this.javaServerUrl = javaServerUrl;
    }

    @Override
    public String getH5ServerUrl() {
        return h5ServerUrl;
    }

    /**
     * Changes only what getH5ServerUrl returns; the move-house and promotion page addresses were
     * built from the earlier value and are not recomputed.
     */
    @Override
    public void setH5ServerUrl(String h5ServerUrl) {
        this.h5ServerUrl = h5ServerUrl;
    }

    @Override
    public String getCustomerHelpUrl() {
        return h5CustomerHelpUrl;
    }

    @Override
    public void setCustomerHelpUrl(String h5CustomerHelpUrl) {
        this.h5CustomerHelpUrl = h5CustomerHelpUrl;
    }

    @Override
    public String getOssBaseUrl() {
        return ossBaseUrl;
    }

    @Override
    public void setOssBaseUrl(String ossBaseUrl) {
        this.ossBaseUrl = ossBaseUrl;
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

    /**
     * There is no setter, so this returns the initializer; unlike in MasterHostImp, the field
     * belongs to each instance.
     */
    @Override
    public String getStoreWifiQrCodeUrl() {
        return storeWifiQrCodeUrl;
    }

    @Override
    public String getMoveHouseH5Url() {
        return moveHouseH5Url;
    }

    /**
     * Fixed at 3, the RELEASE code in the IBaseHost docs.
     */
    @Override
    public int getServerType() {
        return 3;
    }

    @Override
    public String getOrderServerUrl() {
        return orderServerUrl;
    }

    @Override
    public void setOrderServerUrl(String orderServerUrl) {
        this.orderServerUrl = orderServerUrl;
    }

    /**
     * Returns true, while DebugHostImp and MasterHostImp return false, so among the three classes
     * navigation is reported open only for server type 3.
     */
    @Override
    public boolean openNavigation() {
        return true;
    }
}
