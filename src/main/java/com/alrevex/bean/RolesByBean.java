/*
 * Response for getRolesByUserId, whose body is a plain list of strings.
 */
package com.alrevex.bean;

import java.util.List;

public class RolesByBean extends com.alrevex.response.BaseMetaResponse {

    public List<String> body;

    /**
     * Within this class, the simple name BaseMetaResponse refers to this nested type, not the
     * superclass.
     */
    public static class BaseMetaResponse {


        public Meta meta;

        public static class Meta {

            public int code;
            public String msg;
            public long timestamp;
            public String version;
        }

    }
}
