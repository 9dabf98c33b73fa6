/*
 * Opens screens for customer service, store parameters, new friends and mall settlement type. Each
 * test taps a row by its label and checks the next started intent and its extras. The open helper
 * builds and sets up each activity through Robolectric and keeps its controller. tearDown uses
 * those controllers to unregister every opened activity from the default EventBus, and resets the
 * static store id and the user. setUp sets the static login type, the store id and user 7001
 * before each test.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;

import com.alrevex.bean.login.UserInfoBean;
import com.elsabex.shoppingmall.AddStoreMarketConfirmActivity;
import com.elsabex.shoppingmall.ShopMallSelectTypeActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_ParameterConfiguration;
import com.normelin.royal.activity.store.StoreCategoryActivity;
import com.normelin.royal.activity.custom.WoLianCustomActivity;
import com.normelin.royal.chat.activity.PhoneContactsActivity;
import com.normelin.royal.chat.activity.WXNewFriendsActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rows of customer service, store parameters, new friends and the mall settlement type hold their labels and take the tap. */
@RunWith(RobolectricTestRunner.class)
public class ServiceParametersFriendsMallRowsTest {

    private StubHttpServer server;
    /**
     * Controllers of every activity opened by the current test, kept so tearDown can unregister
     * each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.loginType = "user";
        Home.storid = "501";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Without this, activities from finished tests would stay registered on the default
            // bus and could take events posted by later tests.
            EventBus.getDefault().unregister(controller.get());
        }
        // Resets the static store id and the user that setUp changed; the login type is left as it
        // was set.
        Home.storid = "";
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume so its views exist before
        // any row is tapped.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Runs tasks the activity posted while starting, so rows added by them exist before the
        // test looks.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void customerServiceFeedbackRowOpensTheFeedbackPage() {
        // as ProgressCenterActivity opens it
        WoLianCustomActivity custom = open(WoLianCustomActivity.class, new Intent());
        AppRunner.tapRow(custom, "用户问题");
        Intent next = AppRunner.nextStarted();
        assertEquals(LoadHtmlActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFeedback", false));
        // The feedback address must end with the user id 7001 set in setUp.
        assertTrue(next.getStringExtra("url").endsWith("7001"));
    }

    @Test
    public void storeParametersCategoryRowOpensTheCategoryPicker() {
        // as goods management opens it
        Mine_activity_ParameterConfiguration parameters = open(Mine_activity_ParameterConfiguration.class, new Intent());
        AppRunner.tapRow(parameters, "店铺分类");
        Intent next = AppRunner.nextStarted();
        assertEquals(StoreCategoryActivity.class.getName(), next.getComponent().getClassName());
        // The category picker must be opened with tag 1; the default of 0 makes a missing extra
        // fail.
        assertEquals(1, next.getIntExtra("tag", 0));
    }

    @Test
    public void newFriendsAddContactRowOpensPhoneContacts() {
        // as WXNewFriendsActivity.intentInto starts it
        WXNewFriendsActivity friends = open(WXNewFriendsActivity.class,
                new Intent().putExtra("isUpdateNoReadNum", false));
        AppRunner.tapRow(friends, "添加手机联系人");
        assertEquals(PhoneContactsActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void mallSettlementLeaseChoiceLeadsToTheConfirmation() {
        // as AddStoreMarketActivity hands over the store id
        ShopMallSelectTypeActivity select = open(ShopMallSelectTypeActivity.class,
                new Intent().putExtra("store_id", "501"));
        AppRunner.tapRow(select, "租赁经营");
        // The type choice is tapped first, then the next-step button, which starts the
        // confirmation.
        AppRunner.tapRow(select, "下一步");
        Intent next = AppRunner.nextStarted();
        assertEquals(AddStoreMarketConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("store_id"));
        // The default of true means the check only passes when the extra is sent as false, not
        // merely absent.
        assertTrue(!next.getBooleanExtra("IsLianyingFlag", true));
    }
}
