package android;

import android.content.Context;

import com.melnetor.uncouth.BookApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Page events of the app's category, sent to analytics.
 */
public class oe {

    public static final oe instance = new oe();
    public String category;

    public static oe a() {
        return instance;
    }

    public void c(Context context, String category) {
        this.category = category;
    }

    public void e(String page, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(page, value);
        MobclickAgent.onEventObject(BookApplication.getInstance().getContext(), category, map);
    }
}
