/*
 * Collects the factory certification form before it is sent: ids, name and type, business and
 * organization numbers, legal representative data, contacts and phones, region ids, industry and
 * products, coordinates and address. Most fields have both a getter and a setter. factory_id,
 * factory_info_id and address_complete are write-only here, with setters and no getters.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

/**
 * The fields of the factory certification form, sent to the server.
 */
public class FactoryCretificateRequestBean implements Serializable {

    /**
     * factory_id and factory_info_id are two separate ids, and each is set on its own.
     */
    private String factory_id;
    private String factory_info_id;
    private String factory_name;
    private String factory_type;
    private String business_account;
    private String organization_code;
    private String legal_representatives;
    private String lr_id_num;
    private String contacts;
    private String contact_phone;
    private String telephone;
    /**
     * The region ids are plain strings; no setter checks that the city lies in the province or the
     * area in the city.
     */
    private String provice_id;
    private String city_id;
    private String area_id;
    private String main_industry;
    private String main_products;
    /**
     * Coordinates are stored as given; nothing here parses or range-checks them.
     */
    private String latitude;
    private String longitude;
    /**
     * address and address_complete are separate fields, and only address can be read back through
     * a getter.
     */
    private String address;
    private String address_complete;

    /**
     * Every setter stores the value as passed, including null or empty text, with no trimming or
     * checks.
     */
    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public void setFactory_info_id(String factory_info_id) {
        this.factory_info_id = factory_info_id;
    }

    /**
     * Every getter returns the stored reference, which is null until the matching setter is
     * called.
     */
    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public String getFactory_type() {
        return factory_type;
    }

    public void setFactory_type(String factory_type) {
        this.factory_type = factory_type;
    }

    public String getBusiness_account() {
        return business_account;
    }

    public void setBusiness_account(String business_account) {
        this.business_account = business_account;
    }

    public String getOrganization_code() {
        return organization_code;
    }

    public void setOrganization_code(String organization_code) {
        this.organization_code = organization_code;
    }

    public String getLegal_representatives() {
        return legal_representatives;
    }

    public void setLegal_representatives(String legal_representatives) {
        this.legal_representatives = legal_representatives;
    }

    public String getLr_id_num() {
        return lr_id_num;
    }

    public void setLr_id_num(String lr_id_num) {
        this.lr_id_num = lr_id_num;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getProvice_id() {
        return provice_id;
    }

    public void setProvice_id(String provice_id) {
        this.provice_id = provice_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getMain_industry() {
        return main_industry;
    }

    public void setMain_industry(String main_industry) {
        this.main_industry = main_industry;
    }

    public String getMain_products() {
        return main_products;
    }

    public void setMain_products(String main_products) {
        this.main_products = main_products;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * With no getter, a value set here is visible only to code that reads the field directly or
     * serializes the object.
     */
    public void setAddress_complete(String address_complete) {
        this.address_complete = address_complete;
    }
}
