/*
 * Upgrade details: a download url, a shown version and a numeric version, tip text and a popup
 * flag in public fields, plus two private booleans read through getters.
 */
package com.alrevex.bean.login;

import java.io.Serializable;

public class AppUpgradeInfoBean implements Serializable {

    public String url;
    public String viewVersion; // 显示的版本号
    public int nextVersion; // 最新版本号
    public String tipsContent;
    public int showUpdateWindow; // 1 弹出升级窗口
    private boolean needUpdate;
    private boolean forceUpdate; // 强制升级

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
