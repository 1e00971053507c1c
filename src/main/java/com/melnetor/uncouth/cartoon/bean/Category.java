/*
 * A category tag of a book, with its title and color.
 */
package com.melnetor.uncouth.cartoon.bean;

/**
 * A book's category tag.
 */
public class Category {

    public String title;
    public String color;

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
