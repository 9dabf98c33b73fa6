/*
 * Lets the user choose a city and search for a place in it, with two fragments sharing the
 * R.id.content container. The city list is shown first, and only one fragment is visible at a
 * time. A keyboard search, or an EventBus event with tag "reload_poi_data_from_city_selector" or
 * "reload_poi_data_from_keyword_selector", sets the city and keyword on the POI fragment. Setting
 * the keyword starts its search, and the POI fragment is then shown. Tapping the city label brings
 * the city list back.
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.bean.areas.PoiInputData;

import org.simple.eventbus.Subscriber;

/**
 * 选择配送物流的 市
 *
 */
public class SelectDeliveryCityActivity extends MBaseActivity implements View.OnClickListener {


    private ImageView ivCancel;
    private EditText etEditDetail;

    private TextView tvCity;

    private FragmentManager fragmentManager;
    private CitiesListFragment citiesListFragment;
    private PoiDataListFragment poiDataListFragment;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {

        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_select_delivery_city);
        initView();
        initFragment();
    }

    /**
     * Takes the city from the text shown in tvCity rather than from a stored field, so the label
     * decides which city the search is limited to.
     */
    private void searchResult() {
        String keyWord = etEditDetail.getText().toString();
        AppTools.hiddenSoftInput(this, etEditDetail);
        PoiInputData poiInputData = new PoiInputData(tvCity.getText().toString(), keyWord);
        reloadPoiDataFromKeyWord(poiInputData);
    }

    private void initView() {
        ivCancel = (ImageView) findViewById(R.id.ivCancel);
        etEditDetail = (EditText) findViewById(R.id.et_edit_detail);
        tvCity = (TextView) findViewById(R.id.tvCity);
        ivCancel.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        etEditDetail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action of the soft keyboard starts a search. Returning false
                // leaves any further handling of the action to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchResult();
                }
                return false;
            }
        });

        // Home.city preselects the city when it is non-empty; otherwise tvCity keeps its text from
        // the layout.
        if (!AppTools.isEmpty(Home.city)) {
            tvCity.setText(Home.city);
        }
    }


    @Subscriber(tag = "reload_poi_data_from_city_selector")
    private void reloadPoiData(PoiInputData poiInputData) {
        // The city must be set before the keyword, because setKeyWord starts the search
        // immediately with whatever city is stored.
        poiDataListFragment.setCityName(poiInputData.getCityName());
        // For a city selection, the keyword is also set to the city name, so the search looks for
        // the city name within that city.
        poiDataListFragment.setKeyWord(poiInputData.getCityName());
        if (!AppTools.isEmpty(poiInputData.getCityName())) {
            tvCity.setText(poiInputData.getCityName());
        }
        setPoiFragment();
    }

    @Subscriber(tag = "reload_poi_data_from_keyword_selector")
    private void reloadPoiDataFromKeyWord(PoiInputData poiInputData) {
        poiDataListFragment.setCityName(poiInputData.getCityName());
        poiDataListFragment.setKeyWord(poiInputData.getKeyWord());
        setPoiFragment();
    }

    //init fragment data
    private void initFragment() {
        // Both fragments are added in one transaction. setCityFragment then commits a second
        // transaction that shows the city list and hides the POI list.
        fragmentManager = getSupportFragmentManager();
        citiesListFragment = CitiesListFragment.getInstance();
        poiDataListFragment = PoiDataListFragment.getInstance();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(com.alrevex.R.id.content, citiesListFragment).hide(poiDataListFragment);
        fragmentTransaction.add(com.alrevex.R.id.content, poiDataListFragment).hide(citiesListFragment);
        fragmentTransaction.commit();
        setCityFragment();
    }

    //show city fragment
    private void setCityFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(poiDataListFragment);
        fragmentTransaction.show(citiesListFragment);
        fragmentTransaction.commit();
    }

    private void setPoiFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(citiesListFragment);
        fragmentTransaction.show(poiDataListFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The cancel icon closes the activity; the city label switches back to the city list
        // without clearing the POI results.
        if (id == R.id.ivCancel) {
            finish();
        } else if (id == R.id.tvCity) {
            setCityFragment();
        }
    }


}
