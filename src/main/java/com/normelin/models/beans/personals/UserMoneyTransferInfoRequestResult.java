package com.normelin.models.beans.personals;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class UserMoneyTransferInfoRequestResult extends BaseMetaResponse implements Serializable {
    private UserMoneyTransferInfo body;

    public UserMoneyTransferInfo getBody() {
        return body;
    }
}
