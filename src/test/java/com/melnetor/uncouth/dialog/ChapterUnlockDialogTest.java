/*
 * Tests ChapterUnlockDialog over MainActivity. prepare sets the server user's unlock_count and
 * refreshes, and open binds book 101, sets a listener that raises a flag, and shows the dialog.
 * Each tap on the unlock button is followed by waiting for the button text it should lead to. With
 * a count of 3, ads are counted towards 2 and the second one unlocks the book. With 0, a tap opens
 * an AdDialog instead.
 */
package com.melnetor.uncouth.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.AdDialog;
import android.ChapterUnlockDialog;
import android.UserManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetor.uncouth.AppTestCase;
import com.melnetor.uncouth.AppTestSupport;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.index.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

public class ChapterUnlockDialogTest extends AppTestCase {

    private MainActivity activity;
    private ChapterUnlockDialog dialog;
    /**
     * An array, so the listener lambda can set it. JUnit makes a new instance per test, so each
     * test starts at false.
     */
    private final boolean[] unlocked = {false};

    private AppServer.User prepare(String unlockCount) throws Exception {
        activity = start(MainActivity.class, new Intent()).get();
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.main_tab_layout).isShown());
        // The server's own record is edited in place. refreshUser makes the client load the new
        // count.
        AppServer.User user = AppServer.user(UserManager.getInstance().getDeviceId());
        user.unlock_count = unlockCount;
        refreshUser();
        return user;
    }

    private void open() {
        dialog = new ChapterUnlockDialog(activity);
        dialog.bindBook("101", "星河彼岸", AppServer.BASE + "img/cover_101.png");
        dialog.setListener(() -> unlocked[0] = true);
        dialog.show();
    }

    private String button() {
        return ((TextView) dialog.findViewById(R.id.dialog_book_unlock)).getText().toString();
    }

    private void tapUntil(String shown) throws Exception {
        dialog.findViewById(R.id.dialog_book_unlock).performClick();
        AppTestSupport.idleUntil(() -> button().equals(shown));
    }

    @Test
    public void aSuperUserUnlocksTheBookByWatchingAds() throws Exception {
        prepare("3");
        open();
        assertEquals("星河彼岸", ((TextView) dialog.findViewById(R.id.dialog_book_title)).getText().toString());
        // Progress starts at 0/2 once loading ends. The cover is also awaited, since it is fetched
        // from the server url.
        AppTestSupport.idleUntil(() -> button().equals("看广告解锁（0/2）"));
        AppTestSupport.idleUntil(() -> ((ImageView) dialog.findViewById(R.id.dialog_book_cover)).getDrawable() != null);
        tapUntil("看广告解锁（1/2）");
        // The second ad view ends the unlock: the dialog closes, the unlocked toast shows and the
        // listener runs.
        dialog.findViewById(R.id.dialog_book_unlock).performClick();
        AppTestSupport.idleUntil(() -> !dialog.isShowing());
        assertEquals("本书已解锁", ShadowToast.getTextOfLatestToast());
        assertTrue(unlocked[0]);
    }

    @Test
    public void tapsFollowTheButtonsStateAndTheUser() throws Exception {
        AppServer.User user = prepare("0");
        // Removing the server user makes loading fail. A tap during loading turns the button into
        // the retry text, and no other dialog opens.
        AppServer.users().remove(UserManager.getInstance().getDeviceId());
        open();
        assertEquals("章节加载中...", button());
        dialog.findViewById(R.id.dialog_book_unlock).performClick();
        AppTestSupport.idleUntil(() -> button().equals("获取失败，点击重试"));
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        // With the user back, a tap on the retry text reloads to 0/2. With unlock_count still 0,
        // the next tap opens an AdDialog.
        AppServer.users().put(UserManager.getInstance().getDeviceId(), user);
        tapUntil("看广告解锁（0/2）");
        dialog.findViewById(R.id.dialog_book_unlock).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // At count 3, a tap shows the wait text, and a further tap reaches 1/2.
        user.unlock_count = "3";
        refreshUser();
        tapUntil("请稍候...");
        tapUntil("看广告解锁（1/2）");
        // With the cartoon/unlock placement removed, a tap leaves the button at 1/2, while the
        // server keeps the one unlock recorded for book 101.
        AppServer.ads().remove("cartoon/unlock");
        dialog.findViewById(R.id.dialog_book_unlock).performClick();
        AppTestSupport.settle();
        assertEquals("看广告解锁（1/2）", button());
        assertEquals(1, (int) user.bookUnlocks.get("101"));
        // Closing the dialog hides it without running the listener.
        dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog.isShowing() || unlocked[0]);
    }
}
