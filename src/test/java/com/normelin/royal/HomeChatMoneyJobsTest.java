/*
 * Drives the app's screens under Robolectric against StubHttpServer and StubChatServer, checking
 * both the requests the screens send and what they then show or start. Each test first registers
 * answers by URL, since most screens ask the server while AppRunner.start runs them through create
 * and resume. It then drives views, taps or calls listener methods directly, and polls with
 * AppRunner.waitFor, because answers come back on other threads and are posted to the main looper.
 * Assertions read the parameters or JSON body of the requests the server recorded, and private
 * fields read through the field helper. setUp and tearDown reset the static state the tests touch:
 * the push receiver, both servers, the chat database, the Rx plugins, the chat service and its
 * channel.
 */
package com.normelin.royal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrevex.bean.index.StarMultipleItem;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemWithDrawSharedPrefer;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.Home_activity_Classification;
import com.normelin.royal.activity.JuHuaSuanSearchActivity;
import com.normelin.royal.activity.Mine_activity_CollectActivity;
import com.normelin.royal.activity.mine.WalletDealRecordActivity;
import com.normelin.royal.activity.mine.WithdrawalRecordActivity;
import com.normelin.royal.activity.mine.WithdrawalsActivity;
import com.normelin.royal.chat.ChatConstant;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.home.SearchActivity;
import com.normelin.royal.home.index.star.IndexStarFragment;
import com.normelin.royal.home.index.star.StarSearchActivity;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubChatServer;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.json.JSONObject;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's tabs, the mine centre's and the store page's ways on, chat pushes and the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class HomeChatMoneyJobsTest {

    /**
     * Taken from StubServers and reset in setUp before every test, so its answers and recorded
     * requests are those this test set up and caused.
     */
    private StubHttpServer server;
    private StubChatServer chat;

    @Before
    public void setUp() throws Exception {
        // The receiver field is static, so a value left by the previous test's application would
        // carry over into this one; it is cleared to null by reflection before each test.
        java.lang.reflect.Field receiver = com.normelin.royal.push.XiaoPush.class.getDeclaredField("networkStatusReceiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
        server = StubServers.http();
        server.reset();
        chat = StubServers.chat();
        chat.reset();
        // Also called in tearDown, so no test begins with a chat database handle left over from
        // another test.
        ChatDBUtils.setNullChatDB();
        // Home.loginType is static, so it is set afresh before every test rather than trusted from
        // the one before.
        Home.loginType = "user";
    }

    @After
    public void tearDown() {
        // Removes the io scheduler handler that fivePushesCloseTogetherAreAllAcked installs;
        // without it, later tests would run their io work on that test's latch-gated pool.
        RxJavaPlugins.reset();
        // Stops the chat service and closes its channel, so the connection a test opened to
        // StubChatServer does not stay up into the next test.
        ChatService.stopService();
        ChannelManage.getInstance().closeChannel();
        ChatDBUtils.setNullChatDB();
    }

    /**
     * Puts a user with this id on the application singleton, with user token "t-" + id and login
     * token "java-" + id. Tests that check request parameters rely on it: after logIn("7001") the
     * home-type request carries userid 7001, and the withdrawal's SMS request sends this user's
     * phone.
     */
    private static void logIn(String userId) {
        UserInfoBean user = new UserInfoBean();
        user.setUserid(userId);
        user.setName("Li Lei");
        user.setPhone("13800138000");
        user.setUser_token("t-" + userId);
        RoyalApplication.getInstance().setUserInfoBean(user);
        RoyalApplication.getInstance().setLoginToken("java-" + userId);
    }

    /**
     * Reads a private field through the owner's own runtime class. getDeclaredField does not
     * search superclasses, so a field declared in a base class fails here as an AssertionError.
     * The cast is unchecked, so a wrong type only shows later as a ClassCastException where the
     * value is used.
     */
    @SuppressWarnings("unchecked")
    private static <V> V field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (V) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeTabShowsTheStarHomeOfTheAreaTheServerNames() {
        // Registered before Home starts, because the home-type request is sent as soon as the home
        // tab is chosen. The area, city and province ids in this answer are what the promotion
        // request must pass on.
        server.answerBody(UrlContainer.homeDisplayType(), "{\"displaytype\":0,\"areaid\":\"101\",\"cityid\":\"11\",\"provid\":\"1\"}");
        server.answerBody(UrlContainer.homePromotion(), "[{\"promImg\":\"http://img.example/a.jpg\",\"is_list\":\"0\",\"promtype\":\"0\",\"storeOrGoodsId\":\"501\"},"
                + "{\"promImg\":\"http://img.example/b.jpg\",\"is_list\":\"0\",\"promtype\":\"1\",\"storeOrGoodsId\":\"31\",\"store_userid\":\"9001\"}]");
        logIn("7001");
        Home home = AppRunner.home();
        // Selecting the home tab is what sends the home-type request; Home on its own shows
        // another fragment in home_container.
        home.findViewById(R.id.btn_rolay_home).performClick();

        // the home-type switch asks which home to show, then the star home of the area it names
        assertTrue(AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof IndexStarFragment
                && server.last(UrlContainer.homePromotion()) != null));
        // The area id 101 and city id 11 come from the home-type answer, not from any value this
        // test sets, which shows the second request is built from the first answer.
        assertEquals("7001", server.last(UrlContainer.homeDisplayType()).param("userid"));
        assertEquals("101", server.last(UrlContainer.homePromotion()).param("areaid"));
        assertEquals("11", server.last(UrlContainer.homePromotion()).param("cityid"));
        Fragment star = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // The banner's second child is the dot row, so two promotions with pictures give two dots.
        ViewGroup banner = star.getView().findViewById(R.id.banner);
        // one dot a banner picture
        assertTrue(AppRunner.waitFor(() -> banner.getChildCount() == 2 && ((ViewGroup) banner.getChildAt(1)).getChildCount() == 2));
    }

    @Test
    public void starBannerTapOpensTheGoodsOfThePictureShownWhenAnAdHasNoPicture() {
        server.answerBody(UrlContainer.homeDisplayType(), "{\"displaytype\":0,\"areaid\":\"101\",\"cityid\":\"11\",\"provid\":\"1\"}");
        // The first ad has an empty promImg and goods id 501; the second has a picture and goods
        // id 502.
        server.answerBody(UrlContainer.homePromotion(), "[{\"promImg\":\"\",\"is_list\":\"0\",\"promtype\":\"0\",\"storeOrGoodsId\":\"501\"},"
                + "{\"promImg\":\"http://img.example/b.jpg\",\"is_list\":\"0\",\"promtype\":\"0\",\"storeOrGoodsId\":\"502\"}]");
        logIn("7001");
        Home home = AppRunner.home();
        home.findViewById(R.id.btn_rolay_home).performClick();
        assertTrue(AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof IndexStarFragment
                && server.last(UrlContainer.homePromotion()) != null));
        // Same wait as in the home-tab test, so the banner is only looked up once the star
        // fragment is in place and the promotions have been asked for.
        ViewGroup banner = home.getSupportFragmentManager().findFragmentById(R.id.home_container).getView().findViewById(R.id.banner);
        // the one ad with a picture is the one shown, and a tap opens its goods
        assertTrue(AppRunner.waitFor(() -> banner.getChildCount() == 2 && ((ViewGroup) banner.getChildAt(0)).getChildCount() == 1));
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // nextStarted passes over any other started screens; if no GoodsDetailsActivity was
        // started it returns null and the test fails with a NullPointerException instead of an
        // assertion message.
        assertEquals("502", AppRunner.nextStarted(GoodsDetailsActivity.class).getStringExtra("GoodsId"));
    }

    @Test
    public void storePageListsAFullFirstPageOfRecommendedGoodsOnceUnderItsBanner() {
        // The store-type answer gives store id 301, which the store page's later requests build
        // on.
        server.answerBody(UrlContainer.getStoreTypeByOwnerUserid(), "{\"store_type\":\"0\",\"storeid\":\"301\"}");
        server.answerBody(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeIndexTopInfo",
                "{\"storeid\":\"301\",\"store_type\":\"0\",\"storename\":\"Lotus Grocery\"}");
        String index = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeIndex";
        StringBuilder goods = new StringBuilder();
        // Builds six goods rows with ids 501 to 506. For i = 1 it appends
        // {"gid":"501","goodsname":"Tea 1"}, and every later row is preceded by a comma.
        for (int i = 1; i <= 6; i++) {
            goods.append(i > 1 ? "," : "").append("{\"gid\":\"50").append(i).append("\",\"goodsname\":\"Tea ").append(i).append("\"}");
        }
        server.answerBody(index, "{\"promotionAds\":[{\"prom_img\":\"http://img.example/ad.jpg\",\"promUrl\":\"http://h5.example/ad\"}],"
                + "\"goodsRecommend\":[" + goods + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class);
        intent.putExtra("storeUserId", "9001");
        intent.putExtra("toHomeCity", false);
        StoreInfoActivity store = AppRunner.start(StoreInfoActivity.class, intent);
        // Waits until the index request has been answered once and both HTTP clients are idle,
        // then idles the looper again. A second, later answer would have been added to the list
        // before it is counted.
        assertTrue(AppRunner.waitForAnswers(server, index, 1));

        // The shop fragment is a private field of the fragment in fragment_container, and its row
        // list is a private field of that fragment, so both are read by reflection.
        Fragment shop = field(store.getSupportFragmentManager().findFragmentById(R.id.fragment_container), "indexShopFragment");
        List<StarMultipleItem> rows = field(shop, "starMultipleItemList");
        int banners = 0, goodsRows = 0;
        for (StarMultipleItem row : rows) {
            // Rows of item type 11 are counted as banners; goods rows are counted by the class of
            // their data.
            banners += row.getItemType() == 11 ? 1 : 0;
            goodsRows += row.getData() instanceof com.normelin.royal.bean.home_index.Goods ? 1 : 0;
        }
        // A banner count of 1 and a goods count of exactly 6 fail if the first page's rows were
        // added twice.
        assertEquals(1, banners);
        assertEquals(6, goodsRows);
    }

    @Test
    public void collectedGoodsOpenFromTheMineCentreOnTheGoodsList() {
        logIn("7001");
        // The mine centre's collection list is asked for at personcenter.php; the action and ccid
        // parameters checked below tell this request apart from others sent to the same URL.
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        server.answer(url, "{\"code\":\"0\",\"list\":["
                + "{\"colectid\":\"1\",\"goodsid\":\"501\",\"goodsName\":\"Green tea\",\"memberPrice\":\"12.50\"},"
                + "{\"colectid\":\"2\",\"goodsid\":\"502\",\"goodsName\":\"Black tea\",\"memberPrice\":\"9.00\"}]}");
        Home home = AppRunner.home();
        // Whatever fragment Home shows first in home_container; no tab is tapped before its
        // collect row is clicked.
        Fragment mine = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        mine.getView().findViewById(R.id.collectGoodLL).performClick();

        Intent next = AppRunner.nextStarted(Mine_activity_CollectActivity.class);
        assertEquals("1", next.getStringExtra("type"));
        Mine_activity_CollectActivity collect = AppRunner.start(Mine_activity_CollectActivity.class, next);
        // The list is read once, before any answer arrives. The wait below sees the rows only if
        // the activity adds to this same list rather than assigning a new one to the field.
        List<?> goods = field(collect, "listitemst");
        assertTrue(AppRunner.waitFor(() -> goods.size() == 2));
        assertTrue(((RadioButton) collect.findViewById(R.id.rb_scbb)).isChecked());
        // ccid 1 matches the type "1" extra the mine centre put on the intent.
        assertEquals("1", server.last(url).param("ccid"));
        assertEquals("getcollectlist", server.last(url).param("action"));
    }

    @Test
    public void storePageSearchIconSearchesThatStore() {
        server.answerBody(UrlContainer.getStoreTypeByOwnerUserid(), "{\"store_type\":\"0\",\"storeid\":\"301\"}");
        server.answerBody(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeIndexTopInfo",
                "{\"storeid\":\"301\",\"store_type\":\"0\",\"storename\":\"Lotus Grocery\"}");
        String find = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeGoodsFind";
        server.answerBody(find, "[{\"gid\":\"501\",\"goodsname\":\"Green tea\",\"price\":\"12.50\"},"
                + "{\"gid\":\"502\",\"goodsname\":\"Tea cup\",\"price\":\"3.00\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class);
        intent.putExtra("storeUserId", "9001");
        intent.putExtra("toHomeCity", false);
        StoreInfoActivity store = AppRunner.start(StoreInfoActivity.class, intent);
        // The store's name view is filled from the storeIndexTopInfo answer, so once it reads the
        // stored name the store id 301 is known to the page.
        assertTrue(AppRunner.waitFor(() -> store.findViewById(R.id.tv_index_shop_name) != null
                && "Lotus Grocery".contentEquals(((TextView) store.findViewById(R.id.tv_index_shop_name)).getText())));

        store.findViewById(R.id.rl_search).performClick();
        Intent next = AppRunner.nextStarted(SearchActivity.class);
        assertEquals("301", next.getStringExtra(Home.storid));
        SearchActivity search = AppRunner.start(SearchActivity.class, next);
        ((EditText) search.findViewById(R.id.et_box)).setText("tea");
        search.findViewById(R.id.tv_do_search).performClick();

        // Read by reflection after the search is tapped. As with the collect list, the wait only
        // works if the activity keeps filling this same list instance.
        List<?> found = field(search, "totalList");
        assertTrue(AppRunner.waitFor(() -> found.size() == 2));
        // The store id 301 comes from the store-type answer and was handed on through the search
        // intent.
        assertEquals("301", server.last(find).param("storeid"));
        assertEquals("tea", server.last(find).param("goodsname"));
    }

    @Test
    public void factorySearchResultOfADistributorIsPulledWithItsErpGoodsId() {
        String find = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/FactoryGoods";
        String pull = UrlContainer.getServerUrl() + "v2/index.php/Factory/goods/autoPullGoods";
        // Only the first row carries an erp_goods_id and a distributor_userid; the second lacks
        // both.
        server.answerBody(find, "[{\"gid\":\"601\",\"goodsname\":\"Green tea\",\"gdiscount\":\"12.50\",\"s_goods_id\":\"0\","
                + "\"erp_goods_id\":\"E61\",\"distributor_userid\":\"9001\"},"
                + "{\"gid\":\"602\",\"goodsname\":\"Tea cup\",\"gdiscount\":\"3.00\",\"s_goods_id\":\"0\"}]");
        server.answerBody(pull, "{\"gid\":\"701\"}");
        // as the factory page's search icon (StoreTopView) starts it
        SearchActivity search = AppRunner.start(SearchActivity.class, new Intent().putExtra("factoryid", "88"));
        ((EditText) search.findViewById(R.id.et_box)).setText("tea");
        search.findViewById(R.id.tv_do_search).performClick();
        List<?> found = field(search, "totalList");
        assertTrue(AppRunner.waitFor(() -> found.size() == 2));

        // tapRow lays the window out at 720 by 1280, finds the visible row text and clicks its
        // nearest ancestor that has a click listener.
        AppRunner.tapRow(search, "Green tea");
        assertTrue(AppRunner.waitFor(() -> server.last(pull) != null));
        // Both values come from the tapped row of the search answer, E61 and 9001, and are not
        // typed anywhere in the test.
        assertEquals("E61", server.last(pull).param("erp_goods_id"));
        assertEquals("9001", server.last(pull).param("distributor_userid"));
    }

    @Test
    public void starSearchOpensTheStoreOfSUseridWhenOtherParametersCome() {
        // The result's url carries s_userid between two other query parameters, from and tab, so
        // the store id has to be picked out by name rather than by position.
        server.answer(UrlContainer.getBaseHost().getSearchUrl() + "/searcher/storegoods.do", "{\"code\":\"200\",\"data\":"
                + "[{\"title\":\"Lotus Grocery\",\"url\":\"http://h5.example/store.html?from=star&s_userid=9001&tab=1\"}]}");
        StarSearchActivity search = AppRunner.start(StarSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_box)).setText("lotus");
        search.findViewById(R.id.tv_do_search).performClick();
        android.widget.ListView rows = search.findViewById(R.id.lv_sreach);
        // Waits until the ListView has made one row view for the single result.
        assertTrue(AppRunner.waitFor(() -> rows.getChildCount() == 1));
        rows.getChildAt(0).performClick();
        // 9001 is the s_userid value taken from the result's url.
        assertEquals("9001", AppRunner.nextStarted(StoreInfoActivity.class).getStringExtra("storeUserId"));
    }

    @Test
    public void juHuaSuanSearchAsksForTheFirstPageOfTheTypedWords() {
        String url = UrlContainer.getServerUrl() + "newHomenav.php";
        server.answer(url, "{\"goods\":[{\"gid\":\"501\",\"goodsname\":\"Green tea\"},"
                + "{\"gid\":\"502\",\"goodsname\":\"Tea cup\"}]}");
        JuHuaSuanSearchActivity search = AppRunner.start(JuHuaSuanSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search)).setText("tea");
        search.findViewById(R.id.iv_search).performClick();

        List<?> found = field(search, "goodsList");
        assertTrue(AppRunner.waitFor(() -> found.size() == 2));
        StubHttpServer.Request asked = server.last(url);
        assertEquals("topSearch", asked.param("action"));
        assertEquals("tea", asked.param("content"));
        // The typed word goes out as content with page 1, the first page of a new search.
        assertEquals("1", asked.param("page"));
    }

    @Test
    public void categoryGridAsksForTheSamePageAgainAfterAnEmptyOne() {
        String url = UrlContainer.getServerUrl() + "newHomenav.php";
        // The first load's answer holds one parent whose son array has two categories, Tea and
        // Cups.
        server.answer(url, "[{\"son\":[{\"gcryid\":\"11\",\"g_catgryname\":\"Tea\"},"
                + "{\"gcryid\":\"12\",\"g_catgryname\":\"Cups\"}]}]");
        Home_activity_Classification kinds = AppRunner.start(Home_activity_Classification.class, new Intent());
        List<?> cells = field(kinds, "rightList");
        assertTrue(AppRunner.waitFor(() -> cells.size() == 2));
        PullToRefreshView grid = field(kinds, "right_refersh");

        // the next page is empty for now
        server.answer(url, "[]");
        // Calls the footer listener directly, as a pull at the bottom of the grid would.
        kinds.onFooterRefresh(grid);
        // Captured right after the pull, so it is the waiting dialog this pull showed; the wait
        // below also needs that dialog dismissed.
        android.app.Dialog waiting = ShadowDialog.getLatestDialog();
        // Three requests in total are recorded by the time the empty page has been answered.
        assertTrue(AppRunner.waitFor(() -> server.requests(url).size() == 3 && !waiting.isShowing()));
        assertEquals("2", server.last(url).param("page"));
        // The empty page adds no cells, so the two from the first load remain.
        assertEquals(2, cells.size());

        // more categories were added meanwhile: the next pull asks for page 2 again
        server.answer(url, "[{\"son\":[{\"gcryid\":\"13\",\"g_catgryname\":\"Pots\"}]}]");
        kinds.onFooterRefresh(grid);
        assertTrue(AppRunner.waitFor(() -> cells.size() == 3));
        // The second pull carries handle=second and page 2 again, because the empty page was not
        // counted as loaded.
        assertEquals("second", server.last(url).param("handle"));
        assertEquals("2", server.last(url).param("page"));
    }

    @Test
    public void fivePushesCloseTogetherAreAllAcked() {
        logIn("8151");
        // Answers the user-info lookup for sender 8102, the sender of every push below.
        server.answer(UrlContainer.getBaseHost().getChatMsgWebServer() + ChatConstant.GET_USER_INFO,
                "{\"status\":\"success\",\"data\":{\"userid\":\"8102\",\"name\":\"Wang Wu\"}}");
        // startChatService only records a service intent under Robolectric; the service is then
        // built and started by hand with startId 1.
        IntentUtil.startChatService(RuntimeEnvironment.getApplication());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        // The chat server sees user 8151 online only once the service has connected and logged in.
        assertTrue(AppRunner.waitFor(() -> chat.isOnline("8151")));

        // each push's io work waits until all five have arrived, then they run at once
        CountDownLatch together = new CountDownLatch(5);
        ExecutorService io = Executors.newCachedThreadPool();
        // Each task handed to the io scheduler counts down the latch and then blocks for up to
        // five seconds until five tasks are waiting, so the five pushes' io work runs at the same
        // moment. The cached pool makes a new thread for each blocked task, so all five can wait
        // at once. If fewer than five arrive, each one runs after its five-second wait.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(task -> io.execute(() -> {
            together.countDown();
            try {
                together.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            task.run();
        })));
        for (int i = 1; i <= 5; i++) {
            // Push i has msgId 8102_i and msgSeq "6" + i, so pushes 1 to 5 carry sequences 61 to
            // 65, the set asserted below. Only the last digit of sendtime changes.
            String push = "{\"msgId\":\"8102_" + i + "\",\"senderid\":\"8102\",\"recevierid\":\"8151\","
                    + "\"operation\":\"sendmsg\",\"msgtype\":\"text\",\"content\":\"push " + i + "\","
                    + "\"sendtime\":\"2024-05-02 09:30:0" + i + "\",\"msgSeq\":\"6" + i + "\"}";
            // the service may still be renewing its link just after it first came online
            assertTrue(AppRunner.waitFor(() -> chat.send("8151", push)));
        }
        Set<String> acked = new HashSet<>();
        // Matches a getMsgOk frame whether its operation comes before or after its content, taking
        // the comma-separated digits from whichever of the two groups matched.
        Pattern ack = Pattern.compile("\"operation\":\"getMsgOk\".*?\"content\":\"([0-9,]+)\"|\"content\":\"([0-9,]+)\".*?\"operation\":\"getMsgOk\"");
        boolean allAcked = AppRunner.waitFor(() -> {
            // frames() returns every frame sent so far, so the set is rebuilt from scratch on each
            // poll.
            acked.clear();
            for (String frame : chat.frames()) {
                Matcher m = ack.matcher(frame);
                if (m.find()) {
                    // One ack may list several sequences; content "61,62" adds both 61 and 62.
                    acked.addAll(Arrays.asList((m.group(1) != null ? m.group(1) : m.group(2)).split(",")));
                }
            }
            // The set drops repeated sequences, so an ack sent twice for the same push does not
            // count twice toward five.
            return acked.size() == 5;
        });
        // On failure, the message holds every frame the chat server received.
        assertTrue(String.join("\n", chat.frames()), allAcked);
        assertEquals(new HashSet<>(Arrays.asList("61", "62", "63", "64", "65")), acked);
        // each push is stored by io work of its own, which its ack does not wait for
        assertTrue(AppRunner.waitFor(() -> ChatDBUtils.getInstance().getNewMsgList("8102", "8151", "sendmsg", 10).size() == 5));
    }

    @Test
    public void storeWithdrawalSendsTheTypedAmountEncrypted() throws Exception {
        logIn("7001");
        // Home.storid is static; the store withdrawal sends this value as storeid in its SMS
        // request.
        Home.storid = "301";
        String base = UrlContainer.getBaseHost().getWithdrawalsUrl();
        // The params answer gives the trade number T88, which both later withdrawal requests must
        // echo.
        server.answer(base + "drawscashParams.do", "{\"tradeno\":\"T88\",\"tip\":\"每笔限额50000元\"}");
        server.answer(base + "drawscash.do", "{\"code\":\"0\",\"message\":\"提现申请已提交\"}");
        server.answer(base + "sendDrawscashSms.do", "{\"code\":\"0\",\"message\":\"验证码已发送\"}");
        // as the store wallet starts it
        WithdrawalsActivity withdraw = AppRunner.start(WithdrawalsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawalsActivity.class).putExtra("withdrawalsType", 1));
        // The tradeno field is read on every poll, so typing starts only after the params answer
        // has been handled.
        assertTrue(AppRunner.waitFor(() -> server.last(base + "drawscashParams.do") != null
                && "T88".equals(field(withdraw, "tradeno"))));
        ((EditText) withdraw.findViewById(R.id.et_name)).setText("13900001111");
        ((EditText) withdraw.findViewById(R.id.et_zfb_name)).setText("Li Lei");
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("25.50");
        ((EditText) withdraw.findViewById(R.id.et_password)).setText("123456");
        // The first tap sends only the password check; the SMS code is asked for after that check
        // is answered.
        withdraw.findViewById(R.id.tv_withdrawals).performClick();

        // the password check, then the SMS code for the store's phone
        assertTrue(AppRunner.waitFor(() -> server.last(base + "sendDrawscashSms.do") != null));
        // At this point the only drawscash request is the password check; its JSON body has
        // checkPas true and echoes the typed amount and T88.
        JSONObject check = new JSONObject(server.last(base + "drawscash.do").reqJson);
        assertEquals("25.50", check.getString("money"));
        assertEquals("T88", check.getString("tradeno"));
        assertTrue(check.getBoolean("checkPas"));
        JSONObject sms = new JSONObject(server.last(base + "sendDrawscashSms.do").reqJson);
        // The phone is that of the user logged in by logIn, not one typed on the screen.
        assertEquals("13800138000", sms.getString("phone"));
        assertEquals("301", sms.getString("storeid"));

        // The code field and the confirm button belong to the verification dialog and are read
        // from private fields of the activity.
        EditText code = field(withdraw, "et_codeContent");
        code.setText("4321");
        ((View) field(withdraw, "verificationDialogSure")).performClick();
        assertTrue(AppRunner.waitFor(withdraw::isFinishing));
        List<StubHttpServer.Request> sent = server.requests(base + "drawscash.do");
        // Exactly two drawscash requests: the password check, then the submit that carries the SMS
        // code 4321 as validateNum.
        assertEquals(2, sent.size());
        JSONObject last = new JSONObject(sent.get(1).reqJson);
        assertEquals("25.50", last.getString("money"));
        assertEquals("4321", last.getString("validateNum"));
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
    }

    @Test
    public void withdrawalRecordsForABankCardListTheCardsAccounts() {
        logIn("7001");
        // Card number 6225880012341234 ends in 1234, the tail the row must show.
        server.answer(UrlContainer.getBaseHost().getWithdrawalsUrl() + "drawscashInfo.do", "{\"code\":\"0\",\"data\":["
                + "{\"bankName\":\"招商银行\",\"bankCardNumber\":\"6225880012341234\",\"creditName\":\"Li Lei\"}]}");
        // as the withdrawal's record button starts it with the bank card chosen
        WithdrawalRecordActivity records = AppRunner.start(WithdrawalRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawalRecordActivity.class).putExtra("type", 3));
        View root = records.getWindow().getDecorView();
        // The expected row text is the bank name followed by the card's last four digits. It is
        // laid out again on every poll because the pager only makes its pages during layout.
        assertTrue(AppRunner.waitFor(() -> shownAfterLayout(root, "招商银行（尾号1234）") != null));
    }

    @Test
    public void storeBankRecordsShowTheStoresCachedCardsWhileTheServerIsBusy() {
        logIn("7001");
        // Matches the sid=301 prefix of the store bank cache entry below.
        Home.storid = "301";
        // Each cache value is an owner prefix (id= user id or sid= store id), a '#', then a saved
        // server answer.
        SystemWithDrawSharedPrefer.getInstance().setString("withdrawal_record_cache_bank",
                "id=7001#{\"code\":\"0\",\"data\":[{\"bankName\":\"招商银行\",\"bankCardNumber\":\"6225880012341234\"}]}");
        SystemWithDrawSharedPrefer.getInstance().setString("withdrawal_record_cache_store_bank",
                "sid=301#{\"code\":\"0\",\"data\":[{\"bankName\":\"工商银行\",\"bankCardNumber\":\"6222020098769876\"}]}");
        // The server answers code 1 for every request, so any records shown can only come from the
        // caches.
        server.answer(UrlContainer.getBaseHost().getWithdrawalsUrl() + "drawscashInfo.do", "{\"code\":\"1\",\"message\":\"busy\"}");
        // as the store's withdrawal starts it with the bank card chosen
        WithdrawalRecordActivity records = AppRunner.start(WithdrawalRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WithdrawalRecordActivity.class).putExtra("withdrawalsType", 1).putExtra("type", 3));
        View root = records.getWindow().getDecorView();
        // The store withdrawal must show the store cache's card ending 9876.
        assertTrue(AppRunner.waitFor(() -> shownAfterLayout(root, "工商银行（尾号9876）") != null));
        // The root was already laid out by the last poll, so shown alone is enough to prove the
        // personal card ending 1234 is not displayed.
        assertEquals(null, AppRunner.shown(root, "招商银行（尾号1234）"));
    }

    @Test
    public void alipayRecordsShowACachedAccountWhoseNameHoldsAHash() {
        logIn("7001");
        // The name holds a '#', the same character that ends the id=7001 prefix.
        SystemWithDrawSharedPrefer.getInstance().setString("withdrawal_record_cache_ali",
                "id=7001#{\"code\":\"0\",\"data\":[{\"account\":\"13900001111\",\"creditName\":\"Li#Lei\"}]}");
        server.answer(UrlContainer.getBaseHost().getWithdrawalsUrl() + "drawscashInfo.do", "{\"code\":\"1\",\"message\":\"busy\"}");
        // as the withdrawal's record button starts it with Alipay chosen
        WithdrawalRecordActivity records = AppRunner.start(WithdrawalRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawalRecordActivity.class).putExtra("type", 1));
        // The full name must appear with its '#', so the cached value may only be split at the '#'
        // after the prefix.
        assertTrue(AppRunner.waitFor(() -> shownAfterLayout(records.getWindow().getDecorView(), "Li#Lei") != null));
    }

    @Test
    public void bankRecordsLeftBeforeTheLinkDropsCloseQuietly() throws Exception {
        logIn("7001");
        // Kept so the finally block can restore the host, and so the last check can query the
        // usual address.
        String host = UrlContainer.getBaseHost().getWithdrawalsUrl();
        // a withdrawal server that takes the request and never answers, until its link drops
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Port 0 lets the system pick a free loopback port. The socket accepts the connection
            // but never reads or writes, so the records request hangs until the socket closes.
            UrlContainer.getBaseHost().setWithdrawalsUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            ActivityController<WithdrawalRecordActivity> records = Robolectric.buildActivity(WithdrawalRecordActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), WithdrawalRecordActivity.class).putExtra("type", 3)).setup();
            // Lets the request leave before the screen is finished.
            ShadowLooper.idleMainLooper();
            // the user goes back while the records are asked for
            records.get().finish();
            // Runs the screen through pause, stop and destroy while the request is still pending.
            records.pause().stop().destroy();
        } finally {
            // The silent socket is already closed by try-with-resources, dropping the link; the
            // usual host is restored so later tests reach the server.
            UrlContainer.getBaseHost().setWithdrawalsUrl(host);
        }
        // times 0 skips the request count and waits only until both HTTP clients are idle, which
        // means the dropped call has ended and its result has been handled on the destroyed
        // screen. A callback that threw there would fail the test out of the looper.
        assertTrue(AppRunner.waitForAnswers(server, host + "drawscashInfo.do", 0));
    }

    /** The shown TextView with text under root, after a layout pass on a phone-sized screen (the pager makes its pages in layout). */
    private static TextView shownAfterLayout(View root, String text) {
        // Same 720 by 1280 exact pass as tapRow, so that views made during layout exist before the
        // search.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return AppRunner.shown(root, text);
    }

    @Test
    public void dealRecordAsksAgainForTheMorePageThatFailed() {
        logIn("7001");
        // The first page holds one row, whose title the wait below looks for.
        server.answerBody(Constants.GET_TRADE_LIST, "[{\"consid\":\"1\",\"ctitle\":\"充值\",\"creattime\":\"2024-05-01\",\"money\":\"10.00\"}]");
        // as the wallet starts it
        WalletDealRecordActivity records = AppRunner.start(WalletDealRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletDealRecordActivity.class));
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(records.getWindow().getDecorView(), "充值") != null));
        PullToRefreshView pull = records.findViewById(R.id.pull_to_refresh);

        // From now on every trade-list request gets a 500 failure envelope.
        server.answer(Constants.GET_TRADE_LIST, StubHttpServer.envelope(500, "busy", null));
        // The first footer pull asks for page 2 and gets the failure.
        records.onFooterRefresh(pull);
        assertTrue(AppRunner.waitForAnswers(server, Constants.GET_TRADE_LIST, 2));
        // The second pull is answered with the same failure; the point is which page it asked for.
        records.onFooterRefresh(pull);
        assertTrue(AppRunner.waitForAnswers(server, Constants.GET_TRADE_LIST, 3));
        // The second pull asks for page 2 again, because the failed page was not counted as
        // loaded.
        assertEquals("2", server.last(Constants.GET_TRADE_LIST).param("page"));
    }
}
