/*
 * Checks that the red-packet list takes its rows from the stubbed search answer, appends a second
 * page after a footer refresh, and shows the total sum in exactly one view. setUp clears the stub
 * server and puts in a user before each test. The test answers the same search address twice:
 * first with two rows, then with one more. A recursive walk then gathers every TextView with the
 * totals id, so a total drawn again inside a row would fail the count.
 */
package com.normelin.royal.layouts;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.mine.MyRedPagerActivity;
import com.normelin.royal.activity.mine.MyRedPagerFragment;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rows and screens that drew other layouts' views. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTotalsHeaderTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        // Cleared before each test, so answers and recorded requests from an earlier test cannot
        // satisfy this one's waits or assertions.
        server.reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @Test
    public void redPacketTotalsGoToTheHeaderOnceRowsAreShown() {
        String url = UrlContainer.getBaseHost().getRedPageServerUrl() + "search_redpacket.do";
        server.answer(url, "{\"code\":0,\"allmoney\":12.5,\"total\":\"3\",\"redpagelist\":["
                + "{\"name\":\"小王\",\"money\":\"10.00\",\"addtime\":\"2024-05-01 10:00\"},"
                + "{\"name\":\"小李\",\"money\":\"2.50\",\"addtime\":\"2024-05-02 11:00\"}]}");
        MyRedPagerActivity activity = AppRunner.start(MyRedPagerActivity.class, new Intent());
        MyRedPagerFragment received = (MyRedPagerFragment) activity.getFragments().get(0);
        ListView list = received.getView().findViewById(R.id.lv_redpagers);
        // The first answer holds two rows, so a count of 2 means that page has reached the
        // adapter.
        assertTrue(AppRunner.waitFor(() -> list.getCount() == 2));
        // Runs pending main-thread work so the list lays out; without it the child count could
        // still be 0 even though the adapter is full.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildCount() > 0);

        // The second page carries one row and a new allmoney of 30, so the header must show the
        // latest sum rather than the first page's 12.5.
        server.answer(url, "{\"code\":0,\"allmoney\":30,\"total\":\"3\",\"redpagelist\":["
                + "{\"name\":\"小张\",\"money\":\"17.50\",\"addtime\":\"2024-05-03 12:00\"}]}");
        // Asks for the next page; the request sent must carry pageNo 2.
        received.onFooterRefresh(null);
        // 2 + 1 = 3 proves the new row was appended rather than replacing the first page.
        assertTrue(AppRunner.waitFor(() -> list.getCount() == 3));
        assertEquals("2", server.last(url).param("pageNo"));

        List<TextView> totals = new ArrayList<>();
        collect(received.getView(), R.id.tv_total, totals);
        assertEquals(1, totals.size());
        assertEquals("30.00", totals.get(0).getText().toString());
        // Builds position 2, the row from the second page, straight from the adapter, so the check
        // does not depend on which rows are attached.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("小张", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("17.50元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
    }

    /**
     * Depth first: adds the view itself when it is a TextView with the id, then descends into each
     * child in order, so nested matches are found too.
     */
    private static void collect(View view, int id, List<TextView> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, out);
            }
        }
    }
}
