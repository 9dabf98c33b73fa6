package com.normelin.royal.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.utils.DeviceUtils;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 应用通用工具: the logged-in account, checks of input text, money and date formatting, screen
 * sizes, photos and files, toasts.
 */
public class AppTools {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern INTEGER = Pattern.compile("^-?\\d+$");
    private static final Pattern DECIMAL = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern MONEY = Pattern.compile("^\\d+(\\.\\d{1,2})?$");
    /** 6-20 letters or digits, not digits only. */
    private static final Pattern PAY_PASSWORD = Pattern.compile("^(?![0-9]+$)[0-9A-Za-z]{6,20}$");
    private static final Pattern SPECIAL_CHAR = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");

    // ---------------------------------------------------------------- account

    private static boolean isCustomLogin() {
        return Constants.loginType_Custom.equals(Home.loginType);
    }

    private static CustomBean getCustomBean() {
        RoyalApplication app = RoyalApplication.getInstance();
        return app == null ? null : app.getCustomBean();
    }

    /**
     * The user id of the login: the user's own id, or for a customer-service (custom) account the
     * id of the store owner it works for. Empty when logged out.
     */
    public static String getLoginId() {
        String userId = getUserInfoUserId();
        if (!isEmptyString(userId)) {
            return userId;
        }
        return getCustomStoreUserId();
    }

    private static String getUserInfoUserId() {
        RoyalApplication app = RoyalApplication.getInstance();
        UserInfoBean userInfoBean = app == null ? null : app.getUserInfoBean();
        return userInfoBean == null || userInfoBean.getUserid() == null ? "" : userInfoBean.getUserid();
    }

    private static String getCustomStoreUserId() {
        CustomBean customBean = getCustomBean();
        if (customBean == null || customBean.getUserStoreBean() == null
                || customBean.getUserStoreBean().getUserid() == null) {
            return "";
        }
        return customBean.getUserStoreBean().getUserid();
    }

    /**
     * The id under which the account's goods, orders and store functions run: for a custom
     * account the store owner's id, else the login id.
     */
    public static String getReleaseFunctionUserId() {
        if (isCustomLogin()) {
            String storeUserId = getCustomStoreUserId();
            if (!isEmptyString(storeUserId)) {
                return storeUserId;
            }
        }
        return getLoginId();
    }

    public static String getUserId() {
        return getReleaseFunctionUserId();
    }

    /**
     * The user id of an enterprise (factory) login, empty for other logins.
     */
    public static String getFactoryUserId() {
        if (!Constants.loginType_Enterprise.equals(Home.loginType)) {
            return "";
        }
        return getLoginId();
    }

    /**
     * The chat id (mix id) of a custom login, empty when there is none.
     */
    public static String getCustomMixId() {
        CustomBean customBean = getCustomBean();
        return customBean == null || customBean.getMix_id() == null ? "" : customBean.getMix_id();
    }

    public static String getStoreid() {
        return Home.storid;
    }

    /**
     * The store type of the login (1 takeaway, 3 points store), empty when unknown.
     */
    public static String getStoreType() {
        Integer storeType = RoyalApplication.getInstance().getStoreType();
        return storeType == null ? "" : String.valueOf(storeType);
    }

    public static boolean isLogin() {
        if (!isEmptyString(getUserInfoUserId())) {
            return true;
        }
        CustomBean customBean = getCustomBean();
        return isCustomLogin() && customBean != null && !isEmptyString(customBean.getCustom_id());
    }

    public static boolean isCustom() {
        return isCustomLogin();
    }

    /**
     * The name shown for the user: the name, else the user name, else the masked phone.
     */
    public static String getShowName(UserInfoBean userBean) {
        if (userBean == null) {
            return "";
        }
        if (!isEmptyString(userBean.getName())) {
            return userBean.getName();
        }
        if (!isEmptyString(userBean.getUsername())) {
            return userBean.getUsername();
        }
        return isEmptyString(userBean.getPhone()) ? "" : getHidePhone(userBean.getPhone());
    }

