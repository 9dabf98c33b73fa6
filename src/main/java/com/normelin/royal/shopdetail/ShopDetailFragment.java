/*
 * Shows one store's detail page. After the activity is created, it reads the "storeid" argument
 * and sends a signed detail request. When the reply carries meta code 200 and a body, it rebuilds
 * customBeanList and fills the header, rating, favourite state, address, contacts, intro and photo
 * grid. Two further calls fetch the store's service time slots and whether the store has joined a
 * market. Fields filled by showView (storeid, userid, logo, contact data, coordinates) are read
 * later by the click handlers for calling, chatting, navigation, sharing and home-screen
 * shortcuts. collectedId carries the favourite record id from the add-favourite request to the
 * remove-favourite request.
 */
package com.normelin.royal.shopdetail;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.Mine_activity_shop_detail_code;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.request.ShopHomeDetailInfoRequest;
import com.normelin.royal.okhttpengine.response.ShopHomeDetailInfoResponse;
import com.normelin.royal.shopdetail.personal.ShopPermitActivity;
import com.normelin.royal.store.EwmStoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.normelin.utils.ToastUtil;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.MetaBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.bean.shoppingmall.CollectResultResponse;
import com.alrevex.bean.takeaway.StoreMarketInfoResponse;
import com.alrevex.bean.takeaway.StoreServiceTimesResponse;
import com.alrevex.bean.takeaway.StoreServiceTimesResponse.BodyBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Acts as its own click listener for the service-time arrow and the market row. Every other
 * control gets an anonymous listener inside showView or init.
 */
public class ShopDetailFragment extends BaseFragment implements OnClickListener {
    @BindView(R.id.frm_sd_top)
    TopView frmSdTop;
    @BindView(R.id.frm_sd_shopname_img_left)
    ImageView frmSdShopnameImgLeft;
    @BindView(R.id.frm_sd_shopname_mid_tv_name)
    TextView frmSdShopnameMidTvName;
    @BindView(R.id.frm_sd_shopname_mid_tv_status)
    TextView frmSdShopnameMidtvStatus;
    @BindView(R.id.frm_sd_shopname_mid_rb_starratingbar)
    RatingBar frmSdShopnameMidRbStarratingbar;
    @BindView(R.id.frm_sd_shopname_mid_rb_starratingbar_prate)
    TextView frmSdShopnameMidRbStarratingbarPrate;
    @BindView(R.id.frm_sd_shopname_right_tv)
    TextView frmSdShopnameRightTv;
    @BindView(R.id.frm_sd_shopname_right_img)
    ImageView frmSdShopnameRightImg;
    @BindView(R.id.frm_sd_groupname_lyt)
    LinearLayout frmSdGroupnameLyt;
    @BindView(R.id.frm_sd_shopaddr_tv)
    TextView frmSdShopaddrTv;
    @BindView(R.id.frm_sd_shopaddr_img_location)
    ImageView frmSdShopaddrImgLocation;
    @BindView(R.id.frm_sd_shopcontact_name)
    TextView frmSdShopcontactName;
    @BindView(R.id.frm_sd_shopcontact_tv_phone)
    TextView frmSdShopcontactTvPhone;
    @BindView(R.id.frm_sd_shopcontact_img_phone)
    ImageView frmSdShopcontactImgPhone;
    @BindView(R.id.frm_sd_shopnameadrr_tv)
    TextView frmSdShopnameadrrTv;
    @BindView(R.id.frm_sd_shopsummary_tv)
    TextView frmSdShopsummaryTv;
    @BindView(R.id.frm_sd_shopimg_gridview)
    ScrollGridView frmSdShopimgGridview;
    /**
     * Set from the detail body and passed to the store code screen as "storeCode" by toGroupEwm.
     */
    public String store_url;
    public String logo;
    public int userid;
    /**
     * Stays 0 until showView copies the detail body; toGroupEwm does nothing while it is not
     * positive, and shortcuts and calls read it as is.
     */
    public int storeid;
    public String storename;
    public String areaid;
    public String cityid;
    public String provid;
    public String is_verify;
    @BindView(R.id.frm_sd_shopcustomer_img)
    ImageView frmSdShopcustomerImg;
    @BindView(R.id.frm_sd_shopname_right_lyt)
    LinearLayout frmSdShopnameRightLyt;
    @BindView(R.id.ll_shop_permit)
    LinearLayout ll_shop_permit;
    @BindView(R.id.ll_shop_detail)
    LinearLayout ll_shop_detail;
    @BindView(R.id.ll_shop_picture)
    LinearLayout ll_shop_picture;
    @BindView(R.id.ll_shop_name)
    LinearLayout ll_shop_name;
    @BindView(R.id.iv_index_businessif)
    ImageView iv_index_businessif;

