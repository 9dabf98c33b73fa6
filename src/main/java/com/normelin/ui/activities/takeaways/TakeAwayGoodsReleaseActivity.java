/*
 * Screen for creating a takeaway goods entry, or editing one when the intent carries a goods id.
 * In edit mode the helper loads the goods, and onGetGoodsInfoSuccess fills the form, the class
 * list, the tag list, the specs and the images from one response. In create mode the tag list and
 * the store class list are fetched separately. Choices made on other screens arrive through the
 * @Subscriber methods, which update the shared fields that toSaveGoods later reads. toSaveGoods
 * checks the percentage and credit inputs, turns the share ratio into a fraction and hands
 * everything to the helper, whose callbacks toggle the save controls and the wait dialog and then
 * finish the screen.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.managers.uploads.FileUploadManagerFactory;
import com.normelin.royal.activity.store.NewGoodsCategoryActivity;
import com.normelin.royal.eventbustag.TakeawayIntroductionEventBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayGoodsReleaseSpeciAdapter;
import com.normelin.ui.fragments.takeaways.TakeAwayGoodsReleaseUploadFragment;
import com.normelin.ui.popwindows.CategoryTipsPop;
import com.normelin.ui.widgets.takeaways.TakeAwayGoodsSingleSpeciView;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryBean;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsInfoResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsTagBean;
import com.alrevex.bean.takeaway.TakeAwayGoodsTagListResponse;
import com.alrevex.bean.takeaway.TakeAwaySpecificationBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 外卖商品发布 / 编辑
 */
public class TakeAwayGoodsReleaseActivity extends MBaseActivity implements View.OnClickListener, TakeAwayGoodsReleaseHelper.OnGoodsInfoListener {

    private TextView mTvTitle;
    private SwitchButton toggleAllowCopy;
    private EditText etShopProportion; // 商品分成比例
    private EditText inputCharityFund; // 用于将输入的字符串赋值给charityFund
    private EditText inputPovertyAlleviation; // 用于将输入的字符串赋值给povertyAlleviation
    private String shopProportion; // 商品分成比例
    private String charityFund; // 慈善公益
    private String povertyAlleviation; // 助学基金
    private TextView tvShopProportion, tv_charity_fund, tv_poverty_alleviation;
    private String exchanged_credit;//积分兑换
    /**
     * Credit-exchange input. Its row rl_integral is shown only while the selected category id is
     * "6", and toSaveGoods only checks the value in that case.
     */
    private EditText etIntegral;
    private RelativeLayout rl_integral;

    private TextView mTvSaveGoods;

    // 商品名称输入
    private EditText mEdtGoodsName;

    // 商品描述输入框
    private EditText mEdtGoodsDescription;
    // 商品描述输入字数
    private TextView mTvGoodsDescWordNumber;

    private TextView mTvGoodsCategory;
    private TextView mTvGoodsCategoryName;
    private RelativeLayout mRlGoodsCategory; // 商品类目


    /**
     * -1 means no tag. editGoodsInitData maps a server value of 0 to -1, and onGoodsLabelChange
     * resets it to -1 when no tag bean is selected.
     */
    private long mGoodsLabelId = -1;
    private TextView mTvGoodsLabel;

    // 默认库存
    private final int DEFAULT_STOCK = 10000;

    // 单属性商品
    private TakeAwayGoodsSingleSpeciView mSingleSpeciView;

    // 多属性商品
    private ListViewInScrollView mMultiSpeciListView;
    /**
     * The adapter is refreshed only when more than one spec exists; a single spec goes to
     * mSingleSpeciView instead.
     */
    private TakeAwayGoodsReleaseSpeciAdapter mSpecidapter;

    private TextView mTvGoodsSpecification;

    // 发布商品按钮
    private Button mBtnGoodsSave;
    // 删除商品
    private Button mBtnGoodsDelete;
    // 待编辑的商品ID
    private String mGoodsid;

    /**
     * Read from the intent extra. It picks the fragment argument (100 or 101), the image source in
     * edit mode and the event posted after a successful save.
     */
    private boolean isOldGoodsManage;

    /**
     * Starts with one default spec built in initView. Its size decides whether the single view or
     * the multi list is shown, and the edit response or the spec screen event replace its contents
     * in place.
     */
    private ArrayList<TakeAwaySpecificationBean> mSpeciList;
    /**
     * Together with mCategoryBeanList, it is filled either by the create-mode requests or by the
     * edit response. While a list is empty, its selection method returns without doing anything.
     */
    private List<TakeAwayGoodsTagBean> mGoodsTagBeanList;
    private List<TakeAwayGoodsCategoryBean> mCategoryBeanList;
    /**
     * Image paths from the edit response, passed on to the old-goods image picker in
     * intentToOldImgSelect.
     */
    private ArrayList<String> mOldGoodsImgs;

    // 商品所属的分类
    private long mGoodsClassId;

    /**
     * Created only in edit mode. The goods-info callbacks that use it are reached only through
     * requestEditGoodsData, which also runs only in edit mode.
     */
    private MBaseLayoutContainer mLayoutContainer;

    /**
     * Built lazily by exitActivityConfirm and reused. onKeyDown checks isShowing so that a second
     * back press does not reopen it.
     */
    private MBaseSimpleDialog mConfirmDialog;
    private CategoryTipsPop mCategoryTipsPop;

    private TakeAwayGoodsReleaseHelper mGoodsReleaseHelper;

    // 图文数据
    private String richEditorText = "";

    /**
     * Set from the edit response or the introduction event, sent to the introduction screen and
     * finally to the save call.
     */
    private String videoUrl = "", videoThumbUrl = "";
    /**
     * Only the introduction event sets this; the edit response never does.
     */
    private String localPath = "";

