package android;

import android.os.SystemClock;

/**
 * Times the reading of a user session: resume starts the clock, pause adds the time read.
 */
public class ReadingTracker {

    public static final ReadingTracker instance = new ReadingTracker();
    public String session;
    public long resumedAt;
    public long readMillis;

    public static ReadingTracker getInstance() {
        return instance;
    }

    /**
     * A resume without a pause drops the time since the last resume.
     */
    public void resume(String session) {
        this.session = session;
        resumedAt = SystemClock.uptimeMillis();
    }

    public void pause() {
        // 0 marks a stopped clock, so a repeated pause, or one before any resume, adds nothing.
        if (resumedAt > 0) {
            readMillis += SystemClock.uptimeMillis() - resumedAt;
            resumedAt = 0;
        }
    }
}
