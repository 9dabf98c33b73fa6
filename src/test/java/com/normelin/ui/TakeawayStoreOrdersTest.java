/*
 * Drives the takeaway store screens under Robolectric. Each test loads fixed JSON answers into the
 * stub HTTP server, starts a screen through the app's own jump helpers, and waits for the answers
 * to appear on screen. It then taps, and checks either the request the screen sent or the toast
 * and dialog it left. openStarted turns the Intent reported by AppRunner.nextStarted into a live
 * activity and keeps its controller so tearDown can unregister it from EventBus. onScreen forces a
 * 720 x 1280 layout and finds visible text that fits that window. setUp and tearDown reset the
 * static login, store and cart state that every test shares.
 */
package com.normelin.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.mine.MyOrdersActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.AssetsTransferActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.NumberAssetsActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.WithdrawalActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The store's order list acts on its takeaway orders; the store page's dish rows and tabs fit a phone screen; the digital assets' withdrawal and transfer turn down an amount they cannot use before asking for the password. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayStoreOrdersTest {

    /**
     * Window height in pixels, used by onScreen's layout and the fit check in collect; the width,
     * 720, is written out where it is used. The dish-row test compares against a fifth of it, 256
     * px.
     */
    private static final int HEIGHT = 1280;

    /**
     * Set in setUp and reset there before each test loads its own answers with answerBody or
     * answer.
     */
    private StubHttpServer server;
    /**
     * Controllers of the activities openStarted built in this test, so tearDown can unregister
     * each one from the process-wide default EventBus.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        // Home.storid and Home.loginType are static, so each test sets them here instead of
        // inheriting what an earlier test left.
        Home.storid = "";
        Home.loginType = "user";
        // A logged-in user with id 7001; tearDown swaps in an empty bean so this login does not
        // carry into other tests.
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
        // Store 501 is the store id used in every test's JSON, so its cart is cleared both before
        // and after each test.
        TakeAwayShopCartCache.clear("501");
    }

    @After
    public void tearDown() {
        // Without this, activities from a finished test would stay subscribed to the default
        // EventBus and receive later tests' events.
        for (ActivityController<?> controller : opened) {
            EventBus.getDefault().unregister(controller.get());
        }
        TakeAwayShopCartCache.clear("501");
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    /** The screen that the app just started from a plain caller, as the app starts it. */
    private View openStarted(Class<? extends Activity> type) {
        // Fails early with the screen's name if nothing was started, and checks the started
        // component is exactly the expected class before building it.
        Intent next = AppRunner.nextStarted();
        assertNotNull(type.getSimpleName() + " was not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the app's own Intent;
        // idling the main looper afterwards runs what those steps posted.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        // The decor view is returned so searches cover the whole window, not just the content
        // layout.
        return controller.get().getWindow().getDecorView();
    }

    /** Visible TextViews with text lying wholly inside a 720 x 1280 window, after a layout pass at that size. */
    private static List<TextView> onScreen(View root, String text) {
        // EXACTLY specs force the root to 720 x 1280 whatever its layout params ask, and layout
        // then gives every child a real position and height for the check in collect.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, HEIGHT);
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    /**
     * Depth-first walk; returning at a view that is not VISIBLE skips its whole subtree, so text
     * inside a hidden or gone parent is never found.
     */
    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // contentEquals compares characters, so styled or Spannable text matches the plain string
        // as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // The view must lie wholly inside the window and have a height. For example, a view at
            // top 1200 with height 100 ends at 1300, past 1280, and is left out.
            if (AppRunner.top(view) >= 0 && AppRunner.top(view) + view.getHeight() <= HEIGHT && view.getHeight() > 0) {
                found.add((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    @Test
    public void storeOrderListConfirmsDeliveryFromItsButton() {
        // The list answer holds one takeaway order, T9002, from store 501. The confirm URL answers
        // with an empty object, so the click has something to reach.
        server.answerBody(UrlContainer.searchOrderList(), "{\"list\":[{\"orderid\":\"T9002\",\"storeid\":\"501\","
                + "\"storename\":\"Lake Noodles\",\"osid\":4,\"status\":\"配送中\",\"smid\":1002,\"orderType\":1,\"ordertotal\":\"36.50\","
                + "\"takeout_afterState\":0,\"goods\":[{\"gid\":\"77\",\"gname\":\"Beef noodle\",\"nums\":\"2\"}]}]}");
        server.answerBody(UrlContainer.getUserConfirmReceiveUrl(), "{}");
        // the store's orders from the mine centre; the store delivered a takeaway order itself
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toMyOrdersActivity(caller, 2, 0);
        View orders = openStarted(MyOrdersActivity.class);
        // waitFor re-runs onScreen on each try, so the check sees the list once its answer has
        // been laid out.
        assertTrue(AppRunner.waitFor(() -> !onScreen(orders, "确认送达").isEmpty()));

        // Taps the first matching button; the list holds only the one order, so this is T9002's.
        onScreen(orders, "确认送达").get(0).performClick();

        // Waits until the server has recorded a request to the confirm URL, then checks that it
        // named the order from the list answer.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getUserConfirmReceiveUrl()) != null));
        assertEquals("T9002", server.last(UrlContainer.getUserConfirmReceiveUrl()).param("orderid"));
    }

    @Test
    public void storeOrderListTakesANewOrderFromItsButton() {
        server.answerBody(UrlContainer.searchOrderList(), "{\"list\":[{\"orderid\":\"T9003\",\"storeid\":\"501\","
                + "\"storename\":\"Lake Noodles\",\"osid\":3,\"status\":\"待接单\",\"smid\":1002,\"orderType\":1,\"ordertotal\":\"36.50\","
                + "\"takeout_afterState\":0,\"goods\":[{\"gid\":\"77\",\"gname\":\"Beef noodle\",\"nums\":\"2\"}]}]}");
        server.answerBody(UrlContainer.merchantTakeOrder(), "{}");
        // the store's orders from the mine centre; a paid takeaway order waits for the store to take it
        ActivityJumpManager.toMyOrdersActivity(Robolectric.buildActivity(Activity.class).setup().get(), 2, 0);
        View orders = openStarted(MyOrdersActivity.class);
        // Same flow as the delivery test, but the order waits to be taken, so the button searched
        // for differs.
        assertTrue(AppRunner.waitFor(() -> !onScreen(orders, "确认接单").isEmpty()));

        onScreen(orders, "确认接单").get(0).performClick();

        // The take-order request must carry T9003, the only order in the list answer.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.merchantTakeOrder()) != null));
        assertEquals("T9003", server.last(UrlContainer.merchantTakeOrder()).param("orderid"));
    }

    @Test
    public void storePageShowsTwoDishesAndItsTabsOnOneScreen() {
        // Store details, the open status and one class holding two dishes are all loaded before
        // the store page opens.
        server.answerBody(UrlContainer.getTakeawayStoreDetailInfo(), "{\"storeid\":\"501\",\"userid\":\"9001\","
                + "\"storename\":\"Lake Noodles\",\"displayType\":1,\"promotionTypeList\":[],"
                + "\"sendConfigList\":[{\"sendtypeid\":1002,\"sendFare\":3,\"minOrderPrice\":15}]}");
        server.answerBody(UrlContainer.getStoreBusinessStatusUrl(), "{\"value\":1}");
        server.answerBody(UrlContainer.getAllClassAndGoods(), "[{\"classid\":31,\"className\":\"Noodles\",\"goodsList\":["
                + "{\"goodsid\":77,\"goodsName\":\"Beef noodle\",\"goodsDesc\":\"Slow-cooked beef\",\"monthSlaesAmount\":12,"
                + "\"speciList\":[{\"goodsspeciid\":770,\"speciName\":\"Large\",\"inventory\":20,\"unitPrice\":18,\"offlinePrice\":20}]},"
                + "{\"goodsid\":78,\"goodsName\":\"Fish noodle\",\"speciList\":[{\"goodsspeciid\":780,\"speciName\":\"Large\","
                + "\"inventory\":20,\"unitPrice\":22,\"offlinePrice\":24}]}]}]");
        ActivityJumpManager.toTakeawayShopDetails(Robolectric.buildActivity(Activity.class).setup().get(), "501");
        View root = openStarted(TakeAwayShopDetailActivity.class);

        // Waits for the second dish, which means the goods answer has been shown; the first dish
        // must then appear exactly once inside the window.
        assertTrue(AppRunner.waitFor(() -> !onScreen(root, "Fish noodle").isEmpty()));
        assertEquals(1, onScreen(root, "Beef noodle").size());
        // The vertical gap between the two rows is one row's height. It must be above 0 and below
        // 1280 / 5 = 256 px, so at least five rows fit on a screen.
        int row = AppRunner.top(onScreen(root, "Fish noodle").get(0)) - AppRunner.top(onScreen(root, "Beef noodle").get(0));
        assertTrue("a dish row is " + row + " px tall", row > 0 && row < HEIGHT / 5); // five or more a screen
        // Each tab label must be visible exactly once and wholly within the same 720 x 1280 window
        // as the dishes.
        for (String tab : new String[]{"商品", "优惠", "评价", "商家"}) {
            assertEquals(tab, 1, onScreen(root, tab).size());
        }
    }

    @Test
    public void withdrawalWithoutAUsableAmountAsksForOne() {
        // The balance answer is 12.50 and the unit price 0.5, both loaded before the assets screen
        // opens.
        server.answerBody(UrlContainer.getUserProperty(), "{\"money\":\"12.50\",\"property\":\"0\"}");
        server.answerBody(UrlContainer.getTransactionRecords(), "[]");
        server.answerBody(UrlContainer.getUnitPrice(), "{\"unitPriceOfPoints\":\"0.5\"}");
        // as the digital assets screen opens it, with the balance and the unit price loaded
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivity(new Intent(caller, NumberAssetsActivity.class));
        View assets = openStarted(NumberAssetsActivity.class);
        // The balance on screen shows the property answer has been handled before the withdrawal
        // row is tapped.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(assets, "12.50") != null));
        AppRunner.tapRow(assets, "提现");
        View withdrawal = openStarted(WithdrawalActivity.class);
        // Waits for the unit price on the withdrawal screen so its load has finished before any
        // amount is typed.
        assertTrue(AppRunner.waitFor(() -> "0.5".contentEquals(((TextView) withdrawal.findViewById(R.id.tv_daijia)).getText())));
        EditText amount = withdrawal.findViewById(com.alrevex.api.R.id.et_input);

        // a lone dot
        amount.setText(".");
        withdrawal.findViewById(R.id.tv_determine).performClick();
        assertEquals("请输入有效的资产,可用资产不能为空", ShadowToast.getTextOfLatestToast());
        // No dialog at all means the password dialog was never opened for this input.
        assertNull(ShadowDialog.getLatestDialog());

        // an amount typed, then deleted
        amount.setText("5");
        amount.setText("");
        withdrawal.findViewById(R.id.tv_determine).performClick();
        assertEquals("请输入有效的资产,可用资产不能为空", ShadowToast.getTextOfLatestToast());
        assertNull("the password dialog opened for an amount the field no longer shows", ShadowDialog.getLatestDialog());
    }

    @Test
    public void transferWhileTheBalanceFailedToLoadSaysTheAssetsAreShort() {
        // The balance URL answers with a 500 envelope, so the assets screen never gets a balance.
        server.answer(UrlContainer.getUserProperty(), StubHttpServer.envelope(500, "busy", null));
        server.answerBody(UrlContainer.getTransactionRecords(), "[]");
        server.answerBody(UrlContainer.getUnitPrice(), "{\"unitPriceOfPoints\":\"0.5\"}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivity(new Intent(caller, NumberAssetsActivity.class));
        View assets = openStarted(NumberAssetsActivity.class);
        // Waits for two answers to the balance URL before going on, so the screen has handled the
        // failure before the transfer opens.
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.getUserProperty(), 2));
        AppRunner.tapRow(assets, "转账");
        View transfer = openStarted(AssetsTransferActivity.class);
        ((EditText) transfer.findViewById(R.id.et_transferNumber)).setText("13900001111");
        ((EditText) transfer.findViewById(R.id.et_transferMoney)).setText("5");

        // A phone number and an amount of 5 are filled in, so the only thing that can be refused
        // is the missing balance.
        transfer.findViewById(R.id.tv_transfer).performClick();

        // The transfer must be turned down with the short-assets toast, and no password dialog may
        // open.
        assertEquals("数字资产不足！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
