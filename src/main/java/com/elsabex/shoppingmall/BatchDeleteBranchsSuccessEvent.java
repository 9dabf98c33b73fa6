package com.elsabex.shoppingmall;

/**
 * Posted when several branch stores have been deleted at once.
 */
public class BatchDeleteBranchsSuccessEvent {
}