    @BindView(R.id.tvStoreBusinessTime)
    TextView tvStoreBusinessTime;
    @BindView(R.id.ivStoreBusinessTimeArrow)
    ImageView ivStoreBusinessTimeArrow;

    @BindView(R.id.layoutStoreBusinessTime)
    View layoutStoreBusinessTime;
    /**
     * Holds the service time slots of the latest reply; loadBusinessTime clears it before each
     * request so slots are not appended twice.
     */
    private ArrayList<StoreServiceTimesResponse.BodyBean> datas = new ArrayList<>();
    /**
     * Expanded or collapsed state of the time list. It starts false to match the collapsed list
     * first rendered and flips on each arrow click.
     */
    private boolean showMoreTimes = false;

    @BindView(R.id.tv_address_head)
    TextView tv_address_head;
    @BindView(R.id.tv_shop_contact_head)
    TextView tv_shop_contact_head;

    private PopupWindow popupWindow;
    private View popuWindowView;
    private int screenWidth;
    public static final String CER_IMG = "certImg";
    public static final String BUSINESS_IMG = "businessimg";
    public String mShopPermitUrl;//营业执照url
    /**
     * latitude and longitude stay null when the body leaves them empty, and navigation forwards
     * them unchanged.
     */
    public Double latitude;
    public Double longitude;
    public String contacter_phone;
    /**
     * Filled only when the logo image finishes loading; while it is null, both shortcut paths fall
     * back to the default_store drawable.
     */
    private Bitmap bitmapLogo;
    public List<ShopHomeDetailInfoResponse.ShopPic> shopPic;
    /**
     * Reused by getData, which clears it on each call so the dial list never carries numbers from
     * an earlier tap.
     */
    private List<Map<String, Object>> numList = new ArrayList<Map<String, Object>>();
    /**
     * The store's own service entry first, then any custom service entries; custom() shows the
     * picker only when this holds more than one entry.
     */
    private List<WoLianCustomBean> customBeanList = new ArrayList<WoLianCustomBean>();

