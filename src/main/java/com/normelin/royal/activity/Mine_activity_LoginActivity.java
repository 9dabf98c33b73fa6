/*
 * Signs a user in as a person or an enterprise, using a phone and password or WeChat
 * authorization. Login takes two requests: loginApi shows the loading dialog and sends the MD5
 * password and logintype through LoginRequest, and on success userLogin calls ApiManager.userLogin
 * with mJavaLoginType, stores the token, saves the account and routes by Home.loginType. The login
 * button, WeChat authorization and a register-result intent all set phone and md5Pwd before
 * calling loginApi, and isLoging keeps two logins from running at once. Logout and find-password
 * intents only prefill the fields. Saved accounts from AccountService fill a shared list that a
 * drop-down popup shows.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.models.managers.NavigationManager;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.models.requests.logins.LoginRequest;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.SimpleAnimationListener;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.adapter.AccountAdapter;
import com.normelin.royal.bean.mine.AccountBean;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.findpw.FindpwActivity;
import com.normelin.royal.home.CustomCenterActivity;
import com.normelin.royal.register.FactoryProgressCenterActivity;
import com.normelin.royal.service.AccountService;
import com.normelin.royal.service.LoginToGetBranchTypeService;
import com.normelin.royal.service.impl.AccountServiceImpl;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.shares.beans.ShareLoginSuccess;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MyLoginUtils;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.InviteCodeJudeNewActivity;
import com.normelin.ui.activities.takeaways.TakeAwayCustomCenterActivity;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.normelin.utils.ToastUtil;
import com.normelin.utils.WoLianAgreementUtil;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.elsabex.util.authlogin.IAuthLoginInterface;
import com.elsabex.util.authlogin.config.AuthPlatformType;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.login.UserLoginResponse;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.shoppingmall.StoreBranchTypeBean;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.SystemLoginTagSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.Md5Util;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.Util;

import org.simple.eventbus.EventBus;

public class Mine_activity_LoginActivity extends BaseActivity{
	/**
	 * Values for mJavaLoginType, which is sent to ApiManager.userLogin; the tabs pick user or ent,
	 * and customer is chosen only after the first request reports Home.loginType "custom".
	 */
	private final static String JAVA_LOGINTYPE_CUSTOMER = "customer";//消费者
	private final static String JAVA_LOGINTYPE_ENT = "ent";//企业
	private final static String JAVA_LOGINTYPE_USER = "user";//个人
	private View mViewLoginIndicatePerson;//个人登录类型下划线
	private ListView lv_account;
	
	/**
	 * Either "person" or "enterprise", sent to LoginRequest; register and find-password intents
	 * overwrite it, and any value other than "enterprise", including null, falls back to the
	 * person tab.
	 */
	private String logintype = "person";
	private String mJavaLoginType = JAVA_LOGINTYPE_USER;
	
	/**
	 * Set by showLoading and cleared by hideLoading; loginApi returns at once while it is true, so
	 * a second tap or intent cannot start a parallel login.
	 */
	private boolean isLoging;
	private LoadingDialog loading = null;
	/**
	 * The same list instance is handed to AccountAdapter, so clearing and refilling it and then
	 * calling notifyDataSetChanged updates the popup; its last element is the account used to
	 * prefill the form.
	 */
	private List<AccountBean> list;
	private PopupWindow accountWindow;
	private AccountAdapter accountAdapter;

	private MBaseEditTextView mEtPhone;
	private MBaseEditTextView mEtPwd;
	private ImageView mIvPassword;
	private View mViewLoginIndicateEnterprise;//企业登录类型下划线
	private TextView mTvRegister;
	private TextView mTvLogin;
	private TextView mTvLoginTypePerson;
	private TextView mTvLoginTypeEnterprise;
	private View mAuthLoginWechat;//微信授权登录
	private View mAuthLoginDivide;//微信授权登录下面的分割线
	private TextView tv_service_agreement;
	private CheckBox cb_gouxuan;
	private TextView tv_privacy;
	
	private boolean toRefreshTabName = false;//是否要刷新底部标题
	private boolean isShowPassword = false;
	/**
	 * Makes the first click or focus on the password field clear a prefilled password only once;
	 * both listeners reset it to false.
	 */
	private boolean firstTime = true;
	private boolean isJumpHome = false;//是否跳转到home首页
	private boolean isJumpLogin = false;//是否登录成功后直接关闭
	private boolean isJumpChat = false;//是否跳转到消息页面
	/**
	 * 打开方式，needToReturn 表示登录后需要通知返回
	 */
	private String openType;
	
	private AccountService accountService;
	private ProviceCityServiceImpl provinceCityService;
	/**
	 * Filled in initView from Home's city and location; it stays null if that lookup throws, and
	 * is passed to both login requests.
	 */
	String[] provinceIdAndCityIdAndAreaId;
	
	private boolean isWechatLogin;//是否是微信登录
	/**
	 * Set by each login path before loginApi runs; userLogin also receives it as a parameter.
	 */
	private String md5Pwd;//md5加密后的密码
	
	/**
	 * Shared with the request callbacks: userLogin reads phone, and the account-saving step stores
	 * it.
	 */
	private String phone;
	private String pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// initAccountPop must run after initView, which creates the list and accountService the
		// adapter needs, and before the init helpers, because initFromLogOutData calls
		// accountAdapter.notifyDataSetChanged.
		initView();
		initAccountPop();
		this.openType = getIntent().getStringExtra("type");
		this.isJumpHome = getIntent().getBooleanExtra("isJumpHome", false);
		this.isJumpLogin = getIntent().getBooleanExtra("intent_key_just_login", false);
		this.isJumpChat = getIntent().getBooleanExtra("key_jump_chat", false);
		this.toRefreshTabName = getIntent().getBooleanExtra("tag_login_refresh_tab_name", false);
		// Each helper checks its own extra, so at most the matching one acts; the register helper
		// can start a login straight away.
		initFromLogOutData();
		initFromRegisterData();
		initFromFindPwdData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent the helpers below would read the extras of the intent that first
		// created the activity; the jump flags read in onCreate are not refreshed here.
		setIntent(intent);
		initFromLogOutData();
		initFromRegisterData();
		initFromFindPwdData();
	}
	
	/**
	 * Binds views and listeners, restores the last tab, loads location ids, prefills the newest
	 * saved account and sets the login button's enabled state.
	 */
	private void initView() {
		provinceCityService = new ProviceCityServiceImpl();
    	accountService = new AccountServiceImpl();
    	mTvLoginTypePerson = (TextView) findViewById(R.id.tv_login_type_person);
		mViewLoginIndicatePerson = findViewById(R.id.login_type_indicate_person);
		mTvLoginTypeEnterprise = (TextView) findViewById(R.id.tv_login_type_enterprise);
		mViewLoginIndicateEnterprise = findViewById(R.id.login_type_indicate_enterprise);
		mEtPhone = (MBaseEditTextView) this.findViewById(R.id.edt_phoneNumber);
    	mEtPwd = (MBaseEditTextView) this.findViewById(R.id.edt_pwd);
    	mIvPassword = (ImageView) this.findViewById(R.id.iv_password);
    	mTvLogin = (TextView) this.findViewById(R.id.tv_login);
    	mTvRegister = (TextView) this.findViewById(R.id.tv_register);
    	mAuthLoginDivide = this.findViewById(R.id.ll_auth_login_divide_line);
    	mAuthLoginWechat = findViewById(R.id.tv_auth_login_wechat);
    	cb_gouxuan = (CheckBox) this.findViewById(R.id.cb_gouxuan);
    	tv_service_agreement = (TextView) this.findViewById(R.id.tv_service_agreement);
    	tv_privacy = (TextView) this.findViewById(R.id.tv_privacy);
    	
    	tv_service_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 协议
				WoLianAgreementUtil.toStoreAgreement(Mine_activity_LoginActivity.this);
			}
		});
		
    	tv_privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐私
				String url = UrlContainer.getMerchantAgreement();
	            String  title = "示例商家隐私政策";
	            Intent intent = new Intent(Mine_activity_LoginActivity.this, AppLoadHtmlActivity.class);
	            intent.putExtra("web_url", url);
	            intent.putExtra("title", title);
	            startActivity(intent);
			}
		});
    	
    	// Any edit to the phone empties the password field, so a password never stays paired with
    	// a different account.
    	mEtPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//当输入的手机号码有改动时，清空之前的密码输入
				mEtPwd.setMBaseEditText("");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				mTvLogin.setEnabled(isVerifyLogin());
			}
		});
    	
    	mEtPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				mTvLogin.setEnabled(isVerifyLogin());
			}
		});
    	
    	// Only the stored value "enterprise" selects the enterprise tab; an empty or any other
    	// value selects the person tab, and both are chosen without animation.
    	String tagLoginType = SystemLoginTagSharedPrefer.getInstance().getString("login_type_tag", "");
    	if(!AppTools.isEmpty(tagLoginType) ) {
    		if("enterprise".equals(tagLoginType)) {//商家登录
    			selectLoginEnterprise();
    		} else {//买家登录
    			selectLoginPerson();
    		}
    	} else {
    		selectLoginPerson();
    	}
    	// Created after the tab is chosen; showLoading and hideLoading skip a null dialog.
    	loading = new LoadingDialog(this,"登录中...");
    	
    	
    	// Any exception here is only logged, so provinceIdAndCityIdAndAreaId may stay null, and
    	// the QR configuration is skipped if the city lookup throws first.
    	try {
    		String cityName = Home.city;// 获取城市名称
    		String cityId = provinceCityService.getCityId(cityName);
			provinceIdAndCityIdAndAreaId = provinceCityService.getProvinceIAndCityIdAndAreaId(Home.nowLocationName, cityId);
			//加载二维码地址配置
			QRCodeUrlConfigManager.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	list = new ArrayList<AccountBean>();
    	list.addAll(accountService.queryAccount());
    	if (list.size() > 0) {
    		// The phone is filled before the password so that the phone watcher, which empties the
    		// password on change, cannot wipe the restored value.
    		mEtPhone.setMBaseEditText(list.get(list.size() - 1).getPhone());
    		mEtPwd.setMBaseEditText(list.get(list.size() - 1).getPassword());
    		// The eye icon is hidden while a restored password fills the field and shown when it
    		// is empty; the click and focus handlers below show it again once they clear the
    		// field.
    		if(!AppTools.isEmptyString(mEtPwd.getMBaseEditText().toString().trim())){
    			mIvPassword.setVisibility(View.GONE);
    		}else{
    			mIvPassword.setVisibility(View.VISIBLE);
    		}
		}
    	
    	// Both click and focus are handled because either can come first; firstTime limits the
    	// clearing to the first one.
    	mEtPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(firstTime){
					mEtPwd.setMBaseEditText("");
					mIvPassword.setVisibility(View.VISIBLE);
					firstTime = false;
				}
			}
		});

		mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && firstTime) {
					mEtPwd.setMBaseEditText("");
					mIvPassword.setVisibility(View.VISIBLE);
					firstTime = false;
				}
			}
		});
		// Applies the starting hidden-password state and enables the button only if the restored
		// values already pass isVerifyLogin.
		showPassword();
		mTvLogin.setEnabled(isVerifyLogin());
	}
	
	// 判断是否满足登录的条件
	private boolean isVerifyLogin(){
		boolean isFlag = false;
		String mBaseEditText = mEtPhone.getMBaseEditText();
		String pwd = mEtPwd.getMBaseEditText();
		
		isFlag = !StringUtil.isEmpty(mBaseEditText) && !StringUtil.isEmpty(pwd) && pwd.length() >= 3;
		return isFlag;
	}
	
	private void initFromLogOutData(){
		// Re-selects the tab matching the current logintype without animation, prefills the phone
		// from the extra and always empties the password.
		if(getIntent() != null && getIntent().getBooleanExtra("logout", false)){
			if("enterprise".equals(logintype)) {//商家登录
    			selectLoginEnterprise();
    		} else {//买家登录
    			selectLoginPerson();
    		}
			String phone = getIntent().getStringExtra("phone");
			if(!AppTools.isEmptyString(phone)){
				mEtPhone.setMBaseEditText(phone);
				if(list != null){
					list.clear();
					// A saved phone is deleted and inserted again with an empty password so it
					// moves to the end of the list and becomes the newest entry; an unsaved phone
					// is not added here.
					if(accountService.queryAccount(phone)){//数据库有就删除
						accountService.deleteAccount(phone);
						accountService.insertAccount(AppTools.getLoginId(), phone, "");//添加到最后
					}
					list.addAll(accountService.queryAccount());
					accountAdapter.notifyDataSetChanged();
				}
			}
			mEtPwd.setMBaseEditText("");
		}
	}
	
	/**
	 * Logs in directly when the register screen passes a phone and password, going straight to
	 * loginApi instead of through onClickToLogin.
	 */
	private void initFromRegisterData(){
		boolean isFromRegister = false;
		isFromRegister = getIntent() != null && getIntent().getBooleanExtra("isRegister", false);
		if(isFromRegister){
			logintype = getIntent().getStringExtra("logintype");
			if("enterprise".equals(logintype)) {
    			selectLoginEnterprise();
    		} else {
    			selectLoginPerson();
    		}
			phone = getIntent().getStringExtra("phone");
			boolean isMd5 = getIntent().getBooleanExtra("key_pwd_md5_encryption",false);
			pwd = getIntent().getStringExtra("password");
			if(!AppTools.isEmptyString(phone) && !AppTools.isEmptyString(pwd)){
				Util.stopAutoLoginService(Mine_activity_LoginActivity.this);
				// With the extra key_pwd_md5_encryption true, the password is taken as already
				// hashed and used unchanged; otherwise Md5Util hashes it here.
				md5Pwd = isMd5 ? pwd : Md5Util.getInstance().getMD5String(pwd);
				// Null is cached as the auth platform, matching isWechatLogin false, because this
				// is a phone-and-password login.
				AuthLoginManager.getInstance(getApplicationContext()).cacheAuthPlatformType(null);
				isWechatLogin = false;//使用账号密码登录
				loginApi();
			}
		}
	}
	
	/**
	 * Only prefills the tab, phone and password from the find-password screen; the user still has
	 * to press login.
	 */
	private void initFromFindPwdData(){
		boolean isFromFindPwd = false;
		isFromFindPwd = getIntent() != null && getIntent().getBooleanExtra("isFindpw", false);
		if(isFromFindPwd){
			logintype = getIntent().getStringExtra("logintype");
			if("enterprise".equals(logintype)) {
    			selectLoginEnterprise();
    		} else {
    			selectLoginPerson();
    		}
			phone = getIntent().getStringExtra("phone");
			mEtPhone.setMBaseEditText(phone);
			pwd = getIntent().getStringExtra("password");
			mEtPwd.setMBaseEditText(pwd);
		}
	}
	
	/**
	 * Opens the invite-code screen and closes this one.
	 */
	public void onClickToRegister(View view){
		startActivity(new Intent(this,InviteCodeJudeNewActivity.class));
		finish();
	}
	
	/**
	 * Checks run in order (phone, password, agreement box, network), and the first failure shows a
	 * toast and stops; only then is the trimmed password hashed and loginApi called.
	 */
	public void onClickToLogin(View view){
		phone = mEtPhone.getMBaseEditText().toString().trim();
		pwd = mEtPwd.getMBaseEditText().toString().trim();
		if(AppTools.isEmptyString(phone)){
			AppTools.showToast(getApplicationContext(), "请输入账号！");
			return;
		}
		if(AppTools.isEmptyString(pwd)){
			AppTools.showToast(getApplicationContext(), "请输入密码！");
			return;
		}
		if(!cb_gouxuan.isChecked()){
			AppTools.showToast("请先勾选用户协议和隐私政策！");
			return;
		}

		if(!AppTools.checkNetworkEnable(this)){
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
			return;
		}
		
		if(!AppTools.isEmptyString(phone) && !AppTools.isEmptyString(pwd)){
			Util.stopAutoLoginService(this);
			AuthLoginManager.getInstance(getApplicationContext()).cacheAuthPlatformType(null);
			isWechatLogin = false;//使用账号密码登录
			md5Pwd = Md5Util.getInstance().getMD5String(pwd);
			loginApi();
		}
	}
	
	public void onClickToClose(View view){
		finish();
	}
	
	/**
	 * Opens FindpwActivity and closes this screen; the same link in the reset-password dialog
	 * leaves this screen open.
	 */
	public void onClickToForgetPwd(View view){
		forgetPwdOnClick();
		finish();
	}
	
	public void onClickToLoginPerson(View view){
		// Tab taps animate the indicator; programmatic selections do not.
		selectLoginPerson(true);
	}
	
	public void onClickToLoginEnterprise(View view){
		selectLoginEnterprise(true);
	}
	
	/**
	 * Hides the keyboard first, then toggles the saved-accounts drop-down under the tapped view.
	 */
	public void onClickToSelectAccount(View v){
		AppTools.hiddenSoftInput(this, mEtPhone);
		if(accountWindow.isShowing()){
			accountWindow.dismiss();
		} else {
			accountWindow.showAsDropDown(v,0, 0);
		}
	}
	
	public void onClickToShowPwd(View v){
		isShowPassword = !isShowPassword;
		showPassword();
	}
	
	//选中个人登录
	private void selectLoginPerson(){
		selectLoginPerson(false);
	}
	
	/**
	 * Sets person mode, shows the register link and shows WeChat login if it is installed. Without
	 * animation, or when the person indicator is already visible, pending indicator animations are
	 * cancelled and visibility is set at once; otherwise the enterprise indicator slides and the
	 * visibility swap happens when the animation ends.
	 */
	private void selectLoginPerson(boolean withAnim){
		logintype = "person";
		mJavaLoginType = JAVA_LOGINTYPE_USER;
		mTvLoginTypePerson.setSelected(true);
		mTvLoginTypeEnterprise.setSelected(false);
		if(!withAnim || mViewLoginIndicatePerson.getVisibility() == View.VISIBLE){
			if(mViewLoginIndicatePerson.getAnimation() != null){
				// The listener is removed before cancel because Animation.cancel fires
				// onAnimationEnd, and an older end handler would otherwise flip the indicators
				// back.
				mViewLoginIndicatePerson.getAnimation().setAnimationListener(null);
				mViewLoginIndicatePerson.getAnimation().cancel();
			}
			if(mViewLoginIndicateEnterprise.getAnimation() != null){
				mViewLoginIndicateEnterprise.getAnimation().setAnimationListener(null);
				mViewLoginIndicateEnterprise.getAnimation().cancel();
			}
			mViewLoginIndicateEnterprise.setVisibility(View.INVISIBLE);
			mViewLoginIndicatePerson.setVisibility(View.VISIBLE);
		} else {
			Animation displacementAnimation = AnimationUtils.loadAnimation(this,R.anim.right_trans_left_anim);
			displacementAnimation.setAnimationListener(new SimpleAnimationListener(){
				@Override
				public void onAnimationEnd(Animation animation) {
					mViewLoginIndicateEnterprise.setVisibility(View.INVISIBLE);
					mViewLoginIndicatePerson.setVisibility(View.VISIBLE);
				}
			});
			// Clearing both views first drops any half-finished slide, so only the new animation's
			// end handler sets the final state.
			mViewLoginIndicatePerson.clearAnimation();
			mViewLoginIndicateEnterprise.clearAnimation();
			mViewLoginIndicateEnterprise.startAnimation(displacementAnimation);
		}
		mTvRegister.setVisibility(View.VISIBLE);
		showWeChatLogin(true);
	}
	
	//选中商家登录
	private void selectLoginEnterprise(){
		selectLoginEnterprise(false);
	}
	
	/**
	 * Mirror of selectLoginPerson for enterprise mode: the person indicator slides, the register
	 * link is hidden and WeChat login is always hidden.
	 */
	private void selectLoginEnterprise(boolean withAnim){
		logintype = "enterprise";
		mJavaLoginType = JAVA_LOGINTYPE_ENT;
		mTvLoginTypePerson.setSelected(false);
		mTvLoginTypeEnterprise.setSelected(true);
		if(!withAnim || mViewLoginIndicateEnterprise.getVisibility() == View.VISIBLE){
			if(mViewLoginIndicatePerson.getAnimation() != null){
				mViewLoginIndicatePerson.getAnimation().setAnimationListener(null);
				mViewLoginIndicatePerson.getAnimation().cancel();
			}
			if(mViewLoginIndicateEnterprise.getAnimation() != null){
				mViewLoginIndicateEnterprise.getAnimation().setAnimationListener(null);
				mViewLoginIndicateEnterprise.getAnimation().cancel();
			}
			mViewLoginIndicateEnterprise.setVisibility(View.VISIBLE);
			mViewLoginIndicatePerson.setVisibility(View.INVISIBLE);
		} else {
			Animation displacementAnimation = AnimationUtils.loadAnimation(this,R.anim.left_trans_right_anim);
			displacementAnimation.setAnimationListener(new SimpleAnimationListener(){
				@Override
				public void onAnimationEnd(Animation animation) {
					mViewLoginIndicateEnterprise.setVisibility(View.VISIBLE);
					mViewLoginIndicatePerson.setVisibility(View.INVISIBLE);
				}
			});
			mViewLoginIndicatePerson.clearAnimation();
			mViewLoginIndicateEnterprise.clearAnimation();
			mViewLoginIndicatePerson.startAnimation(displacementAnimation);
		}
		mTvRegister.setVisibility(View.INVISIBLE);
		showWeChatLogin(false);
	}
	
	/**
	 * Applies isShowPassword to both the field's masking and the eye icon.
	 */
	private void showPassword(){
		if(isShowPassword){
			mEtPwd.showPassWord(true);
			mIvPassword.setImageResource(R.drawable.login_showpassword_true);
		} else {
			mEtPwd.showPassWord(false);
			mIvPassword.setImageResource(R.drawable.login_showpassword_false);
		}
	}
	
	/**
	 * isLoging is set even when the dialog is not shown, for example while the activity is
	 * finishing, so the re-entry guard still works.
	 */
	private void showLoading(){
		isLoging = true;
		if(!isFinishing() && loading != null && !loading.isShowing()){
			loading.show();
		}
	}
	
	private void hideLoading(){
		isLoging = false;
		if(!isFinishing() && loading != null && loading.isShowing()){
			loading.dismiss();
		}
	}
	
	/**
	 * 以javaLogin模式进行登录
	 * @param md5Pwd
	 */
	private void userLogin(String md5Pwd) {
		// Longitude and latitude are sent as strings by concatenation with an empty string.
		ApiManager.userLogin(phone
						, md5Pwd
						, mJavaLoginType
						, Home.longitude +""
						,Home.latitude +""
						,provinceIdAndCityIdAndAreaId
						,new BaseMetaCallBack<UserLoginResponse>(){
				@Override
				public void onSuccess(UserLoginResponse response, int statusCode) {
					// The token and the store type are stored only when present; the rest of the
					// success path runs either way.
					if(response.body != null && response.body.token != null){
						//设置java server的token
						BaseApplication.getInstance().setJavaToken(response.body.token);
						if(response.body.partner != null){
							//商家的零售类型
							RoyalApplication.getInstance().setStoreType(response.body.partner.getStoreType());
						}
					}
					//关闭登录弹窗
					hideLoading();
					//启动登录与请求服务
					startLoginService();
					
					String loginId = AppTools.getLoginId();
					
					if(!AppTools.isEmptyString(loginId)){
						//启动定位获取服务
						NavigationManager.requestLocation(Mine_activity_LoginActivity.this);
					}
					
					// Accounts are saved only for a non-empty loginId other than "0". A WeChat
					// login inserts only missing phones and keeps their position, while a password
					// login deletes and re-inserts so the phone becomes the newest entry.
					if(!AppTools.isEmptyString(loginId) && !"0".equals(loginId)){
						//保存账号
						if(isWechatLogin){//是微信登录，数据库中没有记录再插入
							if(!accountService.queryAccount(phone)){
								insertAccount();
							}
						} else {//账号登录，先删除后插入
							if(accountService.queryAccount(phone)){
								accountService.deleteAccount(phone);
							}
							insertAccount();
						}
					}
					
					//通过地址跳消息
					if (!Home.loginType.equals("enterprise") && isJumpChat) {
						ActivityJumpManager.toMineFragmentChatMainShotCut(Mine_activity_LoginActivity.this);
					}
					//消费者
					if (Home.loginType.equals("custom")) {
						if(RoyalApplication.getInstance().isTakeaway()){
							Intent intent = new Intent(Mine_activity_LoginActivity.this, TakeAwayCustomCenterActivity.class);
							startActivity(intent);
						} else {
							if ("needToReturn".equals(openType)) {
								if(RoyalApplication.getInstance().isIntegral()){
									Intent intent = new Intent(Mine_activity_LoginActivity.this, CustomCenterActivity.class);
									startActivity(intent);
								}
							} else {
								Intent intent = new Intent(Mine_activity_LoginActivity.this, CustomCenterActivity.class);
								startActivity(intent);
							}
						}
					} else if (Home.loginType.equals("enterprise")) {// 商家
						// With no factory bean nothing is opened for an enterprise login; with
						// one, status "1" sends the login-success broadcast, "4" opens the
						// progress center, and any other status opens the factory registration
						// screen with that status.
						if(RoyalApplication.getInstance().getFactoryBean() != null){
							String status = RoyalApplication.getInstance().getFactoryBean().getStatus();
							if (status.equals("1")) {//审核通过
								Intent intent = new Intent("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS");
								sendBroadcast(intent);
							} else if (status.equals("4")) {//审核被拒绝，修改失败重新提交
								Intent intent = new Intent(Mine_activity_LoginActivity.this, FactoryProgressCenterActivity.class);
								startActivity(intent);
							} else {//审核中
								Intent intent = new Intent(Mine_activity_LoginActivity.this, Register_FactoryActivity.class);
								intent.putExtra("status", status);
								startActivity(intent);
							}
							finish();
						}
					}else{
						// A sticky post lets a subscriber that registers later still receive the
						// tab-refresh flag.
						if (toRefreshTabName) {
							//刷新底部tab标题
							EventBus.getDefault().postSticky(toRefreshTabName, "tag_login_refresh_tab_name");
						} else {
							if(isJumpLogin){
								finish();
							} else {
								Intent intent = new Intent("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS");
								sendBroadcast(intent);
							}
						}
					}
					//激活状态需要处理回到h5的设置
					if ("needToReturn".equals(openType)) {
						ShareLoginSuccess needToReturn = new ShareLoginSuccess();
						EventBus.getDefault().post(needToReturn, "tag_share_login_success");
					}
					//通知h5刷新页面
					EventBus.getDefault().post("", "tag_refresh_login_from_h5");
					
					//通过Home标志跳转
					if(isJumpHome){
						// NEW_TASK with SINGLE_TOP reuses an existing top Home instance instead of
						// stacking a new one.
						Intent intent = new Intent(Mine_activity_LoginActivity.this, Home.class);
						intent.putExtra("personal", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					}
					
					//重置外卖音量设置
					TakeAwayVolumeSetting.getIntance().setTakeAwayVolumeSettingNull();
					TakeAwayVolumeSetting.getIntance().setTakeAwayVolumTipsDialog(true);
					finish();
				}
				
				@Override
				public void onError(int code, String msg, int statusCode) {
					// Branch type is reset to 0 and the cached login state is cleared on every
					// failure of this second step; code 501 also opens the reset-password dialog,
					// and the server message is shown as a toast in all cases.
					RoyalApplication.getInstance().setBranchType(0);//防止登录失败还拥有总店类型
					hideLoading();
					if(code == 501/*密码错误*/){
						showResetPasswordDialog();
					}
					AppTools.showToast(Mine_activity_LoginActivity.this, msg);
					//清空所有缓存
					new ExitLoginUtil(Mine_activity_LoginActivity.this).exitLogin();
					FactoryCache.clearData();
				}
			});
	}
	
	/**
	 * 登录逻辑
	 */
	private void loginApi() {
		if(isLoging){
			return;
		}
		showLoading();
		LoginRequest.request(provinceIdAndCityIdAndAreaId, phone, md5Pwd, logintype, new LoginRequest.ILoginCallback() {
			@Override
			public void onSuccess() {
				// Home.loginType is read after the first request succeeds; for "custom" the second
				// request uses the customer type, and otherwise the tab's user or ent type is
				// kept.
				if (Home.loginType.equals("custom")) {
					mJavaLoginType = JAVA_LOGINTYPE_CUSTOMER;
				}
				userLogin(md5Pwd);
			}

			@Override
			public void onError() {
				hideLoading();
				ToastUtil.show(Mine_activity_LoginActivity.this, "网络异常");
			}

			@Override
			public void onErrorPassword() {
				hideLoading();
				showResetPasswordDialog();
			}

			@Override
			public void onOtherError() {
				hideLoading();
			}

			@Override
			public void onDisableAccount() {
				hideLoading();
			}
		});
	}
	
	/**
	 * 启动登录相关的服务
	 */
	private void startLoginService() {
		/**
		 * 登录获取门店类型服务
		 */
		Intent getBranchTypeIntent = new Intent(this, LoginToGetBranchTypeService.class);
		// Starts the branch-type service and the chat service, then 400 ms later sends the IM
		// cache broadcast with type 0 and asks for navigation over EventBus.
		startService(getBranchTypeIntent);
		
		
		//启动即时聊天功能
		IntentUtil.startChatService(Mine_activity_LoginActivity.this);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction("merchant_im_cache");
				intent.putExtra("type", 0);
				sendBroadcast(intent);
				
				EventBus.getDefault().post("", "bus_request_navigation");
			}
		}, 400);
	}
	
	/**
	 * 显示重置密码弹窗
	 */
	private void showResetPasswordDialog(){
		// The left button has an empty handler; the right one opens the find-password screen
		// without closing this one.
		MBaseSimpleDialog dialog = new MBaseSimpleDialog(Mine_activity_LoginActivity.this);
		dialog.setLeftBtnText("确定");
		dialog.setRightBtnText("找回密码");
		dialog.setMessage("账号或者密码不正确");
		dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
			@Override
			public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
				forgetPwdOnClick();
			}
			
			@Override
			public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {}
		});
		dialog.show();
	}
	
	public void insertAccount(){
		// Every saved entry gets an empty password, so a password restored in initView from an
		// account saved here is empty.
		accountService.insertAccount(AppTools.getLoginId(), phone, "");
	}
	
	private void initAccountPop(){
		// Builds the saved-accounts drop-down, whose adapter shares the list field; choosing an
		// entry fills its phone, empties the password and hides and resets the eye icon.
		final View view = LayoutInflater.from(this).inflate(R.layout.pop_login_account_layout, null);
		lv_account = (ListView) view.findViewById(R.id.lv_poplv);
		accountAdapter = new AccountAdapter(this, list, accountService);
		lv_account.setAdapter(accountAdapter);
		lv_account.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				mEtPhone.setMBaseEditText(list.get(position).getPhone().trim());
				mEtPwd.setMBaseEditText("");
				mIvPassword.setImageResource(R.drawable.login_showpassword_false);
				mIvPassword.setVisibility(View.GONE);
				isShowPassword = false;
				accountWindow.dismiss();
			}
			
		});
    	accountWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    	accountWindow.setOutsideTouchable(true);
    	accountWindow.setFocusable(true);
    	// A background drawable together with outside-touchable and focusable lets a tap outside
    	// the popup dismiss it.
    	accountWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/** 忘记密码 */
	public void forgetPwdOnClick() {
		startActivity(new Intent(Mine_activity_LoginActivity.this, FindpwActivity.class));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If a view was stored in MyLoginUtils and the user is now logged in, it is clicked once
		// and then cleared, so the click fires only once.
		if(MyLoginUtils.getInstance().getView() != null && AppTools.isLogin()){
			MyLoginUtils.getInstance().getView().performClick();
			MyLoginUtils.getInstance().setView(null);
		}
	}

	public void onAuthLoginByWeChat(View v){
		// Only the agreement box is checked; the WeChat callback sets phone and md5Pwd, marks the
		// login as WeChat so account saving keeps an existing entry, and ignores results that
		// arrive while the screen is finishing.
		if(!cb_gouxuan.isChecked()){
			AppTools.showToast("请先勾选用户协议和隐私政策！");
			return;
		}
		
		AuthLoginManager.getInstance(this).autoLoginByAuthorization(AuthPlatformType.LOGIN_TYPE_WECHAT, new IAuthLoginInterface() {
			@Override
			public void onAuthLoginSuccess(String phone, String md5Pwd) {
				if(isFinishing()){
					return;
				}
				Mine_activity_LoginActivity.this.phone = phone;
				Mine_activity_LoginActivity.this.pwd = "";
				Mine_activity_LoginActivity.this.md5Pwd = md5Pwd;
				isWechatLogin = true;//使用微信登录
				loginApi();
			}
		});
	}
	
	/**
	 * 显示微信登录
	 */
	private void showWeChatLogin(boolean isPerson){
		// Shows the WeChat button and its divider only on the person tab and only when the WeChat
		// platform is installed.
		boolean isShow = false;
		boolean isInstall = AuthLoginManager.getInstance(this).isInstallPlatform(AuthPlatformType.LOGIN_TYPE_WECHAT);
		isShow = isPerson && isInstall;
		mAuthLoginWechat.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mAuthLoginDivide.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 获取总店与分店类型
	 */
	public static void getHeadAndSubbranchType(){
		String storeId = null;
		UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
		if(userStoreBean != null){
			storeId = userStoreBean.getStoreid();
		}
		if(StringUtil.isEmpty(storeId)){
			return;
		}
		BranchAndHeadShopApi.getStoreBranchType(storeId, new BaseMetaCallBack<StoreBranchTypeBean>() {
			@Override
			public void onSuccess(StoreBranchTypeBean response, int statusCode) {
				if(response == null || response.body == null){
					return;
				}
				//设置当前门店的总店or分店类型
				RoyalApplication.getInstance().setBranchType(response.body.branchType);
			}
			
			@Override
			public void onError(int code, String msg, int statusCode) {
				RoyalApplication.getInstance().setBranchType(0);//防止未知原因导致未知状态
			}
		});
	}
	
}
