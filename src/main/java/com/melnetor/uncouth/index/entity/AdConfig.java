package com.melnetor.uncouth.index.entity;

/**
 * Ad icon of the super-user dialog; status "1" shows it.
 */
public class AdConfig {

    /**
     * A string flag: only exactly "1" shows the icon, and "true" would not.
     */
    public String status;
    public String cover;
    public String jump_url;

    public String getStatus() {
        return status;
    }

    public String getCover() {
        return cover;
    }

    public String getJump_url() {
        return jump_url;
    }
}
