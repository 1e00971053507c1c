/*
 * A book as listed on the home page and shown on its details screen. Its item type chooses the
 * list layout, and a non-empty jump url makes Router open that url instead of the details screen.
 */
package com.melnetor.uncouth.cartoon.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A book in a list (item_type 1), or an ad row of it.
 */
public class CartoonItem implements MultiItemEntity {

    public String id;
    public String title;
    public String cover;
    public String coverl;
    public String crosswise_img;
    public String intro;
    public String star;
    public String tags;
    public String item_category;
    /**
     * When non-empty, Router.openBook opens this url instead of the details screen.
     */
    public String jump_url;
    public List<Category> category;
    /**
     * Defaults to 1, so a book without an item_type value uses the book layout.
     */
    public int item_type = 1;
    /**
     * Read by the details screen as the book's chapter list.
     */
    public List<Chapter> chapters;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverl() {
        return coverl;
    }

    public String getCrosswise_img() {
        return crosswise_img;
    }

    public String getIntro() {
        return intro;
    }

    public String getStar() {
        return star;
    }

    public String getTags() {
        return tags;
    }

    public String getItem_category() {
        return item_category;
    }

    public String getJump_url() {
        return jump_url;
    }

    public List<Category> getCategory() {
        return category;
    }

    @Override
    public int getItemType() {
        return item_type;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }
}
