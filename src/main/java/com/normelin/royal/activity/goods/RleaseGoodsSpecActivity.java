/*
 * Lets a seller define goods specifications and the price and stock of every combination of their
 * values. Specs load from the server into specs, each value tap updates selectMap (spec id to
 * chosen values), and generateResultRow rebuilds selectSpec as the cartesian product of those
 * choices, carrying over price and stock for rows whose combination id is unchanged. Adding or
 * deleting specs and values goes through ApiManager calls whose success callbacks edit specs and
 * selectMap and then refresh both lists. The confirm button validates every row and returns the
 * result to the caller, while edit mode returns only the chosen spec ids and rows, without checks.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.SettingSelectSpecificationsAdapter;
import com.normelin.royal.adapter.goods.SettingSelectSpecificationsOnceAdapter;
import com.normelin.royal.adapter.goods.SettingSelectSpecificationsSecoundAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.CenterTextInputDialog;
import com.normelin.ui.dialogs.SpecificationBathSettingDialog;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.AddStoreCategorySpeciResponse;
import com.alrevex.bean.goods.AddStoreSpeciValueResponse;
import com.alrevex.bean.goods.GetStoreCategorySpeciResponse;
import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.alrevex.bean.goods.SpecificationValuesBean;
import com.alrevex.bean.goods.SpecificationsListOnceAdapterBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Acts as the click listener for the batch and confirm buttons and as the spec adapter's listener
 * for value taps, value deletion and spec deletion, so all changes to specs, selectMap and
 * selectSpec start in these callbacks or in the API callbacks they trigger.
 */
public class RleaseGoodsSpecActivity extends BaseActivity implements View.OnClickListener, SettingSelectSpecificationsOnceAdapter.TopGridViewItemListener
{
    private String tag = RleaseGoodsSpecActivity.class.getSimpleName();
    private Gson gson = new Gson();

    /**
     * categoryId and goodsId come from the launch intent and are sent with the spec requests;
     * goodsId is passed only by the edit-mode fetch.
     */
    private String categoryId;
    private String goodsId;


    /**
     * Specs shown in the top list, in the order the response supplied them, followed by specs
     * added on this screen; for speciList entries the first value is the type-1 placeholder that
     * opens the add-value dialog. The parent positions the adapter reports are indexes into this
     * list.
     */
    private List<SpecificationsListOnceAdapterBean> specs = new ArrayList<SpecificationsListOnceAdapterBean>();

    private TextView tv_specificationName;
    private ScrollListView lv_selectSpecifications;
    private ScrollListView lv_writeSpecifications;

    private SettingSelectSpecificationsSecoundAdapter selectSpecOfStoreAndPriceAdapter;

    private SettingSelectSpecificationsOnceAdapter specAdapter;

    private CenterTextInputDialog addDialog;

    /**
     * Rows of the price/stock list, one per combination; rebuilt in place by generateResultRow,
     * but initData may replace it wholesale with the list passed in the extras.
     */
    private ArrayList<SpecificationCombinationBean> selectSpec = new ArrayList<SpecificationCombinationBean>();//商品第二列
    /**
     * Snapshot of selectSpec taken just before each rebuild, so setSelectedSpecValue can copy
     * entered price and stock onto rows whose combination id survives.
     */
    private ArrayList<SpecificationCombinationBean> lastSelectSpec = new ArrayList<SpecificationCombinationBean>();//之前的商品第二列

    private CenterTextInputDialog addSpecTypeDialog;


    private static final int GET_SPEC_SUCCESS = 0;
    /**
     * Each list holds the selected value beans of one spec, and keys come from Integer.parseInt of
     * the spec id, so spec ids must be numeric strings. remove() never leaves an empty list
     * behind, and an empty map means there are no combination rows.
     */
    HashMap<Integer, List<SpecificationValuesBean>> selectMap = new HashMap<Integer, List<SpecificationValuesBean>>();//key为speci_id;

    /**
     * Reset to 0 at the start of each create-mode confirm and summed over every valid row, e.g.
     * stocks "5" and "3" give 8.0.
     */
    private double acountStockNumber = 0; //记录所有规格加在一起的商品库存之和

    /**
     * Read from the extras; when true the screen only chooses specs, hides the batch button and
     * price list, and confirm returns result code 1 instead of 3.
     */
    private boolean isFromEdit = false;

    /**
     * Combinations of the goods being edited; their dash-joined combination ids decide which
     * values setSelectedSpec marks as selected.
     */
    ArrayList<SpecificationCombinationBean> fromEditlist;

    private View line;

    /**
     * Receives GET_SPEC_SUCCESS once a spec fetch has merged its response into specs, and only
     * then binds the lists.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case GET_SPEC_SUCCESS:
                    int count = selectMap.size();

                    // A new adapter is made for each message and the activity registers itself
                    // again as its listener, so value taps reach OnTopGridViewItemListener.
                    specAdapter = new SettingSelectSpecificationsOnceAdapter(RleaseGoodsSpecActivity.this, specs);
                    specAdapter.setTopGridViewItemListener(RleaseGoodsSpecActivity.this);
                    lv_selectSpecifications.setAdapter(specAdapter);

                    // Rebinding when rows exist makes the bottom list show the current selectSpec
                    // object, which initData may have replaced with the extras list after the
                    // first adapter was built.
                    if (selectSpec != null && selectSpec.size() > 0)
                    {
                        selectSpecOfStoreAndPriceAdapter = new SettingSelectSpecificationsSecoundAdapter(RleaseGoodsSpecActivity.this, selectSpec);
                        lv_writeSpecifications.setAdapter(selectSpecOfStoreAndPriceAdapter);
                    }

                    setTextViewTipVisible();

                    break;
            }
        }
    };

    private LoadingDialog loading;
    private Dialog myDialog;
    private Dialog confirmDialog;
    /**
     * Collects the name|price|stock|id rows on confirm; onClick clears it at the start of every
     * confirm so earlier attempts leave nothing behind.
     */
    private StringBuilder resultBuider;


    private SpecificationBathSettingDialog bathSettingDialog;
    private Button btn_allSetting;
    private Button btn_ok;
    private Button btnAllSet;
    private Button btnOk;
    private HashMap<String, String> noChangeSelectMap;
    private ImageView ivSample;
    private TextView tvTip;
    private LinearLayout rlGenerateTitle;

    /**
     * Sets the hint and sample image from the adapter counts. The tip shows only when specs exist
     * but no combination row does. The sample image shows while there are no specs, or while
     * either adapter is still null.
     */
    private void setTextViewTipVisible()
    {
        if (selectSpecOfStoreAndPriceAdapter == null || specAdapter == null)
        {
            ivSample.setVisibility(View.VISIBLE);
            return;
        }

        if (selectSpecOfStoreAndPriceAdapter.getCount() == 0 && specAdapter.getCount() > 0)
        {
            tvTip.setVisibility(View.VISIBLE);
        } else
        {
            tvTip.setVisibility(View.GONE);
        }

        if (specAdapter.getCount() == 0)
        {
            ivSample.setVisibility(View.VISIBLE);
        } else
        {
            ivSample.setVisibility(View.GONE);
        }
    }

