/*
 * Holds the key names under which PrefManager stores the endpoint parts and the category type.
 * Code reads them through the singleton Keys.INSTANCE getters. Each getter returns the current
 * value of a static field.
 */
package com.android.basehelper;

public final class AppConstants {

    /**
     * Getters read the static fields, so they reflect any reassignment of those public non-final
     * fields.
     */
    public static final class Keys {
        public String getAD_BASE() {
            return AD_BASE;
        }

        public String getAD_ROUTE() {
            return AD_ROUTE;
        }

        public String getAPI_BASE() {
            return API_BASE;
        }

        public String getAPI_ROUTE() {
            return API_ROUTE;
        }

        public String getSPACE_BASE() {
            return SPACE_BASE;
        }

        public String getTYPE_CATEGORY() {
            return TYPE_CATEGORY;
        }

        public static String AD_BASE = "AdBase";
        public static String AD_ROUTE = "AdRoute";
        public static String API_BASE = "ApiBase";
        public static String API_ROUTE = "ApiRoute";
        public static String SPACE_BASE = "SpaceBase";

        public static String TYPE_CATEGORY = "category";

        /**
         * Static initializers run in textual order, so this constructor call comes after the field
         * initializers and writes the same strings back.
         */
        public static final Keys INSTANCE = new Keys();

        private Keys() {
            AD_BASE = "AdBase";
            AD_ROUTE = "AdRoute";
            API_BASE = "ApiBase";
            API_ROUTE = "ApiRoute";
            SPACE_BASE = "SpaceBase";
            TYPE_CATEGORY = "category";

        }

    }

}
