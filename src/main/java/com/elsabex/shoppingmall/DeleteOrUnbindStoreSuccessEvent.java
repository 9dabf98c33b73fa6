package com.elsabex.shoppingmall;

/**
 * Posted when a branch store was deleted or unbound: its store id.
 */
public class DeleteOrUnbindStoreSuccessEvent {

    public int mStoreId;

    public DeleteOrUnbindStoreSuccessEvent(int storeId) {
        mStoreId = storeId;
    }
}
