package android;

import com.melnetor.uncouth.cartoon.bean.ChapterInfo;

/**
 * A screen that loads chapters through ChapterPresenterImpl.
 */
public interface ChapterView {

    void showBookChapters(ChapterInfo info);

    /**
     * ChapterPresenterImpl reports failures through showErrorView, not through this.
     */
    void showError(int code, String msg);

    /**
     * The server refused the chapter: 0 (no super user), 4000 (watch an ad), 4100, or another code.
     */
    void showErrorView(int code, String msg, String bookId, String chapterId);

    void showLoading(String msg);
}
