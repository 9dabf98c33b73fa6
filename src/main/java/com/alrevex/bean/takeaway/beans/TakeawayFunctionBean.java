/*
 * A management-page entry: label, icon resource and a Function value naming the feature it stands
 * for; all three are set by the constructor yet stay public.
 */
package com.alrevex.bean.takeaway.beans;

/**
 * 外卖管理页的功能入口
 */
public class TakeawayFunctionBean {
    public String name;
    public int icon;//图标资源
    public Function function;

    public TakeawayFunctionBean(String name, int icon, Function function) {
        this.name = name;
        this.icon = icon;
        this.function = function;
    }

    public enum Function {
        EMPTY,
        OLD_MERCHANDISE,//旧商品管理
        CAPITAL,//资金
        DELIVERY//配送
    }
}
