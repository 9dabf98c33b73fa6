/*
 * Robolectric tests for merchant takeaway jobs: the digital assets screen with its record tabs and
 * a transfer, the Bluetooth printer copy count, the print text built for one order, and a store's
 * cancellation with a typed refund. Screens are opened directly or, where another screen starts
 * them, from the intent AppRunner recorded, so they get the caller's extras. Helpers lay the
 * window out at 720 by 4000, collect visible TextViews by exact text and tap the nearest clickable
 * ancestor of a label. A pause waits out double-tap guards between taps. Static login state is set
 * before each test, and every opened activity leaves the EventBus afterwards.
 */
package com.normelin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.takeaway.TakeAwayPrintOrderBean;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.ui.activities.takeaways.TakeawayBluetoothSettingActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayStoreCancelOrderActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.AssetsTransferActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.NumberAssetsActivity;
import com.normelin.utils.PrintService;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Merchant takeaway jobs of com.normelin.ui (digital assets, printer copies, a store's cancel with refund), each from its real caller against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AssetsPrinterAndStoreCancelTest {

    private StubHttpServer server;
    /**
     * Every controller opened here, so tearDown can unregister each activity from the shared
     * EventBus.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.loginType = "user";
        // Store 501 and user 7001 are the ids later expected in storeId, storeid and userId
        // parameters.
        Home.storid = "501";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            EventBus.getDefault().unregister(controller.get());
        }
        Home.storid = "";
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visibility; idling the main looper afterwards
        // runs the tasks those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The screen that the app just started, with the intent it started it with. */
    private <T extends Activity> T openStarted(Class<T> type) {
        // The intent AppRunner reports as started by the app; a missing one, or one aimed at
        // another class, fails here with the class name instead of later as a null pointer.
        Intent next = AppRunner.nextStarted();
        assertNotNull(type.getSimpleName() + " was not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Visible TextViews under root whose text equals text, after a layout pass (lists make their rows in layout). */
    private static List<TextView> withText(View root, String text) {
        // 4000 px tall so a whole list fits and its adapter makes every row; a shorter window
        // could leave later rows unmade and so unfound.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // An invisible or gone view ends the walk, so TextViews under a hidden parent are never
        // returned; contentEquals needs the whole text to match, not a part.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Taps the labelled entry as a user does: the label's clickable ancestor, or the label itself. */
    private static void tap(View root, String text) {
        List<TextView> found = withText(root, text);
        // Exactly one match is required, with the label as the failure message, so an ambiguous
        // label fails instead of tapping the wrong view.
        assertEquals(text, 1, found.size());
        View view = found.get(0);
        // Climbs parents until one has a click listener; if none has, it stops at the decor view,
        // whose parent is not a View, and clicks that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the main-thread work the click posted, such as a started screen or a shown dialog,
        // before the test reads the result.
        ShadowLooper.idleMainLooper();
    }

    /** Lets the screens' double-tap guards pass before the next tap. */
    private static void pause() {
        // The deadline is 1100 ms of wall-clock time from now; waitFor keeps checking until the
        // clock has passed it.
        long end = System.currentTimeMillis() + 1100;
        AppRunner.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void digitalAssetsListRecordsByTabAndTransferSendsTheAmount() {
        server.answerBody(UrlContainer.getUserProperty(), "{\"money\":\"120.50\",\"property\":\"300\"}");
        server.answerBody(UrlContainer.getUnitPrice(), "{\"unitPriceOfPoints\":\"0.02\"}");
        // Record type 0 carries 20 and type 1 carries 5; the assertions below expect the first
        // shown as 20 and the second as -5.
        server.answerBody(UrlContainer.getTransactionRecords(), "["
                + "{\"type\":0,\"tradeNo\":\"N1\",\"modifiedProperty\":\"20\",\"roleName\":\"小王\",\"operatime\":\"1700000000000\"},"
                + "{\"type\":1,\"tradeNo\":\"N2\",\"modifiedProperty\":\"5\",\"roleName\":\"小李\",\"operatime\":\"1700000060000\"}]");
        server.answerBody(UrlContainer.getTransferAccounts(), "{}");
        // the "权益" tile of the merchant centre
        View root = open(NumberAssetsActivity.class, new Intent()).getWindow().getDecorView();
        // asked in onCreate and again in onResume: a later answer refills the list, undoing the tab picked below
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.getTransactionRecords(), 2));
        // Seeing -5 proves the records list has been filled; the balance 120.50 and the income 20
        // then show once each.
        assertTrue(AppRunner.waitFor(() -> !withText(root, "-5").isEmpty()));
        assertEquals(1, withText(root, "120.50").size());
        assertEquals(1, withText(root, "20").size());

        // The expense tab keeps only the type 1 record: 20 disappears and -5 stays.
        tap(root, "支出");
        assertEquals(0, withText(root, "20").size());
        assertEquals(1, withText(root, "-5").size());

        // The tab tap just before would otherwise fall inside the double-tap window and the
        // transfer tap could be ignored.
        pause();
        tap(root, "转账");
        // The transfer entry must start AssetsTransferActivity; openStarted checks the class and
        // opens it with the intent the app built.
        View transfer = openStarted(AssetsTransferActivity.class).getWindow().getDecorView();
        ((EditText) transfer.findViewById(R.id.et_transferNumber)).setText("13900000009");
        ((EditText) transfer.findViewById(R.id.et_transferMoney)).setText("10");
        pause();
        tap(transfer, "转账");
        // Tapping transfer shows a password dialog; only its confirm button sends the request.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_password)).setText("123456");
        pause();
        tap(password.getWindow().getDecorView(), "确认");

        // The transfer request goes out after the dialog is confirmed; payee phone, the amount as
        // property and the logged-in user id must match what was typed and set up.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getTransferAccounts()) != null));
        StubHttpServer.Request sent = server.last(UrlContainer.getTransferAccounts());
        assertEquals("13900000009", sent.param("payeePhone"));
        assertEquals("10", sent.param("property"));
        assertEquals("7001", sent.param("userId"));
    }

    @Test
    public void printerSettingsShowTheServersCopiesAndSaveTheNewCount() {
        // The stored copy count of 1 must appear in the ethint box once the answer arrives.
        server.answerBody(UrlContainer.getIsPrintAndPrintAmount(), "{\"receipt_amount\":1}");
        server.answerBody(UrlContainer.setIsPrintAndPrintAmount(), "{}");
        Activity settings = open(TakeawayBluetoothSettingActivity.class, new Intent());
        View root = settings.getWindow().getDecorView();
        EditText copies = root.findViewById(R.id.ethint);
        assertTrue(AppRunner.waitFor(() -> "1".contentEquals(copies.getText())));
        assertEquals("501", server.last(UrlContainer.getIsPrintAndPrintAmount()).param("storeId"));

        // Changing the count to 2 and saving must send it with store id 501, and the screen
        // finishes after the save answer.
        copies.setText("2");
        tap(root, "保存");

        assertTrue(AppRunner.waitFor(settings::isFinishing));
        StubHttpServer.Request sent = server.last(UrlContainer.setIsPrintAndPrintAmount());
        assertEquals("2", sent.param("amount"));
        assertEquals("501", sent.param("storeId"));
    }

    @Test
    public void printContentOfAnOrderListsItsGoodsWithTheirSpec() {
        // One dish, two units at 18 each, with a spec name set.
        TakeawyGoodsBean goods = new TakeawyGoodsBean();
        goods.gname = "宫保鸡丁";
        goods.com_specivalue_name = "大份";
        goods.nums = 2;
        goods.price = 18;
        TakeAwayPrintOrderBean order = new TakeAwayPrintOrderBean();
        order.orderid = "T100";
        order.goods = Collections.singletonList(goods);

        String content = PrintService.generatePrintContent(order);

        // The text must hold the name, the count as *2, the line total 2 × 18 = 36.0 and the spec
        // after its label.
        assertTrue(content, content.contains("宫保鸡丁"));
        assertTrue(content, content.contains("*2"));
        assertTrue(content, content.contains("36.0"));
        assertTrue(content, content.contains("规格: 大份"));
    }

    @Test
    public void storeCancelThatNeedsPaymentSendsTheTypedRefundAmount() {
        // The reason answer offers reasons 5 and 6, caps the refund at 36.5 with a matching tip,
        // and sets isNeedFare true, the case this test covers.
        server.answerBody(UrlContainer.getOrderRefundReasonListUrl(), "{\"reason\":[{\"reasonId\":5,\"typeVal\":\"菜品售罄\"},"
                + "{\"reasonId\":6,\"typeVal\":\"无法配送\"}],\"storeName\":\"Lake Noodles\",\"goodsNum\":\"2\",\"rebate\":36.5,"
                + "\"reBateTip\":\"最多可退¥36.5\",\"isNeedFare\":true,\"sendTypeId\":\"1001\"}");
        server.answerBody(UrlContainer.getAfterSaleSubmitUrl(), "{\"type\":\"1\"}");
        // "取消订单" on a store's takeaway order
        ActivityJumpManager.toTakeawayStoreCancelOrder(Robolectric.buildActivity(Activity.class).setup().get(), "T9001");
        TakeawayStoreCancelOrderActivity cancel = openStarted(TakeawayStoreCancelOrderActivity.class);
        View root = cancel.getWindow().getDecorView();
        // The cap tip appearing shows the reason answer has been applied; a tip dialog is shown at
        // the same time and is closed next.
        assertTrue(AppRunner.waitFor(() -> !withText(root, "最多可退¥36.5").isEmpty()));
        ShadowDialog.getLatestDialog().dismiss(); // the "知道了" tip

        root.findViewById(R.id.tv_refund_reason).performClick();
        // Confirming the wheel without turning it takes the first reason, reasonId 5.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick(); // the wheel's first reason
        ((EditText) root.findViewById(R.id.et_price)).setText("10");
        root.findViewById(R.id.btn_confirm_cancel).performClick();

        // The screen finishes once the submit answer arrives; the request must carry order T9001,
        // type 3, reason 5 and the typed 10, which is below the 36.5 cap.
        assertTrue(AppRunner.waitFor(cancel::isFinishing));
        StubHttpServer.Request sent = server.last(UrlContainer.getAfterSaleSubmitUrl());
        assertEquals("T9001", sent.param("orderid"));
        assertEquals("3", sent.param("type"));
        assertEquals("5", sent.param("reasonid"));
        assertEquals("10", sent.param("amount"));
    }
}
