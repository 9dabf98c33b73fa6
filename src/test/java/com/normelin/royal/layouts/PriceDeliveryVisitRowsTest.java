/*
 * Robolectric tests that drive several shop screens against a stub HTTP server. Each test queues a
 * canned body for an endpoint and starts the screen through AppRunner. It waits until a label from
 * that body is on screen, then taps rows and checks either the parameters the screen sent back or
 * the intent it started next. The tap helper climbs from a label to its nearest ancestor with a
 * click listener and requires that ancestor to have a nonzero size, so a row laid out at 0 px
 * fails instead of being clicked in code. setUp resets the stub server and installs a signed-in
 * user before every test.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.deliver.CityExpressDetailActivity;
import com.normelin.royal.activity.deliver.ReleaseDeliveryCityActivity;
import com.normelin.royal.activity.modifyprice.ShopModifyPriceActivity;
import com.normelin.royal.activity.storedata.RecentRecordActivity;
import com.normelin.royal.activity.storedata.RecentVisitorsFragment;
import com.normelin.royal.activity.storedata.StoreGoodsRecordsAndRecentVisitors;
import com.normelin.royal.activity.yingyong.App_activity_MineQuestion;
import com.normelin.royal.activity.yingyong.App_activity_QuestionMineQuizz;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.commons.AreaChooseActivty;
import com.normelin.ui.activities.takeaways.TradeAgentClassActivity;
import com.elsabex.store.vip.VipDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Tap rows, groups and state views whose layouts held nothing: price change, city delivery, trade agent, visit records, my questions. */
@RunWith(RobolectricTestRunner.class)
public class PriceDeliveryVisitRowsTest {

    /**
     * Shared stub server: tests queue answers on it by URL and read back the last request sent to
     * each URL.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        // Cleared before each test so that answers queued and requests recorded by an earlier test
        // do not reach this test's checks.
        server.reset();
        // A user with id 7001 is set on the application singleton before any screen starts.
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    /** Taps the label as a finger would: the nearest clicking view that holds it, which must have a size. */
    private static View tap(Activity activity, String label) {
        // This is the view showing the label text, which may itself have no listener, such as a
        // text inside a clickable row.
        View view = AppRunner.shown(activity.getWindow().getDecorView(), label);
        assertNotNull(label + " is not on screen", view);
        // Climbs one parent at a time until a view with a click listener is found; a label that is
        // itself clickable stops at once.
        while (!view.hasOnClickListeners()) {
            // Reaching the window root, whose parent is not a View, means no ancestor takes the
            // tap, so the test fails here with this message instead of a ClassCastException.
            assertTrue(label + " is in no tap row", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        // A clickable row sized 0 by 0 cannot be touched on a device, and performClick would still
        // succeed on it; this check makes such a row fail.
        assertTrue(label + "'s row has no size", view.getHeight() > 0 && view.getWidth() > 0);
        view.performClick();
        // The clicked ancestor is returned so callers can assert its id and prove the tap reached
        // the intended row.
        return view;
    }

    @Test
    public void modifyPriceHidesItsLoadingTipOnceTheOrderLoads() {
        // Order total 120, fee 10 and two goods; the order number appears on screen once this body
        // is bound.
        server.answerBody(ConstantsShopping.getOrderDetail, "{\"orderid\":\"2024050101\",\"catchtime\":\"2024-05-01\","
                + "\"smid\":\"24\",\"fare\":\"10\",\"order_total\":\"120\",\"suserid\":\"88\",\"invoice_fare\":\"0\","
                + "\"address\":{\"consignee\":\"张三\",\"tel\":\"13800001234\"},"
                + "\"goods\":[{\"gname\":\"苹果\",\"nums\":\"1\",\"gdiscount\":\"50\",\"total\":50},"
                + "{\"gname\":\"香蕉\",\"nums\":\"2\",\"gdiscount\":\"30\",\"total\":60}]}");
        // The storeId extra "12" must come back as the id_val parameter, which is checked at the
        // end.
        Intent intent = new Intent().putExtra("orderId", "2024050101").putExtra("storeId", "12");
        ShopModifyPriceActivity activity = AppRunner.start(ShopModifyPriceActivity.class, intent);
        View screen = activity.getWindow().getDecorView();
        // The order number showing marks the end of loading; the loading tip is checked only after
        // that.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(screen, "2024050101") != null));

        assertNull("加载中… still shows", AppRunner.shown(screen, "加载中…"));
        assertNotNull(AppRunner.shown(screen, "苹果"));
        assertNotNull(AppRunner.shown(screen, "香蕉"));
        assertNotNull(AppRunner.shown(screen, "快递运费"));
        // Proves the detail request carried the store id from the intent.
        assertEquals("12", server.last(ConstantsShopping.getOrderDetail).param("id_val"));
    }

    /** Opens the modify-price screen on an order of 120 with a fee of 10, once it has loaded. */
    private ShopModifyPriceActivity openModifyPrice() {
        // Same order as above but with one item, which is enough for the fee tests.
        server.answerBody(ConstantsShopping.getOrderDetail, "{\"orderid\":\"2024050101\",\"catchtime\":\"2024-05-01\","
                + "\"smid\":\"24\",\"fare\":\"10\",\"order_total\":\"120\",\"suserid\":\"88\",\"invoice_fare\":\"0\","
                + "\"address\":{\"consignee\":\"张三\",\"tel\":\"13800001234\"},"
                + "\"goods\":[{\"gname\":\"苹果\",\"nums\":\"1\",\"gdiscount\":\"50\",\"total\":50}]}");
        Intent intent = new Intent().putExtra("orderId", "2024050101").putExtra("storeId", "12");
        ShopModifyPriceActivity activity = AppRunner.start(ShopModifyPriceActivity.class, intent);
        View screen = activity.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(screen, "2024050101") != null));
        return activity;
    }

