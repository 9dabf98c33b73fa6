/*
 * Robolectric tests for three screens: the sent tab of the user's red packets, the delivery range
 * picker and account closing. The red packet test queues a list on the red-packet server and
 * builds a row from the sent tab's adapter to check its name and money. The range test starts from
 * a given range, ticks another, and reads the result intent. The closing test follows the reason
 * screen into the password screen, confirms a dialog, and then checks the reason and phone posted
 * to the close-user URL.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.elsabex.setting.OffActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.goods.SelectSendRangeActivity;
import com.normelin.royal.activity.mine.MyRedPagerActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens whose layouts broke their jobs: the sent red packets tab, the send range, closing an account. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRangeAndAccountLayoutsTest {

    /**
     * Stub server, reset before each test and read for the last request sent to each URL.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @Test
    public void sentTabOfMyRedPacketsShowsTheSentPackets() {
        String url = UrlContainer.getBaseHost().getRedPageServerUrl() + "search_redpacket.do";
        // Nothing was received and two packets were sent, so the sent tab has two rows.
        server.answer(url, "{\"code\":0,\"allmoney\":12.5,\"total\":\"2\",\"redpagelist\":[],\"outredpagelist\":["
                + "{\"name\":\"小王\",\"money\":\"10.00\",\"addtime\":\"2024-05-01\"},"
                + "{\"name\":\"小李\",\"money\":\"2.50\",\"addtime\":\"2024-05-02\"}]}");
        MyRedPagerActivity activity = AppRunner.start(MyRedPagerActivity.class, new Intent());

        activity.findViewById(R.id.rb_out).performClick();
        // The sent list is the second fragment, at index 1.
        Fragment sent = activity.getFragments().get(1);
        // The fragment's view appears only after the tab is shown, so the wait checks for it first
        // and then for both rows.
        assertTrue(AppRunner.waitFor(() -> sent.getView() != null
                && ((ListView) sent.getView().findViewById(R.id.lv_redpagers)).getCount() == 2));
        // The sent tab asks with type "2".
        assertEquals("2", server.last(url).param("type"));
        ListView list = sent.getView().findViewById(R.id.lv_redpagers);
        // The adapter builds the row for position 1 directly from a null convertView, without
        // depending on what the list has laid out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("小李", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Money "2.50" is shown with the unit "元" appended.
        assertEquals("2.50元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void sendRangeScreenOpensAndReturnsTheTickedRange() {
        // The current store gets a location before the range screen starts.
        RoyalApplication.getInstance().setUserStoreBean(
                new Gson().fromJson("{\"latitude\":30.27,\"longitude\":120.15}", UserStoreBean.class));
        Intent intent = new Intent(RoyalApplication.getInstance(), SelectSendRangeActivity.class).putExtra("range", 3);
        SelectSendRangeActivity activity = AppRunner.start(SelectSendRangeActivity.class, intent);
        // The incoming range 3 must tick the 3 km box.
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_send_3km)).isChecked());

        activity.findViewById(R.id.cb_send_2km).performClick();
        // The save handler is called directly, with a null view.
        activity.onClickSaveRange(null);
        // The chosen range comes back as 2 under key_bundle_data_1; the default 0 would mean
        // nothing was returned.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("key_bundle_data_1", 0));
        // Ticking 2 km has to clear 3 km, so only one range stays ticked.
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_send_3km)).isChecked());
    }

    @Test
    public void closingAnAccountSendsTheChosenReason() throws ClassNotFoundException {
        Intent intent = new Intent().putExtra("userid", "7001").putExtra("mPhone", "13800000000");
        OffActivity off = AppRunner.start(OffActivity.class, intent);
        // Chooses a reason before moving on to the next step.
        off.findViewById(R.id.rb_surplus).performClick();
        off.findViewById(R.id.tv_off_next).performClick();

        // Returns the screen that the reason screen started, which is where the password is
        // entered.
        Activity safety = AppRunner.follow(off);
        ((EditText) safety.findViewById(R.id.edt_pwd)).setText("secret1");
        safety.findViewById(R.id.tv_confirm).performClick();
        // Confirming the password opens a second confirmation dialog, and the request goes out
        // only after its confirm button is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.userCloseUser()) != null));
        // The reason text for rb_surplus is sent, not an id.
        assertEquals("这是多余的账号", server.last(UrlContainer.userCloseUser()).param("close_reason"));
        // The phone comes from the mPhone extra given to the first screen.
        assertEquals("13800000000", server.last(UrlContainer.userCloseUser()).param("phone"));
    }
}
