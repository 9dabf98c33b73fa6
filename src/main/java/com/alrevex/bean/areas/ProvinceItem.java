/*
 * Three public mutable strings describing one province, with no behavior.
 */
package com.alrevex.bean.areas;

import java.io.Serializable;

public class ProvinceItem implements Serializable {

    public String provinceId;
    public String provinceName;
    public String upperCase; // 拼音首字母
}
