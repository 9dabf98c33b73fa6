/*
 * Shows the distributor categories of four levels in four grids, loaded once from the server, with
 * a search box that filters all four by substring. Views are built first and refreshViews runs
 * while the lists are still empty, so every section starts hidden until the response arrives. Each
 * text change and each server response re-runs refreshViews, which rebuilds each grid's adapter
 * and hides a level that has no matching items.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.normelin.royal.adapter.DistributorAssortAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.elsabex.MBaseFragment;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineActivityApplyDistributor extends MBaseFragment
{

	private ScrollGridView grid_level_1;
	private ScrollGridView grid_level_2;
	private ScrollGridView grid_level_3;
	private ScrollGridView grid_level_4;

	private LinearLayout ll_level_1;
	private LinearLayout ll_level_2;
	private LinearLayout ll_level_3;
	private LinearLayout ll_level_4;

	private MBaseEditTextView edit_search;

	/**
	 * Filled by initData, and cleared and refilled on each successful response.
	 */
	private ArrayList<String> data_level_1 = new ArrayList<String>();
	private ArrayList<String> data_level_2 = new ArrayList<String>();
	private ArrayList<String> data_level_3 = new ArrayList<String>();
	private ArrayList<String> data_level_4 = new ArrayList<String>();

	@Override
	protected void onMBaseCreateView(Bundle paramBundle)
	{
		super.onMBaseCreateView(paramBundle);
		setContentView(R.layout.fragment_apply_distributor);
		initViews();
		// The lists are empty at this point, so this hides all four sections.
		refreshViews();
		initData();
	}

	private void initViews()
	{
		ll_level_1 = (LinearLayout) findViewById(R.id.ll_level_1);
		ll_level_2 = (LinearLayout) findViewById(R.id.ll_level_2);
		ll_level_3 = (LinearLayout) findViewById(R.id.ll_level_3);
		ll_level_4 = (LinearLayout) findViewById(R.id.ll_level_4);

		grid_level_1 = (ScrollGridView) findViewById(R.id.grid_level_1);
		grid_level_2 = (ScrollGridView) findViewById(R.id.grid_level_2);
		grid_level_3 = (ScrollGridView) findViewById(R.id.grid_level_3);
		grid_level_4 = (ScrollGridView) findViewById(R.id.grid_level_4);

		edit_search = (MBaseEditTextView) findViewById(R.id.distributor_search_Editlin);

		edit_search.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

				refreshViews();

			}
		});

	}

	private void refreshViews()
	{
		// The key is trimmed, so a blank search shows every item.
		String key = edit_search.getMBaseEditText().trim();

		refreshItemView(ll_level_1, grid_level_1, data_level_1, key);
		refreshItemView(ll_level_2, grid_level_2, data_level_2, key);
		refreshItemView(ll_level_3, grid_level_3, data_level_3, key);
		refreshItemView(ll_level_4, grid_level_4, data_level_4, key);

	}

	/**
	 * Filters one level with a case-sensitive contains check and rebuilds its adapter; for
	 * example, items A1, B2 and A3 with key "A" show A1 and A3, while key "Z" matches nothing and
	 * hides the section.
	 */
	private void refreshItemView(LinearLayout rootLayout, ScrollGridView grid, ArrayList<String> datas, String key)
	{
		if (datas != null && datas.size() > 0)
		{
			// With no key the stored list itself goes to the adapter.
			ArrayList<String> filtedDatas = datas;
			if (!TextUtils.isEmpty(key))
			{
				filtedDatas = new ArrayList<String>();
				for (int i = 0; i < datas.size(); i++)
				{
					String data = datas.get(i);
					if (data.contains(key))
					{
						filtedDatas.add(data);
					}
				}
			}
			if (filtedDatas != null && filtedDatas.size() > 0)
			{
				rootLayout.setVisibility(View.VISIBLE);
				DistributorAssortAdapter adapter = new DistributorAssortAdapter(getActivity(), filtedDatas);
				grid.setAdapter(adapter);
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{


					}
				});
			}
			else
			{
				rootLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			rootLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the oneclassify to fourclassify arrays into the four lists, storing each element as
	 * its string form. The lists are cleared only once the response parses as JSON, so a non-JSON
	 * reply keeps the old data, and a missing body leaves them empty. Any exception is swallowed,
	 * and a failure partway through leaves partly filled lists.
	 */
	private void initData()
	{
		ApiManager.getDistributeAssort(Constants_Register.DISTRIBUTOR, new OkHttpClientManager.ResultCallback<String>()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				AppTools.showToast(getApplicationContext(), "网络不给力");
			}

			@Override
			public void onResponse(String response)
			{

				try
				{
					JSONObject json = new JSONObject(response);
					JSONObject body = json.optJSONObject("body");
					data_level_1.clear();
					data_level_2.clear();
					data_level_3.clear();
					data_level_4.clear();
					if (body != null)
					{
						JSONArray arrays = body.optJSONArray("oneclassify");
						if (arrays != null)
						{
							for (int i = 0; i < arrays.length(); i++)
							{
								Object item = arrays.get(i);
								data_level_1.add(item.toString());
							}
						}
						arrays = body.optJSONArray("twoclassify");
						if (arrays != null)
						{
							for (int i = 0; i < arrays.length(); i++)
							{
								Object item = arrays.get(i);
								data_level_2.add(item.toString());
							}
						}
						arrays = body.optJSONArray("threeclassify");
						if (arrays != null)
						{
							for (int i = 0; i < arrays.length(); i++)
							{
								Object item = arrays.get(i);
								data_level_3.add(item.toString());
							}
						}
						arrays = body.optJSONArray("fourclassify");
						if (arrays != null)
						{
							for (int i = 0; i < arrays.length(); i++)
							{
								Object item = arrays.get(i);
								data_level_4.add(item.toString());
							}
						}
					}
				}
				catch (Exception e)
				{
				}
				// The refresh runs even after a parse failure, on the UI thread, and is skipped if
				// the fragment is detached.
				Activity activity = getActivity();
				if (activity == null)
				{
					return;
				}
				activity.runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						refreshViews();
					}
				});

			}
		});

	}

	/**
	 * A tap outside does not close this dialog; its single confirm button does.
	 */
	private void showNormalDia()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("您还没有申请成为分销商，您可以在此处查询所有分销商分类，并使用电话客服或者在线客服来联系我们");
		builder.setPositiveButton("确定", null);
		AlertDialog dia = builder.create();
		dia.setCanceledOnTouchOutside(false);
		dia.show();
	}

}