    // ---------------------------------------------------------------- text checks

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Empty also when blank or the text "null".
     */
    public static boolean isEmptyString(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEmptyleng(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean checkPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isInteger(String str) {
        return str != null && INTEGER.matcher(str).matches();
    }

    /**
     * A number with or without decimals.
     */
    public static boolean isIntegerPoint(String str) {
        return str != null && DECIMAL.matcher(str).matches();
    }

    public static boolean isMoney(String str) {
        return str != null && MONEY.matcher(str).matches();
    }

    public static boolean checkPaymentPassword(String password) {
        return password != null && PAY_PASSWORD.matcher(password).matches();
    }

    /**
     * Letters, or letters and digits, of min to max characters.
     */
    public static boolean checkAlphanumeric(String str, int min, int max) {
        return str != null && Pattern.matches("^(?![0-9]+$)[0-9A-Za-z]{" + min + "," + max + "}$", str);
    }

    public static boolean isContainSpecialChar(String str) {
        return str != null && SPECIAL_CHAR.matcher(str).find();
    }

    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int c) {
        return (c >= 0x1F000 && c <= 0x1FAFF) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0xFE00 && c <= 0xFE0F)
                || (c >= 0x2300 && c <= 0x23FF) || (c >= 0x2B00 && c <= 0x2BFF) || c == 0x200D || c == 0x20E3;
    }

    /**
     * The text with all blanks removed.
     */
    public static String toTrim(String str) {
        return str == null ? "" : str.replaceAll("\\s", "");
    }

    /**
     * Server replies may start with a UTF-8 byte-order mark, which JSON parsing rejects.
     */
    public static String removeUtf8_BOM(String data) {
        if (data != null && data.startsWith("\uFEFF")) {
            return data.substring(1);
        }
        return data;
    }

    public static int stringChangeInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The text left-padded with zeros to the given length.
     */
    public static String filledLength(String str, int length) {
        StringBuilder builder = new StringBuilder(str == null ? "" : str);
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    /**
     * 138****8000
     */
    public static String getHidePhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * The masked phone for display, or empty when the text is not a mobile number.
     */
    public static String formatMobile(String mobile) {
        if (!checkPhoneNum(mobile)) {
            return "";
        }
        return getHidePhone(mobile);
    }

    /**
     * a****@example.com: the first character of the name is kept.
     */
    public static String getHideEmail(String email) {
        if (email == null || email.indexOf('@') < 1) {
            return email;
        }
        int at = email.indexOf('@');
        return email.substring(0, 1) + "****" + email.substring(at);
    }

    /**
     * abc****@example.com: up to three characters of the name are kept.
     */
    public static String getHideEmail2(String email) {
        if (email == null || email.indexOf('@') < 1) {
            return email;
        }
        int at = email.indexOf('@');
        return email.substring(0, Math.min(3, at)) + "****" + email.substring(at);
    }

    public static <T> List<T> removeDuplicate(List<T> list) {
        if (list == null) {
            return null;
        }
        List<T> distinct = new ArrayList<T>(new LinkedHashSet<T>(list));
        list.clear();
        list.addAll(distinct);
        return list;
    }

    // ---------------------------------------------------------------- numbers and money

    public static double round(double value, int scale) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The amount rounded to two decimals.
     */
    public static double doubleFormatMoney(double money) {
        return round(money, 2);
    }

    /**
     * The amount as text with two decimals.
     */
    public static String doubleFormatMoney2(double money) {
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * The amount text with two decimals; unreadable text counts as 0.
     */
    public static String doubleFormatMoney2(String money) {
        double value = 0;
        try {
            value = Double.parseDouble(money.trim());
        } catch (Exception e) {
            // not a number
        }
        return doubleFormatMoney2(value);
    }

    public static boolean equalPosition(double latitude1, double latitude2, double longitude1, double longitude2) {
        return latitude1 == latitude2 && longitude1 == longitude2;
    }

    /**
     * Keeps the field to an amount of at most two decimals.
     */
    public static void setPricePoint(EditText editText) {
        setPricePoint(editText, Double.MAX_VALUE, 2);
    }

    /**
     * Keeps the field to an amount of at most two decimals, no larger than max.
     */
    public static void setPricePoint(EditText editText, double max) {
        setPricePoint(editText, max, 2);
    }

    /**
     * Keeps the field to an amount of at most the given decimals, no larger than max: a change
     * that breaks the rule is undone.
     */
    public static void setPricePoint(final EditText editText, final double max, final int decimals) {
        editText.addTextChangedListener(new TextWatcher() {
            private String before = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.length() == 0) {
                    return;
                }
                if (text.startsWith(".")) {
                    text = "0" + text;
                    editText.setText(text);
                    editText.setSelection(text.length());
                    return;
                }
                boolean valid = Pattern.matches("^\\d+(\\.\\d{0," + decimals + "})?$", text);
                if (valid) {
                    try {
                        valid = Double.parseDouble(text) <= max;
                    } catch (NumberFormatException e) {
                        valid = false;
                    }
                }
                if (!valid) {
                    // setText runs this watcher again, which overwrites before
                    String restore = before;
                    editText.setText(restore);
                    editText.setSelection(restore.length());
                }
            }
        });
    }

