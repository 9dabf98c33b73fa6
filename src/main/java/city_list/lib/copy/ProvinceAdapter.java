package city_list.lib.copy;

import android.content.Context;
import android.widget.ExpandableListView;

import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.service.ProvinceCityService;

import java.util.List;

/**
 * The province picker list; the same adapter as {@link ProvinceAdapter2}, under the name the city
 * list screen uses.
 */
public class ProvinceAdapter extends ProvinceAdapter2 {

    public ProvinceAdapter(Context mContext, List<ProvinceBean> provinceList, ProvinceCityService proviceCityService,
                           ExpandableListView expandableListView) {
        super(mContext, provinceList, proviceCityService, expandableListView);
    }
}
