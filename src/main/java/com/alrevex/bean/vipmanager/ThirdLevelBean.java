/*
 * A leaf scope entry, the element type of SecondLevelBean's child list: the same corwdScopeid,
 * scopeName and level, but with no child list, so the tree ends here.
 */
package com.alrevex.bean.vipmanager;

import java.io.Serializable;

public class ThirdLevelBean implements Serializable {

    private int level;
    private int corwdScopeid;
    private String scopeName;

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
}
