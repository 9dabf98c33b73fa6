/*
 * Runs a home-page fragment with a city label, a banner, three tabbed child pages, pull-to-refresh
 * and a chat badge, all filtered by the selected province, city and area IDs. onViewCreated binds
 * the views and listeners. onActivityCreated then registers on the EventBus, fills the header,
 * reads IDs from the arguments into the three child fragments and loads the banner. A city pick or
 * a location update changes the shared IDs, reloads the banner and posts an event carrying each
 * child's tag. The tag is the child's TAG plus this instance's creation time. Pull-to-refresh
 * reloads the banner and posts a refresh event for the current page.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.bean.DisplayType;
import com.normelin.royal.bean.home_index.IndexSelectedCityEvent;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.fragment.StarBaseFragment;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.BannerLayout;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.FixFrameLayout;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.view.stick.HeaderViewPager;
import com.viewpagerindicator.TabPageIndicator;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.index.StarBannerBean;
import com.alrevex.bean.index.StarRefreshEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 类描述 : 明星首页
 */
public class IndexStarFragment extends Fragment {
    /**
     * Set once in initFragments and appended to each child's TAG, so the tags given to the
     * children match the tags in the change-city and refresh events this instance posts.
     */
    private long currentCreateTime;
    /**
     * Becomes true after the first valid city pick, and nothing here resets it; from then on,
     * location updates no longer overwrite the IDs or the label, and showWelcome greets with the
     * label text.
     */
    private boolean selectedLocation = false;//是否切换地址
    private HeaderViewPager headerViewPager;
    // 下拉容器
    private FixFrameLayout mPtrFrame;
    private ViewPager id_stickynavlayout_viewpager;
    private TabPageIndicator tabIndicator;
    /**
     * Holds the star, recommend and portal fragments in that order, the same order as the
     * adapter's titles and the page indices used in refresh events.
     */
    private List<StarBaseFragment> fragmentList;
    public static final String STORE_ID = "store_id";
    private static final String AREA = "area";
    /**
     * The three IDs start as empty strings. In initFragments a value of "0" is always turned into
     * empty; elsewhere only while the label reads 全国. They feed the banner request, the search
     * screen and the child fragments.
     */
    private String selectedProvId = "";// 所选的省份
    private String selectedAreaId = "";// 所选的区域ID
    private String selectedCityId = "";// 所选的城市ID
    /**
     * Read from the arguments in initFragments; when true, picking the currently located city
     * hands off through the bus instead of reloading.
     */
    private boolean isFromStore = false;// 是否从商家页面进入
    private LoadingDialog mLoadingDialog;

    private ImageView icBack;
    private TextView tvHomePageCity, tvBox, tvMessageNumber, tv_star_welcome;
    private ImageView ivBoxRichscan, ivBoxSearch;
    private FrameLayout layoutChat;
    private BannerLayout bannerStar;// 轮播

    private RelativeLayout layout_net_error;// 无网络
    private LinearLayout content;// 正常内容
    private TextView tv_reload;// 重新加载

    /**
     * Argument key; when true, the back icon is shown and the city label hidden.
     */
    private static final String OTHER_LOCAL_WINDOW = "other_local_window";

    /**
     * Extra key under which toGoodList passes the promotion ID.
     */
    public final static String PROMID = "promid";

    /**
     * 跳转到选择城市
     */
    private void toChooseCity() {

        // No result is read from this Intent; the label and IDs change only when selectCityResult
        // receives a SelectCityInfo on the bus.
        Intent intent = new Intent(getActivity(), CityListActivity.class);
        String nowCityName = tvHomePageCity.getText().toString().trim();

        // The current label and city ID are passed only when the label is non-empty, so the first
        // pick opens the list with no preselection.
        if (!TextUtils.isEmpty(nowCityName)) {
            intent.putExtra("nowSelectArea", nowCityName);
            intent.putExtra("nowSelectCityId", selectedCityId);
        }
        startActivity(intent);
    }

