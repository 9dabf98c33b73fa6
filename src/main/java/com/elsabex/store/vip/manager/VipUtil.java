package com.elsabex.store.vip.manager;

import android.text.TextUtils;
import android.widget.EditText;

import com.normelin.royal.tools.AppTools;
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.alrevex.bean.vipmanager.MemberListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the member (vip) screens.
 */
public class VipUtil {

    private static final long MONTH_MILLIS = 30L * 24 * 60 * 60 * 1000;

    /**
     * The id of the store owner the member functions run under.
     */
    public static String getStoreUserId() {
        return AppTools.getReleaseFunctionUserId();
    }

    /**
     * The picked members' ids, comma-separated; "" when none is picked. Members are identified by
     * their user id, for the store-member list (isMember) as for the user list.
     */
    public static String getMemberIds(List<MemberListBean.Member> members, boolean isMember) {
        StringBuilder builder = new StringBuilder();
        if (members != null) {
            for (MemberListBean.Member member : members) {
                if (member != null && member.isSelect) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(member.userid);
                }
            }
        }
        return builder.toString();
    }

    /**
     * The picked labels' ids, comma-separated; "" when none is picked.
     */
    public static String getLableIds(List<MemberLabelsBean.Lable> labels) {
        StringBuilder builder = new StringBuilder();
        if (labels != null) {
            for (MemberLabelsBean.Lable label : labels) {
                if (label != null && label.isSelect) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(label.getLabelid());
                }
            }
        }
        return builder.toString();
    }

    /**
     * The labels' names, comma-separated.
     */
    public static String getLableNames(List<MemberLabelsBean.Lable> labels) {
        StringBuilder builder = new StringBuilder();
        if (labels != null) {
            for (MemberLabelsBean.Lable label : labels) {
                if (label == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(label.getLabelname());
            }
        }
        return builder.toString();
    }

    /**
     * The whole number typed in the field, or defaultValue when it is empty or not a number.
     */
    public static int getEditNum(EditText editText, int defaultValue) {
        String text = editText == null ? "" : editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The number typed in the field, or defaultValue when it is empty or not a number.
     */
    public static double getEditDoubleNum(EditText editText, double defaultValue) {
        String text = editText == null ? "" : editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The last 30 days as milliseconds: now (end) or 30 days ago (start).
     */
    public static String getNearlymonthTimestamp(boolean end) {
        long now = System.currentTimeMillis();
        return String.valueOf(end ? now : now - MONTH_MILLIS);
    }

    /**
     * A time in milliseconds in the given pattern, e.g. "yyyy-MM-dd".
     */
    public static String formatDateTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
