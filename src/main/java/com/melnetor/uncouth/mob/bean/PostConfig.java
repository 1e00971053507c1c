/*
 * Holds one ad placement's settings as strings with plain getters; is_click stays a string, so any
 * flag test on it is a string comparison.
 */
package com.melnetor.uncouth.mob.bean;

/**
 * An ad placement's config from the server.
 */
public class PostConfig {

    public String ad_code;
    public String ad_type;
    public String ad_source;
    public String ad_position;
    public String is_click;

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_position() {
        return ad_position;
    }

    public String getIs_click() {
        return is_click;
    }
}
