/*
 * Lets the user pick one photo from a grid and hands its id and image URL back to the calling
 * screen. On creation it reads the "picd" extra, shows a loading dialog and starts a worker thread
 * that posts to personcenter.php. The value "pic" asks for the logged-in user's personal photos,
 * and any other value is sent as an album id. The reply string reaches the UI thread through the
 * Handler, where its "list" array is parsed into PhotoModle objects in listitem, which the grid
 * adapter reads directly. Tapping an image records picid and tpurl in the activity, and the
 * confirm button returns them with result code 123.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择图片
 */
public class MineSelectPhotoActivity extends BaseActivity implements View.OnClickListener {
	private GridView gridView;
	private List<PhotoModle> listitem;
	private SelectPhotoAdapter adapter;
	private Button btn_determine;
	/**
	 * Mode switch: "pic" means personal photos, anything else is an album id sent as pcid; it also
	 * decides which id a tap stores in picid.
	 */
	private String picd;
	private LoadingDialog dialog;
	private String picid;   				//传过来的图片id，传到下一个界面
	private String tpurl;                   //传过来的图片图片网址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mineselectphotoactivity);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setTitle("请选择");
		gridView =(GridView)findViewById(R.id.gv_photo);
		btn_determine =(Button)findViewById(R.id.btn_determine);
		btn_determine.setOnClickListener(this);
		picd =getIntent().getStringExtra("picd");
		dialog = new LoadingDialog(this, null);
		// The PhotoThread constructor runs here on the UI thread, so the dialog is shown before
		// the worker thread starts.
		new Thread(new PhotoThread()).start();
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_determine:
			Intent intent = new Intent(MineSelectPhotoActivity.this,MineNewPhotoActivity.class);
			Bundle bun = new Bundle();
			bun.putString("picid", picid);
			bun.putString("tpurl", tpurl);
			intent.putExtras(bun);
			// The caller receives code 123 with both extras; if no image was tapped, both values
			// are still null.
			setResult(123, intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Runs off the UI thread, so the blocking HTTP call does not freeze the screen; the result is
	 * passed back only through handler.
	 */
	class PhotoThread implements Runnable
	{
		public PhotoThread()
		{
			dialog.show();
		}
		
		@Override
		public void run() {
			// The key hashes the same id that getGoodsJson sends (the login id as userid in "pic"
			// mode, otherwise picd as pcid) with a fixed suffix appended.
			if(picd.equals("pic")){
				String  key =MD5.getInstance().getMD5String(AppTools.getLoginId()+"YOUR_KEY_SALT");
				String result = getGoodsJson(key);
				// what = 1 is the code handleMessage acts on; obj carries the raw response string.
				Message message = handler.obtainMessage(1, result);
				handler.sendMessage(message);
			}else{
				String  key =MD5.getInstance().getMD5String(picd+"YOUR_KEY_SALT");
				String result =getGoodsJson(key);
				Message message =handler.obtainMessage(1, result);
				handler.sendMessage(message);
			}
		}
		
	}
	
	//从网络获取数据
	public String getGoodsJson(String key)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(picd.equals("pic")){
			params.add(new BasicNameValuePair("action","personphoto"));
			params.add(new BasicNameValuePair("userid",AppTools.getLoginId()));
			params.add(new BasicNameValuePair("key",key));
			
		}else{
			params.add(new BasicNameValuePair("action","lookpcategory"));
			params.add(new BasicNameValuePair("pcid",picd));
			params.add(new BasicNameValuePair("key",key));
		}
		String result = MyHttpClientHelper.doPostSubmit((UrlContainer.getServerUrl())+"personcenter.php", params);
		return result;
	}
	
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				try {
					String strResult =  (String) msg.obj;
					// A leading byte-order mark would make JSONObject reject the text, since it
					// must begin with '{'.
					strResult=AppTools.removeUtf8_BOM(strResult);
					JSONObject oj = new JSONObject(strResult);
					// getString returns the array's JSON text, which getlistItems parses again
					// into model objects.
					String list =oj.getString("list");
					
					// listitem is replaced before the new adapter is set, because the adapter
					// reads the activity's listitem field rather than a copy.
					listitem =getlistItems(list);
					adapter =new SelectPhotoAdapter(MineSelectPhotoActivity.this);
					gridView.setAdapter(adapter);
					
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			} 
		}
	};
	
	/**
	 * 相册
	 */
	class PhotoModle{
		private String pcid;                       //相册id
		private String userid;                    //用户ID
		private String cover;                     //封面url
		private String imginfo;                   //相册描述
		private String operatime;               //最后一次操作时间戳
		private String person_img;
		private String pimgid;
		private String person_thumb;               //缩略图
		private String category_name;			//相册名称
		
		public String getCategory_name() {
			return category_name;
		}
		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}
		public String getPimgid() {
			return pimgid;
		}
		public void setPimgid(String pimgid) {
			this.pimgid = pimgid;
		}
		public String getPerson_thumb() {
			return person_thumb;
		}
		public void setPerson_thumb(String person_thumb) {
			this.person_thumb = person_thumb;
		}
		public String getPerson_img() {
			return person_img;
		}
		public void setPerson_img(String person_img) {
			this.person_img = person_img;
		}
		public String getUserid() {
			return userid;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}
		public String getCover() {
			return cover;
		}
		public void setCover(String cover) {
			this.cover = cover;
		}
		public String getPcid() {
			return pcid;
		}
		public void setPcid(String pcid) {
			this.pcid = pcid;
		}
		public String getImginfo() {
			return imginfo;
		}
		public void setImginfo(String imginfo) {
			this.imginfo = imginfo;
		}
		public String getOperatime() {
			return operatime;
		}
		public void setOperatime(String operatime) {
			this.operatime = operatime;
		}
	}
	
	//解析从网络获取的数据
	private List<PhotoModle> getlistItems(String strResult){
		List<PhotoModle> listitem = new ArrayList<MineSelectPhotoActivity.PhotoModle>() ;
		try {
			JSONArray ja = new JSONArray(strResult);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jb = ja.getJSONObject(i);
				PhotoModle modle = new PhotoModle();
				if(!jb.isNull("cover")){
					modle.setCover(jb.getString("cover"));
				}
				if(!jb.isNull("imginfo")){
					modle.setImginfo(jb.getString("imginfo"));
				}
				if(!jb.isNull("operatime")){
					modle.setOperatime(jb.getString("operatime"));
				}
				if(!jb.isNull("pcid")){
					modle.setPcid(jb.getString("pcid"));
				}
				if(!jb.isNull("person_img")){
					modle.setPerson_img(jb.getString("person_img"));
				}
				if(!jb.isNull("person_thumb")){
					modle.setPerson_thumb(jb.getString("person_thumb"));
				}
				if(!jb.isNull("pimgid")){
					modle.setPimgid(jb.getString("pimgid"));
				}
				if(!jb.isNull("userid")){
					modle.setUserid(jb.getString("userid"));
				}
				if(!jb.isNull("category_name")){
					modle.setCategory_name(jb.getString("category_name"));
				}
				listitem.add(modle);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listitem;
	}
	
	
	class SelectPhotoAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;
		/**
		 * Position of the tapped cell, or -1 before any tap.
		 */
		private int postion =-1;
		
		public SelectPhotoAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.postion=postion;
		}

		@Override
		public int getCount() {
			return listitem.size();
		}

		@Override
		public Object getItem(int position) {
			return listitem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private void select(int position){
			this.postion=position;
		}
		
		/**
		 * Becomes true on the first tap and is never cleared; the check mark needs both this and a
		 * matching position.
		 */
		private boolean flag =false;
		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			ViewHolder vh = null;
			final  View view ;
			// A recycled cell already carries its ViewHolder in the tag, so the lookups are only
			// done for newly inflated cells.
			if(arg1 ==null){
				vh = new ViewHolder();
				view = inflater.inflate(R.layout.selectphotoadapter, null);
				vh.mIv =(ImageView)view.findViewById(R.id.iv_sppic);
				vh.mcheck =(ImageView)view.findViewById(R.id.iv_check);
				vh.mtxt =(TextView)view.findViewById(R.id.iv_text);
				view.setTag(vh);
			}else{
				vh =(ViewHolder) arg1.getTag();
				view =arg1;
			}
			final   PhotoModle   pm = listitem.get(arg0); //获取相册数据
			vh.mtxt.setText(pm.getCategory_name());
			ImageLoader.getInstance().displayImage(pm.getPerson_img(), vh.mIv, ImageLoaderConfig.initDisplayOptions(2));
			
			vh.mIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// In "pic" mode the stored id is the album id pcid, otherwise the image id
					// pimgid; tpurl is person_img either way. Example: tapping cell 3 sets postion
					// to 3, and notifyDataSetChanged redraws the grid so only cell 3 shows the
					// check.
					if(picd.equals("pic")){
						picid=pm.getPcid();
						tpurl =pm.getPerson_img();
						select(arg0);
						notifyDataSetChanged();
						flag=true;
					}else{
						picid=pm.getPimgid();
						tpurl =pm.getPerson_img();
						select(arg0);
						notifyDataSetChanged();
						flag=true;
					}
				}
			});
			
			// Every cell whose position differs hides the check, which also clears marks left on
			// recycled views, so one cell at most is marked.
			if(postion == arg0&flag){
				vh.mcheck.setVisibility(View.VISIBLE);
				
			}else {
				vh.mcheck.setVisibility(View.GONE);
			}
			return view;
		}
		
	}
	
	/**
	 * Holds a cell's views so they are found once per inflated cell.
	 */
	class ViewHolder{
		ImageView  mIv ,mcheck;
		TextView	mtxt;
		RadioButton mrb;
	}

}
