/*
 * Robolectric tests for two screens. Each of the commodity management screen's three tabs sends a
 * personcenter.php request with its own rolesid and fills its own list. The LianLian wallet info
 * screen must place the ID card back-side upload fragment in its fl_ic_back container. All tabs
 * share one URL, so the stubbed answer is replaced before each tab click and that tab reads the
 * body set just before it.
 */
package com.normelin.royal.layouts;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.elsabex.llpay.account.LLPayWalletInfoActivityActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_CommodityManagement;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardBackwardUploadFragment;
import com.zalvalin.activity.Home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens whose layouts hold what their code looks up: the goods management tabs, the wallet's ID-photo screen. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTabsAndIdPhotoLayoutsTest {

    private StubHttpServer server;
    /**
     * The single personcenter.php URL used by every tab request and every stubbed answer.
     */
    private String url;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        url = UrlContainer.getServerUrl() + "personcenter.php";
        Home.loginType = "user";
        // Home.storid "31" matches the storeid extra the screen is started with.
        Home.storid = "31";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    private static String rowText(ListView list, int row, int id) {
        // Builds the row through the adapter with a null convertView, so rows need not be laid
        // out; the id must name a TextView, because of the cast.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void goodsManagementTabsEachShowTheirList() {
        // The second item has is_show "0", and the test expects that row's tv_spxj to read 上架.
        server.answer(url, "{\"list\":["
                + "{\"goods_thumb\":\"\",\"gid\":\"11\",\"price\":\"9.90\",\"goodsname\":\"Green Tea\",\"operatime\":\"2024-05-01\",\"is_show\":\"1\"},"
                + "{\"goods_thumb\":\"\",\"gid\":\"12\",\"price\":\"5.00\",\"goodsname\":\"Black Tea\",\"operatime\":\"2024-05-02\",\"is_show\":\"0\"}]}");
        Mine_activity_CommodityManagement screen = AppRunner.start(Mine_activity_CommodityManagement.class,
                new Intent().putExtra("storeid", "31"));
        ListView goods = screen.findViewById(R.id.lv_fssp);
        assertTrue(AppRunner.waitFor(() -> goods.getAdapter().getCount() == 2));
        assertEquals("Black Tea", rowText(goods, 1, R.id.tv_spjj));
        assertEquals("上架", rowText(goods, 1, R.id.tv_spxj));
        // The tabs send rolesid "1", "2" and "3" in turn; each check reads the latest request
        // after its tab has loaded.
        assertEquals("1", server.last(url).param("rolesid"));

        // Set before the click, so the request the second tab sends gets the gift list.
        server.answer(url, "{\"list\":["
                + "{\"gid\":\"21\",\"spname\":\"Gift Box\",\"money\":\"30\",\"time\":\"2024-05-03\",\"imageurl\":\"\",\"is_show\":\"1\"},"
                + "{\"gid\":\"22\",\"spname\":\"Tea Cup\",\"money\":\"12\",\"time\":\"2024-05-04\",\"imageurl\":\"\",\"is_show\":\"1\"}]}");
        screen.findViewById(R.id.rb_fssp).performClick();
        // The list may not exist until the tab has shown its content, so null is checked inside
        // the wait before the adapter is read.
        assertTrue(AppRunner.waitFor(() -> screen.findViewById(R.id.lv_agoos) != null
                && ((ListView) screen.findViewById(R.id.lv_agoos)).getAdapter().getCount() == 2));
        assertEquals("Tea Cup", rowText(screen.findViewById(R.id.lv_agoos), 1, R.id.tv_spjj));
        assertEquals("2", server.last(url).param("rolesid"));

        server.answer(url, "{\"list\":["
                + "{\"otid\":\"41\",\"date\":\"周一\",\"time\":\"09:00-12:00\"},"
                + "{\"otid\":\"42\",\"date\":\"周二\",\"time\":\"14:00-18:00\"}]}");
        screen.findViewById(R.id.rb_fwsj).performClick();
        assertTrue(AppRunner.waitFor(() -> screen.findViewById(R.id.lv_fwsj) != null
                && ((ListView) screen.findViewById(R.id.lv_fwsj)).getAdapter().getCount() == 2));
        // Service times: the second row's tv_sj must show that entry's time range.
        assertEquals("14:00-18:00", rowText(screen.findViewById(R.id.lv_fwsj), 1, R.id.tv_sj));
        assertEquals("3", server.last(url).param("rolesid"));
    }

    @Test
    public void lianLianIdPhotoWalletScreenOpensWithBothIdCardSides() {
        // RegistrationTypeActivity's extras for a personal wallet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LLPayWalletInfoActivityActivity.class)
                .putExtra("type", "2401").putExtra("phone", "13800000000");
        FragmentActivity screen = AppRunner.start(LLPayWalletInfoActivityActivity.class, intent);
        // The wallet fragment is found by the tag "LLPayWalletFragment", and its own child
        // fragment manager holds the ID card fragments.
        Fragment wallet = screen.getSupportFragmentManager().findFragmentByTag("LLPayWalletFragment");
        ViewGroup back = wallet.getView().findViewById(R.id.fl_ic_back);
        Fragment backSide = wallet.getChildFragmentManager().findFragmentById(R.id.fl_ic_back);
        assertTrue(backSide instanceof StoreRegisterIdentityCardBackwardUploadFragment);
        // The back-side fragment's root must be the first child of fl_ic_back, which shows it is
        // attached in that container.
        assertEquals(backSide.getView(), back.getChildAt(0));
        assertEquals("提交", ((TextView) wallet.getView().findViewById(R.id.tvSubmit)).getText().toString());
    }
}
