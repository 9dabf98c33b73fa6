package com.alrevex.bean.scancodepay;

import java.io.Serializable;

/**
 * A rule of the offline voucher: spend meetAmount and pay up to availablePoints with vouchers.
 */
public class PointsRuleBean implements Serializable {

    public double meetAmount = -1;
    public double availablePoints = -1;
}
