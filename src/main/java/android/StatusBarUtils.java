package android;

import android.app.Activity;
import android.view.View;

/**
 * The status bar's icons: dark over a light page, light over a dark one.
 */
public class StatusBarUtils {

    public static final StatusBarUtils instance = new StatusBarUtils();

    public static StatusBarUtils getInstance() {
        return instance;
    }

    public void setDarkIcons(boolean darkIcons, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar flag changes; other system UI flags keep their values. It
        // takes effect from API 23.
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
