/*
 * Checks views that must have a real size before they can be used. The four time wheels of the
 * self-pickup time screen must each be sized and run left to right, and a delete icon in a contact
 * row must be tappable and drop that row's entry from what is sent. tap refuses a view of zero
 * width or height before clicking it, and the tests read the HTTP stub server's last request to
 * see what a screen sent.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatConstant;
import com.normelin.royal.chat.activity.FriendGroupManagementActivity;
import com.normelin.royal.shopdetail.personal.Mine_activity_ShopDetailsChangeOtherContact;
import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.takeaways.takeselfmanage.TakeSelfTimeItemSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs that a 0 px view blocked: the self-pickup time wheels and the delete icons of contact rows. */
@RunWith(RobolectricTestRunner.class)
public class PickupWheelsAndDeleteIconsTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    /** Taps the view as a finger would: it must have a size. */
    private static void tap(View view) {
        // performClick runs the listener even on a 0 px view, so the size is asserted first.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    @Test
    public void selfPickupTimeShowsStartAndEndWheelsSideBySide() {
        Activity activity = AppRunner.start(TakeSelfTimeItemSettingActivity.class, new Intent());
        // Ids in the order start hour, start minute, end hour, end minute.
        int[] ids = {R.id.wheel_view_start_hour, R.id.wheel_view_start_min, R.id.wheel_view_end_hour, R.id.wheel_view_end_min};
        // Starts at -1 so the first wheel passes at left 0; each later wheel must start strictly
        // to the right of the one before, so all four sit in one row in this order.
        int left = -1;
        for (int i = 0; i < ids.length; i++) {
            WheelView wheel = activity.findViewById(ids[i]);
            assertTrue(wheel.getWidth() > 0 && wheel.getHeight() > 0);
            assertTrue(wheel.getLeft() > left);
            left = wheel.getLeft();
            assertEquals(i, wheel.getCurrentItem()); // the screen opens at 00:01 to 02:03
        }
    }

    @Test
    public void friendGroupDeleteIconSendsTheGroupToDelete() {
        // Both endpoints sit on the chat message server, and the group list names two groups with
        // ids 1 and 2.
        String groups = UrlContainer.getBaseHost().getChatMsgWebServer() + ChatConstant.GET_MY_FRIEND_Category;
        String delete = UrlContainer.getBaseHost().getChatMsgWebServer() + ChatConstant.DEL_FRIEND_CATEGORY;
        server.answer(groups, "{\"status\":\"success\",\"dataList\":[{\"fcgryid\":\"1\",\"groups\":\"我的好友\"},"
                + "{\"fcgryid\":\"2\",\"groups\":\"供应商\"}]}");
        server.answer(delete, "{\"status\":\"success\"}");
        Activity activity = AppRunner.start(FriendGroupManagementActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.lv_list);
        // Two list children means both group rows are laid out.
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2));

        // The delete icon of the second row must send that row's fcgryid, 2.
        tap(list.getChildAt(1).findViewById(R.id.iv_delete));
        assertTrue(AppRunner.waitFor(() -> server.last(delete) != null));
        assertEquals("2", server.last(delete).param("fcgryid"));
    }

    @Test
    public void otherContactPhoneDeleteIconDropsTheNumberFromTheSave() {
        String save = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/editStoreinfo";
        server.answer(save, "{}");
        // telephone holds two numbers separated by a comma, and the list shows each as its own
        // row.
        Intent intent = new Intent().putExtra("phones", "0571-1234567").putExtra("storeid", "5")
                .putExtra("telephone", "0571-111,0571-222");
        Activity activity = AppRunner.start(Mine_activity_ShopDetailsChangeOtherContact.class, intent);
        ListView list = activity.findViewById(R.id.lv_other_phone);

        // The rows are read straight after start with no wait, and the second row, 0571-222, is
        // deleted before OK saves.
        tap(list.getChildAt(1).findViewById(R.id.iv_delete));
        activity.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(save) != null));
        // Only the remaining number, 0571-111, is sent as telephone.
        assertEquals("0571-111", server.last(save).param("telephone"));
    }
}
