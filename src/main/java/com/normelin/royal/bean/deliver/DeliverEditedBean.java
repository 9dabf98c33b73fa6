/*
 * Read-only answer made of a Meta part and a body with real_name, idcard and four image strings;
 * no method in the class writes these fields.
 */
package com.normelin.royal.bean.deliver;

import com.alrevex.bean.Meta;
import java.io.Serializable;

public class DeliverEditedBean implements Serializable {
    private Meta meta;
    private Body body;

    public Meta getMeta() {
        return meta;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Has the same fields as DeliverApplyResultBean.Body but is a separate type, so code handling
     * both must copy the fields across one by one.
     */
    public static class Body implements Serializable {
        private String real_name;
        private String idcard;
        private String upper_body_img;
        private String handle_idcard_img;
        private String idcard_front_img;
        private String idcard_back_img;

        public String getReal_name() {
            return real_name;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getUpper_body_img() {
            return upper_body_img;
        }

        public String getHandle_idcard_img() {
            return handle_idcard_img;
        }

        public String getIdcard_front_img() {
            return idcard_front_img;
        }

        public String getIdcard_back_img() {
            return idcard_back_img;
        }
    }
}
