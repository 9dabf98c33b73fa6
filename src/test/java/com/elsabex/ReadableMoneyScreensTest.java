/*
 * Robolectric tests that walk money and account screens the way a user does: by visible label,
 * through taps, dialogs, pickers and list rows. The text, tap and pick helpers find views by their
 * shown text or empty-field hint. They insist the view is visible and has a nonzero size, then
 * click the nearest clickable ancestor, so a hidden or zero-sized control fails the test even when
 * it exists. Canned server answers are registered before a screen starts, and AppRunner.follow,
 * nextStarted or waitForStart moves on to the next screen. Requests are then read back from the
 * stub server. setUp installs user 7001 with a phone and store 88.
 */
package com.elsabex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.MBaseEditTextView;
import com.elsabex.llpay.account.LLPayBasicSendPhoneCodeActivity;
import com.elsabex.llpay.account.LLPayCreateSuccessActivity;
import com.elsabex.llpay.account.LLPayEditIdCardInfoActivity;
import com.elsabex.llpay.account.LLPaySetPersonalInfoActivity;
import com.elsabex.llpay.account.LLPayWalletInfoActivityActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.account.RegistrationTypeActivity;
import com.elsabex.setting.AccountSafeActivity;
import com.elsabex.setting.AccountSafeSettingActivity;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.elsabex.scancodepay.StoreSetReceiveMoneyActivity;
import com.elsabex.setting.OffActivity;
import com.elsabex.shoppingmall.OrderNumberActivity;
import com.elsabex.store.vip.manager.VipSetDiscountActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.activity.RedPaperActivity;
import com.normelin.royal.chat.activity.RedPaperGiveMoneyActivity;
import com.normelin.royal.chat.bean.RedPageBean;
import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Money and account screens a new user reads and taps through: close account, wallet account type, wallet opening,
 * wallet real-name code, mall upgrade order, store receive-money amount, member discount, red packet pay.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadableMoneyScreensTest {

    /**
     * Reset in setUp for each test, before any answers are registered.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        user.setPhone("13800000000");
        RoyalApplication.getInstance().setUserInfoBean(user);
        // Store "88" is the store behind the receive-money screens below; the user's id and phone
        // are the values the account-closing request must echo.
        Home.storid = "88";
    }

    /** The visible view showing the text (or, while empty, the hint). */
    private static TextView text(View root, String text) {
        // The tree is searched depth-first, and a view that is not VISIBLE (INVISIBLE or GONE)
        // ends the search for its whole subtree. The first match in child order wins.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view matches when its text equals the label. An empty view also matches when its hint
        // equals the label. So an empty date field with hint "请选择开始时间" is found by that hint.
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || ((TextView) root).getText().length() == 0 && text.equals(String.valueOf(((TextView) root).getHint())))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the label as a finger would: the nearest clicking view that holds it, which must have a size. */
    private static View tap(View root, String label) {
        // Runs pending main-looper work first, so layout and posted updates have happened before
        // the view's size is checked.
        ShadowLooper.idleMainLooper();
        View view = text(root, label);
        assertNotNull(label + " is not on screen", view);
        assertTrue(label + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // Climbs from the label to the first ancestor with a click listener, as a touch on the
        // label would reach that row. It fails if the climb passes the view tree without finding
        // one.
        while (!view.hasOnClickListeners()) {
            assertTrue(label + " is in no tap row", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles again so work posted by the click, such as dialogs and started screens, exists
        // before the test looks for it. The clicked view is returned so callers can assert its id.
        ShadowLooper.idleMainLooper();
        return view;
    }

    private static View tap(Activity activity, String label) {
        return tap(activity.getWindow().getDecorView(), label);
    }

    /** Taps the list row that shows the label, as a finger would. */
    private static void pick(View root, String label) {
        ShadowLooper.idleMainLooper();
        View row = text(root, label);
        assertNotNull(label + " is not on screen", row);
        assertTrue(label + " has no size", row.getWidth() > 0 && row.getHeight() > 0);
        // Climbs until the row is a direct child of a list, then clicks it by the position the
        // list gives for it; the item id passed is 0.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AbsListView list = (AbsListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void closingAnAccountFromAccountSettingsSendsTheReasonTappedOn() throws ClassNotFoundException {
        Activity settings = AppRunner.start(AccountSafeSettingActivity.class, new Intent());
        tap(settings, "注销账号");

        // follow returns the activity the given screen started; the asserts check each step lands
        // on the expected class.
        Activity safe = AppRunner.follow(settings);
        assertEquals(AccountSafeActivity.class, safe.getClass());
        assertEquals("点击阅读《账号注销协议》", ((TextView) safe.findViewById(R.id.tv_account)).getText().toString());
        // The tapped view's id proves the label is on the real next button, not on a neighbouring
        // text.
        assertEquals(R.id.tv_next, tap(safe, "下一步").getId());

        Activity off = AppRunner.follow(safe);
        assertEquals(OffActivity.class, off.getClass());
        tap(off, "使用中遇到困难");
        assertEquals(R.id.tv_off_next, tap(off, "下一步").getId());

        Activity safety = AppRunner.follow(off);
        ((EditText) safety.findViewById(R.id.edt_pwd)).setText("secret1");
        tap(safety, "确认注销");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog.getWindow().getDecorView();
        assertNotNull(text(dialogView, "注销后账号将无法恢复，确定要注销账号吗？"));
        assertNotNull(text(dialogView, "取消"));
        assertEquals(R.id.tv_confirm, tap(dialogView, "确定注销").getId());

        // The close request goes out only after the confirmation dialog's 确定注销, and it carries the
        // reason tapped on OffActivity plus the user id and phone from setUp.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.userCloseUser()) != null));
        StubHttpServer.Request sent = server.last(UrlContainer.userCloseUser());
        assertEquals("使用中遇到困难", sent.param("close_reason"));
        assertEquals("7001", sent.param("userid"));
        assertEquals("13800000000", sent.param("phone"));
    }

    @Test
    public void closingAnAccountWithOtherReasonTappedAfterAnotherSendsTheOtherReason() throws ClassNotFoundException {
        // AccountSafeActivity's extras
        Activity off = AppRunner.start(OffActivity.class,
                new Intent().putExtra("userid", "7001").putExtra("mPhone", "13800000000"));
        tap(off, "使用中遇到困难");
        // A second reason is tapped after the first, so the later tap must replace the earlier
        // one.
        tap(off, "其他原因");
        tap(off, "下一步");

        Activity safety = AppRunner.follow(off);
        ((EditText) safety.findViewById(R.id.edt_pwd)).setText("secret1");
        tap(safety, "确认注销");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定注销");

        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.userCloseUser()) != null));
        // The reason sent is "其他原因:", not the first reason tapped.
        assertEquals("其他原因:", server.last(UrlContainer.userCloseUser()).param("close_reason"));
    }

    @Test
    public void walletAccountTypeTappedOpensTheFormForThatType() {
        Activity screen = AppRunner.start(RegistrationTypeActivity.class, new Intent());
        ((MBaseEditTextView) screen.findViewById(R.id.etPhoneNumber)).setMBaseEditText("13900000000");
        // Tapping next before choosing an account type must start nothing.
        tap(screen, "下一步");
        assertEquals(null, AppRunner.nextStarted());

        assertEquals(R.id.rb_seller, tap(screen, "卖家开户").getId());
        assertEquals(R.id.tv_next, tap(screen, "下一步").getId());

        Intent next = AppRunner.nextStarted();
        assertEquals(LLPayWalletInfoActivityActivity.class.getName(), next.getComponent().getClassName());
        // With the seller type chosen, the form gets type "2500" and the phone typed on this
        // screen.
        assertEquals("2500", next.getStringExtra("type"));
        assertEquals("13900000000", next.getStringExtra("phone"));
    }

    @Test
    public void walletRealNameCodeTypedGoesOnToTheIdCardStep() {
        // Starting the screen sends the SMS code request; its token "sms-1" must come back in the
        // check request, and the check's token "check-1" must reach the ID-card step.
        server.answer(UrlContainer.getLianLianPaySmsCodeUrl(), "{\"code\":\"0000\",\"message\":\"已发送\",\"token\":\"sms-1\"}");
        server.answer(UrlContainer.checkLianLianPaySmsCodeUrl(), "{\"code\":\"0000\",\"message\":\"验证通过\",\"token\":\"check-1\"}");
        // MBaseActivity.toEditIdCard's extras
        Activity screen = AppRunner.start(LLPayBasicSendPhoneCodeActivity.class,
                new Intent().putExtra("llpay_key_mobile", "13800000000"));
        // The toast is the send answer's message, so this waits for that request to finish.
        assertTrue(AppRunner.waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) screen.findViewById(R.id.etPhoneCode)).setText("246810");
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_one)).getText().toString());
        assertEquals(R.id.tvSubmit, tap(screen, "下一步").getId());

        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.checkLianLianPaySmsCodeUrl()) != null));
        StubHttpServer.Request check = server.last(UrlContainer.checkLianLianPaySmsCodeUrl());
        assertEquals("246810", check.param("verify_code"));
        assertEquals("sms-1", check.param("token"));
        // The ID-card screen starts only after the check answer arrives, so its intent is polled
        // for rather than read once.
        Intent next = waitForStart();
        assertEquals(LLPayEditIdCardInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("check-1", next.getStringExtra("llpay_key_check_sms_token"));
    }

    @Test
    public void walletOpenedFromThePersonalInfoFormSendsThePayPasswordTypedAndShowsThePicks() {
        // One province with a city and two districts, plus a second province with no cities, is
        // enough for the region picker's three levels.
        server.answer(UrlContainer.getServerUrl() + "china.php", "{\"province\":[{\"provid\":\"19\",\"province\":\"广东省\","
                + "\"provinceCode\":\"440000\",\"cityList\":[{\"cityid\":\"440100\",\"city\":\"广州市\",\"citycode\":\"440100\","
                + "\"areaList\":[{\"areaid\":\"440106\",\"area\":\"天河区\",\"areacode\":\"440106\"},"
                + "{\"areaid\":\"440104\",\"area\":\"越秀区\",\"areacode\":\"440104\"}]}]},"
                + "{\"provid\":\"20\",\"province\":\"湖南省\",\"provinceCode\":\"430000\"}]}");
        server.answer(UrlContainer.openLianLianPayAccountUrl(), "{\"code\":\"0000\",\"message\":\"开户成功\",\"state\":\"0\"}");
        // LLPayCreateAccountActivity.toSetPwd's extras
        Activity screen = AppRunner.start(LLPaySetPersonalInfoActivity.class, new Intent()
                .putExtra("llpay_key_check_sms_token", "check-1").putExtra("llpay_key_mobile", "13800000000"));
        ((MBaseEditTextView) screen.findViewById(R.id.etPwd)).setMBaseEditText("pay2468a");
        ((MBaseEditTextView) screen.findViewById(R.id.etSurePwd)).setMBaseEditText("pay2468a");
        // The first submit is made with only the pay passwords typed; the remaining fields are
        // filled afterwards and submitted again.
        tap(screen, "提交");

        ((MBaseEditTextView) screen.findViewById(R.id.etName)).setMBaseEditText("张三");
        ((MBaseEditTextView) screen.findViewById(R.id.etIdCard)).setMBaseEditText("110101199003071234");
        ((MBaseEditTextView) screen.findViewById(R.id.etDetailAddress)).setMBaseEditText("天河路1号");
        // AddrSelDialog asks for y = the screen's height; a device keeps a window on the display, and
        // Robolectric does so with this (else it puts the picker below the screen, 0 px wide)
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        // The finally clears the property even when an assert fails, so later tests get
        // Robolectric's default window sizing.
        View region;
        try {
            region = tap(screen, "所在地区");
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(AppRunner.waitFor(() -> text(picker, "广东省") != null));
            pick(picker, "广东省");
            pick(picker, "广州市");
            // Picking down the three levels must end on 天河区, whose areaid and areacode are both
            // "440106"; the request below must carry that as addr_dist.
            pick(picker, "天河区");
        } finally {
            System.clearProperty("robolectric.windowManager.useRequestedSize");
        }
        View career = tap(screen, "职业身份");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "个体经营");
        View expiry = tap(screen, "身份证到期时间");
        // The expiry dialog is confirmed on the date it opens with.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        String date = ((TextView) expiry.findViewById(R.id.tvExpIdCard)).getText().toString();
        assertTrue(date.matches("\\d{4}年\\d{2}月\\d{2}日"));
        // each pick shows in the row that was tapped for it
        assertTrue(text(region, "广东省广州市天河区").getWidth() > 0);
        assertTrue(text(career, "个体经营").getWidth() > 0);
        assertTrue(text(expiry, date).getWidth() > 0);
        tap(screen, "提交");

        // the stand-in answers (and so has opened the password) before the success page starts
        assertEquals(LLPayCreateSuccessActivity.class.getName(), waitForStart().getComponent().getClassName());
        StubHttpServer.Request sent = server.last(UrlContainer.openLianLianPayAccountUrl());
        // The pay password is read from the recorded request's payPwd field, not from a form
        // parameter.
        assertEquals("pay2468a", sent.payPwd);
        assertEquals("440106", sent.param("addr_dist"));
        // Picking 个体经营 is expected to send oid_job "2".
        assertEquals("2", sent.param("oid_job"));
        assertEquals("check-1", sent.param("token"));
    }

    @Test
    public void walletIsNotOpenedWithAnIdCardExpiryPickedBeforeToday() {
        server.answer(UrlContainer.openLianLianPayAccountUrl(), "{\"code\":\"0000\",\"message\":\"开户成功\",\"state\":\"0\"}");
        Activity screen = AppRunner.start(LLPaySetPersonalInfoActivity.class, new Intent()
                .putExtra("llpay_key_check_sms_token", "check-1").putExtra("llpay_key_mobile", "13800000000"));
        ((MBaseEditTextView) screen.findViewById(R.id.etPwd)).setMBaseEditText("pay2468a");
        ((MBaseEditTextView) screen.findViewById(R.id.etSurePwd)).setMBaseEditText("pay2468a");
        tap(screen, "提交");
        ((MBaseEditTextView) screen.findViewById(R.id.etName)).setMBaseEditText("张三");
        ((MBaseEditTextView) screen.findViewById(R.id.etIdCard)).setMBaseEditText("110101199003071234");

        // the picker opens on today and its years start at this one: turn back a day, or a month on the 1st
        Calendar today = Calendar.getInstance();
        // On 1 January there is no earlier month in the picker's current year, so the test is
        // skipped rather than failed.
        assumeFalse(today.get(Calendar.MONTH) == Calendar.JANUARY && today.get(Calendar.DAY_OF_MONTH) == 1);
        tap(screen, "身份证到期时间");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // It turns back the day wheel, or the month wheel on the 1st of a month, so the picked
        // date is one step before today.
        WheelView wheel = picker.findViewById(today.get(Calendar.DAY_OF_MONTH) > 1 ? R.id.day : R.id.month);
        wheel.setCurrentItem(wheel.getCurrentItem() - 1, true);
        // Gives the animated wheel scroll a second of looper time to settle before confirming.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(picker, "确定");
        tap(screen, "提交");

        // An expired date is rejected with a toast, and no open-account request is sent.
        assertEquals("身份证已过期", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(UrlContainer.openLianLianPayAccountUrl()));
    }

    @Test
    public void mallUpgradeOrderShowsItsValuesAndPaysAtTheCheckstand() {
        // The amount 19900 must show as "199.00" (19900 / 100 with two decimals), and the trade
        // number must reach the checkstand.
        server.answer(UrlContainer.getMultiOrderPayUrl(), StubHttpServer.envelope(200, "ok",
                "{\"tradeNo\":\"T20260001\",\"amount\":19900,\"subject\":\"商户升级\",\"userId\":\"7001\","
                        + "\"bizType\":\"29\",\"receive_name\":\"河畔商城\"}"));
        // MerchantUpgradeActivity's extras
        Activity screen = AppRunner.start(OrderNumberActivity.class,
                new Intent().putExtra("userid", "7001").putExtra("phone", "13800000000"));
        TextView order = screen.findViewById(R.id.tv_order_number);
        assertTrue(AppRunner.waitFor(() -> "T20260001".equals(order.getText().toString())));
        assertEquals("199.00", ((TextView) screen.findViewById(R.id.tv_cost)).getText().toString());
        assertEquals("河畔商城", ((TextView) screen.findViewById(R.id.tv_beneficiary)).getText().toString());
        assertNotNull(text(screen.getWindow().getDecorView(), "支付金额(元)"));

        assertEquals(R.id.tv_submit, tap(screen, "确认支付").getId());
        Intent next = AppRunner.nextStarted();
        assertEquals(LLPayCheckstandActivity.class.getName(), next.getComponent().getClassName());
        // The checkstand receives the order as a parcelable bean under toh5Bean_key; its trade
        // number must match the server's.
        assertEquals("T20260001", ((ToH5PayParameterBean) next.getParcelableExtra("toh5Bean_key")).getTradeNo());
    }

    @Test
    public void storeReceiveAmountSetOnItsScreenShowsOnTheQrCode() throws ClassNotFoundException {
        server.answerBody(UrlContainer.getCreateStoreReceiveCode(),
                "{\"payCodeUrl\":\"http://pay.example/qr/88\",\"logo\":\"\",\"storename\":\"河畔茶馆\"}");
        server.answerBody(UrlContainer.getQrcpayConfUrl(), "{\"showPointsDiscount\":0,\"pointsAvailable\":0}");
        ScanCodeStoreReceiveActivity receive = AppRunner.start(ScanCodeStoreReceiveActivity.class, new Intent());
        // The tap waits until the pay config has been requested and the save button is on screen,
        // so the receive screen has finished loading.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getQrcpayConfUrl()) != null));
        assertTrue(AppRunner.waitFor(() -> text(receive.getWindow().getDecorView(), "保存收款码") != null));
        // The tap is searched within the tv_set_money view only.
        tap(receive.findViewById(R.id.tv_set_money), "设置金额");

        Activity set = AppRunner.follow(receive);
        assertEquals(StoreSetReceiveMoneyActivity.class, set.getClass());
        ((MBaseEditTextView) set.findViewById(R.id.edt_store_set_receive_money)).setMBaseEditText("25");
        ((EditText) set.findViewById(R.id.edt_store_set_receive_money_desc)).setText("午餐");
        assertEquals(R.id.btn_store_set_receive_money, tap(set, "确定").getId());

        // After the set screen confirms, the receive screen must show 25 as "¥ 25.00" with the
        // typed description. Its button then reads 清除金额 instead of 设置金额.
        assertTrue(AppRunner.waitFor(() -> "¥ 25.00".equals(
                ((TextView) receive.findViewById(R.id.tv_scan_code_order_money)).getText().toString())));
        assertEquals("午餐", ((TextView) receive.findViewById(R.id.tv_scan_code_order_desc)).getText().toString());
        assertEquals("清除金额", ((TextView) receive.findViewById(R.id.tv_set_money)).getText().toString());
    }

    @Test
    public void aLoneDotAsTheNoDiscountPartGetsItsPromptAndKeepsTheScreen() {
        // as the receive screen's 设置金额 opens it
        Activity set = AppRunner.start(StoreSetReceiveMoneyActivity.class, new Intent());
        ((MBaseEditTextView) set.findViewById(R.id.edt_store_set_receive_money)).setMBaseEditText("25");
        ((MBaseEditTextView) set.findViewById(R.id.edt_no_discount_money)).setMBaseEditText(".");
        assertEquals(R.id.btn_store_set_receive_money, tap(set, "确定").getId());

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt must show the app's store_no_discount_hint string, and the set screen must
        // stay open.
        assertNotNull(text(prompt.getWindow().getDecorView(), set.getString(R.string.store_no_discount_hint)));
        assertFalse(set.isFinishing());
    }

    @Test
    public void memberDiscountSavesTheDatesPickedOnItsRowsAndTheDiscountTyped() {
        server.answerBody(UrlContainer.setMemberDiscount(), "{}");
        // VipClientListFragment's extras for members
        Activity screen = AppRunner.start(VipSetDiscountActivity.class, new Intent()
                .putExtra("MemberIdsKey", "11,12").putExtra("UserIdsKey", "21,22").putExtra("VipType", "1"));
        // Each date row is found by its hint while empty, and each picker is confirmed on the date
        // it opens with.
        assertEquals(R.id.startTime, tap(screen, "请选择开始时间").getId());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(R.id.endTime, tap(screen, "请选择结束时间").getId());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) screen.findViewById(R.id.disCountPercent)).setText("85");
        assertEquals(R.id.tv_save, tap(screen, "保存").getId());

        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.setMemberDiscount()) != null));
        StubHttpServer.Request sent = server.last(UrlContainer.setMemberDiscount());
        // The ids from the extras go out as userids and smemberids; the typed discount goes out as
        // "85".
        assertEquals("85", sent.param("discount"));
        assertEquals("21,22", sent.param("userids"));
        assertEquals("11,12", sent.param("smemberids"));
        // Both times must parse as longs, and the start must come before the end.
        assertTrue(Long.parseLong(sent.param("starttime")) < Long.parseLong(sent.param("endtime")));
    }

    @Test
    public void redPacketIsSentWithThePayWayPickedFromItsList() {
        // Both endpoints hang off the red-packet host rather than the main server URL.
        String payway = UrlContainer.getBaseHost().getRedPageServerUrl() + "payway.do";
        String send = UrlContainer.getBaseHost().getRedPageServerUrl() + "send_redpacket.do";
        server.answer(payway, "{\"code\":\"0\",\"tradeno\":\"RP100\",\"payway\":["
                + "{\"pwid\":\"7\",\"payment\":\"余额支付\"},{\"pwid\":\"8\",\"payment\":\"微信支付\"}]}");
        // The send answer is not a success, but the test checks only what was sent.
        server.answer(send, "{\"code\":\"9\",\"message\":\"微信未安装\"}");
        // the chat's red packet form: title on top, the sum at ¥0.00 before typing, 塞钱进红包 under the amount
        Activity form = AppRunner.start(RedPaperActivity.class,
                RedPaperActivity.goToRedPaperActivity(RuntimeEnvironment.getApplication(), "21", null, false));
        ShadowLooper.idleMainLooper();
        TextView title = text(form.getWindow().getDecorView(), "发红包");
        assertNotNull("the form has its title", title);
        // Layout checks on the form: the title has height and ends above the message field, and
        // the 塞钱进红包 button starts below the amount field.
        assertTrue(title.getHeight() > 0 && AppRunner.top(title) + title.getHeight() <= AppRunner.top(form.findViewById(R.id.et_message)));
        View amount = form.findViewById(R.id.et_redPaperMoney);
        View give = text(form.getWindow().getDecorView(), "塞钱进红包");
        assertTrue("塞钱进红包 sits below the amount", AppRunner.top(amount) + amount.getHeight() <= AppRunner.top(give));
        // Nothing has been typed yet, so the total reads ¥0.00.
        assertEquals("¥0.00", ((TextView) form.findViewById(R.id.tv_showMoney)).getText().toString());
        // RedPaperActivity's start for a one-person packet
        RedPageBean bean = new RedPageBean();
        bean.setTitle("我信红包");
        bean.setContent("恭喜发财，万事如意");
        bean.setNum(1);
        // A one-person packet of 8.88 is prepared the way the form would hand it on.
        Intent intent = RedPaperGiveMoneyActivity.obtainIntent(RuntimeEnvironment.getApplication(), bean, 8.88, 1);
        Activity screen = AppRunner.start(RedPaperGiveMoneyActivity.class, intent);
        // The first pay way in the answer, 余额支付, shows once the payway request has returned.
        assertTrue(AppRunner.waitFor(() -> text(screen.getWindow().getDecorView(), "余额支付") != null));
        assertNotNull(text(screen.getWindow().getDecorView(), "¥8.88元"));

        // Tapping the shown pay way opens a popup list of the ways from the answer.
        assertEquals(R.id.tv_payType, tap(screen, "余额支付").getId());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView ways = popup.getContentView().findViewById(R.id.lv_poplv);
        ShadowLooper.idleMainLooper();
        View wechat = ways.getChildAt(1);
        assertNotNull(text(wechat, "微信支付"));
        assertTrue(wechat.getHeight() > 0);
        // Row 1 is the second way in the answer, 微信支付, with pwid "8"; it is clicked at position 1.
        ways.performItemClick(wechat, 1, 1);
        assertEquals(R.id.btn_pay, tap(screen, "确认支付").getId());

        assertTrue(AppRunner.waitFor(() -> server.last(send) != null));
        assertEquals("8", server.last(send).param("pwid"));
        assertEquals("RP100", server.last(send).param("tradeno"));
        // The send request must carry the picked pwid "8", the payway answer's trade number
        // "RP100" and the amount "8.88".
        assertEquals("8.88", server.last(send).param("money"));
    }

    private static Intent waitForStart() {
        // A one-element array lets the lambda store the intent it dequeued. If waitFor gives up,
        // the slot keeps the last null and the method returns null.
        Intent[] found = new Intent[1];
        AppRunner.waitFor(() -> (found[0] = AppRunner.nextStarted()) != null);
        return found[0];
    }
}
