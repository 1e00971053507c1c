package com.melnetor.uncouth;

import android.ApiService;
import android.AppConfigStore;
import android.ConfigManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.melnetor.uncouth.index.entity.AppConfig;

/**
 * The app: at start it fetches the app config from the server and saves it; it keeps the resumed
 * activity, over which app-wide dialogs open.
 */
public class BookApplication extends Application {

    public static BookApplication instance;
    public Activity currentActivity;

    public static BookApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code run from here on can use getInstance().
        instance = this;
        // The main screen is built from the config, so the start waits for it (five seconds at
        // most); without an answer the config saved before is used.
        final AppConfig[] fetched = new AppConfig[1];
        Thread fetch = new Thread(new Runnable() {
            @Override
            public void run() {
                // Written on the fetch thread; an answer arriving after the wait below is not
                // used.
                fetched[0] = (AppConfig) ApiService.getInstance().request("config", AppConfig.class).data;
            }
        });
        fetch.start();
        try {
            // This blocks the main thread for up to 5000 ms.
            fetch.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Both take fetched[0] as it is now, which is null when the fetch failed or ran late.
        AppConfigStore.getInstance().saveConfig(this, fetched[0]);
        ConfigManager.getInstance().setAppConfig(fetched[0]);
    }
}
