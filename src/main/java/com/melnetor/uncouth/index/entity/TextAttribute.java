/*
 * Describes a text string and a list of styled ranges over it. Each range has start and end
 * indexes, two background colors, a corner radius, a bold flag, a text color and a size, all
 * stored as strings. Five getters put a default into the field when it is null or empty and then
 * return it, so reading an attribute can change the object.
 */
package com.melnetor.uncouth.index.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TextAttribute implements Serializable {

    public List<AttributesBean> attributes;
    public String content;

    public List<AttributesBean> getAttributes() {
        return attributes;
    }

    public String getContent() {
        return content;
    }

    public void setAttributes(List<AttributesBean> attributes) {
        this.attributes = attributes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * One styled range. It is Serializable too, so a TextAttribute can be serialized together with
     * its attribute list.
     */
    public static class AttributesBean implements Serializable {

        public String bg_color_end;
        /**
         * Fields with an initializer start with a value, but a setter can still clear them; the
         * getters below then put a default back.
         */
        public String bg_color_start = "#000000";
        public String bg_radius;
        public String fake_bold;
        public String index_end;
        public String index_start;// 开始位置
        public String text_color = "#FFFFFF";
        public String text_size = "0";

        public String getBg_color_end() {
            if (TextUtils.isEmpty(bg_color_end)) {
                bg_color_end = "#000000";
            }
            return bg_color_end;
        }

        public String getBg_color_start() {
            if (TextUtils.isEmpty(bg_color_start)) {
                bg_color_start = "#000000";
            }
            return bg_color_start;
        }

        public String getBg_radius() {
            if (TextUtils.isEmpty(bg_radius)) {
                bg_radius = "0";
            }
            return bg_radius;
        }

        public String getFake_bold() {
            if (TextUtils.isEmpty(fake_bold)) {
                fake_bold = "0";
            }
            return fake_bold;
        }

        /**
         * The index getters apply no default, so an index that was never set comes back as null.
         */
        public String getIndex_end() {
            return index_end;
        }

        public String getIndex_start() {
            return index_start;
        }

        /**
         * An empty color falls back to the eight-digit "#FFFFFFFF", while the field's initial
         * value is the six-digit "#FFFFFF".
         */
        public String getText_color() {
            if (TextUtils.isEmpty(text_color)) {
                text_color = "#FFFFFFFF";
            }
            return text_color;
        }

        /**
         * Unlike the color getters, this returns the raw value with no fallback, so an empty or
         * null size passed to the setter comes back unchanged.
         */
        public String getText_size() {
            return text_size;
        }

        public void setBg_color_end(String bg_color_end) {
            this.bg_color_end = bg_color_end;
        }

        public void setBg_color_start(String bg_color_start) {
            this.bg_color_start = bg_color_start;
        }

        public void setBg_radius(String bg_radius) {
            this.bg_radius = bg_radius;
        }

        public void setFake_bold(String fake_bold) {
            this.fake_bold = fake_bold;
        }

        public void setIndex_end(String index_end) {
            this.index_end = index_end;
        }

        public void setIndex_start(String index_start) {
            this.index_start = index_start;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }

        public void setText_size(String text_size) {
            this.text_size = text_size;
        }
    }
}
