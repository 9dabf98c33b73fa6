package com.alrevex.bean.order;

import com.alrevex.response.BaseMetaResponse;

/**
 * body is the message to show.
 */
public class ResponMetaBean extends BaseMetaResponse {

    public String body;
}
