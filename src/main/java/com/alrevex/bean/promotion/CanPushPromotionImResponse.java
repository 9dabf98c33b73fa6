/*
 * Reads whether a promotion message may be pushed. getBody returns null when there is no body, so
 * check it before calling getCanPushPromotionIm, which returns false when unset.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class CanPushPromotionImResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private boolean canPushPromotionIm;

        public boolean getCanPushPromotionIm() {
            return canPushPromotionIm;
        }
    }
}
