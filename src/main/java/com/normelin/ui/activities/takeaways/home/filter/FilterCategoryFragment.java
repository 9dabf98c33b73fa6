/*
 * Two-pane category filter: the left list holds top-level store categories from the
 * classstorecount API, headed by a synthetic "全部" row, and the right list holds the selected
 * category's children, also headed by a "全部" row. initView builds both adapters around one shared
 * FilterCommon, whose ITEM_SELECT and ITEM_SUBSELECT drive the highlights, then reads the location
 * arguments and starts the request. Clicking a category without children, or any right-hand row,
 * hands a Bundle with the chosen id and name to the inherited onFilterClickListener. The last
 * committed positions are kept so that closeFilterView can restore the highlight and the right
 * list when the panel is dismissed without a choice.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.ClassstorecountResponse;
import com.alrevex.bean.takeaway.home.ClassstorecountResponse.ClassstorecountResponseBody;
import com.alrevex.bean.takeaway.home.ClassstorecountResponse.ClassstorecountResponseBodyChildrenList;
import com.alrevex.widget.filter.FilterFragment;

public class FilterCategoryFragment extends FilterFragment implements AdapterView.OnItemClickListener
{
    private View                             fragmentView;

    private ListView                         leftListView;

    private ListView                         rightListView;

    private FilterCategoryLeftAdapter        leftAdapter;

    private FilterCategoryRightAdapter       rightAdapter;

    /**
     * Copied from the arguments in initParams; the location values are passed to the API call.
     */
    private String                           areaid;

    private String                           cityid;

    private String                           latitude;

    private String                           longitude;

    private String                           provid;

    private String                           channelhomeclassid;

    // 默认选中左边 （全部）
    private int                              previousLefetPosition = 0;

    /**
     * Last committed right-hand position, restored into ITEM_SUBSELECT by closeFilterView.
     */
    private int                              previousRightPosition = 0;

    /**
     * Selection state shared with both adapters, so changing its fields here changes which rows
     * they highlight on the next notify.
     */
    private FilterCommon                     mbaseFilterCommon;

    public static final String               AREAID                = "areaid";

    public static final String               CITYID                = "cityid";

    public static final String               LATITUDE              = "latitude";

    public static final String               LONGITUDE             = "longitude";

    public static final String               PROVID                = "provid";

    public static final String               CHANNEL_HOME_CLASS    = "channel_homeclassid";

    public static final String               CATEGORY_ID           = "category_id";

    public static final String               CATEGORY_NAME         = "category_name";

    /**
     * Packs the channel class and location into the fragment arguments; initParams reads them back
     * under the same keys.
     */
    public static FilterCategoryFragment getInstance(String channel_HOME_CLASSId, String areaid,
                                                     String cityid, String latitude,
                                                     String longitude, String provid)
    {
        FilterCategoryFragment fragment = new FilterCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AREAID, areaid);
        bundle.putString(CITYID, cityid);
        bundle.putString(LATITUDE, latitude);
        bundle.putString(LONGITUDE, longitude);
        bundle.putString(PROVID, provid);
        bundle.putString(CHANNEL_HOME_CLASS, channel_HOME_CLASSId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater layoutInflater)
    {
        // The shared state must exist before the adapters are built, because each adapter keeps a
        // reference to it.
        mbaseFilterCommon = new FilterCommon();
        fragmentView = layoutInflater.inflate(R.layout.filter_listview_two_layout, null);
        leftListView = (ListView) fragmentView.findViewById(R.id.leftListView);
        rightListView = (ListView) fragmentView.findViewById(R.id.rightListView);

        leftAdapter = new FilterCategoryLeftAdapter(getActivity(), mbaseFilterCommon);
        rightAdapter = new FilterCategoryRightAdapter(getActivity(), mbaseFilterCommon);

        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        leftListView.setOnItemClickListener(this);
        rightListView.setOnItemClickListener(this);

        // Runs after the adapters are attached so the API callback can fill them; it reads
        // getArguments, so setArguments must have been called first.
        initParams();
        return fragmentView;
    }

    private void initParams()
    {
        areaid = getArguments().getString(AREAID);
        cityid = getArguments().getString(CITYID);
        latitude = getArguments().getString(LATITUDE);
        longitude = getArguments().getString(LONGITUDE);
        provid = getArguments().getString(PROVID);
        channelhomeclassid = getArguments().getString(CHANNEL_HOME_CLASS);
        classstorecount();

    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int postion, long id)
    {

        if (parentView == leftListView)
        {
            // A left click resets the sub-selection to -1, so no right-hand row is highlighted
            // until one is chosen.
            mbaseFilterCommon.ITEM_SELECT = postion;
            mbaseFilterCommon.ITEM_SUBSELECT = -1;
            leftAdapter.notifyDataSetChanged();

            if (leftAdapter.getAdapterList().get(postion).childrenList != null
                    && leftAdapter.getAdapterList().get(postion).childrenList.size() > 0)
            {
                rightAdapter.getAdapterList().clear();

                // The right list starts with a "全部" row that has an empty classid and the parent's
                // store count, followed by the parent's children.
                ClassstorecountResponseBodyChildrenList childrenList = new ClassstorecountResponseBodyChildrenList();
                childrenList.classid = "";
                childrenList.name = "全部";
                childrenList.storeCount = leftAdapter.getAdapterList().get(postion).storeCount;
                rightAdapter.getAdapterList().add(childrenList);
                rightAdapter.getAdapterList().addAll(
                        leftAdapter.getAdapterList().get(postion).childrenList);
                // A null view marks the programmatic call from classstorecount; in that case the
                // "全部" sub-row is preselected, while a real tap leaves the right side unselected.
                if (view == null)
                {
                    mbaseFilterCommon.ITEM_SUBSELECT = 0;
                }
                rightAdapter.notifyDataSetChanged();
            }
            else
            {

                // A category without children is final: the right list is emptied and the choice
                // is committed at once with CATEGORY_ID and CATEGORY_NAME.
                rightAdapter.getAdapterList().clear();
                rightAdapter.notifyDataSetChanged();
                String menuName = leftAdapter.getAdapterList().get(postion).name;
                String classid = leftAdapter.getAdapterList().get(postion).classid;
                Bundle mBundle = new Bundle();
                mBundle.putString(CATEGORY_ID, classid);
                mBundle.putString(CATEGORY_NAME, menuName);
                previousLefetPosition = postion;
                onFilterClickListener.filterComplete(mBundle, menuName);
            }

        }
        else if (parentView == rightListView)
        {

            mbaseFilterCommon.ITEM_SUBSELECT = postion;
            rightAdapter.notifyDataSetChanged();

            Bundle mBundle = new Bundle();
            String menuName;

            // The synthetic "全部" row is recognised by its empty classid and its name. Choosing it
            // sends the parent's classid under CHANNEL_HOME_CLASS instead of CATEGORY_ID, with the
            // parent's name as the label.
            if (rightAdapter.getAdapterList().get(mbaseFilterCommon.ITEM_SUBSELECT).classid
                    .equals("")
                    && rightAdapter.getAdapterList().get(mbaseFilterCommon.ITEM_SUBSELECT).name
                            .equals("全部"))
            {

                menuName = leftAdapter.getAdapterList().get(mbaseFilterCommon.ITEM_SELECT).name;
                mBundle.putString(CHANNEL_HOME_CLASS, leftAdapter.getAdapterList()
                        .get(mbaseFilterCommon.ITEM_SELECT).classid);
            }
            else
            {
                menuName = rightAdapter.getAdapterList().get(postion).name;
                mBundle.putString(CATEGORY_ID, rightAdapter.getAdapterList().get(postion).classid);
            }

            // Commits both positions so a later closeFilterView restores this choice.
            previousLefetPosition = mbaseFilterCommon.ITEM_SELECT;
            previousRightPosition = mbaseFilterCommon.ITEM_SUBSELECT;
            mBundle.putString(CATEGORY_NAME, menuName);
            onFilterClickListener.filterComplete(mBundle, menuName);
        }

    }

    private void classstorecount()
    {

        ApiManager.classstorecount(areaid, cityid, latitude, longitude, provid,
                new BaseMetaCallBack<ClassstorecountResponse>()
                {

                    @Override
                    public void onSuccess(ClassstorecountResponse response, int statusCode)
                    {
                        // A null body leaves both lists unchanged.
                        if (response.body != null)
                        {
                            // Sums every category's count for the "全部" row at index 0; for
                            // example, categories with 3, 5 and 2 stores give a "全部" count of 10.
                            int storeCount = 0;
                            for (ClassstorecountResponseBody body : response.body)
                            {
                                storeCount += body.storeCount;
                            }
                            leftAdapter.getAdapterList().clear();

                            ClassstorecountResponseBody childrenBody = new ClassstorecountResponseBody();
                            childrenBody.classid = "";
                            childrenBody.name = "全部";
                            childrenBody.storeCount = storeCount;

                            leftAdapter.getAdapterList().add(childrenBody);

                            leftAdapter.getAdapterList().addAll(response.body);
                            // When a channel class was passed in, its category is moved to index 1
                            // and clicked programmatically. That either opens its children with
                            // "全部" preselected or, for a category without children, commits it
                            // straight away.
                            if (!TextUtils.isEmpty(channelhomeclassid))
                            {
                                int position = leftAdapter
                                        .getChannelHomeclassidPosition(channelhomeclassid);

                                // -1 means the channel class was not found in the list
                                if (position >= 0)
                                {
                                    previousLefetPosition = position;
                                    onItemClick(leftListView, null, position, position);
                                }
                            }

                            leftAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, int responseCode)
                    {
                    }
                });
    }

    @Override
    public void closeFilterView()
    {

        super.closeFilterView();

        // Puts the left highlight back on the last committed category, undoing any browsing that
        // was not committed.
        mbaseFilterCommon.ITEM_SELECT = previousLefetPosition;
        leftAdapter.notifyDataSetChanged();

        rightAdapter.getAdapterList().clear();
        // If the committed position is out of range after a reload, or the category has no
        // children list, the right list is left empty.
        if (previousLefetPosition >= leftAdapter.getAdapterList().size()
                || leftAdapter.getAdapterList().get(previousLefetPosition).childrenList == null)
        {
            rightAdapter.notifyDataSetChanged();
            return;
        }

        // Rebuilds the right list as onItemClick does, with "全部" first, then reselects the
        // committed sub-position.
        ClassstorecountResponseBodyChildrenList childrenList = new ClassstorecountResponseBodyChildrenList();
        childrenList.classid = "";
        childrenList.name = "全部";
        childrenList.storeCount = leftAdapter.getAdapterList().get(previousLefetPosition).storeCount;
        rightAdapter.getAdapterList().add(childrenList);
        rightAdapter.getAdapterList().addAll(
                leftAdapter.getAdapterList().get(previousLefetPosition).childrenList);
        
        if (rightAdapter.getAdapterList().size() >= previousRightPosition)
        {
            mbaseFilterCommon.ITEM_SUBSELECT = previousRightPosition;
        }
        rightAdapter.notifyDataSetChanged();
    }

}