    /**
     * Applies a city picked elsewhere: it stores the IDs, updates the label, reloads the banner,
     * tells the three children through the bus and shows a greeting.
     */
    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void selectCityResult(SelectCityInfo info) {
        String selectName = info.selectName;
        // An empty name is ignored completely, so the IDs, label and flags stay as they were.
        if (!AppTools.isEmptyString(selectName)) {
            selectedProvId = info.provid;
            selectedCityId = info.cityid;
            selectedAreaId = info.areaid;
            tvHomePageCity.setText(selectName);
            // Returns after the IDs and label are already updated, but before any reload or child
            // event, when a store-entered screen picks the located city.
            if (isFromStore && !AppTools.isEmpty(Home.nowLocationName) && selectName.equals(Home.nowLocationName)) {
                EventBus.getDefault().post(new DisplayType(true), "tag_change_to_star");
                return;
            }
            // Example: a pick of 全国 with areaid "0" leaves selectedAreaId empty; a pick with
            // another name keeps "0" as is.
            if (!AppTools.isEmpty(selectedAreaId) && selectedAreaId.equals("0") && !AppTools.isEmpty(tvHomePageCity.getText().toString()) && tvHomePageCity.getText().toString().equals("全国")) {
                selectedAreaId = "";
            }
            if (!AppTools.isEmpty(selectedCityId) && selectedCityId.equals("0") && !AppTools.isEmpty(tvHomePageCity.getText().toString()) && tvHomePageCity.getText().toString().equals("全国")) {
                selectedCityId = "";
            }
            if (!AppTools.isEmpty(selectedProvId) && selectedProvId.equals("0") && !AppTools.isEmpty(tvHomePageCity.getText().toString()) && tvHomePageCity.getText().toString().equals("全国")) {
                selectedProvId = "";
            }
            // Runs after the "0" resets so the banner request uses the normalised IDs.
            loadData();
            IndexSelectedCityEvent event = new IndexSelectedCityEvent(selectedProvId, selectedCityId, selectedAreaId);
            // Each tag must match the one given to the child in initFragments, or that child will
            // not recognise the event.
            event.setStarTag(NewStarFragment.TAG + currentCreateTime);
            event.setRecommendTag(NewRecommendFragment.TAG + currentCreateTime);
            event.setWindowTag(NewPortalFragment.TAG + currentCreateTime);
            EventBus.getDefault().post(event, "index_star_change_city");
            // Set after the reload, so a later location update leaves this pick alone.
            selectedLocation = true;
            showWelcome();
        }
    }

    // 跳转到聊天
    public void toChat() {

        // Without a login it opens the login screen; otherwise it starts the chat service before
        // opening the chat main page.
        if (!AppTools.isLogin()) {
            startActivity(new Intent(getActivity(), Mine_activity_LoginActivity.class));
        } else {
            IntentUtil.startChatService(getActivity());
            ActivityJumpManager.toMine_fragment_chat_main(getActivity());
        }
    }

    /**
     * Static, so it holds no reference to the enclosing fragment; it serves pages straight from
     * the shared list.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Three fixed titles indexed by position, so the list must hold at most three fragments or
         * getPageTitle throws ArrayIndexOutOfBoundsException.
         */
        String[] titles = {"明星店铺", "商品推荐", "本地之窗"};
        List<StarBaseFragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, List<StarBaseFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout parameters are not applied; the
        // fragment manager attaches the view.
        View contentView = inflater.inflate(R.layout.fragment_new_star, null);

