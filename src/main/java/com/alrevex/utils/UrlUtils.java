/*
 * Reads query parameters from a url and tells video urls by the ending of their path, both by
 * parsing the text with android.net.Uri. A null url gives an empty map, a null parameter value, or
 * false.
 */
package com.alrevex.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mov", ".avi", ".mkv", ".flv", ".wmv", ".m3u8", ".rmvb"};

    /**
     * The query parameters of the url, decoded.
     */
    public static Map<String, String> getParamMap(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // getQueryParameter returns the first decoded value, so for ?a=1&a=2 the map keeps "1"; an
        // opaque url such as mailto:x makes getQueryParameterNames throw.
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    public static String getUrlParamValue(String url, String name) {
        return getParamMap(url).get(name);
    }

    /**
     * Whether the url's path ends as a video file.
     */
    public static boolean isVideoUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        // Only the path is checked, so ?f=a.mp4 does not count, and case is ignored: /V.MP4 is a
        // video.
        path = path.toLowerCase();
        for (String suffix : VIDEO_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
