package com.normelin.ui.activities.registers;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal_home.R;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;

import java.util.HashMap;
import java.util.Map;

/**
 * Second step of registering a factory: the company's certification (names, codes, legal person,
 * contact, address, industry, products and the four photos), sent for the factory that the first
 * step created. The typed-in fields are kept as a draft (cacheData) until the registration is
 * finished or given up (clearCacheData).
 */
public class Register_Factory_CertificateFragment extends FactoryCertificateTryAginFragment {

    private static final String KEY_CACHE = "key_factory_register_info_cache";

    private static final int[] DRAFT_FIELDS = {
            R.id.et_factory_name, R.id.et_factory_regid, R.id.et_factory_orgCode, R.id.et_factory_operator,
            R.id.et_factory_idcard, R.id.et_factory_contact, R.id.et_contactPhone
    };

    public Register_Factory_CertificateFragment() {
        // A first certification has no earlier detail to show: its detail bean is empty.
        Bundle bundle = new Bundle();
        bundle.putSerializable("factoryDetailInfoBean", new FactoryDetailInfoBean());
        setArguments(bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreCacheData();
    }

    /**
     * Saves what is typed in so far, read from this fragment's own form.
     */
    public void cacheData() {
        View view = getView();
        if (view == null) {
            return;
        }
        Map<String, String> draft = new HashMap<>();
        for (int id : DRAFT_FIELDS) {
            EditText editText = (EditText) view.findViewById(id);
            if (editText != null) {
                draft.put(String.valueOf(id), editText.getText().toString());
            }
        }
        AlrevexSharedPrefer.getInstance().setString(KEY_CACHE, new Gson().toJson(draft));
    }

    public void clearCacheData() {
        AlrevexSharedPrefer.getInstance().setString(KEY_CACHE, "");
    }

    private void restoreCacheData() {
        View view = getView();
        String json = AlrevexSharedPrefer.getInstance().getString(KEY_CACHE, "");
        if (view == null || TextUtils.isEmpty(json)) {
            return;
        }
        Map<String, String> draft;
        try {
            draft = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            return;
        }
        if (draft == null) {
            return;
        }
        for (int id : DRAFT_FIELDS) {
            EditText editText = (EditText) view.findViewById(id);
            String value = draft.get(String.valueOf(id));
            if (editText != null && !TextUtils.isEmpty(value) && TextUtils.isEmpty(editText.getText())) {
                editText.setText(value);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A finished registration leaves no draft behind.
        if (getActivity() != null && !getActivity().isFinishing()) {
            cacheData();
        }
    }
}
