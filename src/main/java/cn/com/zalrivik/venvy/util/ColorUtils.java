package cn.com.zalrivik.venvy.util;

public class ColorUtils {

    /**
     * A colour as "#RRGGBB" or "#AARRGGBB" for Color.parseColor: the leading '#' is added when
     * missing and "0x" is dropped.
     */
    public static String formatColor(String color) {
        if (color == null) {
            return null;
        }
        String value = color.trim();
        if (value.startsWith("0x") || value.startsWith("0X")) {
            value = value.substring(2);
        }
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        return value;
    }
}
