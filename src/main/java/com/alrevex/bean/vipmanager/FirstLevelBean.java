/*
 * Top level of a two-level crowd scope tree, holding an id, a name and its SecondLevelBean
 * children, with setters so the tree can be built in code.
 */
package com.alrevex.bean.vipmanager;

import java.io.Serializable;
import java.util.List;

public class FirstLevelBean implements Serializable {

    private int level;
    private int corwdScopeid;
    private String scopeName;
    private List<SecondLevelBean> secondLevel;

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

    public List<SecondLevelBean> getSecondLevel() {
        return secondLevel;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getSecondLevel.
     */
    public void setSecondLevel(List<SecondLevelBean> secondLevel) {
        this.secondLevel = secondLevel;
    }
}
