/*
 * A search bar pairs a category chip (icon and name) with a text field, a search button and two
 * icons, clear and search, of which one shows at a time. Two pieces of state drive what is
 * visible: mode, switched by setNormalMode and setEditMode, and whether the current category name
 * equals the default one. The text watcher and setCategoryName both apply that rule. Taps and
 * focus gains are forwarded to an OnSearchBarClickListener. setDefaultCategory must come before
 * setCategoryName, which throws otherwise, and only the two-argument constructor inflates the
 * layout.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.HashMap;

public class CategorySearchBar extends RelativeLayout implements View.OnClickListener {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;
    /**
     * Default category names mapped to their icons; only setDefaultCategory reads it, and a name
     * missing from it leaves the icon as it is.
     */
    private static final HashMap<String, Integer> iconMap;

    static {
        iconMap = new HashMap<String, Integer>() {
            {
                put("服装鞋包", R.drawable.citywide_cloth_shoes);
                put("美食", R.drawable.citywide_food);
                put("日常生活", R.drawable.citywide_dailylife);
                put("工厂企业", R.drawable.citywide_factory);
                put("美容", R.drawable.citywide_cosmetology);
                put("社交", R.drawable.citywide_social);
                put("招聘求职", R.drawable.citywide_recruit);
                put("娱乐", R.drawable.citywide_entertainment);
                put("农牧渔", R.drawable.citywide_countryside);
                put("房源", R.drawable.citywide_house);
                put("商场超市", R.drawable.citywide_market);
                put("教育", R.drawable.citywide_education);
                put("医疗健康", R.drawable.citywide_medical);
                put("家居", R.drawable.citywide_furniture);
                put("综合", R.drawable.citywide_comprehensive);
                put("酒店出行", R.drawable.citywide_travel);
                put("车生活", R.drawable.citywide_csh);
                put("手机数码", R.drawable.citywide_sjsm);
            }
        };
    }

    /**
     * MODE_NORMAL or MODE_EDIT; decides whether focus gains are reported and whether typed text
     * reveals the search button.
     */
    private int mode = MODE_NORMAL;

    private Context context;

    private LinearLayout layout_category;
    private LinearLayout ll_category_bg;
    private ImageView iv_category_icon;
    private TextView tv_category_name;
    private LinearLayout ll_search;
    private ImageView iv_search;
    private ImageView iv_clear;
    private EditText et_search;

    private String categoryName;
    /**
     * Name that the clear icon restores; setCategoryName throws while it is null or empty.
     */
    private String defCatName;

    /**
     * No layout is inflated here, so every view field stays null and the methods that touch views
     * cannot be used on a bar built this way.
     */
    public CategorySearchBar(Context context) {
        super(context);
        this.context = context;
    }

    public CategorySearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.category_search_bar, this, true);

        layout_category = (LinearLayout) findViewById(R.id.layout_category);
        layout_category.setOnClickListener(this);
        ll_category_bg = (LinearLayout) findViewById(R.id.ll_category_bg);
        iv_category_icon = (ImageView) findViewById(R.id.iv_category_icon);
        tv_category_name = (TextView) findViewById(R.id.tv_category_name);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        // Only a gain of focus in normal mode is reported; in edit mode the field takes focus
        // silently.
        et_search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && mode == MODE_NORMAL) {
                    if (mListener != null)
                        mListener.onEditTextGainFocus();
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including setText calls. Empty text hides the search
                // button and shows the search icon for the default category or the clear icon for
                // any other, so a chosen category can still be reset; non-empty text always shows
                // the clear icon, and the search button only in edit mode.
                if (AppTools.isEmptyString(et_search.getText().toString().trim())) {
                    ll_search.setVisibility(View.GONE);
                    if (isDefCategory()) {
                        iv_clear.setVisibility(View.GONE);
                        iv_search.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear.setVisibility(View.VISIBLE);
                        iv_search.setVisibility(View.GONE);
                    }
                } else {
                    if (mode == MODE_EDIT) {
                        ll_search.setVisibility(View.VISIBLE);
                    } else {
                        ll_search.setVisibility(View.GONE);
                    }
                    iv_clear.setVisibility(View.VISIBLE);
                    iv_search.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_category:
                // 切换分类
                if (mListener != null)
                    mListener.onCategoryClick();
                break;
            case R.id.iv_clear:
                //清除EditText中的内容，切换回默认的分类
                setCategoryName(defCatName);
                et_search.setText("");
                if (mListener != null)
                    mListener.onClear();
                break;
            case R.id.ll_search:
                // 执行搜索
                if (mListener != null)
                    mListener.onSearch(et_search.getText().toString().trim());
                break;
            case R.id.et_search:
                if (mListener != null)
                    mListener.onEditTextGainFocus();
            // A tap on the search icon is reported as the field gaining focus.
            case R.id.iv_search:
                if (mListener != null)
                    mListener.onEditTextGainFocus();
                break;
        }
    }

    /**
     * Shows the category chip and stores the name. For the default name the icon follows the text
     * (search icon when empty, clear icon otherwise); any other name always shows the clear icon.
     */
    public void setCategoryName(String categoryName) {
        if (AppTools.isEmptyString(defCatName)) {
            throw new IllegalArgumentException("please invoke setDefaultCategory() first");
        }

        if (layout_category.getVisibility() != View.VISIBLE)
            layout_category.setVisibility(View.VISIBLE);

        this.categoryName = categoryName;
        tv_category_name.setText(categoryName);

        //默认分类判断
        if (defCatName.equals(categoryName)) {
            if (AppTools.isEmptyString(et_search.getText().toString().trim())) {
                iv_clear.setVisibility(View.GONE);
                iv_search.setVisibility(View.VISIBLE);
            } else {
                iv_clear.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.GONE);
            }
        } else {
            iv_clear.setVisibility(View.VISIBLE);
            iv_search.setVisibility(View.GONE);
        }
    }

    /**
     * An id of 0 names no resource, so it leaves the icon untouched; any other id also makes the
     * icon visible.
     */
    public void setCategoryIcon(int id) {
        if (id == 0)
            return;
        iv_category_icon.setVisibility(View.VISIBLE);
        iv_category_icon.setImageResource(id);
    }

    /**
     * A null argument is ignored. Setting text fires the watcher; in edit mode the caret is then
     * moved to the end.
     */
    public void setText(String content) {
        if (content == null)
            return;
        if (mode == MODE_EDIT) {
            et_search.setText(content);
            et_search.setSelection(content.length());
        } else {
            et_search.setText(content);
        }
    }

    public String getText() {
        return et_search.getText().toString().trim();
    }

    /**
     * Only the icon is updated here; the displayed name and categoryName are left to
     * setCategoryName.
     */
    public void setDefaultCategory(String defCatName) {
        this.defCatName = defCatName;
        if (!AppTools.isEmptyString(this.defCatName) && iconMap.containsKey(this.defCatName)) {
            setCategoryIcon(iconMap.get(this.defCatName));
        }
    }

    /**
     * A missing name on either side counts as the default, so before any category is set the
     * watcher shows the search icon for empty text.
     */
    private boolean isDefCategory() {
        if (defCatName == null || categoryName == null) {
            return true;
        }
        if (defCatName.equals(categoryName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides the search button and the keyboard. Because the focus listener reports only in normal
     * mode, the next focus gain in the field after this call is passed to onEditTextGainFocus.
     */
    public void setNormalMode() {
        mode = MODE_NORMAL;
        et_search.clearFocus();
        setFocusable(true);
        setFocusableInTouchMode(true);
        ll_category_bg.setBackgroundResource(R.drawable.round_corner_02);
        ll_search.setVisibility(View.GONE);
        hideSoftInput();
    }

    /**
     * The keyboard is not shown here; showSoftInput does that. The caret goes to the length of the
     * trimmed text.
     */
    public void setEditMode() {
        mode = MODE_EDIT;
        et_search.clearFocus();
        et_search.setSelection(et_search.getText().toString().trim().length());
        ll_category_bg.setBackgroundResource(R.drawable.round_corner_01);
    }

    public void hideSoftInput() {
        InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    /**
     * In normal mode, requesting focus when the field lacks it also triggers onEditTextGainFocus
     * through the focus listener.
     */
    public void showSoftInput() {
        et_search.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Callbacks for a chip tap, a focus or search-icon tap, a clear tap, and a search-button tap
     * that carries the trimmed text.
     */
    public interface OnSearchBarClickListener {
        void onCategoryClick();

        void onEditTextGainFocus();

        void onClear();

        void onSearch(String search);
    }

    private OnSearchBarClickListener mListener;

    public void setSearchBarClickListener(OnSearchBarClickListener listener) {
        this.mListener = listener;
    }
}
