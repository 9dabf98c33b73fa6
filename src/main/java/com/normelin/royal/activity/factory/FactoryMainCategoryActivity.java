/*
 * Lets the user pick up to six second-level "main industry" categories under one first-level
 * category and returns them to the calling screen. First-level categories load once at start into
 * one drop-down popup; choosing one clears the current picks and requests its children for the
 * second popup. Tapping a second-level row toggles its type flag and its membership in selectList,
 * which the tag flow layout shows as removable chips. Saving asks for confirmation, then joins the
 * chosen ids with "-" and returns them with the bean list.
 */
package com.normelin.royal.activity.factory;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.factory.FactoryMainCategoryAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.bean.factories.FactoryMainCategoryBean;
import com.alrevex.core.host.UrlContainer;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FactoryMainCategoryActivity extends BaseActivity implements View.OnClickListener {
	private TopView topbar;
	private TextView tv_selectNum ;
	private TextView tv_onceSelectItem;
	private TextView tv_secondSelectItem;
	
	private TagFlowLayout tagFlowLayout;
	/**
	 * Backed directly by selectList, so adding to or removing from that list and calling
	 * notifyDataChanged is what redraws the chips.
	 */
	private TagAdapter<FactoryMainCategoryBean> tagAdapter ;
	
	private PopupWindow popupWindowOnce;
	private PopupWindow popupWindowSecound;
	
	/**
	 * Chosen second-level beans in pick order; capped at six by the row click handler, and seeded
	 * from the "main_industry" intent extra.
	 */
	private ArrayList<FactoryMainCategoryBean> selectList;//选中的主营产品
	
	/**
	 * Reused by save(), which empties it before each build.
	 */
	private StringBuilder resultBuilder;
	
	private ListView lv_mainProductOnce;//一级产品类别
	private ListView lv_mainProductSecound;//二级主营产品
	
	/**
	 * Both popup views come from the same layout and their lists share an id, so two separate
	 * inflations give two independent view trees.
	 */
	private View popuWindowViewOnce;
	private View popuWindowViewSecound;
	
	private List<FactoryMainCategoryBean> onceList;
	private List<FactoryMainCategoryBean> secoundList;
	
	private FactoryMainCategoryAdapter onceAdapter;
	private FactoryMainCategoryAdapter secoundAdapter;
	
	private LoadingDialog loading;
	/**每次一二级切换，点中的下标，都会随着改变*/
	private Map<String, Integer> selectMap ;
	/** First-level category id of the latest second-level request. */
	private String secoundCategoryId;
	private Gson gson = null;
	private Dialog myDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_main_category);
		initView();
		initData();
	}
	
	private void initView(){
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("主营行业");
		topbar.getIv_right().setVisibility(View.GONE);
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.setRightTxtVListener(this);
		topbar.getTv_right().setText("保存");
		
		tv_selectNum = (TextView) findViewById(R.id.tv_selectNum);
		
		tv_onceSelectItem = (TextView) findViewById(R.id.tv_onceSelectItem);
		tv_secondSelectItem = (TextView) findViewById(R.id.tv_secondSelectItem);
		
		tagFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
		
		tv_onceSelectItem.setOnClickListener(this);
		tv_secondSelectItem.setOnClickListener(this);
		
		popuWindowViewOnce = LayoutInflater.from(this).inflate(R.layout.activity_factory_main_product_popuwindow, null);
		popuWindowViewSecound =  LayoutInflater.from(this).inflate(R.layout.activity_factory_main_product_popuwindow, null);
		lv_mainProductOnce = (ListView)popuWindowViewOnce.findViewById(R.id.lv_mainProductOnce);
		lv_mainProductSecound = (ListView)popuWindowViewSecound.findViewById(R.id.lv_mainProductOnce);
		
	}
	
	private void initData() {
		resultBuilder = new StringBuilder();
		selectMap = new HashMap<String, Integer>();
		gson = new Gson();
		
		loading = new LoadingDialog(this,null);
		
		selectList = new ArrayList<FactoryMainCategoryBean>();
		
		// Any earlier selection passed in by the caller becomes the starting chip set before the
		// adapter is built on selectList.
		ArrayList<FactoryMainCategoryBean> data = (ArrayList<FactoryMainCategoryBean>) getIntent().getSerializableExtra("main_industry");
		
		if (data != null) {
			selectList.addAll(data);
		}
		
		// The counter shows picks over the cap, e.g. "2/6" when two items came in through the
		// intent.
		tv_selectNum.setText(selectList.size()+"/6");
		tagAdapter = new TagAdapter<FactoryMainCategoryBean>(selectList) {
			@Override
			public View getView(FlowLayout parent, int position, final FactoryMainCategoryBean factoryMainCategoryBean) {
				View view = LinearLayout.inflate(FactoryMainCategoryActivity.this,R.layout.item_factory_select_main_product, null);
				ImageButton ibtRemove = (ImageButton)view.findViewById(R.id.iv_btn_remove);
				TextView tvProductName = (TextView)view.findViewById(R.id.tv_selectName);
				tvProductName.setText(factoryMainCategoryBean.getCategory_name());
				ibtRemove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing by object drops the chip's bean from selectList; the same bean
						// object is the row in secoundList when it was picked from the current
						// list.
						selectList.remove(factoryMainCategoryBean);
						tagAdapter.notifyDataChanged();
						
						Integer index = selectMap.get(factoryMainCategoryBean.getCategory_id());
						
						if (index != null) {
							FactoryMainCategoryBean mainCategoryBean = secoundList.get(index);
						}
						
						// Resetting the flag and refreshing secoundAdapter makes that row show as
						// unselected again, so a later tap selects it rather than deselecting.
						factoryMainCategoryBean.setType(0);
						secoundAdapter.notifyDataSetChanged();
						tv_selectNum.setText(selectList.size()+"/6");
						if (selectList.size() > 0) {
							tv_secondSelectItem.setText("已选择");
						}else {
							tv_secondSelectItem.setText("请选择");
						}
						
					}
				});
				return view;
			}
		};
		
		tagFlowLayout.setAdapter(tagAdapter);
		
		//一级产品点击展开
		popupWindowOnce = new PopupWindow(popuWindowViewOnce,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		popupWindowOnce.setTouchable(true);
		popupWindowOnce.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindowOnce.setBackgroundDrawable(new BitmapDrawable());
		
		onceList = new ArrayList<FactoryMainCategoryBean>();
		onceAdapter = new FactoryMainCategoryAdapter(this, onceList);
		lv_mainProductOnce.setAdapter(onceAdapter);
		
		//二级产品点击展开
		popupWindowSecound = new PopupWindow(popuWindowViewSecound,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		popupWindowSecound.setTouchable(true);
		popupWindowSecound.setOutsideTouchable(true);
		
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindowSecound.setBackgroundDrawable(new BitmapDrawable());
		
		secoundList = new ArrayList<FactoryMainCategoryBean>();
		secoundAdapter = new FactoryMainCategoryAdapter(this, secoundList);
		lv_mainProductSecound.setAdapter(secoundAdapter);
		
		loadOnceItem();//加载一级目录
		lv_mainProductOnce.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A new first-level choice starts a fresh selection: the picks are cleared because
				// they belong to the previous parent's children.
				FactoryMainCategoryBean item = onceList.get(position);
				if (popupWindowOnce.isShowing()) {
					popupWindowOnce.dismiss();
				}
				loadSecoundItem(item.getCategory_id());
				tv_onceSelectItem.setText(item.getCategory_name());
				selectList.clear();
				tagAdapter.notifyDataChanged();
				tv_secondSelectItem.setText("请选择");
				tv_selectNum.setText(selectList.size()+"/6");
			}
		});
		
		lv_mainProductSecound.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				FactoryMainCategoryBean item = secoundList.get(position);
				
				// Type 0 means not selected and 1 means selected; the tap flips the flag and keeps
				// selectList and selectMap in step with it.
				if (item.getType() == 0) {//选中
					// With six already chosen the size is 6, which is above 5, so a seventh pick
					// is refused; sizes 0 to 5 may still add one.
					if (selectList.size() > 5) {
						if (popupWindowSecound.isShowing()) {
							popupWindowSecound.dismiss();
						}
						AppTools.showToast(getApplicationContext(), "最多只能选择6个主营产品！");
						return;
					}
					item.setType(1);
					selectList.add(item);
					selectMap.put(item.getCategory_id(), position);
				}else {
					item.setType(0);
					selectList.remove(item);
					selectMap.remove(item.getCategory_id());
				}
				secoundAdapter.notifyDataSetChanged();
				
				tagAdapter.notifyDataChanged();
				
				tv_selectNum.setText(selectList.size()+"/6");
				if (selectList.size() > 0) {
					tv_secondSelectItem.setText("已选择");
				}else {
					tv_secondSelectItem.setText("请选择");
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Back is matched against the top bar's left icon id at runtime, before the resource-id
		// switch handles the other buttons.
		if (v.getId() == topbar.getIv_left().getId()) {//返回
			finish();
		}else {
			switch (v.getId()) {
			case R.id.tv_right://保存
				okDialog();
				break;
			// The two drop-downs are kept mutually exclusive: opening one first closes the other,
			// and tapping the same label again closes its own popup.
			case R.id.tv_onceSelectItem:
				if (popupWindowSecound.isShowing()) {
					popupWindowSecound.dismiss();
				}
				if (popupWindowOnce.isShowing()) {
					popupWindowOnce.dismiss();
				} else {
					popupWindowOnce.showAsDropDown(tv_onceSelectItem);
				}
				break;
			case R.id.tv_secondSelectItem:
				if (popupWindowOnce.isShowing()) {
					popupWindowOnce.dismiss();
				}
				if (popupWindowSecound.isShowing()) {
					popupWindowSecound.dismiss();
				} else {
					popupWindowSecound.showAsDropDown(tv_secondSelectItem);
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 保存主营产品
	 */
	public void save(){
		// Empties the builder so repeated saves do not append to an earlier result.
		resultBuilder.delete(0, resultBuilder.length());
		
		if (selectList.size() > 0) {
			for (FactoryMainCategoryBean item : selectList) {
				// Ids are joined with a trailing dash, e.g. ids 12 and 34 give "12-34-", and the
				// last character is then removed to leave "12-34".
				resultBuilder.append(item.getCategory_id());
				resultBuilder.append("-");
			}
			if (resultBuilder.length() > 1) {
				resultBuilder.deleteCharAt(resultBuilder.length() - 1);
			}
			
			Intent intent = new Intent();
			intent.putExtra("selectMainCategoryId", resultBuilder.toString());
			intent.putExtra("selectMainCategoryBeanList",selectList);
			// Result code 1 carries both the joined id string and the full bean list back to the
			// caller.
			setResult(1, intent);
			finish();
		}else {
			AppTools.showToast(getApplicationContext(), "请选择主营产品！");
		}
		
	}
	
	public void okDialog() {
		// The confirm button dismisses the dialog and then calls save(); the cancel button only
		// dismisses, leaving the selection untouched.
		myDialog = DialogUtil.createOkCancleDialog3(null, this, "请确认您选择的主营行业，主营行业在审核通过后将无法自行修改", "再看看", "确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listeners read the field, which holds the dialog once createOkCancleDialog3
				// returns and before show() is called.
				if(myDialog!=null){
					myDialog.dismiss();
				}
				save();
				
			
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(myDialog!=null){
					myDialog.dismiss();
				}
			}
		});
		
		
		myDialog.show();
	}
	
	/**
	 * 加载一级产品
	 */
	private void loadOnceItem() {
		loading.show();
		String url = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/getFactoryCategories";
		Map<String, String> params = new HashMap<String, String>();
		// The key parameter is the MD5 digest of a fixed string and is sent with the client
		// version and a device type value of "2".
		params.put("key", MD5.getInstance().getMD5String("YOUR_FACTORY_API_KEY"));
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");

		OkHttpClientManager.postAsyn(url,new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), "请检查您的网络！");
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();

				try {
					JSONObject object = new JSONObject(response);
					// When "body" is absent or null the existing first-level list is left as it
					// was; a parse error is only logged.
					if (!object.isNull("body")) {
						JSONArray jsonArray = object.getJSONArray("body");
						onceList.clear();
						
						for (int i = 0, len = jsonArray.length(); i < len; i++) {
							// Each array element is read back as a JSON string and mapped to a
							// bean by Gson.
							FactoryMainCategoryBean item = gson.fromJson(jsonArray.getString(i), FactoryMainCategoryBean.class);
							onceList.add(item);
						}
						
						onceAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, params);
	}
	
	/**
	 * 加载二级产品
	 */
	private void loadSecoundItem(final String onceId) {
		// Recorded before the request so the response callback can tell whether a newer
		// first-level choice has replaced this one.
		secoundCategoryId = onceId;
		loading.show();
		String url = UrlContainer.getServerUrl() + "v2/index.php/Factory/Index/getFactoryCategories";
		Map<String, String> params = new HashMap<String, String>();
		// Same endpoint as the first-level load; adding parent_id asks for the children of the
		// chosen category.
		params.put("parent_id", onceId);
		params.put("key", MD5.getInstance().getMD5String("YOUR_FACTORY_API_KEY"));
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");

		OkHttpClientManager.postAsyn(url,new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), "请检查您的网络！");
			}

			@Override
			public void onResponse(String response) {
				// The loading dialog is dismissed before the staleness check, so a discarded stale
				// reply still hides it.
				loading.dismiss();
				// For example, picking category A and then B leaves secoundCategoryId as B, so A's
				// late reply is dropped instead of overwriting B's children.
				if (!TextUtils.equals(onceId, secoundCategoryId)) {
					return;
				}

				try {
					JSONObject object = new JSONObject(response);
					if (!object.isNull("body")) {
						JSONArray jsonArray = object.getJSONArray("body");
						secoundList.clear();
						// Row positions saved for the old list no longer apply, so the map is
						// cleared together with the list.
						selectMap.clear();
						
						for (int i = 0, len = jsonArray.length(); i < len; i++) {
							FactoryMainCategoryBean item = gson.fromJson(jsonArray.getString(i), FactoryMainCategoryBean.class);
							secoundList.add(item);
						}
						
						secoundAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// On a malformed reply the second-level list is emptied rather than left
					// showing the previous parent's children, and the user is told to retry.
					secoundList.clear();
					selectMap.clear();
					secoundAdapter.notifyDataSetChanged();
					AppTools.showToast(getApplicationContext(), "加载失败，请重试！");
				}

			}
		}, params);
	}

}
