/*
 * Checks the cartoon list adapters in two ways. The home, recommend and chapter lists are reached
 * through their activities, while the class, follow, title, chapter-dialog, tab and chat adapters
 * are bound directly to a RecyclerView in a bare Activity. Book data comes from the local
 * AppServer and is edited before each screen loads, or is parsed from inline JSON with Gson. Rows
 * are reached by scrolling and waiting for a bound holder. Images are checked by the path their
 * bitmap was created from.
 */
package com.melnetor.uncouth.cartoon.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.ApiService;
import android.RoundOutlineProvider;
import android.UserManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.melnetor.uncouth.AppTestCase;
import com.melnetor.uncouth.AppTestSupport;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.activity.DetailsBaseActivity;
import com.melnetor.uncouth.cartoon.activity.RecommendsBaseActivity;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;
import com.melnetor.uncouth.cartoon.bean.Chapter;
import com.melnetor.uncouth.cartoon.bean.Chat;
import com.melnetor.uncouth.cartoon.bean.ClassTab;
import com.melnetor.uncouth.index.view.MainActivity;
import com.melnetor.uncouth.mob.photo.ExpressAdView;
import com.melnetor.uncouth.model.AppGridLayoutManager;
import com.melnetor.uncouth.model.AppLinerLayoutManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServer;

public class ListAdaptersTest extends AppTestCase {

    /**
     * Expected badge resource once vip() has marked the user, compared through badge().
     */
    private static final int VIP = R.drawable.status_cqak_zokoqm_wamncd_veo_vip;

    private RecyclerView home;

    private void openHome() throws Exception {
        // The home rows arrive later than the activity start, so the test waits for the first item
        // before any row lookup.
        home = start(MainActivity.class, new Intent()).get().findViewById(R.id.index_recycler);
        AppTestSupport.idleUntil(() -> home.getAdapter().getItemCount() > 0);
    }

    /** The row at pos, scrolled into sight and bound. */
    private static View row(View list, int pos) throws Exception {
        // Nested calls such as row(row(home, 0), 0) pass a row view here, so that row must itself
        // be a RecyclerView. Waiting for a non-null holder lets layout finish after the scroll.
        RecyclerView recycler = (RecyclerView) list;
        recycler.scrollToPosition(pos);
        AppTestSupport.idleUntil(() -> recycler.findViewHolderForAdapterPosition(pos) != null);
        return recycler.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String texts(View list, int pos) throws Exception {
        return AppTestSupport.texts(row(list, pos)).toString();
    }

    private static ImageView cover(View list, int pos) throws Exception {
        return row(list, pos).findViewById(R.id.item_book_cover);
    }

    /** Waits until the view shows the image downloaded from the server stand-in's url. */
    private static void assertShows(ImageView view, String url) throws Exception {
        // The expected name is "/" plus the hex String hashCode of the full url (AppServer.BASE +
        // url). It must match the end of the path the shown bitmap was created from. The "" +
        // turns a null path into "null", so endsWith cannot throw.
        String file = "/" + Integer.toHexString((AppServer.BASE + url).hashCode());
        AppTestSupport.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ("" + shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath()).endsWith(file));
    }

    private static String started() {
        // toUri(0) writes the component and the extras, for example ";S.id=101" for a String
        // extra. Uri.decode turns escaped characters back into plain text, so the test can check
        // them with contains.
        return Uri.decode(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().toUri(0));
    }

    /** The first three books of type 1 from the server stand-in. */
    private static List<CartoonItem> books() {
        // The unchecked cast relies on the TypeToken that shapes data. Page 1 with size 3 gives
        // the three books whose names and covers the grid tests check.
        return (List<CartoonItem>) ApiService.getInstance().request("book/list", new TypeToken<List<CartoonItem>>() {
        }.getType(), "type", "1", "page", "1", "size", "3").data;
    }

