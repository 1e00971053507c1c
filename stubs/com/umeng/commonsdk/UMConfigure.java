package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's UMConfigure (SDK set-up): no analytics SDK is available, so init is only
 * written to the log under the tag "Umeng".
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("Umeng", "UMConfigure.init appKey=" + appKey + " channel=" + channel
                + " deviceType=" + deviceType);
    }
}