        return contentView;
    }

    /**
     * 头部显示欢迎选择所在地
     */
    private void showWelcome() {
        String welcomeName;
        // Picks the greeting name in this order: the label once the user has picked, then the
        // "selectName" argument, then Home.nowLocationName, else empty.
        if (selectedLocation) {
            welcomeName = tvHomePageCity.getText().toString().trim();
        } else {
            if (getArguments() != null && !AppTools.isEmpty(getArguments().getString("selectName"))) {
                welcomeName = getArguments().getString("selectName");
            } else {
                if (!AppTools.isEmpty(Home.nowLocationName)) {
                    welcomeName = Home.nowLocationName;
                } else {
                    welcomeName = "";
                }
            }
        }
        // An empty name shows nothing; otherwise the text appears and a Handler hides it again
        // 3000 ms later.
        if (!AppTools.isEmpty(welcomeName)) {
            tv_star_welcome.setVisibility(View.VISIBLE);
            tv_star_welcome.setText(welcomeName + "欢迎您");
            // 延时3秒消失欢迎您
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_star_welcome.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }


    /**
     * Finds every view and wires the click and pull handlers; all of this must run before
     * onActivityCreated, which uses these views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerViewPager = (HeaderViewPager) view.findViewById(R.id.headerViewPager);
        mPtrFrame = (FixFrameLayout) view.findViewById(R.id.ptr_frame);
        id_stickynavlayout_viewpager = (ViewPager) view.findViewById(R.id.id_stickynavlayout_viewpager);
        tabIndicator = (TabPageIndicator) view.findViewById(R.id.tabIndicator);
        icBack = (ImageView) view.findViewById(R.id.ic_back);
        tvHomePageCity = (TextView) view.findViewById(R.id.tv_home_page_city);
        ivBoxSearch = (ImageView) view.findViewById(R.id.iv_box_search);
        tvBox = (TextView) view.findViewById(R.id.tv_box);
        ivBoxRichscan = (ImageView) view.findViewById(R.id.iv_box_richscan);
        layoutChat = (FrameLayout) view.findViewById(R.id.layout_chat);
        tvMessageNumber = (TextView) view.findViewById(R.id.tv_message_number);
        tv_star_welcome = (TextView) view.findViewById(R.id.tv_star_welcome);
        bannerStar = (BannerLayout) view.findViewById(R.id.banner);
        content = (LinearLayout) view.findViewById(com.alrevex.R.id.content);
        layout_net_error = (RelativeLayout) view.findViewById(R.id.layout_net_error);
        tv_reload = (TextView) view.findViewById(R.id.tv_reload);

        // Keeps the banner at a fixed ratio of the screen width, e.g. a width of 1080 gives (int)
        // 345.6 = 345 pixels high.
        int height = (int) (Constants.scrrenWidth / 3.125);// 轮播高度，根据UI比例计算
        bannerStar.setLayoutParams(new FrameLayout.LayoutParams(Constants.scrrenWidth, height));

        // 重新加载
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rechecks the network and, if it is available, hides the error layout and fetches
                // the banner again.
                loadData();
            }
        });
        // 跳转到聊天
        layoutChat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toChat();

            }
        });

        // 扫一扫
        ivBoxRichscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), CaptureActivity.class));
            }
        });

        // 搜索
        tvBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen receives the current filter IDs, which may be empty strings.
                Intent intent = new Intent(getActivity(), StarSearchActivity.class);
                intent.putExtra("areaId", selectedAreaId);
                intent.putExtra("cityId", selectedCityId);
                intent.putExtra("provinceId", selectedProvId);
                startActivity(intent);
            }
        });

        // 返回
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        // 选择城市
        tvHomePageCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toChooseCity();
            }
        });
        // 下拉刷新
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the header view pager reports that it allows it.
                return headerViewPager.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Work starts 100 ms after the pull begins; the spinner closes only when the
                // banner request calls refreshComplete.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 获取轮播数据
                        getBannerInfo();
                        // Carries the index of the visible page (0, 1 or 2) together with all
                        // three tags.
                        StarRefreshEvent event = new StarRefreshEvent(id_stickynavlayout_viewpager.getCurrentItem());
                        event.setStarTag(NewStarFragment.TAG + currentCreateTime);
                        event.setRecommendTag(NewRecommendFragment.TAG + currentCreateTime);
                        event.setWindowTag(NewPortalFragment.TAG + currentCreateTime);
                        EventBus.getDefault().post(event, "tag_refresh_index_star");
                    }
                }, 100);
            }
        });

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setInnerView(bannerStar);
        mPtrFrame.setInnerView(id_stickynavlayout_viewpager);
    }

    /**
     * Order matters: the bus is registered first, then the header is filled from the arguments,
     * then initFragments sets the IDs, and only then loadData requests the banner with those IDs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initFragments();
        loadData();
    }

    private void initFragments() {
        // Each ID is taken from the arguments only when it is present and non-empty; otherwise the
        // field default stays.
        if (getArguments() != null && !AppTools.isEmpty(getArguments().getString("areaId"))) {
            selectedAreaId = getArguments().getString("areaId");
        }

        if (getArguments() != null && !AppTools.isEmpty(getArguments().getString("cityId"))) {
            selectedCityId = getArguments().getString("cityId");
        }

        if (getArguments() != null && !AppTools.isEmpty(getArguments().getString("provinceId"))) {
            selectedProvId = getArguments().getString("provinceId");
        }
        if (getArguments() != null) {
            isFromStore = getArguments().getBoolean("isFromStore", false);
        }
        // Unlike the pick and location handlers, "0" is cleared here whatever the label says.
        if (!AppTools.isEmpty(selectedAreaId) && "0".equals(selectedAreaId)) {
            selectedAreaId = "";
        }

        if (!AppTools.isEmpty(selectedCityId) && selectedCityId.equals("0")) {
            selectedCityId = "";
        }

        if (!AppTools.isEmpty(selectedProvId) && selectedProvId.equals("0")) {
            selectedProvId = "";
        }
        // Read before any child is built so that all three share the same suffix.
        currentCreateTime = System.currentTimeMillis();
        fragmentList = new ArrayList<>();
        // 明星店铺
        NewStarFragment starFragment = new NewStarFragment();
        starFragment.setSelectedProvId(selectedProvId);
        starFragment.setSelectedCityId(selectedCityId);
        starFragment.setSelectedAreaId(selectedAreaId);
        starFragment.setSingleTag(NewStarFragment.TAG + currentCreateTime);
        fragmentList.add(starFragment);

        // 商品推荐
        NewRecommendFragment recommendFragment = new NewRecommendFragment();
        recommendFragment.setSelectedProvId(selectedProvId);
        recommendFragment.setSelectedCityId(selectedCityId);
        recommendFragment.setSelectedAreaId(selectedAreaId);
        recommendFragment.setSingleTag(NewRecommendFragment.TAG + currentCreateTime);
        fragmentList.add(recommendFragment);

        // 本地之窗
        NewPortalFragment portalFragment = new NewPortalFragment();
        portalFragment.setSelectedProvId(selectedProvId);
        portalFragment.setSelectedCityId(selectedCityId);
        portalFragment.setSelectedAreaId(selectedAreaId);
        portalFragment.setSingleTag(NewPortalFragment.TAG + currentCreateTime);
        fragmentList.add(portalFragment);

        // With three pages, a limit of 2 keeps every page alive whichever one is shown.
        id_stickynavlayout_viewpager.setOffscreenPageLimit(2);
        // Page 0 is shown first, so its fragment starts as the header's scroll container.
        headerViewPager.setCurrentScrollableContainer(fragmentList.get(0));
        id_stickynavlayout_viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragmentList));
        tabIndicator.setViewPager(id_stickynavlayout_viewpager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the header's scroll container equal to the fragment on the selected page;
                // position indexes fragmentList directly.
                headerViewPager.setCurrentScrollableContainer(fragmentList.get(position));

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 获取轮播图
     */
    public void getBannerInfo() {
        // The token is sent only when the user is logged in and the application holds a non-empty
        // token; otherwise an empty string is sent, and the user ID likewise.
        String token = AppTools.isLogin() && !TextUtils.isEmpty(RoyalApplication.getInstance().getLoginToken()) ? RoyalApplication.getInstance().getLoginToken() : "";
        String userId = !AppTools.isEmpty(AppTools.getLoginId()) ? AppTools.getLoginId() : "";
        IndexStarApi.getStarBannerData(token, userId, selectedProvId, selectedCityId, selectedAreaId, new BaseMetaCallBack<StarBannerBean>() {

            @Override
            public void onSuccess(StarBannerBean info, int message) {
                // Both callbacks end the pull spinner first, so a failed request still closes the
                // header.
                refreshComplete();
                if (info != null) {
                    List<StarBannerBean.Body> bodys = info.getBody();
                    showBanner(bodys);
                }
            }

            @Override
            public void onError(int errCode, String errMessage, int code) {
                refreshComplete();
                // Error code 201 always shows one message; any other error shows the network
                // message only while this fragment is the visible page.
                if (errCode == 201) {
                    AppTools.showToast(getActivity(), "没有更多数据了");
                } else {
                    if (getUserVisibleHint()) {
                        AppTools.showToast(getActivity(), "网络访问异常");
                    }
                }
            }
        });
    }

    private void refreshComplete() {
        // Only acts during a pull, so banner loads from the city picker or the reload button leave
        // the frame untouched.
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated so the destroyed fragment stops
        // receiving bus events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the unread count from the bus and passes it with the badge view to
     * ChatUnReadNumManager, which sets the badge.
     */
    @Subscriber(tag = "tag_index_change_msg_number")
    public void changeMsg(int hasMsg) {
        ChatUnReadNumManager.setMessageNum(tvMessageNumber, hasMsg);
    }

    private void initView() {
        // The dialog is created only when the fragment is attached to an activity.
        if (getActivity() != null) {
            mLoadingDialog = new LoadingDialog(getActivity(), null);
        }
        // 其他窗口
        if (getArguments() != null && getArguments().getBoolean(OTHER_LOCAL_WINDOW, false)) {
            // Back icon and city label are mutually exclusive, chosen by the OTHER_LOCAL_WINDOW
            // argument.
            icBack.setVisibility(View.VISIBLE);
            tvHomePageCity.setVisibility(View.GONE);
        } else {
            icBack.setVisibility(View.GONE);
            tvHomePageCity.setVisibility(View.VISIBLE);
        }
        // The label text comes from the "selectName" argument when it is present; otherwise it
        // takes Home.nowLocationName, which may be null or empty.
        if (getArguments() != null && !AppTools.isEmpty(getArguments().getString("selectName"))) {
            tvHomePageCity.setText(getArguments().getString("selectName"));
        } else {
            tvHomePageCity.setText(Home.nowLocationName);
        }
        showWelcome();

        // Calls the bus handler directly with -1 so the badge is set once before any bus message
        // arrives.
        changeMsg(-1);
    }

    /**
     * 无网络
     *
     * @param enableNet true 有网络 false 无网络
     * @return 是否有网络
     */
    private boolean showNetError(boolean enableNet) {
        // Swaps the error layout and the content, then returns its input so callers can branch on
        // it.
        if (!enableNet) {
            layout_net_error.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            layout_net_error.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
        return enableNet;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a network the error layout is shown and no request is made.
        if (showNetError(AppTools.checkNetworkEnable(getActivity()))) {
            // 获取轮播
            getBannerInfo();
        }
    }

    /**
     * 显示banner
     *
     * @param bodys
     */
    private void showBanner(final List<StarBannerBean.Body> bodys) {
        // Only entries with an image are kept, in both lists, so the indices stay aligned; e.g.
        // entries A (image), B (no image) and C (image) give two slides, and a click on slide 1
        // opens C.
        List<String> list1 = new ArrayList<String>();
        final List<StarBannerBean.Body> shownBodys = new ArrayList<StarBannerBean.Body>();
        if (bodys != null && bodys.size() > 0) {
            StarBannerBean.Body itemBiz = null;
            for (int i = 0; i < bodys.size(); i++) {
                itemBiz = bodys.get(i);
                if (!TextUtils.isEmpty(itemBiz.getPromImg())) {
                    list1.add(itemBiz.getPromImg());
                    shownBodys.add(itemBiz);
                }
            }
        }
        // Called even with an empty list, so a failed or empty response clears the old slides.
        bannerStar.setViewUrls(list1);

        // set banner click event listener
        bannerStar.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position is used as an index into shownBodys, the entries whose
                // images the banner was built from.
                if (position >= 0 && position < shownBodys.size()) {
                    StarBannerBean.Body itemBiz = shownBodys.get(position);
                    String is_list = itemBiz.getIs_list();// 1 更多 0 详情
                    String promtype = itemBiz.getPromtype();// 推广类型 0：商品 1店铺
                    String promid = itemBiz.getPromid();
                    // Both fields must be non-empty. is_list "0" opens a single goods item or
                    // store by getStoreOrGoodsId, and "1" opens a list by promid. Any other value
                    // does nothing.
                    if (!AppTools.isEmpty(is_list) && !AppTools.isEmpty(promtype)) {
                        if (is_list.equals("0")) {
                            if (promtype.equals("0")) {
                                // 0：商品
                                toGoodDetail(itemBiz.getStoreOrGoodsId());
                            } else if (promtype.equals("1")) {
                                // 1：门店
                                toStore(itemBiz.getStore_userid(), itemBiz.getStoreOrGoodsId());
                            }
                        } else if (is_list.equals("1")) {
                            // List targets also need a non-empty promid; without one the click is
                            // ignored.
                            if (promtype.equals("0")) {
                                // 商品列表
                                if (!AppTools.isEmpty(promid)) {
                                    toGoodList(promid);
                                }
                            } else if (promtype.equals("1")) {
                                // 门店列表
                                if (!AppTools.isEmpty(promid)) {
                                    ActivityJumpManager.toStarStoreListActivity(getActivity(), promid);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    // 跳转到首页的推荐商品
    private void toGoodList(String promId) {
        // Passes the promotion ID under the PROMID key.
        Intent intent = new Intent(getActivity(), IndexStarRecommendProductActivity.class);
        intent.putExtra(PROMID, promId);
        startActivity(intent);
    }

    // 跳转到商品详情
    private void toGoodDetail(String goodsId) {
        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
        // The goods ID is passed under the "GoodsId" key.
        intent.putExtra("GoodsId", goodsId);
        startActivity(intent);
    }

    // 跳转到门店
    private void toStore(String store_userId, String store_id) {
        // Both the store user ID and the store ID are forwarded unchanged.
        ActivityJumpManager.toNewStoreInfoActivity(getActivity(), store_userId, store_id);
    }


    /**
     * Reacts to a location update only while the fragment is added. It refreshes the greeting and,
     * when a located name exists, syncs the IDs and label as described below.
     */
    @Subscriber(tag = "tag_location_update_provid_cityid_areaid")
    private void refresh(String baidu) {
        if (isAdded()) {
            showWelcome();
            if (!TextUtils.isEmpty(Home.nowLocationName)) {
                String oldCityName = tvHomePageCity.getText().toString().trim();

                // The IDs are taken from the application only when the user has not picked a
                // city. The label and a reload follow only when the located city differs from the
                // label and the user has not picked a city.
                if (!selectedLocation) {
                    selectedAreaId = RoyalApplication.getInstance().getAreaId();
                    selectedCityId = RoyalApplication.getInstance().getCityId();
                    selectedProvId = RoyalApplication.getInstance().getProvinceId();
                }
                // Same rule as in selectCityResult: "0" is cleared only while the label reads 全国,
                // and the label is checked before any update to it below.
                if (!AppTools.isEmpty(selectedAreaId) && selectedAreaId.equals("0") && !AppTools.isEmpty(tvHomePageCity.getText().toString()) && tvHomePageCity.getText().toString().equals("全国")) {
                    selectedAreaId = "";
                }
                if (!AppTools.isEmpty(selectedCityId) && selectedCityId.equals("0") && !AppTools.isEmpty(tvHomePageCity.getText().toString()) && tvHomePageCity.getText().toString().equals("全国")) {
                    selectedCityId = "";
                }

                if (!AppTools.isEmpty(selectedProvId) && selectedProvId.equals("0") && !AppTools.isEmpty(tvHomePageCity.getText().toString()) && tvHomePageCity.getText().toString().equals("全国")) {
                    selectedProvId = "";
                }
                // 定位城市变化且未手动切换过城市时，更新城市并重新加载
                if (Home.nowLocationName != null) {
                    // A reload happens only when the located name differs from the trimmed label;
                    // repeated updates for the same city change nothing visible.
                    if (!Home.nowLocationName.equals(oldCityName)) {
                        if (!selectedLocation) {// 未自己切换过城市
                            tvHomePageCity.setText(Home.nowLocationName);// 已切换为当前城市
                            // 重新加载
                            loadData();
                        }
                    }
                }
            }
        }
    }
}
