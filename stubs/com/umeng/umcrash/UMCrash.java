package com.umeng.umcrash;

import android.util.Log;

/**
 * Stand-in for Umeng's UMCrash (custom crash logs): no crash SDK is available, so each custom log
 * is only written to the log under the tag "Umeng".
 */
public class UMCrash {
    public static void generateCustomLog(String log, String type) {
        // Unlike Umeng's UMCrash, which reports the custom log to its crash service, this stub
        // sends nothing.
        Log.i("Umeng", "UMCrash.generateCustomLog " + type + " " + log);
    }
}
