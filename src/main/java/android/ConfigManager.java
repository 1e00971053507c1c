package android;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.WindowManager;

import com.melnetor.uncouth.BookApplication;
import com.melnetor.uncouth.index.entity.ApkConfig;
import com.melnetor.uncouth.index.entity.AppConfig;
import com.melnetor.uncouth.index.entity.MainTab;
import com.melnetor.uncouth.index.entity.TabTarget;
import com.melnetor.uncouth.index.entity.TextConfig;
import com.melnetor.uncouth.index.view.IndexFragment;
import com.melnetor.uncouth.index.view.UserFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app config (app_config.json, fetched at start) and what is read from it.
 */
public class ConfigManager {

    public static final ConfigManager instance = new ConfigManager();
    public AppConfig appConfig;
    public int startTab;
    public long lastBackTime;

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * The config the app fetched at start, else the one saved before.
     */
    public AppConfig getAppConfig() {
        // Loaded once; if the store gives null, appConfig stays null and loading is tried again on
        // the next call.
        if (appConfig == null) {
            appConfig = AppConfigStore.getInstance().loadConfig(BookApplication.getInstance().getContext());
        }
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public TextConfig getTexts() {
        TextConfig texts = getAppConfig().getTexts();
        // Never null: a config without texts gives an empty TextConfig.
        return texts != null ? texts : new TextConfig();
    }

    public ApkConfig getApkConfig(Context context) {
        return getAppConfig().getApk_config();
    }

    public String getUserSession() {
        return UserManager.getInstance().getUserId();
    }

    /**
     * The plain text of an HTML text.
     */
    public String formatText(String html) {
        return TextUtils.isEmpty(html) ? "" : Html.fromHtml(html).toString().trim();
    }

    /**
     * A user's name as shown; a guest without one is "游客".
     */
    public String formatName(String name) {
        return TextUtils.isEmpty(name) ? "游客" : name;
    }

    /**
     * The dialog spans the screen less the margin (px).
     */
    public void setDialogWidth(Dialog dialog, int margin) {
        // E.g. a 1080 px wide screen and a margin of 120 give a dialog 960 px wide.
        dialog.getWindow().setLayout(ScreenUtils.getInstance().getScreenWidth() - margin, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Whether user info waits for the post config.
     */
    public boolean isUserAfterAd() {
        // Only the exact string "1" counts; null or any other value gives false.
        return "1".equals(getAppConfig().getUser_after_ad());
    }

    public int getStartTab() {
        return startTab;
    }

    /**
     * Back twice to quit: the first press toasts the tip, a second one within two seconds quits.
     */
    public boolean confirmExit(String tip) {
        long now = SystemClock.uptimeMillis();
        // uptimeMillis is not moved by clock changes; 0 means no press is pending. E.g. presses at
        // 5000 and 6500 ms quit, at 5000 and 7200 the second toasts again.
        if (lastBackTime > 0 && now - lastBackTime < 2000) {
            // Reset so that a third press starts over.
            lastBackTime = 0;
            return true;
        }
        lastBackTime = now;
        ToastUtils.show(tip);
        return false;
    }

    /**
     * One page for each tab the app has a page for; the tab marked show_index "1" is the start tab.
     */
    public void buildPages(List<TabTarget> tabs, PagesCallback callback) {
        List<Fragment> fragments = new ArrayList<>();
        List<MainTab> mainTabs = new ArrayList<>();
        // Reset on each build; stays 0 when no tab is marked.
        startTab = 0;
        if (tabs != null) {
            for (TabTarget tab : tabs) {
                // The user page gets its index among the pages built so far; skipped tabs are not
                // counted.
                Fragment page = "user".equals(tab.getType()) ? new UserFragment(fragments.size(), tab.getText())
                        : "index".equals(tab.getType()) ? new IndexFragment() : null;
                if (page == null) {
                    continue;
                }
                if ("1".equals(tab.getShow_index())) {
                    // An index among the pages, not the tabs; when several tabs are marked, the
                    // last one wins.
                    startTab = fragments.size();
                }
                MainTab mainTab = new MainTab();
                mainTab.text = tab.getText();
                mainTabs.add(mainTab);
                fragments.add(page);
            }
        }
        callback.onPages(fragments, mainTabs);
    }

    /**
     * Deletes what the folder holds; true when all of it is gone.
     */
    public boolean clearFolder(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is no folder or cannot be read.
        if (files == null) {
            return false;
        }
        boolean cleared = true;
        for (File file : files) {
            // Subfolders are emptied first, since a folder with content can't be deleted; with &=
            // a failure keeps the result false but the loop goes on.
            cleared &= (!file.isDirectory() || clearFolder(file)) && file.delete();
        }
        return cleared;
    }

    public interface PagesCallback {

        void onPages(List<Fragment> fragments, List<MainTab> tabs);
    }
}
