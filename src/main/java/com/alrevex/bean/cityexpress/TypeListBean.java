/*
 * One dispute type: an int id and a display name.
 */
package com.alrevex.bean.cityexpress;

import java.io.Serializable;

/**
 * 纠纷类型
 */
public class TypeListBean implements Serializable {
    public int typeId;
    public String typeName;
}
