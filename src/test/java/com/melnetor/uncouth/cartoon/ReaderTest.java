/*
 * Drives the comic flow against the in-process AppServer: book details, the page reader and the
 * more-chapters unlock screen. Helpers log the guest in, start an activity, click a view, then run
 * the main looper until the server's answer has changed the screen or the server's user record.
 * Tests edit that record directly (vip, login, unlock counts, clicks left) and call refreshUser so
 * the app sees the change, then check toasts, dialogs, footer labels and the intents the app
 * starts.
 */
package com.melnetor.uncouth.cartoon;

import static com.melnetor.uncouth.AppTestSupport.idleUntil;
import static com.melnetor.uncouth.AppTestSupport.settle;
import static com.melnetor.uncouth.AppTestSupport.texts;
import static com.melnetor.uncouth.cartoon.RecommendsTest.adAsked;
import static com.melnetor.uncouth.cartoon.RecommendsTest.row;
import static com.melnetor.uncouth.cartoon.RecommendsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.AdDialog;
import android.ImageDownloader;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetor.uncouth.AppTestCase;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.activity.DetailsBaseActivity;
import com.melnetor.uncouth.cartoon.activity.MoreChapterBaseActivity;
import com.melnetor.uncouth.cartoon.activity.PreviewBaseActivity;
import com.melnetor.uncouth.game.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import server.AppServer;

public class ReaderTest extends AppTestCase {

    /**
     * Expected id, cover URL, title and description of book 101, each preceded by a space, so it
     * can follow an activity name and be followed by further extras in started() comparisons.
     */
    private static final String BOOK = " 101 " + AppServer.BASE + "img/cover_101.png 星河彼岸 《星河彼岸》第1部：一段不一样的故事。";
    private AppServer.User user;
    private DetailsBaseActivity details;
    private ActivityController<PreviewBaseActivity> controller;
    private PreviewBaseActivity reader;
    private MoreChapterBaseActivity more;

    /** The next test's app start fetches the config before its reset. */
    @After
    public void freshConfig() {
        AppServer.reset();
    }

    /**
     * Logs in first so user is set for the test to edit, then waits until the details list holds
     * the book's three chapters.
     */
    private void openBook() throws Exception {
        user = login();
        details = start(DetailsBaseActivity.class, new Intent().putExtra("id", "101").putExtra("cover", AppServer.BASE + "img/cover_101.png")).get();
        idleUntil(() -> details.adapter.getData().size() == 3);
    }

    /**
     * Opens the book only on first use, so later taps reuse the same details screen; it returns
     * once the presenter stops loading, whether the chapter opened or was refused.
     */
    private void tapChapter(int position) throws Exception {
        if (details == null) {
            openBook();
        }
        row(details.findViewById(R.id.details_recycler), position).performClick();
        idleUntil(() -> !details.presenter.isLoading());
    }

    /**
     * Builds the reader from the intent the details screen requested, so its extras are exactly
     * what the app sends.
     */
    private void read(int chapter) throws Exception {
        tapChapter(chapter);
        controller = Robolectric.buildActivity(PreviewBaseActivity.class, started()).setup();
        reader = controller.get();
        settle();
    }

    private void tapNext() {
        reader.footerView.nextButton.performClick();
    }

    /** Hands the reader the intent it starts, as the system does for singleTop. */
    private void deliver() throws Exception {
        // Without this wait there would be no started intent to hand over yet.
        idleUntil(() -> shadowOf(reader).peekNextStartedActivity() != null);
        controller.newIntent(started());
        settle();
    }

    private String footer() {
        return reader.footerView.nextButton.getText().toString();
    }

