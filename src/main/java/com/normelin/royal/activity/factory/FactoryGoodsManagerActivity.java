/*
 * Hosts two tabs, on sale and warehouse, using a ViewPager with GoodsManagementVPAdapter and a
 * TabPageIndicator, and records the selected tab position in type. The fragments report their
 * goods counts through the update callback. The callback decides whether each tab can be edited
 * and rebuilds the tab titles with the counts. The edit button opens FactoryGoodsEditActivity with
 * type, and the release button only shows a tip dialog.
 */
package com.normelin.royal.activity.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.goods.GoodsManagementFragment;
import com.normelin.royal.adapter.goods.GoodsManagementVPAdapter;
import com.normelin.royal.bean.goods.GoodsStateBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 工厂商品管理
 */
public class FactoryGoodsManagerActivity extends BaseActivity {

  private ImageView iv_back;
  private TextView tv_edit, tv_release;

  private FragmentManager fragmentManager;
  private ViewPager viewpager_goods;
  private TabPageIndicator indicator;
  private GoodsManagementVPAdapter vpAdapter;

  // 出售中：0 仓库：1
  private int[] stateId = {0, 1};
  /**
   * This array runs parallel to stateId, and the callback overwrites its entries with titles that
   * include counts.
   */
  private String[] stateNames = {"出售中", "仓库"};

  private List<GoodsStateBean> goodsStateList;

  /**
   * This is the tab position. Because stateId is {0, 1} in order, the position also equals the
   * state id passed to the edit screen.
   */
  private int type = 0;
  /**
   * Both flags start true, so editing is allowed before any counts have arrived.
   */
  private boolean isSaleToEdit = true, isDepotToEdit = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_factory_goods_manage);
    initView();
  }

  private void initView() {
    iv_back = (ImageView) findViewById(R.id.iv_back);
    iv_back.setOnClickListener(viewOnClick);
    tv_edit = (TextView) findViewById(R.id.tv_edit);
    tv_release = (TextView) findViewById(R.id.tv_release);
    tv_edit.setOnClickListener(viewOnClick);
    tv_release.setOnClickListener(viewOnClick);

    goodsStateList = new ArrayList<>();
    for (int i = 0; i < stateId.length; i++) {
      GoodsStateBean bean = new GoodsStateBean();
      bean.setStateId(stateId[i]);
      bean.setStateName(stateNames[i]);
      goodsStateList.add(bean);
    }
    viewpager_goods = (ViewPager) findViewById(R.id.viewpager);
    fragmentManager = getSupportFragmentManager();
    vpAdapter = new GoodsManagementVPAdapter(fragmentManager, this, goodsStateList, false, callback);
    viewpager_goods.setAdapter(vpAdapter);

    indicator = (TabPageIndicator) findViewById(R.id.indicator);
    indicator.setViewPager(viewpager_goods);
    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int position) {
        // Only selection matters here. Scroll events are ignored.
        type = position;
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
  }

  private View.OnClickListener viewOnClick = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.iv_back:
          finish();
          break;
        case R.id.tv_edit:
          // A type other than 0 or 1 leaves hasGoods false, which leads to the "nothing to edit"
          // toast.
          boolean hasGoods = false;
          if (type == 0) {
            // 出售中
            hasGoods = isSaleToEdit;
          } else if (type == 1) {
            // 仓库
            hasGoods = isDepotToEdit;
          }
          if (hasGoods) {
            Intent intent = new Intent(FactoryGoodsManagerActivity.this, FactoryGoodsEditActivity.class);
            intent.putExtra("type", type);
            FactoryGoodsManagerActivity.this.startActivity(intent);
          } else {
            AppTools.showToast(FactoryGoodsManagerActivity.this, "没有可编辑的商品");
          }
          break;
        case R.id.tv_release:
          // 提示在电脑端发布商品
          DialogUtil.getOkCancelTipDialog(FactoryGoodsManagerActivity.this, "温馨提示", "示例网所有战略联盟工厂需要在统购统销平台发布，请在电脑上登录portal.example发布商品", "确定", null, null, null).show();
          break;
      }
    }
  };

  private GoodsManagementFragment.UpdateUICallback callback = new GoodsManagementFragment.UpdateUICallback() {
    @Override
    public void update(int inCount, int upCount) {
      // Example: update(5, 0) enables editing for the on-sale tab, disables it for the warehouse
      // tab, and sets the titles to 出售中（5） and 仓库（0）.
      if (inCount == 0) {
        isSaleToEdit = false;
      } else {
        isSaleToEdit = true;
      }
      if (upCount == 0) {
        isDepotToEdit = false;
      } else {
        isDepotToEdit = true;
      }
      stateNames[0] = "出售中（" + inCount + "）";
      stateNames[1] = "仓库（" + upCount + "）";

      // The list is rebuilt from the new names, and the indicator is told to redraw so the counts
      // appear.
      goodsStateList.clear();
      for (int i = 0; i < stateId.length; i++) {
        GoodsStateBean bean = new GoodsStateBean();
        bean.setStateId(stateId[i]);
        bean.setStateName(stateNames[i]);
        goodsStateList.add(bean);
      }

      indicator.notifyDataSetChanged();
    }
  };
}
