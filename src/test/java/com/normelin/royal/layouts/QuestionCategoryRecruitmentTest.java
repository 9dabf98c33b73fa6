/*
 * Robolectric tests for three screens whose tap targets or lists have to be visible before they
 * can be used: the account security question, the factory category list and the recruitment post
 * form. Each test fills fields or taps labels through a local tap helper and then waits for the
 * stub server to record the request. It checks that request's parameters, or, for the category
 * list, the measured heights. The last test gives an unreadable detail answer and expects the edit
 * form to close.
 */
package com.normelin.royal.layouts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_AccountSecurityActivity;
import com.normelin.royal.baidu.recruitment.PublishRecruitmentActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;
import com.normelin.ui.activities.factories.CityFactoryCategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs that a view with no size or no word blocked: the security question, factory categories, recruitment posts. */
@RunWith(RobolectricTestRunner.class)
public class QuestionCategoryRecruitmentTest {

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

    /** Taps the label as a finger would: the nearest clicking view that holds it, which must have a size. */
    private static void tap(Activity activity, String label) {
        View view = AppRunner.shown(activity.getWindow().getDecorView(), label);
        assertNotNull(label + " is not on screen", view);
        // Unlike the helpers in the other tests, this also stops at a view that is clickable but
        // has no listener, such as a compound button that handles its own click.
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            assertTrue(label + " is in no tap area", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        // A zero width or height means a finger could not hit the area, even though performClick
        // would succeed.
        assertTrue(label + "'s tap area has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    @Test
    public void securityQuestionIsSentWithItsAnswerOnSubmit() {
        Mine_activity_AccountSecurityActivity activity =
                AppRunner.start(Mine_activity_AccountSecurityActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.et_issue)).setText("我的小学");
        ((EditText) activity.findViewById(R.id.et_answer)).setText("中山小学");
        tap(activity, "提交");
        // The answer needs no queued body; only the recorded request to personcenter.php is
        // checked.
        assertTrue(AppRunner.waitFor(() -> server.last(UrlContainer.getServerUrl() + "personcenter.php") != null));
        StubHttpServer.Request sent = server.last(UrlContainer.getServerUrl() + "personcenter.php");
        // The action "safety" and both typed texts must be sent as entered.
        assertEquals("safety", sent.param("action"));
        assertEquals("我的小学", sent.param("question"));
        assertEquals("中山小学", sent.param("answer"));
    }

    @Test
    public void factoryCategoriesShowInAListWithRoom() {
        // Two first-level categories with no children.
        server.answerBody(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Distributor/Distributor/industryList",
                "[{\"id\":\"1\",\"name\":\"服装加工\",\"is_next\":\"0\",\"level\":\"1\",\"son\":[]},"
                        + "{\"id\":\"2\",\"name\":\"食品加工\",\"is_next\":\"0\",\"level\":\"1\",\"son\":[]}]");
        CityFactoryCategoryActivity activity = AppRunner.start(CityFactoryCategoryActivity.class, new Intent());
        View root = activity.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shown(root, "食品加工") != null));
        View list = activity.findViewById(R.id.listview);
        // Rows can exist inside a list of height 0 and still be invisible, so the list and each
        // row are measured.
        assertTrue("the category list has no height", list.getHeight() > 0);
        assertTrue(AppRunner.shown(root, "服装加工").getHeight() > 0);
        assertTrue(AppRunner.shown(root, "食品加工").getHeight() > 0);
    }

    @Test
    public void recruitmentPostSendsThePartTimeAndSexTapped() {
        PublishRecruitmentActivity activity = AppRunner.start(PublishRecruitmentActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.et_zprs)).setText("3");
        tap(activity, "兼职");
        tap(activity, "女");
        tap(activity, "发布");
        // The publish request goes to newHomenav.php, the same URL used to read a post's detail.
        String url = UrlContainer.getServerUrl() + "newHomenav.php";
        assertTrue(AppRunner.waitFor(() -> server.last(url) != null));
        StubHttpServer.Request sent = server.last(url);
        assertEquals("recruitment", sent.param("action"));
        // Tapping "兼职" gives work_type "2" and "女" gives sex "2"; hiring carries the "3" typed
        // into et_zprs.
        assertEquals("2", sent.param("work_type"));
        assertEquals("2", sent.param("sex"));
        assertEquals("3", sent.param("hiring"));
    }

    /** Editing a post whose detail cannot be read closes the form, so a blank form cannot be published over the post. */
    @Test
    public void recruitmentEditWhoseDetailCannotBeReadClosesTheForm() {
        // An HTML error page, which cannot be read as the expected detail.
        server.answer(UrlContainer.getServerUrl() + "newHomenav.php", "<html>502 Bad Gateway</html>");
        // as the publish management list opens a recruitment post
        PublishRecruitmentActivity activity = AppRunner.start(PublishRecruitmentActivity.class,
                new Intent().putExtra("re_id", "55"));
        // The form has to finish on its own once the detail read fails.
        assertTrue(AppRunner.waitFor(activity::isFinishing));
        // The last request recorded is still the detail read, so no publish request followed it.
        assertEquals("recruitment_workresume_view", server.last(UrlContainer.getServerUrl() + "newHomenav.php").param("action"));
    }
}
