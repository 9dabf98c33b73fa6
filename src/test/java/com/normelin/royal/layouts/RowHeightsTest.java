/*
 * Checks that lists whose rows might fill the whole list still show every row, and that a row
 * below the first can be tapped. setUp clears the stub server, installs user 7001 and sets the
 * static store id to 31; the category-sort request must carry that id. Each test answers its
 * endpoint, starts the screen and looks up rows by text with a helper. The helper needs the row to
 * have height and to start above the list's bottom edge. A row as tall as the list would push the
 * next one past that edge and fail the check.
 */
package com.normelin.royal.layouts;

import android.content.Intent;
import java.util.ArrayList;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.MBaseEditTextView;
import com.elsabex.shoppingmall.BranchStoreDetailActivity;
import com.elsabex.shoppingmall.BranchStoreSearchActivity;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.takeaways.AddCloudBluetoothActivity;
import com.normelin.ui.activities.takeaways.TakeAwayCategorySortActivity;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Lists whose row filled the whole list, so that only the first row could be seen. */
@RunWith(RobolectricTestRunner.class)
public class RowHeightsTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
        // Static store id that the category-sort screen sends as storeid, checked at the end of
        // that test.
        Home.storid = "31";
    }

    /** The list's row that holds the text, once it is laid out; the row must begin inside the list. */
    private static View row(RecyclerView list, String text) {
        // waitFor's result is ignored; the following assertNotNull gives the clearer failure
        // message when the text never appears.
        AppRunner.waitFor(() -> rowOf(list, text) != null);
        View row = rowOf(list, text);
        assertNotNull(text + " is in no row", row);
        assertTrue(text + "'s row has no height", row.getHeight() > 0);
        // A row whose top is at or below the list height has been laid out off screen, which is
        // the case being guarded against.
        assertTrue(text + "'s row lies below the list's end", row.getTop() < list.getHeight());
        return row;
    }

    /**
     * Only scans children the RecyclerView has attached, so rows not laid out are not found;
     * returns the first child whose subtree has a text containing the given text, ignoring case,
     * or null.
     */
    private static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void cloudPrintersAreAllListedAndTheSecondCanBeUnbound() {
        server.answerBody(UrlContainer.getStorePrinterList(), "["
                + "{\"id\":\"61\",\"printerName\":\"前台\",\"printerSn\":\"SN1\",\"createTime\":\"1700000000000\"},"
                + "{\"id\":\"62\",\"printerName\":\"后厨\",\"printerSn\":\"SN2\",\"createTime\":\"1700000000000\"}]");
        server.answerBody(UrlContainer.getStorePrinterUnbind(), "{}");
        AddCloudBluetoothActivity activity = AppRunner.start(AddCloudBluetoothActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.rv_cloud_bluetooth);
        row(list, "前台");
        // Taps the delete view inside the second row, so the unbind request must name that
        // printer's id, 62, not the first one's 61.
        row(list, "后厨").findViewById(R.id.tv_delete).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getStorePrinterUnbind()) != null));
        assertEquals("62", server.last(UrlContainer.getStorePrinterUnbind()).param("id"));
    }

    @Test
    public void takeawayCategorySortListsEveryCategory() {
        server.answerBody(UrlContainer.getTakeAwayStoreGoodsListUrl(),
                "[{\"classid\":1,\"className\":\"热菜\"},{\"classid\":2,\"className\":\"凉菜\"}]");
        TakeAwayCategorySortActivity activity = AppRunner.start(TakeAwayCategorySortActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        row(list, "热菜");
        row(list, "凉菜");
        assertEquals("31", server.last(UrlContainer.getTakeAwayStoreGoodsListUrl()).param("storeid"));
    }

    @Test
    public void branchStoreSearchListsEveryFoundStoreAndOpensTheSecond() {
        server.checkSign(false); // the app's key is fetched at the program's start, which this test skips
        server.answerBody(UrlContainer.getStoreBranchs(), "{\"isLastPage\":true,\"stores\":["
                + "{\"storeid\":801,\"storename\":\"东门店\",\"star\":4},{\"storeid\":802,\"storename\":\"西门店\",\"star\":5}]}");
        BranchStoreSearchActivity activity = AppRunner.start(BranchStoreSearchActivity.class,
                new Intent().putExtra("branch_type", 2));
        MBaseEditTextView search = activity.findViewById(R.id.edt_input_search);
        // The query must be typed and then sent with the keyboard's search action; only then is
        // the search request checked.
        search.setMBaseEditText("门店");
        search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        row(list, "东门店");
        // Tapping the second found store must open its detail with id 802; the default of 0 makes
        // a missing extra fail.
        row(list, "西门店").performClick();
        // The typed query must reach the server as the name parameter.
        assertEquals("门店", server.last(UrlContainer.getStoreBranchs()).param("name"));
        Intent next = AppRunner.nextStarted();
        assertEquals(BranchStoreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(802, next.getIntExtra("branch_store_id", 0));
    }
}
