/*
 * Wraps a response made of a code, a message and a list of entries with five text fields each.
 * With getters only and no setters or constructor that reads input, every field stays null unless
 * written by reflection or deserialization. code and message are text, not numbers.
 */
package com.normelin.royal.bean.withdrawal.bean;

import java.io.Serializable;
import java.util.List;

public class BankData implements Serializable {
    private String code;
    private String message;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String creditName;
        private String bankName;
        private String proviceCity;
        private String kaihuhang;
        private String bankCardNumber;

        public String getCreditName() {
            return creditName;
        }

        public String getBankName() {
            return bankName;
        }

        public String getProviceCity() {
            return proviceCity;
        }

        public String getKaihuhang() {
            return kaihuhang;
        }

        public String getBankCardNumber() {
            return bankCardNumber;
        }
    }
}
