/*
 * Robolectric tests that walk takeaway and registration jobs through their screens: merchant order
 * handling, goods and category management, buyer addresses, the cart and order confirmation,
 * opening a takeaway store, store and factory certification, and a merchant's discount-ratio
 * dialog. Most tests register canned answers on a stub HTTP server, open a screen as its caller
 * would, drive it by views, EventBus posts or handed-back activity results, and then check the
 * parameters of the request it sent. Where one screen starts another, the started intent comes
 * from AppRunner and the result goes back through Robolectric's shadow, as the system would
 * deliver it. Static state shared across tests is reset in tearDown, and two tests point the
 * server URL at a local socket and restore it in a finally block.
 */
package com.normelin.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.factory.FactoryAddressActivity;
import com.normelin.royal.activity.factory.FactoryIdentityActivity;
import com.normelin.royal.activity.factory.FactoryMainCategoryActivity;
import com.normelin.royal.activity.factory.FactoryMainProductActivity;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.activity.store.StoreCategoryActivity;
import com.normelin.royal.register.FactoryProgressCenterActivity;
import com.normelin.royal.register.StoreProgressBean;
import com.normelin.royal.register.bean.AddrInfo;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.normelin.ui.activities.takeaways.TakeAwayAddOrCompileCategoryActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsManageActivity;
import com.normelin.ui.activities.takeaways.TakeAwayConfirmOrderActivity;
import com.normelin.ui.activities.takeaways.TakeawayShopGoodsListHelper;
import com.normelin.ui.activities.takeaways.home.TakeawayAddressActivity;
import com.normelin.ui.activities.personals.OpenStoreTypeSelectActivity;
import com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.normelin.ui.activities.takeaways.TakeawayMerchantCenterActivity;
import com.normelin.ui.activities.takeaways.order.TakeawayStoreOrderDetailActivity;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreOneActivity;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreTwoActivity;
import com.normelin.utils.OpenTakeawayUtil;
import com.alrevex.bean.takeaway.body.LevelTwoBusinessType;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.host.UrlContainer;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The takeaway jobs of com.normelin.ui, each through its screen as the app starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NormelinUiJobsTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        // Home.storid starts empty; tests that act as a store set it to 501 themselves.
        Home.storid = "";
        Home.loginType = "user";
    }

    /**
     * Every activity opened through open, so tearDown can take it and its fragments off the static
     * EventBus.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Starts a screen as AppRunner.start does; after the test it and its fragments leave the event bus (static state
     * that outlives the test). It is not destroyed: BaseFragment.onDestroyView nulls androidx's child fragment manager,
     * so destroying a screen that holds one throws.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @After
    public void tearDown() {
        // Unregistering the activity does not cover its fragments, so each fragment in the support
        // fragment manager is unregistered as well.
        for (ActivityController<?> controller : opened) {
            EventBus.getDefault().unregister(controller.get());
            if (controller.get() instanceof FragmentActivity) {
                for (Object fragment : ((FragmentActivity) controller.get()).getSupportFragmentManager().getFragments()) {
                    EventBus.getDefault().unregister(fragment);
                }
            }
        }
        Home.storid = "";
        // OpenTakeawayUtil keeps its store data in a static field, so it is cleared here or it
        // would reach the next test.
        OpenTakeawayUtil.storeData = null;
        // RoyalApplication keeps its first instance for every later test: leave it logged out, as onCreate does
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    /** Visible TextViews under root whose text equals text, after a layout pass (lists make their rows in layout). */
    private static List<TextView> withText(View root, String text) {
        // 4000 px tall so a whole list fits and every row is made and laid out before the walk.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // A hidden view ends the walk for its whole subtree; contentEquals needs the TextView's
        // full text to equal the wanted one.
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

    @Test
    public void merchantTakesANewOrderFromTheLiveList() {
        // The live order list is asked for the store set here.
        Home.storid = "501";
        // One order in state osid 3, the state every new-order test here uses, with serial 12, a
        // remark and a delivery address.
        server.answerBody(UrlContainer.searchWmOrderDetailList(), "{\"list\":[{\"orderid\":\"T9001\",\"storeid\":\"501\","
                + "\"osid\":3,\"smid\":1002,\"serial_num\":\"12\",\"subtotal\":\"36.50\",\"remark\":\"no chili\","
                + "\"sellExpectedIncome\":\"30.00\",\"orderShipInfo\":{\"consignee\":\"Han Mei\",\"tel\":\"13900000002\","
                + "\"addr\":\"8 Lake Road\"}}]}");
        server.answerBody(UrlContainer.merchantTakeOrder(), "{}");

        TakeawayMerchantCenterActivity center = open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        View root = center.getWindow().getDecorView();
        // Rows show the id, serial and remark with their own prefixes, and the match is exact, so
        // the prefixes are part of the expected texts.
        assertTrue(AppRunner.waitFor(() -> !withText(root, "单号：T9001").isEmpty()));
        assertEquals(1, withText(root, "#12").size());
        assertEquals(1, withText(root, "备注：no chili").size());

        // Tapping the take button sends merchantTakeOrder; success is only visible as a toast, so
        // the test waits for that text before reading the request.
        withText(root, "马上接单").get(0).performClick();
        assertTrue(AppRunner.waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast())));
        StubHttpServer.Request take = server.last(UrlContainer.merchantTakeOrder());
        assertNotNull(take);
        assertEquals("T9001", take.param("orderid"));
    }

    @Test
    public void takeawayOrderStatusReloadsWhenAnAfterSaleStepSucceeds() {
        // as the store's order list opens an order's detail (ActivityJumpManager.toTakeawayStoreOrderDetails)
        open(TakeawayStoreOrderDetailActivity.class,
                new Intent().putExtra("order_id", "T9001").putExtra("title", "Han Mei"));
        // Opening the detail asks for the order state exactly once.
        assertTrue(AppRunner.waitFor(() -> server.requests(UrlContainer.getOrderStateInfoUrl()).size() == 1));

        // what the cancel, refund and evaluate screens post once their request succeeds
        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),
                "tag_takeaway_order_status_refresh");
        // The post on that tag must make the screen ask again, for the same order id.
        assertTrue(AppRunner.waitFor(() -> server.requests(UrlContainer.getOrderStateInfoUrl()).size() == 2));
        assertEquals("T9001", server.last(UrlContainer.getOrderStateInfoUrl()).param("orderid"));
    }

    @Test
    public void storeOrderDetailWithAPromotionListShowsItsVoucherDeduction() {
        // An empty promotion list with points_fare 5 must still give the voucher deduction row;
        // the goods list is empty, so nothing else fills the screen.
        server.answerBody(UrlContainer.getTakeawayOrderDetailsUrl(), "{\"orderid\":\"T9001\",\"goods\":[],\"sendway\":\"到店自提\","
                + "\"points_fare\":5,\"promotion_json\":\"[]\"}");
        TakeawayStoreOrderDetailActivity detail = open(TakeawayStoreOrderDetailActivity.class,
                new Intent().putExtra("order_id", "T9001").putExtra("title", "Han Mei"));
        View root = detail.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "指定商品代金券抵扣").isEmpty()));
    }

    /**
     * One category with one dish that has a single spec; the stop-sale test relies on there being
     * only one spec, and the spec test below splices in a second.
     */
    private static final String NOODLES = "[{\"classid\":31,\"className\":\"Noodles\",\"goodsList\":[{\"goodsid\":\"g77\","
            + "\"goodsName\":\"Beef noodle\",\"minPrice\":\"18.00\",\"isStopSale\":0,"
            + "\"speciList\":[{\"goodsspeciid\":770,\"speciName\":\"Large\",\"isStopSale\":0}]}]}]";

    @Test
    public void merchantStopsSellingADishAndTheListReloads() {
        server.answerBody(UrlContainer.getTakeAwayGoodsManageListUrl(), NOODLES);
        server.answerBody(UrlContainer.getStopSaleTakeAwayGoodsUrl(), "{}");

        TakeAwayGoodsManageActivity manage = open(TakeAwayGoodsManageActivity.class, new Intent());
        View root = manage.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "Beef noodle").isEmpty()));
        assertTrue(withText(root, "Noodles").size() >= 2); // the category column and the list's header
        // The dish's minimum price 18.00 is shown once, with the yen sign and two spaces exactly
        // as written.
        assertEquals(1, withText(root, "¥  18.00").size());

        ((View) withText(root, "停售").get(0).getParent()).performClick();
        // The stop-sale tap must send the dish, its only spec and isStopSale 1, after which the
        // screen fetches the goods list a second time.
        assertTrue(AppRunner.waitFor(() -> server.requests(UrlContainer.getTakeAwayGoodsManageListUrl()).size() == 2));
        StubHttpServer.Request stop = server.last(UrlContainer.getStopSaleTakeAwayGoodsUrl());
        assertEquals("g77", stop.param("goodsid"));
        assertEquals("770", stop.param("goodsspeciid"));
        assertEquals("1", stop.param("isStopSale"));
    }

    @Test
    public void merchantOpensTheSpecsOfADishThatHasTwo() {
        // Splices a Small spec after Large, so the dish has two specs.
        server.answerBody(UrlContainer.getTakeAwayGoodsManageListUrl(), NOODLES.replace(
                "{\"goodsspeciid\":770,\"speciName\":\"Large\",\"isStopSale\":0}",
                "{\"goodsspeciid\":770,\"speciName\":\"Large\",\"isStopSale\":0},"
                        + "{\"goodsspeciid\":771,\"speciName\":\"Small\",\"isStopSale\":0}"));
        TakeAwayGoodsManageActivity manage = open(TakeAwayGoodsManageActivity.class, new Intent());
        View root = manage.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "Beef noodle").isEmpty()));
        // Small stays hidden until the sale control is tapped; with two specs the tap that stopped
        // sale in the test above now shows the spec rows.
        assertTrue(withText(root, "Small").isEmpty());

        ((View) root.findViewById(R.id.tv_sale).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, withText(root, "Small").size());
    }

    @Test
    public void storeClassesShowEachClassWithItsSubClassesAndTheChosenOneMarked() {
        // Two top classes, each with children; the screen is started with Food and Noodles, ids 3
        // and 12, as the current choice.
        server.answerBody(UrlContainer.getStoregoodsClass(), "[{\"classid\":3,\"name\":\"Food\",\"childrens\":["
                + "{\"classid\":12,\"name\":\"Noodles\"},{\"classid\":13,\"name\":\"Rice\"}]},"
                + "{\"classid\":5,\"name\":\"Drinks\",\"childrens\":[{\"classid\":40,\"name\":\"Tea\"}]}]");
        // A bare activity serves only as the context the static starter needs; the started intent
        // is then taken from AppRunner.
        com.normelin.ui.activities.takeaways.shopinfo.TakeawayShopClassesActivity.gotoTakeawayShopClassesActivity(
                Robolectric.buildActivity(Activity.class).setup().get(), "Food", "Noodles", "3", "12");
        Activity classes = open(com.normelin.ui.activities.takeaways.shopinfo.TakeawayShopClassesActivity.class,
                AppRunner.nextStarted());
        View root = classes.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "Drinks").isEmpty()));
        // Noodles shows once and Tea once, so the children of both classes are laid out and the
        // chosen name appears in one row only.
        assertEquals(1, withText(root, "Noodles").size());
        assertEquals(1, withText(root, "Tea").size());
    }

    @Test
    public void merchantAddsACategoryFromGoodsManagement() {
        server.answerBody(UrlContainer.getTakeAwayGoodsManageListUrl(), NOODLES);
        server.answerBody(UrlContainer.getAddTakeAwayGoodsCategoryUrl(), "{}");
        TakeAwayGoodsManageActivity manage = open(TakeAwayGoodsManageActivity.class, new Intent());
        assertTrue(AppRunner.waitFor(() -> !withText(manage.getWindow().getDecorView(), "Beef noodle").isEmpty()));

        // Called directly with a null view, so this path of onAddClick must not read its argument.
        manage.onAddClick(null);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(1, withText(sheet.getWindow().getDecorView(), "添加分类").size());
        ((ListView) sheet.findViewById(com.alrevex.views.R.id.mbasedialog_listview)).performItemClick(null, 0, 0);
        // The sheet's first item, "添加分类", must start the category editor.
        Intent next = AppRunner.nextStarted();
        assertEquals(TakeAwayAddOrCompileCategoryActivity.class.getName(), next.getComponent().getClassName());
        TakeAwayAddOrCompileCategoryActivity add = open(TakeAwayAddOrCompileCategoryActivity.class, next);
        assertEquals(1, withText(add.getWindow().getDecorView(), "添加分类").size());

        // An empty name is refused with a toast and nothing is sent.
        add.findViewById(R.id.btn_save_category).performClick();
        assertEquals("分类名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_category_name)).setText("  Drinks ");
        // The typed "  Drinks " goes out trimmed as Drinks; the editor finishes and the goods list
        // is fetched a second time.
        add.findViewById(R.id.btn_save_category).performClick();
        assertTrue(AppRunner.waitFor(add::isFinishing));
        assertEquals("Drinks", server.last(UrlContainer.getAddTakeAwayGoodsCategoryUrl()).param("className"));
        assertTrue(AppRunner.waitFor(() -> server.requests(UrlContainer.getTakeAwayGoodsManageListUrl()).size() == 2));
    }

    @Test
    public void buyerAddsADeliveryAddressPickedOnTheMap() {
        server.answerBody(UrlContainer.getPCAIdUrl(), "{\"province\":{\"id\":17},\"city\":{\"id\":1701},\"area\":{\"id\":170102}}");
        server.answerBody(UrlContainer.addShippingAddress(), "{}");
        AddNewDeliveryAddressActivity add = open(AddNewDeliveryAddressActivity.class, new Intent());
        // Save checks fields in order, consignee name first and region next, so each early tap
        // gets the toast of the first missing field.
        View save = add.findViewById(R.id.tvSave);

        save.performClick();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_edit_name)).setText("韩梅");
        ((RadioButton) add.findViewById(R.id.rb_check_female)).setChecked(true);
        ((EditText) add.findViewById(R.id.et_edit_phone)).setText("13900000002");
        save.performClick();
        // Name, sex and phone are set, so the refusal now comes from the missing region.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

        // the map screen's list hands the chosen place back on this tag
        EventBus.getDefault().post(new PoiItem("p1", new LatLonPoint(30.52, 114.31), "Lake Plaza", "8 Lake Road"),
                "shipping_address_selected_data");
        assertTrue(AppRunner.waitFor(() -> "Lake Plaza".contentEquals(((TextView) add.findViewById(R.id.tv_location_address)).getText())));
        // The province, city and area ids come from getPCAIdUrl, asked once the place arrives;
        // saving is only tried after that answer and once the latest dialog has closed.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getPCAIdUrl()) != null && !ShadowDialog.getLatestDialog().isShowing()));
        ((EditText) add.findViewById(R.id.et_edit_detail_address)).setText(" 3 栋 1201 ");
        // The detail address is typed with spaces inside and around it.
        save.performClick();

        assertTrue(AppRunner.waitFor(add::isFinishing));
        StubHttpServer.Request sent = server.last(UrlContainer.addShippingAddress());
        assertEquals("韩梅", sent.param("consignee"));
        // The female radio button goes out as consignee_sex 1.
        assertEquals("1", sent.param("consignee_sex"));
        assertEquals("13900000002", sent.param("tel"));
        assertEquals("LakePlaza", sent.param("address")); // spaces are taken out of the address parts
        // Spaces are removed throughout, not only trimmed: " 3 栋 1201 " becomes 3栋1201.
        assertEquals("3栋1201", sent.param("floor_gate"));
        // The latitude comes from the posted place, and the region ids from the getPCAIdUrl
        // answer.
        assertEquals("30.52", sent.param("latitude"));
        assertEquals("17", sent.param("provid"));
        assertEquals("1701", sent.param("cityid"));
        assertEquals("170102", sent.param("areaid"));
    }

    /**
     * One unit at the sale price 8 against a common price of 10, with a sale limit of 2, stock 5,
     * inventory 3 and a box fare of 1.5.
     */
    private static TakeAwayFood noodleUnit() {
        // the store page makes a new entry for every tap on "+"
        TakeAwayFood food = new TakeAwayFood();
        food.setGid("77");
        food.setSpecificationsId("770");
        food.setPrice(8);
        food.setCommonPrice(10);
        food.setInPromotionSale(true);
        food.setLimitNum(2);
        food.setStock(5);
        food.setInventory(3);
        food.setMeal_box_fare(1.5);
        return food;
    }

    /** The cart the store page and order confirmation price from: sale quota, stock limit, box fare. */
    @Test
    public void cartChargesTheSalePriceUpToTheQuotaAndRefusesUnitsBeyondStock() {
        // Cart contents are kept per store id; clearing first keeps earlier tests' units out of
        // the sums.
        TakeAwayShopCartCache.clear("501");
        for (int i = 0; i < 3; i++) {
            // Each call adds one unit; the first two fall under the sale limit of 2 and cost 8,
            // the third costs the common price 10.
            assertTrue(TakeAwayShopCartCache.addFood("501", noodleUnit()));
        }
        assertEquals(26.0, TakeAwayShopCartCache.getTotalPriceFromSort("501"), 0.001); // 8 + 8 + 10

        // A fourth unit is refused with the stock toast, leaving the count at 3 and the total at
        // 26.
        assertFalse(TakeAwayShopCartCache.addFood("501", noodleUnit()));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(3, TakeAwayShopCartCache.getCount("501", "77", "770"));
        assertEquals(26.0, TakeAwayShopCartCache.getTotalPriceFromSort("501"), 0.001);
        // The box fare is charged per unit: 3 × 1.5 = 4.5.
        assertEquals(4.5, TakeAwayShopCartCache.getBoxFare("501"), 0.001);

        // Removing one unit leaves two, both at the sale price: 8 + 8 = 16.
        TakeAwayShopCartCache.minusFood("501", noodleUnit());
        assertEquals(2, TakeAwayShopCartCache.getCount("501"));
        assertEquals(16.0, TakeAwayShopCartCache.getTotalPriceFromSort("501"), 0.001);
        TakeAwayShopCartCache.clear("501");
    }

    @Test
    public void buyingAgainChargesTheUnitPriceWhenTheDiscountIsNotUsable() {
        // Spec 781 has a discount of 0 marked unusable, so its unit price 12 is what the cart must
        // charge; spec 782 is not added.
        StoreGoodsBean goods = new Gson().fromJson("{\"goodsid\":78,\"speciList\":[{\"goodsspeciid\":781,\"unitPrice\":12,"
                + "\"discountPrice\":0,\"isDiscountPriceUsable\":false},{\"goodsspeciid\":782,\"unitPrice\":15}]}", StoreGoodsBean.class);
        goods.getSpeciList().get(0).defaultBuy = true; // as the order's buy-again marks the spec bought
        TakeAwayShopCartCache.clear("501");
        TakeawayShopGoodsListHelper.addFood("501", goods);
        assertEquals(12.0, TakeAwayShopCartCache.getTotalPriceFromSort("501"), 0.001);
        TakeAwayShopCartCache.clear("501");
    }

    @Test
    public void tappingTheAddressListHeaderKeepsTheScreenOpen() {
        // Position 0 of this list is its header; clicking it with the adapter's own view for that
        // position must not finish the screen.
        TakeawayAddressActivity address = open(TakeawayAddressActivity.class, new Intent());
        ListView list = address.findViewById(R.id.mListView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(address.isFinishing());
    }

    @Test
    public void newMerchantSendsStepOneOfOpeningATakeawayStore() {
        OpenTakeawayUtil.setUserId("7001"); // as registration does before it opens step one
        // The stored data holds a merchant name and one level-2 category whose path fills the
        // category box; owner and shop names are left for the user.
        server.answerBody(UrlContainer.getTakeAwayStoreDataUrl(), "{\"userid\":\"7001\",\"merchant_name\":\"Lake Foods Ltd\","
                + "\"storeClassJson\":\"[{\\\"id\\\":\\\"12\\\",\\\"parentId\\\":\\\"1\\\",\\\"name\\\":\\\"Noodles\\\",\\\"level\\\":2,"
                + "\\\"cateNamePath\\\":\\\"Food>Noodles\\\"}]\","
                + "\"businessimg\":\"http://img.example/b.jpg\",\"manager\":\"http://img.example/f.jpg\",\"managerback\":\"http://img.example/k.jpg\"}");
        server.answerBody(UrlContainer.getNewTakeawaySupplyStoreInfoDataUrl(), "{\"storeid\":\"601\"}");

        OpenTakeawayStoreOneActivity one = open(OpenTakeawayStoreOneActivity.class, new Intent());
        assertTrue(AppRunner.waitFor(() -> "Lake Foods Ltd".contentEquals(((EditText) one.findViewById(R.id.et_store_name)).getText())));
        assertEquals("Food>Noodles", ((TextView) one.findViewById(R.id.tv_store_type)).getText().toString());
        // The stored data is asked for with the user id set above.
        assertEquals("7001", server.last(UrlContainer.getTakeAwayStoreDataUrl()).param("userid"));

        // Next is refused first for the missing owner name.
        one.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入经营者姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) one.findViewById(R.id.et_store_owner_name)).setText("Li Lei");
        ((EditText) one.findViewById(R.id.et_store_owner_ic_code)).setText("420102199001011234");
        ((EditText) one.findViewById(R.id.et_shop_name)).setText(" Lake Noodles ");
        // The shop name is typed with spaces and must go out trimmed.
        one.findViewById(R.id.btn_next).performClick();

        // A one-slot array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(AppRunner.waitFor(() -> (next[0] = AppRunner.nextStarted()) != null));
        assertEquals(OpenTakeawayStoreTwoActivity.class.getName(), next[0].getComponent().getClassName());
        StubHttpServer.Request sent = server.last(UrlContainer.getNewTakeawaySupplyStoreInfoDataUrl());
        // The request joins typed fields with stored ones: shop and owner names from the boxes,
        // the merchant name and category from the stored answer.
        assertEquals("Lake Noodles", sent.param("storename"));
        assertEquals("Li Lei", sent.param("business_name"));
        assertEquals("Lake Foods Ltd", sent.param("merchant_name"));
        assertEquals("1", sent.param("isOpenStore"));
        assertTrue(sent.param("storeClassJson").contains("\"id\":\"12\""));
        // After the answer, step one counts as done and the store id 601 from the answer is kept
        // for step two.
        assertEquals(1, OpenTakeawayUtil.getCompleteStep());
        assertEquals("601", OpenTakeawayUtil.getStoreId());
    }

    @Test
    public void stepOneAsksForACategoryWhenTheStoredOneHoldsNone() {
        OpenTakeawayUtil.setUserId("7001"); // as registration does before it opens step one
        // The stored category list is empty, though every other field step one asks for is
        // present.
        server.answerBody(UrlContainer.getTakeAwayStoreDataUrl(), "{\"userid\":\"7001\",\"merchant_name\":\"Lake Foods Ltd\","
                + "\"business_name\":\"Li Lei\",\"storename\":\"Lake Noodles\",\"idName_txt\":\"420102199001011234\",\"storeClassJson\":\"[]\","
                + "\"businessimg\":\"http://img.example/b.jpg\",\"manager\":\"http://img.example/f.jpg\",\"managerback\":\"http://img.example/k.jpg\"}");
        server.answerBody(UrlContainer.getNewTakeawaySupplyStoreInfoDataUrl(), "{\"storeid\":\"601\"}");

        OpenTakeawayStoreOneActivity one = open(OpenTakeawayStoreOneActivity.class, new Intent());
        assertTrue(AppRunner.waitFor(() -> "Lake Foods Ltd".contentEquals(((EditText) one.findViewById(R.id.et_store_name)).getText())));
        one.findViewById(R.id.btn_next).performClick();

        assertEquals("请选择门店分类", ShadowToast.getTextOfLatestToast());
        // Refused before any request: nothing reached the submit URL.
        assertEquals(null, server.last(UrlContainer.getNewTakeawaySupplyStoreInfoDataUrl()));
    }

    @Test
    public void merchantRegistersAndChoosesATakeawayStore() throws Exception {
        // The register answer carries user id 8001 inside a 200 envelope.
        server.answer(Constants_Register.registerPersonalUrl, StubHttpServer.envelope(200, "注册成功", "{\"userid\":\"8001\"}"));
        Mine_activity_Register_StoreActivity register = open(Mine_activity_Register_StoreActivity.class,
                new Intent().putExtra("isbaseinfo", 0));
        ((EditText) register.findViewById(R.id.et_tell_phone)).setText("13800000009");
        ((EditText) register.findViewById(R.id.et_set_password)).setText("abc12345");
        ((EditText) register.findViewById(R.id.et_verification_code)).setText("6688");
        // Tapped while the agreement box is unchecked, this button only shows the privacy toast.
        register.findViewById(R.id.tv_register_next_hui).performClick();
        assertEquals("请你阅读隐私协议，并同意！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.rb_read)).setChecked(true);
        register.findViewById(R.id.tv_register_next).performClick();

        assertTrue(AppRunner.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast())));
        StubHttpServer.Request sent = server.last(Constants_Register.registerPersonalUrl);
        assertEquals("13800000009", sent.param("phone"));
        // The password goes out as its MD5 string, and the key is the MD5 of phone, hashed
        // password, code and a fixed suffix joined in that order.
        String md5Password = MD5.getInstance().getMD5String("abc12345");
        assertEquals(md5Password, sent.param("password"));
        assertEquals(MD5.getInstance().getMD5String("13800000009" + md5Password + "6688" + "YOUR_REGISTER_SIGN_SALT"), sent.param("key"));

        // The success dialog's next button starts the store type picker.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下一步").get(0).performClick();
        Intent pick = AppRunner.nextStarted();
        assertEquals(OpenStoreTypeSelectActivity.class.getName(), pick.getComponent().getClassName());
        OpenStoreTypeSelectActivity type = open(OpenStoreTypeSelectActivity.class, pick);
        type.findViewById(R.id.btn_open_take_away_store).performClick();
        // Choosing a takeaway store finishes the picker at once.
        assertTrue(type.isFinishing());
        // Its result code and intent are handed back to the register screen as the system would
        // deliver them.
        shadowOf(register).receiveResult(pick, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        ShadowLooper.idleMainLooper();

        Intent next = AppRunner.nextStarted();
        assertNotNull(next);
        assertEquals(OpenTakeawayStoreOneActivity.class.getName(), next.getComponent().getClassName());
        // The register screen then starts step one, keeps 8001 as the takeaway user id and
        // finishes.
        assertEquals("8001", OpenTakeawayUtil.getUserId());
        assertTrue(register.isFinishing());
    }

    @Test
    public void refusedStoreCertificationTakesTheNewCategoryPicked() {
        // A refused store, audit_status 2, with the category and region sent before; the screen
        // gets isbaseinfo 4 and this bean as certificationInfo.
        StoreProgressBean refused = new Gson().fromJson("{\"storeid\":\"31\",\"audit_status\":\"2\",\"verifyinfo\":{\"storename\":\"茶铺\","
                + "\"category_name\":\"茶饮\",\"s_cgryid\":\"61\",\"provid\":\"33\",\"cityid\":\"330200\",\"areaid\":\"330203\"}}", StoreProgressBean.class);
        // as ProgressCenterActivity opens it after a refusal
        Mine_activity_Register_StoreActivity register = open(Mine_activity_Register_StoreActivity.class,
                new Intent().putExtra("isbaseinfo", 4).putExtra("certificationInfo", refused));
        TextView category = register.findViewById(R.id.txt_reg_ctf_type);
        assertEquals("茶饮", category.getText().toString());
        // Tapping the type row must start StoreCategoryActivity, whose intent nextStarted hands
        // back.
        AppRunner.tapRow(register, "店铺类型");
        Intent pick = AppRunner.nextStarted(StoreCategoryActivity.class);
        // StoreCategoryActivity's answer, handed back to the activity as the system does
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("dpfl", "甜品").putExtra("dpflid", "62"));
        // The result's dpfl text must replace the category shown before.
        ShadowLooper.idleMainLooper();
        assertEquals("甜品", category.getText().toString());
    }

    @Test
    public void refusedStoreCertificationOpensWithTheImagesSentBefore() {
        StoreProgressBean refused = new Gson().fromJson("{\"storeid\":\"32\",\"audit_status\":\"2\",\"verifyinfo\":{\"storename\":\"茶铺\","
                + "\"category_name\":\"茶饮\",\"s_cgryid\":\"61\",\"provid\":\"33\",\"cityid\":\"330200\",\"areaid\":\"330203\","
                + "\"businessimg\":\"http://img.example/b.jpg\",\"manager\":\"http://img.example/f.jpg\",\"managerback\":\"http://img.example/k.jpg\"}}",
                StoreProgressBean.class);
        // as ProgressCenterActivity opens it after a refusal
        Mine_activity_Register_StoreActivity register = open(Mine_activity_Register_StoreActivity.class,
                new Intent().putExtra("isbaseinfo", 4).putExtra("certificationInfo", refused));
        Fragment form = register.getSupportFragmentManager().findFragmentById(R.id.register_container);
        // The form refills the store name from verifyinfo.
        assertEquals("茶铺", ((EditText) form.getView().findViewById(R.id.et_store_actualname)).getText().toString());
        // The three upload slots pair by index with businessimg, manager and managerback; each
        // slot's first image must be the old URL.
        int[] slots = {R.id.fl_business_license_1, R.id.fl_ic_forword_1, R.id.fl_ic_back_1};
        String[] sent = {"http://img.example/b.jpg", "http://img.example/f.jpg", "http://img.example/k.jpg"};
        for (int i = 0; i < slots.length; i++) {
            AbstractUploadFragment upload = (AbstractUploadFragment) form.getChildFragmentManager().findFragmentById(slots[i]);
            assertEquals(sent[i], upload.getImageList().get(0).getFilePath());
        }
    }

    @Test
    public void takeawayStoreCertificationSendsTheMerchantNameTyped() throws Exception {
        // The submission runs with user 7001 logged in.
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
        // A success envelope with no data.
        server.answer(UrlContainer.getOpenShopSubmitDataUrl(), StubHttpServer.envelope(200, "ok", null));
        // the extras the screen reads for a takeaway store's certification
        Mine_activity_Register_StoreActivity register = open(Mine_activity_Register_StoreActivity.class,
                new Intent().putExtra("isbaseinfo", 1).putExtra("key_type", 1));
        Fragment form = register.getSupportFragmentManager().findFragmentById(R.id.register_container);
        // The six boxes are filled in the order of the ids listed, each with the string at the
        // same index.
        int[] boxes = {R.id.et_store_name, R.id.et_store_operator, R.id.et_store_idcard, R.id.et_store_actualname,
                R.id.et_store_contact, R.id.et_store_phone};
        String[] typed = {"湖畔餐饮有限公司", "李雷", "420102199001011234", "湖畔面馆", "韩梅", "13800138000"};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) form.getView().findViewById(boxes[i])).setText(typed[i]);
        }
        // Each upload slot gets a photo made from these bytes, and the test waits until the slot
        // reports an object key, so all three have keys before submitting.
        for (int slot : new int[] {R.id.fl_business_license, R.id.fl_ic_forword, R.id.fl_ic_back}) {
            AbstractUploadFragment upload = (AbstractUploadFragment) form.getChildFragmentManager().findFragmentById(slot);
            AppRunner.pickPhoto(upload, new byte[] {(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9});
            assertTrue(AppRunner.waitFor(() -> !upload.getObjectKeys(",").isEmpty()));
        }
        // as the category and address pickers hand their choice back
        EventBus.getDefault().post(new Gson().fromJson("{\"s_cgryid\":\"12\",\"s_cat_name\":\"面馆\"}",
                LevelTwoBusinessType.class), "tag_store_type_back_to_notify");
        AddrInfo address = new AddrInfo();
        address.addr = "浙江省宁波市海曙区中山西路1号";
        address.leftAdd = "浙江省宁波市海曙区";
        address.rightAdd = "中山西路1号";
        EventBus.getDefault().post(address, "bus_reg_seladdr");

        // The certify button only shows a dialog; its next button sends the submission.
        form.getView().findViewById(R.id.btn_certification).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下一步").get(0).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getOpenShopSubmitDataUrl()) != null));
        StubHttpServer.Request sent = server.last(UrlContainer.getOpenShopSubmitDataUrl());
        // The first box, et_store_name, must go out as legal_person and the operator as
        // business_name.
        assertEquals("湖畔餐饮有限公司", sent.param("legal_person"));
        assertEquals("李雷", sent.param("business_name"));
    }

    @Test
    public void storeCertificationLeftBeforeTheLinkDropsClosesQuietly() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
        // as the store's certification review opens it
        ActivityController<Mine_activity_Register_StoreActivity> controller = Robolectric.buildActivity(
                Mine_activity_Register_StoreActivity.class, new Intent().putExtra("isbaseinfo", 3)).setup();
        // Controller kept by the test itself, since this screen is destroyed below.
        ShadowLooper.idleMainLooper();
        Mine_activity_Register_StoreActivity register = controller.get();
        Fragment form = register.getSupportFragmentManager().findFragmentById(R.id.register_container);
        int[] boxes = {R.id.et_store_name, R.id.et_store_operator, R.id.et_store_idcard, R.id.et_store_actualname,
                R.id.et_store_contact, R.id.et_store_phone};
        String[] typed = {"湖畔餐饮有限公司", "李雷", "420102199001011234", "湖畔面馆", "韩梅", "13800138000"};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) form.getView().findViewById(boxes[i])).setText(typed[i]);
        }
        for (int slot : new int[] {R.id.fl_business_license, R.id.fl_ic_forword, R.id.fl_ic_back}) {
            AbstractUploadFragment upload = (AbstractUploadFragment) form.getChildFragmentManager().findFragmentById(slot);
            AppRunner.pickPhoto(upload, new byte[] {(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9});
            assertTrue(AppRunner.waitFor(() -> !upload.getObjectKeys(",").isEmpty()));
        }
        EventBus.getDefault().post(new Gson().fromJson("{\"s_cgryid\":\"12\",\"s_cat_name\":\"面馆\"}",
                LevelTwoBusinessType.class), "tag_store_type_back_to_notify");
        AddrInfo address = new AddrInfo();
        address.addr = "浙江省宁波市海曙区中山西路1号";
        // Only addr and rightAdd are set on this address.
        address.rightAdd = "中山西路1号";
        EventBus.getDefault().post(address, "bus_reg_seladdr");
        // This tap only shows the dialog; the request starts from its next button inside the try,
        // once the server URL points at the silent socket.
        form.getView().findViewById(R.id.btn_certification).performClick();

        // The real host is kept to restore afterwards and to name the stub server's URL in the
        // final check.
        String host = UrlContainer.getServerUrl();
        // a server that takes the submission and never answers, until its link drops
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Port 0 lets the system pick a free port; the socket never calls accept, so the
            // connection waits unanswered until the try closes the socket.
            UrlContainer.getBaseHost().setServerUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下一步").get(0).performClick();
            // the user goes back while the submission is under way
            register.finish();
            // The screen is destroyed while the request is still open, so whatever the client does
            // when the link drops happens after destroy.
            controller.pause().stop().destroy();
        } finally {
            // Restored even on failure, so later tests reach the stub server again.
            UrlContainer.getBaseHost().setServerUrl(host);
        }
        // The path is built on the original host, so it names the stub server, not the socket.
        assertTrue(AppRunner.waitForAnswers(server, host + "v2/index.php/Shop/Index/fverAdmitStoreinfo", 0));
    }

    @Test
    public void paidStoreCertificationAcceptedAfterTheScreenIsLeftClosesQuietly() throws Exception {
        // a merchant who has already paid for the store, as the login leaves them
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        // The user store bean carries is_pay 2 and businessif 6; the rest of the flow matches the
        // test above.
        user.setUserStoreBean(new Gson().fromJson("{\"is_pay\":\"2\",\"businessif\":\"6\"}", UserStoreBean.class));
        RoyalApplication.getInstance().setUserInfoBean(user);
        ActivityController<Mine_activity_Register_StoreActivity> controller = Robolectric.buildActivity(
                Mine_activity_Register_StoreActivity.class, new Intent().putExtra("isbaseinfo", 3)).setup();
        ShadowLooper.idleMainLooper();
        Mine_activity_Register_StoreActivity register = controller.get();
        Fragment form = register.getSupportFragmentManager().findFragmentById(R.id.register_container);
        int[] boxes = {R.id.et_store_name, R.id.et_store_operator, R.id.et_store_idcard, R.id.et_store_actualname,
                R.id.et_store_contact, R.id.et_store_phone};
        String[] typed = {"湖畔餐饮有限公司", "李雷", "420102199001011234", "湖畔面馆", "韩梅", "13800138000"};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) form.getView().findViewById(boxes[i])).setText(typed[i]);
        }
        for (int slot : new int[] {R.id.fl_business_license, R.id.fl_ic_forword, R.id.fl_ic_back}) {
            AbstractUploadFragment upload = (AbstractUploadFragment) form.getChildFragmentManager().findFragmentById(slot);
            AppRunner.pickPhoto(upload, new byte[] {(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9});
            assertTrue(AppRunner.waitFor(() -> !upload.getObjectKeys(",").isEmpty()));
        }
        EventBus.getDefault().post(new Gson().fromJson("{\"s_cgryid\":\"12\",\"s_cat_name\":\"面馆\"}",
                LevelTwoBusinessType.class), "tag_store_type_back_to_notify");
        AddrInfo address = new AddrInfo();
        address.addr = "浙江省宁波市海曙区中山西路1号";
        address.rightAdd = "中山西路1号";
        EventBus.getDefault().post(address, "bus_reg_seladdr");
        form.getView().findViewById(R.id.btn_certification).performClick();

        String host = UrlContainer.getServerUrl();
        // a server that takes the submission and accepts it only once the user has gone back
        try (ServerSocket late = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Counted down only after the screen is destroyed, so the answer cannot be written
            // earlier.
            CountDownLatch left = new CountDownLatch(1);
            Thread accepting = new Thread(() -> {
                // Takes the one link the submission opens and holds it until the latch opens.
                try (Socket link = late.accept()) {
                    left.await();
                    // A 200 envelope whose data is the string 31, sent as a full HTTP/1.1 response
                    // with Content-Length and Connection: close so the client reads one complete
                    // body.
                    byte[] body = StubHttpServer.envelope(200, "ok", "\"31\"").getBytes("UTF-8");
                    link.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                            + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                    link.getOutputStream().write(body);
                    link.getOutputStream().flush();
                    // Keeps the link open for half a second after the flush before the socket
                    // closes.
                    Thread.sleep(500);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            accepting.start();
            UrlContainer.getBaseHost().setServerUrl("http://127.0.0.1:" + late.getLocalPort() + "/");
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下一步").get(0).performClick();
            register.finish();
            controller.pause().stop().destroy();
            // Opens the latch, so the answer is written after destroy.
            left.countDown();
            assertTrue(AppRunner.waitForAnswers(server, host + "v2/index.php/Shop/Index/fverAdmitStoreinfo", 0));
            // join waits for the thread to finish writing and closing before the server socket
            // closes and the host is restored.
            accepting.join();
        } finally {
            UrlContainer.getBaseHost().setServerUrl(host);
        }
    }

    @Test
    public void factoryCertificationTakesEachPickersAnswerAndIsSubmitted() throws Exception {
        // Full URLs under the current server URL; each category URL answers both of its levels
        // with the same list, and update takes the submission.
        String categories = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/getFactoryCategories";
        String products = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/getFactoryGoodsCategories";
        String update = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/update";
        server.answerBody(categories, "[{\"category_id\":\"111\",\"category_name\":\"服装\"},{\"category_id\":\"112\",\"category_name\":\"鞋帽\"}]");
        server.answerBody(products, "[{\"category_id\":\"211\",\"category_name\":\"衬衫\"},{\"category_id\":\"212\",\"category_name\":\"皮鞋\"}]");
        // The geocode answer gives location 121.54,29.87; its second number is expected as
        // latitude.
        server.answer("http://restapi.amap.com/v3/geocode/geo", "{\"count\":\"1\",\"geocodes\":[{\"location\":\"121.54,29.87\"}]}");
        server.answer(update, StubHttpServer.envelope(200, "提交成功", null));
        // Home's address and region ids are what the address picker offers; its row for
        // Home.locationAddress is tapped below.
        Home.locationAddress = "浙江省宁波市海曙区中山西路1号";
        Home.provid = "33";
        Home.cityId = "330200";
        Home.areaid = "330203";
        Constants_Register.registerFactoryId = "F3001"; // as the factory's login leaves it
        // as the login opens it for a factory whose certification is still to be made
        Register_FactoryActivity register = open(Register_FactoryActivity.class, new Intent().putExtra("status", "2"));
        Fragment form = register.getSupportFragmentManager().findFragmentById(R.id.register_container);
        int[] boxes = {R.id.et_factory_name, R.id.et_factory_regid, R.id.et_factory_operator, R.id.et_factory_idcard,
                R.id.et_factory_contact, R.id.et_contactPhone};
        String[] typed = {"星光工厂有限公司", "91330200MA2AAAAA1X", "王五", "330203199001011234", "李四", "13800138000"};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) form.getView().findViewById(boxes[i])).setText(typed[i]);
        }
        // Each row opens a picker; answer opens it, lets the lambda choose and hands the result
        // back before the next row is tapped.
        AppRunner.tapRow(register, "企业身份");
        // Choosing 生产厂家 is expected to go out as factory_type 1.
        answer(register, FactoryIdentityActivity.class, identity -> AppRunner.tapRow(identity, "生产厂家"));
        AppRunner.tapRow(register, "企业地址");
        answer(register, FactoryAddressActivity.class, address -> {
            AppRunner.tapRow(address, Home.locationAddress);
            AppRunner.tapRow(address, "保存");
        });
        AppRunner.tapRow(register, "主营行业");
        // 服装 and 鞋帽 are both picked at the second level, so their ids 111 and 112 go out joined
        // with a hyphen; products likewise give 211-212.
        answer(register, FactoryMainCategoryActivity.class, industry -> pickTwoLevels(industry, categories, "服装", "服装", "鞋帽"));
        AppRunner.tapRow(register, "主营产品");
        answer(register, FactoryMainProductActivity.class, product -> pickTwoLevels(product, products, "衬衫", "衬衫", "皮鞋"));
        // After the four pickers, one row reads 已填写 and three read 已选择.
        assertEquals(1, withText(form.getView(), "已填写").size());
        assertEquals(3, withText(form.getView(), "已选择").size());
        for (int slot : new int[] {R.id.fl_factory_business_license, R.id.fl_factory_ic_forward, R.id.fl_factory_ic_back}) {
            AbstractUploadFragment upload = (AbstractUploadFragment) form.getChildFragmentManager().findFragmentById(slot);
            AppRunner.pickPhoto(upload, new byte[] {(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9});
            assertTrue(AppRunner.waitFor(() -> !upload.getObjectKeys(",").isEmpty()));
        }

        // Submitting needs all boxes, pickers and three uploads filled as above.
        AppRunner.tapRow(register, "提交认证");
        assertTrue(AppRunner.waitFor(() -> server.last(update) != null));
        StubHttpServer.Request sent = server.last(update);
        assertEquals("F3001", sent.param("factory_id"));
        assertEquals("1", sent.param("factory_type"));
        assertEquals("111-112", sent.param("main_industry"));
        assertEquals("211-212", sent.param("main_products"));
        // The address goes out as 中山西路1号, and the region ids as set in Home: 33, 330200, 330203.
        assertEquals("中山西路1号", sent.param("address"));
        assertEquals("33/330200/330203", sent.param("provice_id") + "/" + sent.param("city_id") + "/" + sent.param("area_id"));
        assertEquals("29.87", sent.param("latitude"));
        assertTrue(AppRunner.waitFor(register::isFinishing));
        // On success the form finishes and starts the progress center with factory id F3001.
        Intent progress = AppRunner.nextStarted(FactoryProgressCenterActivity.class);
        assertEquals("F3001", progress.getStringExtra("factory_id"));
    }

    @Test
    public void factoryAddressWithoutARegionIsNotSaved() {
        String geo = "http://restapi.amap.com/v3/geocode/geo";
        server.answer(geo, "{\"count\":\"1\",\"geocodes\":[{\"location\":\"121.54,29.87\"}]}");
        // as the factory certification form opens it before any address is chosen
        FactoryAddressActivity address = open(FactoryAddressActivity.class, new Intent()
                .putExtra("json", new com.google.gson.GsonBuilder().serializeNulls().create().toJson(new AddrInfo())));
        ((EditText) address.findViewById(R.id.et_detailAddress)).setText("中山西路1号");
        // The picker got an AddrInfo serialized with nulls, so each field is present but unset;
        // only the detail address is typed.
        address.findViewById(R.id.btn_save).performClick();

        // Without a region the save is refused with a toast before any geocode request, and the
        // screen stays open.
        assertEquals("请填写地址！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(geo).isEmpty());
        assertFalse(address.isFinishing());
    }

    /** Opens the picker that host started, lets pick choose, and hands its answer back to host as the system does. */
    private <T extends Activity> void answer(Activity host, Class<T> type, Consumer<T> pick) {
        // The same intent opens the picker and is handed back with its result as the request.
        Intent asked = AppRunner.nextStarted(type);
        T picker = open(type, asked);
        pick.accept(picker);
        // Waiting for finish makes sure the picker has set its result before it is read.
        assertTrue(AppRunner.waitFor(picker::isFinishing));
        shadowOf(host).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** In a factory category picker: a first-level name, then second-level names (the stand-in answers both levels alike), then 保存 and 确定. */
    private void pickTwoLevels(Activity picker, String url, String first, String... second) {
        // The first level is asked for when the picker opens; waiting for that answer lets the
        // popup hold rows.
        assertTrue(AppRunner.waitForAnswers(server, url, 1));
        picker.findViewById(R.id.tv_onceSelectItem).performClick();
        tapInPopup(first);
        // Choosing a first-level name asks for the second level, which is the second answer on the
        // same URL.
        assertTrue(AppRunner.waitForAnswers(server, url, 2));
        picker.findViewById(R.id.tv_secondSelectItem).performClick();
        // Each name is tapped in turn in the second popup, so several can be chosen.
        for (String name : second) {
            tapInPopup(name);
        }
        // Saving shows a confirm dialog, whose 确定 button finishes the picker.
        AppRunner.tapRow(picker, "保存");
        AppRunner.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private static void tapInPopup(String name) {
        // Uses the most recent popup window; both selectors show their items in a list with the
        // same id.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_mainProductOnce);
        // The result is ignored; the call only measures and lays out the list so its child rows
        // exist.
        withText(list, name); // lays the list's rows out
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!withText(list.getChildAt(i), name).isEmpty()) {
                // Clicks the first child whose subtree holds the exact name, passing its index as
                // both position and id.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // No row with that name fails the test with the name in the message.
        throw new AssertionError(name + " not offered");
    }

    @Test
    public void buyerConfirmsTheCartForOrdering() {
        UserInfoBean buyer = new UserInfoBean();
        buyer.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(buyer); // as login leaves it
        // Two units of the same dish; confirmation must send them merged as num 2.
        TakeAwayShopCartCache.clear("501");
        TakeAwayShopCartCache.addFood("501", noodleUnit());
        TakeAwayShopCartCache.addFood("501", noodleUnit());
        server.answerBody(UrlContainer.confirmOrderUrl(), "{\"smid\":\"1002\",\"storeInfo\":{\"storeid\":\"501\",\"storename\":\"Lake Noodles\","
                + "\"latitude\":\"30.52\",\"longitude\":\"114.31\",\"sendRange\":\"3\"},"
                + "\"address\":{\"sid\":\"88\",\"consignee\":\"Han Mei\",\"consignee_sex\":\"1\",\"tel\":\"13900000002\","
                + "\"addr\":\"8 Lake Road\",\"floor_gate\":\" 3-1201\"},"
                + "\"storeSendConfigList\":[{\"sendtypeid\":\"1002\",\"sendTypeName\":\"Store delivery\"}],"
                + "\"goods\":[{\"goodsName\":\"Beef noodle\",\"speciName\":\"Large\",\"num\":\"2\",\"total_price\":\"16.00\"}],"
                + "\"order_total_amount\":\"19.00\",\"order_packing_fare\":\"3.00\"}");

        // the cart view opens confirmation with the store and the chosen delivery way
        TakeAwayConfirmOrderActivity confirm = open(TakeAwayConfirmOrderActivity.class,
                new Intent().putExtra("store_id", "501").putExtra("smid", "1002"));
        View root = confirm.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "Han Mei").isEmpty()));
        assertEquals(1, withText(root, "13900000002").size());
        assertEquals(1, withText(root, "Beef noodle").size());

        StubHttpServer.Request sent = server.last(UrlContainer.confirmOrderUrl());
        assertEquals("501", sent.param("storeid"));
        assertEquals("7001", sent.param("userid"));
        // The smid extra 1002 is the expected sid.
        assertEquals("1002", sent.param("sid"));
        // goods_json groups the cart under goodsJsonTwo: goodsid as a number, the spec id as a
        // string and the merged count.
        assertEquals("{\"goodsJsonTwo\":[{\"goodsid\":77,\"goodsspeciid\":\"770\",\"num\":2}]}", sent.param("goods_json"));
        TakeAwayShopCartCache.clear("501");
    }

    @Test
    public void confirmationAnsweredWithoutAGoodsListStillShowsTheOrder() {
        UserInfoBean buyer = new UserInfoBean();
        buyer.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(buyer);
        TakeAwayShopCartCache.clear("501");
        TakeAwayShopCartCache.addFood("501", noodleUnit());
        // The answer has no goods list; the screen must still show the address.
        server.answerBody(UrlContainer.confirmOrderUrl(), "{\"smid\":\"1002\",\"storeInfo\":{\"storeid\":\"501\",\"storename\":\"Lake Noodles\","
                + "\"latitude\":\"30.52\",\"longitude\":\"114.31\",\"sendRange\":\"3\"},"
                + "\"address\":{\"sid\":\"88\",\"consignee\":\"Han Mei\",\"consignee_sex\":\"1\",\"tel\":\"13900000002\",\"addr\":\"8 Lake Road\"},"
                + "\"order_total_amount\":\"8.00\"}");
        TakeAwayConfirmOrderActivity confirm = open(TakeAwayConfirmOrderActivity.class,
                new Intent().putExtra("store_id", "501").putExtra("smid", "1002"));
        assertTrue(AppRunner.waitFor(() -> !withText(confirm.getWindow().getDecorView(), "Han Mei").isEmpty()));
        TakeAwayShopCartCache.clear("501");
    }

    @Test
    public void newOrderChargesTheSpecPriceOfADishWithoutADiscount() {
        Home.storid = "501";
        // One dish, 2 at 12.5 with gdiscount 0.
        server.answerBody(UrlContainer.searchWmOrderDetailList(), "{\"list\":[{\"orderid\":\"T9002\",\"storeid\":\"501\","
                + "\"osid\":3,\"smid\":1002,\"goods\":[{\"gname\":\"Fried rice\",\"nums\":2,\"price\":12.5,\"gdiscount\":0}]}]}");
        TakeawayMerchantCenterActivity center = open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        View root = center.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "Fried rice").isEmpty()));
        // No zero discount price is shown, and the total 2 × 12.5 = 25.00 appears once, in
        // tvGoodsCutPrice.
        assertTrue(withText(root, "¥ 0.00").isEmpty());
        List<TextView> price = withText(root, "¥ 25.00");
        assertEquals(1, price.size());
        assertEquals(R.id.tvGoodsCutPrice, price.get(0).getId()); // the price to pay, not a struck-through one
    }

    @Test
    public void newOrderWithAPromotionListShowsItsVoucherDeduction() {
        Home.storid = "501";
        server.answerBody(UrlContainer.searchWmOrderDetailList(), "{\"list\":[{\"orderid\":\"T9004\",\"storeid\":\"501\","
                + "\"osid\":3,\"smid\":1002,\"points_fare\":5,\"promotion_json\":\"[]\"}]}");
        TakeawayMerchantCenterActivity center = open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        View root = center.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "指定商品代金券抵扣").isEmpty()));
        // points_fare 5 is shown as a deduction: -¥ 5.00.
        assertEquals(1, withText(root, "-¥ 5.00").size());
    }

    @Test
    public void anOrderTheMerchantTookLeavesTheNewOrderList() {
        Home.storid = "501";
        server.answerBody(UrlContainer.searchWmOrderDetailList(), "{\"list\":[{\"orderid\":\"T9001\",\"storeid\":\"501\","
                + "\"osid\":3,\"smid\":1002}]}");
        server.answerBody(UrlContainer.merchantTakeOrder(), "{}");
        TakeawayMerchantCenterActivity center = open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        View root = center.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "单号：T9001").isEmpty()));

        // once taken, the order is no longer new; another one has come in
        server.answerBody(UrlContainer.searchWmOrderDetailList(), "{\"list\":[{\"orderid\":\"T9003\",\"storeid\":\"501\","
                + "\"osid\":3,\"smid\":1002}]}");
        // The list answer was replaced before the tap, so the reload after taking shows T9003, and
        // T9001 must be gone; a list that kept old rows would show both.
        withText(root, "马上接单").get(0).performClick();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "单号：T9003").isEmpty()));
        assertTrue(withText(root, "单号：T9001").isEmpty());
    }

    @Test
    public void confirmingTheRatioBeforePickingOneKeepsTheDialogOpen() {
        server.answer(UrlContainer.getDigitalAssetYieldConcession(), StubHttpServer.envelope(200, "", null)); // no ratio set yet
        TakeawayMerchantCenterActivity center = open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // The ratio dialog is reached from the management tab's scan-to-collect entry.
        center.findViewById(R.id.rb_management).performClick();
        View root = center.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "扫码收款").isEmpty()));
        withText(root, "扫码收款").get(0).performClick();
        // Waits until the latest dialog is the ratio dialog, recognized by its sure button.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure) != null));
        android.app.Dialog ratio = ShadowDialog.getLatestDialog();

        ratio.findViewById(R.id.dialog_ensure_button_sure).performClick();
        // Sure with no ratio picked is refused with a toast; the dialog stays open and no edit
        // request goes out.
        assertEquals("请选择让利比例", ShadowToast.getTextOfLatestToast());
        assertTrue(ratio.isShowing());
        assertTrue(server.requests(UrlContainer.getEditDigitalAssetYieldConcession()).isEmpty());
    }
}
