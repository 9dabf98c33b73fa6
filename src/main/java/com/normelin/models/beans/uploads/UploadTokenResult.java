package com.normelin.models.beans.uploads;

import com.alrevex.response.BaseMetaResponse;

public class UploadTokenResult extends BaseMetaResponse {
    private UploadToken body;

    public UploadToken getBody() {
        return body;
    }
}
