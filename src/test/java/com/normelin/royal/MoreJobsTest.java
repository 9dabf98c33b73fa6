/*
 * Robolectric tests that drive several app screens against a stub HTTP server. Each test registers
 * canned answers for the URLs a screen calls, starts the screen through AppRunner and works its
 * views, some of them reached as private fields through field(). It then checks toasts, started
 * services or activities, and the parameters the screen sent. setUp fixes the shared state every
 * test leans on: a reset server, the static login type and store id on Home, and an application
 * user whose id 7001 and store 31 reappear in the asserted request parameters.
 */
package com.normelin.royal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.elsabex.cityexpress.ConfirmDispatchInfoActivity;
import com.elsabex.cityexpress.EditExpressInfoActivity;
import com.elsabex.setting.ResetPwdActivity;
import com.elsabex.setting.SofeHintActivity;
import com.normelin.royal.activity.deliver.ReleaseDeliveryCityActivity;
import com.normelin.royal.activity.mine.ApplyRefundActivity;
import com.normelin.royal.activity.mine.RefundMessageActivity;
import com.normelin.royal.apkupdate.activity.SystemSettingCheckUpdateActivity;
import com.normelin.royal.apkupdate.common.Const;
import com.normelin.royal.apkupdate.service.DownloadApkService;
import com.normelin.royal.baidu.recruitment.ResumeDetailActivity;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.ui.activities.takeaways.AddBusinessHoursActivity;
import com.normelin.ui.activities.takeaways.BusinessHoursActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs none of the other job tests covers: the update check, changing the login password, business hours, a buyer's refund,
 * a store's city express order. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    /**
     * Stub server from StubServers. Tests register answers on it and later read back what the
     * screens sent through requests() and last().
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        // The server comes from a factory rather than being built here, so it is reset before each
        // test. Checks such as requests(...).isEmpty() then see only this test's calls.
        server = StubServers.http();
        server.reset();
        // Static fields, so these values persist across tests. Each test depends on setUp running
        // first. Store id 31 is the storeid expected in the business hours and city express
        // requests.
        Home.loginType = "user";
        Home.storid = "31";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        // User id 7001 is what the password and refund tests expect as user_id and userid.
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @SuppressWarnings("unchecked")
    private static <V> V field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (V) f.get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become AssertionError, so callers fail the test without
            // declaring checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * The answer's viewVersion feeds the dialog title, nextVersion 200 is what the settings screen
     * test waits for, and url must reappear in the download intent. force is concatenated as a
     * Java boolean, giving the JSON literal true or false.
     */
    private void answerUpdate(boolean force) {
        server.answerBody(UrlContainer.getCheckVersionUpdateUrl(), "{\"url\":\"http://files.example/royal-2.0.apk\","
                + "\"viewVersion\":\"2.0\",\"nextVersion\":200,\"tipsContent\":\"Faster checkout\","
                + "\"showUpdateWindow\":1,\"needUpdate\":true,\"forceUpdate\":" + force + "}");
        // Gives the ConnectivityManager shadow a connected Wi-Fi network, so code that reads the
        // active network sees one.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Home, started as the launcher does; waits for its update dialog. */
    private static Dialog homeUpdateDialog() {
        // Starts Home with an empty intent. The update answer arrives asynchronously, so the
        // dialog is polled for through the private updateDialog field.
        Home home = AppRunner.start(Home.class, new Intent());
        assertTrue(AppRunner.waitFor(() -> field(home, "updateDialog") != null));
        Dialog dialog = field(home, "updateDialog");
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void updateAnswerShowsTheDialogAndItsButtonDownloadsTheApk() {
        answerUpdate(false);
        Dialog dialog = homeUpdateDialog();
        // The title joins a fixed prefix with V and the answer's viewVersion: 2.0 gives V2.0.
        assertEquals("发现新版本 V2.0", ((TextView) dialog.findViewById(R.id.tv_upgrade_title)).getText().toString());
        assertEquals("Faster checkout", ((TextView) dialog.findViewById(R.id.tv_upgrade_content)).getText().toString());

        dialog.findViewById(R.id.import_updating_now).performClick();
        // Started services are drained until DownloadApkService turns up, skipping any other
        // service started on the way. If none matches, download is null and the next line fails.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (download != null && !DownloadApkService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("http://files.example/royal-2.0.apk", download.getStringExtra(DownloadApkService.EXTRA_URL));
        // In the unforced case the button closes the dialog and confirms with a toast.
        assertFalse(dialog.isShowing());
        assertEquals("正在更新", ShadowToast.getTextOfLatestToast());
    }

    /** Closing a forced update leaves the app; its update button only relabels itself. */
    @Test
    public void forcedUpdateCannotBeCancelledAndClosingItExits() {
        answerUpdate(true);
        Dialog dialog = homeUpdateDialog();
        TextView update = dialog.findViewById(R.id.import_updating_now);
        // With forceUpdate true the same button keeps the dialog open and only changes its label.
        // A back press does not dismiss it either.
        update.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_update_updating), update.getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // Saved so the JVM-wide security manager is restored in finally, whatever the outcome.
        SecurityManager before = System.getSecurityManager();
        // One-element array so the anonymous class can write to it. -1 means exit was never
        // called.
        int[] exitStatus = {-1};
        // Allows every permission except exit. An exit records its status and throws instead, so
        // System.exit becomes a catchable exception and the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.findViewById(R.id.tv_upgrade_close).performClick();
            // Reached only if the close click returned normally, meaning no exit was attempted.
            fail("closing a forced update must exit");
        } catch (SecurityException expected) {
            // The close button on a forced update must exit with status 0.
            assertEquals(0, exitStatus[0]);
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** A package kept from an earlier download that does not match is dropped and downloaded again. */
    @Test
    public void updateScreenDownloadsAgainOverAKeptPackageThatDoesNotMatch() throws Exception {
        answerUpdate(false);
        // A file at the download path holding arbitrary text, which cannot match the expected
        // package.
        File kept = new File(Const.APKPATH);
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), "old package".getBytes("UTF-8"));
        SystemSettingCheckUpdateActivity screen = AppRunner.start(SystemSettingCheckUpdateActivity.class, new Intent());
        // The version check is asynchronous. Waiting until mNewVersion holds the answer's
        // nextVersion 200 ensures the submit click acts on the loaded answer.
        assertTrue(AppRunner.waitFor(() -> ((Integer) field(screen, "mNewVersion")) == 200));
        screen.findViewById(R.id.tv_update_submit).performClick();

        // Array so the polling lambda can hand the found intent back.
        Intent[] download = {null};
        // Each poll drains started services until DownloadApkService appears. The download may
        // start after a delay, so a single check right after the click would not be enough.
        assertTrue(AppRunner.waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (started != null && !DownloadApkService.class.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            download[0] = started;
            return started != null;
        }));
        assertEquals("http://files.example/royal-2.0.apk", download[0].getStringExtra(DownloadApkService.EXTRA_URL));
        // The mismatching kept file was deleted before downloading again.
        assertFalse(kept.exists());
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, used to compute the passwords the screen must send.
     * %02x on a Byte treats a negative value as unsigned: -1 gives ff and 10 gives 0a, so the 16
     * digest bytes always give 32 characters.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void changingTheLoginPasswordSendsBothAsMd5AndLogsOut() throws Exception {
        server.answer(UrlContainer.getModifyPwdUrl(), StubHttpServer.envelope(200, "ok", null));
        LoginSharedPrefer.getInstance().setString("password", "old");
        ResetPwdActivity reset = AppRunner.start(ResetPwdActivity.class,
                ResetPwdActivity.obtainIntent(RuntimeEnvironment.getApplication(), "7001"));
        ((EditText) reset.findViewById(R.id.old_pwd)).setText("tea2020");
        EditText newPwd = reset.findViewById(R.id.new_pwd);
        // Five characters keep confirm disabled.
        newPwd.setText("abc12");
        assertFalse(reset.findViewById(R.id.confirm).isEnabled());
        // Seven letters with no digit enable the button, but the click is rejected with the 6–20
        // letters-and-digits format toast.
        newPwd.setText("abcdefg");
        reset.findViewById(R.id.confirm).performClick();
        assertEquals("请输入6-20位密码，必须含字母和数字！", ShadowToast.getTextOfLatestToast());
        // A new password equal to the old one is rejected with its own toast.
        newPwd.setText("tea2020");
        reset.findViewById(R.id.confirm).performClick();
        assertEquals("新密码不能与原密码一样！", ShadowToast.getTextOfLatestToast());
        // None of the rejections above reached the server.
        assertTrue(server.requests(UrlContainer.getModifyPwdUrl()).isEmpty());

        newPwd.setText("milk2021");
        reset.findViewById(R.id.confirm).performClick();
        // After the server's 200 answer the screen finishes. Its request carries the user id from
        // the intent and both passwords hashed: md5("tea2020") and md5("milk2021").
        assertTrue(AppRunner.waitFor(reset::isFinishing));
        StubHttpServer.Request sent = server.last(UrlContainer.getModifyPwdUrl());
        assertEquals("7001", sent.param("user_id"));
        assertEquals(md5("tea2020"), sent.param("old_password"));
        assertEquals(md5("milk2021"), sent.param("new_password"));
        // The stored password was emptied, so the default "" comes back.
        assertEquals("", LoginSharedPrefer.getInstance().getString("password", ""));
        // Started activities are drained until SofeHintActivity is found. Other screens may have
        // been started before it.
        Intent next = AppRunner.nextStarted();
        while (next != null && !SofeHintActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppRunner.nextStarted();
        }
        assertTrue(next != null);
    }

    @Test
    public void businessHoursListEditsAPeriodAndTurnsOffAnOverlappingAutoOpen() {
        // Two periods that overlap from 11:00 to 12:00. The second has auto-open set, the first
        // does not.
        server.answerBody(UrlContainer.getStoreServiceTimes(), "["
                + "{\"sstid\":1,\"storeid\":\"31\",\"serviceTimeStart\":\"9:00\",\"serviceTimeEnd\":\"12:00\",\"remark\":\"Morning\",\"isAutoOpenStore\":0},"
                + "{\"sstid\":2,\"storeid\":\"31\",\"serviceTimeStart\":\"11:00\",\"serviceTimeEnd\":\"14:00\",\"remark\":\"Lunch\",\"isAutoOpenStore\":1}]");
        server.answer(UrlContainer.updateStoreServiceTime(), StubHttpServer.envelope(200, "ok", null));
        // as the takeaway shop info screen opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BusinessHoursActivity.class)
                .putExtra("store_id", "31");
        BusinessHoursActivity hours = AppRunner.start(BusinessHoursActivity.class, open);
        // The list reference is taken once and its size is polled. This relies on the activity
        // filling this same list object rather than replacing it.
        java.util.List<?> periods = field(hours, "datas");
        assertTrue(AppRunner.waitFor(() -> periods.size() == 2));
        // The load request carries the store id from the intent extra.
        assertEquals("31", server.last(UrlContainer.getStoreServiceTimes()).param("storeid"));
        ListView list = field(hours, "listView");
        // Builds row 0 from the adapter directly instead of through layout. Its time is start and
        // end joined by three dashes.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("9:00---12:00", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());

        row.performClick();
        // Robolectric records the for-result start without launching the editor, so the editor is
        // started by hand with the same intent.
        Intent edit = shadowOf(hours).getNextStartedActivityForResult().intent;
        AddBusinessHoursActivity editor = AppRunner.start(AddBusinessHoursActivity.class, edit);
        ((EditText) editor.findViewById(R.id.editRemark)).setText("Breakfast");
        android.widget.CompoundButton auto = editor.findViewById(R.id.switch_btn);
        // Editing the 9:00–12:00 period, which overlaps the auto-open 11:00–14:00 one. After the
        // click the switch is off and a dialog is showing, which the test dismisses.
        auto.performClick();
        assertFalse(auto.isChecked());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        editor.findViewById(R.id.tvSaveHours).performClick();
        assertTrue(AppRunner.waitFor(editor::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        StubHttpServer.Request sent = server.last(UrlContainer.updateStoreServiceTime());
        assertEquals("1", sent.param("sstid"));
        // The start loaded as 9:00 is sent zero-padded as 09:00.
        assertEquals("09:00", sent.param("service_time_start"));
        assertEquals("12:00", sent.param("service_time_end"));
        assertEquals("Breakfast", sent.param("remark"));
        // The switch state is sent as auto_open_close, 0 since it ended off.
        assertEquals("0", sent.param("auto_open_close"));

        // Counting the loads first lets the wait below prove that delivering RESULT_OK to the list
        // triggers exactly one more load.
        int loads = server.requests(UrlContainer.getStoreServiceTimes()).size();
        shadowOf(hours).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(AppRunner.waitFor(() -> server.requests(UrlContainer.getStoreServiceTimes()).size() == loads + 1));
    }

    @Test
    public void buyerRefundOfAPaidOrderSendsTheMaximumWithTheChosenReason() {
        // One reason whose reason_id r7 must come back in the application.
        server.answer(Constants_Register.getReasonList, StubHttpServer.envelope(200, "ok",
                "[{\"reason_id\":\"r7\",\"reason_type\":1,\"type_val\":\"Ordered by mistake\"}]"));
        // The sorder_no S5001 in the answer must be handed to the next screen.
        server.answer(Constants_Register.applyAfterSale, StubHttpServer.envelope(200, "ok", "{\"sorder_no\":\"S5001\"}"));
        // as the order detail's refund button opens it for a paid order (osid 3)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ApplyRefundActivity.class)
                .putExtra("orderid", "9001").putExtra("detailtype", 2).putExtra("refundtype", 3)
                .putExtra("storeid", "31").putExtra("ogid", "77")
                .putExtra("totalPrice", "28.00").putExtra("maxprice", "30.00");
        ApplyRefundActivity refund = AppRunner.start(ApplyRefundActivity.class, open);
        // The tip and the prefilled amount use maxprice 30.00, not totalPrice 28.00.
        assertEquals("（最多¥ 30.00元，含邮费+发票）", ((TextView) field(refund, "tv_tip")).getText().toString());
        assertEquals("仅退款", ((TextView) field(refund, "tv_refundtype")).getText().toString());
        assertEquals("30.00", ((TextView) field(refund, "et_refundmoney")).getText().toString());

        // The explanation is checked before the reason, so each click here surfaces the next
        // missing field in that order.
        refund.findViewById(R.id.tv_submit_apply).performClick();
        assertEquals("请输入说明!", ShadowToast.getTextOfLatestToast());
        ((EditText) field(refund, "et_refundexplain")).setText("wrong size");
        refund.findViewById(R.id.tv_submit_apply).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());

        ((android.view.View) field(refund, "layout_refundreason")).performClick();
        // The reason list view is created only once the tap has loaded the reasons, so its field
        // stays null until then.
        assertTrue(AppRunner.waitFor(() -> field(refund, "lv_refund_reason") != null));
        assertEquals("1", server.last(Constants_Register.getReasonList).param("type"));
        ((ListView) field(refund, "lv_refund_reason")).performItemClick(null, 0, 0);
        assertEquals("Ordered by mistake", ((TextView) field(refund, "tv_refundreason")).getText().toString());

        refund.findViewById(R.id.tv_submit_apply).performClick();
        assertTrue(AppRunner.waitFor(refund::isFinishing));
        StubHttpServer.Request sent = server.last(Constants_Register.applyAfterSale);
        assertEquals("1", sent.param("type"));
        assertEquals("9001", sent.param("orderid"));
        assertEquals("7001", sent.param("userid"));
        assertEquals("77", sent.param("ogid"));
        assertEquals("r7", sent.param("reason_id"));
        // Compared as a number with tolerance, so formatting such as 30 or 30.00 does not matter.
        assertEquals(30.0, Double.parseDouble(sent.param("apply_amount")), 0.001);
        // The recorded parameter is still form-encoded, so the space in the explanation appears as
        // a plus.
        assertEquals("wrong+size", sent.param("description"));
        // On success the screen starts RefundMessageActivity, passing the answer's sorder_no as
        // sale_order_number.
        Intent next = shadowOf(refund).getNextStartedActivity();
        assertEquals(RefundMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S5001", next.getStringExtra("sale_order_number"));
    }

    @Test
    public void storeReleasesACityExpressOrderForTheCheckedOrders() {
        // The envelope message Released is expected later as a toast.
        server.answer(UrlContainer.addDeliverOrder(), StubHttpServer.envelope(200, "Released", "{\"is_pay\":\"0\"}"));
        IntentToDispatchBean order = new IntentToDispatchBean();
        order.orderid = "9001";
        order.name = "Li Lei";
        order.phone = "13800000001";
        order.from_address = "8 Shop Street";
        order.to_address = "1 Tea Road";
        OrdersBean.Goods tea = new OrdersBean.Goods();
        tea.gname = "Green tea";
        order.goods = new ArrayList<>(Collections.singletonList(tea));
        // as the store's order list opens it with the orders chosen for city delivery
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConfirmDispatchInfoActivity.class)
                .putExtra("orderInfo", new ArrayList<>(Collections.singletonList(order)));
        ConfirmDispatchInfoActivity confirm = AppRunner.start(ConfirmDispatchInfoActivity.class, open);

        // Editing with no order checked is refused with a toast.
        confirm.findViewById(R.id.tv_edit_all).performClick();
        assertEquals("请选择确认配送的订单", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.cb_select_all).performClick();
        confirm.findViewById(R.id.tv_edit_all).performClick();
        Dialog edit = field(confirm, "mEditDialog");
        assertTrue(edit.isShowing());
        // The edit dialog fills the goods field from the order's goods names.
        assertEquals("Green tea", ((TextView) field(confirm, "editGoods")).getText().toString());
        EditText money = field(confirm, "editMoney");
        // Appending 5 to 8.55 is refused, so the amount keeps at most two decimals.
        money.setText("8.55");
        money.append("5");
        assertEquals("8.55", money.getText().toString());
        ((TextView) field(confirm, "btnRelease")).performClick();
        // Release with the other fields empty shows the message for code 80000004 and sends
        // nothing.
        assertEquals(ParamVerifyCodeContainer.getErrorMsg(80000004), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(UrlContainer.addDeliverOrder()).isEmpty());

        money.setText("8.5");
        ((TextView) field(confirm, "editWeight")).setText("1.2");
        ((TextView) field(confirm, "tvTakeDeliveryTime")).setText("2026-12-16 10:00");
        ((TextView) field(confirm, "tvFinishTime")).setText("2026-12-16 12:00");
        ((TextView) field(confirm, "btnRelease")).performClick();
        assertTrue(AppRunner.waitFor(confirm::isFinishing));
        assertTrue(ShadowToast.showedToast("Released"));
        StubHttpServer.Request sent = server.last(UrlContainer.addDeliverOrder());
        // The store id comes from Home.storid set in setUp, not from the order.
        assertEquals("31", sent.param("storeid"));
        // data_json is a JSON array with one object per checked order. Here there is exactly one.
        com.google.gson.JsonObject item = new com.google.gson.JsonParser().parse(sent.param("data_json"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("9001", item.get("orderid").getAsString());
        // The amount goes out as typed, as a string.
        assertEquals("8.5", item.get("payMoney").getAsString());
        assertEquals("Green tea", item.get("goodsName").getAsString());
        assertEquals("1 Tea Road", item.get("toAddress").getAsString());
        assertEquals("13800000001", item.get("consigneeMobile").getAsString());
    }

    @Test
    public void cityExpressOrderCarriesTheCoordinatesOfTheSenderAddressTypedOver() {
        // Geocoding endpoint queried by the edit screen. Its location answers are
        // longitude,latitude.
        String geo = "http://restapi.amap.com/v3/geocode/geo";
        server.answer(UrlContainer.addDeliverOrder(), StubHttpServer.envelope(200, "Released", "{\"is_pay\":\"0\"}"));
        server.answer(geo, "{\"count\":\"1\",\"geocodes\":[{\"location\":\"121.54,29.87\"}]}");
        IntentToDispatchBean order = new IntentToDispatchBean();
        order.orderid = "9001";
        order.name = "Li Lei";
        order.phone = "13800000001";
        // Chained assignment gives both ends the same region.
        order.from_pca = order.to_pca = "浙江省宁波市海曙区";
        order.from_province_id = order.to_province_id = "33";
        order.from_city_id = order.to_city_id = "330200";
        order.from_area_id = order.to_area_id = "330203";
        order.from_address = "8 Shop Street";
        order.to_address = "1 Tea Road";
        order.goods = new ArrayList<>(Collections.singletonList(new OrdersBean.Goods()));
        order.goods.get(0).gname = "Green tea";
        // as ConfirmDispatchInfoActivity's edit of one order opens it
        EditExpressInfoActivity edit = AppRunner.start(EditExpressInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditExpressInfoActivity.class).putExtra("orderInfo", order).putExtra("type", 1));
        // Waits until two geocode answers have been served, before the answer is swapped.
        assertTrue(AppRunner.waitForAnswers(server, geo, 2));

        // A different location, so coordinates taken from a later lookup can be told apart from
        // the first answer.
        server.answer(geo, "{\"count\":\"1\",\"geocodes\":[{\"location\":\"121.60,29.90\"}]}");
        EditText sender = edit.findViewById(R.id.seller_detail_address);
        // Focus is given before typing so the edit goes through the same path as a user typing.
        sender.requestFocus();
        sender.setText("9 New Road");
        // The result is not asserted, so a timeout here still lets the test go on to the release.
        AppRunner.waitForAnswers(server, geo, 3);
        ((TextView) edit.findViewById(R.id.edit_money)).setText("8.5");
        ((TextView) edit.findViewById(R.id.edit_weight)).setText("1.2");
        ((TextView) edit.findViewById(R.id.tv_from_time)).setText("2026-12-16 10:00");
        ((TextView) edit.findViewById(R.id.tv_to_time)).setText("2026-12-16 12:00");
        edit.findViewById(R.id.btn_release).performClick();

        assertTrue(AppRunner.waitFor(edit::isFinishing));
        com.google.gson.JsonObject item = new com.google.gson.JsonParser().parse(server.last(UrlContainer.addDeliverOrder())
                .param("data_json")).getAsJsonArray().get(0).getAsJsonObject();
        // From the second answer 121.60,29.90: longitude first, latitude second, and the trailing
        // zeros are gone, so they pass through a numeric conversion (29.90 becomes 29.9).
        assertEquals("29.9", item.get("fromLat").getAsString());
        assertEquals("121.6", item.get("fromLng").getAsString());
    }

    @Test
    public void cityDeliveryForAnOrderWhoseBuyerHasNoRegionAsksForTheRegion() {
        // The answer has the sender's region ids but only a street address for the buyer, with no
        // region name or ids.
        server.answerBody(Constants_Register.GET_ORDER_DELIVERY_INFO, "{\"from_pca\":\"浙江省宁波市海曙区\",\"from_address\":\"8 Shop Street\","
                + "\"from_province_id\":\"33\",\"from_city_id\":\"330200\",\"from_area_id\":\"330203\",\"to_address\":\"1 Tea Road\"}");
        // as the city express search opens it for an order's 配送 button
        ReleaseDeliveryCityActivity release = AppRunner.start(ReleaseDeliveryCityActivity.class, new Intent()
                .putExtra("type", 1).putExtra("storeId", "31").putExtra("orderId", "9001"));
        EditText buyerDetail = release.findViewById(R.id.buyer_detail_address);
        // Waits until the loaded buyer address appears, so the release runs after the answer is
        // applied.
        assertTrue(AppRunner.waitFor(() -> "1 Tea Road".equals(buyerDetail.getText().toString())));
        ((TextView) release.findViewById(R.id.edit_money)).setText("8.5");
        ((TextView) release.findViewById(R.id.edit_goods)).setText("Green tea");
        ((TextView) release.findViewById(R.id.edit_weight)).setText("1.2");
        release.findViewById(R.id.btn_release).performClick();

        // Release stops at the missing buyer region. No release request goes out and the screen
        // stays open.
        assertEquals("请选择收货的地区", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(Constants_Register.RELEASE_DEVILERY).isEmpty());
        assertFalse(release.isFinishing());
    }

    @Test
    public void tappingChatOnAResumeThatDidNotLoadDoesNothing() {
        // Resume detail URL built from the server base.
        String url = UrlContainer.getServerUrl() + "newHomenav.php";
        // An empty JSON object as the answer, so the resume has nothing to show.
        server.answer(url, "{}");
        // as the city recruitment list opens a resume row
        ResumeDetailActivity resume = AppRunner.start(ResumeDetailActivity.class, new Intent().putExtra("resumeid", "55"));
        // The screen asked for resume 55 once on opening.
        assertTrue(AppRunner.waitForAnswers(server, url, 1));

        resume.findViewById(R.id.layout_woxin).performClick();

        assertEquals("55", server.last(url).param("resumeid"));
        // With nothing loaded, the chat tap starts no activity.
        assertNull(AppRunner.nextStarted());
    }
}
