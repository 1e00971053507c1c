/*
 * Sends page events to the analytics agent, filed under the category set by init.
 */
package android;

import android.content.Context;

import com.melnetor.uncouth.BookApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Page events of the app's category, sent to analytics.
 */
public class PageEvents {

    public static final PageEvents instance = new PageEvents();
    public String category;

    public static PageEvents getInstance() {
        return instance;
    }

    public void init(Context context, String category) {
        this.category = category;
    }

    /**
     * Sends a one-entry map of page to value. Until init is called, category is null.
     */
    public void onEvent(String page, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(page, value);
        MobclickAgent.onEventObject(BookApplication.getInstance().getContext(), category, map);
    }
}
