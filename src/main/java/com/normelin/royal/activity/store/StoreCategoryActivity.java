/*
 * Lets the user pick a store category by drilling down through levels shown as groups in an
 * ExpandableListView, then returns the chosen path and ID to the caller. One POST in loadData
 * fetches the first set of categories. Deeper levels come from the nested son or listson lists of
 * each picked item, not from further requests. Each pick trims the group list back to the clicked
 * level, snapshots it into changeBefore and records the choice on that group. It then posts the
 * children through the handler so setExpandListViewAdapter appends a new level. Save joins the
 * group names with "-" and returns them with the ID held in tvRealResult, first asking for
 * confirmation when tag is 0.
 */
package com.normelin.royal.activity.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.SearchStoreCategoriesActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.citywide.CityWideItemBean2;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for back, search and save, and for the two buttons of the
 * confirmation dialog.
 */
public class StoreCategoryActivity extends BaseActivity implements View.OnClickListener {
    private ExpandableListView mCategory;
    private StoreCategoryAdapter adapter;
    /**
     * Parent ID of the most recent pick, set through setParentID, which deleteCommonLevelGroup
     * matches snapshot groups against. It starts empty, so the first request sends an empty
     * s_catid.
     */
    private String parentID = "";
    /**
     * One GroupModel per visible level, with index 0 as the root. It stays null until
     * loadRootCategory runs, and the adapter reads it directly.
     */
    private List<GroupModel> list;
    private TextView tvResult, tvTitle, tvRealResult, tvSave;
    private ImageView ivBack;
    private LoadingDialog loading;
    private ImageView ivSearch;
    /**
     * The what code for every level update; the message payload is a List of CityWideItemBean2.
     */
    private final int LOAD_DATA_SUCCESS = 0;
    private String selectedCategoryName = "";
    private Dialog okDialog;
    private int tag = 0; //为0时保存前先弹出确认框

    /**
     * initViews must run before initListener and loadData, since both use the views and the
     * loading dialog it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_category);
        tag = getIntent().getIntExtra("tag", 0);
        initViews();
        initListener();
        loadData();
    }

    /**
     * Holds the categories from the server and is cleared and refilled in place. The root group
     * keeps this same list as its children, so it sees refreshed entries.
     */
    private List<CityWideItemBean2> itemBeanList = new ArrayList<>();

    private void loadData() {
        getCategoryByParentID(parentID);
    }

    /**
     * Shows the loader only if it exists and is hidden, so repeated calls do not show it twice.
     */
    private void showLoading() {
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    /**
     * Posts the parent ID with is_store_cat set to "1" and, on success, hands the parsed list to
     * the handler. Util.generateKey is applied to the map before sending.
     */
    private void getCategoryByParentID(String parentId) {
        //显示dialog
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("s_catid", parentId);
        map.put("is_store_cat", "1");
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/City/getSonCityCategory", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Both callbacks dismiss the loader first, so it does not stay up after a reply or
                // a failure.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                //隐藏dialog
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                com.google.gson.Gson gson = new com.google.gson.Gson();
                try {
                    JSONObject object = new JSONObject(response);
                    // Only the meta object is checked at first. A missing meta or a code other
                    // than 200 shows the failure toast and leaves the list as it was.
                    ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
                    if (responMetaBean != null && responMetaBean.getCode() == 200) {
                        // A UTF-8 byte order mark is stripped before the response is parsed a
                        // second time for the body.
                        response = AppTools.removeUtf8_BOM(response);
                        object = new JSONObject(response);
                        // A null or absent body sends no message, so no level is added and no
                        // toast appears.
                        if (!object.isNull("body")) {
                            List<CityWideItemBean2> itemBeans = gson.fromJson(object.optString("body"), new TypeToken<ArrayList<CityWideItemBean2>>() {
                            }.getType());
                            // A null parse result keeps the previous entries, but itemBeanList is
                            // still sent.
                            if (itemBeans != null) {
                                itemBeanList.clear();
                                itemBeanList.addAll(itemBeans);
                            }
                            // The view update is queued on the handler instead of running inside
                            // this callback.
                            handler.sendMessage(handler.obtainMessage(LOAD_DATA_SUCCESS, itemBeanList));
                        }
                    } else {
                        AppTools.showToast(getApplicationContext(), "加载分类失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppTools.showToast(getApplicationContext(), "加载分类失败");
                }
            }
        }, map);
    }

