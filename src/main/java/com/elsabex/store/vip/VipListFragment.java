/*
 * Shows one store's members either as a list or as markers on an AMap map, switched by two tabs. A
 * list row or a marker's info window opens that member's detail screen. Each resume, each click
 * reported by the status container and each matching bus event posts a request for every member of
 * store_id. The response refills the adapter's list in place, updates the count, picks the empty,
 * content or error view and rebuilds the markers from that same list. The map also drives the
 * device location client through the LocationSource callbacks and, once loaded, fits the camera
 * around the stored marker positions.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseFragment;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.VipListBean;
import com.elsabex.store.vip.bean.VipListBean.VipListBeanBodyMembers;
import com.elsabex.view.MBaseAmapView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class VipListFragment extends MBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, LocationSource, AMapLocationListener, AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, IMBaseLayout.OnMBaseLayoutClick{

    public final static String TAG = "com.elsabex.store.vip.VipListFragment";
    
    private RelativeLayout p_lay;
    private LinearLayout list_lay;
    
    private TextView text_list;
    private TextView text_map;
    

    //响应内容标题
    private TextView vipTotalCount;
    //成员列表
    private ListView mlistview;
    private VipListAdapter adapter;

    private DisplayImageOptions options = null;
    private MBaseAmapView mapView;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Holds only the positions of markers actually placed by the latest addMarkersToMap call;
     * onMapLoaded fits the camera to them.
     */
    ArrayList<LatLng> mVipLatLngList;
    
    private String store_id;
    
    private MBaseLayoutContainer mbaseLayoutContainer;
    /**
     * Wraps p_lay so the container can switch between loading, content, empty and error views.
     * This fragment is registered as its click listener, so mbaseLayoutClick reloads the data.
     */
    private void initLayout(){
    	mbaseLayoutContainer = new MBaseLayoutContainer(p_lay);
        mbaseLayoutContainer.setFullOnClick(false);
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    private void initView(Bundle savedInstanceState) {
        p_lay = (RelativeLayout) findViewById(R.id.p_lay);
    	list_lay = (LinearLayout) findViewById(R.id.list_lay);
    	// The list and the map both start hidden. setValue reveals the list once members arrive,
    	// and the two tabs toggle between the views after that.
    	list_lay.setVisibility(View.GONE);
    	
    	text_list = (TextView) findViewById(R.id.text_list);
    	text_list.setOnClickListener(this);
    	text_map = (TextView) findViewById(R.id.text_map);
    	text_map.setOnClickListener(this);
    	
    	
        vipTotalCount = (TextView) findViewById(R.id.vipTotalCount);
        
        mlistview = (ListView) findViewById(R.id.mlistview);
        adapter = new VipListAdapter(getActivity());
        mlistview.setAdapter(adapter);
        mlistview.setOnItemClickListener(this);

        options = ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo);
        
        mapView = (MBaseAmapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // getMap and setUpMap run only while aMap is unset, and every listener registered there
        // points back at this fragment.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        mVipLatLngList = new ArrayList<LatLng>();
        mapView.setVisibility(View.GONE);
        //初始化加载组件,一定要在所有的view展示和操作之前 进行layout化
        initLayout();
    }
    
    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Registering this fragment as the location source makes the map call activate and
        // deactivate, which start and stop the location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
    }
    
    public void initStore_id(Bundle savedInstanceState){
    	// getArguments must be non-null and carry store_id; VipManageActivity supplies it. A null
    	// store_id is passed on unchanged to requests and detail screens.
    	store_id = getArguments().getString("store_id");
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.viplist_fg_layout);
        initView(savedInstanceState);
        initStore_id(savedInstanceState);
    }
    
    /**
     * v is never read, which lets setValue call this with null to switch to the list tab.
     */
    public void showVipListOnClick(View v){
    	text_list.setSelected(true);
    	text_map.setSelected(false);
    	
    	list_lay.setVisibility(View.VISIBLE);
    	mapView.setVisibility(View.GONE);
    }
    
    public void showVipMapOnClick(View v){
    	text_list.setSelected(false);
    	text_map.setSelected(true);
    	
    	list_lay.setVisibility(View.GONE);
    	mapView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
    	// Compares by identity against the two tab views; clicks from any other view do nothing.
    	if(v==text_list){
    		showVipListOnClick(v);
    	}else if(v==text_map){
    		showVipMapOnClick(v);
    	}
    }
    
    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        // Reloads on every resume, including the first, with the loading overlay shown, so
        // returning from a detail screen refreshes the members.
        getData(true);
        if(mapView!=null){
        	mapView.onResume();
        }
    }

    @Override
    protected void onMBasePause() {
        super.onMBasePause();
        if(mapView!=null){
        	mapView.onPause();
        }
    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        if(mapView!=null){
        	mapView.onDestroy();
        }
        // Stops and destroys any location client that activate started once the view goes away.
        deactivate();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapView!=null){
        	mapView.onSaveInstanceState(outState);
        }
    }

    private VipListBean vipListBean;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's own list directly, because getItem returns null.
        ArrayList<VipListBeanBodyMembers> tempList = adapter.getAdapterList();
        VipListBeanBodyMembers vipBean = tempList.get(position);
        String user_id = vipBean.getUserid();
        Bundle bundle = new Bundle();
        bundle.putString("store_id",store_id);
        bundle.putString("user_id",user_id);
        intentInto(VipDetailActivity.class,bundle);
    }

    private void getData(boolean showLoading) {
    	
    	if(showLoading){
    		mbaseLayoutContainer.showLoadingViewProgress();
    	}
    	
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id",store_id);
        // A page_size of Integer.MAX_VALUE together with page 1 asks for every member in a single
        // response, so no paging happens.
        map.put("page_size",""+Integer.MAX_VALUE);
        map.put("page",""+1);
        map.put("ver", ""+Constants_Register.VersionCode);
        map.put("dvt", "" + 2);
        // Util.generateKey receives the map only after all request parameters have been put into
        // it.
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(UrlContainer.URL_getMembers, new OkHttpClientManager.ResultCallback<VipListBean>() {
            @Override
            public void onError(Request request, Exception e) {
            	// Callbacks can arrive after the user has left the screen. Both check that the
            	// activity exists, is not finishing and that the fragment is still attached before
            	// touching any views.
            	if(null!=getActivity() && !getActivity().isFinishing() && !isDetached()){
            		mbaseLayoutContainer.showInternetExceptionView();
            	}
            }
            @Override
            public void onResponse(VipListBean response) {
            	if(null!=getActivity() && !getActivity().isFinishing() && !isDetached()){
            		setValue(response);
            	}
            }
        }, map);
    }

    private void setValue(VipListBean vipbean) {
        // Keeps the latest response in vipListBean, including a failed one.
        vipListBean = vipbean;
        if (vipListBean == null || vipListBean.isDataException()) {
        	mbaseLayoutContainer.showInternetExceptionView();
        	return;
        }

        
        if (vipListBean.isSuccess()) {
        	// A success flag with no body or no member list is shown as a network error, not as an
        	// empty list.
        	if (vipListBean.getBody() == null || vipListBean.getBody().getMembers() == null) {
        		mbaseLayoutContainer.showInternetExceptionView();
        		return;
        	}
            ArrayList<VipListBeanBodyMembers> tempList = vipListBean.getBody().getMembers();
            vipTotalCount.setText(""+tempList.size());
            
            // Clearing and refilling the adapter's own list keeps the reference the adapter reads,
            // instead of swapping in a new list through setAdapterList.
            adapter.getAdapterList().clear();
            adapter.getAdapterList().addAll(tempList);
            adapter.notifyDataSetChanged();
            // Example: ten members give a count of 10, the content view and the list tab. Zero
            // members give the empty view and leave the tabs as they were.
            if(adapter.getCount()==0){
                mbaseLayoutContainer.showEmptyView();
            }else{
                mbaseLayoutContainer.showContentView();
                //显示列表
                showVipListOnClick(null);
            }
            // Runs even when the list is empty, in which case the map is simply cleared.
            addMarkersToMap();
        } else {
        	// A reply that is not a success shows the description from the server's meta block.
        	mbaseLayoutContainer.showOtherExceptionView(vipListBean.getMeta().getDesc());
        }
    }
    
    //1. AMapLocationListener 定位监听
    //2. OnMapLoadedListener amap加载成功事件监听器
    //3. InfoWindowAdapter 自定义InfoWindow样式
    //4. OnInfoWindowClickListener 点击infoWindow事件监听器
    //5. OnMarkerClickListener 点击marker事件监听器
    //6. LocationSource 获取定位改变的回调


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is saved on every call, but a client is built and started only when none
        // exists. If construction throws, the method returns with mlocationClient still null, so
        // the next activate tries again.
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener first stops onLocationChanged from forwarding fixes. The client is
        // then stopped, destroyed and dropped so that activate can build a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code 0 are forwarded to the map's listener; any other result goes
        // no further.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                //ErrCode是错误码，errInfo是错误信息
                String errText = "1 定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
            }
        }
    }
    
    private void clearMap() {
        if (aMap!=null) {
            aMap.clear();
        }
    }

    /**
     * Per-marker payload stored with Marker.setObject, so info window rendering and clicks can
     * find the member without searching the list.
     */
    public class VipBean{

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        private String user_id;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        private String user_name;

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        private String user_icon;
    }
    
    
    private void addMarkersToMap(){
        clearMap();
        // A new list is built on every rebuild, so onMapLoaded only ever sees positions from the
        // latest response.
        mVipLatLngList = new ArrayList<LatLng>();
        VipListBeanBodyMembers tempBean = null;
        for (int i = 0; i < adapter.getAdapterList().size(); i++) {
        	tempBean = adapter.getAdapterList().get(i);
        	
        	double latitude = 0;
        	double longitude = 0;
        	// Double.valueOf throws on null or non-numeric text. The catch leaves the failed
        	// coordinate at 0, which the filter below then skips.
        	try{
        		latitude = Double.valueOf(tempBean.getLatitude());
        		longitude = Double.valueOf(tempBean.getLongitude());
        	}catch(Exception e){
        		// 坐标无法解析时按无效坐标处理，下面会被跳过
        	}
        	
        	LatLng mapMarkerLatLng = new LatLng(latitude, longitude);
        	
        	// Stricter than the adapter: a member is left off the map when either coordinate alone
        	// is 0, 1, -1 or -360. For example, 31.2 paired with 0 still gets a distance in the
        	// list (when Home's coordinates are non-zero) but gets no marker here.
        	if(latitude==0 || longitude==0|| latitude==-1 || longitude==-1 || latitude==1 || longitude==1 || latitude==-360 || longitude==-360){
        		continue;
        	}
            mVipLatLngList.add(mapMarkerLatLng);
            MarkerOptions markerOptions = new MarkerOptions();
            // marker 的位置
            markerOptions.position(mapMarkerLatLng);


            // 标题和描述
            markerOptions.title(" ").snippet(" ");
            // 设置是否可拖动
            markerOptions.draggable(true);

            
            // 设置 marker icon
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210));
           
            // 设置marker 点是否应用当前手机旋转角度
            markerOptions.setFlat(true);

            // 添加 marker
            Marker marker = aMap.addMarker(markerOptions);
            
            VipBean markerBean = new VipBean();
            markerBean.setUser_icon(tempBean.getPhoto());
            markerBean.setUser_id(tempBean.getUserid());
            markerBean.setUser_name(tempBean.getDisplay_name());
            
            // The marker carries its member so that onInfoWindowClick and render can read it back.
            marker.setObject(markerBean);
            
        }
    	
    }
    
    /*
     * 移动地图镜头，使所有会员位置都在视野内
     * */
    private void onMapLoad(ArrayList<LatLng> mVipLatLngList){
    	
		// With no positions the camera is left untouched.
		if(mVipLatLngList.size()<=0){
			return;
		}
    	
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : mVipLatLngList) {
            builder.include(latLng);
        }
        // 100 is the padding in pixels around the bounds. This runs only from onMapLoaded, so if
        // the map loads before the first response arrives, the list is still empty and the camera
        // does not move.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
    
    // 对marker标注点点击响应事件
    @Override
    public boolean onMarkerClick(final Marker marker) {
        marker.showInfoWindow();
        // Returning false lets the map's own marker click handling run after the info window has
        // been shown.
        return false;
    }

    // 监听amap地图加载成功事件回调
    @Override
    public void onMapLoaded() {
        // 设置所有maker显示在View中
        onMapLoad(mVipLatLngList);
    }
    
    // 监听点击infowindow窗口事件回调
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Markers without a VipBean are ignored; otherwise this opens the same detail screen as a
        // list row does.
        VipBean markerBean = (VipBean) marker.getObject();
        if(markerBean==null){
            return;
        }
        String user_id = markerBean.getUser_id();
        Bundle bundle = new Bundle();
        bundle.putString("store_id",store_id);
        bundle.putString("user_id",user_id);
        intentInto(VipDetailActivity.class,bundle);
        
    }
    
    // 监听自定义infowindow窗口的infocontents事件回调
    @Override
    public View getInfoContents(Marker marker) {
        // getInfoContents and getInfoWindow both inflate the same window layout and fill it
        // through render.
        View infoContent = getActivity().getLayoutInflater().inflate(R.layout.vip_map_window_layout, null);
        render(marker, infoContent);
        return infoContent;
    }

    // 监听自定义infowindow窗口的infowindow事件回调
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.vip_map_window_layout, null);
        render(marker, infoWindow);
        return infoWindow;
    }
    
    /**
     * 自定义infowinfow窗口
     * */
    public void render(Marker marker, View view) {
        // The views are looked up before the payload check, so a marker without a VipBean gets the
        // bare inflated layout.
        ImageView badge = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        VipBean markerBean = (VipBean) marker.getObject();
        if(markerBean==null){
            return;
        }
        String user_icon = markerBean.getUser_icon();
        getImageLoader().displayImage(user_icon,badge,options);
        title.setText(markerBean.getUser_name());
    }
    
    @Override
    public void mbaseLayoutClick(View clickView, View originView, IMBaseLayout iMBaseLayout) {
        // Any click the status container reports reloads the data with the loading overlay shown.
        getData(true);
    }
    
    /**
     * Listens on bus tag tag_mbase_event. Only the value key_mbase_change_vip_info triggers a
     * reload, and it runs without the loading overlay so the current view stays up.
     */
    @Subscriber(tag = "tag_mbase_event")
    private void onEventMainThread(MBaseEvent event) {
        if (event.getValue().equals("key_mbase_change_vip_info")) {
            getData(false);
        }
    }
    
}
