/*
 * Holds one entry of the app's page layout, with every value kept as a string, including sizes and
 * the display index. son_page nests further TabTarget entries, so an entry can describe child
 * pages as a tree. MainActivity reads the main_content list of these from the app config and hands
 * it to ConfigManager.buildPages, which turns it into fragments and tabs.
 */
package com.melnetor.uncouth.index.entity;

import java.util.List;

public class TabTarget {

    public String height;
    public String icon;
    public String icon_check;
    public String img_url;
    /**
     * The index is kept as text and nothing here parses it, so any caller that orders by it must
     * convert it first.
     */
    public String show_index;
    /**
     * Stays null unless child pages are set; the getter returns this same list object.
     */
    public List<TabTarget> son_page;
    public String target_id;
    public String text;
    public String type;
    public String width;

    public String getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_check() {
        return icon_check;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getShow_index() {
        return show_index;
    }

    public List<TabTarget> getSon_page() {
        return son_page;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_check(String icon_check) {
        this.icon_check = icon_check;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public void setSon_page(List<TabTarget> son_page) {
        this.son_page = son_page;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
