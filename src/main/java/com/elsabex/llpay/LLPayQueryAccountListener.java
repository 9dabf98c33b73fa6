package com.elsabex.llpay;

/**
 * Told when the wallet account check finds an account that exists and has passed real-name
 * verification, so the action that needed it can go on.
 */
public interface LLPayQueryAccountListener {
    void hasCreatedAccount();
}
