package com.normelin.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.AppRunner;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayAddOrCompileCategoryActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsManageActivity;
import com.normelin.ui.activities.takeaways.TakeawayMerchantCenterActivity;
import com.alrevex.core.host.UrlContainer;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The takeaway jobs of com.normelin.ui, each through its screen as the app starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NormelinUiJobsTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.storid = "";
        Home.loginType = "user";
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen as AppRunner.start does, and destroys it after the test so that it leaves the event bus. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Visible TextViews under root whose text equals text, after a layout pass (lists make their rows in layout). */
    private static List<TextView> withText(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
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
        Home.storid = "501";
        server.answerBody(UrlContainer.searchWmOrderDetailList(), "{\"list\":[{\"orderid\":\"T9001\",\"storeid\":\"501\","
                + "\"osid\":3,\"smid\":1002,\"serial_num\":\"12\",\"subtotal\":\"36.50\",\"remark\":\"no chili\","
                + "\"sellExpectedIncome\":\"30.00\",\"orderShipInfo\":{\"consignee\":\"Han Mei\",\"tel\":\"13900000002\","
                + "\"addr\":\"8 Lake Road\"}}]}");
        server.answerBody(UrlContainer.merchantTakeOrder(), "{}");

        TakeawayMerchantCenterActivity center = open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        View root = center.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "单号：T9001").isEmpty()));
        assertEquals(1, withText(root, "#12").size());
        assertEquals(1, withText(root, "备注：no chili").size());

        withText(root, "马上接单").get(0).performClick();
        assertTrue(AppRunner.waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast())));
        StubHttpServer.Request take = server.last(UrlContainer.merchantTakeOrder());
        assertNotNull(take);
        assertEquals("T9001", take.param("orderid"));
    }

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
        assertEquals(1, withText(root, "¥  18.00").size());

        ((View) withText(root, "停售").get(0).getParent()).performClick();
        assertTrue(AppRunner.waitFor(() -> server.requests(UrlContainer.getTakeAwayGoodsManageListUrl()).size() == 2));
        StubHttpServer.Request stop = server.last(UrlContainer.getStopSaleTakeAwayGoodsUrl());
        assertEquals("g77", stop.param("goodsid"));
        assertEquals("770", stop.param("goodsspeciid"));
        assertEquals("1", stop.param("isStopSale"));
    }

    @Test
    public void merchantAddsACategoryFromGoodsManagement() {
        server.answerBody(UrlContainer.getTakeAwayGoodsManageListUrl(), NOODLES);
        server.answerBody(UrlContainer.getAddTakeAwayGoodsCategoryUrl(), "{}");
        TakeAwayGoodsManageActivity manage = open(TakeAwayGoodsManageActivity.class, new Intent());
        assertTrue(AppRunner.waitFor(() -> !withText(manage.getWindow().getDecorView(), "Beef noodle").isEmpty()));

        manage.onAddClick(null);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(1, withText(sheet.getWindow().getDecorView(), "添加分类").size());
        ((ListView) sheet.findViewById(com.alrevex.views.R.id.mbasedialog_listview)).performItemClick(null, 0, 0);
        Intent next = AppRunner.nextStarted();
        assertEquals(TakeAwayAddOrCompileCategoryActivity.class.getName(), next.getComponent().getClassName());
        TakeAwayAddOrCompileCategoryActivity add = open(TakeAwayAddOrCompileCategoryActivity.class, next);
        assertEquals(1, withText(add.getWindow().getDecorView(), "添加分类").size());

        add.findViewById(R.id.btn_save_category).performClick();
        assertEquals("分类名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_category_name)).setText("  Drinks ");
        add.findViewById(R.id.btn_save_category).performClick();
        assertTrue(AppRunner.waitFor(add::isFinishing));
        assertEquals("Drinks", server.last(UrlContainer.getAddTakeAwayGoodsCategoryUrl()).param("className"));
        assertTrue(AppRunner.waitFor(() -> server.requests(UrlContainer.getTakeAwayGoodsManageListUrl()).size() == 2));
    }
}
