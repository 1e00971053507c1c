package android;

import com.melnetor.uncouth.cartoon.bean.CartoonItem;
import com.melnetor.uncouth.cartoon.bean.Chapter;
import com.melnetor.uncouth.cartoon.bean.DeblockingStatus;
import com.melnetor.uncouth.user.entity.UserInfo;

import java.util.List;

/**
 * Books on the server: a book with its chapters, and the unlocks of books and chapters.
 */
public class BookManager {

    public static final BookManager instance = new BookManager();
    /**
     * Only the last loaded book's chapters: a new load replaces them, a failed one keeps the old
     * list.
     */
    public List<Chapter> chapters;

    public static BookManager getInstance() {
        return instance;
    }

    /**
     * The book with its chapter list, which getChapter then reads.
     */
    public void loadBook(String bookId, final ResultCallback callback) {
        ApiService.getInstance().get("book/detail", CartoonItem.class, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Stored before the callback, so getChapter already works inside onSuccess.
                chapters = ((CartoonItem) data).getChapters();
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        }, "id", bookId);
    }

    public Chapter getChapter(String chapterId) {
        if (chapters != null) {
            for (Chapter chapter : chapters) {
                // Every chapter needs an id; the first one matching is returned.
                if (chapter.getId().equals(chapterId)) {
                    return chapter;
                }
            }
        }
        // Null before any book is loaded, or when the id is not in the list.
        return null;
    }

    public void queryUnlockStatus(String bookId, ResultCallback callback) {
        ApiService.getInstance().get("book/status", DeblockingStatus.class, callback,
                "device_id", UserManager.getInstance().getDeviceId(), "book_id", bookId);
    }

    /**
     * Counts one watched ad toward the book's unlock.
     */
    public void unlockBook(String bookId, ResultCallback callback) {
        ApiService.getInstance().get("book/unlock", DeblockingStatus.class, callback,
                "device_id", UserManager.getInstance().getDeviceId(), "book_id", bookId);
    }

    /**
     * Submits an ad click at the position: with a chapter it unlocks that chapter, without a book
     * it counts toward the user's unlock target.
     */
    public void unlockChapters(String bookId, String chapterId, String position, String isClick, ResultCallback callback) {
        // A null bookId or chapterId is left out of the query, which is what sets the two cases
        // apart.
        ApiService.getInstance().get("ad/click", UserInfo.class, callback, "device_id", UserManager.getInstance().getDeviceId(),
                "book_id", bookId, "chapter_id", chapterId, "position", position, "is_click", isClick);
    }
}
