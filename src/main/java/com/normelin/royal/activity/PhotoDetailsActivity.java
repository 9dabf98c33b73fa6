/*
 * Shows the photos of one album category in a grid, loads them from the server by the category id
 * picd, and lets the user delete selected photos, edit the category or upload new photos. onCreate
 * reads picd, title, picurl and pimgid from the launching intent. initView then binds the views,
 * and initData builds the adapter over the shared list before loadPhoto fills it. The popup menu
 * calls back into editPhoto, uploading and manage through Mine_Son_Pull_Down. manage and the
 * cancel button switch the adapter's selection mode on and off. Reloads and deletions both change
 * the same list the adapter reads and then notify the adapter.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.PhotoDetailsAdapter;
import com.normelin.royal.bean.PhotoAlbumBean;
import com.normelin.royal.interfaces.Mine_Son_Pull_Down;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片详情（一个分类里图片显示界面）
 */
public class PhotoDetailsActivity extends BaseActivity implements
		View.OnClickListener, Mine_Son_Pull_Down{

	private ImageView iv_fh;//返回键
	
	private ImageView iv_pop;//弹出更多信息
	
	private TextView tv_phototitle;//图片分类名（标题名）
	
	private GridView gv_photo;
	
	private Button btn_del;
	
	private PhotoDetailsAdapter adapter;
	
	/**
	 * Backing list shared with the adapter; loadPhoto and the delete callback both change it in
	 * place, so the adapter must keep this same instance.
	 */
	private List<PhotoAlbumBean> list;
	
	/**
	 * Photos picked for deletion, keyed by pimgid so a repeated id is stored once; kept as a field
	 * so the async delete callback can remove exactly these beans from list.
	 */
	private Map<String,PhotoAlbumBean> selectMap;
	
	private TextView tv_cancel;
	
	private LoadingDialog dialog;
	
	/**
	 * Comma-joined pimgids of the current deletion request; reused across clicks, so it is emptied
	 * before each build and again after success or error.
	 */
	private StringBuilder sb=new StringBuilder();
	
	private String title,picurl,picd,pimgid;

	private LinearLayout layout;//没有相片时隐藏
	
	private LinearLayout ll_manage;//管理布局
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_details_activity);
		// All four values come from the launching intent and are later forwarded to the edit and
		// upload screens.
		Bundle bundle=getIntent().getExtras();
		picd=bundle.getString("picd");
		title=bundle.getString("title");
		picurl=bundle.getString("picurl");
		pimgid=bundle.getString("pimgid");
		initView();
		initData();
	}

private void initView() {
	iv_fh=(ImageView) findViewById(R.id.iv_fh);
	iv_fh.setOnClickListener(this);
	iv_pop=(ImageView) findViewById(R.id.iv_pop);
	iv_pop.setOnClickListener(this);
	tv_phototitle=(TextView) findViewById(R.id.tv_photoname);
	tv_phototitle.setText(title);
	gv_photo=(GridView) findViewById(R.id.gv_photo);
	tv_cancel=(TextView) findViewById(com.alrevex.api.R.id.tv_cancel);
	tv_cancel.setOnClickListener(this);
	ll_manage=(LinearLayout) findViewById(R.id.ll_manage);
	btn_del=(Button) findViewById(R.id.btn_shanchu);
	btn_del.setOnClickListener(this);
	layout=(LinearLayout) findViewById(R.id.ll_nophoto);
	
}

private void initData() {
	dialog=new LoadingDialog(this, null);
	selectMap=new HashMap<String, PhotoAlbumBean>();
	list=new ArrayList<PhotoAlbumBean>();
	// With both flags true, image loading pauses while the grid scrolls and while it flings.
	gv_photo.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	adapter=new PhotoDetailsAdapter(this,list);
	gv_photo.setAdapter(adapter);
	// Runs after the adapter is attached, because the response callback notifies that adapter.
	this.loadPhoto();
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_fh:
		finish();
		break;
	case R.id.iv_pop:
		MineSonPhotoPop pop=new MineSonPhotoPop(this, this);
		pop.showAsDropDown(iv_pop);
		break;
	case com.alrevex.api.R.id.tv_cancel:
		// Leaves selection mode: shows the menu button again, hides the manage bar and cancel, and
		// clears every check.
		iv_pop.setVisibility(View.VISIBLE);
		ll_manage.setVisibility(View.GONE);
		tv_cancel.setVisibility(View.GONE);
		adapter.setManage(false);
		adapter.configCheckMap(false);
		adapter.notifyDataSetChanged();
		break;
	case R.id.btn_shanchu://删除按钮
		Map<Integer, Boolean> checkMap=adapter.getCheckMap();
		sb.setLength(0);
		selectMap.clear();
		int adapterCount=adapter.getCount();
		for (int i = 0; i < adapterCount; i++) {
			// adapterCount is read once before the loop, so while the adapter count is unchanged
			// the offset is zero and pos equals i; for example, i=3 with 10 items gives pos 3.
			int pos=i-(adapterCount-adapter.getCount());//减去头部个数
			// Only positions explicitly checked true are taken; a position with no key counts as
			// unchecked.
			if (checkMap.containsKey(i)&&checkMap.get(i)==true) {
				PhotoAlbumBean b=list.get(pos);
				selectMap.put(b.getPimgid(), b);
				sb.append(b.getPimgid()+",");
			}
		}
		// With nothing selected, a toast is shown and no request is sent.
		if(sb.length()<1){
			AppTools.showToast(this, "请先选择要删除的照片");
			return;
		}
		// Drops the trailing comma, so "12,15," becomes "12,15".
		sb=sb.deleteCharAt(sb.length()-1);
		String url=UrlContainer.getServerUrl() + "personcenter.php?";
		Map<String, String> map=new LinkedHashMap<String, String>();
		map.put("action", "delphoto");
		map.put("pimgids", sb.toString());
		map.put("picds", picd);
		// Signature is the MD5 of picd, then the joined ids, then a fixed suffix; the ids string
		// must be final before this line, because it is both sent and hashed.
		map.put("key", MD5.getInstance().getMD5String(picd+sb.toString()+"YOUR_SIGN_SALT"));
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onResponse(String str) {
				JSONObject object;
				try {
					object = new JSONObject(str);
					// A response without code is ignored and selection mode stays on.
					if (object.isNull("code")) {
						return;
					}
					if (object.getString("code").equals("0")) {
						AppTools.showToast(getApplicationContext(), "删除成功");
						iv_pop.setVisibility(View.VISIBLE);
						tv_cancel.setVisibility(View.GONE);
						ll_manage.setVisibility(View.GONE);
						sb.delete(0, sb.length());
						Collection<PhotoAlbumBean> c=selectMap.values();
						// removeAll relies on PhotoAlbumBean.equals; selectMap holds the very
						// instances taken from list, so they match at least by identity.
						list.removeAll(c);
						adapter.setManage(false);
						adapter.configCheckMap(false);
						adapter.notifyDataSetChanged();
					}
					else {
						AppTools.showToast(getApplicationContext(), "删除失败，请重新尝试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				// Clears the ids so a retry rebuilds them; selection mode stays on, so the user
				// can press delete again.
				sb.setLength(0);
				AppTools.showToast(getApplicationContext(), "删除失败，请重新尝试");
			}
		}, map);
		break;
	case R.id.btn_newphoto://新增相片
		Intent intent=new Intent(this, Mine_Photo_UpLoadingActivityNew.class);
		startActivity(intent);
		break;
	default:
		break;
	}
}

