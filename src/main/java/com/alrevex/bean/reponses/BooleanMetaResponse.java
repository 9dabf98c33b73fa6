/*
 * Wraps one boolean answer in public fields; body may stay null, and value defaults to false.
 */
package com.alrevex.bean.reponses;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class BooleanMetaResponse extends BaseMetaResponse {

    public BooleanBody body;

    public static class BooleanBody implements Serializable {

        public boolean value;
    }
}
