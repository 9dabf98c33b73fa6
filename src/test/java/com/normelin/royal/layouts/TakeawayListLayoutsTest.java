/*
 * Robolectric tests that open four takeaway list screens against a stubbed HTTP server and check
 * that the rows of each canned answer really take up space on screen, not only that they were
 * bound. Each test registers one JSON answer and opens the screen with the intent its caller would
 * use. It then waits until the expected texts are visible after a layout pass and reads back the
 * parameters of the request the screen sent. The static login state in Home and RoyalApplication
 * is set before each test and partly cleared after it. Every activity opened through open is taken
 * off the process-wide EventBus at the end.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.mine.MyOrdersActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.takeaways.TakeAwayEvaluateActivity;
import com.normelin.ui.activities.takeaways.TakeAwayQueryOrderActivity;
import com.normelin.ui.activities.takeaways.scanverification.TakeAwayVerificationRecordActivity;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Takeaway lists whose layouts hid or broke their rows: order query, buyer's orders, store reviews, pickup-code records. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayListLayoutsTest {

    private StubHttpServer server;
    /**
     * Controllers of every activity opened through open, kept so tearDown can unregister each one
     * from the static EventBus.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.loginType = "user";
        // Store 501 and user 7001 are the ids the tests later expect back in requestRoleid or
        // storeid, depending on which role the screen asks as.
        Home.storid = "501";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is process-wide, so an activity left registered would go on
        // receiving events posted by later tests in the same run.
        for (ActivityController<?> controller : opened) {
            EventBus.getDefault().unregister(controller.get());
        }
        Home.storid = "";
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and becoming visible; idling
        // the main looper then runs what those steps posted to the main thread before the activity
        // is handed back.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Whether a visible view of the screen shows text, after a layout pass at a phone's size. */
    private static boolean shows(Activity screen, String text) {
        // A 720 by 1280 measure and layout gives every view a real size, as on a phone, so the
        // height check below can tell a laid-out row from one its layout collapsed.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return shows(root, text);
    }

    private static boolean shows(View view, String text) {
        // A gone, invisible or zero-height view hides its whole subtree, so a row whose text is
        // set but whose layout squeezes it to nothing counts as not shown.
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return false;
        }
        // Matches on a substring, so a label that adds a prefix or suffix around the wanted text
        // still counts; the walk is depth-first and stops at the first match.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The orders differ only by id and nickname; store name, status, amounts and timestamps are
     * fixed, so a test that needs two different store names rewrites one of them.
     */
    private static String order(String id, String name) {
        return "{\"orderid\":\"" + id + "\",\"storename\":\"Lake Noodles\",\"status\":\"已完成\",\"osid\":10,\"smid\":1002,"
                + "\"sendway\":\"商家配送\",\"catchtime\":1714550400000,\"user_nickname\":\"" + name + "\","
                + "\"orderTotal\":\"18.00\",\"sellExpectedIncome\":\"16.50\",\"orderRefundMoney\":\"0\"}";
    }

    @Test
    public void merchantsOrderQueryShowsBothFoundOrders() {
        server.answerBody(UrlContainer.searchWmOrderList(), "{\"list\":[" + order("T1", "小王") + "," + order("T2", "小李") + "]}");
        // as the order query tab's search icon opens it (gotoTakeAwayQueryOrderActivity)
        TakeAwayQueryOrderActivity query = open(TakeAwayQueryOrderActivity.class, new Intent());
        ((EditText) query.findViewById(R.id.editSearch)).setText("1380");
        query.findViewById(R.id.ivSearch).performClick();

        // Both nicknames must be visible together; waiting on only one could pass while the second
        // row is still hidden.
        assertTrue(AppRunner.waitFor(() -> shows(query, "小王") && shows(query, "小李")));
        StubHttpServer.Request sent = server.last(UrlContainer.searchWmOrderList());
        assertEquals("1380", sent.param("keyWord"));
        // With a store logged in, the expected role id is the store id 501 with role type 2; the
        // buyer's list below expects the user id 7001 with type 1.
        assertEquals("501", sent.param("requestRoleid"));
        assertEquals("2", sent.param("requestRoleType"));
    }

    @Test
    public void buyersTakeawayOrdersShowTheirRows() {
        // The second order's store name is replaced so the two rows can be told apart by the store
        // name this screen shows.
        server.answerBody(UrlContainer.searchWmOrderList(), "{\"list\":[" + order("T1", "小王")
                + "," + order("T2", "小王").replace("Lake Noodles", "River Rice") + "]}");
        // as the mine centre's takeaway orders entry opens it (ActivityJumpManager.toMyOrdersActivity)
        MyOrdersActivity.gotoMyOrderActivity(RuntimeEnvironment.getApplication(), 1, 0, true);
        // gotoMyOrderActivity starts the screen from the application context;
        // AppRunner.nextStarted supplies that intent, so the screen opens with exactly the extras
        // its caller set.
        MyOrdersActivity orders = open(MyOrdersActivity.class, AppRunner.nextStarted());

        assertTrue(AppRunner.waitFor(() -> shows(orders, "Lake Noodles") && shows(orders, "River Rice")));
        StubHttpServer.Request sent = server.last(UrlContainer.searchWmOrderList());
        assertEquals("7001", sent.param("requestRoleid"));
        assertEquals("1", sent.param("requestRoleType"));
    }

    @Test
    public void storesReviewListShowsTheReviews() {
        // The review endpoint is answered with a bare JSON array of two reviews, scores 8 and 4,
        // instead of an object holding a list.
        server.answerBody(UrlContainer.getListCommentsOnTKOrdersUrl(), "["
                + "{\"commentId\":\"c1\",\"userNickName\":\"小王\",\"createTime\":1714550400000,\"storeScore\":8,\"storeComment\":\"面很好吃\"},"
                + "{\"commentId\":\"c2\",\"userNickName\":\"小李\",\"createTime\":1714636800000,\"storeScore\":4,\"storeComment\":\"送得太慢\"}]");
        // as the management tab's reviews entry opens it
        TakeAwayEvaluateActivity reviews = open(TakeAwayEvaluateActivity.class, new Intent().putExtra("store_id", Home.storid));

        assertTrue(AppRunner.waitFor(() -> shows(reviews, "面很好吃") && shows(reviews, "送得太慢")));
        StubHttpServer.Request sent = server.last(UrlContainer.getListCommentsOnTKOrdersUrl());
        // The store id reaches the request from the store_id extra, here Home.storid 501, and the
        // expected list type is 3.
        assertEquals("501", sent.param("storeid"));
        assertEquals("3", sent.param("type"));
    }

    @Test
    public void pickupCodeRecordsShowEachCodeAndWhoChecked() {
        // validateTime is sent as a string of epoch milliseconds here, unlike the numeric times of
        // the other answers.
        server.answerBody(UrlContainer.getDeliverCodeListUrl(), "{\"list\":["
                + "{\"code\":\"880123\",\"validateTime\":\"1714550400000\",\"operateUser\":\"店员小张\"},"
                + "{\"code\":\"880456\",\"validateTime\":\"1714636800000\",\"operateUser\":\"店员小刘\"}]}");
        // as the pickup-code input screen's records button opens it
        TakeAwayVerificationRecordActivity records = open(TakeAwayVerificationRecordActivity.class, new Intent());

        assertTrue(AppRunner.waitFor(() -> shows(records, "880456") && shows(records, "店员小刘")));
        // Checked after the wait, since the wait already showed the list loaded: the first record
        // must show as well as the second.
        assertTrue(shows(records, "880123"));
        assertEquals("501", server.last(UrlContainer.getDeliverCodeListUrl()).param("storeid"));
    }
}
