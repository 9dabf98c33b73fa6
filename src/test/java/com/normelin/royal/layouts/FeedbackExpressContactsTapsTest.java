/*
 * Robolectric tests that tap words on four screens backed by a stub HTTP server and check what
 * each tap causes. Feedback submit must send the typed text, express search must list two route
 * steps, the contacts back arrow must finish the activity, and a reminded takeaway order must
 * display the server's reminder note. The tap helper here does not measure or lay out the window
 * itself, so the size it checks is whatever the screen has after AppRunner.start.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.CommunicationRecordActivity;
import com.normelin.royal.activity.Mine_activity_Express;
import com.normelin.royal.activity.Mine_activity_FeedbackActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.takeaways.order.TakeawayPersonalOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Taps that had no word and measured 0 px: feedback, express search, contacts, a reminded order. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackExpressContactsTapsTest {

    /**
     * Shared stub server, reset in setUp before each test.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    /** Taps the word as a finger would; it must be on screen with a size. */
    private static void tap(Activity activity, String word) {
        // The click goes to the matched TextView itself, not to a clickable ancestor, so the
        // word's own view must handle the tap.
        TextView view = AppRunner.shown(activity.getWindow().getDecorView(), word);
        assertNotNull(word + " is not on screen", view);
        // Both width and height must be positive; a view measured to 0 px fails here before it is
        // clicked.
        assertTrue(word + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    @Test
    public void feedbackSubmitSendsTheTypedText() {
        // Feedback goes to personcenter.php under the server URL; answering "{}" lets the request
        // complete so it is recorded.
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        server.answer(url, "{}");
        Mine_activity_FeedbackActivity activity = AppRunner.start(Mine_activity_FeedbackActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.et_idea)).setText("订单页太慢");
        tap(activity, "提交");
        // Waits until a request to the URL is recorded, then checks it carried action "feedback"
        // and the typed content.
        assertTrue(AppRunner.waitFor(() -> server.last(url) != null));
        assertEquals("feedback", server.last(url).param("action"));
        assertEquals("订单页太慢", server.last(url).param("content"));
    }

    @Test
    public void expressSearchListsTheRouteOfTheTypedNumber() {
        // Two logistics entries, so the result list must reach a count of 2.
        server.answerBody(UrlContainer.getRouteInfo(), "{\"logistics\":["
                + "{\"time\":\"2026-12-15 09:00\",\"context\":\"已签收\"},"
                + "{\"time\":\"2026-12-14 18:00\",\"context\":\"派送中\"}]}");
        Mine_activity_Express activity = AppRunner.start(Mine_activity_Express.class, new Intent());
        ((EditText) activity.findViewById(R.id.et_expressNum)).setText("75312345");
        tap(activity, "查询");
        ListView list = activity.findViewById(R.id.lv_express);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getCount() == 2));
        // The typed number must be sent as billCode, and tv_express must be visible once results
        // arrive.
        assertEquals("75312345", server.last(UrlContainer.getRouteInfo()).param("billCode"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_express).getVisibility());
    }

    @Test
    public void contactsBackArrowClosesTheScreen() {
        CommunicationRecordActivity activity = AppRunner.start(CommunicationRecordActivity.class, new Intent());
        View back = activity.findViewById(R.id.iv_fh);
        // The arrow has no text, so it is found by id and its size is checked directly before
        // clicking.
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0);
        back.performClick();
        // isFinishing is true only after the activity has called finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remindedOrderShowsTheServersReminderNote() {
        String state = UrlContainer.getOrderStateInfoUrl();
        // reminder_state 1 with reminderInfo is the case under test; the page must show the note
        // and the step title 配送中.
        server.answerBody(state, "{\"items\":[{\"title\":\"商家已接单\",\"status\":2},{\"title\":\"配送中\",\"status\":1}],"
                + "\"osid\":4,\"smid\":1002,\"storeId\":\"31\",\"storeName\":\"川味小馆\",\"reminder_state\":1,"
                + "\"reminderInfo\":\"您已催单，商家将尽快处理\"}");
        Intent intent = new Intent(RoyalApplication.getInstance(), TakeawayPersonalOrderDetailActivity.class);
        // The order_id extra must come back as the request's orderid parameter.
        intent.putExtra("order_id", "WM2001");
        intent.putExtra("title", "川味小馆");
        TakeawayPersonalOrderDetailActivity activity = AppRunner.start(TakeawayPersonalOrderDetailActivity.class, intent);
        View root = activity.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(root, "您已催单，商家将尽快处理") != null));
        assertNotNull(AppRunner.shown(root, "配送中"));
        assertEquals("WM2001", server.last(state).param("orderid"));
    }
}
