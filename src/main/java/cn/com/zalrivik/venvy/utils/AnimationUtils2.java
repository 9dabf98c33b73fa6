package cn.com.zalrivik.venvy.utils;

/**
 * The same helpers as {@link cn.com.zalrivik.venvy.util.AnimationUtils2}, under the package name the newer
 * widgets import.
 */
public class AnimationUtils2 extends cn.com.zalrivik.venvy.util.AnimationUtils2 {
}
