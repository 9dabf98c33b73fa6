package cn.com.zalrivik.venvy.utils;

/**
 * The same helpers as {@link cn.com.zalrivik.venvy.util.DimenUtils}, under the package name the newer
 * widgets import.
 */
public class DimenUtils extends cn.com.zalrivik.venvy.util.DimenUtils {
}
