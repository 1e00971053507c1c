/*
 * Routes links and books to screens, starting each activity through the application context.
 */
package android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melnetor.uncouth.BookApplication;
import com.melnetor.uncouth.cartoon.activity.DetailsBaseActivity;
import com.melnetor.uncouth.cartoon.activity.RecommendsBaseActivity;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;
import com.melnetor.uncouth.game.WebActivity;

/**
 * Opens links and screens from anywhere in the app.
 */
public class Router {

    /**
     * http and https open WebActivity; the app's own scheme ("<scheme>://jump?type=T") opens the
     * list of that type; any other link goes to the system.
     */
    public static void openUrl(String url) {
        // A null or empty url does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            startActivityWithExtras(WebActivity.class.getName(), "url", url, "title", AppInfo.getInstance().getAppName());
        } else if (ConfigManager.getInstance().getTexts().getScheme() != null && ConfigManager.getInstance().getTexts().getScheme().equals(uri.getScheme())) {
            // The list type comes from the url's "type" query parameter, which is null when the
            // parameter is absent.
            startActivityWithExtras(RecommendsBaseActivity.class.getName(), "type", uri.getQueryParameter("type"));
        } else {
            start(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Reads the varargs as key, value pairs. An unpaired last key is dropped, so ("a", "1", "b")
     * puts only a=1.
     */
    public static void startActivityWithExtras(String className, String... keysAndValues) {
        Intent intent = new Intent();
        intent.setClassName(BookApplication.getInstance().getContext(), className);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        start(intent);
    }

    /**
     * A book with a jump url opens the url, any other its details.
     */
    public static void openBook(CartoonItem item) {
        // A book with a non-empty jump url is routed through openUrl rather than its details
        // screen.
        if (!TextUtils.isEmpty(item.getJump_url())) {
            openUrl(item.getJump_url());
        } else {
            startActivityWithExtras(DetailsBaseActivity.class.getName(), "id", item.getId(), "cover", item.getCover());
        }
    }

    public static void start(Intent intent) {
        Context context = BookApplication.getInstance().getContext();
        // Starting an activity from a non-activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
