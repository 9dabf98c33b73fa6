package com.normelin.models.beans.personals;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class UserMoneyDoTransferInfoRequestResult extends BaseMetaResponse implements Serializable {
    private UserMoneyDoTransferBody body;

    public UserMoneyDoTransferBody getBody() {
        return body;
    }
}
