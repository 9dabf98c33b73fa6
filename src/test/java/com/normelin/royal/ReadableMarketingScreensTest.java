/*
 * Drives the marketing, distributor, flash-sale, trade-detail and chat-background screens under
 * Robolectric as a user would, answering their network calls from a shared stub HTTP server and
 * checking what shows on a laid-out window, which screen each tap starts and what each screen
 * hands back or sends. setUp resets the stub and installs a logged-in user with id 7001 before
 * every test, and tearDown clears the store id and the user afterwards. Tests that need a store
 * set Home.storid themselves before starting a screen, and later assert that id in the recorded
 * requests. List and grid rows exist only after layout, so tests lay the window out again after
 * each change before reading children.
 */
package com.normelin.royal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.activity.Mine_activity_AddProductActivity;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.activity.Mine_activity_PromotionalMessagesNew;
import com.normelin.royal.activity.mine.DistributorsDetailActivity;
import com.normelin.royal.activity.mine.MyDistributorsActivity;
import com.normelin.royal.activity.promotion.PromotionActivitiesPrizeSetActivity;
import com.normelin.royal.chat.activity.ChatBgSelectGridActivity;
import com.normelin.royal.chat.activity.ChatBgSelectMenuActivity;
import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.ui.activities.stores.promotion.CreateTakeAwayFlashSaleActivity;
import com.normelin.ui.activities.stores.promotion.CrowdsSetActivity;
import com.normelin.ui.activities.stores.promotion.MarketingCenterActivity;
import com.normelin.ui.activities.stores.promotion.RedPromotionActivity;
import com.normelin.ui.activities.stores.promotion.TakeAwayFullInFullActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.FinancialDetailsActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Marketing screens read and used as a new user would: prizes, distributors, marketing centre. */
@RunWith(RobolectricTestRunner.class)
public class ReadableMarketingScreensTest {

    /**
     * Shared stub server; answers are registered on it by URL, and last(url) returns the latest
     * recorded request for that URL so its params can be checked.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        // The instance comes from a shared holder, so reset runs before any answer is registered,
        // leaving each test with only its own answers.
        server = StubServers.http();
        server.reset();
        // A static login type, set before any screen is started inside the test body.
        Home.loginType = "user";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        // The user with id 7001 is put on the application singleton so screens started later find
        // a logged-in user.
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        // tearDown runs even after a failed test, so a store id set by one test is cleared before
        // the next.
        Home.storid = "";
        // A fresh empty bean replaces the test user instead of null.
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    /** Lays the screen out on a phone-sized window (lists make their rows in layout). */
    private static View layout(Activity activity) {
        // Every test lays out the decor view, so title bars and lists are measured together.
        View root = activity.getWindow().getDecorView();
        // Both sides are EXACTLY 720 by 1280, so sizes do not depend on content; without this,
        // views keep zero size and the size checks in tap fail.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // ListView and GridView create their row views only during layout, so getChildCount stays
        // 0 until this call.
        root.layout(0, 0, 720, 1280);
        // The root is returned, never null, so callers can write layout(x) != null inside a wait
        // lambda just to re-run layout on each poll.
        return root;
    }

