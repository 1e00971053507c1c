/*
 * Hosts the main screen. It builds the tab fragments from the app config's main_content list and
 * pairs a TabView strip with a ViewPager, so that moving either one moves the other. It also
 * starts analytics and a login. onCreate registers a TaskReceiver for package added and changed
 * broadcasts, which onDestroy unregisters, and loads ad configs before fetching user info, which
 * can wait for the post config to arrive. onPause and onResume pause and resume ReadingTracker;
 * onPause may load an interstitial, and onResume may show a resume ad, spaced out by resumeCount.
 */
package com.melnetor.uncouth.index.view;

import android.AdIds;
import android.AdManager;
import android.AppState;
import android.ConfigManager;
import android.ImageDownloader;
import android.InterstitialAds;
import android.PageEvents;
import android.ReadingTracker;
import android.ResponseAction;
import android.ResultCallback;
import android.SiteConfig;
import android.StatusBarUtils;
import android.TaskManager;
import android.UserManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.melnetor.uncouth.R;
import com.melnetor.uncouth.base.PagerAdapter;
import com.melnetor.uncouth.base.TopActivity;
import com.melnetor.uncouth.index.entity.ApkConfig;
import com.melnetor.uncouth.index.entity.MainTab;
import com.melnetor.uncouth.index.entity.TabTarget;
import com.melnetor.uncouth.mob.bean.PostConfig;
import com.melnetor.uncouth.task.service.TaskReceiver;
import com.melnetor.uncouth.user.entity.UserInfo;
import com.melnetor.uncouth.widgets.TabView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TopActivity {

    public TabView mainTabView;
    /**
     * Starts at 1 and rises on every onResume. The first resume sees 1 (odd, so no ad), the second
     * sees 2 (even, so the ad may show), the third sees 3, and so on.
     */
    public int resumeCount = 1;
    public TaskReceiver taskReceiver;
    public ViewPager viewPager;

    /**
     * When buildPages yields no fragments, neither the tab strip nor the pager is wired up and
     * both fields stay null, which is why the listeners below check them before use.
     */
    private void initMainPages() {

        List<TabTarget> statePages
                = ConfigManager.getInstance().getAppConfig().getMain_content();

        ConfigManager.getInstance().buildPages(statePages, new ConfigManager.PagesCallback() {
            @Override
            public void onPages(final List<Fragment> fragments, final List<MainTab> tabs) {
                if (fragments != null && fragments.size() > 0) {

                    mainTabView = findViewById(R.id.main_tab_layout);
                    mainTabView.setTabSelectedListener(new TabView.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(int oldPosition, int newPosition) {
                            if (viewPager != null) {
                                try {
                                    // Jumps without smooth scrolling; when the page changes, the
                                    // pager's onPageSelected then updates the status bar icons and
                                    // logs the page event.
                                    viewPager.setCurrentItem(newPosition, false);
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                        }
                    });
                    // Tabs and pager both start from getStartTab(), so the tab strip and the page
                    // agree.
                    mainTabView.bindTabs(tabs, ConfigManager.getInstance().getStartTab());

                    // Titles follow the order of the tabs, so the adapter gets one title per tab
                    // in the same order.
                    List<String> titles = new ArrayList<>();
                    for (MainTab t : tabs) {
                        titles.add(t.getText());
                    }

                    PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments, titles);

                    viewPager = findViewById(R.id.main_view_pager);
                    viewPager.setAdapter(pagerAdapter);
                    // Keeps as many pages off screen as there are fragments, so switching tabs
                    // does not tear down another tab's page.
                    viewPager.setOffscreenPageLimit(fragments.size());
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Position 0 and the pager's last child index get light status bar
                            // icons (setDarkIcons(false)); every other position gets dark icons.
                            // The bound comes from the pager's child-view count, not from the
                            // adapter.
                            if (position == 0 || position == viewPager.getChildCount() - 1) {
                                StatusBarUtils.getInstance().setDarkIcons(false, MainActivity.this);
                            } else {
                                StatusBarUtils.getInstance().setDarkIcons(true, MainActivity.this);
                            }
                            if (mainTabView != null) {
                                // Reflects a swipe in the tab strip, the reverse of the tab
                                // listener above.
                                mainTabView.setCurrentPosition(position);
                            }
                            PageEvents.getInstance().onEvent("BaseActivity", "yx");
                        }
                    });
                    viewPager.setCurrentItem(ConfigManager.getInstance().getStartTab());
                }
            }
        });
        // Falls back to the site id setting as the channel when no ApkConfig is available.
        ApkConfig apkConfig = ConfigManager.getInstance().getApkConfig(getApplicationContext());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        if (apkConfig != null) {
            UMConfigure.init(getApplicationContext(), AdIds.UMENG_KEY, apkConfig.getSite_id(),
                    UMConfigure.DEVICE_TYPE_PHONE, null);
        } else {
            UMConfigure.init(getApplicationContext(), AdIds.UMENG_KEY, SiteConfig.getInstance().getSiteId(),
                    UMConfigure.DEVICE_TYPE_PHONE, null);

        }
        // Logs in with "0" and no callback, so nothing here waits for the login result.
        UserManager.getInstance().login("0", null);
        PageEvents.getInstance().init(getApplicationContext(), "cartoon");
    }

    private void loadUserInfo() {
        fetchUserInfo();
    }

    /**
     * After each failure it retries in 5 seconds (1000 * 5 ms), with no limit, until a call
     * succeeds or the activity is finishing. A success whose result is not a UserInfo neither
     * retries nor calls showTab.
     */
    private void fetchUserInfo() {
        UserManager.getInstance().refreshUser(new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                // Retry after a delay on failure
                if (!isFinishing())
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            fetchUserInfo();
                        }
                    }, 1000 * 5);
            }

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing() && result instanceof UserInfo) {
                    showTab();
                }

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Exits only when confirmExit returns true, so a first back press can show the quit tip and not
        // close the screen.
        if (ConfigManager.getInstance().confirmExit(ConfigManager.getInstance().getTexts().getText_quit_tips())) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // The package data scheme is needed for these package broadcasts to match, because their
        // intents carry a package: data URI.
        intentFilter.addDataScheme("package");

        taskReceiver = new TaskReceiver();
        // Registered here and unregistered in onDestroy, so each creation of the activity has a
        // matching release.
        registerReceiver(taskReceiver, intentFilter);

        // Runs after setContentView because its page callback looks up the tab view and the pager
        // by id.
        initMainPages();
        AdManager.getInstance().loadInterstitialConfig(this);
        AdManager.getInstance().loadExpressConfig(this);

        // When isUserAfterAd is true, user info loads only after the post config arrives; if that request
        // throws, it loads at once so the screen is not left waiting.
        if (ConfigManager.getInstance().isUserAfterAd()) {
            try {
                AdManager.getInstance().requestConfig(AdIds.PLACE_SOURCE, AdIds.PLACE_PURCHASE, null)
                        .subscribe(new ResponseAction<PostConfig>() {
                            @Override
                            public void call(PostConfig config) {
                                loadUserInfo();
                            }
                        });
            } catch (Throwable th) {
                th.printStackTrace();
                loadUserInfo();
            }

        } else {
            loadUserInfo();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the receiver was created.
        if (taskReceiver != null) {
            unregisterReceiver(taskReceiver);
        }
        // Cancels every pending download in the shared ImageDownloader when the screen goes away.
        ImageDownloader.getInstance().cancelAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a back press is turned into onBackPressed and consumed; repeat
        // events from a held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        ReadingTracker.getInstance().pause();
        // Loads an interstitial with the stored config only when isVip is true and no ad is
        // showing at the moment.
        if (UserManager.getInstance().isVip() && !AdManager.getInstance().isShowingAd()) {
            InterstitialAds.getInstance().load(AdManager.getInstance().getInterstitialConfig(), null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ReadingTracker.getInstance().resume(ConfigManager.getInstance().getUserSession());
        if (resumeAdEnabled && resumeCount > 0) {
            // Only every second resume shows the ad
            if (!AppState.getInstance().isLoginOther() && resumeCount % 2 == 0) {
                showResumeAd();
            }
        }
        // The count rises even when no ad is shown, so the alternation follows resumes rather than
        // ads.
        resumeCount++;
    }

    private void showResumeAd() {
        // The skip flag works once: it is cleared here, so a later qualifying resume can show the
        // ad, and only task state is refreshed this time.
        if (AppState.getInstance().isSkipResumeAd()) {
            AppState.getInstance().setSkipResumeAd(false);
            TaskManager.getInstance().refreshTaskState();
        } else if (UserManager.getInstance().isVip() && !AdManager.getInstance().isShowingAd()) {
            AdManager.getInstance().showResumeAd(getAdHost(), new AdManager.ResumeAdListener() {

                @Override
                public void onResult(boolean isShown, boolean isLoaded) {
                    // Task state is refreshed for every result, whether or not the ad was shown or
                    // loaded.
                    TaskManager.getInstance().refreshTaskState();
                }
            });
        }
    }
}
