package com.melnetor.uncouth.index.entity;

/**
 * One tab of the main screen, built from a TabTarget the app has a page for.
 */
public class MainTab {

    /**
     * The label shown on the tab; it stays null if never filled.
     */
    public String text;

    public String getText() {
        return text;
    }
}