    /**
     * initView must run before initData, because initData writes to the views, buttons and lists
     * found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_spec);
        initView();
        initData();
    }

    private void initView()
    {
        setTitle("商品规格");
        // The top bar's right icon opens the new-spec dialog; the isShowing check stops repeated
        // taps from showing it twice.
        topBar.getIv_right().setVisibility(View.VISIBLE);
        topBar.getIv_right().setBackgroundResource(R.drawable.release_goods_spec_add_blue);
        topBar.setRightImgVListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (addSpecTypeDialog != null && !addSpecTypeDialog.isShowing())
                {
                    addSpecTypeDialog.show();
                }
            }
        });

        btn_ok = (Button) findViewById(com.alrevex.api.R.id.btn_ok);
        btn_allSetting = (Button) findViewById(R.id.btn_allSetting);
        tv_specificationName = (TextView) findViewById(R.id.tv_specificationName);
        lv_selectSpecifications = (ScrollListView) findViewById(R.id.lv_selectSpecifications);
        lv_writeSpecifications = (ScrollListView) findViewById(R.id.lv_writeSpecifications);
        // The spec list's own row click and pressed state are turned off; value taps arrive
        // through the adapter listener instead.
        lv_selectSpecifications.setClickable(false);
        lv_selectSpecifications.setPressed(false);
        lv_selectSpecifications.setEnabled(false);
        loading = new LoadingDialog(this, null);
        addDialog = new CenterTextInputDialog(this, R.style.info_dialog);
        // Custom value dialog: the 64-character limit is set on the input and checked again when
        // OK is pressed.
        addDialog.setContentMaxLength(64);
        addDialog.setTitle("自定义规格值");
        addDialog.et_specificationName.setHint("如:黄色、套餐一、S码");
        addDialog.setClickCallBack(new CenterTextInputDialog.ClickCallBack()
        {
            @Override
            public void okClick(String content)
            {
                if (AppTools.isEmptyString(content))
                {
                    AppTools.showToast(getApplicationContext(), "请输入！");
                    return;
                }
                if (content.length() > 64)
                {
                    AppTools.showToast(getApplicationContext(), "最大只能输入64个字！");
                    return;
                }

                // addSpecPosition is the spec whose placeholder was tapped; at -1 no duplicate
                // check runs. The comparison is exact, so only an identical name is rejected.
                if (addSpecPosition != -1)
                {
                    List<SpecificationValuesBean> objs = specs.get(addSpecPosition).getSpeci_value_list();
                    for (SpecificationValuesBean obj : objs)
                    {
                        if (content.equals(obj.getSpeci_value_name()))
                        {
                            AppTools.showToast(getApplicationContext(), "规格已经存在");
                            return;

                        }
                    }
                }


                // The dialog closes right away, but the value appears only after the server
                // accepts it in addDefaultSpec.
                addDefaultSpec(content);
                addDialog.hide();
            }

            @Override
            public void canclaClick()
            {
                addDialog.hide();
            }
        });
        // Second dialog, for new spec names, validated the same way but checked for duplicates
        // against every loaded spec name.
        addSpecTypeDialog = new CenterTextInputDialog(this, R.style.info_dialog);
        addSpecTypeDialog.setContentMaxLength(64);
        addSpecTypeDialog.setTitle("添加规格");
        addSpecTypeDialog.setClickCallBack(new CenterTextInputDialog.ClickCallBack()
        {
            @Override
            public void okClick(String content)
            {
                if (AppTools.isEmptyString(content))
                {
                    AppTools.showToast(getApplicationContext(), "请输入！");
                    return;
                }
                if (content.length() > 64)
                {
                    AppTools.showToast(getApplicationContext(), "最大只能输入64个字！");
                    return;
                }

                for (SpecificationsListOnceAdapterBean specificationsListOnceAdapterBean : specs)
                {
                    if (content.equals(specificationsListOnceAdapterBean.getSpeci_name()))
                    {
                        AppTools.showToast(getApplicationContext(), "已存在该规格！");
                        return;

                    }
                }
                addSpecification(content);
                addSpecTypeDialog.hide();
            }

            @Override
            public void canclaClick()
            {
                addSpecTypeDialog.hide();
            }
        });
        btnAllSet = (Button) findViewById(R.id.btn_allSetting);
        btnAllSet.setOnClickListener(this);
        // The batch dialog returns one price and one stock to apply to every combination row.
        bathSettingDialog = new SpecificationBathSettingDialog(this, R.style.info_dialog);
        bathSettingDialog.setClickListener(new SpecificationBathSettingDialog.OnSpecSettingClickListener()
        {
            @Override
            public void clickOk(String price, String stock)
            {
                bathSettingSpecificatin(price, stock);
                bathSettingDialog.dialogDismiss();
            }

            @Override
            public void clickCancle()
            {
                bathSettingDialog.dialogDismiss();
            }
        });
        btnOk = (Button) findViewById(com.alrevex.api.R.id.btn_ok);
        btnOk.setOnClickListener(this);
        rlGenerateTitle = (LinearLayout) findViewById(R.id.rl_generate_title);
        line = findViewById(com.alrevex.api.R.id.line);

        tvTip = (TextView) findViewById(com.alrevex.api.R.id.tv_tip);
        ivSample = (ImageView) findViewById(R.id.iv_sample);
        // The confirm dialog is built last because its save action clicks btnOk, which must
        // already be found.
        initConfirmDialog();
    }


    /**
     * Closes at once when the row list is empty. Otherwise check() runs: a valid form submits
     * through btnOk, and an invalid one leaves its toast and shows the confirm dialog.
     */
    private void back()
    {
        if (selectSpec != null && selectSpec.size() <= 0)
        {
            finish();
            return;
        }

        if (check())
        {
            finish();
        } else
        {
            if (confirmDialog != null && !confirmDialog.isShowing())
            {
                confirmDialog.show();
            }
        }
    }


