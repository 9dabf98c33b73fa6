/*
 * Builds a sectioned goods feed for the chosen province, city and area from one IndexStarApi
 * request: an optional tip item, then per category a title row, up to six goods and, when more
 * exist, a footer that expands or collapses the rest. A horizontal strip of category titles is
 * rebuilt alongside; each title's index equals the titlePosition stored on that section's items,
 * so tapping a title scrolls the list and scrolling highlights a title. Goods beyond six wait in
 * allHideGoodList and are spliced in or out at the footer. Matching or untagged city and refresh
 * events trigger a full reload.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.bean.home_index.IndexSelectedCityEvent;
import com.normelin.royal.bean.home_index.StarTitleBean;
import com.normelin.royal.fragment.StarBaseFragment;
import com.normelin.royal.home.index.star.adapter.StarMultiAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.index.CategoryAndGoodsListBean;
import com.alrevex.bean.index.StarMultipleItem;
import com.alrevex.bean.index.StarRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.simple.eventbus.Subscriber;

public class NewRecommendFragment extends StarBaseFragment implements View.OnClickListener {
    public static final String TAG = NewRecommendFragment.class.getSimpleName();

    private String selectedProvId = "";
    private String selectedCityId = "";
    private String selectedAreaId = "";
    private String singleTag;

    public void setSingleTag(String singleTag) {
        this.singleTag = singleTag;
    }

    public void setSelectedProvId(String selectedProvId) {
        this.selectedProvId = selectedProvId;
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    public void setSelectedAreaId(String selectedAreaId) {
        this.selectedAreaId = selectedAreaId;
    }

    private RecyclerView rv_list;
    private List<StarMultipleItem> starMultipleItemList;
    private StarMultiAdapter starMultiAdapter;
    private List<String> scrollTitleList = new ArrayList<>();
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout horizontalScrollTitles;
    private LinearLayoutManager gridLayoutManager;
    private ImageView tvBackToTop;
    /**
     * Goods beyond the first six of each section, keyed by titlePosition; createScrollTagData puts
     * an empty list at each title index, createCellData refills it, and the footer splices these
     * same item objects in and out.
     */
    private SparseArray<List<StarMultipleItem>> allHideGoodList = new SparseArray<>();

    private static final String TITLE_HOT = "热门推荐";// 热门推荐\特惠精品\新品抢先购\美妆\服装
    private static final String TITLE_BOUTIQUE = "特惠精品";
    private static final String TITLE_NEW = "新品抢先购";
    private static final String TITLE_BEAUT_MAKE_UP = "美妆";
    private static final String TITLE_CLOTHING = "服装";

    /**
     * Known category names get a fixed style index from 0 to 4; createCell picks a random index in
     * the same range for any other name.
     */
    private final HashMap<String, Integer> titleResIds = new HashMap<String, Integer>() {
        {
            put(TITLE_HOT, 0);
            put(TITLE_BOUTIQUE, 1);
            put(TITLE_NEW, 2);
            put(TITLE_BEAUT_MAKE_UP, 3);
            put(TITLE_CLOTHING, 4);
        }
    };

    @Override
    public void initViews(View mView) {
        tvBackToTop = mView.findViewById(R.id.tv_star_back_to_top);
        tvBackToTop.setOnClickListener(this);

        horizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.horizontalScrollView);
        horizontalScrollTitles = mView.findViewById(R.id.horizontalScrollTitles);

        rv_list = mView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The manager is kept as gridLayoutManager for visible-position lookups and for scrolling
        // to a section.
        rv_list.setLayoutManager(gridLayoutManager = new LinearLayoutManager(getActivity()));

        initAdapter();
        rv_list.setAdapter(starMultiAdapter);

        starMultiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bound check ignores taps past the data; only type 3 items, the goods rows
                // built by createCellData, open the goods detail screen.
                if (position < adapter.getData().size()) {
                    StarMultipleItem multipleItem = (StarMultipleItem) adapter.getItem(position);
                    if (multipleItem.getItemType() == 3) {
                        CategoryAndGoodsListBean.GoodList goodList = (CategoryAndGoodsListBean.GoodList) multipleItem.getData();
                        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                        intent.putExtra("GoodsId", goodList.getGid());
                        startActivity(intent);
                    }
                }
            }
        });

        starMultiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                int viewId = view.getId();
                if (viewId == R.id.tv_more) {
                    StarMultipleItem multipleItem = (StarMultipleItem) adapter.getItem(position);
                    // The footer's arrow is found by its view tag, "4more" plus the section's
                    // titlePosition; it may be absent, hence the null check below.
                    ImageView ivMore = (ImageView) rv_list.findViewWithTag("4more" + multipleItem.getTitlePosition());
                    // The expanded state lives on the footer item, so a reload, which builds new
                    // footers with extended false, starts collapsed.
                    if (!multipleItem.isExtended()) {
                        multipleItem.setExtended(true);
                        // Inserting at the footer's own position puts the hidden goods just above
                        // it and pushes the footer down by their count.
                        insertData(multipleItem.getTitlePosition(), adapter, position);
                    } else {
                        multipleItem.setExtended(false);
                        hideData(multipleItem.getTitlePosition(), adapter, position);
                    }

                    if (ivMore != null) {
                        int imageRes = multipleItem.isExtended() ? R.drawable.btn_packup : R.drawable.btn_more;
                        ivMore.setImageResource(imageRes);
                    }
                }
            }
        });

        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 按最后一个可见项高亮对应标题
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                // The section owning the last visible row gets its title highlighted; the checks
                // skip positions outside the current data.
                if (lastVisibleItem >= 0 && starMultiAdapter.getData() != null && starMultiAdapter.getData().size() > lastVisibleItem) {
                    StarMultipleItem item = starMultiAdapter.getData().get(lastVisibleItem);
                    changeTitleColor(item.getTitlePosition());
                }
            }
        });

        rv_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 只执行一次，移除listener
                rv_list.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // 按最后一个可见项高亮对应标题
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                if (starMultiAdapter != null && starMultiAdapter.getData() != null
                        && starMultiAdapter.getData().size() > 0 && lastVisibleItem != RecyclerView.NO_POSITION) {
                    StarMultipleItem item = starMultiAdapter.getData().get(lastVisibleItem);
                    changeTitleColor(item.getTitlePosition());
                }
            }
        });
    }

    private void insertData(int titlePosition, BaseQuickAdapter adapter, int position) {
        List<StarMultipleItem> insertData = allHideGoodList.get(titlePosition);
        insertHideData(adapter, position, insertData);
    }

    private void hideData(int titlePosition, BaseQuickAdapter adapter, int position) {
        List<StarMultipleItem> insertData = allHideGoodList.get(titlePosition);
        removeHideData(adapter, position, insertData);
    }

    private void insertHideData(BaseQuickAdapter adapter, int position, List<StarMultipleItem> datas) {
        // Inserts into the adapter's backing list and notifies that exact range; e.g. a footer at
        // 10 with four hidden goods puts them at 10 to 13 and moves the footer to 14.
        adapter.getData().addAll(position, datas);
        adapter.notifyItemRangeInserted(position, datas.size());
        adapter.notifyItemRangeChanged(position, datas.size());
    }

    private void removeHideData(BaseQuickAdapter adapter, int position, List<StarMultipleItem> datas) {
        // removeAll drops these exact item objects; the notified range ends just above the clicked
        // footer, e.g. footer at 14 with four items gives 10 to 13, the rows insertHideData added.
        adapter.getData().removeAll(datas);

        rv_list.getAdapter().notifyItemRangeRemoved(position - datas.size(), datas.size());//删除动画
        rv_list.getAdapter().notifyItemRangeChanged(position - datas.size(), datas.size());
    }

    private void initAdapter() {
        starMultipleItemList = new ArrayList<>();
        starMultiAdapter = new StarMultiAdapter(starMultipleItemList);
        starMultiAdapter.setOnTipItemClickListener(new StarMultiAdapter.OnTipItemClickListener() {
            @Override
            public void onClick(String goodsId) {
                if (!AppTools.isEmpty(goodsId)) {
                    Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId", goodsId);
                    startActivity(intent);
                }
            }
        });
    }

    private void createDataList(List<CategoryAndGoodsListBean.Body> baseGoodsInfos) {
        if (!isAdded())
            return;

        // Becomes 1 when the first category is turned into the tip item, so the section loop
        // starts after it.
        int tipCount = 0;
        if (starMultipleItemList != null)
            starMultipleItemList.clear();
        if (baseGoodsInfos != null && baseGoodsInfos.size() > 0) {
            // 创建标签
            createScrollTagData(baseGoodsInfos);

            // 第一个是"尖货"时作为tip数据
            CategoryAndGoodsListBean.Body object = baseGoodsInfos.get(0);
            // Only the first entry can become the tip; entries with this name elsewhere are
            // skipped by the loop below and by createScrollTagData.
            if (object != null && "尖货".equals(object.getCategoryname())) {
                createTipData(object);
                tipCount = 1;
            }

            if (baseGoodsInfos.size() > tipCount) {
                // 加上其他数据
                int titlePosition = 0;
                for (int i = tipCount; i < baseGoodsInfos.size(); i++) {
                    CategoryAndGoodsListBean.Body body = baseGoodsInfos.get(i);
                    if ("尖货".equals(body.getCategoryname()) || AppTools.isEmpty(body.getCategoryname()))
                        continue;
                    // titlePosition advances for every kept category, even one without goods, so
                    // it stays equal to that category's index in scrollTitleList.
                    createCell(body, titlePosition++);
                }
            }
        }

        // Runs even for an empty or null response, so such a result clears the list.
        starMultiAdapter.setNewData(starMultipleItemList);
    }

    private void createCell(CategoryAndGoodsListBean.Body body, int titlePosition) {
        List<CategoryAndGoodsListBean.GoodList> data = body.getGoodslList();
        if (data != null && data.size() > 0) {
            // A new random index per call, so an unknown category may change style on each reload.
            int categoryRandom = new Random().nextInt(5);
            String categoryName = body.getCategoryname();
            if (titleResIds.containsKey(categoryName))
                categoryRandom = titleResIds.get(categoryName);

            // 标签数据
            createCellTag(body.getCategoryname(), titlePosition, categoryRandom);
            // 内容数据
            createCellData(data, titlePosition, body.getCategoryname(), categoryRandom);
            // footer
            if (data.size() > 6)
                createCellEnd(titlePosition);
        }
    }

    private void createCellData(List<CategoryAndGoodsListBean.GoodList> data, int titlePosition, String categoryName, int categoryRandom) {
        int size = data.size();
        // Caps visible rows at six; e.g. ten goods give six rows here and four hidden items below.
        size = size > 6 ? 6 : data.size();

        for (int i = 0; i < size; i++) {
            data.get(i).setCategoryName(categoryName);
            data.get(i).setCategoryRandom(categoryRandom);
            StarMultipleItem cellData = new StarMultipleItem(3, 2, data.get(i));
            cellData.setTitlePosition(titlePosition);
            starMultipleItemList.add(cellData);
        }

        // 超过6个的先隐藏，展开时再插入
        allHideGoodList.get(titlePosition).clear();
        for (int i = 6; i < data.size(); i++) {
            data.get(i).setCategoryName(categoryName);
            data.get(i).setCategoryRandom(categoryRandom);
            StarMultipleItem cellData = new StarMultipleItem(3, 2, data.get(i));
            cellData.setTitlePosition(titlePosition);
            allHideGoodList.get(titlePosition).add(cellData);
        }
    }

    private void createCellTag(String name, int titlePosition, int categoryRandom) {
        StarTitleBean title = new StarTitleBean(titlePosition, name);
        title.setCategoryRandom(categoryRandom);
        StarMultipleItem tagData = new StarMultipleItem(2, 2, title);
        tagData.setTitlePosition(titlePosition);
        starMultipleItemList.add(tagData);
    }

    private void createCellEnd(int titlePosition) {
        // Takes the section name from scrollTitleList, so titlePosition must be a valid index
        // there.
        StarTitleBean title = new StarTitleBean(1, scrollTitleList.get(titlePosition));
        StarMultipleItem footerData = new StarMultipleItem(4, 2, title);
        footerData.setTitlePosition(titlePosition);
        footerData.setExtended(false);
        starMultipleItemList.add(footerData);
    }

    private void createScrollTagData(List<CategoryAndGoodsListBean.Body> baseGoodsInfos) {
        scrollTitleList.clear();
        // The strip is rebuilt from scratch on every load, so old names and views go first.
        horizontalScrollTitles.removeAllViews();

        for (CategoryAndGoodsListBean.Body body : baseGoodsInfos) {
            if ((body != null && "尖货".equals(body.getCategoryname())) || AppTools.isEmpty(body.getCategoryname()))
                continue;

            scrollTitleList.add(body.getCategoryname());
        }
        // Each title index gets a fresh hidden-goods list before sections are built, and a click
        // handler that scrolls to the section with the same titlePosition.
        for (int i = 0; i < scrollTitleList.size(); i++) {
            List<StarMultipleItem> hideData = new ArrayList<>();
            allHideGoodList.put(i, hideData);

            final int position = i;
            String str = scrollTitleList.get(position);
            TextView textView = new TextView(getActivity());
            textView.setText(str);
            textView.setTextColor(getResources().getColor(com.alrevex.api.R.color.color_666666));//字体颜色
            textView.setTextSize(15.f);//字体大小
            int padding = (int) getActivity().getResources().getDimension(com.alrevex.api.R.dimen.dp_10);
            textView.setPadding(padding, 0, padding, 0);//左右pading

            textView.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //自动滚动
                    scrollToPosition(position);
                }
            });

            horizontalScrollTitles.addView(textView);
        }

        changeTitleColor(0);//默认高亮第一个
    }

    private void scrollToPosition(int scrollPosition) {
        // Counts items until the first one carrying scrollPosition, which is the section's title
        // row, or the tip item for 0 since it also carries 0; with no match, index ends at the
        // list size.
        int index = 0;
        for (StarMultipleItem item : starMultiAdapter.getData()) {
            if (scrollPosition == item.getTitlePosition()) {
                break;
            } else
                index++;
        }

        // Offset 0 pins the found item to the top of the list.
        gridLayoutManager.scrollToPositionWithOffset(index, 0);
    }

    private void changeTitleColor(int position) {
        int childCount = horizontalScrollTitles.getChildCount();

        // The strip's tag caches the highlighted index, so repeated scroll callbacks within one
        // section skip restyling.
        if (horizontalScrollTitles.getTag() == null || ((int) horizontalScrollTitles.getTag()) != position) {
            horizontalScrollTitles.setTag(position);

            for (int i = 0; i < childCount; i++) {
                TextView textView = (TextView) horizontalScrollTitles.getChildAt(i);
                //设置当前位置字体颜色
                if (position == i) {
                    textView.setTextColor(getResources().getColor(R.color.txt_price_changed_after));
                    textView.setTextSize(17.f);//字体大小
                    // Only the newly highlighted title scrolls the strip.
                    doScrollTitle(i);
                } else {
                    //设置其他位置字体颜色
                    textView.setTextColor(getResources().getColor(com.alrevex.api.R.color.color_666666));
                    textView.setTextSize(15.f);//字体大小
                }
            }
        }
    }

    /**
     * 滑动title，使选中的完全显示
     */
    private void doScrollTitle(int index) {
        // 得到view在屏幕的位置
        View itemView = horizontalScrollTitles.getChildAt(index);
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        // Screen x of the title's left edge; a negative value means part of it lies off the left
        // side.
        int itemLeft = location[0];
        // 左边超出屏幕或右边超出屏幕宽度时，证明还没有完全显示，需要滚动
        if (itemLeft < 0) {
            int halfItemLeft = itemLeft;
            // Adds the negative offset to the current scroll, e.g. scrollX 300 and left -40 scroll
            // to 260 so the title starts at the edge.
            int moveWidth = halfItemLeft + horizontalScrollView.getScrollX();
            horizontalScrollView.smoothScrollTo(moveWidth, 0);
        } else {
            int right = itemLeft + itemView.getWidth();
            if (right >= getMoreViewLeft()) {
                // 至少移动超出的距离，才完全显示
                int moveWidth = right - getMoreViewLeft() + horizontalScrollView.getScrollX();
                horizontalScrollView.smoothScrollTo(moveWidth, 0);
            }
        }
    }

    private int getMoreViewLeft() {
        // The screen width from Constants serves as the strip's right limit.
        return Constants.scrrenWidth;
    }

    private void createTipData(CategoryAndGoodsListBean.Body objects) {
        StarMultipleItem tipItem = new StarMultipleItem(1, 2, objects);
        // Position 0 ties the tip to the first title, so it highlights that title and is the
        // target when it is tapped.
        tipItem.setTitlePosition(0);
        starMultipleItemList.add(tipItem);
    }

    @Subscriber(tag = "index_star_change_city")
    public void getSelectedPCA(IndexSelectedCityEvent event) {
        String tag = event.getRecommendTag();
        // 只处理tag一致的事件
        if (!AppTools.isEmpty(singleTag) && !AppTools.isEmpty(tag) && !singleTag.equals(tag))
            return;

        selectedProvId = event.getSelectedProvId();
        selectedCityId = event.getSelectedCityId();
        selectedAreaId = event.getSelectedAreaId();

        // Reloads at once, whether or not this page is visible.
        loadData();
    }

    @Override
    public void loadData() {
        if (!isAdded())
            return;
        showLoading();
        // No paging: each call fetches the whole category list, and createDataList rebuilds every
        // item and title.
        IndexStarApi.getCategoryAndGoodsList(selectedProvId, selectedCityId, selectedAreaId, new BaseMetaCallBack<CategoryAndGoodsListBean>() {
            @Override
            public void onSuccess(CategoryAndGoodsListBean body, int totalPages) {
                hideLoading();
                createDataList(body.getBody());
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                hideLoading();
                // Errors are shown only while this page is visible.
                if (getUserVisibleHint())
                    AppTools.showToast(getActivity(), "网络访问异常");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_star_back_to_top) {
            backToTop();
        }
    }

    private void backToTop() {
        rv_list.smoothScrollToPosition(0);
    }

    @Subscriber(tag = "tag_refresh_index_star")
    public void refreshData(StarRefreshEvent event) {
        String tag = event.getRecommendTag();
        // tag一致才刷新
        if (!AppTools.isEmpty(singleTag) && !AppTools.isEmpty(tag) && !singleTag.equals(tag))
            return;

        // Refreshes only when the event's pager position is 1.
        if (event.getCurrentPagerPosition() != 1)
            return;

        loadData();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_index_new_recommend;
    }

    @Override
    public View getScrollableView() {
        return rv_list;
    }
}
