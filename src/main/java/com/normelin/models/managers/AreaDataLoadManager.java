/*
 * Loads province, city and area data on a background thread that the constructor starts. Provinces
 * are read from the local database first; if none are stored, the server is asked for them, the
 * reply is saved, and the database is read again. The resulting list is posted on EventBus under
 * the success tag, or an empty string is posted under the error tag when the list stays empty or
 * any step throws.
 */
package com.normelin.models.managers;

import com.normelin.models.storages.dbs.AreaDBUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.SendPost;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.areas.ProvinceItem;
import com.alrevex.core.storages.sharedprefer.StoreRegisterIdSharedPrefer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class AreaDataLoadManager {

    private DownThread sDownThread;

    public AreaDataLoadManager() {
        // sDownThread is an instance field, so it is null here, and each new manager starts its
        // own thread.
        if (sDownThread == null || !sDownThread.isRunning) {
            sDownThread = new DownThread();
            sDownThread.start();
        }
    }

    public class DownThread extends Thread {

        public boolean isRunning = false;

        public void run() {
            super.run();
            try {
                isRunning = true;
                List<ProvinceItem> provienceList = AreaDBUtil.getProvinceList();
                if (provienceList != null && provienceList.size() > 0) {
                    noticeData(provienceList);
                } else {
                    loadData();
                }
            } catch (Exception e) {
                noticeDataError();
            } finally {
                isRunning = false;
            }
        }

        private void loadData() throws Exception {
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            ArrayList<String> valuelist = new ArrayList<String>();
            String updateTime = StoreRegisterIdSharedPrefer.getInstance().getString("key_province_city_area_update_time", "0");
            // An empty stored update time is sent as "0", the same as when no value is stored.
            map.put("update_time", AppTools.isEmpty(updateTime) ? "0" : updateTime);
            map.put("ver", Constants_Register.VersionCode + "");
            map.put("dvt", "2");
            String result = SendPost.sendPostRequest(map, valuelist, "china.php", "china", false);
            Logger.d("--AreaDataLoadManager--接口加载省市区数据--");
            // The byte order mark is stripped before saving, and the list is read back from the
            // database rather than taken from the reply.
            AreaDBUtil.saveProvince(AppTools.removeUtf8_BOM(result));
            List<ProvinceItem> plist = AreaDBUtil.getProvinceList();
            if (plist != null && plist.size() > 0) {
                noticeData(plist);
            } else {
                noticeDataError();
            }
        }

        private void noticeData(List<ProvinceItem> provienceList) {
            EventBus.getDefault().post(provienceList, "tags_area_province_data_success");
        }

        private void noticeDataError() {
            EventBus.getDefault().post("", "tags_area_province_data_error");
        }
    }
}
