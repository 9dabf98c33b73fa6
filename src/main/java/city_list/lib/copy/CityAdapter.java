/*
 * Feeds an ExpandableListView with two levels: each group row is a city from the list given to the
 * constructor, and each child row is one of that city's areas, read through getAreaList each time
 * it is needed. Counts, items and views all index the same list, so the list must not change
 * between the count calls and the view calls without the view being told. Group rows use
 * item_city_expandable and area rows item_area_expandable; a row is inflated only when no
 * convertView is passed in, and is otherwise reused.
 */
package city_list.lib.copy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * The cities of a province in the picker, each opening onto its areas (the areas the city data
 * holds).
 */
public class CityAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    /**
     * Held by reference; its order is the order of the groups.
     */
    private final List<CityBean> cityList;

    public CityAdapter(Context mContext, List<CityBean> cityList, ProvinceCityService proviceCityService,
                       ExpandableListView expandableListView) {
        this.mContext = mContext;
        this.cityList = cityList;
    }

    /**
     * Shared by the count and child lookups, so both read the same area list of a group; that list
     * may be null, which getChildrenCount treats as no children.
     */
    private List<AreaBean> getAreas(int groupPosition) {
        return cityList.get(groupPosition).getAreaList();
    }

    @Override
    public int getGroupCount() {
        // A null list shows as an empty picker instead of throwing.
        return cityList == null ? 0 : cityList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<AreaBean> areas = getAreas(groupPosition);
        return areas == null ? 0 : areas.size();
    }

    @Override
    public CityBean getGroup(int groupPosition) {
        return cityList.get(groupPosition);
    }

    @Override
    public AreaBean getChild(int groupPosition, int childPosition) {
        return getAreas(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which fits hasStableIds returning false: the view does not rely
        // on ids across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, for example the first area of every city gets 0; they
        // are unique only together with the group position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false, so the row gets the parent's layout params but the
            // list adds it itself; a reused row skips this step.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_expandable, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_city_name);
        name.setText(getGroup(groupPosition).getCity());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_area_expandable, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_area_name);
        // The text is set on every call because a reused row still shows the area it was last
        // bound to.
        name.setText(getChild(groupPosition, childPosition).getArea());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Area rows are selectable so the list reports child clicks.
        return true;
    }
}
