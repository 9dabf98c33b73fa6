/*
 * Shows a goods data detail screen: a header with the product's image, name, category, prices and
 * stock, plus two tabs of record lists. The header is filled from an EventBus event tagged
 * "shop_goods_detail_record_tag", and a null event switches to the network-error layout. Each tab
 * is a DetailListPager built from the goods id and a 1-based type. The first tab loads at once,
 * and the other loads on its first selection, tracked in hasLoadPager. The activity unregisters
 * from the default EventBus in onDestroy.
 */
package com.normelin.royal.activity.storedata;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.StoreGoodsDetailBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.R;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description:  商品数据详情界面
 */
public class ShopGoodsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(com.normelin.royal_home.R.id.viewpager)
    public ViewPager mViewPager;//viewPager
    @BindView(com.normelin.royal_home.R.id.indicator)
    public PagerSlidingTabStrip mIndicator;
    @BindView(com.normelin.royal_home.R.id.iv_store_goods_icon)
    public ImageView goodIcon;//商品图片
    @BindView(com.normelin.royal_home.R.id.goods_name)
    public TextView mGoodsName;//商品名字
    @BindView(com.normelin.royal_home.R.id.tv_goods_category)
    public TextView mGoodCate;//分类名称
    @BindView(com.normelin.royal_home.R.id.tv_now_price)
    public TextView mNowsPrice;// 售价
    @BindView(com.normelin.royal_home.R.id.tv_old_price)
    public TextView mOldPrice;// 原价
    @BindView(com.normelin.royal_home.R.id.tv_goods_number)
    public TextView mGoodsNum;// 库存
    @BindView(com.normelin.royal_home.R.id.shop_down)
    public TextView shopDown;// 已下架图片显示
    @BindView(com.normelin.royal_home.R.id.ll_price)
    public LinearLayout showPrice;
    @BindView(com.normelin.royal_home.R.id.ll_much)
    public LinearLayout showStock;


    /**
     * The tab count sets the number of pages and their titles: browse records at index 0 and
     * purchase records at index 1.
     */
    private String[] tabs = {"商品浏览记录", "商品购买记录"};
    private ArrayList<DetailListPager> mPagerList;// 列表list
    /**
     * Page positions whose initData has already run, so each page is loaded at most once.
     */
    private ArrayList<Integer> hasLoadPager;// 已请求数据的页码
    private String gid;// 商品id
    private int category;// 分类

    @BindView(com.normelin.royal_home.R.id.layout_no_data)
    public RelativeLayout layoutNoData;// 无数据

    @BindView(com.normelin.royal_home.R.id.layout_net_error)
    public RelativeLayout layoutNetError;// 联网错误布局
    @BindView(R.id.content)
    public LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.normelin.royal_home.R.layout.activity_store_goods_detail);
        ButterKnife.bind(this);
        gid = getIntent().getStringExtra("good_id");
        setTitle("商品数据详情");
        initView();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        mPagerList = new ArrayList<>();
        hasLoadPager = new ArrayList<>();

        for (int i = 0; i < tabs.length; i++) {
            // Index i becomes pager type i + 1, so browse records are type 1 and purchase records
            // are type 2.
            DetailListPager detailListPager = new DetailListPager(this, gid, i + 1);
            mPagerList.add(detailListPager);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        mViewPager.setAdapter(adapter);

        mIndicator.setViewPager(mViewPager);
        // With only two pages, a limit of 2 keeps both page views attached and neither is
        // destroyed while swiping.
        mViewPager.setOffscreenPageLimit(2);// 缓存个数
        mViewPager.setCurrentItem(0);

        // 初始化第一页数据
        mPagerList.get(0).initData();
        // Marking position 0 keeps onPageSelected from loading the first tab a second time.
        hasLoadPager.add(0);

        mIndicator.setOnPageChangeListener(this);
    }


    @Subscriber(tag = "shop_goods_detail_record_tag")
    public void onEventMainTread(StoreGoodsDetailBean goodsDetailBean) {
        if (goodsDetailBean == null) {
            showErrorLayout();
            return;
        }
        setTopData(goodsDetailBean);
    }


    /**
     * The header is marked as off-shelf when is_show is anything but "1" or is_delete is "1". For
     * example, is_show "1" with is_delete "0" leaves price and stock visible. This method never
     * shows them again once hidden.
     */
    private void setTopData(StoreGoodsDetailBean shopDetailBean) {
        // 下架时显示下架标识，隐藏价格和库存
        if (!shopDetailBean.body.is_show.equals("1") || shopDetailBean.body.is_delete.equals("1")) {
            shopDown.setVisibility(View.VISIBLE);
            showPrice.setVisibility(View.GONE);
            showStock.setVisibility(View.GONE);
        }

        // 商品图片
        ImageLoader.getInstance().displayImage(shopDetailBean.body.goods_img, goodIcon,
                ImageLoaderConfig.initDisplayOptions(2));
        // 商品名字
        HtmlUtil.setTextWithHtml(mGoodsName, shopDetailBean.body.goodsname);
        // 类别
        mGoodCate.setText(shopDetailBean.body.category_name);
        // 售价
        mNowsPrice.setText(shopDetailBean.body.gdiscount);
        // 原价
        mOldPrice.setText(shopDetailBean.body.price);
        // 库存
        mGoodsNum.setText(shopDetailBean.body.inventory);
    }

    /**
     * Each page's view is the prebuilt DetailListPager.mRootView. instantiateItem returns that
     * view itself, so isViewFromObject can compare by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPagerList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DetailListPager detailListPager = mPagerList.get(position);
            // A view can have only one parent. destroyItem removing it lets a later
            // instantiateItem add it back.
            container.addView(detailListPager.mRootView);

            return detailListPager.mRootView;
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

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: the first switch to tab 1 loads it. Switching back to tab 0 and then to tab 1
        // again loads nothing more.
        if (!hasLoadPager.contains(position)) {
            hasLoadPager.add(position);
            mPagerList.get(position).initData();
        }
    }

    /**
     * 联网错误
     */
    private void showErrorLayout() {
        layoutNoData.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        layoutNetError.setVisibility(View.VISIBLE);
    }

    /**
     * 无数据
     */
    private void showNoData() {
        layoutNoData.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        layoutNetError.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
