/*
 * Exercises store-side screens under Robolectric against a stub HTTP server: cache cleaning, cover
 * cropping, album photos, factory search and city choice, goods and service-time lists, branch
 * copying, goods settings and spec values. setUp resets the stub and sets Home's static login
 * fields, store id 31 and user 7001. Each test gives the stub its answers before it starts a
 * screen, because screens ask the server when they open, then drives clicks or lifecycle calls and
 * polls with AppRunner.waitFor. Private state is read by reflection through field and markers,
 * layOut sizes the window so that ListView rows exist, and hours and twoSpecs build repeated
 * inputs.
 */
package com.normelin.royal.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.goods.SpecificationsBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.FactoryCategoryActivity_new;
import com.normelin.royal.activity.MineCleanCacheActivity;
import com.normelin.royal.activity.Mine_activity_CommodityManagement;
import com.normelin.royal.activity.Mine_activity_ParameterConfiguration;
import com.normelin.royal.activity.Mine_activity_PreferencesActivity;
import com.normelin.royal.activity.PhotoDetailsActivity;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal.activity.goods.EditSettingGoodsSpecificationsActivity;
import com.normelin.royal.activity.goods.GoodsSettingActivity;
import com.normelin.royal.fragment.Mine_fragment_AffiliatedGoodsFragment;
import com.normelin.royal.fragment.Mine_fragment_HoursFragment;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Store screens for goods, photos, factories and regions against the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StoreGoodsJobsTest {

    /**
     * One stub server shared by every test; setUp resets it so that answers and recorded requests
     * never carry over from one test to the next.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        Home.loginType = "user";
        // Store 31 comes back as the storeid parameter in the branch-copy test.
        Home.storid = "31";
        UserInfoBean user = new UserInfoBean();
        // User id 7001 is set on the application so that screens needing a logged-in user find
        // one.
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @SuppressWarnings("unchecked")
    private static <V> V field(Object owner, String name) {
        try {
            // Only fields declared on the owner's own class are found, because getDeclaredField
            // skips superclasses; markers handles the one field that lives on a base class.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (V) f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A reflection failure turns into an AssertionError, so a renamed field fails the test
            // instead of returning null.
            throw new AssertionError(e);
        }
    }

    /**
     * Robolectric does not lay out windows by itself, and a ListView creates child views only
     * during layout, so without this step getChildAt returns null in the tests that tap rows.
     */
    private static void layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Lays the window out at the same 720 by 1280 it was measured at, so the number of visible
        // rows depends only on row height.
        root.layout(0, 0, 720, 1280);
    }

    private static void write(File file, int bytes) throws IOException {
        // Creates the parent folders first, because the cache or temp folder may not exist yet in
        // a fresh test run; a false result from mkdirs for folders that already exist is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes exactly the given number of zero bytes, so the file's size on disk equals
            // bytes.
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void cleanCacheShowsTheSizeOfTheCacheFolders() throws IOException {
        // 3000 bytes in the image disk cache plus 2000 in the temp folder make sure the counted
        // size cannot be zero.
        write(new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "img1"), 3000);
        write(new File(Constants.TEMP_PATH, "t1.tmp"), 2000);
        // the size count starts at once, as a worker thread may well do
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Mine_activity_PreferencesActivity preferences = AppRunner.start(Mine_activity_PreferencesActivity.class, new Intent());
        // Calls the click handler directly with a null view; the intent it starts is then picked
        // up by nextStarted.
        preferences.doCleanCache(null);
        MineCleanCacheActivity clean = (MineCleanCacheActivity) AppRunner.start(MineCleanCacheActivity.class, AppRunner.nextStarted());
        TextView size = clean.findViewById(R.id.text);
        // The text gains its prefix only once the size count has finished, so waiting for the
        // prefix waits for the count.
        assertTrue(AppRunner.waitFor(() -> size.getText().toString().startsWith("当前缓存")));
        // other tests' image loads may still be adding to the cache: the size is the folders' size, never none
        assertNotEquals("当前缓存0B（不含我信）", size.getText().toString());
    }

    @Test
    public void highQualityCropOfACoverKeepsTheCoversAspect() throws IOException {
        // The source image is 600 by 400, a 1.5 ratio, which differs from the 2.4 ratio of the
        // cover slot.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(600, 400, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // as a cover upload slot starts it
        CropViewActivity crop = AppRunner.start(CropViewActivity.class, new Intent()
                .putExtra("uri", "file://" + photo.getPath()).putExtra("widthOrHeight", new int[] {480, 200}));
        // Picks the high-definition option before confirming, which is the case under test.
        crop.findViewById(R.id.rb_high_definition).performClick();
        // Confirms the crop; the screen finishes only after saving, so waiting for isFinishing
        // waits for the file.
        crop.findViewById(R.id.tv_right).performClick();
        assertTrue(AppRunner.waitFor(crop::isFinishing));

        android.graphics.BitmapFactory.Options saved = new android.graphics.BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding any pixels.
        saved.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(field(crop, "savePath"), saved);
        // The saved image must keep the 480:200 slot ratio: with a width of 400 the height is 400
        // * 200 / 480 = 166.67, truncated to 166.
        assertEquals(400, saved.outWidth);
        assertEquals(166, saved.outHeight);
    }

    @Test
    public void albumDetailSendsItsAlbumAndShowsItsPhotos() {
        // The album load, the photo delete and several other actions share this one URL, told
        // apart by the action parameter.
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        // Two photos, 901 and 902, both in album 61.
        server.answer(url, "{\"code\":\"0\",\"list\":["
                + "{\"pcid\":\"61\",\"pimgid\":\"901\",\"category_name\":\"Spring\",\"person_img\":\"http://img.example/1.jpg\",\"person_thumb\":\"http://img.example/1s.jpg\"},"
                + "{\"pcid\":\"61\",\"pimgid\":\"902\",\"category_name\":\"Spring\",\"person_img\":\"http://img.example/2.jpg\",\"person_thumb\":\"http://img.example/2s.jpg\"}]}");
        // the extras Mine_adapter_GalleryAdaptr puts when an album is tapped
        Bundle extras = new Bundle();
        // The extra key is picd, while the request parameter checked below is picds.
        extras.putString("picd", "61");
        extras.putString("title", "Spring");
        extras.putString("picurl", "http://img.example/cover.jpg");
        extras.putString("pimgid", "900");
        PhotoDetailsActivity detail = AppRunner.start(PhotoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoDetailsActivity.class).putExtras(extras));
        List<?> photos = field(detail, "list");
        assertTrue(AppRunner.waitFor(() -> photos.size() == 2));

        StubHttpServer.Request sent = server.last(url);
        // The album load is told apart by its action value, and the album id goes out as picds.
        assertEquals("lookpcategory", sent.param("action"));
        assertEquals("61", sent.param("picds"));
        // The key is checked as the MD5 of the album id 61 followed by the constant text in the
        // assertion.
        assertEquals(MD5.getInstance().getMD5String("61YOUR_SIGN_SALT"), sent.param("key"));
        // The adapter count confirms that the two parsed photos reached the grid, not only the
        // list field.
        assertEquals(2, ((Adapter) field(detail, "adapter")).getCount());
    }

    @Test
    public void albumDeleteThatFailedSendsOnlyThePickedPhotoWhenTriedAgain() {
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        server.answer(url, "{\"code\":\"0\",\"list\":["
                + "{\"pcid\":\"61\",\"pimgid\":\"901\",\"category_name\":\"Spring\",\"person_img\":\"http://img.example/1.jpg\",\"person_thumb\":\"http://img.example/1s.jpg\"},"
                + "{\"pcid\":\"61\",\"pimgid\":\"902\",\"category_name\":\"Spring\",\"person_img\":\"http://img.example/2.jpg\",\"person_thumb\":\"http://img.example/2s.jpg\"}]}");
        Bundle extras = new Bundle();
        extras.putString("picd", "61");
        extras.putString("title", "Spring");
        extras.putString("picurl", "http://img.example/cover.jpg");
        extras.putString("pimgid", "900");
        PhotoDetailsActivity detail = AppRunner.start(PhotoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoDetailsActivity.class).putExtras(extras));
        List<?> photos = field(detail, "list");
        assertTrue(AppRunner.waitFor(() -> photos.size() == 2));

        // 管理 from the top-right menu, then the first photo picked
        detail.findViewById(R.id.iv_pop).performClick();
        // Picks the row labelled 管理 in the most recent popup window, which puts the grid into
        // picking mode.
        AppRunner.tapRow(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), "管理");
        android.widget.GridView grid = detail.findViewById(R.id.gv_photo);
        // Clicking the first cell's image picks photo 901.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();

        // Code 1 makes the next answer, the delete, a failure.
        server.answer(url, "{\"code\":\"1\"}");
        detail.findViewById(R.id.btn_shanchu).performClick();
        // Two requests in all, the album load and the failed delete.
        assertTrue(AppRunner.waitFor(() -> server.requests(url).size() == 2));
        assertEquals("删除失败，请重新尝试", ShadowToast.getTextOfLatestToast());
        // Only the picked photo is sent, not the whole album.
        assertEquals("901", server.last(url).param("pimgids"));

        // tried again with the same photo picked
        server.answer(url, "{\"code\":\"0\"}");
        // Tries again with the same pick still in place after the failure.
        detail.findViewById(R.id.btn_shanchu).performClick();
        // The third request is the retried delete.
        assertTrue(AppRunner.waitFor(() -> server.requests(url).size() == 3));
        assertEquals("delphoto", server.last(url).param("action"));
        assertEquals("901", server.last(url).param("pimgids"));
        // The delete key is the MD5 of album id 61, then photo id 901, then the constant text: 61,
        // 901 and the suffix joined.
        assertEquals(MD5.getInstance().getMD5String("61901YOUR_SIGN_SALT"), server.last(url).param("key"));
        // Only after a successful answer does the photo leave the list, which drops from 2 rows to
        // 1.
        assertTrue(AppRunner.waitFor(() -> photos.size() == 1));
    }

    @Test
    public void factoryListShowsTheFactoriesFound() {
        // Home's static location is set before the screen opens, ahead of its search request.
        Home.latitude = 22.54;
        Home.longitude = 113.93;
        String url = UrlContainer.getServerUrl() + "v2/index.php/Factory/Search/index";
        // The answer lists the far factory first and the near one second.
        server.answerBody(url, "{\"factory\":["
                + "{\"storeid\":\"81\",\"storename\":\"Far Mill\",\"meter\":\"10.2km\",\"address\":\"2 Mill Rd\",\"latitude\":\"22.60\",\"longitude\":\"114.00\",\"hprate\":\"9\"},"
                + "{\"storeid\":\"82\",\"storename\":\"Near Works\",\"meter\":\"1.5km\",\"address\":\"1 Works Rd\",\"latitude\":\"22.55\",\"longitude\":\"113.94\",\"hprate\":\"8\"}]}");
        FactoryCategoryActivity_new factories = AppRunner.start(FactoryCategoryActivity_new.class, new Intent());
        ListView rows = factories.findViewById(R.id.mlistview);
        assertTrue(AppRunner.waitFor(() -> rows.getAdapter().getCount() == 2));

        // The names are gathered into a set, so the check holds whatever order the list shows them
        // in.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            names.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_shopName)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Near Works", "Far Mill")), names);
        // The first search asks for page 1.
        assertEquals("1", server.last(url).param("page"));
        // One map marker is expected for each of the two factories.
        assertEquals(2, markers(factories).size());
    }

    @Test
    public void factoryWithAnEmptyDiscountStillShows() {
        Home.latitude = 22.54;
        Home.longitude = 113.93;
        String url = UrlContainer.getServerUrl() + "v2/index.php/Factory/Search/index";
        // The single factory carries a discount field with no text; the test only needs the row to
        // stay listed with its name bound.
        server.answerBody(url, "{\"factory\":[{\"storeid\":\"83\",\"storename\":\"Plain Works\",\"meter\":\"2km\","
                + "\"address\":\"3 Works Rd\",\"latitude\":\"22.56\",\"longitude\":\"113.95\",\"discount\":\"\"}]}");
        FactoryCategoryActivity_new factories = AppRunner.start(FactoryCategoryActivity_new.class, new Intent());
        ListView rows = factories.findViewById(R.id.mlistview);
        assertTrue(AppRunner.waitFor(() -> rows.getAdapter().getCount() == 1));
        assertEquals("Plain Works", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_shopName)).getText().toString());
    }

    /** BaseMapActivity's map markers of a screen. */
    private static List<?> markers(Object screen) {
        try {
            // Looks up BaseMapActivity.class rather than screen.getClass(), because markers is
            // declared on that base class and getDeclaredField does not search superclasses;
            // f.get(screen) then reads it from the subclass instance.
            java.lang.reflect.Field f = com.normelin.royal.map.BaseMapActivity.class.getDeclaredField("markers");
            f.setAccessible(true);
            return (List<?>) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void emptyNumberFieldIsRefusedWithAPrompt() {
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        // The configuration answer fills the form, with a discount of 9.5 among other values.
        server.answer(url, "{\"code\":\"0\",\"list\":{\"discount\":\"9.5\",\"points_change\":\"10\",\"trade_cut\":\"5\","
                + "\"invoice_rate\":\"6\",\"cat_name\":\"Food\",\"s_cat_name\":\"Tea\",\"s_cgryid\":\"12\"}}");
        // Mine_activity_CommodityManagement starts it with no extras
        Mine_activity_ParameterConfiguration config = AppRunner.start(Mine_activity_ParameterConfiguration.class, new Intent());
        EditText discount = config.findViewById(R.id.et_hyyh);
        // Waiting until the field shows 9.5 makes sure the load has finished before the field is
        // cleared, so the load cannot refill it afterwards.
        assertTrue(AppRunner.waitFor(() -> "9.5".equals(discount.getText().toString())));

        discount.setText("");
        TopView topbar = field(config, "topbar");
        // The right-hand text of the top bar is the save action.
        topbar.getTv_right().performClick();
        // An empty field produces the invalid-number prompt.
        assertEquals("请输入有效的数字", ShadowToast.getTextOfLatestToast());
        // The screen stays open when the input is refused.
        assertFalse(config.isFinishing());
    }

    @Test
    public void goodsWhoseDeletionTheServerRefusesStayListed() {
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        server.answer(url, "{\"list\":["
                + "{\"goods_thumb\":\"\",\"gid\":\"11\",\"price\":\"9.90\",\"goodsname\":\"Green Tea\",\"operatime\":\"2024-05-01\",\"is_show\":\"1\"},"
                + "{\"goods_thumb\":\"\",\"gid\":\"12\",\"price\":\"5.00\",\"goodsname\":\"Black Tea\",\"operatime\":\"2024-05-02\",\"is_show\":\"0\"}]}");
        Mine_activity_CommodityManagement screen = AppRunner.start(Mine_activity_CommodityManagement.class,
                new Intent().putExtra("storeid", "31"));
        ListView goods = screen.findViewById(R.id.lv_fssp);
        assertTrue(AppRunner.waitFor(() -> goods.getAdapter().getCount() == 2));
        // Rows must be laid out before getChildAt can return them.
        layOut(screen);
        // Ticks the first row, goods 11.
        goods.getChildAt(0).findViewById(R.id.cb_ischeck).performClick();

        // From here on the URL answers with code 1 and a message, so the delete is refused.
        server.answer(url, "{\"code\":\"1\",\"message\":\"删除失败\"}");
        screen.findViewById(R.id.tv_sc).performClick();
        // The delete asks for confirmation in a dialog, and the sure button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure).performClick();
        // The toast shows the server's own message.
        assertTrue(AppRunner.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())));
        // Only the ticked goods id went out in gids.
        assertEquals("11", server.last(url).param("gids"));
        // Both goods stay listed after the refusal.
        assertEquals(2, goods.getAdapter().getCount());
    }

    @Test
    public void goodsListScrolledRightAfterReturningToItWhileItReloads() {
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        StringBuilder list = new StringBuilder();
        // Twelve goods, enough to scroll. The ids are "1" followed by the index, so index 0 gives
        // 10 and index 11 gives 111; the names run from Tea 0 to Tea 11.
        for (int i = 0; i < 12; i++) {
            list.append(i == 0 ? "" : ",").append("{\"goods_thumb\":\"\",\"gid\":\"1").append(i).append("\",\"price\":\"9.90\",")
                    .append("\"goodsname\":\"Tea ").append(i).append("\",\"operatime\":\"2024-05-01\",\"is_show\":\"1\"}");
        }
        server.answer(url, "{\"list\":[" + list + "]}");
        // Built through a controller so that the test can drive the lifecycle by hand below.
        ActivityController<Mine_activity_CommodityManagement> controller = Robolectric.buildActivity(
                Mine_activity_CommodityManagement.class, new Intent().putExtra("storeid", "31")).setup();
        Mine_activity_CommodityManagement screen = controller.get();
        ListView goods = screen.findViewById(R.id.lv_fssp);
        assertTrue(AppRunner.waitFor(() -> goods.getAdapter().getCount() == 12));
        layOut(screen);

        // back from the goods editor: the list reloads, and the user scrolls it at once
        controller.pause().stop().restart().start().resume();
        // Scrolls by one row height straight after resuming, while the reload started on return
        // may still be running.
        goods.scrollListBy(goods.getChildAt(0).getHeight());
        // Waits until the reloaded answer has been applied, again with 12 rows.
        assertTrue(AppRunner.waitFor(() -> goods.getAdapter().getCount() == 12));
        layOut(screen);
        // The test expects the first laid-out row to be Tea 0 once the reload has finished.
        assertEquals("Tea 0", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_spjj)).getText().toString());
    }

    @Test
    public void goodsTickedBeforeAPullToRefreshAreNotDeletedAfterIt() {
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        server.answer(url, "{\"list\":["
                + "{\"gid\":\"21\",\"spname\":\"Gift Box\",\"money\":\"30\",\"time\":\"2024-05-03\",\"imageurl\":\"\",\"is_show\":\"1\"},"
                + "{\"gid\":\"22\",\"spname\":\"Tea Cup\",\"money\":\"12\",\"time\":\"2024-05-04\",\"imageurl\":\"\",\"is_show\":\"1\"}]}");
        Mine_activity_CommodityManagement screen = AppRunner.start(Mine_activity_CommodityManagement.class,
                new Intent().putExtra("storeid", "31"));
        // Switches to the affiliated goods tab, which replaces the fragment in the container.
        screen.findViewById(R.id.rb_fssp).performClick();
        // lv_agoos exists only once the new fragment's view is in place, so the null check comes
        // before the count check.
        assertTrue(AppRunner.waitFor(() -> screen.findViewById(R.id.lv_agoos) != null
                && ((ListView) screen.findViewById(R.id.lv_agoos)).getAdapter().getCount() == 2));
        ListView goods = screen.findViewById(R.id.lv_agoos);
        layOut(screen);
        // Ticks the second row, goods 22.
        goods.getChildAt(1).findViewById(R.id.cb_ischeck).performClick();

        // The refreshed list holds only goods 21, so the ticked goods 22 is gone.
        server.answer(url, "{\"list\":[{\"gid\":\"21\",\"spname\":\"Gift Box\",\"money\":\"30\",\"time\":\"2024-05-03\",\"imageurl\":\"\",\"is_show\":\"1\"}]}");
        ((Mine_fragment_AffiliatedGoodsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.mine_container)).onHeaderRefresh(null);
        // Waits until the list shows the one refreshed row.
        assertTrue(AppRunner.waitFor(() -> goods.getAdapter().getCount() == 1));
        screen.findViewById(R.id.tv_scsx).performClick();
        // With no ticked goods left after the refresh, delete asks the user to pick goods first.
        assertEquals("请选择删除的商品", ShadowToast.getTextOfLatestToast());
        // The last request is still the list action goodsmanage, so no delete request was sent.
        assertEquals("goodsmanage", server.last(url).param("action"));
    }

    @Test
    public void serviceTimesPulledUpAfterAFailedPageAskForThatPageAgain() {
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        // hours(1, 5) gives five entries, otid 41 to 45.
        server.answer(url, hours(1, 5));
        Mine_activity_CommodityManagement screen = AppRunner.start(Mine_activity_CommodityManagement.class,
                new Intent().putExtra("storeid", "31"));
        // Switches to the service-time tab.
        screen.findViewById(R.id.rb_fwsj).performClick();
        assertTrue(AppRunner.waitFor(() -> screen.findViewById(R.id.lv_fwsj) != null
                && ((ListView) screen.findViewById(R.id.lv_fwsj)).getAdapter().getCount() == 5));
        ListView hours = screen.findViewById(R.id.lv_fwsj);
        Mine_fragment_HoursFragment fragment = (Mine_fragment_HoursFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.mine_container);

        // the server is busy for the pull-up and answers a page of HTML
        server.answer(url, "<html>502 Bad Gateway</html>");
        // Request count before the pull-up, taken while the HTML answer is in place.
        int asked = server.requests(url).size();
        // Pulls up for the next page and receives HTML instead of JSON.
        fragment.onFooterRefresh(null);
        // Waits for that failed request to be answered before the retry.
        assertTrue(AppRunner.waitForAnswers(server, url, asked + 1));

        // hours(6, 5) gives entries 46 to 410, five more rows.
        server.answer(url, hours(6, 5));
        fragment.onFooterRefresh(null);
        // Five rows from the first page plus five new ones make 10.
        assertTrue(AppRunner.waitFor(() -> hours.getAdapter().getCount() == 10));
        // The retry asks for page 2 again, not page 3, so the failed page was not counted.
        assertEquals("2", server.last(url).param("page"));
    }

    @Test
    public void serviceTimesOpenedOfflineLeaveTheScreenUp() {
        // Saved so the finally block can put the shared server URL back for later tests.
        String online = UrlContainer.getServerUrl();
        Mine_activity_CommodityManagement screen = AppRunner.start(Mine_activity_CommodityManagement.class,
                new Intent().putExtra("storeid", "31"));
        // no server can be reached
        UrlContainer.getBaseHost().setServerUrl("http://127.0.0.1:1/");
        // The base host is static, so the URL is restored even when an assertion fails.
        try {
            screen.findViewById(R.id.rb_fwsj).performClick();
            // Waits until the service-time fragment has replaced the container's fragment and is
            // resumed.
            assertTrue(AppRunner.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.mine_container)
                    instanceof Mine_fragment_HoursFragment && screen.getSupportFragmentManager().findFragmentById(R.id.mine_container).isResumed()));
            // Reads that fragment's loading dialog.
            android.app.Dialog loading = field(screen.getSupportFragmentManager().findFragmentById(R.id.mine_container), "loading");
            // The dialog must close even though the request failed.
            assertTrue(AppRunner.waitFor(() -> !loading.isShowing()));
            // No rows appear, and the screen is still there to be queried.
            assertEquals(0, ((ListView) screen.findViewById(R.id.lv_fwsj)).getAdapter().getCount());
        } finally {
            UrlContainer.getBaseHost().setServerUrl(online);
        }
    }

    /**
     * Builds a list of count service-time entries starting at number first. For hours(6, 5) the
     * index runs from 6 to 10, giving otid 46 to 410 and dates 周6 to 周10; every entry but the
     * first is preceded by a comma.
     */
    private static String hours(int first, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            list.append(i == first ? "" : ",").append("{\"otid\":\"4").append(i).append("\",\"date\":\"周")
                    .append(i).append("\",\"time\":\"09:00-12:00\"}");
        }
        return "{\"list\":[" + list + "]}";
    }

    @Test
    public void copyToBranchesSendsExactlyTheTickedGoodsAndStores() {
        // Two copyable goods, 501 and 502.
        server.answerBody(UrlContainer.getMyGoodsList(), "["
                + "{\"goodsid\":\"501\",\"goodsName\":\"Green tea\",\"price\":\"12.50\",\"canCopy\":true},"
                + "{\"goodsid\":\"502\",\"goodsName\":\"Black tea\",\"price\":\"9.00\",\"canCopy\":true}]");
        // Two branch stores, 11 and 12.
        server.answerBody(UrlContainer.getBranchStoreList(), "["
                + "{\"storeid\":\"11\",\"storename\":\"East branch\",\"pca\":\"Shenzhen\"},"
                + "{\"storeid\":\"12\",\"storename\":\"West branch\",\"pca\":\"Shenzhen\"}]");
        // The copy answer reports one store done.
        server.answerBody(UrlContainer.mainToBranchCopy(), "{\"successStoreNum\":1}");
        // as GoodsManageActivity's batch copy starts it
        CopyMoveGoodsSelectActivity goods = AppRunner.start(CopyMoveGoodsSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CopyMoveGoodsSelectActivity.class).putExtra("GoodsCopyMoveFlagKey", false));
        ListView goodsRows = goods.findViewById(R.id.refresh_ListView);
        Adapter goodsAdapter = field(goods, "adapter");
        assertTrue(AppRunner.waitFor(() -> goodsAdapter.getCount() == 2));
        // Clicking row 0 ticks goods 501.
        goodsAdapter.getView(0, null, goodsRows).performClick();
        // The btn_delete id serves here as the confirm button that moves on to store selection.
        goods.findViewById(R.id.btn_delete).performClick();

        // The next screen's intent carries exactly the ticked goods id.
        Intent next = AppRunner.nextStarted();
        assertEquals("501", next.getStringExtra("SelectGoodsIdKey"));
        PublicGoodsToSubbranchActivity branches = AppRunner.start(PublicGoodsToSubbranchActivity.class, next);
        ListView storeRows = branches.findViewById(R.id.refresh_ListView);
        Adapter storeAdapter = field(branches, "adapter");
        assertTrue(AppRunner.waitFor(() -> storeAdapter.getCount() == 2));
        // Ticks the first branch, store 11.
        storeAdapter.getView(0, null, storeRows).performClick();
        branches.findViewById(R.id.btn_delete).performClick();
        // The copy request is sent later, so the test waits until the stub has recorded one.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.mainToBranchCopy()) != null));

        StubHttpServer.Request sent = server.last(UrlContainer.mainToBranchCopy());
        // Only the ticked store, only the ticked goods and the main store 31 from setUp are sent.
        assertEquals("11", sent.param("stores"));
        assertEquals("501", sent.param("gids"));
        assertEquals("31", sent.param("storeid"));
    }

    @Test
    public void cityListHandsTheChosenAreaBackToTheFactoryList() {
        Home.latitude = 22.54;
        Home.longitude = 113.93;
        // The located area name is what the city list shows as the current place.
        Home.nowLocationName = "前海区";
        Home.cityId = "440300";
        // Home's static collections are cleared so that entries from earlier tests cannot change
        // the list.
        Home.selectCityList.clear();
        Home.whiteAreaMap.clear();
        String factoriesUrl = UrlContainer.getServerUrl() + "v2/index.php/Factory/Search/index";
        // An empty factory answer is enough here, since only the area choice is under test.
        server.answerBody(factoriesUrl, "{\"factory\":[]}");
        // Province list answer for the city screen.
        server.answer(UrlContainer.getServerUrl() + "china.php", "{\"province\":["
                + "{\"provid\":\"19\",\"province\":\"广东省\",\"cityList\":[{\"cityid\":\"440100\",\"city\":\"广州市\"}]},"
                + "{\"provid\":\"20\",\"province\":\"湖南省\",\"cityList\":[{\"cityid\":\"430100\",\"city\":\"长沙市\"}]}]}");
        // Answer for looking up the single chosen area.
        server.answer(UrlContainer.getServerUrl() + "oneCity.php", "{\"provid\":\"19\",\"cityid\":\"440300\",\"areaid\":\"4403051\",\"area\":\"南山区\"}");
        FactoryCategoryActivity_new factories = AppRunner.start(FactoryCategoryActivity_new.class, new Intent());
        // Tapping the city label starts CityListActivity, whose intent nextStarted returns.
        factories.findViewById(R.id.tv_selectCity).performClick();
        CityListActivity cities = AppRunner.start(CityListActivity.class, AppRunner.nextStarted());

        TextView located = field(cities, "tv_local_city");
        assertEquals("前海区", located.getText().toString());
        // Taps the located area, which looks it up and closes the city screen.
        located.performClick();
        assertTrue(AppRunner.waitFor(cities::isFinishing));
        // Reads the raw query map, so the area name is compared exactly as the lookup request sent
        // it.
        assertTrue(server.last(UrlContainer.getServerUrl() + "oneCity.php").query.get("area").equals("前海区"));
        // The chosen area is stored in Home's static area name.
        assertEquals("前海区", Home.areaName);
        TextView area = factories.findViewById(R.id.tv_selectCity);
        // The factory screen shows the chosen area on its city label.
        assertEquals("前海区", area.getText().toString());
    }

    @Test
    public void goodsSettingsRefuseALoneDotAsCommissionAndStayOpen() {
        // The settings answer puts 5 into the commission field.
        server.answer(Constants_Register.getStoreCommonConf, StubHttpServer.envelope(200, "ok",
                "{\"is_shipping\":1,\"info\":{\"share_percent\":\"5\",\"discount\":\"90\",\"invoice_rate\":\"3\"}}"));
        // as ActivityJumpManager.toGoodsSettingActivity opens it for a store that is not a takeaway
        GoodsSettingActivity settings = AppRunner.start(GoodsSettingActivity.class, new Intent());
        EditText commission = settings.findViewById(R.id.et_commission);
        // Waits for the loaded value so that the load cannot overwrite the edit made next.
        assertTrue(AppRunner.waitFor(() -> "5".equals(commission.getText().toString())));

        // A lone dot is input that is not a number.
        commission.setText(".");
        settings.findViewById(R.id.tv_save_).performClick();
        // Prompt saying the commission must lie between 0% and 100%.
        assertEquals("分享推广提成必须大于0%小于100%", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        // No save request reached the server.
        assertTrue(server.requests(Constants_Register.setStoreCommonConf).isEmpty());
    }

    @Test
    public void categoryGoodsStayOnScreenWhenAPullUpFindsNoMore() {
        // One goods for the first page.
        server.answerBody(UrlContainer.getStoreGoodsList(), "[{\"gid\":\"501\",\"goodsname\":\"Green tea\",\"minPrice\":\"12.50\"}]");
        // as the store's custom categories open it for category 11
        GoodsCategorySelectGoodsActivity goods = AppRunner.start(GoodsCategorySelectGoodsActivity.class, new Intent().putExtra("classId", "11"));
        ListView rows = goods.findViewById(R.id.goodsListView);
        // Waits until the row is there and the list is visible.
        assertTrue(AppRunner.waitFor(() -> rows.getCount() == 1 && rows.isShown()));
        // The next page is empty.
        server.answerBody(UrlContainer.getStoreGoodsList(), "[]");
        goods.onFooterRefresh(null);
        // Two answers in all: the first page and the empty pull-up.
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.getStoreGoodsList(), 2));
        // The pull-up asked for page 2.
        assertEquals("2", server.last(UrlContainer.getStoreGoodsList()).param("page"));
        // The list stays visible after an empty page.
        assertTrue(rows.isShown());
    }

    /** The specs a goods editor hands the spec value screen: colour (5) and size (6). */
    private static Intent twoSpecs() {
        // Parses the two specs, ids 5 and 6, and copies them into an ArrayList to pass as the
        // serializable requestList extra.
        ArrayList<SpecificationsBean> specs = new ArrayList<>(Arrays.asList(new com.google.gson.Gson().fromJson(
                "[{\"speci_id\":\"5\",\"speci_name\":\"Colour\"},{\"speci_id\":\"6\",\"speci_name\":\"Size\"}]",
                SpecificationsBean[].class)));
        Bundle extras = new Bundle();
        extras.putSerializable("requestList", specs);
        return new Intent(RuntimeEnvironment.getApplication(), EditSettingGoodsSpecificationsActivity.class).putExtras(extras);
    }

    @Test
    public void specValuesScreenShowsARowPerSpecWhenTheStoreHasNoValues() {
        String url = UrlContainer.getServerUrl() + "v2/index.php/Home/Specification/getSpeciValue";
        // The answer's body carries no value lists at all.
        server.answer(url, "{\"body\":\"\"}");
        EditSettingGoodsSpecificationsActivity screen = AppRunner.start(EditSettingGoodsSpecificationsActivity.class, twoSpecs());
        assertTrue(AppRunner.waitForAnswers(server, url, 1));
        // Both spec ids go out in one request, joined by a comma.
        assertEquals("5,6", server.last(url).param("speci_ids"));
        ListView rows = screen.findViewById(R.id.lv_selectSpecifications);
        // One row per spec even though the store has no values for them.
        assertTrue(AppRunner.waitFor(() -> rows.getChildCount() == 2));
        // The second row is Size, the second spec given.
        assertEquals("Size", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_spec_name)).getText().toString());
    }

    @Test
    public void specValuesScreenShowsEachSpecOnceWhenOneValueIsMalformed() {
        String url = UrlContainer.getServerUrl() + "v2/index.php/Home/Specification/getSpeciValue";
        // Spec 6's value list holds a bare string M next to a proper object, which makes it
        // malformed.
        server.answer(url, "{\"body\":{\"5\":[{\"speci_value_id\":\"51\",\"speci_value_name\":\"Red\"}],"
                + "\"6\":[{\"speci_value_id\":\"61\",\"speci_value_name\":\"S\"},\"M\"]}}");
        EditSettingGoodsSpecificationsActivity screen = AppRunner.start(EditSettingGoodsSpecificationsActivity.class, twoSpecs());
        assertTrue(AppRunner.waitForAnswers(server, url, 1));
        ListView rows = screen.findViewById(R.id.lv_selectSpecifications);
        assertTrue(AppRunner.waitFor(() -> rows.getChildCount() == 2));
        // The adapter holds exactly two rows, so neither spec is repeated.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Colour", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_spec_name)).getText().toString());
        assertEquals("Size", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_spec_name)).getText().toString());
    }

    @Test
    public void goodsTabLeftBeforeTheShelfAnswerArrivesKeepsTheScreenRunning() {
        String url = UrlContainer.getServerUrl() + "personcenter.php";
        // The answer carries a code and a message as well as the list, so the same canned reply
        // also serves as the shelf action's answer on this shared URL.
        server.answer(url, "{\"code\":\"0\",\"message\":\"操作成功\",\"list\":["
                + "{\"goods_thumb\":\"\",\"gid\":\"11\",\"price\":\"9.90\",\"goodsname\":\"Green Tea\",\"operatime\":\"2024-05-01\",\"is_show\":\"1\"},"
                + "{\"goods_thumb\":\"\",\"gid\":\"12\",\"price\":\"5.00\",\"goodsname\":\"Black Tea\",\"operatime\":\"2024-05-02\",\"is_show\":\"0\"}]}");
        Mine_activity_CommodityManagement screen = AppRunner.start(Mine_activity_CommodityManagement.class,
                new Intent().putExtra("storeid", "31"));
        ListView goods = screen.findViewById(R.id.lv_fssp);
        assertTrue(AppRunner.waitFor(() -> goods.getAdapter().getCount() == 2));
        layOut(screen);

        // the affiliated goods tab, and the shelf button of the first goods still on screen, tapped at once
        android.app.Dialog loading = field(screen.getSupportFragmentManager().findFragmentById(R.id.mine_container), "loading");
        // The loading dialog was read before this tab switch, while the container still held the
        // goods fragment; after the switch the same lookup returns the new tab's fragment.
        screen.findViewById(R.id.rb_fssp).performClick();
        // The old list's first row is still on screen, and its shelf button is tapped at once.
        goods.getChildAt(0).findViewById(R.id.tv_spxj).performClick();
        // the shelf answer closes the loading prompt
        assertTrue(AppRunner.waitFor(() -> !loading.isShowing()));
        // Finds the shelf request among all those recorded and checks that it carried goods 11.
        assertEquals("11", server.requests(url).stream().filter(r -> "goodsoutshow".equals(r.param("action")))
                .findFirst().get().param("gid"));
        // The screen keeps running after the answer arrives for a tab that has already been left.
        assertFalse(screen.isFinishing());
    }
}
