/*
 * Loads a chapter from the server, downloads its images to local files on the image pool, then
 * hands the chapter to the view on the main thread. On success it also records the following
 * chapter for ChapterPrefetcher. The loading flag stays set from the request until the view is
 * called, whichever way the request ends. download is shared with the prefetcher.
 */
package android;

import com.melnetor.uncouth.cartoon.bean.ChapterImage;
import com.melnetor.uncouth.cartoon.bean.ChapterInfo;

import java.io.File;

/**
 * Loads a chapter: its images are downloaded into the cache folder before the view gets them.
 */
public class ChapterPresenterImpl {

    public ChapterView view;
    public boolean loading;

    public void attachView(ChapterView view) {
        this.view = view;
    }

    /**
     * Whether a load runs.
     */
    public boolean isLoading() {
        return loading;
    }

    public void loadChapter(final String bookId, final String chapterId) {
        loading = true;
        view.showLoading("");
        ApiService.getInstance().get("book/chapter", ChapterInfo.class, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                final ChapterInfo info = (ChapterInfo) data;
                // The next chapter is recorded before the images download, so the prefetcher knows
                // its id as soon as the chapter info arrives.
                ChapterPrefetcher.getInstance().next(bookId, info.getNext_chapter_id());
                // Downloads block, so they run on the image pool rather than on the main thread,
                // where this callback runs.
                ImageDownloader.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        download(info);
                        ApiService.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                view.showBookChapters(info);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                loading = false;
                view.showErrorView(code, message, bookId, chapterId);
            }
        }, "device_id", UserManager.getInstance().getDeviceId(), "book_id", bookId, "chapter_id", chapterId);
    }

    /**
     * Each image's file in the cache folder becomes its img_path.
     */
    public static void download(ChapterInfo info) {
        if (info.getList() == null) {
            return;
        }
        for (ChapterImage image : info.getList()) {
            // An image without a URL, or one whose download fails, keeps its img_path unchanged.
            File file = image.getImg_url() == null ? null : ImageDownloader.getInstance().download(image.getImg_url());
            if (file != null) {
                image.img_path = file.getAbsolutePath();
            }
        }
    }
}
