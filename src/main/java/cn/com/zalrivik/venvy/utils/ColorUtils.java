package cn.com.zalrivik.venvy.utils;

/**
 * The same helpers as {@link cn.com.zalrivik.venvy.util.ColorUtils}, under the package name the newer
 * widgets import.
 */
public class ColorUtils extends cn.com.zalrivik.venvy.util.ColorUtils {
}
