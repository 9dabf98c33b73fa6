/*
 * Opens the order confirmation screen for cart ids 12 and 15 against a canned confirmCartOrder
 * reply. It checks the store card that the goods list adapter builds for each store: the card's
 * delivery row has height and text and opens the delivery choice for that store, and its voucher
 * choice follows the store when one card view is rebound to another position. Cards are built by
 * calling the adapter's getView directly, and are measured and laid out by hand where heights
 * matter. In both replies the adapter holds one item more than there are stores, and position 1 is
 * the first store's card.
 */
package com.normelin.royal.layouts;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.ShopCardConfirmationActivity;
import com.normelin.royal.activity.ShopCardSelectSendWayActivity;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Order confirmation, whose store card (layout item_confirmation_order_shop_card) held its rows empty. */
@RunWith(RobolectricTestRunner.class)
public class OrderStoreCardRowsTest {

    /**
     * JUnit makes a new test instance for each test, so this field is read from StubServers again
     * each time, before setUp resets it.
     */
    private final StubHttpServer server = StubServers.http();

    @Before
    public void setUp() {
        server.reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        // The application singleton keeps its user between tests, so an empty bean replaces user
        // 7001.
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    @Test
    public void storeCardShowsItsDeliveryRowAndTappingItOpensTheDeliveryChoice() {
        // One store, 31, with two goods, 2 of Green tea and 1 of Cup, each with a single express
        // shipping option of fare 6.
        server.answerBody(ConstantsShopping.confirmCartOrder, "{\"userPoints\":0,\"storeInfoList\":[{\"storeId\":\"31\","
                + "\"storeName\":\"Tea House\",\"shippingExplain\":\"快递 ¥6.0\",\"shipAmount\":6,\"goodsList\":["
                + "{\"goodsId\":\"501\",\"carId\":\"12\",\"goodsName\":\"Green tea\",\"unitPrice\":12.5,\"number\":2,"
                + "\"shippingList\":[{\"shippingId\":\"p1\",\"smid\":\"1\",\"shippingName\":\"快递\",\"fare\":6}]},"
                + "{\"goodsId\":\"502\",\"carId\":\"15\",\"goodsName\":\"Cup\",\"unitPrice\":3,\"number\":1,"
                + "\"shippingList\":[{\"shippingId\":\"p2\",\"smid\":\"1\",\"shippingName\":\"快递\",\"fare\":6}]}]}]}");
        // as the cart's checkout button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCardConfirmationActivity.class);
        intent.putExtra("carid", "12,15");
        ShopCardConfirmationActivity screen = AppRunner.start(ShopCardConfirmationActivity.class, intent);
        ListView list = screen.findViewById(R.id.lv_goods);
        assertTrue(AppRunner.waitFor(() -> server.last(ConstantsShopping.confirmCartOrder) != null));
        // The carid extra is sent unchanged as carids.
        assertEquals("12,15", server.last(ConstantsShopping.confirmCartOrder).param("carids"));
        // Two adapter items for one store, with the store card at position 1.
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getCount() == 2));

        View card = list.getAdapter().getView(1, null, list);
        // Width is fixed at 720 and height left unspecified, so the card takes its natural height;
        // the layout call then gives its views real heights, and without it getHeight reads 0.
        card.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, 720, card.getMeasuredHeight());
        View sendWay = card.findViewById(R.id.layout_sendWay);
        // The delivery row must be laid out at least 48 px high. Its text is the shippingExplain
        // as sent, and its first child carries the row label.
        assertTrue(sendWay.getHeight() >= 48);
        assertEquals("快递 ¥6.0", ((TextView) sendWay.findViewById(R.id.tv_sendWay)).getText().toString());
        assertEquals("配送方式", ((TextView) ((ViewGroup) sendWay).getChildAt(0)).getText().toString());
        // The total counts pieces, not lines: number 2 plus number 1 gives 共3件, while
        // lin_list_view holds one child per good, so 2.
        assertEquals("共3件", ((TextView) card.findViewById(R.id.tv_goods_total_number)).getText().toString());
        assertEquals(2, ((ViewGroup) card.findViewById(R.id.lin_list_view)).getChildCount());

        sendWay.performClick();
        // Started intents for other screens are skipped until the delivery choice, which gets the
        // card's storeId 31 as store_id.
        Intent next = AppRunner.nextStarted();
        while (next != null && !ShopCardSelectSendWayActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppRunner.nextStarted();
        }
        assertEquals("31", next.getStringExtra("store_id"));
    }

    @Test
    public void storeCardReusedForAnotherStoreShowsThatStoresOwnVoucherChoice() {
        // Two stores with 100 user points: store 31 sells one item at 10 with maxPointsFare 2, and
        // store 32 one item at 20 with maxPointsFare 3.
        server.answerBody(ConstantsShopping.confirmCartOrder, "{\"userPoints\":100,\"storeInfoList\":["
                + "{\"storeId\":\"31\",\"storeName\":\"Tea House\",\"maxPointsFare\":2,\"goodsList\":["
                + "{\"goodsId\":\"501\",\"carId\":\"12\",\"goodsName\":\"Green tea\",\"unitPrice\":10,\"number\":1}]},"
                + "{\"storeId\":\"32\",\"storeName\":\"Cups\",\"maxPointsFare\":3,\"goodsList\":["
                + "{\"goodsId\":\"502\",\"carId\":\"15\",\"goodsName\":\"Cup\",\"unitPrice\":20,\"number\":1}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCardConfirmationActivity.class);
        intent.putExtra("carid", "12,15");
        ShopCardConfirmationActivity screen = AppRunner.start(ShopCardConfirmationActivity.class, intent);
        ListView list = screen.findViewById(R.id.lv_goods);
        // The adapter may not be set when the wait begins, hence the null check; there are three
        // items for two stores.
        assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));

        // the first store takes its voucher
        View card = list.getAdapter().getView(1, null, list);
        // Checking the voucher on store 31's card and rebinding the same view to position 1 shows
        // 10.00 less the maxPointsFare of 2, which is ¥8.00.
        card.findViewById(R.id.radioBtn_voucher).performClick();
        assertEquals("¥8.00", ((TextView) list.getAdapter().getView(1, card, list).findViewById(R.id.tv_acountMoney)).getText().toString());

        // its card scrolls away and comes back for the second store, which took none
        card = list.getAdapter().getView(2, card, list);
        assertFalse(((RadioButton) card.findViewById(R.id.radioBtn_voucher)).isChecked());
        assertEquals("¥20.00", ((TextView) card.findViewById(R.id.tv_acountMoney)).getText().toString());
        card = list.getAdapter().getView(1, card, list);
        assertTrue(((RadioButton) card.findViewById(R.id.radioBtn_voucher)).isChecked());
    }
}
