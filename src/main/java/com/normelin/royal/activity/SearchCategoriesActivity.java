/*
 * Lets the user type a keyword, loads matching goods categories page by page from a remote API,
 * and returns the tapped category to the calling screen. An edit to the search box or a pull-down
 * resets to page 1, empties the shared list, bumps listGeneration and sends a new request. A
 * pull-up only advances pageNumber, so the next page is appended to the rows already shown. Each
 * request remembers the generation current when it was sent, and its success callback drops the
 * response if the list has been reset since, so results for an old keyword never mix into the new
 * one.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.SearchCategoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜素分类
 *
 */
public class SearchCategoriesActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Caches the row's name TextView so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	class ViewHolder {
		TextView tv_name;
	}

	/**
	 * Holds the same list object the activity owns, so the activity's clear and addAll followed by
	 * notifyDataSetChanged decide what is shown.
	 */
	class CategoryAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<SearchCategoryResponse.CategoryModuleBean> list;

		public CategoryAdapter(Context context, List<SearchCategoryResponse.CategoryModuleBean> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only a fresh row is inflated and tagged; a recycled row gets its holder back from
			// the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_text, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SearchCategoryResponse.CategoryModuleBean bean = list.get(position);
			// A null entry leaves the recycled row's previous text in place.
			if (bean != null) {
				holder.tv_name.setText(bean.getCateNamePath());
			}
			return convertView;
		}
	}

	private CategoryAdapter adapter;
	private EditText et_search;
	private ImageView iv_clear;
	private List<SearchCategoryResponse.CategoryModuleBean> list;
	private LoadTipView loadView;
	private ListView lv_result;
	private PullToRefreshView mPullToRefreshView;
	private String tag = SearchCategoriesActivity.class.getSimpleName();
	private TextView tv_cancel;

	/**
	 * Page 1 is the first page; search relies on this value to choose between the empty view and
	 * the no-more-data toast.
	 */
	private int pageNumber = 1;
	private int pageSize = 20;
	private String sreachContent;
	/**
	 * Incremented on every reset of the list; search captures it so late responses for a cleared
	 * list can be recognised.
	 */
	private int listGeneration;


	private void initView() {
		et_search = findViewById(R.id.et_search);
		iv_clear = findViewById(R.id.iv_clear);
		tv_cancel = findViewById(com.alrevex.api.R.id.tv_cancel);
		iv_clear.setOnClickListener(viewOnClick);
		tv_cancel.setOnClickListener(viewOnClick);

		// The watcher uses list, adapter and loadView, which are assigned further down; this works
		// because it only fires on later edits, including the setText("") from the clear icon.
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				sreachContent = et_search.getText().toString().trim();
				pageNumber = 1;
				list.clear();
				// Bumping the generation here makes any request still in flight for the previous
				// text be ignored when it returns.
				listGeneration++;
				adapter.notifyDataSetChanged();
				search(sreachContent);
				loadView.showLoading();
			}
		});


		mPullToRefreshView = findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		lv_result = findViewById(R.id.lv_result);
		list = new ArrayList<>();
		adapter = new CategoryAdapter(this, list);
		lv_result.setAdapter(adapter);

		lv_result.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent();
			// The caller receives categoryID, parentID, categoryName and categoryPathName together
			// with RESULT_OK.
			intent.putExtra("categoryID", list.get(position).getCategoryId());
			intent.putExtra("parentID", list.get(position).getParentId());
			intent.putExtra("categoryName", list.get(position).getCategoryName());
			intent.putExtra("categoryPathName", list.get(position).getCateNamePath());
			setResult(RESULT_OK, intent);
			finish();
		});


		loadView = findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_categories);
		initView();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No reset and no generation bump here, so page 2 is appended after the 20 rows of page 1.
		pageNumber++;
		search(sreachContent);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNumber = 1;
		list.clear();
		listGeneration++;
		adapter.notifyDataSetChanged();
		search(sreachContent);
	}

	/**
	 * 按关键字搜索分类
	 *
	 * @param searchContent
	 */
	private void search(String searchContent) {
		// The takeaway flag goes to the API as the string "1" or "0".
		int isTakeaway = RoyalApplication.getInstance().isTakeaway() ? 1 : 0;
		final int generation = listGeneration;
		ApiManager.searchGoodsCategories(searchContent, pageNumber, pageSize, String.valueOf(isTakeaway), new BaseMetaCallBack<SearchCategoryResponse>() {

			@Override
			public void onSuccess(SearchCategoryResponse meta, int bizSubCode) {
				// Skips all view updates once the activity is finishing, or when the list was
				// cleared after this request was sent.
				if (isFinishing() || generation != listGeneration) {
					return;
				}
				// Both indicators are closed because the callback cannot tell whether a pull-down
				// or a pull-up started the request.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				if (meta.body != null) {
					list.addAll(meta.body);
					adapter.notifyDataSetChanged();
					// An empty page 1 shows the empty view; an empty later page only shows a toast
					// and keeps the rows already listed.
					if (meta.body.size() <= 0) {
						if (pageNumber == 1) {
							loadView.showEmpty("暂无此分类");
						} else {
							AppTools.showToast(getApplicationContext(), "抱歉没有更多数据");
						}
					} else {
						loadView.hide();
					}
				} else {
					// A null body shows the empty view whatever the page number.
					loadView.showEmpty("暂无此分类");
				}
			}

			@Override
			public void onError(int bizCode, String msg, int bizSubCode) {
				// On error the server message is toasted and the loading view hidden; rows already
				// loaded stay on screen.
				if (isFinishing()) {
					return;
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				AppTools.showToast(getApplicationContext(), msg);
				loadView.hide();
			}
		}, this);
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.iv_clear:
					// Setting empty text triggers afterTextChanged, so clearing also resets the
					// list and sends a search for the empty keyword.
					et_search.setText("");
					break;
				case com.alrevex.api.R.id.tv_cancel:
					finish();
					break;

				default:
					break;
			}
		}
	};
}
