/*
 * Robolectric tests of takeaway flows: opening a store and filling its cart, a buyer's refund
 * request, a merchant agreeing to one, the store-list filter panels and the dish page. Screens are
 * started from a bare caller through ActivityJumpManager, and openStarted takes the intent
 * AppRunner captured, checks its target class and opens it with those exact extras. Every
 * controller opened is kept in opened so tearDown can take each activity off the default EventBus.
 * withText lays the window out at phone size before searching, so list rows exist when a dish or
 * label is looked for. Server answers are registered before the screen asks for them, and requests
 * are checked afterwards through last and requests.
 */
package com.normelin.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.mine.MyOrdersActivity;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.takeaways.TakeAwayConfirmOrderActivity;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayOrderApplyRefundActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayRefundMessageActivity;
import com.normelin.ui.activities.takeaways.home.filter.FilterActivity;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The buyer's takeaway jobs: store page, cart, refund request; and the merchant agreeing to a refund. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayBuyerJobsTest {

    private StubHttpServer server;
    /**
     * Every controller opened through open, kept so tearDown reaches each activity.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        // An empty store id with login type user is a buyer with no store.
        Home.storid = "";
        Home.loginType = "user";
        UserInfoBean buyer = new UserInfoBean();
        buyer.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(buyer); // as login leaves it
        // Cart totals below start from an empty cart for store 501.
        TakeAwayShopCartCache.clear("501");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // The default EventBus is process-wide, so each opened activity is taken off it and
            // none stays on it into later tests.
            EventBus.getDefault().unregister(controller.get());
        }
        TakeAwayShopCartCache.clear("501");
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume; the looper is then idled so
        // work posted during start-up has run before the caller looks.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Visible TextViews under root whose text equals text, after a layout pass on a phone-sized screen (lists make their rows in layout). */
    private static List<TextView> withText(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // A non-visible view ends the search down its branch, so a hidden list's rows are never
        // counted.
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

    /** The store page's answers: store 501 with delivery from ¥15, open, two dishes in one class. */
    private void answerStore() {
        server.answerBody(UrlContainer.getTakeawayStoreDetailInfo(), "{\"storeid\":\"501\",\"userid\":\"9001\","
                + "\"storename\":\"Lake Noodles\",\"displayType\":1,\"promotionTypeList\":[],"
                + "\"sendConfigList\":[{\"sendtypeid\":1002,\"sendFare\":3,\"minOrderPrice\":15}]}");
        server.answerBody(UrlContainer.getStoreDistributionConfigUrl(),
                "[{\"sendtypeid\":1002,\"sendTypeName\":\"商家配送\",\"sendFare\":3,\"minOrderPrice\":15,\"sendIsAllday\":1}]");
        server.answerBody(UrlContainer.getStoreBusinessStatusUrl(), "{\"value\":1}");
        // Two dishes in class 31: Beef noodle at 18 and Fish noodle at 22, each with a box fee of
        // 1.
        server.answerBody(UrlContainer.getAllClassAndGoods(), "[{\"classid\":31,\"className\":\"Noodles\",\"goodsList\":["
                + "{\"goodsid\":77,\"goodsName\":\"Beef noodle\",\"speciList\":[{\"goodsspeciid\":770,\"speciName\":\"Large\","
                + "\"inventory\":20,\"unitPrice\":18,\"offlinePrice\":20,\"mealBoxFare\":1}]},"
                + "{\"goodsid\":78,\"goodsName\":\"Fish noodle\",\"speciList\":[{\"goodsspeciid\":780,\"speciName\":\"Large\","
                + "\"inventory\":20,\"unitPrice\":22,\"offlinePrice\":24,\"mealBoxFare\":1}]}]}]");
    }

    /** A screen to start others from, as the callers do. */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen that the app just started, with the intent it started it with. */
    private <T extends Activity> T openStarted(Class<T> type) {
        Intent next = AppRunner.nextStarted();
        // Fails naming the expected class when nothing was started, then checks the intent targets
        // that class before opening it.
        assertNotNull(type.getSimpleName() + " was not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The store page as the store links open it. */
    private TakeAwayShopDetailActivity openStore() {
        answerStore();
        // The store id reaches the page only through the intent this jump builds.
        ActivityJumpManager.toTakeawayShopDetails(caller(), "501");
        return openStarted(TakeAwayShopDetailActivity.class);
    }

    @Test
    public void storePageLoadsTheStoreByIdAndShowsItsDishes() {
        View root = openStore().getWindow().getDecorView();

        // Once Fish noodle shows, the other dish and the store name must each appear exactly once.
        assertTrue(AppRunner.waitFor(() -> !withText(root, "Fish noodle").isEmpty()));
        assertEquals(1, withText(root, "Beef noodle").size());
        assertEquals(1, withText(root, "Lake Noodles").size());
        // Both the store request and the dish request carry the id 501 from the jump.
        assertEquals("501", server.last(UrlContainer.getTakeawayStoreDetailInfo()).param("storeid"));
        assertEquals("501", server.last(UrlContainer.getAllClassAndGoods()).param("storeid"));
    }

    @Test
    public void addingADishFillsTheCartAndGoesOnToConfirmation() {
        View root = openStore().getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "Fish noodle").isEmpty()));

        View row = withText(root, "Fish noodle").get(0);
        // Climbs from the name label to the row item directly under the RecyclerView, so iv_add is
        // found in this dish's row and no other.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_add).performClick();
        ShadowLooper.idleMainLooper();

        View cart = root.findViewById(R.id.takeAwayShopCartView);
        assertEquals(1, TakeAwayShopCartCache.getCount("501"));
        assertEquals("1", ((TextView) cart.findViewById(R.id.tv_count)).getText().toString());
        // One Fish noodle: 22 plus 1 box fee gives ¥23.
        assertEquals("¥23", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString()); // 22 + 1 box fee
        TextView goPay = cart.findViewById(R.id.tv_go_pay);
        assertEquals("去结算", goPay.getText().toString());
        assertTrue(goPay.isShown());
        goPay.performClick();

        Intent next = AppRunner.nextStarted();
        assertEquals(TakeAwayConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("store_id"));
        // smid is the sendtypeid 1002 from the store's delivery config, passed on to the
        // confirmation screen.
        assertEquals("1002", next.getStringExtra("smid"));
    }

    /** Taps "+" on the row of the dish named name on the store page. */
    private static void addDish(View root, String name) {
        // get(0) throws IndexOutOfBoundsException if the dish name is not showing, ending the test
        // there.
        View row = withText(root, name).get(0);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_add).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDishTheStoreNoLongerSellsLeavesTheCartTotal() {
        // a first visit, when the store still sold a third dish; the buyer put it in the cart
        answerStore();
        // This visit's dish list has Fish noodle and Pork noodle, at 30 plus a 1 box fee, in place
        // of Beef noodle.
        server.answerBody(UrlContainer.getAllClassAndGoods(), "[{\"classid\":31,\"className\":\"Noodles\",\"goodsList\":["
                + "{\"goodsid\":78,\"goodsName\":\"Fish noodle\",\"speciList\":[{\"goodsspeciid\":780,\"speciName\":\"Large\","
                + "\"inventory\":20,\"unitPrice\":22,\"offlinePrice\":24,\"mealBoxFare\":1}]},"
                + "{\"goodsid\":79,\"goodsName\":\"Pork noodle\",\"speciList\":[{\"goodsspeciid\":790,\"speciName\":\"Large\","
                + "\"inventory\":20,\"unitPrice\":30,\"offlinePrice\":32,\"mealBoxFare\":1}]}]}]");
        ActivityJumpManager.toTakeawayShopDetails(caller(), "501");
        View first = openStarted(TakeAwayShopDetailActivity.class).getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(first, "Pork noodle").isEmpty()));
        addDish(first, "Pork noodle");
        // The cart now holds one Pork noodle for store 501.
        assertEquals(1, TakeAwayShopCartCache.getCount("501"));

        // back later: the store has taken that dish off; the buyer adds another one
        View root = openStore().getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "Fish noodle").isEmpty()));
        addDish(root, "Fish noodle");

        View cart = root.findViewById(R.id.takeAwayShopCartView);
        assertEquals("1", ((TextView) cart.findViewById(R.id.tv_count)).getText().toString());
        // The Pork unit still in the cache is left out: 22 + 1 gives ¥23, not 23 + 31 = 54.
        assertEquals("¥23", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString()); // 22 + 1 box fee
    }

    @Test
    public void cartTotalShowsOnADeviceWithADecimalComma() {
        java.util.Locale before = java.util.Locale.getDefault();
        // The German default locale writes decimals with a comma; the previous locale is restored
        // in finally so later tests keep it.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            View root = openStore().getWindow().getDecorView();
            assertTrue(AppRunner.waitFor(() -> !withText(root, "Fish noodle").isEmpty()));
            addDish(root, "Fish noodle");
            addDish(root, "Beef noodle");

            View cart = root.findViewById(R.id.takeAwayShopCartView);
            assertEquals("2", ((TextView) cart.findViewById(R.id.tv_count)).getText().toString());
            assertEquals("¥42", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString()); // 22 + 18 + 2 box fees
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void buyerRefundLoadsReasonsAndSendsTheChosenOne() {
        // Two reasons, ids 5 and 6, and a refundable amount of 36.5 with its tip text.
        server.answerBody(UrlContainer.getOrderRefundReasonListUrl(), "{\"reason\":[{\"reasonId\":5,\"typeVal\":\"送错了\"},"
                + "{\"reasonId\":6,\"typeVal\":\"送太慢了\"}],\"rebate\":36.5,\"reBateTip\":\"最多可退¥36.5\"}");
        server.answerBody(UrlContainer.getAfterSaleSubmitUrl(), "{\"type\":\"1\"}");
        // "申请退款" in the buyer's takeaway order list
        ActivityJumpManager.toTakeawayApplyRefund(caller(), "T9001");
        TakeawayOrderApplyRefundActivity refund = openStarted(TakeawayOrderApplyRefundActivity.class);
        View root = refund.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "最多可退¥36.5").isEmpty()));
        StubHttpServer.Request asked = server.last(UrlContainer.getOrderRefundReasonListUrl());
        // The reasons request carries the order id from the jump and type 12.
        assertEquals("T9001", asked.param("orderid"));
        assertEquals("12", asked.param("type"));

        pick(root, R.id.layout_refundtype, "全额退款");
        // Picks reason 6 by its text.
        pick(root, R.id.layout_refundreason, "送太慢了");
        root.findViewById(R.id.tv_submit_apply).performClick();

        assertTrue(AppRunner.waitFor(refund::isFinishing));
        StubHttpServer.Request sent = server.last(UrlContainer.getAfterSaleSubmitUrl());
        assertEquals("T9001", sent.param("orderid"));
        assertEquals("6", sent.param("reasonid"));
        assertEquals("1", sent.param("type"));
        // reasonid is 6 for the picked text, and amount is the 36.5 rebate from the reasons
        // answer.
        assertEquals("36.5", sent.param("amount"));
    }

    /** Taps the row, then the entry with text in the picker it opens. */
    private static void pick(View root, int row, String text) {
        root.findViewById(row).performClick();
        // The popup the row tap just opened is the latest one the application shows.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_refund_reason);
        // AT_MOST lets the list take only the height its rows need, and the layout pass creates
        // the row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 1280);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows with no view yet are skipped; only a laid-out row showing text is clicked.
            View rowView = list.getChildAt(i);
            if (rowView != null && !withText(rowView, text).isEmpty()) {
                list.performItemClick(rowView, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    @Test
    public void merchantAgreesToARefund() {
        // A refund record from the buyer with reason 送太慢了, then a waiting entry.
        server.answerBody(UrlContainer.getRefundApplyRecordListUrl(), "{\"applyStatus\":\"1\",\"orderId\":\"T9001\",\"recordBeanList\":["
                + "{\"roleType\":\"买家\",\"title\":\"买家申请退款\",\"content\":\"送太慢了\",\"logTime\":1700000000},"
                + "{\"roleType\":\"我连网系统\",\"title\":\"等待商家处理\",\"content\":\"请在24小时内处理\",\"logTime\":1700000060}]}");
        server.answerBody(UrlContainer.getAgreeRefundApplyUrl(), "{\"type\":\"1\"}");
        // takeout_afterState 1 marks the order as having an after-sale request, and S5001 is its
        // sales order number.
        server.answerBody(UrlContainer.searchOrderList(), "{\"list\":[{\"orderid\":\"T9001\",\"storeid\":\"501\","
                + "\"storename\":\"Lake Noodles\",\"osid\":3,\"status\":\"待发货\",\"smid\":1002,\"orderType\":1,\"ordertotal\":\"36.50\","
                + "\"takeout_afterState\":1,\"takeout_sorder_no\":\"S5001\",\"goods\":[{\"gid\":\"77\",\"gname\":\"Beef noodle\",\"nums\":\"2\"}]}]}");
        // the store's orders from the mine centre; "处理退款" on the takeaway order whose buyer asked for a refund
        ActivityJumpManager.toMyOrdersActivity(caller(), 2, 0);
        View orders = openStarted(MyOrdersActivity.class).getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(orders, "处理退款").isEmpty()));
        withText(orders, "处理退款").get(0).performClick();

        TakeawayRefundMessageActivity message = openStarted(TakeawayRefundMessageActivity.class);
        View root = message.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "同意退款").isEmpty()));
        // The buyer's reason shows once on the refund message screen.
        assertEquals(1, withText(root, "送太慢了").size());

        withText(root, "同意退款").get(0).performClick();
        // The dialog's right button confirms the agreement.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();

        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getAgreeRefundApplyUrl()) != null));
        // saleOrderNo is S5001 from the order list, not the order id T9001.
        assertEquals("S5001", server.last(UrlContainer.getAgreeRefundApplyUrl()).param("saleOrderNo"));
    }

    @Test
    public void closingTheCategoryPanelWithoutAChoiceKeepsTheStoreList() {
        // One category, 快餐, with one child, so the panel has a known label to wait for.
        server.answerBody(UrlContainer.classstorecount(), "[{\"classid\":\"12\",\"name\":\"快餐\",\"storeCount\":3,"
                + "\"childrenList\":[{\"classid\":\"121\",\"name\":\"盖饭\",\"storeCount\":3}]}]");
        server.answerBody(UrlContainer.searchstorelist(), "[{\"storeid\":\"501\",\"storename\":\"Lake Noodles\",\"score\":4.5}]");
        // The channel, city and coordinates extras the filter screen loads stores with.
        FilterActivity filter = open(FilterActivity.class, new Intent().putExtra(FilterActivity.CHANNELHOMECLASSNAME, "美食")
                .putExtra(FilterActivity.CITYID, "310100").putExtra(FilterActivity.LATITUDE, "31.23").putExtra(FilterActivity.LONGITUDE, "121.47"));
        View root = filter.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "Lake Noodles").isEmpty()));

        // the category tab opens the panel; tapping it again closes it without a choice
        View categoryTab = ((ViewGroup) filter.findViewById(R.id.filterTabView)).getChildAt(0);
        categoryTab.performClick();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "快餐").isEmpty()));
        // A second tap on the same tab closes the panel with no category chosen.
        categoryTab.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, filter.findViewById(R.id.mycontent).getVisibility());
        // The panel's content is gone and the first store list is still shown once.
        assertEquals(1, withText(root, "Lake Noodles").size());
    }

    @Test
    public void tagsPickedAfterClearingTheSiftPanelFilterTheStores() {
        // One tag group with two tags, s1 and s2.
        server.answerBody(UrlContainer.screenname(), "[{\"name\":\"优惠\",\"type\":\"1\",\"screenlist\":["
                + "{\"screenid\":\"s1\",\"screenname\":\"满减\"},{\"screenid\":\"s2\",\"screenname\":\"免配送费\"}]}]");
        server.answerBody(UrlContainer.searchstorelist(), "[{\"storeid\":\"501\",\"storename\":\"Lake Noodles\",\"score\":4.5}]");
        FilterActivity filter = open(FilterActivity.class, new Intent().putExtra(FilterActivity.CHANNELHOMECLASSNAME, "美食")
                .putExtra(FilterActivity.CITYID, "310100").putExtra(FilterActivity.LATITUDE, "31.23").putExtra(FilterActivity.LONGITUDE, "121.47"));
        View root = filter.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "Lake Noodles").isEmpty()));

        ((ViewGroup) filter.findViewById(R.id.filterTabView)).getChildAt(2).performClick(); // the 筛选 tab
        assertTrue(AppRunner.waitFor(() -> !withText(root, "免配送费").isEmpty()));
        // After 清空, the s2 tag is picked by clicking its label's parent, then confirmed with 确定.
        withText(root, "清空").get(0).performClick();
        ((View) withText(root, "免配送费").get(0).getParent()).performClick();
        withText(root, "确定").get(0).performClick();

        // Two store searches: the first on opening and the one after confirming.
        assertTrue(AppRunner.waitFor(() -> server.requests(UrlContainer.searchstorelist()).size() == 2));
        // The screen parameter is JSON holding the picked tag's id s2.
        assertTrue(server.last(UrlContainer.searchstorelist()).param("screen").contains("\"screenid\":\"s2\""));
    }

    @Test
    public void aDishWhoseLikeShareHasDecimalsShowsItsPage() {
        // likePercent is a string with a decimal part, 97.5.
        server.answerBody(UrlContainer.getTakeAwayGoodsDetail(), "{\"storeid\":501,\"goodsName\":\"Beef noodle\",\"minPrice\":\"18\","
                + "\"likePercent\":\"97.5\",\"likeAmount\":39,\"disLikeAmount\":1,"
                + "\"speciList\":[{\"goodsSpeciId\":770,\"speciName\":\"Large\",\"inventory\":20,\"unitPrice\":18,\"mealBoxFare\":\"1\"}]}");
        // as a dish row of the store page opens it
        TakeAwayFoodDetailActivity dish = AppRunner.start(TakeAwayFoodDetailActivity.class, new Intent()
                .putExtra("key_goods_id", "77").putExtra("isStoreClosed", false));
        View root = dish.getWindow().getDecorView();

        // The page shows the share as 97.5% once loaded.
        assertTrue(AppRunner.waitFor(() -> !withText(root, "97.5%").isEmpty()));
    }

    @Test
    public void theDetailsTabOfAStoreWithTheCategoryListHidesItsDishes() {
        answerStore();
        // a store that lists its dishes beside the category list (display type 2)
        server.answerBody(UrlContainer.getTakeawayStoreDetailInfo(), "{\"storeid\":\"501\",\"userid\":\"9001\","
                + "\"storename\":\"Lake Noodles\",\"displayType\":2,\"promotionTypeList\":[],"
                + "\"sendConfigList\":[{\"sendtypeid\":1002,\"sendFare\":3,\"minOrderPrice\":15}]}");
        server.answerBody(UrlContainer.getAllTkotClassUrl(), "[{\"classid\":31,\"className\":\"Noodles\"}]");
        server.answerBody(UrlContainer.getTkotGoodsByClassUrl(), "[{\"classid\":31,\"goodsList\":["
                + "{\"goodsid\":78,\"goodsName\":\"Fish noodle\",\"speciList\":[{\"goodsspeciid\":780,\"speciName\":\"Large\","
                + "\"inventory\":20,\"unitPrice\":22,\"offlinePrice\":24,\"mealBoxFare\":1}]}]}]");
        ActivityJumpManager.toTakeawayShopDetails(caller(), "501");
        View root = openStarted(TakeAwayShopDetailActivity.class).getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "Fish noodle").isEmpty()));

        root.findViewById(R.id.rl_menu_detail).performClick(); // the 详情 tab
        ShadowLooper.idleMainLooper();

        // withText counts only visible views, so an empty result means the dish list is hidden
        // under the details tab.
        assertTrue(withText(root, "Fish noodle").isEmpty());
    }
}
