package com.normelin.models.beans.personals;

import com.alrevex.response.BaseMetaResponse;

public class UserMoneyDoTransferInfoRequestResult extends BaseMetaResponse {
    private UserMoneyDoTransferBody body;

    public UserMoneyDoTransferBody getBody() {
        return body;
    }
}
