/*
 * Shows a potential member's profile: avatar, name, sex, and a city and district found by reverse
 * geocoding the member's coordinates. It reads user_id and store_id from the intent and fetches
 * the details. When they arrive it fills the views and starts an asynchronous geocode query, whose
 * callback writes the address. The order, browse history, nickname and profile rows open other
 * screens, passing the same ids. An event with a matching tag and value repeats the fetch.
 */
package com.normelin.royal.activity.storedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.store.vip.EditVipNameActivity;
import com.elsabex.store.vip.VipBrowseHistoryActivity;
import com.elsabex.store.vip.VipOrderActivity;
import com.elsabex.view.TextRippleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.PotentialUserDetailBean;

import org.simple.eventbus.Subscriber;

public class UserLatentDetailsActivity extends MBaseActivity implements
        View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

    private TopView topbar;
    private ImageView userIcon;
    private TextView niceName;
    private TextView sex;
    private TextView address;

    private TextRippleView tpNickName;
    private TextRippleView tpOrder;
    private TextRippleView tpHistory;
    private LoadTipView loadView;

    private String user_id;
    private String store_id;
    private DisplayImageOptions options;
    private GeocodeSearch geocoderSearch;

    private void assignViews() {
        topbar = (TopView) findViewById(R.id.topbar);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        niceName = (TextView) findViewById(R.id.niceName);
        sex = (TextView) findViewById(R.id.sex);
        address = (TextView) findViewById(R.id.address);
        tpNickName = (TextRippleView) findViewById(R.id.tp_nickName);
        tpOrder = (TextRippleView) findViewById(R.id.tp_order);
        tpHistory = (TextRippleView) findViewById(R.id.tp_history);
        loadView = (LoadTipView) findViewById(R.id.loadView);
        // The profile row is never kept as a field; this one listener is the only reference to it.
        findViewById(R.id.toWxDetail).setOnClickListener(this);
        tpNickName.setOnClickListener(this);
        tpOrder.setOnClickListener(this);
        tpHistory.setOnClickListener(this);
        // Clicks on the top bar's left image also go to onClick.
        topbar.setLeftImgVListener(this);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vip_potential_detail_activity);
        assignViews();
        // The nickname row is hidden here, although setData still fills its right-hand text.
        tpNickName.setVisibility(View.GONE);
        topbar.setTitle("潜在会员详情");

        // One placeholder image serves for loading, for an empty URI and for a failed load, and
        // loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.contact_photo)
                .showImageForEmptyUri(R.drawable.contact_photo)
                .showImageOnFail(R.drawable.contact_photo)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
        // If construction throws, geocoderSearch stays null, setData skips the address lookup, and
        // the address text stays unchanged.
        try {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        user_id = getIntent().getStringExtra("user_id");
        store_id = getIntent().getStringExtra("store_id");
        initData();
    }


    @Override
    public void onClick(View v) {
        Bundle arg;
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.toWxDetail:
                intent = new Intent(this, PeopleInformationActivity.class);
                intent.putExtra("userid", user_id);
                startActivity(intent);
                break;
            case R.id.tp_nickName:
                // The editor gets the name currently shown in the row, which setData filled from
                // the server's username.
                String nickName = tpNickName.get_rightTv_text();
                arg = new Bundle();
                arg.putString("store_id", store_id);
                arg.putString("user_id", user_id);
                arg.putString("user_name", nickName);
                intentInto(EditVipNameActivity.class, arg);
                break;
            case R.id.tp_order:
                arg = new Bundle();
                arg.putString("store_id", store_id);
                arg.putString("user_id", user_id);
                intentInto(VipOrderActivity.class, arg);
                break;
            case R.id.tp_history:
                arg = new Bundle();
                arg.putString("store_id", store_id);
                arg.putString("user_id", user_id);
                intentInto(VipBrowseHistoryActivity.class, arg);
                break;
            default:
                break;
        }

    }

    private void initData() {
        // A blank user id ends the screen before any request; the return is needed because
        // finish() does not stop this method from running on.
        if (StringUtil.isBlank(user_id)) {
            showToast("用户不存在");
            finish();
            return;
        }
        // Both callbacks close the wait dialog, so it never stays open after a reply.
        loadView.showLoading();
        showMBaseWaitDialog();
        VipManagerApi.getPotentiaMemberDetail(store_id, user_id,
                new BaseMetaCallBack<PotentialUserDetailBean>() {

                    @Override
                    public void onSuccess(PotentialUserDetailBean object, int id) {
                        closeMBaseWaitDialog();
                        loadView.hide();
                        // The load view is hidden before setData runs, and setData shows the
                        // failure tip again if the body is missing.
                        setData(object);
                    }

                    @Override
                    public void onError(int id, String errormsg, int status) {
                        loadView.showLoadFail(errormsg);
                        closeMBaseWaitDialog();
                        showToast(errormsg);
                    }
                });
    }

    private void setData(PotentialUserDetailBean bean) {
        if (bean != null && bean.body != null) {
            ImageLoader.getInstance().displayImage(bean.body.photo, userIcon, options);
            niceName.setText(bean.body.username);
            // Only 0 is shown as "男" (male); any other value, such as 1 or 2, is shown as "女"
            // (female).
            if (bean.body.sex == 0) {
                sex.setText("男");
            } else {
                sex.setText("女");
            }
            tpNickName.set_rightTv_text(bean.body.username);

            // LatLonPoint takes latitude first, then longitude.
            LatLonPoint latLonPoint = new LatLonPoint(bean.body.latitude, bean.body.longitude);
            // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数GeocodeSearch.AMAP表示是国测局坐标系还是GPS原生坐标系
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
            // The query runs asynchronously, and its result arrives in onRegeocodeSearched.
            if (geocoderSearch != null) {
                geocoderSearch.getFromLocationAsyn(query);
            }
        } else {
            loadView.showLoadFail("数据解析异常");
        }
    }

    /**
     * Only the event value key_mbase_change_vip_info reloads the details; events with other values
     * under this tag are ignored.
     */
    @Subscriber(tag = "tag_mbase_event")
    private void onEventMainThread(MBaseEvent event) {
        String value = event.getValue();
        if (value.equals("key_mbase_change_vip_info")) {
            //刷新一次
            initData();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The check looks at the formatted address, but the text shown is the city and district
        // joined by a space; for example, city A and district B show "A B".
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address.setText(result.getRegeocodeAddress().getCity() + " " + result.getRegeocodeAddress().getDistrict());
            } else {
                // A failed search or an empty result clears the address, so no stale text is left
                // from an earlier lookup.
                address.setText("");
            }
        } else {
            address.setText("");
        }
    }

    /**
     * This screen sends only reverse queries, so forward geocoding results get no handling here.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

}