    @Test
    public void modifyPriceSendsAFeeTypedPastTwoDecimalsAsShown() {
        ShopModifyPriceActivity activity = openModifyPrice();
        EditText fee = activity.findViewById(R.id.edt_shop_modify_price_post_money);
        // Setting "12.34" and then appending "5" tests the input limit: a third decimal digit is
        // refused, so the field keeps "12.34".
        fee.setText("12.34");
        fee.append("5");
        assertEquals("12.34", fee.getText().toString());
        // The new total is the order total minus the old fee plus the typed fee: 120 - 10 + 12.34
        // = 122.34.
        assertEquals("122.34", ((TextView) activity.findViewById(R.id.tv_shop_modify_price_after)).getText().toString());

        // Confirming must post the fee exactly as the field shows it.
        activity.findViewById(R.id.tv_shop_modify_price_confirm).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(ConstantsShopping.editOrderPrice) != null));
        assertEquals("12.34", server.last(ConstantsShopping.editOrderPrice).param("fare"));
    }

    @Test
    public void modifyPriceTakesALoneDecimalPointAsNoFee() {
        ShopModifyPriceActivity activity = openModifyPrice();
        EditText fee = activity.findViewById(R.id.edt_shop_modify_price_post_money);
        // A lone "." is not a number by itself; the test expects it to be read as a fee of zero.
        fee.setText(".");
        fee.requestFocus();
        // Toggling the free-shipping box recomputes the total: 120 - 10 + 0 = 110.00, shown with
        // two decimals.
        activity.findViewById(R.id.cb_shop_modify_price_post_free_toggle).performClick();
        assertEquals("110.00", ((TextView) activity.findViewById(R.id.tv_shop_modify_price_after)).getText().toString());
    }

    @Test
    public void cityDeliveryDetailEditButtonOpensTheEditor() {
        // A waiting delivery with an empty remark; the destination address is the field the test
        // waits on.
        server.answerBody(Constants_Register.DELIVERY_DETAIL, "{\"order_no\":\"D100\",\"status\":\"0\","
                + "\"status_name\":\"待配送\",\"store_name\":\"东门店\",\"from\":\"中山路1号\",\"to\":\"人民路2号\","
                + "\"goods_name\":\"文件\",\"goods_weight\":\"2.5\",\"pay_money\":\"10\",\"remark\":\"\"}");
        Intent intent = new Intent().putExtra("storeId", "12").putExtra("orderNo", "D100");
        CityExpressDetailActivity activity = AppRunner.start(CityExpressDetailActivity.class, intent);
        View screen = activity.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(screen, "人民路2号") != null));
        assertNotNull(AppRunner.shown(screen, "开始"));
        // An empty remark string must hide the whole remark row, label included.
        assertNull("an empty remark still shows its row", AppRunner.shown(screen, "备注"));

        // The editor must receive type 3 and the same order number; getIntExtra's default of 0
        // makes a missing type fail.
        tap(activity, "编辑");
        Intent next = AppRunner.nextStarted();
        assertEquals(ReleaseDeliveryCityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("type", 0));
        assertEquals("D100", next.getStringExtra("orderNo"));
    }

    @Test
    public void tradeAgentClassAreaRowOpensTheAreaPicker() {
        // No server answer is queued; the first-level category prompt has to show as soon as the
        // screen starts.
        TradeAgentClassActivity activity = AppRunner.start(TradeAgentClassActivity.class, new Intent());
        assertNotNull(AppRunner.shown(activity.getWindow().getDecorView(), "选择一级分类"));
        // Tapping the area label must reach rl_sel_address, the row that holds it.
        assertEquals(R.id.rl_sel_address, tap(activity, "所在区域").getId());
        Intent next = AppRunner.nextStarted();
        assertEquals(AreaChooseActivty.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("select_type", 0));
    }

    @Test
    public void recentVisitRecordShowsTheVisitsAndItsVisitorRowOpensTheMemberDetail() {
        // Two visited goods; the test waits for the second name as a sign that the whole list is
        // bound.
        server.answerBody(UrlContainer.getRecentRecord(), "{\"goods\":[{\"storeType\":\"0\",\"good_id\":5,"
                + "\"goods_name\":\"苹果\",\"price\":\"5.00\",\"visit_time\":\"1\"},{\"storeType\":\"0\",\"good_id\":6,"
                + "\"goods_name\":\"香蕉\",\"price\":\"3.00\",\"visit_time\":\"2\"}]}");
        // user_id is passed as the int 55, and visit_time 3 drives the "访问3次" count on screen.
        Intent intent = new Intent().putExtra("user_id", 55).putExtra("store_id", "12").putExtra("user_name", "李四")
                .putExtra("isis_member", true).putExtra("visit_time", 3);
        RecentRecordActivity activity = AppRunner.start(RecentRecordActivity.class, intent);
        View screen = activity.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(screen, "香蕉") != null));
        assertNotNull(AppRunner.shown(screen, "苹果"));
        assertNotNull(AppRunner.shown(screen, "访问3次"));
        // The int id must reach the server as the text "55".
        assertEquals("55", server.last(UrlContainer.getRecentRecord()).param("userid"));

        assertEquals(R.id.recent_record_userdetail, tap(activity, "李四").getId());
        Intent next = AppRunner.nextStarted();
        assertEquals(VipDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id is read with getStringExtra, so the int 55 has to be passed on as the string
        // "55".
        assertEquals("55", next.getStringExtra("user_id"));
    }

    @Test
    public void recentVisitorsRetriedAfterAFailedMorePageAskForTheFirstPage() {
        String visitors = UrlContainer.getShopVisitors();
        server.answerBody(visitors, "{\"visitors\":[{\"userid\":55,\"username\":\"李四\"}]}");
        StoreGoodsRecordsAndRecentVisitors activity = AppRunner.start(StoreGoodsRecordsAndRecentVisitors.class,
                new Intent().putExtra("store_id", "12"));
        activity.findViewById(R.id.rb_recent_visitors).performClick();
        // Waits until the visitors URL has been answered twice after the tab opens, before the
        // failing answer is queued.
        assertTrue(AppRunner.waitForAnswers(server, visitors, 2));
        RecentVisitorsFragment fragment = null;
        // Finds the fragment by type among the attached ones; if several match, the last one is
        // kept.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecentVisitorsFragment) fragment = (RecentVisitorsFragment) f;
        }

        // From here on, each visitors request gets a 500 "busy" envelope.
        server.answer(visitors, StubHttpServer.envelope(500, "busy", null));
        // Requesting the next page gets that failure, which brings up the network error view
        // tapped below.
        fragment.onFooterRefresh(null);
        assertTrue(AppRunner.waitForAnswers(server, visitors, 3));
        fragment.getView().findViewById(R.id.layout_net_error).performClick();
        assertTrue(AppRunner.waitForAnswers(server, visitors, 4));
        // A retry from the error view must start again at page 1.
        assertEquals("1", server.last(visitors).param("pageNum"));
    }

    @Test
    public void recentVisitorsOfADayWithNoneShowNoRowOfTheDayBefore() {
        String visitors = UrlContainer.getShopVisitors();
        server.answerBody(visitors, "{\"visitors\":[{\"userid\":55,\"username\":\"李四\"}]}");
        StoreGoodsRecordsAndRecentVisitors activity = AppRunner.start(StoreGoodsRecordsAndRecentVisitors.class,
                new Intent().putExtra("store_id", "12"));
        activity.findViewById(R.id.rb_recent_visitors).performClick();
        assertTrue(AppRunner.waitForAnswers(server, visitors, 2));
        ListView rows = activity.findViewById(R.id.recent_visitors_list);
        // One visitor gives one row.
        assertEquals(1, rows.getAdapter().getCount());

        // yesterday had no visitor
        server.answerBody(visitors, "{\"visitors\":[]}");
        // Opens the date popup; Robolectric records the latest PopupWindow, and the yesterday
        // option is tapped inside it.
        activity.findViewById(R.id.recent_visitors_head_date).performClick();
        PopupWindow days = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        days.getContentView().findViewById(R.id.dlg_check_yesterday).performClick();
        assertTrue(AppRunner.waitForAnswers(server, visitors, 3));
        // The empty answer must clear the list; a leftover row from today would leave a count of
        // 1.
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void mineQuestionsRowOpensMyQuestions() {
        App_activity_MineQuestion activity = AppRunner.start(App_activity_MineQuestion.class, new Intent());
        assertNotNull(AppRunner.shown(activity.getWindow().getDecorView(), "我的回答"));
        // The questions row, layout_mineQuestion, must open the screen listing the user's
        // questions.
        assertEquals(R.id.layout_mineQuestion, tap(activity, "我的提问").getId());
        assertEquals(App_activity_QuestionMineQuizz.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }
}
