/*
 * Keeps app-wide state for the delivery-fee advance flow and shows the dialogs about advanced
 * fees, failed releases and shortfalls. A single eagerly created instance holds the two fee
 * amounts, an advanced marker, the limit flag and the first-use tip text. Callers set the amounts
 * through setters, and the debt dialog shows their sum. requestFirstUseExpressInfo must run before
 * judgeFirstUsePayAgent and showFirstPayAgentDialog so that they see the server's first-use flag
 * and tip text. That data comes from a per-store JSON cache in shared preferences, or from
 * CityExpressStoreApi when nothing is cached. The dialogs use MBaseSimpleDialog with left-aligned
 * text, and several mark amounts with red, enlarged spans.
 */
package com.normelin.royal.home.expresspayagent;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.normelin.royal.tools.AppTools;
import com.normelin.ui.activities.takeaways.home.DispatchingBillActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.R;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.ExpressPayAgentFirstUseResponse;
import com.alrevex.core.storages.sharedprefer.ExpressPayAgentSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;

/**
 * Describe: 同城快递代付款业务逻辑管理类
 */
public class ExpressPayAgentManager {

    public final static String ADVANCE = "advance";// 预支付
    /**
     * Created in the static initializer, so getInstance never returns null. Every caller reads and
     * writes the state below on this one shared object.
     */
    private static volatile ExpressPayAgentManager instance = new ExpressPayAgentManager();

    /**
     * Set by callers and added to woLianPayCount in getTotalPayCount and in the debt dialog.
     */
    private double agentPayCount;// 代付款金额
    private double woLianPayCount;// 平台累计支付
    private int isAdvanced;// 是否已垫付的标记
    private String firstTipTitle;// 第一次提示title
    private String firstTipContent;// 第一次提示内容
    /**
     * Stays false until requestFirstUseExpressInfo stores a response whose flag equals 1, so
     * first-use checks fail before that.
     */
    private boolean isFirstUseDeliver;// 是否首次使用

    /**
     * Starts false and is changed only through the accessors near the end of the class.
     */
    private boolean arrivalLimitsMoney = false;// 金额是否已到限额

    public static ExpressPayAgentManager getInstance() {
        return instance;
    }

    /**
     * 获取待支付总金额
     */
    public double getTotalPayCount() {
        // Plain double addition with no rounding: an agentPayCount of 10.0 and a woLianPayCount of
        // 5.5 give 15.5.
        return agentPayCount + woLianPayCount;
    }

    public double getAgentPayCount() {
        return agentPayCount;
    }

    public void setAgentPayCount(double agentPayCount) {
        this.agentPayCount = agentPayCount;
    }

    public double getWoLianPayCount() {
        return woLianPayCount;
    }

    public void setWoLianPayCount(double woLianPayCount) {
        this.woLianPayCount = woLianPayCount;
    }


    public int getIsAdvanced() {
        return isAdvanced;
    }

    public void setIsAdvanced(int isAdvanced) {
        this.isAdvanced = isAdvanced;
    }


    /**
     * 根据商家是否首次使用同城配送及本地记录，来进行判断页面是否需要显示第一次使用提示弹框
     */
    public boolean judgeFirstUsePayAgent() {
        // This key is global rather than per store, and it defaults to true, so a device with no
        // record counts as first use.
        boolean isFirst = ExpressPayAgentSharedPrefer.getInstance().getBoolean("first_use_citywide_pay_agent", true);
        // Both conditions must hold: the server flag set by requestFirstUseExpressInfo, and the
        // local record that showFirstPayAgentDialog has not yet cleared.
        return isFirstUseDeliver && isFirst;
    }

    /**
     * 本地存储持久化获取当前商家是否是第一次使用同城配送的记录
     */
    private String getFirstUseExpressPayAgentInfo(String storeId) {
        // The key is the fixed prefix with storeId appended, so each store has its own cached
        // JSON. An empty result means nothing is cached, and requestFirstUseExpressInfo then
        // fetches from the network.
        return ExpressPayAgentSharedPrefer.getInstance().getString("key_store_citywide_payagent_info" + storeId, "");
    }

