/*
 * Fetches province, city and area data from the server and stores it locally. doInBackground only
 * builds and posts a request to china.php, carrying the last stored update time. The response is
 * passed to ProvinceCityService.loadProvince on an io thread, and the "initdone" setting is
 * marked. The optional listener is then called on the main thread. The AsyncTask result is always
 * true, so callers learn that loading has finished from the listener, not from onPostExecute.
 */
package com.normelin.royal.task;

import android.os.AsyncTask;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.orhanobut.logger.Logger;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SettingSharedPrefer;
import com.alrevex.core.storages.sharedprefer.StoreRegisterIdSharedPrefer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;

/**
 * 加载初始化的数据
 */
public class LoadInitDataTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Created in the constructor and later used on an RxJava io thread to parse and store the
     * response.
     */
    private ProvinceCityService provinceCityService;
    /**
     * Optional; it is null-checked before the call, so finishing without a listener is allowed.
     */
    private LoadCityInfoFinishListener loadCityInfoFinishListener;

    public LoadInitDataTask() {
        super();
        initParams();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // Returns true no matter how the request turns out; the outcome is known only inside
        // resultCallback.
        loadCityInfo();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Does nothing beyond the superclass, so the Boolean result is not used to report
        // completion.
        super.onPostExecute(aBoolean);
    }

    private void initParams() {
        provinceCityService = new ProviceCityServiceImpl();
    }

    /**
     * 加载省市区信息
     * 先从本地获取上一次更新的时间，然后交给服务端处理，
     */
    private void loadCityInfo() {
        String url = UrlContainer.getServerUrl() + "china.php";
        Map<String, String> params = new HashMap<>();
        // A missing key gives "0", and the check below turns a stored empty string into "0" as
        // well, so update_time is never blank.
        String cityUpdateTime = StoreRegisterIdSharedPrefer.getInstance().getString("key_province_city_area_update_time", "0");
        if (AppTools.isEmpty(cityUpdateTime)) {
            cityUpdateTime = "0";
        }
        params.put("action", "china");
        params.put("update_time", cityUpdateTime);
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
            // On failure nothing happens: "initdone" stays unchanged and the listener is not
            // called.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(final String response) {
                // 存入本地数据库
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // If loadProvince throws JSONException, the "initdone" line after it is
                        // skipped, but the error is only logged. Emission continues, so the
                        // listener still fires after a failed parse.
                        try {
                            Logger.d("-----初始化省市区数据-----");
                            provinceCityService.loadProvince(response);
                            SettingSharedPrefer.getInstance().setBoolean("initdone", true);
                        } catch (JSONException e) {
                            Logger.e("--LoadInitDataTask json解析失败--");
                        }
                        // A single fixed message is emitted whether or not parsing succeeded; it
                        // only triggers the log line and listener below.
                        emitter.onNext("--LoadInitDataTask into db is ok--");
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Logger.d(s);
                        if (loadCityInfoFinishListener != null) {
                            loadCityInfoFinishListener.loadInfoFinishCallBack();
                        }
                    }
                });
            }
        };
        // Form fields are action=china, the update time, the version code and dvt=2; the reply is
        // delivered to resultCallback as a raw String.
        OkHttpClientManager.postAsyn(url, resultCallback, params);
    }

    /**
     * Set it before the response arrives; a listener set after the accept step has run is never
     * called.
     */
    public void setLoadCityInfoFinishListener(LoadCityInfoFinishListener loadCityInfoFinishListener) {
        this.loadCityInfoFinishListener = loadCityInfoFinishListener;
    }

    /**
     * Called once after the storage step finishes, including after a JSON parse failure, but not
     * after a network error.
     */
    public interface LoadCityInfoFinishListener {
        void loadInfoFinishCallBack();
    }
}
