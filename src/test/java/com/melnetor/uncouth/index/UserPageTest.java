/*
 * Robolectric UI tests for the second tab of the main activity, run against the in-process
 * AppServer. Each test first calls openUserPage, which fills the shared activity and page fields,
 * so every test must call it before touching views. Views are then read through text or
 * page.findView. Background loads are awaited with AppTestSupport.idleUntil rather than asserted
 * at once, because the user, the avatar and the ad config arrive asynchronously.
 */
package com.melnetor.uncouth.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.AdManager;
import android.ConfigManager;
import android.ImageDownloader;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.melnetor.uncouth.AppTestCase;
import com.melnetor.uncouth.AppTestSupport;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.base.PagerAdapter;
import com.melnetor.uncouth.index.view.MainActivity;
import com.melnetor.uncouth.index.view.UserFragment;
import com.melnetor.uncouth.widgets.ItemLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import server.AppServer;

public class UserPageTest extends AppTestCase {

    private MainActivity activity;
    private UserFragment page;

    /**
     * The pager is touched only after the tab layout is shown, so the pager and its adapter
     * already exist. The fragment is taken from adapter position 1 and cast to UserFragment, so
     * that position must hold the user page.
     */
    private void openUserPage() throws Exception {
        activity = start(MainActivity.class, new Intent()).get();
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.main_tab_layout).isShown());
        ViewPager pager = activity.findViewById(R.id.main_view_pager);
        pager.setCurrentItem(1);
        page = (UserFragment) ((PagerAdapter) pager.getAdapter()).getItem(1);
    }

    /**
     * Casts the found view to TextView, so it is only usable with ids of text views.
     */
    private String text(int id) {
        return ((TextView) page.findView(id)).getText().toString();
    }

    /**
     * SwipeRefreshLayout has setOnRefreshListener but no getter, so the private mListener field is
     * read by reflection. This returns the fragment's own listener, letting a test fire onRefresh
     * without a swipe gesture. A renamed field makes getDeclaredField throw NoSuchFieldException.
     */
    private static SwipeRefreshLayout.OnRefreshListener pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(layout);
    }

    @Test
    public void userPageShowsTheServersUser() throws Exception {
        openUserPage();
        // The expected user is the server's record for this device id; the page must show it as
        // "ID:" followed by userid.
        AppServer.User user = AppServer.user(android.UserManager.getInstance().getDeviceId());
        AppTestSupport.idleUntil(() -> text(R.id.user_tv_id).equals("ID:" + user.userid));
        assertEquals(user.nickname, text(R.id.user_tv_nickname));
        // The avatar image loads asynchronously, so the test waits until the ImageView has a
        // drawable.
        AppTestSupport.idleUntil(() -> ((android.widget.ImageView) page.findView(R.id.user_avatar)).getDrawable() != null);
    }

    @Test
    public void pullToRefreshReloadsTheUserOnce() throws Exception {
        openUserPage();
        // Lets the first load finish before the server's nickname changes, so the later wait can
        // only pass through the refresh.
        AppTestSupport.settle();
        // Changes the server's copy of the user, so the new name can appear only after a fresh
        // request.
        AppServer.user(android.UserManager.getInstance().getDeviceId()).nickname = "新名字";
        // Sets the spinner on, as a real pull would, before the listener is fired.
        page.refreshLayout.setRefreshing(true);
        pull(page.refreshLayout).onRefresh();
        // The first onRefresh opens a ProgressDialog, which is the latest dialog at this point.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("加载中,请稍后...", shadowOf(loading).getMessage().toString());
        // Fires a second refresh while the first is still pending; afterwards the spinner must be
        // off.
        pull(page.refreshLayout).onRefresh();
        assertFalse(page.refreshLayout.isRefreshing());
        AppTestSupport.idleUntil(() -> text(R.id.user_tv_nickname).equals("新名字"));
        // The loading dialog must be dismissed once the reload has finished.
        assertFalse(loading.isShowing());
    }

    @Test
    public void cacheRowCountsAndClearsTheFolder() throws Exception {
        openUserPage();
        // Writes 1024 * 1024 zero bytes into the image cache, which the row must show as "1.0M".
        try (FileOutputStream out = new FileOutputStream(new File(ImageDownloader.getInstance().getCacheDir(), "page"))) {
            out.write(new byte[1024 * 1024]);
        }
        ItemLayout cache = page.findView(R.id.user_tab_cache);
        // Asks the presenter for the size directly, so the row text is set before the assertion.
        page.presenter.loadCacheSize(ImageDownloader.getInstance().getCacheDir());
        assertEquals("1.0M", cache.moreView.getText().toString());
        // A click must toast, reset the row to "0.0M" and leave the cache directory with no
        // entries at all.
        cache.performClick();
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0M", cache.moreView.getText().toString());
        assertEquals(0, new File(ImageDownloader.getInstance().getCacheDir()).list().length);
    }

    @Test
    public void versionRowShowsAndToastsTheVersion() throws Exception {
        openUserPage();
        ItemLayout version = page.findView(R.id.user_tab_version);
        // The row shows the version name, while the toast text comes from the config's texts.
        assertEquals("5.25.00", version.moreView.getText().toString());
        version.performClick();
        assertEquals(ConfigManager.getInstance().getTexts().getText_version(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdSlotLoadsWithAnExpressConfig() throws Exception {
        openUserPage();
        // Waits for the post config, then leaves the tab and returns, so the ad slot is built
        // after the config exists.
        AppTestSupport.idleUntil(() -> AdManager.getInstance().getPostConfig() != null);
        ((ViewPager) activity.findViewById(R.id.main_view_pager)).setCurrentItem(0);
        ((ViewPager) activity.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        assertTrue(page.adView != null);
        // The server must receive an ad report whose JSON data has ad_position "express" and
        // ad_status "1", matched by substring.
        AppTestSupport.idleUntil(() -> AppServer.reports("ad").stream().anyMatch(report ->
                report.get("data").contains("\"ad_position\":\"express\"") && report.get("data").contains("\"ad_status\":\"1\"")));
    }
}
