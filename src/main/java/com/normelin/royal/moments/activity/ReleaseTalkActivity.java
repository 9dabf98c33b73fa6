package com.normelin.royal.moments.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.getimage.PhotoActivityNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.alrevex.utils.medias.bitmaps.ImageCompressUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as its own click listener for the top bar buttons, the location row, the permission row and
 * the share-to-friend row, all routed through onClick by view id.
 */
public class ReleaseTalkActivity extends BaseActivity implements View.OnClickListener{

    private TopView topbar;
    private EditText mTalkstr;
    private RelativeLayout mJurisdiction;
    private LinearLayout mPosition;
    private TextView tv_shareToFriend,tv_permissions,tv_position;
    private LoadingDialog progress;
    /**
     * At most one of poiStr and mSelectPoiItem is in effect: onSelectPoi clears poiStr whenever it
     * sets the item and nulls the item whenever it sets poiStr. getPosition and showPosition check
     * the item first.
     */
    private String poiStr;
    private PoiItem mSelectPoiItem;
    private ScrollGridView gv_sayImage;
    private ArrayList<String> showList;
    private String file_path,contentStr;

    private Dialog dialog;
    /**
     * Intent extra key for an optional serialized ShareModel, read only when building the
     * share-to-friend payload.
     */
    public static final String ShareModelKey = "ShareModelKey";
    private ShareModel shareModel;
    private ImgAdapter adapter;
	private Map<String,String> param;
	private String systemPhotoName;
    /**
     * Request codes for onActivityResult; the image preview uses the literal 11.
     */
    private final static int REQUESTCODE_SELECT_SYSTEM_PHOTO  = 0x0A ;// 调用系统相册
    private final int SYSTEM_CAPTURE_PICTURE = 0x6F; // 调用系统拍照

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The capture result branch needs systemPhotoName to find the new photo under
		// Constants.Photo_PATH. The activity may be recreated while the camera app is open, so the
		// name is carried through the saved state.
		if (savedInstanceState != null && savedInstanceState.getString("systemPhotoName") != null)
			systemPhotoName = savedInstanceState.getString("systemPhotoName");
		setContentView(R.layout.activity_release_talk_layout);
		// initViews must run first because initData writes to tv_position, mTalkstr and
		// gv_sayImage.
		initViews();
		initData();
	}

	private void initViews() {
		topbar = (TopView) findViewById(R.id.topbar);
		// Both top bar listeners are this activity; onClick tells them apart by comparing view
		// ids.
		topbar.setLeftImgVListener(this);
		topbar.setTitle("发布说说");
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("发布");
		topbar.setRightTxtVListener(this);
		
		// Shown by the ReleaseTalkThread constructor and dismissed by handler once the upload
		// result arrives.
		progress = new LoadingDialog(this, null);
		progress.setCanceledOnTouchOutside(false);
		
		mTalkstr = (EditText) findViewById(R.id.et_talkcontent);
		mPosition = (LinearLayout) findViewById(R.id.layout_select_position);
		mJurisdiction = (RelativeLayout) findViewById(R.id.rl_skyk);
		tv_shareToFriend = (TextView) findViewById(R.id.tv_shareToFriend);
		tv_permissions = (TextView) findViewById(R.id.tv_qx);
        tv_position = (TextView) findViewById(R.id.tv_position);
		mPosition.setOnClickListener(this);
		mJurisdiction.setOnClickListener(this);
        findViewById(R.id.rl_txsk).setOnClickListener(this);
        gv_sayImage= (ScrollGridView) findViewById(R.id.gv_sayImage);
	}

    private void initData() {
        if (getIntent() != null && getIntent().hasExtra(ShareModelKey)){
            shareModel = (ShareModel) getIntent().getSerializableExtra(ShareModelKey);
        }
        // A single image path handed in by the caller, preloaded as the first grid entry.
        file_path=getIntent().getStringExtra("file_path");
        contentStr = getIntent().getStringExtra("contentStr");

        showPosition();
        mTalkstr.setText(contentStr);
        showList = new ArrayList<String>();
        if(!AppTools.isEmptyString(file_path)){
            showList.add("file://"+file_path);
        }
        if(showList.size()<9){
            showList.add("drawable://"+R.drawable.add_picture_bg);
        }
        adapter = new ImgAdapter(this, showList);
        gv_sayImage.setAdapter(adapter);
        gv_sayImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tile opens the capture/album dialog; any real image opens the preview screen
                // at that index.
                if (showList.get(position).startsWith("drawable://")){
                    // 显示点击添加图片的对话框
                    if (showList != null && showList.size() - 1 == 9) {
                        AppTools.showToast(ReleaseTalkActivity.this, "最多选择9张图片");
                        return;
                    }
                    dialog = DialogUtil.getCapturePictureDialog(ReleaseTalkActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fresh name per capture, stored in the field so the
                            // SYSTEM_CAPTURE_PICTURE branch can find the saved file.
                            systemPhotoName = AppTools.systemPhotoName();
                            //调用系统拍照
                            AppTools.takePhoto(ReleaseTalkActivity.this, SYSTEM_CAPTURE_PICTURE, systemPhotoName);
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ReleaseTalkActivity.this, PhotoChooseActivity.class);
                            ArrayList<String> list = new ArrayList<String>();
                            // Passes the current local paths, stripped of the scheme, so the
                            // chooser starts with them selected. The tile is skipped by the prefix
                            // check. handleSelectSystemPhoto then replaces the whole list with
                            // whatever comes back.
                            for (String path : showList) {
                                if (!StringUtil.isEmpty(path) && path.startsWith("file://")){
                                    list.add(path.replace("file://",""));
                                }
                            }
                            intent.putExtra("key_max_photo_count", 9);
                            // Compression is not requested here because getJsonObject scales every
                            // image down to 720p while uploading.
                            intent.putExtra("key_need_compress", false);
                            intent.putExtra("key_select_list", list);
                            ReleaseTalkActivity.this.startActivityForResult(intent, REQUESTCODE_SELECT_SYSTEM_PHOTO);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else{
                    Intent intent = new Intent(ReleaseTalkActivity.this,
                            PhotoActivityNew.class);
                    // The preview gets the whole list, tile included, plus the tapped index. Its
                    // edited list comes back under the same "imgeList" key in the case 11 branch.
                    intent.putExtra("pagePosition", position);
                    intent.putStringArrayListExtra("imgeList", showList);
                    //跳转预览界面
                    startActivityForResult(intent, 11);
                }
            }
        });
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == topbar.getIv_left().getId()) {
			finish();
		} else if (v.getId() == topbar.getTv_right().getId()) {
			// Text is mandatory; images alone are rejected before any thread starts.
			if (AppTools.isEmptyString(mTalkstr.getText().toString().trim())) {
				AppTools.showToast(getApplicationContext(), "请填写你的心情！");
				return;
			}
			// The ReleaseTalkThread constructor runs here on the UI thread, so the progress dialog
			// shows before the upload. Its run method then executes on the new thread that wraps
			// it.
			new Thread(new ReleaseTalkThread()).start();

		} else if (v.getId() == R.id.layout_select_position) {
            // Opens the picker seeded with whichever location is current. The choice comes back
            // through onSelectPoi, not onActivityResult.
            if (mSelectPoiItem != null) {
                startActivity(SelectPositionActivity.obtainIntent(this, mSelectPoiItem));
            } else {
                startActivity(SelectPositionActivity.obtainIntent(this, poiStr));
            }
        }
		else if (v.getId() == R.id.rl_skyk) {
			// The current level seeds the picker; the new level returns through
			// onSelectPermissions.
			Intent intent = WhoAllowWatchActivity.obtainIntent(this, permissions);
			startActivity(intent);
		}else if (v.getId() == R.id.rl_txsk) {
            // The share title falls back to a fixed literal when the user has no name.
            String name = "分享";
            if(!AppTools.isEmptyString(RoyalApplication.getInstance().getUserInfoBean().getName()))
                name=RoyalApplication.getInstance().getUserInfoBean().getName();
            ChatUrlBean chatUrlBean;
            // With a ShareModel, its link, image, title and money are reused. Otherwise fixed
            // literal link and image values are used. The body is the trimmed post text in both
            // cases.
            if (shareModel!=null){
                chatUrlBean = new ChatUrlBean(shareModel.getLink(),shareModel.getImageUrl(),shareModel.getTitle(),
                        mTalkstr.getText().toString().trim(),shareModel.getMoney());
            }else {
                chatUrlBean = new ChatUrlBean("url","examplebrand",name,
                        mTalkstr.getText().toString().trim(),"");
            }
            startActivity(Mine_activity_FriendsActivity.obtainIntent(this,null, chatUrlBean
            ));
        }
	}

	/**
	 * Priority is the POI title, then poiStr, then "". getJsonObject treats "" as a request to
	 * send Home.locationAddress instead.
	 */
	private String getPosition() {
		if (mSelectPoiItem != null) {
			return mSelectPoiItem.getTitle();
		} else if(!TextUtils.isEmpty(poiStr)) {
		  return poiStr;
		  }
		 return "";
	}
	/**
	 * Three keys are handled. A picked POI clears poiStr. "not show" clears both. "show city"
	 * keeps only the event's value as text. Any other key leaves the fields alone but still
	 * refreshes the label.
	 */
	@Subscriber(tag = "mbase_event_tag_select_poi")
	public void onSelectPoi(MBaseEvent event){
		if("key_select_poi".equals(event.getKey())){
			mSelectPoiItem = (PoiItem) event.getArgs();
			poiStr = "";
		}else if("key_select_poi_not_show".equals(event.getKey())){
			mSelectPoiItem = null;
			poiStr = "";
		}else if("key_select_poi_show_city".equals(event.getKey())){
            mSelectPoiItem = null;
            poiStr = event.getValue();
        }

		showPosition();
	}

	/**
	 * Mirrors getPosition's priority. An empty poiStr with no POI shows the default prompt text.
	 */
	private void showPosition() {
		if (mSelectPoiItem != null) {
			tv_position.setText(mSelectPoiItem.getTitle());
		} else if(TextUtils.isEmpty(poiStr)){
		  tv_position.setText("所在位置");
		}else{
		  tv_position.setText(poiStr);
		}
	}
	/**
	 * A value that does not parse as an int falls back to 0, the first level in showPermissions.
	 */
	@Subscriber(tag = "mbase_event_tag_select_permission")
	public void onSelectPermissions(MBaseEvent event){
		if("key_select_permission".equals(event.getKey())){
			try {
                permissions = Integer.parseInt(event.getValue());
            } catch (NumberFormatException e) {
                permissions = 0;
            }
			showPermissions();
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("systemPhotoName", systemPhotoName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED skips every branch. Preview and album results accept any other code,
        // while capture also requires RESULT_OK.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 11:
                    if (data != null) {
                        ArrayList<String> imgeList = data
                                .getStringArrayListExtra("imgeList");
                        // The returned list replaces showList entirely, and a new tile is appended
                        // when fewer than nine entries remain.
                        if (imgeList != null) {
                            showList.clear();
                            showList.addAll(imgeList);
                            if(showList.size() < 9){
                                showList.add("drawable://" + R.drawable.add_picture_bg);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case REQUESTCODE_SELECT_SYSTEM_PHOTO:
                    handleSelectSystemPhoto(data);
                    break;

                case SYSTEM_CAPTURE_PICTURE:
                    if (resultCode == RESULT_OK) {
                        // Drops the trailing tile before adding the photo. For example, [a, tile]
                        // becomes [a], then [a, photo], then [a, photo, tile]. A tile-only list is
                        // simply cleared. If the file was not written, only the tile is re-added.
                        if(showList.size() == 1){
                            showList.clear();
                        }else if(showList.size() > 1){
                            showList.remove(showList.size() - 1);
                        }
                        if (FileUtil.isExist(new File(Constants.Photo_PATH, systemPhotoName).getAbsolutePath())) {
                            showList.add("file://"+Constants.Photo_PATH+systemPhotoName);
                        }
                        if(showList.size()<9){
                            showList.add("drawable://"+R.drawable.add_picture_bg);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
    /**
     * 处理选择系统相册
     * @param data
     */
    private void handleSelectSystemPhoto(Intent data) {
        if (data != null) {
            ArrayList<String> backList = data.getStringArrayListExtra("key_back_data");
            if (backList != null) {
                showList.clear();
                for (String path : backList) {
                    showList.add("file://" + path);
                }
                if (showList.size() < 9) {
                    showList.add("drawable://" + R.drawable.add_picture_bg);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

	private void showPermissions() {
        // Levels 0 to 3 map to four labels. Any other value leaves the label unchanged, though
        // getJsonObject still sends it.
        switch (permissions) {
            case 0:
            tv_permissions.setText("公开");
                break;
            case 1:
                tv_permissions.setText("隐私");
                break;
            case 2:
                tv_permissions.setText("部分可见");
                break;
            case 3:
                tv_permissions.setText("不让谁看");
                break;
            default:
                break;
        }
    }

	/**
	 * Visibility level sent with the post and mixed into its signature; it starts at 0.
	 */
	private int permissions = 0;
	private static final String CHARSET = "utf-8";
    /**
     * Both timeouts are 180 seconds, expressed in milliseconds.
     */
    private int readTimeOut = 180 * 1000;
    private int connectTimeout = 180 * 1000;
    /**
     * Static, so a single random boundary is shared by every upload in the process.
     */
    private static final String BOUNDARY =  UUID.randomUUID().toString();
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CONTENT_TYPE = "multipart/form-data";
    private static final String TAG = "uploadFile";
	private String about="about";

    /**
     * Despite its name, performs the whole upload synchronously and returns the raw response body
     * on HTTP 200. It returns null on any other status or on any caught exception. It blocks on
     * the network, so it is called only from ReleaseTalkThread.run, never on the main thread.
     */
    public String getJsonObject() {
    	int permission = permissions;
		param=new HashMap<>();
		// The signature is the MD5 of the login id, the permission value and a fixed suffix joined
		// together. For example, id "42" with level 2 hashes "422" followed by the suffix.
		String keyStr = AppTools.getLoginId() + permission+"YOUR_SIGN_SALT";
		String md5Key=MD5.getInstance().getMD5String(keyStr);//MD5加密
	    param.put("action","published_about");
		param.put("userid",AppTools.getLoginId());
        param.put("content",mTalkstr.getText().toString().trim());
        // An empty chosen location is replaced by Home.locationAddress.
        param.put("location",TextUtils.isEmpty(getPosition()) ? Home.locationAddress : getPosition());
        param.put("permissions",permission+"");
		param.put("key",md5Key);

    	String requestConnUrl = "";
        HttpURLConnection conn = null;
    	try {
            URL server = new URL(UrlContainer.getServerUrl() + "hotsale.php");
            conn = (HttpURLConnection) server.openConnection();
            conn.setReadTimeout(readTimeOut);
            // 设置连接超时时间
            conn.setConnectTimeout(connectTimeout);
            // 设置输入输出
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // The boundary declared here must match the one written between every part below.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb = new StringBuffer();
                String params = "";
                // 发送表单参数
                if (param != null && param.size() > 0) {
                    Iterator<String> it = param.keySet().iterator();
                    while (it.hasNext()) {
                        sb.delete(0, sb.length());
                        String key = it.next();
                        String value = (String) param.get(key);
                        sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                        sb.append("Content-Disposition: form-data; name=\"")
                                .append(key).append("\"").append(LINE_END).append(LINE_END);
                        sb.append(value).append(LINE_END);
                        params = sb.toString();
                        out.write(params.getBytes());
                    }
                }
            // Size above 1 means at least one image, since a tile-only list has size 1 and the
            // tile is dropped only at nine images.
            if (showList != null && showList.size() > 1){
                sb.delete(0, sb.length());
                for (int i = 0; i < showList.size(); i++) {
                    if (!showList.get(i).startsWith("drawable://")){
                        File file = new File(showList.get(i).replace("file://",""));
                        sb.append(PREFIX);
                        sb.append(BOUNDARY);
                        sb.append(LINE_END);
                        // Field names use the showList index. For example, [a, b, tile] yields
                        // about[0] and about[1]. The filename comes from the original file, while
                        // the bytes sent are the recompressed bitmap.
                        sb.append("Content-Disposition: form-data; name=\""
                                + about + "[" + i + "]\"; filename=\"" + file.getName()
                                + "\"" + LINE_END);
                        sb.append("Content-Type: image/pjpeg; charset=" + CHARSET
                                + LINE_END);
                        sb.append(LINE_END);
                        out.write(sb.toString().getBytes());
                        Bitmap bitmap = ImageCompressUtil.compressImageTo720P(showList.get(i).replace("file://", ""));
                        // A bitmap that cannot be used still leaves its part header in the body,
                        // followed by an empty payload and the line end.
                        if (BitmapUtil.isUsable(bitmap)){
                            // The image is encoded with a quality argument of 85 and copied in 1
                            // KB chunks. The stream is closed in finally even if a write fails.
                            InputStream is = AppTools.Bitmap2InputStream(bitmap, 85);
                            try {
                                byte[] buffer = new byte[1024];
                                int len = 0;
                                while ((len = is.read(buffer)) != -1) {
                                    out.write(buffer, 0, len);
                                }
                            } finally {
                                is.close();
                            }
                        }
                        out.write(LINE_END.getBytes());
                        out.flush();
                        sb.delete(0, sb.length());
                    }
                }
                // The closing delimiter is "--BOUNDARY--\r\n", written once after all file parts.
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                        .getBytes();
                out.write(end_data);
                out.flush();
            }
            out.close();
            // Reading the status code completes the request. The body is then read one char at a
            // time into a string.
            int res = conn.getResponseCode();
            if (res == 200) {
                InputStream input = conn.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        input, "utf-8"));
                StringBuffer buffer = new StringBuffer();
                int ss;
                while ((ss = in.read()) != -1) {
                    buffer.append((char) ss);
                }
                in.close();
                requestConnUrl=buffer.toString();
                return requestConnUrl;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, on a non-200 status and after any caught exception alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog so its window is not left attached to a destroyed activity.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * The constructor shows the progress dialog on the creating thread. run then uploads and posts
	 * what=1 with the response string, which may be null, to handler.
	 */
	class ReleaseTalkThread extends Thread {

		public ReleaseTalkThread() {
			if (progress != null) {
				progress.show();
			}
		}

		@Override
		public void run() {
			String url = getJsonObject();
			Message msg = handler.obtainMessage(1, url);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Built during field initialization on the main thread, so this Handler binds to the main
	 * looper and handleMessage can touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Progress is dismissed first, whatever the outcome.
			if (progress != null) {
				progress.dismiss();
			}
			if (msg.what == 1) {
				try {
					// A UTF-8 byte-order mark is stripped before parsing, then the server's
					// message is always shown. Only code "0" sets RESULT_OK, posts the
					// "shared_to_woxin_moments" event and finishes. Any other code keeps the
					// screen open for another attempt.
					JSONObject jsonObject = new JSONObject(
							AppTools.removeUtf8_BOM((String) msg.obj));
					AppTools.showToast(ReleaseTalkActivity.this,
							jsonObject.optString("message"));
					if (!jsonObject.isNull("code")) {
						if (jsonObject.optString("code").equals("0")) {
                            ReleaseTalkActivity.this.setResult(RESULT_OK);
                            EventBus.getDefault().post(new MBaseEvent(""),"shared_to_woxin_moments");
                            finish();
						}
					}
				} catch (JSONException e) {
					// A body that is not valid JSON shows a generic failure toast.
					AppTools.showToast(ReleaseTalkActivity.this, "发布失败");
				}
			}
		};
	};

    /**
     * Wraps the same showList instance the activity mutates, so notifyDataSetChanged is enough to
     * refresh the grid after each change.
     */
    public class ImgAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<String> list;

        public ImgAdapter(Context context, List<String> list) {
            this.list = list;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates once per recycled cell and caches the ImageView in a ViewHolder tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.moments_release_talk_item, null);
                holder = new ViewHolder();
                holder.iv_selectPhone = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!AppTools.isEmptyString(list.get(position))){
                ImageLoader.getInstance().displayImage(list.get(position), holder.iv_selectPhone,
                        ImageLoaderConfig.initDisplayOptions(2));
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView iv_selectPhone;
        }
    }

}
