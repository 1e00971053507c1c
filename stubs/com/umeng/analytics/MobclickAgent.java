package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng's MobclickAgent (analytics events): no analytics SDK is available, so each
 * call is only written to the log under the tag "Umeng".
 */
public class MobclickAgent {
    private static final String TAG = "Umeng";

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "MobclickAgent.setPageCollectionMode " + mode);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i(TAG, "MobclickAgent.onEventObject " + eventId + " " + map);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "MobclickAgent.onEvent " + eventId);
    }
}