    private View mRlMarketNameLayout;
    private TextView mTvMarketName;
    /**
     * Own-store id of the market this store belongs to; it stays null when the market query fails
     * or reports no market, and the market row click then does nothing.
     */
    private String marketStoreId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife then binds the annotated fields against this
        // tree, so the ids must exist in frm_shopdetail.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.frm_shopdetail, null);
        ButterKnife.bind(this, v);
        // Lets the time text scroll when the expanded list is taller than the view.
        tvStoreBusinessTime.setMovementMethod(new ScrollingMovementMethod());
        mRlMarketNameLayout = v.findViewById(R.id.market_name_layout);
        mRlMarketNameLayout.setOnClickListener(this);
        mTvMarketName = (TextView) v.findViewById(R.id.tv_market_name);
        return v;
    }

    /**
     * "" means no known favourite record. It is filled from col_condition or from the
     * add-favourite reply, and sent as "colectids" when the favourite is removed.
     */
    private String collectedId = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both loads need bound views, so they run here after onCreateView. loadData also calls
        // init to wire the top bar and popup before its request goes out.
        loadData();
        loadBusinessTime();
    }

    /**
     * Builds one "start--end remark" line per slot, joined by newlines with none after the last.
     * When isShowAll is false it takes only the first min(2, size) slots: 3 slots give 2 lines, 1
     * slot gives 1 line. A null or empty list returns early and leaves the text and arrow
     * unchanged.
     */
    void showTextList(ArrayList<BodyBean> list , boolean isShowAll)
    {
        if(list ==null || list.size() ==0)
        {
            return;
        }
        StringBuilder builder =new StringBuilder();
        int listSize = list.size();
        if(isShowAll)
        {
            for(int i=0;i<listSize;i++)
            {
                BodyBean bean =list.get(i);
                builder.append(bean.serviceTimeStart+"--"+bean.serviceTimeEnd+" "+bean.remark);
                if(i<listSize-1)
                {
                    builder.append("\n");
                }
            }
        }else {
            // val becomes min(2, listSize), so get(i) never passes the end of a one-slot list.
            int val =2;
            if(listSize<2)
            {
                val =1;
            }
            for(int i=0;i<val;i++)
            {
                BodyBean bean =list.get(i);
                builder.append(bean.serviceTimeStart+"--"+bean.serviceTimeEnd+" "+bean.remark);
                if(i<val-1)
                {
                    builder.append("\n");
                }
            }
        }

        tvStoreBusinessTime.setText(builder.toString());
        // A down arrow marks the expanded state and a right arrow the collapsed one, matching what
        // the next click will do.
        ivStoreBusinessTimeArrow.setImageResource(isShowAll?R.drawable.arrow_down1:com.alrevex.api.R.drawable.arrow_right);
    }
    void loadBusinessTime()
    {
        // The arrow stays hidden until a reply shows more than two slots, so a failed or empty
        // reply leaves nothing to expand.
        ivStoreBusinessTimeArrow.setVisibility(View.GONE);
        datas.clear();
        if (getArguments() != null) {
            // Nothing is requested when the fragment has no arguments; the string passed after the
            // store id is the request tag.
            TakeawayOrderApi.getStoreServiceTimes(getArguments().getString("storeid"), "getStoreServiceTimesTag", new BaseMetaCallBack<StoreServiceTimesResponse>() {
                @Override
                public void onSuccess(StoreServiceTimesResponse response, int currentId) {
                    // A null body is routed to onError, which does nothing. The arrow null check
                    // skips the update when the view is not bound.
                    if(response.body !=null && ivStoreBusinessTimeArrow != null)
                    {
                        datas.addAll(response.body);
                        // Both branches render the collapsed list and differ only in arrow
                        // visibility: 2 slots show both lines with no arrow, 5 slots show 2 lines
                        // plus the arrow.
                        if(datas.size()<=2)//不超过两条，全部显示，隐藏箭头
                        {
                            ivStoreBusinessTimeArrow.setVisibility(View.GONE);
                            showTextList(datas, false);
                        }else if(datas.size()>2)//大于两条只显示前两条，显示箭头
                        {
                            ivStoreBusinessTimeArrow.setVisibility(View.VISIBLE);
                            showTextList(datas,false);
                        }
                    }else {
                        onError(-1, "网络异常", -1);
                    }
                }

                @Override
                public void onError(int error, String msg, int currentId) {

                }
            });
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Builds the signed detail request, posts it asynchronously, and in the same call starts
        // the market membership query for the same id.
        final ShopHomeDetailInfoRequest request = new ShopHomeDetailInfoRequest();
        String id = "";
        if (getArguments() != null) {
            id = getArguments().getString("storeid");
        }
        // Runs before the request, so the title, back button, shortcut action and logo tap are
        // wired even if the request fails.
        init();

        // The store id is set only when the argument is a non-empty integer string; otherwise the
        // request keeps its default value.
        if (!AppTools.isEmptyString(id) && AppTools.isInteger(id)) {
            request.storeid = Integer.valueOf(id);
        }

        // userid is filled the same way, from AppTools.getReleaseFunctionUserId, only when that
        // value is an integer string.
        if (!AppTools.isEmptyString(AppTools.getReleaseFunctionUserId()) && AppTools.isInteger(AppTools.getReleaseFunctionUserId())) {
            request.userid = Integer.valueOf(AppTools.getReleaseFunctionUserId());
        }

        request.ver = Constants_Register.VersionCode + "";
        request.dvt = "2";
        // The signature is an MD5 of dvt, storeid, userid and ver concatenated in that order plus
        // a fixed suffix, so the order must match what the server checks. For example, storeid 15,
        // userid 7 and ver 30 give "215730" before the suffix.
        request.key = MD5.getInstance().getMD5String("2" + request.storeid + request.userid
                + request.ver + "YOUR_SIGN_SALT");

        String url = Constants_ShopDetail.storeDetailInfo;
        IHttpRequestSuccess callback = new IHttpRequestSuccess() {

            @Override
            public void onError(int errorStatusCode, String msg) {
                Logger.t(getClass().getSimpleName()).d("errorCode: " + errorStatusCode + ", errorMessage: " + msg);
            }

            @Override
            public void onResponse(String responseJson) {
                try {
                    Gson gson = new Gson();
                    // Gson gives the typed body for showView; the same JSON is parsed again below
                    // with org.json to read store_list and custom_list into WoLianCustomBean
                    // objects.
                    ShopHomeDetailInfoResponse response = gson.fromJson(responseJson, new TypeToken<ShopHomeDetailInfoResponse>() {
                    }.getType());
                    // All four checks must pass before anything is shown; any other reply leaves
                    // the screen and customBeanList unchanged.
                    if (response != null && response.meta != null && response.meta.code == 200 && response.body != null) {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        JSONObject body = jsonObject.getJSONObject("body");

                        // The store's own entry is tagged isstore "0" and added first.
                        // Custom-service entries follow with isstore "1". customBeanList is
                        // cleared first, so every call to loadData rebuilds it.
                        customBeanList.clear();
                        if (!body.isNull("store_list")) {
                            JSONObject store_list = body.getJSONObject("store_list");
                            WoLianCustomBean customBean = gson.fromJson(store_list.toString(), WoLianCustomBean.class);
                            if (customBean != null) {
                                customBean.setIsstore("0");
                                customBeanList.add(customBean);
                            }
                        }

                        if (!body.isNull("custom_list")) {
                            // custom_list is read as a string and parsed again as an array; each
                            // element is turned into its own bean, and elements that parse to null
                            // are skipped.
                            JSONArray jsonArray = new JSONArray(body.optString("custom_list"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String json = jsonArray.getString(i);
                                WoLianCustomBean mWoLianCustomBean = gson.fromJson(json, WoLianCustomBean.class);

                                if (mWoLianCustomBean != null) {
                                    mWoLianCustomBean.setIsstore("1");
                                    customBeanList.add(mWoLianCustomBean);
                                }
                            }
                        }
                        // Called only after customBeanList is rebuilt, so a service tap after the
                        // view is filled sees the current list.
                        showView(response.body);
                    }
                } catch (Exception e) {
                }
            }
        };
        // Asynchronous: loadData returns before showView runs, so fields such as storeid keep
        // their earlier values until the reply arrives.
        HttpRequestUtil.postAsyn(getActivity(), url, request, callback);

        // 查询店铺是不是加入了集市
        if (!StringUtil.isStrictEmpty(id)) {
            // 查询该店铺是不是加入了集市,其余的直接隐藏
            TakeawayApi.getStoreMarketByOtherStoreid(id, new BaseMetaCallBack<StoreMarketInfoResponse>() {
                @Override
                public void onSuccess(StoreMarketInfoResponse response, int currentId) {
                    // The reply may arrive after the user has left, so views are touched only
                    // while the activity is live, the fragment is attached and the body is
                    // present.
                    if (ShopDetailFragment.this.getActivity() != null && !ShopDetailFragment.this.getActivity().isFinishing() && !ShopDetailFragment.this.isDetached() &&
                            response.body != null) {
                        // The market row shows only when the store has joined a market; its name
                        // and id are stored only when market data is also present.
                        mRlMarketNameLayout.setVisibility(response.body.isJoinMarket() ? View.VISIBLE : View.GONE);
                        if (response.body.isJoinMarket() && response.body.getMarket() != null) {
                            mTvMarketName.setText(response.body.getMarket().getMarketName());
                            marketStoreId = String.valueOf(response.body.getMarket().getOwnStoreid());
                        }
                    }
                }

                @Override
                public void onError(int error, String msg, int currentId) {

                }
            }, this);
        }
    }

    /**
     * Copies the body into the shared fields first, so the click handlers set up below read the
     * fresh values, then fills each section and attaches its listeners.
     */
    public void showView(final ShopHomeDetailInfoResponse.Body body) {
        logo = body.logo;
        storeid = body.storeid;
        userid = body.userid;
        store_url = body.store_url;
        mShopPermitUrl = body.businessimg;
        storename = body.storename;
        contacter_phone = body.contacter_phone;
        contact_list = body.contact_list;
        // The licence row and the verified icon both depend on authorized == 2. The verified label
        // text depends separately on businessif being "2".
        boolean hasBusinessLicense = (body.authorized == 2);
        showShopPermit(hasBusinessLicense);

        // Coordinates are parsed only when present; a non-numeric value throws
        // NumberFormatException, which ends this method inside the caller's try block.
        if (!AppTools.isEmpty(body.latitude)) {
            latitude = Double.parseDouble(body.latitude);
        }

        if (!AppTools.isEmpty(body.longitude)) {
            longitude = Double.parseDouble(body.longitude);
        }
        // 设置店铺logo
        ImageLoader.getInstance().displayImage(body.logo, frmSdShopnameImgLeft, ImageLoaderConfig.initDisplayOptions(7), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmapLogo = loadedImage;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        frmSdShopnameMidTvName.setText(body.storename);
        String businessif_text = "未认证";
        if (!AppTools.isEmptyString(body.businessif)) {
            if (body.businessif.equalsIgnoreCase("2"))// 2是认证
            {
                businessif_text = "已认证";
            }
        }
        frmSdShopnameMidtvStatus.setText(businessif_text);// 已经认证，或未认证

        if (body.getAuthorized() == 2) {
            iv_index_businessif.setImageResource(R.drawable.home_verified);// 已经认证
        } else {
            iv_index_businessif.setImageResource(R.drawable.home_unverified);// 未经认证，或者认证审核中
        }

        // The score is on a ten-point scale shown as five stars: "9.0" gives 4.5 stars and the
        // label "9.0分". If parsing fails, the stars show 0 but the label still shows the raw text.
        Double hprate = 0.0d;
        try {
            hprate = Double.parseDouble(body.hprate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        frmSdShopnameMidRbStarratingbar.setRating((float) (hprate / 2));
        frmSdShopnameMidRbStarratingbarPrate.setText(body.hprate + "分");
        // shopkeeper selects the mode. 1 is the owner, who sees "已收藏" followed by col_condition. 0
        // is another user, for whom col_condition "-1" means no favourite and any other value is
        // the record id. -2 is a visitor, whose row is made INVISIBLE so it keeps its space. Any
        // other value only clears the text.
        if (body.shopkeeper == 1)// 自己
        {
            frmSdShopnameRightLyt.setVisibility(View.VISIBLE);
            frmSdShopnameRightTv.setText("已收藏" + body.getCol_condition());
        } else if (body.shopkeeper == 0) // 别人
        {
            frmSdShopnameRightLyt.setVisibility(View.VISIBLE);
            if (body.getCol_condition().equalsIgnoreCase("-1"))// 收藏状态：-1未收藏，否则为收藏记录id
            {
                frmSdShopnameRightTv.setText("未收藏");
                showToCollect();
            } else {
                frmSdShopnameRightTv.setText("已收藏");// 已收藏
                showCollected();
                collectedId = body.getCol_condition();
            }
        } else if (body.shopkeeper == -2)// 访客
        {
            frmSdShopnameRightLyt.setVisibility(View.INVISIBLE);
            frmSdShopnameRightTv.setText("");
        } else {
            frmSdShopnameRightTv.setText("");
        }
        frmSdShopnameRightLyt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only for shopkeeper 0 with a col_condition. It decides by the current label
                // rather than the body, so it follows changes made by showCollected and
                // showToCollect after loading.
                if (body.shopkeeper == 0 && !TextUtils.isEmpty(body.col_condition)) {
                    if (frmSdShopnameRightTv.getText().toString().trim().equals("未收藏")) {
                        doCollect("" + storeid);
                    } else {
                        // A confirmation sheet; any item callback it delivers runs
                        // doCancelCollect, because the position is not checked.
                        DialogUtil.showCancelCollectDialog(getActivity(), new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                            @Override
                            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                                doCancelCollect();
                            }
                        });
                    }
                }
            }
        });

        frmSdGroupnameLyt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toGroupEwm(store_url);
            }
        });

        frmSdShopaddrTv.setText(body.address);

        frmSdShopaddrImgLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                navigation();
            }
        });

        frmSdShopcustomerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custom();
            }
        });

        frmSdShopcontactName.setText(body.contacter);
        // One number shows as is. Several show the first followed by the count, e.g. three numbers
        // give "A等3个电话". With no list, it falls back to contacter_phone.
        if (body.contact_list != null && body.contact_list.size() > 0) {
            if (body.contact_list.size() == 1) {
                frmSdShopcontactTvPhone.setText(body.contact_list.get(0));
            } else {
                frmSdShopcontactTvPhone.setText(body.contact_list.get(0) + "等" + body.contact_list.size() + "个电话");
            }
        } else {
            frmSdShopcontactTvPhone.setText(body.contacter_phone);
        }

        frmSdShopcontactImgPhone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String store_id = "" + storeid;

                // Compares with the logged-in user's own store id in Home.storid and refuses to
                // call one's own store.
                if (StringUtil.equals(store_id, Home.storid)) {
                    ToastUtil.show("这是您自己的店铺！");
                    return;
                }

                List<Map<String, Object>> data = getData();
                if (data != null && data.size() != 0) {
                    // Both branches open the same dial sheet built from getData. If neither
                    // condition holds, nothing happens and no toast is shown.
                    if (!AppTools.isEmptyString(Home.storid)) {
                        DialogUtil.showCallDailog(getActivity(), data);
                    } else if (Home.storid != null && !Home.storid.equals("null") && !store_id.equals(Home.storid)) {
                        DialogUtil.showCallDailog(getActivity(), data);
                    }
                } else {
                    ToastUtil.show("没有电话!");
                }
            }
        });

        ll_shop_permit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the licence URL under BUSINESS_IMG; the row itself is visible only when
                // showShopPermit enabled it.
                Intent intent = new Intent(getActivity(), ShopPermitActivity.class);
                intent.putExtra(BUSINESS_IMG, mShopPermitUrl);
                startActivity(intent);
            }
        });

        frmSdShopnameadrrTv.setText(body.merchant_name);

        String information = body.information;
        // An empty intro hides the whole section instead of showing a blank block.
        if (StringUtil.isEmpty(information)) {
            ll_shop_detail.setVisibility(View.GONE);
        } else {
            ll_shop_detail.setVisibility(View.VISIBLE);
            frmSdShopsummaryTv.setText(information);// 店铺简介
        }
        // The photo grid is built only for non-enterprise users; for enterprise users the
        // visibility of ll_shop_picture is left as the layout set it.
        if (!BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            final ArrayList<String> lists = new ArrayList<>();

            final List<ShopHomeDetailInfoResponse.ShopPic> shopPic = body.shopPic;
            if (shopPic != null && shopPic.size() > 0) {
                for (int i = 0; i < shopPic.size(); i++) {
                    lists.add(shopPic.get(i).storeimg);
                }

                ll_shop_picture.setVisibility(View.VISIBLE);

                final ShopDetailGridAdapter adapter = new ShopDetailGridAdapter(getActivity(), lists);
                frmSdShopimgGridview.setAdapter(adapter);
                frmSdShopimgGridview.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);

                        // The viewer gets a copy of all photo URLs plus the tapped position, so it
                        // opens on that photo and can page through the rest.
                        ArrayList<String> urls = new ArrayList<>();
                        int size = lists.size();
                        for (int i = 0; i < size; i++) {
                            urls.add(lists.get(i));
                        }
                        intent.putExtra("image_urls", urls);
                        intent.putExtra("image_index", position);
                        startActivity(intent);
                    }
                });
            } else {
                ll_shop_picture.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the licence row only for authorized stores, hiding it otherwise so the row is reset on
     * each showView.
     */
    private void showShopPermit(boolean hasBusinessLicense) {

        if (hasBusinessLicense) {
            ll_shop_permit.setVisibility(View.VISIBLE);
        } else {
            ll_shop_permit.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a focusable popup sized to 40% of the screen width, for example 432 px on a 1080 px
     * screen. It holds two actions: add a home-screen shortcut and share.
     */
    public void topMenu() {

        screenWidth = AppTools.getScreenWidth(getActivity());
        popuWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_goodsdetail, null);
        popupWindow = new PopupWindow(popuWindowView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setWidth((int) (screenWidth * 0.4));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView tv_shareFriend = (TextView) popuWindowView.findViewById(R.id.tv_shareFriend);
        tv_shareFriend.setText("添加桌面");
        tv_shareFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android 8.0 and later use ShortcutManager pinning; earlier releases use the
                // launcher install broadcast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    addShortCut(getActivity(), storename, storeid, bitmapLogo);
                } else {
                    addShortcut(getActivity(), storename, storeid, bitmapLogo);
                }
            }
        });

        TextView tv_friendMessage = (TextView) popuWindowView.findViewById(R.id.tv_friendMessage);
        tv_friendMessage.setText("分享");
        tv_friendMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        TextView tv_report = (TextView) popuWindowView.findViewById(R.id.tv_report);
    }

    //Android 8.0 以上创建桌面快捷方式
    public static void addShortCut(Context context, String name, int storeUserId, Bitmap storeLogoBitmap) {
        // Uses the store name as both the shortcut id and its label. The target screen receives
        // the id under "storeUserId", and the logo bitmap replaces the default icon when it has
        // loaded.
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // On launchers that cannot pin, the method returns without any message to the user.
        if (shortcutManager.isRequestPinShortcutSupported()) {
            //Create the PendingIntent object only if your app needs to be notified
            //when the user chooses to pin a shortcut
            Intent intent = new Intent(context, EwmStoreInfoActivity.class);
            intent.putExtra("storeUserId", storeUserId);
            intent.setAction(Intent.ACTION_VIEW);
            Icon icon = Icon.createWithResource(context, R.drawable.default_store);
            if (storeLogoBitmap != null) {
                icon = Icon.createWithBitmap(storeLogoBitmap);
            }
            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(context, name)
                    .setIcon(icon)
                    .setShortLabel(name)
                    .setIntent(intent)
                    .build();
            PendingIntent pinnedShortcutCallbackIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, EwmStoreInfoActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

            //Puts up the dialog asking the user to confirm
            //that the shortcut should be pinned to their Home screen.
            shortcutManager.requestPinShortcut(pinShortcutInfo, pinnedShortcutCallbackIntent.getIntentSender());
        }
    }

    //新增快捷方式，传入名字 跳转链接
    public void addShortcut(Activity activity, String name, int storeUserId, Bitmap storeLogoBitmap) {

        // The legacy path sends the id under "key_store_id" rather than the "storeUserId" used on
        // Android 8.0 and later, so a change to EwmStoreInfoActivity has to read both keys.
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //不允许重复创建
        shortcutintent.putExtra("duplicate", false);
        //需要现实的名称
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        //快捷图片
        if (storeLogoBitmap != null) {
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, storeLogoBitmap);
        } else {
            //快捷图片
            Parcelable ic = Intent.ShortcutIconResource.fromContext(getActivity(), R.drawable.default_store);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ic);
        }
        Intent intent = new Intent();

        intent.setClass(activity, EwmStoreInfoActivity.class);
        intent.putExtra("key_store_id", storeUserId);

        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        getActivity().sendBroadcast(shortcutintent);
    }

    /**
     * Dismisses the popup first, then opens the store code screen with an int storeCodeId, the
     * logo and a ShopBean whose information is empty.
     */
    private void share() {
        popupWindow.dismiss();
        ShopBean bean = new ShopBean();
        bean.setStoreid(storeid+"");
        bean.setStorename(storename);
        bean.setInformation("");
        bean.setSotreUserId(userid+"");

        Intent intent = new Intent(getActivity(), Mine_activity_shop_detail_code.class);
        intent.putExtra("storeCodeId", storeid);
        intent.putExtra("storeLogo", logo);
        Bundle shopBundle =new Bundle();
        shopBundle.putSerializable("shopBean", bean);
        intent.putExtras(shopBundle);
        startActivity(intent);
    }

    /**
     * Forwards the stored coordinates, which are null when the detail reply had none.
     */
    private void navigation() {
        Intent intent = new Intent(getActivity(), BNInitActivity.class);
        intent.putExtra("needToGoLongitude", longitude);
        intent.putExtra("needToGoLatitude", latitude);
        startActivity(intent);
    }


    /**
     * Copied from the detail body in showView; getData prefers it over contacter_phone.
     */
    private ArrayList<String> contact_list;

    /**
     * Returns numList with one map per number under key "num": ["A","B"] gives two maps, while a
     * null or empty contact_list gives a single map holding contacter_phone.
     */
    private List<Map<String, Object>> getData() {
        numList.clear();
        if (contact_list != null && contact_list.size() > 0) {
            for (String str : contact_list) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("num", str);
                numList.add(map);
            }
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("num", contacter_phone);
            numList.add(map);
        }

        return numList;
    }

    /**
     * Logged-out users go to login. For another user's store, more than one service entry opens
     * the picker dialog, while a single entry starts a chat with the store's userid through
     * ChatToolsNew. On one's own store a toast is shown.
     */
    public void custom() {
        if (!AppTools.isLogin()) {
            startActivity(new Intent(getActivity(), Mine_activity_LoginActivity.class));
        } else {
            String store_id = "" + storeid;

            if (customBeanList != null && customBeanList.size() > 1 && Home.storid != null && !Home.storid.equals("null") && !store_id.equals(Home.storid)) {
                new WoLianCustomerSelDialog(getActivity(), customBeanList, null).show();
            } else if (!AppTools.isEmptyString(Home.storid) && !store_id.equals(Home.storid)) {
                String userId = "" + userid;
                ChatToolsNew.toWoXin(getActivity(), userId, 1);
            } else if (Home.storid != null && !Home.storid.equals("null") && !store_id.equals(Home.storid)) {
                String userId = "" + userid;
                ChatToolsNew.toWoXin(getActivity(), userId, 1);
            } else if (!AppTools.isEmptyString(Home.storid) && store_id.equals(Home.storid)) {
                AppTools.showToast(getActivity(), "这是您自己的店铺！");
            }
        }
    }

    /**
     * Needs loaded details (storeid > 0). The bundle with the ShopBean and store code is attached
     * only when a logo is known; otherwise only a string storeCodeId is sent.
     */
    public void toGroupEwm(String store_url) {

        if (storeid > 0) {
            Intent intent = new Intent(getActivity(), Mine_activity_shop_detail_code.class);
            intent.putExtra("storeCodeId", "" + storeid);
            ShopBean shopBean = new ShopBean();
            shopBean.setStoreid("" + storeid);
            shopBean.setSotreUserId("" + userid);
            shopBean.setLogo(logo);

            shopBean.setStorename(storename);
            shopBean.setInformation(storename);

            if (shopBean.getLogo() != null) {
                intent.putExtra("storeLogo", shopBean.getLogo());
                Bundle bundle = new Bundle();
                bundle.putSerializable("shopBean", shopBean);
                bundle.putString("storeCode", store_url);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    /**
     * Runs at the start of every loadData call, so the popup is rebuilt and each listener replaced
     * rather than stacked.
     */
    private void init() {
        topMenu();

        frmSdTop.setLeftImgVListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        frmSdTop.setTitle("店铺详情");

        // The right text of the top bar does the same shortcut action as the popup item, with the
        // same version split.
        frmSdTop.getTv_right().setVisibility(View.VISIBLE);
        frmSdTop.getTv_right().setText("添加桌面");
        frmSdTop.setRightTxtVListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    addShortCut(getActivity(), storename, storeid, bitmapLogo);
                } else {
                    addShortcut(getActivity(), storename, storeid, bitmapLogo);
                }
            }
        });

        // The grid is kept unfocusable so it does not take focus within the surrounding layout.
        frmSdShopimgGridview.setFocusable(false);

        frmSdShopnameImgLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dispalyLogo();
            }
        });
    }

    /**
     * @Title: dispalyLogo
     * @Description: 显示大图片
     */
    public void dispalyLogo() {

        // Opens the viewer only for a non-empty logo value that does not end with "未上传", with a
        // single image and the page indicator turned off.
        if (logo != null) {
            if (!AppTools.isEmptyString(logo) && !logo.endsWith("未上传")) {

                Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(logo);
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index", 0);
                intent.putExtra("show_indicator", false);
                startActivity(intent);
            }
        }
    }

    /**
     * Finishes the host activity through AnimationUtil, which applies the exit animation.
     */
    public void back() {
        AnimationUtil.finishActivityAnimation(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({2131297585, 2131297586, 2131297592, 2131297589, 2131297968})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each arrow tap flips the state and re-renders: with 4 slots, the first tap shows all 4
        // and a down arrow, and the next tap goes back to 2 lines.
        if (id == R.id.ivStoreBusinessTimeArrow) {
            showMoreTimes = !showMoreTimes;
            showTextList(datas, showMoreTimes);
        } else if (id == R.id.market_name_layout) {
            // Accounts whose login type is "custom" get a toast instead of opening the market.
            if ("custom".equalsIgnoreCase(Home.loginType)) {
                AppTools.showToast("商户子账号无此权限");
                return;
            }

            if (StringUtil.isStrictEmpty(marketStoreId)) {
                return;
            }
            // 跳转到集市首页
            Intent intent = new Intent(getActivity(), StoreMaketIndexActivity.class);
            intent.putExtra("store_id", marketStoreId);
            startActivity(intent);
        }
    }

    /**
     * Sends storeid, userid, ver, dvt and ccid, and Util.generateKey runs on the full map. With no
     * network nothing is sent, and an empty id shows the store-missing toast.
     */
    private void doCollect(String storeid) {
        if (!TextUtils.isEmpty(storeid)) {
            if (AppTools.checkNetworkEnable(getActivity())) {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("storeid", storeid);
                paramMap.put("userid", AppTools.getLoginId());
                paramMap.put("ver", Constants_Register.VersionCode + "");
                paramMap.put("dvt", "2");// 设备类型
                paramMap.put("ccid", "2");
                Util.generateKey(paramMap);
                String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/addCollect";
                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        AppTools.showToast(getActivity(), "网络访问异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply may land after the screen is gone, so the UI is updated only
                        // while the activity is live and the fragment is attached.
                        if (getActivity() == null || getActivity().isFinishing() || ShopDetailFragment.this.isDetached()) {
                            return;
                        }
                        if (response != null) {
                            CollectResultResponse response1 = new Gson().fromJson(response, CollectResultResponse.class);
                            MetaBean meta = response1.meta;
                            String text = "收藏失败";
                            if (meta != null) {
                                // On success, the reply body becomes the new record id, so a
                                // cancel right after can send it; the tag
                                // "tag_change_collect_status" is posted for other screens.
                                if (meta.code == 200) {
                                    collectedId = response1.getBody();
                                    EventBus.getDefault().post(AppTools.getLoginId(), "tag_change_collect_status");
                                    showCollected();
                                }
                                // The toast shows the server's desc, or nothing when desc is
                                // empty. "收藏失败" appears only when meta is missing.
                                if (!TextUtils.isEmpty(meta.desc)) {
                                    text = meta.desc;
                                } else {
                                    text = "";
                                }
                            }
                            AppTools.showToast(ShopDetailFragment.this.getActivity(), text);
                        }
                    }
                }, paramMap);
            }
        } else {
            AppTools.showToast(getActivity(), "店铺不存在");
        }
    }

    /**
     * Sets only the label and the filled icon; collectedId is updated by the callers.
     */
    private void showCollected() {
        frmSdShopnameRightTv.setText("已收藏");// 已收藏
        frmSdShopnameRightImg.setImageResource(R.drawable.dpxq_collect_fill);
    }

    /**
     * Sends collectedId as "colectids". On success it resets the icon and label and clears the id,
     * so the next tap on "未收藏" goes through doCollect again.
     */
    private void doCancelCollect() {

        if (AppTools.checkNetworkEnable(getActivity())) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("colectids", collectedId);
            paramMap.put("userid", AppTools.getLoginId());
            paramMap.put("ver", Constants_Register.VersionCode + "");
            paramMap.put("dvt", "2");// 设备类型
            Util.generateKey(paramMap);
            String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/delCollect";
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(String response) {
                    if (getActivity() == null || getActivity().isFinishing() || ShopDetailFragment.this.isDetached()) {
                        return;
                    }
                    if (response != null) {
                        try {
                            CollectResultResponse response1 = new Gson().fromJson(response, CollectResultResponse.class);
                            MetaBean meta = response1.meta;
                            String text = "取消失败";
                            if (meta != null) {
                                if (meta.code == 200) {
                                    showToCollect();
                                    collectedId = "";
                                    EventBus.getDefault().post(AppTools.getLoginId(), "tag_change_collect_status");
                                }
                                if (!TextUtils.isEmpty(meta.desc)) {
                                    text = meta.desc;
                                } else {
                                    text = "";
                                }
                            }
                            AppTools.showToast(ShopDetailFragment.this.getActivity(), text);
                        } catch (Exception e) {
                        }
                    }
                }
            }, paramMap);
        }
    }

    /**
     * Restores the outline icon and the "未收藏" label, which the favourite click handler uses to
     * choose doCollect.
     */
    private void showToCollect() {
        frmSdShopnameRightTv.setText("未收藏");// 未收藏
        frmSdShopnameRightImg.setImageResource(R.drawable.dpxq_collect);
    }
}
