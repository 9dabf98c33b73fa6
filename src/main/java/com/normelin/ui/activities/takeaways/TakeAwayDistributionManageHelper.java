/*
 * Holds integer codes for the takeaway delivery types and for the business-hours mode, and maps a
 * delivery type code to its display name.
 */
package com.normelin.ui.activities.takeaways;

/**
 * 外卖相关类
 */
public class TakeAwayDistributionManageHelper {

//    1001	同城配送
//1002	商家配送
//1004	我连专送
//1003	到店自提
//1006	堂食
    public final static int SEND_TYPE_CITYWIDE = 1001;
    public final static int SEND_TYPE_STORE = 1002;
    public final static int SEND_TYPE_FOOD = 1006;
    public final static int SEND_TYPE_SELFGET = 1003;
    public final static int SEND_TYPE_WOLIAN = 1004;


    //0: 自定义营业时间;1: 24小时
    public static final int TIME_CUSTOM_HOUR=0;
    public static final int TIME_24_HOUR=1;



    /**
     * Returns the display name for each of the five delivery type constants and an empty string
     * for any other code; for example, 1003 gives the name set in the SEND_TYPE_SELFGET case.
     */
    public static String getSendTypeName(int type) {
        String typeName = "";
        switch (type){
            case SEND_TYPE_CITYWIDE:
                typeName = "同城配送";
                break;
            case SEND_TYPE_STORE:
                typeName = "商家配送";
                break;
            case SEND_TYPE_FOOD:
                typeName = "堂食";
                break;
            case SEND_TYPE_SELFGET:
                typeName = "到店自提";
                break;
            case SEND_TYPE_WOLIAN:
                typeName = "我连专送";
                break;
        }
        return typeName;
    }


}
