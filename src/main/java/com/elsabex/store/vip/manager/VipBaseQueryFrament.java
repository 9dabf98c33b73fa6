package com.elsabex.store.vip.manager;

import com.elsabex.MBaseFragment;

/**
 * A page of the member filter screen: it can clear its conditions and give what was set.
 *
 * @param <T> the conditions of this page
 */
public abstract class VipBaseQueryFrament<T> extends MBaseFragment {

    /**
     * Clears the conditions set on this page.
     */
    public abstract void reset();

    /**
     * The conditions set on this page.
     */
    public abstract T getSetData();
}
