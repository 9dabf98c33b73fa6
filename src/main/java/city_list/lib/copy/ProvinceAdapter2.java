/*
 * Shows a two-level, alphabetically headed list of provinces and returns the chosen city or area
 * to the calling Activity. Tapping a province's arrow loads that province's cities from the
 * service and then expands or collapses the group in the outer list. Each child row is a freshly
 * built nested ExpandableListView holding one city, with the city as its group and its areas as
 * children. A click on the nested group or on one of its children resolves ids through the
 * service. It puts them in an Intent result and finishes the host, so mContext must be an
 * Activity.
 */
package city_list.lib.copy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter2 extends BaseExpandableListAdapter implements SectionIndexer {
    private Context mContext;
    private List<ProvinceBean> provinceList;
    private ProvinceCityService proviceCityService;
    /**
     * Outer list that the arrow expands and collapses; the nested lists are built separately in
     * getExpandableListView.
     */
    private ExpandableListView expandableListView;
    public ProvinceAdapter2(Context mContext, List<ProvinceBean> provinceList,ProvinceCityService proviceCityService,ExpandableListView expandableListView) {
        this.mContext = mContext;
        this.provinceList = provinceList;
        this.proviceCityService = proviceCityService;
        this.expandableListView = expandableListView;
    }
    /**
     * Swaps the list reference and rebinds; a null list shows as zero groups through
     * getGroupCount.
     */
    public void updateListView(List<ProvinceBean> provinceList) {
        this.provinceList = provinceList;
        notifyDataSetChanged();
    }

    @Override
    public CityBean getChild(int groupPosition, int childPosition) {
        // Relies on the province's city list having been filled by the arrow click in
        // getGroupView.
        return provinceList.get(groupPosition).getCityList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return childPosition;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 until the arrow has loaded cities, so an unloaded province has no children to
        // expand.
        return provinceList.get(groupPosition).getCityList() != null ? provinceList.get(groupPosition).getCityList().size() : 0;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored, so every child bind builds a new nested list and adapter.
        final ExpandableListView expandableListView=getExpandableListView();
        // A one-element list gives the nested list exactly one group, so clickPosition below can
        // only be 0.
        final List<CityBean> childCityList = new ArrayList<>();
        childCityList.add(getChild(groupPosition, childPosition));
        expandableListView.setAdapter(new CityAdapter(mContext,childCityList,proviceCityService,expandableListView));
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int clickPosition, long id) {
                String city= childCityList.get(clickPosition).getCity();
                String[] value=proviceCityService.getProvinceIdAndCityId(city);
                Intent i=new Intent();
                i.putExtra("provid",value[0]);
                i.putExtra("cityid",value[1]);
                // A city was picked rather than an area, so the area id is sent empty.
                i.putExtra("areaid", "");
                i.putExtra("city",city);
                ((Activity)mContext).setResult(Activity.RESULT_OK, i);
                ((Activity)mContext).finish();
                // Returning false leaves the nested list's default expand handling in place,
                // though the host is already finishing.
                return false;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int clickGroupPosition, int clickChildPosition, long id) {
                String area= childCityList.get(clickGroupPosition).getAreaList().get(clickChildPosition).getArea();
                // Publishes the picked area name through the static field before the result is
                // returned.
                Home.areaName=area;
                // The lookup uses both the area name and the area's own city id, so areas with the
                // same name in different cities resolve separately.
                String[] value=proviceCityService.getProvinceIAndCityIdAndAreaId(area,childCityList.get(clickGroupPosition).getAreaList().get(clickChildPosition).getCityid());
                Intent i=new Intent();
                i.putExtra("provid",value[0]);
                i.putExtra("cityid",value[1]);
                i.putExtra("areaid",value[2]);
                i.putExtra("city",area);
                ((Activity)mContext).setResult(Activity.RESULT_OK, i);
                ((Activity)mContext).finish();
                return false;
            }
        });
        // The nested list itself serves as the child row view.
        return expandableListView;
    }

    public ExpandableListView getExpandableListView(){
        ExpandableListView expandableListView = new ExpandableListView(mContext);
        // Gives the nested list a fixed height from a dimension resource, so its content scrolls
        // inside it.
        AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int)mContext.getResources().getDimension(R.dimen.parent_expandable_list_height));
        expandableListView.setLayoutParams(lp);
        expandableListView.setDividerHeight(0);
        expandableListView.setChildDivider(null);
        expandableListView.setGroupIndicator(null);
        expandableListView.setVerticalScrollBarEnabled(true);
        return expandableListView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return provinceList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return provinceList != null ? provinceList.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Holder pattern: views are looked up once per inflated row and reused through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_province_expandable, null);
            holder = new GroupHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.az_title);
            holder.tv_letter = (TextView) convertView.findViewById(R.id.az_catalog);
            holder.tv_arrow = (ImageView)convertView.findViewById(R.id.iv_province_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // 当前位置的分类
        int section = getSectionForPosition(groupPosition);
        // 省份
        ProvinceBean province = provinceList.get(groupPosition);
        // 该分类首字母第一次出现时显示字母标题
        if (groupPosition == getPositionForSection(section)) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(province.getSortLetters());
        } else {
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.tv_title.setText(province.getProvince());
        // The listener is re-set on every bind and captures isExpanded from that bind, so a tap
        // expands if the row was bound collapsed and collapses otherwise.
        holder.tv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isExpanded){
                    ((ImageView)view).setImageResource(R.drawable.select_province_arrow_top);
                    ProvinceBean province = provinceList.get(groupPosition);
                    // Cities are fetched again on each expand and stored before expandGroup, so
                    // getChildrenCount sees them.
                    province.setCityList(proviceCityService.getParentIdCity(province.getProvid()));
                    expandableListView.expandGroup(groupPosition);
                }else{
                    ((ImageView)view).setImageResource(R.drawable.select_province_arrow_under);
                    expandableListView.collapseGroup(groupPosition);
                }
            }
        });
        return convertView;
    }

    class GroupHolder {
        private TextView tv_letter;
        private TextView tv_title;
        private ImageView tv_arrow;

    }
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Uses the raw first character of the sort letters as the section number.
        return provinceList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 当前分类首字母的起始位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first index whose uppercased first letter equals the
        // section, or -1 if none does.
        for (int i = 0; i < getGroupCount(); i++) {
            String sortStr = provinceList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private String getAlpha(String str) {
        // Takes the first non-blank character, uppercased; " shanghai" gives "S", while "1abc"
        // falls through to "#". A blank string makes substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            // 正则表达式,判断首字母是否是英文字母
            return sortStr;
        } else {
            return "#";
        }
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /** Whether the child at the specified position is selectable. */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