    private static <T> List<T> beans(String json, Class<T[]> type) {
        // Every "img/" path in the JSON gets AppServer.BASE in front, which is the url form
        // assertShows hashes. The array is copied into an ArrayList because Arrays.asList is
        // fixed-size, and addAll in the class grid test would throw on it.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json.replace("img/", AppServer.BASE + "img/"), type)));
    }

    private static RecyclerView bind(RecyclerView.Adapter adapter, boolean grid) {
        // A freshly set-up plain Activity hosts the list, so the adapter is bound with no screen
        // loading of its own. Grid lists use 3 spans.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(grid ? new AppGridLayoutManager(activity, 3) : new AppLinerLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    private static int badge(View list) throws Exception {
        // Returns the resource id the status badge of row 0 was created from.
        return shadowOf(((ImageView) row(list, 0).findViewById(R.id.item_book_status)).getDrawable()).getCreatedFromResId();
    }

    /** Each row's name colour and lock badge visibility. */
    private static String marks(View list) throws Exception {
        // Builds "colour visibility," for rows 0 to 2. The colour is lowercase hex ARGB, and the
        // visibility is the View constant: 0 for VISIBLE, 8 for GONE.
        String marks = "";
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            marks += Integer.toHexString(((TextView) row.findViewById(R.id.item_name)).getCurrentTextColor()) + " " + row.findViewById(R.id.item_status).getVisibility() + ",";
        }
        return marks;
    }

    /** Makes the server's user vip (an earlier test's answer may beat the login's). */
    private static void vip() throws Exception {
        // The device id is read before login. The test then waits until the server has a record
        // for it, sets is_vip there, and calls refreshUser so the client sees the change.
        String device = UserManager.getInstance().getDeviceId();
        login();
        AppTestSupport.idleUntil(() -> AppServer.user(device) != null);
        AppServer.user(device).is_vip = "1";
        refreshUser();
    }

    @Test
    public void homeTabShowsEveryRowAndOpensBooks() throws Exception {
        openHome();
        // These are the expected view types by position. first has 8 entries, and position 8 (type
        // 0) is never text-checked because i == 8 short-circuits before first[8] is read.
        int[] types = {7, 1, 6, 2, 3, 5, 4, 8, 0};
        String[] first = {"[星河彼岸]", "[龙之契约", "[]", "[风起长安", "[TOP1, 时间旅人", "[]", "[恋爱物语", "[]"};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], home.getAdapter().getItemViewType(i));
            assertTrue(i == 8 || texts(home, i).startsWith(first[i]));
        }
        // Row 2 is the express ad view, with the expected ad code and a width of 288. The test
        // then waits for an ad report whose data holds ad_status 3.
        ExpressAdView ad = (ExpressAdView) row(home, 2);
        assertEquals("code-express", ad.adPost);
        assertEquals(288, ad.adWidth, 0);
        AppTestSupport.idleUntil(() -> AppServer.reports("ad").stream().anyMatch(r -> r.get("data").contains("\"ad_status\":\"3\"")));

        // Rows 0 and 3 are nested lists, so their inner rows are clicked. Row 7 itself opens the
        // recommend list with type 102.
        row(row(home, 0), 0).performClick();
        assertTrue(started().contains("DetailsBaseActivity;S.id=101"));
        row(row(home, 3), 1).performClick();
        assertTrue(started().contains("S.id=109"));
        row(home, 7).performClick();
        assertTrue(started().contains("type=102"));
    }

    @Test
    public void anExpressPlacementWithoutACodeLoadsNoAd() throws Exception {
        // An empty ad_code and a removed placement must both leave adPost null. openHome runs
        // again after the removal, so the second case loads a new screen.
        AppServer.ads().getAsJsonObject("cartoon/express").addProperty("ad_code", "");
        openHome();
        assertEquals(null, ((ExpressAdView) row(home, 2)).adPost);
        AppServer.ads().remove("cartoon/express");
        openHome();
        assertEquals(null, ((ExpressAdView) row(home, 2)).adPost);
    }

    @Test
    public void homeListsBindTheirBooks() throws Exception {
        // All edits happen before openHome, so the home screen loads the changed books.
        AppServer.book("105").addProperty("crosswise_img", "img/x105.png");
        AppServer.book("107").addProperty("item_category", "4");
        AppServer.book("107").addProperty("coverl", "img/l107.png");
        AppServer.book("113").addProperty("star", "");
        AppServer.book("108").addProperty("crosswise_img", "img/x108.png");
        AppServer.book("127").addProperty("crosswise_img", "img/x127.png");
        openHome();
        // In row 1, the first cover is 87 by 87 and shows crosswise_img. The third cover keeps
        // cover_107 even though coverl is set. The fourth shows a resource drawable rather than a
        // download.
        View list = row(home, 1);
        assertEquals(87, cover(list, 0).getLayoutParams().width);
        assertEquals(87, cover(list, 0).getLayoutParams().height);
        assertShows(cover(list, 0), "img/x105.png");
        assertShows(cover(list, 2), "img/cover_107.png");
        assertEquals(R.drawable.ic_ajnf_jlwgqc_xiaoze, shadowOf(cover(list, 3).getDrawable()).getCreatedFromResId());

        list = row(home, 4);
        assertTrue(texts(list, 0).startsWith("[TOP1, 时间旅人, 4.2, 《"));
        assertEquals(4, ((RatingBar) row(list, 0).findViewById(R.id.item_book_rating)).getRating(), 0);
        // The second TOP row has no score text before the quoted part, yet its rating bar reads 5.
        assertTrue(texts(list, 1).startsWith("[TOP2, 云端之上, 《"));
        assertEquals(5, ((RatingBar) row(list, 1).findViewById(R.id.item_book_rating)).getRating(), 0);
        assertEquals(106, cover(list, 2).getLayoutParams().height);

        list = row(home, 3);
        assertEquals(99, cover(list, 0).getLayoutParams().height);
        assertShows(cover(list, 0), "img/x108.png");
        assertShows(cover(list, 1), "img/cover_109.png");
        list = row(home, 6);
        assertEquals(148, cover(list, 0).getLayoutParams().height);
        assertShows(cover(list, 0), "img/x127.png");
        assertShows(cover(list, 1), "img/cover_128.png");
    }

    @Test
    public void classGridSpansCellsBadgesAndLabels() throws Exception {
        List<CartoonItem> items = books();
        // Three items of types 3, 0 and 2 follow the three books. The span lookup gives each book
        // 1 of the 3 spans and each other item all 3.
        items.addAll(beans("[{'item_type':3},{'item_type':0},{'item_type':2}]", CartoonItem[].class));
        RecyclerView list = bind(new CartoonClassAdapter(items), true);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        for (int i = 0; i < 6; i++) {
            assertEquals(i < 3 ? 1 : 3, spans.getSpanSize(i));
        }
        assertEquals("[少年剑客, 恋爱 校园]", texts(list, 1));
        assertEquals(124, row(list, 1).findViewById(R.id.item_book_group).getLayoutParams().height);
        // Before vip() the badge is the non-vip resource. A new adapter bound afterwards shows
        // VIP.
        assertEquals(R.drawable.status_pghub_lul_mfd_dktol_noimal, badge(list));
        vip();
        assertEquals(VIP, badge(bind(new CartoonClassAdapter(books()), true)));
    }

    @Test
    public void followAndTitleCellsSizeTheirCoversAndShowTheBadge() throws Exception {
        vip();
        RecyclerView list = bind(new CartoonFollowAdapter(books()), true);
        assertEquals("[星河彼岸]", texts(list, 0));
        assertEquals(VIP, badge(list));
        assertEquals(113, row(list, 0).findViewById(R.id.item_book_group).getLayoutParams().height);
        assertShows(row(list, 0).findViewById(R.id.item_book_cover), "img/cover_101.png");
        list = bind(new CartoonTitlesAdapter(books()), false);
        // The title adapter is bound to a vertical linear list. Its row 1 puts the categories
        // joined by a comma after the quoted part.
        assertTrue(texts(list, 1).matches("\\[少年剑客, 《.*, 恋爱,校园]"));
        assertEquals(VIP, badge(list));
        assertEquals(107, row(list, 1).findViewById(R.id.item_cover).getLayoutParams().height);
        assertShows(row(list, 1).findViewById(R.id.item_cover), "img/cover_102.png");
    }

    @Test
    public void moreListTagsEachCategoryInItsColour() throws Exception {
        // An empty category array on book 103 makes the tag row of row 2 GONE. Row 1's two
        // categories get the two colours in order.
        AppServer.book("103").add("category", new JsonArray());
        RecyclerView list = start(RecommendsBaseActivity.class, new Intent().putExtra("type", "1")).get().findViewById(R.id.cat_recycler_view);
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 3);
        assertTrue(texts(list, 1).startsWith("[少年剑客, 恋爱, 校园, 《"));
        ViewGroup tags = row(list, 1).findViewById(R.id.item_book_category);
        assertEquals(0xFFFF7EB3, ((TextView) tags.getChildAt(0)).getCurrentTextColor());
        assertEquals(0xFFA47AE0, ((TextView) tags.getChildAt(1)).getCurrentTextColor());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.item_book_category).getVisibility());
    }

    @Test
    public void chapterListsMarkSelectedReadAndLockedChapters() throws Exception {
        // Chapter 3 is marked read on the server before the screen loads. After clicking row 1,
        // the marks read: row 0 in dark text with item_status gone, row 1 in orange, row 2 in
        // grey.
        AppServer.book("101").getAsJsonArray("chapters").get(2).getAsJsonObject().addProperty("is_read", "1");
        RecyclerView list = start(DetailsBaseActivity.class, new Intent().putExtra("id", "101")).get().findViewById(R.id.details_recycler);
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        row(list, 1).performClick();
        assertEquals("ff333333 8,ffff7800 0,ffcccccc 0,", marks(list));
        assertShows(row(list, 0).findViewById(R.id.item_cover), "img/chapter_101_1.png");

        // The dialog adapter gets the chapters and "3". The third chapter is both that id and
        // read, and it takes the orange colour. Chapter 1, with free '1', has item_status gone.
        View dialog = bind(new CartoonChaptersDialogAdapter(beans("[{'id':'1','chapter_name':'第1话','free':'1','addtime':'2023-01-11'},{'id':'2'},{'id':'3','is_read':'1'}]", Chapter[].class), "3"), false);
        assertEquals("[第1话, 2023-01-11]", texts(dialog, 0));
        assertEquals("ff333333 8,ff333333 0,ffff7800 0,", marks(dialog));
    }

    @Test
    public void tabsAndChatsShowRoundedImages() throws Exception {
        RecyclerView list = bind(new CartoonTabsAdapter(beans("[{'title':'热血','icon':'img/t.png'}]", ClassTab[].class)), false);
        assertEquals("[热血]", texts(list, 0));
        ImageView image = row(list, 0).findViewById(R.id.item_icon);
        assertTrue(image.getOutlineProvider() instanceof RoundOutlineProvider);
        assertShows(image, "img/t.png");

        list = bind(new CartoonChatsAdapter(beans("[{'name':'小明','content':'<b>好看</b>','time':'10:00','avatar':'img/a.png'}]", Chat[].class)), false);
        // The HTML content is shown without its tags, after the name and the time.
        assertEquals("[小明, 10:00, 好看]", texts(list, 0));
        image = row(list, 0).findViewById(R.id.item_chat_avatar);
        assertTrue(image.getOutlineProvider() instanceof RoundOutlineProvider);
        assertShows(image, "img/a.png");
    }
}
