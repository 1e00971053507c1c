/*
 * Carries one ad event as public string fields set through setters that store their argument
 * unchanged; there are no getters, so the fields are read only by direct access or serialization.
 * Every field is a string, error_code included, so numbers are set as text, and a field left unset
 * stays null.
 */
package com.melnetor.uncouth.mob.bean;

/**
 * An ad event as reported to the server (serialized with Gson).
 */
public class Event {

    public String ad_code;
    public String ad_position;
    public String ad_source;
    public String ad_status;
    public String ad_type;
    public String error_code;
    public String event;
    public String package_name;
    public String userid;
    public String device_id;
    public String app_version;
    public String site_id;
    public String soft_id;

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }
}
