/*
 * Plain holder for the super-user dialog's settings, all strings except text_attribute, with
 * getters that return the fields unchanged and no parsing or defaults.
 */
package com.melnetor.uncouth.index.entity;

/**
 * Texts and switches of the super-user dialog.
 */
public class Deblocking {

    public String bgm;
    public String sub_tab;
    public String tips;
    public String deblocking_tips;
    public String deblocking_submit;
    public String show_close;
    public String show_close_display;
    /**
     * Styled text for the dialog, rendered by CustomAttributeTextView.setText(TextAttribute),
     * which leaves the view empty when this is null.
     */
    public TextAttribute text_attribute;

    public String getBgm() {
        return bgm;
    }

    public String getSub_tab() {
        return sub_tab;
    }

    public String getTips() {
        return tips;
    }

    public String getDeblocking_tips() {
        return deblocking_tips;
    }

    public String getDeblocking_submit() {
        return deblocking_submit;
    }

    public String getShow_close() {
        return show_close;
    }

    public String getShow_close_display() {
        return show_close_display;
    }

    public TextAttribute getText_attribute() {
        return text_attribute;
    }
}
