/*
 * Serializable business-hours window holding an id, a mark, and start and end hour and minute; the
 * no-argument constructor takes the current millisecond time as id and leaves all four time fields
 * at -1.
 */
package com.normelin.models.beans.takeaways;

import java.io.Serializable;

/**
 * 营业时间
 */
public class TakeawayBusinessTime implements Serializable {

    public long id;
    public String mark;
    public int startHour = -1;
    public int startMin = -1;
    public int endHour = -1;
    public int endMin = -1;

    public TakeawayBusinessTime() {
        this.id = System.currentTimeMillis();
    }

    public TakeawayBusinessTime(long id, int startHour, int startMin, int endHour, int endMin, String mark) {
        this.id = id;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.mark = mark;
    }
}
