/*
 * Shows a side-drawer list of the shop's custom goods categories, each row with its own nested
 * list of subcategories, and reports the user's pick to whatever IcloseDrawer listener the host
 * has set. Data arrives two ways: initData fetches it through ApiManager at view creation and
 * again on every fragment start, and goodsCategoryChange receives pushed lists over the event bus.
 * Both paths refill the same categorylistBeens list and then notify the adapter. ShowLoading
 * switches between a spinner, an empty message and the list. Every selection goes through
 * categorySelect as an id and a title, except the close button.
 */
package com.normelin.royal.goods;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetCustomCategoryResponse;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class DrawerCategoryFragment extends MBaseFragment implements View.OnClickListener {

    private ProgressBar showLoading;
    private PartClickListenerTextView emptyData;
    private ListView drawerListView;

    private TextView allCategory;
    private QuickAdapter<GetCustomCategoryResponse.BodyBean> adapter;
    private List<GetCustomCategoryResponse.BodyBean> categorylistBeens;
    private IcloseDrawer icloseDrawer;
    /**
     * Message shown when there are no categories; its clickable part is set up in
     * onMBaseCreateView.
     */
    private String emptyText = "你的店铺还未添加自定义分类,现在去添加吧!";

    /**
     * Host callback for the drawer. Ids sent from here are "-1" (allCategory button or an emptied
     * list), "0" (header row) or a server classId; closeDrawer is sent by the close button and by
     * the empty-message link.
     */
    public interface IcloseDrawer {
        void categorySelect(String categoryId, String title);
        void closeDrawer();
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.goods_drawer_category_fragment);

        drawerListView = (ListView) findViewById(R.id.drawerListView);
        allCategory = (TextView) findViewById(R.id.allCategory);
        emptyData = (PartClickListenerTextView) findViewById(R.id.emptyData);
        // The span runs from length-5 to length-2, so on this 21-character message it covers
        // indices 16 to 18, the three characters before the last two. The fragment is passed as
        // the listener, and onClick has a branch for the emptyData id.
        emptyData.setSpannableString(emptyText, emptyText.length() - 5, emptyText.length() - 2, R.color.red, this);
        showLoading = (ProgressBar) findViewById(R.id.showLoading);
        allCategory.setOnClickListener(this);

        findViewById(R.id.clickClose).setOnClickListener(this);

        // The adapter is built over this list, and later loads clear and refill it in place
        // instead of reassigning it, so notifyDataSetChanged can see the new rows.
        categorylistBeens = new ArrayList<>();
        adapter = new QuickAdapter<GetCustomCategoryResponse.BodyBean>(getActivity(), R.layout.goodscategory_drawer_item, categorylistBeens) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GetCustomCategoryResponse.BodyBean item, int position) {
                // Html.fromHtml decodes markup and entities in the server's name, and toString
                // drops any styling, so plain text is shown.
                helper.setText(R.id.goodsDrawerCategoryTitle, Html.fromHtml(item.className).toString());
                ListView drawerSubTitleListView = (ListView) helper.getView(R.id.drawerSubTitleListView);
                final List<GetCustomCategoryResponse.BodyBean.SubListBean> subTitles = item.subList;
                // Each time a row is bound, a fresh inner adapter is built over that category's
                // subList, so recycled rows never keep the previous category's subtitles.
                drawerSubTitleListView.setAdapter(new QuickAdapter<GetCustomCategoryResponse.BodyBean.SubListBean>(context, R.layout.goodscategory_drawer_sub_item, subTitles) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, GetCustomCategoryResponse.BodyBean.SubListBean subItem, int position) {
                        helper.setText(R.id.drawerSubtitle, Html.fromHtml(subItem.className).toString());
                    }
                });
                helper.setVisible(R.id.drawerSubTitleListView, true);
                // Tapping the parent title selects the whole category by its own classId.
                helper.setOnClickListener(R.id.goodsDrawerCategoryTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (icloseDrawer != null) {
                            icloseDrawer.categorySelect(item.classId, item.className);
                        }
                    }
                });

                drawerSubTitleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (icloseDrawer != null) {
                            // The inner list has no header, so the click position indexes
                            // subTitles directly.
                            GetCustomCategoryResponse.BodyBean.SubListBean subItem = subTitles.get(position);
                            icloseDrawer.categorySelect(subItem.classId, subItem.className);
                        }
                    }
                });
            }
        };
        // The header is added before setAdapter, which older ListView versions require. The header
        // sits above all categories.
        addHeaderView();
        drawerListView.setAdapter(adapter);
        initData();
    }

    @Override
    protected void onMBaseFragmentStart() {
        super.onMBaseFragmentStart();
        // Refetches on every start as well as at view creation, so the drawer picks up category
        // edits made while it was hidden.
        initData();
    }

    private void addHeaderView() {
        View headerView = View.inflate(getActivity(), R.layout.goods_drawer_header, null);
        TextView textView = (TextView) headerView.findViewById(R.id.goodsDrawerHead);
        drawerListView.addHeaderView(headerView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icloseDrawer != null) {
                    // The header row always selects id "0" with a fixed title, without a server
                    // request.
                    icloseDrawer.categorySelect("0", "未分类");
                }
            }
        });
    }

    private void initData() {
        // Shows only the spinner until the callback picks the list or the empty message.
        ShowLoading(true, false, false);
        String storid = Home.storid;
        ApiManager.getCustomCategory(storid, "", new BaseMetaCallBack<GetCustomCategoryResponse>() {
            @Override
            public void onSuccess(GetCustomCategoryResponse t, int baseMetaId) {
                // The fragment may have lost its activity while the request was running, so views
                // are touched only if it is still attached and the body has at least one category.
                if (getActivity() != null && !isDetached() && t.body != null && t.body.size() > 0) {
                    ShowLoading(false, false, true);
                    drawerListView.setVisibility(View.VISIBLE);
                    if (categorylistBeens != null) {
                        categorylistBeens.clear();
                        categorylistBeens.addAll(t.body);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Reached for a detached fragment, a null body or an empty body; all of them
                    // show the empty message.
                    ShowLoading(false, true, false);
                }
            }

            @Override
            public void onError(int baseMetaId, String message, int errorType) {
                showToast(message);
                ShowLoading(false, true, false);
            }
        }, this);
    }

    /**
     * Every view is first shown or hidden by isShowLoading, then isEmptyData and isShowList
     * override in that order, so the last true flag wins. For example (false, true, false) hides
     * all three views and then shows only emptyData, and all-false leaves everything hidden.
     */
    private void ShowLoading(boolean isShowLoading, boolean isEmptyData, boolean isShowList) {
        if (isShowLoading) {
            showLoading.setVisibility(View.VISIBLE);
            emptyData.setVisibility(View.GONE);
            drawerListView.setVisibility(View.GONE);
        } else {
            showLoading.setVisibility(View.GONE);
            emptyData.setVisibility(View.GONE);
            drawerListView.setVisibility(View.GONE);
        }

        if (isEmptyData) {
            showLoading.setVisibility(View.GONE);
            emptyData.setVisibility(View.VISIBLE);
            drawerListView.setVisibility(View.GONE);
        }

        if (isShowList) {
            showLoading.setVisibility(View.GONE);
            emptyData.setVisibility(View.GONE);
            drawerListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.allCategory) {
            if (icloseDrawer != null) {
                // Same "-1" selection that goodsCategoryChange sends when the list becomes empty.
                icloseDrawer.categorySelect("-1", "");
            }
        } else if (id == R.id.clickClose) {
            if (icloseDrawer != null) {
                icloseDrawer.closeDrawer();
            }
        } else if (id == R.id.emptyData) {
            // Assumes the host activity is a GoodsManageActivity; any other host makes this cast
            // throw.
            GoodsManageActivity activity = (GoodsManageActivity) getActivity();
            activity.setLeftFragment();
            activity.DrawerCategoryFragmentAdd();
            if (icloseDrawer != null) {
                icloseDrawer.closeDrawer();
            }
        }
    }

    public void setIcloseDrawer(IcloseDrawer icloseDrawer) {
        this.icloseDrawer = icloseDrawer;
    }

    /**
     * Event-bus handler for the "tag_goods_category_change" tag. A null list is ignored, while an
     * empty list clears the drawer.
     */
    @Subscriber(tag = "tag_goods_category_change")
    public void goodsCategoryChange(List<GetCustomCategoryResponse.BodyBean> list) {
        if (list != null) {
            categorylistBeens.clear();
            categorylistBeens.addAll(list);
            if (categorylistBeens.size() > 0) {
                ShowLoading(false, false, true);
                drawerListView.setVisibility(View.VISIBLE);
            } else {
                // With no categories left, the empty message replaces the list and the listener is
                // moved to the "-1" selection, so it does not keep a category that no longer
                // exists.
                ShowLoading(false, true, false);
                drawerListView.setVisibility(View.GONE);

                if (icloseDrawer != null) {
                    icloseDrawer.categorySelect("-1", "");
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
