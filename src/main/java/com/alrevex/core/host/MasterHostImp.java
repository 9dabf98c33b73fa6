/*
 * Supplies the server type 2 address set, MASTER in the IBaseHost docs, with each getter returning
 * a field fixed by its initializer unless one of the few storing setters has changed it.
 * getShoppingMallServerUrl reads javaServerUrl, so setJavaServerUrl moves both addresses, while
 * the separate javaServer field cannot change at all. storeWifiQrCodeUrl is a static field shared
 * by every instance. Three H5 page addresses are joined from h5ServerUrl when an instance is
 * created.
 */
package com.alrevex.core.host;

/**
 * Host settings for server type 2 (MASTER). Only setServerUrl, setChatIp, setChatPort, setJavaServerUrl and
 * setOrderServerUrl store their arguments here. The other setters do nothing, so those getters
 * keep the values below for the life of the object.
 */
public class MasterHostImp implements IBaseHost {

    /**
     * Static and public, so there is one value for the whole class, readable and assignable
     * without an instance. getStoreWifiQrCodeUrl returns whatever it holds at call time, and no
     * setter touches it.
     */
    public static String storeWifiQrCodeUrl = "https://temastermfshop.examplemall.example/";

    protected String serverUrl = "http://temasterappapi.examplemall.example/";
    protected String webPayServerUrl = "http://temasterwebpay.examplemall.example/";
    private String lianLianPayUrl = "http://temasterpay2.examplemall.example:8080";
    protected String chatIp = "temasterimsocket.examplemall.example";
    protected int chatPort = 3000;
    protected String stsTokenUrl = "http://temasterfile.examplemall.example/fileserver";
    protected String searchUrl = "http://temastersearch.examplemall.example";
    protected String factoryUrl = "http://temasterfactory.examplemall.example/factory_account/";
    protected String mobileRechargeUrl = "https://temastermobilerecharge.examplemall.example/wlw_otherserver/";
    protected String withdrawalsUrl = "http://temasterwithdraw.examplemall.example/wlw_appserver/";
    protected String redPageServerUrl = "http://temasterredpackage.examplemall.example/wlw_redpacketserver/";
    protected String imBucketName = "uat-examplemall-im";
    protected String goodsBucketName = "uat-examplemall-goods";
    protected String chatMsgWebServer = "http://temasterimapi.examplemall.example/msgWebServer/";
    /**
     * Unlike DebugHostImp, this type returns a non-null base address from getOssBaseUrl.
     * setOssBaseUrl ignores its argument, so this initializer is always the result.
     */
    private String ossBaseUrl = "http://uat-examplemall-goods.oss-cn-qingdao.aliyuncs.com/";
    private String javaServerUrl = "http://temasterapi.examplemall.example/web_server";
    private String promotionServerUrl = "http://temasterpromotion.examplemall.example/promotion_web";
    private String h5ServerUrl = "https://temasteractive.examplemall.example";
    private String h5CustomerHelpUrl = "https://temasterwxmall.examplemall.example";
    /**
     * IBaseHost declares no setter for this, so getLianLianPayUrlType always returns 1 here.
     */
    private int lianLianPayUrlType = 1;
    //移步换店H5Url
    private String moveHouseH5Url = h5ServerUrl + "/promotion/move/moveHouse";
    /**
     * Built during construction from h5ServerUrl, which is declared above and so already holds its
     * value. Since setH5ServerUrl does nothing here, this and the two neighbouring page addresses
     * stay equal to the H5 base plus their fixed paths.
     */
    private String promotionUseExplainH5Url = h5ServerUrl + "/promotion/promotionUseExplain";
    private String promotionDiscountUseExplainH5Url = h5ServerUrl + "/promotion/discountUseExplain";

