/*
 * Tests app start and MainActivity. The config is fetched and cached as json/app_config.json under
 * the external cache dir, and AppConfigStore falls back to a default for a missing, empty or bad
 * file. The activity shows two pages tied to the tab view and registers a TaskReceiver until
 * destroyed. It retries user info five seconds after a failure, asks for back twice before
 * quitting, and updates the resume-ad skip flag on each resume.
 */
package com.melnetor.uncouth.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.AppConfigStore;
import android.AppState;
import android.ConfigManager;
import android.UserManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.melnetor.uncouth.AppTestCase;
import com.melnetor.uncouth.AppTestSupport;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.index.entity.AppConfig;
import com.melnetor.uncouth.index.view.IndexFragment;
import com.melnetor.uncouth.index.view.MainActivity;
import com.melnetor.uncouth.index.view.UserFragment;
import com.melnetor.uncouth.task.service.TaskReceiver;
import com.melnetor.uncouth.widgets.TabView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import server.AppServer;

public class MainScreenTest extends AppTestCase {

    @Test
    public void appStartFetchesAndSavesTheConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file is written after start, so the test waits for a non-empty file before loading
        // it.
        File saved = new File(context.getExternalCacheDir(), "json/app_config.json");
        AppTestSupport.idleUntil(() -> saved.length() > 0);
        AppConfig config = AppConfigStore.getInstance().loadConfig(context);
        assertEquals("首页", config.getMain_content().get(0).getText());
        // The stored config and ConfigManager must hold the same quit tips text.
        assertEquals(config.getTexts().getText_quit_tips(), ConfigManager.getInstance().getTexts().getText_quit_tips());
    }

    @Test
    public void aMissingEmptyOrBadConfigFileGivesTheDefault() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File saved = new File(context.getExternalCacheDir(), "json/app_config.json");
        AppTestSupport.idleUntil(() -> saved.length() > 0);
        // null only deletes the file, "" leaves it empty, and "{not json" is malformed. In each
        // case loadConfig must return a config whose main_content is null rather than throw.
        for (String content : new String[]{null, "", "{not json"}) {
            saved.delete();
            if (content != null) {
                try (FileWriter writer = new FileWriter(saved)) {
                    writer.write(content);
                }
            }
            assertEquals(null, AppConfigStore.getInstance().loadConfig(context).getMain_content());
        }
    }

    @Test
    public void mainScreenShowsThePagesAndFollowsTheTabs() throws Exception {
        ActivityController<MainActivity> controller = start(MainActivity.class, new Intent());
        MainActivity activity = controller.get();
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.main_tab_layout).isShown());
        ViewPager pager = activity.findViewById(R.id.main_view_pager);
        TabView tabs = activity.findViewById(R.id.main_tab_layout);
        // Page 0 is IndexFragment and page 1 is UserFragment. The first tab's text comes from the
        // config.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((com.melnetor.uncouth.base.PagerAdapter) pager.getAdapter()).getItem(0) instanceof IndexFragment);
        assertTrue(((com.melnetor.uncouth.base.PagerAdapter) pager.getAdapter()).getItem(1) instanceof UserFragment);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("首页", AppTestSupport.texts(tabs).get(0));

        // A tab click moves the pager, and a pager change moves the tab view's currentPosition. On
        // page 0 the light status bar flag is clear.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.currentPosition);
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The TaskReceiver is registered while the activity lives and removed once it is
        // destroyed. The log must hold "channel=10001".
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof TaskReceiver));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("channel=10001")));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof TaskReceiver));
    }

    @Test
    public void userInfoFailureRetriesAfterFiveSeconds() throws Exception {
        // An empty deviceId makes user info fail, so the tabs stay hidden. With it set back to
        // null and login() done, advancing the looper 5 seconds lets the retry run and the tabs
        // appear.
        UserManager.getInstance().deviceId = "";
        MainActivity activity = start(MainActivity.class, new Intent()).get();
        AppTestSupport.settle();
        assertFalse(activity.findViewById(R.id.main_tab_layout).isShown());

        UserManager.getInstance().deviceId = null;
        login();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.main_tab_layout).isShown());
    }

    @Test
    public void withTheFlagUserInfoWaitsForThePostConfig() throws Exception {
        // With user_after_ad "1", the tabs still appear, and a purchase ad report is sent.
        ConfigManager.getInstance().getAppConfig().user_after_ad = "1";
        MainActivity activity = start(MainActivity.class, new Intent()).get();
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.main_tab_layout).isShown());
        AppTestSupport.idleUntil(() -> AppServer.reports("ad").stream().anyMatch(report -> report.get("data").contains("\"ad_position\":\"purchase\"")));
    }

    @Test
    public void backTwiceQuits() throws Exception {
        MainActivity activity = start(MainActivity.class, new Intent()).get();
        // The same ACTION_DOWN back event is sent twice. The first shows the quit tips toast
        // without finishing, and the second finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(ConfigManager.getInstance().getTexts().getText_quit_tips(), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everySecondResumeGoesToTheResumeAd() throws Exception {
        ActivityController<MainActivity> controller = start(MainActivity.class, new Intent());
        // The flag is set before each pause and resume. The first resume clears it and the second
        // leaves it set.
        AppState.getInstance().setSkipResumeAd(true);
        controller.pause().resume();
        assertFalse(AppState.getInstance().isSkipResumeAd());
        AppState.getInstance().setSkipResumeAd(true);
        controller.pause().resume();
        assertTrue(AppState.getInstance().isSkipResumeAd());
    }
}
