/*
 * Shows a picker for express and logistics companies received as a serialized ExpressCompanyBean
 * list in the Intent. getLocationContact turns each company into a FriendsModel with a pinyin sort
 * letter, and companies marked as default appear twice: under "☆" and again under their own
 * letter. The list is sorted, shown through GetLogisticsListAdapter and searched through the
 * adapter's Filter, while a side bar jumps to letter sections. Tapping a company returns its names
 * with result code 1. Tapping the row just past the filtered entries opens a dialog that posts a
 * tracking number and company name through OrderApi.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.GetLogisticsListAdapter;
import com.normelin.royal.bean.ExpressCompanyBean;
import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.PinyinComparator;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal.view.SideBar_Logistics;
import com.normelin.royal_home.R;
import com.elsabex.util.PreferenceUtils;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.bean.order.ResponMetaBean;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetLogisticsListActivity extends BaseActivity implements View.OnClickListener {
    private TextView dialog;
    private ListView sortListView;
    private SideBar_Logistics sideBar;
    private List<ExpressCompanyBean> mList;
    /**
     * Filled in getLocationContact before the adapter is created; the comparator sort then
     * reorders it in place.
     */
    private List<FriendsModel> SourceDateList = new ArrayList<FriendsModel>();
    private GetLogisticsListAdapter adapter;
    /**
     * 汉字转拼音
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private MyEditText searchView;
    private ImageView mIvSearch;
    private RelativeLayout mSearchLayout;//搜索栏  未被点击状态
    private RelativeLayout mSearchLayoutTrue;//搜索栏  被点击状态
    private TextView mTvSearchView;//确定搜索  按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use the chosen text size.
        initTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getlogisticslist);
        ViewSetUtil.setChatActivityTranslucentStatus(this);
        // The list must be present: getLocationContact loops over it without a null check.
        mList = (List<ExpressCompanyBean>) this.getIntent().getSerializableExtra("ExpressCompanyBean");
        initViews();
        initData();
    }

    private void initTheme() {
        // Reads "wxtheme" with "WXTheme_textSize_normal" as the default; a stored value matching
        // none of the five names leaves the activity's default theme.
        if (PreferenceUtils.getPrefString(GetLogisticsListActivity.this, "wxtheme", "WXTheme_textSize_normal").equals("WXTheme_textSize_small")) {
            setTheme(R.style.WXTheme_textSize_small);
        } else if (PreferenceUtils.getPrefString(GetLogisticsListActivity.this, "wxtheme", "WXTheme_textSize_normal").equals("WXTheme_textSize_normal")) {
            setTheme(R.style.WXTheme_textSize_normal);
        } else if (PreferenceUtils.getPrefString(GetLogisticsListActivity.this, "wxtheme", "WXTheme_textSize_normal").equals("WXTheme_textSize_large")) {
            setTheme(R.style.WXTheme_textSize_large);
        } else if (PreferenceUtils.getPrefString(GetLogisticsListActivity.this, "wxtheme", "WXTheme_textSize_normal").equals("WXTheme_textSize_larger")) {
            setTheme(R.style.WXTheme_textSize_larger);
        } else if (PreferenceUtils.getPrefString(GetLogisticsListActivity.this, "wxtheme", "WXTheme_textSize_normal").equals("WXTheme_textSize_largest")) {
            setTheme(R.style.WXTheme_textSize_largest);
        }
    }

    private void initViews() {
        sideBar = (SideBar_Logistics) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        mIvSearch = (ImageView) findViewById(R.id.imageview_search);

        this.setTitle("选择快递/物流信息");

        searchView = (MyEditText) findViewById(R.id.et_search);//获取搜索框
        searchView.setHint("搜索快递公司");

        mSearchLayout = (RelativeLayout) findViewById(R.id.rl_search_layout);//获取搜索栏 未被点击状态
        mSearchLayoutTrue = (RelativeLayout) findViewById(R.id.rl_search_layout_true);// 获取搜索栏 被点击状态
        mTvSearchView = (TextView) findViewById(R.id.tv_search_view); //获取搜索栏 搜索确认按钮

        mSearchLayout.setOnClickListener(this);
        mTvSearchView.setOnClickListener(this);
    }


    /**
     * Order matters here: characterParser must exist before getLocationContact builds the sort
     * letters, and the list is filled before the adapter is created.
     */
    private void initData() {
// 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        getLocationContact();
        adapter = new GetLogisticsListAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar_Logistics.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // The adapter returns -2 to mean "scroll to the top" and -1 for a letter with no
                // entries, which leaves the list where it is.
                if (position == -2) {
                    sortListView.setSelection(0);
                } else {
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }

            }
        });

        pinyinComparator = new PinyinComparator();
