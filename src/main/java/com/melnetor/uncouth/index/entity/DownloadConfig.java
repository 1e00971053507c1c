package com.melnetor.uncouth.index.entity;

/**
 * Where the "more chapters" screen sends an unlocked reader: an H5 page or an apk link.
 */
public class DownloadConfig {

    public String package_name;
    public String apk_path;
    /**
     * h5_url is the H5 target, and the apk fields describe the other route.
     */
    public String h5_url;
    public String apk_name;

    public String getPackage_name() {
        return package_name;
    }

    public String getApk_path() {
        return apk_path;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getApk_name() {
        return apk_name;
    }
}
