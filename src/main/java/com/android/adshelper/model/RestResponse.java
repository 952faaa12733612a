/*
 * Holds the JSON reply of the ads call declared in APIInterface, which Gson maps through the
 * SerializedName keys. The reply has top-level status fields and a nested Data object of string
 * settings. Gson writes the public fields directly by reflection, so the getters and setters serve
 * only other code. Keys missing from the JSON leave Strings null and ints 0, and no value is
 * checked after parsing. Both toString methods build a one-line dump for logging.
 */
package com.android.adshelper.model;

import com.google.gson.annotations.SerializedName;

public class RestResponse {

    /**
     * Parsed from a JSON number; when the key is absent the field keeps 0.
     */
    @SerializedName("ads_second")
    public int ads_second;

    /**
     * Nested object with the per-format ids, counters and flags; null when the key is absent or
     * JSON null, so callers must check it before reading any setting.
     */
    @SerializedName("data")
    public Data data;

    /**
     * Kept as the raw string the server sends; any meaning, such as on or off, is decided by the
     * code that reads it.
     */
    @SerializedName("ads_status")
    public String ads_status;

    /**
     * The package name as the server echoes it, separate from the pkg_name sent in the request.
     */
    @SerializedName("package_name")
    public String package_name;

    /**
     * Free text from the server; null when absent.
     */
    @SerializedName("message")
    public String message;

    /**
     * Numeric status code, 0 when the key is absent, which cannot be told apart from a real 0.
     */
    @SerializedName("status")
    public int status;

    public int getAds_second() {
        return ads_second;
    }

