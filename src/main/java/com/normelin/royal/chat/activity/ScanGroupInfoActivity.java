/*
 * Shows the icon, name and member count of the group given by the "gchatid" extra and lets the
 * user join it. onCreate sends a user who is not logged in to the login screen and closes;
 * otherwise getData requests the group info. setValue(AddGroupResponse) then either fills the
 * views or, when the user is already in the group, opens the chat through ChatToolsNew.toWoXin and
 * closes. joinGroupOnClick calls joinInvitedGroup, and setValue(ChatBaseResponse) opens the chat
 * on success or shows the server message. The MBaseLayoutContainer around pLay switches between
 * loading, network-error and content views, and its click callback retries the request.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.AddGroupResponse;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ScanGroupInfoBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import okhttp3.Request;

/**
 * 扫描二维码群信息
 * 
 */
public class ScanGroupInfoActivity extends ChatBaseActivity implements IMBaseLayout.OnMBaseLayoutClick {

	public static final String TITLE_TAG = "群信息";

	private DisplayImageOptions options_avatar = null;

	private MBaseLayoutContainer mbaseLayoutContainer;

	private ImageView groupIcon;
	private TextView titleName;// 群聊名称
	private TextView titleCount;// 群聊人数
	private TextView textHint;// 提示

	private Button joinGroup;// 加入群聊
	private String gchatid;
	private LoadingDialog loading;
	private LinearLayout pLay;

	private ChatTopView topbar;

	/**
	 * Must run after initView, which assigns pLay; called earlier, the container would wrap null.
	 */
	private void initLayout() {
		mbaseLayoutContainer = new MBaseLayoutContainer(pLay);
		mbaseLayoutContainer.setFullOnClick(false);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}

	private void initView() {
		loading = new LoadingDialog(this, "加载中...");
		groupIcon = (ImageView) findViewById(R.id.groupIcon);
		titleName = (TextView) findViewById(R.id.titleName);
		titleCount = (TextView) findViewById(R.id.titleCount);
		textHint = (TextView) findViewById(R.id.textHint);
		joinGroup = (Button) findViewById(R.id.joinGroup);
		topbar = (ChatTopView) findViewById(R.id.topbar);
		pLay = (LinearLayout) findViewById(R.id.pLay);

		topbar.setTitle(TITLE_TAG);
		// One placeholder drawable covers the loading, empty-URI and failed-load cases, and loaded
		// icons are kept in the memory and disk caches.
		options_avatar = new DisplayImageOptions.Builder().showImageOnLoading(com.alrevex.api.R.drawable.app_rect_image_load_def)
				.showImageForEmptyUri(com.alrevex.api.R.drawable.app_rect_image_load_def)
				.showImageOnFail(com.alrevex.api.R.drawable.app_rect_image_load_def).cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scangroupinfo_act_layout);

		gchatid = getIntent().getStringExtra("gchatid");

		initView();
		// This order matters because initLayout needs pLay from initView.
		initLayout();

		// The container is built before the login check, so it exists on both branches.
		if (!AppTools.isLogin()) {
			Intent intent = new Intent(this, Mine_activity_LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			getData(true);
		}
	}

	@Override
	public void mbaseLayoutClick(View v, View v2, IMBaseLayout mbView) {
		getData(true);
	}

	/**
	 * The parameter hides the LoadingDialog field of the same name; it only toggles the
	 * container's loading view, and every caller here passes true.
	 */
	private void getData(boolean loading) {
		if (loading) {
			mbaseLayoutContainer.showLoadingViewProgress();
		}
		ChatHttpUtils.getInstance().getAddGroupInfo(AppTools.getLoginId(), gchatid, new OkHttpClientManager.ResultCallback<AddGroupResponse>() {

			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				// The error view stays until a click on the container triggers mbaseLayoutClick
				// and a retry.
				mbaseLayoutContainer.showInternetExceptionView();
			}

			@Override
			public void onResponse(AddGroupResponse bean) {
				setValue(bean);
			}
		});
	}

	private AddGroupResponse addGroupResponse;
	private ScanGroupInfoBean scanGroupInfoBean;

	private void setValue(AddGroupResponse addGroupResponse) {
		// The response is stored before the null check, so this field can hold null.
		this.addGroupResponse = addGroupResponse;
		if (addGroupResponse == null) {
			mbaseLayoutContainer.showInternetExceptionView();
		} else {
			// Any status other than "success", including null, shows the server message and closes
			// the screen.
			if ("success".equals(addGroupResponse.status)) {
				// Any non-zero isJoin skips the info page and opens the group chat directly,
				// ending this screen.
				if (this.addGroupResponse.isJoin == 0) {
					ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(this.addGroupResponse.ico), groupIcon,
							options_avatar);
					titleName.setText(this.addGroupResponse.name);
					// Example: hasNum 12 shows "(共12人)".
					titleCount.setText("(共" + this.addGroupResponse.hasNum + "人)");
					mbaseLayoutContainer.showContentView();
				} else {
					ChatToolsNew.toWoXin(this, gchatid, 0);
					finish();
				}
			} else {
				AppTools.showToast(getApplicationContext(), addGroupResponse.message);
				finish();
			}
		}
	}

	public void joinGroupOnClick(View v) {// 加入 点击
		doJoinGroup();
	}

	private void doJoinGroup() {
		// The guard keeps a visible dialog from being shown again when the button is tapped twice,
		// though each tap still sends a request.
		if (loading != null && !loading.isShowing()) {
			loading.show();
		}
		ChatHttpUtils.getInstance().joinInvitedGroup(AppTools.getLoginId(), gchatid, new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {

			@Override
			public void onError(Request request, Exception e) {
				AppTools.showToast(ScanGroupInfoActivity.this, "网络加载失败！");
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onResponse(ChatBaseResponse response) {
				setValue(response);
			}
		});
	}

	/**
	 * Overload of setValue chosen by the argument type; it dismisses the dialog first so every
	 * outcome hides it.
	 */
	private void setValue(ChatBaseResponse response) {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		if (response != null) {
			// A null or non-"success" status keeps the user on this screen and shows the server
			// message.
			if (response.status == null || !"success".equals(response.status)) {
				AppTools.showToast(ScanGroupInfoActivity.this, response.message);
			} else {
				ChatToolsNew.toWoXin(this, gchatid, 0);
				finish();
			}
		} else {
			// A null response shows a generic failure toast and leaves the screen open.
			AppTools.showToast(ScanGroupInfoActivity.this, "请求失败");
		}
	}

}
