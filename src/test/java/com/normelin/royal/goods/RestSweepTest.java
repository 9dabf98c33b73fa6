package com.normelin.royal.goods;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.storemoney.StoreBillDetailActivity;
import com.normelin.royal.storemoney.StoreBillsActivity;
import com.normelin.royal.storemoney.StoreMoneyActivity;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rest of the store owner's screens (wallet, goods, store profile…) tried as a user would, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RestSweepTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.loginType = "user";
        Home.storid = "31";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @Test
    public void walletBillsListShowsItsRecordsAndOpensOne() {
        server.answerBody(UrlContainer.storeMoneyIndex(), "{\"remain\":\"100.50\",\"is_set_pay_password\":1,\"is_completed_information\":1}");
        server.answerBody(Constants.STOREMONEY_GETTRADELIST, "[{\"consid\":\"81\",\"tradename\":\"售出\",\"money\":\"+12.00\",\"creattime\":\"2020-01-01\"},"
                + "{\"consid\":\"80\",\"tradename\":\"提现\",\"money\":\"-5.00\",\"creattime\":\"2020-01-02\"}]");
        StoreMoneyActivity money = AppRunner.start(StoreMoneyActivity.class, new Intent());
        money.rightBtnOnClick(null);
        StoreBillsActivity bills = AppRunner.start(StoreBillsActivity.class, AppRunner.nextStarted());
        ListView list = bills.findViewById(R.id.lv_storeBills);
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2));
        assertEquals("提现", ((TextView) list.getChildAt(1).findViewById(R.id.tv_jflv1)).getText().toString());
        assertEquals("31", server.last(Constants.STOREMONEY_GETTRADELIST).param("storeid"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = AppRunner.nextStarted();
        assertEquals(StoreBillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("81", detail.getStringExtra("consid"));
    }
}
