/*
 * Carries an AppUpgradeInfoBean as the public body of a BaseMetaResponse.
 */
package com.alrevex.bean.login;

import com.alrevex.response.BaseMetaResponse;

public class AppUpgradeResponse extends BaseMetaResponse {

    public AppUpgradeInfoBean body;
}
