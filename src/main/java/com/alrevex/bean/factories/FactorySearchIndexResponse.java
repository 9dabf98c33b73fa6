/*
 * Factory search response. The result list sits one level down, under body.factory.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class FactorySearchIndexResponse extends BaseMetaResponse {

    public FactorySearchIndexBody body;

    public static class FactorySearchIndexBody implements Serializable {

        /**
         * Null when the key is missing, so callers must check body and factory before iterating.
         */
        public List<FactorySearchIndexItem> factory;
    }
}
