/*
 * Drives the recommended-list screen against the local AppServer: each test opens the activity
 * with a type extra, then waits on the adapter's row count. Scrolling to the last position asks
 * for the next page, a refresh listener call goes back to the first page, and row clicks are
 * checked through the next started Intent. The row, started and adAsked helpers are static and
 * package-visible.
 */
package com.melnetor.uncouth.cartoon;

import static com.melnetor.uncouth.AppTestSupport.idleUntil;
import static com.melnetor.uncouth.AppTestSupport.settle;
import static com.melnetor.uncouth.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Router;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnetor.uncouth.AppTestCase;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.activity.RecommendsBaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.AppServer;

public class RecommendsTest extends AppTestCase {

    private RecommendsBaseActivity activity;

    /**
     * Both extras go into the one Intent. settle() then runs pending main-looper work before any
     * assertion.
     */
    private void open(String type) throws Exception {
        activity = start(RecommendsBaseActivity.class, new Intent().putExtra("type", type).putExtra("title", "推荐")).get();
        settle();
    }

    /**
     * Scrolling first makes the RecyclerView bind a holder at that position. Without it,
     * findViewHolderForAdapterPosition gives null for an off-screen row, and reading itemView
     * would throw.
     */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View row(int position) throws Exception {
        return row(activity.findViewById(R.id.cat_recycler_view), position);
    }

    /**
     * Waits for an exact size, so it also proves no extra page arrived: 12 after the first page,
     * 24 after the second.
     */
    private void rows(int count) throws Exception {
        idleUntil(() -> activity.adapter.getData().size() == count);
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The started screen (or link) and the given extras, in one line. */
    static String started(String... extras) {
        // An Intent with no component (a link opened by URI) is shown by its data string. Each
        // requested extra is appended after a space, so a missing extra reads "null".
        Intent intent = started();
        String text = intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getShortClassName();
        for (String key : extras) {
            text += " " + intent.getStringExtra(key);
        }
        return text;
    }

    static void adAsked(String position) throws Exception {
        // Polls until any recorded ad report holds this ad_position, so the report may arrive
        // after several looper turns.
        idleUntil(() -> AppServer.reports("ad").toString().contains("\"ad_position\":\"" + position + "\""));
    }

    @Test
    public void recommendedListPagesRefreshesAndOpensBooks() throws Exception {
        // The jump_url makes book 101's row open the web screen with that url, instead of the
        // details screen that row 1 opens.
        AppServer.book("101").addProperty("jump_url", "http://127.0.0.1:18080/h5/book");
        open("1");
        rows(12);
        // Takes the first three texts in the window: the back mark, the title from the Intent and
        // the first book's name.
        assertEquals("[<, 推荐, 星河彼岸]", texts(activity.getWindow().getDecorView()).subList(0, 3).toString());
        // Position 12 is just past the 12 loaded books; reaching it loads page two.
        row(12);
        rows(24);
        // SwipeRefreshLayout keeps its listener in the private mListener field. The test reads it
        // by reflection to fire a refresh without a gesture, and the list then drops back to 12
        // rows.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(activity.findViewById(R.id.cat_swipe_refresh))).onRefresh();
        rows(12);
        row(0).performClick();
        assertEquals(".game.WebActivity http://127.0.0.1:18080/h5/book Uncouth", started("url", "title"));
        row(1).performClick();
        assertEquals(".cartoon.activity.DetailsBaseActivity 102 " + AppServer.BASE + "img/cover_102.png", started("id", "cover"));
    }

    @Test
    public void pastTheEndTheListShowsEmptyAndEnds() throws Exception {
        open("102");
        rows(6);
        // Type 102 has only 6 books. The next request comes back empty and the footer shows the
        // no-more text. A second scroll to the end must leave page at 2.
        row(6);
        idleUntil(() -> "没有更多了".equals(activity.loadingView.textView.getText().toString()));
        row(6);
        assertEquals(2, activity.page);
    }

    @Test
    public void aFailureShowsTheErrorAndThePageIsAskedForAgain() throws Exception {
        // With book/list failing, the first load shows the busy text on the loading view. After
        // clearing the failure, clicking that view loads 12 rows again.
        AppServer.failing.add("book/list");
        open("1");
        assertEquals("服务器繁忙", activity.loadingView.textView.getText().toString());
        AppServer.failing.clear();
        activity.loadingView.performClick();
        rows(12);
        // A failed next-page request leaves page at 1. Clicking the row at position 12 once the
        // failure is cleared asks again and reaches 24 rows.
        AppServer.failing.add("book/list");
        row(12);
        idleUntil(() -> activity.page == 1);
        AppServer.failing.clear();
        row(12).performClick();
        rows(24);
    }

    @Test
    public void routerOpensTheAppsSchemeAsAListAndNothingForNoUrl() throws Exception {
        // The app's own scheme with a type query opens the list with that type. An empty url
        // starts nothing, so getNextStartedActivity returns null.
        Router.openUrl("uncouth://jump?type=102");
        assertEquals(".cartoon.activity.RecommendsBaseActivity 102", started("type"));
        Router.openUrl("");
        assertNull(started());
    }
}
