/*
 * Checks add, save and search buttons on several unrelated screens by finding each one by its
 * visible word and requiring that it has a size. A click must then do the screen's job: send a
 * request whose parameters are read back from the HTTP server from StubServers, return a result,
 * send a broadcast, or start the next screen. setUp resets the server and sets user 7001; each
 * test starts its screen with AppRunner and fills the fields the way a user would. The two
 * takeaway tests register answers and wait for the screen to show them before checking the prompt
 * or the mark.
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
import com.alrevex.widget.MBaseEditTextView;
import com.elsabex.shoppingmall.ConfirmSettlementAmountActivity;
import com.elsabex.shoppingmall.DeleteLianyingShopTipActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.factory.FactoryPhoneActivity;
import com.normelin.royal.activity.goods.GoodsManagementFragment;
import com.normelin.royal.activity.goods.GoodsSearchActivity;
import com.normelin.royal.activity.promotion.AddShareholderActivity;
import com.normelin.royal.activity.promotion.PointsManagementActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.takeaways.AddCloudBluetoothActivity;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.activities.takeaways.TakeawayGoodsSearchInShopActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.WithdrawalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add, save and search buttons that had no word and measured 0 px. */
@RunWith(RobolectricTestRunner.class)
public class AddSaveSearchButtonsTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        // Reset before each test so last() reads only the request the current tap made.
        server = StubServers.http();
        server.reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    /** Taps the visible word, which must have a size. */
    private static void tap(Activity activity, String word) {
        // The button is found by its text, so a view with no word or with zero size fails here
        // before any click.
        TextView view = AppRunner.shown(activity.getWindow().getDecorView(), word);
        assertNotNull(word + " is not on screen", view);
        assertTrue(word + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // performClick calls the listener directly, so placement and hit testing are not checked
        // beyond the size assertion.
        view.performClick();
    }

    @Test
    public void cloudPrinterAddSendsTheTypedPrinter() {
        AddCloudBluetoothActivity activity = AppRunner.start(AddCloudBluetoothActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.edt_printer_name)).setText("前台");
        ((EditText) activity.findViewById(R.id.edt_printer_sn)).setText("SN01");
        ((EditText) activity.findViewById(R.id.edt_printer_key)).setText("K9");
        tap(activity, "添加");
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getStorePrinterAdd()) != null));
        StubHttpServer.Request sent = server.last(UrlContainer.getStorePrinterAdd());
        assertEquals("前台", sent.param("name"));
        assertEquals("SN01", sent.param("sn"));
        // Each typed field must map to its own request parameter: name, sn and akey.
        assertEquals("K9", sent.param("akey"));
    }

    @Test
    public void shareholderAddSendsThePhoneAndVoucherCap() {
        AddShareholderActivity activity = AppRunner.start(AddShareholderActivity.class,
                new Intent().putExtra("storeid", "31"));
        ((MBaseEditTextView) activity.findViewById(R.id.edt_phoneNumber)).setMBaseEditText("13800000001");
        tap(activity, "添加");
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.insertStoreShareholder()) != null));
        StubHttpServer.Request sent = server.last(UrlContainer.insertStoreShareholder());
        assertEquals("13800000001", sent.param("phone"));
        // Only the phone is typed, so "10000" is the voucher cap the form sends when nothing else
        // is entered.
        assertEquals("10000", sent.param("maximumVoucherExpend"));
        // The store id comes from the intent extra "storeid" and is sent as "storeId".
        assertEquals("31", sent.param("storeId"));
    }

    @Test
    public void pointsAddSendsThePhoneAndTopPoints() {
        PointsManagementActivity activity = AppRunner.start(PointsManagementActivity.class,
                new Intent().putExtra("storeid", "31"));
        ((EditText) activity.findViewById(R.id.edt_phoneNumber)).setText("13800000002");
        ((EditText) activity.findViewById(R.id.edt_points)).setText("50");
        tap(activity, "添加");
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getSetPoints()) != null));
        StubHttpServer.Request sent = server.last(UrlContainer.getSetPoints());
        assertEquals("13800000002", sent.param("phone"));
        assertEquals("50", sent.param("topPoints"));
    }

    @Test
    public void factoryPhoneSaveReturnsTheNumber() {
        FactoryPhoneActivity activity = AppRunner.start(FactoryPhoneActivity.class,
                new Intent().putExtra("afterPhone", "0571-1"));
        ((EditText) activity.findViewById(R.id.et_phone)).setText("0571-88886666");
        tap(activity, "保存");
        // Saving finishes with result code 1 and hands back the typed number under "nowPhone",
        // replacing the "afterPhone" value passed in.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("0571-88886666", shadowOf(activity).getResultIntent().getStringExtra("nowPhone"));
    }

    @Test
    public void withdrawalAllPutsTheWholeBalanceInTheField() {
        WithdrawalActivity activity = AppRunner.start(WithdrawalActivity.class, new Intent().putExtra("total", "12.5"));
        tap(activity, "全部提现");
        // The field belongs to com.alrevex.api's R, not the app's R, and receives the "total"
        // extra unchanged.
        assertEquals("12.5", ((EditText) activity.findViewById(com.alrevex.api.R.id.et_input)).getText().toString());
    }

    @Test
    public void goodsSearchSendsTheKeywordToTheGoodsTabs() {
        GoodsSearchActivity activity = AppRunner.start(GoodsSearchActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.et_search)).setText(" 茶叶 ");
        tap(activity, "搜索");
        // The application keeps every broadcast sent, so the last one is the search.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(GoodsManagementFragment.searchGoodsReceiver_Action, last.getAction());
        // The typed " 茶叶 " arrives trimmed of its surrounding spaces.
        assertEquals("茶叶", last.getStringExtra("keyword"));
    }

    @Test
    public void leavingTheJointMarketGoesOnToTheSettlement() {
        Intent intent = new Intent().putExtra("store_id", "31").putExtra("Other_STORE_ID", "32");
        DeleteLianyingShopTipActivity activity = AppRunner.start(DeleteLianyingShopTipActivity.class, intent);
        tap(activity, "发送确认");
        Intent next = AppRunner.nextStarted();
        assertEquals(ConfirmSettlementAmountActivity.class.getName(), next.getComponent().getClassName());
        // Both store ids are passed through unchanged to the settlement screen.
        assertEquals("31", next.getStringExtra("store_id"));
        assertEquals("32", next.getStringExtra("Other_STORE_ID"));
    }

    @Test
    public void aSearchInTheShopWithNoResultSaysSo() {
        server.checkSign(false);
        // An empty array is the no-result case that should bring up the prompt.
        server.answerBody(UrlContainer.searchGoodsInStoreUrl(), "[]");
        // as the takeaway shop's search box opens it
        TakeawayGoodsSearchInShopActivity activity = AppRunner.start(TakeawayGoodsSearchInShopActivity.class,
                new Intent().putExtra("storeId", "501"));
        ((EditText) activity.findViewById(R.id.et_search)).setText("榴莲");
        tap(activity, "搜索");
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.searchGoodsInStoreUrl()) != null));
        assertEquals("榴莲", server.last(UrlContainer.searchGoodsInStoreUrl()).param("keyword"));
        // The store comes from the "storeId" extra and is sent as "storeid".
        assertEquals("501", server.last(UrlContainer.searchGoodsInStoreUrl()).param("storeid"));
        TextView prompt = AppRunner.shown(activity.getWindow().getDecorView(), "没有找到相关商品");
        assertNotNull("no prompt for an empty result", prompt);
        assertTrue(prompt.getWidth() > 0 && prompt.getHeight() > 0);
    }

    @Test
    public void aSoldOutDishSaysSoldOut() {
        server.checkSign(false);
        // Every spec has inventory 0, which is what makes the whole dish sold out.
        server.answerBody(UrlContainer.getTakeAwayGoodsDetail(), "{\"storeid\":501,\"goodsName\":\"Beef noodle\",\"minPrice\":\"18\","
                + "\"speciList\":[{\"goodsSpeciId\":770,\"speciName\":\"Large\",\"inventory\":0,\"unitPrice\":18},"
                + "{\"goodsSpeciId\":771,\"speciName\":\"Small\",\"inventory\":0,\"unitPrice\":12}]}");
        // as a dish row of the store page opens it
        TakeAwayFoodDetailActivity dish = AppRunner.start(TakeAwayFoodDetailActivity.class, new Intent()
                .putExtra("key_goods_id", "77").putExtra("isStoreClosed", false));
        View root = dish.getWindow().getDecorView();
        // The goods name showing means the detail answer was applied, so the sold-out mark can be
        // checked.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(root, "Beef noodle") != null));
        // The "key_goods_id" extra is sent as "goodsid".
        assertEquals("77", server.last(UrlContainer.getTakeAwayGoodsDetail()).param("goodsid"));
        TextView mark = AppRunner.shown(root, "已售罄");
        assertNotNull("a sold-out dish does not say so", mark);
        assertTrue(mark.getWidth() > 0 && mark.getHeight() > 0);
    }
}
