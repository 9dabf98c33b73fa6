/*
 * Holds a store's shipping templates, each with an id, a store id and a name. Each template is
 * Parcelable, so it can be placed in an Android Intent or Bundle and rebuilt on the other side.
 */
package com.alrevex.bean.cityexpress;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 店铺运费模板列表
 */
public class TemplatesResponse extends BaseMetaResponse {

    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Parcelable {
        private int shipTemplateId;
        private int storeid;
        private String templateName;

        public Body() {
        }

        /**
         * Reads shipTemplateId, storeid and templateName in exactly the order writeToParcel writes
         * them. A new field must go at the same position in both, or values shift into the wrong
         * fields.
         */
        protected Body(Parcel in) {
            shipTemplateId = in.readInt();
            storeid = in.readInt();
            templateName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(shipTemplateId);
            dest.writeInt(storeid);
            dest.writeString(templateName);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild templates from a Parcel;
         * newArray lets it restore arrays of them.
         */
        public static final Creator<Body> CREATOR = new Creator<Body>() {
            @Override
            public Body createFromParcel(Parcel in) {
                return new Body(in);
            }

            @Override
            public Body[] newArray(int size) {
                return new Body[size];
            }
        };

        public int getShipTemplateId() {
            return shipTemplateId;
        }

        public int getStoreid() {
            return storeid;
        }

        public String getTemplateName() {
            return templateName;
        }
    }
}
