/*
 * Two Robolectric tests. In add-category mode, goods management must list a store's custom
 * categories from a stubbed response in a RecyclerView, each row holding a nested sub-list and a
 * capped goods count. The one-to-one chat settings screen's clear-history dialog must show only
 * its title, question and two buttons. visibleTexts walks a view tree depth-first and collects the
 * text of visible TextViews, skipping hidden subtrees, so any extra visible text breaks the dialog
 * assertion.
 */
package com.normelin.royal.layouts;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.AppRunner;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.activity.OneChatSettingActivty;
import com.normelin.royal.goods.DragSortNoRecycleListView;
import com.normelin.royal.goods.GoodsManageActivity;
import com.normelin.royal_home.R;
import com.normelin.stubs.StubHttpServer;
import com.normelin.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens whose layouts broke their jobs: the store's custom categories, the clear-history dialog. */
@RunWith(RobolectricTestRunner.class)
public class CustomCategoryAndHistoryLayoutsTest {

    /**
     * Shared stub server, reset in setUp before each test.
     */
    private StubHttpServer server;

    @Before
    public void setUp() {
        server = StubServers.http();
        server.reset();
        UserInfoBean user = new UserInfoBean();
        user.setUserid("7002");
        RoyalApplication.getInstance().setUserInfoBean(user);
    }

    @Test
    public void storeCustomCategoriesShowWithTheirSubCategories() {
        // The second class has goodsNum 150 so the count label can be checked against its cap,
        // "商品(99+)".
        server.answerBody(UrlContainer.getAllStoreClass(), "["
                + "{\"classId\":\"11\",\"className\":\"饮品\",\"goodsNum\":3,\"classLevel\":1,\"subList\":["
                + "{\"classId\":\"111\",\"className\":\"果汁\",\"goodsNum\":2,\"leafNode\":1,\"classLevel\":2}]},"
                + "{\"classId\":\"12\",\"className\":\"小吃\",\"goodsNum\":150,\"classLevel\":1,\"subList\":[]}]");
        // The is_add_category extra is what puts the screen into the category list this test
        // reads.
        GoodsManageActivity activity = AppRunner.start(GoodsManageActivity.class,
                new Intent().putExtra("is_add_category", true));
        RecyclerView list = activity.findViewById(R.id.drag_item_recycler_view);
        // Both the adapter count and the laid-out child count must reach 2, because getChildAt
        // below only sees rows that are already laid out.
        assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.getChildCount() == 2));

        View first = list.getChildAt(0);
        assertEquals("饮品", ((TextView) first.findViewById(R.id.goodsCategoryTitle)).getText().toString());
        DragSortNoRecycleListView subs = first.findViewById(R.id.goodsCategoryListView);
        // The nested list under 饮品 must hold exactly its one sub-category, 果汁.
        assertEquals(1, subs.getAdapter().getCount());
        View sub = subs.getAdapter().getView(0, null, subs);
        assertEquals("果汁", ((TextView) sub.findViewById(R.id.goodsSubTitle)).getText().toString());
        // 150 goods show as 99+ rather than as the number itself.
        assertEquals("商品(99+)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_category_goods)).getText().toString());
    }

    @Test
    public void clearHistoryDialogShowsOnlyItsQuestionAndButtons() {
        OneChatSettingActivty activity = AppRunner.start(OneChatSettingActivty.class, new Intent()
                .putExtra("settingUserId", "8001").putExtra("operation", "1"));
        activity.findViewById(R.id.tv_clearHistory).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        visibleTexts(dialog.getWindow().getDecorView(), texts);
        // The list follows depth-first tree order, so the assertion also fixes the title before
        // the question and 取消 before 删除.
        assertEquals("[提示, 是否清除消息记录？, 取消, 删除]", texts.toString());
    }

    private static void visibleTexts(View view, List<String> out) {
        // A non-visible view ends the walk for its whole subtree, so children of a hidden parent
        // are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView count too, which is how the two buttons' captions reach the list.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
