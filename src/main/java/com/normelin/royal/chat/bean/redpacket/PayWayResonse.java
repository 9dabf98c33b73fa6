package com.normelin.royal.chat.bean.redpacket;

import com.normelin.royal.bean.PayWayBean;
import com.normelin.royal.chat.bean.PayBaseResponse;

import java.util.List;

/**
 * payway.do: the new trade number and the pay ways offered for it.
 */
public class PayWayResonse extends PayBaseResponse {

    public String tradeno;
    public List<PayWayBean> payway;
}
