package com.normelin.royal.service;

import com.normelin.royal.bean.mine.AccountBean;

import java.util.List;

/**
 * The login accounts remembered on this device (phone numbers offered on the login screen).
 */
public interface AccountService {

    void insertAccount(String userId, String phone, String password);

    List<AccountBean> queryAccount();

    /** True when the account is remembered. */
    boolean queryAccount(String account);

    void deleteAccount(String account);
}
