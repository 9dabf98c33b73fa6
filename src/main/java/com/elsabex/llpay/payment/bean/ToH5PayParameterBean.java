/*
 * Carries one H5 checkstand order between screens as a Parcelable. The no-argument constructor
 * fills the login token and the client IP from the device, and callers set the order fields from
 * the pay server's reply. writeToParcel and the Parcel constructor copy all seventeen values in
 * one fixed order. The amount is kept as whole fen in a long, and the three setAmount overloads
 * round other forms into it.
 */
package com.elsabex.llpay.payment.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elsabex.llpay.LLPayUtils;
import com.alrevex.core.utils.SPUtils;

/**
 * The order that the LianLian H5 checkstand is opened for: what the pay server returned for it
 * (trade number, amount in fen, subject, payer, business type, notify url, origin, order time)
 * plus the login token, the device's IP and the app's type.
 */
public class ToH5PayParameterBean implements Parcelable {

    /**
     * Login token read from preferences under "java_token"; empty when none is stored.
     */
    private String token;
    private String tradeNo;
    private String userId;
    private String userType;
    private String type;
    /**
     * 金额（分）
     */
    private long amount;
    private String origin;
    private String orderTime;
    private String bizCode;
    private String bizType;
    private String notifyUrl;
    private String goodsName;
    /**
     * Taken once at construction and has no setter, so only the constructor or a parcel gives it a
     * value.
     */
    private String clientIp;
    private String receiverId;
    private String receiverType;
    /**
     * Has no setter, so a bean carries "android" unless a parcel brings another value.
     */
    private String from = "android";
    /**
     * 2: this (merchant) app
     */
    private int appType = 2;

    /**
     * Token and IP are read at construction time, so a bean built before login keeps the empty
     * token until setToken is called.
     */
    public ToH5PayParameterBean() {
        token = SPUtils.getInstance().getString("java_token", "");
        clientIp = LLPayUtils.getIpAddress();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAmount(double amount) {
        // Rounds to the nearest fen with halves going up: 1999.5 becomes 2000, and 1999.4 becomes
        // 1999.
        this.amount = Math.round(amount);
    }

    /**
     * The amount in fen as text; an empty or unreadable text leaves 0.
     */
    public void setAmount(String amount) {
        try {
            // Parsed as a double so text with decimals is accepted: "1999.6" gives 2000, while
            // "abc" or null leaves 0.
            this.amount = Math.round(Double.parseDouble(amount));
        } catch (NumberFormatException | NullPointerException e) {
            this.amount = 0;
        }
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public String getFrom() {
        return from;
    }

    public int getAppType() {
        return appType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field; adding, removing or reordering on one side only shifts every later value.
        dest.writeString(token);
        dest.writeString(tradeNo);
        dest.writeString(userId);
        dest.writeString(userType);
        dest.writeString(type);
        dest.writeLong(amount);
        dest.writeString(origin);
        dest.writeString(orderTime);
        dest.writeString(bizCode);
        dest.writeString(bizType);
        dest.writeString(notifyUrl);
        dest.writeString(goodsName);
        dest.writeString(clientIp);
        dest.writeString(receiverId);
        dest.writeString(receiverType);
        dest.writeString(from);
        dest.writeInt(appType);
    }

    /**
     * Field initializers run first, then every value, including token, clientIp, from and appType,
     * is overwritten from the parcel, so neither the preferences nor the IP are read again.
     */
    protected ToH5PayParameterBean(Parcel in) {
        token = in.readString();
        tradeNo = in.readString();
        userId = in.readString();
        userType = in.readString();
        type = in.readString();
        amount = in.readLong();
        origin = in.readString();
        orderTime = in.readString();
        bizCode = in.readString();
        bizType = in.readString();
        notifyUrl = in.readString();
        goodsName = in.readString();
        clientIp = in.readString();
        receiverId = in.readString();
        receiverType = in.readString();
        from = in.readString();
        appType = in.readInt();
    }

    /**
     * Lets Parcel readers rebuild single beans and arrays of them.
     */
    public static final Creator<ToH5PayParameterBean> CREATOR = new Creator<ToH5PayParameterBean>() {
        @Override
        public ToH5PayParameterBean createFromParcel(Parcel in) {
            return new ToH5PayParameterBean(in);
        }

        @Override
        public ToH5PayParameterBean[] newArray(int size) {
            return new ToH5PayParameterBean[size];
        }
    };
}
