package com.melnetor.uncouth.cartoon;

import static com.melnetor.uncouth.AppTestSupport.idleUntil;
import static com.melnetor.uncouth.AppTestSupport.settle;
import static com.melnetor.uncouth.AppTestSupport.texts;
import static com.melnetor.uncouth.cartoon.RecommendsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnetor.uncouth.AppTestCase;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.activity.MoreChapterBaseActivity;
import com.melnetor.uncouth.game.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

public class MoreChaptersTest extends AppTestCase {

    private AppServer.User user;
    private MoreChapterBaseActivity activity;

    private void open(String isLogin, int unlocks) throws Exception {
        user = login();
        user.is_login = isLogin;
        user.unlock_count = "3";
        user.bookUnlocks.put("101", unlocks);
        refreshUser();
        activity = start(MoreChapterBaseActivity.class, new Intent().putExtra("id", "101").putExtra("cover", AppServer.BASE + "img/cover_101.png")
                .putExtra("title", "星河彼岸").putExtra("desc", "一段故事")).get();
    }

    private void unlock() throws Exception {
        activity.findViewById(R.id.book_unlock).performClick();
        idleUntil(() -> "1".equals(activity.unlockState));
    }

    private static void downInfo(String h5, String apk) {
        AppServer.config().getAsJsonObject("down_info").addProperty("h5_url", h5);
        AppServer.config().getAsJsonObject("down_info").addProperty("apk_path", apk);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** The next test's app start fetches the config before its reset. */
    @After
    public void freshConfig() {
        AppServer.reset();
    }

    @Test
    public void aLoggedInUserUnlocksThenConfirmsTheWebPage() throws Exception {
        open("1", 0);
        assertEquals("[<, 星河彼岸, 一段故事, 立即解锁]", texts(activity.getWindow().getDecorView()).toString());
        activity.findViewById(R.id.book_unlock).performClick();
        assertEquals("请稍等...", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> user.bookUnlocks.get("101") == 1 && !activity.loadingDialog.isShowing());
        unlock();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals("立即解锁", activity.statusView.getText().toString());

        activity.findViewById(R.id.book_unlock).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否前往下载漫画阅读器？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        WebActivity web = start(WebActivity.class, started()).get();
        assertEquals("[<, 星河彼岸]", texts(web.getWindow().getDecorView()).toString());
        assertEquals("http://127.0.0.1:18080/h5/download", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aGuestUnlocksThroughTheDialogAndGetsTheApkLink() throws Exception {
        downInfo("", "http://127.0.0.1:18080/apk/reader.apk");
        open("0", 1);
        activity.findViewById(R.id.book_unlock).performClick();
        TextView button = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_book_unlock);
        idleUntil(() -> button.getText().toString().contains("1/2"));
        button.performClick();
        idleUntil(() -> "1".equals(activity.unlockState));
        Intent apk = started();
        assertEquals("http://127.0.0.1:18080/apk/reader.apk", apk.getDataString());
        assertTrue(apk.hasCategory(Intent.CATEGORY_BROWSABLE) && Intent.ACTION_VIEW.equals(apk.getAction()));
        assertEquals("立即解锁", activity.statusView.getText().toString());
    }

    @Test
    public void withNoTargetTheLabelReadsNowAndNoIdCloses() throws Exception {
        downInfo("", "");
        open("1", 1);
        unlock();
        assertEquals("立即阅读", activity.statusView.getText().toString());
        assertEquals(Color.BLACK, activity.statusView.getCurrentTextColor());

        activity = start(MoreChapterBaseActivity.class, new Intent()).get();
        assertEquals("ID为空", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
