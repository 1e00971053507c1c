package com.melnetor.uncouth.cartoon;

import static com.melnetor.uncouth.AppTestSupport.idleUntil;
import static com.melnetor.uncouth.AppTestSupport.settle;
import static com.melnetor.uncouth.AppTestSupport.texts;
import static com.melnetor.uncouth.cartoon.RecommendsTest.row;
import static com.melnetor.uncouth.cartoon.RecommendsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.AdDialog;
import android.content.Intent;
import android.wc;
import android.widget.ImageView;

import com.melnetor.uncouth.AppTestCase;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.activity.DetailsBaseActivity;
import com.melnetor.uncouth.cartoon.activity.PreviewBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.AppServer;

public class ReaderTest extends AppTestCase {

    private static final String BOOK = " 101 " + AppServer.BASE + "img/cover_101.png 星河彼岸 《星河彼岸》第1部：一段不一样的故事。";
    private AppServer.User user;
    private DetailsBaseActivity details;
    private ActivityController<PreviewBaseActivity> controller;
    private PreviewBaseActivity reader;

    private void openBook() throws Exception {
        user = login();
        details = start(DetailsBaseActivity.class, new Intent().putExtra("id", "101").putExtra("cover", AppServer.BASE + "img/cover_101.png")).get();
        idleUntil(() -> details.adapter.getData().size() == 3);
    }

    private void tapChapter(int position) throws Exception {
        if (details == null) {
            openBook();
        }
        row(details.findViewById(R.id.details_recycler), position).performClick();
    }

    private void read(int chapter) throws Exception {
        tapChapter(chapter);
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(PreviewBaseActivity.class, started()).setup();
        reader = controller.get();
        settle();
    }

    /** Taps "next" and hands the reader the intent it starts, as the system does for singleTop. */
    private void next() throws Exception {
        reader.footerView.nextButton.performClick();
        idleUntil(() -> shadowOf(reader).peekNextStartedActivity() != null);
        controller.newIntent(started());
        settle();
    }

    private String footer() {
        return reader.footerView.nextButton.getText().toString();
    }

    private static File cached(String page) {
        return new File(wc.b().c(), Integer.toHexString((AppServer.BASE + "img/page_101_" + page + ".png").hashCode()));
    }

    @Test
    public void aBookListsItsChaptersAndARefusedOneShowsTheMessage() throws Exception {
        tapChapter(1);
        assertEquals("[<, 星河彼岸, 《星河彼岸》第1部：一段不一样的故事。, 第1话, 第2话, 第3话]", texts(details.getWindow().getDecorView()).toString());
        idleUntil(() -> "成为超级会员后可免费阅读".equals(ShadowToast.getTextOfLatestToast()));
        tapChapter(0);
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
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
        assertEquals(reader.getResources().getDisplayMetrics().widthPixels * 1200 / 800, page.getLayoutParams().height);
        assertTrue(page.getDrawable() != null);
        assertEquals("第2话", footer());
        idleUntil(() -> cached("2_3").length() > 0);
        next();
        assertEquals(4, reader.adapter.getData().size());
        assertEquals("第3话", footer());
        reader.footerView.lastButton.performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void nextLoadsAFreeChapterDirectlyElseAfterTheYouxunConfirm() throws Exception {
        AppServer.book("101").getAsJsonArray("chapters").get(1).getAsJsonObject().addProperty("free", "1");
        read(0);
        user.is_login = "1";
        refreshUser();
        next();
        assertEquals("第3话", footer());
        reader.footerView.nextButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.message_confirm).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
    }

    @Test
    public void refusalsFollowTheirCodes() throws Exception {
        read(0);
        user.unlock_count = "3";
        refreshUser();
        next();
        assertTrue(user.unlockedChapters.contains("101/10102"));
        user.clicks_left = 0;
        reader.footerView.nextButton.performClick();
        idleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("会员已失效，看广告即可重新开通"));
        user.clicks_left = 1;
        ShadowDialog.getLatestDialog().findViewById(R.id.message_confirm).performClick();
        idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", user.is_vip);
        AppServer.users().clear();
        reader.footerView.nextButton.performClick();
        idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pastTheLastChapterJumpUrlsAndEmptyPayloads() throws Exception {
        AppServer.book("101").getAsJsonArray("chapters").get(2).getAsJsonObject().getAsJsonArray("images").get(0)
                .getAsJsonObject().addProperty("jump_url", "http://127.0.0.1:18080/h5/page");
        openBook();
        user.is_vip = "1";
        read(2);
        assertEquals("已是最后一话", footer());
        row(reader.findViewById(R.id.recycler_view), 0).performClick();
        assertEquals(".game.WebActivity http://127.0.0.1:18080/h5/page", started("url"));
        reader.footerView.nextButton.performClick();
        assertEquals(".cartoon.activity.MoreChapterBaseActivity" + BOOK, started("id", "cover", "title", "desc"));
        for (String payload : new String[]{null, "{\"list\":[]}"}) {
            assertTrue(Robolectric.buildActivity(PreviewBaseActivity.class, new Intent().putExtra("chapters", payload)).setup().get().isFinishing());
        }
    }
}