    public void setAds_second(int ads_second) {
        this.ads_second = ads_second;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getAds_status() {
        return ads_status;
    }

    public void setAds_status(String ads_status) {
        this.ads_status = ads_status;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Labels the output ClassPojo rather than the class name; the nested object prints through
        // Data.toString, or as null.
        return "ClassPojo [ads_second = " + ads_second + ", data = " + data + ", ads_status = " + ads_status + ", package_name = " + package_name + ", message = " + message + ", status = " + status + "]";
    }

    /**
     * Data is a non-static inner class, so code that builds one by hand needs an enclosing
     * instance, as in outer.new Data().
     */
    public class Data {
        /**
         * Every value in Data is a String, counters and flags included, so callers parse numbers
         * or compare text themselves; an absent key stays null.
         */
        @SerializedName("admob_open")
        public String admob_open;

        @SerializedName("admob_native")
        public String admob_native;

        @SerializedName("adx_banner")
        public String adx_banner;

        @SerializedName("adx_rewarded")
        public String adx_rewarded;

        @SerializedName("adx_full_middle")
        public String adx_full_middle;

        @SerializedName("ad_splash")
        public String ad_splash;

        @SerializedName("admob_full_splash")
        public String admob_full_splash;

        @SerializedName("admob_rewarded")
        public String admob_rewarded;

        @SerializedName("adx_native")
        public String adx_native;

        @SerializedName("ad_exit")
        public String ad_exit;

        @SerializedName("admob_banner")
        public String admob_banner;

        /**
         * A counter sent as text; Integer.parseInt on it throws if the value is null or not
         * digits.
         */
        @SerializedName("ads_counter")
        public String ads_counter;

        @SerializedName("admob_full_middle")
        public String admob_full_middle;

        @SerializedName("adx_full_splash")
        public String adx_full_splash;

        @SerializedName("ad_middle")
        public String ad_middle;

        /**
         * Also a counter as text, with the same parsing rule as ads_counter.
         */
        @SerializedName("splash_counter")
        public String splash_counter;

        @SerializedName("adx_open")
        public String adx_open;

        /**
         * A flag carried as text, not as a JSON boolean, so a string compare decides it.
         */
        @SerializedName("show_exit_dialog")
        public String show_exit_dialog;

        public String getAdmob_open() {
            return admob_open;
        }

        public void setAdmob_open(String admob_open) {
            this.admob_open = admob_open;
        }

        public String getAdmob_native() {
            return admob_native;
        }

        public void setAdmob_native(String admob_native) {
            this.admob_native = admob_native;
        }

        public String getAdx_banner() {
            return adx_banner;
        }

        public void setAdx_banner(String adx_banner) {
            this.adx_banner = adx_banner;
        }

        public String getAdx_rewarded() {
            return adx_rewarded;
        }

        public void setAdx_rewarded(String adx_rewarded) {
            this.adx_rewarded = adx_rewarded;
        }

        public String getAdx_full_middle() {
            return adx_full_middle;
        }

        public void setAdx_full_middle(String adx_full_middle) {
            this.adx_full_middle = adx_full_middle;
        }

        public String getAd_splash() {
            return ad_splash;
        }

        public void setAd_splash(String ad_splash) {
            this.ad_splash = ad_splash;
        }

        public String getAdmob_full_splash() {
            return admob_full_splash;
        }

        public void setAdmob_full_splash(String admob_full_splash) {
            this.admob_full_splash = admob_full_splash;
        }

        public String getAdmob_rewarded() {
            return admob_rewarded;
        }

        public void setAdmob_rewarded(String admob_rewarded) {
            this.admob_rewarded = admob_rewarded;
        }

        public String getAdx_native() {
            return adx_native;
        }

        public void setAdx_native(String adx_native) {
            this.adx_native = adx_native;
        }

        public String getAd_exit() {
            return ad_exit;
        }

        public void setAd_exit(String ad_exit) {
            this.ad_exit = ad_exit;
        }

        public String getAdmob_banner() {
            return admob_banner;
        }

        public void setAdmob_banner(String admob_banner) {
            this.admob_banner = admob_banner;
        }

        public String getAds_counter() {
            return ads_counter;
        }

        public void setAds_counter(String ads_counter) {
            this.ads_counter = ads_counter;
        }

        public String getAdmob_full_middle() {
            return admob_full_middle;
        }

        public void setAdmob_full_middle(String admob_full_middle) {
            this.admob_full_middle = admob_full_middle;
        }

        public String getAdx_full_splash() {
            return adx_full_splash;
        }

        public void setAdx_full_splash(String adx_full_splash) {
            this.adx_full_splash = adx_full_splash;
        }

        public String getAd_middle() {
            return ad_middle;
        }

        public void setAd_middle(String ad_middle) {
            this.ad_middle = ad_middle;
        }

        public String getSplash_counter() {
            return splash_counter;
        }

        public void setSplash_counter(String splash_counter) {
            this.splash_counter = splash_counter;
        }

        public String getAdx_open() {
            return adx_open;
        }

        public void setAdx_open(String adx_open) {
            this.adx_open = adx_open;
        }

        public String getShow_exit_dialog() {
            return show_exit_dialog;
        }

        public void setShow_exit_dialog(String show_exit_dialog) {
            this.show_exit_dialog = show_exit_dialog;
        }

        @Override
        public String toString() {
            // The dump lists sixteen of the eighteen fields; adx_open and show_exit_dialog do not
            // appear in it.
            return "ClassPojo [admob_open = " + admob_open + ", admob_native = " + admob_native + ", adx_banner = " + adx_banner + ", adx_rewarded = " + adx_rewarded + ", adx_full_middle = " + adx_full_middle + ", ad_splash = " + ad_splash + ", admob_full_splash = " + admob_full_splash + ", admob_rewarded = " + admob_rewarded + ", adx_native = " + adx_native + ", ad_exit = " + ad_exit + ", admob_banner = " + admob_banner + ", ads_counter = " + ads_counter + ", admob_full_middle = " + admob_full_middle + ", adx_full_splash = " + adx_full_splash + ", ad_middle = " + ad_middle + ", splash_counter = " + splash_counter + "]";
        }
    }
}