    // 商品类目ID
    private String mGoodsCategoryId;
    // 商品父类目ID
    private String mGoodsParentCategoryId;
    // 商品类目路径名称
    private String mGoodsCategoryPathName;

    private TakeAwayGoodsReleaseUploadFragment mGoodsReleaseUploadFragment;

    /**
     * Becomes true only when the edited goods has no new category id. In create mode
     * onGoodsCategory never checks it, because mGoodsid is empty there.
     */
    private boolean isCanEditGoodsCategory;

    /**
     * Intent extras are read before initView, because initView uses mGoodsid for the title and for
     * the delete button's visibility. The fragment and the helper must also exist before any
     * request, since the edit response is written into the fragment through the helper's callback.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        // A missing class id falls back to 0, which matches no class in requestGoodsClass unless a
        // class really has id 0.
        mGoodsClassId = getIntent().getLongExtra("key_goods_class_id", 0);
        mGoodsid = getIntent().getStringExtra("key_bundle_data_1");
        isOldGoodsManage = getIntent().getBooleanExtra("key_bundle_data_2", false);

        setContentView(R.layout.activity_take_away_goods_release);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fragmentManager
                .beginTransaction();
        // The upload fragment is created with argument 100 for old-goods management and 101
        // otherwise.
        mGoodsReleaseUploadFragment = TakeAwayGoodsReleaseUploadFragment.getInstance(isOldGoodsManage ? 100 :
            101);
        mFragmentTransaction.replace(R.id.fl_goods_upload_fragment_container,
                mGoodsReleaseUploadFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved; the
        // transaction may then be lost on restore.
        mFragmentTransaction.commitAllowingStateLoss();

        initView();

        // Goods names are capped at 20 characters, after EmotionInputFilter has run. This must
        // come after initView, which assigns mEdtGoodsName.
        mEdtGoodsName.setFilters(new InputFilter[]{new EmotionInputFilter(), new InputFilter.LengthFilter(20)});

        // The activity is passed twice, once as the context and once as the OnGoodsInfoListener
        // that receives load and save results.
        mGoodsReleaseHelper = new TakeAwayGoodsReleaseHelper(this, this);

        // 是否需要加载数据
        if (!StringUtil.isEmpty(mGoodsid)) {
            // Tapping the error or loading layout shows the spinner again and repeats the request.
            mLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layout_content_view));
            mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                @Override
                public void mbaseLayoutClick(View clickView, View mbaseLayout, IMBaseLayout layout) {
                    mLayoutContainer.showLoadingViewProgress();
                    requestEditGoodsData();
                }
            });

            mLayoutContainer.showLoadingViewProgress();
            requestEditGoodsData();
        } else {
            // Create mode only. In edit mode the tag and class lists come inside the goods
            // response instead.
            requestGoodsTagList();
            requestGoodsClass();
        }
    }


    private void initView() {
        toggleAllowCopy = (SwitchButton) findViewById(R.id.toggleAllowCopy);
        findViewById(R.id.iv_back_arrow).setOnClickListener(this);
        mTvTitle = findViewById(com.alrevex.api.R.id.tv_title);
        // An empty goods id means create mode. The same test decides whether the delete button is
        // shown.
        mTvTitle.setText(StringUtil.isEmpty(mGoodsid) ? "添加商品" : "编辑商品");
        mTvSaveGoods = findViewById(R.id.tv_save_goods);
        mTvSaveGoods.setOnClickListener(this);

        // 商品名称输入
        mEdtGoodsName = (EditText) findViewById(R.id.edt_goods_name);

        // 商品描述文本
        mEdtGoodsDescription = (EditText) findViewById(R.id.edt_goods_description);
        // 商品描述输入字数
        mTvGoodsDescWordNumber = (TextView) findViewById(R.id.tv_goods_description_word_number);

        // 商品类目
        mTvGoodsCategory = (TextView) findViewById(R.id.tv_goods_category);
        mTvGoodsCategoryName = (TextView) findViewById(R.id.tv_goods_cate);
        mRlGoodsCategory = (RelativeLayout) findViewById(R.id.rl_take_away_goods_release_goods_category);

        // 商品标签
        mTvGoodsLabel = (TextView) findViewById(R.id.tv_goods_label);

        // 商品规格
        mTvGoodsSpecification = (TextView) findViewById(R.id.tv_goods_specification);
        // 分成比例输入框
        etShopProportion = findViewById(R.id.et_shop_proportion);
        tvShopProportion = findViewById(R.id.tv_shop_proportion);
        inputCharityFund = findViewById(R.id.input_charity_fund);
        inputPovertyAlleviation = findViewById(R.id.input_poverty_alleviation);
        tv_charity_fund = findViewById(R.id.tv_charity_fund);
        tv_poverty_alleviation = findViewById(R.id.tv_poverty_alleviation);

        // 积分兑换输入框
        etIntegral = findViewById(R.id.et_integral);
        rl_integral = findViewById(R.id.rl_integral);
        // 单属性商品
        mSingleSpeciView = (TakeAwayGoodsSingleSpeciView) findViewById(R.id.single_speci_view);

        // 多属性商品
        mMultiSpeciListView = (ListViewInScrollView) findViewById(R.id.list_take_away_goods_release_multi_speci);


        // 类目提醒
        findViewById(R.id.tv_goods_cate_tips_02).setOnClickListener(this);

        // 发布商品
        mBtnGoodsSave = (Button) findViewById(R.id.btn_goods_release);
        mBtnGoodsSave.setOnClickListener(this);
        // 删除商品
        mBtnGoodsDelete = (Button) findViewById(R.id.btn_goods_delete);
        mBtnGoodsDelete.setOnClickListener(this);
        mBtnGoodsDelete.setVisibility(!StringUtil.isEmpty(mGoodsid) ? View.VISIBLE : View.GONE);

        mGoodsTagBeanList = new ArrayList<>();
        mCategoryBeanList = new ArrayList<>();
        mOldGoodsImgs = new ArrayList<>();
        mSpeciList = new ArrayList<TakeAwaySpecificationBean>();

        // A new goods always starts with exactly one spec, stock 10000 and the default flag 1, so
        // showSpeciUI first shows the single-spec view.
        TakeAwaySpecificationBean defaultSpeci = new TakeAwaySpecificationBean();
        defaultSpeci.setInventory(DEFAULT_STOCK);
        defaultSpeci.setIsDefaultSpeci(1);
        mSpeciList.add(defaultSpeci);

        mSpecidapter = new TakeAwayGoodsReleaseSpeciAdapter();
        mMultiSpeciListView.setAdapter(mSpecidapter);

        showSpeciUI();

        // The description is limited to 1024 characters. The counter shows the trimmed length, so
        // "  ab " shows 2/1024.
        mEdtGoodsDescription.setFilters(new InputFilter[]{new  InputFilter.LengthFilter(1024)});
        mEdtGoodsDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String userInputText = s.toString().trim();
                int rest = userInputText.length();
                mTvGoodsDescWordNumber.setText(String.format("%s/1024", rest));
            }
        });


        // The filter builds the text the field would hold after the edit by splicing the typed
        // source into dest between dstart and dend. It rejects the whole edit (returning "")
        // unless the result has up to two integer digits and an optional dot with up to two
        // decimals. For example "12.3" plus "4" gives "12.34" and is kept, while "12.345" and
        // "123" are refused. Returning null keeps the edit as typed.
        InputFilter[] filters = {new InputFilter(){
            public CharSequence filter(CharSequence source,int start,int end,Spanned dest,int dstart,int dend){
                String result=dest.toString().substring(0,dstart)+source.subSequence(start,end)+dest.toString().substring(dend);
                String regex="^\\d{0,2}(\\.\\d{0,2})?$";
                if(!result.matches(regex)){
                    return "";
                }
                return null;
            }
        }, DigitsKeyListener.getInstance("0123456789.")};
        // The same filter array is shared by the three percentage fields. The filter holds no
        // state, so sharing it is harmless.
        etShopProportion.setFilters(filters);
        inputCharityFund.setFilters(filters);
        inputPovertyAlleviation.setFilters(filters);
        AppTools.setPricePoint(inputCharityFund, 100D);
        AppTools.setPricePoint(inputPovertyAlleviation, 100D);
        AppTools.setPricePoint(etShopProportion, 100D);
        // The percentage fields get 100 and the credit field gets 10000*10000D, which is
        // 100000000.0.
        AppTools.setPricePoint(etIntegral, 10000*10000D);
        // Every listener here goes to onClick, but only the three tv_ labels have cases there.
        // Clicks on rl_integral and on the edit texts fall through to default.
        rl_integral.setOnClickListener(this);
        etIntegral.setOnClickListener(this);
        inputCharityFund.setOnClickListener(this);
        inputPovertyAlleviation.setOnClickListener(this);
        etShopProportion.setOnClickListener(this);
        tvShopProportion.setOnClickListener(this);
        tv_charity_fund.setOnClickListener(this);
        tv_poverty_alleviation.setOnClickListener(this);
        // These defaults, 0.5 for poverty alleviation and 5 for the share ratio, are the minimums
        // accepted by toSaveGoods. editGoodsInitData overwrites them in edit mode.
        inputPovertyAlleviation.setText("0.5");
        etShopProportion.setText("5");
    }


    /**
     * 获取待编辑的商品详情
     **/
    private void requestEditGoodsData() {
        // The result comes back through onGetGoodsInfoSuccess or onGetGoodsInfoError.
        mGoodsReleaseHelper.requestData(mGoodsid, isOldGoodsManage);
    }

