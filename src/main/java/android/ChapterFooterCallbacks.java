package android;

/**
 * The reader footer's buttons.
 */
public class ChapterFooterCallbacks {

    public interface Listener {

        /**
         * Called by the footer's previous-chapter button; nextChapter by the next one.
         */
        void lastChapter();

        void nextChapter();
    }
}
