/*
 * Robolectric test that answers the china.php request with two provinces and opens
 * PublishCityListActivity with an empty intent. It checks the order the provinces are shown in,
 * filtering by typed text, and the result intent set when a filtered row is tapped.
 */
package com.alrevex;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.baidu.recruitment.PublishCityListActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The province picker lists the server's provinces and returns the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class ProvincePickerTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        // Cleared before the test so only the answers and requests set up here count.
        server.reset();
    }

    /** A first start has no local regions: the picker lists the server's, and a tap on a filtered row returns it. */
    @Test
    public void provincePickerListsTheServersProvincesAndReturnsTheTappedOne() {
        // The answer lists provid 20 first and provid 19 second, each with one city.
        server.answer(UrlContainer.getServerUrl() + "china.php", "{\"province\":["
                + "{\"provid\":\"20\",\"province\":\"湖南省\",\"cityList\":[{\"cityid\":\"430100\",\"city\":\"长沙市\"}]},"
                + "{\"provid\":\"19\",\"province\":\"广东省\",\"cityList\":[{\"cityid\":\"440100\",\"city\":\"广州市\"}]}]}");
        PublishCityListActivity picker = AppRunner.start(PublishCityListActivity.class, new Intent());
        // Rows appear only after the server's answer is read, so the test waits for the first
        // province name.
        assertTrue(AppRunner.waitFor(() -> AppRunner.describe(picker.getWindow().getDecorView()).contains("湖南省")));
        String shown = AppRunner.describe(picker.getWindow().getDecorView());
        // The picker shows the second province before the first, so the order on screen does not
        // follow the order of the answer.
        assertTrue(shown, shown.indexOf("广东省") < shown.indexOf("湖南省"));

        ((EditText) picker.findViewById(R.id.az_filter_edit)).setText("湖南");
        ExpandableListView list = picker.findViewById(R.id.az_country_lvcountry);
        // After the filter, the list is expected to hold two child views, and the one at index 1
        // is tapped. The result of this wait is not asserted.
        AppRunner.waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 0);

        ShadowActivity result = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The tapped province comes back with its id under provid and its name under the city
        // extra.
        assertEquals("20", result.getResultIntent().getStringExtra("provid"));
        assertEquals("湖南省", result.getResultIntent().getStringExtra("city"));
        // The list request names its action as china.
        assertEquals("china", server.last(UrlContainer.getServerUrl() + "china.php").param("action"));
    }
}
