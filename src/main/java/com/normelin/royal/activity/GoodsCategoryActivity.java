/*
 * Lets the user pick a goods category by drilling down level by level in an expandable list, with
 * one group per level, and returns the chosen leaf to the caller. Each server request for a
 * parent's children goes through getCategoryByParentID, whose result is posted through handler to
 * setExpandListViewAdapter. That method builds the root group on the first response and appends a
 * deeper group on later ones. When started with an "ids" path, the activity pops that path from
 * its end, one request per level, to rebuild an earlier selection. A child click clears the path
 * and trims deeper groups using the snapshot in changeBefore; save returns the selection only when
 * isLastCategory is set.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetGoodsCategoriesResponse;
import com.alrevex.bean.goods.GoodsCategoryModuleBean;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 
 * 商品属性分类
 * 
 *
 */
public class GoodsCategoryActivity extends BaseActivity implements
		View.OnClickListener {

	private String tag = "GoodsCategoryActivity";
	
	private ExpandableListView mCategory; //商品分类列表
	private StoreCategoryAdapter adapter; //商品分类列表适配器
	/**
	 * Compared against snapshot groups by deleteCommonLevelGroup; loadData and getSelectedCategory
	 * overwrite it with each popped path entry, and a child click sets it to the clicked item's
	 * parent.
	 */
	private String  parentID = "0"; //上级目录的ID
	private String categoryParentID;    //在下级目录选择分类时，该分类上级目录的ID
	private String categoryName;        //返回选定的分类名称
	private String categoryID;          //返回选定的分类ID
	private String categoryPathName;	//分类路径名称
	private TextView tvResult;		    //选定分类的结果
	private TextView tvRealResult;      //真实的结果，主要用ID来显示
	private TextView tvSave;		//保存
	private ImageView ivBack;
	private ImageView ivSearch;
	private final int LOAD_DATA_SUCCESS = 0;//加载数据成功
	private String selectedCategoryName = "";//选中的类目名称
	/**
	 * One GroupModel per level, root first; the adapter reads it directly, so each change needs
	 * notifyDataSetChanged.
	 */
	private List<GroupModel> list;
	private LoadingDialog loading;
	/**
	 * Taken from isSubcate of the last clicked child, or of the first item of a newly loaded
	 * level; it gates save and the save button colour.
	 */
	private boolean isLastCategory; //是否是最后一级分类
	/**
	 * Remaining restore path, consumed from its end; set to null at the first child click, which
	 * turns every restore branch off.
	 */
	private List<String> parentIds = null;	//上级目录唯一标识
	private static final int REQUESTCODE_SEARCH = 111;
	/**
	 * Created during field initialisation on the activity's thread, so network results reach
	 * setExpandListViewAdapter on the UI looper.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == LOAD_DATA_SUCCESS) {
				setExpandListViewAdapter(msg.obj);
			}
		};
	};
	/**
	 * Refilled with copies of every group at each child click; the copies share children lists but
	 * not identity, so they serve only for ID lookups.
	 */
	private List<GroupModel>  changeBefore = new ArrayList<GroupModel>();//没有改变分类之前要改变的属性列表

	/**
	 * 设置expandListView的adapter
	 * 
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	private void setExpandListViewAdapter(Object result) {
		if (result != null) {
			List<GoodsCategoryModuleBean> allItems = (List<GoodsCategoryModuleBean>) result;
			if (allItems != null && allItems.size() > 0) {
				// The first non-empty response builds the root group and the adapter; every later
				// one adds a deeper level.
				if (adapter == null) {
					loadRootCategory(allItems);
				} else {
					// A new level shows its first item as chosen unless a restore path entry names
					// another item at this level.
					GroupModel groupModel = new GroupModel();
					groupModel.setLabel("下级目录");
					groupModel.setChildren(allItems);
					GoodsCategoryModuleBean  item =  allItems.get(0);
					groupModel.setName(allItems.get(0)
							.getCategoryName());
					if (parentIds != null) {
						if (parentIds.size()>0) {
							GoodsCategoryModuleBean  mGoodsCategoryModuleBean = getNameByCategoryID(allItems, parentIds.get(parentIds.size()-1));
							groupModel.setName(mGoodsCategoryModuleBean.getCategoryName());
							groupModel.setChoosedParentID(mGoodsCategoryModuleBean.getParentId());
							groupModel.setChoosedID(mGoodsCategoryModuleBean.getCategoryId());
						}
					}else {
						groupModel.setChoosedParentID(item.getParentId());
						groupModel.setChoosedID(item.getCategoryId());
					}
					// The level counts as last only if its first item has no subcategories, so
					// isSubcate 0 here enables save before any child is clicked.
					if (item.getIsSubcate() == 0) {
						isLastCategory = true;
					} else {
						isLastCategory = false;
					}
					setBtnBackground();
					// The result line shows the first item even when restore preselected another;
					// at the final level setSelected overwrites it.
					setChooseTextResult(allItems.get(0).getCategoryName(),item.getCategoryId(),item.getParentId(),allItems.get(0).getCateNamePath());
					// Drops the deeper groups left over from the previous choice under the same
					// parent before the new level is appended; during restore nothing is dropped
					// because changeBefore stays empty until a click.
					deleteCommonLevelGroup();
					list.add(groupModel);
					adapter.notifyDataSetChanged();
				}
				// With path entries left, the next level is fetched; once the path is empty, the
				// final level takes the category passed in the intent.
				if (parentIds != null) {
					if (parentIds.size()>0) {
						getSelectedCategory();
					} else {
						setSelected(categoryName,categoryID,categoryParentID,categoryPathName);
					}
				}
			}
		}
	}

	private void getSelectedCategory() {
		if (parentIds != null) {
			// Pops the deepest remaining ancestor and loads its children; each response calls back
			// here until the path is empty.
			parentID = parentIds.remove(parentIds.size()-1);
			if (! TextUtils.isEmpty(parentID)) {
				getCategoryByParentID(parentID);
			}
		}else {
			return;
		}
	}
	
	private void setSelected(String categoryName,String categoryID,String categoryParentID,String categoryPathName) {
		// Restore ends by marking the last group with the intent's name and with the categoryID
		// and categoryParentID fields, which setGroupChooseName reads.
		setGroupChooseName(categoryName, adapter.getGroupCount()-1);
		setChooseTextResult(categoryName,categoryID,categoryParentID,categoryPathName);
	}

	private void setChooseTextResult(String name,String Id,String parentId,String categoryPathName) {
		    selectedCategoryName = name;
		    this.categoryPathName = categoryPathName;
			tvResult.setText("您当前选择的是:"+name);
			tvRealResult.setText(Id+","+parentId);
	}

	/**
	 * 如果选中的这一级分类在之前没有改变过，而且跟之前已经改变的子分类不是一级，那么删除跟这一级同级的分类
	 * 
	 */
	private void deleteCommonLevelGroup() {
		// Example: groups with choosedIDs X (parent 0), Y (parent X) and Z (parent Y); clicking W
		// in the first group sets parentID to 0, and that group's snapshot still holds choosedID
		// X, so Y and Z are removed and only the first group stays.
		GroupModel target = null;
		for (GroupModel model : changeBefore) {
			// Siblings share a parent, so the first match is the clicked group's state from before
			// the click.
			if (!TextUtils.isEmpty(model.choosedParentID) && model.choosedParentID.equals(parentID)) {
				target = model;
				break;
			}
		}
		if (target != null) {
			deleteGoupModule(target);
		}
	}
	/**
	 * 删除一个group和他下面的group
	 * @param start
	 */
	private void deleteGoupModule(GroupModel start) {
		// Follows choosedID to the group whose choosedParentID matches it and recurses down that
		// chain; list.remove matches by identity because GroupModel does not override equals.
		GroupModel son = getSon(start);
		if (son == null) {
			list.remove(start);
		} else {
			list.remove(son);
			deleteGoupModule(son);
		}
	}
    private GroupModel getSon(GroupModel start) {
    	for (GroupModel item : list) {
			// Returns the first match in list order.
			if (start.getChoosedID().equals(item.getChoosedParentID())) {
				return item;
			}
		}
    	return null;
    }

	/**
	 * 通过分类ID获取分类名称
	 * @param result
	 * @param id
	 * @return
	 */
	private GoodsCategoryModuleBean  getNameByCategoryID(List<GoodsCategoryModuleBean>  result,String id) {
		GoodsCategoryModuleBean  item = null;
		// Linear search; returns null when no item has the ID.
		for (int i = 0; i < result.size(); i++) {
			GoodsCategoryModuleBean  mGoodsCategoryModuleBean = (GoodsCategoryModuleBean ) result.get(i);
			if (mGoodsCategoryModuleBean.getCategoryId().equals(id)) {
				item = mGoodsCategoryModuleBean;
				break;
			}
		}
		return item;
	}

	private void loadRootCategory(List<GoodsCategoryModuleBean> result) {
		GroupModel groupModel;
		groupModel = new GroupModel();
		groupModel.setLabel("第一级目录");
		// Restore names the root group after the path's last entry; without a path it shows a
		// placeholder with empty IDs, and with an empty non-null path all three stay unset.
		if (parentIds!=null) {
			if (parentIds.size()>0) {
				GoodsCategoryModuleBean  mGoodsCategoryModuleBean = getNameByCategoryID(result, parentIds.get(parentIds.size()-1));
				groupModel.setName(mGoodsCategoryModuleBean.getCategoryName());
				groupModel.setChoosedParentID(mGoodsCategoryModuleBean.getParentId());
				groupModel.setChoosedID(mGoodsCategoryModuleBean.getCategoryId());
			}
		}else {
			groupModel.setName("请选择");
			groupModel.setChoosedParentID("");
			groupModel.setChoosedID("");
		}
		
		groupModel.setChildren(result);
		// Replacing list discards any earlier groups; this runs only while adapter is null.
		list = new ArrayList<GroupModel>();
		list.add(groupModel);
		adapter = new StoreCategoryAdapter(this);
		mCategory.setAdapter(adapter);
	}
	/**
	 * 设置group的名称
	 * @param name
	 * @param groupPosition 
	 */
	private void setGroupChooseName(String name,int groupPosition) {
		list.get(groupPosition).setName(name);
		// Takes the IDs from the categoryID and categoryParentID fields, not from parameters, so
		// callers must set those fields first.
		list.get(groupPosition).setChoosedID(categoryID);
		list.get(groupPosition).setChoosedParentID(categoryParentID);
		adapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_category);
		Intent in = getIntent();
		if (in != null) {
			// Example: ids [a, b, c] becomes [a, b, c, 0], parentID is seeded with c, and a is
			// dropped, leaving [b, c, 0]; loadData then requests 0, then c, then b, and the last
			// level receives the intent's category. An empty ids list ends up empty, so only the
			// root is loaded.
			parentIds = in.getStringArrayListExtra("ids");
			if (parentIds!=null) {
				parentIds.add("0");
			}
			if (parentIds!=null) {
				if (parentIds.size()>2) {
					setParentID(parentIds.get(2));
				}
				parentIds.remove(0);
			}
			categoryID = in.getStringExtra("categoryID");
			categoryParentID = in.getStringExtra("categoryParentID");
			categoryName = in.getStringExtra("categoryName");
		}
		initViews();
		initListener();
		loadData();
	}

	private void loadData() {
		// Both branches request the root "0" first, because the popped entry is the 0 appended in
		// onCreate; this overwrites the parentID seeded there.
		if (parentIds!=null && parentIds.size()>0) {
			parentID = parentIds.remove(parentIds.size()-1);
			if (! TextUtils.isEmpty(parentID)) {
				getCategoryByParentID(parentID);
			}
		} else {
			getCategoryByParentID("0");
		}
	}
	
	private void showLoading() {
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

	private void getCategoryByParentID(String parentId) {
		// The second argument is "1" in takeaway mode and "0" otherwise; results reach the list
		// through handler, not directly.
		ApiManager.getGoodsCategories(parentId,String.valueOf(RoyalApplication.getInstance().isTakeaway() ? 1 : 0), new BaseMetaCallBack<GetGoodsCategoriesResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(GetGoodsCategoriesResponse response, int id) {
                        // A response that arrives after finish is dropped, so no groups are built
                        // for a closing activity.
                        if(isFinishing()){
                            return;
                        }
                        handler.sendMessage(
                                handler.obtainMessage(LOAD_DATA_SUCCESS, response.body));
                    }

                    @Override
                    public void onError(int stateCode, String errorMsg, int id) {
                        // No message is posted on error, so the list keeps its current levels and
                        // restore does not go deeper.
                        AppTools.showToast(getApplicationContext(),errorMsg);
                    }

                    @Override
                    public void onAfter(int id) {
                        // When finishing, this dismisses the loading dialog and returns.
                        if(isFinishing()){
                            loading.dismiss();
                            return;
                        }
                        super.onAfter(id);
                        loading.dismiss();
                    }
                });
	}

	private void initViews() {
		// The dialog must exist before loadData runs, because onBefore and onAfter use it.
		loading = new LoadingDialog(this, null);
		mCategory = findViewById(R.id.expand_Listview_category);
		tvResult = findViewById(R.id.tv_choose_result);
		tvRealResult = findViewById(R.id.tv_choose_real_result);
		tvSave = findViewById(com.alrevex.api.R.id.tv_save);
		ivBack = findViewById(R.id.iv_back);
		ivSearch = findViewById(R.id.iv_search);
		// isLastCategory is still false at this point, so the button starts gray.
		setBtnBackground();
		String  propertyName = getIntent().getStringExtra("goodsClassificationName");
		tvResult.setText(String.format("您当前选择的是:%s",StringUtil.isEmpty(propertyName) ? "" : propertyName));

	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		mCategory
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Ends restore mode and snapshots the groups before any of them change, so
						// deleteCommonLevelGroup can still see the old choice.
						parentIds = null;
						changeBefore.clear();
						copyToList();
						GoodsCategoryModuleBean item = ((GoodsCategoryModuleBean ) list.get(groupPosition).getChildren().get(childPosition));
						// These fields must be set before setGroupChooseName, which reads them.
						categoryID = item.getCategoryId();
						categoryParentID = item.getParentId();
						setChooseTextResult(item.getCategoryName(),item.getCategoryId(),item.getParentId(),item.getCateNamePath());
						parent.collapseGroup(groupPosition);
						setGroupChooseName(item.getCategoryName(), groupPosition);
						// deleteCommonLevelGroup matches on this parent ID, either right away or
						// when the child level arrives.
						setParentID(item.getParentId());
						if (item.getIsSubcate() == 1) {             
							//如果有下级目录
							isLastCategory = false;
							// Deeper groups are trimmed when this response arrives, just before
							// the new level is appended.
							getCategoryByParentID(item.getCategoryId());
						} else {                                    //否则就是最后一级目录
							isLastCategory = true;
							deleteCommonLevelGroup();
							adapter.notifyDataSetChanged();
						}
						setBtnBackground();
						return false;
					}
				});
	}
	
	private void copyToList() {
		for (GroupModel groupModel : list) {
			// The copies share the original children lists.
			changeBefore.add(new GroupModel(groupModel.getLabel(), groupModel.getName(), groupModel.getChoosedID(), groupModel.getChoosedParentID(), groupModel.getChildren()));
		}
	}

	private void setBtnBackground() {
		// The colour signals whether save will be accepted; onClick checks the same flag.
		if (isLastCategory) {
			tvSave.setBackgroundColor(getResources()
					.getColor(R.color.dpbg));
		} else {
			tvSave.setBackgroundColor(getResources()
					.getColor(R.color.botton_gray_color));
		}
	}

	/**
	 * 请选择相应的按钮进行相对应的操作
	 * */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.iv_search) {
			startActivityForResult(new Intent(this, SearchCategoriesActivity.class), REQUESTCODE_SEARCH);
		} else if (id == com.alrevex.api.R.id.tv_save) {
			// Holds "categoryId,parentId" from setChooseTextResult; empty text means nothing has
			// been chosen yet.
			String result = tvRealResult.getText().toString();
			if (TextUtils.isEmpty(result)) {
				AppTools.showToast(this, "请选择类目");
				return;
			}
			if (!isLastCategory) {
				AppTools.showToast(this, "此商品分类未达到最底级分类");
				return;
			}
			Intent intent = new Intent();
			// Example: "12,3" gives category_id and dpflid 12 and parent_id 3.
			String[] all = result.split(",");
			Bundle bundle = new Bundle();
			bundle.putString("category_id", all[0]);
			bundle.putString("parent_id", all[1]);
			bundle.putString("dpfl", selectedCategoryName);
			bundle.putString("categoryPathName", categoryPathName);
			bundle.putString("dpflid", all[0]);
			bundle.putString("oon", "2");
			intent.putExtras(bundle);
			// Result code 5 with these keys is also returned for a search result.
			setResult(5, intent);
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A search result skips the list and the leaf check and is forwarded under the same keys
		// as save.
		if (requestCode == REQUESTCODE_SEARCH && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("category_id", data.getStringExtra("categoryID"));
			bundle.putString("parent_id", data.getStringExtra("parentID"));
			bundle.putString("dpfl", data.getStringExtra("categoryName"));
			bundle.putString("categoryPathName", data.getStringExtra("categoryPathName"));
			bundle.putString("dpflid", data.getStringExtra("categoryID"));
			bundle.putString("oon", "2");
			intent.putExtras(bundle);
			setResult(5, intent);
			finish();
		}
	}

	/**
	 * One level of the picker: its label, the chosen name, the chosen ID with its parent ID, and
	 * the categories offered; choosedID and choosedParentID link levels into the chain used for
	 * trimming.
	 */
	class GroupModel {
		private String label;
		private String name;
		private String choosedID;
		private String choosedParentID;
		private List<GoodsCategoryModuleBean> children;
		
		public GroupModel(String label, String name, String choosedID,
				String choosedParentID, List<GoodsCategoryModuleBean> children) {
			super();
			this.label = label;
			this.name = name;
			this.choosedID = choosedID;
			this.choosedParentID = choosedParentID;
			this.children = children;
		}
		/**
		 * Starts with an empty children list, which the callers here replace.
		 */
		public GroupModel() {
			children = new ArrayList<GoodsCategoryModuleBean>();
		}
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getChoosedID() {
			return choosedID;
		}

		public void setChoosedID(String choosedID) {
			this.choosedID = choosedID;
		}


		public String getChoosedParentID() {
			return choosedParentID;
		}


		public void setChoosedParentID(String choosedParentID) {
			this.choosedParentID = choosedParentID;
		}


		public List<GoodsCategoryModuleBean> getChildren() {
			return children;
		}

		public void setChildren(List<GoodsCategoryModuleBean> children) {
			this.children = children;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return "GroupModel [label=" + label + ", name=" + name
					+ ", choosedID=" + choosedID + ", choosedParentID="
					+ choosedParentID + "]";
		}
	}

	class ChildsModle {
		private String childs;
		private String childids;

		public String getChilds() {
			return childs;
		}

		public void setChilds(String childs) {
			this.childs = childs;
		}

		public String getChildids() {
			return childids;
		}

		public void setChildids(String childids) {
			this.childids = childids;
		}

	}

	/**
	 * Shared by group and child rows; child rows fill only tvCategoryName.
	 */
	class ViewHolder {
		TextView tvCategoryLabel;
		TextView tvCategoryName;
		TextView tvCategoryId;
		ImageView ivArrow;
	}

	/**
	 * adapter
	 *
	 */
	class StoreCategoryAdapter extends BaseExpandableListAdapter {

		/**
		 * A click expands or collapses the clicked group according to that group's own expanded
		 * state. The flag only records the last click.
		 */
		private boolean flag = true;
		private boolean istouch = true;
		private Context context;
		private LayoutInflater inflater;

		public StoreCategoryAdapter(Context context) {
			
			// All counts and items come straight from the activity's list.
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return list.get(groupPosition).getChildren().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			// Positions serve as IDs, consistent with hasStableIds returning false.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
				ViewGroup parent) {
			ViewHolder holder;
			if ( view == null) {
				holder = new ViewHolder();
				view = inflater
						.inflate(R.layout.goods_catergory_expandlistview_adapter_child, null);
				holder.tvCategoryName = view.findViewById(R.id.tv_category_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			GoodsCategoryModuleBean  goodsCategoryModuleBean = ((GoodsCategoryModuleBean ) list.get(groupPosition).getChildren().get(childPosition));
			holder.tvCategoryName.setText(goodsCategoryModuleBean.getCategoryName());

			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return list.get(groupPosition).getChildren().size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition,
				boolean isExpanded, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(
						R.layout.goods_category_expandlistview_adapter_group, null);
				holder.tvCategoryLabel = view.findViewById(R.id.tv_category_label);
				holder.tvCategoryName = view.findViewById(R.id.tv_category_name);
				holder.tvCategoryId =view.findViewById(R.id.tv_category_id);
				holder.ivArrow = view.findViewById(R.id.iv_arrow);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final GroupModel groupModule = list.get(groupPosition);
			holder.tvCategoryLabel.setText(groupModule.getLabel());
			holder.tvCategoryName.setText(groupModule.getName());

			// The arrow follows the expanded state the list passes in on each redraw.
			if (isExpanded ) {
				holder.ivArrow.setImageResource(R.drawable.arrow_gray_up);
			} else {
				holder.ivArrow.setImageResource(R.drawable.arrow_gray_down);
			}
			final ViewHolder viewHolder = holder;
			// A listener on the row view takes the tap itself, toggling the group through
			// mCategory and updating the arrow immediately.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clicked) {
					viewHolder.ivArrow.setBackgroundDrawable( null);
					if (!mCategory.isGroupExpanded(groupPosition)) {
						mCategory.expandGroup(groupPosition);
						viewHolder.ivArrow.setImageResource(R.drawable.arrow_gray_up);
						flag = false;
					} else {
						mCategory.collapseGroup(groupPosition);
						viewHolder.ivArrow.setImageResource(R.drawable.arrow_gray_down);
						flag = true;
					}

				}
			});
			return view;
		}

		@Override
		public boolean hasStableIds() {

			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

	}


	/**
	 * Child clicks set this to the clicked item's parent, and onCreate seeds it from index 2 of
	 * the path.
	 */
	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

}
