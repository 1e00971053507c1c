/*
 * One entry of a chapter's image list: an image with its size and jump url, or an ad carrying a
 * PostConfig.
 */
package com.melnetor.uncouth.cartoon.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melnetor.uncouth.mob.bean.PostConfig;

/**
 * One image of a chapter (type 1), or an inline ad (type 2).
 */
public class ChapterImage implements MultiItemEntity {

    public String img_url;
    public String img_path;
    public String width;
    public String height;
    public String jump_url;
    public PostConfig ad_config;

    public String getImg_url() {
        return img_url;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getJump_url() {
        return jump_url;
    }

    public PostConfig getAd_config() {
        return ad_config;
    }

    @Override
    public int getItemType() {
        // Any ad_config makes the entry an ad (type 2), whether or not it has an image url.
        return ad_config != null ? 2 : 1;
    }
}