/**
 * Opens the category editor in "edit" mode, passing this category's id, title, cover URL and
 * pimgid.
 */
@Override
public void editPhoto() {
	//编辑分类
	Intent intent=new Intent(this, MineNewPhotoActivity.class);
	intent.putExtra("picd", picd);
	intent.putExtra("title", title);
	intent.putExtra("picurl", picurl);
	intent.putExtra("pimgid", pimgid);
	intent.putExtra("type", "edit");
	startActivity(intent);
}

/**
 * Starts the upload screen with request code 1, which onActivityResult checks to decide whether to
 * reload.
 */
@Override
public void uploading() {
	Intent intent=new Intent(this, Mine_Photo_UpLoadingActivityNew.class);
	intent.putExtra("picurl", picurl);
	intent.putExtra("picd", picd);
	startActivityForResult(intent, 1);//用于判断是否需要重新加载
}

/**
 * Enters selection mode, the reverse of the cancel button: shows the manage bar and cancel, and
 * hides the menu button.
 */
@Override
public void manage() {
	//管理相片
	ll_manage.setVisibility(View.VISIBLE);
	adapter.setManage(true);
	iv_pop.setVisibility(View.GONE);
	tv_cancel.setVisibility(View.VISIBLE);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Reloads only when the upload screen returns a non-empty "images" list; a result without data
	// causes no reload.
	if (data != null) {
		if (requestCode == 1) {
			 List<String> list= data.getStringArrayListExtra("images");
			 if (list!=null&&list.size()>0) {
				this.loadPhoto();
			 }
		}
	}
}


private void loadPhoto(){
	String url=UrlContainer.getServerUrl() + "personcenter.php?";
	Map<String, String> map=new LinkedHashMap<String, String>();
	map.put("action", "lookpcategory");
	map.put("picds", picd);
	// Signature for the listing is the MD5 of picd plus the same fixed suffix used for deletion.
	map.put("key", MD5.getInstance().getMD5String(picd+"YOUR_SIGN_SALT"));
	dialog.show();
	OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
		
		@Override
		public void onError(Request request, Exception e) {
			// The loading dialog is dismissed on both outcomes so it never stays up after the
			// request ends.
			if (PhotoDetailsActivity.this.dialog!=null&&dialog.isShowing()) {
				dialog.dismiss();
			}
			AppTools.showToast(getApplicationContext(), "加载失败");
		}
		
		@Override
		public void onResponse(String response) {
			if (PhotoDetailsActivity.this.dialog!=null&&dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				// The list is cleared before parsing so a reload replaces the items instead of
				// appending to them; if code is missing, the list is left empty but the adapter is
				// not notified.
				list.clear();
				JSONObject object=new JSONObject(response);
				if (object.isNull("code")) {
					return;
				}
				// Code "0" fills the grid and hides the empty view; any other code shows the
				// no-photo layout instead.
				if (object.getString("code").equals("0")) {
					JSONArray array=object.getJSONArray("list");
					int length=array.length();
					for (int i = 0; i < length; i++) {
						PhotoAlbumBean bean=new PhotoAlbumBean(array.getJSONObject(i));
						list.add(bean);
					}
					layout.setVisibility(View.GONE);
					gv_photo.setVisibility(View.VISIBLE);
					// Resets the checks after a reload, since the old positions no longer match
					// the new items.
					adapter.setManage(false);
					adapter.configCheckMap(false);
					adapter.notifyDataSetChanged();
				}else {
					layout.setVisibility(View.VISIBLE);
					gv_photo.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				
			}
		}
	}, map);
	}
}
