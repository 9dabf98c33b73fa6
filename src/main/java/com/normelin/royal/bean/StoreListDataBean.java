package com.normelin.royal.bean;

import com.elsabex.MBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class StoreListDataBean extends MBaseBean {
    public ArrayList<StoreListBody> body;

    public static class StoreListBody implements Serializable {
    }
}
