package com.normelin.models.beans.personals;

import com.alrevex.response.BaseMetaResponse;

public class UserMoneyTransferInfoRequestResult extends BaseMetaResponse {
    private UserMoneyTransferInfo body;

    public UserMoneyTransferInfo getBody() {
        return body;
    }
}
