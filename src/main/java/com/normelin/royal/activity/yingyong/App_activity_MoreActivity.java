/*
 * Shows a grid of ten feature icons. Each tap builds a page URL from the tapped position and the
 * login id, then opens it through ActivityJumpManager.
 */
package com.normelin.royal.activity.yingyong;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class App_activity_MoreActivity extends BaseActivity implements View.OnClickListener {

	private GridView mMore_gv;
	private ImageView mFh;
	private List<Map<String, Object>> listitem;

	/**
	 * Ends in appnav_id= so that a feature number can be appended directly.
	 */
	public static String MOREURL = "http://appapi.shop.example/api/listMod.php?appnav_id=";

	/**
	 * The order of these ten drawables fixes which grid position maps to which appnav_id.
	 */
	private int gntp[] = new int[] { R.drawable.mnjj, R.drawable.xwzx,R.drawable.ylbg, R.drawable.kxyk,
			 R.drawable.xljt, R.drawable.jcsp,R.drawable.tzlc, R.drawable.ylyx,
			 R.drawable.wayy,R.drawable.mhsj};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_moreactivity);

		mMore_gv = (GridView) findViewById(R.id.gv_yygd);

		listitem = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < gntp.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("tp", gntp[i]);
			listitem.add(map);
		}

		// Binds each map's "tp" drawable id to the iv_gvsq image in every grid cell.
		SimpleAdapter adapter = new SimpleAdapter(this, listitem,R.layout.app_adapter_application, new String[] { "tp" },new int[] { R.id.iv_gvsq });
		mMore_gv.setAdapter(adapter);
		mMore_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				String strurl=MOREURL;
				// Position i adds id i+1; for example tapping position 3 gives appnav_id=4
				// followed by &userid= and the login id. A position outside 0 to 9 would add no
				// id, but the grid holds exactly ten items.
				switch(index){
				case 0:
					strurl=strurl+"1";
					break;
				case 1:
					strurl=strurl+"2";
					break;
				case 2:
					strurl=strurl+"3";
					break;
				case 3:
					strurl=strurl+"4";
					break;
				case 4:
					strurl=strurl+"5";
					break;
				case 5:
					strurl=strurl+"6";
					break;
				case 6:
					strurl=strurl+"7";
					break;
				case 7:
					strurl=strurl+"8";
					break;
				case 8:
					strurl=strurl+"9";		
					break;
				case 9:
					strurl=strurl+"10";
					break;
				default:
					break;
				}
				
				// The login id is read at tap time, so it reflects whoever is signed in when the
				// grid is tapped.
				strurl=strurl + "&userid="+AppTools.getLoginId();
				
				ActivityJumpManager.toLoadMoreHtmlActivity(App_activity_MoreActivity.this, strurl, true,false);
				
			}
		});

		init();
	}

	private void init() {
		setTitle("更多功能");

	}

	@Override
	public void onClick(View v) {

	}

}