    /**
     * The cache name is the hex of the page URL's String hash, so page "1_2" maps to the hash of
     * BASE + "img/page_101_1_2.png".
     */
    private static File cached(String page) {
        return new File(ImageDownloader.getInstance().getCacheDir(), Integer.toHexString((AppServer.BASE + "img/page_101_" + page + ".png").hashCode()));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private void advance(int millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Puts the login flag, an unlock count of 3 and this book's unlocks on the server record, then
     * refreshes so the app sees them before the screen opens.
     */
    private void openMore(String isLogin, int unlocks) throws Exception {
        user = login();
        user.is_login = isLogin;
        user.unlock_count = "3";
        user.bookUnlocks.put("101", unlocks);
        refreshUser();
        more = start(MoreChapterBaseActivity.class, new Intent().putExtra("id", "101").putExtra("title", "星河彼岸").putExtra("desc", "一段故事")).get();
    }

    private void unlock() throws Exception {
        more.findViewById(R.id.book_unlock).performClick();
        idleUntil(() -> "1".equals(more.unlockState));
    }

    /**
     * Reruns the application's onCreate so the app reads the edited download info again.
     */
    private static void downInfo(String h5, String apk) {
        AppServer.config().getAsJsonObject("down_info").addProperty("h5_url", h5);
        AppServer.config().getAsJsonObject("down_info").addProperty("apk_path", apk);
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void aBookListsItsChaptersAndARefusedOneShowsTheMessage() throws Exception {
        // Chapter index 1 is refused for a non-vip user with a toast, while index 0 opens and its
        // intent carries the page list and the next chapter's id and title.
        tapChapter(1);
        assertEquals("[<, 星河彼岸, 《星河彼岸》第1部：一段不一样的故事。, 第1话, 第2话, 第3话]", texts(details.getWindow().getDecorView()).toString());
        assertEquals("成为超级会员后可免费阅读", ShadowToast.getTextOfLatestToast());
        tapChapter(0);
        assertTrue(shadowOf(details).peekNextStartedActivity().getStringExtra("chapters").contains("page_101_1_3.png"));
        assertEquals(".cartoon.activity.PreviewBaseActivity" + BOOK + " 10102 第2话", started("id", "cover", "title", "desc", "next_id", "next_title"));
    }

    @Test
    public void theReaderShowsCachedPagesFetchesAheadAndReadsOn() throws Exception {
        openBook();
        user.is_vip = "1";
        read(0);
        for (int i = 0; i < 3; i++) {
            assertEquals(cached("1_" + (i + 1)).getPath(), reader.adapter.getData().get(i).getImg_path());
        }
        ImageView page = (ImageView) row(reader.findViewById(R.id.recycler_view), 0);
        // Page height keeps the image's 800 by 1200 ratio at screen width, so a 1080-pixel screen
        // gives 1620.
        assertEquals(reader.getResources().getDisplayMetrics().widthPixels * 1200 / 800, page.getLayoutParams().height);
        assertTrue(page.getDrawable() != null);
        assertEquals("第2话", footer());
        // The next chapter's pages are fetched ahead; wait until its last one is on disk before
        // moving on.
        idleUntil(() -> cached("2_3").length() > 0);
        tapNext();
        deliver();
        assertEquals(4, reader.adapter.getData().size());
        assertEquals("第3话", footer());
        reader.footerView.lastButton.performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void nextLoadsAFreeChapterDirectlyElseAfterTheYouxunConfirm() throws Exception {
        // Making chapter index 1 free lets the first next load it with no dialog, while the locked
        // index 2 needs a confirm and then shows the ad dialog.
        AppServer.book("101").getAsJsonArray("chapters").get(1).getAsJsonObject().addProperty("free", "1");
        read(0);
        user.is_login = "1";
        refreshUser();
        tapNext();
        deliver();
        assertEquals("第3话", footer());
        tapNext();
        dialog().findViewById(R.id.message_confirm).performClick();
        idleUntil(() -> dialog() instanceof AdDialog);
    }

    @Test
    public void refusalsFollowTheirCodes() throws Exception {
        read(0);
        user.unlock_count = "3";
        refreshUser();
        // With 3 unlocks, next shows a wait toast, and the server records chapter 10102 unlocked
        // only between 1000 and 1300 ms of looper time later.
        tapNext();
        idleUntil(() -> "请稍等...".equals(ShadowToast.getTextOfLatestToast()));
        advance(1000);
        assertFalse(user.unlockedChapters.contains("101/10102"));
        advance(300);
        assertTrue(user.unlockedChapters.contains("101/10102"));
        adAsked("vip");
        deliver();
        assertEquals("第3话", footer());

        // With no clicks left the server refuses and the app offers an ad in a dialog; restoring
        // one click before confirming lets that ad set vip again.
        user.clicks_left = 0;
        tapNext();
        idleUntil(() -> texts(dialog().getWindow().getDecorView()).contains("会员已失效，看广告即可重新开通"));
        user.clicks_left = 1;
        dialog().findViewById(R.id.message_confirm).performClick();
        idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", user.is_vip);
        AppServer.users().clear();
        tapNext();
        idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pastTheLastChapterJumpUrlsAndEmptyPayloads() throws Exception {
        // The last chapter's first page gets a jump URL, so tapping that page starts WebActivity
        // with it.
        AppServer.book("101").getAsJsonArray("chapters").get(2).getAsJsonObject().getAsJsonArray("images").get(0)
                .getAsJsonObject().addProperty("jump_url", "http://127.0.0.1:18080/h5/page");
        openBook();
        user.is_vip = "1";
        read(2);
        assertEquals("已是最后一话", footer());
        row(reader.findViewById(R.id.recycler_view), 0).performClick();
        assertEquals(".game.WebActivity http://127.0.0.1:18080/h5/page", started("url"));
        tapNext();
        assertEquals(".cartoon.activity.MoreChapterBaseActivity" + BOOK, started("id", "cover", "title", "desc"));
        // A missing chapters extra and an empty list both make the reader finish at once.
        for (String payload : new String[]{null, "{\"list\":[]}"}) {
            assertTrue(Robolectric.buildActivity(PreviewBaseActivity.class, new Intent().putExtra("chapters", payload)).setup().get().isFinishing());
        }
    }

    @Test
    public void moreChaptersUnlockForALoggedInUserThenConfirmTheWebPage() throws Exception {
        // A logged-in user with no unlocks: the first tap asks for an unlock ad that raises the
        // server's count to 1, the next unlocks, and a further tap asks to confirm going to the
        // download page.
        openMore("1", 0);
        assertEquals("[<, 星河彼岸, 一段故事, 立即解锁]", texts(more.getWindow().getDecorView()).toString());
        more.findViewById(R.id.book_unlock).performClick();
        adAsked("unlock");
        idleUntil(() -> user.bookUnlocks.get("101") == 1 && !more.loadingDialog.isShowing());
        unlock();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals("立即解锁", more.statusView.getText().toString());
        more.findViewById(R.id.book_unlock).performClick();
        assertEquals("是否前往下载漫画阅读器？", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The confirm only requests WebActivity; the test builds it from that intent.
        WebActivity web = start(WebActivity.class, started()).get();
        assertEquals("[<, 星河彼岸]", texts(web.getWindow().getDecorView()).toString());
        assertEquals("http://127.0.0.1:18080/h5/download", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aGuestUnlocksMoreChaptersThroughTheDialogAndGetsTheApkLink() throws Exception {
        // An empty h5 URL with an apk path set makes the unlock end in a browsable VIEW intent for
        // the apk.
        downInfo("", "http://127.0.0.1:18080/apk/reader.apk");
        openMore("0", 1);
        more.findViewById(R.id.book_unlock).performClick();
        TextView button = dialog().findViewById(R.id.dialog_book_unlock);
        // The dialog button shows unlock progress; the test waits for 1/2 before tapping.
        idleUntil(() -> button.getText().toString().contains("1/2"));
        button.performClick();
        idleUntil(() -> "1".equals(more.unlockState));
        Intent apk = started();
        assertEquals("http://127.0.0.1:18080/apk/reader.apk", apk.getDataString());
        assertTrue(apk.hasCategory(Intent.CATEGORY_BROWSABLE) && Intent.ACTION_VIEW.equals(apk.getAction()));
        assertEquals("立即解锁", more.statusView.getText().toString());
    }

    @Test
    public void withNoTargetTheLabelReadsNowAndNoIdClosesMoreChapters() throws Exception {
        // With neither link set, the status after unlocking reads the now-reading label in black.
        downInfo("", "");
        openMore("1", 1);
        unlock();
        assertEquals("立即阅读", more.statusView.getText().toString());
        assertEquals(Color.BLACK, more.statusView.getCurrentTextColor());
        // Started without an id, the screen toasts and finishes at once.
        more = start(MoreChapterBaseActivity.class, new Intent()).get();
        assertEquals("ID为空", ShadowToast.getTextOfLatestToast());
        assertTrue(more.isFinishing());
    }
}
