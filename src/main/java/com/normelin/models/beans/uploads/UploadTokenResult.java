package com.normelin.models.beans.uploads;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class UploadTokenResult extends BaseMetaResponse implements Serializable {
    private UploadToken body;

    public UploadToken getBody() {
        return body;
    }
}
