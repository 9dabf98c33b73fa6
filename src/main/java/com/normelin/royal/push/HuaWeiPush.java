/*
 * Huawei push channel whose registration id is the string stored in SPUtils under
 * "huawei_push_token", or "" when nothing is stored. Initializing removes that stored token.
 * Clearing notifications and unregistering do nothing.
 */
package com.normelin.royal.push;

import com.alrevex.bean.push.PushContainerBean;
import com.alrevex.core.utils.SPUtils;

public class HuaWeiPush extends AbstractPush {

    @Override
    public void initPushService() {
        SPUtils.getInstance().remove("huawei_push_token");
    }

    @Override
    public String getPushLabel() {
        return PushContainerBean.PushTypeBean.Huawei;
    }

    @Override
    public String getRegId() {
        return SPUtils.getInstance().getString("huawei_push_token", "");
    }

    @Override
    public void clearNotification() {
    }

    @Override
    public void unRegisterPush() {
    }
}
