/*
 * Response type for the digital-asset yield concession read and edit requests; it adds a body with
 * the user's concession record to the shared response base.
 */
package com.alrevex.bean;

import com.alrevex.response.BaseMetaResponse;

public class AssetYieldConcessionBean extends BaseMetaResponse {

    public AssetYieldConcessionBody body;

    /**
     * userYieldConcession is held as a double, while userYieldConcessionGoods is kept as text. The
     * getters and setters only read and write these fields, with no conversion or checks.
     */
    public static class AssetYieldConcessionBody{
        private int id;
        private int userId;
        private double userYieldConcession;
        private String userYieldConcessionGoods;

        public String getUserYieldConcessionGoods() {
            return userYieldConcessionGoods;
        }

        public void setUserYieldConcessionGoods(String userYieldConcessionGoods) {
            this.userYieldConcessionGoods = userYieldConcessionGoods;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getUserYieldConcession() {
            return userYieldConcession;
        }

        public void setUserYieldConcession(double userYieldConcession) {
            this.userYieldConcession = userYieldConcession;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
