/*
 * Carries the shipping way id, fare and template id between Android components as a Parcelable.
 * Only swayid has a getter, so the other two values can be read back only after a parcel round
 * trip.
 */
package com.alrevex.bean.areas;

import android.os.Parcel;
import android.os.Parcelable;

public class ShipJsonData implements Parcelable {

    private String swayid;
    private String fare;
    private String ship_template_id;

    public ShipJsonData(String swayid, String fare, String ship_template_id) {
        this.swayid = swayid;
        this.fare = fare;
        this.ship_template_id = ship_template_id;
    }

    /**
     * Values are read in the same order writeToParcel writes them: swayid, fare, then
     * ship_template_id. Changing either order would shift values into the wrong fields.
     */
    protected ShipJsonData(Parcel in) {
        swayid = in.readString();
        fare = in.readString();
        ship_template_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(swayid);
        dest.writeString(fare);
        dest.writeString(ship_template_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShipJsonData> CREATOR = new Creator<ShipJsonData>() {
        @Override
        public ShipJsonData createFromParcel(Parcel in) {
            return new ShipJsonData(in);
        }

        @Override
        public ShipJsonData[] newArray(int size) {
            return new ShipJsonData[size];
        }
    };

    public String getSwayid() {
        return swayid;
    }
}
