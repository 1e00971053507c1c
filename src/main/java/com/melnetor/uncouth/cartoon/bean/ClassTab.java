package com.melnetor.uncouth.cartoon.bean;

/**
 * A category tab with its icon.
 */
public class ClassTab {

    /**
     * A plain holder; both fields may be null.
     */
    public String title;
    public String icon;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
