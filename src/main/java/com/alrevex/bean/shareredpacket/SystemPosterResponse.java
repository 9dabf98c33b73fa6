/*
 * Response holding the list of system posters in a field named systemPosterBeanList rather than
 * body.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class SystemPosterResponse extends BaseMetaResponse {

    public List<SystemPosterBean> systemPosterBeanList;
}
