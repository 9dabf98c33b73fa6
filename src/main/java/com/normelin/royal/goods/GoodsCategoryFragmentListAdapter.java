/*
 * Displays editable goods categories as a RecyclerView of top-level rows, each holding a nested
 * drag-sort list of its subcategories. refreshData copies the server response into the row list
 * and rebuilds the per-classId expand map, which setData and the arrow click read to show or hide
 * each child list. Every button stores its category id and name as view tags and routes through
 * one shared click listener to OnCategoryClickListener, which performs the actual edits. Parent
 * rows are reordered by onItemMove during a drag and reported through onItemDragEnded; child rows
 * are reordered by a drop listener that exists only in takeaway mode.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.OnDragVHListener;
import com.elsabex.OnItemMoveListener;
import com.elsabex.view.DragSortListView.DragSortListView;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.goods.GetCustomCategoryResponse;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description: 自定义分类适配器
 */

public class GoodsCategoryFragmentListAdapter extends RecyclerView.Adapter<GoodsCategoryFragmentListAdapter.ViewHolder> implements
        OnItemMoveListener {

    /**
     * Takeaway mode allows dragging subcategories, keeps the goods link on parents that have
     * children, and blocks adding a level below a subcategory; the flag is read at bind and click
     * time, so a change shows on the next bind.
     */
    public boolean isTakeawayStore = false;

    private Context mContext;

    /**
     * Expanded state per top-level classId, rebuilt by initExpandList on each refresh; setData
     * unboxes these values, so every bound row's classId must have an entry.
     */
    private HashMap<String, Boolean> isExpandList = new HashMap<>();

    /**
     * Rows in display order; getData hands out this same list, and onItemMove reorders it in
     * place.
     */
    private ArrayList<GetCustomCategoryResponse.BodyBean> mListBeen = new ArrayList<>();

    private OnCategoryClickListener mOnCategoryClickListener;

    /**
     * Overwritten on every setData call, so it holds the adapter of the most recently bound row;
     * each row's own adapter is kept in the local childAdapter.
     */
    QuickAdapter<GetCustomCategoryResponse.BodyBean.SubListBean> mChildAdapter;

    public GoodsCategoryFragmentListAdapter(Context context, boolean isTakeawayStore) {
        mContext = context;
        this.isTakeawayStore = isTakeawayStore;
    }

    /**
     * Shared by clickable views in parent and child rows; each case reads the id stored with
     * setTag under the view's own resource id, plus a name under a second id key, and forwards
     * them to mOnCategoryClickListener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goodsSubTitleRemove:// 删除子分类
                    String childDeleteTag = (String) v.getTag(R.id.goodsSubTitleRemove);
                    mOnCategoryClickListener.deleteChildCategory(childDeleteTag);
                    break;
                case R.id.addGoodsSubTitle:// 添加子分类
                    String addChildTag = (String) v.getTag(R.id.addGoodsSubTitle);
                    mOnCategoryClickListener.addChildCategory(addChildTag);
                    break;
                case R.id.goodsCategoryTitle:// 编辑一级分类
                    String parentTag = (String) v.getTag(R.id.goodsCategoryTitle);
                    String categoryName = (String) v.getTag(R.id.iv_group_left_arrow);
                    mOnCategoryClickListener.compileParentCategory(parentTag, categoryName);
                    break;
                case R.id.goodsTitleRemove:// 删除一级分类
                    String parentDeleteTag = (String) v.getTag(R.id.goodsTitleRemove);
                    mOnCategoryClickListener.deleteParentCategory(parentDeleteTag);
                    break;
                case R.id.tv_category_goods:// 查看分类下的商品
                    String classId = (String) v.getTag(R.id.tv_category_goods);
                    String className = (String) v.getTag(R.id.iv_group_left_arrow);
                    mOnCategoryClickListener.showCategoryGoods(classId, className);
                    break;
                case R.id.tv_child_category_goods:// 查看子分类下的商品
                    String tag = (String) v.getTag(R.id.tv_child_category_goods);
                    String childClassName = (String) v.getTag(R.id.goodsSubTitleRemove);
                    mOnCategoryClickListener.showCategoryGoods(tag, childClassName);
                    break;
                // Adds a level below a subcategory; takeaway stores stop here with a toast, since
                // they are limited to two levels.
                case R.id.add_cate_sub_tag:
                    if (isTakeawayStore) {
                        AppTools.showToast(mContext, "您是外卖店铺，分类最多设置到二级");
                        return;
                    }
                    String addLevelTag = (String) v.getTag(R.id.add_cate_sub_tag);
                    mOnCategoryClickListener.addChildCategory(addLevelTag);
                    break;
            }
        }
    };


    /**
     * 获取AdapterList
     *
     * @return mListBeen
     */
    public List<GetCustomCategoryResponse.BodyBean> getData() {
        // Returns the live list rather than a copy, so changes made through it bypass the notify
        // calls and the expand map.
        return mListBeen;
    }

    /**
     * 刷新数据
     */
    public void refreshData(List<GetCustomCategoryResponse.BodyBean> beanList) {
        // Clearing first means a null or empty input leaves an empty adapter; the expand map is
        // rebuilt before notifying so setData finds an entry for every row.
        mListBeen.clear();
        if (beanList != null && beanList.size() > 0) {
            mListBeen.addAll(beanList);
        }
        initExpandList(beanList);
        notifyDataSetChanged();
    }

    /**
     * 初始化扩展列表
     *
     * @param list 数据集合
     */
    private void initExpandList(List<GetCustomCategoryResponse.BodyBean> list) {
        // Copies the old state, then keeps it only for ids still present: new ids start expanded
        // and vanished ids are dropped. For example, old {A:false, B:true} with a new list [A, C]
        // becomes {A:false, C:true}.
        HashMap<String, Boolean> tempMap = new HashMap<>();
        tempMap.putAll(isExpandList);
        isExpandList.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String classId = list.get(i).classId;
                boolean isExpand = true;
                if (tempMap.containsKey(classId)) {
                    isExpand = tempMap.get(classId);
                }
                isExpandList.put(classId, isExpand);
            }
        }
    }

    /**
     * 是否展开/收起
     *
     * @param classId 分类id
     */
    private void changeExpandList(String classId) {
        // Unboxes the stored value, so classId must already be in the map; rows reach here only
        // after initExpandList has added them.
        boolean isExpand = isExpandList.get(classId);
        isExpandList.put(classId, !isExpand);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mListBeen.size();
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves the row by removing it and inserting it at the target index: for [A, B, C], moving
        // 0 to 2 gives [B, C], then [B, C, A]. Only local order changes here; the caller learns
        // the final positions through onItemDragEnded.
        if (fromPosition == toPosition) {
            return;
        }
        GetCustomCategoryResponse.BodyBean parent = mListBeen.get(fromPosition);
        mListBeen.remove(fromPosition);
        mListBeen.add(toPosition, parent);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Binds one top-level category and its nested subcategory list, and as a drag holder
     * highlights itself while being moved.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, OnDragVHListener {

        TextView mTitle;
        DragSortNoRecycleListView mScrollListView;
        TextView mAddChildCategory;
        ImageView mDeleteIcon;
        ImageView mExpandArrow;
        TextView mGoods; // 查看分类下的商品
        TextView mClassLevel;//第几级分类
        View mDividerLine;

        //表示分类id
        String classId;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mExpandArrow = (ImageView) itemView.findViewById(R.id.iv_group_left_arrow);
            mTitle = (TextView) itemView.findViewById(R.id.goodsCategoryTitle);
            mScrollListView = (DragSortNoRecycleListView) itemView.findViewById(R.id.goodsCategoryListView);
            mAddChildCategory = (TextView) itemView.findViewById(R.id.addGoodsSubTitle);
            mDeleteIcon = (ImageView) itemView.findViewById(R.id.goodsTitleRemove);
            mGoods = (TextView) itemView.findViewById(R.id.tv_category_goods);
            mClassLevel = (TextView) itemView.findViewById(R.id.tv_class_level);
            mDividerLine = itemView.findViewById(R.id.divider_line);
        }

        public void setData(int position) {
            final GetCustomCategoryResponse.BodyBean bodyBean = mListBeen.get(position);
            classId = bodyBean.classId;
            // Arrow, divider, child list and add button all follow the same expand flag; the
            // divider uses INVISIBLE so its space stays when collapsed, while the list and button
            // use GONE.
            mExpandArrow.setImageResource(isExpandList.get(bodyBean.classId) ? R.drawable.good_up : R.drawable.good_down);
            HtmlUtil.setTextWithHtml(mTitle, bodyBean.className);
            HtmlUtil.setTextWithHtml(mClassLevel, "(" + bodyBean.classLevel + "级分类)");
            // Counts of 100 or more show as 99+, so 120 gives 商品(99+) while 42 gives 商品(42).
            if (bodyBean.goodsNum >= 100) {
                HtmlUtil.setTextWithHtml(mGoods, "商品(99+)");
            } else {
                HtmlUtil.setTextWithHtml(mGoods, "商品(" + bodyBean.goodsNum + ")");
            }
            mDividerLine.setVisibility(isExpandList.get(bodyBean.classId) ? View.VISIBLE : View.INVISIBLE);
            mScrollListView.setVisibility(isExpandList.get(bodyBean.classId) ? View.VISIBLE : View.GONE);
            mAddChildCategory.setVisibility(isExpandList.get(bodyBean.classId) ? View.VISIBLE : View.GONE);

            // Each tag is stored under the same id that the matching case in the shared listener
            // reads back; mGoods also carries the category name under the arrow's id.
            mAddChildCategory.setTag(R.id.addGoodsSubTitle, bodyBean.classId);
            mAddChildCategory.setOnClickListener(mOnClickListener);
            mDeleteIcon.setTag(R.id.goodsTitleRemove, bodyBean.classId);
            mDeleteIcon.setOnClickListener(mOnClickListener);
            mGoods.setTag(R.id.tv_category_goods, bodyBean.classId);
            mGoods.setTag(R.id.iv_group_left_arrow, bodyBean.className);
            mGoods.setOnClickListener(mOnClickListener);

            // Only takeaway stores can drag subcategories; the drop listener below is likewise set
            // only in that mode.
            if (!isTakeawayStore) {
                mScrollListView.setDragEnabled(false);
            } else {
                mScrollListView.setDragEnabled(true);
            }

            // Toggles the stored flag and updates this row's views directly instead of rebinding;
            // the map entry keeps the choice across later refreshes through initExpandList.
            mExpandArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeExpandList(bodyBean.classId);
                    mExpandArrow.setImageResource(isExpandList.get(bodyBean.classId) ? R.drawable.good_up : R.drawable.good_down);
                    mDividerLine.setVisibility(isExpandList.get(bodyBean.classId) ? View.VISIBLE : View.INVISIBLE);
                    mScrollListView.setVisibility(isExpandList.get(bodyBean.classId) ? View.VISIBLE : View.GONE);
                    mAddChildCategory.setVisibility(isExpandList.get(bodyBean.classId) ? View.VISIBLE : View.GONE);
                }
            });

            final List<GetCustomCategoryResponse.BodyBean.SubListBean> subTitles = bodyBean.subList;

            // A parent shows its delete icon only when it has no subcategories; with children, its
            // goods link stays visible only for takeaway stores.
            if (subTitles == null || subTitles.size() <= 0) {
                mDeleteIcon.setVisibility(View.VISIBLE);
                mGoods.setVisibility(View.VISIBLE);
            } else {
                mDeleteIcon.setVisibility(View.GONE);
                if (!isTakeawayStore) {
                    mGoods.setVisibility(View.GONE);
                } else {
                    mGoods.setVisibility(View.VISIBLE);
                }
            }

            // A new adapter is built on each bind directly over the row's subList, so drops
            // reorder the bean's own data.
            final QuickAdapter<GetCustomCategoryResponse.BodyBean.SubListBean> childAdapter = mChildAdapter = new QuickAdapter<GetCustomCategoryResponse.BodyBean.SubListBean>(mContext, R.layout.custom_category_sub_item, subTitles) {
                @Override
                protected void convert(BaseAdapterHelper helper,
                                       final GetCustomCategoryResponse.BodyBean.SubListBean item, final int position) {
                    // Draws a separator above each level-two item except the one at position 0.
                    if (item.classLevel == 2 && position > 0) {
                        helper.setVisible(R.id.second_cate_deliver_line, true);
                    } else {
                        helper.setVisible(R.id.second_cate_deliver_line, false);
                    }

                    helper.setText(R.id.goodsSubTitle, Html.fromHtml(item.className).toString());
                    Logger.d("子分类名称=" + item.className);

                    helper.setText(R.id.goods_sub_tag, Html.fromHtml("(" + item.classLevel + "级分类)").toString());
                    // Goods counts are written only for non-takeaway stores; takeaway rows leave
                    // that text unset here.
                    if (!isTakeawayStore) {
                        if (item.goodsNum >= 100) {
                            helper.setText(R.id.tv_child_category_goods, Html.fromHtml("商品(99+)").toString());
                        } else {
                            helper.setText(R.id.tv_child_category_goods, Html.fromHtml("商品(" + item.goodsNum + ")").toString());
                        }
                    }

                    helper.setTag(R.id.goodsSubTitleRemove, R.id.goodsSubTitleRemove, item.classId);
                    helper.setOnClickListener(R.id.goodsSubTitleRemove, mOnClickListener);

                    // The id and name sit under two keys on the same view, matching what the
                    // tv_child_category_goods case in the shared listener reads.
                    helper.setTag(R.id.tv_child_category_goods, R.id.tv_child_category_goods, item.classId);
                    helper.setTag(R.id.tv_child_category_goods, R.id.goodsSubTitleRemove, item.className);//表示分类名称
                    helper.setOnClickListener(R.id.tv_child_category_goods, mOnClickListener);

                    helper.setTag(R.id.add_cate_sub_tag, R.id.add_cate_sub_tag, item.classId);
                    helper.setOnClickListener(R.id.add_cate_sub_tag, mOnClickListener);

                    // Non-leaf subcategories (leafNode 0) hide their delete and goods links with
                    // INVISIBLE, which keeps the row layout aligned.
                    if (item.leafNode == 0) {
                        helper.getView(R.id.goodsSubTitleRemove).setVisibility(View.INVISIBLE);
                        helper.getView(R.id.tv_child_category_goods).setVisibility(View.INVISIBLE);
                    } else {
                        helper.getView(R.id.goodsSubTitleRemove).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_child_category_goods).setVisibility(View.VISIBLE);

                    }
                }
            };
            mScrollListView.setAdapter(mChildAdapter);
            // Edits the tapped subcategory, looking it up in bodyBean.subList by its list
            // position.
            mScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 编辑子分类
                    List<GetCustomCategoryResponse.BodyBean.SubListBean> subList = bodyBean.subList;
                    mOnCategoryClickListener.compileChildCategeory(subList.get(position).parentId, subList.get(position).classId,
                            subList.get(position).className);
                }
            });

            // Reports the new child order after each drop: for ids [a, b, c], drop(0, 2) removes a
            // and reinserts it at 2, giving [b, c, a], and that id list is passed to
            // sortChildCategory.
            if (isTakeawayStore) {
                mScrollListView.setDropListener(new DragSortListView.DropListener() {
                    @Override
                    public void drop(int from, int to) {
                        if (from == to) {
                            return;
                        }
                        if (mChildAdapter != null) {
                            GetCustomCategoryResponse.BodyBean.SubListBean item = subTitles.get(from);
                            subTitles.remove(item);
                            subTitles.add(to, item);
                            childAdapter.notifyDataSetChanged();
                            ArrayList<String> sortList = new ArrayList<>();
                            for (int i = 0; i < subTitles.size(); i++) {
                                sortList.add(subTitles.get(i).classId);
                            }
                            mOnCategoryClickListener.sortChildCategory(sortList);
                        }
                    }
                });
            }
        }

        /**
         * Tapping the row itself edits the parent, using the id saved in setData and the title as
         * currently displayed.
         */
        @Override
        public void onClick(View v) {
            // 编辑一级分类, 获取分类 id
            mOnCategoryClickListener.compileParentCategory(classId, mTitle.getText().toString());
        }

        /**
         * Position where the current drag started, set in onItemSelected and reported in
         * onItemFinish.
         */
        int fromPosition;

        /**
         * A grey background marks the row being dragged, applied to both the row and its nested
         * list.
         */
        @Override
        public void onItemSelected(int from) {
            this.fromPosition = from;
            itemView.setBackgroundColor(Color.parseColor("#F6F6F6"));
            mScrollListView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        }

        @Override
        public void onItemFinish(final int to) {
            // Reports the start and end positions so the caller can persist the order onItemMove
            // has already applied, then restores the white background.
            mOnCategoryClickListener.onItemDragEnded(fromPosition, to);
            itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mScrollListView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Callbacks for every edit, delete, add, browse and reorder action; the adapter only forwards
     * ids, names and positions and performs none of these operations itself.
     */
    public interface OnCategoryClickListener {
        // 编辑一级分类，参数表示分类 id，分类名称
        void compileParentCategory(String classId, String categoryTile);

        // 删除一级分类
        void deleteParentCategory(String classId);

        /**
         * 编辑子分类
         *
         * @param parentId 父分类id
         * @param classId  子分类id
         */
        void compileChildCategeory(String parentId, String classId, String className);

        // 删除子分类
        void deleteChildCategory(String classId);

        // 添加子分类，参数表示父分类Id
        void addChildCategory(String parentId);

        // 查看分类下的商品
        void showCategoryGoods(String classId, String className);

        /**
         * Receives every child classId of one parent, in the new order after a drop.
         */
        void sortChildCategory(ArrayList<String> childIdList);

        /**
         * Receives the start and end adapter positions of a finished parent drag.
         */
        void onItemDragEnded(int from, int to);
    }

    /**
     * Must be called before any row is clicked or dragged, because every callback site uses the
     * listener without a null check.
     */
    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        mOnCategoryClickListener = onCategoryClickListener;
    }
}
