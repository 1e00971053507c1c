/*
 * Reads the installed app's label through the context held by BookApplication, behind one shared
 * instance.
 */
package android;

import android.content.Context;

import com.melnetor.uncouth.BookApplication;

/**
 * Facts of the installed app.
 */
public class AppInfo {

    public static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    public String getAppName() {
        Context context = BookApplication.getInstance().getContext();
        // loadLabel falls back to the package name when no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
