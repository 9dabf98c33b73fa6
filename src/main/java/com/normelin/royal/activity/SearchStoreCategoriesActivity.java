/*
 * Searches store categories locally and passes the chosen subcategory back by broadcast.
 * loadCategories fetches the whole category tree once and flattens it into allCategories. Each
 * edit of the keyword box rebuilds results and resultNames, two index-aligned lists, so a tapped
 * row maps straight to its entry. When "tag" is 0 a pick is confirmed first; sendSelected then
 * broadcasts the subcategory id and name and closes the screen.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 搜索店铺分类：载入全部店铺分类（大类与其下的小类），按输入的关键字筛选小类；选中一项后以广播
 * "SelectStoreCategoryBroadcastReceiver"（"s_cgryid"、"s_cat_name"）交给开店资料页并关闭。
 * "tag" 为 0 时先确认（审核通过后不可自行修改），与分类选择页相同。
 */
public class SearchStoreCategoriesActivity extends BaseActivity {

	/**
	 * Public so the receiving screen can register for the same action string.
	 */
	public static final String ACTION_SELECT_STORE_CATEGORY = "SelectStoreCategoryBroadcastReceiver";

	/**
	 * Filled once by loadCategories; filter only reads it.
	 */
	private final List<String[]> allCategories = new ArrayList<String[]>();
	/**
	 * results and resultNames always change together. resultNames feeds the adapter, and results
	 * holds the entry behind each row.
	 */
	private final List<String[]> results = new ArrayList<String[]>();
	private final List<String> resultNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView tvEmpty;
	/**
	 * Defaults to 0 when the extra is missing, which turns on the confirmation.
	 */
	private int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_store_categories);
		tag = getIntent().getIntExtra("tag", 0);
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("搜索店铺分类");
		tvEmpty = (TextView) findViewById(R.id.tv_store_category_empty);
		ListView listView = (ListView) findViewById(R.id.lv_store_category_result);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, resultNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(results.get(position));
			}
		});
		EditText etKeyword = (EditText) findViewById(R.id.et_store_category_keyword);
		etKeyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The keyword is trimmed, so whitespace-only input counts as empty.
				filter(s.toString().trim());
			}
		});
		loadCategories();
	}

	/**
	 * 全部店铺分类：[大类名, 小类 id, 小类名]
	 */
	private void loadCategories() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "onecity_cat_ios");
		params.put("is_store_cat", "1");
		showMBaseWaitDialog();
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "oneCity.php", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				closeMBaseWaitDialog();
				showToast(getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				closeMBaseWaitDialog();
				try {
					// The body goes through AppTools.removeUtf8_BOM before it is parsed.
					JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(response));
					// "data" and each "son" are read as strings and parsed again. org.json's
					// getString turns a nested array into its JSON text, so both a quoted string
					// and an inline array parse.
					JSONArray groups = new JSONArray(json.getString("data"));
					for (int i = 0; i < groups.length(); i++) {
						JSONObject group = groups.getJSONObject(i);
						JSONArray sons = new JSONArray(group.getString("son"));
						for (int j = 0; j < sons.length(); j++) {
							JSONObject son = sons.getJSONObject(j);
							// Missing keys become empty strings through optString.
							allCategories.add(new String[]{group.optString("cat_name"), son.optString("s_cgryid"),
									son.optString("s_cat_name")});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("店铺分类加载失败，请稍后重试");
				}
			}
		}, params);
	}

	private void filter(String keyword) {
		results.clear();
		resultNames.clear();
		// An empty keyword leaves both lists empty and the hint hidden.
		if (keyword.length() > 0) {
			for (String[] category : allCategories) {
				// Case-sensitive substring match on the subcategory or group name. For example,
				// group "Food" with subcategory "Noodles" matches "Nood" or "Foo" and shows as
				// "Food-Noodles".
				if (category[2].contains(keyword) || category[0].contains(keyword)) {
					results.add(category);
					resultNames.add(category[0] + "-" + category[2]);
				}
			}
		}
		adapter.notifyDataSetChanged();
		// The hint shows only for a non-empty keyword with no match.
		tvEmpty.setVisibility(keyword.length() > 0 && results.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void select(final String[] category) {
		// Only the right button sends; the left button does nothing in this listener.
		if (tag == 0) {
			MBaseSimpleDialog dialog = new MBaseSimpleDialog(this, "",
					"请确认您选择的店铺类型，店铺类型在审核通过后将无法自行修改。", "再看看", "确认");
			dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
				@Override
				public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
					sendSelected(category);
				}

				@Override
				public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
				}
			});
			dialog.show();
		} else {
			sendSelected(category);
		}
	}

	private void sendSelected(String[] category) {
		Intent intent = new Intent(ACTION_SELECT_STORE_CATEGORY);
		// Only the subcategory id and name are sent; the group name is not.
		intent.putExtra("s_cgryid", category[1]);
		intent.putExtra("s_cat_name", category[2]);
		sendBroadcast(intent);
		finish();
	}
}
