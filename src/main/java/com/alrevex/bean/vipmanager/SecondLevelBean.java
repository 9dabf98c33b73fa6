/*
 * Holds a scope entry (corwdScopeid, scopeName, level) and its children as a list of
 * ThirdLevelBean, with each value set and read through the accessors.
 */
package com.alrevex.bean.vipmanager;

import java.io.Serializable;
import java.util.List;

public class SecondLevelBean implements Serializable {

    private int level;
    private int corwdScopeid;
    private String scopeName;
    private List<ThirdLevelBean> thirdLevel;

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCorwdScopeid() {
        return corwdScopeid;
    }

    public void setCorwdScopeid(int corwdScopeid) {
        this.corwdScopeid = corwdScopeid;
    }

    public String getScopeName() {
        return scopeName;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }

    public List<ThirdLevelBean> getThirdLevel() {
        return thirdLevel;
    }

    /**
     * Keeps the list it is given rather than a copy, so later changes to that list show here; null
     * until set.
     */
    public void setThirdLevel(List<ThirdLevelBean> thirdLevel) {
        this.thirdLevel = thirdLevel;
    }
}
