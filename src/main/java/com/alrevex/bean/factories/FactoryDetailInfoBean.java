/*
 * Plain data holder for one factory's profile, contact, location, certification images and
 * main-industry and main-product categories. It has getters but no setters, so its values come
 * only from deserializing a server response. It is reached through FactoryDetailInfoResultBody and
 * is also nested in FactoryGoodsInfo. Several facts arrive under more than one key spelling. Each
 * spelling has its own field and getter, with no fallback between them.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;
import java.util.List;

/**
 * A factory's details and certification data.
 */
public class FactoryDetailInfoBean implements Serializable {

    /**
     * factoryid, factory_id and factory_info_id are three independent fields, each filled only
     * from its own JSON key. Nothing copies one into another, so a caller must use the getter that
     * matches the key the endpoint actually sends; the others stay null.
     */
    private String factoryid;
    private String factory_id;
    private String factory_info_id;
    /**
     * factory_name and factoryName are separate fields. So are contact_phone and contactPhone
     * below. Each getter returns only its own field, so reading the wrong spelling yields null
     * rather than the other value.
     */
    private String factory_name;
    private String factoryName;
    private String factory_type;
    private String businessAccount;
    private String organizationCode;
    private String legalRepresentatives;
    private String lr_id_num;
    private String contacts;
    private String contact_phone;
    private String contactPhone;
    private String telephone;
    private String logo;
    /**
     * pca and address are free text. provid, cityid and areaid are ids kept as strings, so they
     * compare as text, not as numbers.
     */
    private String pca;
    private String address;
    private String provid;
    private String cityid;
    private String areaid;
    /**
     * latitude and longitude are strings here, unlike the doubles in FactorySearchIndexItem. A
     * caller that needs numbers must parse them and handle null or malformed text itself.
     */
    private String latitude;
    private String longitude;
    /**
     * is_verify and approval_status are separate string flags, so any check on them is a string
     * comparison against the codes the server sends.
     */
    private String is_verify;
    private String approval_status; // 1、2 已认证
    /**
     * The four image fields hold strings as received, one per certification document: business
     * licence, the legal representative's front and back images, and organization certificate.
     */
    private String business_img;
    private String lr_img_front;
    private String lr_img_back;
    private String organization_img;
    /**
     * main_industry and main_products are flat strings. The lists below carry the same areas as
     * structured category entries.
     */
    private String main_industry;
    private String main_products;
    /**
     * Both lists are null when their key is missing, and the getters return the lists themselves,
     * so changes a caller makes show up in this bean.
     */
    private List<Main_industry_map> main_industry_map;
    private List<Main_products_map> main_products_map;

    public String getFactoryid() {
        return factoryid;
    }

    public String getFactory_id() {
        return factory_id;
    }

    public String getFactory_info_id() {
        return factory_info_id;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getFactory_type() {
        return factory_type;
    }

    public String getBusinessAccount() {
        return businessAccount;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public String getLegalRepresentatives() {
        return legalRepresentatives;
    }

    public String getLr_id_num() {
        return lr_id_num;
    }

    public String getContacts() {
        return contacts;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getLogo() {
        return logo;
    }

    public String getPca() {
        return pca;
    }

    public String getAddress() {
        return address;
    }

    public String getProvid() {
        return provid;
    }

    public String getCityid() {
        return cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getIs_verify() {
        return is_verify;
    }

    public String getApproval_status() {
        return approval_status;
    }

    public String getBusiness_img() {
        return business_img;
    }

    public String getLr_img_front() {
        return lr_img_front;
    }

    public String getLr_img_back() {
        return lr_img_back;
    }

    public String getOrganization_img() {
        return organization_img;
    }

    public String getMain_industry() {
        return main_industry;
    }

    public String getMain_products() {
        return main_products;
    }

    public List<Main_industry_map> getMain_industry_map() {
        return main_industry_map;
    }

    public List<Main_products_map> getMain_products_map() {
        return main_products_map;
    }

    /**
     * Main_industry_map and Main_products_map have identical fields but are distinct types. A list
     * of one cannot be passed where the other is expected.
     */
    public static class Main_industry_map implements Serializable {

        private String category_id;
        private String category_name;
        private String parent_id;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getParent_id() {
            return parent_id;
        }
    }

    public static class Main_products_map implements Serializable {

        private String category_id;
        private String category_name;
        private String parent_id;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getParent_id() {
            return parent_id;
        }
    }
}
