package com.normelin.royal.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.activity.CreateGroupActivity;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubChatServer;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the chat and home area, run against the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatHomeJobsTest {

    private StubHttpServer server;
    private StubChatServer chat;

    @Before
    public void setUp() throws Exception {
        // Sets XiaoPush's static networkStatusReceiver to null by reflection; the null instance
        // argument is what a static field needs.
        java.lang.reflect.Field receiver = com.normelin.royal.push.XiaoPush.class.getDeclaredField("networkStatusReceiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
        server = StubServers.http();
        server.reset();
        chat = StubServers.chat();
        chat.reset();
        ChatDBUtils.setNullChatDB();
    }

    @After
    public void tearDown() {
        // Static state outlives the test's application: the socket, the service's first-run flag
        // and the chat database of this login.
        ChatService.stopService();
        // Closing the channel after stopping the service leaves the shared socket shut before the
        // next test brings a user online.
        ChannelManage.getInstance().closeChannel();
        ChatDBUtils.setNullChatDB();
    }

    /**
     * Fills RoyalApplication with a user of this id; the tokens are derived from it, e.g. 8101
     * gives "t-8101" and "java-8101".
     */
    private void logIn(String userId) {
        UserInfoBean user = new UserInfoBean();
        user.setUserid(userId);
        user.setName("Han Mei");
        user.setUser_token("t-" + userId);
        RoyalApplication.getInstance().setUserInfoBean(user);
        RoyalApplication.getInstance().setLoginToken("java-" + userId);
    }

    /** Runs the chat service that the login starts, and waits until the socket is online. */
    private static String chatUrl(String path) {
        return UrlContainer.getBaseHost().getChatMsgWebServer() + path;
    }

    /**
     * Pulls started intents until one names the given class, skipping any other activities started
     * on the way, then starts that activity from it; if none matches, next ends as null and that
     * null is what gets passed to AppRunner.start.
     */
    private static <T extends Activity> T startNext(Class<T> type) {
        Intent next = AppRunner.nextStarted();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = AppRunner.nextStarted();
        }
        return AppRunner.start(type, next);
    }

    @Test
    public void aServiceStartedByItsActionAloneIsStarted() {
        // The service is addressed by action string only, with no class, so the check below
        // matches on the action.
        String action = "com.alrevex.merchant.ATUO_TO_LOGIN"; // AutoLoginService's action in the manifest
        IntentUtil.startService(RuntimeEnvironment.getApplication(), action, null);
        // Started-service intents queue up on the application's shadow; the loop discards others
        // (such as ones started during application setup) until this action appears.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !action.equals(started.getAction())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(started);
    }

    @Test
    public void typedMessageGoesToTheChatServerAndShowsInTheConversation() throws Exception {
        logIn("8101");
        ChatPanelsAndListTest.goOnline("8101");
        Home home = AppRunner.start(Home.class, new Intent());
        ChatToolsNew.toWoXin(home, "8102", 1);
        ChattingActivity chatting = startNext(ChattingActivity.class);

        EditText input = chatting.findViewById(R.id.et_input_message);
        input.setText("hello there");
        chatting.findViewById(R.id.btn_send_message).performClick();

        // Sending is asynchronous, so the test waits for a frame holding the text before
        // inspecting it.
        assertTrue(AppRunner.waitFor(() -> chat.frames().stream().anyMatch(f -> f.contains("hello there"))));
        String frame = chat.frames().stream().filter(f -> f.contains("hello there")).findFirst().get();
        // The frame must carry the sender, receiver, one-to-one operation and text type, matched
        // as exact JSON pairs.
        assertTrue(frame, frame.contains("\"senderid\":\"8101\"") && frame.contains("\"recevierid\":\"8102\"")
                && frame.contains("\"operation\":\"sendmsg\"") && frame.contains("\"msgtype\":\"text\""));
        // After a send, the input box is cleared.
        assertEquals("", input.getText().toString());
        assertTrue(AppRunner.describe(chatting.findViewById(R.id.lv_chat)).contains("#tv_chatcontent \"hello there\""));
        // The server's acknowledgement marks the stored message as sent.
        assertTrue(AppRunner.waitFor(() -> {
            // Arguments are the partner, the logged-in user, the operation and a limit of 10 rows;
            // exactly one row with state 1 means the stored message was marked acknowledged.
            List<SendMsgBeanNew> stored = ChatDBUtils.getInstance().getNewMsgList("8102", "8101", "sendmsg", 10);
            return stored.size() == 1 && "hello there".equals(stored.get(0).getContent()) && stored.get(0).getState() == 1;
        }));
    }

    @Test
    public void blankOrOverlongTextIsRefusedAndNothingIsSent() throws Exception {
        // This test never goes online, so any send attempt would show up only as a stored row,
        // which the checks below rule out.
        logIn("8141");
        Home home = AppRunner.start(Home.class, new Intent());
        ChatToolsNew.toWoXin(home, "8102", 1);
        ChattingActivity chatting = startNext(ChattingActivity.class);
        EditText input = chatting.findViewById(R.id.et_input_message);

        // Whitespace-only text counts as blank and is refused with a toast.
        input.setText("   ");
        chatting.findViewById(R.id.btn_send_message).performClick();
        assertEquals("请输入聊天内容！", ShadowToast.getTextOfLatestToast());

        // 2001 characters is one over the 2000 limit named in the toast.
        input.setText("x".repeat(2001));
        chatting.findViewById(R.id.btn_send_message).performClick();
        assertEquals("字数不能大于2000！", ShadowToast.getTextOfLatestToast());
        // The refused text stays in the box unchanged.
        assertEquals(2001, input.getText().length());
        assertTrue(ChatDBUtils.getInstance().getNewMsgList("8102", "8141", "sendmsg", 10).isEmpty());
        // No frame from sender 8141 may reach the chat server.
        assertTrue(chat.frames().stream().noneMatch(f -> f.contains("\"senderid\":\"8141\"")));
    }

    @Test
    public void failedOfflineReadLogsTheChatBackIn() {
        logIn("8171");
        ChatPanelsAndListTest.goOnline("8171");
        // Counts login frames before the push so the wait below can detect a new one.
        long logins = chat.frames().stream().filter(f -> f.contains("\"operation\":\"online\"")).count();

        // the server refuses the offline read and sends no count
        assertTrue(chat.send("8171", "{\"type\":\"readOffMsgOk\",\"status\":\"failed\"}"));

        // A later "online" frame beyond the first count shows the app logged the chat in again.
        assertTrue(AppRunner.waitFor(() -> chat.frames().stream()
                .filter(f -> f.contains("\"operation\":\"online\"")).count() > logins));
    }

    @Test
    public void incomingMessageIsListedOnTheChatHome() {
        logIn("8111");
        // Answers the user-info call with the sender's name, so the incoming message's row can
        // show who sent it.
        server.answer(chatUrl(ChatConstant.GET_USER_INFO), "{\"status\":\"success\",\"data\":"
                + "{\"userid\":\"8102\",\"name\":\"Wang Wu\"}}");
        ChatPanelsAndListTest.goOnline("8111");
        WoXinActivity woxin = AppRunner.start(WoXinActivity.class, new Intent());

        // Pushes a one-to-one text from 8102 to 8111 with sequence 41 over the socket.
        assertTrue(chat.send("8111", "{\"msgId\":\"8102_1\",\"senderid\":\"8102\",\"recevierid\":\"8111\","
                + "\"operation\":\"sendmsg\",\"msgtype\":\"text\",\"content\":\"are you open today\","
                + "\"sendtime\":\"2024-05-02 09:30:00\",\"msgSeq\":\"41\"}"));

        // the row is drawn when the message is stored, its unread count when the count is saved
        AppRunner.waitFor(() -> AppRunner.describe(woxin.findViewById(R.id.lv_chat_list))
                .contains("#tv_unread \"1\""));
        String row = AppRunner.describe(woxin.findViewById(R.id.lv_chat_list));
        assertTrue(row, row.contains("#tv_content \"are you open today\""));
        assertTrue(row, row.contains("#tv_unread \"1\""));
    }

    @Test
    public void contactsTabListsTheFriendsFromTheChatServer() {
        logIn("8121");
        // One friend group, "Suppliers", holding two friends.
        server.answer(chatUrl(ChatConstant.GET_GOOD_FRIENDS), "{\"status\":\"success\",\"dataList\":["
                + "{\"groups\":\"Suppliers\",\"friends\":[{\"userid\":\"8102\",\"name\":\"Wang Wu\"},"
                + "{\"userid\":\"8103\",\"name\":\"Zhao Liu\"}]}]}");
        WoXinActivity woxin = AppRunner.start(WoXinActivity.class, new Intent());
        woxin.findViewById(R.id.rb_contacts).performClick();

        // The contacts list view may not exist until the tab's content is built, hence the null
        // check inside the wait.
        assertTrue(AppRunner.waitFor(() -> woxin.findViewById(R.id.elv_lxr) != null
                && AppRunner.describe(woxin.findViewById(R.id.elv_lxr)).contains("Suppliers")));
        ExpandableListView contacts = woxin.findViewById(R.id.elv_lxr);
        StringBuilder shown = new StringBuilder();
        // Builds each child view of group 0 through the adapter, so the friends are checked
        // whether or not the group is expanded on screen.
        for (int i = 0; i < contacts.getExpandableListAdapter().getChildrenCount(0); i++) {
            shown.append(AppRunner.describe(contacts.getExpandableListAdapter().getChildView(0, i, false, null, contacts)));
        }
        assertTrue(shown.toString(), shown.toString().contains("\"Wang Wu\"") && shown.toString().contains("\"Zhao Liu\""));
        assertEquals("8121", server.last(chatUrl(ChatConstant.GET_GOOD_FRIENDS)).param("userid"));
        // Both friends from the answer end up stored in the chat database.
        assertEquals(2, ChatDBUtils.getInstance().queryAllChatFriends().size());
    }

    @Test
    public void friendsFromTheChatServerAreStoredWithTheirNamesAndSex() {
        logIn("8122");
        // A name with an apostrophe, sex 2 and a version field; the checks below compare the
        // stored name and sex exactly.
        server.answer(chatUrl(ChatConstant.GET_GOOD_FRIENDS), "{\"status\":\"success\",\"dataList\":["
                + "{\"groups\":\"Suppliers\",\"friends\":[{\"userid\":\"8102\",\"name\":\"O'Brien\","
                + "\"sex\":2,\"modiVer\":7}]}]}");
        WoXinActivity woxin = AppRunner.start(WoXinActivity.class, new Intent());
        woxin.findViewById(R.id.rb_contacts).performClick();

        // Friends are stored asynchronously, so the test waits until the row for 8102 exists.
        assertTrue(AppRunner.waitFor(() -> ChatDBUtils.getInstance().getFriends("8102") != null));
        ChatFriendBean stored = ChatDBUtils.getInstance().getFriends("8102");
        assertEquals("O'Brien", stored.getName());
        assertEquals(Integer.valueOf(2), stored.getSex());
    }

    @Test
    public void groupIsCreatedWithTheChosenFriendsAndItsChatOpens() {
        logIn("8131");
        ChatFriendBean wang = new ChatFriendBean();
        wang.setUserid("8102");
        wang.setName("Wang Wu");
        ChatFriendBean zhao = new ChatFriendBean();
        zhao.setUserid("8103");
        zhao.setName("Zhao Liu");
        // Both friends must be in the database for the selection list to offer them.
        ChatDBUtils.getInstance().insertFriendsList(Arrays.asList(wang, zhao));
        server.answer(chatUrl(ChatConstant.ADD_GROUP_CHAT), "{\"status\":\"success\",\"data\":"
                + "{\"groupId\":\"g55\",\"name\":\"Wang Wu,Zhao Liu\"}}");

        // As the one-to-one chat settings open it, with the partner already chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class);
        // The extra keys are passed exactly as spelled here, including "gourpid".
        intent.putExtra("gourpid", "");
        intent.putExtra("type", "create");
        intent.putExtra("hideSelectGroup", true);
        Bundle bundle = new Bundle();
        // 8102 is passed as already in the group, so only Zhao Liu needs to be tapped.
        bundle.putSerializable("groupFriendList", new ArrayList<>(Arrays.asList("8102")));
        intent.putExtras(bundle);
        CreateGroupActivity create = AppRunner.start(CreateGroupActivity.class, intent);

        ListView list = create.findViewById(R.id.lv_list);
        // Finds Zhao Liu's on-screen row; a -1 here would make getChildAt return null.
        int zhaoRow = indexOf(list, "Zhao Liu");
        list.performItemClick(list.getChildAt(zhaoRow), zhaoRow, zhaoRow);
        ((ChatTopView) create.findViewById(R.id.topbar)).getRightTextView().performClick();

        // The screen finishes once the group is created.
        assertTrue(AppRunner.waitFor(() -> create.isFinishing()));
        StubHttpServer.Request sent = server.last(chatUrl(ChatConstant.ADD_GROUP_CHAT));
        assertEquals("8131", sent.param("userid"));
        // The ids join the preset partner first and the tapped friend second with a comma.
        assertEquals("8102,8103", sent.param("ids"));
        Intent opened = AppRunner.nextStarted();
        assertEquals(ChattingActivity.class.getName(), opened.getComponent().getClassName());
        // The group chat opens with the new group id from the answer, the group flag set and the
        // "sendgroup" operation.
        assertEquals("g55", opened.getStringExtra("recevierid"));
        assertTrue(opened.getBooleanExtra("isgroupchat", false));
        assertEquals("sendgroup", opened.getStringExtra("operation"));
    }

    @Test
    public void storePageShowsTheStoreFromTheServer() {
        // Answers the owner-to-store lookup with store 301 of type 0.
        server.answerBody(UrlContainer.getStoreTypeByOwnerUserid(), "{\"store_type\":\"0\",\"storeid\":\"301\"}");
        // The page's top block is filled from this answer, name and address included.
        server.answerBody(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeIndexTopInfo",
                "{\"storeid\":\"301\",\"store_type\":\"0\",\"storename\":\"Lotus Grocery\","
                        + "\"address\":\"12 River Road\"}");
        // As Home opens a store from a link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class);
        // The store is identified by its owner's user id, 9001, which the request below must carry
        // as s_userid.
        intent.putExtra("storeUserId", "9001");
        intent.putExtra("toHomeCity", false);
        StoreInfoActivity store = AppRunner.start(StoreInfoActivity.class, intent);

        // The name view may be absent until the page is built, so the wait checks for null before
        // reading its text.
        assertTrue(AppRunner.waitFor(() -> store.findViewById(R.id.tv_index_shop_name) != null
                && "Lotus Grocery".contentEquals(((TextView) store.findViewById(R.id.tv_index_shop_name)).getText())));
        assertEquals("12 River Road", ((TextView) store.findViewById(R.id.tv_index_shop_address)).getText().toString());
        assertEquals("9001", server.last(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeIndexTopInfo").param("s_userid"));
    }

    /**
     * Returns the index of the first laid-out child whose description contains the text, or -1;
     * rows not currently laid out are never searched.
     */
    private static int indexOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.describe(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }
}