    private void setFirstUseExpressPayAgentInfo(String storeId, String info) {
        // Empty info is skipped, so a blank value never overwrites an existing cache entry.
        if (StringUtil.isEmpty(info)) {
            return;
        }
        ExpressPayAgentSharedPrefer.getInstance().setString("key_store_citywide_payagent_info" + storeId, info);
    }

    /**
     * 配送费支付款-检测到尚有欠平台配送费提醒未去支付
     */
    public void showExpressPayAgentDebtDialog(Activity activity) {
        // The sum is formatted once and inserted twice, so both amounts in the text match.
        String reallyDebt = StringUtil.moneyFormat(agentPayCount + woLianPayCount);
        String content = String.format("由于您余额不足，平台已为您垫付%s元配送费，为避免商家功能不可用，请先补足%s元垫付款。",
                reallyDebt, reallyDebt);
        // 设置部分红色
        SpannableString spannableString = new SpannableString(content);
        // The offsets count back from the end of the text, which has five characters after the
        // second amount. start lands on that amount, and end (length - 4) stops just after the "元"
        // that follows it. With "12.50", start is length - 10 and end is length - 4, which
        // highlights "12.50元". Editing the end of the template shifts these offsets.
        int start = content.length() - 5 - reallyDebt.length();
        int end = content.length() - 4;
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        MBaseSimpleDialog baseSimpleDialog = new MBaseSimpleDialog(activity, "配送垫付款", spannableString, "取消", "去付款");
        baseSimpleDialog.getMessageTextView().setGravity(Gravity.LEFT);

        if (baseSimpleDialog.getWindow() != null) {
            // TYPE_APPLICATION keeps the dialog in the activity's own window, so no overlay
            // permission is needed for that window type.
            baseSimpleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        }
        baseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // The right button only dismisses the dialog, and the left button has an empty
                // handler.
                dialog.dismiss();
            }
        });
        // Touching outside does not cancel the dialog. The isShowing check guards the show call.
        baseSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!baseSimpleDialog.isShowing()) {
            baseSimpleDialog.show();
        }
    }


    public void showFirstPayAgentDialog(Activity activity) {
        String content = "平台垫付款：当商家余额不足支付同城快递员配送费，且单笔配送费>20,累计垫付款项<50时，平台提前帮商家垫付配送费，商家需及时补足垫付费，否则将影响店铺信誉和功能使用。";
        // Non-empty server text from requestFirstUseExpressInfo replaces the built-in content and
        // title.
        if (!StringUtil.isEmpty(firstTipContent)) {
            content = firstTipContent;
        }
        String title = "使用须知！！";
        if (!StringUtil.isEmpty(firstTipTitle)) {
            title = firstTipTitle;
        }
        //平台垫付款弹框
        final MBaseSimpleDialog baseSimpleDialog = new MBaseSimpleDialog(activity, title,
                content, "", "知道了");
        baseSimpleDialog.getTitleTextView().setTextColor(activity.getResources().getColor(R.color.color_red));
        baseSimpleDialog.getMessageTextView().setGravity(Gravity.LEFT);
        // The flag is cleared on dismiss rather than on show, so the tip keeps coming back until
        // the merchant closes it. After that, judgeFirstUsePayAgent returns false for every store
        // on this device.
        baseSimpleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //不是第一次使用，记录本地
                ExpressPayAgentSharedPrefer.getInstance().setBoolean("first_use_citywide_pay_agent", false);
            }
        });
        baseSimpleDialog.setCanceledOnTouchOutsides(false);
        if (baseSimpleDialog.getWindow() != null) {
            baseSimpleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        }
        if (!baseSimpleDialog.isShowing()) {
            baseSimpleDialog.show();
        }
    }

    public void showPayAgentExplainDialog(Activity activity) {
        String content = "在您资金账户（余额）不足以支付同城快递费时，平台为您提前垫付的款项，为避免影响信誉和商家功能使用，请及时补款支付。";
        final MBaseSimpleDialog baseSimpleDialog = new MBaseSimpleDialog(activity, "何为垫付费？",
                content, "", "确定");
        baseSimpleDialog.getMessageTextView().setGravity(Gravity.LEFT);
        if (baseSimpleDialog.getWindow() != null) {
            baseSimpleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        }
        if (!baseSimpleDialog.isShowing()) {
            baseSimpleDialog.show();
        }
    }

    public void showRewardExplainDialog(Activity activity) {
        String content = "由于您余额不足，且单笔配送费>20或平台为您累计垫付>50，,导致快递单未能成功发布，配送单处于待支付酬劳状态，你支付后，系统将自动发布。";
        final MBaseSimpleDialog baseSimpleDialog = new MBaseSimpleDialog(activity, "何为待支付酬劳？", content,
                "", "确定");
        baseSimpleDialog.getMessageTextView().setGravity(Gravity.LEFT);
        if (baseSimpleDialog.getWindow() != null) {
            baseSimpleDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        }
        if (!baseSimpleDialog.isShowing()) {
            baseSimpleDialog.show();
        }
    }


    /**
     * 快递单发布失败【余额不足弹框】
     */
    public void showReleaseFailDialog(Activity activity, String packageNum, String payForMoney) {
        String oneGrab = String.format("%s个快递单发布失败，请补足%s元后，系统将会自动发布。\n\nP.S:余额不足，且平台垫付额超限", packageNum, payForMoney);

        SpannableString ss = new SpannableString(oneGrab);
        // The template has 12 characters between the package count and the amount. So blueEnd is
        // the index where payForMoney starts, and redEnd is where it ends. With packageNum "3" and
        // payForMoney "25.00", the red 1.2x span covers indexes 13 to 18.
        int blueEnd = 12 + packageNum.length();
        int redEnd = blueEnd + payForMoney.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), blueEnd, redEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(1.2f), blueEnd, redEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The trailing P.S. line is exactly 17 characters, so the last 17 characters are shown
        // light gray at 0.8x. Changing that line means changing 17.
        int grayBeig = oneGrab.length() - 17;
        int grayEnd = oneGrab.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), grayBeig, grayEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.8f), grayBeig, grayEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        MBaseSimpleDialog payFailDialog = new MBaseSimpleDialog(activity,
                "温馨提示", ss, "取消", "去支付");
        payFailDialog.getMessageTextView().setGravity(Gravity.LEFT);
        payFailDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                // The left button opens the follow-up reminder from showReleaseFailSecondDialog.
                // The right button's handler is empty.
                showReleaseFailSecondDialog(activity);
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
            }
        });

        payFailDialog.setCanceledOnTouchOutsides(false);
        if (payFailDialog.getWindow() != null) {
            payFailDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        }
        if (!payFailDialog.isShowing()) {
            payFailDialog.show();
        }
    }

    /**
     * 快递单发布失败【余额不足弹框】
     */
    public void showTakeAwayReleaseFailDialog(Activity activity, String packageNum, String payForMoney) {
        String oneGrab = String.format("快递单发布失败，请补足%s元后，系统将会自动发布。\n\nP.S:余额不足，且平台垫付额超限",payForMoney);
        SpannableString ss = new SpannableString(oneGrab);
        // Eleven characters come before the amount in this template, so the red span runs from 11
        // to 11 plus the amount's length. With "25.00" it covers indexes 11 to 16. packageNum is
        // not inserted into this text.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 11, 11+payForMoney.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(1.2f), 11, 11+payForMoney.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The same 17-character P.S. tail as in showReleaseFailDialog is grayed and shrunk.
        int grayBeig = oneGrab.length() - 17;
        int grayEnd = oneGrab.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), grayBeig, grayEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.8f), grayBeig, grayEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        MBaseSimpleDialog payFailDialog = new MBaseSimpleDialog(activity,
                "温馨提示", ss, "取消", "去支付");
        payFailDialog.getMessageTextView().setGravity(Gravity.LEFT);
        payFailDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                // As in showReleaseFailDialog, the left button leads to the second reminder.
                showReleaseFailSecondDialog(activity);
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
            }
        });
        payFailDialog.setCanceledOnTouchOutsides(false);

        if (payFailDialog.getWindow() != null) {
            payFailDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        }
        if (!payFailDialog.isShowing()) {
            payFailDialog.show();
        }
    }

    /**
     * 用户取消支付配送费后，出现二次提示
     */
    public void showReleaseFailSecondDialog(Activity activity) {
        // Both button handlers are empty, and touching outside does not cancel the dialog.
        MBaseSimpleDialog dia = new MBaseSimpleDialog(activity, "温馨提示", "您还未支付哦，后续可在【同城快递】中查看发布失败单并支付", "", "我知道了");
        dia.getMessageTextView().setGravity(Gravity.LEFT);
        dia.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {

            }
        });
        dia.setCanceledOnTouchOutsides(false);
        if (dia.getWindow() != null) {
            dia.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        }
        if (!dia.isShowing()) {
            dia.show();
        }

    }

    public void showReleaseWarmDialog(Activity activity) {
        // The left button dismisses the dialog, and the right button has no action here.
        // Touch-outside cancelling is not changed.
        MBaseSimpleDialog dia = new MBaseSimpleDialog(activity, "温馨提示", "单笔配送费>20(平台为您累计垫付>50)，导致快递单未能成功发布，配送单处于待支付酬劳状态，你支付后，系统将自动发布。\n您还可以在同城快递中查看发布失败单并支付", "取消", "去支付");
        dia.getMessageTextView().setGravity(Gravity.LEFT);
        dia.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {

            }
        });
        if (dia.getWindow() != null) {
            dia.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        }
        if (!dia.isShowing()) {
            dia.show();
        }
    }

    /**
     * 补足支付（差多少元）
     */
    public void showReplenishmentDialog(Activity activity, double moneys) {
        // The amount goes through the money formatter, as in the debt dialog.
        String content = String.format("您还差%s元才可支付同城快递费，为避免影响店铺功能使用，请及时补足金额。", StringUtil.moneyFormat(moneys));
        // The title is empty. The left button dismisses, and the right button's handler is empty.
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity, "", content, "取消", "去补款");
        dialog.getMessageTextView().setGravity(Gravity.LEFT);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
            }
        });
        dialog.setCanceledOnTouchOutsides(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /* 请求第一次使用信息弹框的数据 */
    public void requestFirstUseExpressInfo(final String storeId) {
        // The cache is checked first. Once a store has a non-empty entry, the network is never
        // asked again for that store, so later server changes are not seen while the entry
        // remains.
        String json = getFirstUseExpressPayAgentInfo(storeId);
        if (StringUtil.isEmpty(json)) {
            //请求数据
            CityExpressStoreApi.requestFirstUseJudgeInfo(storeId,
                    new BaseMetaCallBack<ExpressPayAgentFirstUseResponse>() {
                        @Override
                        public void onSuccess(ExpressPayAgentFirstUseResponse response, int page) {
                            // A null response or body leaves both the fields and the cache
                            // unchanged.
                            if (response == null || response.body == null) {
                                return;
                            }
                            // The whole response is serialized and cached before the fields are
                            // set, so the next call for this store takes the cache branch.
                            String json = new Gson().toJson(response);
                            getInstance().setFirstUseExpressPayAgentInfo(storeId, json);
                            // Only the value 1 means first use; any other value leaves
                            // isFirstUseDeliver false.
                            isFirstUseDeliver = response.body.isFirstUseDeliver == 1;
                            firstTipTitle = response.body.tipTitle;
                            firstTipContent = response.body.tipContent;
                        }

                        // Errors are ignored, so the fields keep their previous values and
                        // judgeFirstUsePayAgent stays false if they were never set.
                        @Override
                        public void onError(int i, String s, int page) {

                        }
                    }, "");
        } else {
            //通过本地缓存获取
            try {
                // A parse failure is caught and logged, and the fields then keep their previous
                // values.
                ExpressPayAgentFirstUseResponse response = new Gson().fromJson(json, ExpressPayAgentFirstUseResponse.class);
                if (response.body != null) {
                    isFirstUseDeliver = response.body.isFirstUseDeliver == 1;
                    firstTipTitle = response.body.tipTitle;
                    firstTipContent = response.body.tipContent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isArrivalLimitsMoney() {
        return arrivalLimitsMoney;
    }

    public void setArrivalLimitsMoney(boolean arrivalLimitsMoney) {
        this.arrivalLimitsMoney = arrivalLimitsMoney;
    }

    /**
     * 平台垫付业务
     */
    public void needToPayDeliverMoneyTipsDialog(final Activity activity, String payMoney) {

        String content = String.format("由于订单金额不足，平台已为您垫付%s元配送费，为避免影响您信用和功能不可用，请先补足%s元垫付款。",
                payMoney, payMoney);
        SpannableString spannableString = new SpannableString(content);

        // Five characters follow the second amount. So start is that amount's first index, and end
        // adds its length plus one to take in "元". With "8.00", start is length - 9 and end is
        // length - 4.
        int start = content.length() - payMoney.length() - 5;
        int end = content.length() - payMoney.length() - 5 + payMoney.length() + 1;
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        MBaseSimpleDialog baseSimpleDialog = new MBaseSimpleDialog(activity, "配送费垫付款", spannableString,
                "取消", "去补款");
        baseSimpleDialog.getMessageTextView().setGravity(Gravity.LEFT);
        baseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // Opens DispatchingBillActivity only when activity is non-null and the login type
                // is not "custom". Otherwise it shows a toast saying the user has no payment
                // permission.
                if (activity != null && !Home.loginType.equals("custom")) {
                    DispatchingBillActivity.gotoDispatchingBillActivity(activity);
                } else {
                    AppTools.showToast(activity, "很抱歉，你无付款权限，请通知店主付款");
                }

            }
        });
        baseSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!baseSimpleDialog.isShowing()) {
            baseSimpleDialog.show();
        }
    }


    /**
     * 欠费功能受限弹框
     */
    public void arrearsCloseFunctionTipsDialog(final Activity activity, String payMoney) {
        String content = String.format("由于订单金额不足，您累计欠平台垫付配送费达%s元，商家功能受限，请先补足%s元垫付款，即可恢复正常。",
                payMoney, payMoney);
        SpannableString spannableString = new SpannableString(content);

        // Twelve characters follow the second amount in this template, hence the offset of 12.
        // With "50.00", start is length - 17 and end is length - 11, which covers the amount plus
        // "元".
        int start = content.length() - payMoney.length() - 12;
        int end = content.length() - payMoney.length() - 12 + payMoney.length() + 1;
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        MBaseSimpleDialog baseSimpleDialog = new MBaseSimpleDialog(activity, "关于欠费功能关闭通知", spannableString,
                "取消", "去补款");
        baseSimpleDialog.getMessageTextView().setGravity(Gravity.LEFT);
        baseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // The same rule as in needToPayDeliverMoneyTipsDialog: navigation happens only for
                // a non-null activity and a login type other than "custom", and otherwise a toast
                // is shown.
                if (activity != null && !Home.loginType.equals("custom")) {
                    DispatchingBillActivity.gotoDispatchingBillActivity(activity);
                } else {
                    AppTools.showToast(activity, "很抱歉，你无付款权限，请通知店主付款");
                }

            }
        });
        baseSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!baseSimpleDialog.isShowing()) {
            baseSimpleDialog.show();
        }
    }
}
