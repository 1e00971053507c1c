/*
 * One comment on a book: the author's name and avatar, the time and the text.
 */
package com.melnetor.uncouth.cartoon.bean;

/**
 * One comment of a book.
 */
public class Chat {

    public String name;
    public String avatar;
    public String time;
    public String content;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
