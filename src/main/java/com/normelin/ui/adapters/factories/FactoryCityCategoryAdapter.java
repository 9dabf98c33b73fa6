/*
 * Shows a two-level category picker as one flat list: each parent category is a header row,
 * followed by rows of up to four child cells. Parent state (children, open, loading, loaded) lives
 * in mCategoryList as FactoryCategory objects. Every change goes through transferData, which
 * rebuilds the DataItem rows in mDataList that getView binds with ViewHolder1 or ViewHolder2.
 * Children arrive on demand: a header click marks the parent loading and asks the Callback to
 * fetch, and refreshSonData then stores the children and opens the parent. Toggle cells expand or
 * collapse a parent that has more children than the collapsed view holds.
 */
package com.normelin.ui.adapters.factories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.factories.FactoryCategoryItem;
import com.alrevex.bean.factories.categories.FactoryCategory;

import java.util.ArrayList;
import java.util.List;

public class FactoryCityCategoryAdapter extends BaseAdapter {
	private final int TYPE_LEVEL_1 = 0;
	private final int TYPE_LEVEL_2 = 1;
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * This is where parent state lives; mDataList is derived from it, and any direct edit to the
	 * rows is discarded by the next transferData.
	 */
	private List<FactoryCategory> mCategoryList = new ArrayList<FactoryCategory>();
	private List<DataItem>mDataList = new ArrayList<DataItem>();
	private Callback mCallback;
	
