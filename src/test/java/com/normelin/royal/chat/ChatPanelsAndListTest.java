package com.normelin.royal.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.activity.ChatCollectSetResultActivity;
import com.normelin.royal.chat.activity.RedPaperActivity;
import com.normelin.royal.chat.activity.ReportActivity;
import com.normelin.royal.chat.activity.TransfermoneyActivity;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.fragment.ChattingMsgListFragment;
import com.normelin.royal.chat.moments.WoxMomentsActivity;
import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.home.index.star.IndexStarFragment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat panel, chat-list menu, moments, Home's message tab and the screen size the app starts with. */
@RunWith(RobolectricTestRunner.class)
public class ChatPanelsAndListTest {

    private StubHttpServer server;

    @Before
    public void setUp() throws Exception {
        // Sets XiaoPush's static networkStatusReceiver to null by reflection before each test.
        java.lang.reflect.Field receiver = com.normelin.royal.push.XiaoPush.class.getDeclaredField("networkStatusReceiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
        server = StubServers.http();
        server.reset();
        StubServers.chat().reset();
        ChatDBUtils.setNullChatDB();
        // Home reads this static login type; setting it here keeps every test on the user path.
        Home.loginType = "user";
    }

    @After
    public void tearDown() {
        ChatService.stopService();
        ChannelManage.getInstance().closeChannel();
        ChatDBUtils.setNullChatDB();
    }

    /**
     * Puts a user with this id and derived tokens into RoyalApplication, e.g. 8201 gives "t-8201"
     * and "java-8201".
     */
    private static void logIn(String userId) {
        UserInfoBean user = new UserInfoBean();
        user.setUserid(userId);
        user.setName("Han Mei");
        user.setUser_token("t-" + userId);
        RoyalApplication.getInstance().setUserInfoBean(user);
        RoyalApplication.getInstance().setLoginToken("java-" + userId);
    }

    /** Runs the chat service that the login starts (it asks the chat server for names), online. */
    static void goOnline(String userId) {
        // Robolectric records a started service but does not run it, so the intent is taken from
        // the shadow and the service is built and started by hand with start id 1.
        IntentUtil.startChatService(RuntimeEnvironment.getApplication());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        assertTrue(AppRunner.waitFor(() -> StubServers.chat().isOnline(userId)));
    }

    /** The chat's title, once it shows the name. */
    private static boolean titled(ChattingActivity chatting, String name) {
        // True once the title view shows the name; the name may arrive late from the chat server,
        // so this waits rather than reading once.
        return AppRunner.waitFor(() -> AppRunner.shown(chatting.findViewById(R.id.tv_show_chatName), name) != null);
    }

    /**
     * Inserts one conversation row with the given unread count, no @-mention, send state 1 and mix
     * id 0; the lasttime string decides its place in the list.
     */
    private static void conversation(String chatId, String operation, String content, String time, int unread) {
        ChatListBean bean = new ChatListBean();
        bean.setChatid(chatId);
        bean.setOperation(operation);
        bean.setContent(content);
        bean.setLasttime(time);
        bean.setReadnum(unread);
        bean.setAtme(0);
        bean.setSendMsgState(1);
        bean.setMixId(0);
        ChatDBUtils.getInstance().insertFriendMsg(bean);
    }

    /** Home's 消息 tab, showing the conversations. */
    private static ListView messageTab(Home home) {
        home.findViewById(R.id.btn_message).performClick();
        // The wait's result is ignored; the fragment lookup below fails if the tab never switched.
        AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof ChattingMsgListFragment);
        Fragment list = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        return list.getView().findViewById(R.id.lv_chat_list);
    }

    private static void longPressMenu(ListView list, int row, int button) {
        // Calls the long-click listener directly, with the row as both position and id, instead of
        // simulating a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(button).performClick();
        // Waits for the menu to close so the action it started has run before the caller checks.
        AppRunner.waitFor(() -> !menu.isShowing());
    }

