/*
 * Declares the settings contract that DebugHostImp, MasterHostImp and ReleaseHostImp implement. It
 * has getters, and for most keys setters, covering backend base addresses, the chat host and port,
 * bucket names, H5 page addresses, a server type code and a navigation flag. Code holding an
 * IBaseHost reads addresses through it, so the implementation chosen decides which server set is
 * used; the three shown report types 1, 2 and 3. The contract sets no rule on whether a setter
 * stores its argument, and MasterHostImp ignores most of them.
 */
package com.alrevex.core.host;

/**
 * Host Interface.
 */
public interface IBaseHost {
    /**
     * 获取java服务地址
     *
     * @return String
     */
    String getJavaServer();

    /**
     * 设置java服务地址
     */
    void setJavaServer(String javaServer);


    /**
     * 获取服务主机地址,实际为api地址
     *
     * @return String
     */
    String getServerUrl();

    /**
     * 获取服务主机地址,实际为webpay地址
     *
     * @return String
     */
    String getWebPayServerUrl();

    /**
     * 设置服务主机地址
     */
    void setServerUrl(String serverUrl);

    /**
     * 设置服务主机地址,实际为webpay地址
     */
    void setWebPayServerUrl(String webPayServerUrl);

    /**
     * 连接chat的主机地址
     */
    String getChatIp();

    /**
     * 设置连接chat的主机地址
     */
    void setChatIp(String ip);

    /**
     * 连接chat的端口号
     */
    int getChatPort();

    /**
     * 设置连接chat的端口号
     */
    void setChatPort(int port);

    /**
     * 获取sts临时token地址
     */
    String getStsTokenUrl();

    /**
     * 设置sts临时token地址
     */
    void setStsTokenUrl(String stsTokenUrl);

    /**
     * 搜索服务器地址
     */
    String getSearchUrl();

    /**
     * 设置搜索服务器地址
     */
    void setSearchUrl(String searchUrl);

    /**
     * 厂家端的接口服务
     */
    String getFactoryUrl();

    /**
     * 设置厂家端的接口服务器地址
     */
    void setFactoryUrl(String factoryUrl);

    /**
     * 别名：生活物资服务
     */
    String getMobileRechargeUrl();

    /**
     * 设置生活物资服务
     */
    void setMobileRechargeUrl(String rechargeUrl);

    /**
     * 获取提现服务地址
     */
    String getWithdrawalsUrl();

    /**
     * 设置提现服务地址
     */
    void setWithdrawalsUrl(String withdrawalsUrl);

    /**
     * 获取红包服务器地址
     */
    String getRedPageServerUrl();

    /**
     * 设置红包服务器地址
     */
    void setRedPageServerUrl(String redPageServerUrl);

    /**
     * 促销服务器地址
     */
    String getPromotionServerUrl();

    /**
     * 设置促销服务器地址
     */
    void setPromotionServerUrl(String promotionServerUrl);

    /**
     * 获取oss聊天图片bucket名称
     */
    String getImBucketName();

    /**
     * 获取oss商品图片bucket名称
     */
    String getGoodsBucketName();

    /**
     * 获取即时聊天服务器地址
     */
    String getChatMsgWebServer();

    /**
     * 得到javaServer
     */
    String getJavaServerUrl();

    /**
     * 得到orderServer
     */
    String getOrderServerUrl();

    /**
     * 设置orderServer
     */
    void setOrderServerUrl(String orderServerUrl);


    /**
     * 设置oss即时通讯图片bucket名称
     */
    void setImBucketName(String ossBucketName);

    /**
     * 设置oss商品图片bucket名称
     */
    void setGoodsBucketName(String ossGoodsBucketName);

    /**
     * 设置即时聊天服务器地址
     */
    void setChatMsgWebServer(String chatMsgWebServer);

    /**
     * 设置java服务器地址
     */
    void setJavaServerUrl(String javaServerUrl);


    /**
     * 设置商城服务地址
     */
    void setShoppingMallServerUrl(String shoppingMallServerUrl);

    /**
     * 设置h5服务地址
     */
    void setH5ServerUrl(String h5ServerUrl);

    /**
     * 商城服务地址
     */
    String getShoppingMallServerUrl();

    /**
     * h5服务地址
     */
    String getH5ServerUrl();

    /**
     * 获取商品的基础地址，用于拼接缩略图
     */
    String getOssBaseUrl();

    /**
     * 设置商品的基础地址，用于拼接缩略图
     */
    void setOssBaseUrl(String ossBaseUrl);

    /**
     * 获取访问连连支付的服务地址
     */
    String getLianLianPayUrl();

    /**
     * 返回客服帮助地址
     */
    String getCustomerHelpUrl();

    /**
     * 设置客服帮助地址
     */
    void setCustomerHelpUrl(String custumerHelpUrl);

    /**
     * No setter is declared for this value, so only an implementation can change it; the three
     * shown return a field initialized to 1.
     */
    int getLianLianPayUrlType();

    /**
     * Like the two getters after it, this has no setter. The shown implementations build the value
     * once, from their initial h5ServerUrl plus a fixed path.
     */
    String getMoveHouseH5Url();

    /**
     * Unlike getH5ServerUrl, this does not follow later setH5ServerUrl calls in the shown
     * implementations.
     */
    String getPromotionUseExplainH5Url();

    /**
     * Shares its base with getPromotionUseExplainH5Url; the two differ only in the path appended.
     */
    String getPromotionDiscountUseExplainH5Url();

    /**
     * 生活店面二维码的地址
     * @return String
     */
    String getStoreWifiQrCodeUrl();

    /**
     * 返回服务器类型
     * @return int 1=DEBUG , 2=MASTER , 3=RELEASE
     */
    int getServerType();

    /**
     * 是否打开导航功能
     * @return boolean
     */
    boolean openNavigation();
}
