package com.normelin.royal.bean.home_index;

import java.io.Serializable;

/**
 * A title of the star page's tab strip: its position, its name and a random category index.
 */
public class StarTitleBean implements Serializable {
    private int position;
    private String name;
    private int categoryRandom;

    public StarTitleBean(int position, String name) {
        this.position = position;
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public void setCategoryRandom(int categoryRandom) {
        this.categoryRandom = categoryRandom;
    }
}