// 根据a-z进行排序源数据
        Collections.sort(SourceDateList, new Comparator<FriendsModel>() {

            @Override
            public int compare(FriendsModel lhs, FriendsModel rhs) {
                // Sort order: "☆" (default companies) first, "@" last, and everything else by its
                // letter string. A null letter counts as "", which sorts before "A".
                if (TextUtils.equals(lhs.getSortLetters(), rhs.getSortLetters())) {
                    return 0;
                }
                // The checks run in order, so lhs "@" against rhs "☆" gives 1, which places "☆"
                // first.
                if ("@".equals(lhs.getSortLetters()) || "☆".equals(rhs.getSortLetters())) {
                    return 1;
                }
                if ("☆".equals(lhs.getSortLetters()) || "@".equals(rhs.getSortLetters()))
                    return -1;

                String str1 = lhs.getSortLetters();
                if (str1 == null)
                    str1 = "";
                String str2 = rhs.getSortLetters();
                if (str2 == null)
                    str2 = "";
                return str1.compareTo(str2);
            }
        });


        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the size of the filtered list is one past its last entry;
                // that row opens the manual entry dialog instead of picking a company.
                if (position != adapter.getNewList().size()) {
                    FriendsModel friendsModel = adapter.getNewList().get(position);
                    //过滤掉 “暂无搜索结果”
                    if (!friendsModel.getName().equals("暂无搜索结果")) {
                        // Returns the display name under "name" and the ship name under "noname",
                        // with result code 1, then closes.
                        Intent intent = new Intent();
                        intent.putExtra("name", friendsModel.getName());
                        intent.putExtra("noname", friendsModel.getNoFname());
                        setResult(1, intent);
                        finish();
                    }
                } else {
                    //显示物流输入的窗口
                    showPostGisticsDialog();
                }
            }
        });


        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Acts only when the field has just been emptied. An empty string has no hyphen to
                // match, so filterAdapter("") runs, which clears the filter and shows the full
                // list again.
                if (s.length() == 0) {
                    String str = s.toString();
                    Pattern p = Pattern.compile("[0-9]*-[0-9]*");
                    Matcher m = p.matcher(str);
                    if (m.find()) {
                        StringBuilder stringBuilder = new StringBuilder(str);
                        String group = m.group();
                        int indexOf = stringBuilder.indexOf(group);
                        stringBuilder.replace(indexOf, group.length() + indexOf, group.replace("-", ""));
                        searchView.setText(stringBuilder.toString());
                        searchView.setSelection(searchView.getText().toString().length());
                    } else {
                        filterAdapter(s.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 显示物流输入的窗口
     */
    private void showPostGisticsDialog() {
        // The dialog asks for a tracking number and a company name, and both are trimmed before
        // they are checked.
        final Dialog dialog = new Dialog(this, com.alrevex.bean.R.style.mbasewaitdialog_style);
        dialog.setContentView(R.layout.dialog_edit_logistics);
        dialog.show();

        final EditText logisticsDanhao = (EditText) dialog.findViewById(R.id.et_logistics_danhao);//物流单号
        final EditText logisticsGongsi = (EditText) dialog.findViewById(R.id.et_logistics_gongsi);//物流公司
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_logistics_cancel);
        TextView post = (TextView) dialog.findViewById(R.id.tv_logistics_post);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each empty field stops the post with a toast and keeps the dialog open.
                if (TextUtils.isEmpty(logisticsDanhao.getText().toString().trim())) {
                    AppTools.showToast("物流/快递单号不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(logisticsGongsi.getText().toString().trim())) {
                    AppTools.showToast("物流/快递公司不能为空!");
                    return;
                }
                // The request is asynchronous. On success, the server's body text is shown only
                // when isSuccess is true; on error, a fixed network message is shown.
                OrderApi.gotoPostLogistics(UrlContainer.getPostLogisticsUrl(), logisticsDanhao.getText().toString().trim(), logisticsGongsi.getText().toString().trim(), new BaseMetaCallBack<ResponMetaBean>() {

                    @Override
                    public void onSuccess(ResponMetaBean data, int code) {
                        if (data.isSuccess()) {
                            AppTools.showToast(data.body);
                        }
                    }

                    @Override
                    public void onError(int code, String error, int codeType) {
                        AppTools.showToast("亲!网络开小差了");
                    }
                });
                // The dialog closes as soon as the request has been sent, before any reply
                // arrives.
                dialog.dismiss();
            }
        });

    }


    /**
     * Goes through whatever adapter the list holds, and only when that adapter is Filterable. An
     * empty or null query is passed as null so the filter can restore every entry.
     */
    private void filterAdapter(CharSequence pick) {
        ListAdapter listAdpter = sortListView.getAdapter();
        if (listAdpter instanceof Filterable) {
            Filter filter = ((Filterable) listAdpter).getFilter();
            if (pick == null || pick.length() == 0) {
                filter.filter(null);
            } else {
                filter.filter(pick.toString());
            }
        }
    }

    /**
     * Converts each company into one FriendsModel, or two for a default company. The phone field
     * is reused as a marker: "☆" for the default copy and "!" for normal entries.
     */
    private void getLocationContact() {
        for (ExpressCompanyBean company : mList) {
            FriendsModel model = new FriendsModel();
            model.setName(company.getShipping());
            // A default_use of "1" marks a default company; null or any other value counts as
            // normal.
            if (company.getDefault_use() != null && company.getDefault_use().equals("1")) {
                model.setPhone("☆");
            } else {
                model.setPhone("!");
            }
            model.setNoFname(company.getShip_name());
            // Errors are swallowed, for example an empty pinyin string making substring throw. The
            // entry is still added, with no sort letter.
            try {
                String pinyin = characterParser.getSelling(model.getName());
                String first = pinyin.substring(0, 1).toUpperCase();
                // For example, a default company whose pinyin starts with "s" gets "☆" here and
                // "S" on its second copy. A first character outside A–Z leaves the sort letter
                // unset.
                if (model.getPhone().equals("☆")) {
                    model.setSortLetters("☆");
                } else if (first.matches("[A-Z]")) {
                    model.setSortLetters(first.toUpperCase());
                }
            } catch (Exception e) {
            }
            // The entry is added whether or not a sort letter was set.
            SourceDateList.add(model);
            // 常用公司在普通字母分组里再出现一次
            if (company.getDefault_use() != null && company.getDefault_use().equals("1")) {
                // The second copy of a default company is marked "!" so it sorts under its letter
                // like any normal entry.
                FriendsModel model_2 = new FriendsModel();
                model_2.setName(company.getShipping());
                model_2.setPhone("!");
                model_2.setNoFname(company.getShip_name());
                try {
                    String pinyin = characterParser.getSelling(model_2.getName());
                    String first = pinyin.substring(0, 1).toUpperCase();
                    if (first.matches("[A-Z]")) {
                        model_2.setSortLetters(first.toUpperCase());
                    }
                } catch (Exception e) {
                }
                SourceDateList.add(model_2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the collapsed search bar and the confirm button have listeners set in initViews;
        // the back-button case needs a listener registered elsewhere.
        switch (v.getId()) {
            case R.id.rl_search_layout: //搜索栏  未被点击状态
                // Swaps the collapsed search bar for the editable one, focuses the field and
                // toggles the soft keyboard.
                mSearchLayoutTrue.setVisibility(View.VISIBLE);
                mSearchLayout.setVisibility(View.GONE);

                searchView.setFocusable(true);
                searchView.setFocusableInTouchMode(true);
                searchView.requestFocus();
                InputMethodManager manager = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_search_view: //确定搜索按钮
                String str = searchView.getText().toString().trim();
                // The pattern needs a hyphen, optionally with digits around it; it also matches a
                // bare "-".
                Pattern p = Pattern.compile("[0-9]*-[0-9]*");
                Matcher m = p.matcher(str);
                if (m.find()) {
                    StringBuilder stringBuilder = new StringBuilder(str);
                    String group = m.group();
                    int indexOf = stringBuilder.indexOf(group);
                    // Only the first match has its hyphen removed, for example "ab12-34" becomes
                    // "ab1234". The text is set back and the cursor moved to the end, but no
                    // filtering happens in this branch.
                    stringBuilder.replace(indexOf, group.length() + indexOf, group.replace("-", ""));
                    searchView.setText(stringBuilder.toString());
                    searchView.setSelection(searchView.getText().toString().length());
                } else {
                    // When there is no hyphen, the trimmed text is used as the filter and the
                    // keyboard is toggled to hide it.
                    filterAdapter(str);
                    //隐藏键盘
                    InputMethodManager manager1 = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.iv_fh://返回按钮
                finish();
                break;
            default:
                break;
        }
    }

}
