package com.alrevex.api.membermanagers;

import java.util.HashMap;

/**
 * Request parameters: a null value is not put, so no parameter goes out as "null".
 */
public class HashMapNotNull<K, V> extends HashMap<K, V> {

    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            return null;
        }
        return super.put(key, value);
    }
}
