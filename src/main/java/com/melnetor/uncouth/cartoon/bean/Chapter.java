/*
 * One chapter of a book's list. All of its values are strings.
 */
package com.melnetor.uncouth.cartoon.bean;

/**
 * One chapter of a book's chapter list.
 */
public class Chapter {

    /**
     * Used by the details screen both to mark the selected row and to request the chapter.
     */
    public String id;
    public String chapter_name;
    public String chaptercover;
    public String free;
    public String is_read;
    public String addtime;

    public String getId() {
        return id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getChaptercover() {
        return chaptercover;
    }

    public String getFree() {
        return free;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getAddtime() {
        return addtime;
    }
}
