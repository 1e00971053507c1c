/*
 * Holds the chapter that follows the one opened last and, on start, fetches that chapter and
 * caches its images on the image downloader's pool. next records the ids and start reads them
 * later, so a later next call replaces what start fetches.
 */
package android;

import android.text.TextUtils;

import com.melnetor.uncouth.cartoon.bean.ChapterInfo;

/**
 * Fetches the next chapter's images into the cache folder ahead of reading, in the background.
 */
public class ChapterPrefetcher {

    public static final ChapterPrefetcher instance = new ChapterPrefetcher();
    public String bookId;
    public String nextChapterId;

    public static ChapterPrefetcher getInstance() {
        return instance;
    }

    /**
     * The chapter after the one loaded last.
     */
    public void next(String bookId, String nextChapterId) {
        this.bookId = bookId;
        this.nextChapterId = nextChapterId;
    }

    public void start() {
        // An empty or null next id leaves nothing to fetch.
        if (TextUtils.isEmpty(nextChapterId)) {
            return;
        }
        // The query is built now, on the calling thread, from the ids as they stand.
        final String[] query = {"device_id", UserManager.getInstance().getDeviceId(), "book_id", bookId, "chapter_id", nextChapterId};
        ImageDownloader.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApiService.Answer answer = ApiService.getInstance().request("book/chapter", ChapterInfo.class, query);
                if (answer.code == 200) {
                    ChapterPresenterImpl.download((ChapterInfo) answer.data);
                }
            }
        });
    }
}
