package com.elsabex.shoppingmall;

/**
 * Posted when an application to add a head or branch store has been sent.
 */
public class HeadBranchApplySendSuccessEvent {
}