    /**
     * setJavaServer ignores its argument, so getJavaServer returns this initializer for the life
     * of the object; it is independent of javaServerUrl.
     */
    protected String javaServer = "http://10.10.11.73:8100";
    /**
     * Holds an empty string until setOrderServerUrl stores a value.
     */
    protected String orderServerUrl = "";

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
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
        // do nothing;
    }

    @Override
    public String getSearchUrl() {
        return searchUrl;
    }

    @Override
    public void setSearchUrl(String searchUrl) {
        // do nothing;
    }

    @Override
    public String getFactoryUrl() {
        return factoryUrl;
    }

    @Override
    public void setFactoryUrl(String factoryUrl) {
        // do nothing;
    }

    @Override
    public String getMobileRechargeUrl() {
        return mobileRechargeUrl;
    }

    @Override
    public void setMobileRechargeUrl(String mobileRechargeUrl) {
        // do nothing;
    }

    @Override
    public String getWithdrawalsUrl() {
        return withdrawalsUrl;
    }

    @Override
    public void setWithdrawalsUrl(String withdrawalsUrl) {
        // do nothing;
    }

    @Override
    public String getRedPageServerUrl() {
        return redPageServerUrl;
    }

    @Override
    public void setRedPageServerUrl(String redPageServerUrl) {
        // do nothing;
    }

    @Override
    public String getPromotionServerUrl() {
        return promotionServerUrl;
    }

    @Override
    public void setPromotionServerUrl(String promotionServerUrl) {
        // do nothing;
    }

    @Override
    public String getImBucketName() {
        return imBucketName;
    }

    @Override
    public void setImBucketName(String imBucketName) {
        // do nothing;
    }

    @Override
    public String getGoodsBucketName() {
        return goodsBucketName;
    }

    @Override
    public void setGoodsBucketName(String goodsBucketName) {
        // do nothing;
    }

    @Override
    public String getChatMsgWebServer() {
        return chatMsgWebServer;
    }

    @Override
    public void setChatMsgWebServer(String chatMsgWebServer) {
        // do nothing;
    }

    @Override
    public String getJavaServerUrl() {
        return javaServerUrl;
    }

    /**
     * The only way to change javaServerUrl here, and through it also the result of
     * getShoppingMallServerUrl.
     */
    @Override
    public void setJavaServerUrl(String javaServer) {
        this.javaServerUrl = javaServer;
    }

    @Override
    public String getJavaServer() {
        return javaServer;
    }


    @Override
    public void setJavaServer(String javaServer) {
        // do nothing;
    }

    /**
     * Reads javaServerUrl, because this class has no shopping-mall field of its own.
     */
    @Override
    public String getShoppingMallServerUrl() {
        return javaServerUrl;
    }

    /**
     * Ignores its argument; to change what getShoppingMallServerUrl returns, call setJavaServerUrl
     * instead.
     */
    @Override
    public void setShoppingMallServerUrl(String shoppingMallServerUrl) {
        // do nothing;
    }

    @Override
    public String getH5ServerUrl() {
        return h5ServerUrl;
    }

    /**
     * Ignores its argument, so getH5ServerUrl and the page addresses built from it keep their
     * initial values.
     */
    @Override
    public void setH5ServerUrl(String h5ServerUrl) {
        // do nothing;
    }

    @Override
    public String getOssBaseUrl() {
        return ossBaseUrl;
    }

    @Override
    public void setOssBaseUrl(String ossBaseUrl) {
        // do nothing;
    }

    @Override
    public String getCustomerHelpUrl() {
        return h5CustomerHelpUrl;
    }

    /**
     * Leaves h5CustomerHelpUrl unchanged, so getCustomerHelpUrl always returns its initializer.
     */
    @Override
    public void setCustomerHelpUrl(String h5CustomerHelpUrl) {
        // do nothing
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

    /* (non-Javadoc)
     * @see com.alrevex.core.host.IBaseHost#getWebPayServerUrl()
     */
    @Override
    public String getWebPayServerUrl() {
        return webPayServerUrl;
    }


    @Override
    public void setWebPayServerUrl(String webPayServerUrl) {
        // do nothing;
    }

    /**
     * Returns the static field, so every instance reports whatever value was last assigned to
     * MasterHostImp.storeWifiQrCodeUrl.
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
     * Fixed at 2, the MASTER code listed in the IBaseHost docs.
     */
    @Override
    public int getServerType() {
        return 2;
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
     * Always false, as in DebugHostImp; ReleaseHostImp returns true.
     */
    @Override
    public boolean openNavigation() {
        return false;
    }
}
