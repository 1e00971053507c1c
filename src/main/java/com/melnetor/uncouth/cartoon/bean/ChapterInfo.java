/*
 * A chapter's images, plus the id and title of the chapter after it.
 */
package com.melnetor.uncouth.cartoon.bean;

import java.util.List;

/**
 * A chapter's images and the chapter after it.
 */
public class ChapterInfo {

    public List<ChapterImage> list;
    /**
     * The details screen passes both of these to the reader as separate extras.
     */
    public String next_chapter_id;
    public String next_chapter_title;

    public List<ChapterImage> getList() {
        return list;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public String getNext_chapter_title() {
        return next_chapter_title;
    }
}
