/*
 * Drives merchant takeaway screens, invite registration and review photo upload under Robolectric
 * against a stub HTTP server. Each test first registers the server's answers, then opens the
 * activity with open() and acts on its views. It then polls with AppRunner.waitFor until the
 * expected request or view change appears. setUp installs store 501 and user 7001 in static and
 * application state, and the request parameters are checked against these values. tearDown waits
 * out pending requests, unregisters every opened activity from the EventBus and clears that state.
 */
package com.normelin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.MBaseEditTextView;
import com.normelin.common.rules.UploadFileRules;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.registers.InviteCodeNewActivity;
import com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity;
import com.normelin.ui.activities.takeaways.BusinessHoursActivity;
import com.normelin.ui.activities.takeaways.TakeAwayDefaultDeliverWay;
import com.normelin.ui.activities.takeaways.TakeawayGoodsSettingActivity;
import com.normelin.ui.activities.takeaways.TakeawayMerchantCenterActivity;
import com.normelin.ui.activities.takeaways.aftersales.TakeawayOrderEvaluateActivity;
import com.normelin.ui.activities.takeaways.scanverification.TakeAwayVerificationRecordActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.CodeActivity;
import com.normelin.ui.activities.takeaways.takeselfmanage.TakeSelfTimeSettingActivity;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.zalvalin.activity.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Merchant takeaway settings, invite registration and photo upload, each from its real caller against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayMerchantJobsTest {

    /**
     * Server shared by setUp, the tests and tearDown. Each test reads recorded requests back with
     * last() or requests(), keyed by the same UrlContainer URL it registered the answer under.
     */
    private StubHttpServer server;
    /**
     * Every controller built by open() in the current test. tearDown uses this list to unregister
     * each activity from the default EventBus.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServers.http();
        // Reset at the start of each test so that answers and recorded requests from an earlier
        // test cannot satisfy this test's waits.
        server.reset();
        Home.loginType = "user";
        // Store id 501 is the value the tests expect back as the storeid parameter, for example in
        // the business-status update and the takeaway config request.
        Home.storid = "501";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        // The cached user's id 7001 is what the tests expect as the userid parameter, both on the
        // status update and on the STS credentials request.
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @After
    public void tearDown() {
        // a screen's other requests may still be running: their answers are handled here, not in the next test
        AppRunner.waitForAnswers(server, "/", 0);
        // An activity left registered would still receive events posted by later tests. Every
        // opened activity is therefore unregistered, whether or not its screen registered itself.
        for (ActivityController<?> controller : opened) {
            EventBus.getDefault().unregister(controller.get());
        }
        Home.storid = "";
        // Replaces the cached user with an empty bean, so a store bean set by one test does not
        // carry into the next test's save request.
        RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
    }

    /**
     * setup() moves the activity through create, start and resume. Idling the main looper
     * afterwards runs the tasks posted during those steps, such as fragment transactions, before
     * the test looks up views.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Visible TextViews under root whose text equals text, after a layout pass (lists make their rows in layout). */
    private static List<TextView> withText(View root, String text) {
        // Screens are not laid out by the time the tests search them, and RecyclerView only
        // creates the rows that fit. Forcing a 720 by 4000 pass makes enough rows exist to be
        // found; a row placed below 4000 pixels would not be collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Text inside a
        // hidden container is therefore never counted, even if the child itself is marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The match is on the whole text, not a substring, so a search for "桌位：1" does not also
        // match a row reading "桌位：10".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        // The walk is depth-first in child order, so found lists matches in layout-tree order. The
        // code-delete test relies on get(0) meaning the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    @Test
    public void merchantOpensTheClosedStoreNamingStoreAndUser() {
        // A status value of 2 is the state that leaves the switch unchecked. The test asserts this
        // before tapping.
        server.answerBody(UrlContainer.getStoreBusinessStatusUrl(), "{\"value\":2}");
        server.answer(UrlContainer.updateStoreBusinessStatusUrl(), StubHttpServer.envelope(200, "ok", null));
        TakeawayMerchantCenterActivity center = open(TakeawayMerchantCenterActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // The open-store switch sits on the management tab, so that tab is selected and the looper
        // idled before the switch is looked up.
        center.findViewById(R.id.rb_management).performClick();
        ShadowLooper.idleMainLooper();
        CheckBox open = center.findViewById(R.id.switch_btn);
        // The test waits for both the recorded request and the unchecked switch, because the
        // request is recorded before its answer has reached the view.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getStoreBusinessStatusUrl()) != null && !open.isChecked()));

        open.performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.updateStoreBusinessStatusUrl()) != null));
        StubHttpServer.Request sent = server.last(UrlContainer.updateStoreBusinessStatusUrl());
        assertEquals("501", sent.param("storeid"));
        assertEquals("7001", sent.param("userid"));
        // A single tap on the unchecked switch must ask the server for status "1", and the switch
        // shows checked only after the ok answer.
        assertEquals("1", sent.param("serviceStatus"));
        assertTrue(AppRunner.waitFor(open::isChecked));
    }

    @Test
    public void goodsSettingsShowTheServersConfiguration() {
        // Two delivery types: 1002 carries the hours, range and minimum price, while 1003 is
        // all-day. Both names must appear in the joined delivery-way text.
        server.answerBody(UrlContainer.getTakeawayStoreConfigUrl(), "["
                + "{\"sendtypeid\":1002,\"sendTypeName\":\"商家配送\",\"minOrderPrice\":15.0,\"sendRange\":5000,"
                + "\"sendIsAllday\":0,\"sendHourStart\":\"08:15\",\"sendHourEnd\":\"21:45\"},"
                + "{\"sendtypeid\":1003,\"sendTypeName\":\"到店自取\",\"sendIsAllday\":1,\"sendHourStart\":\"00:00\",\"sendHourEnd\":\"23:59\"}]");
        server.answerBody(UrlContainer.getOrderConfirmWay(), "{\"check\":false}");
        // as ActivityJumpManager.toGoodsSettingActivity opens it for a takeaway store
        TakeawayGoodsSettingActivity settings = open(TakeawayGoodsSettingActivity.class, new Intent());
        RadioButton manual = settings.findViewById(R.id.rb_manual);
        // With check false the manual radio button ends up checked. The config fields are then
        // read with no further wait, so they must already be filled.
        assertTrue(AppRunner.waitFor(manual::isChecked));
        assertEquals("501", server.last(UrlContainer.getTakeawayStoreConfigUrl()).param("storeid"));
        assertEquals("08:15", ((TextView) settings.findViewById(R.id.tv_send_start_time)).getText().toString());
        assertEquals("21:45", ((TextView) settings.findViewById(R.id.tv_send_end_time)).getText().toString());
        assertEquals("商家配送、到店自取", ((TextView) settings.findViewById(R.id.tv_send_way)).getText().toString());
        // The range of 5000 is shown inside a fixed phrase, and the minimum price of 15.0 is
        // formatted with two decimals as "15.00".
        assertEquals("方圆5000米内", ((TextView) settings.findViewById(R.id.tv_send_range)).getText().toString());
        assertEquals("15.00", ((EditText) settings.findViewById(R.id.et_min_price)).getText().toString());
    }

    @Test
    public void goodsSettingsSaveTheStoresCommissionDiscountAndInvoiceRateUntouched() {
        // Save takes commission, member discount and invoice rate from this cached store bean, not
        // from the config answer. The test sets 5, 90 and 6 and leaves the form untouched.
        UserStoreBean store = new UserStoreBean(); // as login caches the store
        store.setShare_percent("5");
        store.setDiscount("90");
        store.setInvoice_rate("6");
        RoyalApplication.getInstance().getUserInfoBean().setUserStoreBean(store);
        server.answerBody(UrlContainer.getTakeawayStoreConfigUrl(), "[{\"sendtypeid\":1002,\"sendTypeName\":\"商家配送\","
                + "\"minOrderPrice\":15.0,\"sendRange\":5000,\"sendHourStart\":\"08:15\",\"sendHourEnd\":\"21:45\"}]");
        server.answerBody(UrlContainer.getOrderConfirmWay(), "{\"check\":true}");
        server.answer(UrlContainer.getSaveTakeawayStoreConfigUrl(), StubHttpServer.envelope(200, "ok", null));
        TakeawayGoodsSettingActivity settings = open(TakeawayGoodsSettingActivity.class, new Intent());
        // Waiting for the confirm-way request means the screen has loaded its settings before save
        // is tapped.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getOrderConfirmWay()) != null));

        settings.findViewById(R.id.tv_save_config).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getSaveTakeawayStoreConfigUrl()) != null));
        StubHttpServer.Request sent = server.last(UrlContainer.getSaveTakeawayStoreConfigUrl());
        // The commission and the invoice rate are compared as numbers, so any decimal formatting
        // the screen applies passes; the member discount must be sent as exactly "90".
        assertEquals(5.0, Double.parseDouble(sent.param("commission")), 0.001);
        assertEquals("90", sent.param("member"));
        assertEquals(6.0, Double.parseDouble(sent.param("invoiceRate")), 0.001);
    }

    @Test
    public void pullingThePickupTimesDownReloadsThemAndStopsTheSpinner() {
        // as the pickup management screen's time setting opens it
        TakeSelfTimeSettingActivity times = open(TakeSelfTimeSettingActivity.class, new Intent());
        SwipeRefreshLayout refresh = times.findViewById(R.id.layout_base_refresh);
        RecyclerView list = times.findViewById(R.id.rv_base);
        // The row count taken before the pull must be unchanged after the reload, with no server
        // answer registered for this screen.
        int rows = list.getAdapter().getItemCount();

        long now = SystemClock.uptimeMillis();
        // The drag goes from y 100 to y 700 in 30 ms, a 600-pixel pull. That is enough for the
        // layout to start refreshing on release.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 300, 150, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 300, 700, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 300, 700, 0));
        assertTrue(refresh.isRefreshing());
        // the spinner calls its listener when its view's animation ends, a view callback that Robolectric's
        // animation runner does not make: the test makes the call
        ((SwipeRefreshLayout.OnRefreshListener) times.getSupportFragmentManager()
                .findFragmentById(R.id.layout_take_self_time_setting_container)).onRefresh();
        ShadowLooper.idleMainLooper();

        assertFalse(refresh.isRefreshing());
        // Equal counts show the refresh replaced the rows rather than appending a second copy.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void businessHoursShowBothPeriods() {
        // Two periods from two rows. The screen joins start and end as "start---end", and each
        // period, along with its remark, must appear exactly once.
        server.answerBody(UrlContainer.getStoreServiceTimes(), "["
                + "{\"sstid\":1,\"storeid\":\"501\",\"serviceTimeStart\":\"09:00\",\"serviceTimeEnd\":\"12:00\",\"remark\":\"早市\",\"isAutoOpenStore\":0},"
                + "{\"sstid\":2,\"storeid\":\"501\",\"serviceTimeStart\":\"17:00\",\"serviceTimeEnd\":\"21:00\",\"remark\":\"晚市\",\"isAutoOpenStore\":1}]");
        // as the takeaway shop info screen opens it
        BusinessHoursActivity hours = open(BusinessHoursActivity.class,
                new Intent().putExtra("store_id", "501"));
        View root = hours.getWindow().getDecorView();
        // The test waits for the second period, since the list is filled only after the answer
        // arrives. The counts after that check for duplicated rows.
        assertTrue(AppRunner.waitFor(() -> !withText(root, "17:00---21:00").isEmpty()));
        assertEquals(1, withText(root, "09:00---12:00").size());
        assertEquals(1, withText(root, "晚市").size());
    }

    @Test
    public void deliveryWaysAskForTheGeneralListOnceWhenBothAreEmpty() {
        // Both the store's own delivery ways and the general ship methods come back empty. The
        // test checks that the general list is requested once, not again for the second empty
        // answer.
        server.answerBody(UrlContainer.getTakeAwayStoreSendWayUrl(), "[]");
        server.answerBody(UrlContainer.getTakeAwayShipMethodsUrl(), "[]");
        // as ActivityJumpManager.toSelectSendWayActivity opens it
        open(TakeAwayDefaultDeliverWay.class, new Intent().putExtra("isAdd", true));
        assertTrue(AppRunner.waitForAnswers(server, UrlContainer.getTakeAwayShipMethodsUrl(), 1));
        assertEquals(1, server.requests(UrlContainer.getTakeAwayShipMethodsUrl()).size());
    }

    @Test
    public void tableCodeWithoutANumberAsksForIt() {
        // Two table codes are listed first, so the confirm tap happens with the list loaded but
        // with no table number typed.
        server.answerBody(UrlContainer.getQueryQrCodeByPage(), "[{\"qrCodeId\":1,\"shopId\":501,\"tableNumber\":\"1\",\"createdAt\":\"1700000000000\",\"storeName\":\"面馆\"},"
                + "{\"qrCodeId\":2,\"shopId\":501,\"tableNumber\":\"2\",\"createdAt\":\"1700000600000\",\"storeName\":\"面馆\"}]");
        // as the merchant centre's table code tile opens it
        CodeActivity code = open(CodeActivity.class, new Intent());
        androidx.recyclerview.widget.RecyclerView codes = code.findViewById(R.id.ry_code_list);
        assertTrue(AppRunner.waitFor(() -> codes.getAdapter().getItemCount() == 2));
        code.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入桌位号码！如：1", ShadowToast.getTextOfLatestToast());
        // Null means no add request was recorded, so the empty-number check stops the screen
        // before any network call.
        assertEquals(null, server.last(UrlContainer.getAddQrCode()));
    }

    @Test
    public void validInviteCodeGoesOnToStoreRegistration() {
        server.answer(UrlContainer.getCheckInviteCodeUrl(), StubHttpServer.envelope(200, "ok", null));
        // as InviteCodeJudeNewActivity's right button opens it (ActivityJumpManager.toInviteCodeActivity(this, 1))
        InviteCodeNewActivity invite = open(InviteCodeNewActivity.class, new Intent().putExtra("detailtype", 1));
        ((EditText) invite.findViewById(R.id.et_invite_code)).setText(" WL8888 ");
        invite.findViewById(R.id.btn_next).performClick();
        // Finishing is the sign that the check answered ok. The next activity and its
        // invite_register flag are then read from the shadow's started-activity record.
        assertTrue(AppRunner.waitFor(invite::isFinishing));
        assertEquals("WL8888", server.last(UrlContainer.getCheckInviteCodeUrl()).param("inviteCode"));
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(Mine_activity_Register_StoreActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("invite_register", false));
    }

    @Test
    public void reviewPhotoUploadsToTheStandInAndItsKeyIsSent() throws Exception {
        server.answerBody(UrlContainer.getEntranceCommentsPageInfoUrl(), "{\"arrivedTime\":1700000000000,\"payTime\":1699990000000}");
        server.answer(UrlContainer.getBuyerEvaluateOrderUrl(), StubHttpServer.envelope(200, "ok", null));
        // as ActivityJumpManager.toTakeawayOrderEvaluate opens it from the buyer's order
        TakeawayOrderEvaluateActivity review = open(TakeawayOrderEvaluateActivity.class, new Intent()
                .putExtra("order_id", "T9001").putExtra("key_bundle_data_1", "").putExtra("store_name", "面馆")
                .putExtra("key_send_way_type", 1));
        AbstractUploadFragment upload = (AbstractUploadFragment) review.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_upload_banner);
        // The exact bytes are later compared with the object stored on the server, so any change
        // to the upload path's content fails the test.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        AppRunner.pickPhoto(upload, bytes);

        // A non-empty key list means the upload finished. With one photo the comma-joined list is
        // just that one key, which is why the submit request's images parameter must equal it.
        assertTrue(AppRunner.waitFor(() -> !upload.getObjectKeys(",").isEmpty()));
        String key = upload.getObjectKeys(",");
        assertTrue(key.startsWith(UploadFileRules.getUploadDir(UploadTypeEnum.TakeawayEvaluate) + "/"));
        assertArrayEquals(bytes, server.oss().object(UploadFileRules.getUploaBucketName(UploadTypeEnum.TakeawayEvaluate), key));
        // Uploading first fetches STS credentials from this endpoint, and the request carries the
        // cached user's id.
        assertEquals("7001", server.last(UrlContainer.getServerUrl() + "v2/index.php/Setting/Sts/credentials").param("userid"));

        review.findViewById(R.id.btn_submit_evaluate).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getBuyerEvaluateOrderUrl()) != null));
        assertEquals(key, server.last(UrlContainer.getBuyerEvaluateOrderUrl()).param("images"));
    }

    @Test
    public void invitedFactoryRegistersAndItsCertificationFormChecksWhatIsTypedIn() {
        // The name-check answer's message is what the screen echoes. The registration answer
        // returns a factory id so the flow can move on to certification.
        server.answer(UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/checkFactoryName", StubHttpServer.envelope(200, "可以使用", null));
        server.answer(UrlContainer.getInviteRegisterFactoryUrl(), StubHttpServer.envelope(200, "ok", "{\"factoryid\":\"F3001\"}"));
        // as InviteCodeNewActivity opens it for a factory's invite code
        Register_FactoryActivity register = open(Register_FactoryActivity.class, new Intent().putExtra("invite_register", true));
        ((MBaseEditTextView) register.findViewById(R.id.et_factory_name)).getEditText().setText("星光工厂");
        ((MBaseEditTextView) register.findViewById(R.id.et_pwd)).getEditText().setText("abc123");
        ((MBaseEditTextView) register.findViewById(R.id.et_tel)).getEditText().setText("13800138000");
        // Checking the name must succeed first; the row's text gaining a check mark is the signal
        // waited for.
        AppRunner.tapRow(register, "检查用户名");
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(register.getWindow().getDecorView(), "√检查用户名") != null));
        AppRunner.tapRow(register, "注册");
        // Tapping register opens an image-captcha dialog. The typed captcha is sent as imgCaptcha
        // only after its confirm button is tapped.
        Dialog imgCode = ShadowDialog.getLatestDialog();
        ((EditText) imgCode.findViewById(R.id.et_code)).setText("x7k2");
        AppRunner.tapRow(imgCode.getWindow().getDecorView(), "确定");
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(register.getWindow().getDecorView(), "提交认证") != null));
        assertEquals("x7k2", server.last(UrlContainer.getInviteRegisterFactoryUrl()).param("imgCaptcha"));

        // After registration the certification form is a fragment in register_container. Only the
        // name is filled here, so submitting must stop at the expected toast.
        View form = register.getSupportFragmentManager().findFragmentById(R.id.register_container).getView();
        ((EditText) form.findViewById(R.id.et_factory_name)).setText("星光工厂有限公司");
        AppRunner.tapRow(register, "提交认证");
        assertEquals("请填写注册号或统一社会信用代码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickupCodeRecordsKeepTheFirstPageWhenTheFailedNextPageIsReloaded() {
        // Page one holds a single record. The later pages are answered by replacing this same
        // URL's answer.
        server.answerBody(UrlContainer.getDeliverCodeListUrl(), "{\"list\":["
                + "{\"code\":\"880123\",\"validateTime\":\"1714550400000\",\"operateUser\":\"店员小张\"}]}");
        // as the pickup-code input screen's records button opens it
        TakeAwayVerificationRecordActivity records = open(TakeAwayVerificationRecordActivity.class, new Intent());
        View root = records.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "880123").isEmpty()));

        // pulling up for page 2 fails, then the merchant taps reload
        server.answer(UrlContainer.getDeliverCodeListUrl(), StubHttpServer.envelope(500, "服务繁忙", null));
        // The footer listener is called directly to load the next page, which fails with a 500 and
        // leaves a reload row in the list.
        records.onFooterRefresh(records.findViewById(R.id.mPullToRefreshView));
        assertTrue(AppRunner.waitFor(() -> !withText(root, "重新加载").isEmpty()));
        server.answerBody(UrlContainer.getDeliverCodeListUrl(), "{\"list\":["
                + "{\"code\":\"880456\",\"validateTime\":\"1714636800000\",\"operateUser\":\"店员小刘\"}]}");
        // Reload must retry page 2 and append to the list. The first record stays exactly once,
        // and the last request's pageNum is "2", not a restart from page 1.
        AppRunner.tapRow(records, "重新加载");

        assertTrue(AppRunner.waitFor(() -> !withText(root, "880456").isEmpty()));
        assertEquals(1, withText(root, "880123").size());
        assertEquals("2", server.last(UrlContainer.getDeliverCodeListUrl()).param("pageNum"));
    }

    /** True once no OkHttp call is running: a call's thread carries its URL in its name until its callback has returned. */
    private static boolean noCallRunning() {
        // getAllStackTraces gives the live threads at this moment. Any thread whose name starts
        // with the OkHttp call prefix counts as a call still in flight.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void tableCodeTheServerRefusesToDeleteStaysListed() {
        server.answerBody(UrlContainer.getQueryQrCodeByPage(), "[{\"qrCodeId\":1,\"shopId\":501,\"tableNumber\":\"1\",\"createdAt\":\"1700000000000\",\"storeName\":\"面馆\"},"
                + "{\"qrCodeId\":2,\"shopId\":501,\"tableNumber\":\"2\",\"createdAt\":\"1700000600000\",\"storeName\":\"面馆\"}]");
        // The delete is answered with a 500, so a screen that removes the row before the answer,
        // or despite the failure, fails the row-count asserts.
        server.answer(UrlContainer.getEditQrCode(), StubHttpServer.envelope(500, "删除失败", null));
        // as the merchant centre's table code tile opens it
        CodeActivity code = open(CodeActivity.class, new Intent());
        View root = code.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> !withText(root, "桌位：2").isEmpty()));

        View row = withText(root, "桌位：1").get(0);
        // The walk climbs from the matched text to the row whose parent is the RecyclerView, so
        // the delete button found belongs to table 1 and not to another row.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_delete).performClick();
        // The test waits both for the recorded request and for no OkHttp call running, so the
        // failure callback has returned. The looper idle then runs any UI update it posted.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getEditQrCode()) != null && noCallRunning()));
        ShadowLooper.idleMainLooper();

        // Table 1's qrCodeId, 1, is sent as the id, and both tables are still shown once each
        // afterwards.
        assertEquals("1", server.last(UrlContainer.getEditQrCode()).param("id"));
        assertEquals(1, withText(root, "桌位：1").size());
        assertEquals(1, withText(root, "桌位：2").size());
    }
}
