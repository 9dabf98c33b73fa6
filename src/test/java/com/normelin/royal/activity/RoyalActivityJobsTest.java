/*
 * Exercises the buyer's and seller's own screens against the stub HTTP server, among them the
 * cart, orders and checkout, referrers, addresses, wallet, settings and store tools. Each test
 * answers URLs on the shared server, then starts a screen either directly or from the intent an
 * ActivityJumpManager call queued. It drives views that it reads by reflection, then checks
 * toasts, activity results and the parameters of recorded requests. setUp signs in user 7001,
 * which many request assertions expect as userid, uid or id_val.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.core.host.UrlContainer;
import com.elsabex.scan.android.common.DecodeUtils;
import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.mine.MyOrdersActivity;
import com.normelin.royal.activity.mine.MyWalletActivity;
import com.normelin.royal.activity.mine.neworder.NewOrderFragment;
import com.normelin.royal.adapter.Home_page_adapter_MyOrdersAdapter;
import com.normelin.royal.adapter.Mine_adapter_MyOrdersAdapter;
import com.normelin.royal.bean.MineOrderBean;
import com.normelin.royal.bean.OrderGoodsBean;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.store.EwmStoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.recommends.RecommendWoLianActivity;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The buyer's and seller's own screens (cart, orders, addresses, wallet, settings) against the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RoyalActivityJobsTest {

    /**
     * These paths are appended to getServerUrl, both to answer the referrer list and the referrer
     * phone check and to read their requests back.
     */
    private static final String REFERERS = "v2/index.php/Person/Referer/getReferers";
    private static final String CHECK_REFERER = "v2/index.php/Person/Referer/checkReferer";

    /**
     * This is the user info path the wallet reads its balance from; its requests are checked by
     * uid.
     */
    private static final String WALLET_USER_INFO = "v2/index.php/Person/Index/getUserInfo";

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.loginType = "user";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        user.setName("Li Lei");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    /**
     * The view a screen holds in a field: the stand-in layouts repeat every id in list headers, so a
     * lookup by id may find a copy the screen never shows.
     */
    @SuppressWarnings("unchecked")
    private static <V> V field(Object screen, String name) {
        // Looks only at fields declared by the screen's own class. A wrong name fails the test as
        // an AssertionError instead of returning null.
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (V) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Home, from whose mine centre these screens are opened. */
    private static String text(Object screen, String name) {
        // Reads the text of the TextView that the named field holds, going through field.
        return ((TextView) field(screen, name)).getText().toString();
    }

    @Test
    public void cartSelectAllTotalsTheGoodsAndChecksOutTheirCartIds() {
        // Three stores are answered, one of them with no goods. The list must hold 2, so a store
        // with no children is left out.
        server.answerBody(UrlContainer.getCartList(), "{\"goodsList\":["
                + "{\"storeid\":\"31\",\"storeName\":\"Tea House\",\"children\":["
                + "{\"carid\":\"12\",\"gid\":\"501\",\"gname\":\"Green tea\",\"sale_price\":12.5,\"number\":2,\"inventory\":9}]},"
                + "{\"storeid\":\"32\",\"storeName\":\"Empty store\",\"children\":[]},"
                + "{\"storeid\":\"33\",\"storeName\":\"Cups\",\"children\":["
                + "{\"carid\":\"15\",\"gid\":\"502\",\"gname\":\"Cup\",\"sale_price\":3.0,\"number\":1,\"inventory\":9}]}],"
                + "\"ivldGoodsList\":[]}");
        ShopCartActivity cart = AppRunner.start(ShopCartActivity.class, new Intent());
        java.util.List<?> stores = field(cart, "list");
        // The list field is read once and then waited on, so the screen must fill that same list
        // instance.
        assertTrue(AppRunner.waitFor(() -> stores.size() == 2));
        assertEquals("7001", server.last(UrlContainer.getCartList()).param("userid"));

        ((View) field(cart, "mQuangxuan")).performClick();
        // Select all gives 12.5 × 2 for carid 12 plus 3.0 × 1 for carid 15, which is 28.00. The
        // settle button counts 2 + 1 = 3 pieces.
        assertEquals("28.00", text(cart, "mMoney"));
        assertEquals("去结算(3)", text(cart, "tv_settlement"));

        ((View) field(cart, "tv_settlement")).performClick();
        Intent next = AppRunner.nextStarted();
        // Other screens may be started first, so intents are skipped until the confirmation
        // screen. Its carid extra joins the selected cart ids with a comma, "12,15".
        while (next != null && !ShopCardConfirmationActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppRunner.nextStarted();
        }
        assertEquals("12,15", next.getStringExtra("carid"));
    }

    @Test
    public void orderCommentTypedAndThenClearedIsNotSubmitted() {
        // A single goods row. A comment typed and then cleared must count as empty, so submit
        // shows the fill-in toast and nothing is sent to orderReview.
        OrdersBean order = new Gson().fromJson("{\"orderid\":\"9001\",\"storeid\":\"31\","
                + "\"goods\":[{\"ogid\":\"61\",\"gid\":\"501\",\"gname\":\"Green tea\"}]}", OrdersBean.class);
        OrderCommentActivity screen = AppRunner.start(OrderCommentActivity.class, new Intent().putExtra("orderBean", order));
        layOut(screen);
        // Row 0 exists once layOut has measured the list. The good rating is chosen first, so what
        // stops the submit is the empty comment.
        View row = ((ListView) screen.findViewById(R.id.lv_order_comment)).getChildAt(0);
        row.findViewById(R.id.rbt_good).performClick();
        EditText comment = row.findViewById(R.id.et_goodsComment);
        comment.setText("Fresh");
        comment.setText("");

        screen.findViewById(R.id.tv_order_comment_submit).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(ConstantsShopping.orderReview).isEmpty());
    }

    @Test
    public void orderCommentRowScrolledToAnotherGoodsShowsThatGoodsOwnRating() {
        // Ten goods with ogid 60 to 69 give enough rows for scrolling to reuse a row view for a
        // later goods.
        StringBuilder goods = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            goods.append(i == 0 ? "" : ",").append("{\"ogid\":\"6").append(i).append("\",\"gid\":\"50").append(i)
                    .append("\",\"gname\":\"Tea ").append(i).append("\"}");
        }
        OrdersBean order = new Gson().fromJson("{\"orderid\":\"9001\",\"storeid\":\"31\",\"goods\":[" + goods + "]}", OrdersBean.class);
        OrderCommentActivity screen = AppRunner.start(OrderCommentActivity.class, new Intent().putExtra("orderBean", order));
        layOut(screen);
        ListView list = screen.findViewById(R.id.lv_order_comment);
        View rated = list.getChildAt(0);
        rated.findViewById(R.id.rbt_good).performClick();

        // the rated row scrolls off the top and comes back at the bottom for the next goods
        list.scrollListBy(rated.getHeight() + 1);
        // The scroll is one pixel more than the rated row's height, which moves that row fully off
        // the top. The same view must come back as the last child for another goods with no rating
        // checked; -1 is RadioGroup's no-selection id.
        View next = list.getChildAt(list.getChildCount() - 1);
        assertEquals(rated, next);
        assertEquals(-1, ((RadioGroup) next.findViewById(R.id.groupCommentType)).getCheckedRadioButtonId());
    }

    @Test
    public void referredUserListedAfterAnEmptyEntryIsShownAndATapChatsWithThem() {
        // The down list starts with a null entry, and the user after it, id 88, must still be
        // listed.
        server.answerBody(UrlContainer.getServerUrl() + REFERERS, "{\"refer_num\":\"1\",\"up\":{\"userid\":\"66\",\"username\":\"Zhang\"},"
                + "\"down\":[null,{\"userid\":\"88\",\"username\":\"Wang\"}],\"user\":{\"reg_in_two_days\":false}}");
        ExpandableListView rows = referrers();
        assertTrue(AppRunner.shown(rows, "Wang") != null);

        // The packed position of group 1, child 0 is turned into a flat position. Subtracting the
        // first visible position gives the index among laid-out children that getChildAt expects.
        int flat = rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        rows.performItemClick(rows.getChildAt(flat - rows.getFirstVisiblePosition()), flat, 0);
        // The chat screen must receive the tapped user's id, 88, in the recevierid extra.
        assertEquals("88", AppRunner.nextStarted(ChattingActivity.class).getStringExtra("recevierid"));
    }

    @Test
    public void referrerPhoneTypedBeforeTheListIsRedrawnIsTheOneChecked() {
        // With reg_in_two_days true and no referrers, the phone entry row shows. The phone is
        // typed before the list is redrawn and laid out again.
        server.answerBody(UrlContainer.getServerUrl() + REFERERS, "{\"refer_num\":\"0\",\"down\":[],\"user\":{\"reg_in_two_days\":true}}");
        ExpandableListView rows = referrers();
        ((EditText) rows.findViewById(R.id.et_recommend_phone)).setText("13800000002");
        ((BaseExpandableListAdapter) rows.getExpandableListAdapter()).notifyDataSetChanged();
        layOut((Activity) rows.getContext());

        // The add tap after the redraw must still send the phone typed earlier, as the name
        // parameter of the check request.
        AppRunner.shown(rows, "添加").performClick();
        String check = UrlContainer.getServerUrl() + CHECK_REFERER;
        assertTrue(AppRunner.waitFor(() -> server.last(check) != null));
        assertEquals("13800000002", server.last(check).param("name"));
    }

    @Test
    public void referrerListReloadedWithoutABodyIsRedrawnEmpty() {
        // The first load has a body, so the referrer header group shows.
        server.answerBody(UrlContainer.getServerUrl() + REFERERS, "{\"refer_num\":\"0\",\"down\":[],\"user\":{\"reg_in_two_days\":true}}");
        ExpandableListView rows = referrers();
        assertTrue(AppRunner.shown(rows, "我的推荐人") != null);

        // pulled down again, and this time the answer carries no body
        server.answerBody(UrlContainer.getServerUrl() + REFERERS, null);
        ((RecommendWoLianActivity) rows.getContext()).onHeaderRefresh(null);
        // The second answer is the bodiless one. Waiting for two answers makes sure it was served
        // before the list is laid out and read.
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.getServerUrl() + REFERERS, 2));
        layOut((Activity) rows.getContext());
        // With no body in the reload, the list must be redrawn without the header group rather
        // than keep the old one.
        assertNull(AppRunner.shown(rows, "我的推荐人"));
    }

    /** The referrer screen, laid out once its two groups are shown. */
    private static ExpandableListView referrers() {
        // Waits until there are two groups and group 1 is expanded, then lays the screen out so
        // its rows can be read by position and by text.
        RecommendWoLianActivity screen = AppRunner.start(RecommendWoLianActivity.class, new Intent());
        ExpandableListView rows = field(screen, "mMyHuangJia");
        assertTrue(AppRunner.waitFor(() -> rows.getExpandableListAdapter().getGroupCount() == 2 && rows.isGroupExpanded(1)));
        layOut(screen);
        return rows;
    }

    private static void layOut(Activity screen) {
        // Measures and lays out the whole window at exactly 720 by 1280, so list views create and
        // size their child rows for getChildAt and getHeight.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    @Test
    public void ordersTabListsTheBuyersOrdersAndATapOpensTheDetail() {
        // One order with osid 2 is answered. The order tab for state 2 must hold it, and tapping
        // it must open the detail screen.
        server.answerBody(UrlContainer.searchOrderList(), "{\"list\":[{\"orderid\":\"9001\",\"storeid\":\"31\","
                + "\"storename\":\"Tea House\",\"osid\":2,\"orderType\":0,\"ordertotal\":\"28.00\",\"numtotal\":\"3\","
                + "\"goods\":[{\"gid\":\"501\",\"gname\":\"Green tea\",\"nums\":\"2\"}]}]}");
        server.answer(ConstantsShopping.getOrderDetail, StubHttpServer.envelope(200, "ok",
                "{\"orderid\":\"9001\",\"storeid\":\"31\",\"storename\":\"Tea House\",\"osid\":2,"
                        + "\"order_total\":\"28.00\",\"num_total\":\"3\",\"fare\":\"0.00\","
                        + "\"address\":{\"consignee\":\"Li Lei\",\"tel\":\"13800000001\",\"addr\":\"1 Tea Road\"},"
                        + "\"goods\":[{\"gid\":\"501\",\"gname\":\"Green tea\",\"nums\":\"2\",\"service_status\":\"0\"}]}"));

        // "My orders" from the mine centre, on the awaiting-payment tab
        ActivityJumpManager.toMyOrdersActivity(RuntimeEnvironment.getApplication(), 1, 1);
        MyOrdersActivity orders = (MyOrdersActivity) AppRunner.start(MyOrdersActivity.class, AppRunner.nextStarted());
        NewOrderFragment[] tab = new NewOrderFragment[1];
        // The tabs load on their own, so the wait looks for the NewOrderFragment whose orderState
        // is 2 and whose list holds the one order.
        assertTrue(AppRunner.waitFor(() -> {
            for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewOrderFragment && (int) field(f, "orderState") == 2
                        && ((java.util.List<?>) field(f, "list")).size() == 1) {
                    tab[0] = (NewOrderFragment) f;
                }
            }
            return tab[0] != null;
        }));
        // Several tabs may request the order list, and at least one request must ask for osid 2
        // with requestRoleType 1.
        boolean askedForUnpaid = false;
        for (StubHttpServer.Request r : server.requests(UrlContainer.searchOrderList())) {
            askedForUnpaid |= "2".equals(r.param("osid")) && "1".equals(r.param("requestRoleType"));
        }
        assertTrue(askedForUnpaid);

        ExpandableListView list = field(tab[0], "refresh_expandListView");
        // Flat position 1 is tapped on the list the fragment holds, and this must start
        // OrderIntoOrderDetailActivity.
        list.performItemClick(null, 1, 0);
        Intent next = AppRunner.nextStarted();
        assertEquals(OrderIntoOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        OrderIntoOrderDetailActivity detail = AppRunner.start(OrderIntoOrderDetailActivity.class, next);
        // For osid 2 the detail shows the awaiting-payment status. The total is order_total with a
        // yen sign, and the address line comes from the nested address object.
        assertTrue(AppRunner.waitFor(() -> "等待买家付款".equals(text(detail, "tv_order_status"))));
        assertEquals("¥28.00", text(detail, "tv_totalMoney"));
        assertEquals("1 Tea Road", text(detail, "tv_receiverAddress"));
        StubHttpServer.Request asked = server.last(ConstantsShopping.getOrderDetail);
        assertEquals("9001", asked.param("orderid"));
        // roleid 1 together with id_val 7001 is the user that setUp signed in, asking as a buyer.
        assertEquals("1", asked.param("roleid"));
        assertEquals("7001", asked.param("id_val"));
    }

    @Test
    public void payingAnOrderWhosePayAnswerHasNoPayInfoSaysTheOrderIsWrong() {
        server.answerBody(UrlContainer.searchOrderList(), "{\"list\":[{\"orderid\":\"9001\",\"storeid\":\"31\","
                + "\"storename\":\"Tea House\",\"osid\":2,\"orderType\":0,\"ordertotal\":\"28.00\",\"numtotal\":\"2\","
                + "\"goods\":[{\"gid\":\"501\",\"gname\":\"Green tea\",\"nums\":\"2\"}]}]}");
        // The merge pay call answers an empty JSON object with no pay info, so paying must show
        // the order-error toast.
        server.answerBody(UrlContainer.getNormalMergePayUrl(), "{}");
        ActivityJumpManager.toMyOrdersActivity(RuntimeEnvironment.getApplication(), 1, 1);
        MyOrdersActivity orders = (MyOrdersActivity) AppRunner.start(MyOrdersActivity.class, AppRunner.nextStarted());
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.searchOrderList(), 1));

        // tapRow taps the row showing the pay-now label, and the request must send order 9001 as
        // orderids.
        AppRunner.tapRow(orders, "立即付款");
        assertTrue(AppRunner.waitFor(() -> "订单错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("9001", server.last(UrlContainer.getNormalMergePayUrl()).param("orderids"));
    }

    @Test
    public void anExpandedOrderShowsTheButtonsOfItsState() throws Exception {
        // An unpaid order is built straight from JSON. Each of the two order adapters is asked for
        // the expanded child view with no convert view and no parent, and each must show pay and
        // hide delete.
        MineOrderBean order = new MineOrderBean(new org.json.JSONObject("{\"tradeState\":\"未付款\",\"goodsNumber\":\"1\"}"));
        order.setList(java.util.Collections.singletonList(new OrderGoodsBean(new org.json.JSONObject("{\"goodsName\":\"Green tea\"}"))));
        View row = new Home_page_adapter_MyOrdersAdapter(RuntimeEnvironment.getApplication(),
                java.util.Collections.singletonList(order)).getChildView(0, 0, true, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_immediatelyPay).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_deleteOrder).getVisibility());
        row = new Mine_adapter_MyOrdersAdapter(RuntimeEnvironment.getApplication(),
                java.util.Collections.singletonList(order)).getChildView(0, 0, true, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_immediatelyPay).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_deleteOrder).getVisibility());
    }

    @Test
    public void checkoutAddressPickerReturnsOnlyADeliverableAddress() {
        // s1 carries illegitimate and s3 carries illegScopeDelivery, so only s2 can be returned.
        server.answerBody(UrlContainer.getShippingAddressList(), "["
                + "{\"sid\":\"s1\",\"consignee_sex\":\"0\",\"consignee\":\"Old\",\"addr\":\"Gone Road\",\"illegitimate\":1},"
                + "{\"sid\":\"s2\",\"consignee_sex\":\"0\",\"consignee\":\"Li Lei\",\"tel\":\"13800000001\",\"addr\":\"1 Tea Road\"},"
                + "{\"sid\":\"s3\",\"consignee_sex\":\"0\",\"consignee\":\"Far\",\"addr\":\"Far Road\",\"illegScopeDelivery\":1}]");
        // as the buy-now confirmation opens it
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), TakeDeliveryManageAddressActivity.class);
        // The picker is opened with tag 2 and addressType "1", and the type is passed on to the
        // address list request.
        pick.putExtra("tag", 2);
        pick.putExtra("addressType", "1");
        TakeDeliveryManageAddressActivity picker = AppRunner.start(TakeDeliveryManageAddressActivity.class, pick);
        java.util.List<?> addresses = field(picker, "addressList");
        assertTrue(AppRunner.waitFor(() -> addresses.size() == 3));
        assertEquals("1", server.last(UrlContainer.getShippingAddressList()).param("addressType"));
        ListView list = field(picker, "lv_address");

        // Picking s1 or s3 only shows its toast and leaves the picker open.
        list.performItemClick(null, 0, 0);
        assertEquals("亲爱的用户，由于我连网地址库升级，请重新确认省市区信息", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 2, 0);
        assertEquals("亲爱的用户，你选择的地址不在配送范围中", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // Picking s2 finishes with RESULT_OK and returns the chosen AddressBean under addressBean.
        list.performItemClick(null, 1, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        AddressBean chosen = (AddressBean) shadowOf(picker).getResultIntent().getSerializableExtra("addressBean");
        assertEquals("s2", chosen.getSid());
        assertEquals("1 Tea Road", chosen.getAddr());
    }

    @Test
    public void walletShowsTheBalanceAndRereadsItWhenToldItChanged() {
        // remain 1234.5 shows as 1234.50, points 20 as 20.0 and jf as given. person.storeid 31 is
        // also copied into the static Home.storid.
        server.answer(UrlContainer.getServerUrl() + WALLET_USER_INFO, StubHttpServer.envelope(200, "ok",
                "{\"user\":{\"userid\":\"7001\",\"remain\":\"1234.5\",\"points\":20,\"jf\":\"300\"},"
                        + "\"person\":{\"storeid\":\"31\"}}"));
        ActivityJumpManager.toMyWalletActivity(AppRunner.home());
        MyWalletActivity wallet = (MyWalletActivity) AppRunner.start(MyWalletActivity.class, AppRunner.nextStarted());
        assertTrue(AppRunner.waitFor(() -> "1234.50".equals(text(wallet, "mTotalMoneyTv"))));
        assertEquals("20.0", text(wallet, "mVoucherTv"));
        assertEquals("300", text(wallet, "mIntegralTv"));
        assertEquals("7001", server.last(UrlContainer.getServerUrl() + WALLET_USER_INFO).param("uid"));
        assertEquals("31", Home.storid);

        // a transfer or payment elsewhere tells the wallet its balance changed
        server.answer(UrlContainer.getServerUrl() + WALLET_USER_INFO, StubHttpServer.envelope(200, "ok",
                "{\"user\":{\"userid\":\"7001\",\"remain\":\"1000\",\"points\":20,\"jf\":\"300\"}}"));
        // Posting any string under tag_refresh_wallet makes the wallet read user info again, and
        // the new remain of 1000 shows as 1000.00.
        EventBus.getDefault().post("", "tag_refresh_wallet");
        assertTrue(AppRunner.waitFor(() -> "1000.00".equals(text(wallet, "mTotalMoneyTv"))));
    }

    @Test
    public void logoutTellsTheServerClearsTheSessionAndOpensLoginWithThePhone() {
        // The phone on the user bean is what the login screen must receive after logout.
        RoyalApplication.getInstance().getUserInfoBean().setPhone("13800000001");
        ActivityJumpManager.toMine_activity_SystemSetActivity(AppRunner.home());
        Mine_activity_SystemSetActivity settings = (Mine_activity_SystemSetActivity)
                AppRunner.start(Mine_activity_SystemSetActivity.class, AppRunner.nextStarted());
        // The exit button opens a list dialog whose item 0 confirms. The settings screen finishes
        // and isLogin is false straight after the tap.
        settings.findViewById(R.id.tv_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((ListView) confirm.findViewById(com.alrevex.api.R.id.mbasedialog_listview)).performItemClick(null, 0, 0);

        assertTrue(settings.isFinishing());
        assertFalse(AppTools.isLogin());
        Intent next = AppRunner.nextStarted();
        while (next != null && !Mine_activity_LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppRunner.nextStarted();
        }
        // The login intent carries logout true and the phone. The logout request to the server may
        // come later, hence the wait.
        assertTrue(next.getBooleanExtra("logout", false));
        assertEquals("13800000001", next.getStringExtra("phone"));
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getLoginOut()) != null));
    }

    /** Long-presses the row that shows the name, as the finger does on a list row. */
    private static void longPress(ListView rows, String name) {
        // Each row is built from the adapter with no convert view, so this works whether or not
        // the list is laid out. The long-click listener is then called with that row, its index
        // and its id.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (AppRunner.shown(row, name) != null) {
                rows.getOnItemLongClickListener().onItemLongClick(rows, row, i, rows.getAdapter().getItemId(i));
                return;
            }
        }
        // Fails the test when no row shows the name, rather than pressing nothing.
        fail("no row " + name);
    }

    /**
     * The list and the delete share one URL, so deletes are picked out by their action parameter.
     */
    private java.util.List<StubHttpServer.Request> deletes(String url) {
        java.util.List<StubHttpServer.Request> found = new java.util.ArrayList<>();
        for (StubHttpServer.Request r : server.requests(url)) {
            if ("delcollect".equals(r.param("action"))) {
                found.add(r);
            }
        }
        return found;
    }

    @Test
    public void collectedStoreThatFailsToDeleteStaysAndTheNextDeleteSendsOnlyItsOwnId() {
        // Code "1" refuses every delete while the list is still returned, so after a delete the
        // list must keep both stores.
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        // the list and the delete share the address; code "1" is the server refusing the delete
        server.answer(url, "{\"code\":\"1\",\"message\":\"删除失败\",\"list\":["
                + "{\"colectid\":\"41\",\"storeid\":\"301\",\"userid\":\"9001\",\"streName\":\"Lotus Grocery\"},"
                + "{\"colectid\":\"42\",\"storeid\":\"302\",\"userid\":\"9002\",\"streName\":\"Tea House\"}]}");
        // as a member's home page starts it
        Mine_activity_CollectNewActivity collect = AppRunner.start(Mine_activity_CollectNewActivity.class, new Intent());
        ListView rows = field(collect, "mlListView");
        assertTrue(AppRunner.waitFor(() -> rows.getAdapter().getCount() == 2));

        // The long press opens a confirm dialog, and the confirm row is found in its window and
        // tapped.
        longPress(rows, "Lotus Grocery");
        AppRunner.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(AppRunner.waitFor(() -> deletes(url).size() == 1 && "删除失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("41", deletes(url).get(0).param("colectids"));
        // the server kept it, so the list still shows it
        assertEquals(2, rows.getAdapter().getCount());

        longPress(rows, "Tea House");
        AppRunner.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(AppRunner.waitFor(() -> deletes(url).size() == 2));
        // The second delete must send only 42, so the refused 41 must not still be selected.
        assertEquals("42", deletes(url).get(1).param("colectids"));
    }

    @Test
    public void ownProfileWithNoSexChosenLoadsWithoutSendingAnEdit() {
        // The profile has an empty sex value, and loading it must not send an edit.
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        // a user who never chose a sex
        server.answer(url, "{\"code\":\"0\",\"list\":{\"userid\":\"7001\",\"name\":\"Li Lei\",\"sex\":\"\","
                + "\"homeaddr\":\"1 Tea Rd\",\"age\":\"25\",\"email\":\"li@mail.example\"}}");
        // as ActivityJumpManager.toMine_activity_PersonalActivity starts it for the user's own profile
        Mine_activity_PersonalActivity personal = AppRunner.start(Mine_activity_PersonalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Mine_activity_PersonalActivity.class).putExtra("userId", "7001"));
        assertTrue(AppRunner.waitFor(() -> "Li Lei".equals(text(personal, "tv_pnc"))));
        // Waiting for two storeInfo answers gives the screen time to settle before the check that
        // no PersonInfoEdit request was made.
        assertTrue(AppRunner.waitForAnswers(server, Constants_ShopDetail.storeInfo, 2));

        assertEquals("", text(personal, "mSex"));
        assertTrue(server.requests(Constants.PersonInfoEdit).isEmpty());
    }

    @Test
    public void ownProfileSaveSendsTheEditedHomeAddress() {
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        server.answer(url, "{\"code\":\"0\",\"list\":{\"userid\":\"7001\",\"name\":\"Li Lei\",\"sex\":\"0\","
                + "\"homeaddr\":\"1 Tea Rd\",\"age\":\"25\",\"email\":\"li@mail.example\"}}");
        server.answer(Constants.PersonInfoEdit, StubHttpServer.envelope(200, "修改成功", null));
        Mine_activity_PersonalActivity personal = AppRunner.start(Mine_activity_PersonalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Mine_activity_PersonalActivity.class).putExtra("userId", "7001"));
        // et5 is filled from homeaddr before it is edited.
        assertTrue(AppRunner.waitFor(() -> "1 Tea Rd".equals(text(personal, "et5"))));

        ((EditText) field(personal, "et5")).setText("2 Tea Rd");
        ((View) field(personal, "mBj")).performClick();

        // mBj saves, and the edit must carry the new homeaddr and the user id.
        assertTrue(AppRunner.waitFor(() -> server.last(Constants.PersonInfoEdit) != null));
        assertEquals("2 Tea Rd", server.last(Constants.PersonInfoEdit).param("homeaddr"));
        assertEquals("7001", server.last(Constants.PersonInfoEdit).param("userid"));
    }

    @Test
    public void shopCodeScannedByTheAppOpensTheStoreOfItsUser() {
        // The code screen for user 7001 with code shopcode draws a QR bitmap. Its decoded text,
        // passed to checkHtmlUrl, must start the store screen for that user.
        Mine_activity_EWMActivity code = AppRunner.start(Mine_activity_EWMActivity.class,
                new Intent().putExtra("userId", "7001").putExtra("code", "shopcode"));
        android.widget.ImageView qr = code.findViewById(R.id.main_qr_image_view);
        assertTrue(AppRunner.waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        String text = DecodeUtils.decodeBitmap(((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap());

        IntentUtil.checkHtmlUrl(code, text, 0);
        Intent store = AppRunner.nextStarted(EwmStoreInfoActivity.class);
        assertNotNull(store);
        assertEquals("7001", store.getStringExtra("storeUserId"));
    }

    @Test
    public void waybillTheTrackerDoesNotKnowSaysNothingWasFound() {
        // the tracking server answers an unknown waybill with an error code and no body
        server.answer(UrlContainer.getRouteInfo(), StubHttpServer.envelope(500, "no such waybill", null));
        // A 500 envelope with no body for the tracking call must show the not-found toast and
        // leave mTvExpress hidden.
        Mine_activity_Express express = AppRunner.start(Mine_activity_Express.class, new Intent());
        ((EditText) field(express, "et_expressNum")).setText("ZT1234567");
        ((View) field(express, "tv_search")).performClick();

        assertTrue(AppRunner.waitFor(() -> "没有查询到该物流信息".equals(ShadowToast.getTextOfLatestToast())));
        // The typed waybill number is sent as billCode.
        assertEquals("ZT1234567", server.last(UrlContainer.getRouteInfo()).param("billCode"));
        assertEquals(View.GONE, ((View) field(express, "mTvExpress")).getVisibility());
    }

    @Test
    public void openingHoursEditRejectedByTheServerStaysOpenAndASavedOneHandsEveryDayBack() {
        Home.storid = "31";
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        // Code "1" refuses the edit, so the screen shows the message and stays open.
        server.answer(url, "{\"code\":\"1\",\"message\":\"修改失败\"}");
        // as the hours list opens a row for editing
        Intent intent = new Intent().putExtra("day", "每天").putExtra("time", "24小时营业")
                .putExtra("otid", "77").putExtra("listkey", "0");
        Mine_activity_PublishingServiceTime edit = AppRunner.start(Mine_activity_PublishingServiceTime.class, intent);

        edit.findViewById(R.id.tv_qdfb).performClick();
        assertTrue(AppRunner.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("editopentime", server.last(url).param("action"));
        // With the day extra as passed, the edit is sent with everyday "1".
        assertEquals("1", server.last(url).param("everyday"));
        assertFalse(edit.isFinishing());

        server.answer(url, "{\"code\":\"0\",\"message\":\"修改成功\"}");
        edit.findViewById(R.id.tv_qdfb).performClick();
        assertTrue(AppRunner.waitFor(edit::isFinishing));
        // A saved edit finishes with result code 123 and hands day, time and listkey back
        // unchanged.
        assertEquals(123, shadowOf(edit).getResultCode());
        Intent back = shadowOf(edit).getResultIntent();
        assertEquals("每天", back.getStringExtra("day"));
        assertEquals("24小时营业", back.getStringExtra("time"));
        assertEquals("0", back.getStringExtra("listkey"));
    }

    @Test
    public void checkoutWithAnInvoiceKeepsTheTaxAndDropsACouponSwitchedOff() {
        // One goods at 12.5 × 2 = 25.00 can take an invoice at rate 0.06, and one coupon takes 3
        // off once 10 is reached.
        server.answerBody(ConstantsShopping.confirmOrder, "{\"userPoints\":0,"
                + "\"address\":{\"sid\":\"s2\",\"consignee\":\"Li Lei\",\"tel\":\"13800000001\",\"addr\":\"1 Tea Road\"},"
                + "\"storeInfoList\":[{\"storeName\":\"Tea House\",\"customList\":[],\"shippingExplain\":\"快递 ¥0\",\"invoiceRate\":0.06,"
                + "\"goodsList\":[{\"goodsName\":\"Green tea\",\"unitPrice\":12.5,\"number\":2,\"canInvoice\":true,"
                + "\"shippingList\":[{\"smid\":\"1\",\"shippingName\":\"快递\",\"fare\":0}]}]}]}");
        server.answerBody(UrlContainer.listUserCoupons(), "["
                + "{\"couponid\":12,\"usercouponid\":902,\"faceamount\":3,\"reachamount\":10,\"type\":\"代金券\"}]");
        // as the goods detail's 立即购买 opens it
        OrderConfirmationActivity checkout = AppRunner.start(OrderConfirmationActivity.class, new Intent()
                .putExtra("goodsid", "501").putExtra("storeid", "31").putExtra("buyNumber", 2)
                .putExtra("com_specivalue_id", "7"));
        TextView coupon = checkout.findViewById(R.id.tv_storeCoupon);
        // Waiting for the coupon row's prompt lets the order and coupon answers arrive before any
        // price is read.
        assertTrue(AppRunner.waitFor(() -> "请选择店铺优惠".contentEquals(coupon.getText())));

        // an invoice adds 6% of 25.00
        ((View) field(checkout, "iv_fapiaoYes")).performClick();
        // With the invoice on, 25.00 plus 6% of 25.00 is 26.50.
        assertEquals("¥26.50", text(checkout, "tv_needToPayMoney"));
        AppRunner.tapRow(checkout, "请选择店铺优惠");
        AppRunner.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "单笔满10元使用");
        // The coupon applies because 25.00 reaches 10, so 26.50 − 3 = 23.50.
        assertEquals("¥23.50", text(checkout, "tv_needToPayMoney"));
        AppRunner.tapRow(checkout, "使用优惠券");
        // Switching the coupon off restores 26.50.
        assertEquals("¥26.50", text(checkout, "tv_needToPayMoney"));

        // without the invoice, and the coupon still off
        ((View) field(checkout, "iv_fapiaoYes")).performClick();
        // With the invoice off and the coupon still off, the total is 25.00: the tax is removed
        // and the coupon does not come back.
        assertEquals("¥25.00", text(checkout, "tv_needToPayMoney"));
    }

    @Test
    public void voucherRechargeOfZeroSendsNoOrderAndATypedAmountDoes() {
        String pay = UrlContainer.getMultiOrderPayUrl();
        // as the vouchers screen's 充值 opens it
        VouchersRechargeActivity recharge = AppRunner.start(VouchersRechargeActivity.class, new Intent());
        android.widget.EditText money = recharge.findViewById(R.id.et_money);
        View payButton = recharge.findViewById(com.secure.pay.R.id.tv_pay);

        // With 0, the button stays enabled, but the click only shows the above-zero toast and
        // sends no pay request.
        money.setText("0");
        assertTrue(payButton.isEnabled());
        payButton.performClick();
        assertEquals("充值金额必须大于0", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.waitForAnswers(server, pay, 0));
        assertTrue(server.requests(pay).isEmpty());

        money.setText("10");
        // Typing 10 gives 50.00 in vouchers, five times the amount.
        assertEquals("可得代金券：50.00", text(recharge, "mTvFinalVouchers"));
        payButton.performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(pay) != null));
        // The amount is sent as a decimal, 10.0, together with user_id 7001.
        assertEquals("10.0", server.last(pay).param("money"));
        assertEquals("7001", server.last(pay).param("user_id"));
    }
}
