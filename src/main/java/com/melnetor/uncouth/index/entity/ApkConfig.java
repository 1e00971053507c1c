package com.melnetor.uncouth.index.entity;

/**
 * Channel of this build: site and soft id for analytics and reports.
 */
public class ApkConfig {

    /**
     * Both stay strings, so ids with leading zeros keep them.
     */
    public String site_id;
    public String soft_id;

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }
}
