/*
 * Shows a social feed of posts in a pull-to-refresh list, either for the logged-in user or, when
 * the static isNotSelf flag is true, for the poster whose id is in releasid. initData loads the
 * cover image and the first page. Header and footer pulls set page and call
 * getCommunityDetailList, whose callback parses the reply with getListItem into cmlist, the list
 * the adapter displays. In the user's own view, tapping the list header opens a camera/gallery
 * dialog. onActivityResult stores the picked image path in img_path, shows it, and PostImgThread
 * uploads it as multipart off the main thread, reporting back through handler message 3.
 */
package com.normelin.royal.activity.yingyong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.App_adapter_Communityadapter;
import com.normelin.royal.bean.CommentModle;
import com.normelin.royal.bean.CommunityModle;
import com.normelin.royal.bean.PictureModle;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.KeyBoardListenRelativeLayout;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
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

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈 fragment
 *
 */
public class App_fragment_CommunityFragment extends MBaseFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView mPullToRefreshView;
	private LoadingDialog dialog;
	private ImageView mFh, mRelease, iv_pyqbg, mNamepic;
	/**
	 * Timeouts in milliseconds for the HttpURLConnection in postBackgroundImg; 180000 ms is three
	 * minutes.
	 */
	private int readTimeOut = 180000, connectTimeout = 180000;
	private ListView mSq;
	private Dialog mydialog;
	private TextView pztxt, tptxt, qxtxt, tv_sendout, mName;
	/**
	 * Backing list shared with the adapter; every change is followed by notifyDataSetChanged or by
	 * setAdapter so the ListView sees it.
	 */
	private List<CommunityModle> cmlist;
	private App_adapter_Communityadapter adapter;
	private File file;
	private static final String CONTENT_TYPE = "multipart/form-data";
	private static final String CHARSET = "utf-8";
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	/**
	 * Generated once when the class loads and reused by every upload as the multipart delimiter;
	 * it goes into the Content-Type header and around each body part.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private String img_path;
	private View headView;
	/**
	 * Static, so it outlives fragment instances: true means the feed of releasid is shown, false
	 * means the user's own feed; onDestroy sets it back to false.
	 */
	public static boolean isNotSelf = true;
	/**
	 * Id of the poster whose posts and cover are requested while isNotSelf is true; it starts as
	 * the login id when the class loads.
	 */
	public static String releasid = AppTools.getLoginId();
	private UserInfoBean userBean = null;
	private EditText tv_input;
	private LinearLayout ll_input;
	private KeyBoardListenRelativeLayout mLinearLayout;
	/**
	 * One-based page sent to the server; a footer pull raises it first, and a failed or empty
	 * later page lowers it again.
	 */
	private int page = 1;
	private final int REQUESTCODE_RELEASE = 11;
	/**
	 * When true, the request callbacks end the pull-to-refresh animation; refresh() clears it
	 * because no pull gesture is in progress then.
	 */
	private boolean isFromTouchRefresh = true;

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		// The layout must be set before initViews looks up views, and initViews must run before
		// initData, which uses mName, mSq and ll_input.
		setContentView(R.layout.app_activity_communityactivity);
		initViews();
		initData();
	}

	private void initViews() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.shop_page_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		dialog = new LoadingDialog(getActivity(), null);
		mLinearLayout = (KeyBoardListenRelativeLayout) findViewById(R.id.keyboardLinearLayout);
		// The header holds the cover, name and avatar; it is added to the list as a header view,
		// so it scrolls with the posts.
		headView = getActivity().getLayoutInflater().inflate(R.layout.app_adapter_communityadapter_listviewhead, null);
		mSq = (ListView) findViewById(R.id.lv_puq);
		mSq.addHeaderView(headView);
		iv_pyqbg = (ImageView) headView.findViewById(R.id.iv_pyqbg);
		mName = (TextView) headView.findViewById(R.id.tv_username);
		mNamepic = (ImageView) headView.findViewById(R.id.iv_userpic);
		ll_input = (LinearLayout) findViewById(R.id.layout_input);
		mFh = (ImageView) findViewById(R.id.iv_fh);
		mFh.setOnClickListener(this);
		// This input id comes from a different R class than the other views.
		tv_input = (EditText) findViewById(com.alrevex.api.R.id.et_input);
		tv_sendout = (TextView) findViewById(R.id.tv_sendout);
		mRelease = (ImageView) findViewById(R.id.iv_release);
		mRelease.setOnClickListener(this);
		mLinearLayout.setOnClickListener(this);
		headView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the user's own cover can be changed; in the other-user view, header taps do
				// nothing.
				if (!isNotSelf) {
					hideKeyBord();
					getDialogShow();
				}
			}
		});
	}

	private String getName() {
		// Fallback chain: name if non-empty, else username, else the masked phone; an empty string
		// when no user is loaded. Example: name "" and username "amy" gives "amy".
		return userBean != null ? !AppTools.isEmptyString(userBean.getName()) ? userBean.getName()
				: !AppTools.isEmptyString(userBean.getUsername()) ? userBean.getUsername() : AppTools
						.getHidePhone(userBean.getPhone()) : "";
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		userBean = RoyalApplication.getInstance().getUserInfoBean();
		// Directory under external storage, created with its parents if it does not exist yet.
		file = new File(Environment.getExternalStorageDirectory() + "/WoLian/Background");
		if (!file.exists()) {
			file.mkdirs();
		}
		// In the own view the header is filled from local user info; in the other-user view it is
		// filled from the first post of the feed reply.
		if (userBean != null && !isNotSelf) {
			mName.setText(getName());
			ImageLoader.getInstance().displayImage(userBean.getPhoto(), mNamepic,
					ImageLoaderConfig.initDisplayOptions(4));
		}
		if (isNotSelf) {
			mRelease.setVisibility(View.GONE);
		}

		// Both flags true pause image loading while the list scrolls and while it flings.
		mSq.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		cmlist = new ArrayList<CommunityModle>();
		// The adapter receives the input bar views and the current display name together with the
		// shared list.
		adapter = new App_adapter_Communityadapter(getActivity(), cmlist, getName(), ll_input, tv_sendout, tv_input);
		mSq.setAdapter(adapter);
		// Keeps the comment input bar shown only while the soft keyboard is open.
		mLinearLayout.setOnKeyboardStateChangedListener(new KeyBoardListenRelativeLayout.IOnKeyboardStateChangedListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				switch (state) {
				case -3:// 键盘弹出
					if (ll_input.getVisibility() == View.GONE) {
						ll_input.setVisibility(View.VISIBLE);
					}
					break;
				case -2:// 键盘收起
					if (ll_input.getVisibility() == View.VISIBLE) {
						ll_input.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		});
		// Both requests are asynchronous and independent of each other.
		getHeadBackgroundInfo();
		getCommunityDetailList();
	}

	/**
	 * 上传朋友圈消息已读状态
	 */
	private void uploadReadState() {
		// Only sent in the own view; both callbacks are empty, so any failure is ignored.
		if (!isNotSelf) {
			ChatHttpUtils.getInstance().uploadFriendCircleReadState(AppTools.getLoginId(),
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
						}

						@Override
						public void onResponse(String response) {
						}
					});
		}
	}

	private void hideKeyBord() {
		// Guards against a detached fragment or views not yet looked up.
		if (getActivity() != null && ll_input != null && tv_input != null) {
			AppTools.hiddenSoftInput(getActivity(), tv_input);
			ll_input.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the fragment's own buttons and the three dialog buttons that getDialogShow
		// registers with this listener.
		switch (v.getId()) {
		case R.id.iv_fh:
			// onDestroy uploads the read state, then resets isNotSelf and releasid.
			getActivity().finish();
			break;
		case R.id.iv_release:
			Intent intent = new Intent(getActivity(), ReleaseTalkActivity.class);
			// Any non-cancelled return from the release screen reloads the feed through refresh().
			startActivityForResult(intent, REQUESTCODE_RELEASE);
			break;
		case R.id.txpztxt:
			// "mounted" is the value of Environment.MEDIA_MOUNTED. The capture intent has no
			// output URI, so the camera returns a small bitmap under the "data" extra, read under
			// request code 4.
			if (Environment.getExternalStorageState().equals("mounted")) {
				Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(getImageByCamera, 4);
			} else {
				AppTools.showToast(getActivity(), "没有SD卡");
			}
			// mydialog is non-null here because these three buttons exist only inside the dialog
			// built by getDialogShow.
			mydialog.dismiss();
			break;
		case R.id.txtptxt:
			// Picks an image from the media store; the chosen content URI comes back under request
			// code 5.
			Intent innPhoto = new Intent(Intent.ACTION_PICK, null);
			innPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");// 开启Pictures画面Type设定为image
			startActivityForResult(innPhoto, 5);
			mydialog.dismiss();
			break;

		case R.id.txqxtxt:
			mydialog.dismiss();
			break;

		}
	}

	/**
	 * 获取朋友圈封面
	 */
	private void getHeadBackgroundInfo() {
		// The cover belongs to the viewed user: own id by default, releasid in the other-user
		// view. The key is the MD5 of that id followed by a constant.
		String url = UrlContainer.getServerUrl() + "hotsale.php";
		String userId = AppTools.getLoginId();
		if (isNotSelf) {
			userId = releasid;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "community_cover");
		map.put("userid", userId);
		map.put("key", MD5.getInstance().getMD5String(userId + "YOUR_APP_KEY"));
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				// An empty reply leaves the current cover. A missing "list" gives "", which
				// displays the pyq_bj placeholder set for empty URIs.
				if (AppTools.isEmpty(response)) {
					return;
				}
				try {
					// A leading byte-order mark is removed before parsing.
					JSONObject dataJson = new JSONObject(AppTools.removeUtf8_BOM(response));
					ImageLoader.getInstance().displayImage(dataJson.optString("list"), iv_pyqbg, initDisplayOptions());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, map);
	}

	/**
	 * Stretches the image to the view, uses pyq_bj while loading, for empty URIs and on failure,
	 * and caches in memory and on disk. RGB_565 uses two bytes per pixel instead of four.
	 */
	private DisplayImageOptions initDisplayOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		builder.showStubImage(R.drawable.pyq_bj);
		builder.showImageForEmptyUri(R.drawable.pyq_bj);
		builder.showImageOnFail(R.drawable.pyq_bj);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		DisplayImageOptions options = builder.build();
		return options;
	}

	/**
	 * 获取朋友圈数据
	 */
	public void getCommunityDetailList() {
		// The signature depends on the mode. Own view: MD5(login_id + constant) with action
		// friendcircle. Other-user view: MD5(releasid + login_id + constant), plus releasid and
		// action dynamic_details. userid is always the login id.
		String login_id = AppTools.getLoginId();
		String md5Key = MD5.getInstance().getMD5String(login_id + "YOUR_APP_KEY");
		String url = UrlContainer.getServerUrl() + "hotsale.php";
		Map<String, String> map = new HashMap<String, String>();
		if (isNotSelf) {
			md5Key = MD5.getInstance().getMD5String(releasid + login_id + "YOUR_APP_KEY");
			map.put("releasid", releasid);
			map.put("action", "dynamic_details");
		} else {
			map.put("action", "friendcircle");
		}
		map.put("userid", AppTools.getLoginId());
		map.put("page", page + "");
		// Fixed page size of 10; page is sent as a decimal string.
		map.put("pageSize", "10");
		map.put("key", md5Key);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// Both header and footer completion are called because the callback does not know
				// which pull started the request.
				if (isFromTouchRefresh) {
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}
				// Rolls back a failed later page so the next footer pull asks for it again.
				// Example: page 3 fails, page becomes 2, and the next pull requests 3 again.
				if (page > 1) {
					page--;
				}
			}

			@Override
			public void onResponse(String response) {
				if (isFromTouchRefresh) {
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}

				try {
					Logger.d("--获取朋友圈数据--" + response);
					JSONObject dataJson = new JSONObject(AppTools.removeUtf8_BOM(response));
					List<CommunityModle> listItems = getListItem(dataJson.optString("list"));
					// In the other-user view, the header takes its name and avatar from the first
					// post. The name is skipped when empty or equal to the placeholder text "未填写".
					if (isNotSelf && listItems != null && listItems.size() > 0) {
						CommunityModle modle = listItems.get(0);
						String posterName = modle.getPosterName();
						if (!AppTools.isEmptyString(posterName) && !"未填写".equals(posterName)) {
							mName.setText(posterName);
						}
						ImageLoader.getInstance().displayImage(modle.getPosterImgstrurl(), mNamepic,
								ImageLoaderConfig.initDisplayOptions(4));
					}
					// An empty first page only shows a toast and leaves cmlist as it is. An empty
					// later page lowers page, so a page of 0 items never advances paging.
					if (page == 1 && (listItems == null || listItems.size() <= 0)) {
						AppTools.showToast(getActivity(), "无朋友圈数据");
					} else if (page > 1 && (listItems == null || listItems.size() <= 0)) {
						page--;
						AppTools.showToast(getActivity(), "没有更多数据");
					}
					if (cmlist != null && listItems != null && listItems.size() > 0) {
						// Page 1 replaces the list and later pages append. Example: after page 1
						// gives 10 items and page 2 gives 10, cmlist holds 20.
						if (page == 1) {
							cmlist.clear();
						}
						cmlist.addAll(listItems);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, map);
	}

	/**
	 * Parses a JSON array of posts. Bad JSON yields an empty list; if a later element fails, the
	 * posts parsed before it are still returned. Each nested array has its own try, so a bad
	 * picture, reply or like list does not drop its post.
	 */
	public List<CommunityModle> getListItem(String ItemString) {
		List<CommunityModle> it = new ArrayList<CommunityModle>();
		JSONArray itemArray;
		try {
			itemArray = new JSONArray(ItemString);
			for (int i = 0; i < itemArray.length(); i++) {
				JSONObject ItemJson = itemArray.getJSONObject(i);
				CommunityModle communitymodle = new CommunityModle();
				communitymodle.setDynid(ItemJson.optString("dynid"));// 动态ID
				communitymodle.setOuttime(ItemJson.optString("outtime"));// 发布时间
				communitymodle.setPosterContent(ItemJson.optString("posterContent"));// 发布内容
				communitymodle.setPosterImgstrurl(ItemJson.optString("posterImgstr"));// 图像
				communitymodle.setPosterName(ItemJson.optString("posterName"));// 发布人
				communitymodle.setOid(ItemJson.optString("userid"));// 用户id
				// Every item gets the current user's display name, not the poster's.
				communitymodle.setUsername(getName());// 当前登录用户名
				// Keeps the raw picture JSON as a string, or "" when null, and also adds one
				// PictureModle per element with its thumbnail and large image URLs.
				if (ItemJson.isNull("posterPostImage")) {// 发布图片
					communitymodle.setPosterPostImageurl("");
				} else {
					communitymodle.setPosterPostImageurl(ItemJson.optString("posterPostImage"));
					try {
						JSONArray pArray = new JSONArray(ItemJson.optString("posterPostImage"));
						for (int j = 0; j < pArray.length(); j++) {
							JSONObject pItemJson = pArray.getJSONObject(j);
							PictureModle picturemodle = new PictureModle();
							picturemodle.setPicurl(pItemJson.optString("image_thumb"));
							picturemodle.setBigurl(pItemJson.optString("big_image"));
							communitymodle.addPicItem(picturemodle);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Each reply becomes a CommentModle. Null fields become "", except repliedUser,
				// which is left unset when null.
				if (!ItemJson.isNull("posterReplies")) {// 发布评论
					communitymodle.setPosterReplies(ItemJson.optString("posterReplies"));
					try {
					JSONArray RArray = new JSONArray(ItemJson.optString("posterReplies"));
					for (int j = 0; j < RArray.length(); j++) {
						JSONObject RItemJson = RArray.getJSONObject(j);
						CommentModle commentmodle = new CommentModle();
						if (!RItemJson.isNull("comid")) {
							commentmodle.setComid(RItemJson.optString("comid"));
						} else {
							commentmodle.setComid("");
						}
						if (!RItemJson.isNull("originid")) {
							commentmodle.setOriginid(RItemJson.optString("originid"));
						} else {
							commentmodle.setOriginid("");
						}
						if (!RItemJson.isNull("repliedUser")) {
							commentmodle.setRepliedUser(RItemJson.optString("repliedUser"));
						}
						if (!RItemJson.isNull("replyInfo")) {
							commentmodle.setReplyInfo(RItemJson.optString("replyInfo"));
						} else {
							commentmodle.setReplyInfo("");
						}
						if (!RItemJson.isNull("replyUser")) {
							commentmodle.setReplyUser(RItemJson.optString("replyUser"));
						} else {
							commentmodle.setReplyUser("");
						}
						if (!RItemJson.isNull("respondid")) {
							commentmodle.setRespondid(RItemJson.optString("respondid"));
						} else {
							commentmodle.setRespondid("");
						}
						communitymodle.addChildrenItem(commentmodle);
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					communitymodle.setPosterReplies("");
				}
				// Only the "name" of each liker is collected; the raw string is kept alongside, or
				// "" when null.
				if (ItemJson.isNull("posterFavour")) {
					communitymodle.setPosterFavour("");
				} else {
					communitymodle.setPosterFavour(ItemJson.optString("posterFavour"));
					try {
						JSONArray FArray = new JSONArray(ItemJson.optString("posterFavour"));
						for (int j = 0; j < FArray.length(); j++) {
							JSONObject FItemJson = FArray.getJSONObject(j);
							communitymodle.addlistItem(FItemJson.optString("name"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (!ItemJson.isNull("is_praise")) {
					communitymodle.setIspraise(ItemJson.optString("is_praise"));
				} else {
					communitymodle.setIspraise(ItemJson.optString(""));
				}
				it.add(communitymodle);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return it;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to page 1 makes the response replace the list instead of appending.
		isFromTouchRefresh = true;
		page = 1;
		getCommunityDetailList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isFromTouchRefresh = true;
		// Advances before the request; onError or an empty reply undoes the step.
		page++;
		getCommunityDetailList();
	}

	/**
	 * 处理返回消息
	 */
	private Handler handler = new Handler() {
		// Any message dismisses the loading dialog that PostImgThread showed. Message 3 carries
		// the upload reply string and shows its "message" field as a toast.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 3:// 上传背景信息
				try {
					JSONObject dataJson = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					AppTools.showToast(getActivity(), dataJson.optString("message"));
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		;
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity mActivity = getActivity();
		// Only cancellation is filtered out; any other result code is processed.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 4:
				if (data != null) {
					try {
						Bundle extras = data.getExtras();
						Bitmap bitmap = (Bitmap) extras.get("data");
						// img_path must be set before the thread starts, because postBackgroundImg
						// reads this field; the cover shows the local file right away.
						img_path = AppTools.saveImage(bitmap, null, mActivity);

						ImageLoader.getInstance().displayImage("file://" + img_path, iv_pyqbg, initDisplayOptions());
						// PostImgThread is a Thread used here as a Runnable. Its constructor shows
						// the dialog on the calling thread, and its run() executes on the new
						// thread.
						new Thread(new PostImgThread()).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 5:
				if (data != null) {
					// Turns the picked content URI into a file path, which the upload opens as a
					// File.
					img_path = AppTools.photoLoactionPath(data.getData(), mActivity);
					ImageLoader.getInstance().displayImage("file://" + img_path, iv_pyqbg, initDisplayOptions());
					new Thread(new PostImgThread()).start();
				}
				break;
			case REQUESTCODE_RELEASE:
				refresh();
				break;
			}
		}
	}

	/**
	 * 刷新朋友圈
	 */
	private void refresh() {
		// Sets page to 1, clears the list and sets the adapter again so the list redraws empty. It
		// then reloads with isFromTouchRefresh false, which stays false until the next pull.
		synchronized (App_fragment_CommunityFragment.class) {
			isFromTouchRefresh = false;
			page = 1;
			cmlist.clear();
			mSq.setAdapter(adapter);
			getCommunityDetailList();
		}
	}

	/**
	 * 上传朋友圈背景
	 * 
	 * @return 服务器返回内容
	 */
	public String postBackgroundImg() {
		// Blocking network call that must run off the main thread. It posts the auth fields and
		// the file at img_path as one multipart body. It returns the reply text on HTTP 200,
		// otherwise null, and also null after any I/O error.
		Map<String, String> param = new HashMap<String, String>();
		String userId = AppTools.getLoginId();
		String key = MD5.getInstance().getMD5String(userId + "YOUR_APP_KEY");
		String action = "write_community_cover";
		String url = null;
		param.put("action", action);
		param.put("userid", AppTools.getLoginId());
		param.put("key", key);
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		InputStream in = null;
		InputStream is = null;
		try {
			URL u = new URL(UrlContainer.getServerUrl() + "hotsale.php");
			conn = (HttpURLConnection) u.openConnection();
			conn.setReadTimeout(readTimeOut);
			conn.setConnectTimeout(connectTimeout);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false); // post请求不能使用缓存
			// 设置请求类型
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

			// 将键值对写入到流中
			out = new DataOutputStream(conn.getOutputStream());

			// Each field becomes one part. Example for action: "--BOUNDARY\r\nContent-Disposition:
			// form-data; name=\"action\"\r\n\r\nwrite_community_cover\r\n".
			if (param != null && param.size() > 0) {
				Iterator<String> it = param.keySet().iterator();
				while (it.hasNext()) {
					StringBuffer sb = new StringBuffer();
					String key1 = it.next();
					String value = param.get(key1);
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(key1).append("\"").append(LINE_END)
							.append(LINE_END);
					sb.append(value).append(LINE_END);
					// getBytes() without arguments uses the platform default charset.
					out.write(sb.toString().getBytes());
				}
			}

			// 获取照片
			File file = new File(img_path);
			// Header of the file part: field name img_path, the file's own name, and a declared
			// type of image/png whatever the real format is.
			StringBuffer sb1 = new StringBuffer();
			sb1.append(PREFIX);
			sb1.append(BOUNDARY);
			sb1.append(LINE_END);
			/**
			 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件 filename是文件的名字，包含后缀名的 比如:abc.png
			 */

			// 这里配置的Content-disposition为form-data，name为img_path是文件，file.getName()为文件名
			sb1.append("Content-Disposition: form-data; name=\"img_path\"; filename=\"" + file.getName() + "\""
					+ LINE_END);
			sb1.append("Content-Type: image/png; charset=" + CHARSET + LINE_END);
			sb1.append(LINE_END);
			out.write(sb1.toString().getBytes());
			is = new FileInputStream(file);
			// Copies the file into the request in chunks of up to 1024 bytes.
			byte[] bytes = new byte[1024];
			int len = 0;
			while ((len = is.read(bytes)) != -1) {
				out.write(bytes, 0, len);
			}
			is.close();
			// CRLF ends the file data. The closing delimiter "--BOUNDARY--\r\n" then marks the end
			// of the body.
			out.write(LINE_END.getBytes());
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();

			// 写上结尾标识
			out.write(end_data);
			out.flush();
			// The emptied buffer is reused to collect the response.
			sb1.delete(0, sb1.length());
			// getResponseCode sends the request and waits for the status. Only 200 reads the body,
			// one char at a time in UTF-8.
			int res = conn.getResponseCode();
			if (res == 200) {
				in = conn.getInputStream();
				int ch;
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET));
				while ((ch = reader.read()) != -1) {
					sb1.append((char) ch);
				}
				url = sb1.toString();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure; each stream may be null if the error came before it
			// was opened.
			closeQuietly(is);
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return url;
	}

	private void closeQuietly(Closeable c) {
		// Null is allowed. A close failure is only logged, so cleanup goes on with the next
		// resource.
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传朋友圈背景图片
	 */
	class PostImgThread extends Thread {
		/**
		 * Built on the thread that handles the activity result, so the loading dialog is shown
		 * there before the upload starts.
		 */
		public PostImgThread() {
			if (dialog != null) {
				dialog.show();
			}
		}

		public void run() {
			String url = postBackgroundImg();
			// The reply string, or null after a failed upload, goes to handler as message 3.
			Message msg = handler.obtainMessage(3, url);
			handler.sendMessage(msg);
		};
	};

	private void getDialogShow() {
		// A new dialog is built on each call. Its three buttons route to this fragment's onClick,
		// where the camera and gallery requests are started.
		View headView = getActivity().getLayoutInflater().inflate(R.layout.shezhitouxiang, null);
		mydialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
		mydialog.setContentView(headView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		pztxt = (TextView) headView.findViewById(R.id.txpztxt);
		tptxt = (TextView) headView.findViewById(R.id.txtptxt);
		qxtxt = (TextView) headView.findViewById(R.id.txqxtxt);
		pztxt.setOnClickListener(this);
		tptxt.setOnClickListener(this);
		qxtxt.setOnClickListener(this);
		Window win = mydialog.getWindow();
		win.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.x = 0;
		// The window is placed at x 0 with y equal to the display height, full width and
		// wrap-content height. onWindowAttributesChanged applies these values.
		lp.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		mydialog.onWindowAttributesChanged(lp);
		mydialog.setCanceledOnTouchOutside(true);
		mydialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The read state must be uploaded before isNotSelf is set to false, since uploadReadState
		// checks that flag. The statics here and on the activity class are reset so the next open
		// starts in the own view.
		uploadReadState();
		isNotSelf = false;
		releasid = AppTools.getLoginId();
		App_activity_CommunityActivity.releasid = AppTools.getLoginId();
		App_activity_CommunityActivity.isNotSelf = false;
	};
}