	public FactoryCityCategoryAdapter(Context context,Callback callback){
		this.mContext = context;
		this.mCallback = callback;
		this.mLayoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps whatever children and flags the given categories carry; addAll throws on a null list.
	 */
	public void refreshData(List<FactoryCategory>categoryList){
		mCategoryList.clear();
		mCategoryList.addAll(categoryList);
		transferData();
		notifyDataSetChanged();
	}
	
	/**
	 * Wraps each parent in a fresh FactoryCategory, which drops any previously loaded children and
	 * open or loading flags. A null list leaves the current data untouched.
	 */
	public void refreshParentData(List<FactoryCategoryItem>itemList){
		if(itemList == null){
			return;
		}
		mCategoryList.clear();
		if(itemList != null){
			for(int i = 0; i < itemList.size(); i++){
				FactoryCategory category = new FactoryCategory();
				category.parentItem = itemList.get(i);
				mCategoryList.add(category);
			}
		}
		transferData();
		notifyDataSetChanged();
	}
	
	/**
	 * Updates the first parent whose id equals parentId: it stores the children and marks the
	 * parent loaded, not loading and open. If no parent matches, the rows are still rebuilt
	 * unchanged. Every stored parentItem must be non-null here, since getId is called on each one.
	 */
	public void refreshSonData(String parentId,List<FactoryCategoryItem>itemList){
		if(itemList == null){
			return;
		}
		
		for(FactoryCategory category:mCategoryList){
			if(!category.parentItem.getId().equals(parentId)){
				continue;
			}
			category.sonItemList = itemList;
			category.loadSuccess = true;
			category.isLoading = false;
			category.isOpen = true;
			break;
		}
		transferData();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mDataList == null?0:mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * Types 0 and 1 match getViewTypeCount, so the ListView only passes back a convertView of the
	 * same layout, and the tag cast in each view builder matches it.
	 */
	@Override
	public int getItemViewType(int position) {
		return mDataList.get(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataItem item = mDataList.get(position);
		if(item.type == 0){
			return getLevelOneView(convertView, item);
		}else{
			return getLevelTwoView(convertView, item);
		}
	}

	private View getLevelOneView(View convertView,DataItem item){
		View view;
		ViewHolder1 holder;
		if(convertView == null){
			holder = new ViewHolder1();
			view = mLayoutInflater.inflate(R.layout.item_factory_city_category_1, null);
			holder.init(view);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder1) convertView.getTag();
		}
		holder.setData(item);
		return view;
	}
	
	private View getLevelTwoView(View convertView,DataItem item){
		View view;
		ViewHolder2 holder;
		if(convertView == null){
			holder = new ViewHolder2();
			view = mLayoutInflater.inflate(R.layout.item_factory_city_category_2, null);
			holder.init(view);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder2) convertView.getTag();
		}
		holder.setData(item);
		return view;
	}
	
	/**
	 * 一级分类视图
	 */
	class ViewHolder1 implements View.OnClickListener{
		TextView nameTextView;
		ImageView iconImageView;
		ProgressBar progressBar;
		DataItem data;
		
		void init(View view){
			iconImageView = (ImageView) view.findViewById(R.id.iv_icon);
			nameTextView = (TextView) view.findViewById(R.id.tv_name);
			progressBar = (ProgressBar) view.findViewById(R.id.progress);
			iconImageView.setOnClickListener(this);
			nameTextView.setOnClickListener(this);
		}
		
		void setData(DataItem data){
			this.data = data;
			nameTextView.setText(data.parentItem.getName());
			ImageLoader.getInstance().displayImage(data.parentItem.getIcon(), iconImageView,ImageLoaderConfig.initDisplayOptions(6));
			// The spinner shows only while a request is pending for a parent that is not yet
			// loaded.
			if(!data.loadSuccess && data.isLoading){
				progressBar.setVisibility(View.VISIBLE);
			}else{
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			if(data == null){
				return;
			}
			// Selecting the parent is reported on every click, before the open or load logic runs.
			mCallback.onFactoryCategorySelect(data.parentItem, true);
			//展开/关闭点击
			if(!data.isOpen){//切换到展开状态
				// A closed, loaded parent with nine or fewer children already shows all of them,
				// so it only opens when there are more than nine.
				if(data.loadSuccess){
					if(data.sonCount > 9){
						openCategory(data.parentItem.getId(), true);
					}
				}else{
					// Skips a second request while one is pending; setLoading rebuilds the rows so
					// the spinner appears.
					if(!data.isLoading){
						setLoading(data.parentItem.getId(), true);
						mCallback.onFactoryCategoryRequest(data.parentItem.getId());
					}
				}
			}else{
				openCategory(data.parentItem.getId(), false);
			}
		}
	}
	
	/**
	 * 二级分类视图
	 */
	class ViewHolder2 implements View.OnClickListener{
		RelativeLayout contentRL[] = new RelativeLayout[4];
		TextView contentTV[] = new TextView[4];
		ImageView contentIV[] = new ImageView[4];

		DataItem data;
		
		void init(View view){
			contentRL[0] = (RelativeLayout) view.findViewById(R.id.rl_category_1);
			contentTV[0] = (TextView) view.findViewById(R.id.tv_category_1);
			contentIV[0] = (ImageView) view.findViewById(R.id.iv_category_1);
			contentRL[1] = (RelativeLayout) view.findViewById(R.id.rl_category_2);
			contentTV[1] = (TextView) view.findViewById(R.id.tv_category_2);
			contentIV[1] = (ImageView) view.findViewById(R.id.iv_category_2);
			contentRL[2] = (RelativeLayout) view.findViewById(R.id.rl_category_3);
			contentTV[2] = (TextView) view.findViewById(R.id.tv_category_3);
			contentIV[2] = (ImageView) view.findViewById(R.id.iv_category_3);
			contentRL[3] = (RelativeLayout) view.findViewById(R.id.rl_category_4);
			contentTV[3] = (TextView) view.findViewById(R.id.tv_category_4);
			contentIV[3] = (ImageView) view.findViewById(R.id.iv_category_4);
			
			contentRL[0].setOnClickListener(this);
			contentRL[1].setOnClickListener(this);
			contentRL[2].setOnClickListener(this);
			contentRL[3].setOnClickListener(this);
		}
		
		void setData(DataItem data){
			this.data = data;
			List<SonItem>sonItemList = data.sonItemList;
			int size = sonItemList.size();
			// Every row has four cells; cells past the end of the row's list get a null tag, so
			// clicks on them are ignored.
			for(int i = 0; i < 4; i++){
				//一共4个单元格
				if(i < size){
					SonItem item = sonItemList.get(i);
					contentRL[i].setTag(item);
					//设置内容（分类文字或者展开关闭两种视图）
					if(item.isNull){//补空
						contentTV[i].setVisibility(View.GONE);
						contentIV[i].setVisibility(View.GONE);
					}else if(item.isOpen || item.isClose){
						contentTV[i].setVisibility(View.GONE);
						contentIV[i].setVisibility(View.VISIBLE);
						contentIV[i].setImageResource(item.isOpen?R.drawable.factory_arrow_down:R.drawable.factory_arrow_up);
					}else{
						contentTV[i].setVisibility(View.VISIBLE);
						contentIV[i].setVisibility(View.GONE);
						if(item.item != null){
							contentTV[i].setText(item.item.getName());
						}else{
							contentTV[i].setText("");
						}
					}
				}else{
					contentRL[i].setTag(null);
					contentTV[i].setVisibility(View.GONE);
					contentIV[i].setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onClick(View v) {
			// The tag set in setData identifies the cell; a null tag or a filler cell does
			// nothing.
			SonItem item = (SonItem) v.getTag();
			if(item == null || item.isNull){
				return;
			}
			if(item.item != null){//分类单元格点击
				mCallback.onFactoryCategorySelect(item.item, false);
			}else{//展开/关闭点击
				// This path sends the request directly and does not set the loading flag, unlike
				// the header click.
				if(item.isOpen){//切换到展开状态
					if(data.loadSuccess){
						openCategory(item.parentId, true);
					}else{
						mCallback.onFactoryCategoryRequest(item.parentId);
					}
				}else if(item.isClose){
					openCategory(item.parentId, false);
				}
			}
		}
	}
	
	/**
	 * Updates the first parent with a matching id; parentId must be non-null because equals is
	 * called on it. The rows are rebuilt even when nothing matches.
	 */
	public void setLoading(String parentId,boolean loading){
		for(FactoryCategory category:mCategoryList){
			if(parentId.equals(category.parentItem.getId())){
				category.isLoading = loading;
				break;
			}
		}
		transferData();
		notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the rows only when a parent matches, unlike setLoading.
	 */
	private void openCategory(String parentId,boolean open){
		for(FactoryCategory category:mCategoryList){
			if(parentId.equals(category.parentItem.getId())){
				category.isOpen = open;	
				transferData();
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * 数据转换
	 */
	private void transferData(){
		// Rebuilds the flat rows from scratch. A category with no parentItem is skipped; every
		// other one adds a header row holding a snapshot of its flags, and child rows only when it
		// has children.
		mDataList.clear();
		for(FactoryCategory category:mCategoryList){
			if(category.parentItem == null){
				continue;
			}
			DataItem item = new DataItem(category.loadSuccess);
			item.type = TYPE_LEVEL_1;
			item.parentItem = category.parentItem;
			item.isOpen = category.isOpen;
			item.isLoading = category.isLoading;
			item.sonCount = category.sonItemList == null?0:category.sonItemList.size();
			mDataList.add(item);
			//逻辑处理
			if(category.sonItemList != null && category.sonItemList.size() > 0){
				// An open parent shows every child in rows of four; when there are more than nine,
				// fillers and a close cell complete the last row.
				if(category.isOpen){//是否需要展开
					boolean needOpenClose = true;
					if(category.sonItemList.size() > 9){
						needOpenClose = true;
					}else{
						needOpenClose = false;
					}
					int count = 0;
					List<SonItem> sonList = new ArrayList<SonItem>();
					for(FactoryCategoryItem son:category.sonItemList){
						sonList.add(new SonItem(son,category.parentItem.getId()));
						count ++;
						if(count == 4){
							DataItem item2 = new DataItem(category.loadSuccess);
							item2.type = 1;
							item2.sonItemList = sonList;
							mDataList.add(item2);
							count = 0;
							sonList = new ArrayList<SonItem>();
						}
					}
					if(needOpenClose){
						// nullNum works out to 4 - count, and the loop adds one filler fewer so
						// that the close cell lands in the fourth slot. E.g. with 10 children
						// there are two full rows and count is 2, so one filler and the close cell
						// fill the third row; with count 0, a new row of three fillers and the
						// close cell is added.
						int nullNum = 4 - count -1 +1;
						for(int i = 0; i < nullNum -1; i++){
							sonList.add(new SonItem(true));
						}
						SonItem moreItem = new SonItem(category.parentItem.getId());
						moreItem.isClose = true;
						sonList.add(moreItem);
					}
					if(sonList.size() > 0){
						DataItem item2 = new DataItem(category.loadSuccess);
						item2.type = 1;
						item2.sonItemList = sonList;
						mDataList.add(item2);
					}
				}else{
					int nullNum = 0;
					int count = 0;
					int need = category.sonItemList.size();
					boolean needOpen = true;
					// A closed parent shows every child only when the children are loaded and
					// number at most nine; otherwise it shows at most seven, so the open cell fits
					// at the end of the second row.
					if(category.loadSuccess && need <= 9){//最多9个分类
						needOpen = false;
					}
					if(needOpen){
						need = Math.min(7, need);
					}
					List<SonItem> sonList = new ArrayList<SonItem>();
					int index = 0;
					while(true){
						if(index >= need){
							break;
						}
						FactoryCategoryItem son = category.sonItemList.get(index);
						sonList.add(new SonItem(son,category.parentItem.getId()));
						index++;
						count++;
						if(count == 4){
							DataItem item2 = new DataItem(category.loadSuccess);
							item2.type = 1;
							item2.sonItemList = sonList;
							mDataList.add(item2);
							count = 0;
							sonList = new ArrayList<SonItem>();
						}
					}
					if(needOpen){
						// Pads the partial row so the open cell comes last. E.g. 12 children give
						// need 7: a full first row, then count 3, no filler, and the open cell as
						// the fourth cell. need 5 leaves count 1 and adds two fillers.
						nullNum = 4 - count - 1;
						for(int i = 0; i < nullNum; i++){
							sonList.add(new SonItem(true));
						}
					}
					if(needOpen){
						SonItem moreItem = new SonItem(category.parentItem.getId());
						moreItem.isOpen = true;
						sonList.add(moreItem);
					}
					// A row is added only when it holds cells, so a child count that fills rows
					// exactly adds no empty row.
					if(sonList.size() > 0){
						DataItem item2 = new DataItem(category.loadSuccess);
						item2.type = 1;
						item2.sonItemList = sonList;
						mDataList.add(item2);
					}
				}
			}
		}
	}
	
	/**
	 * 数据转换联想类
	 */
	class DataItem{
		/**
		 * Rows are snapshots made by transferData; changing one does not change its
		 * FactoryCategory and is lost on the next rebuild. Child rows carry only type, loadSuccess
		 * and sonItemList.
		 */
		public int type; //0 是父级分类   1 是子级分类
		public FactoryCategoryItem parentItem;	//父级分类（单击分类时需要）
		public List<SonItem> sonItemList;		//子级 分类（单击分类时需要）
		public boolean isOpen = false;			//是否展开子级分类
		public boolean loadSuccess;				//当前是否请求二级分类成功
		public int sonCount = 0;				//二级分类总数
		public boolean isLoading = false; 		//是否请求二级分类中
		public DataItem(boolean loadSuccess){
			this.loadSuccess = loadSuccess;
		}
	}
	
	/**
	 * 二级分类单元格
	 */
	class SonItem{
		/**
		 * The three constructors give three kinds of cell: a category cell with item set, a toggle
		 * cell with only parentId (transferData sets isOpen or isClose on it afterwards), and a
		 * filler with isNull.
		 */
		public FactoryCategoryItem item;		//分类详情（单击分类时需要）
		public boolean isOpen = false;			//是否是展开
		public boolean isClose = false;			//是否是关闭
		public String parentId;					//父级分类ID（展开关闭/补白时需要）
		public boolean isNull = false;			//是否补白
		
		public SonItem(FactoryCategoryItem item,String parentId){
			this.item = item;
			this.parentId = parentId;
		}
		
		public SonItem(String parentId){
			this.parentId = parentId;
		}
		
		public SonItem(boolean isNull){
			this.isNull = isNull;
		}
	}
	
	/**
	 * refreshSonData with the requested id marks that parent loaded and clears its loading flag;
	 * setLoading(id, false) hides the spinner without storing children.
	 */
	public interface Callback{
		public void onFactoryCategoryRequest(String cateId);				//请求二级分类的回调
		public void onFactoryCategorySelect(FactoryCategoryItem item,boolean isOneLevel);//选择分类(isOneLevel 是否是1级分类)
	}
}