    /**
     * Created while the activity is constructed, so it is bound to that thread's Looper. Both the
     * network reply and child clicks route level updates through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA_SUCCESS:
                    setExpandListViewAdapter(msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /*
        *
		*设置ExpandListView的分类显示
		*/
    private void setExpandListViewAdapter(Object mObj) {
        // Null or empty lists are ignored, so a pick whose child list is empty adds no level. The
        // first non-empty list builds the root. Every later one becomes a new level whose first
        // entry is preselected: its name is shown, its s_cgryid becomes choosedID, and the result
        // texts point at it.
        if (mObj != null) {
            List<CityWideItemBean2> itemBeans = (List<CityWideItemBean2>) mObj;
            if (itemBeans != null && itemBeans.size() > 0) {
                if (adapter == null) {
                    loadRootCategory(itemBeans);
                } else {
                    GroupModel groupModel = new GroupModel();
                    groupModel.setLabel("下级目录");
                    groupModel.setChildren(itemBeans);
                    groupModel.setName(itemBeans.get(0).getS_cat_name());
                    CityWideItemBean2 itemBean = itemBeans.get(0);
                    // The parent link prefers ps_cgryid and falls back to s_catid, the same rule
                    // onChildClick uses; getSon compares this value with the choosedID of other
                    // groups.
                    if (!AppTools.isEmptyString(itemBean.getPs_cgryid())) {
                        groupModel.setChoosedParentID(itemBean.getPs_cgryid());
                    } else {
                        groupModel.setChoosedParentID(itemBean.getS_catid());
                    }
                    groupModel.setChoosedID(itemBean.getS_cgryid());
                    //设置当前选择的
                    setChooseTextResult(itemBeans.get(0).getS_cat_name(), itemBean.getS_cgryid(), itemBean.getS_catid());
                    //删除原先的相同级别的子目录
                    deleteCommonLevelGroup();
                    // Appended only after the clean-up, so the walk in deleteGoupModule cannot
                    // reach the new group.
                    list.add(groupModel);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Callers pass the name, the chosen ID and its parent ID, in that order. The ID becomes
     * tvRealResult's text, which the save tap reads back as dpflid, and the parent ID becomes its
     * hint. Concatenating with "" turns a null into the text "null", which passes the empty check
     * on save.
     */
    private void setChooseTextResult(String mName, String mResultName, String mResultID) {
        selectedCategoryName = mName;
        tvResult.setText("您当前选择的是:" + mName);
        tvRealResult.setText(mResultName + "");

        tvRealResult.setHint(mResultID + "");
    }

    /**
     * Shallow snapshot of list, taken in onChildClick after trimming and before the new pick is
     * recorded. deleteCommonLevelGroup searches this snapshot, not list, for the earlier
     * sub-level.
     */
    private List<GroupModel> changeBefore = new ArrayList<GroupModel>();

    /*
         *
		*删除同级别的它的下级子目录
		*/
    private void deleteCommonLevelGroup() {
        //删除changeBefore中的父目录=parentID的goupModel，就是从原先的
        //的list中删除
        Iterator<GroupModel> iteratorcb = changeBefore.iterator();
        GroupModel son = null;
        // Only the first snapshot group whose choosedParentID equals the current parentID field is
        // taken. If none matches, nothing is removed.
        while (iteratorcb.hasNext()) {
            GroupModel mm = iteratorcb.next();
            if (mm.choosedParentID.equals(parentID)) {
                son = mm;
                break;
            }
        }
        if (son != null) {
            //找到了，删
            deleteGoupModule(son);
        }
    }


    /*
         *
		*递归删除document子节点
		*/
    private void deleteGoupModule(GroupModel document) {
        // Follows the chain from a group's choosedID to a child's choosedParentID, removing each
        // descendant from list. Example with a chain A, B, C: B is removed, then C, then the call
        // on C finds no son and removes C again, which changes nothing. List.remove matches by
        // reference, since GroupModel keeps Object.equals.
        GroupModel son = getSon(document);
        if (son == null) {
            list.remove(document);
        } else {
            list.remove(son);
            deleteGoupModule(son);
        }
    }

    /**
     * Linear scan that returns the first group in list whose choosedParentID equals doc's
     * choosedID, or null. If several groups match, the earliest one wins.
     */
    private GroupModel getSon(GroupModel doc) {
        GroupModel son = null;
        Iterator<GroupModel> it = list.iterator();
        while (it.hasNext()) {
            GroupModel model = it.next();
            if (doc.getChoosedID().equals(model.getChoosedParentID())) {
                son = model;
                break;
            }
        }
        return son;
    }

    /*
         *
		*加载顶级目录
		*@param itemBeans 顶级分类
		*/
    private void loadRootCategory(List<CityWideItemBean2> itemBeans) {
        // Runs only while adapter is still null. It creates list with a single root group, whose
        // parent ID is "-1" and choosedID is empty, then attaches the adapter; later updates
        // append levels instead.
        GroupModel groupModel = new GroupModel();
        groupModel.setLabel("第一级目录");
        groupModel.setName("请选择");
        groupModel.setChoosedParentID("-1");
        groupModel.setChoosedID("");
        groupModel.setChildren(itemBeans);
        list = new ArrayList<StoreCategoryActivity.GroupModel>();
        list.add(groupModel);
        adapter = new StoreCategoryAdapter(this);
        mCategory.setAdapter(adapter);
    }

    /*
		*
		*设置group选择的显示结果
		*/
    private void setGroupChooseName(String mName, int groupPosition) {
        // Renames the group at that position to the picked name and refreshes the view. The save
        // tap later joins these names into the path.
        GroupModel groupModel = list.get(groupPosition);
        groupModel.setName(mName);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        // Created before any request, so showLoading and the callbacks find a dialog to show and
        // dismiss.
        loading = new LoadingDialog(this, null);
        mCategory = (ExpandableListView) findViewById(R.id.expand_Listview_category);
        tvResult = (TextView) findViewById(R.id.tv_choose_result);
        tvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        tvRealResult = (TextView) findViewById(R.id.tv_choose_real_result);
        tvSave = (TextView) findViewById(com.alrevex.api.R.id.tv_save);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        tvTitle.setText("店铺分类");
    }

    /**
     * Filled on the save tap with the joined group names and the chosen ID, then returned by save
     * as extras with the same keys.
     */
    private String dpfl = "";
    private String dpflid = "";

    private void initListener() {
        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        mCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String name = "";
                String ID = "";
                String parentID = "";
                boolean flag = false;
                List<CityWideItemBean2> children = null;
                if (list != null && list.size() > 0) {
                    int tmpSize = list.size();
                    // Drops every group after the clicked one, so list ends with it. Example: with
                    // four groups, a click in group 1 removes the last two and leaves size 2. The
                    // loop index never advances; tmpSize shrinks until it equals groupPosition +
                    // 1.
                    for (int i = groupPosition; i < tmpSize - 1; ) {
                        list.remove(list.size() - 1);
                        tmpSize = list.size();
                    }
                }
                // The snapshot is taken after trimming, so it holds the clicked level and the
                // levels above it, with their previous choices.
                changeBefore.clear();
                //每次点击都将原先的复制过来
                copyToList();
                CityWideItemBean2 itemBean = list.get(groupPosition).getChildren().get(childPosition);
                // Items with s_cat_name use the s_cgryid/ps_cgryid fields and offer children only
                // when s_cgryids is non-empty. Items without it use cat_name and s_catid, always
                // pass son as children, and get an empty parent ID. getChildView picks its label
                // by the same test.
                if (!AppTools.isEmptyString(itemBean.getS_cat_name())) {
                    name = itemBean.getS_cat_name();
                    ID = itemBean.getS_cgryid();
                    if (!AppTools.isEmptyString(itemBean.getPs_cgryid())) {
                        parentID = itemBean.getPs_cgryid();
                    } else {
                        parentID = itemBean.getS_catid();
                    }
                    if (!AppTools.isEmptyString(itemBean.getS_cgryids())) {
                        children = itemBean.getListson();
                        flag = true;
                    }
                } else {
                    name = itemBean.getCat_name();
                    ID = itemBean.getS_catid();
                    children = itemBean.getSon();
                    flag = true;
                    parentID = "";
                }
                // The local parentID shadows the field; setParentID below copies it into the field
                // for deleteCommonLevelGroup.
                setChooseTextResult(name, ID, parentID);
                parent.collapseGroup(groupPosition);
                //设置结果
                setGroupChooseName(name, groupPosition);
                //并设置好相应的childId
                list.get(groupPosition).setChoosedID(ID);
                list.get(groupPosition).setChoosedParentID(parentID);
                setParentID(parentID);
                // With children, the handler adds a level and runs the clean-up only if the list
                // is non-null and non-empty. Without children, the earlier sub-level is removed
                // here and the view refreshed.
                if (flag) {
                    handler.sendMessage(handler.obtainMessage(LOAD_DATA_SUCCESS, children));
                } else {
                    deleteCommonLevelGroup();
                    adapter.notifyDataSetChanged();
                }
                // Returning false reports that this listener did not consume the click.
                return false;
            }
        });
    }

    /**
     * Copies each group's fields into a new GroupModel that shares the same children list. Later
     * setName or setChoosedID calls on list therefore leave changeBefore unchanged.
     */
    private void copyToList() {
        GroupModel beforeModel = null;
        Iterator<GroupModel> it = list.iterator();
        while (it.hasNext()) {
            GroupModel now = it.next();
            beforeModel = new GroupModel(now.getLabel(), now.getName(), now.getChoosedID(), now.getChoosedParentID(), now.getChildren());
            changeBefore.add(beforeModel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case com.alrevex.api.R.id.tv_save:
                //保存当前的选择
                if (tvRealResult != null) {
                    // This text holds the chosen ID written by setChooseTextResult, not a display
                    // label.
                    String modeid = tvRealResult.getText().toString();
                    if (TextUtils.isEmpty(modeid)) {
                        AppTools.showToast(this, "请选择分类");
                        return;
                    }
                    // If list is still null, the tap does nothing after the empty check.
                    if (list != null) {
                        String selectedCategoryNumber = "";
                        // Builds the path from every group's name; for example, groups named Food
                        // and Noodles give "Food-Noodles".
                        for (GroupModel category : list) {
                            if (TextUtils.isEmpty(selectedCategoryNumber)) {
                                selectedCategoryNumber += category.getName();
                            } else {
                                selectedCategoryNumber += "-" + category.getName();
                            }
                        }
                        dpfl = selectedCategoryNumber;
                        dpflid = modeid;
                        if (tag == 0) {
                            showOkDialog();
                        } else {
                            save();
                        }
                    }
                }
                break;
            case R.id.iv_search:
                //跳转到搜索页面
                Intent intent1 = new Intent(this, SearchStoreCategoriesActivity.class);
                // Forwards tag to the search screen, which is started without waiting for a
                // result.
                intent1.putExtra("tag", tag);
                startActivity(intent1);
                break;
            // showOkDialog passes this activity twice to the dialog factory; these two cases
            // handle the dialog's buttons.
            case R.id.dialog_ensure_button_cancel:
                if (okDialog != null) {
                    okDialog.dismiss();
                }
                break;
            // Confirming dismisses the dialog before save returns the result and closes the
            // screen.
            case R.id.dialog_ensure_button_sure:
                if (okDialog != null) {
                    okDialog.dismiss();
                }
                save();
                break;
        }
    }

    private void showOkDialog() {
        // Built once and reused on later taps. The message view gets 10dp of padding, converted to
        // pixels, and 15sp text.
        if (okDialog == null) {
            TextView view = new TextView(this);
            view.setText("请确认您选择的店铺类型，店铺类型在审核通过后将无法自行修改。");
            int padding = AppTools.dip2px(this, 10);
            view.setPadding(padding, padding, padding, padding);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(this.getResources().getColor(R.color.textcolor));
            okDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, "再看看", "确认", this, this);
        }
        okDialog.show();
    }

    private void save() {
        // Returns dpfl and dpflid with RESULT_OK and finishes. The save tap fills both values
        // before calling it.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("dpfl", dpfl);
        bundle.putString("dpflid", dpflid);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * One level of the picker: its label, the name shown, the ID chosen there, the parent link
     * that getSon matches against another group's choosedID, and the options listed as its
     * children.
     */
    class GroupModel {
        private String name;
        private String label;
        private String choosedID;
        private String choosedParentID;// 父类ID
        private List<CityWideItemBean2> children;

        public GroupModel(String label, String name, String choosedID, String choosedParentID, List<CityWideItemBean2> children) {
            super();
            this.label = label;
            this.name = name;
            this.choosedID = choosedID;
            this.choosedParentID = choosedParentID;
            this.children = children;
        }

        /**
         * Leaves the ID and text fields null; only children starts as an empty list.
         */
        public GroupModel() {
            children = new ArrayList<CityWideItemBean2>();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChoosedID() {
            return choosedID;
        }

        public void setChoosedID(String choosedID) {
            this.choosedID = choosedID;
        }

        public String getChoosedParentID() {
            return choosedParentID;
        }

        public void setChoosedParentID(String choosedParentID) {
            this.choosedParentID = choosedParentID;
        }

        public List<CityWideItemBean2> getChildren() {
            return children;
        }

        public void setChildren(List<CityWideItemBean2> children) {
            this.children = children;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return "GroupModel [label=" + label + ", name=" + name + ", choosedID=" + choosedID + ", choosedParentID="
                    + choosedParentID + "]";
        }
    }

    /**
     * Reads the outer list on every call instead of keeping its own data, so changes appear after
     * notifyDataSetChanged. Group and child IDs are their positions, which is why hasStableIds
     * returns false.
     */
    class StoreCategoryAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater;
        @SuppressWarnings("unused")
        private Context context;
        private boolean flag = true;
        private boolean istouch = true;

        public StoreCategoryAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).getChildren().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // Recycled rows reuse the holder stored as the view's tag; child rows set only
            // tvCategoryName.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.goods_catergory_expandlistview_adapter_child, null);
                holder.tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CityWideItemBean2 itemBean = list.get(groupPosition).getChildren().get(childPosition);
            // s_cat_name takes priority and cat_name is the fallback, matching the test in
            // onChildClick.
            if (!AppTools.isEmptyString(itemBean.getS_cat_name())) {
                holder.tvCategoryName.setText(itemBean.getS_cat_name());
            } else {
                holder.tvCategoryName.setText(itemBean.getCat_name());
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return list.get(groupPosition).getChildren().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Shared by group and child rows; a child row fills only tvCategoryName.
         */
        class ViewHolder {
            TextView tvCategoryName;
            TextView tvCategoryId;
            TextView tvCategoryLabel;
            ImageView ivArrow;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.goods_category_expandlistview_adapter_group, null);
                holder.tvCategoryLabel = (TextView) convertView.findViewById(R.id.tv_category_label);
                holder.tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
                holder.tvCategoryId = (TextView) convertView.findViewById(R.id.tv_category_id);
                holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GroupModel groupModel = list.get(groupPosition);
            holder.tvCategoryLabel.setText(groupModel.getLabel());
            holder.tvCategoryName.setText(groupModel.getName());
            // The arrow follows the expanded state passed in when the row is bound.
            if (isExpanded) {
                holder.ivArrow.setImageResource(R.drawable.arrow_gray_up);
            } else {
                holder.ivArrow.setImageResource(R.drawable.arrow_gray_down);
            }
            // The row's own listener expands or collapses the group, using isExpanded as captured
            // when this row was bound.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.ivArrow.setBackgroundDrawable(null);
                    if (!isExpanded) {
                        mCategory.expandGroup(groupPosition);
                        holder.ivArrow.setImageResource(R.drawable.arrow_gray_up);
                    } else {
                        mCategory.collapseGroup(groupPosition);
                        holder.ivArrow.setImageResource(R.drawable.arrow_gray_down);
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Returning true keeps child rows enabled, so their clicks reach the OnChildClickListener.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Stores the parent ID of the latest pick; deleteCommonLevelGroup compares snapshot groups
     * against it.
     */
    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

}
