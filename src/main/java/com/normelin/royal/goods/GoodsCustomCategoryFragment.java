/*
 * Shows the store's custom goods categories in a draggable list and sends their add, edit, delete
 * and reorder requests through ApiManager. Each successful change calls requestData again; its
 * result fills the adapter through initData and is re-posted on the "tag_goods_category_change"
 * EventBus tag. Two tagged subscribers also trigger a reload. One add/edit dialog is shared by
 * every path: the method that opens it stores the target id, old name and parent id in fields, and
 * the dialog's confirm callback reads those fields back into addCategory. Before any add or edit
 * request is sent, names are checked for duplicates against the data already loaded in the
 * adapter.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.ItemDragHelperCallback;
import com.elsabex.MBaseFragment;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.goods.GetCustomCategoryResponse;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商品自定义分类页面
 */
public class GoodsCustomCategoryFragment extends MBaseFragment
		implements View.OnClickListener, AddCategoryDialog.OnMBaseSimpleDialogClickListener,
		DeleteCategoryDialog.OnCategoryDeleteListener,
		GoodsCategoryFragmentListAdapter.OnCategoryClickListener {
	private FrameLayout mHeaderLayout;

	private RecyclerView mRecyclerView;

	private GoodsCategoryFragmentListAdapter mListAdapter;

	private PartClickListenerTextView mTvEmptyTxt;

	// 编辑的分类id
	private String mCompileClassId;

	// 编辑的分类原名称
	private String mCompileClassName;

	// 如果有父节点就传父节点
	private String childInParentId = "0";
	
	/**
	 * Only read when the adapter is built in onMBaseCreateView, so the host has to assign it
	 * before the fragment's view is created; a later change does not reach the adapter, only
	 * showCategoryGoods and the cache clearing.
	 */
	public boolean isTakeawayStore = false;

	public static GoodsCustomCategoryFragment getInstance() {
		return new GoodsCustomCategoryFragment();
	}

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.goodscategory_fg_layout);
		mHeaderLayout = (FrameLayout) findViewById(R.id.header_container);
		mRecyclerView = (RecyclerView) findViewById(R.id.drag_item_recycler_view);
		mRecyclerView.setVerticalScrollBarEnabled(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mListAdapter = new GoodsCategoryFragmentListAdapter(getActivity(), isTakeawayStore);
		mListAdapter.setOnCategoryClickListener(this);
		ItemTouchHelper.Callback callback = new ItemDragHelperCallback();
		ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(mRecyclerView);
		mRecyclerView.setAdapter(mListAdapter);
		mTvEmptyTxt = (PartClickListenerTextView) findViewById(R.id.tv_empty_data_txt);
		mTvEmptyTxt.setSpannableString("您的店铺还未添加自定义商品分类，现在去添加吧！",  
				18, 21, R.color.red,
				this);
		// Loads the list before registering; the registration is undone in onMBaseDestroyView, so
		// the tagged subscribers only fire while the view exists.
		addHeaderView();
		requestData();
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	protected void onMBaseDestroyView() {
		super.onMBaseDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The wait dialog is shown in onBefore and closed in onAfter, so it is closed after both
	 * success and error.
	 */
	private void requestData() {
		ApiManager
				.getCustomCategory(
						new BaseMetaCallBack<GetCustomCategoryResponse>() {
							@Override
							public void onBefore(Request request, int requestType) {
								super.onBefore(request, requestType);
								showMBaseWaitDialog();
							}

							@Override
							public void onSuccess(
									GetCustomCategoryResponse response,
									int requestType) {
								// A null body is reported as a load failure, while an empty list
								// still goes on to initData and shows the empty prompt.
								if (getActivity() == null || isDetached()
										|| null == response.body) {
									showToast("数据加载失败");
									return;
								}
								initData(response.body);
								// 通知自定义分类已变更
								EventBus.getDefault().post(response.body,
										"tag_goods_category_change");
							}

							@Override
							public void onError(int code, String error,
									int requestType) {
								showToast(error);
							}

							@Override
							public void onAfter(int requestType) {
								super.onAfter(requestType);
								closeMBaseWaitDialog();
							}

						}, this);
	}

	/**
	 * Clears the container first, so calling this again still leaves exactly one hint line.
	 */
	private void addHeaderView() {
		TextView tv = new TextView(getActivity());
		int padding = AppTools.dip2px(getActivity(), 10.0F);
		tv.setPadding(padding, padding, padding, padding);
		tv.setText("单击分类可修改分类名称,长按一级分类可以拖动排序");
		tv.setTextSize(14);
		tv.setClickable(false);
		tv.setTextColor(Color.parseColor("#ADADAD"));
		mHeaderLayout.removeAllViews();
		mHeaderLayout.addView(tv);
	}

	/**
	 * The boolean payload is ignored; any post on this tag simply reloads the list.
	 */
	@Subscriber(tag = "tag_release_or_edit_goods_success")
	public void editGoodsRefresh(boolean flag) {
		requestData();
	}

	/**
	 * A null or empty body swaps the list and header for the empty prompt; the adapter still gets
	 * a fresh empty list, so duplicate checks then find no names.
	 */
	private void initData(List<GetCustomCategoryResponse.BodyBean> body) {
		if (null == body || body.size() == 0) {
			mListAdapter.refreshData(new ArrayList<GetCustomCategoryResponse.BodyBean>());
			mTvEmptyTxt.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
			mHeaderLayout.setVisibility(View.GONE);
			return;
		}
		mTvEmptyTxt.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
		mHeaderLayout.setVisibility(View.VISIBLE);
		mListAdapter.refreshData(body);
	}

	/**
	 * 添加一级分类
	 */
	@Override
	public void onClick(View v) {
		// Clearing the id makes the confirm a create with parent "0"; the old name field is left
		// as is, but it cannot match because the unchanged-edit test needs a non-empty id.
		mCompileClassId = "";
		childInParentId = "0";
		showAddCategoryDialog("添加分类", false, "");
	}

	/**
	 * 自动刷新数据
	 * 
	 * @param flag
	 */
	@Subscriber(tag = "refresh_select_category_search_goods_tag")
	public void refresh(boolean flag) {
		// Reloads on any post to this tag, whatever the flag.
		requestData();
	}

	/**
	 * 删除一级分类
	 * 
	 * @param classId
	 */
	private void showDeleteDialog(String classId) {
		// Confirming in the dialog calls back into onDeleteCategory with this id.
		DeleteCategoryDialog deleteCategoryDialog = new DeleteCategoryDialog(
				getActivity(), classId);
		deleteCategoryDialog.setCategoryDeleteListener(this);
		deleteCategoryDialog.showDeleteDialog();
	}

	/**
	 * 新增分类
	 * 
	 * @param classId
	 *            编辑的时候需要此字段
	 * @param newCategoryName
	 *            分类名称
	 * @param parentId
	 *            0:表示新增一级分类 其他大于0 表示新增二级分类
	 */
	public void addCategory(String classId, String newCategoryName, String parentId) {
		// An empty name gets a default: "未命名分类" for parent "0" or empty, "未命名子分类" for any other
		// parent.
		if (TextUtils.isEmpty(newCategoryName)) {
			newCategoryName = "未命名" + (TextUtils.isEmpty(parentId) || "0".equals(parentId) ? "分类" : "子分类");
		}
		// True only when re-saving the category that is being edited under its old name. Example:
		// editing id "7" named "Tea" and confirming "Tea" skips the duplicate check, which would
		// otherwise find "Tea" itself and reject it.
		boolean unchangedEdit = !TextUtils.isEmpty(classId) && classId.equals(mCompileClassId)
				&& newCategoryName.equals(mCompileClassName);
		if (!unchangedEdit && !canAddCategoryName(newCategoryName, parentId)) {
			ToastUtil.showShort(getActivity(), "不可创建重复名称的分类");
			return;
		}
		// Closed in each callback; the success path returns before closing it when the fragment is
		// detached.
		showMBaseWaitDialog();
		ApiManager.addCustomCategory(classId, newCategoryName, parentId,
				new BaseMetaCallBack<EmptyBodyResponse>() {

					@Override
					public void onSuccess(EmptyBodyResponse response,
							int requestType) {
						if (getActivity() == null || isDetached()) {
							return;
						}
						requestData();
						showToast(response.meta.msg);
						closeMBaseWaitDialog();
					}

					@Override
					public void onError(int code, String error, int requestType) {
						showToast(error);
						closeMBaseWaitDialog();
					}
				}, "");
		// The cache is cleared as soon as the request is sent, before its result is known.
		if (isTakeawayStore){
			// 分类调整,清空外卖缓存
			TakeawayApi.clearShopGoodsCache(Home.storid);
		}
	}

	/**
	 * 编辑分类
	 * 
	 * @param dlgTitle
	 * @param isChild
	 * @param classId
	 * @param className
	 * @param parentId
	 */
	private void compileCategory(String dlgTitle, boolean isChild, String classId,
			String className, String parentId) {
		// These three fields are read back by mbaseSimpleDialogRightBtnClick when the dialog is
		// confirmed.
		this.mCompileClassId = classId;
		this.mCompileClassName = className;
		this.childInParentId = parentId;
		showAddCategoryDialog(dlgTitle, isChild, className);
	}

	/**
	 * ids is a comma-separated list of class ids in their new order.
	 */
	private void sortCategory(String ids) {
		showMBaseWaitDialog();
		ApiManager.sortCustomCategory(ids, new BaseMetaCallBack<EmptyBodyResponse>() {
			@Override
			public void onSuccess(EmptyBodyResponse response,
					int requestType) {
				if (getActivity() == null || isDetached()) {
					return;
				}
				// Posts the current adapter list at once, before requestData posts the reloaded
				// body on the same tag.
				EventBus.getDefault().post(mListAdapter.getData(), "tag_goods_category_change");
				requestData();
				showToast("操作成功");
			}

			@Override
			public void onError(int code, String error, int requestType) {
				showToast(error);
			}

			@Override
			public void onAfter(int requestType) {
				super.onAfter(requestType);
				closeMBaseWaitDialog();
			}
		},"");
	}

	/**
	 * 添加分类dialog
	 * 
	 * @param title
	 */
	private void showAddCategoryDialog(String title, boolean isChild, String content) {
		AddCategoryDialog mCategoryDialog = new AddCategoryDialog(getActivity(),
				title, isChild, "取消", "确定");
		// Pre-fills the input with the current name when editing, or leaves it empty when adding.
		mCategoryDialog.setPerformInput(content);
		mCategoryDialog.setOnMBaseSimpleDialogClickListener(this);
		mCategoryDialog.showCategoryDialog();
	}

	@Override
	public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

	}

	/**
	 * 添加或编辑分类
	 */
	@Override
	public void mbaseSimpleDialogRightBtnClick(View v,
			String addCategoryContent, Dialog dialog) {
		// Uses the id, old name and parent stored by whichever method opened the dialog.
		addCategory(mCompileClassId, addCategoryContent, childInParentId);
	}

	@Override
	public void onDeleteCategory(final String classId) {
		showMBaseWaitDialog();
		ApiManager.deleteCustomCategory(classId,
				new BaseMetaCallBack<EmptyBodyResponse>() {

					@Override
					public void onSuccess(EmptyBodyResponse response,
							int requestType) {
						if (getActivity() == null || isDetached()) {
							return;
						}
						// Only the detached check comes before closing the wait dialog here.
						closeMBaseWaitDialog();
						requestData();
						showToast("删除分类成功");
					}

					@Override
					public void onError(int code, String error, int requestType) {
						showToast(error);
						closeMBaseWaitDialog();
					}
				}, "");
		if (isTakeawayStore){
			// 分类调整,清空外卖缓存
			TakeawayApi.clearShopGoodsCache(Home.storid);
		}
	}

	@Override
	public void addChildCategory(String parentId) {
		// A cleared id turns the confirm into a create under parentId.
		mCompileClassId = "";
		this.childInParentId = parentId;
		showAddCategoryDialog("添加子分类", true, "");
	}

	@Override
	public void sortChildCategory(ArrayList<String> listData) {
		// Example: ids ["4","9","2"] become "4,9,2".
		sortCategory(TextUtils.join(",", listData));
	}

	@Override
	public void compileParentCategory(String classId, String classTxt) {
		// Top-level categories always have parent "0".
		compileCategory("编辑分类", false, classId, classTxt, "0");
	}

	@Override
	public void deleteParentCategory(String classId) {
		showDeleteDialog(classId);
	}

	@Override
	public void showCategoryGoods(String classId, String className) {
		// In takeaway mode the category is shown in the host's goods tab, which only works when
		// the host is GoodsManageActivity; otherwise a separate screen opens with the class id.
		if (isTakeawayStore) {
			((GoodsManageActivity) getActivity()).setRightFragment();
			EventBus.getDefault().post(new CheckCategoryGoodsEvent(classId, className));
		} else {
			Intent intent = new Intent(getActivity(),
					GoodsCategorySelectGoodsActivity.class);
			intent.putExtra("classId", classId);
			startActivity(intent);
		}
	}

	@Override
	public void compileChildCategeory(String parentId, String classId, String classTxt) {
		compileCategory("编辑子分类", true, classId, classTxt, parentId);
	}

	@Override
	public void deleteChildCategory(String classId) {
		showDeleteDialog(classId);
	}	

	@Override
	public void onItemDragEnded(int fromPosition, int toPosition) {
		// A drop at the starting position sends no request.
		if (fromPosition == toPosition) {
			return;
		}
		// 同一级分类的新顺序
		if (mListAdapter != null) {
			// Joins every adapter item's classId in the current list order. Example: three items
			// with ids 5, 9 and 2 give "5,9,2", with no trailing comma.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mListAdapter.getItemCount(); i++) {
				if (i < mListAdapter.getItemCount()-1) {
					sb.append(((GetCustomCategoryResponse.BodyBean) mListAdapter.getData().get(i)).classId).append(",");
				} else {
					sb.append(((GetCustomCategoryResponse.BodyBean) mListAdapter.getData().get(i)).classId);
				}
			}
			// 排序
			sortCategory(sb.toString());
		}
	}

	/**
	 * 判断该id的分类名称是否可创建, 如果新增可创建的判断，则当前分类名称和其子分类名称都要判断
	 *
	 * @param newCategoryName
	 * @param categoryParentId
	 * @return
	 */
	private boolean canAddCategoryName(String newCategoryName,
			String categoryParentId) {
		// Checks top-level items and each item's subList. A name is rejected when an entry with
		// the same parentId already has it. Example: a new top-level "Drinks" (parent "0") fails
		// if any top-level item has parent "0" and name "Drinks". A new child "Cold" under "12"
		// fails if a sub-item with parent "12" is named "Cold".
		List<GetCustomCategoryResponse.BodyBean> bodyBeans = mListAdapter.getData();
		for (int i = 0; i < bodyBeans.size(); i++) {
			String pid = bodyBeans.get(i).parentId;
			String categoryName = bodyBeans.get(i).className;

			if (pid.equals(categoryParentId) && newCategoryName.equals(categoryName)) {
				return false;
			}

			List<GetCustomCategoryResponse.BodyBean.SubListBean> childBeans = bodyBeans.get(i).subList;
			if (childBeans!=null) {
				for (int j = 0; j < childBeans.size(); j++) {
					String cid = childBeans.get(j).parentId;
					String sname = childBeans.get(j).className;
					if (cid.equals(categoryParentId) && newCategoryName.equals(sname)) {
						return false;
					}
				}
			}
		}
		return true;
	}
}
