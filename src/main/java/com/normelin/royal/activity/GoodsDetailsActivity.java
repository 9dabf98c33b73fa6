/*
 * Shows one product's detail screen and runs the actions on it: adding to cart, buying,
 * favouriting, sharing, reporting, contacting customer service, opening the store and the
 * red-packet activity. onCreate reads the product id and rebate code from the intent, then runs
 * initView, initWebview and initData; initData fires getGoodsDetailApi, whose success callback
 * parses the spec and combination lists and the customer-service entries, then calls setData to
 * fill the page and initDialog to build the bottom spec-selection dialog. The spec adapter's
 * callback writes the shared selection state (isOK, isHaveSpec, com_specivalue_id, specInventory,
 * gdiscount, sb), and the dialog's buttons, quantity watcher and dismiss listener read it. Reviews
 * load page by page, driven by page and review_type and by footer refresh on the evaluation tab. A
 * share started here sets isShareWoXinFriendIn, so the EventBus subscriber later reports the share
 * as a red-packet task.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.goods.GoodQrcodeActivity;
import com.normelin.royal.adapter.GoodAttributeAdapter;
import com.normelin.royal.adapter.GoodReviewAdapter;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.activity.ReportActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.BannerLayout;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.elsabex.MBaseEvent;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDetailActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.elsabex.shareredpacket.StoreRedPacketActivityInfoView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.TbsVideo;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.cityexpress.RequestStoreInfoResponse;
import com.alrevex.bean.goods.AddCollectResponse;
import com.alrevex.bean.goods.DeleteCollectResponse;
import com.alrevex.bean.goods.GoodsDetailResponse;
import com.alrevex.bean.goods.GoodsReviewBean;
import com.alrevex.bean.goods.GoodsReviewResponse;
import com.alrevex.bean.goods.NewGoodsDetailBean;
import com.alrevex.bean.goods.SpecificationMatchingBean;
import com.alrevex.bean.goods.SpecificationsListOnceAdapterBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.shareredpacket.GoodsRedPacketInfoResponse;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.bean.shopcart.AddShopCartResponse;
import com.alrevex.bean.shopcart.GetShopCartCountResponse;
import com.alrevex.bean.shopcart.ShoppingCartBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.utils.ToastUtil;
import com.alrevex.utils.UrlUtils;
import com.alrevex.widget.AdvancedWebView;
import com.alrevex.widget.ViewPagerForScroll;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * One onClick dispatches clicks from the page, the top bar, the share popup and the spec dialog,
 * and onFooterRefresh loads more reviews. Both work because the views register this activity as
 * their listener in initView, initData and initDialog.
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Holds the canonical class name.
     */
    private final String tag = GoodsDetailsActivity.class.getCanonicalName();
    private TopView topbar;
    private View popuWindowView;
    /**
     * Container that holds a full-screen video view from the description WebView while
     * xWebChromeClient shows it.
     */
    private FrameLayout videoview;

    /**
     * banner
     */
    private BannerLayout banner_img;

    /**
     * 图文详情
     */
    private View photoAndTextView;
    /**
     * 商品属性
     */
    private View goodsAttriduteView;
    /**
     * 商品评价
     */
    private View goodsEvaluationView;
    /**
     * radiogroup切换
     */
    private RadioGroup group;
    /**
     * radiobutton底部横线
     */
    private View view_rb1, view_rb2, view_rb3;
    /**
     * viewPage滑动
     */
    private ViewPagerForScroll goodsScrollView;

    /**
     * Share/friend-message/report popup anchored under the top bar's share icon. It is built once
     * in initData and toggled in onClick.
     */
    private PopupWindow popupWindow;
    private TextView tv_shareFriend, tv_friendMessaged, tv_report;

    /**
     * 商品图文
     */
    private AdvancedWebView web_goodsDesc;
    /**
     * 选择规格属性布局
     */
    private LinearLayout chooseAttributeLayout;
    /**
     * 商品名称
     */
    private TextView tv_goodsName, tv_attridute_attr;
    private TextView tv_attributeGoodsName;
    /**
     * 商品原价
     */
    private TextView tv_goodsOrgPrice;
    /**
     * 会员价
     */
    private TextView tv_goodsMemberPrice;
    /**
     * 商品单位
     */
    private TextView tv_goods_unit;
    private TextView tv_goods_unit_original;
    /**
     * 卖场
     */
    private TextView tv_disc_name;
    /**
     * 代金券
     */
    private TextView tv_goodsVouchers;
    /**
     * 提示选择属性
     */
    private TextView tv_chooseattribute;
    /**
     * 商品评价
     */
    private ListViewInScrollView lv_goodsReview;
    /**
     * Backing list for reviewAdapter. getGoodsReviewApi clears it for page 1, and parseResult
     * appends each page's comments to it.
     */
    private List<GoodsReviewBean> reviewBeanList;
    private GoodReviewAdapter reviewAdapter;
    /**
     * 图片列表
     */
    private ArrayList<String> bannerImgList = new ArrayList<>();
    /**
     * 评论区
     */
    private RadioGroup rg_review;
    private RadioButton rb_all, rb_praise, rb_middle, rb_bad;
    /**
     * 店铺logo
     */
    private ImageView iv_shopLogo;
    /**
     * 店铺名称
     */
    private TextView tv_shopName;
    /**
     * 进店
     */
    private TextView tv_intoStore;
    private RatingBar rb_starratingbar;
    private TextView tv_prate;
    /**
     * 提示货架
     */
    private TextView tv_off_shelf;
    /**
     * 商品详情 有无数据布局
     */
    private LinearLayout layout_hasdata, layout_nodata;

    /**
     * WebChromeClient for the description WebView. With xCustomView and xCustomViewCallback it
     * tracks the full-screen video view that is showing.
     */
    private xWebChromeClient xwebchromeclient;
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;

    /**
     * 在线客服
     */
    private LinearLayout layout_kefu;
    /**
     * 商户电话
     */
    private LinearLayout layout_phone;
    /**
     * 收藏
     */
    private LinearLayout layout_shoucang;

    /**
     * 收藏
     */
    private ImageView iv_collect;

    /**
     * 加入零售箱
     */
    private TextView tv_needToRetail;

    /**
     * 加入购物车
     */
    private TextView tv_add_shopping_cart;

    /**
     * 商户客服
     */
    private TextView tv_ask_enterprise;

    /**
     * 立即购买
     */
    private TextView tv_good_now_buy;

    /**
     * Product id from the "GoodsId" extra. Details, reviews, reports, red-packet lookups and
     * share-task completion all use it. initData requests nothing when it is empty.
     */
    private String goodsid = "";

    /**
     * Rebate code from the intent. It is forwarded unchanged to OrderConfirmationActivity and to
     * the add-to-cart request.
     */
    private String rebate_code = "";

    private LoadTipView loadView;

    private LoadingDialog loading;

    /**
     * Review filter sent to the server. The review RadioGroup maps rb_all to 0, rb_bad to 1,
     * rb_middle to 2 and cb_praise to 3.
     */
    private int review_type = 0;

    /**
     * One-based review page. A filter change resets it to 1, a footer refresh adds one, and a
     * failed load rolls it back.
     */
    private int page = 1;
    private int pageSize = 15;

    /**
     * 是否收藏
     */
    private boolean isCollect = false;

    /**
     * Formatted price text built in setData, either one price or "min-max". The spec dialog shows
     * it until a concrete combination is chosen.
     */
    private String goodMoney = "";

    /**
     * Quantity to order. The plus/minus buttons and the quantity watcher change it, a spec choice
     * that exceeds stock clamps it, and the direct buy/cart paths reset it to 1.
     */
    private int buyNumber = 1;
    /**
     * Bottom spec-selection dialog. It stays null when initDialog returns early, so every caller
     * checks it for null before showing it.
     */
    private Dialog dialog;
    /**
     * 选中的规格ID
     */
    private String com_specivalue_id = "";
    /**
     * 选中规格的价格
     */
    private double gdiscount = 0.0;
    /**
     * 立即购买
     */
    private TextView tv_now_buy;
    /**
     * 加入购物车
     */
    private TextView tv_add_cart;
    /**
     * 选择的属性列表
     */
    private ScrollListView lv_goodattribute;
    private ScrollView sv_goodattrubute;
    /**
     * 右上角购物车小红点数量
     */
    private TextView tv_shoppingCartNumber;

    /**
     * 商品价格
     */
    private TextView tv_goodprice;
    /**
     * 商品库存
     */
    private TextView tv_goodstock;
    /**
     * 选中的规格
     */
    private TextView tv_describe;
    /**
     * 规格外层关闭按钮
     */
    private ImageView iv_close;
    /**
     * 库存 减
     */
    private TextView iv_reducegood;
    /**
     * 库存 加
     */
    private TextView iv_addgood;
    /**
     * 购买数量
     */
    private EditText tv_buynum;
    /**
     * 右上角购物车
     */
    private ImageView iv_shoppingCart;
    /**
     * 规格属性adapter
     */
    private GoodAttributeAdapter attributeAdapter;
    /**
     * 商品图片
     */
    private ImageView iv_goodimg;
    /**
     * 库存
     */
    private TextView tv_inventory;
    /**
     * 货源
     */
    private TextView tv_goodsAddress;
    /**
     * 销量
     */
    private TextView tv_readySale;
    private LinearLayout ll_menu_bottom_tip;

    /**
     * Receives every selection change from GoodAttributeAdapter and updates the dialog. status -1
     * clears isOK and isHaveSpec, status 1 sets isOK only, and status 2 sets both; the dialog
     * buttons read these flags later.
     */
    private GoodAttributeAdapter.SetDataCallback callback = new GoodAttributeAdapter.SetDataCallback() {
        @Override
        public void setPopupwindowView(String com_specivalue_id, String price, String inventory, Map<Integer, String> map, int status) {

            if (status == -1) {
                isOK = false;
                isHaveSpec = false;
            } else if (status == 1) {
                isOK = true;
                isHaveSpec = false;
            } else if (status == 2) {            //status等于2时，表示选中的规格有对应的商品，和具体的价格和库存
                isOK = true;
                isHaveSpec = true;
            }
            GoodsDetailsActivity.this.com_specivalue_id = com_specivalue_id;
            // Clears the previous "selected" text so the dialog's dismiss listener shows only this
            // choice. For status -1 or 1 it stays empty, and the row reverts to its prompt.
            sb.delete(0, sb.length());
            if (!AppTools.isEmptyString(inventory)) {
                // An empty inventory string leaves specInventory at its previous value. A
                // non-numeric one makes parseInt throw out of the callback.
                specInventory = Integer.parseInt(inventory);
            }


            //如果选完规格，且规格对应有商品,才能修改数量，否则无法修改数量
            if (isOK && isHaveSpec) {
                tv_buynum.setEnabled(true);
            } else {
                tv_buynum.setEnabled(false);
            }

            //给规格对应的商品价格和库存
            if (status == -1) {
                // With no complete selection, the dialog falls back to the overall price range and
                // total stock, and the quantity resets to 1.
                tv_goodprice.setText("¥ " + goodMoney);
                tv_goodstock.setText("库存：" + totalInventory + newGoodsDetailBean.getInfo().getUnit());
                tv_describe.setText("请选择商品规格");

                buyNumber = 1;
                tv_buynum.setText("" + buyNumber);

            } else if (status == 1) {
                tv_goodprice.setText("¥ --");
                tv_goodstock.setText("库存：--");
                tv_describe.setText("暂无此规格的商品");
            } else {
                // The price starts at -1, so a price that fails to parse or is not positive shows
                // a toast and returns before price, stock and description are updated. The flags
                // and com_specivalue_id above are already overwritten at that point.
                double discount = -1;
                try {
                    discount = Double.parseDouble(price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (discount <= 0.0) {
                    showToast("数据有误");
                    return;
                }
                gdiscount = discount;
                tv_goodprice.setText("¥ " + discount);
                tv_goodstock.setText("库存：" + inventory + newGoodsDetailBean.getInfo().getUnit());
                //如果购买数不小于库存，显示库存最大数量
                if (buyNumber >= specInventory) {
                    buyNumber = specInventory;
                    if (buyNumber < 1) {
                        buyNumber = 1;
                    }
                    tv_buynum.setText("" + buyNumber);
                }

                // Builds the description from the map's values in key order 0..size-1. For
                // example, {0:"Red", 1:"XL"} gives "已选：“Red” “XL” ".
                if (null != map) {
                    for (int i = 0; i < map.size(); i++) {

                        if (i == 0) {

                            sb.append("已选：");

                        }

                        sb.append("“" + map.get(i) + "” ");

                    }
                }
                tv_describe.setText(sb.toString());
            }


        }
    };
    /**
     * Customer-service targets. The store's own entry comes first with isstore "0", then
     * custom_list entries with isstore "1". layout_kefu opens a chat directly when there is one
     * entry and a selection dialog when there are more.
     */
    private List<WoLianCustomBean> customBeanList;

    /**
     * 规格的库存
     */
    private int totalInventory = 0, specInventory = 0;

    /**
     * 最大库存
     */
    private int MAX_VALUE = Integer.MAX_VALUE;
    /**
     * Combinations from comb_list, each given an index-to-value-id map split from its hyphenated
     * id. They are passed with onceAdapterBeans to GoodAttributeAdapter.
     */
    private List<SpecificationMatchingBean> matchingBeans;
    private List<SpecificationsListOnceAdapterBean> onceAdapterBeans;

    private UserInfoBean userInfoBean;

    private Gson gson;
    private int screenHeight;
    private int screenWidth;
    /**
     * Shared "selected" text. Detail parsing and the adapter callback write it, and the dialog's
     * dismiss listener copies it into tv_chooseattribute.
     */
    private StringBuilder sb;

    private PullToRefreshView mPullToRefreshView;

    /**
     * Set when comb_list has more than one entry. The bottom cart and buy buttons then open the
     * spec dialog instead of acting at once.
     */
    private boolean isNewGood = false;
    /**
     * Selection flags written only by the adapter callback. isOK means the selection is complete
     * enough; isHaveSpec means it matches an existing combination with a price.
     */
    private boolean isOK = false, isHaveSpec = false;

    private NewGoodsDetailBean newGoodsDetailBean;

    private boolean hasEditTextFocus = false;
    /**
     * Reused list of {"num": phone} maps for DialogUtil.showCallDailog. It is cleared and refilled
     * on each phone-button tap.
     */
    private ArrayList numList;
    private Context context;
    private TextView mPreSaleTextView;
    private ImageView mIvRedPacketPromp;
    private TextView mTvRedPacketPrompt;
    private StoreRedPacketActivityInfoView mRedPacketInfoView;
    /**
     * Red-packet activity URL and id from showRedPacketActivityData. The activity-detail screen
     * opens only when the URL is non-empty.
     */
    private String mRedPacketActivityUrl;
    /**
     * Prefix text shown when a share-type red packet exists, otherwise "". It goes before the
     * share title and is passed to RetailActivity.
     */
    private String mRedPacketLinkTxt;
    private String mActivityId;
    /**
     * Store name from setData. It is passed to RetailActivity and to the red-packet opening
     * screen.
     */
    private String mStoreName;
    private TextView mWoLianPriceIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and the intent extras must be
        // read before initData checks goodsid.
        setContentView(R.layout.goods_details_activity);
        context = this;
        numList = new ArrayList();

        screenHeight = AppTools.getScreenHeight(this);
        screenWidth = AppTools.getScreenWidth(this);

        // Shared loading dialog. The detail, cart, collect and share requests show and dismiss it.
        loading = new LoadingDialog(this, "加载中...");

        goodsid = getIntent().getStringExtra("GoodsId");
        rebate_code = getIntent().getStringExtra("rebate_code");

        // The order matters: initView finds the views, initWebview configures the description
        // WebView, and only then does initData start the detail request whose callbacks write into
        // both.
        initView();
        initWebview();
        initData();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("商品详情");
        topbar.setLeftImgVListener(this);
        // Only non-enterprise users get the collect and share icons with their listeners.
        // Enterprise users see neither, so those onClick branches cannot fire for them.
        if (!isEnterPriseUser(this)) {
            topbar.getIv_collect().setVisibility(View.VISIBLE);
            topbar.setCollectImgVListener(this);
            topbar.getIv_share().setVisibility(View.VISIBLE);
            topbar.setShareImgVListener(this);
        }

        mPreSaleTextView = (TextView) findViewById(R.id.tv_pre_sale);
        videoview = (FrameLayout) findViewById(R.id.video_view);

        banner_img = (BannerLayout) findViewById(R.id.banner_img);
        // Square banner whose side is Constants.scrrenWidth, for example 1080×1080 on a 1080-wide
        // screen.
        banner_img.setImageType(2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Constants.scrrenWidth, Constants.scrrenWidth);
        banner_img.setLayoutParams(layoutParams);
        ll_menu_bottom_tip = (LinearLayout) findViewById(R.id.ll_menu_bottom_tip);
        banner_img.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {

            @Override
            public void onItemClick(int position) {
                //点击图片放大
                Intent intent = new Intent(GoodsDetailsActivity.this, ImagePagerActivity.class);
                // Passes the whole image list and the tapped index, so the pager opens on the
                // tapped image.
                intent.putExtra("image_urls", bannerImgList);
                intent.putExtra("image_index", position);
                GoodsDetailsActivity.this.startActivity(intent);
            }
        });

        goodsScrollView = (ViewPagerForScroll) findViewById(R.id.goods_scroll_view);
        goodsScrollView.smoothScrollTo(0, 0);
        goodsScrollView.setChangeView(banner_img);

        photoAndTextView = findViewById(R.id.view_photoAndText);
        goodsAttriduteView = findViewById(R.id.view_goodsAttribute);
        goodsEvaluationView = findViewById(R.id.view_goodsEvaluation);
        tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
        // A long press on the name shows the copy popup. Returning false leaves the long press
        // unconsumed.
        tv_goodsName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopWindows(view);
                return false;
            }
        });
        tv_goodsOrgPrice = (TextView) findViewById(R.id.tv_goodsOrgPrice);
        tv_goodsMemberPrice = (TextView) findViewById(R.id.tv_goodsMemberPrice);
        tv_goods_unit = (TextView) findViewById(R.id.tv_goods_unit);
        tv_goods_unit_original =  (TextView) findViewById(R.id.tv_goods_unit_original);
        tv_disc_name = (TextView) findViewById(R.id.tv_disc_name);
        tv_goodsVouchers = (TextView) findViewById(R.id.tv_goodsVouchers);

        tv_chooseattribute = (TextView) findViewById(R.id.tv_chooseattribute);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Pull refresh is off in both directions at first. The tab listener enables bottom refresh
        // only while the evaluation tab is shown.
        mPullToRefreshView.setWheatherTopRefresh(false);
        mPullToRefreshView.setWheatherbuttomRefresh(false);

        lv_goodsReview = (ListViewInScrollView) findViewById(R.id.lv_goodsEvaluationView);
        reviewBeanList = new ArrayList<GoodsReviewBean>();
        reviewAdapter = new GoodReviewAdapter(this, reviewBeanList);
        lv_goodsReview.setAdapter(reviewAdapter);
        rg_review = (RadioGroup) findViewById(R.id.rg_review);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        rb_praise = (RadioButton) findViewById(R.id.cb_praise);
        rb_middle = (RadioButton) findViewById(R.id.rb_middle);
        rb_bad = (RadioButton) findViewById(R.id.rb_bad);
        rg_review.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_all:
                        // Each filter resets page to 1, so onBefore clears the old list and shows
                        // loading before the new filter's first page arrives.
                        page = 1;
                        review_type = 0;
                        getGoodsReviewApi();
                        break;
                    case R.id.rb_middle:
                        page = 1;
                        review_type = 2;
                        getGoodsReviewApi();
                        break;
                    case R.id.cb_praise:
                        page = 1;
                        review_type = 3;
                        getGoodsReviewApi();
                        break;
                    case R.id.rb_bad:
                        page = 1;
                        review_type = 1;
                        getGoodsReviewApi();
                        break;
                }
            }
        });

        iv_shopLogo = (ImageView) findViewById(R.id.iv_shopLogo);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);

        tv_intoStore = (TextView) findViewById(R.id.tv_intoStore);
        rb_starratingbar = (RatingBar) findViewById(R.id.rb_starratingbar);
        tv_prate = (TextView) findViewById(R.id.tv_prate);
        tv_off_shelf = (TextView) findViewById(R.id.tv_off_shelf);

        layout_hasdata = (LinearLayout) findViewById(R.id.layout_hasdata);
        layout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);

        layout_kefu = (LinearLayout) findViewById(R.id.layout_kefu);
        layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
        layout_shoucang = (LinearLayout) findViewById(R.id.layout_shoucang);

        tv_add_shopping_cart = (TextView) findViewById(R.id.tv_add_shopping_cart);
        tv_ask_enterprise = (TextView) findViewById(R.id.tv_ask_enterprise);
        tv_good_now_buy = (TextView) findViewById(R.id.tv_good_now_buy);

        iv_collect = (ImageView) findViewById(R.id.iv_collect);

        tv_needToRetail = (TextView) findViewById(R.id.tv_needToRetail);

        tv_inventory = (TextView) findViewById(R.id.tv_inventory);
        tv_goodsAddress = (TextView) findViewById(R.id.tv_goodsAddress);
        tv_readySale = (TextView) findViewById(R.id.tv_readySale);

        view_rb1 = findViewById(R.id.view_rb1);
        view_rb2 = findViewById(R.id.view_rb2);
        view_rb3 = findViewById(R.id.view_rb3);
        group = (RadioGroup) findViewById(R.id.radiogroup1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rd_btn_photAndTextDetail:
                        // The three tabs move the red underline to the selected one and show only
                        // its content view. Footer refresh is enabled for the evaluation tab only.
                        view_rb1.setBackgroundResource(R.color.red);
                        view_rb2.setBackgroundResource(R.color.grey_bg);
                        view_rb3.setBackgroundResource(R.color.grey_bg);

                        photoAndTextView.setVisibility(View.VISIBLE);
                        goodsAttriduteView.setVisibility(View.GONE);
                        goodsEvaluationView.setVisibility(View.GONE);

                        mPullToRefreshView.setWheatherbuttomRefresh(false);
                        break;
                    case R.id.rd_btn_goodsAttribute:
                        view_rb1.setBackgroundResource(R.color.grey_bg);
                        view_rb2.setBackgroundResource(R.color.red);
                        view_rb3.setBackgroundResource(R.color.grey_bg);

                        photoAndTextView.setVisibility(View.GONE);
                        goodsAttriduteView.setVisibility(View.VISIBLE);
                        goodsEvaluationView.setVisibility(View.GONE);
                        mPullToRefreshView.setWheatherbuttomRefresh(false);
                        break;
                    case R.id.rd_btn_goods_evaluation:
                        view_rb1.setBackgroundResource(R.color.grey_bg);
                        view_rb2.setBackgroundResource(R.color.grey_bg);
                        view_rb3.setBackgroundResource(R.color.red);

                        photoAndTextView.setVisibility(View.GONE);
                        goodsAttriduteView.setVisibility(View.GONE);
                        goodsEvaluationView.setVisibility(View.VISIBLE);
                        mPullToRefreshView.setWheatherbuttomRefresh(true);
                        // Reviews load lazily, on the first switch to the evaluation tab when
                        // nothing has loaded yet. Later switches keep the current list.
                        if (null == reviewBeanList || reviewBeanList.size() == 0) {
                            getGoodsReviewApi();
                        }
                        break;
                }
            }
        });
        photoAndTextView.setVisibility(View.VISIBLE);
        goodsAttriduteView.setVisibility(View.GONE);
        goodsEvaluationView.setVisibility(View.GONE);

        chooseAttributeLayout = (LinearLayout) findViewById(R.id.ll_chooseattribute);
        tv_attributeGoodsName = (TextView) findViewById(R.id.tv_attributeGoodsName);
        tv_attridute_attr = (TextView) findViewById(R.id.tv_attridute_attr);
        tv_shoppingCartNumber = (TextView) findViewById(R.id.tv_shoppingCartNumber);
        iv_shoppingCart = (ImageView) findViewById(R.id.iv_shoppingCart);

        // The cart icon is hidden for enterprise users and for the "custom" login type. Its click
        // listener is still attached below.
        if (isEnterPriseUser(this)) {
            //企业用户不显示购物车
            iv_shoppingCart.setVisibility(View.GONE);
        } else {
            //如果是子账号属性不显示购物车
            if ("custom".equals(Home.loginType)) {
                iv_shoppingCart.setVisibility(View.GONE);
            }
        }

        iv_shoppingCart.setOnClickListener(this);

        tv_intoStore.setOnClickListener(this);
        tv_chooseattribute.setOnClickListener(this);

        layout_kefu.setOnClickListener(this);
        layout_phone.setOnClickListener(this);
        layout_shoucang.setOnClickListener(this);
        tv_add_shopping_cart.setOnClickListener(this);
        tv_good_now_buy.setOnClickListener(this);
        tv_needToRetail.setOnClickListener(this);

        loadView = (LoadTipView) findViewById(R.id.loadView);
        // Ties the load-state view to the review list so showLoading, showEmpty and showNetworkNo
        // reflect it.
        loadView.setRelevanceView(lv_goodsReview);
        mTvRedPacketPrompt = (TextView) findViewById(R.id.tv_red_packet_activity_prompt);
        mTvRedPacketPrompt.setOnClickListener(this);
        mIvRedPacketPromp = (ImageView) findViewById(R.id.iv_red_packet_prompt_img);
        mIvRedPacketPromp.setOnClickListener(this);
        mRedPacketInfoView = (StoreRedPacketActivityInfoView) findViewById(R.id.activity_info_view);
        mRedPacketInfoView.setOnClickListener(this);
        mWoLianPriceIcon = (TextView) findViewById(R.id.tv_wo_lian_price_icon);
        // Builds a rounded background with a 2dp corner radius in code for the price badge that
        // setData shows when disc_type is 0.
        mWoLianPriceIcon.setBackgroundDrawable(SelectorFactory.newShapeSelector()
                .setCornerRadius(UIUtil.dip2px(2))
                .setDefaultBgColor(0xFFFF4E3D)
                .create());
    }

    private void showPopWindows(View v) {
        View menuView = LayoutInflater.from(this).inflate(R.layout.menu_copy_popup_window, null);
        // A focusable popup, so it takes touches and can be dismissed outside; the transparent
        // background is what allows that.
        final PopupWindow mPopWindow = new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The popup is measured with unspecified specs to get its own size before it is shown,
        // because the offset below depends on it.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = menuView.getMeasuredWidth();    //  获取测量后的宽度
        int popupHeight = menuView.getMeasuredHeight();  //获取测量后的高度

        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标(相对于Windows，activity的左上角时(0,0))
        v.getLocationOnScreen(location);

        // Centres the popup on the anchor horizontally and puts it half a popup height below the
        // anchor's top. For example, an anchor at x=100 of width 200 and a popup width of 80 give
        // x = 100 + 100 - 40 = 160.
        mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2,
                location[1] + popupHeight / 2);
        mPopWindow.update();
        String tag = (String) v.getTag();
        menuView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the product name text as plain text under the label "Label", then closes
                // the popup.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", tv_goodsName.getText().toString()));
                AppTools.showToast("商品名称已复制");
                if (null != mPopWindow) {
                    mPopWindow.dismiss();
                }
            }
        });

    }

    private void initWebview() {
        web_goodsDesc = (AdvancedWebView) findViewById(R.id.web_photoAndText);
        // Takes focus from touch so the page can receive input. Wide viewport with overview mode
        // fits the description page to the screen width.
        web_goodsDesc.requestFocusFromTouch();
        web_goodsDesc.getSettings().setUseWideViewPort(true);
        web_goodsDesc.getSettings().setLoadWithOverviewMode(true);
        // JavaScript and plugins are enabled for the HTML description. Media playback still needs
        // a user gesture.
        web_goodsDesc.getSettings().setJavaScriptEnabled(true);
        web_goodsDesc.getSettings().setPluginState(WebSettings.PluginState.ON);
        web_goodsDesc.getSettings().setUseWideViewPort(true);
        web_goodsDesc.getSettings().setMediaPlaybackRequiresUserGesture(true);
        web_goodsDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 排版适应屏幕
        web_goodsDesc.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // MBaseWebViewClient routes video links, and xWebChromeClient handles full-screen video
        // inside videoview.
        web_goodsDesc.setWebViewClient(new MBaseWebViewClient());
        xwebchromeclient = new xWebChromeClient();
        web_goodsDesc.setWebChromeClient(xwebchromeclient);
    }

    private class MBaseWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A video link stops further URL recording. If the TBS player is usable, the video
            // opens there and the WebView does not navigate.
            if(!TextUtils.isEmpty(url) && UrlUtils.isVideoUrl(url)){
                isOverrideLoadUrl = false;
                if (TbsVideo.canUseTbsPlayer(context)){
                    TbsVideo.openVideo(context,url);
                    return true;
                }
            }
            // Records the last URL the page navigated to, until a video link turns recording off.
            // onResume reloads that URL.
            if (isOverrideLoadUrl){
                loadUrl = url;
            }
            // Returning false lets the WebView load the URL itself, including a video URL the TBS player cannot open.
            return false;
        }
    }
    /**
     * Last URL captured by MBaseWebViewClient. onResume passes it to loadUrl whenever the product
     * has a description.
     */
    private String loadUrl;
    private boolean isOverrideLoadUrl = true;

    @Override
    protected void onPause() {
        /**
         * 暂停WebView
         */
        web_goodsDesc.onPause();
        // The WebView is paused before the activity is.
        super.onPause();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to AdvancedWebView so the description page can receive results of
        // activities it started, such as file choosers.
        web_goodsDesc.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {

        // The user id from here goes into the detail request; addCartApi reads the user info again
        // at call time.
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();

        popuWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_goodsdetail, null);
        tv_shareFriend = (TextView) popuWindowView.findViewById(R.id.tv_shareFriend);
        tv_friendMessaged = (TextView) popuWindowView.findViewById(R.id.tv_friendMessage);
        tv_report = (TextView) popuWindowView.findViewById(R.id.tv_report);
        tv_shareFriend.setOnClickListener(this);
        tv_friendMessaged.setOnClickListener(this);
        tv_report.setOnClickListener(this);

        popupWindow = new PopupWindow(popuWindowView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // The share popup is 40% of the screen width, for example 432px on a 1080px screen.
        popupWindow.setWidth((int) (screenWidth * 0.4));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        // A background drawable is set so the outside-touchable popup can also be dismissed by
        // touching outside it on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The lists are created here before the detail request fills them; initDialog then hands
        // them to the spec adapter.
        onceAdapterBeans = new ArrayList<>();
        matchingBeans = new ArrayList<>();
        customBeanList = new ArrayList<>();

        sb = new StringBuilder();
        gson = new Gson();

        // The detail request, and everything that depends on it, runs only when an id came in the
        // intent.
        if (!AppTools.isEmptyString(goodsid)) {
            getGoodsDetailApi();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 恢复webview
         */
        web_goodsDesc.onResume();
        // Once a product with a description is loaded, each resume reloads loadUrl, the last page
        // the WebViewClient recorded.
        if(newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null && !AppTools.isEmptyString(newGoodsDetailBean.getInfo().getGoods_desc())){
            web_goodsDesc.loadUrl(loadUrl);

        }
        // The cart badge is refreshed on every resume for logged-in non-enterprise users; for
        // logged-out users it is hidden.
        if (!AppTools.isEmptyString(AppTools.getLoginId())) {

            if (!isEnterPriseUser(this)){
                getCartCountApi();
            }

        } else {
            tv_shoppingCartNumber.setVisibility(View.GONE);
        }

    }

    private void getCartCountApi() {
        // The API call's return value goes through ParamVerifyCodeContainer.getErrorMsg and is
        // logged. The count itself arrives asynchronously in the callback.
        Logger.d("getShopCartGoodsCount " + "codemsg==========" + ParamVerifyCodeContainer.getErrorMsg
                (ApiManager.getShopCartGoodsCount(AppTools.getLoginId(), new BaseMetaCallBack<GetShopCartCountResponse>() {

                    @Override
                    public void onSuccess(GetShopCartCountResponse response, int id) {

                        if (!isFinishing() && response.body != null) {
                            // Passes the server count to ShoppingCartBean.addProducts, then shows
                            // getProductsCount on the badge, or hides the badge when that is 0 or
                            // less.
                            ShoppingCartBean.addProducts(response.body.count);

                            if (ShoppingCartBean.getProductsCount() > 0) {
                                tv_shoppingCartNumber.setVisibility(View.VISIBLE);

                                tv_shoppingCartNumber.setText(String
                                        .valueOf(ShoppingCartBean.getProductsCount()));
                            } else {
                                tv_shoppingCartNumber.setVisibility(View.GONE);
                            }
                        } else {
                            Logger.d("getShopCartGoodsCount " + "onSuccess" + "==========response.body=null");
                        }
                    }

                    @Override
                    public void onError(int code, String message, int errorCode) {

                        // Callbacks return early once the activity is finishing, so they do not
                        // touch torn-down views.
                        if (isFinishing()) {
                            return;
                        }
                        AppTools.showToast(GoodsDetailsActivity.this, message);
                    }
                }, this
                )), this);
    }

    private void getGoodsDetailApi() {

        // Loading is shown right away and again in onBefore; onAfter dismisses it whether the
        // request succeeds or fails.
        if (loading != null) {
            loading.show();
        }
        Logger.d("获取商品详情  "
                + "codemsg==========" + ParamVerifyCodeContainer.getErrorMsg
                (ApiManager.getGoodsDetail(userInfoBean.getUserid(),
                        goodsid, new BaseMetaCallBack<GoodsDetailResponse>() {

                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                if (!isFinishing() && loading != null) {
                                    loading.show();
                                }

                            }


                            @Override
                            public void onSuccess(GoodsDetailResponse response, int id) {
                                Logger.d("商品详情接口" + "onSuccess" + " response" + "============" + response);
                                // Reveals the content layout first; the null-body and null-info
                                // paths hide it again and show the no-data view.
                                if (isFinishing()) {
                                    return;
                                } else {
                                    layout_hasdata.setVisibility(View.VISIBLE);
                                }
                                // A null body shows a toast, switches to the no-data layout and
                                // hides the top bar's right icon. Nothing else is filled in.
                                if (response.body == null) {
                                    AppTools.showToast(GoodsDetailsActivity.this, "数据异常");
                                    layout_nodata.setVisibility(View.VISIBLE);
                                    layout_hasdata.setVisibility(View.GONE);
                                    topbar.getIv_right().setVisibility(View.GONE);
                                    return;
                                }
                                newGoodsDetailBean = response.body;

                                if(newGoodsDetailBean.getInfo() != null){
                                    if(newGoodsDetailBean.getInfo().getGoods_type() != null){
                                        // A goods_type of "1" hands the product id to
                                        // TakeAwayFoodDetailActivity and finishes this screen
                                        // before any views are filled.
                                        if(newGoodsDetailBean.getInfo().getGoods_type().equals("1")){

                                            Intent intent = new Intent();
                                            intent.setClass(GoodsDetailsActivity.this,TakeAwayFoodDetailActivity.class);
                                            intent.putExtra("key_goods_id",newGoodsDetailBean.getInfo().getGid());
                                            startActivity(intent);
                                            GoodsDetailsActivity.this.finish();

                                            return;

                                        }
                                    }
                                }


                                /**
                                 * spec_list
                                 * spec_value
                                 */
                                List specLists = new ArrayList<>();
                                // The spec groups go straight into onceAdapterBeans, the adapter's
                                // list of groups. A missing spec_list adds nothing.
                                if (null != response.body.getSpec_list()) {
                                    specLists.addAll(response.body.getSpec_list());
                                }
                                onceAdapterBeans.addAll(specLists);

                                if (null != response.body.getComb_list() && response.body.getComb_list().size() > 0) {
                                    for (int i = 0; i < response.body.getComb_list().size(); i++) {


                                        SpecificationMatchingBean specificationMatchingBean = response.body.getComb_list().get(i);

                                        if (null != specificationMatchingBean.getCom_specivalue_id()) {
                                            String comid = specificationMatchingBean.getCom_specivalue_id();

                                            // Splits each combination id on "-" into an index map.
                                            // For example, "12-34" becomes {0:"12", 1:"34"}.
                                            // Combinations with a null id are skipped and never
                                            // reach matchingBeans.
                                            String[] split = comid.split("-");
                                            Map<Integer, String> map = new HashMap<Integer, String>();
                                            for (int j = 0; j < split.length; j++) {
                                                map.put(j, split[j]);
                                            }
                                            specificationMatchingBean.setMap(map);
                                            matchingBeans.add(specificationMatchingBean);
                                        }
                                    }
                                }
                                // With spec groups present, the "choose spec" row is shown. One
                                // combination may be preselected; more than one sets isNewGood so
                                // the direct buttons open the dialog.
                                if (null != response.body.getSpec_list() && response.body.getSpec_list().size() > 0) {

                                    if (null != response.body.getComb_list() && response.body.getComb_list().size() == 1) {
                                        String com_specivalue_name = response.body.getComb_list().get(0).getCom_specivalue_name();
                                        // Prefills the row for a lone combination whose name has
                                        // several parts. For example, "Red-XL" gives "已选：“Red”
                                        // “XL” " and stores its id in com_specivalue_id. A name
                                        // with no "-" leaves both untouched.
                                        if (com_specivalue_name.contains("-")) {
                                            String[] split = com_specivalue_name.split("-");

                                            for (int i = 0; i < split.length; i++) {

                                                if (i == 0) {
                                                    sb.append("已选：");
                                                }
                                                sb.append("“" + split[i] + "” ");
                                            }

                                            tv_chooseattribute.setText(sb.toString());

                                            com_specivalue_id = response.body.getComb_list().get(0).getCom_specivalue_id();
                                        }
                                    } else if ((null != response.body.getComb_list() && response.body.getComb_list().size() > 1)) {
                                        isNewGood = true;
                                    }

                                    chooseAttributeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    chooseAttributeLayout.setVisibility(View.GONE);
                                }

                                // The store's own service entry is marked "0" and put first, and
                                // each custom entry is marked "1" after it. The size of the list
                                // picks the service branch in onClick.
                                WoLianCustomBean store_list = response.body.getStore_list();
                                if (null != store_list) {
                                    store_list.setIsstore("0");
                                    customBeanList.add(store_list);
                                }

                                if (null != response.body.getCustom_list() && response.body.getCustom_list().size() > 0) {
                                    for (int i = 0; i < response.body.getCustom_list().size(); i++) {
                                        WoLianCustomBean woLianCustomBean = response.body.getCustom_list().get(i);
                                        woLianCustomBean.setIsstore("1");
                                        customBeanList.add(woLianCustomBean);
                                    }
                                }


                                // setData must run first, because initDialog reads goodMoney and
                                // totalInventory, which setData computes.
                                setData(newGoodsDetailBean);
                                initDialog();

                            }

                            @Override
                            public void onError(int code, String message, int errorCode) {
                                Logger.d("商品详情接口" + "onError" + " message" + "============" + message);
                                if (isFinishing()) {
                                    return;
                                }
                                // A failed detail request shows the no-data layout and hides the
                                // top bar's right icon.
                                layout_nodata.setVisibility(View.VISIBLE);
                                layout_hasdata.setVisibility(View.GONE);
                                topbar.getIv_right().setVisibility(View.GONE);
                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                                if (isFinishing()) {
                                    return;
                                }
                                if (loading != null) {
                                    loading.dismiss();
                                }
                            }


                        }, this
                        )), this);


    }

    private void getGoodsReviewApi() {
        // Requests one page of reviews, pageSize at a time, for the current page and review_type.
        // Footer-refresh completion is reported in onAfter whatever the outcome.
        ApiManager.getGoodsReview(goodsid, page, pageSize, review_type, new BaseMetaCallBack<GoodsReviewResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Clearing the list only for page 1 lets a filter change replace the old list
                // while footer pages append.
                if (page == 1) {
                    reviewBeanList.clear();
                    loadView.showLoading();
                }
            }

            @Override
            public void onSuccess(GoodsReviewResponse response, int id) {
                Logger.d("获取商品评价getGoodsReview  onSuccess  response===" + response);
                parseResult(response);
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                Logger.d("获取商品评价getGoodsReview  onError  message===" + message);
                // Rolls the page back after a failed load so the next footer refresh asks for the
                // same page again.
                if (page > 1) {
                    page = page - 1;
                }
                loadView.showNetworkNo();

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, this);
    }

    /**
     * 解析商品评论
     *
     * @param response
     */
    private void parseResult(GoodsReviewResponse response) {

        if (response.body == null) {
            AppTools.showToast(this, "数据异常");
            return;
        }

        // The four filter labels take their counts from each response, so they stay current
        // whichever filter was requested.
        rb_all.setText("全部(" + response.body.alltotal + ")");
        rb_praise.setText("好评(" + response.body.positive_total + ")");
        rb_middle.setText("中评(" + response.body.moderate_total + ")");
        rb_bad.setText("差评(" + response.body.negativeTotal + ")");


        List<GoodsReviewBean> beans = new ArrayList<>();
        if (response.body.comment != null) {
            beans.addAll(response.body.comment);
        }
        // A non-empty page is appended and shown. An empty first page shows the empty state, and
        // an empty later page, for example page 3, shows a "no more reviews" toast.
        if (beans.size() > 0) {
            loadView.hide();
            reviewBeanList.addAll(beans);
            reviewAdapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                loadView.showEmpty("暂无评论");
            } else {
                showToast("没有更多评论");
            }
        }
    }


    @Override
    public void onClick(View v) {

        // The top-bar views are matched by id. Every other view is matched by reference or by the
        // id of a view in the spec dialog or share popup.
        if (v.getId() == topbar.getIv_left().getId()) {//关闭当前界面

            finish();

        } else if (v.getId() == topbar.getIv_share().getId()) {//顶部右侧分享

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(topbar.getIv_share(), 0, 0);
            }

        } else if (v.getId() == topbar.getIv_collect().getId()) {//顶部收藏

            //判断当前登录状态
            if (!AppTools.isLogin()) {
                startActivity(new Intent(this, Mine_activity_LoginActivity.class));
                return;
            }
            // A product already collected is removed, using its collect id; otherwise it is added,
            // unless it belongs to the user's own store (Home.storid).
            if (isCollect) {
                getCancelCollectApi();
            } else {
                if (null != newGoodsDetailBean && null != newGoodsDetailBean.getInfo()
                        && !Home.storid.equals(newGoodsDetailBean.getInfo().getStoreid())) {
                    // An empty gid or storeid makes the collect tap do nothing, with no toast.
                    if (!AppTools.isEmptyString(newGoodsDetailBean.getInfo().getGid()) && !
                            AppTools.isEmptyString(newGoodsDetailBean.getInfo().getStoreid())) {
                        getAddCollectApi(newGoodsDetailBean.getInfo().getGid());
                    }
                } else {
                    showToast("自己店铺的商品不用收藏");
                }

            }

        } else if (BaseActivity.isEnterPriseUser(this)
                && (v == iv_shoppingCart
                || v == tv_intoStore
                || v == tv_chooseattribute
                || v == layout_kefu
                || v == layout_phone
                || v == layout_shoucang
                || v == tv_add_shopping_cart
                || v == tv_good_now_buy
                || v == tv_needToRetail
                || v == mTvRedPacketPrompt || v == mIvRedPacketPromp || v == mRedPacketInfoView)) {
            // Enterprise users reach this branch for any of the listed commerce views and get only
            // a "coming soon" toast. Because it comes before those views' own branches, their
            // handlers do not run for such users. The dialog buttons tv_add_cart and tv_now_buy
            // are not in the list.
            AppTools.showToast(this, "即将开放，敬请期待");
        } else if (v == tv_add_shopping_cart) {//加入购物车
            if (!AppTools.isLogin()) {
                startActivity(new Intent(this, Mine_activity_LoginActivity.class));
                return;
            }

            if (newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null
                    && !Home.storid.equals(newGoodsDetailBean.getInfo().getStoreid())) {
                // With several combinations, the spec must be chosen first, so the tap only opens
                // the dialog.
                if (isNewGood) {//加入购物车时，有规格
                    if (null != dialog) {
                        dialog.show();
                    }
                    return;
                }
                // With at most one combination, the product goes to the cart at once with quantity
                // 1, the minimum discount price and whatever com_specivalue_id detail parsing set.
                buyNumber = 1;
                gdiscount = newGoodsDetailBean.getInfo().getDisc_min_price();
                addCartApi();
            } else {
                showToast("自己店铺的商品不能添加到购物车");
            }

        } else if (v.getId() == R.id.tv_add_cart) {//规格属性加入购物车

            if (!AppTools.isLogin()) {
                startActivity(new Intent(this, Mine_activity_LoginActivity.class));
                return;
            }
            if (newGoodsDetailBean != null) {
                if (newGoodsDetailBean.getInfo() != null) {
                    if (Home.storid.equals(newGoodsDetailBean.getInfo().getStoreid())) {
                        showToast("自己店铺的商品不能添加到购物车");
                        return;
                    }
                }
            }
            // The dialog's add-to-cart needs a complete selection that matches a combination with
            // stock. For example, specInventory 0 shows a "stock too low" toast and keeps the
            // dialog open.
            if (null != dialog && dialog.isShowing()) {

                if (!isOK) {//属性组合有误
                    showToast("请选择商品规格");
                    return;
                }
                if (isHaveSpec) {

                    if (specInventory > 0) {
                        dialog.dismiss();
                        addCartApi();
                    } else {
                        showToast("此规格的商品库存不足，请选择其他规格");
                    }
                } else {
                    showToast("暂无此规格的商品，请选择其他规格");
                }
            } else {
                showToast("请选择商品规格");
            }


        } else if (v.getId() == R.id.tv_now_buy) {//弹窗立即购买

            if (!AppTools.isLogin()) {
                startActivity(new Intent(this, Mine_activity_LoginActivity.class));
                return;
            }
            if (newGoodsDetailBean != null) {
                if (newGoodsDetailBean.getInfo() != null) {
                    if (Home.storid.equals(newGoodsDetailBean.getInfo().getStoreid())) {
                        showToast("自己店铺的商品不能购买");
                        return;
                    }
                }
            }
            if (null != dialog && dialog.isShowing()) {
                if (!isOK) {//属性组合有误
                    showToast("请选择商品规格");
                    return;
                }

                // An empty gid or storeid makes the dialog's buy button do nothing, with no toast.
                if (!AppTools.isEmptyString(newGoodsDetailBean.getInfo().getGid()) && !AppTools.isEmptyString(newGoodsDetailBean.getInfo().getStoreid())) {

                    //判断当前选中规格的库存
                    if (isHaveSpec) {
                        //此规格的库存>0
                        if (specInventory > 0) {
                            dialog.dismiss();

                            Intent intent = new Intent(this, OrderConfirmationActivity.class);
                            intent.putExtra("goodsid", newGoodsDetailBean.getInfo().getGid());
                            intent.putExtra("storeid", newGoodsDetailBean.getInfo().getStoreid());
                            // The order screen gets the product, store, quantity, rebate code and
                            // chosen combination. On this dialog path the quantity comes from
                            // buyNumber as edited in the dialog.
                            intent.putExtra("buyNumber", buyNumber);
                            intent.putExtra("rebate_code", rebate_code);
                            intent.putExtra("com_specivalue_id", com_specivalue_id);
                            startActivity(intent);
                        } else {
                            showToast("此规格的商品库存不足，请选择其他规格");
                        }
                    } else {
                        showToast("暂无此规格的商品，请选择其他规格");
                    }


                }
            } else {
                showToast("请选择商品规格");
            }


        } else if (v == tv_good_now_buy) {//立即购买

            if (!AppTools.isLogin()) {
                startActivity(new Intent(this, Mine_activity_LoginActivity.class));
                return;
            }
            if (newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null
                    && !Home.storid.equals(newGoodsDetailBean.getInfo().getStoreid())) {
                if (isNewGood) {//有规格时先选择规格
                    if (null != dialog) {
                        dialog.show();
                    }
                    return;
                }

                // Without spec choices, zero total stock blocks the purchase before the order
                // screen opens.
                if (totalInventory == 0) {
                    showToast("该商品规格的库存已不足");
                    return;
                }
                buyNumber = 1;
                gdiscount = newGoodsDetailBean.getInfo().getDisc_min_price();
                if (!AppTools.isEmptyString(newGoodsDetailBean.getInfo().getGid()) && !AppTools.isEmptyString(newGoodsDetailBean.getInfo().getStoreid())) {

                    Intent intent = new Intent(this, OrderConfirmationActivity.class);
                    intent.putExtra("goodsid", newGoodsDetailBean.getInfo().getGid());
                    intent.putExtra("storeid", newGoodsDetailBean.getInfo().getStoreid());
                    intent.putExtra("buyNumber", buyNumber);
                    intent.putExtra("rebate_code", rebate_code);
                    intent.putExtra("com_specivalue_id", com_specivalue_id);
                    startActivity(intent);
                }
            } else {
                showToast("自己店铺的商品不能购买");
            }
        } else if (v.getId() == R.id.tv_shareFriend) {//点击分享弹窗

            popupWindow.dismiss();
            // The "custom" login type cannot share. Other users must be logged in, and a loaded
            // product is needed to request its share URL.
            if ("custom".equals(Home.loginType)) {//子账号
               AppTools.showToast(GoodsDetailsActivity.this, "子账号暂时不支持分享！");
            } else {
                if (!AppTools.isLogin()) {
                    startActivity(new Intent(this, Mine_activity_LoginActivity.class));
                    return;
                }
                if (newGoodsDetailBean != null) {
                    if (newGoodsDetailBean.getInfo() != null) {
                        // The first product image is the share logo, or "" when there are no
                        // images. The share amount is the minimum price as a string.
                        String logo = newGoodsDetailBean.getImg_list() != null && newGoodsDetailBean.getImg_list().size() > 0
                                ? newGoodsDetailBean.getImg_list().get(0).getGoods_img() : "";
                        getShareUrl(newGoodsDetailBean.getInfo().getGid(), logo, newGoodsDetailBean.getInfo().getGoodsname(),
                                String.valueOf(newGoodsDetailBean.getInfo().getMin_price()));
                    }
                }
            }

        } else if (v.getId() == R.id.tv_friendMessage) {//好友消息

            popupWindow.dismiss();
            if (!AppTools.isLogin()) {
                startActivity(new Intent(this, Mine_activity_LoginActivity.class));
                return;
            }
            // Opens the chat list for logged-in users; logged-out users are sent to login first.
            startActivity(new Intent(this, WoXinActivity.class));

        } else if (v.getId() == R.id.iv_close) {//关闭规格弹窗

            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }

        } else if (v.getId() == R.id.iv_addgood) {//加
            //如果当前选中的规格的库存 > 购买数量且规格有对应商品，才能增加
            if (specInventory > buyNumber && isHaveSpec) {

                buyNumber = buyNumber + 1;
                tv_buynum.setText("" + buyNumber);
                if (buyNumber >= 1) {
                    iv_reducegood.setEnabled(true);
                }
            } else {
                if (isHaveSpec) {//提示超过库存
                    showToast("库存不足,该商品最多只能购买" + specInventory + "件");
                } else {//提示 选中的规格，无法操作
                    showToast("请选择商品规格");
                }

            }

        } else if (v.getId() == R.id.iv_reducegood) {//减

            // Removes one down to a floor of 1 and disables the minus button at 1. The quantity
            // watcher enables it again above 1.
            if (buyNumber > 1) {
                buyNumber = buyNumber - 1;
                tv_buynum.setText("" + buyNumber);
                if (buyNumber == 1) {
                    iv_reducegood.setEnabled(false);
                }
            }

        } else if (v.getId() == R.id.tv_report) {//举报

            popupWindow.dismiss();

            if (!AppTools.isLogin()) {
                startActivity(new Intent(this, Mine_activity_LoginActivity.class));
                return;
            }

            // Reports the product by its intent id.
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("typeid", goodsid);
            intent.putExtra("ritemid", "3");// 举报项 3 商品
            startActivity(intent);

        } else if (v == layout_kefu) {//客服

            // Exactly one service entry opens a chat with the store's user id. More than one opens
            // WoLianCustomerSelDialog with the list. The user's own store gets a toast, and an
            // empty list does nothing.
            if (customBeanList != null && customBeanList.size() == 1 && newGoodsDetailBean != null
                    && !Home.storid.equals(newGoodsDetailBean.getInfo().getStoreid())) {
                //只有一个客服
                customIM(newGoodsDetailBean.getInfo().getS_userid(), newGoodsDetailBean.getInfo().getS_name(), 1);
            } else if (customBeanList != null && customBeanList.size() > 1 && newGoodsDetailBean != null
                    && !Home.storid.equals(newGoodsDetailBean.getInfo().getStoreid())) {//请选择相应的客服
                new WoLianCustomerSelDialog(this, customBeanList, createUrlBean()).show();
            } else if (newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null
                    && Home.storid.equals(newGoodsDetailBean.getInfo().getStoreid())) {
                //这是你自己的店铺
                showToast("这是你自己的店铺");
            }
        } else if (v.getId() == R.id.iv_shoppingCart || v == iv_shoppingCart) {//右上角购物车

            // Both the id check and the reference check lead to the cart screen.
            ActivityJumpManager.toMine_activity_ShoppingCart(this);

        } else if (v.getId() == R.id.tv_chooseattribute) {//选择的属性

            if (null != dialog) {
                dialog.show();
            }
        } else if (v == layout_phone) {//商户电话
            // Rebuilds the phone list from contact_list on each tap. If the store has no numbers,
            // a toast appears instead of the call dialog.
            numList.clear();
            if (newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null) {
                if (newGoodsDetailBean.getContact_list() != null && newGoodsDetailBean.getContact_list().size() > 0) {
                    for (String phone : newGoodsDetailBean.getContact_list()) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("num", phone);
                        numList.add(map);
                    }
                }
            }
            if (numList.size() > 0) {
                DialogUtil.showCallDailog(this, numList);
            } else {
                showToast("该店铺没有设置电话");
            }
        } else if (v == layout_shoucang) {//收藏

            // The favourite-store button and the "enter store" text both go through
            // requestStoreInfo, which checks the store's status before opening it.
            if (newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null) {
                if (!AppTools.isEmptyString(newGoodsDetailBean.getInfo().getS_userid()) && !AppTools.isEmptyString
                        (newGoodsDetailBean.getInfo().getStoreid())) {

                    requestStoreInfo(newGoodsDetailBean.getInfo().getS_userid(), newGoodsDetailBean.getInfo().getStoreid());
                }
            }

        } else if (v == tv_intoStore) {
            if (newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null) {
                if (!AppTools.isEmptyString(newGoodsDetailBean.getInfo().getS_userid()) && !AppTools.isEmptyString
                        (newGoodsDetailBean.getInfo().getStoreid())) {

                    requestStoreInfo(newGoodsDetailBean.getInfo().getS_userid(), newGoodsDetailBean.getInfo().getStoreid());


                }
            }
        } else if (v == tv_needToRetail || v == mIvRedPacketPromp) {//加入零售箱

            if (!AppTools.isLogin()) {
                startActivity(new Intent(this, Mine_activity_LoginActivity.class));
                return;
            }
            // Passes the whole detail bean as a Serializable, with the red-packet link text and
            // store name. It also clears isShareWoXinFriendIn, so a later share event from that
            // flow does not complete this screen's task.
            Intent intent = new Intent(this, RetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("goodsDetail", newGoodsDetailBean);
            bundle.putString("goods_have_red_packet_activity", mRedPacketLinkTxt);
            bundle.putString("open_red_packet_store_name", mStoreName);
            intent.putExtras(bundle);
            startActivity(intent);
            isShareWoXinFriendIn = false;
        }else if(v == mRedPacketInfoView || v== mTvRedPacketPrompt){//跳转红包活动
            if (!AppTools.isLogin()) {
                startActivity(new Intent(this, Mine_activity_LoginActivity.class));
            }else{
                // The red-packet activity page opens only after showRedPacketActivityData stored a
                // non-empty URL; otherwise the tap does nothing.
                if(!StringUtil.isEmpty(mRedPacketActivityUrl)){
                    Intent intent = new Intent(this,RedPacketActivityDetailActivity.class);
                    intent.putExtra("red_packet_activity_detail_activity_id",mActivityId);
                    intent.putExtra("red_packet_activity_detail_url",mRedPacketActivityUrl);
                    startActivity(intent);
                }
            }
        }
    }

    private void requestStoreInfo(final String userid, final String storeid) {
        CityExpressCourierApi.requestStoreInfo(storeid, "requestStoreInfo", new BaseMetaCallBack<RequestStoreInfoResponse>() {
            @Override
            public void onSuccess(RequestStoreInfoResponse response, int id) {
                // The store screen opens only on a successful response whose is_look is non-empty
                // and not "2". Errors and other cases do nothing visible.
                if (response != null && response.isSuccess()) {
                    if (!AppTools.isEmptyString(response.body.is_look)) {
                        if (response.body.is_look.equals("2")) {//该店铺已被冻结
                            AppTools.showToast("该店铺已被冻结，无法查看哦。");
                        } else {
                            ActivityJumpManager.toNewStoreInfoActivity(GoodsDetailsActivity.this, userid, storeid);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message, int errorCode) {
            }
        });
    }

    private void setData(NewGoodsDetailBean newGoodsDetailBean) {

        if(newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null){
            // Red-packet info is requested before the null-info check, so it goes out for any body
            // that has info, even when status "3" hides the page.
            requestRedPacketInfo(goodsid,newGoodsDetailBean.getInfo().getStoreid());
        }

        NewGoodsDetailBean.Info info = newGoodsDetailBean.getInfo();
        if (info == null) {
            layout_nodata.setVisibility(View.VISIBLE);
            layout_hasdata.setVisibility(View.GONE);
            topbar.getIv_right().setVisibility(View.GONE);
            return;
        }


        // Total stock comes from a string. It drives the sold-out state, the direct-buy check and
        // the dialog's default stock text.
        totalInventory = Integer.parseInt(newGoodsDetailBean.getInfo().getInventory());

        // Status "2" or zero stock greys the cart and buy text and disables the retail, cart and
        // buy buttons. Zero stock also changes the label to "sold out". The rest of the page is
        // still filled.
        if ("2".equals(newGoodsDetailBean.getInfo().getG_status()) || totalInventory == 0) {

            tv_off_shelf.setVisibility(View.VISIBLE);
            tv_add_shopping_cart.setTextColor(Color.parseColor("#ffcca5"));
            tv_good_now_buy.setTextColor(Color.parseColor("#feafaa"));
            tv_needToRetail.setEnabled(false);
            tv_add_shopping_cart.setEnabled(false);
            tv_good_now_buy.setEnabled(false);
            if (totalInventory == 0) {
                tv_off_shelf.setText("已售罄");
            }
        } else if ("3".equals(newGoodsDetailBean.getInfo().getG_status())) {
            // Status "3" swaps to the no-data layout and returns before any fields are filled.
            layout_hasdata.setVisibility(View.GONE);
            layout_nodata.setVisibility(View.VISIBLE);
            topbar.getIv_right().setVisibility(View.GONE);
            return;
        }

        tv_attributeGoodsName.setText("商品名称：" + newGoodsDetailBean.getInfo().getGoodsname());

        // Lists attributes one per line. For example, [color:red, size:L] gives "color:red
        // \nsize:L  " once the final newline is deleted. A non-null but empty list leaves the text
        // as it was.
        StringBuffer buffer = new StringBuffer();

        if (newGoodsDetailBean.getAttr_list() != null) {

            if (newGoodsDetailBean.getAttr_list().size() > 0) {
                for (int i = 0; i < newGoodsDetailBean.getAttr_list().size(); i++) {
                    buffer.append(newGoodsDetailBean.getAttr_list().get(i).getAttr_name() + ":" + newGoodsDetailBean.getAttr_list().get(i)
                            .getAttr_value());
                    buffer.append("  \n");
                }
                //商品默认详情
                buffer.deleteCharAt(buffer.length() - 1);
                tv_attridute_attr.setText(buffer.toString());
            }

        } else {
            tv_attridute_attr.setText("暂无商品介绍");
        }

        HtmlUtil.setTextWithHtml(tv_goodsName, newGoodsDetailBean.getInfo().getGoodsname());

        // Prices always show two decimals with no grouping. For example, 12.5 gives "12.50" and
        // 1234 gives "1234.00".
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setGroupingUsed(false);

        tv_goodsOrgPrice.setText("门市价：¥" + decimalFormat.format(newGoodsDetailBean.getInfo().getPrice()));
        tv_goodsOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Equal min and max give one price. Otherwise the text is a range, for example 10 and 20
        // give "10.00-20.00".
        if (newGoodsDetailBean.getInfo().getDisc_min_price() == newGoodsDetailBean.getInfo().getDisc_max_price()) {

            goodMoney = decimalFormat.format(newGoodsDetailBean.getInfo().getDisc_min_price());
        } else {
            goodMoney = decimalFormat.format(newGoodsDetailBean.getInfo().getDisc_min_price()) + "-" + decimalFormat.format
                (newGoodsDetailBean
                .getInfo
                        ().getDisc_max_price());
        }

        tv_goodsMemberPrice.setText("¥" + goodMoney);
        if (!AppTools.isEmptyString(newGoodsDetailBean.getInfo().getUnit())) {
            tv_goods_unit.setText("/" + newGoodsDetailBean.getInfo().getUnit());
        }

        if (!AppTools.isEmptyString((newGoodsDetailBean.getInfo().getPresale_date()))) {
            mPreSaleTextView.setText(newGoodsDetailBean.getInfo().getPresale_date());
        }

        tv_disc_name.setText(newGoodsDetailBean.getInfo().getDisc_name());
        switch (newGoodsDetailBean.getInfo().getDisc_type()) {//disc_type优惠类型 0,无优惠；1，限时折扣；2,组合优惠；3,团购优惠',
            case 0:
                tv_disc_name.setVisibility(View.GONE);  //普通商品
                mWoLianPriceIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_disc_name.setBackgroundColor(Color.parseColor("#ff4e3d"));//限时折扣
                break;

            case 2:
                tv_disc_name.setBackgroundColor(Color.parseColor("#fe5d14"));//组合优惠
                break;

            case 3:
                tv_disc_name.setBackgroundColor(Color.parseColor("#aa48ff"));//团购优惠
                break;

            default:
                break;
        }

        //如果商品所属卖场有代金券优惠，不管商品是否参与此代金券优惠，都需要显示
        if (!AppTools.isEmptyString(String.valueOf(newGoodsDetailBean.getInfo().getCoupons())) && newGoodsDetailBean.getInfo().getCoupons
                () > 0) {

            tv_goodsVouchers.setVisibility(View.VISIBLE);
            tv_goodsVouchers.setText("代金券可抵现" + String.valueOf(newGoodsDetailBean.getInfo().getCoupons()) + "元");
        }

        tv_readySale.setText("销量 " + newGoodsDetailBean.getInfo().getSales());


        // Loads the description page; MBaseWebViewClient then records the pages it navigates to
        // for onResume.
        if (!AppTools.isEmptyString(newGoodsDetailBean.getInfo().getGoods_desc())) {
            web_goodsDesc.loadUrl(newGoodsDetailBean.getInfo().getGoods_desc());
        }
        tv_inventory.setText("库存 " + newGoodsDetailBean.getInfo().getInventory());
        tv_goodsAddress.setText("货源 " + newGoodsDetailBean.getInfo().getS_area());
        mStoreName = newGoodsDetailBean.getInfo().getS_name();
        HtmlUtil.setTextWithHtml(tv_shopName, mStoreName);
        ImageLoader.getInstance().displayImage(newGoodsDetailBean.getInfo().getS_logo(), iv_shopLogo, ImageLoaderConfigFactory
                .getImageOptions
                (R.drawable.default_shop_logo_over));

        // The score is halved for the star bar. For example, a score of 9 gives 4.5 stars, while
        // the label still shows "9分".
        rb_starratingbar.setRating((float) newGoodsDetailBean.getInfo().getS_score() / 2.0F);

        tv_prate.setText(newGoodsDetailBean.getInfo().getS_score() + "分");

        // A collect id of "-1" or "-2" means not collected. Any other value counts as collected
        // and is the id getCancelCollectApi sends.
        if (newGoodsDetailBean.getInfo().getCollect_id().equals("-1") || newGoodsDetailBean.getInfo().getCollect_id()
                .equals("-2")) {
            iv_collect.setBackgroundResource(R.drawable.dpxq_collect);
            isCollect = false;
        }else {
            iv_collect.setBackgroundResource(R.drawable.dpxq_collect_fill);
            isCollect = true;
        }

        // The banner gets the product images in order, or one bundled default image when there are
        // none.
        if (null != newGoodsDetailBean.getImg_list() && newGoodsDetailBean.getImg_list().size() > 0) {
            for (int i = 0; i < newGoodsDetailBean.getImg_list().size(); i++) {
                bannerImgList.add(newGoodsDetailBean.getImg_list().get(i).getGoods_img());
            }
        } else {
            bannerImgList.add("drawable://" + R.drawable.default_goods_bg);//默认图
        }

        banner_img.setViewUrls(bannerImgList);
    }

    /**
     * Builds the card for chats opened from this product, using the detail URL with the gid
     * appended, the first thumbnail, the name and the minimum discount price. It returns null when
     * no detail is loaded.
     */
    private ChatUrlBean createUrlBean(){
        String urlChatHead = QRCodeUrlConfigManager.GOODS_DETAIL_URL;
        ChatUrlBean bean = null;
        if(newGoodsDetailBean != null){
            bean = new ChatUrlBean();
            bean.setUrl(urlChatHead + newGoodsDetailBean.getInfo().getGid());
            if(newGoodsDetailBean.getImg_list() != null && newGoodsDetailBean.getImg_list().size() > 0){
                bean.setLogo(newGoodsDetailBean.getImg_list().get(0).getGoods_thumb());
            }
            bean.setTitle("正在浏览");
            bean.setContent(newGoodsDetailBean.getInfo().getGoodsname());
            bean.setMoney(String.valueOf(newGoodsDetailBean.getInfo().getDisc_min_price()));
        }
        return bean;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number moves forward before the request; getGoodsReviewApi's onError moves it
        // back if the load fails.
        page = page + 1;
        getGoodsReviewApi();
    }


    private void addCartApi() {
        // User info is read again so the request carries the current user's id.
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userid", userInfoBean.getUserid());
        map.put("gid", newGoodsDetailBean.getInfo().getGid());
        map.put("number", buyNumber + "");
        map.put("com_specivalue_id", com_specivalue_id);

        // Sends the store id (or "" when no detail is loaded), the user, the chosen combination,
        // the intent's product id, the quantity and the rebate code. The return code is logged
        // through getErrorMsg.
        Logger.d("添加购物车" + "addShopCart " + "code==========" + ParamVerifyCodeContainer.getErrorMsg(ApiManager
                .addShopCart(newGoodsDetailBean != null ? (newGoodsDetailBean.getInfo() != null ? newGoodsDetailBean
                                .getInfo().getStoreid() : "") :
                                "", userInfoBean.getUserid(),
                        com_specivalue_id, goodsid, buyNumber + "",rebate_code, new
                                BaseMetaCallBack<AddShopCartResponse>() {


                                    @Override
                                    public void onBefore(Request request, int id) {
                                        super.onBefore(request, id);
                                        loading.show();
                                    }

                                    @Override
                                    public void onSuccess(AddShopCartResponse response, int id) {
                                        Logger.d("添加购物车 " + " addShopCart" + " onSuccess " + " response===" + response);
                                        if (isFinishing()) {
                                            return;
                                        }
                                        if (response.body != null) {

                                            int count = response.body.count;
                                            // The new count is broadcast on the
                                            // "refresh_shop_cart_add_goods" tag before being
                                            // passed to ShoppingCartBean.addProducts. Its result
                                            // updates the badge only when it is positive.
                                            EventBus.getDefault().post(count, "refresh_shop_cart_add_goods");
                                            count = ShoppingCartBean.addProducts(count);
                                            if (count > 0) {
                                                tv_shoppingCartNumber.setVisibility(View.VISIBLE);
                                                tv_shoppingCartNumber.setText(String.valueOf(count));
                                            }
                                            AppTools.showToast(GoodsDetailsActivity.this, "添加成功");

                                        }

                                    }

                                    @Override
                                    public void onError(int code, String message, int errorCode) {
                                        Logger.d("添加购物车 " + " addShopCart" + " onError " + " message===" + message);
                                        if (isFinishing()) {
                                            return;
                                        }
                                        AppTools.showToast(GoodsDetailsActivity.this, message);
                                    }

                                    @Override
                                    public void onAfter(int id) {
                                        super.onAfter(id);
                                        if (isFinishing()) {
                                            return;
                                        }
                                        loading.dismiss();
                                    }
                                }, this

                )), this);
    }


    /**
     * 添加收藏
     *
     * @param goodsid
     */
    private void getAddCollectApi(final String goodsid) {
        // Adds the favourite for the logged-in user. The callbacks flip the top-bar icon and
        // isCollect, and the error code is logged afterwards.
        String codemsg = ParamVerifyCodeContainer.getErrorMsg(ApiManager.addCollect(AppTools.getLoginId(), "1",
                goodsid, new BaseMetaCallBack<AddCollectResponse>() {


                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (loading != null) {
                            loading.show();
                        }
                    }

                    @Override
                    public void onSuccess(AddCollectResponse response, int id) {
                        Logger.d("商品详情页  收藏  onSuccess    response==" + response);

                        if (response.body != null) {
                            isCollect = true;
                            topbar.getIv_collect().setBackgroundResource(R.drawable.dpxq_collect_fill);
                            // Keeps the new collect id on the info, so a later cancel in this
                            // session can send it.
                            newGoodsDetailBean.getInfo().setCollect_id(response.body.collectid);
                            // Tells other screens on the "tags_collection_collection_change" tag
                            // that favourites changed.
                            EventBus.getDefault().post("", "tags_collection_collection_change");  //通知收藏页刷新
                            AppTools.showToast(GoodsDetailsActivity.this, "收藏成功");
                        } else {
                            AppTools.showToast(GoodsDetailsActivity.this, "收藏失败");
                        }

                    }

                    @Override
                    public void onError(int code, String message, int errorCode) {
                        Logger.d("商品详情页  收藏  onError    message==" + message);
                        AppTools.showToast(GoodsDetailsActivity.this, message);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                }, this));

        Logger.d("商品详情页  收藏 codemsg==========" + codemsg);
    }

    /**
     * 取消收藏
     */

    private void getCancelCollectApi() {
        // Removes the favourite by the collect id that setData read or getAddCollectApi stored.
        String codemsg = ParamVerifyCodeContainer.getErrorMsg(ApiManager.deleteCollect(AppTools.getLoginId(),
                newGoodsDetailBean.getInfo().getCollect_id(), new BaseMetaCallBack<DeleteCollectResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (loading != null) {
                            loading.show();
                        }
                    }

                    @Override
                    public void onSuccess(DeleteCollectResponse response, int id) {
                        Logger.d("商品详情页  取消收藏  onSuccess    response==" + response);
                        if (response.body != null) {
                            isCollect = false;
                            topbar.getIv_collect().setBackgroundResource(R.drawable.dpxq_collect);
                            EventBus.getDefault().post("", "tags_collection_collection_change");  //通知收藏页刷新
                            AppTools.showToast(GoodsDetailsActivity.this, "取消收藏成功");
                        } else {
                            AppTools.showToast(GoodsDetailsActivity.this, "取消收藏失败");
                        }
                    }

                    @Override
                    public void onError(int code, String message, int errorCode) {
                        Logger.d("商品详情页  取消收藏  onError    message==" + message);
                        AppTools.showToast(GoodsDetailsActivity.this, message);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                }, this));

        Logger.d("商品详情页  取消收藏 codemsg==========" + codemsg);
    }


    @Override
    protected void onDestroy() {

        // Cancels OkHttpUtils requests tagged with this activity before the views their callbacks
        // would touch are torn down.
        OkHttpUtils.getInstance().cancelTag(this);
        // The WebView is destroyed before any open dialog, popup or loading view is dismissed.
        web_goodsDesc.onDestroy();

        if (null != dialog) {
            dialog.dismiss();
        }
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
        if (null != loading) {
            loading.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 规格对话框
     */
    private void initDialog() {

        // The dialog's views are found before the null check, so the fields exist even when the
        // dialog itself is never created.
        View inflate = getLayoutInflater().inflate(R.layout.popupwindow_goodattribute, null);

        sv_goodattrubute = (ScrollView) inflate.findViewById(R.id.sv_goodattrubute);
        lv_goodattribute = (ScrollListView) inflate.findViewById(R.id.lv_goodattribute);
        iv_goodimg = (ImageView) inflate.findViewById(R.id.iv_goodimg);
        tv_goodprice = (TextView) inflate.findViewById(R.id.tv_goodprice);
        tv_goodstock = (TextView) inflate.findViewById(R.id.tv_goodstock);
        tv_describe = (TextView) inflate.findViewById(R.id.tv_describe);
        iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        iv_reducegood = (TextView) inflate.findViewById(R.id.iv_reducegood);
        iv_addgood = (TextView) inflate.findViewById(R.id.iv_addgood);

        iv_close.setOnClickListener(this);
        iv_reducegood.setOnClickListener(this);
        iv_addgood.setOnClickListener(this);
        tv_buynum = (EditText) inflate.findViewById(R.id.tv_buynum);

        tv_add_cart = (TextView) inflate.findViewById(R.id.tv_add_cart);
        tv_now_buy = (TextView) inflate.findViewById(R.id.tv_now_buy);
        tv_add_cart.setOnClickListener(this);
        tv_now_buy.setOnClickListener(this);

        // Without product info the method returns before creating the dialog, so dialog stays null
        // and every show() guarded by a null check does nothing.
        if (newGoodsDetailBean == null || newGoodsDetailBean.getInfo() == null) {
            return;
        }

        // The dialog opens with the general price text and the total stock until a combination is
        // chosen.
        tv_goodprice.setText("¥ " + goodMoney);
        tv_goodstock.setText("库存：" + totalInventory + newGoodsDetailBean.getInfo().getUnit());

        if (newGoodsDetailBean.getImg_list() != null && newGoodsDetailBean.getImg_list().size() > 0) {
            ImageLoader.getInstance().displayImage(newGoodsDetailBean.getImg_list().get(0).getGoods_img(),
                    iv_goodimg, ImageLoaderConfig.initDisplayOptions(2),
                    ImageLoaderConfig.getListner(2));
        }

        // The adapter receives the spec groups, the combinations with their index maps, and the
        // callback that writes the selection state.
        attributeAdapter = new GoodAttributeAdapter(this, onceAdapterBeans, matchingBeans, callback);
        attributeAdapter.setSigleSpecToSelect();
        lv_goodattribute.setAdapter(attributeAdapter);
        sv_goodattrubute.smoothScrollTo(0, 0);


        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the dialog at the bottom, full width and 70% of the screen height. For example,
        // a 1920px screen gives 1344px.
        wl.x = 0;
        wl.y = screenHeight;

        //设置窗口宽度全屏
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = (int) (screenHeight * 0.7);

        dialog.onWindowAttributesChanged(wl);

        // Tapping outside closes the dialog, which also runs the dismiss listener.
        dialog.setCanceledOnTouchOutside(true);

        // On every close, the page row shows the current "selected" text, or the prompt when sb is
        // empty.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (sb.length() > 0) {
                    tv_chooseattribute.setText(sb);
                } else {
                    tv_chooseattribute.setText("请选择商品规格");
                }
            }
        });

        // Quantity editing starts disabled until the adapter callback enables it.
        if (!isOK && !isHaveSpec) {
            tv_buynum.setEnabled(false);
        }
        // 监听软键盘弹出及消失
        final int keyHeight = screenHeight / 3;
        inflate.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    tv_buynum.requestFocus();
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    tv_buynum.clearFocus();
                }
            }
        });

        // The text is set to "1" before the watcher is attached, so this initial value does not go
        // through its checks.
        tv_buynum.setText("1");
        tv_buynum.addTextChangedListener(new TextWatcher() {

            String befString = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                befString = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input is checked only when the field is non-empty and the selection is complete.
                // Otherwise the text passes unchanged to afterTextChanged.
                if (TextUtils.isEmpty(s.toString()) || !isOK) {
                    return;
                }
                try {
                    Integer tingNum = Integer.parseInt(s.toString());
                    // 0 is replaced with "1". A value above stock is cut back to the stock, for
                    // example 12 with specInventory 5 becomes "5" with a toast. Zero stock
                    // disables the cap. Each setText re-enters the watcher with a value that
                    // passes both checks.
                    if (tingNum == 0) {
                        tv_buynum.setText("1");
                        tv_buynum.setSelection(s.length());
                    } else if (tingNum > specInventory && specInventory != 0) {
                        tv_buynum.setText(specInventory + "");
                        tv_buynum.setSelection(tv_buynum.getText().toString().length());
                        ToastUtil.showShort(GoodsDetailsActivity.this, "库存不足，该商品最多只能购买" + specInventory + "件");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Whatever text ends up in the field becomes buyNumber, and the minus button
                    // is enabled only above 1.
                    buyNumber = Integer.parseInt(tv_buynum.getText().toString());

                    if (buyNumber > 1) {
                        iv_reducegood.setEnabled(true);
                    } else {
                        iv_reducegood.setEnabled(false);
                    }

                }
            }
        });

    }

    /**
     * 在线客服
     * @param userId
     * @param title
     * @param type
     */
    private void customIM(String userId, String title, int type) {
        // Opens a chat with the store user, attaching this product's card from createUrlBean.
        ChatToolsNew.toWoXin(this, userId, type, createUrlBean());
    }



    /**
     * 分享url Url
     */
    private void getShareUrl(String goodsId, final String logo, final String title, final String money) {
        // Shows loading and builds the form fields for the product's share URL; Util.generateKey
        // is applied to the map before it is posted.
        loading.show();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("gid", goodsId);
        params.put("userid", AppTools.getReleaseFunctionUserId());
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");

        Util.generateKey(params);

        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Home/Rebate/getGoodURL", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

                // Both callbacks skip work once finishing; otherwise they dismiss the loading
                // dialog before reporting anything.
                if (isFinishing()) {
                    return;
                }
                loading.dismiss();

                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {

                if (isFinishing()) {
                    return;
                }
                loading.dismiss();

                // A response counts only when SignUtil.isSuccessful accepts it and its meta code
                // is "200". A missing meta code shows nothing, another code shows the server's
                // desc, and a parse error shows a network toast.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject meta = jsonObject.getJSONObject("meta");
                        if (!meta.isNull("code")) {
                            String code = meta.getString("code");
                            String desc = meta.getString("desc");
                            if ("200".equals(code)) {

                                JSONObject body = jsonObject.getJSONObject("body");
                                String url = body.has("url") ? body.getString("url") : "";

                                // A non-empty URL opens the friend picker with a card titled with
                                // any red-packet prefix plus the product name. It also marks this
                                // screen as the share's origin so the later share event completes
                                // the red-packet task.
                                if (!AppTools.isEmptyString(url)){
                                    String shareTitle = StringUtil.isEmpty(mRedPacketLinkTxt) ? "" : mRedPacketLinkTxt;
                                    ChatUrlBean bean = new ChatUrlBean(url, logo, shareTitle + title, AppTools.getShareInfoOfGoodsDetail(GoodsDetailsActivity.this), money);
                                    Intent intent = Mine_activity_FriendsActivity.obtainIntent(GoodsDetailsActivity.this, null, bean);
                                    startActivity(intent);
                                    isShareWoXinFriendIn = true;
                                }

                            } else {
                                AppTools.showToast(getApplicationContext(), desc);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(getApplicationContext(), "网络异常！");
                    }
                } else {
                    AppTools.showToast(getApplicationContext(), "加载失败！");
                }
            }
        }, params);
    }

    private class xWebChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Entering full-screen video hides the description, top bar and both content layouts.
            // A second request while one is already showing is immediately reported as hidden.
            web_goodsDesc.setVisibility(View.GONE);
            topbar.setVisibility(View.GONE);  //隐藏topbar
            layout_nodata.setVisibility(View.GONE);
            layout_hasdata.setVisibility(View.GONE);
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The video view goes into videoview, and the view and callback are kept so
            // onHideCustomView can undo this.
            videoview.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            videoview.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (xCustomView == null)
                return;
            // Leaving full screen forces portrait, removes the video view, tells the WebView it is
            // hidden, and shows the description, top bar and content again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            xCustomView.setVisibility(View.GONE);
            videoview.removeView(xCustomView);
            xCustomView = null;
            videoview.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            web_goodsDesc.setVisibility(View.VISIBLE);
            topbar.setVisibility(View.VISIBLE);
            layout_hasdata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only between a successful share-URL request and the next retail tap. The share
     * subscriber checks it before completing the red-packet task.
     */
    private boolean isShareWoXinFriendIn = false;

    private void requestRedPacketInfo(String mGoodsId, String mStoreId) {
        // Looks up red-packet activities for the product and store in Home.cityId. The data is
        // shown only when the type list is non-empty, and any return code other than -1 is logged.
        int result = ConsumerRedPacketApi.getGoodsRedPacketActivityInfo(Home.cityId,mGoodsId, mStoreId, new BaseMetaCallBack<GoodsRedPacketInfoResponse>() {
            @Override
            public void onSuccess(GoodsRedPacketInfoResponse response, int id) {
                if (!isFinishing() && response.body != null && response.body.getTypeList() != null && response.body.getTypeList().size() > 0) {
                    showRedPacketActivityData(response.body);
                }
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                Logger.d(message);
            }
        });
        if (result != -1) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(result));
        }
    }

    private void showRedPacketActivityData(RedPacketActivityInfoBean body) {
        // The URL and id are kept for the activity-detail screen, and the HTML prompt is hidden
        // when empty.
        mRedPacketActivityUrl = body.getUrl();
        mActivityId = body.getActivityId();
        String skuView = body.getSkuView();
        HtmlUtil.setTextWithHtml(mTvRedPacketPrompt, skuView);
        mTvRedPacketPrompt.setVisibility(StringUtil.isEmpty(skuView) ? View.GONE : View.VISIBLE);
        List<RedPacketActivityInfoBean.ActivityMethodBean> typeList = body.getTypeList();
        boolean isShowRedPacket = false;
        if(typeList != null){
            for (int i = 0; i < typeList.size();i++){
                // One activity type of "3" in the list is enough to set the flag and stop the
                // scan.
                if("3".equalsIgnoreCase(typeList.get(i).getActivitytype())){
                    isShowRedPacket = true;
                    break;
                }
            }
        }
        // With the flag set, the share title gets the link prefix, the red-packet icon appears,
        // and the retail text becomes INVISIBLE, keeping its space. Without it, the prefix is ""
        // and the retail text shows.
        mRedPacketLinkTxt = isShowRedPacket? getResources().getString(R.string.share_link_obtain_red_packet):"";
        mIvRedPacketPromp.setVisibility(isShowRedPacket?View.VISIBLE:View.GONE);
        tv_needToRetail.setVisibility(isShowRedPacket? View.INVISIBLE : View.VISIBLE);
        mRedPacketInfoView.setData(body);
        mRedPacketInfoView.setVisibility(View.VISIBLE);
    }

    @Subscriber(tag = "shared_to_woxin_friend")
    public void shareToWoXinFriend(MBaseEvent event) {
        // Acts on the "shared_to_woxin_friend" event only if this screen started the share and is
        // still alive.
        if (!isFinishing() && isShareWoXinFriendIn){
            completeShare(goodsid);
        }
    }

    private void completeShare(String mGoodsId) {
        // Reports the product share as a SHARE_GOODS task for Home.provid and Home.cityId, and
        // logs any return code other than -1.
        int result = ConsumerRedPacketApi.completeRedPacketTask(Home.provid,Home.cityId, mGoodsId, RedPacketType.SHARE_GOODS, new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
            @Override
            public void onSuccess(RedPacketTaskComplateResponse response, int id) {
                if(response.body != null && !isFinishing()){
                    // A reward opens the red-packet screen with the record id and trade number
                    // from the response.
                    showOneChanceRedPacketDialog(response.body.getHbreceiveinfoid(),response.body.getTrdeno());
                }

            }

            @Override
            public void onError(int code, String message, int errorCode) {
                // Code 203 shows the "no red packet" dialog if the screen is alive, and code 201
                // shows the server message. The message is logged either way.
                if (code == 203 && !isFinishing()) {
                    Dialog dialog = RedPacketActivityDialogUtis.createNoRedPacketDialog(GoodsDetailsActivity.this);
                    if (dialog !=null){
                        dialog.show();
                    }
                }else if(code == 201){
                    showToast(message);
                }
                Logger.d(message);
            }
        }, this);
        if (result != -1) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(result));
        }
    }

    private void showOneChanceRedPacketDialog(String hbreceiveinfoid,String trdeno) {
        Intent intent = new Intent(this, OpenRedPacketDialogActivity.class);
        intent.putExtra("open_red_packet_id",hbreceiveinfoid);
        intent.putExtra("open_red_packet_trdneo",trdeno);
        // The red-packet screen gets the ids, the store name and false for
        // "open_red_packet_opening".
        intent.putExtra("open_red_packet_opening",false);
        intent.putExtra("open_red_packet_store_name",mStoreName);
        startActivity(intent);
    }


    /**
     * Has the public (View) signature that XML onClick handlers use. It opens the QR screen only
     * when a QR string exists, and adds the first image as the icon when there is one.
     */
    public void goodQrCodeImageClick(View view) {
        if(newGoodsDetailBean != null && newGoodsDetailBean.getInfo() != null && newGoodsDetailBean.getInfo().getGoodsQRCode() != null){
            Intent intent = new Intent();
            intent.setClass(GoodsDetailsActivity.this, GoodQrcodeActivity.class);
            intent.putExtra("key_goodid",newGoodsDetailBean.getInfo().getGid());
            intent.putExtra("key_qrcodestring",newGoodsDetailBean.getInfo().getGoodsQRCode());
            intent.putExtra("key_goodname",newGoodsDetailBean.getInfo().getGoodsname());
            if(newGoodsDetailBean.getImg_list() != null && newGoodsDetailBean.getImg_list().size() > 0){
                intent.putExtra("key_goodicon",newGoodsDetailBean.getImg_list().get(0).getGoods_img());
            }
            startActivity(intent);
        }
    }
}
