/*
 * Reads the display metrics through the application context to give screen sizes and dp-to-px
 * conversions, and rounds view corners.
 */
package android;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.melnetor.uncouth.BookApplication;

/**
 * Screen sizes and dp to px.
 */
public class ScreenUtils {

    public static final ScreenUtils instance = new ScreenUtils();

    public static ScreenUtils getInstance() {
        return instance;
    }

    public DisplayMetrics metrics() {
        return BookApplication.getInstance().getContext().getResources().getDisplayMetrics();
    }

    /**
     * Adding 0.5 before the truncating cast rounds to the nearest pixel. For example, 10dp at
     * density 2.75 gives 27.5 + 0.5, which is 28.
     */
    public int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    /**
     * The screen width in dp.
     */
    public float getContentWidth() {
        // At 1080px and density 2.75, this is about 392.7dp.
        return metrics().widthPixels / metrics().density;
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A resource id of 0 means the platform has no such dimen, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public void setCornerRadius(View view, int radius) {
        view.setOutlineProvider(new RoundOutlineProvider(radius));
        view.setClipToOutline(true);
    }
}
