/*
 * Shows a shared location on a map and offers navigation to it. The target latitude and longitude
 * arrive as string extras. initView starts the map fragment's location updates, marks the device
 * position each time an update arrives, and marks the target once if both strings parse as
 * doubles. Tapping the navigation icon parses the strings again and starts BNInitActivity with
 * them as doubles. The back icon closes the screen.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.interfaces.IMapLocal;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

/**
 * 显示角标地址位置
 * @ClassName: ShowPositionActivity
 */
public class ShowPositionActivity extends ChatBaseActivity  implements View.OnClickListener{

    private ImageView iv_back;
    private ImageView iv_navigation;
    private double mCurrentLantitude;//当前经纬度
    private double mCurrentLongitude;
    private float mCurrentAccracy;//精度
    //位置参数
    private String lantitude;
    private String longitude;
    private int mXDirection;//朝向变量
    private BaseMapFragment bMapFrm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_chat_show_position);
        lantitude=getIntent().getStringExtra("lantitude");
        longitude=getIntent().getStringExtra("longitude");
        initView();
    }

    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_navigation = (ImageView) findViewById(R.id.iv_navigation);
        iv_navigation.setOnClickListener(this);
        // The fragment is looked up from the layout, so it must exist in
        // mine_activity_chat_show_position before its methods are called here.
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        bMapFrm.initLocation();
        bMapFrm.setImapLocal(new IMapLocal() {

            @Override
            public void getLocalInfo(LatLng latlng, String timestr) {
                // Each location callback adds a marker at the device position, guarded on both the
                // location and the fragment's map object.
                if (latlng!=null){
                    if (bMapFrm.getaMap()!=null)
                        bMapFrm.initMarker(latlng, 16, R.drawable.navi_map_gps_locked);
                }
            }

            @Override
            public void getLocalError(int errorCode, String errorInfo) {

            }
        });

        // If either string fails to parse, the exception is printed and no target marker is
        // placed. The screen still opens.
        if (!AppTools.isEmptyString(lantitude) && !AppTools.isEmptyString(longitude)) {
            try {
                double mlat = Double.parseDouble(lantitude);
                double mLng = Double.parseDouble(longitude);
                LatLng desLatlng = new LatLng(mlat,mLng);
                bMapFrm.initMarker(desLatlng,16, R.drawable.position_select);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_navigation:
                try {
                    // Missing coordinates make the tap do nothing.
                    if (AppTools.isEmptyString(lantitude)||AppTools.isEmptyString(longitude))
                        return;
                    double latitude = Double.parseDouble(lantitude);
                    // The local longitude hides the field, so the field is read through
                    // ShowPositionActivity.this.
                    double longitude=Double.parseDouble(ShowPositionActivity.this.longitude);
                    // 前往目的地导航页
                    Intent intent = new Intent(ShowPositionActivity.this, BNInitActivity.class);
                    // Both values are stored in the intent as double extras.
                    intent.putExtra("needToGoLongitude", longitude);
                    intent.putExtra("needToGoLatitude", latitude);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }



    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onStop() {
        super.onStop();

    }

}