    /**
     * 获取商品标签
     **/
    private void requestGoodsTagList() {
        // Each callback first checks isFinishing, so a response that arrives after the screen has
        // closed changes nothing. The activity passed as the last argument is the same object
        // later given to TakeAwayGoodsManageApi.cancel in onDestroy.
        TakeAwayGoodsManageApi.getTakeAwayGoodsTagList(new BaseMetaCallBack<TakeAwayGoodsTagListResponse>() {
            @Override
            public void onSuccess(TakeAwayGoodsTagListResponse response, int stateCode) {
                if (!isFinishing()) {
                    // The list is cleared before adding, so a second response replaces the tags
                    // rather than appending to them.
                    mGoodsTagBeanList.clear();
                    if (response.getBody() != null) {
                        mGoodsTagBeanList.addAll(response.getBody());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, int status) {
                if (!isFinishing()) {
                    showToast(msg);
                }
            }
        }, this);
    }

    /**
     * 获取当前店铺商品分类
     **/
    private void requestGoodsClass() {
        TakeAwayGoodsManageApi.getTakeAwayStoreGoodsClassList(Home.storid, 1, new BaseMetaCallBack<TakeAwayGoodsCategoryResponse>() {
            @Override
            public void onSuccess(TakeAwayGoodsCategoryResponse response, int stateCode) {
                if (!isFinishing()) {
                    mCategoryBeanList.clear();
                    if (response.getBody() != null) {
                        mCategoryBeanList.addAll(response.getBody());

                        // The first class whose id equals mGoodsClassId is marked selected and its
                        // name shown, and the return stops the scan. If nothing matches, the label
                        // keeps its layout text.
                        for (int i = 0; i < mCategoryBeanList.size(); i++) {
                            TakeAwayGoodsCategoryBean categoryBean = mCategoryBeanList.get(i);
                            if (categoryBean.getClassid() == mGoodsClassId) {
                                categoryBean.setIsSelected(1);
                                mTvGoodsCategory.setText(categoryBean.getClassName());
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, int status) {
                if (!isFinishing()) {
                    showToast(msg);
                }
            }
        }, this);
    }


    @Override
    public void onGetGoodsInfoSuccess(TakeAwayGoodsInfoResponse.BodyBean bodyBean) {
        if (!isFinishing()) {
            // The raw image list is kept apart from the fragment's images for the old-image
            // picker.
            mOldGoodsImgs.clear();
            if (bodyBean.getImgList() != null) {
                mOldGoodsImgs.addAll(bodyBean.getImgList());
            }

            editGoodsInitData(bodyBean);

            // The content view is revealed only after editGoodsInitData has filled every field.
            mLayoutContainer.showContentView();
        }
    }

    @Override
    public void onGetGoodsInfoError(String msg) {
        if (!isFinishing()) {
            // The exception view is still clickable and triggers the retry listener set in
            // onMBaseCreate.
            mLayoutContainer.showInternetExceptionView();
            showToast(msg);
        }
    }

    /**
     * The event posted depends on the mode. The new-goods event carries mGoodsClassId so that the
     * receiver knows which class gained an item.
     */
    @Override
    public void onSaveGoodsInfoSuccess() {
        if (!isFinishing()) {
            closeMBaseWaitDialog();


            showToast("保存成功");

            if (isOldGoodsManage) {
                EventBus.getDefault().post(new MBaseEvent(""), "tag_old_goods_to_take_away_add");
            } else {
                EventBus.getDefault().post(new MBaseEvent("key_take_away_goods_add", mGoodsClassId),
                        "tag_take_away_goods_add");
            }

            finish();
        }
    }

    @Override
    public void onSaveGoodsInfoError(String msg) {
        if (!isFinishing()) {

            // This re-enables both save controls that onSaveGoodsInfoStart disabled, so the user
            // can try again.
            mTvSaveGoods.setEnabled(true);
            mBtnGoodsSave.setEnabled(true);

            closeMBaseWaitDialog();
            showToast(msg);
        }
    }

    @Override
    public void onSaveGoodsInfoStart() {
        showMBaseWaitDialog();

        mTvSaveGoods.setEnabled(false);
        mBtnGoodsSave.setEnabled(false);
    }

    /**
     * 刷新编辑状态下的商品数据
     **/
    private void editGoodsInitData(TakeAwayGoodsInfoResponse.BodyBean bodyBean) {
        mCategoryBeanList.clear();
        if (bodyBean.getClassList() != null) {
            mCategoryBeanList.addAll(bodyBean.getClassList());
        }
        mGoodsTagBeanList.clear();
        if (bodyBean.getTagList() != null) {
            mGoodsTagBeanList.addAll(bodyBean.getTagList());
        }

        mGoodsClassId = bodyBean.getClassid();

        mGoodsCategoryId = bodyBean.getNewCateid();
        // An empty category id lets the user pick a category later. Otherwise onGoodsCategory
        // blocks the change in edit mode.
        if (TextUtils.isEmpty(mGoodsCategoryId)) {
            // 开启类目编辑
            isCanEditGoodsCategory = true;
        }

        mGoodsParentCategoryId = bodyBean.getNewCateFatherid();
        mGoodsCategoryPathName = bodyBean.getNewCateName();

        // The server's 0 becomes -1, the value this screen uses for no tag.
        mGoodsLabelId = bodyBean.getGoodstagid() == 0 ? -1 : bodyBean.getGoodstagid();

        List<UploadImage> imageList = new ArrayList<>();

        UploadImage uploadImage = new UploadImage();
        // For old goods that have images, every imgList entry becomes an upload item. Otherwise
        // the main picture comes first, followed by any moreImgList entries. All items get status
        // 3.
        if (isOldGoodsManage && bodyBean.getImgList() != null
                && bodyBean.getImgList().size() > 0) {
            for (String imgStr : bodyBean.getImgList()) {
                UploadImage image = new UploadImage();
                image.setFilePath(imgStr);
                image.setStatus(3);
                imageList.add(image);
            }
        } else {
            uploadImage.setFilePath(bodyBean.getMainPic());
            uploadImage.setStatus(3);
            imageList.add(uploadImage);

            if (bodyBean.moreImgList != null && bodyBean.moreImgList.size() > 0) {
                for (String imgStr : bodyBean.moreImgList) {
                    UploadImage image = new UploadImage();
                    image.setFilePath(imgStr);
                    image.setStatus(3);
                    imageList.add(image);
                }
            }
        }

        // The fragment's list is cleared first so that a retry after an error does not duplicate
        // images.
        mGoodsReleaseUploadFragment.getImageList().clear();
        mGoodsReleaseUploadFragment.addImageList(imageList);

        // 图文数据
        richEditorText = bodyBean.goodsDetail;
        videoUrl = bodyBean.videoUrl;
        videoThumbUrl = bodyBean.videoImg;

        mEdtGoodsName.setText(bodyBean.getGoodsName());
        mEdtGoodsDescription.setText(bodyBean.getGoodsDesc());
        HtmlUtil.setTextWithHtml(mTvGoodsCategory, bodyBean.getClassName());
        HtmlUtil.setTextWithHtml(mTvGoodsLabel, bodyBean.getGoodstagName());

        // 商品规格数据
        List<TakeAwaySpecificationBean> bodyBeanSpeciList = bodyBean.getSpeciList();
        // When the response has no spec list, the current list (the default single spec) is kept.
        if (bodyBeanSpeciList != null) {
            mSpeciList.clear();
            mSpeciList.addAll(bodyBeanSpeciList);

            showSpeciUI();
        }

        // 是否允许复制
        toggleAllowCopy.setChecked("1".equals(bodyBean.getCanCopy()));
        // 类目设置
        if (!TextUtils.isEmpty(bodyBean.getNewCateName())) {
            mTvGoodsCategoryName.setText(bodyBean.getNewCateName());
        }

        // The credit row appears only for category id "6". The value is read back trimmed from the
        // field after setText, so the checks test what the field shows. These checks only warn
        // with a toast and never block anything.
        if ("6".equals(bodyBean.getNewCateid())){
            rl_integral.setVisibility(View.VISIBLE);
            exchanged_credit = bodyBean.getExchanged_credit();
            etIntegral.setText(exchanged_credit);
            exchanged_credit = etIntegral.getText().toString().trim();

            // 检查积分兑换字段是否为空
            if (TextUtils.isEmpty(exchanged_credit)) {
                AppTools.showToast(this, "现在积分兑为空！请设置积分兑换值！");
            }

            // 检查积分兑换字段是否为 "0"
            else if ("0".equals(exchanged_credit)) {
                AppTools.showToast(this, "兑换积分必须大于0！");
            }
        }else {
            rl_integral.setVisibility(View.GONE);
        }
        // 获取商品分成比例
        String shopProportion_1 = bodyBean.getYield_concession();
        // This raw server value is overwritten from the field in toSaveGoods before it is used.
        shopProportion = shopProportion_1;


        // 检查 shopProportion 是否为空或为 "0"，设置默认值为 5%
        if (shopProportion_1 == null || shopProportion_1.isEmpty() || "0".equals(shopProportion_1)) {
            // A null, empty or "0" ratio falls back to the 5% minimum.
            etShopProportion.setText("5"); // 使用 setText 设置文本
        } else {
            // The server value is treated as a fraction and shown as a percentage at two decimals,
            // rounded HALF_UP. For example "0.05" becomes 5.00 and "0.12345" becomes 12.35. This
            // is the inverse of formatShopProportion.
            try {
                // 转换为 BigDecimal 进行乘法运算并设置小数点后两位
                BigDecimal proportionValue = new BigDecimal(shopProportion_1);
                BigDecimal result = proportionValue.multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP);
                etShopProportion.setText(result.toString()); // 显示乘法后的结果
            } catch (NumberFormatException e) {
                // 如果转换失败，则使用默认值 5%
                etShopProportion.setText("5"); // 使用 setText 设置文本
            }
        }

        // Charity values are shown as received, not multiplied by 100. stripTrailingZeros with
        // toPlainString turns "2.50" into 2.5 and "10.00" into 10.
        charityFund = bodyBean.getCharityFund();
        Log.d("====charityFund====", "charityFund" + charityFund);
        if (charityFund == null || charityFund.isEmpty() || charityFund.equals("0")) {
            inputCharityFund.setText("0");
        } else {
            BigDecimal charityFundBigDecimal = new BigDecimal(charityFund);
            // 将BigDecimal设置为文本，同时去除尾部多余的零。
            inputCharityFund.setText(charityFundBigDecimal.stripTrailingZeros().toPlainString());

        }

        povertyAlleviation = bodyBean.getPovertyAlleviation();
        Log.d("==povertyAlleviation===", "povertyAlleviation" + povertyAlleviation);

        // A null, empty or "0" value shows 0. Otherwise it is shown with trailing zeros removed,
        // the same way as the charity field.
        if (povertyAlleviation == null || povertyAlleviation.isEmpty() || povertyAlleviation.equals("0")) {
            inputPovertyAlleviation.setText("0");
        } else {
            BigDecimal povertyAlleviationBigDecimal = new BigDecimal(povertyAlleviation);
            // 将BigDecimal设置为文本，同时去除尾部多余的零。
            inputPovertyAlleviation.setText(povertyAlleviationBigDecimal.stripTrailingZeros().toPlainString());
        }

    }

    /**
     * One spec shows the single editor with the label "添加". Any other size shows the count and
     * refreshes the adapter. With 0 specs the count label reads 0, the single view stays visible
     * and the list is hidden, because visibility only changes above size 1.
     */
    private void showSpeciUI() {
        if (mSpeciList.size() == 1) {
            mTvGoodsSpecification.setText("添加");
            mSingleSpeciView.setSingleSpeciViewData(mSpeciList);
        } else {
            mTvGoodsSpecification.setText(String.format("已添加%s个", mSpeciList.size()));
            mSpecidapter.refreshData(mSpeciList);
        }

        mSingleSpeciView.setVisibility(mSpeciList.size() > 1 ? View.GONE : View.VISIBLE);
        mMultiSpeciListView.setVisibility(mSpeciList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 选择商品类目
     *
     **/
    public void onGoodsCategorySelect(View v) {
        // Nothing happens until a class list has arrived. onGoodsCategoryChange then reads
        // whichever bean has isSelected set to 1.
        if (mCategoryBeanList.size() == 0) {
            return;
        }

        mGoodsReleaseHelper.selectGoodsCategory(mCategoryBeanList);
    }

    /**
     * 商品类目类目设置
     * **/
    public void onGoodsCategory(View view) {
        // Only edit mode with a category already present is blocked; create mode always opens the
        // picker.
        if (!TextUtils.isEmpty(mGoodsid) && !isCanEditGoodsCategory) {
            showToast("商品编辑状态，暂不支持修改商品类目。");
            return;
        }

        // The chosen node list is handled by selectedCategorySucess.
        Intent intent = new Intent(this, NewGoodsCategoryActivity.class);
        startActivity(intent);
    }

    /**
     * 商品类目选择完成
     **/
    @Subscriber(tag = "tag_on_select_goods_category_success")
    public void selectedCategorySucess(List<MyCustomNode> list) {
        // Only the first node is used. The ids and label change only when both the id and the path
        // name are non-empty, but the credit row follows the id even when the path is empty.
        // mGoodsCategoryPathName is not updated here.
        if (list != null && list.size() > 0) {
            String goodsCategoryId = list.get(0).getId();
            String goodsParentCategoryId = list.get(0).getpId();
            String goodsCategoryPathName = list.get(0).getCateNamePath();

            if (!TextUtils.isEmpty(goodsCategoryId) && !TextUtils.isEmpty(goodsCategoryPathName)) {
                mGoodsCategoryId = goodsCategoryId;
                mGoodsParentCategoryId = goodsParentCategoryId;
                mTvGoodsCategoryName.setText(goodsCategoryPathName);
            }
            // 设置 rl_integral 的可见性
            if ("6".equals(goodsCategoryId)) {
                rl_integral.setVisibility(View.VISIBLE); // 当 goodsCategoryId 匹配时显示
            } else {
                rl_integral.setVisibility(View.GONE); // 不匹配时隐藏
            }
        }
    }


    // 商品详情设置
    public void onGoodsIntroduction(View v) {
        // The current rich text and video state go to the introduction screen; the edited values
        // come back through the onGoodsIntroduction overload below.
        Intent intent = new Intent(TakeAwayGoodsReleaseActivity.this, TakeAwayGoodsIntroductionActivity.class);
        intent.putExtra("localPath", localPath);
        intent.putExtra("goodsVideoUrlImg", videoThumbUrl);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("richEditorText", richEditorText);

        startActivity(intent);
    }

    @Subscriber(tag = "tag_take_away_introduction")
    public void onGoodsIntroduction(TakeawayIntroductionEventBean event) {
        // 图文数据
        localPath = event.videoLocalPath;
        // All four values are replaced together, including localPath, even if the event leaves
        // some of them empty.
        videoThumbUrl = event.videoThumbUrl;
        videoUrl = event.videoUrl;
        richEditorText = event.richEditorText;
    }


    @Subscriber(tag = "tag_take_away_goods_category_change")
    public void onGoodsCategoryChange(MBaseEvent event) {
        if (!isFinishing()) {
            // The first bean marked selected wins. When none is marked, the label shows "无" and
            // the class id returns to 0.
            for (int i = 0; i < mCategoryBeanList.size(); i++) {
                TakeAwayGoodsCategoryBean categoryBean = mCategoryBeanList.get(i);
                if (categoryBean.getIsSelected() == 1) {
                    mGoodsClassId = categoryBean.getClassid();
                    mTvGoodsCategory.setText(categoryBean.getClassName());
                    return;
                }
            }

            mTvGoodsCategory.setText("无");
            mGoodsClassId = 0;
        }
    }


    /**
     * 选择商品标签
     *
     **/
    public void onGoodsLabelSelect(View v) {
        // Same guard as the category picker: nothing happens while no tags have loaded.
        if (mGoodsTagBeanList.size() == 0) {
            return;
        }

        mGoodsReleaseHelper.selectGoodsTag(mGoodsTagBeanList);
    }

    @Subscriber(tag = "tag_take_away_goods_label_change")
    public void onGoodsLabelChange(MBaseEvent event) {
        if (!isFinishing()) {
            // The first tag marked selected wins; when none is marked, the label shows "无" and the
            // id goes back to -1.
            for (int i = 0; i < mGoodsTagBeanList.size(); i++) {
                TakeAwayGoodsTagBean goodsTagBean = mGoodsTagBeanList.get(i);
                if (goodsTagBean.getIsSelected() == 1) {
                    mGoodsLabelId = goodsTagBean.getGoodstagid();
                    mTvGoodsLabel.setText(goodsTagBean.getGoodstagName());
                    return;
                }
            }

            mTvGoodsLabel.setText("无");
            mGoodsLabelId = -1;
        }
    }


    /**
     * 商品规格选择
     *
     **/
    public void onGoodsSpecificationSelect(View v) {
        Intent intent = new Intent(TakeAwayGoodsReleaseActivity.this,
                TakeAwayGoodsSpecificationActivity.class);
        // The whole current spec list is passed as an extra. The edited list comes back through
        // onMultiSpeciCompileFinish.
        intent.putExtra("key_bundle_data_1", mSpeciList);
        startActivity(intent);
    }

    /**
     * 多规格完结
     *
     **/
    @Subscriber(tag = "tag_take_away_goods_release_speci_compile")
    public void onMultiSpeciCompileFinish(MBaseEvent event) {
        if (!isFinishing()) {
            // The key is compared ignoring case. The args are cast to a spec list without a check,
            // and the contents are copied into the existing mSpeciList.
            if ("key_take_away_goods_release_speci_compile".equalsIgnoreCase(event.getKey())) {
                List<TakeAwaySpecificationBean> list = (List<TakeAwaySpecificationBean>) event
                        .getArgs();
                mSpeciList.clear();
                mSpeciList.addAll(list);

                showSpeciUI();
            }
        }
    }

    // 防止重复点击保存
    private long lastClickTime;

    public void toSaveGoods() {
        // A click within 1000 ms of the last accepted save is ignored. For example, after one is
        // accepted at t=5000, a click at 5800 returns and one at 6000 goes through. Failed
        // validations never set the time, so they do not start this window.
        if ((System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        // All four inputs are read fresh here, so the values loaded in editGoodsInitData do not
        // count until the user saves.
        charityFund = inputCharityFund.getText().toString().trim();
        povertyAlleviation = inputPovertyAlleviation.getText().toString().trim();
        shopProportion = etShopProportion.getText().toString().trim();
        exchanged_credit = etIntegral.getText().toString().trim();

        // 首先检查积分兑换字段
        if ("6".equals(mGoodsCategoryId)) {
            // 检查兑换积分字段是否为空
            if (TextUtils.isEmpty(exchanged_credit)) {
                // These credit checks apply only to category "6". In other categories
                // exchanged_credit is still sent as whatever text the field holds.
                AppTools.showToast(TakeAwayGoodsReleaseActivity.this, "兑换积分不能为空！");
                return; // 阻止保存
            }
            // 检查兑换积分字段是否为 "0"
            else if ("0".equals(exchanged_credit)) {
                AppTools.showToast(TakeAwayGoodsReleaseActivity.this, "兑换积分必须大于0！");
                return; // 阻止保存
            }
        }
        /**
         * 商品分成比例，不能小于5%，最高是29.5%
         * 慈善公益，最高只能24.5%
         * 助学基金，不能低于0.5%
         * 商品让利和助学基金,慈善公益的总和不能超过30%
         */

        // 积分兑换值的合法性检查
        if ("6".equals(mGoodsCategoryId)) {
            // The number check catches values such as "0.0" that are not the literal "0". A lone
            // "." passes the filter but throws here, giving the invalid-number message.
            try {
                // 将积分值转换为 double 类型
                double exchangedCreditValue = Double.parseDouble(exchanged_credit);
                if (exchangedCreditValue <= 0) {
                    AppTools.showToast(TakeAwayGoodsReleaseActivity.this, "兑换积分必须大于0！");
                    return; // 阻止保存
                }
            } catch (NumberFormatException e) {
                AppTools.showToast(TakeAwayGoodsReleaseActivity.this, "请输入有效的积分数值");
                return; // 阻止保存
            }
        }

        // An empty share ratio is below the 5% minimum, so it blocks the save. The limits are
        // inclusive: "4.99" and "30" are refused, while "5" and "29.5" pass.
        Double shopProportionDouble = 0.0;
        // An empty share ratio is below the 5% minimum, so it blocks the save.
        if (StringUtil.isEmpty(shopProportion)) {
            AppTools.showToast(TakeAwayGoodsReleaseActivity.this, "输入的商品分成比例不能小于5%，最高是29.5%");
            return;
        }
        // This test is always true here, because an empty ratio has already returned above.
        if (!StringUtil.isEmpty(shopProportion)) {
            try {
                shopProportionDouble = Double.valueOf(shopProportion);
                // 校验商品分成比例
                if (shopProportionDouble < 5 || shopProportionDouble > 29.5) {
                    AppTools.showToast(TakeAwayGoodsReleaseActivity.this, "输入的商品分成比例不能小于5%，最高是29.5%");
                    return;
                }
            } catch (NumberFormatException e) {
                AppTools.showToast(TakeAwayGoodsReleaseActivity.this, "请输入有效的数字");
                return;
            }
        }

        // The charity fund is optional. Empty counts as 0 and the accepted range is 0 to 24.5
        // inclusive.
        Double charityFundDouble = 0.0;
        if (!StringUtil.isEmpty(charityFund)) {
            try {
                charityFundDouble = Double.valueOf(charityFund);
                // 校验慈善公益
                if (charityFundDouble < 0 || charityFundDouble > 24.5) {
                    AppTools.showToast(TakeAwayGoodsReleaseActivity.this, "输入的慈善公益最高只能是24.5%！");
                    return;
                }
            } catch (NumberFormatException e) {
                AppTools.showToast(TakeAwayGoodsReleaseActivity.this, "请输入有效的数字");
                return;
            }
        }

        try {
            // The poverty field is required. An empty string makes Double.valueOf throw, which
            // leads to the invalid-number toast. The range checked is 0.5 to 30.
            Double povertyAlleviationDouble = Double.valueOf(povertyAlleviation);
            // 校验助学基金
            if (povertyAlleviationDouble < 0.5 || povertyAlleviationDouble > 30) {
                AppTools.showToast("输入的助学基金不能低于0.5%,最高是25%");
                return;
            }

            // 校验总和
            if (shopProportionDouble + povertyAlleviationDouble + charityFundDouble > 30) {
                AppTools.showToast(TakeAwayGoodsReleaseActivity.this, "商品让利和助学基金,慈善公益的总和不能超过30%");
                return; // 阻止保存

            }
        } catch (NumberFormatException e) {
            AppTools.showToast("请输入有效的数字");
            return;
        }


        // The timestamp is recorded only after every check has passed.
        lastClickTime = System.currentTimeMillis();
        // 格式化商品分成比例
        String formatShopProportion = formatShopProportion(shopProportion);

        // The share ratio is sent as a fraction from formatShopProportion, while charity and
        // poverty alleviation are sent as the percentage text typed. Allow-copy goes as "1" or
        // "0". A non-empty returned string is a client-side error, so the controls and wait dialog
        // are reset here because no save callback will follow.
        String error = mGoodsReleaseHelper.saveGoodsInfo(String.valueOf(toggleAllowCopy.isChecked() ? 1 : 0), mGoodsid, mGoodsReleaseUploadFragment, mEdtGoodsName,
                mEdtGoodsDescription, mGoodsClassId, mGoodsLabelId, mSpeciList, isOldGoodsManage,
                richEditorText, videoUrl, videoThumbUrl, mGoodsParentCategoryId, mGoodsCategoryId, formatShopProportion, charityFund, povertyAlleviation,exchanged_credit);

        if (!StringUtil.isEmpty(error)) {
            showToast(error);

            mTvSaveGoods.setEnabled(true);
            mBtnGoodsSave.setEnabled(true);

            closeMBaseWaitDialog();
        }
    }
    /**
     * 格式化商品分成比例
     *
     * 参数 shopProportion 表示商品让利
     * **/
    private String formatShopProportion(String shopProportion) {
        // 未填写时按 0 处理
        if (StringUtil.isEmpty(shopProportion)) {
            // toSaveGoods never passes an empty ratio, so this branch only matters for other
            // callers.
            return String.valueOf(0.0);
        }
        BigDecimal bigDecimal = new BigDecimal(shopProportion);
        // The value is divided by 100 at four decimal places, HALF_UP. Because the input filter
        // allows at most two decimals, the result is exact: "12.5" gives 0.1250, sent as "0.125",
        // and "5" gives "0.05".
        BigDecimal result = bigDecimal.divide(new BigDecimal("100"), 4, RoundingMode.HALF_UP); // 将结果除以100并在此时进行四舍五入

        return String.valueOf(result.doubleValue());
    }


    /**
     * 跳转到旧品商品图片选择
     *
     * **/
    public void intentToOldImgSelect() {
        Intent intent = new Intent(this, TakeAwayOldGoodsLogoSelectActivity.class);
        // The old image paths always go as key_bundle_data_1. The fragment's path goes as
        // key_bundle_data_2 only when it holds exactly one image.
        if (mOldGoodsImgs != null) {
            intent.putExtra("key_bundle_data_1", mOldGoodsImgs);
        }

        if (mGoodsReleaseUploadFragment.getImageList().size() == 1) {
            UploadImage image = mGoodsReleaseUploadFragment.getImageList().get(0);
            intent.putExtra("key_bundle_data_2", image.getFilePath());
        }

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                exitActivityConfirm();
                break;
            case R.id.tv_save_goods:
            case R.id.btn_goods_release:
                toSaveGoods();
                break;
            case R.id.btn_goods_delete:
                // The delete button stays disabled until the dialog's cancel button or a failed
                // delete re-enables it.
                mBtnGoodsDelete.setEnabled(false);
                showDeleteGoodsConfirmDialog();
                break;
            case R.id.tv_goods_cate_tips_02:
                // A new popup is created on every tap. Only the latest one is kept for dismissal
                // in onDestroy.
                mCategoryTipsPop = new CategoryTipsPop(this);
                mCategoryTipsPop.showAsDropDown(v);
                break;
            case R.id.tv_shop_proportion:
                // 同步获取焦点并弹出软键盘.
                etShopProportion.requestFocus();
                // 弹出软键盘
                InputMethodManager imm1 = (InputMethodManager) etShopProportion.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Focus is requested before showing the keyboard, and the cursor then moves to the
                // end of any existing text. The two cases below repeat this for the other fields.
                imm1.showSoftInput(etShopProportion, 0);
                if (!TextUtils.isEmpty(etShopProportion.getText())) {
                    etShopProportion.setSelection(etShopProportion.getText().length());
                }
                break;
            case R.id.tv_charity_fund:
                // 同步获取焦点并弹出软键盘.
                inputCharityFund.requestFocus();
                // 弹出软键盘
                InputMethodManager imm2 = (InputMethodManager) inputCharityFund.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.showSoftInput(inputCharityFund, 0);
                if (!TextUtils.isEmpty(inputCharityFund.getText())) {
                    inputCharityFund.setSelection(inputCharityFund.getText().length());
                }
                break;
            case R.id.tv_poverty_alleviation:
                // 同步获取焦点并弹出软键盘.
                inputPovertyAlleviation.requestFocus();
                // 弹出软键盘
                InputMethodManager imm3 = (InputMethodManager) inputPovertyAlleviation.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.showSoftInput(inputPovertyAlleviation, 0);
                if (!TextUtils.isEmpty(inputPovertyAlleviation.getText())) {
                    inputPovertyAlleviation.setSelection(inputPovertyAlleviation.getText().length());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除商品提示框
     **/
    private void showDeleteGoodsConfirmDialog() {
        // The right button runs the delete. The left button only restores the delete button.
        MBaseSimpleDialog deleteConfirmDialog = new MBaseSimpleDialog(this, "",
                "您确定删除该商品吗？", "取消", "确定");
        deleteConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                deleteGoods();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                mBtnGoodsDelete.setEnabled(true);
            }
        });
        deleteConfirmDialog.show();
    }

    /**
     * 删除商品
     **/
    private void deleteGoods() {
        // The wait dialog is closed in both callbacks. Success posts the delete event and finishes
        // the screen.
        showMBaseWaitDialog();
        TakeAwayGoodsManageApi.deleteTakeAwayGoods(mGoodsid, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int stateCode) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();

                    EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_goods_delete");

                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String msg, int status) {
                if (!isFinishing()) {
                    mBtnGoodsDelete.setEnabled(true);
                    closeMBaseWaitDialog();
                    showToast(msg);
                }
            }
        }, this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit confirmation unless it is already showing. In that case the
        // event falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mConfirmDialog == null || !mConfirmDialog.isShowing()) {
                exitActivityConfirm();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    private void exitActivityConfirm() {
        // The dialog is built once and reused on later back presses. Its right button finishes the
        // screen.
        if (mConfirmDialog == null) {
            mConfirmDialog = new MBaseSimpleDialog(this, "", "您确定要退出编辑？",
                    "取消", "确定");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    finish();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                }
            });
        }

        mConfirmDialog.show();
    }


    @Override
    protected void onDestroy() {
        // The helper is destroyed and released, and the shared lists are dropped before
        // super.onDestroy. Requests tied to this activity are then cancelled, this screen's upload
        // managers are cleared and any open tips popup is dismissed.
        if(mGoodsReleaseHelper != null){
            mGoodsReleaseHelper.destroy();
            mGoodsReleaseHelper = null;
        }
        mSpeciList = null;
        mGoodsTagBeanList = null;
        mCategoryBeanList = null;
        mOldGoodsImgs = null;

        super.onDestroy();
        TakeAwayGoodsManageApi.cancel(this);
        FileUploadManagerFactory.clear(UploadTypeEnum.TakeAwayReleaseGoods);
        if (mCategoryTipsPop != null && mCategoryTipsPop.isShowing()) {
            mCategoryTipsPop.dismiss();
        }
    }

}
