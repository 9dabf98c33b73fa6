package com.elsabex.view.treelist.custom;

import com.normelin.royal_home.R;

import java.io.Serializable;

/**
 * A category in a category tree: its id, its parent's id (pId) and name; how deep it sits in the
 * category hierarchy (realLevel), its full name path ("美食>快餐"), whether it has sub-categories,
 * is opened and is chosen.
 */
public class MyCustomNode implements Serializable {

    private String id;
    private String pId;
    private String name;
    private int realLevel;
    private String cateNamePath;
    private boolean hasChild;
    private boolean expand;
    private boolean checked;

    public MyCustomNode(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getRealLevel() {
        return realLevel;
    }

    public void setRealLevel(int realLevel) {
        this.realLevel = realLevel;
    }

    public String getCateNamePath() {
        return cateNamePath;
    }

    public void setCateNamePath(String cateNamePath) {
        this.cateNamePath = cateNamePath;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The open / closed arrow of a node with sub-categories; -1 for a leaf.
     */
    public int getIcon() {
        if (!hasChild) {
            return -1;
        }
        return expand ? R.drawable.arrow_down1 : R.drawable.arrow_right;
    }
}
