/*
 * Helpers over local paths for the chat and cache files: measuring a file or folder tree,
 * formatting byte counts, deleting and copying, deriving names and extensions, and opening a file
 * in another app. Sizes are summed recursively through getFolderSize and converted by toUnit.
 * getFileType feeds both isVideoFile and openFile, which look the extension up in a fixed list and
 * in the platform MIME map. The methods are static, keep no state, and report failure through
 * false, 0 or an empty string instead of throwing; openFile is the exception, since it builds a
 * File from the path without a null check.
 */
package com.normelin.royal.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.normelin.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * Files of the chat and of the caches: sizes, names, copying, deleting and opening.
 */
public class FileUtils {

    /**
     * Unit selectors for getFileOrFilesSize; any other value gives bytes.
     */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * FileProvider.getUriForFile in openFile needs this to match the authority of a provider the
     * app declares.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.alrevex.merchant.provider";

    /**
     * Kept lower case with the dot so they compare directly with getFileType's result; checked
     * before the MIME lookup.
     */
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mov", ".avi", ".mkv", ".wmv", ".flv", ".rmvb", ".m4v", ".mpg", ".mpeg", ".ts"};

    /**
     * The size of the file or folder at path in the unit sizeType (SIZETYPE_B ... SIZETYPE_GB).
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // A missing path has length 0, so it yields 0 in any unit.
        long size = file.isDirectory() ? getFolderSize(file) : file.length();
        return toUnit(size, sizeType);
    }

    /** The summed size of all the paths in the unit sizeType. */
    public static double getFileOrFilesSize(List<String> paths, int sizeType) {
        long size = 0;
        if (paths != null) {
            for (String path : paths) {
                // Null entries are skipped; an empty or null list gives 0.
                if (path == null) continue;
                File file = new File(path);
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return toUnit(size, sizeType);
    }

    private static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        // listFiles returns null when the folder cannot be read, which then counts as empty.
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static double toUnit(long size, int sizeType) {
        switch (sizeType) {
            case SIZETYPE_KB:
                // Divides by powers of 1024, e.g. 3145728 bytes with SIZETYPE_MB gives 3.0.
                return size / 1024d;
            case SIZETYPE_MB:
                return size / 1048576d;
            case SIZETYPE_GB:
                return size / 1073741824d;
            default:
                return size;
        }
    }

    /** A byte count as text, e.g. "0B", "12.50KB", "3.20MB". */
    public static String FormetFileSize(long size) {
        // Two decimals are always printed: 12800 bytes is 12.5 KB and shows as "12.50KB", and 1024
        // shows as "1.00KB".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        }
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1048576) {
            return df.format(size / 1024d) + "KB";
        }
        if (size < 1073741824) {
            return df.format(size / 1048576d) + "MB";
        }
        return df.format(size / 1073741824d) + "GB";
    }

    /** The size of the file at path as text (see FormetFileSize). */
    public static String getFileLeng(String path) {
        if (path == null) {
            return FormetFileSize(0);
        }
        return FormetFileSize(new File(path).length());
    }

    /** Deletes the folder with everything in it, or the file; true when it is gone. */
    public static boolean deleteDirectory(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            // A path that does not exist counts as already deleted.
            return true;
        }
        return deleteRecursively(file);
    }

    private static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because a folder can only be deleted once it is empty;
                    // their results are ignored and only the final delete is reported.
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /** Deletes the file; true when it existed and is gone. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static boolean fileIsExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path.replace("file://", "")).exists();
    }

    /** The name without folder and extension, e.g. "/a/b/clip.mp4" gives "clip". */
    public static String getFileNameNoPosifix(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that begin with a dot whole: ".nomedia" stays ".nomedia".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The extension with its dot, in lower case (".mp4"); "" when there is none. */
    public static String getFileType(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // No dot or a trailing dot gives "": "a." yields "", while "x.TAR.GZ" yields ".gz".
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot).toLowerCase(Locale.US);
    }

    /** Copies src to dst, creating dst's folder; true when done. */
    public static boolean copyFile(String src, String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        File in = new File(src);
        if (!in.isFile()) {
            return false;
        }
        File out = new File(dst);
        // A dst in the current folder has no parent, so nothing is created.
        if (out.getParentFile() != null && !out.getParentFile().exists()) {
            out.getParentFile().mkdirs();
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(in);
            // An existing dst is overwritten.
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Each stream is closed in its own try, so a failing close of one still closes the
            // other.
            try {
                if (is != null) is.close();
            } catch (IOException ignored) {
            }
            try {
                if (os != null) os.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** True when the file's extension is one of the playable video types. */
    public static boolean isVideoFile(Context context, String path) {
        String type = getFileType(path);
        for (String videoType : VIDEO_TYPES) {
            if (videoType.equals(type)) {
                return true;
            }
        }
        // MimeTypeMap wants the extension without its dot; unlisted types count as video when
        // their MIME type starts with "video/".
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.length() > 1 ? type.substring(1) : "");
        return mime != null && mime.startsWith("video/");
    }

    /** Opens the file with an app that shows its type. */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String type = getFileType(path);
        String mime = type.length() > 1 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.substring(1)) : null;
        if (mime == null) {
            // Unknown extensions fall back to any type so the system can still offer apps.
            mime = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mime);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the type, a toast tells the user instead of the exception
            // escaping.
            ToastUtil.show(context, "没有可以打开此文件的应用");
        }
    }
}
