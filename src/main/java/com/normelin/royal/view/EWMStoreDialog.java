/*
 * Shows a store QR code and, optionally, a Wi-Fi QR code for the store in a centred dialog. The
 * constructor sets the content view and then, only when a holder is given, runs initOptions,
 * initView, setLocation and initEvent in that order. initView builds a two-page pager (store page,
 * Wi-Fi page) plus a standalone store image, and reads the saved string under "wifi_store_ewm" to
 * choose between the pager on its Wi-Fi page or the single store image. The dlg_ewm_clear button
 * builds and saves the Wi-Fi payload, and the dlg_ewm_generate button reopens the entry form.
 * ewmTag records whether a payload was already saved since the form was last opened. A long press
 * on any QR view opens a bottom sheet that saves a screenshot of the card.
 */
package com.normelin.royal.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.bean.EwmHolder;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.util.MBaseViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.storages.sharedprefer.SystemQRCodeSharedPrefer;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for button clicks, long presses, bottom-sheet item clicks and pager
 * page changes, so every handler works on the fields below.
 */
public class EWMStoreDialog extends Dialog implements View.OnLongClickListener,
		MBaseBottomDialog.OnMBaseBottomDialogItemOnClick, View.OnClickListener, ViewPager.OnPageChangeListener {
	private static final String TAG = "EWMStoreDialog";

	private Button ewm_clear, ewm_generate;

	private RelativeLayout rlyt_all;
	private RelativeLayout dlg_change_ewm_generate;

	private TextView tv_name;

	private TextView tv_addr;

	private RoundedImageView ImgLogo;

	private TextView dlg_change_ewm, dlg_ewm_tv_bottom;
	private EwmHolder ewmHolder;

	private ViewPager dlg_ewm_viewpager;

	private MBaseBottomDialog saveDilog;

	private ImageView fistImageView, iv_wifi, iv_dp, iv_logo, iv_wifi_logo, iv_dp_logo;
	private View view_dp, view_wifi;
	private int screeWith = 400;
	private int screeHeight = 400;
	/**
	 * Set to true once onClick has saved a Wi-Fi payload; while true, further dlg_ewm_clear clicks
	 * stop after validation. The dlg_ewm_generate button resets it to false.
	 */
	private boolean ewmTag = false;
	private EwmAdapter ewmAdapter;
	private EditText wifi_username;
	private EditText wifi_userpwd;
	private String wifiUsername;
	private String wifiUserpwd;
	/**
	 * The store payload with "&ssid=<name>&password=<pwd>" appended, as built in onClick.
	 */
	private String storeWifiEwm;
	private LinearLayout item_container_indicator, viewpager_container;
	/**
	 * 图片集合
	 */
	private List<View> picList = new ArrayList<View>();
	/**
	 * Built by initOptions and used only for the round header logo.
	 */
	private DisplayImageOptions options_circle_avatar = null;

	/**
	 * setContentView must run before initView, because initView looks up every child by id.
	 */
	public EWMStoreDialog(Context context, int theme, EwmHolder ewmHolder) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_ewm_store);

		// Screen size comes from the default display and replaces the 400 defaults.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screeWith = wm.getDefaultDisplay().getWidth();
		screeHeight = wm.getDefaultDisplay().getHeight();

		this.ewmHolder = ewmHolder;
		// With a null holder the method returns here, so the dialog keeps only its content view,
		// with no data shown and no listeners attached.
		if (null == ewmHolder) {
			return;
		}
		initOptions();
		initView();
		setLocation();
		initEvent();
	}

	/**
	 * The same placeholder drawable covers loading, an empty URI and failure, and results are
	 * cached in memory and on disk.
	 */
	private void initOptions() {
		options_circle_avatar = new DisplayImageOptions.Builder()
				.showImageOnLoading(com.alrevex.api.R.drawable.app_circle_image_load_def)
				.showImageForEmptyUri(com.alrevex.api.R.drawable.app_circle_image_load_def)
				.showImageOnFail(com.alrevex.api.R.drawable.app_circle_image_load_def).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	/**
	 * Must run after initView, since every view it touches is assigned there.
	 */
	public void initEvent() {
		ewm_clear.setOnClickListener(this);

		ewm_generate.setOnClickListener(this);
		fistImageView.setOnLongClickListener(this);
		view_dp.setOnLongClickListener(this);
		view_wifi.setOnLongClickListener(this);
	}

	/**
	 * Each QR image is first encoded from the plain store payload, and the Wi-Fi page may be
	 * re-encoded later from the saved string.
	 */
	public void initView() {

		// The save sheet is created first, so it already exists when initEvent attaches the
		// long-press listeners that show it.
		initBottomDialig();
		ImgLogo = (RoundedImageView) findViewById(R.id.iv_head);
		rlyt_all = (RelativeLayout) findViewById(R.id.dlg_ewm_rlyt_all);
		fistImageView = (ImageView) findViewById(R.id.main_qr_image_view_dianpu);
		tv_name = (TextView) findViewById(R.id.dlg_ewm_name);
		tv_addr = (TextView) findViewById(R.id.dlg_ewm_addr);
		ewm_clear = (Button) findViewById(R.id.dlg_ewm_clear);
		ewm_generate = (Button) findViewById(R.id.dlg_ewm_generate);// 修改二维码
		ewm_generate.setText("生成WIFI二维码");

		wifi_username = (EditText) findViewById(R.id.wifi_user_name);
		wifi_userpwd = (EditText) findViewById(R.id.wifi_user_pwd);
		dlg_change_ewm = (TextView) findViewById(R.id.dlg_change_ewm);
		dlg_change_ewm_generate = (RelativeLayout) findViewById(R.id.dlg_change_ewm_generate);
		dlg_ewm_tv_bottom = (TextView) findViewById(R.id.dlg_ewm_tv_bottom);
		item_container_indicator = (LinearLayout) findViewById(R.id.item_container_indicator);
		viewpager_container = (LinearLayout) findViewById(R.id.viewpager_container);
		// The page is inflated with no parent and only joins the pager when
		// EwmAdapter.instantiateItem adds it. Its index in picList (0 = store, 1 = Wi-Fi) is the
		// page index.
		view_dp = getLayoutInflater().inflate(R.layout.dlg_container_dianpu, null);
		iv_dp = (ImageView) view_dp.findViewById(R.id.main_dp_image_view);
		iv_dp_logo = (ImageView) view_dp.findViewById(R.id.dlg_dp_iv_logo);

		new EncoderTask(iv_dp).execute(ewmHolder.ewm);
		ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, iv_dp_logo,
				ImageLoaderConfig.initDisplayOptions(9));
		picList.add(view_dp);
		view_wifi = getLayoutInflater().inflate(R.layout.dlg_container_ewm, null);
		iv_wifi = (ImageView) view_wifi.findViewById(R.id.main_wifi_image_view);
		iv_wifi_logo = (ImageView) view_wifi.findViewById(R.id.dlg_wifi_iv_logo);
		new EncoderTask(iv_wifi).execute(ewmHolder.ewm);
		ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, iv_wifi_logo,
				ImageLoaderConfig.initDisplayOptions(9));
		picList.add(view_wifi);
		new EncoderTask(fistImageView).execute(ewmHolder.ewm);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		iv_logo.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, iv_logo,
				ImageLoaderConfig.initDisplayOptions(9));
		// The adapter serves the views in picList directly, so pages must be added to picList
		// before this point.
		dlg_ewm_viewpager = (ViewPager) findViewById(R.id.dlg_ewm_viewpager);
		ewmAdapter = new EwmAdapter();
		dlg_ewm_viewpager.setAdapter(ewmAdapter);

		// Adds one 6dp dot per page with 6dp left and bottom margins, and marks dot 0 as selected
		// to match the pager's first page. onPageSelected relies on child i of the container
		// matching page i.
		for (int i = 0; i < picList.size(); i++) {
			// 更新底部原点
			ImageView itemIndicatorImage = new ImageView(getContext());
			// 设置背景资源
			itemIndicatorImage.setImageResource(R.drawable.icon_dot_normal);
			if (i == 0) {
				itemIndicatorImage.setImageResource(R.drawable.home_page_dot_select);
			}
			int w = AppTools.dip2px(getContext(), 6f);
			int h = AppTools.dip2px(getContext(), 6f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
			params.leftMargin = AppTools.dip2px(getContext(), 6f);
			params.bottomMargin = AppTools.dip2px(getContext(), 6f);
			item_container_indicator.addView(itemIndicatorImage, params);
		}
		if (picList.size() > 1) {
			item_container_indicator.setVisibility(View.VISIBLE);
		} else {
			item_container_indicator.setVisibility(View.INVISIBLE);
		}
		dlg_ewm_viewpager.setOnPageChangeListener(this);

		String name = ewmHolder.name;
		// A blank name is replaced by "" before it is rendered as HTML.
		if (AppTools.isEmptyString(name)) {
			name = "";
		}

		HtmlUtil.setTextWithHtml(tv_name, name);
		dlg_change_ewm.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, ImgLogo, options_circle_avatar);

		// The default is the plain payload, so when nothing has been saved the stored value equals
		// ewmHolder.ewm and the else branch runs.
		String wifi_store_ewm = SystemQRCodeSharedPrefer.getInstance().getString("wifi_store_ewm", ewmHolder.ewm);

		// The stored value must contain "?", or this throws. With a query of
		// "a=1&uid=42&ssid=S&password=P", the part ahead of "&ssid=" is "a=1&uid=42" and its
		// last value, "42", is the store user id.
		String storeUserId = getStoreUserId(wifi_store_ewm);
		// The Wi-Fi view is used only when a saved payload differs from the plain one and belongs
		// to this store. Example: saved "...?uid=42&ssid=S&password=P" with holder storeUserId
		// "42" selects the pager on page 1, while a holder id of "7" falls back to the store
		// image.
		if (!ewmHolder.ewm.equals(wifi_store_ewm) && iv_wifi != null && storeUserId.equals(ewmHolder.storeUserId)) {
			new EncoderTask(iv_wifi).execute(wifi_store_ewm);
			viewpager_container.setVisibility(View.VISIBLE);
			fistImageView.setVisibility(View.GONE);
			iv_logo.setVisibility(View.GONE);
			dlg_change_ewm.setText("WIFI二维码");
			ewm_generate.setText("修改WIFI二维码");
			dlg_ewm_tv_bottom.setText(R.string.sweep_ewm_wifi);
			dlg_ewm_viewpager.setCurrentItem(1);
		} else {
			viewpager_container.setVisibility(View.GONE);
			fistImageView.setVisibility(View.VISIBLE);
			iv_logo.setVisibility(View.VISIBLE);
			ewm_generate.setText("生成WIFI二维码");
			dlg_change_ewm.setText("店铺二维码");
			dlg_ewm_tv_bottom.setText(R.string.sweep_ewm_associator);

		}

	}

	private String getStoreUserId(String ewm) {
		int end = ewm.indexOf("&ssid=");
		String[] info = (end >= 0 ? ewm.substring(0, end) : ewm).split("[?]")[1].split("=");
		return info[info.length - 1];
	}

	/**
	 * 设置弹出层的位置
	 */
	public void setLocation() {
		// Centres the dialog at full opacity and lets a touch outside it cancel the dialog.
		final Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so other long-click handling can still
		// run.
		if (v == view_dp || v == view_wifi || v == fistImageView) {
			saveDilog.show();
		}

		return false;
	}

	/******************************* 保存二维码到本地 *******************************/
	private void initBottomDialig() {
		// The sheet has one item, so the item handler does not check position.
		saveDilog = new MBaseBottomDialog(getContext());
		saveDilog.addItemView("保存二维码到手机");
		saveDilog.setOnMBaseBottomDialogItemOnClick(this);
	}

	@Override
	public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {// 保存图片到手机
		// Captures the whole card, not just the QR image. A null or empty path produces no
		// message.
		String filePath = MBaseViewUtils.viewScreenshot(rlyt_all);
		if (!TextUtils.isEmpty(filePath)) {
			AppTools.showToast(getContext(), "已保存至" + filePath);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both trimmed fields must be non-empty, and the password must be at least 8 characters,
		// before anything is saved.
		case R.id.dlg_ewm_clear:
			wifiUsername = wifi_username.getText().toString().trim();
			wifiUserpwd = wifi_userpwd.getText().toString().trim();
			if (AppTools.isEmptyString(wifiUsername) || AppTools.isEmptyString(wifiUserpwd)) {
				ToastUtil.show(getContext(), "请先输入WIFI账号或者密码");
				return;
			} else {
				// This checks the length of the trimmed value held in wifiUserpwd.
				if (wifiUserpwd.length() < 8) {
					ToastUtil.show(getContext(), "wifi密码的长度不能低于8位数");
					return;
				}
				// Skipped when a payload was already saved since the form was last opened.
				if (!ewmTag) {
					StringBuilder stringBuilder = new StringBuilder();
					storeWifiEwm = stringBuilder.append(ewmHolder.ewm).append("&ssid=").append(wifiUsername)
							.append("&password=").append(wifiUserpwd).toString();
					// These three keys are read back by initView and by the dlg_ewm_generate
					// branch when the dialog is next opened.
					SystemQRCodeSharedPrefer.getInstance().setString("wifi_store_ewm", storeWifiEwm);
					SystemQRCodeSharedPrefer.getInstance().setString("wifi_store_ewm_name", wifiUsername);
					SystemQRCodeSharedPrefer.getInstance().setString("wifi_store_ewm_pwd", wifiUserpwd);
					new EncoderTask(iv_wifi).execute(storeWifiEwm);
					dlg_change_ewm.setVisibility(View.VISIBLE);
					// Hides the entry form, brings back the generate button relabelled for
					// editing, and shows the pager on its Wi-Fi page.
					dlg_change_ewm_generate.setVisibility(View.GONE);
					ewm_generate.setText("修改WIFI二维码");
					ewm_generate.setVisibility(View.VISIBLE);
					viewpager_container.setVisibility(View.VISIBLE);
					fistImageView.setVisibility(View.GONE);
					iv_logo.setVisibility(View.GONE);
					dlg_ewm_tv_bottom.setText(R.string.sweep_ewm_wifi);
					dlg_ewm_viewpager.setCurrentItem(1);
					ewmTag = true;
				}
			}

			break;
		// 生成、修改二维码
		case R.id.dlg_ewm_generate:
			// These locals shadow the fields of the same names, which only the dlg_ewm_clear
			// branch writes.
			String wifi_store_ewm = SystemQRCodeSharedPrefer.getInstance().getString("wifi_store_ewm", ewmHolder.ewm);
			String storeUserId = getStoreUserId(wifi_store_ewm);
			String wifiUsername = SystemQRCodeSharedPrefer.getInstance().getString("wifi_store_ewm_name", "");
			String wifiUserpwd = SystemQRCodeSharedPrefer.getInstance().getString("wifi_store_ewm_pwd", "");
			// The form is prefilled only when both saved values exist and the saved payload's user
			// id matches this store; otherwise both fields are cleared.
			if (!AppTools.isEmptyString(wifiUsername) && !AppTools.isEmptyString(wifiUserpwd)
					&& storeUserId.equals(ewmHolder.storeUserId)) {
				wifi_username.setText(wifiUsername);
				wifi_userpwd.setText(wifiUserpwd);
				// Places the cursor at the end of each prefilled value.
				wifi_username.setSelection(wifiUsername.length());
				wifi_userpwd.setSelection(wifiUserpwd.length());
			} else {
				wifi_username.setText("");
				wifi_userpwd.setText("");
			}
			// Switches to the entry form with only the store code visible, re-encoding it from the
			// plain payload. Clearing ewmTag lets the next dlg_ewm_clear click save again.
			dlg_change_ewm.setVisibility(View.GONE);
			dlg_change_ewm_generate.setVisibility(View.VISIBLE);
			ewm_generate.setVisibility(View.GONE);
			viewpager_container.setVisibility(View.GONE);
			fistImageView.setVisibility(View.VISIBLE);
			iv_logo.setVisibility(View.VISIBLE);
			new EncoderTask(fistImageView).execute(ewmHolder.ewm);
			ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, iv_logo,
					ImageLoaderConfig.initDisplayOptions(9));
			ewmTag = false;
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int selectIndex) {
		// Resets every dot and then highlights the selected one, casting each indicator child to
		// ImageView. Page 0 gets the store labels and any other page gets the Wi-Fi labels.
		for (int i = 0; i < picList.size(); i++) {
			ImageView imageView = (ImageView) item_container_indicator.getChildAt(i);
			imageView.setImageResource(R.drawable.icon_dot_normal);
			if (selectIndex == i) {
				imageView.setImageResource(R.drawable.home_page_dot_select);
			}
		}
		if (selectIndex == 0) {
			dlg_change_ewm.setText("店铺二维码");
			dlg_ewm_tv_bottom.setText(R.string.sweep_ewm_associator);
		} else {
			dlg_change_ewm.setText("WIFI二维码");
			dlg_ewm_tv_bottom.setText(R.string.sweep_ewm_wifi);
		}
	}

	/**
	 * Pages are the prebuilt views in picList rather than views created per position, so each view
	 * is added on instantiate and removed on destroy. The view itself is the key object, which is
	 * why isViewFromObject compares by identity.
	 */
	class EwmAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			if (picList != null) {
				return picList.size();
			}
			return 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View pagerItem = picList.get(position);
			container.addView(pagerItem);

			return pagerItem;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
