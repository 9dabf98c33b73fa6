package cn.com.zalrivik.venvy.utils;

/**
 * The same helpers as {@link cn.com.zalrivik.venvy.util.ResourceUtils}, under the package name the newer
 * widgets import.
 */
public class ResourceUtils extends cn.com.zalrivik.venvy.util.ResourceUtils {
}
