/*
 * Lists a group's members, loaded from the local database for the "groupId" intent extra, and lets
 * the user filter them by text, tick some, and delete the ticked ones over HTTP. The adapter
 * reports each tick through onChange, which rebuilds mlist and updates the top bar's delete
 * button. After the server reports success, if fewer than nine members remain, the screen gathers
 * the remaining names and photos. It then builds a grid avatar of up to nine photos in an
 * AsyncTask, uploads it through the upload fragment, and sends the new icon to the server. Every
 * ending path after server success shows a toast, posts "update_group_info" on EventBus and
 * finishes.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.bean.BitmapEntity;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.adapter.DeleteGroupMemberAdapter;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.BitmapUtil;
import com.normelin.royal.util.PropertiesUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.normelin.ui.fragments.uploads.blanks.DeleteGroupMemberBlankUploadFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.widget.MBaseEditTextView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 删除成员
 */
public class DeleteGroupMemberActivity extends ChatBaseActivity implements
		TextWatcher, AdapterView.OnItemClickListener, DeleteGroupMemberAdapter.OnMBaseDataExchangeListener {
	private ChatTopView topbar;
	private ListView mlistView;
	private DeleteGroupMemberAdapter adapter;
	private MBaseEditTextView mbaseEditView;
	/**
	 * All members loaded from the database. It stays null until the query delivers, and setValue
	 * reads its size.
	 */
	private List<ChatGroupUserBean> resultList;
	/**
	 * Members currently ticked, rebuilt from scratch on every onChange.
	 */
	private ArrayList<ChatGroupUserBean> mlist;
	private String groupid;
	/**
	 * Ids sent in the last delete request, used to leave deleted members out of the remaining name
	 * and photo lists.
	 */
	private HashSet<String> delIdList = new HashSet<String>();
	private DeleteGroupMemberBlankUploadFragment mUploadFragment;
	/**
	 * Display names and photo URLs of the remaining members, filled together by
	 * generateGroupNameAndPhotoMap so the two lists line up by index.
	 */
	private ArrayList<String> mGroupNameMap = new ArrayList<String>();
	private ArrayList<String> mGroupPhotoMap = new ArrayList<String>();
	/**
	 * Default avatar, scaled into any grid cell whose photo fails to load.
	 */
	private Bitmap defaultBmp;
	private void initView() {
		defaultBmp = BitmapFactory.decodeResource(getResources(),R.drawable.contact_photo);
		mlist = new ArrayList<ChatGroupUserBean>();
		topbar = (ChatTopView) findViewById(R.id.topbar);
		topbar.setTitle("删除成员");
		topbar.setRightTextVisibility(View.VISIBLE);
		topbar.getRightTextView().setTextColor(
				getResources().getColorStateList(
						R.color.topbar_rightbtn_textcolor_selector));
		topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteMembers();
			}
		});
		// The button stays disabled until onChange sees at least one ticked member.
		topbar.getRightTextView().setEnabled(false);
		topbar.getRightTextView().setText("删除");
		mlistView = (ListView) findViewById(R.id.mlistView);
		mbaseEditView = (MBaseEditTextView) findViewById(R.id.mbaseEditView);
		// initData fills both adapter lists with the same members. onItemClick indexes
		// getAdapterList by row position, while onChange scans getAllList, so ticks hidden by a
		// filter still count.
		adapter = new DeleteGroupMemberAdapter(this);
		mlistView.setAdapter(adapter);
		adapter.setOnMBaseDataExchangeListener(this);

		mbaseEditView.addTextChangedListener(this);

		mlistView.setOnItemClickListener(this);
	}

	private void initData() {
		ChatDBRxManagerImpl
				.getIntance()
				.getGroupUserList(groupid)
				.subscribe(new Consumer<List<ChatGroupUserBean>>() {

					@Override
					public void accept(List<ChatGroupUserBean> userList)
							throws Exception {
						// Results arriving after the screen starts finishing are dropped. An empty
						// result leaves the adapter untouched.
						if (!isFinishing()) {
							if (resultList == null) {
								resultList = new ArrayList<ChatGroupUserBean>();
							}
							resultList.addAll(userList);
							if (resultList.size() > 0) {
								adapter.getAdapterList().clear();
								adapter.getAllList().clear();
								adapter.getAllList().addAll(resultList);
								adapter.getAdapterList().addAll(resultList);
								adapter.notifyDataSetChanged();
							}
						}

					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletegroupmember_act_layout);
		// The upload fragment comes from the layout, and uploadGroupPhoto relies on it being
		// present.
		mUploadFragment = (DeleteGroupMemberBlankUploadFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_upload);
		groupid = getIntent().getStringExtra("groupId");
		initView();
		initData();
	}

	@Override
	public void afterTextChanged(Editable editable) {
		filterAdapter(editable.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Filtering happens only if the adapter is Filterable. Null or empty text passes null to the
	 * filter.
	 */
	private void filterAdapter(CharSequence s) {
		ListAdapter mbaseAdapter = mlistView.getAdapter();
		if (mbaseAdapter instanceof Filterable) {
			Filter af = ((Filterable) mbaseAdapter).getFilter();
			if (null != s && s.length() != 0) {
				af.filter(s.toString());
			} else {
				af.filter(null);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(DeleteGroupMemberActivity.this,
				PeopleInformationActivity.class);
		// The row position indexes the displayed, possibly filtered, list.
		intent.putExtra("userid", adapter.getAdapterList()
				.get(position).getUserid().toString());
		startActivity(intent);
	}

	private void deleteMembers() {
		showMBaseWaitDialog();
		// Builds a comma-separated id string. For ticked users a, b and c it becomes "a,b,c", and
		// the empty check keeps a comma off the front.
		StringBuffer ids = new StringBuffer();
		delIdList.clear();
		for (ChatGroupUserBean userBean : mlist) {
			if (ids.toString().equals("")) {
				ids.append(userBean.getUserid().toString());
			} else {
				ids.append(",");
				ids.append(userBean.getUserid().toString());
			}
			delIdList.add(userBean.getUserid());
		}
		ChatHttpUtils.getInstance().deleteGroupMembers(groupid, ids.toString(),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						AppTools.showToast(DeleteGroupMemberActivity.this,
								"网络加载失败！");
						closeMBaseWaitDialog();
					}

					@Override
					public void onResponse(String response) {
						setValue(response);
					}
				});
	}

	private void setValue(String content) {
		try {
			JSONObject jsonObject1 = new JSONObject(content);
			if (jsonObject1.has("status")
					&& jsonObject1.getString("status").equals("success")) {
				// Compares the members remaining after deletion with nine. With 10 members and 2
				// deleted, 8 remain and the avatar is rebuilt. With 12 members and 2 deleted, 10
				// remain and the screen finishes directly.
				if(resultList.size()-mlist.size()<9){
					generateGroupNameAndPhotoMap();
					new ChangeGroupImgTask(groupid).executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				}else{
					closeMBaseWaitDialog();
					AppTools.showToast(DeleteGroupMemberActivity.this, "删除成功");
					//通知群聊天页面刷新
					EventBus.getDefault().post("", "update_group_info");
					finish();
				}
			} else if (jsonObject1.has("message")) {
				closeMBaseWaitDialog();
				AppTools.showToast(this, jsonObject1.getString("message"));
			} else {
				closeMBaseWaitDialog();
				AppTools.showToast(this, "删除失败");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			closeMBaseWaitDialog();
			AppTools.showToast(this, "删除失败");
		}
	}

	@Override
	public void onChange() {
		// 获取选中参与会话的人员
		mlist.clear();
		// Scans the full list rather than the filtered one, so members ticked before filtering
		// stay selected.
		for (ChatGroupUserBean userBean : adapter.getAllList()) {
			if (userBean.isBox_isSelect()) {
				mlist.add(userBean);
			}
		}

		if (mlist.size() <= 0) {
			topbar.getRightTextView().setEnabled(false);
			topbar.getRightTextView().setText("删除");
		} else {
			topbar.getRightTextView().setEnabled(true);
			topbar.getRightTextView().setText("删除(" + mlist.size() + ")");
		}
	}
	/**
	 * Skips members with a null id and those whose id was just sent for deletion.
	 */
	private void generateGroupNameAndPhotoMap(){
		for(ChatGroupUserBean userBean :resultList){
			if(userBean.getUserid()!=null&&!delIdList.contains(userBean.getUserid())){
				String name = ChatUtil.getDisplayNameNoFname(userBean);
				mGroupNameMap.add(name);
				mGroupPhotoMap.add(userBean.getPhoto());
			}
		}
	}
	/**
	 * Joins the remaining names with commas, for example "A,B,C". It falls back to "群聊" when no
	 * names are left.
	 */
	private String makeGroupName(){
		String groupName = "";
		for (String name : mGroupNameMap) {
			if (groupName.equals("")) {
				groupName = groupName + name;
			} else {
				groupName = groupName + "," + name;
			}
		}
		if (AppTools.isEmptyString(groupName)) {
			groupName = "群聊";
		}
		return groupName;
	}
	private void uploadGroupPhoto(String groupImagePath,final String groupId){
		// Upload failure and success end the same way for the user; only success also sends the
		// new icon to the server.
		AbstractBlankUploadFragment.BlankUploadFragemntCallback mupCallback = new AbstractBlankUploadFragment.BlankUploadFragemntCallback() {
			
			@Override
			public void onBlankUploadChoose(String filePath) {
			}
			
			@Override
			public void onBlankUpploadFail(String fail) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						closeMBaseWaitDialog();
						AppTools.showToast(DeleteGroupMemberActivity.this, "删除成功");
						//通知群聊天页面刷新
						EventBus.getDefault().post("", "update_group_info");
						finish();
					}
				});
			}
			
			@Override
			public void onBlankUploadProgress(int progress, String filePath) {
				
			}
			
			@Override
			public void onBlankUpploadSuccess(String objectName, String url) {
				// The icon update is started before the UI work, which is posted with
				// runOnUiThread so it runs on the main thread.
				updateGroupImageAndName(groupId,makeGroupName(), mUploadFragment.getOssObjectUrl(objectName));
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						closeMBaseWaitDialog();
						AppTools.showToast(DeleteGroupMemberActivity.this, "删除成功");
						//通知群聊天页面刷新
						EventBus.getDefault().post("", "update_group_info");
						finish();
					}
				});
			}
		};
		mUploadFragment.setBlankUploadFragemntCallback(mupCallback);
		UploadImage image = new UploadImage();
		image.setFilePath(groupImagePath);
		mUploadFragment.uploadFile(image);
	}

	private void updateGroupImageAndName(final String groupId,String groupName,final String ico){
		ChatHttpResponseHandler<ChatBaseResponse> changeNameCallback = new ChatHttpResponseHandler<ChatBaseResponse>() {
			@Override
			public void onSuccess(ChatBaseResponse result,
								  String... params) {
				// Once the server confirms, the cached group photo is dropped and the database
				// photo updated, so the new icon is what gets shown.
				ChatCacheUtil.getInstance().removeGroupPhotoMap(groupId);
				ChatDBUtils.getInstance().updateGroupPhoto(groupId, ico);
			}
		};
		// Of the optional fields, only the icon URL is non-null in this request.
		ChatHttpUtils.getInstance().updateGroupChat(AppTools.getLoginId(), groupId,
				null,ico, null,null, null,changeNameCallback);
	}
	/**
	 * Builds the composite avatar off the main thread. The path is kept in groupImagePath, and the
	 * returned string is not used.
	 */
	private class ChangeGroupImgTask extends AsyncTask<String, Void, String>{
		String groupImagePath = "";
		String groupId;
		public ChangeGroupImgTask(String groupId){
			this.groupId = groupId;
		}
		
		@Override
		protected String doInBackground(String... params) {
			try {
				if (mGroupPhotoMap != null && mGroupPhotoMap.size()>0) {
					// Caps the grid at nine cells, and getBitmapEntitys(sizeLength) returns the
					// cell layout for that count. With 5 photos it reads layout "5" and fills 5
					// cells.
					int sizeLength = mGroupPhotoMap.size();
					if(sizeLength>9){
						sizeLength = 9;
					}
					List<BitmapEntity> bitmapEntityList = getBitmapEntitys(sizeLength);
					Bitmap[] headInputBitmaps = new Bitmap[sizeLength];
					int index = 0;
					for (String photoStr : mGroupPhotoMap) {
						// netImage
						Bitmap netBmp = ImageLoader.getInstance().loadImageSync(photoStr);
						if (netBmp != null && netBmp.getWidth() > 0
								&& netBmp.getHeight() > 0) {
							// Each photo is cropped to a square whose side is the cell width.
							Bitmap bmp = ThumbnailUtils.extractThumbnail(netBmp,
									(int) bitmapEntityList.get(index).width,
									(int) bitmapEntityList.get(index).width);
							headInputBitmaps[index] = bmp;
						}
						if (headInputBitmaps[index] == null) {
							Bitmap bmp = ThumbnailUtils.extractThumbnail(defaultBmp,
									(int) bitmapEntityList.get(index).width,
									(int) bitmapEntityList.get(index).width);
							headInputBitmaps[index] = bmp;
						}
						index++;
						// Stops after nine photos so the index never passes the nine-slot limit of
						// the cell list and bitmap array.
						if(index>=9){
							break;
						}
					}
					Bitmap groupBmp = BitmapUtil.getCombineBitmaps(
							bitmapEntityList, headInputBitmaps);
					groupImagePath = AppTools.saveTempImage(groupBmp, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!AppTools.isEmptyString(groupImagePath)){
				uploadGroupPhoto(groupImagePath, groupId);
			}else{
				closeMBaseWaitDialog();
				AppTools.showToast(DeleteGroupMemberActivity.this, "删除成功");
				//通知群聊天页面刷新
				EventBus.getDefault().post("", "update_group_info");
				finish();
			}
		}
		
	}
	private List<BitmapEntity> getBitmapEntitys(int length) {
		List<BitmapEntity> bitmapEntityList = new LinkedList<BitmapEntity>();
		// Reads the resource entry keyed by the member count as a string.
		String data = PropertiesUtil.readData(this, String.valueOf(length),
				R.raw.data);
		// Each ";"-separated entry yields one BitmapEntity built from its first four
		// comma-separated numbers: x, y, width and height.
		String[] dataStr = data.split(";");
		for (String str : dataStr) {
			String[] dataStr2 = str.split(",");
			BitmapEntity bitmapEntity = null;
			for (int i = 0; i < dataStr2.length; i++) {
				bitmapEntity = new BitmapEntity();
				bitmapEntity.x = Float.valueOf(dataStr2[0]);
				bitmapEntity.y = Float.valueOf(dataStr2[1]);
				bitmapEntity.width = Float.valueOf(dataStr2[2]);
				bitmapEntity.height = Float.valueOf(dataStr2[3]);
			}
			bitmapEntityList.add(bitmapEntity);
		}
		return bitmapEntityList;
	}
}
