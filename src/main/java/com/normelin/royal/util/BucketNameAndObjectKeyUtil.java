/*
 * Builds object-storage keys for uploaded files and reads bucket names. Each key method reduces
 * the local path to its file name through AppTools.getFileName. It then puts that name behind a
 * fixed or caller-given prefix plus a four-level directory path that getFilePathServer computes
 * from a numeric id, so files of one id share a directory. The IM variants have no prefix, and
 * imObjectKeyWithTag replaces the original name with one built from the time and a random number.
 */
package com.normelin.royal.util;

import com.normelin.common.rules.UploadFileRules;
import com.normelin.royal.tools.AppTools;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.UploadSharedPrefer;

/**
 * 图片下载地址拼接Utils
 */
public class BucketNameAndObjectKeyUtil {

    public static String goodsObjectKey(Integer factoryid, String filePath) {
        String fileName = AppTools.getFileName(filePath);
        return "goods/" + getFilePathServer(factoryid) + fileName;
    }

    public static String goodsVideoObjectKey(Integer factoryid, String filePath) {
        String fileName = AppTools.getFileName(filePath);
        return "goodsVideo/" + getFilePathServer(factoryid) + fileName;
    }

    public static String shopsObjectKey(Integer factoryid, String filePath) {
    	 String fileName = AppTools.getFileName(filePath);
        return "shops/" + getFilePathServer(factoryid) + fileName;
    }

    public static String personObjectKey(Integer factoryid,String filePath) {
    	String fileName = AppTools.getFileName(filePath);
        return "person/" + getFilePathServer(factoryid) + fileName;
    }

    public static String groupObjectKey(Integer factoryid, String filePath) {
    	String fileName = AppTools.getFileName(filePath);
        return "group/" + getFilePathServer(factoryid) + fileName;
    }

    public static String saleafterObjectKey(Integer factoryid, String filePath) {
    	String fileName = AppTools.getFileName(filePath);
        return "saleafter/" + getFilePathServer(factoryid) + fileName;
    }

    public static String dirObjectKey(String dir,Integer factoryid, String filePath) {
    	String fileName = AppTools.getFileName(filePath);
        return dir + "/" + getFilePathServer(factoryid) + fileName;
    }

    /**
     * 聊天相关上传文件的ObjectKey
     * */
    public static String imObjectKey(Integer tokenUserId,String filePath) {
        String fileName = AppTools.getFileName(filePath);
        // Same directory layout as the prefixed keys, but the key starts directly at the "1_"
        // level.
        return getFilePathServer(tokenUserId) + fileName;
    }
    /**
     聊天消息文件名后可加标识关键字
     */
    public static String imObjectKeyWithTag(Integer tokenUserId, String filePath, String... tag) {
        // random is in 1000..9999, so the base name is the milliseconds, an underscore and four
        // digits. Each tag then adds "_tag" in argument order, and with no tags nothing is added.
        int random = (int) (Math.random() * 9000) + 1000;
        String fileName = System.currentTimeMillis() + "_" + random;
        for (String s : tag) {
            fileName += "_" + s;
        }
        // Only the file type taken from the local path is kept; the original base name is dropped.
        String type = FileUtils.getFileType(filePath);
        fileName += type;
        return getFilePathServer(tokenUserId) + fileName;
    }
    /**
     * 获取存储IM图片的BucketName
     * */
    public static String imBucketName() {
        return UrlContainer.getBaseHost().getImBucketName();
    }

    /**
     * 获取存储店铺商品的BucketName
     * */
    public static String goodsBucketName() {
        // Falls back to UploadFileRules.BucketName.GOODS_DEFAULT when nothing is stored under
        // key_bucket_goods.
        return UploadSharedPrefer.getInstance().getString("key_bucket_goods"
                , UploadFileRules.BucketName.GOODS_DEFAULT);
    }

    // 按ID分四级目录：1_x/2_x/3_x/4_x/ID_
    private static String getFilePathServer(Integer tenantId) {
        // Dividing by Math.pow gives a double, so each level is (id-1)/200^k plus one, truncated.
        // For id 12345 the levels are 1, 1, 1 and 62 (12344/200 = 61.72, plus 1), giving
        // "1_1/2_1/3_1/4_62/12345_". A null id throws NullPointerException on unboxing.
        int qianyi = (int) (((tenantId - 1) / Math.pow(200, 4)) + 1);
        int baiyi = (int) (((tenantId - 1) / Math.pow(200, 3)) + 1);
        int shifweiyi = (int) (((tenantId - 1) / Math.pow(200, 2)) + 1);
        int yewei = (int) (((tenantId - 1) / Math.pow(200, 1)) + 1);
        String dirQianyi = "1_" + getN(qianyi) + "/";
        String dirBaiyi = dirQianyi + "2_" + getN(baiyi) + "/";
        String dirShifweiyi = dirBaiyi + "3_" + getN(shifweiyi) + "/";
        String dirYewei = dirShifweiyi + "4_" + getN(yewei) + "/";
        return dirYewei + tenantId + "_";
    }

    private static int getN(int value) {
        // Multiples of 200 map to 0. Ids 39801 to 40000 reach level 200 at the last step and so
        // land in "4_0".
        return value % 200;
    }
}
