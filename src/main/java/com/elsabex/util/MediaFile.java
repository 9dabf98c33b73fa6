/*
 * Tells a file's kind from the lowercased text after its last dot, matched against a fixed list of
 * extensions per kind. A null path, no dot or a trailing dot gives "", which matches no kind.
 */
package com.elsabex.util;

import java.util.Locale;

/**
 * The kind of a file, told by its extension.
 */
public class MediaFile {

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // The dot may lie in a folder name: "dir.v1/readme" yields "v1/readme", which matches
        // nothing.
        if (dot < 0 || dot == path.length() - 1) {
            return "";
        }
        // Locale.ROOT keeps the lowercasing the same in every device language, so "FILE.PDF" gives
        // "pdf".
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static boolean isOneOf(String path, String... extensions) {
        String ext = extension(path);
        for (String e : extensions) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAudioFileType(String path) {
        return isOneOf(path, "mp3", "m4a", "wav", "amr", "awb", "wma", "ogg", "aac", "mid", "midi", "flac", "3gpp");
    }

    public static boolean isWordFileType(String path) {
        return isOneOf(path, "doc", "docx", "wps");
    }

    public static boolean isExcelFileType(String path) {
        return isOneOf(path, "xls", "xlsx", "csv");
    }

    public static boolean isPPTFileType(String path) {
        return isOneOf(path, "ppt", "pptx", "pps");
    }

    public static boolean isPDFFileType(String path) {
        return isOneOf(path, "pdf");
    }

    public static boolean isRARFileType(String path) {
        return isOneOf(path, "rar", "zip", "7z", "tar", "gz");
    }
}
