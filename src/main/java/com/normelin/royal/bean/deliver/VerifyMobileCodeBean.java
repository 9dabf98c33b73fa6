/*
 * Holds only the meta of a mobile-code check and has no body.
 */
package com.normelin.royal.bean.deliver;

import com.alrevex.bean.Meta;
import java.io.Serializable;

public class VerifyMobileCodeBean implements Serializable {
    private Meta meta;

    public Meta getMeta() {
        return meta;
    }
}
