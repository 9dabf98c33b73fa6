/*
 * Shows a takeaway store's details (address, hours, contacts, introduction, delivery time, market
 * membership, permits and a three-column picture grid) and routes taps on them to navigation, QR
 * code, chat, phone, permit, market and home-screen shortcut screens. The text rows live in a
 * header view that a HeaderAndFooterWrapper puts above the picture adapter, so one RecyclerView
 * scrolls everything and is handed to HeaderScrollHelper. Store data arrives through the arguments
 * built by getInstance, or later through refreshSetData and setStoreMarketData. initData and
 * initMarket copy the held fields into the views, and onClick reads the same fields. A logo bitmap
 * for the shortcut can arrive early through an event-bus subscriber or be loaded on demand.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.models.storages.caches.TakeAwayShopConfigCache;
import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.activity.Mine_activity_shop_detail_code;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.shopdetail.personal.ShopPermitActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.bean.takeaway.StoreMarketInfoResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.beans.CustomListBean;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.FragmentUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.ToastUtil;
import com.alrevex.widget.lzy.HeaderScrollHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 外卖店铺详情信息界面
 */
public class TakeAwayShopDetailInfoFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer, View.OnClickListener {

    /**
     * Bundle key for the serialized store detail bean. The store id uses the literal
     * "key_store_id" instead.
     */
    private static String KEY_INFO_BEAN = "key_info_bean";
    private RecyclerView mRecyclerView;
    private TextView mAddressTextView, mBusinessTimeTextView, mDistributeTimeTextView,
            mStoreIntroductionTextView, mStoreContactsTextView, mTvSstorePhoto;
    private ImageView mTelephoneImageView;

    private RelativeLayout mStoreQRCode, mRlOnlineCustom, mShopPermit, mRlMarketNameLayout;
    private String mStoreId;
    private StoreDetailInfoBean mStoreDetailInfoBean;//店铺信息实体类
    /**
     * Backing list owned by the grid adapter. It is changed in place and the wrapper notified, so
     * the adapter keeps seeing the same list instance.
     */
    private List<StoreDetailInfoBean.ShopPic> mShopPics = new ArrayList<>();
    private LinearLayout mStoreIntroductionLinearLayout;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private TextView mTvAddToScreen, mTvMarketName;

    private StoreMarketInfoResponse.BodyBean mStoreMarketBean;


    /**
     * Reused for every chat dialog. onClick clears it before each build so repeated taps do not
     * pile up entries.
     */
    ArrayList<CustomListBean> customList;

    /**
     * The store id is always stored. The bean is stored only when non-null, so getViews then reads
     * null for it from the arguments.
     */
    public static TakeAwayShopDetailInfoFragment getInstance(String storeId, StoreDetailInfoBean storeDetailInfoBean) {
        TakeAwayShopDetailInfoFragment fragment = new TakeAwayShopDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_store_id", storeId);

        if (storeDetailInfoBean != null) {
            bundle.putSerializable(KEY_INFO_BEAN, storeDetailInfoBean);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_take_away_shop_detail_info, container, false);
        getViews(view);
        return view;
    }

