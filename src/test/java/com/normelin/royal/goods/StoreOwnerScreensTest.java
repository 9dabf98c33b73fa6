/*
 * Drives the store owner's screens in Robolectric the way a user would. Each test registers
 * answers on the HTTP server from StubServers for the URLs a screen asks, starts the activity
 * through AppRunner, and waits for rows, text or requests to appear. It then taps or clicks and
 * checks both what is shown and the parameters of the request that was sent. setUp writes store 31
 * and user 7001 into shared static and application state, which is why requests from screens
 * started with an empty intent are still expected to carry "31". Screens opened by another screen
 * are followed by passing AppRunner.nextStarted() to AppRunner.start. letRequestsSettle runs after
 * each test so late answers are handled before the next one.
 */
package com.normelin.royal.goods;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.register.ProgressCenterActivity;
import com.normelin.royal.shopdetail.personal.Mine_activity_ShopDetailsChangeOtherContact;
import com.normelin.royal.shopdetail.personal.ShopDetailBaseInfoActivity;
import com.normelin.royal.shopdetail.personal.ShopDetailRepairActivity;
import com.normelin.royal.store.StoreClerkManagerActivity;
import com.normelin.royal.store.StoreManageActivity;
import com.normelin.royal.store.StoreManageAddActivity;
import com.normelin.royal.store.StoreManageEditActivity;
import com.normelin.royal.store.bean.Costom;
import com.normelin.royal.storemoney.StoreBillDetailActivity;
import com.normelin.royal.storemoney.StoreBillsActivity;
import com.normelin.royal.storemoney.StoreMoneyActivity;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.videoplayer.VideoPlayerActivity;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The store owner's screens (wallet, goods, store profile…) tried as a user would, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StoreOwnerScreensTest {

    /**
     * Replaced in every setUp; each test registers answers on it and then reads back the requests
     * the screens made.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        // reset runs before each test, and the request counts and last() lookups below rely on
        // seeing only this test's traffic.
        server = StubServers.http();
        server.reset();
        // Static fields on Home are shared by every test in the process, so they are set again
        // each time rather than once.
        Home.loginType = "user";
        Home.storid = "31";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    /**
     * Answers still on their way (a list reloading after the tested step) land before the next test, which runs in
     * the same process: handled later, they would show the old screen's wait dialog on the next test's windows.
     */
    @After
    public void letRequestsSettle() {
        // quietSince[0] is the time of the last change in the request count and quietSince[1] is
        // that count; a long[] lets the lambda update both, since captured locals must be
        // effectively final.
        long[] quietSince = {System.currentTimeMillis(), server.requests().size()};
        AppRunner.waitFor(() -> {
            if (server.requests().size() != quietSince[1]) {
                quietSince[0] = System.currentTimeMillis();
                quietSince[1] = server.requests().size();
            }
            // Example: 3 requests at t=0, a 4th seen at t=400 moves the mark to 400, and the
            // condition turns true only after t=1400 with no further request.
            return System.currentTimeMillis() - quietSince[0] > 1000;
        });
    }

    /** A finger's tap on the middle of the view, dispatched from the window as the device would. */
    private static void tap(android.app.Activity activity, android.view.View view) {
        // Dispatches through the activity's decor view, so only a view that is really at that
        // point on screen receives the touch.
        tap(activity.getWindow().getDecorView(), view);
    }

    /**
     * The root must be the window that holds the view; a dialog has its own window, so callers
     * pass the dialog's decor view instead of the activity.
     */
    private static void tap(android.view.View root, android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates; e.g. a view at (100,200) sized 80x40 is tapped at
        // (140,220). A zero-sized or off-screen view is not hit.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event shares the down time and comes 50 ms later, so it reads as a short tap
        // rather than a long press.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click that the up event posts to the main looper, so its effects are visible
        // when tap returns.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void batchEditTicksAllGoodsAndFilesTheTickedOnesUnderTheTappedCategory() {
        // Two goods, 501 and 502, so a full selection must send both ids.
        server.answerBody(UrlContainer.getManagerStoreGoodsList(), "{\"list\":[{\"gid\":\"501\",\"goodsname\":\"绿茶\",\"min_price\":\"12.50\",\"inventory\":\"9\",\"sales\":\"4\"},"
                + "{\"gid\":\"502\",\"goodsname\":\"红茶\",\"min_price\":\"9\",\"inventory\":\"3\",\"sales\":\"1\"}],\"sale_count\":2,\"depot_count\":0}");
        server.answerBody(UrlContainer.getStoreCustomCategoryUrl(), "[{\"class_id\":\"11\",\"class_name\":\"茶\",\"sub_list\":[]},{\"class_id\":\"21\",\"class_name\":\"点心\",\"sub_list\":[]}]");
        String setClass = UrlContainer.getServerUrl() + "v2/index.php/home/Product/setStoreClassGoods";
        server.answer(setClass, StubHttpServer.envelope(200, "设置成功", null));
        // A bare activity built by Robolectric serves as the launching context; the edit screen
        // itself is started from the intent this call produced.
        ActivityJumpManager.toGoodsEditActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get(), 0, "");
        GoodsManagerEditActivity edit = AppRunner.start(GoodsManagerEditActivity.class, AppRunner.nextStarted());
        ListView goods = edit.findViewById(R.id.lv_goods);
        // Rows exist only after the list answer is applied, so select-all is tapped only once both
        // are drawn.
        assertTrue(AppRunner.waitFor(() -> goods.getChildCount() == 2));
        tap(edit, edit.findViewById(R.id.tv_selectAll));
        // The label flips after the tap, which shows that the selection took effect before the
        // category is chosen.
        assertEquals("取消全选", ((TextView) edit.findViewById(R.id.tv_selectAll)).getText().toString());

        edit.findViewById(R.id.tvGoodsCategory).performClick();
        GoodsReleaseCompileCategoryChooseActivity choose = AppRunner.start(GoodsReleaseCompileCategoryChooseActivity.class, AppRunner.nextStarted());
        android.widget.ExpandableListView categories = choose.findViewById(R.id.expand_listview_goods_category);
        assertTrue(AppRunner.waitFor(() -> categories.getChildCount() == 2));
        // Group 1 is the second category in the answer, class_id 21, so the expected class_ids is
        // ["21"] and not 11.
        tap(choose, categories.getChildAt(1).findViewById(R.id.tv_category_group_name));
        choose.findViewById(R.id.tv_choose_category_confirm).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(setClass) != null));
        // cg_json combines the tapped category with every ticked goods id: ["21"] and
        // ["501","502"].
        assertEquals("{\"class_ids\":[\"21\"],\"goods_ids\":[\"501\",\"502\"]}", server.last(setClass).param("cg_json"));
    }


    @Test
    public void tappingAClerkOpensItsEditorOnce() {
        // Two clerks; the second, custom_id 6 named 小博, is the row tapped below.
        server.answerBody(Constants_Register.shop_getCostomList, "{\"list\":[{\"custom_id\":\"5\",\"mix_id\":\"31\",\"custom_account\":\"c001\",\"nickname\":\"小安\",\"permission\":\"2\",\"status\":\"1\"},"
                + "{\"custom_id\":\"6\",\"mix_id\":\"31\",\"custom_account\":\"c002\",\"nickname\":\"小博\",\"permission\":\"1\",\"status\":\"2\"}]}");
        StoreManageActivity clerks = AppRunner.start(StoreManageActivity.class, new Intent());
        ListView list = clerks.findViewById(R.id.listview_storemanage);
        // asked in onCreate and again in onResume: each answer sets a new adapter, so both land before a row is read
        assertTrue(AppRunner.waitForAnswers(server, Constants_Register.shop_getCostomList, 2));
        // With both answers in, the adapter is no longer swapped, so child 1 is the row from the
        // final answer.
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2));
        assertEquals("31", server.last(Constants_Register.shop_getCostomList).param("mix_id"));
        // Drains any intents already recorded, so the null check at the end counts only what the
        // tap started.
        while (AppRunner.nextStarted() != null) {
            // nothing else is expected, but start clean
        }
        TextView name = list.getChildAt(1).findViewById(R.id.tv_store_name);
        assertEquals("小博", name.getText().toString());
        tap(clerks, name);
        Intent edit = AppRunner.nextStarted();
        assertEquals(StoreManageEditActivity.class.getName(), edit.getComponent().getClassName());
        // This screen hands over the whole clerk as a serializable Costom under "costom", unlike
        // the map screen, which sends only an id.
        assertEquals("6", ((Costom) edit.getSerializableExtra("costom")).custom_id);
        // A second started intent would mean the editor opened twice for one tap.
        assertEquals(null, AppRunner.nextStarted());
    }


    @Test
    public void clerkMapListsTheClerksAndOpensOneWithoutAPosition() {
        // The second clerk has no address or coordinates, which is the case the row text is
        // checked for.
        server.answerBody(UrlContainer.getServerUrl() + "v2/index.php/Shop/Member/showStoreMember", "{\"list\":["
                + "{\"custom_id\":\"5\",\"custom_account\":\"c001\",\"custom_name\":\"安\",\"address\":\"一路1号\",\"latitude\":\"30.1\",\"longitude\":\"120.1\",\"status_time\":\"1\"},"
                + "{\"custom_id\":\"6\",\"custom_account\":\"c002\",\"custom_name\":\"博\",\"status_time\":\"0\"}]}");
        StoreClerkManagerActivity map = AppRunner.start(StoreClerkManagerActivity.class, new Intent());
        ListView list = map.findViewById(R.id.mlistview);
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2));
        // A clerk without an address gets the placeholder text in its address row instead of an
        // empty one.
        assertEquals("暂无位置", ((TextView) list.getChildAt(1).findViewById(R.id.tv_clerk_address)).getText().toString());
        assertEquals("31", server.last(UrlContainer.getServerUrl() + "v2/index.php/Shop/Member/showStoreMember").param("mix_id"));
        // Passes position 1 and id 1, the second clerk, straight to the list's item listener
        // without a touch.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent edit = AppRunner.nextStarted();
        assertEquals(StoreManageEditActivity.class.getName(), edit.getComponent().getClassName());
        // Only the id travels here, as a String extra "customId".
        assertEquals("6", edit.getStringExtra("customId"));
    }


    @Test
    public void addingAClerkSendsTheLastChosenPermissionAndSex() {
        server.answerBody(Constants_Register.shop_getCostomList, "{\"list\":[]}");
        // The answer to the registration request is needed for the save to complete.
        server.answer(Constants_Register.shop_registerCostom, StubHttpServer.envelope(200, "新增成功", null));
        StoreManageActivity clerks = AppRunner.start(StoreManageActivity.class, new Intent());
        clerks.findViewById(R.id.btn_storemanage_add).performClick();
        StoreManageAddActivity add = AppRunner.start(StoreManageAddActivity.class, AppRunner.nextStarted());
        ((EditText) add.findViewById(R.id.et_child_account)).setText("clerk01");
        ((EditText) add.findViewById(R.id.et_child_account_password)).setText("abc123");
        ((EditText) add.findViewById(R.id.et_chat_name)).setText("小猫");
        // Permission is chosen twice, rbtn_02 first and then rbtn_01, so the sent value must
        // reflect the later click ("normal").
        add.findViewById(R.id.rbtn_02).performClick();
        add.findViewById(R.id.rbtn_01).performClick();
        // With the female button chosen, the request is expected to carry sex "1".
        add.findViewById(R.id.rbtn_female).performClick();
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(Constants_Register.shop_registerCostom) != null));
        StubHttpServer.Request sent = server.last(Constants_Register.shop_registerCostom);
        assertEquals("clerk01", sent.param("account"));
        assertEquals("normal", sent.param("permis"));
        assertEquals("1", sent.param("sex"));
        // mix_id comes from the store set in setUp, not from anything typed on this screen.
        assertEquals("31", sent.param("mix_id"));
    }


    @Test
    public void storeOpeningProgressShowsTheReviewAndItsRefreshButtonAsksAgain() {
        // audit_status and the customer block fill the review section; only the name, the phone
        // and the refresh request are checked.
        server.answerBody(Constants_Register.storeProgress, "{\"storeid\":\"31\",\"storename\":\"茶铺\",\"address\":\"一路1号\",\"contacter_phone\":\"13800000000\","
                + "\"audit_status\":\"1\",\"operatime\":\"2020-01-01\",\"customer\":{\"storeid\":\"9\",\"userid\":\"90\",\"phone\":\"4000\"}}");
        ProgressCenterActivity progress = AppRunner.start(ProgressCenterActivity.class, new Intent());
        TextView name = progress.findViewById(R.id.act_prs_cter_tv_shopname);
        assertTrue(AppRunner.waitFor(() -> name.getText().length() > 0));
        assertEquals("茶铺", name.getText().toString());
        // The contact phone 13800000000 is shown masked as 138****0000: the first 3 and last 4
        // digits are kept and the middle 4 are starred.
        assertTrue(((TextView) progress.findViewById(R.id.act_prs_cter_txt_phone)).getText().toString().contains("138****0000"));
        TextView refresh = progress.findViewById(R.id.btn_to_open_refresh);
        assertEquals("刷新进度", refresh.getText().toString());
        // Counts the progress requests made so far, so the wait below passes only on a new one
        // caused by the click.
        int asked = server.requests(Constants_Register.storeProgress).size();
        refresh.performClick();
        assertTrue(AppRunner.waitFor(() -> server.requests(Constants_Register.storeProgress).size() > asked));
    }


    @Test
    public void chatVideoPlayerGivesTheVideoTheScreen() throws Exception {
        // A four-byte file in the app cache gives the player a real path to open under "moveurl".
        java.io.File clip = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        // As the chat file screen opens a received video.
        VideoPlayerActivity player = AppRunner.start(VideoPlayerActivity.class, new Intent().putExtra("moveurl", clip.getAbsolutePath()));
        android.view.View video = player.findViewById(R.id.video);
        // Checks only that the video view was laid out with a nonzero size, not that anything
        // plays.
        assertTrue("the video has room on screen", video.getWidth() > 0 && video.getHeight() > 0);
    }


    @SuppressWarnings("unchecked")
    private static <V> V field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (V) f.get(owner);
    }

    @Test
    public void goodsMoreBubbleShowsItsChoicesAndRecommendsTheGoods() throws Exception {
        // is_recommend 0 means the goods is not recommended yet, so the bubble offers adding it
        // and the request should set 1.
        server.answerBody(UrlContainer.getManagerStoreGoodsList(), "{\"list\":[{\"gid\":\"501\",\"goodsname\":\"绿茶\",\"min_price\":\"12.50\","
                + "\"inventory\":\"9\",\"sales\":\"4\",\"is_show\":\"1\",\"is_recommend\":\"0\"}],\"sale_count\":1,\"depot_count\":0}");
        server.answer(Constants_Register.setGoodsRecommendStatus, StubHttpServer.envelope(200, "ok", null));
        GoodsManageActivity manage = AppRunner.start(GoodsManageActivity.class, new Intent());
        // Reaches the on-sale tab's list through private fields: the fragment
        // mGoodsManageFragment, its fragmentSale, then refresh_ListView.
        GoodsSaleStorehouseFragment onSale = field(field(manage, "mGoodsManageFragment"), "fragmentSale");
        ListView rows = field(onSale, "refresh_ListView");
        // Waits until the row's own more button exists, not just the row, because the button is
        // clicked next.
        assertTrue(AppRunner.waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.tvMore) != null));
        rows.getChildAt(0).findViewById(R.id.tvMore).performClick();
        android.app.Dialog bubble = ShadowDialog.getLatestDialog();
        // Lets the bubble lay out before its text and heights are read; right after the click they
        // may still be zero.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        TextView recommend = bubble.findViewById(R.id.tvAddRecommandGoods);
        assertEquals("加入推荐", recommend.getText().toString());
        assertTrue("the choices have room in the bubble", recommend.getHeight() > 0
                && bubble.findViewById(R.id.tvCopyPublicGoods).getHeight() > 0);
        // Tapped through the bubble's own window, because the dialog's views are not in the
        // activity's window.
        tap(bubble.getWindow().getDecorView(), recommend);
        assertTrue(AppRunner.waitFor(() -> server.last(Constants_Register.setGoodsRecommendStatus) != null));
        // The goods id comes from the row's gid, 501.
        assertEquals("501", server.last(Constants_Register.setGoodsRecommendStatus).param("goods_ids"));
        assertEquals("1", server.last(Constants_Register.setGoodsRecommendStatus).param("is_recommend"));
    }


    @Test
    public void addingAStoreCategoryTakesTheTypedName() {
        // The existing categories 茶 and 点心 are listed; the new name is typed into the dialog.
        server.answerBody(UrlContainer.getAllStoreClass(), "[{\"classId\":\"11\",\"className\":\"茶\",\"parentId\":\"0\",\"goodsNum\":3,\"classLevel\":1,\"subList\":[]},"
                + "{\"classId\":\"21\",\"className\":\"点心\",\"parentId\":\"0\",\"goodsNum\":1,\"classLevel\":1,\"subList\":[]}]");
        server.answerBody(UrlContainer.addCustomCategory(), "{}");
        // The goods screen also loads its goods list, so an empty one is answered.
        server.answerBody(UrlContainer.getManagerStoreGoodsList(), "{\"list\":[],\"sale_count\":0,\"depot_count\":0}");
        ActivityJumpManager.toGoodsCategoryManager(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        GoodsManageActivity manage = AppRunner.start(GoodsManageActivity.class, AppRunner.nextStarted());
        manage.findViewById(R.id.title_icon_add).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs the dialog's layout, so the height check below sees real sizes.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        EditText name = dialog.findViewById(R.id.edit_custom_category_name);
        assertTrue("the name field has room in the dialog", name.getHeight() > 0);
        name.setText("水果");
        tap(dialog.getWindow().getDecorView(), dialog.findViewById(R.id.rightBtn));
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.addCustomCategory()) != null));
        assertEquals("水果", server.last(UrlContainer.addCustomCategory()).param("className"));
        // A category added from the title-bar button is sent with parentid "0".
        assertEquals("0", server.last(UrlContainer.addCustomCategory()).param("parentid"));
    }

    @Test
    public void storeProfileRowsShowTheirValuesAndOpenTheirEditors() {
        // telephone holds two numbers separated by a comma; the row shows a summary and the editor
        // gets the raw string.
        server.answerBody(Constants_ShopDetail.storeInfo, "{\"storename\":\"茶铺\",\"contacter\":\"小安\",\"contacter_phone\":\"13800000000\","
                + "\"telephone\":\"0571111,0571222\",\"pca\":\"浙江杭州\",\"detail_addr\":\"一路1号\",\"information\":\"好茶\"}");
        ShopDetailBaseInfoActivity profile = AppRunner.start(ShopDetailBaseInfoActivity.class, new Intent().putExtra("storeid", "31"));
        TextView other = profile.findViewById(R.id.frm_sd_wo_tv_other_phone);
        assertTrue(AppRunner.waitFor(() -> other.getText().length() > 0));
        // The summary is the first number followed by the count: "0571111,0571222" shows as
        // 0571111 with 2.
        assertEquals("0571111等2个电话", other.getText().toString());
        assertEquals("31", server.last(Constants_ShopDetail.storeInfo).param("storeid"));
        // Asks scrolling parents to bring the row into view, so the coordinate tap lands on it and
        // not off screen.
        other.requestRectangleOnScreen(new android.graphics.Rect(0, 0, other.getWidth(), other.getHeight()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        tap(profile, other);
        Intent editor = AppRunner.nextStarted();
        assertEquals(Mine_activity_ShopDetailsChangeOtherContact.class.getName(), editor.getComponent().getClassName());
        // The editor receives the unsplit comma-separated string.
        assertEquals("0571111,0571222", editor.getStringExtra("telephone"));
    }


    @Test
    public void walletAsksForMissingStoreDataAndOpensTheFilledInCertificationForm() {
        // is_completed_information 0 is the case that makes the wallet prompt for store data with
        // a dialog.
        server.answerBody(UrlContainer.storeMoneyIndex(), "{\"remain\":\"100.50\",\"is_set_pay_password\":1,\"is_completed_information\":0}");
        server.answerBody(Constants_ShopDetail.improveStoreInfoDisplay, "{\"storeid\":\"31\",\"merchant_name\":\"茶业公司\",\"person_business_txt\":\"REG1\","
                + "\"business_name\":\"小安\",\"idname_txt\":\"ID1\",\"storename\":\"茶铺\",\"contacter\":\"小安\",\"contacter_phone\":\"13800000000\"}");
        StoreMoneyActivity money = AppRunner.start(StoreMoneyActivity.class, new Intent());
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(Constants_ShopDetail.improveStoreInfoDisplay) != null));
        Intent[] next = new Intent[1];
        // The form is started only after the display answer arrives, so the intent is polled for;
        // next[0] carries it out of the lambda.
        assertTrue(AppRunner.waitFor(() -> (next[0] = AppRunner.nextStarted()) != null));
        ShopDetailRepairActivity form = AppRunner.start(ShopDetailRepairActivity.class, next[0]);
        EditText phone = form.findViewById(R.id.et_store_phone);
        assertEquals("13800000000", phone.getText().toString());
        // The store-name field is filled from merchant_name, not storename.
        assertEquals("茶业公司", ((EditText) form.findViewById(R.id.et_store_name)).getText().toString());
        assertTrue("the form's last field has room on screen", phone.getHeight() > 0);
        assertEquals("提交", ((TextView) form.findViewById(R.id.btn_certification)).getText().toString());
    }

    @Test
    public void walletBillsListOffersAReloadWhenTheServerRefuses() {
        // An envelope with code 500 in place of data is the refusal that should bring up the
        // reload prompt.
        server.answer(Constants.STOREMONEY_GETTRADELIST, StubHttpServer.envelope(500, "busy", null));
        StoreBillsActivity bills = AppRunner.start(StoreBillsActivity.class, new Intent());
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(bills.getWindow().getDecorView(), "重新加载") != null));
    }

    @Test
    public void walletBillsListShowsItsRecordsAndOpensOne() {
        // is_completed_information 1 keeps the missing-data dialog from appearing over the wallet.
        server.answerBody(UrlContainer.storeMoneyIndex(), "{\"remain\":\"100.50\",\"is_set_pay_password\":1,\"is_completed_information\":1}");
        server.answerBody(Constants.STOREMONEY_GETTRADELIST, "[{\"consid\":\"81\",\"tradename\":\"售出\",\"money\":\"+12.00\",\"creattime\":\"2020-01-01\"},"
                + "{\"consid\":\"80\",\"tradename\":\"提现\",\"money\":\"-5.00\",\"creattime\":\"2020-01-02\"}]");
        StoreMoneyActivity money = AppRunner.start(StoreMoneyActivity.class, new Intent());
        // Calls the title bar's right-button handler directly with a null view to open the bills
        // list.
        money.rightBtnOnClick(null);
        StoreBillsActivity bills = AppRunner.start(StoreBillsActivity.class, AppRunner.nextStarted());
        ListView list = bills.findViewById(R.id.lv_storeBills);
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2));
        // Rows keep the server's order, so child 1 is the second record, the withdrawal.
        assertEquals("提现", ((TextView) list.getChildAt(1).findViewById(R.id.tv_jflv1)).getText().toString());
        assertEquals("31", server.last(Constants.STOREMONEY_GETTRADELIST).param("storeid"));

        // Row 0 is consid 81, which must reach the detail screen as a String extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = AppRunner.nextStarted();
        assertEquals(StoreBillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("81", detail.getStringExtra("consid"));

        // Registered only after the list step, so only the detail screen's request gets this
        // answer.
        server.answerBody(Constants.STOREMONEY_GETTRADEDETAIL, "{\"tradeid\":\"18\",\"tradeno\":\"NO81\",\"tradename\":\"售出\",\"type_value\":\"1\","
                + "\"money\":\"12.00\",\"receviename\":\"小安\",\"recevie_roletype\":\"1\",\"payment\":\"余额\",\"creattime\":\"2020-01-01\"}");
        StoreBillDetailActivity record = AppRunner.start(StoreBillDetailActivity.class, detail);
        TextView amount = record.findViewById(R.id.tv_money);
        assertTrue(AppRunner.waitFor(() -> amount.getText().length() > 0));
        // A money of "12.00" is shown with a ¥ prefix as ¥12.00.
        assertEquals("¥12.00", amount.getText().toString());
        assertEquals("81", server.last(Constants.STOREMONEY_GETTRADEDETAIL).param("consid"));
        TextView time = record.findViewById(R.id.tv_billDetail_DealTime);
        assertTrue("the record's rows are on screen", amount.getHeight() > 0 && time.getHeight() > 0);
        assertTrue("查看订单详情 has room on screen", record.findViewById(R.id.btn_toOrderDetail).getHeight() > 0);
        record.findViewById(R.id.btn_toOrderDetail).performClick();
        // The order button passes the record's tradeno, not its consid or tradeid, as "orderId".
        assertEquals("NO81", AppRunner.nextStarted().getStringExtra("orderId"));
    }

    @Test
    public void billRecordWithNoReceiverNorPhoneHidesTheTargetAccountRow() {
        // The answer has neither receviename nor payment, which is the case where the
        // target-account row is hidden.
        server.answerBody(Constants.STOREMONEY_GETTRADEDETAIL, "{\"tradeid\":\"3\",\"tradename\":\"售出\",\"type_value\":\"1\","
                + "\"money\":\"12.00\",\"recevie_roletype\":\"1\",\"creattime\":\"2020-01-01\"}");
        StoreBillDetailActivity record = AppRunner.start(StoreBillDetailActivity.class, new Intent().putExtra("consid", "82"));
        TextView amount = record.findViewById(R.id.tv_money);
        // Waiting for the amount ensures the answer has been applied, so GONE below is the result
        // of that answer and not just the screen's starting state.
        assertTrue(AppRunner.waitFor(() -> amount.getText().length() > 0));
        assertEquals(android.view.View.GONE, record.findViewById(R.id.ll_targetAccount).getVisibility());
    }
}
