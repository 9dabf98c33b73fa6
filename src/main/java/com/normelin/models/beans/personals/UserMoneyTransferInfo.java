package com.normelin.models.beans.personals;

import java.io.Serializable;

public class UserMoneyTransferInfo implements Serializable {
    private String tradeno;
    private String randkey;
    private User user;
    private Person person;
    private Shop shop;
    private Factory factory;

    public String getTradeno() {
        return tradeno;
    }

    public String getRandkey() {
        return randkey;
    }

    public User getUser() {
        return user;
    }

    public Person getPerson() {
        return person;
    }

    public Shop getShop() {
        return shop;
    }

    public Factory getFactory() {
        return factory;
    }

    public static class User implements Serializable {
        private String remain;

        public String getRemain() {
            return remain;
        }
    }

    public static class Person implements Serializable {
        private String userid;
        private String name;
        private String account_name;
        private String photo;
        private String phone;

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPhone() {
            return phone;
        }
    }

    public static class Shop implements Serializable {
        private String storeid;
        private String merchant_name;
        private String logo;
        private String is_transfer_to_person;

        public String getStoreid() {
            return storeid;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getIs_transfer_to_person() {
            return is_transfer_to_person;
        }
    }

    public static class Factory implements Serializable {
        private String factoryid;
        private String factory_name;
        private String logo;
        private String name;

        public String getFactoryid() {
            return factoryid;
        }

        public String getFactory_name() {
            return factory_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }
    }
}
