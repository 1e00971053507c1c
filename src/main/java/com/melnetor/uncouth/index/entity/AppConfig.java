/*
 * Holds the app config as public fields with plain getters that return them unchanged; nothing
 * here checks or defaults a value, so a caller must handle any field being null.
 */
package com.melnetor.uncouth.index.entity;

import java.util.List;

/**
 * The app config fetched from the server at start (app_config.json).
 */
public class AppConfig {

    /**
     * TabTarget entries for the main screen's tabs; may be null, as no field here has a default.
     */
    public List<TabTarget> main_content;
    public TextConfig texts;
    public Deblocking deblocking;
    public AdConfig ad_config;
    public DownloadConfig down_info;
    public ApkConfig apk_config;
    public String is_youxun;
    public String user_after_ad;

    public List<TabTarget> getMain_content() {
        return main_content;
    }

    public TextConfig getTexts() {
        return texts;
    }

    public Deblocking getDeblocking() {
        return deblocking;
    }

    public AdConfig getAd_config() {
        return ad_config;
    }

    public DownloadConfig getDown_info() {
        return down_info;
    }

    public ApkConfig getApk_config() {
        return apk_config;
    }

    public String getIs_youxun() {
        return is_youxun;
    }

    public String getUser_after_ad() {
        return user_after_ad;
    }
}
