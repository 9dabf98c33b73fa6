/*
 * Shows a map with a courier's position and a buyer's position joined by a dotted line, with the
 * straight-line distance between them. Coordinates, phone, address, photo and order data first
 * come from Intent extras, and a refresh replaces them from the order-state API. The path is
 * initView → initAllLocation → initMarkerView → initSenderLocation. Along it, latLng, trackBean
 * and bitmap are filled in before the courier marker is handed to the inherited addOverlay
 * handler. The courier icon is an inflated head-photo view rendered to a bitmap. Tapping the
 * courier marker opens a dialog that can dial the courier's phone.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.OverlayInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.ExpressTrackActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.GetTakeawayOrderStateInfoResponse;
import com.alrevex.bean.takeaway.TakeawayOrderStatusItemBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TakeAwayAddressLookingActivity extends BaseMapActivity implements View.OnClickListener, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {

    /**
     * Intent extra keys read in onCreate. Missing coordinates default to 0, and a missing order
     * type defaults to 1.
     */
    public static final String buyerLatitudeKey = "buyerLatitudeKey";
    public static final String buyerLongitudeKey = "buyerLongitudeKey";

    public static final String deliverLatitudeKey = "deliverLatitudeKey";
    public static final String deliverLongitudeKey = "deliverLongitudeKey";
    public static final String deliverPhotoKey = "deliverPhotoKey";
    public static final String deliverPhoneKey = "deliverPhoneKey";
    public static final String userAddressKey = "userAddressKey";
    public static final String OrderNoKey = "OrderNoKey";
    public static final String OrderTypeKey = "OrderTypeKey";

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(com.alrevex.api.R.id.titleBarBack)
    ImageButton titleBarBack;

    @BindView(com.alrevex.api.R.id.titleBarMiddleTitle)
    TextView titleBarMiddleTitle;

    @BindView(R.id.titleBarRightRefresh)
    TextView titleBarRightRefresh;

    @BindView(com.alrevex.api.R.id.titleBarRoot)
    RelativeLayout titleBarRoot;

    /**
     * Wraps the map fragment so requestData can swap in loading, content and error views.
     */
    private MBaseLayoutContainer mBaseLayoutContainer;

    private DisplayImageOptions headOption;

    /**
     * Current order state, seeded from the Intent and overwritten by setValue before each redraw.
     */
    private double buyerLatitude;
    private double buyerLongitude;
    private double deliverLatitude;
    private double deliverLongitude;
    private String buyerAddress;
    private String deliverPhoto;
    private String deliverPhone;

    private String OrderNo;
    private int OrderType;

    private BaseMapFragment bMapFrm;
    private ExpressTrackActivity.ExpressTrackBean trackBean;
    private MarkerOptions overlayOptions;
    private Polyline polyline;
    /**
     * The courier position. onMarkerClick compares marker positions to it, so it must match what
     * initSenderLocation placed.
     */
    private LatLng latLng;
    private Marker currentMaker;// 当前点击的marker
    /**
     * Icon for the courier marker. It must be set before initSenderLocation reads it.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looking_address_take_away);
        ButterKnife.bind(this);


        headOption = ImageLoaderConfigFactory.getImageOptions(R.drawable.courier_default_head);

        // Each value keeps its field default unless the Intent supplies it.
        if (getIntent() != null) {
            buyerLatitude = getIntent().getDoubleExtra(buyerLatitudeKey, 0);
            buyerLongitude = getIntent().getDoubleExtra(buyerLongitudeKey, 0);
            deliverLatitude = getIntent().getDoubleExtra(deliverLatitudeKey, 0);
            deliverLongitude = getIntent().getDoubleExtra(deliverLongitudeKey, 0);
            deliverPhone = getIntent().getStringExtra(deliverPhoneKey);
            buyerAddress = getIntent().getStringExtra(userAddressKey);
            OrderNo = getIntent().getStringExtra(OrderNoKey);
            OrderType = getIntent().getIntExtra(OrderTypeKey, 1);
            deliverPhoto = getIntent().getStringExtra(deliverPhotoKey);
        }

        initView();
    }

    /**
     * Builds the courier marker icon from a head-photo layout, then places the marker. With a
     * photo URL the placement waits for the image load to finish. Without one it happens at once.
     */
    private void initMarkerView() {
        final View marker = View.inflate(this, R.layout.location_map_sender_person, null);
        ImageView headImage = (ImageView) marker.findViewById(R.id.ivHead);
        if (!AppTools.isEmptyString(deliverPhoto)) {
            ImageLoader.getInstance().displayImage(deliverPhoto, headImage, headOption, new
                        ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {


                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                // A failed load still renders the view with whatever the ImageView
                                // shows, so the courier marker is drawn in both outcomes.
                                bitmap = convertViewToBitmap(marker);
                                initSenderLocation(latLng, trackBean);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


                                bitmap = convertViewToBitmap(marker);
                                initSenderLocation(latLng, trackBean);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {


                            }

                        });
        } else {
            // No photo URL, so the view is converted right away without waiting for a load
            // callback.
            ImageLoader.getInstance().displayImage(deliverPhoto, headImage, headOption);
            bitmap = convertViewToBitmap(marker);
            initSenderLocation(latLng, trackBean);
        }
    }


    /**
     * aMap must be taken from the fragment before registerListener, the info-window adapter and
     * initAllLocation use it.
     */
    private void initView() {
        titleBarBack.setOnClickListener(this);
        titleBarRightRefresh.setOnClickListener(this);
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id
                .frm_basemap);
        mBaseLayoutContainer = new MBaseLayoutContainer(bMapFrm);
        // Fragment-level marker handler: it shows the tapped marker's info window and returns
        // true, so the click counts as consumed there.
        bMapFrm.setOnMarkerClickListener(new BaseMapFragment.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                currentMaker = marker;
                marker.showInfoWindow();
                bMapFrm.setCurrentMaker(currentMaker);
                return true;
            }
        });
        aMap = bMapFrm.getaMap();

        registerListener();

        //自定义infoWindow
        aMap.setInfoWindowAdapter(mySelfInfoWindow);

        // Draws the first scene from the Intent values. Later redraws come from setValue.
        initAllLocation();

    }

    /**
     * Rebuilds the whole map scene from the current coordinate fields. It runs on first display
     * and after every successful refresh.
     */
    private void initAllLocation() {

        if (polyline != null)
        {
            polyline.remove();
            polyline = null;
        }
        // clear() also removes the markers, so both markers are added again below.
        aMap.clear();
        if (latLng != null) {
            latLng = null;
        }

        latLng = new LatLng(deliverLatitude, deliverLongitude);
        LatLng buyerLatLng = new LatLng(buyerLatitude, buyerLongitude);
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(latLng);
        points.add(buyerLatLng);
        // Dashed line from courier to buyer, 10 px wide, in an opaque blue (65, 105, 225).
        polyline = aMap.addPolyline(new PolylineOptions().
                addAll(points).width(10).color(Color.argb(255, 65, 105, 225)));
        polyline.setDottedLine(true);

        // Straight-line distance in metres, e.g. 1534.6 becomes "1.53 km" through formatMeter.
        double distance = AMapUtils.calculateLineDistance(latLng, buyerLatLng);

        // Centres the camera on the courier at zoom 17.
        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 17);
        aMap.animateCamera(center);

        // The formatted distance is stored in the bean's address slot, and the info window shows
        // it for the courier marker.
        trackBean = new ExpressTrackActivity.ExpressTrackBean(deliverLatitude, deliverLongitude, "快递员位置",
                formatMeter(distance));

        // The buyer label here must equal the string getInfoWindow compares against. A null
        // address falls back to a fixed name.
        ExpressTrackActivity.ExpressTrackBean buyerBean = new ExpressTrackActivity.ExpressTrackBean(buyerLatitude,
                buyerLongitude, "买家位置", buyerAddress == null ? "我连网买家" : buyerAddress);

        // The buyer marker is added now with a drawable. The courier marker follows through
        // initMarkerView, possibly after an image load.
        bMapFrm.addInfosOverlay(addOverlay, R.drawable
                .takeaway_customer_icon, buyerLatLng, buyerBean);

        initMarkerView();

    }


    /**
     * Reloads order state for the refresh button and for the error view's retry.
     */
    private void requestData() {

        // Without an order number no request is sent and the current map stays as is.
        if (AppTools.isEmptyString(OrderNo)) {
            showToast("订单号没有获取到， 请返回刷新！");
            return;
        }

        ApiManager.getOrderStateInfo(OrderNo, OrderType, new BaseMetaCallBack<GetTakeawayOrderStateInfoResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetTakeawayOrderStateInfoResponse response, int id) {
                // Content is shown before success is checked, so an unsuccessful response leaves
                // the previous map in place.
                mBaseLayoutContainer.showContentView();

                if (response != null && response.isSuccess()) {
                    List<TakeawayOrderStatusItemBean> list = response.body.items;
                    setValue(list);
                }
            }

            @Override
            public void onError(int code, String message, int id) {
                // The error view's click handler calls requestData again, which gives a retry
                // loop.
                mBaseLayoutContainer.showOtherExceptionView(message, "请点击重试");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

                    @Override
                    public void mbaseLayoutClick(View viewIdByCode, View view, IMBaseLayout
                            layoutView) {
                        requestData();
                    }
                });
            }
        }, this);

    }

    /**
     * Copies coordinates, phone, address and photo from the first item that has cityOrderInfo. If
     * no item has one, the old values stay, yet the map is still redrawn.
     */
    private void setValue(List<TakeawayOrderStatusItemBean> list) {

        for (TakeawayOrderStatusItemBean itemBean : list
                ) {
            if (itemBean.cityOrderInfo == null) {
                continue;
            }
            // to_* fields map to the buyer and user_* fields map to the courier.
            buyerLatitude = itemBean.cityOrderInfo.to_lat;
            buyerLongitude = itemBean.cityOrderInfo.to_lng;
            deliverLatitude = itemBean.cityOrderInfo.user_lat;
            deliverLongitude = itemBean.cityOrderInfo.user_lng;
            deliverPhone = itemBean.cityOrderInfo.mobile;
            buyerAddress = itemBean.cityOrderInfo.to_addr;
            deliverPhoto = itemBean.cityOrderInfo.avatar;
            break;
        }
        initAllLocation();
    }

    /**
     * Wraps the courier marker options and its bean in an OverlayInfo and posts it to addOverlay.
     * It relies on the bitmap field being set just before.
     */
    private void initSenderLocation(LatLng latLng, ExpressTrackActivity.ExpressTrackBean trackBean) {
        // Anchor (0.5, 0.5) centres the icon on the courier position.
        overlayOptions = new MarkerOptions().anchor(0.5f, 0.5f)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .snippet(" ")
                .draggable(true);

        OverlayInfo overlayInfo = new OverlayInfo();
        overlayInfo.obj1 = overlayOptions;
        overlayInfo.obj2 = trackBean;
        Message msg = new Message();
        msg.obj = overlayInfo;
        addOverlay.sendMessage(msg);
    }

    /**
     * view转换成bitmap
     */
    public Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED specs let the view take its natural size. It is then laid out at the origin
        // so the drawing cache has real dimensions.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }


    private void registerListener() {
        aMap.setOnMapClickListener(TakeAwayAddressLookingActivity.this);
        aMap.setOnMarkerClickListener(TakeAwayAddressLookingActivity.this);
        aMap.setOnInfoWindowClickListener(TakeAwayAddressLookingActivity.this);
    }

    /**
     * Builds a custom info window from the first data object attached to the marker.
     */
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {

        // 定义 Marker 点击时的弹出窗的样式
        @Override
        public View getInfoWindow(Marker marker) {

            ExpressTrackActivity.ExpressTrackBean bean = (ExpressTrackActivity.ExpressTrackBean)
                    ((MapMarkerObject) marker.getObject()).getMarkerDatas().get(0);
            // A null bean leaves orderName and addr from the previous marker.
            if (bean != null) {
                orderName = bean.name;
                addr = bean.adress;
            }
            View infoWindow = LayoutInflater.from(TakeAwayAddressLookingActivity.this).inflate(
                    R.layout.map_address_look_item, null);
            TextView tvName = (TextView) infoWindow.findViewById(R.id.pop_name);
            TextView tvDis = (TextView) infoWindow.findViewById(R.id.pop_distance);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvName.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The name column is 45% of the screen width, e.g. 1080 px gives 486 px.
            params.width = (int) (AppTools.getScreenWidth(TakeAwayAddressLookingActivity.this)
                    * (0.45));
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvName.setLayoutParams(params);
            // The buyer marker shows only its address. Any other marker shows a "distance to
            // buyer" label with the distance string held in addr.
            if (orderName.equals("买家位置")) {
                tvName.setText(addr);
                tvDis.setVisibility(View.GONE);
            } else {
                tvName.setText("距离买家");
                tvDis.setText(addr);
            }
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returning null here leaves the view from getInfoWindow as the one shown.
            return null;
        }
    };
    /**
     * Shared by getInfoWindow between calls, holding the last bean's name and address text.
     */
    private String addr, orderName;

    /**
     * At 1000 m or more it shows kilometres with two decimals, e.g. 2500 becomes "2.50 km". Below
     * that it truncates to whole metres, e.g. 999.9 becomes "999 m".
     */
    private String formatMeter(double meter) {
        String distance;
        DecimalFormat fnum = new DecimalFormat("#.00");
        if (meter >= 1000) {
            distance = fnum.format(meter / 1000) + " km";
        } else {
            distance = (int) meter + " m";
        }
        return distance;
    }

    private Dialog myDialog;
    /**
     * The parameter holds the phone number. Any dialog already open is dismissed first, so only
     * one is shown.
     */
    private void showPhoneDialog(final String addr) {
        if (myDialog != null) {
            myDialog.dismiss();
        }

        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
        TextView tv = (TextView) inflate.findViewById(R.id.text_dlg);
        tv.setText(addr);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hyphens are stripped before dialling, e.g. "010-1234" becomes "0101234".
                // ACTION_DIAL opens the dialer without placing the call.
                String number = addr;
                if (addr.contains("-")) {
                    number = addr.replace("-", "");
                }
                Uri uri = Uri.parse("tel:" + number);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
        // The passed listener only dismisses the dialog.
        myDialog = DialogUtil.createOkCancleDialog1(inflate, this, false, "拨打电话", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myDialog.dismiss();
                    }
                });
        myDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the screen, and refresh reloads order state.
        switch (v.getId()) {
            case com.alrevex.api.R.id.titleBarBack:
                finish();
                break;
            case R.id.titleBarRightRefresh:
                requestData();
                break;
        }
    }


    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Matches the courier marker by its position equalling latLng. It returns false in every case,
     * so the click is never reported as consumed here.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getPosition().equals(latLng)) {
            if (AppTools.isEmptyString(deliverPhone)) {
                showToast("暂时没有获取快递员号码");
                return false;
            }
            showPhoneDialog(deliverPhone);
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }
}
