package net.sourceforge.simcpux;

import android.content.Context;
import android.content.Intent;

import com.alrevex.api.ParamHelper;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.Md5Util;
import com.normelin.royal.service.AutoLoginService;
import com.normelin.royal.tools.Constants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Request keys of the PHP API and the auto-login service. The key is the MD5 of the parameter
 * values in the order of their sorted names, followed by the salt ({@link ParamHelper}).
 */
public class Util {

    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    /**
     * Adds ver, dvt and imei, then the key ({@link ParamHelper#generateKey(Map)}). The values
     * must be texts.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void generateKey(Map<String, ?> params) {
        ParamHelper.generateKey((Map<String, String>) (Map) params);
    }

    /**
     * Adds the key over the parameters as they are.
     */
    public static void generateOriginalKey(Map<String, String> params) {
        params.put("key", generateKeyClass(params));
    }

    /**
     * The key over the parameters as they are; null values are left out.
     */
    public static String generateKeyClass(Map<String, String> params) {
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        StringBuilder buffer = new StringBuilder();
        for (Object key : keys) {
            String value = params.get(key);
            if (value != null) {
                buffer.append(value);
            }
        }
        buffer.append(SIGN_SALT);
        return Md5Util.getInstance().getMD5String(buffer.toString());
    }

    /**
     * The object's fields and their values as text; fields holding null are left out.
     */
    public static Map<String, String> classToMap(Object object) {
        Map<String, String> map = new HashMap<String, String>();
        Class<?> clazz = object.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value != null && !map.containsKey(field.getName())) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            clazz = clazz.getSuperclass();
        }
        return map;
    }

    /**
     * Adds the app version to a request of the Java servers.
     */
    public static void javaAddVersionNum(Map<String, String> params) {
        params.put("ver", String.valueOf(AppUtil.getVersionCode(BaseApplication.getInstance().getApplicationContext())));
    }

    public static void startAutoLoginService(Context context) {
        Intent intent = new Intent(context, AutoLoginService.class);
        intent.setAction(Constants.ACTION_AUTO_TO_LOGIN);
        context.startService(intent);
    }

    public static void stopAutoLoginService(Context context) {
        context.stopService(new Intent(context, AutoLoginService.class));
    }
}
