/*
 * Runs the screen where a seller creates a new goods listing or edits an existing one, then
 * submits it to the server. onCreate reads the mode and goods id from the intent, binds and
 * filters the input views, collects the form's leaf views, and then loads defaults or fetches the
 * goods detail to fill the form. Sub-screens report back through onActivityResult by request code,
 * through a category broadcast and through an EventBus subscriber. Each of these writes shared
 * fields such as categoryID, selectSpec, arrtibuteList and swayids. Pressing release or
 * store-house throttles clicks, validates every field, builds the image path list and calls either
 * the release or the edit API. Leaving compares a text snapshot of the form against the one taken
 * at load to decide whether to ask for confirmation.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.managers.uploads.FileUploadManagerFactory;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.DeliverMethodsSelectActivity;
import com.normelin.royal.activity.DeliverMethodsSelectModel;
import com.normelin.royal.activity.GoodsCategoryActivity;
import com.normelin.royal.bean.goods.GoodsClassIdsBean;
import com.normelin.royal.goods.GoodsCategoryChooseEvent;
import com.normelin.royal.goods.GoodsReaseSuccessEvent;
import com.normelin.royal.goods.GoodsReleaseCompileCategoryChooseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDefaultDeliverWay;
import com.normelin.ui.fragments.uploads.GoodsReleaseUploadFragment;
import com.normelin.ui.widgets.GoodsReleaseBannerLayout;
import com.normelin.utils.TimeUtils;
import com.elsabex.cityexpress.DefaultDeliveryWayActivity;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.elsabex.util.ListUtils;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.GoodsImageBean;
import com.alrevex.bean.areas.ShipJsonData;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.goods.GetEditGoodsInfoResponse;
import com.alrevex.bean.goods.GoodsCustomerAttributeBean;
import com.alrevex.bean.goods.GoodsDetailBean;
import com.alrevex.bean.goods.PropertyBean;
import com.alrevex.bean.goods.ReleaseGoodsResponse;
import com.alrevex.bean.goods.SendWayBean;
import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.alrevex.bean.goods.SpecificationValuesBean;
import com.alrevex.bean.takeaway.AllShipListResponse;
import com.alrevex.core.storages.sharedprefer.RoyalHomeGlobalSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.switchbutton.SwitchButton;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ReleaseGoodsActivity extends BaseActivity implements View.OnClickListener
{
	public static String cropViewBroadcastReceiver_Action = "CropViewBroadcastReceiver";
	/**
	 * Action string that the category receiver is registered for in SetWXBroadcastReceiver;
	 * onReceive also checks it, ignoring case.
	 */
	public static String selectCategoryBroadcastReceiver_Action = "SelectCategoryBroadcastReceiver";
	/**
	 * 发布商品 不能重复点击限制
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;

	/**
	 * Category id sent as goodsClassificationId on submit. It is filled from the "dpflid" extra of
	 * request 5, from the category broadcast, from the detail's gcryid or from
	 * updateChangeCategoryData. The spec row refuses to open while it is empty.
	 */
	private String						goodsClassificationId;
	private String						goodsClassificationName;

	/**
	 * These six text fields are read from their inputs only inside checkReleaseGoods, right before
	 * submission; checkChanges compares them against the loaded detail.
	 */
	private String						goodsName;
	private String						nowPrice;
	private String						orginalPrice;
	private String						voucherMoney;
	private String						unit;
	private String							inventoryNumber;
	private String goodsAttribute;
	private String goodsIntroduction;

	/**
	 * Meal-box fee for takeaway goods. It is overwritten only when the fee field is non-empty, so
	 * an empty field keeps 0 or the value loaded by setData. It is sent as String.valueOf, so 0 is
	 * sent as "0.0".
	 */
	private double						mMealFee;
	private EditText					mMealFeeET;
	private TextView					tvRelease,							tv_goodsProperty, tv_goodsIntroduction, tv_classificationName;
	private EditText  et_goodsName, et_orginalPrice, et_nowPrice, etIntegral, et_voucherMoney, et_inventoryNumber, etShareMoney,etShopProportion,et_unit;
	private RelativeLayout				layout_goodsProperty,rl_shop_proportion,							layout_goodsIntroduction, layout_goodsClassification, layout_spec;
	private RelativeLayout				rl_integral;
	private EditText				inputCharityFund,inputPovertyAlleviation;//慈善公益,扶贫公益
	private TextView tvIntegral;
	private TextView tvSpecPrice;
	/**
	 * Leaf category id used for attribute and spec screens and for the "6" checks. Request 5 sets
	 * it last, after any reset from the detail bean.
	 */
	private String						categoryID;
	private String						parentID;
	/**
	 * JSON of the chosen class ids, built by changeClassIds. An empty string blocks a takeaway
	 * submission.
	 */
	private String						mGoodsClassIdsJson;
	private GoodsReleaseUploadFragment	mUploadFragment;
	private View						mMealFeeDivView;
	private View						mMealFeeLayoutView;
	private TopView						topBar;
	/**
	 *	是否允许复制
	 */
	private SwitchButton 				toggleAllowCopy;

	private CheckBox cb_wheatherBook;

	private String						goodsVideoUrl;
	private String						goodsVideoUrlImg;
	private String						goodsPreviewVideoUrl;
	private String						goodsPreviewVideoUrlImg;
	/** 拍照后，再次进入预览界面，图片路径 */
	private String						localPath;

	private String							goodsId;
	private String							speStrContent;

	/**
	 * Spec selections returned by the new-goods spec screen (request 3). They are handed back to
	 * that screen on the next open, so earlier choices are restored.
	 */
	private HashMap<Integer, List<SpecificationValuesBean>>	selectMap;
	/**
	 * Spec combinations actually submitted. They come from request 3 for new goods, from request 4
	 * (the same list as secoundList) when editing, or from the detail's combination list.
	 */
	private ArrayList<SpecificationCombinationBean>			selectSpec;
	private TextView						tvStoreHouse,				tv, unitFlagTV, classificationTextView, classificationFlagTV;
	private RelativeLayout				classificationRelativeLayout;

	private ScrollView svReleaseGoods;

	private DeliverMethodsSelectModel	model;

	private TextView					tv_specSetting;
	private List<SendWayBean>			sendWayBeanList;

	private Dialog						myDialog;
	private Dialog						confirmDialog;

	/**
	 * JSON array of delivery ways sent on submit. Request 12 wraps one object in brackets by hand;
	 * request 20, the takeaway default lookup and showDefaultSendWayName serialize a whole list
	 * with Gson.
	 */
	private String						swayids	= "";

	/**
	 * Delivery ways behind swayids for request 20 and showDefaultSendWayName. Request 20 clears it
	 * first, but showDefaultSendWayName only appends to it.
	 */
	private ArrayList<ShipJsonData>		selectList	= new ArrayList<ShipJsonData>();
	private final int						etMaxLength	= 60;

    private RelativeLayout ll_fund;
    private RelativeLayout ll_alleviation;

	/**
	 * Read from the "releaseType" extra and defaults to 1. Any value other than 1 submits through
	 * editGoods, and only the value 3 locks the category row.
	 */
	private int							releaseType	= 1;						//1表示发布 3表示编辑商品

	/**
	 * Stays null until getGoodsDetail succeeds, so every use outside setData either checks for
	 * null or runs only in edit flows.
	 */
	private GoodsDetailBean				goodsDetailBean = null;				//商品详情bean

	private int							isBook			= 0;					//0代表不用预约 1 代表预约
	private String						returnPromise	= "0";					// 0 代表不支持无理由退货1代表支持无理由退货
	private RelativeLayout				rlShipping;
	private RelativeLayout				rlIsBook;
	private RelativeLayout				rlSaleService;
	/**
	 * Set by request 4. When present, it is preferred over the detail's combination list the next
	 * time the spec editor opens, so unsaved spec edits survive reopening.
	 */
	ArrayList<SpecificationCombinationBean>	secoundList		= null;				//回显规格价格数据
	ArrayList<PropertyBean>					arrtibuteList		= null;				//回显属性数据
	private TextView tvCstomerService;                                        //商品售后说明

	private boolean						isChange		= false;				//商品是否被更改过
	private TextView tvInventoryNumber;										//吊牌中总存货数

	private ArrayList<String>			ids				= null;				// 拼接分类属性id

	/**
	 * The release button sets "1" unless the mode is 3, where the value loaded from the detail is
	 * kept. The store-house button always sets "0".
	 */
	private String						isShow			= "0";					//是否发布  1表示发布 0表示下架
	private boolean						index_to_ReleaseGoods	= false;			// 是否是从首页发布商品那个入口跳转过来的
	ArrayList<PropertyBean>					goodsTbAttriue		= new ArrayList<PropertyBean>();	// 生鲜属性
	private boolean						isEditSpec		= false;				// 是否编辑过规格（如果编辑过，保存数字的时候库存选中的）

	/**
	 * Recomputed by setSpecPriceArea from the spec combinations and sent with each submit. Both
	 * stay 0 when no spec price has been seen.
	 */
	private double						maxPrice, minPrice;							//规格的最大价格，最小价格

	/**
	 * True from the request's onBefore until onAfter. While true, checkReleaseGoods returns at
	 * once, so a second submission cannot start. onResume also clears it.
	 */
	private boolean						isRelease		= false;					// 是否正在发布

	/**
	 * Grouping is turned off in initView, so an inventory of 12345 formats as "12345" rather than
	 * "12,345" and can be sent as typed text.
	 */
	private NumberFormat				mNumberFormat;

	/**
	 * Class ids currently chosen; passed to the class chooser as "class_list" so it can show the
	 * current selection.
	 */
	private ArrayList<String> mSelectedClassIds = new ArrayList<String>();

	private boolean isFirstCategory = true;
	private boolean isTakeaway = false;//是否是外卖
	private boolean	isIntegral		= false;
	/**
	 * Leaf views of the whole window, collected once in onCreate. getChildViewString walks them to
	 * build the form snapshot.
	 */
	private List<View> mChildViewList = new ArrayList<View>();
	/**
	 * Form snapshot taken right after the form is filled. For new goods it is taken in initData;
	 * when a goods id is given it is taken at the end of setData, and stays null until the detail
	 * arrives.
	 */
	private String preInitEditString;
	/**
	 * Time of the last accepted release or store-house click, used by the 1000 ms throttle in
	 * releaseGoods.
	 */
	private long lastClickTime = 0;

	
	/**
	 * 折扣
	 */
	private TextView tvPercentSymbol;
	private TextView tvShopProportion;

	/**
	 * The calls run in a fixed order. isTakeaway must be read before initView toggles the takeaway
	 * rows. The upload fragment must be found before initData, because getChildViewString reads
	 * its image list. getAllChildView must fill mChildViewList before initData takes the snapshot;
	 * otherwise the snapshot would be "" and never match later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_release_goods_new);
		model = DeliverMethodsSelectModel.getInstance();
		mUploadFragment = (GoodsReleaseUploadFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_upload);
		Intent it = getIntent();
		if (it != null)
		{
			releaseType = it.getIntExtra("releaseType", 1);
			goodsId = it.getStringExtra("gid");
			index_to_ReleaseGoods = it.getBooleanExtra("index_to_ReleaseGoods", false);
		}
		isTakeaway = RoyalApplication.getInstance().isTakeaway();
		isIntegral = RoyalApplication.getInstance().isIntegral();

		initView();
		getAllChildView(this.getWindow().getDecorView());
		initData();
		// Registers the category receiver; onDestroy unregisters it.
		SetWXBroadcastReceiver();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Clears the in-flight flag whenever the screen returns to the front, so checkReleaseGoods
		// accepts a new submission.
		isRelease = false;
	}

	/**
	 * Binds every view, attaches input filters and click listeners, creates both dialogs and
	 * switches the takeaway-only rows. It relies on goodsId and releaseType already being read
	 * from the intent.
	 */
	private void initView()
	{

		toggleAllowCopy = (SwitchButton)findViewById(R.id.toggleAllowCopy);

		inputCharityFund = (EditText) findViewById(R.id.input_charity_fund);
		inputPovertyAlleviation = (EditText) findViewById(R.id.input_poverty_alleviation);

		/**
		 * 慈善公益,扶贫公益
		 */
		tv_charity_fund = (TextView) findViewById(R.id.tv_charity_fund);
		tv_poverty_alleviation = (TextView) findViewById(R.id.tv_poverty_alleviation);
		ll_fund = (RelativeLayout) findViewById(R.id.ll_fund);
		ll_alleviation = (RelativeLayout) findViewById(R.id.ll_alleviation);

		rl_shop_proportion = (RelativeLayout) findViewById(R.id.rl_shop_proportion);

		topBar = (TopView)findViewById(R.id.topbar);
		topBar.setTitle("商品发布");
		topBar.setLeftImgVListener(this);

		et_goodsName = (EditText)findViewById(R.id.et_goodsName);
		// Blocks emoji through EmotionInputFilter and caps the name at 60 characters, the same
		// limit the length counter shows as etMaxLength.
		InputFilter[] filts = {new EmotionInputFilter(), new InputFilter.LengthFilter(60)};
		et_goodsName.setFilters(filts);
		layout_goodsClassification = (RelativeLayout)findViewById(R.id.layout_goodsClassification);
		layout_spec = (RelativeLayout)findViewById(R.id.layout_spec);
		layout_goodsProperty = (RelativeLayout)findViewById(R.id.layout_goodsProperty);
		layout_goodsIntroduction = (RelativeLayout)findViewById(R.id.layout_goodsIntroduction);
		cb_wheatherBook = (CheckBox) findViewById(R.id.cb_wheatherBook);
		tv_classificationName = (TextView)findViewById(R.id.tv_classificationName);
		classificationFlagTV = (TextView)findViewById(R.id.tv_classification_flag);
		tv_specSetting = (TextView)findViewById(R.id.tv_specSetting);
		et_nowPrice = (EditText)findViewById(R.id.et_nowPrice);
		et_orginalPrice = (EditText)findViewById(R.id.et_orginalPrice);
		mMealFeeDivView = findViewById(R.id.view_meal_fee_div);
		mMealFeeLayoutView = findViewById(R.id.rv_meal_fee_layout);
		mMealFeeET = (EditText)findViewById(R.id.et_meal_fee);

		mVoucherMoneylayout = (RelativeLayout)findViewById(R.id.rl_djj);
		et_voucherMoney = (EditText)findViewById(R.id.et_voucherMoney);
		et_inventoryNumber = (EditText)findViewById(R.id.et_inventoryNumber);
		etShareMoney = (EditText)findViewById(R.id.et_share_money);
		etShopProportion = (EditText)findViewById(R.id.et_shop_proportion);

		et_unit = (EditText)findViewById(R.id.et_unit);
		unitFlagTV = (TextView)findViewById(R.id.tv_unit_flag);
		tv_goodsProperty = (TextView)findViewById(R.id.tv_goodsProperty);
		tv_goodsIntroduction = (TextView)findViewById(R.id.tv_goodsIntroduction);
		tvRelease = (TextView)findViewById(R.id.tv_release);
		tvSpecPrice = (TextView)findViewById(R.id.tv_spec_price);
		tvIntegral = (TextView)findViewById(R.id.tv_integral);
		etIntegral = (EditText)findViewById(R.id.et_integral);

		rl_integral = (RelativeLayout)findViewById(R.id.rl_integral);
		tvInventoryNumber = (TextView)findViewById(R.id.tv_inventoryNumber);

		AppTools.setPricePoint(et_nowPrice, 100000000.0);
		AppTools.setPricePoint(mMealFeeET, 1000.0);
		AppTools.setPricePoint(et_orginalPrice, 100000000.0);
		AppTools.setPricePoint(et_voucherMoney);
		AppTools.setPricePoint(etIntegral, 100000000.0);

		/*----------------------为了提成金额直接输数字------------------------------*/

		InputFilter[] inputFilters = new InputFilter[] { new InputFilter() {									//过滤输入
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String tmp = dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend);

				if (!tmp.matches("^\\d{0,4}(\\.\\d{0,2})?$")) {
					return "";
				}
				return null;
			}
		},
				DigitsKeyListener.getInstance("0123456789.")

		};

		// One filter array is shared by share percent, shop proportion, charity and
		// poverty-alleviation fields, so all four accept at most 4 integer digits and 2 decimals,
		// with characters limited to digits and a dot.
		etShareMoney.setFilters(inputFilters);

		etShopProportion.setFilters(inputFilters);

		inputCharityFund.setFilters(inputFilters);
		inputPovertyAlleviation.setFilters(inputFilters);

		AppTools.setPricePoint(etShareMoney, 100.0);

		AppTools.setPricePoint(inputCharityFund, 100.0);
		AppTools.setPricePoint(inputPovertyAlleviation, 10000.0);	
		AppTools.setPricePoint(etShopProportion, 100.0);

		layout_goodsClassification.setOnClickListener(this);
		layout_spec.setOnClickListener(this);
		layout_goodsProperty.setOnClickListener(this);
		layout_goodsIntroduction.setOnClickListener(this);
		tvSpecPrice.setOnClickListener(this);
		tvIntegral.setOnClickListener(this);

		etIntegral.setOnClickListener(this);
		rl_integral.setOnClickListener(this);

		ll_fund.setOnClickListener(this);
		ll_alleviation.setOnClickListener(this);
		rl_shop_proportion.setOnClickListener(this);

		inputCharityFund.setOnClickListener(this);
		inputPovertyAlleviation.setOnClickListener(this);
		tv_charity_fund.setOnClickListener(this);
		tv_poverty_alleviation.setOnClickListener(this);

		classificationRelativeLayout = (RelativeLayout)findViewById(R.id.rl_classification);
		classificationTextView = (TextView)findViewById(R.id.tv_classification);
		classificationRelativeLayout.setOnClickListener(this);
		tvRelease.setOnClickListener(this);
		tvHaveLength = (TextView)findViewById(R.id.tv_have_length);
		// Updates the "n/60" counter after every change to the goods name.
		et_goodsName.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s)
			{
				tvHaveLength.setText(s.length() + "/" + etMaxLength);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}
		});

		rlShipping = (RelativeLayout)findViewById(R.id.rl_shipping);
		rlShipping.setOnClickListener(this);
		rlIsBook = (RelativeLayout)findViewById(R.id.rl_is_book);
		rlIsBook.setOnClickListener(this);
		rlSaleService = (RelativeLayout) findViewById(R.id.rl_sale_service);
		rlSaleService.setOnClickListener(this);
		tvStoreHouse = (TextView)findViewById(R.id.tv_store_house);
		tvStoreHouse.setOnClickListener(this);
		// goodsId is already known here. In edit mode with a goods id, the store-house button is
		// hidden and the release button reads 保存.
		if (!TextUtils.isEmpty(goodsId) && releaseType != 1)
		{
			tvStoreHouse.setVisibility(View.GONE);
			tvRelease.setText("保存");
		}

		tvExpress = (TextView)findViewById(R.id.tv_express);
		tvCstomerService = (TextView) findViewById(R.id.tv_customer_service);
		// Both dialogs are built here so that onKeyDown, which calls isShowing on both, never
		// meets a null dialog.
		initShippingDialog();
		initConfirmDialog();

		svReleaseGoods = (ScrollView)findViewById(R.id.sv_release_goods);

		// Returns false, so the ScrollView still receives and handles every touch itself.
		svReleaseGoods.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		tvPercentSymbol = findViewById(R.id.tv_percent_symbol);
		// Tapping the percent sign focuses the share field, opens the keyboard and puts the caret
		// at the end of any existing text.
		tvPercentSymbol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取焦点
				etShareMoney.requestFocus();
				// 显示键盘
				InputMethodManager imm = (InputMethodManager) etShareMoney.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etShareMoney, 0);

				if (!TextUtils.isEmpty(etShareMoney.getText())){
					etShareMoney.setSelection(etShareMoney.getText().length());
				}
			}
		});


		tvShopProportion = findViewById(R.id.tv_shop_proportion);
		tvShopProportion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取焦点
				etShopProportion.requestFocus();
				// 显示键盘
				InputMethodManager imm = (InputMethodManager) etShopProportion.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etShopProportion, 0);

				if (!TextUtils.isEmpty(etShopProportion.getText())){
					etShopProportion.setSelection(etShopProportion.getText().length());
				}
			}
		});



		isEditSpec = false;
		mNumberFormat = NumberFormat.getInstance();
		mNumberFormat.setGroupingUsed(false);

		// Takeaway stores show the meal-fee row and the class flag and hide the unit flag and
		// voucher row; other stores get the opposite.
		if (isTakeaway)
		{
			mMealFeeLayoutView.setVisibility(View.VISIBLE);
			unitFlagTV.setVisibility(View.GONE);
			classificationFlagTV.setVisibility(View.VISIBLE);
			mVoucherMoneylayout.setVisibility(View.GONE);
		}
		else
		{
			mMealFeeLayoutView.setVisibility(View.GONE);
			unitFlagTV.setVisibility(View.VISIBLE);
			classificationFlagTV.setVisibility(View.GONE);
			mVoucherMoneylayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills default percentages, starts loading the goods detail or takes the initial snapshot,
	 * and triggers the delivery-way lookup for new takeaway goods.
	 */
	private void initData()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Divides the screen width, minus 40 px on each side, into 3.5 columns. For example, 1080
		// px gives (1080 - 80) / 3.5 = 285.7, which becomes 285.
		itemWidth = (int)(((screenWidth - 40 * 2)) / 3.5);


		// Defaults are chosen inside the validation ranges of checkReleaseGoods: poverty
		// alleviation 0.5 is its minimum and shop proportion 5 is its minimum.
		if (RoyalApplication.getInstance().getUserStoreBean() != null) {
			String sharePercent = RoyalApplication.getInstance().getUserStoreBean().getShare_percent();
			Logger.d("分享推广提成默认显示为="+sharePercent);
			etShareMoney.setText(sharePercent);
		}
		inputPovertyAlleviation.setText("0.5");
		etShopProportion.setText("5");

		// With a goods id, the snapshot is deferred to setData, because the detail arrives
		// asynchronously; without one, the snapshot captures the defaults just set.
		if (!AppTools.isEmptyString(goodsId))
		{
			getGoodsDetail(goodsId);
		}
		else
		{
			preInitEditString = getChildViewString(mChildViewList);
		}
		getSendWayApi();

		// isBook mirrors the checkbox. setData's setChecked(true) also passes through this
		// listener once it is attached.
		cb_wheatherBook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isBook = 1;
				}else{
					isBook = 0;
				}

			}
		});

		// For new goods, the share percent from the user-info store bean replaces the earlier
		// default when non-empty, and the caret moves to the end.
		if (releaseType == 1 && RoyalApplication.getInstance().getUserInfoBean() != null
				&& RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean() != null){
			String sharePercent = RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean().getShare_percent();
			if (!TextUtils.isEmpty(sharePercent)) {
				etShareMoney.setText(sharePercent);
				etShareMoney.setSelection(etShareMoney.getText().toString().length());
			}
		}
	}

	private TextView	tvExpress;
	TextView	tvHaveLength;


	/**
	 * 初始化未设置默认配送方式时的提示dialog。
	 */
	private void initShippingDialog()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv_register, null);

		TextView tvTishi = (TextView)view.findViewById(R.id.tv_tishi);
		tvTishi.setText("您还没有设置默认配送方式哦，发布商品必须设置该项，赶紧完成吧。");
		myDialog = DialogUtil.createOkCancleNoTitleDialog(view, ReleaseGoodsActivity.this, true, "下次再说", "立即设置",
				new android.view.View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						myDialog.dismiss();
						Intent it;
						if (RoyalApplication.getInstance().isTakeaway())
						{
							it = new Intent(ReleaseGoodsActivity.this, TakeAwayDefaultDeliverWay.class);
						}
						else
						{
							it = new Intent(ReleaseGoodsActivity.this, DefaultDeliveryWayActivity.class);
						}
						startActivity(it);
						finish();
					}
				}, new android.view.View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						myDialog.dismiss();
						finish();
					}
				});
		myDialog.setCancelable(false);
	}

	/**
	 * 初始化退出，确认dialog。
	 */
	private void initConfirmDialog()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);

		TextView tvTishi = (TextView)view.findViewById(R.id.tv_tishi);
		tvTishi.setText("    退出后，系统将不保存您填写商品信息");
		confirmDialog = DialogUtil.createOkCancleNoTitleDialog(view, ReleaseGoodsActivity.this, true, "取消", "确认退出",
				new android.view.View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						confirmDialog.dismiss();
						finish();
					}
				}, new android.view.View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						confirmDialog.dismiss();
					}
				});
		confirmDialog.setCancelable(false);
	}

	/**
	 * 检测是否退出发布
	 */
	private void checkConfirmLeave()
	{
		Logger.t("Test").e(getChildViewString(mChildViewList)+"\n"+preInitEditString);
		if (getChildViewString(mChildViewList).equals(preInitEditString))
		{
			finish();
		}
		else
		{
			confirmDialog.show();
		}
	}

	/**
	 * 检测商品的信息是否有改变
	 */
	private void checkChanges()
	{
		checkSingle(goodsName, goodsDetailBean.getGoodsName());
		checkSingle(nowPrice, String.valueOf(goodsDetailBean.getNowPrice()));
		checkSingle(voucherMoney, String.valueOf(goodsDetailBean.getVouchers()));
		checkSingle(unit, goodsDetailBean.getUnit());
		checkSingle(inventoryNumber, String.valueOf(goodsDetailBean.getInventory()));
		checkSingle(orginalPrice, goodsDetailBean.getPrice());
	}

	/**
	 * 单个对象检测是否有改变。<br>
	 * 原值为空而新值不为空，或两值不相等，视为修改<br>
	 */
	private void checkSingle(String After, String Before)
	{
		if (AppTools.isEmptyString(Before) && !AppTools.isEmptyString(After))
		{
			isChange = true;
			return;
		}
		if (!Before.equals(After))
		{
			isChange = true;
		}
	}

	/**
	 * 软件返回键，退出时需要判断用户是否真正要退出发布商品界面。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (confirmDialog.isShowing() || myDialog.isShowing())
			{
				return true;
			}
			checkConfirmLeave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v)
	{
		// The top bar's back icon is matched by id before the switch, because its id is not one of
		// the layout ids below.
		if (v.getId() == topBar.getIv_left().getId())
		{
			checkConfirmLeave();
		}
		else
		{
			Bundle bl = new Bundle();
			Intent intent;
			switch (v.getId())
			{
				// Request code 5. Mode 3 with a category name already set keeps the category
				// locked.
				case R.id.layout_goodsClassification:						// 点击商品分类
					// 在编辑状态下 不允许修改分类
				   if(releaseType == 3 && !TextUtils.isEmpty(goodsClassificationName)) {
					   AppTools.showToast(this,"商品编辑状态，暂不支持修改商品类目。");
					   return;
				   }

					intent = new Intent(ReleaseGoodsActivity.this, GoodsCategoryActivity.class);
					intent.putExtra("goodsClassificationName",goodsClassificationName);
					startActivityForResult(intent, 5);
					break;

				// Request code 2. Video extras are passed only when both the video url and the
				// preview url are set, and then all four are passed together.
				case R.id.layout_goodsIntroduction:							// 点击商品图文
					intent = new Intent(ReleaseGoodsActivity.this, ReleaseGoodsIntroductionActivity.class);
					if (!AppTools.isEmptyString(goodsIntroduction))
					{
						intent.putExtra("goodsIntroduction", goodsIntroduction);
					}

					if (!AppTools.isEmptyString(localPath))
					{
						intent.putExtra("localPath", localPath);
					}
					if (!AppTools.isEmptyString(goodsVideoUrl) &&
							!AppTools.isEmptyString(goodsPreviewVideoUrl))
					{
						intent.putExtra("goodsVideoUrl", goodsVideoUrl);
						intent.putExtra("goodsVideoUrlImg", goodsVideoUrlImg);
						intent.putExtra("goodsPreviewVideoUrl", goodsPreviewVideoUrl);
						intent.putExtra("goodsPreviewVideoUrlImg", goodsPreviewVideoUrlImg);
					}
					startActivityForResult(intent, 2);
					break;
				// Custom attributes from the detail are converted and put in front of the list
				// once. The bean's hasAddCustomAttr flag stops repeat opens from adding them
				// again. Request 5 resets that flag when the category changes.
				case R.id.layout_goodsProperty:

					if (arrtibuteList == null)
					{
						arrtibuteList = new ArrayList<PropertyBean>();
					}

					if (goodsDetailBean != null && goodsDetailBean.getAttr_list() != null && goodsDetailBean.getAttr_list().size() > 0) {
						if (!goodsDetailBean.hasAddCustomAttr) {
							goodsDetailBean.hasAddCustomAttr = true;
							List<PropertyBean> mCustomerAttriur = GoodsCustomerAttributeBeanToPropertyBean(goodsDetailBean.getAttr_list());
							arrtibuteList.addAll(0,mCustomerAttriur);
						}
					}

					intent = new Intent(ReleaseGoodsActivity.this, ReleaseGoodsPropertyActivity.class);
					if (arrtibuteList != null)
					{
						bl.putSerializable("attributeList", arrtibuteList);
					}
					bl.putSerializable("goodsTBAttribute", goodsTbAttriue);
					intent.putExtras(bl);
					intent.putExtra("category_id", categoryID);
					if (releaseType == 3)
					{						//判断是否是商品编辑过来的，如果是需要传递商品id
						intent.putExtra("goodsId", goodsDetailBean.getGoodsId());
					}
					startActivityForResult(intent, 1);
					break;

				// A new listing without a goods id opens the spec builder with the earlier
				// selections (request 3). Mode 3, or any goods id, opens the spec editor (request
				// 4) and passes the detail's specs when it has both spec and combination lists.
				case R.id.layout_spec:						//商品规格
					if(AppTools.isEmptyString(goodsClassificationId)){
						AppTools.showToast(getApplicationContext(),"请先选择商品类目！");
						return;
					}

					if (releaseType == 1 && TextUtils.isEmpty(goodsId))
					{
						intent = new Intent(ReleaseGoodsActivity.this, RleaseGoodsSpecActivity.class);
						if (selectMap != null)
						{
							bl.putSerializable("selectMap", selectMap);
						}
						if (selectSpec != null)
						{
							bl.putSerializable("selectSpec", selectSpec);
						}

						intent.putExtras(bl);
						intent.putExtra("categoryId", categoryID);
						startActivityForResult(intent, 3);
					}
					else if (releaseType == 3 || !TextUtils.isEmpty(goodsId))
					{			// 编辑商品
						if (goodsDetailBean != null && goodsDetailBean.getSpecList() != null
								&& goodsDetailBean.getSpecList().size() > 0
								&& goodsDetailBean.getSpecCombinationList() != null
							&& goodsDetailBean.getSpecCombinationList().size() > 0)
						{

							intent = new Intent(ReleaseGoodsActivity.this, EditGoodsSpecificationsActivity.class);
							bl.putSerializable("editGoodsSpec", goodsDetailBean.getSpecList());

							if (secoundList != null)
							{
								bl.putSerializable("editGoodsCombinSpec", secoundList);
							}
							else
							{
								bl.putSerializable("editGoodsCombinSpec", goodsDetailBean.getSpecCombinationList());
							}

							bl.putSerializable("editGoodsSpecSelect", goodsDetailBean.getSelectSpecValueMap());
							bl.putString("categoryID", categoryID);
							bl.putString("goodsId", goodsId);
							intent.putExtras(bl);
							startActivityForResult(intent, 4);
						}
						else
						{
							intent = new Intent(ReleaseGoodsActivity.this, EditGoodsSpecificationsActivity.class);
							bl.putString("categoryID", categoryID);
							bl.putString("goodsId", goodsId);
							intent.putExtras(bl);
							startActivityForResult(intent, 4);
						}
					}
					break;

				// Opens the class chooser without a result code; the chosen ids come back through
				// onGoodsCategoryChooseEvent. It opens only when TimeUtils.isFastClick() returns
				// true.
				case R.id.rl_classification:
					if (TimeUtils.isFastClick()) {
						intent = new Intent(this, GoodsReleaseCompileCategoryChooseActivity.class);
						intent.putExtra("store_id", Home.storid);
						intent.putExtra("goods_id", goodsId);
						intent.putExtra("isFirst", isFirstCategory);
						intent.putStringArrayListExtra("class_list", mSelectedClassIds);
						startActivity(intent);
					}
					break;

				// Nothing happens without a store bean. Takeaway stores open the send-way screen
				// with request 12, after copying each detail way's isSelect into isSelected so the
				// screen starts with them checked. Other stores use request 20.
				case R.id.rl_shipping:		// 商品配送之 外卖资格判断
					if(RoyalApplication.getInstance().getUserStoreBean() == null){
						return;
					}

					if (RoyalApplication.getInstance().isTakeaway())
					{
						intent = new Intent(ReleaseGoodsActivity.this, ReleaseGoodsSendwayActivity.class);
						intent.putExtra("selectSendway", swayids);
						if (goodsDetailBean != null)
						{
							ArrayList<AllShippingListResponse.WayList> goodsSendWayList = goodsDetailBean.getStoreSendWayList();
							if (goodsSendWayList != null) {
								for (AllShippingListResponse.WayList goodsSendway : goodsSendWayList) {
									goodsSendway.setIsSelected(goodsSendway.getIsSelect());
								}
							}
							intent.putParcelableArrayListExtra("storeSendWayList", goodsSendWayList);
						}
						startActivityForResult(intent,12);
					}
					else
					{			// 跳转到选择配送方式的list界面
						goToChooseSendWay();
					}
					break;

				// Request 14; passes the current return-promise value so the screen opens with it.
				case R.id.rl_sale_service:				// 售后说明
					if (TimeUtils.isFastClick()) {
						intent = new Intent(ReleaseGoodsActivity.this, ReleaseGoodsSaleServiceActivity.class);
						intent.putExtra("promise", returnPromise);
						startActivityForResult(intent, 14);
					}
					break;

                /*点击文字 启动输入框*/
				case R.id.tv_charity_fund:

					inputCharityFund.requestFocus();

					InputMethodManager imm = (InputMethodManager) inputCharityFund.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(inputCharityFund, 0);

					if (!TextUtils.isEmpty(inputCharityFund.getText())){
						inputCharityFund.setSelection(inputCharityFund.getText().length());
					}

					break;

				case R.id.tv_poverty_alleviation:

					inputPovertyAlleviation.requestFocus();

					InputMethodManager imm1 = (InputMethodManager) inputPovertyAlleviation.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm1.showSoftInput(inputPovertyAlleviation, 0);

					if (!TextUtils.isEmpty(inputPovertyAlleviation.getText())){
						inputPovertyAlleviation.setSelection(inputPovertyAlleviation.getText().length());
					}

					break;

				// Both buttons set isShow first, because releaseGoods sends its current value.
				case R.id.tv_release:			/*商品发布界面的  发布按钮*/
					// 非编辑状态下发布即上架，编辑状态下保持原上下架状态
					if (releaseType != 3)
					{
						isShow = "1";
					}
					releaseGoods();
					break;

				case R.id.tv_store_house:			//  下架按钮
					isShow = "0";
					releaseGoods();
					break;

				// Clicks on the integral row and its views are caught here and deliberately do
				// nothing.
				case R.id.tv_integral:
				case R.id.et_integral:
				case R.id.rl_integral:

					break;

				case R.id.tv_spec_price:
					AppTools.showToast(this, "已编辑商品规格，修改价格请在商品规格中设置");
					break;

				default:
					break;
			}
		}
	}

	private void goToChooseSendWay()
	{
		Intent intent = new Intent(this, DeliverMethodsSelectActivity.class);
		startActivityForResult(intent,20);
	}

	private String sharePercent;
	private String charityFund;//慈善公益
	private String povertyAlleviation;//扶贫基金
	private String	shopProportion;//分成比例
	private String exchanged_credit;
	private int screenWidth;
	private int itemWidth;
	private RelativeLayout mVoucherMoneylayout;




	private TextView tv_charity_fund;
	private TextView tv_poverty_alleviation;

	/**
	 * 发布商品的检测<br>
	 * 1.编辑--->保存<br>
	 * 2.其他都为--->发布<br>
	 */
	private void releaseGoods()
	{
		long now = System.currentTimeMillis();
		if (now - lastClickTime < 1000){
			return;
		}
		lastClickTime = now;

		checkReleaseGoods();
	}

	/**
	 * Reads every input into fields, checks the rules in order and stops at the first failing rule
	 * with a toast. It then collects image paths and calls the release or edit API.
	 */
	private void checkReleaseGoods()
	{
		if (isRelease)
		{
			return;
		}
		goodsName = et_goodsName.getText().toString().trim();

		// When specs are set the editable field is hidden, so the total inventory computed from
		// the specs is read from the read-only view instead.
		if (et_inventoryNumber.getVisibility() == View.VISIBLE)
		{			// 可编辑状态，取编辑框数据的库存
			inventoryNumber = et_inventoryNumber.getText().toString().trim();
		}
		else
		{			// 不可编辑，取商品详情带回的数据、规格中算出来的库存
			inventoryNumber = tvInventoryNumber.getText().toString().trim();
		}

		nowPrice = et_nowPrice.getText().toString().trim();
		orginalPrice = et_orginalPrice.getText().toString().trim();
		exchanged_credit= etIntegral.getText().toString().trim();
		voucherMoney = et_voucherMoney.getText().toString().trim();
		unit = et_unit.getText().toString().trim();

		sharePercent = etShareMoney.getText().toString().trim();
		shopProportion = etShopProportion.getText().toString().trim();
		charityFund = inputCharityFund.getText().toString().trim();

		povertyAlleviation = inputPovertyAlleviation.getText().toString().trim();

		String mealFeeStr = mMealFeeET.getText().toString().trim();
		if (!StringUtil.isEmpty(mealFeeStr)){
			mMealFee = StringUtil.parseFloatValue(mealFeeStr);
		}

		//外卖判断 条件
		if (isTakeaway)
		{
			if (StringUtil.isEmpty(mGoodsClassIdsJson)){
				AppTools.showToast(this,"商品分类不能为空");
				return;
			}
		}

		else
		{
			if (StringUtil.isEmpty(unit)){
				AppTools.showToast(this,"商品单位不能为空");
				return;
			}
		}



		// Uses the selected category, falling back to the loaded detail. Category "6" requires an
		// exchanged credit that is not empty and not exactly the text "0".
		String tempCategoryId ="";
		if (!TextUtils.isEmpty(categoryID)) {
			tempCategoryId = categoryID;
		}else if (goodsDetailBean != null){
			tempCategoryId = goodsDetailBean.getCategoryID();
		}
		if ("6".equals(tempCategoryId) && (TextUtils.isEmpty(exchanged_credit) || ("0").equals(exchanged_credit))){
			AppTools.showToast(this,"积分兑换值不能为空且必须大于0");
			return;
		}

		// An empty share percent counts as 0; otherwise it must parse and lie in 0 to 25.
		double tempSharePercent;
		if(StringUtil.isEmpty(sharePercent)) {
			tempSharePercent = 0;
		} else{
			try {
				tempSharePercent = Double.valueOf(sharePercent);
			} catch (NumberFormatException e) {
				AppTools.showToast(this,"请输入有效的数字");
				return;
			}
			if(tempSharePercent < 0 || tempSharePercent > 25){
				AppTools.showToast(this,"请输入的分享提成最高是25%");
				return;
			}
		}

		// An empty shop proportion counts as 0 and skips the 5 to 29.5 range check.
		double tempShopProportion;
		if(!StringUtil.isEmpty(shopProportion)){
			try {
				tempShopProportion = Double.valueOf(shopProportion);
				if(tempShopProportion < 5 || tempShopProportion > 29.5){
					AppTools.showToast(this,"输入的商品分成比例不能小于5%，最高是29.5%");
					return;
				}
			} catch (NumberFormatException e) {
				AppTools.showToast(this,"请输入有效的数字");
				return;
			}
		}else{
			tempShopProportion = 0;
		}

		// Poverty alleviation is required: an empty field fails parsing and shows the
		// invalid-number toast. A value must lie in 0.5 to 30.
		double tempPovertyAlleviation;
		try {
			tempPovertyAlleviation = Double.valueOf(povertyAlleviation);
			if(tempPovertyAlleviation < 0.5 || tempPovertyAlleviation > 30){
				AppTools.showToast("输入的助学基金不能低于0.5%,最高是25%");
				return;
			}

		} catch (NumberFormatException e) {
			AppTools.showToast("请输入有效的数字");
			return;
		}


		//慈善公益
		double charityFund1 = 0;
		if (!StringUtil.isEmpty(charityFund)){
			try {
				charityFund1 = Double.valueOf(charityFund);
				if(charityFund1 < 0 || charityFund1 > 24.5){
					AppTools.showToast(this,"输入的慈善公益最高只能是24.5%！");
					return;
				}
			} catch (NumberFormatException e) {
				AppTools.showToast(this,"请输入有效的数字");
				return;
			}
		}

		//分享提成,商品让利,助学基金,慈善公益,总和不能超过30
		if(tempSharePercent + tempShopProportion + tempPovertyAlleviation + charityFund1 > 30){
			AppTools.showToast(this,"分享提成,商品让利和助学基金,慈善公益的总和不能超过30%");
			return;
		}


		/*-----------------------------------------------------------------------------------------------*/

		if (!mUploadFragment.isAllUploaded())
		{
			return;
		}




		// Images with an id send the path of their URL without the leading slash, so a URL whose
		// path is /img/a.jpg adds img/a.jpg. A path that does not parse as a URL is skipped.
		// Images without an id send their object key, and images with neither are left out.
		StringBuffer imagePaths = new StringBuffer();

		List<UploadImage> uploadImages = mUploadFragment.getImageList();
		for (int i = 0; i < uploadImages.size(); i++) {
			UploadImage image = uploadImages.get(i);
			if (!TextUtils.isEmpty(image.getImageId())) {
				String filePath = image.getFilePath(); // 返回给app的图片链接
				try {
					URL url = new URL(filePath);
					filePath = url.getPath();
					if (filePath.startsWith("/")) {
						filePath = filePath.substring(1);
					}
					imagePaths.append(filePath);
					imagePaths.append(",");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (! TextUtils.isEmpty(image.getObjectKey())){
				imagePaths.append(image.getObjectKey());
				imagePaths.append(",");
			}
		}

		// Drops the trailing comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg". With no images, an
		// empty string is sent.
		String goodsImagePaths = "";
		if (!TextUtils.isEmpty(imagePaths.toString())) {
			imagePaths.deleteCharAt(imagePaths.length() - 1);
			goodsImagePaths = imagePaths.toString();
		}

		int requestId;
		// The field holds a percent and the server gets a fraction; an empty field is sent as "0",
		// which becomes "0.0".
		String formattedShopProportion = formatShopProportion(StringUtil.isEmpty(shopProportion) ? "0" : shopProportion);
		// Every mode other than 1 goes through editGoods, which also takes goodsId. Both calls
		// share the same argument order apart from that id.
		if (releaseType != 1) {			//判断是 新增商品还是 商品编辑
			requestId = ApiManager.editGoods( (toggleAllowCopy.isChecked() ? 1 : 0) + "", goodsName, inventoryNumber,
					nowPrice, exchanged_credit, charityFund, povertyAlleviation, orginalPrice, voucherMoney, unit,
					sharePercent,formattedShopProportion, minPrice, maxPrice, goodsIntroduction, swayids, categoryID, parentID,returnPromise,  isShow, isBook,
					goodsVideoUrl, goodsVideoUrlImg, goodsImagePaths, goodsClassificationId, releaseType,
					selectSpec, arrtibuteList, goodsTbAttriue, goodsId,mGoodsClassIdsJson,String.valueOf(mMealFee), new BaseMetaCallBack<ReleaseGoodsResponse>()
					{

						// Marks the submission as in flight before the request goes out; onAfter
						// clears it again whatever the outcome.
						@Override
						public void onBefore(Request request, int id) {
							super.onBefore(request, id);
							setLoadingText("保存中...");
							showLoadingDialog(true);
							showLoadingDialog(true);
							isRelease = true;
						}

						@Override
						public void onSuccess(ReleaseGoodsResponse response, int id)
						{
							AppTools.showToast(ReleaseGoodsActivity.this, response.meta.msg);
							if (releaseType == 1)
							{
								EventBus.getDefault().post(new GoodsReaseSuccessEvent());
							}
							// Posts a tagged boolean so any subscriber of
							// tag_release_or_edit_goods_success can react, then closes the screen.
							EventBus.getDefault().post(true, "tag_release_or_edit_goods_success");
							finish();
						}

						@Override
						public void onError(int code, String msg, int id) {
						    AppTools.showToast(ReleaseGoodsActivity.this, msg);
                        }
						@Override
						public void onAfter(int id) {
							super.onAfter(id);
							isRelease = false;
							showLoadingDialog(false);
						}
					}, this);
		}
		else
		{
			//发布商品
			requestId = ApiManager.releaseGoods( (toggleAllowCopy.isChecked() ? 1 : 0) + "", goodsName, inventoryNumber,
					nowPrice, exchanged_credit, charityFund, povertyAlleviation, orginalPrice, voucherMoney, unit,
					sharePercent,formattedShopProportion, minPrice, maxPrice, goodsIntroduction, swayids, categoryID, parentID,returnPromise,  isShow, isBook,
					goodsVideoUrl, goodsVideoUrlImg, goodsImagePaths, goodsClassificationId, releaseType,
					selectSpec, arrtibuteList, goodsTbAttriue,mGoodsClassIdsJson,String.valueOf(mMealFee), new BaseMetaCallBack<ReleaseGoodsResponse>()
					{
						// Same in-flight handling as the edit branch.
						@Override
						public void onBefore(Request request, int id) {
							super.onBefore(request, id);
							setLoadingText("保存中...");
							showLoadingDialog(true);
							showLoadingDialog(true);
							isRelease = true;
						}

						@Override
						public void onSuccess(ReleaseGoodsResponse response, int id)
						{
							AppTools.showToast(ReleaseGoodsActivity.this, response.meta.msg);
							if (releaseType == 1)
							{
								EventBus.getDefault().post(new GoodsReaseSuccessEvent());
								finish();
							}
						}

						@Override
						public void onError(int code, String msg, int id) {
							AppTools.showToast(ReleaseGoodsActivity.this, msg);
						}
						@Override
						public void onAfter(int id) {
							super.onAfter(id);
							isRelease = false;
							showLoadingDialog(false);
						}
					}, this);
		}

		// A request id of -1 means the call was accepted. Any other id is looked up in
		// ParamVerifyCodeContainer and its message is shown as a toast.
		if (requestId != -1) {
			String errMsg = ParamVerifyCodeContainer.getErrorMsg(requestId);
			AppTools.showToast(this, errMsg);
		}

	}

	/**
	 * 把百分数转化为小数点  5.00 -->  0.05
	 */
	private String formatShopProportion  (String d1){
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2= new BigDecimal("100");
		BigDecimal result = b1.divide(b2, 4, RoundingMode.HALF_UP); // 4为保留小数点后位数
		String s1=String.valueOf(result.doubleValue());
		return s1;
	}


	private void SetWXBroadcastReceiver()
	{
		selectCategoryBroadcastReceiver = new SelectCategoryBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(selectCategoryBroadcastReceiver_Action);
		this.registerReceiver(selectCategoryBroadcastReceiver, intentFilter);
	}

	private SelectCategoryBroadcastReceiver	selectCategoryBroadcastReceiver;

	/**
	 * Sets the category id, name, categoryID and parentID from the broadcast, preferring the full
	 * path name. Unlike request 5, it does not reset attributes or specs.
	 */
	private class SelectCategoryBroadcastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 通过Action来判断
			if (intent.getAction().equalsIgnoreCase(selectCategoryBroadcastReceiver_Action))
			{
				goodsClassificationId = intent.getStringExtra("categoryID");
				String categoryPathName = intent.getStringExtra("categoryPathName");
				if (!TextUtils.isEmpty(categoryPathName))
				{
					goodsClassificationName = categoryPathName;
				}
				else
				{
					goodsClassificationName = intent.getStringExtra("categoryName");
				}
				categoryID = goodsClassificationId;
				parentID = intent.getStringExtra("parentID");
				if (!AppTools.isEmptyString(goodsClassificationName))
				{
					tv_classificationName.setText(goodsClassificationName);
				}
			}
		}
	}

	/**
	 * A null data intent is ignored. Any other result marks the goods as changed and is routed by
	 * request code. Cases 1, 3, 4 and 5 read the extras bundle directly.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
		{
			return;
		}

		Bundle bundle = data.getExtras();
		isChange = true;
		switch (requestCode)
		{
			// The property row reads 已设置 when any custom attribute exists or when any category
			// attribute has a non-empty value.
			case 1:																				//商品属性设置界面回调
				arrtibuteList = (ArrayList<PropertyBean>)bundle.getSerializable("goodsAttribute");
				goodsTbAttriue = (ArrayList<PropertyBean>)bundle.getSerializable("goodsTBAttribute");
				boolean haveValue = false;
				if (goodsTbAttriue != null && goodsTbAttriue.size() > 0)
				{
					for (PropertyBean propertyBean : goodsTbAttriue)
					{
						if (!TextUtils.isEmpty(propertyBean.getAttributesValue()))
						{
							haveValue = true;
							break;
						}
					}
				}
				if ((arrtibuteList != null && arrtibuteList.size() > 0) || haveValue)
				{
					tv_goodsProperty.setText("已设置");
				}
				else
				{
					tv_goodsProperty.setText("");
				}
				break;

			case 2:																				//商品详细说明回调界面
				goodsIntroduction = data.getStringExtra("goodsIntroduction");
				goodsVideoUrl = data.getStringExtra("goodsVideoUrl");
				goodsVideoUrlImg = data.getStringExtra("goodsVideoUrlImg");
				localPath = data.getStringExtra("localPath");
				tv_goodsIntroduction.setText("已设置");
				break;

			// Inventory comes back as a double and is formatted without grouping, so specs with
			// stock 12 and 8 give 20.0, shown as "20". A non-empty spec string swaps the editable
			// inventory field for the read-only total.
			case 3:
				speStrContent = bundle.getString("specStr");
				this.inventoryNumber = String.valueOf(mNumberFormat.format(bundle.getDouble("acountStockNumber", 0)));	//规格计算出来的库存
				if (!TextUtils.isEmpty(speStrContent))				//若库存内容不为空则说明已经编辑了内容，li_inventory_number隐藏，虚化框显示重新计算的库存
				{
					tv_specSetting.setText("已设置");
					et_inventoryNumber.setVisibility(View.GONE);
					tvInventoryNumber.setVisibility(View.VISIBLE);
				}
				else
				{
					tv_specSetting.setText("");
					et_inventoryNumber.setVisibility(View.VISIBLE);
					tvInventoryNumber.setVisibility(View.GONE);
				}
				tvInventoryNumber.setText(this.inventoryNumber);
				et_inventoryNumber.setText(this.inventoryNumber);					// 由于array没变化，所以一直不会为空

				this.selectMap = (HashMap<Integer, List<SpecificationValuesBean>>)bundle.getSerializable("selectMap");
				this.selectSpec = (ArrayList<SpecificationCombinationBean>)bundle.getSerializable("selectSpec");

				//设置 规格范围
				if (selectSpec != null && selectSpec.size() > 0)
				{
					setSpecPriceArea(this.selectSpec);
				}
				else
				{
					et_nowPrice.setVisibility(View.VISIBLE);
					tvSpecPrice.setVisibility(View.GONE);
				}
				break;

			// Resets attributes and specs only when a non-empty id different from the current
			// categoryID arrives. Reselecting the same category keeps everything.
			case 5:						//选择商品分类回调
				Logger.t("goods_release").d("goodsClassificationId" + goodsClassificationId);
				String category_id = bundle.getString("category_id");
				Log.d("====ReleaseGoods====", "Selected category temp value: " + category_id);

				if (!TextUtils.isEmpty(category_id) && !category_id.equals(categoryID)) {

					goodsTbAttriue.clear();

					if (!TextUtils.isEmpty(speStrContent)) {
						speStrContent = "";
						if (selectMap != null) {
							selectMap.clear();
						}
						if (selectSpec != null && selectSpec.size() > 0) {
							selectSpec.clear();
						}
						tv_specSetting.setText("");
					}

					if (goodsTbAttriue != null && goodsTbAttriue.size() > 0) {
						goodsTbAttriue.clear();
					}
					if (arrtibuteList != null && arrtibuteList.size() > 0) {
						arrtibuteList.clear();
						tv_goodsProperty.setText("");
					}

					//更换分类后， 老分类已设置的属性，规格清空
					if (releaseType == 1 && !TextUtils.isEmpty(goodsId) && goodsDetailBean != null) {
						if (arrtibuteList != null) {
							arrtibuteList.clear();
						}
						goodsDetailBean.hasAddCustomAttr = false;
						goodsDetailBean.setCategoryID(category_id);

						goodsDetailBean.setIs_attr("0");
						goodsDetailBean.getSpecCombinationList().clear();

						goodsDetailBean.getAttr_list().clear();
						goodsDetailBean.getTb_attr_list().clear();

						updateChangeCategoryData();
					}
				}



				String categoryPathName = bundle.getString("categoryPathName");
				if (!TextUtils.isEmpty(categoryPathName))
				{
					goodsClassificationName = categoryPathName;
				}
				else
				{
					goodsClassificationName = bundle.getString("dpfl");				//商品分类名称
				}
				tv_classificationName.setText(goodsClassificationName);
				goodsClassificationId = bundle.getString("dpflid");					//商品分类id

				//如果用户选择的是积分兑换
				if (category_id.equals("6")){
					rl_integral.setVisibility(View.VISIBLE);
					ll_alleviation.setVisibility(View.VISIBLE);
					ll_fund.setVisibility(View.VISIBLE);
					rl_shop_proportion.setVisibility(View.GONE);

				}else {

					rl_integral.setVisibility(View.GONE);
					ll_alleviation.setVisibility(View.VISIBLE);
					ll_fund.setVisibility(View.VISIBLE);
					rl_shop_proportion.setVisibility(View.VISIBLE);

				}


				/**
				 * 被选中的商品分类的分类标识
				 */
				categoryID = category_id;
				/**
				 * 父分类id
				 */
				parentID = bundle.getString("parent_id");


				break;

			// Marks specs as edited and uses the returned combinations both as secoundList, for
			// reopening the editor, and as selectSpec, for submitting.
			case 4:																				//商品的所有规格回调函数
				isEditSpec = true;
				speStrContent = bundle.getString("specStr");

				this.inventoryNumber = String.valueOf(mNumberFormat.format(bundle.getDouble("acountStockNumber", 0)));	//规格计算出来的库存
				if (!TextUtils.isEmpty(speStrContent))				//若库存内容不为空则说明已经编辑了内容，li_inventory_number隐藏，虚化框显示重新计算的库存
				{
					tv_specSetting.setText("已设置");

					et_inventoryNumber.setVisibility(View.GONE);
					tvInventoryNumber.setVisibility(View.VISIBLE);
				}
				else
				{
					et_inventoryNumber.setVisibility(View.VISIBLE);
					tvInventoryNumber.setVisibility(View.GONE);
					tv_specSetting.setText("");
				}

				tvInventoryNumber.setText(inventoryNumber);
				et_inventoryNumber.setText(inventoryNumber);					// 由于array没变化，所以一直不会为空

				secoundList = (ArrayList<SpecificationCombinationBean>)bundle.getSerializable("secoundList");
				this.selectSpec = secoundList;											//最终用来提交数据的规格
				if (selectSpec != null && selectSpec.size() > 0)
				{
					setSpecPriceArea(selectSpec);
				}
				else
				{
					et_nowPrice.setVisibility(View.VISIBLE);
					tvSpecPrice.setVisibility(View.GONE);
				}
				break;
			// An empty return_promise extra leaves the previous value and label untouched.
			case 14:
				if (!TextUtils.isEmpty(data.getStringExtra("return_promise")))
				{
					returnPromise = data.getStringExtra("return_promise");
					if ("1".equals(returnPromise))
					{
						tvCstomerService.setText("已设置");
					}
					else {
						tvCstomerService.setText("仅限于实体商品");
					}
				}
				break;

			// Wraps the single returned way in brackets so swayids is always a JSON array.
			case 12:
				SendWayBean sendWayBean = (SendWayBean)data.getSerializableExtra("sway_ids");
				if (sendWayBean != null)
				{
					ShipJsonData shipJsonData = new ShipJsonData(sendWayBean.getSwayid(),
							sendWayBean.getFare(), sendWayBean.getShip_template_id());
					swayids= "[";
					swayids += new Gson().toJson(shipJsonData);
					swayids += "]";
					if(!TextUtils.isEmpty(sendWayBean.getShipping())){
						tvExpress.setText(sendWayBean.getShipping());
					}else{
						tvExpress.setText("请选择配送方式");
					}

				}
				else
				{
					tvExpress.setText("请选择配送方式");
				}

				break;
			// Replaces selectList with the returned list, shows the joined names or a prompt, and
			// serializes the list as swayids.
			case 20:			// 已设置配送方式
				if (data != null)
				{
					String shipType = data.getStringExtra("swayNames");			// 组装配送方式名称字符串
					ArrayList<ShipJsonData> dataList = data.getParcelableArrayListExtra("jsonDataList");
					selectList.clear();
					if (dataList != null)
					{
						selectList.addAll(dataList);
					}
					String showShipType = "请选择配送方式";
					if (!AppTools.isEmpty(shipType))
					{
						showShipType = shipType;
					}
					tvExpress.setText(showShipType);
					Gson gson = new Gson();
					swayids = gson.toJson(selectList);
				}
				break;
			// Reloads the delivery ways through getSendWayApi, which only queries for new takeaway
			// goods.
			case 22:// 取消默认配送方式的判定
				getSendWayApi();
				break;

			default:
				break;
		}
	}

	/**
	 * Returns null for a null or empty list. The only caller checks that the list has entries
	 * first, so addAll never receives null.
	 */
	private List<PropertyBean> GoodsCustomerAttributeBeanToPropertyBean(List<GoodsCustomerAttributeBean> mOldPropertyList) {
		if (mOldPropertyList == null || mOldPropertyList.size() == 0) return null;
		List<PropertyBean> mNewPropertyList = new ArrayList<PropertyBean>();

		/* 将自定义属性转换为新的属性对象 */
		for (GoodsCustomerAttributeBean attributeBean : mOldPropertyList) {
			PropertyBean propertyBean = new PropertyBean(attributeBean.getAttr_name(),attributeBean.getAttr_value());
			mNewPropertyList.add(propertyBean);
		}

		return mNewPropertyList;
	}


	/**
	 * 根据商品id获取商品详情
	 */
	private void getGoodsDetail(final String id)
	{
		ApiManager.getGoodsEditDetails(id, new BaseMetaCallBack<GetEditGoodsInfoResponse>()
		{
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showLoadingDialog(true);
			}
			@Override
			public void onSuccess(GetEditGoodsInfoResponse response, int errCode)
			{
				Log.d("====ReleaseGoods===", "商品详情响应数据：" + new Gson().toJson(response));
				if (response.goodsDetailBean != null)
				{
					goodsDetailBean = response.goodsDetailBean;

					changeClassIds(goodsDetailBean.getClass_list());

					setData();
				}
			}

			@Override
			public void onError(int code, String msg, int id) {
				AppTools.showToast(getApplicationContext(),msg);
			}
			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				showLoadingDialog(false);
			}
		}, this);
	}

	/**
	 * 给界面中的控件设置数据
	 */
	private void setData()
	{

		if (goodsDetailBean == null)
		{
			return;
		}

		et_goodsName.setText(goodsDetailBean.getGoodsName());
		inventoryNumber = mNumberFormat.format(goodsDetailBean.getInventory());

		et_inventoryNumber.setText(inventoryNumber);
		tvInventoryNumber.setText(inventoryNumber);

		et_orginalPrice.setText(goodsDetailBean.getPrice());

		if (goodsDetailBean.getNowPrice() != null)
		{
			et_nowPrice.setText(String.valueOf(goodsDetailBean.getNowPrice()));
		}
		else
		{
			et_nowPrice.setText("");
		}

		et_voucherMoney.setText(String.valueOf(goodsDetailBean.getVouchers()));
		et_unit.setText(goodsDetailBean.getUnit());
		// The assignment inside the call also stores the loaded fee in mMealFee, so an empty fee
		// field on submit still sends it.
		mMealFeeET.setText(String.valueOf(mMealFee = goodsDetailBean.getMealBoxFare()));
		if (!TextUtils.isEmpty(goodsDetailBean.getCate_name_path()))
		{
			tv_classificationName.setText(goodsDetailBean.getCate_name_path());
		}
		else
		{
			tv_classificationName.setText(goodsDetailBean.getCategoryName());
		}

		if(goodsDetailBean.getIs_book().equals("1")){
			isBook = 1;
			cb_wheatherBook.setChecked(true);
		}

		goodsClassificationId = goodsDetailBean.getGcryid();
		goodsClassificationName = goodsDetailBean.getCate_name_path();
		if (TextUtils.isEmpty(goodsClassificationName))
		{
			goodsClassificationName = goodsDetailBean.getCategoryName();
		}

		goodsAttribute = goodsDetailBean.getGoods_attr();

		goodsIntroduction = goodsDetailBean.getGoods_desc();
		goodsVideoUrl = goodsDetailBean.getMain_video();
		goodsPreviewVideoUrl = goodsDetailBean.getMain_video_url();
		goodsPreviewVideoUrlImg = goodsDetailBean.getMain_video_img_url();
		goodsVideoUrlImg = goodsDetailBean.getMain_video_img();

		isShow = goodsDetailBean.getIs_show();
		returnPromise = goodsDetailBean.getIs_invoice();				//商品是否支持无理由免费退货   1是支持  0是不支持

         /*分成*/

        	sharePercent = goodsDetailBean.getShare_percent();

		// Trailing zeros are removed for display, so "10.00" shows as "10"; null, empty or "0"
		// shows "0".
		if (sharePercent != null && !sharePercent.isEmpty() && !sharePercent.equals("0")) {

			etShareMoney.setText(new BigDecimal(sharePercent).stripTrailingZeros().toPlainString());

		} else {
			etShareMoney.setText("0");
		}



        shopProportion = goodsDetailBean.getYield_concession();

		// The server stores the proportion as a fraction, the reverse of formatShopProportion:
		// "0.05" times 100 at 2 decimals shows "5.00". A value that fails to parse, or a missing
		// value, falls back to "5".
		if (shopProportion != null && !shopProportion.isEmpty() && !"0".equals(shopProportion)) {

			try {
				BigDecimal decimalPercent = new BigDecimal(shopProportion).multiply(BigDecimal.valueOf(100)).setScale(2,RoundingMode.HALF_UP);
				etShopProportion.setText(decimalPercent.toString());
			} catch (NumberFormatException e) {
				etShopProportion.setText("5");
			}

		} else {
			etShopProportion.setText("5");
		}


		//判断是不是积分兑换
		boolean b = ("6").equals(goodsDetailBean.getCategoryID());
		if (b){
			rl_integral.setVisibility(View.VISIBLE);
			etIntegral.setText(goodsDetailBean.getExchanged_credit());
			if (!TextUtils.isEmpty(goodsDetailBean.getExchanged_credit()) && !("0").equals(goodsDetailBean.getExchanged_credit())){
				etIntegral.setText(goodsDetailBean.getExchanged_credit());
			}else {
				AppTools.showToast(this, "现在积分兑为空，请设置积分兑换值！");
			}

		}else {
			rl_integral.setVisibility(View.GONE);
		}


		//助学基金
		povertyAlleviation = String.valueOf(goodsDetailBean.getPovertyAlleviation());

		if (povertyAlleviation != null && !povertyAlleviation.isEmpty() && !povertyAlleviation.equals("0")) {

			inputPovertyAlleviation.setText(new BigDecimal(povertyAlleviation).stripTrailingZeros().toPlainString());

		} else {
			inputPovertyAlleviation.setText("0");
		}

		//慈善公益
		charityFund = String.valueOf(goodsDetailBean.getCharityFund());

		if (charityFund != null && !charityFund.isEmpty() && !charityFund.equals("0")) {

			inputCharityFund.setText(new BigDecimal(charityFund).stripTrailingZeros().toPlainString());

		} else {
			inputCharityFund.setText("0");
		}

		//支持无理由退货时显示已设置
		if(!AppTools.isEmptyString(returnPromise))  {
			if("1".equals(returnPromise)){
				tvCstomerService.setText("已设置");
			}
		}

		///底部展示默认配送方式
		if (goodsDetailBean.getStoreSendWayList() != null)
		{
			model.setGoodDetailBeanStoreSendWayList(goodsDetailBean.getStoreSendWayList());
			showDefaultSendWayName();
		}

		if (!AppTools.isEmptyString(goodsIntroduction))
		{
			tv_goodsIntroduction.setText("已设置");
		}



		// Loaded images are marked with status 3 and keep their img_id. Because of the id,
		// checkReleaseGoods sends their URL path rather than an object key.
		List<UploadImage> uploadImages = new ArrayList<>();
		if (goodsDetailBean.getGoodsImgList() !=null && goodsDetailBean.getGoodsImgList() != null) {
			UploadImage uploadImage;
			GoodsImageBean goodsImageBean;
			for (int i=0;i<goodsDetailBean.getGoodsImgList().size();i++) {
				goodsImageBean = goodsDetailBean.getGoodsImgList().get(i);
				uploadImage = new UploadImage();
				uploadImage.setFilePath(goodsImageBean.getGoods_img());
				uploadImage.setImageId(goodsImageBean.getImg_id());
				uploadImage.setStatus(3);
				uploadImages.add(uploadImage);
			}
			mUploadFragment.addImageList(uploadImages);
		}

		updateChangeCategoryData();

		classificationTextView.setText( "1".equals(goodsDetailBean.getIs_class()) ? "已设置" : "" );

		toggleAllowCopy.setChecked("1".equals(goodsDetailBean.getCan_copy()));

		preInitEditString = getChildViewString(mChildViewList);

	}

	/**
	 * Requires a loaded goodsDetailBean, since it reads the bean before any null check. It copies
	 * attribute, category and spec state from the bean into the screen.
	 */
	private void updateChangeCategoryData() {

		if ("1".equals(goodsDetailBean.getIs_attr()))		//该标识只在商品编辑中使用
		{
			tv_goodsProperty.setText("已设置");
			goodsTbAttriue.clear();
			if (goodsDetailBean.getTb_attr_list() != null && goodsDetailBean.getTb_attr_list().size() > 0)
			{
				goodsTbAttriue.addAll(goodsDetailBean.getTb_attr_list());
			}
		}
		else
		{
			tv_goodsProperty.setText("");
		}

		categoryID = goodsDetailBean.getCategoryID();
		parentID = goodsDetailBean.getParentID();
		ids = goodsDetailBean.getIds();
		goodsClassificationId = categoryID;

		//判断规格是不是有
		if (goodsDetailBean != null && goodsDetailBean.getSpecList() != null
				&& goodsDetailBean.getSpecList().size() > 0
				&& goodsDetailBean.getSpecCombinationList() != null
				&& goodsDetailBean.getSpecCombinationList().size() > 0)
		{
			// The detail's combinations become the submitted specs, and inventory switches to the
			// read-only total.
			selectSpec = goodsDetailBean.getSpecCombinationList();				//默认把规格带回的数据作为最终提交的规格
			tv_specSetting.setText("已设置");
			setSpecPriceArea(goodsDetailBean.getSpecCombinationList());
			et_inventoryNumber.setVisibility(View.GONE);
			tvInventoryNumber.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_specSetting.setText("");
			et_nowPrice.setVisibility(View.VISIBLE);
			tvSpecPrice.setVisibility(View.GONE);
			et_inventoryNumber.setVisibility(View.VISIBLE);
			tvInventoryNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * Tracks the highest and lowest non-empty combination price; 0 serves as "no minimum yet".
	 * Prices 10, 25 and 15 show "10-25", and equal prices show one value. It also clears the
	 * hidden price field, so nowPrice is sent empty.
	 */
	private void setSpecPriceArea(ArrayList<SpecificationCombinationBean> specificationBeans)
	{
		maxPrice = 0;
		minPrice = 0;
		if (specificationBeans != null && specificationBeans.size() != 0)			//设置 规格范围
		{

			for (SpecificationCombinationBean specificationCombinationBean : specificationBeans)
			{
				if (!TextUtils.isEmpty(specificationCombinationBean.getCombinationPrice()))
				{
					maxPrice = Math.max(maxPrice, Double.parseDouble(specificationCombinationBean.getCombinationPrice()));
					if (minPrice == 0)
					{
						minPrice = Double.parseDouble(specificationCombinationBean.getCombinationPrice());
					}
					minPrice = Math.min(minPrice, Double.parseDouble(specificationCombinationBean.getCombinationPrice()));
				}

			}
			String price = "";
			if (maxPrice - minPrice == 0 || minPrice == 0)
			{
				price = mNumberFormat.format(maxPrice);
			}
			else
			{
				price = mNumberFormat.format(minPrice) + "-" + mNumberFormat.format(maxPrice);
			}
			tvSpecPrice.setVisibility(View.VISIBLE);
			et_nowPrice.setVisibility(View.GONE);
			et_nowPrice.setText("");
			tvSpecPrice.setText(price);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Clears the upload manager for goods release and resets the stored "category_id" preference
	 * to "". It then unregisters the receiver, cancels requests tied to this activity and cleans
	 * the shared delivery model.
	 */
	@Override
	protected void onDestroy()
	{
		FileUploadManagerFactory.clear(UploadTypeEnum.StoreGoodsRelease);
		super.onDestroy();
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
		RoyalHomeGlobalSharedPrefer.getInstance().setString("category_id", "");

		unregisterReceiver(selectCategoryBroadcastReceiver);
		ApiManager.cancel(this);
		model.clean();
	}

	private Dialog		noChangeDialog;

	/**
	 * Builds the dialog once and rewrites its message with the given word on every call.
	 */
	private void showNoChangeDialog(String warn)
	{
		if (noChangeDialog == null)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);

			tv = (TextView)view.findViewById(R.id.tv_tishi);
			tv.setText("您没有对已复制的商品数据进行任何修改，不能做为新商品" + warn + "哦~");
			noChangeDialog = DialogUtil.createOkCancleNoTitleDialog(view, ReleaseGoodsActivity.this, true, "不修改了", "继续修改",
					new android.view.View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							noChangeDialog.dismiss();

						}
					}, new android.view.View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							noChangeDialog.dismiss();
							finish();
						}
					});
		}
		if (tv != null)
		{
			tv.setText("您没有对已复制的商品数据进行任何修改，不能做为新商品" + warn + "哦~");
		}
		noChangeDialog.show();
	}

	/**
	 * 获取外卖商家配送方式列表
	 */
	private void getTakeAwaySendWayList()
	{
		// An empty or missing list opens the prompt to set a default delivery way; otherwise only
		// entries whose isDef is 1 are used.
		ApiManager.getTakeawayStoreSendway(Home.storid, new BaseMetaCallBack<AllShipListResponse>()
		{
			@Override
			public void onSuccess(AllShipListResponse response, int errCode)
			{
				if(null==response.body||response.body.size()<=0)
				{
					showShippingDialog();
					return;
				}
				sendWayBeanList = response.body;

				if (sendWayBeanList != null)
				{
					int total = 0;
					String express = "";
					List<ShipJsonData> selectValues  = new ArrayList<ShipJsonData>();
					for (SendWayBean sendWayBean : sendWayBeanList)
					{
						if (1 == sendWayBean.getIsDef())
						{
							total ++;
							ShipJsonData shipJsonData = new ShipJsonData(sendWayBean.getSwayid(),
									sendWayBean.getFare(), sendWayBean.getShip_template_id());
							selectValues.add(shipJsonData);
							if (1 == total)
							{
								express += sendWayBean.getShipping();
							}

							// This is rewritten for every default way, so swayids ends up holding
							// every default as a JSON array. The label names the first default
							// plus the count: two defaults show as "<first>等2种方式".
							swayids = new Gson().toJson(selectValues);
						}
					}
					// For example, one default shows just its name, while three defaults named
					// first "A" show "A等3种方式".
					if (total > 1)
					{				// 默认配送方式再显示时，展示多个
						express += "等" + total + "种方式";
					}
					tvExpress.setText(express);
				}
			}
			@Override
			public void onError(int code, String msg, int id) {
				AppTools.showToast(getApplicationContext(), msg);
			}
		}, this);
	}

	/**
	 * 显示未设置默认配送方式的提示dialog，让用户选择是否跳转到设置默认配送方式界面。
	 */
	private void showShippingDialog()
	{
		if (myDialog != null && !myDialog.isShowing())
		{
			myDialog.show();
		}
		return;
	}

	/*** 在页面上展示默认配送方式 */
	private void showDefaultSendWayName()
	{
		String swayname = "";
		swayids = "";
		int nums = 0;

		for (AllShippingListResponse.WayList wayList : goodsDetailBean.getStoreSendWayList())
		{
			if ("1".equals(wayList.getIsSelect()))
			{
				nums++;
				ShipJsonData shipJsonData = new ShipJsonData(wayList.getSwayid(),
						wayList.getShipFare(),wayList.getShip_template_id());
				selectList.add(shipJsonData);
				if (1 == nums)
				{
					swayname += wayList.getShipping();
				}

			}
		}
		swayids = new Gson().toJson(selectList);
		if (nums > 1)
		{				// 默认配送方式再显示时，展示多个
			swayname = swayname + "等" + nums + "种方式";
		}
		tvExpress.setText(swayname);
	}

	/*获取配送方式*/
	private void getSendWayApi()
	{
		if (releaseType == 1 && RoyalApplication.getInstance().isTakeaway()) {
			getTakeAwaySendWayList();
		}
	}

	//外卖类目 选取
	@Subscriber(tag = "tag_goods_classid_choose")
	public void onGoodsCategoryChooseEvent(GoodsCategoryChooseEvent event) {
		if (!isFinishing()) {

			isFirstCategory = false;
			changeClassIds(event.mGoodsClassIdsList);
		}
	}

	/**
	 * 赋值类目id
	 */
	private void changeClassIds(List<String> list) {
		if (ListUtils.isEmpty(list)) {
			mGoodsClassIdsJson = "";
		} else {
			GoodsClassIdsBean classIdsBean = new GoodsClassIdsBean();
			classIdsBean.setClass_ids(list);
			mGoodsClassIdsJson = new Gson().toJson(classIdsBean);
		}
		boolean hasClass = list != null && list.size() > 0;
		classificationTextView.setText(hasClass ? "已设置" : "");
		mSelectedClassIds.clear();
		if (hasClass) {
			mSelectedClassIds.addAll(list);
		}
	}

	/**
	 * 获取操作的view的集合
	 */
	private void getAllChildView(View view) {

		if (view == null) return;

		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			int childCount = viewGroup.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childAt = viewGroup.getChildAt(i);
				if (childAt instanceof ViewGroup) {
					if (childAt instanceof GoodsReleaseBannerLayout) {
						mChildViewList.add(childAt);
					}else {
						getAllChildView(childAt);
					}
				} else {
					mChildViewList.add(childAt);
				}
			}
		}


	}

	/**
	 * 获取界面里编辑控件的值
	 */
	private String getChildViewString(List<View> viewList) {
		if (viewList == null || viewList.size() == 0) return "";
		StringBuilder childViewString = new StringBuilder();

		if (mUploadFragment.getImageList() != null && mUploadFragment.getImageList().size() > 0) {
			for (int i=0;i<mUploadFragment.getImageList().size();i++) {
				childViewString.append(mUploadFragment.getImageList().get(i).getFilePath());
				childViewString.append(mUploadFragment.getImageList().get(i).getOriginalPath());
			}
		}

		for (int i = 0; i < viewList.size(); i++) {
			View view = viewList.get(i);
			if (view instanceof Button) {
				Button button = (Button) view;
				childViewString.append(button.getText());
				//多选或者单选
				if (button instanceof CheckBox) {
					childViewString.append(((CheckBox) view).isChecked());
				}
				//SwitchButton 按钮
				if (button instanceof SwitchButton) {
					childViewString.append(((SwitchButton) view).isChecked());
				}
				//单选radio
				if (view instanceof RadioButton) {
					childViewString.append(((RadioButton) view).isChecked());
				}
			} else if (view instanceof TextView) {
				childViewString.append(((TextView) view).getText());
			}
		}
		return childViewString.toString();
	}
}