    /**
     * Hands the RecyclerView to HeaderScrollHelper so the outer header scroll can tell when the
     * list is at its top.
     */
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Arguments are read into the store id and detail fields here, replacing whatever those fields
     * held before. Then the views are bound and filled.
     */
    private void getViews(View view) {
        Bundle bundle = getArguments();

        if (bundle != null) {
            mStoreId = bundle.getString("key_store_id");
            mStoreDetailInfoBean = (StoreDetailInfoBean) bundle.getSerializable(KEY_INFO_BEAN);
        }

        // Inflated with no parent because the wrapper, not this layout, attaches it as the list's
        // first row.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_take_away_shop_detail_info_header, null);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_take_away_shop_detail_info);

        mAddressTextView = headerView.findViewById(R.id.tv_address);
        mBusinessTimeTextView = headerView.findViewById(R.id.tv_business_time);
        mDistributeTimeTextView = headerView.findViewById(R.id.tv_distribute);
        mStoreQRCode = headerView.findViewById(R.id.rl_store_qrcode);
        mRlOnlineCustom = headerView.findViewById(R.id.rl_online_custom);
        mTvAddToScreen = headerView.findViewById(R.id.tv_add_to_screen);

        mStoreIntroductionTextView = headerView.findViewById(R.id.store_introduction_text_view);
        mStoreContactsTextView = headerView.findViewById(R.id.store_contacts_text_view);
        mTelephoneImageView = headerView.findViewById(R.id.telephone_image_view);
        mTvSstorePhoto = headerView.findViewById(R.id.tv_storePhoto);
        mStoreIntroductionLinearLayout = headerView.findViewById(R.id.ll_storeIntroduction);
        headerView.findViewById(R.id.rl_store_address).setOnClickListener(this);
        mTvMarketName = headerView.findViewById(R.id.tv_market_name);

        mRlMarketNameLayout = headerView.findViewById(R.id.market_name_layout);
        mRlMarketNameLayout.setOnClickListener(this);

        mShopPermit = headerView.findViewById(R.id.rl_shop_permit);
        mShopPermit.setOnClickListener(this);

        mRlOnlineCustom.setOnClickListener(this);
        mStoreQRCode.setOnClickListener(this);
        mTelephoneImageView.setOnClickListener(this);
        mTvAddToScreen.setOnClickListener(this);


        // Created before initRecyclerView and initData so the chat dialog always has a list to
        // clear.
        customList = new ArrayList<>();
        initRecyclerView(headerView);
        initData();
        // Applies any market data that setStoreMarketData stored before the view existed.
        initMarket();
    }

    private void initRecyclerView(View headerView) {
        // Three columns. The lookup below gives the header row at position 0 all three spans, so
        // it fills a full row and pictures sit three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });

        CommonAdapter commonAdapter = new CommonAdapter<StoreDetailInfoBean.ShopPic>(getActivity(), R.layout.single_image_grid_item, mShopPics) {
            @Override
            protected void convert(ViewHolder holder, StoreDetailInfoBean.ShopPic shopPic, int position) {
                // Cell height is (screen width minus the dip2px value of 40) divided by 3. With a
                // width of 1080 and a dip2px result of 120, each picture is 320 pixels tall.
                int screenWidth = AppTools.getScreenWidth(getActivity());
                int lineSize = 3;
                int space = 20;
                int size = (screenWidth - AppTools.dip2px(getActivity(), 2 * space)) / lineSize;

                ImageView imageView = ((ImageView) holder.getView(R.id.img));
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
                ImageLoader.getInstance().displayImage(shopPic.getStoreimg(), imageView);
                holder.setTag(R.id.item_view, position - 1);
                // Every cell shares one listener, which tells cells apart only by the tag set just
                // above.
                holder.setOnClickListener(R.id.item_view, mOnClickListener);

            }
        };

        // The wrapper shifts picture rows down by one header. notifyDataSetChanged must go to the
        // wrapper, not to the inner adapter.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(commonAdapter);
        mHeaderAndFooterWrapper.addHeaderView(headerView);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

    }



    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the picture index set in convert. It indexes mShopPics, the list the grid
            // shows, so the viewer opens on the tapped picture.
            int position = (int) v.getTag();
            Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
            ArrayList<String> imgs = new ArrayList<>();
            // The full URL list goes to the pager so the user can swipe through all pictures,
            // starting at the tapped index.
            int size = mShopPics.size();
            for (int i = 0; i < size; i++) {
                imgs.add(mShopPics.get(i).getStoreimg());
            }

