package android;

import android.app.Activity;
import android.view.View;

/**
 * The status bar's icons: dark over a light page, light over a dark one.
 */
public class le {

    public static final le instance = new le();

    public static le a() {
        return instance;
    }

    public void i(boolean darkIcons, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
