/*
 * Drives the seller's review management and the goods form against the stub server. It covers
 * replying to a review, paging the all-reviews tab after a failed pull, answering a question with
 * nine photos, filling the form for an edit, asking before back drops edits, and releasing
 * takeaway goods with every default delivery way. setUp signs in user 7001 as store 31 through
 * static Home fields and the application, and the request assertions rely on that. Private fields
 * are read by reflection through field and text.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrevex.bean.goods.SendWayBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.activity.goods.ReleaseGoodsSendwayActivity;
import com.normelin.royal.activity.store.AnswerCommentActivity;
import com.normelin.royal.activity.store.CommentManagementActivity;
import com.normelin.royal.activity.store.CommentManagementFragment;
import com.normelin.royal.activity.yingyong.App_activity_NeedToSaidAnswer;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.zalvalin.activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seller's review list (replies, paging, answers with photos) and the goods edit form. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsAndGoodsEditTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        // Home.loginType and Home.storid are static and outlive a test, so they are set here each
        // time. Store 31 is what the review list must send as storeid.
        Home.loginType = "user";
        Home.storid = "31";
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7001");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    private static Activity caller() {
        // Builds a plain activity that has been set up, to serve as the caller for
        // ActivityJumpManager. The intent that call queues is read with nextStarted and used to
        // start the real screen with its extras.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sellerRepliesToAReviewFromTheReviewList() {
        // Two reviews are answered. Only the first row is used: its reply label must show, and
        // tapping it must carry r1 and its content to the answer screen.
        server.answerBody(ConstantsShopping.storeReviewList, "{\"logo\":\"\",\"starlevel\":4.5,\"goodslist\":["
                + "{\"goodsid\":\"501\",\"userid\":\"7101\",\"good_review_id\":\"r1\",\"name\":\"Ann\",\"goodsname\":\"Green tea\","
                + "\"good_content\":\"Nice\",\"create_time\":\"2024-01-02\",\"review_type\":3},"
                + "{\"goodsid\":\"502\",\"userid\":\"7102\",\"good_review_id\":\"r2\",\"name\":\"Bob\",\"goodsname\":\"Cup\","
                + "\"good_content\":\"Small\",\"create_time\":\"2024-01-03\",\"review_type\":2}]}");
        server.answer(ConstantsShopping.answerReview, StubHttpServer.envelope(200, "ok", null));
        ActivityJumpManager.toCommentManagementActivity(caller());
        CommentManagementActivity reviews = AppRunner.start(CommentManagementActivity.class, AppRunner.nextStarted());
        ListView[] list = new ListView[1];
        // The list is looked up inside the wait, because its adapter is filled after the review
        // answer arrives. Two rows match the two reviews answered.
        assertTrue(AppRunner.waitFor(() -> {
            list[0] = reviews.findViewById(R.id.lv_goods);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 2;
        }));
        assertEquals("31", server.last(ConstantsShopping.storeReviewList).param("storeid"));
        TextView reply = list[0].getChildAt(0).findViewById(R.id.tv_answer_comment);
        assertEquals("回复", reply.getText().toString());

        reply.performClick();
        AnswerCommentActivity answer = AppRunner.start(AnswerCommentActivity.class, AppRunner.nextStarted());
        assertEquals("Nice", ((TextView) answer.findViewById(R.id.tv_answer_review)).getText().toString());
        ((EditText) answer.findViewById(R.id.et_answer_content)).setText("Thanks");
        answer.findViewById(R.id.tv_answer_submit).performClick();
        // Submitting finishes the answer screen, and the request must carry the review id r1 and
        // the typed text as content.
        assertTrue(AppRunner.waitFor(answer::isFinishing));
        StubHttpServer.Request sent = server.last(ConstantsShopping.answerReview);
        assertEquals("r1", sent.param("good_review_id"));
        assertEquals("Thanks", sent.param("content"));
    }

    @Test
    public void aFooterPullAfterAFailedOneAsksForTheSameReviewPage() {
        server.answerBody(ConstantsShopping.storeReviewList, "{\"logo\":\"\",\"starlevel\":4.5,\"goodslist\":["
                + "{\"goodsid\":\"501\",\"userid\":\"7101\",\"good_review_id\":\"r1\",\"name\":\"Ann\",\"goodsname\":\"Green tea\","
                + "\"good_content\":\"Nice\",\"create_time\":\"2024-01-02\",\"review_type\":3}]}");
        ActivityJumpManager.toCommentManagementActivity(caller());
        CommentManagementActivity reviews = AppRunner.start(CommentManagementActivity.class, AppRunner.nextStarted());
        assertTrue(AppRunner.waitForAnswers(server, ConstantsShopping.storeReviewList, 1));
        // Requests already made are counted as a baseline, so the two pulls below are checked as
        // asked+1 and asked+2 whatever the tabs requested at start.
        int asked = server.requests(ConstantsShopping.storeReviewList).size();
        CommentManagementFragment all = null;
        // The all-reviews tab is the CommentManagementFragment whose private type field is 0,
        // which is why the retry must send review_type 0.
        for (Fragment page : reviews.getSupportFragmentManager().getFragments()) {
            if (page instanceof CommentManagementFragment && (Integer) field(page, "type") == 0) {
                all = (CommentManagementFragment) page;
            }
        }

        // From here on every review list answer is a 500, so both footer pulls fail. Page 1 has
        // loaded, so the first pull asks for page 2; because that fails, the second pull must ask
        // for page 2 again, not page 3.
        server.answer(ConstantsShopping.storeReviewList, StubHttpServer.envelope(500, "busy", null));
        all.onFooterRefresh(null);
        assertTrue(AppRunner.waitForAnswers(server, ConstantsShopping.storeReviewList, asked + 1));
        all.onFooterRefresh(null);
        assertTrue(AppRunner.waitForAnswers(server, ConstantsShopping.storeReviewList, asked + 2));
        StubHttpServer.Request again = server.last(ConstantsShopping.storeReviewList);
        assertEquals("0", again.param("review_type"));
        assertEquals("2", again.param("page"));
    }

    @Test
    public void anAnswerWithNinePhotosUploadsAllNine() throws Exception {
        String hotsale = UrlContainer.getServerUrl() + "hotsale.php";
        // hotsale.php answers with code "0", and the answer screen is expected to finish once its
        // upload is accepted.
        server.answer(hotsale, "{\"code\":\"0\",\"message\":\"ok\"}");
        App_activity_NeedToSaidAnswer screen = AppRunner.start(App_activity_NeedToSaidAnswer.class,
                new Intent().putExtra("questionId", "88"));
        ((GridView) screen.findViewById(R.id.gv_goodsImage)).performItemClick(null, 0, 0);
        // Tapping the first grid cell opens a dialog whose txtptxt item starts the photo chooser
        // for a result, and the chooser must allow up to nine photos.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtptxt).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(9, chooser.intent.getIntExtra("key_max_photo_count", 0));
        // Nine three-byte temp files are returned as the picked photos under key_back_data, the
        // key the screen reads the chooser's result from.
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            File photo = File.createTempFile("photo", ".jpg");
            Files.write(photo.toPath(), new byte[] {1, 2, 3});
            picked.add(photo.getPath());
        }
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("key_back_data", picked));
        ((EditText) screen.findViewById(R.id.et_answerContent)).setText("Drink warm water");
        screen.findViewById(R.id.tv_right).performClick();
        assertTrue(AppRunner.waitFor(screen::isFinishing));
        StubHttpServer.Request sent = server.last(hotsale);
        assertEquals("answer", sent.param("action"));
        // All nine picked files must reach the multipart request.
        assertEquals(9, sent.files.size());
    }

    @SuppressWarnings("unchecked")
    private static <V> V field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (V) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Object screen, String name) {
        // Reads the text of the TextView that the named field holds, going through field.
        return ((TextView) field(screen, name)).getText().toString();
    }

    /** Opens goods 501 as the goods list's edit button does and waits for the form to fill. */
    private ReleaseGoodsActivity openGoodsFormForEdit() {
        // Goods 501 opened with releaseType 3 takes the edit path. The edit-info answer fills the
        // form, and the wait ends when et_goodsName shows the name.
        server.answerBody(UrlContainer.getEditGoodsInfoUrl(), "{\"goodsname\":\"Green tea\",\"price\":\"20\",\"gdiscount\":12.5,"
                + "\"inventory\":9,\"unit\":\"box\",\"category_name\":\"Tea\",\"gcryid\":\"7\",\"is_book\":\"0\","
                + "\"class_list\":[\"1\",\"2\"],\"charityFund\":0,\"povertyAlleviation\":1.5}");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class);
        edit.putExtra("gid", "501");
        edit.putExtra("releaseType", 3);
        ReleaseGoodsActivity form = AppRunner.start(ReleaseGoodsActivity.class, edit);
        assertTrue(AppRunner.waitFor(() -> "Green tea".equals(text(form, "et_goodsName"))));
        return form;
    }

    @Test
    public void editingGoodsOpensTheFormFilledWithThatGoods() {
        ReleaseGoodsActivity form = openGoodsFormForEdit();
        assertEquals("501", server.last(UrlContainer.getEditGoodsInfoUrl()).param("goodsid"));
        assertEquals("9", text(form, "et_inventoryNumber"));
        assertEquals("20", text(form, "et_orginalPrice"));
        // Price 20 fills the original-price field and gdiscount 12.5 fills the current-price
        // field, while category_name fills the classification label.
        assertEquals("12.5", text(form, "et_nowPrice"));
        assertEquals("Tea", text(form, "tv_classificationName"));
    }

    @Test
    public void backAfterEditingGoodsAsksBeforeLeavingAndKeepsTheForm() {
        ReleaseGoodsActivity form = openGoodsFormForEdit();
        ((EditText) field(form, "et_goodsName")).setText("Black tea");

        // A full back press is a key down followed by a key up. Idling the main looper lets
        // whatever the key posts run before the latest dialog is read.
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog asked = ShadowDialog.getLatestDialog();
        // Back on an edited form must show a dialog, leave the screen open and keep the name that
        // was typed.
        assertTrue(asked != null && asked.isShowing());
        assertFalse(form.isFinishing());
        assertEquals("Black tea", text(form, "et_goodsName"));
    }

    @Test
    public void newTakeawayGoodsAreSentWithEveryDefaultDeliveryWay() {
        RoyalApplication.getInstance().setStoreType(1); // a takeaway store
        // Both delivery ways have isDef 1, so a new form must start with both selected. The
        // summary is the first way's name followed by the count, 2.
        server.answerBody(UrlContainer.getTakeAwayStoreSendWayUrl(), "["
                + "{\"swayid\":\"41\",\"shipping\":\"Rider\",\"fare\":\"3\",\"ship_template_id\":\"\",\"isDef\":1},"
                + "{\"swayid\":\"42\",\"shipping\":\"Pickup\",\"fare\":\"0\",\"ship_template_id\":\"\",\"isDef\":1}]");
        server.answer(UrlContainer.getReleaseGoodsUrl(), StubHttpServer.envelope(200, "ok", "null"));
        // as ActivityJumpManager.toReleaseGoodsActivity opens it from goods management
        ReleaseGoodsActivity form = AppRunner.start(ReleaseGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class));
        assertTrue(AppRunner.waitFor(() -> "Rider等2种方式".equals(text(form, "tvExpress"))));

        // the delivery row opens the chooser with both ways ticked
        RoyalApplication.getInstance().setUserStoreBean(new UserStoreBean());
        form.findViewById(R.id.rl_shipping).performClick();
        // The chooser is started from the intent the delivery row queued, after an empty store
        // bean is set on the application, and it must show both ways ticked.
        ReleaseGoodsSendwayActivity chooser = AppRunner.start(ReleaseGoodsSendwayActivity.class, AppRunner.nextStarted());
        ListView rows = chooser.findViewById(R.id.lv_send_way);
        assertTrue(AppRunner.waitFor(() -> rows.getAdapter().getCount() == 2));
        assertTrue(((SendWayBean) rows.getAdapter().getItem(0)).isSelected() && ((SendWayBean) rows.getAdapter().getItem(1)).isSelected());

        ((EditText) field(form, "et_goodsName")).setText("Green tea");
        // the category picker's answer
        org.simple.eventbus.EventBus.getDefault().post(new com.normelin.royal.goods.GoodsCategoryChooseEvent(
                java.util.Collections.singletonList("11"), null), "tag_goods_classid_choose");
        // A goods name and a category posted on tag_goods_classid_choose fill the required inputs,
        // so release sends the goods. Its swayids must then hold both 41 and 42.
        form.findViewById(R.id.tv_release).performClick();
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getReleaseGoodsUrl()) != null));
        String ways = server.last(UrlContainer.getReleaseGoodsUrl()).param("swayids");
        assertTrue(ways, ways.contains("\"swayid\":\"41\"") && ways.contains("\"swayid\":\"42\""));
    }
}