    // ---------------------------------------------------------------- dates

    public static String nowDateFrom() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).format(new Date());
    }

    /**
     * Minutes from the first to the second time ("yyyy-MM-dd HH:mm:ss"); 0 when either can't be
     * read.
     */
    public static float dateCompare(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        try {
            long diff = format.parse(end).getTime() - format.parse(start).getTime();
            return diff / 60000f;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 1 when the first time is later, -1 when earlier, 0 when equal or unreadable.
     */
    public static int compare_date(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        try {
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);
            if (d1.getTime() > d2.getTime()) {
                return 1;
            } else if (d1.getTime() < d2.getTime()) {
                return -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String transferLongToDate(String dateFormat, long millSec) {
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(millSec));
    }

    public static String transferLongToDate(String dateFormat, String millSec) {
        try {
            return transferLongToDate(dateFormat, Long.parseLong(millSec.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- device

    public static boolean checkNetworkEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOPenGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Vibrates for the given milliseconds.
     */
    public static void setShock(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void hiddenSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the dialler with the number.
     */
    public static void toPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getLoacalDeviceID(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getPhoneInfo(Context context) {
        return DeviceUtils.getIMEI(context);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- photos and files

    /**
     * A new photo file name from the current time.
     */
    public static String systemPhotoName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date()) + ".jpg";
    }

    /**
     * Opens the camera to take a photo into {@link Constants#Photo_PATH} under the given name.
     */
    public static void takePhoto(Activity activity, int requestCode, String photoName) {
        File dir = new File(Constants.Photo_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, photoName)));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of an image picked from the gallery or taken by the camera.
     */
    public static String photoLoactionPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path == null ? uri.getPath() : path;
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A path in the photo folder for the image name (a new name when null).
     */
    public static String buildFileName(String imageName) {
        File dir = new File(Constants.Photo_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, TextUtils.isEmpty(imageName) ? systemPhotoName() : imageName).getPath();
    }

    /**
     * A path in the temporary folder for the image name (a new name when null).
     */
    public static String buildTempImageFileName(String imageName) {
        File dir = new File(Constants.TEMP_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, TextUtils.isEmpty(imageName) ? systemPhotoName() : imageName).getPath();
    }

    public static InputStream Bitmap2InputStream(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * Saves the bitmap as JPEG into the photo folder and, with a context, lets the gallery know.
     *
     * @return the file path
     */
    public static String saveImage(Bitmap bmp, String imageName, Context context) throws Exception {
        File file = new File(buildFileName(imageName));
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
        if (null != context) {
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            i.setData(Uri.fromFile(file));
            context.sendBroadcast(i);
        }
        return file.getPath();
    }

    /**
     * Saves the bitmap as JPEG into the temporary folder.
     *
     * @return the file path, or null when it could not be written
     */
    public static String saveTempImage(Bitmap bmp, String imageName) {
        return writeJpeg(bmp, buildTempImageFileName(imageName), 100);
    }

    /**
     * Rotates the bitmap by the degrees and saves it as JPEG of the given quality into the
     * temporary folder.
     *
     * @return the file path, or null when it could not be written
     */
    public static String saveRorateTempImage(Bitmap bmp, String imageName, Context context, int degree, int quality) {
        if (bmp == null) {
            return null;
        }
        Bitmap out = bmp;
        if (degree % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            out = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        }
        return writeJpeg(out, buildTempImageFileName(imageName), quality);
    }

    private static String writeJpeg(Bitmap bmp, String path, int quality) {
        if (bmp == null) {
            return null;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    // ---------------------------------------------------------------- share texts

    public static String getShareInfoOfGoodsDetail(Context context) {
        return context.getString(R.string.share_info_goods_detail);
    }

    public static String getShareInfoOfNormalStore(Context context) {
        return context.getString(R.string.share_info_normal_store);
    }

    public static String getShareInfoOfTakeawayStore(Context context, String storeName) {
        return context.getString(R.string.share_info_takeaway_store, storeName == null ? "" : storeName);
    }

    // ---------------------------------------------------------------- toasts

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        showToast(RoyalApplication.getInstance(), msg);
    }

    public static void showToast(int resId) {
        showToast(RoyalApplication.getInstance(), resId);
    }
}
