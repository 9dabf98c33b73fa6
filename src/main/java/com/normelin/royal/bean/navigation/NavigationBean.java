/*
 * Maps a navigation response: four strings (source ip, code, message, ttl), an AreaMessage object
 * and twenty-three lists of ServerType, each list held in a field named by a numeric suffix.
 * Setters store values as given. The four string getters return the stored value passed through
 * EncryptUtil.getEncrypt, while the AreaMessage and list getters hand back the stored reference
 * unchanged. A string written with setCode and read with getCode therefore comes back transformed,
 * not as written. Every field is null until its setter runs.
 */
package com.normelin.royal.bean.navigation;

import com.normelin.royal.util.EncryptUtil;

import java.util.List;

public class NavigationBean {
    /**
     * Kept exactly as set; only getiSrcIp applies EncryptUtil, so code that reads the field
     * directly sees the untransformed text.
     */
    private String iSrcIp;
    private String code;
    private String message;
    private String ttl;
    /**
     * The field shares the name of its type; inside this class a bare AreaMessage used in an
     * expression resolves to this field.
     */
    private AreaMessage AreaMessage;
    /**
     * Each list is stored and returned by reference, so a caller that modifies a returned list
     * also changes the bean's contents.
     */
    private List<ServerType> serverType_6;
    private List<ServerType> serverType_18;
    private List<ServerType> serverType_19;
    private List<ServerType> serverType_17;
    private List<ServerType> serverType_103;
    private List<ServerType> serverType_104;
    private List<ServerType> serverType_105;
    private List<ServerType> serverType_106;
    private List<ServerType> serverType_108;
    private List<ServerType> serverType_200;
    private List<ServerType> serverType_201;
    private List<ServerType> serverType_1010;
    private List<ServerType> serverType_1011;
    private List<ServerType> serverType_1012;
    private List<ServerType> serverType_1013;
    private List<ServerType> serverType_1014;
    private List<ServerType> serverType_1015;
    private List<ServerType> serverType_1016;
    private List<ServerType> serverType_1017;
    private List<ServerType> serverType_1018;
    private List<ServerType> serverType_1019;
    private List<ServerType> serverType_102;
    private List<ServerType> serverType_109;

    /**
     * Unlike the four string getters, this returns the object without passing it through
     * EncryptUtil.
     */
    public AreaMessage getAreaMessage() {
        return AreaMessage;
    }

    /**
     * No this. prefix is needed here. Java reads the simple name AreaMessage as an assignment
     * target as the field, not the type, because a variable in scope takes precedence over a type
     * name.
     */
    public void setAreaMessage(AreaMessage areaMessage) {
        AreaMessage = areaMessage;
    }

    /**
     * The value is transformed on every read rather than once on write, so repeated calls each
     * invoke EncryptUtil.getEncrypt on the stored value; for example, setiSrcIp(s) followed by two
     * reads calls getEncrypt(s) twice.
     */
    public String getiSrcIp() {
        return EncryptUtil.getEncrypt(iSrcIp);
    }

    public void setiSrcIp(String iSrcIp) {
        this.iSrcIp = iSrcIp;
    }

    /**
     * Same read-time pass through EncryptUtil as getiSrcIp; the raw code stored by setCode is
     * never returned directly.
     */
    public String getCode() {
        return EncryptUtil.getEncrypt(code);
    }

