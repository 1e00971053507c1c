/*
 * Holds the app's configurable texts as string fields, each with a getter that returns it
 * unchanged. Nothing here supplies a default, so a caller gets whatever came from the config, null
 * included, and must fall back itself when a text is missing. Field names are kept as they stand,
 * requst and recive included.
 */
package com.melnetor.uncouth.index.entity;

/**
 * Every configurable text of the app, from the app config.
 */
public class TextConfig {

    public String loading;
    public String loading_error;
    public String vip_free_invalid;
    public String sync_error;
    public String super_recive_success;
    public String super_unlocker;
    public String requst_load;
    public String requst_wait;
    public String requst_error2;
    public String super_unlock_title;
    public String text_delock;
    public String super_unlock_submit;
    public String dwn_int;
    public String dwn_now;
    public String dwn_open;
    public String dwn_install;
    public String dwn_ing;
    public String dwn_tips;
    public String dwn_submit;
    public String unlocker_all;
    public String vip_invalid;
    public String text_quit_tips;
    public String text_version;
    public String setting_user;
    public String setting_cache;
    public String setting_version;
    public String scheme;

    /**
     * Like every getter here, returns null when the config had no value for this text.
     */
    public String getLoading() {
        return loading;
    }

    public String getLoading_error() {
        return loading_error;
    }

    public String getVip_free_invalid() {
        return vip_free_invalid;
    }

    public String getSync_error() {
        return sync_error;
    }

    public String getSuper_recive_success() {
        return super_recive_success;
    }

    public String getSuper_unlocker() {
        return super_unlocker;
    }

    public String getRequst_load() {
        return requst_load;
    }

    public String getRequst_wait() {
        return requst_wait;
    }

    public String getRequst_error2() {
        return requst_error2;
    }

    public String getSuper_unlock_title() {
        return super_unlock_title;
    }

    public String getText_delock() {
        return text_delock;
    }

    public String getSuper_unlock_submit() {
        return super_unlock_submit;
    }

    public String getDwn_int() {
        return dwn_int;
    }

    public String getDwn_now() {
        return dwn_now;
    }

    public String getDwn_open() {
        return dwn_open;
    }

    public String getDwn_install() {
        return dwn_install;
    }

    public String getDwn_ing() {
        return dwn_ing;
    }

    public String getDwn_tips() {
        return dwn_tips;
    }

    public String getDwn_submit() {
        return dwn_submit;
    }

    public String getUnlocker_all() {
        return unlocker_all;
    }

    public String getVip_invalid() {
        return vip_invalid;
    }

    public String getText_quit_tips() {
        return text_quit_tips;
    }

    public String getText_version() {
        return text_version;
    }

    public String getSetting_user() {
        return setting_user;
    }

    public String getSetting_cache() {
        return setting_cache;
    }

    public String getSetting_version() {
        return setting_version;
    }

    public String getScheme() {
        return scheme;
    }
}