    /**
     * 批量设置
     *
     * @param price
     * @param stock
     */
    private void bathSettingSpecificatin(String price, String stock)
    {
        // An empty price or stock leaves that field untouched, e.g. price "9.9" with stock ""
        // changes only the price on every row; with no rows nothing happens.
        if (selectSpec != null && selectSpec.size() > 0)
        {
            for (SpecificationCombinationBean specificationCombinationBean : selectSpec)
            {
                Log.d("BatchUpdate", "更新规格: " + specificationCombinationBean.getCombinationName() +
                        " 新价格=" + price + " 新库存=" + stock);

                if (!AppTools.isEmptyString(price))
                {
                    specificationCombinationBean.setCombinationPrice(price);
                }
                if (!AppTools.isEmptyString(stock))
                {
                    specificationCombinationBean.setCombinationStock(stock);
                }
            }
            // A single notify after the loop redraws all rows with the new values.
            selectSpecOfStoreAndPriceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the launch extras, sets up the price list adapter and the edit or create layout,
     * restores any selection passed in, then fetches specs. The fetch runs last so setSelectedSpec
     * sees the restored selectMap.
     */
    private void initData()
    {
        resultBuider = new StringBuilder();
        categoryId = getIntent().getStringExtra("categoryId");

        Bundle extras = getIntent().getExtras();


        // getExtras() is used without a null check here, so the screen expects to be launched with
        // extras.
        isFromEdit = extras.getBoolean("isFromEdit");
        goodsId = extras.getString("goodsId");

        // Created before any fetch so refreshGenerateRow and setTextViewTipVisible have an adapter
        // to notify; the constructor also receives isFromEdit.
        selectSpecOfStoreAndPriceAdapter = new SettingSelectSpecificationsSecoundAdapter(this, selectSpec, isFromEdit);
        lv_writeSpecifications.setAdapter(selectSpecOfStoreAndPriceAdapter);


        // Edit mode hides the price list and batch button and greys the title bar, because only
        // the choice of specs is edited here.
        if (isFromEdit)
        {
            noChangeSelectMap = (HashMap<String, String>) extras.getSerializable("noChangeSelectMap");
            rlGenerateTitle.setBackgroundColor(Color.parseColor("#ebebeb"));
            btn_allSetting.setVisibility(View.GONE);
            tv_specificationName.setText("");
            line.setVisibility(View.GONE);
            lv_writeSpecifications.setVisibility(View.GONE);

            setBatchTitleVisible();

            fromEditlist = (ArrayList<SpecificationCombinationBean>) extras.getSerializable("list");
            if (fromEditlist != null && fromEditlist.size() > 0)
            {
                // Joins the combination names with commas and drops the last comma, e.g. rows A
                // and B give "A,B"; the size check guarantees there is a comma to delete.
                StringBuffer sb = new StringBuffer();
                for (SpecificationCombinationBean specificationCombinationBean : fromEditlist)
                {
                    sb.append(specificationCombinationBean.getCombinationName());
                    sb.append(",");
                }
                sb.deleteCharAt(sb.length() - 1);

                tv_specificationName.setText("已选择:" + sb.toString());
                // Seeding selectSpec from the edited goods lets confirm send these rows back even
                // when nothing is toggled.
                selectSpec.addAll(fromEditlist);
                setBatchTitleVisible();
            }

        } else
        {
            line.setVisibility(View.VISIBLE);
            rlGenerateTitle.setBackgroundColor(Color.WHITE);
            btn_allSetting.setVisibility(View.VISIBLE);

            selectSpecOfStoreAndPriceAdapter.notifyDataSetChanged();

            tv_specificationName.setText("价格/库存");
        }


        // A selectMap or selectSpec found in the extras replaces the current object, restoring
        // that selection before the fetch.
        if (extras != null)
        {
            Serializable map = extras.getSerializable("selectMap");
            Serializable speces = extras.getSerializable("selectSpec");

            if (map != null)
            {
                selectMap = (HashMap<Integer, List<SpecificationValuesBean>>) map;
            }

            if (speces != null)
            {
                selectSpec = (ArrayList<SpecificationCombinationBean>) speces;
            }
        }

        getSpecByStoreCategoryId();
    }

    /**
     * Shows the header above the combination list only while at least one row exists.
     */
    private void setBatchTitleVisible()
    {
        if (selectSpec != null && selectSpec.size() > 0)
        {
            rlGenerateTitle.setVisibility(View.VISIBLE);
        } else
        {
            rlGenerateTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm dialog for leaving with unsaved input: the first listener submits by clicking btnOk,
     * and the second closes the dialog and finishes without saving. setCancelable(false) means it
     * can only be left through these two actions.
     */
    private void initConfirmDialog()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        tv_tishi.setText("放弃系统将不保存您填写的信息");
        confirmDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, true, "放弃", "保存",
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        btnOk.performClick();
                    }
                }, new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        confirmDialog.dismiss();
                        finish();
                    }
                });

        confirmDialog.setCancelable(false);

    }


    /**
     * Back presses are consumed while the confirm dialog is showing, so the user must pick one of
     * its actions; otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (confirmDialog.isShowing())
            {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * 校验选填数据
     *
     * @return
     */
    private boolean check()
    {
        // Checks rows in order and stops at the first bad one with a toast: price and stock must
        // both be filled, the price must pass isMoney and the stock must parse to more than zero.
        // If every row passes it clicks btnOk and returns true; a null selection returns true
        // without submitting.
        if (selectSpec != null && selectSpec.size() > 0)
        {
            for (SpecificationCombinationBean specificationCombinationBean : selectSpec)
            {
                if (!AppTools.isEmptyString(specificationCombinationBean.getCombinationPrice()) &&
                        !AppTools.isEmptyString(specificationCombinationBean.getCombinationStock()))
                {
                    if (!AppTools.isMoney(specificationCombinationBean.getCombinationPrice()))
                    {
                        AppTools.showToast(getApplicationContext(), specificationCombinationBean.getCombinationName() + ",请填写正确的金额！");
                        return false;
                    }
                    if (Double.parseDouble(specificationCombinationBean.getCombinationStock()) <= 0)
                    {
                        AppTools.showToast(getApplicationContext(), specificationCombinationBean.getCombinationName() + ",库存必须大于零！");
                        return false;
                    }

                    // Each row is written as name|price|stock|combinationId plus a comma; onClick
                    // clears this builder before its own pass, so nothing added here is reused.
                    resultBuider.append(specificationCombinationBean.getCombinationName());
                    resultBuider.append("|");
                    resultBuider.append(specificationCombinationBean.getCombinationPrice());
                    resultBuider.append("|");
                    resultBuider.append(specificationCombinationBean.getCombinationStock());
                    resultBuider.append("|");
                    resultBuider.append(specificationCombinationBean.getCombinationId());
                    resultBuider.append(",");

                    try
                    {
                        acountStockNumber += Double.parseDouble(specificationCombinationBean.getCombinationStock());
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                } else
                {
                    // Price is reported before stock, so a row missing both mentions only the
                    // price; either way the check fails.
                    if (AppTools.isEmptyString(specificationCombinationBean.getCombinationPrice()))
                    {
                        AppTools.showToast(getApplicationContext(), specificationCombinationBean.getCombinationName() + ",请填写价格！");
                    } else if (AppTools.isEmptyString(specificationCombinationBean.getCombinationStock()))
                    {
                        AppTools.showToast(getApplicationContext(), specificationCombinationBean.getCombinationName() + ",请填写库存！");
                    }

                    return false;
                }
            }
            // A valid form is submitted through onClick, which validates again and finishes the
            // activity.
            btnOk.performClick();
        }

        return true;
    }


    /**
     * Handles the batch button, which opens its dialog only when rows exist, and the confirm
     * button, which returns the chosen specs to the caller.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_allSetting)
        {
            if (selectSpec == null || selectSpec.size() <= 0)
            {
                return;
            }
            bathSettingDialog.dialogShow();
        } else if (id == com.alrevex.api.R.id.btn_ok)
        {
            // Edit mode skips all price and stock checks and returns result code 1 with the
            // selected spec ids and the rows.
            if (isFromEdit)
            {
                Intent intent = new Intent();

                Bundle b = new Bundle();


                if (selectMap != null && selectMap.size() > 0)
                {
                    // Keys and values are both the spec id as text, e.g. specs 4 and 9 give
                    // {"4":"4","9":"9"}, so only the key set carries information.
                    HashMap<String, String> selectMapIds = new HashMap<String, String>();

                    for (Map.Entry<Integer, List<SpecificationValuesBean>> integerListEntry : selectMap.entrySet())
                    {

                        selectMapIds.put(integerListEntry.getKey() + "", integerListEntry.getKey() + "");
                    }

                    b.putSerializable("selectSpecIdMap", selectMapIds);

                }


                if (selectSpec != null && selectSpec.size() > 0)
                {
                    b.putSerializable("combinationList", selectSpec);
                }

                intent.putExtras(b);
                setResult(1, intent);
                finish();
                return;
            }


            // Both accumulators are cleared first, so an earlier confirm that failed validation
            // does not add its rows or stock a second time.
            acountStockNumber = 0;

            resultBuider.delete(0, resultBuider.length());

            // With no rows, the caller gets result code 3 with an empty specStr and zero stock.
            if (selectSpec == null || selectSpec.size() <= 0)
            {
                Intent intent = new Intent(this, ReleaseGoodsActivity.class);
                Bundle b = new Bundle();
                b.putString("specStr", "");
                b.putInt("acountStockNumber", 0);
                if (selectMap != null && selectMap.size() > 0)
                {
                    b.putSerializable("selectMap", selectMap);
                }

                if (selectSpec != null && selectSpec.size() > 0)
                {
                    b.putSerializable("selectSpec", selectSpec);
                }
                intent.putExtras(b);
                setResult(3, intent);

                finish();
                return;
            }

            // Applies the same rules as check(): the first invalid row stops the loop with a toast
            // and no result is set, so the user stays on the screen.
            for (SpecificationCombinationBean specificationCombinationBean : selectSpec)
            {
                // 在每次点击确认时记录选择的规格
                Log.d("SelectedSpec", "规格名称: " + specificationCombinationBean.getCombinationName() +
                        ", 价格: " + specificationCombinationBean.getCombinationPrice() +
                        ", 库存: " + specificationCombinationBean.getCombinationStock());

                if (!AppTools.isEmptyString(specificationCombinationBean.getCombinationPrice()) &&
                        !AppTools.isEmptyString(specificationCombinationBean.getCombinationStock()))
                {
                    if (!AppTools.isMoney(specificationCombinationBean.getCombinationPrice()))
                    {
                        AppTools.showToast(getApplicationContext(), specificationCombinationBean.getCombinationName() + ",请填写正确的金额！");
                        return;
                    }
                    if (Double.parseDouble(specificationCombinationBean.getCombinationStock()) <= 0)
                    {
                        AppTools.showToast(getApplicationContext(), specificationCombinationBean.getCombinationName() + ",库存必须大于零！");
                        return;
                    }

                    resultBuider.append(specificationCombinationBean.getCombinationName());
                    resultBuider.append("|");
                    resultBuider.append(specificationCombinationBean.getCombinationPrice());
                    resultBuider.append("|");
                    resultBuider.append(specificationCombinationBean.getCombinationStock());
                    resultBuider.append("|");
                    resultBuider.append(specificationCombinationBean.getCombinationId());
                    resultBuider.append(",");

                    try
                    {
                        acountStockNumber += Double.parseDouble(specificationCombinationBean.getCombinationStock());

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                } else
                {
                    if (AppTools.isEmptyString(specificationCombinationBean.getCombinationPrice()))
                    {
                        AppTools.showToast(getApplicationContext(), specificationCombinationBean.getCombinationName() + ",请填写价格！");
                    } else if (AppTools.isEmptyString(specificationCombinationBean.getCombinationStock()))
                    {
                        AppTools.showToast(getApplicationContext(), specificationCombinationBean.getCombinationName() + ",请填写库存！");
                    }
                    return;
                }


            }


            // The trailing comma is dropped, e.g. rows A (10, stock 5, id 11) and B (12, stock 3,
            // id 12) give specStr "A|10|5|11,B|12|3|12" and acountStockNumber 8.0, returned with
            // result code 3 along with selectMap and selectSpec.
            if (resultBuider.length() > 0)
            {
                resultBuider.deleteCharAt(resultBuider.length() - 1);
                Intent intent = new Intent(this, ReleaseGoodsActivity.class);
                Bundle b = new Bundle();
                b.putString("specStr", resultBuider.toString());
                b.putDouble("acountStockNumber", acountStockNumber);
                if (selectMap != null && selectMap.size() > 0)
                {
                    b.putSerializable("selectMap", selectMap);
                }

                if (selectSpec != null && selectSpec.size() > 0)
                {
                    b.putSerializable("selectSpec", selectSpec);
                }
                intent.putExtras(b);
                setResult(3, intent);

                finish();
            }
        }
    }

    /**
     * Shows the loading dialog only when it isn't already visible, so repeated requests don't
     * stack it.
     */
    private void showLoading()
    {
        if (loading != null && !loading.isShowing())
        {
            loading.show();
        }
    }

    /**
     * Puts the type-1 placeholder at index 0, named with the prefix plus the spec name;
     * OnTopGridViewItemListener treats a tap on it as "add a value", not as a selection.
     */
    private void addDefaultData(List<SpecificationValuesBean> speci_value_list, String speciName)
    {
        SpecificationValuesBean bean = new SpecificationValuesBean();
        bean.setSpeci_value_name("自定义" + speciName);
        bean.setType(1);

        speci_value_list.add(0, bean);
    }


    /**
     * 添加规格
     *
     * @param speci_name
     */
    private void addSpecification(final String speci_name)
    {
        // Creates the spec on the server under categoryId, and the response body is the new spec
        // id. On success it appends a spec that holds only the placeholder and rebinds the list.
        // Nothing changes if the activity is finishing or the body is empty.
        ApiManager.addStoreCategorySpecification(categoryId, speci_name, new BaseMetaCallBack<AddStoreCategorySpeciResponse>()
        {

            @Override
            public void onSuccess(AddStoreCategorySpeciResponse response, int showNotice)
            {
                if (isFinishing())
                {
                    return;
                }

                if (response.body == null || StringUtil.isEmpty(response.body))
                {
                    return;
                }

                SpecificationsListOnceAdapterBean speci = new SpecificationsListOnceAdapterBean();

                ArrayList<SpecificationValuesBean> spec_values = new ArrayList<SpecificationValuesBean>();

                speci.setSpeci_id(response.body);
                speci.setSpeci_name(speci_name);
                speci.setIs_system("0");


                addDefaultData(spec_values, speci_name);

                speci.setSpeci_value_list(spec_values);
                specs.add(speci);

                // The adapter is made here if the fetch handler has not yet created it, so a spec
                // added before the fetch finishes still shows.
                if (specAdapter == null)
                {
                    specAdapter = new SettingSelectSpecificationsOnceAdapter(RleaseGoodsSpecActivity.this, specs);
                    specAdapter.setTopGridViewItemListener(RleaseGoodsSpecActivity.this);
                }


                lv_selectSpecifications.setAdapter(specAdapter);
                specAdapter.notifyDataSetChanged();

                setTextViewTipVisible();

            }

            @Override
            public void onError(int httpCode, String message, int showNotice)
            {
                AppTools.showToast(getApplicationContext(), message);

            }
        }, this);
    }


    /**
     * 添加规格值
     *
     * @param specivalue_name
     */
    private void addDefaultSpec(final String specivalue_name)
    {
        // Adds a value to the spec at addSpecPosition, which must still be set both when the call
        // starts and when it succeeds. The new value has type 3 and the id from the response body,
        // and is appended after the existing values. onAfter resets addSpecPosition to -1 and
        // hides the loading dialog unless the activity is finishing.
        ApiManager.addStoreSpecificationValue(specs.get(addSpecPosition).getSpeci_id(),
                specivalue_name, new BaseMetaCallBack<AddStoreSpeciValueResponse>()
                {


                    @Override
                    public void onSuccess(AddStoreSpeciValueResponse response, int showNotice)
                    {
                        if (isFinishing())
                        {
                            return;
                        }
                        if (response.body == null || StringUtil.isEmpty(response.body))
                        {
                            return;
                        }

                        SpecificationValuesBean valuemodel = new SpecificationValuesBean();
                        valuemodel.setSpeci_value_name(specivalue_name);
                        valuemodel.setType(3);
                        valuemodel.setSpeci_value_id(response.body);
                        valuemodel.setIs_system("0");
                        specs.get(addSpecPosition).getSpeci_value_list().add(valuemodel);
                        specAdapter.notifyDataSetChanged();
                    }


                    @Override
                    public void onBefore(Request request, int id)
                    {
                        super.onBefore(request, id);
                        if (loading != null && !loading.isShowing())
                        {
                            loading.show();
                        }
                    }

                    @Override
                    public void onError(int httpCode, String message, int showNotice)
                    {


                    }

                    @Override
                    public void onAfter(int id)
                    {
                        if (isFinishing())
                        {
                            return;
                        }
                        super.onAfter(id);
                        addSpecPosition = -1;
                        if (loading != null && loading.isShowing())
                        {
                            loading.dismiss();
                        }
                    }
                }, this);
    }


    /**
     * 初始化规格列表
     */
    private void getSpecByStoreCategoryId()
    {
        // Edit mode passes goodsId to the fetch; new goods pass an empty goods id.
        if (isFromEdit)
        {
            getStoreGoodsSpeci();
        } else
        {
            getStoreCategorySpeci();
        }
    }

    /**
     * Loads the specs for the goods being edited. tbSpeciList entries are added as received;
     * speciList entries get a placeholder first value, with an empty list created when none came
     * back. Then the selections are marked and the handler binds the lists. Loading shows before
     * the request and is dismissed after it unless the activity is finishing.
     */
    private void getStoreGoodsSpeci()
    {
        ApiManager.getStoreCategorySpeci(categoryId, goodsId, new BaseMetaCallBack<GetStoreCategorySpeciResponse>()
        {
            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                showLoading();
            }

            @Override
            public void onSuccess(GetStoreCategorySpeciResponse response, int showNotice)
            {
                if (response.body == null)
                {
                    return;
                }
                if (isFinishing())
                {
                    return;
                }

                // Entries from tbSpeciList go into specs without a placeholder value being
                // inserted.
                if (response.body.tbSpeciList != null)
                {
                    if (response.body.tbSpeciList != null && response.body.tbSpeciList.size() > 0)
                    {
                        specs.addAll(response.body.tbSpeciList);
                    }
                }


                // Placeholders are inserted before the list is appended to specs, so each row
                // already starts with its add entry.
                if (response.body.speciList != null)
                {
                    for (SpecificationsListOnceAdapterBean specificationsListOnceAdapterBean : response.body.speciList)
                    {
                        List<SpecificationValuesBean> speci_value_list = specificationsListOnceAdapterBean.getSpeci_value_list();
                        if (speci_value_list == null)
                        {
                            ArrayList<SpecificationValuesBean> emptyList = new ArrayList<SpecificationValuesBean>();
                            specificationsListOnceAdapterBean.setSpeci_value_list(emptyList);
                            speci_value_list = emptyList;
                        }
                        addDefaultData(speci_value_list, specificationsListOnceAdapterBean.getSpeci_name());
                    }

                    if (response.body.speciList != null && response.body.speciList.size() > 0)
                    {
                        specs.addAll(response.body.speciList);
                    }
                }


                // Marking must follow the full merge and come before the handler builds the
                // adapter, which reads wheatherSelect.
                setSelectedSpec();

                handler.sendMessage(handler.obtainMessage(GET_SPEC_SUCCESS, specs));
            }

            @Override
            public void onError(int httpCode, String message, int showNotice)
            {
                AppTools.showToast(getApplicationContext(), message);

            }

            @Override
            public void onAfter(int id)
            {

                if (isFinishing())
                {
                    return;
                }
                super.onAfter(id);
                loading.dismiss();
            }
        }, this);
    }

    /**
     * Same merge, marking and binding as getStoreGoodsSpeci, but for new goods, so the goods id
     * sent is empty.
     */
    private void getStoreCategorySpeci()
    {
        ApiManager.getStoreCategorySpeci(categoryId, "", new BaseMetaCallBack<GetStoreCategorySpeciResponse>()
        {
            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                showLoading();
            }

            @Override
            public void onSuccess(GetStoreCategorySpeciResponse response, int showNotice)
            {
                if (response.body == null)
                {
                    return;
                }
                if (isFinishing())
                {
                    return;
                }

                if (response.body.tbSpeciList != null)
                {
                    if (response.body.tbSpeciList != null && response.body.tbSpeciList.size() > 0)
                    {
                        specs.addAll(response.body.tbSpeciList);
                    }
                }


                if (response.body.speciList != null)
                {
                    for (SpecificationsListOnceAdapterBean specificationsListOnceAdapterBean : response.body.speciList)
                    {
                        List<SpecificationValuesBean> speci_value_list = specificationsListOnceAdapterBean.getSpeci_value_list();
                        if (speci_value_list == null)
                        {
                            ArrayList<SpecificationValuesBean> emptyList = new ArrayList<SpecificationValuesBean>();
                            specificationsListOnceAdapterBean.setSpeci_value_list(emptyList);
                            speci_value_list = emptyList;
                        }
                        addDefaultData(speci_value_list, specificationsListOnceAdapterBean.getSpeci_name());
                    }

                    if (response.body.speciList != null && response.body.speciList.size() > 0)
                    {
                        specs.addAll(response.body.speciList);
                    }
                }


                setSelectedSpec();

                handler.sendMessage(handler.obtainMessage(GET_SPEC_SUCCESS, specs));
            }

            @Override
            public void onError(int httpCode, String message, int showNotice)
            {
                AppTools.showToast(getApplicationContext(), message);

            }

            @Override
            public void onAfter(int id)
            {

                if (isFinishing())
                {
                    return;
                }
                super.onAfter(id);
                loading.dismiss();
            }
        }, this);
    }

    /**
     * 根据选中的关系设置状态
     */
    private void setSelectedSpec()
    {
        // Edit mode rebuilds selectMap from the edited combinations; otherwise it marks the values
        // already held in selectMap. Nothing happens while specs is empty.
        if (specs != null && specs.size() > 0)
        {
            if (isFromEdit)
            {

                // Cleared first, so any selectMap from the extras is replaced by what the edited
                // combinations imply.
                selectMap.clear();

                for (SpecificationsListOnceAdapterBean specificationsListOnceAdapterBean : specs)
                {
                    for (SpecificationValuesBean specificationValuesBean : specificationsListOnceAdapterBean.getSpeci_value_list())
                    {
                        if (fromEditlist != null && fromEditlist.size() > 0)
                        {
                            for (SpecificationCombinationBean specificationCombinationBean : fromEditlist)
                            {
                                String combinationId = specificationCombinationBean.getCombinationId();

                                boolean isEquel = false;
                                if (!TextUtils.isEmpty(combinationId))
                                {
                                    // A combination id is value ids joined with dashes, e.g.
                                    // "11-21", so values 11 and 21 both match it.
                                    String[] split = combinationId.split("-");
                                    if (split != null && split.length > 0)
                                    {
                                        for (String s : split)
                                        {
                                            if (s.equals(specificationValuesBean.getSpeci_value_id()))
                                            {
                                                isEquel = true;
                                                break;
                                            }
                                        }


                                    }
                                }


                                // On a match the value is marked and added once under its spec id;
                                // the break ends the scan over combinations, so a value used in
                                // several combinations is not added twice.
                                if (!TextUtils.isEmpty(specificationCombinationBean.getCombinationId())
                                        && !TextUtils.isEmpty(specificationValuesBean.getSpeci_value_id())
                                        && isEquel)
                                {
                                    specificationValuesBean.setWheatherSelect(1);
                                    if (selectMap.get(Integer.parseInt(specificationsListOnceAdapterBean.getSpeci_id())) == null)
                                    {
                                        List<SpecificationValuesBean> speValueList = new ArrayList<SpecificationValuesBean>();
                                        speValueList.add(specificationValuesBean);
                                        selectMap.put(Integer.parseInt(specificationsListOnceAdapterBean.getSpeci_id()), speValueList);
                                    } else
                                    {
                                        selectMap.get(Integer.parseInt(specificationsListOnceAdapterBean.getSpeci_id())).add(specificationValuesBean);
                                    }
                                    break;
                                }

                            }
                        }
                    }
                }
            } else
            {
                // Only specs present in specs are marked. Values are found with the list's
                // contains and indexOf, so matching follows the value bean's equality.
                for (Map.Entry<Integer, List<SpecificationValuesBean>> entry : selectMap.entrySet())
                {

                    SpecificationsListOnceAdapterBean speci = findSpecById(entry.getKey());
                    if (speci != null)
                    {
                        for (SpecificationValuesBean specificationValuesBean : entry.getValue())
                        {
                            if (speci.getSpeci_value_list().contains(specificationValuesBean))
                            {
                                speci.getSpeci_value_list().get(speci.getSpeci_value_list().indexOf(specificationValuesBean)).setWheatherSelect(1);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Linear search by numeric id that returns null when no spec matches; Integer.parseInt throws
     * on any spec id that isn't numeric.
     */
    private SpecificationsListOnceAdapterBean findSpecById(int Speci_id)
    {
        for (SpecificationsListOnceAdapterBean specificationsListOnceAdapterBean : specs)
        {
            if (Integer.parseInt(specificationsListOnceAdapterBean.getSpeci_id()) == Speci_id)
            {
                return specificationsListOnceAdapterBean;
            }
        }
        return null;
    }


    /**
     * Index in specs of the spec whose placeholder opened the add-value dialog, or -1 when no add
     * is pending. It is set on the placeholder tap, read by the dialog's duplicate check and by
     * addDefaultSpec, and reset when that request ends.
     */
    private int addSpecPosition = -1;

    /**
     * 选择规格
     */
    @Override
    public void OnTopGridViewItemListener(SettingSelectSpecificationsAdapter adapter, int parentPosition, int position, View obj)
    {
        // A tap on the placeholder (type 1) records the spec and opens the add-value dialog. Any
        // other tap flips wheatherSelect between 0 and 1, adds the bean to selectMap or removes
        // it, rebuilds the combination rows and redraws both the tapped grid and the spec list.
        SpecificationValuesBean bean = specs.get(parentPosition).getSpeci_value_list().get(position);
        if (bean.getType() == 1)
        {
            addSpecPosition = parentPosition;
            addDialog.show();

        } else
        {
            if (bean.getWheatherSelect() == 0)
            {
                bean.setWheatherSelect(1);

                add(parentPosition, bean);
            } else
            {
                bean.setWheatherSelect(0);
                remove(parentPosition, bean);
            }
            refreshGenerateRow();
            adapter.notifyDataSetChanged();
            specAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows are regenerated before the adapter is notified, and the tip visibility then follows the
     * new counts.
     */
    private void refreshGenerateRow()
    {
        generateResultRow();
        selectSpecOfStoreAndPriceAdapter.notifyDataSetChanged();
        setTextViewTipVisible();
    }

    /**
     * 将规格值加入被选中的map
     *
     * @param parentPosition
     * @param bean
     */
    private void add(int parentPosition, SpecificationValuesBean bean)
    {
        // Appends the bean to its spec's list in selectMap, creating the list on first use; tap
        // order within a spec sets the order of its values in the combinations.
        int speci_id = Integer.parseInt(specs.get(parentPosition).getSpeci_id());
        if (selectMap.get(speci_id) == null)
        {
            List<SpecificationValuesBean> valueList = new ArrayList<SpecificationValuesBean>();
            valueList.add(bean);
            selectMap.put(speci_id, valueList);
        } else
        {
            selectMap.get(speci_id).add(bean);
        }

    }

    /**
     * 将规格值移除被选中的map
     *
     * @param parentPosition
     * @param bean
     */
    private void remove(int parentPosition, SpecificationValuesBean bean)
    {
        // Removes the bean and drops the key when its list becomes empty, keeping selectMap free
        // of empty lists; spec ids with no entry are ignored.
        int speci_id = Integer.parseInt(specs.get(parentPosition).getSpeci_id());
        if (selectMap.get(speci_id) != null)
        {
            selectMap.get(speci_id).remove(bean);
            if (selectMap.get(speci_id).size() == 0)
            {
                selectMap.remove(speci_id);
            }
        }
    }

    private void setSelectedSpecValue()
    {
        // For each new row, copies price and stock from the old row with the same combination id.
        // Example: with only spec A chosen, row "11" is priced 10, and selecting value 12 of A
        // keeps row "11" at 10. Selecting a value of a second spec turns the ids into "11-21" and
        // the like, so no old row matches and nothing carries over.
        if (lastSelectSpec == null || selectSpec == null || lastSelectSpec.size() == 0 || selectSpec.size() == 0)
        {
            return;
        }
        for (SpecificationCombinationBean b2 : selectSpec)
        {
            for (SpecificationCombinationBean b1 : lastSelectSpec)
            {
                if (b2 != null && !TextUtils.isEmpty(b2.getCombinationId()) && b2.getCombinationId().equals(b1.getCombinationId()))
                {
                    b2.setCombinationPrice(b1.getCombinationPrice());
                    b2.setCombinationStock(b1.getCombinationStock());
                    break;
                }
            }
        }
    }


    /**
     * 商品规格组合处理方法
     */
    private void generateResultRow()
    {
        // With selections, it snapshots the old rows, rebuilds selectSpec from result(selectMap),
        // restores matching prices and stocks and sets the header text; with none, it empties the
        // rows. Rows are cleared in place, so adapters holding this list see the change.
        if (selectMap.size() > 0)
        {
            lastSelectSpec.clear();
            lastSelectSpec.addAll(selectSpec);
            selectSpec.clear();
            List<SpecificationValuesBean> results = result(selectMap);
            for (SpecificationValuesBean bean : results)
            {
                SpecificationCombinationBean item = new SpecificationCombinationBean();

                // Single-spec results are the selected beans themselves, whose id string may still
                // be empty, so it is filled from the value id.
                if (TextUtils.isEmpty(bean.getSpeci_value_id_str()))
                {
                    bean.setSpeci_value_id_str(bean.getSpeci_value_id() + "");
                }

                // Multi-spec results end in a dash and have "--" at later joins; trimming the last
                // character and collapsing "--" turns "11-21--31-" into "11-21-31". Names go
                // through the same steps.
                if (bean.getSpeci_value_id_str().substring(bean.getSpeci_value_id_str().length() - 1, bean.getSpeci_value_id_str().length()).equals("-"))
                {
                    item.setCombinationId(bean.getSpeci_value_id_str().substring(0, bean.getSpeci_value_id_str().length() - 1));
                    item.setCombinationId(item.getCombinationId().replace("--", "-"));
                } else
                {
                    item.setCombinationId(bean.getSpeci_value_id_str());
                }

                if (bean.getSpeci_value_name().substring(bean.getSpeci_value_name().length() - 1, bean.getSpeci_value_name().length()).equals("-"))
                {
                    item.setCombinationName(bean.getSpeci_value_name().substring(0, bean.getSpeci_value_name().length() - 1));
                    item.setCombinationName(item.getCombinationName().replace("--", "-"));
                } else
                {
                    item.setCombinationName(bean.getSpeci_value_name());
                }

                selectSpec.add(item);
            }

            setSelectedSpecValue();

            // Create mode shows the batch button and price heading; edit mode keeps the grey bar
            // and the hidden batch button.
            if (!isFromEdit)
            {
                rlGenerateTitle.setBackgroundColor(Color.WHITE);
                btn_allSetting.setVisibility(View.VISIBLE);

                selectSpecOfStoreAndPriceAdapter.notifyDataSetChanged();

                tv_specificationName.setText("价格/库存");
            } else
            {
                rlGenerateTitle.setBackgroundColor(Color.parseColor("#ebebeb"));
                btn_allSetting.setVisibility(View.GONE);
            }

            // The heading is then replaced by the joined combination names, so whenever rows exist
            // the price heading set above is overwritten.
            if (selectSpec != null && selectSpec.size() > 0)
            {
                StringBuffer sb = new StringBuffer();
                for (SpecificationCombinationBean specificationCombinationBean : selectSpec)
                {
                    sb.append(specificationCombinationBean.getCombinationName());
                    sb.append(",");
                }
                sb.deleteCharAt(sb.length() - 1);

                tv_specificationName.setText("已选择:" + sb.toString());

            } else
            {
                tv_specificationName.setText("");
            }


        } else
        {
            selectSpec.clear();
            selectSpecOfStoreAndPriceAdapter.notifyDataSetChanged();
            tv_specificationName.setText("");
        }

        setBatchTitleVisible();
    }


    /**
     * Builds every combination. The first entry the map's iterator yields is the starting list,
     * and each other entry is crossed with it through append, so the order of parts follows
     * HashMap iteration, not screen order. Example: {A:[a1,a2], B:[b1]} gives a1-b1- and a2-b1-.
     * With a single entry, the returned list is that entry's own list. The map must be non-empty,
     * which generateResultRow ensures.
     */
    public List<SpecificationValuesBean> result(Map<Integer, List<SpecificationValuesBean>> map)
    {
        int firstKey = 0;
        List<SpecificationValuesBean> firstValue = null;
        Iterator<Map.Entry<Integer, List<SpecificationValuesBean>>> iter = map.entrySet().iterator();
        if (iter.hasNext())
        {
            Map.Entry<Integer, List<SpecificationValuesBean>> entry = iter.next();
            firstKey = entry.getKey();
            firstValue = entry.getValue();

        }
        List<SpecificationValuesBean> resultlist = new ArrayList<SpecificationValuesBean>();
        setSpecId(firstKey, firstValue);
        resultlist = firstValue;
        for (Map.Entry<Integer, List<SpecificationValuesBean>> entry : map.entrySet())
        {
            if (entry.getKey().equals(firstKey))
            {
                continue;
            }
            List<SpecificationValuesBean> value = entry.getValue();
            setSpecId(entry.getKey(), value);

            resultlist = append(resultlist, value);

        }
        return resultlist;
    }

    /**
     * Stamps the owning spec id, as text, on each value in the list; the values are changed in
     * place.
     */
    private void setSpecId(int speci_id, List<SpecificationValuesBean> list)
    {
        for (SpecificationValuesBean specificationValuesBean : list)
        {
            specificationValuesBean.setSpeci_id(speci_id + "");
        }

    }


    /**
     * Cartesian product of two lists with list1 outermost, so 2 by 3 values give 6 new beans. Each
     * id string and name is the two parts joined by a dash plus a trailing dash, and speci_id
     * joins both spec ids with commas. Empty id strings on the inputs are first filled from their
     * value ids, which changes those input beans.
     */
    public List<SpecificationValuesBean> append(List<SpecificationValuesBean> list1, List<SpecificationValuesBean> list2)
    {
        List<SpecificationValuesBean> list = new ArrayList<SpecificationValuesBean>();
        for (int i = 0; i < list1.size(); i++)
        {
            for (int j = 0; j < list2.size(); j++)
            {
                SpecificationValuesBean bean = new SpecificationValuesBean();
                bean.setSpeci_id(list1.get(i).getSpeci_id() + "," + list2.get(j).getSpeci_id() + ",");

                if (TextUtils.isEmpty(list1.get(i).getSpeci_value_id_str()))
                {
                    list1.get(i).setSpeci_value_id_str(list1.get(i).getSpeci_value_id() + "");
                }
                if (TextUtils.isEmpty(list2.get(j).getSpeci_value_id_str()))
                {
                    list2.get(j).setSpeci_value_id_str(list2.get(j).getSpeci_value_id() + "");
                }


                bean.setSpeci_value_id_str(list1.get(i).getSpeci_value_id_str() + "-" + list2.get(j).getSpeci_value_id_str() + "-");
                bean.setSpeci_value_name(list1.get(i).getSpeci_value_name() + "-" + list2.get(j).getSpeci_value_name() + "-");
                list.add(bean);
            }
        }

        return list;

    }


    /**
     * 删除规格值
     */
    @Override
    public void OnTopGridViewRemoveListener(SettingSelectSpecificationsAdapter adapter, final int parentPosition, int childPosition)
    {
        // A value is deleted on the server straight away, with no confirmation dialog.
        final SpecificationValuesBean bean = specs.get(parentPosition).getSpeci_value_list().get(childPosition);
        delSpeciValue(bean, parentPosition, childPosition);
    }


    /**
     * 删除规格
     */
    @Override
    public void removeSpec(final int position, final String specId)
    {
        // Deleting a whole spec is confirmed first; the dialog's OK action calls delSpec.
        showDeleteDailog("你确定要删除本规格和所对应的规格值吗？", position, specId);
    }

    private void showDeleteDailog(String message, final int position, final String specId)
    {
        // Any earlier delete dialog is dismissed, so myDialog always refers to the one being
        // shown.
        if (myDialog != null)
        {
            myDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView text = (TextView) view.findViewById(R.id.tv_tishi);
        text.setText(message);
        myDialog = DialogUtil.createOkCancleDialog2(view, this, "提示",
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        delSpec(position, specId);
                    }
                }, new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        myDialog.dismiss();
                    }
                });
        myDialog.show();
    }

    /**
     * Deletes the value on the server, then removes the same bean from its spec and from selectMap
     * and rebuilds the rows; parentPosition must still index the same spec when the response
     * arrives.
     */
    private void delSpeciValue(final SpecificationValuesBean bean, final int parentPosition, final int childPosition)
    {
        ApiManager.deleteStoreSpecificationValue(bean.getSpeci_value_id(), new BaseMetaCallBack<BaseMetaResponse>()
        {
            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                if (loading != null)
                {
                    loading.show();
                }
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int showNotice)
            {

                if (isFinishing())
                {
                    return;
                }

                specs.get(parentPosition).getSpeci_value_list().remove(bean);
                // When only the placeholder remains, drop the spec's whole selection from selectMap.
                if (specs.get(parentPosition).getSpeci_value_list().size() == 1
                        && specs.get(parentPosition).getSpeci_value_list().get(0).getType() == 1)
                {
                    int key = Integer.parseInt(specs.get(parentPosition).getSpeci_id());
                    selectMap.remove(key);

                } else
                {
                    // Otherwise the selected entry is matched by value id rather than by object
                    // and removed, and the key goes when its list empties; the break stops the
                    // for-each right after it changes the list it walks.
                    int key = Integer.parseInt(specs.get(parentPosition).getSpeci_id());
                    List<SpecificationValuesBean> selectValues = selectMap.get(key);
                    if (selectValues != null)
                    {
                        for (SpecificationValuesBean selectBean : selectValues)
                        {
                            if (!TextUtils.isEmpty(bean.getSpeci_value_id()) && bean.getSpeci_value_id().equals(selectBean.getSpeci_value_id()))
                            {
                                selectMap.get(key).remove(selectBean);
                                if (selectValues.isEmpty())
                                {
                                    selectMap.remove(key);
                                }
                                break;
                            }
                        }
                    }
                }

                // Rows are rebuilt from the updated selectMap before the spec list redraws.
                refreshGenerateRow();
                specAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(int httpCode, String message, int showNotice)
            {
                AppTools.showToast(RleaseGoodsSpecActivity.this, message);
            }

            @Override
            public void onAfter(int id)
            {
                super.onAfter(id);

                if (loading != null && loading.isShowing())
                {
                    loading.dismiss();
                }
            }
        }, this);
    }


    /**
     * Deletes the spec on the server, then drops its selectMap entry before removing it from
     * specs, because the key is read through specs.get(position); the rows are then rebuilt.
     */
    private void delSpec(final int position, final String specId)
    {
        ApiManager.deleteStoreCategorySpecification(specId, new BaseMetaCallBack<BaseMetaResponse>()
        {
            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                if (loading != null)
                {
                    loading.show();
                }
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int showNotice)
            {

                if (isFinishing())
                {
                    return;
                }

                int key = Integer.parseInt(specs.get(position).getSpeci_id());
                selectMap.remove(key);

                specs.remove(position);
                refreshGenerateRow();
                specAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(int httpCode, String message, int showNotice)
            {
                AppTools.showToast(RleaseGoodsSpecActivity.this, message);
            }

            @Override
            public void onAfter(int id)
            {
                if (isFinishing())
                {
                    return;
                }
                super.onAfter(id);
                if (loading != null && loading.isShowing())
                {
                    loading.dismiss();
                }
                // The delete dialog is closed only after the request ends, so it stays up while
                // the call runs.
                myDialog.dismiss();
            }
        }, this);
    }

    /**
     * Left empty; this activity handles value taps only in the overload that also receives the
     * tapped view.
     */
    @Override
    public void OnTopGridViewItemListener(SettingSelectSpecificationsAdapter adapter, int parentPosition, int childPosition)
    {

    }
}