    /**
     * Stores the value unchanged; the transformation happens only in getCode.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored message passed through EncryptUtil.getEncrypt, not the raw value.
     */
    public String getMessage() {
        return EncryptUtil.getEncrypt(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored ttl passed through EncryptUtil.getEncrypt; it stays a String, and nothing
     * here parses it as a number.
     */
    public String getTtl() {
        return EncryptUtil.getEncrypt(ttl);
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    /**
     * The list accessors appear in a different order from the field declarations, but each getter
     * and setter pair touches only its own field.
     */
    public List<ServerType> getServerType_6() {
        return serverType_6;
    }

    public void setServerType_6(List<ServerType> serverType_6) {
        this.serverType_6 = serverType_6;
    }

    public List<ServerType> getServerType_102() {
        return serverType_102;
    }

    public void setServerType_102(List<ServerType> serverType_102) {
        this.serverType_102 = serverType_102;
    }

    public List<ServerType> getServerType_103() {
        return serverType_103;
    }

    public void setServerType_103(List<ServerType> serverType_103) {
        this.serverType_103 = serverType_103;
    }

    public List<ServerType> getServerType_104() {
        return serverType_104;
    }

    public void setServerType_104(List<ServerType> serverType_104) {
        this.serverType_104 = serverType_104;
    }

    public List<ServerType> getServerType_105() {
        return serverType_105;
    }

    public void setServerType_105(List<ServerType> serverType_105) {
        this.serverType_105 = serverType_105;
    }

    public List<ServerType> getServerType_106() {
        return serverType_106;
    }

    public void setServerType_106(List<ServerType> serverType_106) {
        this.serverType_106 = serverType_106;
    }

    public List<ServerType> getServerType_108() {
        return serverType_108;
    }

    public void setServerType_108(List<ServerType> serverType_108) {
        this.serverType_108 = serverType_108;
    }

    public List<ServerType> getServerType_200() {
        return serverType_200;
    }

    public void setServerType_200(List<ServerType> serverType_200) {
        this.serverType_200 = serverType_200;
    }

    public List<ServerType> getServerType_201() {
        return serverType_201;
    }

    public void setServerType_201(List<ServerType> serverType_201) {
        this.serverType_201 = serverType_201;
    }

    public List<ServerType> getServerType_109() {
        return serverType_109;
    }

    public void setServerType_109(List<ServerType> serverType_109) {
        this.serverType_109 = serverType_109;
    }

    public List<ServerType> getServerType_1010() {
        return serverType_1010;
    }

    public void setServerType_1010(List<ServerType> serverType_1010) {
        this.serverType_1010 = serverType_1010;
    }

    public List<ServerType> getServerType_1011() {
        return serverType_1011;
    }

    public void setServerType_1011(List<ServerType> serverType_1011) {
        this.serverType_1011 = serverType_1011;
    }

    public List<ServerType> getServerType_1012() {
        return serverType_1012;
    }

    public void setServerType_1012(List<ServerType> serverType_1012) {
        this.serverType_1012 = serverType_1012;
    }

    public List<ServerType> getServerType_1013() {
        return serverType_1013;
    }

    public void setServerType_1013(List<ServerType> serverType_1013) {
        this.serverType_1013 = serverType_1013;
    }

    public List<ServerType> getServerType_1014() {
        return serverType_1014;
    }

    public void setServerType_1014(List<ServerType> serverType_1014) {
        this.serverType_1014 = serverType_1014;
    }

    public List<ServerType> getServerType_1015() {
        return serverType_1015;
    }

    public void setServerType_1015(List<ServerType> serverType_1015) {
        this.serverType_1015 = serverType_1015;
    }

    public List<ServerType> getServerType_1016() {
        return serverType_1016;
    }

    public void setServerType_1016(List<ServerType> serverType_1016) {
        this.serverType_1016 = serverType_1016;
    }

    public List<ServerType> getServerType_19() {
        return serverType_19;
    }

    public void setServerType_19(List<ServerType> serverType_19) {
        this.serverType_19 = serverType_19;
    }

    public List<ServerType> getServerType_1017() {
        return serverType_1017;
    }

    public void setServerType_1017(List<ServerType> serverType_1017) {
        this.serverType_1017 = serverType_1017;
    }

    public List<ServerType> getServerType_1018() {
        return serverType_1018;
    }

    public void setServerType_1018(List<ServerType> serverType_1018) {
        this.serverType_1018 = serverType_1018;
    }

    public List<ServerType> getServerType_17() {
        return serverType_17;
    }

    public void setServerType_17(List<ServerType> serverType_17) {
        this.serverType_17 = serverType_17;
    }

    public List<ServerType> getServerType_18() {
        return serverType_18;
    }

    public void setServerType_18(List<ServerType> serverType_18) {
        this.serverType_18 = serverType_18;
    }

    public List<ServerType> getServerType_1019() {
        return serverType_1019;
    }

    public void setServerType_1019(List<ServerType> serverType_1019) {
        this.serverType_1019 = serverType_1019;
    }
}