    /** The chat's plus panel, and the tap on the entry with this word. */
    private static void tapFunction(ChattingActivity chatting, String word) {
        // Opens the plus panel, then searches its pages in order and taps the first entry whose
        // description holds the word in quotes.
        chatting.findViewById(R.id.iv_show_more).performClick();
        ViewPager pager = chatting.findViewById(R.id.vp_function_face);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Each page must be current before its grid is looked up and laid out.
            pager.setCurrentItem(page);
            AppRunner.waitFor(() -> true);
            GridView grid = (GridView) findGrid(pager, page);
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Matching the word with its quotes avoids hitting a longer label that merely
                // contains it.
                if (AppRunner.describe(grid.getChildAt(i)).contains("\"" + word + "\"")) {
                    // The entry must be laid out with a real size, since an entry of zero size
                    // could not be tapped on screen.
                    assertTrue(grid.getChildAt(i).getWidth() > 0 && grid.getChildAt(i).getHeight() > 0);
                    grid.performItemClick(grid.getChildAt(i), i, i);
                    return;
                }
            }
        }
        // Reached only when no page holds the word.
        throw new AssertionError(word + " is not on the panel");
    }

    /**
     * ViewPager's children are not kept in page order, so the page's view is the child whose left
     * edge is page times the pager width, e.g. page 2 of a 1080-pixel pager at left 2160; if none
     * lines up, the child at index page is used.
     */
    private static View findGrid(ViewPager pager, int page) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == page * pager.getWidth()) {
                return child;
            }
        }
        return pager.getChildAt(page);
    }

    @Test
    public void starHomeBannerIsAsWideAsTheScreen() {
        // Display type 0 with area, city and province ids; the tap below then expects the star
        // home fragment.
        server.answerBody(UrlContainer.homeDisplayType(), "{\"displaytype\":0,\"areaid\":\"101\",\"cityid\":\"11\",\"provid\":\"1\"}");
        logIn("7001");
        Home home = AppRunner.home();
        home.findViewById(R.id.btn_rolay_home).performClick();

        assertTrue(AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof IndexStarFragment));
        View banner = home.getSupportFragmentManager().findFragmentById(R.id.home_container).getView().findViewById(R.id.banner);
        AppRunner.waitFor(() -> banner.getWidth() > 0);
        // The banner spans the full screen width.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, banner.getWidth());
        // Height is width divided by 3.125, truncated: a 1080-pixel width gives 345.6, so 345.
        assertEquals((int) (banner.getWidth() / 3.125), banner.getHeight());
    }

    @Test
    public void oneToOneChatPanelSendsARedPacketOrATransfer() {
        logIn("8201");
        // a first chat: Li Lei is no friend here yet, so his name comes from the chat server after the chat opens
        String userInfo = UrlContainer.getBaseHost().getChatMsgWebServer() + ChatConstant.GET_USER_INFO;
        server.answer(userInfo, "{\"status\":\"success\",\"data\":{\"userid\":\"8202\",\"name\":\"Li Lei\"}}");
        goOnline("8201");
        Home home = AppRunner.home();
        // Opens a one-to-one chat with 8202 through the same entry point other screens use; the
        // remaining arguments are zero or null.
        ChattingActivity.gotoChattingActivity(home, "8202", false, "sendmsg", 0, null, 0, null, null, null);
        ChattingActivity chatting = AppRunner.start(ChattingActivity.class, AppRunner.nextStarted(ChattingActivity.class));
        assertTrue(titled(chatting, "Li Lei"));
        // The name lookup must be made for the chat partner.
        assertEquals("8202", server.last(userInfo).param("otherid"));

        tapFunction(chatting, "红包");
        Intent red = AppRunner.nextStarted(RedPaperActivity.class);
        assertEquals("8202", red.getStringExtra("recevierid"));
        // The default is true, so a missing extra fails the check just as a wrong one would.
        assertFalse(red.getBooleanExtra("isgroupchat", true));
        AppRunner.start(RedPaperActivity.class, red);

        tapFunction(chatting, "转账");
        Intent transfer = AppRunner.nextStarted(TransfermoneyActivity.class);
        // The transfer screen receives the partner as transferId.
        assertEquals("8202", transfer.getStringExtra("transferId"));
        TransfermoneyActivity transferScreen = AppRunner.start(TransfermoneyActivity.class, transfer);
        View root = transferScreen.getWindow().getDecorView();
        // The transfer screen shows the partner's name; the full description is the failure
        // message.
        assertTrue(AppRunner.describe(root), AppRunner.shown(root, "Li Lei") != null);
        View bar = transferScreen.findViewById(R.id.topbar);
        // The top bar must have height and end above the amount input, i.e. not overlap it.
        assertTrue(bar != null && bar.getHeight() > 0 && bar.getBottom() <= transferScreen.findViewById(R.id.et_transferMoney).getTop());
        bar.findViewById(R.id.iv_left).performClick();
        // The bar's back button finishes the screen.
        assertTrue(transferScreen.isFinishing());
    }

    @Test
    public void cancellingAPickedVideoKeepsTheUsersOwnFile() throws Exception {
        logIn("8205");
        Home home = AppRunner.home();
        ChattingActivity.gotoChattingActivity(home, "8202", false, "sendmsg", 0, null, 0, null, null, null);
        ChattingActivity chatting = AppRunner.start(ChattingActivity.class, AppRunner.nextStarted(ChattingActivity.class));
        // a short 640×480 clip in the phone's gallery
        File video = File.createTempFile("holiday", ".mp4");
        video.deleteOnExit();
        // A few bytes are written so the file is not empty; the width, height and duration the app
        // reads come from the shadow metadata registered below for this path.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        // Duration is in milliseconds, so 5000 is five seconds.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");

        tapFunction(chatting, "视频");
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView items = choice.findViewById(com.alrevex.api.R.id.mbasedialog_listview);
        // The chooser holds two entries; index 1 is the one that leads to picking a file.
        AppRunner.waitFor(() -> items.getChildCount() == 2);
        items.performItemClick(items.getChildAt(1), 1, 1);
        Intent pick = AppRunner.nextStarted();
        // Picking goes through a get-content intent, whose result is delivered below with the
        // clip's file URI.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chatting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        // Waits for a new dialog, distinct from the chooser and showing, that offers the cancel
        // button.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != choice && ShadowDialog.getLatestDialog().isShowing()
                && AppRunner.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消") != null));
        AppRunner.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        AppRunner.waitFor(() -> true);
        // Cancelling must leave the user's own file in place.
        assertTrue(video.exists());
    }

    @Test
    public void groupChatPanelSendsARedPacketToTheGroupsMembers() {
        logIn("8211");
        ChatGroupBean group = new ChatGroupBean();
        group.setGroupId("77");
        group.setName("Suppliers");
        // The member count is stored with the group, and the red-packet intent must pass it on.
        group.setHasNum(3);
        ChatDBUtils.getInstance().insertGroupSetting(group);
        Home home = AppRunner.home();
        ChattingActivity.gotoChattingActivity(home, "77", true, "sendgroup", 0, null, 0, null, null, null);
        ChattingActivity chatting = AppRunner.start(ChattingActivity.class, AppRunner.nextStarted(ChattingActivity.class));

        tapFunction(chatting, "红包");
        Intent red = AppRunner.nextStarted(RedPaperActivity.class);
        assertEquals("77", red.getStringExtra("recevierid"));
        assertTrue(red.getBooleanExtra("isgroupchat", false));
        // The member count travels as a string, "3".
        assertEquals("3", red.getStringExtra("groupNum"));
    }

    @Test
    public void groupChatPanelCollectsUnderTheGroupsNameThatArrivesLate() {
        logIn("8212");
        // a group's first opening: its name comes from the chat server after the chat opens
        String groupInfo = UrlContainer.getBaseHost().getChatMsgWebServer() + ChatConstant.GET_GROUP_CHAT;
        // A group not yet stored: its name "Buyers" arrives from this group-info answer after the
        // chat opens.
        server.answer(groupInfo, "{\"status\":\"success\",\"data\":{\"groupId\":\"78\",\"name\":\"Buyers\",\"hasNum\":4}}");
        goOnline("8212");
        Home home = AppRunner.home();
        ChattingActivity.gotoChattingActivity(home, "78", true, "sendgroup", 0, null, 0, null, null, null);
        ChattingActivity chatting = AppRunner.start(ChattingActivity.class, AppRunner.nextStarted(ChattingActivity.class));
        // Waiting for the title makes sure the late name has arrived before the panel is used.
        assertTrue(titled(chatting, "Buyers"));
        assertEquals("78", server.last(groupInfo).param("groupid"));

        tapFunction(chatting, "收藏");
        Intent collect = AppRunner.nextStarted(ChatCollectSetResultActivity.class);
        // For a group chat the collection screen's USER_ID extra holds the group id.
        assertEquals("78", collect.getStringExtra(ChatCollectSetResultActivity.USER_ID));
        // The name passed on must be the one that arrived late, not an empty or earlier value.
        assertEquals("Buyers", collect.getStringExtra(ChatCollectSetResultActivity.NAME));
    }

    @Test
    public void chatPanelsCollectionsListShowsAnEntryThatHoldsNoMessage() {
        logIn("8213");
        ChatMessageCollectionBean saved = new ChatMessageCollectionBean();
        saved.userId = "8202";
        saved.userName = "Li Lei";
        saved.collectionTime = System.currentTimeMillis();
        // The saved entry holds an empty message list, the case this test covers.
        saved.sendMsgBeanNewList = new ArrayList<>();
        ChatDBUtils.getInstance().insertChatMessageCollection(saved);

        Intent collect = ChatCollectSetResultActivity.gotoChatCollectSetResultActivityIntent(RuntimeEnvironment.getApplication(), "8202", "Li Lei", false);
        ChatCollectSetResultActivity collections = AppRunner.start(ChatCollectSetResultActivity.class, collect);
        ListView list = collections.findViewById(R.id.mlistview);
        // Exactly one row is shown, and it shows the person's name.
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 1 && AppRunner.shown(list, "Li Lei") != null));
    }

    @Test
    public void reportingAPersonAfterAGoodsOffersThePersonsReasons() {
        logIn("8214");
        // Both reports fetch their reasons from this same URL; only the parameters differ.
        String reasons = UrlContainer.getServerUrl() + "newHomenav.php";
        // as GoodsDetailsActivity starts it for a goods
        server.answer(reasons, "{\"list\":[{\"arreasonid\":\"31\",\"arreason\":\"假冒商品\"}]}");
        // A goods report with type id 501 and item type 3.
        ReportActivity goods = AppRunner.start(ReportActivity.class, new Intent().putExtra("typeid", "501").putExtra("ritemid", "3"));
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(goods.getWindow().getDecorView(), "假冒商品") != null));
        // Closing the goods report before the person report keeps its reasons off the screen
        // checked below.
        goods.finish();

        // as the chat settings start it for the other person
        server.answer(reasons, "{\"list\":[{\"arreasonid\":\"41\",\"arreason\":\"骚扰信息\"}]}");
        // A person report with the partner's id as type id and item type 4.
        ReportActivity person = AppRunner.start(ReportActivity.class, new Intent().putExtra("typeid", "8202").putExtra("ritemid", "4"));
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(person.getWindow().getDecorView(), "骚扰信息") != null));
        // The item type is sent to the server as areatype.
        assertEquals("4", server.last(reasons).param("areatype"));
        // The goods reason must not appear on the person's report.
        assertTrue(AppRunner.shown(person.getWindow().getDecorView(), "假冒商品") == null);
    }

    @Test
    public void messageTabOnHomeListsTheConversations() {
        logIn("8221");
        conversation("8202", "sendmsg", "see you at nine", "2024-05-02 09:30:00", 1);
        Home home = AppRunner.home();

        ListView list = messageTab(home);
        assertTrue(AppRunner.waitFor(() -> AppRunner.describe(list).contains("#tv_content \"see you at nine\"")));
        // The list must have real height, i.e. be visible on the tab.
        assertTrue(list.getHeight() > 0);
    }

    @Test
    public void longPressMarksAConversationRead() {
        logIn("8231");
        conversation("8202", "sendmsg", "are you open today", "2024-05-02 09:30:00", 2);
        ListView list = messageTab(AppRunner.home());
        // Two unread messages show as a badge reading 2.
        assertTrue(AppRunner.waitFor(() -> AppRunner.describe(list).contains("#tv_unread \"2\"")));

        longPressMenu(list, 0, R.id.dialog_read);

        // Marking read removes the badge entirely instead of showing 0.
        assertTrue(AppRunner.waitFor(() -> !AppRunner.describe(list).contains("#tv_unread")));
        // The database's total of unread friend messages drops to 0.
        assertEquals(0, ChatDBUtils.getInstance().sumFriendMessageNoRead());
    }

    @Test
    public void longPressPutsAConversationOnTop() {
        logIn("8241");
        conversation("8202", "sendmsg", "older message", "2024-05-01 08:00:00", 0);
        conversation("8203", "sendmsg", "newer message", "2024-05-02 09:30:00", 0);
        ListView list = messageTab(AppRunner.home());
        // Conversations are shown newest first, so the older one starts in row 1.
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2
                && AppRunner.describe(list.getChildAt(1)).contains("older message")));

        longPressMenu(list, 1, R.id.dialog_top_chat);

        // Putting the older conversation on top moves it above the newer one.
        assertTrue(AppRunner.waitFor(() -> AppRunner.describe(list.getChildAt(0)).contains("older message")));
        assertTrue(AppRunner.describe(list.getChildAt(1)).contains("newer message"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void momentsOpenWithARowForEachPicture() throws Exception {
        WoxMomentsActivity moments = AppRunner.start(WoxMomentsActivity.class, new Intent());
        ListView list = moments.findViewById(R.id.mListView);
        // With no pictures the list holds only the header and the load-more footer.
        assertEquals(2, list.getCount()); // the header and the load-more footer

        // The list wraps the adapter with header and footer, so the inner adapter is taken out to
        // reach its picture list.
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Pictures are added straight into the adapter's private imageList by reflection, then the
        // adapter is told its data changed.
        java.lang.reflect.Field images = adapter.getClass().getDeclaredField("imageList");
        images.setAccessible(true);
        ((ArrayList<String>) images.get(adapter)).addAll(Arrays.asList("http://img.example/a.jpg", "http://img.example/b.jpg"));
        adapter.notifyDataSetChanged();

        // Four rows: header, two pictures, footer.
        assertTrue(AppRunner.waitFor(() -> list.getCount() == 4));
        String shown = AppRunner.describe(list);
        // Each picture row shows an hours-ago label, 0 for the first and 1 for the second.
        assertTrue(shown, shown.contains("\"0小时前\"") && shown.contains("\"1小时前\""));
    }
}
