/*
 * Plain data holder written and read with Gson. meta comes from BaseMetaResponse; body holds the
 * download url, checksum, version code, display version, notes and update level. AppUpdateManager
 * fills it from the server's upgrade response and stores it as JSON. The field names are therefore
 * the stored JSON keys, and renaming one stops earlier saved data from loading into it.
 */
package com.normelin.royal.apkupdate.bean;

import com.alrevex.response.BaseMetaResponse;

/**
 * The newest app version as kept for the update screens (stored as JSON under
 * "key_app_update_content").
 */
public class AppUpdateBean extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * Where DownloadApkService fetches the APK.
         */
        private String url;
        /**
         * AppUpdateManager stores an empty string here, and DownloadApkService skips the checksum
         * check when the md5 is empty.
         */
        private String package_md5;
        /**
         * Version code compared with the installed app's version code; only a larger value counts
         * as a new APK.
         */
        private int version;
        private String version_name;
        private String detail_text;
        /** "2" for an update that must be installed. */
        private String update_level;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPackage_md5() {
            return package_md5;
        }

        public void setPackage_md5(String package_md5) {
            this.package_md5 = package_md5;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getDetail_text() {
            return detail_text;
        }

        public void setDetail_text(String detail_text) {
            this.detail_text = detail_text;
        }

        public String getUpdate_level() {
            return update_level;
        }

        public void setUpdate_level(String update_level) {
            this.update_level = update_level;
        }
    }
}
