/*
 * Robolectric tests that start screens of com.elsabex the way their callers do, answer their
 * requests from the StubServers HTTP server, and check what each screen sends, shows and starts
 * next. They cover QR payment through the LLPay checkstand, the receive screen's concession
 * dialog, account names, mall entry and upgrade, scanned codes, red packets and store search. Each
 * test runs as user 7001. Started screens are read through AppRunner.nextStarted and dialogs
 * through ShadowDialog.
 */
package com.elsabex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.activity.ScanGroupInfoActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.elsabex.cityexpress.DeliverierBaseInfoActivity;
import com.elsabex.llpay.account.LLPayCreateAccountActivity;
import com.elsabex.llpay.LLPayWalletActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.scancodepay.ScanCodePayResultActivity;
import com.elsabex.scancodepay.ScanCodePaymentV2Activity;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.elsabex.setting.ChangeNameActivity;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.PersonRedPacketRecordActivity;
import com.elsabex.shareredpacket.RedPacketActivityStoreSearchActivity;
import com.elsabex.shoppingmall.MallMarketIdentityHelper;
import com.elsabex.shoppingmall.MyShopMallActivity;
import com.elsabex.shoppingmall.MyStationedMallActivity;
import com.elsabex.shoppingmall.OrderNumberActivity;
import com.elsabex.shoppingmall.ShopmallOrderDetailActivity;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketTypeBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.widget.MBaseEditTextView;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of com.elsabex as their callers start them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ElsabexJobsTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        server.checkSign(false);
        // Every request checked below for userid 7001 takes that id from this user.
        Home.loginType = "user";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
        // Drains the intents started before this test, so waitForStart returns only screens this
        // test starts.
        while (AppRunner.nextStarted() != null) {
            // screens started before this test
        }
    }

    /** The text of every visible view of the latest dialog. */
    private static String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed or absent dialog reads as "", so contains checks fail and length() > 0 means
        // a dialog is showing.
        return dialog == null || !dialog.isShowing() ? "" : AppRunner.describe(dialog.getWindow().getDecorView());
    }

    private static Intent waitForStart() {
        Intent[] next = new Intent[1];
        // the scan screen's camera permission request starts no screen of the app
        assertTrue(AppRunner.waitFor(() -> (next[0] = AppRunner.nextStarted()) != null && next[0].getComponent() != null));
        return next[0];
    }

    private static QRCodeInfoBean store88() {
        QRCodeInfoBean qr = new QRCodeInfoBean();
        qr.storeId = "88";
        qr.storeName = "Tea House";
        qr.storeAddress = "1 River Road";
        return qr;
    }

    @Test
    public void payingAStoreByQrGoesThroughTheCheckstandToTheResult() {
        // Set to true here. With false, as in the refusal test, the screen opens with the safety
        // reminder dialog.
        SPUtils.getInstance().setBoolean("is_first_scan", true);
        // The order answer's amount of 1250 matches the 12.50 typed below, in hundredths.
        server.answerBody(UrlContainer.getLlPaySweepCodeUrl(),
                "{\"tradeNo\":\"T-1\",\"amount\":1250,\"subject\":\"Tea House\",\"userId\":\"7001\"}");
        server.answer(UrlContainer.payOpenLianLianUrl(),
                "{\"code\":\"0000\",\"message\":\"ok\",\"params\":\"http://pay.example/h5/T-1\"}");
        // obtainIntent carries store 88 as the scanned store.
        ScanCodePaymentV2Activity pay = AppRunner.start(ScanCodePaymentV2Activity.class,
                ScanCodePaymentV2Activity.obtainIntent(RoyalApplication.getInstance(), store88()));
        ((MBaseEditTextView) pay.findViewById(R.id.edt_payment_money)).setMBaseEditText("12.50");
        pay.findViewById(R.id.payment_money_immediately).performClick();

        Intent checkstand = waitForStart();
        assertEquals(LLPayCheckstandActivity.class.getName(), checkstand.getComponent().getClassName());
        StubHttpServer.Request order = server.last(UrlContainer.getLlPaySweepCodeUrl());
        // The order request carries the store from the QR info and the logged-in user. The amount
        // goes as the typed text, and noDiscount is 0 because that field was left empty.
        assertEquals("88", order.param("storeid"));
        assertEquals("7001", order.param("userid"));
        assertEquals("12.50", order.param("money"));
        assertEquals("0", order.param("noDiscount"));

        // The checkstand is started with the exact intent the pay screen sent.
        LLPayCheckstandActivity desk = AppRunner.start(LLPayCheckstandActivity.class, checkstand);
        WebView web = desk.findViewById(R.id.web_loadPay);
        // The checkstand loads the H5 address from the payOpen answer.
        assertTrue(AppRunner.waitFor(() -> "http://pay.example/h5/T-1".equals(shadowOf(web).getLastLoadedUrl())));
        // trade_no and amount are copied from the order answer into the payOpen request.
        assertEquals("T-1", server.last(UrlContainer.payOpenLianLianUrl()).param("trade_no"));
        assertEquals("1250", server.last(UrlContainer.payOpenLianLianUrl()).param("amount"));

        // the H5 checkstand reports the payment through its bridge
        Object bridge = shadowOf(web).getJavascriptInterface("LLPayCenter");
        try {
            bridge.getClass().getMethod("jsLLPayResult", boolean.class).invoke(bridge, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A successful payment closes both the checkstand and the pay screen before the result
        // screen starts.
        assertTrue(desk.isFinishing());
        assertTrue(pay.isFinishing());
        Intent result = waitForStart();
        assertEquals(ScanCodePayResultActivity.class.getName(), result.getComponent().getClassName());
        Activity shown = AppRunner.start(ScanCodePayResultActivity.class, result);
        // The result screen shows the typed amount with the yuan sign.
        assertTrue(AppRunner.describe(shown.getWindow().getDecorView()).contains("￥12.50"));
    }

    @Test
    public void merchantUpgradePaidAtTheCheckstandShowsTheNoticeOnItsScreen() {
        // The order answer carries bizType 29 and an amount of 19900.
        server.answer(UrlContainer.getMultiOrderPayUrl(), StubHttpServer.envelope(200, "ok",
                "{\"tradeNo\":\"T-9\",\"amount\":19900,\"subject\":\"商户升级\",\"userId\":\"7001\",\"bizType\":\"29\"}"));
        server.answer(UrlContainer.payOpenLianLianUrl(),
                "{\"code\":\"0000\",\"message\":\"ok\",\"params\":\"http://pay.example/h5/T-9\"}");
        // MerchantUpgradeActivity's extras
        OrderNumberActivity order = AppRunner.start(OrderNumberActivity.class,
                new Intent().putExtra("userid", "7001").putExtra("phone", "13800000000"));
        TextView tradeNo = order.findViewById(R.id.tv_order_number);
        // The screen fills in its order number from the order answer before submit is tapped.
        assertTrue(AppRunner.waitFor(() -> "T-9".contentEquals(tradeNo.getText())));
        order.findViewById(R.id.tv_submit).performClick();

        // Submit starts the checkstand, which is opened here with the intent it sent.
        LLPayCheckstandActivity desk = AppRunner.start(LLPayCheckstandActivity.class, waitForStart());
        WebView web = desk.findViewById(R.id.web_loadPay);
        assertTrue(AppRunner.waitFor(() -> "http://pay.example/h5/T-9".equals(shadowOf(web).getLastLoadedUrl())));
        Object bridge = shadowOf(web).getJavascriptInterface("LLPayCenter");
        try {
            bridge.getClass().getMethod("jsLLPayResult", boolean.class).invoke(bridge, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Unlike the QR payment, the screen that started the checkstand stays open and shows the
        // result in a dialog.
        assertFalse(order.isFinishing());
        assertTrue(latestDialog().contains("可以使用吗？"));
    }

    @Test
    public void qrPayAmountsOutsideTheRulesAreRefusedBeforeAnyOrder() {
        SPUtils.getInstance().setBoolean("is_first_scan", false);
        ScanCodePaymentV2Activity pay = AppRunner.start(ScanCodePaymentV2Activity.class,
                ScanCodePaymentV2Activity.obtainIntent(RoyalApplication.getInstance(), store88()));
        // With is_first_scan false, the screen opens with the safety reminder.
        assertTrue(latestDialog().contains("安全提醒"));
        MBaseEditTextView total = pay.findViewById(R.id.edt_payment_money);
        MBaseEditTextView noDiscount = pay.findViewById(R.id.edt_no_discount_money);
        // The pay button stays disabled while no amount has been typed.
        assertFalse(pay.findViewById(R.id.payment_money_immediately).isEnabled());

        // One cent over the limit is refused, and the dialog names 100000.00 as the most allowed.
        total.setMBaseEditText("100000.01");
        pay.findViewById(R.id.payment_money_immediately).performClick();
        assertTrue(latestDialog().contains("100000.00"));

        // Zero is refused, and the dialog names 0.01 as the least allowed.
        total.setMBaseEditText("0");
        pay.findViewById(R.id.payment_money_immediately).performClick();
        assertTrue(latestDialog().contains("0.01"));

        total.setMBaseEditText("10");
        // A no-discount part of 10.5 is larger than the total of 10, so store_no_discount_hint2 is
        // shown.
        noDiscount.setMBaseEditText("10.5");
        pay.findViewById(R.id.payment_money_immediately).performClick();
        assertTrue(latestDialog().contains(pay.getString(R.string.store_no_discount_hint2)));

        ShadowDialog.getLatestDialog().dismiss();
        // None of the refused amounts produced an order request.
        assertTrue(server.requests(UrlContainer.getLlPaySweepCodeUrl()).isEmpty());
    }

    /** Taps the view as a finger would: it must have a size, and the nearest view that takes taps gets it. */
    private static void tap(View view) {
        assertNotNull(view);
        // A view with no size could not take a real tap, so the test fails here instead of
        // clicking it.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        // Walks up to the nearest ancestor with a click listener, which is where a touch on this
        // view would land.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted to the main looper before the caller checks the outcome.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void concessionPickedOnTheReceiveScreenIsSentAsAFraction() {
        SPUtils.getInstance().setBoolean("scan_receive_money_first_prompt", true);
        server.answerBody(UrlContainer.getCreateStoreReceiveCode(),
                "{\"payCodeUrl\":\"http://pay.example/qr/88\",\"logo\":\"\",\"storename\":\"河畔茶馆\"}");
        server.answerBody(UrlContainer.getQrcpayConfUrl(), "{\"showPointsDiscount\":0,\"pointsAvailable\":0}");
        // The stored concession is 0.15, and the edit request is answered with 0.2.
        server.answerBody(UrlContainer.getDigitalAssetYieldConcession(), "{\"userId\":7001,\"userYieldConcession\":0.15}");
        server.answerBody(UrlContainer.getEditDigitalAssetYieldConcession(), "{\"userId\":7001,\"userYieldConcession\":0.2}");
        // the takeaway management's 收款 starts it once a concession is set
        ScanCodeStoreReceiveActivity receive = AppRunner.start(ScanCodeStoreReceiveActivity.class, new Intent());
        // The concession dialog opens from its row.
        AppRunner.tapRow(receive, "收益让利比例");
        Dialog concession = ShadowDialog.getLatestDialog();
        // Tapping the input opens a second dialog, whose key labelled 20 is tapped next.
        tap(concession.findViewById(R.id.etInput));
        tap(AppRunner.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "20"));
        // The key's label lands in the input of the first dialog.
        assertEquals("20", ((EditText) concession.findViewById(R.id.etInput)).getText().toString());
        tap(AppRunner.shown(concession.getWindow().getDecorView(), "确定"));

        assertTrue(AppRunner.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        StubHttpServer.Request sent = server.last(UrlContainer.getEditDigitalAssetYieldConcession());
        // A percentage entered as 20 is sent as the fraction 0.2 under property, together with the
        // user id.
        assertEquals("0.2", sent.param("property"));
        assertEquals("7001", sent.param("userId"));
        // A successful save closes the dialog.
        assertFalse(concession.isShowing());
    }

    @Test
    public void storedConcessionOf29PercentShowsAndIsSavedAs29() {
        SPUtils.getInstance().setBoolean("scan_receive_money_first_prompt", true);
        server.answerBody(UrlContainer.getCreateStoreReceiveCode(),
                "{\"payCodeUrl\":\"http://pay.example/qr/88\",\"logo\":\"\",\"storename\":\"河畔茶馆\"}");
        server.answerBody(UrlContainer.getQrcpayConfUrl(), "{\"showPointsDiscount\":0,\"pointsAvailable\":0}");
        // As a double, 0.29 times 100 gives 28.999999999999996, so plain truncation would show 28;
        // the dialog must show 29.
        server.answerBody(UrlContainer.getDigitalAssetYieldConcession(), "{\"userId\":7001,\"userYieldConcession\":0.29}");
        server.answerBody(UrlContainer.getEditDigitalAssetYieldConcession(), "{\"userId\":7001,\"userYieldConcession\":0.29}");
        ScanCodeStoreReceiveActivity receive = AppRunner.start(ScanCodeStoreReceiveActivity.class, new Intent());
        // Waits for the stored concession to arrive before opening the dialog, so the dialog
        // starts from that value.
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.getDigitalAssetYieldConcession(), 1));
        AppRunner.tapRow(receive, "收益让利比例");
        Dialog concession = ShadowDialog.getLatestDialog();
        assertEquals("29", ((EditText) concession.findViewById(R.id.etInput)).getText().toString());
        // confirmed unchanged
        tap(AppRunner.shown(concession.getWindow().getDecorView(), "确定"));

        assertTrue(AppRunner.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        // Confirming without an edit sends back the same fraction, 0.29.
        assertEquals("0.29", server.last(UrlContainer.getEditDigitalAssetYieldConcession()).param("property"));
    }

    @Test
    public void courierWithNoRatingStillShowsNamePhoneAndCounts() {
        // score is null, yet the name, phone and counts from the same answer must still be shown.
        server.answerBody(UrlContainer.deliverStoreIndex(), "{\"score\":null,\"realName\":\"Wang Wu\","
                + "\"mobile\":\"13800000002\",\"timeCount\":\"25\",\"orderCount\":\"310\",\"fmCount\":\"12\"}");
        // as the city express list's courier line opens it
        Activity courier = AppRunner.start(DeliverierBaseInfoActivity.class, new Intent().putExtra("orderNo", "E1"));
        View root = courier.getWindow().getDecorView();
        // Waits on the phone number, then checks the name and counts that came with it.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(root, "13800000002") != null));
        assertNotNull(AppRunner.shown(root, "Wang Wu"));
        assertNotNull(AppRunner.shown(root, "310"));
        assertNotNull(AppRunner.shown(root, "12"));
        // The orderNo extra is sent as order_no.
        assertEquals("E1", server.last(UrlContainer.deliverStoreIndex()).param("order_no"));
    }

    @Test
    public void userNameIsCheckedThenSet() {
        server.answer(com.elsabex.UrlContainer.URL_CHECK_ACCOUNT_NAME, StubHttpServer.envelope(200, "ok", null));
        server.answer(com.elsabex.UrlContainer.URL_MODIFY_ACCOUNT_NAME, StubHttpServer.envelope(200, "ok", null));
        ChangeNameActivity change = AppRunner.start(ChangeNameActivity.class, ChangeNameActivity.obtainIntent(RoyalApplication.getInstance()));
        EditText name = change.findViewById(R.id.name);
        Button verify = change.findViewById(R.id.verify_name);

        name.setText("tea_house");
        // A change before any check is refused with a toast asking for the name to be checked
        // first.
        change.doChangeNameOnClick(null);
        assertEquals("请先检测用户名！", ShadowToast.getTextOfLatestToast());

        change.checkAccountNameOnClick(verify);
        // A passing check changes the label of the verify button.
        assertTrue(AppRunner.waitFor(() -> "√账号可用".contentEquals(verify.getText())));
        assertEquals("tea_house", server.last(com.elsabex.UrlContainer.URL_CHECK_ACCOUNT_NAME).param("account_name"));

        change.doChangeNameOnClick(null);
        // Once the new name is saved, the screen finishes.
        assertTrue(AppRunner.waitFor(change::isFinishing));
        StubHttpServer.Request set = server.last(com.elsabex.UrlContainer.URL_MODIFY_ACCOUNT_NAME);
        assertEquals("7001", set.param("user_id"));
        assertEquals("tea_house", set.param("account_name"));
        // The new account name is also written into the user held by the application.
        assertEquals("tea_house", RoyalApplication.getInstance().getUserInfoBean().getAccountName());
    }

    @Test
    public void takenUserNameKeepsTheNameUnsetAndAnEditVoidsACheck() {
        // Code 201 marks the name as taken, and its message is shown as a toast.
        server.answer(com.elsabex.UrlContainer.URL_CHECK_ACCOUNT_NAME, StubHttpServer.envelope(201, "Name taken", null));
        ChangeNameActivity change = AppRunner.start(ChangeNameActivity.class, ChangeNameActivity.obtainIntent(RoyalApplication.getInstance()));
        EditText name = change.findViewById(R.id.name);
        Button verify = change.findViewById(R.id.verify_name);
        name.setText("tea");
        change.checkAccountNameOnClick(verify);
        assertTrue(AppRunner.waitFor(() -> "Name taken".equals(ShadowToast.getTextOfLatestToast())));
        // After a failed check the change is still refused.
        change.doChangeNameOnClick(null);
        assertEquals("请先检测用户名！", ShadowToast.getTextOfLatestToast());

        server.answer(com.elsabex.UrlContainer.URL_CHECK_ACCOUNT_NAME, StubHttpServer.envelope(200, "ok", null));
        change.checkAccountNameOnClick(verify);
        assertTrue(AppRunner.waitFor(() -> "√账号可用".contentEquals(verify.getText())));
        // Editing the name after a passing check voids that check, so the change is refused again.
        name.setText("tea2");
        change.doChangeNameOnClick(null);
        assertEquals("请先检测用户名！", ShadowToast.getTextOfLatestToast());
        // None of these steps sent a modify request.
        assertTrue(server.requests(com.elsabex.UrlContainer.URL_MODIFY_ACCOUNT_NAME).isEmpty());
    }

    private Intent mallEntry(String body) {
        server.answerBody(UrlContainer.getStoreMarketType(), body);
        // A plain activity is enough to host the helper.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new MallMarketIdentityHelper(from).requestStoreType("88");
        // The helper asks for the type of store 88 before deciding where to go.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getStoreMarketType()) != null));
        assertEquals("88", server.last(UrlContainer.getStoreMarketType()).param("storeid"));
        Intent[] next = new Intent[1];
        // The wait ends on a started screen or a shown dialog. Its result is not asserted, and
        // when only a dialog appears the method returns null.
        AppRunner.waitFor(() -> (next[0] = AppRunner.nextStarted()) != null || latestDialog().length() > 0);
        return next[0];
    }

    @Test
    public void mallEntryOpensTheHomeOfTheStoresIdentity() {
        // marketType 2 with marketStatus 1 opens MyShopMallActivity and passes the answer body as
        // mall_store_info.
        Intent own = mallEntry("{\"marketType\":2,\"marketStatus\":1,\"marketName\":\"River Mall\"}");
        assertEquals(MyShopMallActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("River Mall", ((StoreMarketTypeBean.BodyBean) own.getSerializableExtra("mall_store_info")).marketName);

        // reset drops the earlier answers, and checkSign(false) is repeated as in setUp.
        server.reset();
        server.checkSign(false);
        // marketType 1 with status 1 opens the stationed-mall home.
        Intent stationed = mallEntry("{\"marketType\":1,\"marketStatus\":1}");
        assertEquals(MyStationedMallActivity.class.getName(), stationed.getComponent().getClassName());
    }

    @Test
    public void frozenMallIsBlockedAndAPlainStoreIsOfferedTheMall() {
        // Type 2 with status 2 starts nothing and shows the frozen notice.
        assertNull(mallEntry("{\"marketType\":2,\"marketStatus\":2}"));
        assertTrue(latestDialog().contains("已被冻结"));

        server.reset();
        server.checkSign(false);
        // Type 1 with status 2 also starts nothing and shows a frozen-state dialog.
        assertNull(mallEntry("{\"marketType\":1,\"marketStatus\":2,\"userid\":\"9\"}"));
        assertTrue(latestDialog().contains("冻结状态"));

        server.reset();
        server.checkSign(false);
        // Type 0 offers the mall through a dialog that holds tv_agree_hui.
        assertNull(mallEntry("{\"marketType\":0,\"marketStatus\":0}"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree_hui));
    }

    @Test
    public void mallUpgradeCarriesTheStoresPhoneNotItsAddress() {
        // The store has both an address and a phone, so the test can tell which one is passed on.
        RoyalApplication.getInstance().setUserStoreBean(new com.google.gson.Gson().fromJson(
                "{\"storeid\":\"88\",\"storename\":\"Tea House\",\"address\":\"1 River Road\",\"phone\":\"13900000088\"}",
                com.alrevex.bean.login.UserStoreBean.class));
        assertNull(mallEntry("{\"marketType\":0,\"marketStatus\":0}"));
        Dialog offer = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) offer.findViewById(R.id.rb_read)).setChecked(true);
        // Agreeing after the read box is ticked starts MerchantUpgradeActivity.
        offer.findViewById(R.id.tv_agree).performClick();
        Intent upgrade = waitForStart();
        assertEquals(com.elsabex.shoppingmall.MerchantUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());

        server.answerBody(UrlContainer.getUpgradeToIdentify(), "{}");
        Activity screen = AppRunner.start(com.elsabex.shoppingmall.MerchantUpgradeActivity.class, upgrade);
        // The upgrade screen shows the store's phone.
        assertEquals("13900000088", ((android.widget.TextView) screen.findViewById(com.alrevex.api.R.id.tv_phone)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_mall_name)).setText("River Mall");
        screen.findViewById(R.id.tv_submit_blue).performClick();
        // Submitting with a mall name starts the next screen with that phone as its extra.
        assertEquals("13900000088", waitForStart().getStringExtra("phone"));
    }

    @Test
    public void mallBillNotYetMadeShowsItsDetailAndOrders() {
        // Detail of store 42: two trades totalling 30.00, split into 26.00 for goods and 4.00
        // other.
        server.answerBody(UrlContainer.getMallAccountDetail(), "{\"storeid\":\"42\",\"storename\":\"面店\","
                + "\"tradeNum\":\"2\",\"totalAmount\":\"30.00\",\"goodsAmount\":\"26.00\",\"otherTotalAmount\":\"4.00\"}");
        server.answerBody(UrlContainer.getAccountOrderList(), "[{\"orderid\":\"M1\",\"balanceType\":\"订单收入\","
                + "\"tradeTime\":\"2026-12-01\",\"tradeAmount\":\"12.00\"},"
                + "{\"orderid\":\"M2\",\"balanceType\":\"订单收入\",\"tradeTime\":\"2026-12-02\",\"tradeAmount\":\"18.00\"}]");
        // as a not-settled store row of the mall's 未出账 tab opens it
        Activity bill = AppRunner.start(com.elsabex.shoppingmall.MallAwaitingAccountCreateActivity.class, new Intent()
                .putExtra("key_store_id", "42").putExtra("key_store_name", "面店"));
        // The create button becomes enabled once the detail has loaded.
        assertTrue(AppRunner.waitFor(() -> bill.findViewById(R.id.btn_create_account).isEnabled()));
        // A bill that is not yet made is requested with an empty accountId.
        assertEquals("", server.last(UrlContainer.getMallAccountDetail()).param("accountId"));
        assertNotNull(AppRunner.shown(bill.getWindow().getDecorView(), "26.00"));

        // The label's parent is the tab that takes the tap.
        View tab = (View) AppRunner.shown(bill.getWindow().getDecorView(), "订单收入").getParent();
        tab.performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(bill.getWindow().getDecorView(), "18.00") != null));
        View root = bill.getWindow().getDecorView();
        // The summary line joins tradeNum 2 and totalAmount 30.00 from the detail.
        assertNotNull(AppRunner.shown(root, "已入账单共2笔，共30.00元"));
        assertNotNull(AppRunner.shown(root, "12.00"));
        // The order list is requested for the same store, 42.
        assertEquals("42", server.last(UrlContainer.getAccountOrderList()).param("storeid"));
    }

    /** Hands a decoded code to the scan screen as its camera callback does. */
    private static CaptureActivity scan(String text) {
        CaptureActivity capture = AppRunner.start(CaptureActivity.class, new Intent().putExtra("type", 0));
        try {
            // The parser sits in the private field analysisCaptureUtil. parserScanCode gets a null
            // bitmap and the decoded text.
            Field util = CaptureActivity.class.getDeclaredField("analysisCaptureUtil");
            util.setAccessible(true);
            Object parser = util.get(capture);
            Method parse = parser.getClass().getMethod("parserScanCode", android.graphics.Bitmap.class, String.class);
            parse.invoke(parser, null, text);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return capture;
    }

    @Test
    public void scanningTheWalletCodeOfOnesOwnAccountOpensTheWallet() {
        // status 1 with code 0000 marks an account that is already open.
        server.answer(UrlContainer.queryLianLianPayAccountUrl(), "{\"code\":\"0000\",\"status\":\"1\",\"mobile\":\"13800000001\"}");
        server.answer(UrlContainer.openLianLianWalletUrl(), "{\"code\":\"0000\",\"params\":\"http://pay.example/wallet/7001\"}");
        CaptureActivity capture = scan("http://erp.example/erp/scanCode/openLlPayAccount?userid=7001");

        Intent wallet = waitForStart();
        assertEquals(LLPayWalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet screen receives the address from the open-wallet answer.
        assertEquals("http://pay.example/wallet/7001", wallet.getStringExtra("llpay_key_wallet_url"));
        assertEquals("7001", server.last(UrlContainer.queryLianLianPayAccountUrl()).param("user_id"));
        StubHttpServer.Request open = server.last(UrlContainer.openLianLianWalletUrl());
        assertEquals("7001", open.param("user_id"));
        // The open request goes out for user 7001 with user_type 2.
        assertEquals("2", open.param("user_type"));
        // The scan screen closes once the wallet starts.
        assertTrue(capture.isFinishing());
    }

    @Test
    public void scanningAGroupLinkOpensThatGroupWhereverItsIdStands() {
        // gchatid stands between other parameters, and its value 42 is still read out.
        scan("http://chat.example/addgroupInterface?from=qr&gchatid=42&v=2");

        Intent group = waitForStart();
        assertEquals(ScanGroupInfoActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("42", group.getStringExtra("gchatid"));
    }

    @Test
    public void scanningAStoreWifiCodeWithWifiOffJoinsTheStoresNetwork() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off before the scan.
        wifi.setWifiEnabled(false);
        scan(QRCodeUrlConfigManager.STORE_OLD_URL + "55&ssid=ShopNet&pwd=secret123");

        assertTrue(wifi.isWifiEnabled());
        // The SSID is stored in double quotes, as WifiConfiguration keeps network names.
        assertEquals("\"ShopNet\"", wifi.getConfiguredNetworks().get(0).SSID);
    }

    @Test
    public void theAutoLoginCodeGetsTheAccountOnlyOverHttps() {
        scan("http://mall-site.example/Loding/login.html?from=qr");
        // Over http the address is passed on unchanged, with no account data.
        assertEquals("http://mall-site.example/Loding/login.html?from=qr", waitForStart().getStringExtra("url"));

        scan("https://mall-site.example/Loding/login.html?from=qr");
        // Over https the user id and name are appended as query parameters.
        assertTrue(waitForStart().getStringExtra("url").startsWith("https://mall-site.example/Loding/login.html?from=qr&userid=7001&username="));
    }

    @Test
    public void walletGateOffersToOpenOrVerifyAndRefusesOtherAccountsAndPayCodes() {
        // status -1 leads to an offer to open an account.
        server.answer(UrlContainer.queryLianLianPayAccountUrl(), "{\"code\":\"0000\",\"status\":\"-1\"}");
        scan("http://erp.example/erp/scanCode/openLlPayAccount?userid=7001");
        assertTrue(AppRunner.waitFor(() -> latestDialog().contains("立即开通")));
        // The dialog's right button starts the create-account screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        assertEquals(LLPayCreateAccountActivity.class.getName(), waitForStart().getComponent().getClassName());

        // status 0 leads to a prompt for real-name verification.
        server.answer(UrlContainer.queryLianLianPayAccountUrl(), "{\"code\":\"0000\",\"status\":\"0\",\"mobile\":\"13800000001\"}");
        scan("http://erp.example/erp/scanCode/openLlPayAccount?userid=7001");
        assertTrue(AppRunner.waitFor(() -> latestDialog().contains("实名认证")));
        // No wallet is opened while verification is pending.
        assertTrue(server.requests(UrlContainer.openLianLianWalletUrl()).isEmpty());

        // Queries made so far are counted, so the next two scans can be shown to send none.
        int queries = server.requests(UrlContainer.queryLianLianPayAccountUrl()).size();
        // A code for another user, 7002, is refused at once with a dialog.
        scan("http://erp.example/erp/scanCode/openLlPayAccount?userid=7002");
        assertTrue(latestDialog().contains("请登录ERP相同的账号"));
        // A store pay code is refused with a dialog, without any query.
        scan("http://shop.example/pay?identity=scanCodePay&storeid=88");
        assertTrue(latestDialog().contains("商家版不支持扫码支付"));
        assertEquals(queries, server.requests(UrlContainer.queryLianLianPayAccountUrl()).size());
    }

    @Test
    public void walletGateLeavesAScanScreenClosedBeforeTheAnswerWithoutAPrompt() {
        server.answer(UrlContainer.queryLianLianPayAccountUrl(), "{\"code\":\"0000\",\"status\":\"-1\"}");
        CaptureActivity capture = scan("http://erp.example/erp/scanCode/openLlPayAccount?userid=7001");
        // The screen closes before the account query is answered.
        capture.finish();
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.queryLianLianPayAccountUrl(), 1));
        // The answer arrives after the close, and no dialog is shown.
        assertEquals("", latestDialog());
    }

    /** The packet Home offers after an order's task is complete. */
    private static OpenRedPacketDialogActivity offeredPacket() {
        Intent intent = new Intent(RoyalApplication.getInstance(), OpenRedPacketDialogActivity.class);
        // Packet id and trade number that the open request must send back.
        intent.putExtra("open_red_packet_id", "HB-5");
        intent.putExtra("open_red_packet_trdneo", "TR-5");
        intent.putExtra("open_red_packet_opening", false);
        intent.putExtra("open_red_packet_multi", false);
        return AppRunner.start(OpenRedPacketDialogActivity.class, intent);
    }

    @Test
    public void openingARedPacketShowsTheMoneyReceived() {
        // recivedstatus 1 with a money value means the packet was received.
        server.answerBody(UrlContainer.getOpenRedPacketUrl(),
                "{\"recivedstatus\":\"1\",\"money\":\"6.66\",\"shareURL\":\"http://shop.example/hb/5\",\"activityid\":\"A5\"}");
        OpenRedPacketDialogActivity packet = offeredPacket();
        packet.findViewById(R.id.tv_open_red_packet).performClick();

        // The dialog text includes the money from the answer.
        assertTrue(AppRunner.waitFor(() -> AppRunner.describe(packet.getWindow().getDecorView()).contains("抢得6.66元红包!")));
        StubHttpServer.Request open = server.last(UrlContainer.getOpenRedPacketUrl());
        assertEquals("HB-5", open.param("hbReceiveInfoId"));
        assertEquals("TR-5", open.param("trdneo"));
        assertEquals("7001", open.param("userid"));
        // The dialog stays open to show the amount.
        assertFalse(packet.isFinishing());
    }

    @Test
    public void aPacketNotReceivedOrRefusedClosesTheDialog() {
        // recivedstatus 0 closes the dialog with a general error toast.
        server.answerBody(UrlContainer.getOpenRedPacketUrl(), "{\"recivedstatus\":\"0\",\"money\":\"0\"}");
        OpenRedPacketDialogActivity packet = offeredPacket();
        packet.findViewById(R.id.tv_open_red_packet).performClick();
        assertTrue(AppRunner.waitFor(packet::isFinishing));
        assertEquals("数据返回异常", ShadowToast.getTextOfLatestToast());

        // An error envelope closes the dialog and shows its message as a toast.
        server.answer(UrlContainer.getOpenRedPacketUrl(), StubHttpServer.envelope(201, "Already taken", null));
        OpenRedPacketDialogActivity again = offeredPacket();
        again.findViewById(R.id.tv_open_red_packet).performClick();
        assertTrue(AppRunner.waitFor(again::isFinishing));
        assertEquals("Already taken", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mallOrderDetailShowsTheRecordedAmountWithoutMarkup() {
        server.answerBody(UrlContainer.getMarketOrderDetail(),
                "{\"orderid\":\"MO-1\",\"status\":\"交易成功\",\"maketIncome\":\"12.00\",\"goods\":[]}");
        // as a row of the mall's orders opens it
        Activity detail = AppRunner.start(ShopmallOrderDetailActivity.class, new Intent().putExtra("order_id", "MO-1"));
        TextView recorded = detail.findViewById(R.id.tvShopmallRecorded);
        assertTrue(AppRunner.waitFor(() -> recorded.getText().toString().startsWith("商场实际入账")));
        // maketIncome is shown after the label and the ¥ sign.
        assertEquals("商场实际入账: ¥ 12.00", recorded.getText().toString());
        // No raw color markup shows in any visible text.
        assertFalse(AppRunner.describe(detail.getWindow().getDecorView()).contains("<color"));
        assertEquals("MO-1", server.last(UrlContainer.getMarketOrderDetail()).param("orderid"));
    }

    @Test
    public void packetRecordsOpenedFromTheirIntentShowTheRowsAndTheStore() {
        server.answerBody(UrlContainer.getOpenedPackets(),
                "{\"storeName\":\"东门小店\",\"storeLogo\":\"\",\"list\":[{\"robMoney\":\"1.5\",\"robTime\":\"10:00\"}]}");
        Activity records = AppRunner.start(PersonRedPacketRecordActivity.class,
                PersonRedPacketRecordActivity.obtainIntent(RoyalApplication.getInstance(), "9"));
        // The row phrase carries robMoney, and the store name comes from the same answer.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(records.getWindow().getDecorView(), "我抢了1.5元") != null));
        assertNotNull(AppRunner.shown(records.getWindow().getDecorView(), "东门小店"));
        // The id passed to obtainIntent is sent as activityId.
        assertEquals("9", server.last(UrlContainer.getOpenedPackets()).param("activityId"));
    }

    @Test
    public void aRedPacketStoreSearchFindingNothingNoLongerListsTheLastSearchsStores() {
        String url = UrlContainer.getRedPacketActivityStoreListUrl();
        // The first search finds one store.
        server.answerBody(url, "[{\"storename\":\"东门小店\",\"hprate\":\"4.5\"}]");
        RedPacketActivityStoreSearchActivity search = AppRunner.start(RedPacketActivityStoreSearchActivity.class, new Intent());
        MBaseEditTextView box = search.findViewById(R.id.edt_input_search);
        box.setMBaseEditText("东门");
        tap(AppRunner.shown(search.getWindow().getDecorView(), "搜索"));
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(search.getWindow().getDecorView(), "东门小店") != null));

        // The second search finds nothing.
        server.answerBody(url, "[]");
        box.setMBaseEditText("西门");
        tap(AppRunner.shown(search.getWindow().getDecorView(), "搜索"));
        // Waits until both searches have been answered.
        assertTrue(AppRunner.waitForAnswers(server, url, 2));
        // The second request carries its own search text.
        assertEquals("西门", server.last(url).param("storeName"));
        // An empty answer clears the stores of the previous search.
        assertNull(AppRunner.shown(search.getWindow().getDecorView(), "东门小店"));
    }

    @Test
    public void aNarrowerRedPacketStoreSearchListsOnlyItsOwnStores() {
        String url = UrlContainer.getRedPacketActivityStoreListUrl();
        server.answerBody(url, "[{\"storename\":\"东门小店\"},{\"storename\":\"东门茶馆\"},{\"storename\":\"东门面馆\"}]");
        RedPacketActivityStoreSearchActivity search = AppRunner.start(RedPacketActivityStoreSearchActivity.class, new Intent());
        MBaseEditTextView box = search.findViewById(R.id.edt_input_search);
        box.setMBaseEditText("东门");
        tap(AppRunner.shown(search.getWindow().getDecorView(), "搜索"));
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(search.getWindow().getDecorView(), "东门面馆") != null));

        // The narrower search returns only one of the three stores.
        server.answerBody(url, "[{\"storename\":\"东门茶馆\"}]");
        box.setMBaseEditText("东门茶");
        tap(AppRunner.shown(search.getWindow().getDecorView(), "搜索"));
        assertTrue(AppRunner.waitForAnswers(server, url, 2));
        assertNotNull(AppRunner.shown(search.getWindow().getDecorView(), "东门茶馆"));
        // Stores of the wider search that are not in the new answer are no longer listed.
        assertNull(AppRunner.shown(search.getWindow().getDecorView(), "东门面馆"));
    }
}
