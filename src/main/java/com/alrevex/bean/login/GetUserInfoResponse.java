/*
 * Types the user-info answer and adds no field or method to BaseMetaResponse.
 */
package com.alrevex.bean.login;

import com.alrevex.response.BaseMetaResponse;

public class GetUserInfoResponse extends BaseMetaResponse {
}
