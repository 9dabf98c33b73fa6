package com.normelin.ui.activities.takeaways;

import com.google.gson.GsonBuilder;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 对外卖接口中服务端推送的数据进行统一处理，分析，请求外卖接口
 */
public class TakeawayRequestLocation {
    private static TakeawayRequestLocation takeawayResponseLocation;

    private static final String UPDATE_STOREINFO_TYPE = "update_storeinfo";

    private TakeawayRequestLocation() {
    }

    public static TakeawayRequestLocation getInstance() {
        if (takeawayResponseLocation == null) {
            synchronized (TakeawayRequestLocation.class) {
                if (takeawayResponseLocation == null) {
                    takeawayResponseLocation = new TakeawayRequestLocation();
                }
            }
        }
        return takeawayResponseLocation;
    }

    public void requestLocation(SendMsgBeanNew sendMsgBean) {
        if (sendMsgBean != null) {
            if (UPDATE_STOREINFO_TYPE.equals(sendMsgBean.getMsgtype())) {
                if (!StringUtil.isEmpty(sendMsgBean.getExtJson())) {
                    try {
                        JSONObject json = new JSONObject(sendMsgBean.getExtJson());
                        if (!json.isNull("update_type")) {
                            int update_type = json.getInt("update_type");
                            if (1 == update_type) {
                                EventBus.getDefault().post(update_type, "tag_refresh_take_away_store_status");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!StringUtil.isEmpty(sendMsgBean.getExtJson())) {
                    LocationExtBean locationBean = new GsonBuilder().disableHtmlEscaping().create().fromJson(sendMsgBean.getExtJson(), LocationExtBean.class);
                    if (locationBean != null) {
                        TakeawayApi.getLocation(locationBean.getIp(), locationBean.getKey(), Home.latitude, Home.longitude, new BaseMetaCallBack<BaseMetaResponse>() {
                            @Override
                            public void onSuccess(BaseMetaResponse response, int code) {
                                if (response.isSuccess()) {
                                    Logger.t("TakeawayRequestLocation").d("6666后台上传经纬度成功");
                                }
                            }

                            @Override
                            public void onError(int code, String msg, int errorCode) {
                                AppTools.showToast(msg);
                            }
                        });
                    }
                }
            }
        }
    }

    public class LocationExtBean {
        private String ip;//链接前缀
        private String key;
        private String userId;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
