/*
 * Shows goods categories as a RecyclerView of parent rows, each holding a drag-sortable list of
 * its child categories. refreshData copies the parent list into mListBeen and rebuilds
 * isExpandList, a per-class-id expanded flag. ViewHolder.setData reads both when a row is bound.
 * Clicks, edits and drags are not handled here: each is forwarded to the OnCategoryClickListener,
 * which must be set through setOnCategoryClickListener before any interaction, because it is
 * called without a null check. Parent rows are reordered through onItemMove and the holder's drag
 * callbacks. Child rows are reordered in place by the drop listener, which reports the new id
 * order.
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
import com.normelin.royal_home.R;
import com.elsabex.OnDragVHListener;
import com.elsabex.OnItemMoveListener;
import com.elsabex.view.DragSortListView.DragSortListView;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsCategoryFragmentAdapter extends RecyclerView.Adapter<GoodsCategoryFragmentAdapter.ViewHolder> implements OnItemMoveListener {


    /**
     * Expanded flag keyed by class id, where true means expanded. setData and changeExpandList
     * unbox the looked-up value, so every id in mListBeen needs an entry, which initExpandList
     * supplies.
     */
    private HashMap<String, Boolean> isExpandList = new HashMap<>();
    private Context mContext;
    private OnCategoryClickListener mOnCategoryClickListener;
    private ArrayList<GetStoreCustomCategoryResponse.ListBean> mListBeen = new ArrayList<>();

    /**
     * Returns the adapter's own list, not a copy, so callers see the order that onItemMove
     * produces.
     */
    public List<GetStoreCustomCategoryResponse.ListBean> getData() {
        return mListBeen;
    }

    /**
     * A null or empty argument leaves the adapter empty. The expand map is rebuilt before
     * notifyDataSetChanged, so rebinding finds an entry for each id.
     */
    public void refreshData(List<GetStoreCustomCategoryResponse.ListBean> listBeen) {
        mListBeen.clear();
        if (listBeen != null && listBeen.size() > 0) {
            mListBeen.addAll(listBeen);
        }
        initExpandList(listBeen);
        notifyDataSetChanged();
    }

    /**
     * 初始化展开、收缩状态数据，为每个数据给一个展开、收缩状态,刷新时保持原有的
     */
    private void initExpandList(List<GetStoreCustomCategoryResponse.ListBean> listBeen) {
        // Snapshots the old flags before clearing, so ids that survive a refresh keep their state
        // and new ids start expanded. For example, old {A:false, B:true} with new list [A, C]
        // gives {A:false, C:true}, and B is dropped.
        HashMap<String, Boolean> tempMap = new HashMap<>();
        tempMap.putAll(isExpandList);
        isExpandList.clear();
        if (listBeen != null) {
            for (int i = 0; i < listBeen.size(); i++) {
                String classId = listBeen.get(i).getClass_id();
                isExpandList.put(classId, tempMap.containsKey(classId) ? tempMap.get(classId) : true);
            }
        }
    }

    /**
     * 展开、收缩
     */
    private void changeExpandList(String key) {
        // Requires key to be present in the map, since the negation unboxes the stored Boolean.
        Boolean isExpand = isExpandList.get(key);
        isExpandList.put(key, !isExpand);
    }

    public GoodsCategoryFragmentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goodscategory_fg_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mListBeen.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A move onto the same position changes nothing and fires no notification.
        if (fromPosition == toPosition) {
            return;
        }
        // Remove then insert at toPosition. For [A,B,C] with a move from 0 to 2: [B,C] becomes
        // [B,C,A]. isExpandList needs no update because it is keyed by id, not position.
        GetStoreCustomCategoryResponse.ListBean tempListBean = mListBeen.get(fromPosition);
        mListBeen.remove(fromPosition);
        mListBeen.add(toPosition, tempListBean);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Binds one parent row. A click on the row edits the parent, and the drag callbacks highlight
     * the row and report its start and end positions.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, OnDragVHListener {

        TextView mTitle;
        DragSortNoRecycleListView mScrollListView;
        TextView mAddChildCategory;
        ImageView mDeleteIcon;
        TextView mGoods;
        ImageView mExpandArrow;
        /**
         * Set on each bind; the row click reports it as the parent id.
         */
        String parentId;
        /**
         * Recorded by onItemSelected and read back by onItemFinish for the same drag.
         */
        int fromPosition;
        View mDividerLine;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mExpandArrow = (ImageView) itemView.findViewById(R.id.iv_group_left_arrow);
            mTitle = (TextView) itemView.findViewById(R.id.goodsCategoryTitle);
            mScrollListView = (DragSortNoRecycleListView) itemView.findViewById(R.id.goodsCategoryListView);
            mAddChildCategory = (TextView) itemView.findViewById(R.id.addGoodsSubTitle);
            mDeleteIcon = (ImageView) itemView.findViewById(R.id.goodsTitleRemove);
            mGoods = (TextView) itemView.findViewById(R.id.tv_category_goods);
            mDividerLine = itemView.findViewById(R.id.divider_line);
        }

        public void setData(final int position) {
            final GetStoreCustomCategoryResponse.ListBean mListBean = mListBeen.get(position);
            parentId = mListBean.getClass_id();
            // An up arrow means expanded. The divider becomes INVISIBLE and keeps its space, while
            // the child list and add button become GONE.
            mExpandArrow.setImageResource(isExpandList.get(mListBean.getClass_id()) ? R.drawable.good_up : R.drawable.good_down);
            HtmlUtil.setTextWithHtml(mTitle, mListBean.getClass_name());
            mDividerLine.setVisibility(isExpandList.get(mListBean.getClass_id()) ? View.VISIBLE : View.INVISIBLE);//分割线
            mScrollListView.setVisibility(isExpandList.get(mListBean.getClass_id()) ? View.VISIBLE : View.GONE);
            mAddChildCategory.setVisibility(isExpandList.get(mListBean.getClass_id()) ? View.VISIBLE : View.GONE);
            //添加子目录
            mAddChildCategory.setTag(R.id.addGoodsSubTitle, mListBean.getClass_id());
            mAddChildCategory.setOnClickListener(mOnClickListener);
            //删除父目录
            mDeleteIcon.setTag(R.id.goodsTitleRemove, mListBean.getClass_id());
            mDeleteIcon.setOnClickListener(mOnClickListener);

            mGoods.setTag(R.id.tv_category_goods, mListBean.getClass_id());
            // The parent name is stored under the arrow's id as a second key on the goods view,
            // and the tv_category_goods case reads it back under that same key.
            mGoods.setTag(R.id.iv_group_left_arrow, mListBean.getClass_name());
            mGoods.setOnClickListener(mOnClickListener);
            // Captures this bind's bean and toggles only this row's views, with no adapter
            // notification.
            mExpandArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeExpandList(mListBean.getClass_id());//切换展开、收缩
                    mExpandArrow.setImageResource(isExpandList.get(mListBean.getClass_id()) ? R.drawable.good_up : R.drawable.good_down);
                    mDividerLine.setVisibility(isExpandList.get(mListBean.getClass_id()) ? View.VISIBLE : View.INVISIBLE);
                    mScrollListView.setVisibility(isExpandList.get(mListBean.getClass_id()) ? View.VISIBLE : View.GONE);
                    mAddChildCategory.setVisibility(isExpandList.get(mListBean.getClass_id()) ? View.VISIBLE : View.GONE);
                }
            });

            final List<GetStoreCustomCategoryResponse.SubListBean> subList = mListBean.getSub_list();
            // The delete icon is offered only for parents with no children.
            if (subList != null && subList.size() > 0) {
                mDeleteIcon.setVisibility(View.GONE);
            } else {
                mDeleteIcon.setVisibility(View.VISIBLE);
            }

            // A new child adapter is built on each bind over the bean's sub-list. The drop
            // listener below reorders that same subList object and then refreshes this adapter.
            final QuickAdapter mChildAdapter = new QuickAdapter<GetStoreCustomCategoryResponse.SubListBean>(mContext, R.layout.goodscategory_fg_sub_item, subList) {
                @Override
                protected void convert(BaseAdapterHelper helper, GetStoreCustomCategoryResponse.SubListBean item, int position) {
                    // Html.fromHtml followed by toString renders the name's HTML markup and keeps
                    // only the plain text.
                    helper.setText(R.id.goodsSubTitle, Html.fromHtml(item.getClass_name()).toString());
                    // The remove button carries the child id. The goods view carries the id under
                    // its own key and the name under the remove button's key, which matches the
                    // tv_child_category_goods case.
                    helper.setTag(R.id.goodsSubTitleRemove, R.id.goodsSubTitleRemove, item.getClass_id());
                    helper.setOnClickListener(R.id.goodsSubTitleRemove, mOnClickListener);

                    helper.setTag(R.id.tv_child_category_goods, R.id.tv_child_category_goods, item.getClass_id());
                    helper.setTag(R.id.tv_child_category_goods, R.id.goodsSubTitleRemove, item.getClass_name());
                    helper.setOnClickListener(R.id.tv_child_category_goods, mOnClickListener);
                }
            };
            mScrollListView.setAdapter(mChildAdapter);
            mScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Re-reads the sub-list from the bean and indexes it by the clicked position.
                    List<GetStoreCustomCategoryResponse.SubListBean> subList = mListBean.getSub_list();
                    mOnCategoryClickListener.compileChildCategeory(mListBean.getClass_id(), subList.get(position).getClass_id(), subList.get(position).getClass_name());
                }
            });
            mScrollListView.setDropListener(new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // A drop at its origin changes nothing, so no sort is reported.
                    if (from == to) {
                        return;
                    }
                    if (mChildAdapter != null) {
                        // Move by remove and reinsert. For [x,y,z] with a drop from 0 to 2: [y,z]
                        // becomes [y,z,x].
                        GetStoreCustomCategoryResponse.SubListBean itemAtStart = subList.get(from);
                        subList.remove(itemAtStart);
                        subList.add(to, itemAtStart);
                        mChildAdapter.notifyDataSetChanged();

                        // Sends the full id list in its new order, not just the moved item.
                        ArrayList<String> childList = new ArrayList<>();
                        for (int i = 0; i < subList.size(); i++) {
                            childList.add(subList.get(i).getClass_id());
                        }
                        mOnCategoryClickListener.sortChildCategory(childList);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Reports the title text as displayed, after HTML rendering, together with the id from
            // the latest bind.
            mOnCategoryClickListener.compileParentCategory(parentId, mTitle.getText().toString());
        }

        @Override
        public void onItemSelected(int fromPosition) {
            this.fromPosition = fromPosition;
            // Greys the row and its child list while it is dragged; onItemFinish restores white.
            itemView.setBackgroundColor(Color.parseColor("#F6F6F6"));
            mScrollListView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        }

        @Override
        public void onItemFinish(int toPosition) {
            // The positions are indexes into the parent list.
            mOnCategoryClickListener.onItemDragEnded(fromPosition, toPosition);
            itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mScrollListView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        }
    }

    /**
     * One handler serves the add, delete and goods buttons of every row. Each case reads its data
     * from tags that setData or convert stored under matching keys.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addGoodsSubTitle:
                    String parentId = (String) v.getTag(R.id.addGoodsSubTitle);
                    mOnCategoryClickListener.addChildCategory(parentId);
                    break;
                case R.id.goodsTitleRemove:
                    String classId = (String) v.getTag(R.id.goodsTitleRemove);
                    mOnCategoryClickListener.deleteParentCategory(classId);
                    break;
                case R.id.goodsSubTitleRemove:
                    String childId = (String) v.getTag(R.id.goodsSubTitleRemove);
                    mOnCategoryClickListener.deleteChildCategory(childId);
                    break;
                case R.id.tv_category_goods:
                    String tag = (String) v.getTag(R.id.tv_category_goods);
                    // The name is read from the second tag, stored under the arrow's id.
                    String parentName = (String) v.getTag(R.id.iv_group_left_arrow);
                    mOnCategoryClickListener.showCategoryGoods(tag, parentName);
                    break;
                case R.id.tv_child_category_goods:
                    String childClassId = (String) v.getTag(R.id.tv_child_category_goods);
                    // The child name is read from the tag stored under the remove button's id.
                    String childClassName = (String) v.getTag(R.id.goodsSubTitleRemove);
                    mOnCategoryClickListener.showCategoryGoods(childClassId, childClassName);
                    break;

                case R.id.goodsCategoryTitle:
                    String categoryId = (String) v.getTag(R.id.goodsCategoryTitle);
                    String categoryName = (String) v.getTag(R.id.iv_group_left_arrow);
                    mOnCategoryClickListener.compileParentCategory(categoryId, categoryName);
                    break;
            }
        }
    };

    /**
     * Must be called before rows can be clicked or dragged.
     */
    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.mOnCategoryClickListener = listener;
    }

    /**
     * Receives every user action from the adapter, which performs none of them itself.
     */
    public interface OnCategoryClickListener {

        void addChildCategory(String classId);

        void deleteChildCategory(String classId);

        void deleteParentCategory(String classId);

        void compileChildCategeory(String parentId, String classId, String className);

        void showCategoryGoods(String classId, String className);

        void compileParentCategory(String classId, String className);

        /**
         * The ids of one parent's children, in their order after the drop.
         */
        void sortChildCategory(ArrayList<String> childList);

        void onItemDragEnded(int fromPosition, int toPosition);
    }
}