    /** Taps the word, which must be on screen with a size. */
    private static void tap(View root, String word) {
        // Requires a prior layout; otherwise width and height are 0 and the size assertion fails
        // even when the word is present.
        TextView view = AppRunner.shown(root, word);
        assertNotNull(word + " is not on screen", view);
        assertTrue(word + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // The click happens only after both checks, so a hidden or unsized view fails the test
        // instead of being clicked silently.
        view.performClick();
    }

    /** Taps a prize row's picture, then answers the goods picker with one goods and its picture. */
    private static void pickPrize(PromotionActivitiesPrizeSetActivity activity, View row, String gid, String picture) {
        // The row must already be laid out, because its picture view is sized only after layout.
        View prizePicture = row.findViewById(R.id.iv_prize);
        assertTrue(prizePicture.getWidth() > 0 && prizePicture.getHeight() > 0);
        prizePicture.performClick();
        // The click must start an activity for result; getNextStartedActivityForResult returns
        // that started intent.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Mine_activity_AddProductActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is expected with type "1", the same value the goods-picker test passes in.
        assertEquals("1", picker.intent.getStringExtra("type"));
        // The answer carries the goods id and a one-element picture list; the save later joins
        // these per row, e.g. gid 5 then 9 gives "5,9".
        Intent picked = new Intent().putExtra("gid", gid)
                .putStringArrayListExtra("tpurl", new ArrayList<>(Arrays.asList(picture)));
        // receiveResult hands the intent to the activity's onActivityResult with RESULT_OK, as if
        // the picker had finished.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // Laid out again so the list rows reflect the picked goods before the next row is used.
        layout(activity);
    }

    @Test
    public void redPacketPromotionsOpenedOfflineLeaveNoLoadingDialogUp() {
        // The connectivity service is fetched from the Robolectric application so its shadow can
        // be changed.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the screen starts.
        shadowOf(network).setActiveNetworkInfo(null);
        // as ActivityJumpManager.toRedPromotionList opens it
        AppRunner.start(RedPromotionActivity.class, new Intent());
        // Passes both when no dialog was ever created and when the latest one was dismissed.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
    }

    @Test
    public void prizeSetupAddsASecondPrizeAndHandsBothBack() {
        // as Mine_activity_ReleaseActivityMessage opens it for a new activity
        Intent intent = new Intent().putExtra("prizeName", (String) null).putExtra("prizePersonNum", (String) null)
                .putExtra("gids", "").putExtra("images", "");
        // Null prize names and counts with empty gids and images are the inputs for a brand-new
        // activity.
        PromotionActivitiesPrizeSetActivity activity = AppRunner.start(PromotionActivitiesPrizeSetActivity.class, intent);
        View root = layout(activity);
        assertNotNull(AppRunner.shown(root, "获奖人数设置"));
        ListView prizes = activity.findViewById(R.id.lv_prize);
        // A new activity starts with exactly one prize row.
        assertEquals(1, prizes.getChildCount());

        // The add button must be sized on screen, which the earlier layout ensures.
        tap(root, "添加奖项");
        // Without this second layout the new row has no view and the count stays 1.
        layout(activity);
        assertEquals(2, prizes.getChildCount());
        assertNotNull(AppRunner.shown(prizes.getChildAt(1), "二等奖"));
        ((EditText) prizes.getChildAt(0).findViewById(R.id.et_person)).setText("3");
        ((EditText) prizes.getChildAt(1).findViewById(R.id.et_person)).setText("10");
        // Goods are picked after typing the counts, so the typed values must survive the relayout
        // that each pick performs.
        pickPrize(activity, prizes.getChildAt(0), "5", "http://img.test/a.jpg");
        pickPrize(activity, prizes.getChildAt(1), "9", "http://img.test/b.jpg");

        // Saving finishes the screen with result code 14, and each extra comes back as the rows'
        // values joined by commas in row order.
        tap(root, "保存");
        assertTrue(activity.isFinishing());
        assertEquals(14, shadowOf(activity).getResultCode());
        Intent back = shadowOf(activity).getResultIntent();
        assertEquals("一等奖,二等奖", back.getStringExtra("prizeName"));
        // Row 0 typed "3" and row 1 typed "10", giving "3,10"; the gids and images follow the same
        // order.
        assertEquals("3,10", back.getStringExtra("prizePersonNum"));
        assertEquals("5,9", back.getStringExtra("gids"));
        assertEquals("http://img.test/a.jpg,http://img.test/b.jpg", back.getStringExtra("images"));
    }

    @Test
    public void prizeGoodsPickerHandsBackOnlyTheNewGoodsAfterTheUserCameBack() {
        // Store 501 is set before the picker starts so its goods-list request belongs to that
        // store.
        Home.storid = "501";
        // Two goods, 5 and 9, are offered; 5 is the one already chosen for the prize.
        server.answerBody(Constants_Register.getStoreGoodsList, "{\"list\":["
                + "{\"gid\":\"5\",\"goodsname\":\"Old prize\",\"gdiscount\":\"8.00\",\"goods_img\":\"http://img.test/5.jpg\"},"
                + "{\"gid\":\"9\",\"goodsname\":\"New prize\",\"gdiscount\":\"9.00\",\"goods_img\":\"http://img.test/9.jpg\"}]}");
        // as PromotionActivitiesPrizeSetActivity opens it for a prize that already has goods 5
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mine_activity_AddProductActivity.class)
                .putExtra("selectGoodsId", "5").putExtra("type", "1");
        // Built directly rather than through AppRunner.start so the controller is kept for the
        // pause and resume cycle below.
        ActivityController<Mine_activity_AddProductActivity> screen =
                Robolectric.buildActivity(Mine_activity_AddProductActivity.class, intent).setup();
        Mine_activity_AddProductActivity picker = screen.get();
        GridView grid = picker.findViewById(R.id.gv_addsp);
        // Waits until the stub has answered the goods list once; the second answer is waited on
        // after the resume.
        assertTrue(AppRunner.waitForAnswers(server, Constants_Register.getStoreGoodsList, 1));
        // Layout runs inside the wait so each poll creates rows before they are counted.
        assertTrue(AppRunner.waitFor(() -> layout(picker) != null && grid.getChildCount() == 2));
        // Goods 5 starts ticked because selectGoodsId "5" came in with the intent.
        assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.cb_selected)).isChecked());

        // single choice: ticking the new goods unticks the old one
        grid.getChildAt(1).findViewById(R.id.cb_selected).performClick();
        // Laid out again so the CheckBox states read below reflect the click.
        layout(picker);
        assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.cb_selected)).isChecked());
        assertFalse(((CheckBox) grid.getChildAt(0).findViewById(R.id.cb_selected)).isChecked());

        // the user switches to another app and back; the list is read again
        screen.pause().stop().restart().start().resume();
        assertTrue(AppRunner.waitForAnswers(server, Constants_Register.getStoreGoodsList, 2));
        // The reloaded rows are laid out before the add button is used.
        layout(picker);

        // The add button's id comes from the com.alrevex.api R class, not the app's own R.
        picker.findViewById(com.alrevex.api.R.id.tv_add).performClick();
        assertTrue(picker.isFinishing());
        Intent back = shadowOf(picker).getResultIntent();
        // Only gid 9 comes back, so the choice made before the reload outlives the reload.
        assertEquals("9", back.getStringExtra("gid"));
        assertEquals(Arrays.asList("http://img.test/9.jpg"), back.getStringArrayListExtra("tpurl"));
    }

    @Test
    public void storeDistributorsListTwoAndShowDetailOpensTheirSales() {
        // The store id set here must appear as the storeid param of the list request.
        Home.storid = "501";
        // The list URL is built from the server base URL plus the store-share path, the same
        // string the answer is registered under.
        String list = UrlContainer.getServerUrl() + "v2/index.php/Home/Rebate/getStoreShare";
        // Two distributors; the first has an income of 12.345, so its row is expected to show two
        // decimals.
        server.answerBody(list, "[{\"userid\":\"801\",\"name\":\"王小明\",\"success_count\":\"3\",\"success_income\":\"12.345\","
                + "\"latest_success_time\":\"0\",\"photo\":\"\"},{\"userid\":\"802\",\"name\":\"李华\",\"success_count\":\"1\","
                + "\"success_income\":\"5\",\"latest_success_time\":\"0\",\"photo\":\"\"}]");
        // The detail URL, answered with two goods, is used once the second row's detail is opened.
        String detail = UrlContainer.getServerUrl() + "v2/index.php/Home/Rebate/getMyStoreShare";
        server.answerBody(detail, "[{\"goodsid\":\"g1\",\"goodsname\":\"红茶\",\"success_count\":\"2\",\"success_income\":\"8\"},"
                + "{\"goodsid\":\"g2\",\"goodsname\":\"绿茶\",\"success_count\":\"1\",\"success_income\":\"4\"}]");

        // as ShopkeeperActivity opens it through ActivityJumpManager.toMyDistributorsActivity(this, 0)
        MyDistributorsActivity activity = AppRunner.start(MyDistributorsActivity.class, new Intent().putExtra("type", 0));
        ListView rows = activity.findViewById(R.id.lv_myDistributors);
        // Waits until both rows are laid out; the following layout gives the measured sizes that
        // are checked.
        assertTrue(AppRunner.waitFor(() -> layout(activity) != null && rows.getChildCount() == 2));
        View root = layout(activity);
        assertTrue(rows.getHeight() > 0);
        assertNotNull(AppRunner.shown(root, "店铺的分享推广"));
        assertNotNull(AppRunner.shown(rows.getChildAt(0), "王小明"));
        // 12.345 is shown as "¥12.35".
        assertNotNull(AppRunner.shown(rows.getChildAt(0), "¥12.35"));
        assertNotNull(AppRunner.shown(rows.getChildAt(1), "李华"));
        // The store id reaches the server as storeid.
        assertEquals("501", server.last(list).param("storeid"));

        // The detail button in row 1 belongs to distributor 802.
        tap(rows.getChildAt(1), "查看明细");
        Intent next = AppRunner.nextStarted();
        assertEquals(DistributorsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's userid travels on as targetid, here "802".
        assertEquals("802", next.getStringExtra("targetid"));
        // The detail screen is started with the very intent the list produced, so its extras are
        // the ones checked above.
        DistributorsDetailActivity sales = AppRunner.start(DistributorsDetailActivity.class, next);
        ListView goods = sales.findViewById(R.id.lv_myDistributors);
        assertTrue(AppRunner.waitFor(() -> layout(sales) != null && goods.getChildCount() == 2));
        // The target id reaches the detail request as the userid param.
        assertEquals("802", server.last(detail).param("userid"));
        assertNotNull(AppRunner.shown(goods.getChildAt(1), "绿茶"));
    }

    /** An income of 1.005 shows as ¥1.01: half a cent rounds up. */
    @Test
    public void storeDistributorIncomeOfHalfACentRoundsUp() {
        Home.storid = "501";
        // One distributor whose income has a half-cent in the third decimal.
        server.answerBody(UrlContainer.getServerUrl() + "v2/index.php/Home/Rebate/getStoreShare", "[{\"userid\":\"801\","
                + "\"name\":\"王小明\",\"success_count\":\"1\",\"success_income\":\"1.005\",\"latest_success_time\":\"0\",\"photo\":\"\"}]");
        MyDistributorsActivity activity = AppRunner.start(MyDistributorsActivity.class, new Intent().putExtra("type", 0));
        ListView rows = activity.findViewById(R.id.lv_myDistributors);
        // Only one row is expected, since the answer holds one distributor.
        assertTrue(AppRunner.waitFor(() -> layout(activity) != null && rows.getChildCount() == 1));
        assertNotNull(AppRunner.shown(rows.getChildAt(0), "¥1.01"));
    }

    @Test
    public void distributorSalesPullUpAddsTheNextPageBelowTheFirst() {
        // Store 501 is set as in the list test, before the detail screen starts.
        Home.storid = "501";
        String detail = UrlContainer.getServerUrl() + "v2/index.php/Home/Rebate/getMyStoreShare";
        // First page of two goods.
        server.answerBody(detail, "[{\"goodsid\":\"g1\",\"goodsname\":\"红茶\",\"success_count\":\"2\",\"success_income\":\"8\"},"
                + "{\"goodsid\":\"g2\",\"goodsname\":\"绿茶\",\"success_count\":\"1\",\"success_income\":\"4\"}]");
        // as the store distributors list's "查看明细" opens it
        DistributorsDetailActivity sales = AppRunner.start(DistributorsDetailActivity.class,
                new Intent().putExtra("type", 0).putExtra("targetid", "802"));
        ListView goods = sales.findViewById(R.id.lv_myDistributors);
        // Both first-page rows must be laid out before the page param is read.
        assertTrue(AppRunner.waitFor(() -> layout(sales) != null && goods.getChildCount() == 2));
        // The first request asks for page "1".
        assertEquals("1", server.last(detail).param("page"));

        // The answer is swapped before the pull-up, so the next request gets one new goods.
        server.answerBody(detail, "[{\"goodsid\":\"g3\",\"goodsname\":\"白茶\",\"success_count\":\"1\",\"success_income\":\"6\"}]");
        // Called directly with null, as a footer pull would, to load the next page.
        sales.onFooterRefresh(null);
        // getCount reads the adapter and needs no layout; 3 means the new page was added to the
        // two rows rather than replacing them.
        assertTrue(AppRunner.waitFor(() -> goods.getCount() == 3));
        // The page param rises from "1" to "2".
        assertEquals("2", server.last(detail).param("page"));
        layout(sales);
        // Row 0 is still the first goods and the new one lands at index 2, below the first page.
        assertNotNull(AppRunner.shown(goods.getChildAt(0), "红茶"));
        assertNotNull(AppRunner.shown(goods.getChildAt(2), "白茶"));
    }

    @Test
    public void marketingCentreShowsCountsUnderItsTitleAndOpensFlashSales() {
        Home.storid = "501";
        // The three count endpoints are answered before start, because the screen asks for them as
        // it opens.
        server.answerBody(UrlContainer.getPromotionInfoCountUrl(), "{\"promotionCount\":3}");
        server.answerBody(UrlContainer.getStoreActivityCountUrl(), "2");
        server.answerBody(UrlContainer.getCanPushPromotionImUrl(), "{\"canPushPromotionIm\":true}");
        MarketingCenterActivity activity = AppRunner.start(MarketingCenterActivity.class, new Intent());
        // Both counts must appear; layout runs on each poll so the texts are measured when they
        // are found.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(layout(activity), "已创建2个") != null
                && AppRunner.shown(layout(activity), "已创建3个") != null));
        View root = layout(activity);
        assertNotNull(AppRunner.shown(root, "营销工具"));
        GridView tools = activity.findViewById(R.id.gvPromotionTools);
        assertNotNull(AppRunner.shown(root, "营销中心"));
        // The title view's bottom must not be below the tools grid's top, so the grid sits under
        // the title.
        assertTrue(activity.findViewById(R.id.topView).getBottom() <= tools.getTop());

        // Child 1 of the tools grid is the flash-sale cell.
        View flashSale = tools.getChildAt(1);
        assertNotNull(AppRunner.shown(flashSale, "限时抢购"));
        assertTrue(flashSale.getHeight() > 0);
        // Position 1 and id 1 match the cell tapped, so the grid's item listener sees that cell.
        tools.performItemClick(flashSale, 1, 1);
        Intent next = AppRunner.nextStarted();
        assertEquals(TakeAwayFullInFullActivity.class.getName(), next.getComponent().getClassName());
        // The flash-sale list is opened with type 1; -1 as the default makes a missing extra fail.
        assertEquals(1, next.getIntExtra("type", -1));
    }

    @Test
    public void newFlashSaleNamesItsCellsAndAsksForTheStartTimeFirst() {
        // as ActivityJumpManager.toCreatePromotionFlashsSale opens it to create one
        Intent intent = new Intent().putExtra("isCreate", 0).putExtra("promotionId", (String) null)
                .putExtra("canPushPromotionIm", false);
        CreateTakeAwayFlashSaleActivity activity = AppRunner.start(CreateTakeAwayFlashSaleActivity.class, intent);
        View root = layout(activity);
        assertNotNull(AppRunner.shown(root, "创建限时抢购"));
        View start = activity.findViewById(R.id.baseCellViewStartTime);
        View end = activity.findViewById(R.id.baseCellViewEndTime);
        assertNotNull(AppRunner.shown(start, "开始时间"));
        assertNotNull(AppRunner.shown(start, "点击设置"));
        // The start-time cell must lie above the end-time cell.
        assertTrue(start.getTop() < end.getTop());
        assertNotNull(AppRunner.shown(end, "结束时间"));
        assertNotNull(AppRunner.shown(activity.findViewById(R.id.baseCellViewUser), "参与限制"));

        ((EditText) activity.findViewById(R.id.et_promotionTitle)).setText("周末抢购");
        // After typing a four-character title the counter reads "4/20".
        assertNotNull(AppRunner.shown(root, "4/20"));
        tap(root, "保存");
        // Saving with a title but no start time yields this toast instead of a save.
        assertEquals("请设置开始时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newFlashSaleStartTimePickerOffersHour00() {
        // The same creation extras as the previous test.
        Intent intent = new Intent().putExtra("isCreate", 0).putExtra("promotionId", (String) null)
                .putExtra("canPushPromotionIm", false);
        CreateTakeAwayFlashSaleActivity activity = AppRunner.start(CreateTakeAwayFlashSaleActivity.class, intent);
        // Tapping the start-time row opens the time picker as the latest dialog.
        AppRunner.tapRow(activity, "开始时间");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        WheelView hours = picker.findViewById(R.id.hour);
        assertEquals(View.VISIBLE, hours.getVisibility());
        // The hour wheel's first item is "00", read through its numeric adapter.
        assertEquals("00", ((NumericWheelAdapter) hours.getViewAdapter()).getItemText(0).toString());
    }

    @Test
    public void flashSaleCrowdsChosenBeforeComeBackApartByCommas() {
        // Three tags are answered, of which tags 1 and 2 were chosen earlier.
        server.answerBody(UrlContainer.getUsrTagsUrl(), "[{\"tagCode\":\"1\",\"tagName\":\"新客\"},"
                + "{\"tagCode\":\"2\",\"tagName\":\"老客\"},{\"tagCode\":\"3\",\"tagName\":\"会员\"}]");
        // as the flash sale opens it again with the two crowds it was given before
        Intent intent = new Intent().putExtra("isCreate", 0).putExtra("tag_user", "1,2");
        CrowdsSetActivity crowds = AppRunner.start(CrowdsSetActivity.class, intent);
        // The tags must be loaded before saving, so the choice can be matched against them.
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.getUsrTagsUrl(), 1));
        crowds.findViewById(R.id.tvSave).performClick();
        // Saving without changes gives back the same comma-separated codes, "1,2".
        assertEquals("1,2", shadowOf(crowds).getResultIntent().getStringExtra("tag_user"));
    }

    @Test
    public void digitalAssetsTradeDetailLabelsEachValue() {
        // The detail answer holds an order number, a type, payer and receiver numbers and a
        // creation time.
        server.answerBody(UrlContainer.getOrderNoDetail(), "{\"orderNo\":\"NO20260101\",\"type\":\"转账\","
                + "\"payPhone\":\"13800000001\",\"receivePhone\":\"13800000002\",\"createTime\":\"1767225600000\"}");
        // as NumberAssetsActivity.onTradeClick opens it
        Intent intent = new Intent().putExtra("tradeNo", "NO20260101").putExtra("modifiedProperty", "50")
                .putExtra("total", "950").putExtra("roleName", "转出");
        FinancialDetailsActivity activity = AppRunner.start(FinancialDetailsActivity.class, intent);
        // Waits until the order number appears, meaning the detail answer has been shown.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(layout(activity), "NO20260101") != null));
        View root = layout(activity);
        assertNotNull(AppRunner.shown(root, "交易详情"));
        assertNotNull(AppRunner.shown(root, "-50"));
        TextView payerLabel = AppRunner.shown(root, "付款方手机号");
        TextView payer = AppRunner.shown(root, "13800000001");
        // Sharing a parent puts the payer label and the payer number in the same row.
        assertEquals(payerLabel.getParent(), payer.getParent());
        assertEquals(AppRunner.shown(root, "交易单号").getParent(), AppRunner.shown(root, "NO20260101").getParent());
        // The trade number from the intent is sent as orderNo.
        assertEquals("NO20260101", server.last(UrlContainer.getOrderNoDetail()).param("orderNo"));
    }

    @Test
    public void chatBackgroundMenuIsTitledAndOpensTheBackgroundList() {
        // as ChatSettingChatActivity opens it: ChatBgSelectMenuActivity.startIntent(this, true, null, false)
        Intent intent = new Intent().putExtra("isGlobal", true).putExtra("chatId", (String) null).putExtra("isGroup", false);
        ChatBgSelectMenuActivity activity = AppRunner.start(ChatBgSelectMenuActivity.class, intent);
        View root = layout(activity);
        assertNotNull(AppRunner.shown(root, "聊天背景"));
        tap(root, "选择背景图");
        // The background list is started for a result, not with a plain start.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChatBgSelectGridActivity.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void promotionEditDropsATappedGoodsAndSavesTheOtherGoodsId() {
        Home.storid = "31";
        // The read and save URLs are built from the server base plus the promotion paths.
        String read = UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/readPromotion";
        String save = UrlContainer.getServerUrl() + "v2/index.php/Shop/Promotion/editPromotion";
        // The promotion read returns one picture and two goods, 5 and 9, inside the envelope.
        server.answer(read, StubHttpServer.envelope(200, "ok", "{\"editlist\":{\"title\":\"Tea week\","
                + "\"content\":\"Two teas\",\"starttime\":\"2026年12月20日\",\"endtime\":\"2026年12月27日\","
                + "\"limit_price\":0,\"discount_type\":\"2\",\"prom_img\":\"cover/a.jpg\","
                + "\"pimg\":[{\"pimgid\":\"3\",\"big_img\":\"http://img.test/p.jpg\"}],"
                + "\"gimg\":[{\"goodsid\":\"5\",\"goods_img\":\"http://img.test/5.jpg\"},"
                + "{\"goodsid\":\"9\",\"goods_img\":\"http://img.test/9.jpg\"}]}}"));
        // The save is answered with a 200 envelope and a null body.
        server.answer(save, StubHttpServer.envelope(200, "保存成功", null));
        // as the promotion list's edit button opens it
        Intent intent = new Intent().putExtra("promid", "88").putExtra("sendType", 2);
        Mine_activity_PromotionalMessagesNew promotion = AppRunner.start(Mine_activity_PromotionalMessagesNew.class, intent);
        GridView goods = promotion.findViewById(R.id.gv_promotionGoods);
        // Two goods give a count of 3, so the grid holds one more cell than goods.
        assertTrue(AppRunner.waitFor(() -> goods.getCount() == 3));

        // the second goods is tapped away, and the promotion saved
        layout(promotion);
        // Tapping goods 9 at position 1 removes it at once, bringing the count down to 2.
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        assertEquals(2, goods.getCount());
        // The save button comes from the com.alrevex.api R class.
        promotion.findViewById(com.alrevex.api.R.id.tv_save).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(save) != null));
        assertEquals("88", server.last(save).param("promid"));
        // Only goods 5 remains, so gid carries just "5".
        assertEquals("5", server.last(save).param("gid"));
    }
}
