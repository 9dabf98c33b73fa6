/*
 * Shows the store's logo and star rating above a four-tab pager of review lists. `onCreate` builds
 * one `GoodsStateBean` per tab, holding the review type id and tab name, and hands them to the
 * pager adapter with this activity as the callback. A list fragment then calls `update` with the
 * logo and star level to refill the header.
 */
package com.normelin.royal.activity.store;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.adapter.store.CommentManagementVPAdapter;
import com.normelin.royal.bean.goods.GoodsStateBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价管理（商家）：店铺 logo 与星级，按全部 / 好评 / 中评 / 差评（review_type 0 / 3 / 2 / 1）分页的评价列表，
 * 每条评价可回复。列表加载后通过回调更新店铺 logo 与星级。
 */
public class CommentManagementActivity extends BaseActivity implements CommentManagementFragment.UpdateStoreCallback {

	private ImageView ivLogo;
	private RatingBar ratingBar;
	private TextView tvStarLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_management);
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("评价管理");
		ivLogo = (ImageView) findViewById(R.id.iv_comment_store_logo);
		ratingBar = (RatingBar) findViewById(R.id.rb_comment_store_star);
		tvStarLevel = (TextView) findViewById(R.id.tv_comment_store_star);

		List<GoodsStateBean> states = new ArrayList<GoodsStateBean>();
		// `types` and `names` are paired by index, and their order sets the tab order. For
		// example, index 1 gives type 3 under the tab "好评".
		int[] types = {0, 3, 2, 1};
		String[] names = {"全部", "好评", "中评", "差评"};
		for (int i = 0; i < types.length; i++) {
			GoodsStateBean bean = new GoodsStateBean();
			bean.setStateId(types[i]);
			bean.setStateName(names[i]);
			states.add(bean);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The offscreen limit is set to the tab count, so once created, all four pages stay alive
		// and keep their loaded lists when tabs change.
		viewPager.setOffscreenPageLimit(states.size());
		viewPager.setAdapter(new CommentManagementVPAdapter(getSupportFragmentManager(), this, states, this));
		PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
	}

	@Override
	public void update(String logo, double starlevel) {
		// Skips updates that arrive after the screen has started closing.
		if (isFinishing()) {
			return;
		}
		ImageLoader.getInstance().displayImage(logo, ivLogo, ImageLoaderConfig.initDisplayOptions(2));
		ratingBar.setRating((float) starlevel);
		// `String.valueOf` on a double always shows a decimal, so a level of 4 appears as "4.0"
		// and 4.5 as "4.5".
		tvStarLevel.setText(String.valueOf(starlevel));
	}
}
