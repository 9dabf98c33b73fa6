/*
 * Shows a grid of six image tiles and, when one is tapped, opens LoadHtmlActivity on a server page
 * whose query id is the tile's one-based position. initViews builds the adapter rows from the
 * drawable array, so the array's order decides which id each tile sends.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_activity_MarketingActivity extends BaseActivity {

    private GridView gv_logistics;
    private List<Map<String, Object>> listItem;
    /**
     * Order matters: the tile at index i sends id i+1, so reordering or inserting an entry changes
     * which page each image opens.
     */
    private int[] drawable = new int[] {R.drawable.wlyxch, R.drawable.sjczch,
            R.drawable.htzzch, R.drawable.dsyych, R.drawable.ggyxch,R.drawable.yychal};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mine_activity_marketingactivity);
        initViews();
    }

    private void initViews() {
        setTitle("营销推广");
        gv_logistics = (GridView) findViewById(R.id.gv_yxtg);
        listItem = new ArrayList<Map<String, Object>>();
        // One map per drawable, keyed "image", which SimpleAdapter binds to the iv_logistics image
        // view of each grid cell.
        for (int i = 0; i < drawable.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", drawable[i]);
            listItem.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, listItem,
                R.layout.logistics_items, new String[] { "image" },
                new int[] { R.id.iv_logistics });
        gv_logistics.setAdapter(adapter);
        gv_logistics
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View paramView,
                                            int position, long id) {
                        String url = UrlContainer.getServerUrl() + "plan_list.php?mpcid=";
                        // Position is zero-based, so the first tile yields mpcid=1 and the sixth
                        // mpcid=6.
                        String newurl = url+ (position+1);
                        Bundle data = new Bundle();
                        data.putString("url", newurl);
                        // The full URL reaches LoadHtmlActivity through the extras Bundle under
                        // the key "url".
                        Intent intent = new Intent(Mine_activity_MarketingActivity.this, LoadHtmlActivity.class);
                        intent.putExtras(data);
                        startActivity(intent);
                    }
                });
    }

}