            intent.putExtra("image_urls", imgs);
            intent.putExtra("image_index", position);
            startActivity(intent);
        }
    };

    /**
     * Fields are updated even when the fragment is not usable, and the views are refreshed only
     * when it is.
     */
    public void refreshSetData(String storeId, StoreDetailInfoBean storeDetailInfoBean) {
        mStoreId = storeId;
        mStoreDetailInfoBean = storeDetailInfoBean;

        if(!FragmentUtil.isUsable(this)) {
            return;
        }
        initData();
    }

    /**
     * Uses isAdded as its gate. When the fragment is not yet added, the bean is only stored for
     * initMarket to apply from getViews.
     */
    public void setStoreMarketData(StoreMarketInfoResponse.BodyBean storeMarketBean) {
        mStoreMarketBean = storeMarketBean;
        if (!isAdded()) {
            return;
        }
        initMarket();
    }

    /**
     * With a null bean, all text rows are left as they are, but the delivery time is still set
     * from the config cache.
     */
    private void initData() {
        if (mStoreDetailInfoBean != null) {
            // The address is the pca value followed directly by detail_addr, with no separator,
            // and rendered as HTML.
            HtmlUtil.setTextWithHtml(mAddressTextView, mStoreDetailInfoBean.getPca() + mStoreDetailInfoBean.getDetail_addr());

            if (!AppTools.isEmptyString(mStoreDetailInfoBean.getStoreBusinessTime())) {
                mBusinessTimeTextView.setText(mStoreDetailInfoBean.getStoreBusinessTime());
            } else {
                mBusinessTimeTextView.setText("暂无营业时间");
            }

            HtmlUtil.setTextWithHtml(mStoreContactsTextView, mStoreDetailInfoBean.getContacter());
            // An empty introduction hides the whole section, so the placeholder text set below is
            // not visible.
            if (!AppTools.isEmptyString(mStoreDetailInfoBean.getInformation())) {
                mStoreIntroductionLinearLayout.setVisibility(View.VISIBLE);
                mStoreIntroductionTextView.setText(mStoreDetailInfoBean.getInformation());
            } else {
                mStoreIntroductionLinearLayout.setVisibility(View.GONE);
                mStoreIntroductionTextView.setText("暂无简介");
            }
            // Pictures are replaced only when an activity exists and the list is non-empty.
            // Otherwise just the photos label is hidden.
            if (getActivity() != null && mStoreDetailInfoBean.shopPicList != null && mStoreDetailInfoBean.shopPicList.size() > 0) {
                mTvSstorePhoto.setVisibility(View.VISIBLE);
                mShopPics.clear();
                mShopPics.addAll(mStoreDetailInfoBean.shopPicList);
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            } else {
                mTvSstorePhoto.setVisibility(View.GONE);
            }
            // The permit row shows only when getAuthorized returns 2.
            setShopPermitVisibility(mStoreDetailInfoBean.getAuthorized() == 2);
        }
         setDistributeTime();
    }

    private void initMarket() {
        if (mStoreMarketBean == null) {
            return;
        }

        // The market row's visibility follows isJoinMarket alone. The name is set only when a
        // market object is also present.
        mRlMarketNameLayout.setVisibility(mStoreMarketBean.isJoinMarket() ? View.VISIBLE : View.GONE);
        if (mStoreMarketBean.isJoinMarket() && mStoreMarketBean.getMarket() != null) {
            mTvMarketName.setText(mStoreMarketBean.getMarket().getMarketName());
        }

    }
    private void setShopPermitVisibility(boolean flag) {
        if (flag) {
            mShopPermit.setVisibility(View.VISIBLE);
        } else {
            mShopPermit.setVisibility(View.GONE);
        }

    }
    /**
     * Reads the cached distribution configs for mStoreId and skips self-pickup types. Each config
     * with both start and end hours overwrites the text, so the last match wins. For example,
     * delivery 9:00–21:00, then self-pickup, then delivery 10:00–20:00 shows 10:00~20:00. With no
     * match the text is left unchanged.
     */
    public void setDistributeTime(){
        List<TakeAwayStoreDistributionConfigBean> distributionConfigBeans = TakeAwayShopConfigCache.getConfig(mStoreId);
        for (TakeAwayStoreDistributionConfigBean configBean : distributionConfigBeans) {
            if (configBean.sendtypeid != TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET) {
                if (!StringUtil.isEmpty(configBean.sendHourStart) && !StringUtil.isEmpty(configBean.sendHourEnd)) {
                    HtmlUtil.setTextWithHtml(mDistributeTimeTextView, "配送时间：" + configBean.sendHourStart + "~" + configBean.sendHourEnd);
                }
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Every branch below starts activities or shows dialogs from the activity, so a detached
        // fragment ignores clicks.
        if(getActivity() == null) {
            return;
        }
        switch (view.getId()) {
            //所属商城
            case R.id.market_name_layout: {
                // A login type of "custom", compared case-insensitively, gets a toast and no
                // navigation.
                if ("custom".equalsIgnoreCase(Home.loginType)) {
                    AppTools.showToast("商户子账号无此权限");
                    return;
                }
                if (mStoreMarketBean != null && mStoreMarketBean.getMarket() != null) {
                    Intent intent = new Intent(getActivity(), StoreMaketIndexActivity.class);
                    // Passes the market's own store id as a string by concatenating it with an
                    // empty string.
                    intent.putExtra("store_id", "" + mStoreMarketBean.getMarket().getOwnStoreid());
                    startActivity(intent);
                }
                break;
            }
            case R.id.rl_online_custom:
                customList.clear();
                if (getActivity() != null && mStoreDetailInfoBean != null) {
                    // Shopkeepers viewing their own store get a toast instead of a chat list.
                    if (mStoreDetailInfoBean.isShopkeeper()) {
                        ToastUtil.showShort(getActivity(), "这是你自己的店铺");
                        return;
                    }
                    if (mStoreDetailInfoBean.customServerList != null && mStoreDetailInfoBean.customServerList.size() > 0) {
                        customList.addAll(mStoreDetailInfoBean.customServerList);
                    }

                    showContactByMessageDialogList(customList);
                }

                break;
            //店铺证照
            case R.id.rl_shop_permit:
                if (mStoreDetailInfoBean != null) {
                    Intent intent = new Intent(getActivity(), ShopPermitActivity.class);
                    String businessimg = mStoreDetailInfoBean.getBusinessimg();
                    if (!StringUtil.isEmpty(businessimg)) {
                        intent.putExtra("businessimg", mStoreDetailInfoBean.getBusinessimg());
                    }
                    String certImg = mStoreDetailInfoBean.getCertImg();
                    if (!StringUtil.isEmpty(certImg)) {
                        intent.putExtra("certImg", certImg);
                    }
                    startActivity(intent);
                }
                break;

            //店铺地址
            case R.id.rl_store_address:
                navigation();

                break;
            //店铺二维码
            case R.id.rl_store_qrcode:
                getStoreCode();
                break;

            //电话联系
            case R.id.telephone_image_view:
                if (getActivity() != null && mStoreDetailInfoBean != null) {
                    if (mStoreDetailInfoBean.isShopkeeper()) {
                        ToastUtil.showShort(getActivity(), "这是你自己的店铺");
                        return;
                    }
                    showTelephoneDialog();
                }


                break;

            case R.id.tv_add_to_screen:
                // Uses a bitmap already delivered through setBitmap. Otherwise it loads the logo
                // synchronously with ImageLoader, using display options 7.
                if (bitmapLogo == null && mStoreDetailInfoBean != null) {
                    bitmapLogo = ImageLoader.getInstance().loadImageSync(mStoreDetailInfoBean.getLogo(), ImageLoaderConfig.initDisplayOptions(7));
                }
                try {

                    if (mStoreDetailInfoBean != null) {

                        // API 26 introduced ShortcutManager pinning. Older versions fall back to
                        // the launcher install broadcast in addShortcut.
                        if (Build.VERSION.SDK_INT >= 26) {
                            addShortCut(getActivity(), mStoreDetailInfoBean.getStorename(), mStoreDetailInfoBean.getStoreid(), bitmapLogo);
                        } else {
                            addShortcut(getActivity(), mStoreDetailInfoBean.getStorename(), mStoreDetailInfoBean.getStoreid(), bitmapLogo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Pins a shortcut that opens TakeAwayShopDetailActivity for the given store id. The store name
     * is both the shortcut id and its label. If the launcher does not support pin requests,
     * nothing happens and no error is raised.
     */
    public static void addShortCut(Context context, String name, String storeId, Bitmap bitmap) {
        ShortcutManager shortcutManager = (ShortcutManager) context
                .getSystemService(Context.SHORTCUT_SERVICE);
        if (shortcutManager.isRequestPinShortcutSupported()) {
            Intent intent = new Intent(context, TakeAwayShopDetailActivity.class);
            intent.putExtra("key_store_id", storeId);
            Icon icon ;
            Icon defaultIcon = Icon.createWithResource(context,
                    R.drawable.default_store);
            // Falls back to the bundled default store drawable when no logo bitmap is available.
            if (bitmap != null) {
                icon = Icon.createWithBitmap(bitmap);
            } else {
                icon = defaultIcon;
            }
            // Shortcut intents need an action, so ACTION_VIEW is set before the intent goes into
            // ShortcutInfo.
            intent.setAction(Intent.ACTION_VIEW);
            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(
                    context, name)
                    .setIcon(icon)
                    .setShortLabel(name)
                    .setIntent(intent).build();
            Intent pinnedShortcutCallbackIntent = new Intent(context, TakeAwayShopDetailActivity.class);

            // The system fires this PendingIntent through its IntentSender once the user confirms
            // the pin. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
            // calls.
            PendingIntent successCallback = PendingIntent.getBroadcast(context, /* request code */ 0,
                    pinnedShortcutCallbackIntent, /* flags */ PendingIntent.FLAG_UPDATE_CURRENT);

            shortcutManager.requestPinShortcut(pinShortcutInfo,
                    successCallback.getIntentSender());
        }
    }

    /**
     * Builds the legacy INSTALL_SHORTCUT broadcast. The name, the icon (as a bitmap or a resource
     * reference) and a launch intent carrying the store id go in as extras, and duplicate set to
     * false asks the launcher not to add a second copy.
     */
    public void addShortcut(Activity context, String name, String storeId, Bitmap bitmap) {
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 图标不允许重复创建（此处false为不允许，true为允许）

        shortcut.putExtra("duplicate", false);
        // 设置名字

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // 设置图标

        if (bitmap != null) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                    bitmap);
        } else {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(getActivity(),
                            R.drawable.default_store));
        }

        // 设置意图和快捷方式关联程序
        Intent intent = new Intent();
        intent.setClass(getActivity(), TakeAwayShopDetailActivity.class);
        intent.putExtra("key_store_id", storeId);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                intent);

        // 发送广播
        getActivity().sendBroadcast(shortcut);
    }

    /**
     * Cached store logo, reused by later shortcut taps once set.
     */
    private Bitmap bitmapLogo;

    /**
     * Event-bus handler for tag "tag_get_logo_bitmap". It stores the bitmap so the shortcut tap
     * can skip the synchronous load.
     */
    @Subscriber(tag = "tag_get_logo_bitmap")
    public void setBitmap(Bitmap bitmap) {
        bitmapLogo = bitmap;
    }

    /**
     * 弹出 联系微聊商家/助理/客服选择框
     */
    private void showContactByMessageDialogList(ArrayList<CustomListBean> customList) {
        // 生成主账号
        if (mStoreDetailInfoBean != null && !StringUtil.isEmpty(mStoreDetailInfoBean.getUserid())) {
            // Synthetic entry for the store's main account, inserted at index 0. Dialog row
            // positions therefore match list indices, with the main account first.
            CustomListBean tempBean = new CustomListBean();
            tempBean.isMainAccout = true;
            tempBean.storeUserid = mStoreDetailInfoBean.getUserid();
            tempBean.storeName = mStoreDetailInfoBean.getStorename();
            tempBean.nickname = mStoreDetailInfoBean.getStorename();
            customList.add(0, tempBean);
        }

        // No dialog is shown when there is neither a main account nor any custom server entry.
        if (customList != null && customList.size() > 0) {
            MBaseBottomDialog dialog = new MBaseBottomDialog(getActivity());
            for (CustomListBean bean : customList) {
                dialog.addItemView(bean.nickname);
            }

            dialog.show();
            dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {

                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int positionDialog, long i, Dialog dialog) {
                    // positionDialog indexes the same list the rows were built from, in the same
                    // order.
                    CustomListBean customListBean = customList.get(positionDialog);
                    if (!customListBean.isMainAccout) {
                        ChatToolsNew.storeToCustom(getActivity(), customListBean.customId, customListBean.mixId);
                    } else {
                        onContactByMessage(customListBean.storeUserid, customListBean.storeName);
                    }
                }
            });

        }
    }

    /**
     * Both values must be non-empty, otherwise it shows a toast. Only ownerId is passed on to the
     * chat call, with the fixed argument 1.
     */
    public void onContactByMessage(final String ownerId, String sunname) {
        if (!StringUtil.isEmpty(ownerId) && !StringUtil.isEmpty(sunname)) {
            ChatToolsNew.toWoXin(getActivity(), ownerId, 1);


        } else {
            ToastUtil.showShort(getActivity(), "店铺不存在");
        }
    }

    /**
     * 电话联系店铺
     *
     */
    private void showTelephoneDialog() {
        if (mStoreDetailInfoBean.contactPhoneList != null && mStoreDetailInfoBean.contactPhoneList.size() > 0) {
            DialogUtil.showCallListDailog(getActivity(), mStoreDetailInfoBean.contactPhoneList);
        } else {
            // Skips the toast while ToastUtil reports one already showing, so repeated taps do not
            // stack messages.
            if (!ToastUtil.isShow) {
                ToastUtil.showShort(getActivity(), "无店铺联系电话");
            }
        }
    }


    /**
     * 获取店铺二维码
     *
     */
    private void getStoreCode() {
        // The store URL saved in system settings under "store_url" wins.
        // QRCodeUrlConfigManager.STORE_URL is used only when none is saved.
        String storeCodeUrl = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
        toGroupEwm(storeCodeUrl);
    }

    /**
     * 进入店铺二维码的页面
     *
     * @param groupEmId 店铺二维码
     */
    private void toGroupEwm(String groupEmId) {

        // Nothing opens without a store id, and the activity starts only when the detail bean is
        // also present.
        if (!TextUtils.isEmpty(mStoreId)) {
            Intent intent = new Intent(getActivity(), Mine_activity_shop_detail_code.class);
            intent.putExtra("storeCodeId", mStoreId);
            intent.putExtra("isTakeAwayStore", true);
            if (mStoreDetailInfoBean != null) {
                ShopBean tem = new ShopBean();
                tem.setStoreid(mStoreDetailInfoBean.getStoreid());
                tem.setLogo(mStoreDetailInfoBean.getLogo());
                tem.setSotreUserId(mStoreDetailInfoBean.getUserid());
                tem.setStorename(mStoreDetailInfoBean.getStorename());
                // The information field is filled with the store name, not the bean's introduction
                // text.
                tem.setInformation(mStoreDetailInfoBean.getStorename());

                // The logo, ShopBean and store code extras are added only when a logo exists. The
                // activity still starts without them.
                if (tem.getLogo() != null) {
                    intent.putExtra("storeLogo", tem.getLogo());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shopBean", tem);
                    bundle.putString("storeCode", groupEmId);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
            }
        }
    }

    /**
     * 地址导航
     *
     */
    private void navigation() {
        if (mStoreDetailInfoBean != null) {
            try {
                Intent intent = new Intent(getActivity(), BNInitActivity.class);
                // Coordinates arrive as strings. A null or unparsable value throws, the catch
                // below swallows it, and navigation does not open.
                intent.putExtra("needToGoLongitude", Double.parseDouble(mStoreDetailInfoBean.getLongitude()));
                intent.putExtra("needToGoLatitude", Double.parseDouble(mStoreDetailInfoBean.getLatitude()));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zero means no part of the header stays pinned while scrolling.
     */
    @Override
    public int getStickyHeight() {
        return 0;
    }
}
