package com.alrevex.bean.takeaway.beans;

import java.io.Serializable;

/**
 * 到店自取/堂食的取货码
 */
public class DeliverCodeModelBean implements Serializable {
}
