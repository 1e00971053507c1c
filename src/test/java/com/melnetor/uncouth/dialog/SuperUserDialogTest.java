/*
 * Tests the super-user AdDialog opened from the user tab's super row. The server user's
 * unlock_count and clicks_left decide the submit button's progress and failures. The Deblocking
 * and ad config read from ConfigManager decide the video, texts, ad image, layout and close
 * button. The dialog is only taken when the latest dialog is an AdDialog, so the last test can
 * check that none opened. Config objects are edited in place before each tapSuperRow.
 */
package com.melnetor.uncouth.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.AdDialog;
import android.ConfigManager;
import android.DialogTracker;
import android.MessageDialog;
import android.UserManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.melnetor.uncouth.AppTestCase;
import com.melnetor.uncouth.AppTestSupport;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.view.CustomAttributeTextView.GradientBackgroundSpan;
import com.melnetor.uncouth.index.entity.AppConfig;
import com.melnetor.uncouth.index.entity.Deblocking;
import com.melnetor.uncouth.index.view.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.AppServer;

public class SuperUserDialogTest extends AppTestCase {

    private MainActivity activity;
    private AdDialog dialog;

    private AppServer.User openMain() throws Exception {
        activity = start(MainActivity.class, new Intent()).get();
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.main_tab_layout).isShown());
        // The server record for this device is returned so tests can change its counts.
        return AppServer.user(UserManager.getInstance().getDeviceId());
    }

    /**
     * Page 1 of the pager holds the super row. dialog is null when the latest dialog is not an
     * AdDialog, including when nothing new opened.
     */
    private void tapSuperRow() {
        ((ViewPager) activity.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        activity.findViewById(R.id.user_tab_super).performClick();
        dialog = ShadowDialog.getLatestDialog() instanceof AdDialog ? (AdDialog) ShadowDialog.getLatestDialog() : null;
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String video() {
        // The VideoView is the first child of the video_player container.
        return shadowOf((VideoView) ((ViewGroup) dialog.findViewById(R.id.video_player)).getChildAt(0)).getVideoURIString();
    }

    private void submitUntil(String shown) throws Exception {
        dialog.findViewById(R.id.super_set5).performClick();
        AppTestSupport.idleUntil(() -> text(R.id.super_deblocking_submit).equals(shown));
    }

    @Test
    public void superRowOpensTheDialogAndAdClicksMakeASuperUser() throws Exception {
        AppServer.User user = openMain();
        tapSuperRow();
        assertTrue(dialog.isShowing());
        // With no bgm in the config, the video is the raw super_video resource.
        assertEquals("android.resource://com.melnetor.uncouth/" + R.raw.super_video, video());
        assertEquals("ID：" + user.userid, text(R.id.super_userid_2));
        assertEquals("无限阅读", text(R.id.super_sub_tab2_2));
        assertEquals("看3次广告即可成为超级会员", text(R.id.super_tips_2));
        assertEquals("Uncouth", text(R.id.tv_app_name));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.root_dialog_view).getVisibility());
        AppTestSupport.idleUntil(() -> ((ImageView) dialog.findViewById(R.id.super_avatar_2)).getDrawable() != null);
        // el_init starts progress at 1/3. With the server count set to 2, the next submit
        // completes it. The dialog closes with the congratulation toast, and DialogTracker no
        // longer reports a dialog showing.
        dialog.findViewById(R.id.el_init).performClick();
        AppTestSupport.idleUntil(() -> text(R.id.super_deblocking_submit).equals("解锁进度 1/3"));
        user.unlock_count = "2";
        dialog.findViewById(R.id.super_set5).performClick();
        AppTestSupport.idleUntil(() -> !dialog.isShowing());
        assertEquals("恭喜你成为超级会员", ShadowToast.getTextOfLatestToast());
        assertFalse(DialogTracker.getInstance().isShowing());
    }

    @Test
    public void theConfigAndTheCountShapeTheDialog() throws Exception {
        AppServer.User user = openMain();
        AppConfig config = ConfigManager.getInstance().getAppConfig();
        Deblocking deblocking = config.getDeblocking();
        // An empty show_close_display keeps the first layout, root_dialog_view. Its ad image shows
        // a resource, and clicking it starts a screen with the ad config's jump_url as "url".
        deblocking.show_close_display = "";
        tapSuperRow();
        ImageView ad = (ImageView) dialog.findViewById(R.id.ic_ad);
        assertEquals(R.drawable.ic_ajnf_jlwgqc_xiaoze, shadowOf(ad.getDrawable()).getCreatedFromResId());
        ad.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(config.getAd_config().getJump_url(), opened.getStringExtra("url"));
        // Both animators run while the dialog shows, and closing it stops them along with the
        // dialog.
        assertTrue(dialog.translationAnimator.isStarted() && dialog.superUserView.animator.isStarted());
        dialog.findViewById(R.id.super_dialog_close).performClick();
        assertFalse(dialog.isShowing() || dialog.translationAnimator.isStarted() || dialog.superUserView.animator.isStarted());

        // The second opening changes several inputs at once: count 1, a bgm url, three sub tabs, a
        // close delay setting of 0.5 and ad status "0". Each one is checked below.
        user.unlock_count = "1";
        refreshUser();
        deblocking.bgm = "http://127.0.0.1:18080/bgm.mp4";
        deblocking.sub_tab = "a,b,c";
        deblocking.show_close_display = "0.5";
        config.getAd_config().status = "0";
        tapSuperRow();
        assertEquals(deblocking.bgm, video());
        assertEquals("", text(R.id.super_sub_tab1_2));
        // The first 4 characters of the tips carry white colour, size 16, bold, and a gradient
        // background ending in #FF3C00.
        Spanned tips = (Spanned) ((TextView) dialog.findViewById(R.id.tv_tips)).getText();
        assertEquals(Color.WHITE, tips.getSpans(0, 4, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(16, tips.getSpans(0, 4, AbsoluteSizeSpan.class)[0].getSize());
        assertEquals(Typeface.BOLD, tips.getSpans(0, 4, StyleSpan.class)[0].getStyle());
        GradientBackgroundSpan background = tips.getSpans(0, 4, GradientBackgroundSpan.class)[0];
        assertEquals(Color.parseColor("#FF3C00"), background.endColor);
        assertEquals(4, tips.getSpanEnd(background));
        assertEquals(null, ((ImageView) dialog.findViewById(R.id.ic_ad)).getDrawable());
        // This config shows root_dialog_view_2 with progress 1/3, and the ad image has no
        // drawable.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.root_dialog_view).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.root_dialog_view_2).getVisibility());
        assertEquals("解锁进度 1/3", text(R.id.super_deblocking_submit));
        View close = dialog.findViewById(R.id.super_dialog_close_2);
        // The second close button stays INVISIBLE until the looper is advanced 500 ms, with
        // show_close_display at 0.5.
        assertEquals(View.INVISIBLE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, close.getVisibility());
        ViewGroup decor = (ViewGroup) dialog.getWindow().getDecorView();
        // super_user_handel sits in the window decor while the dialog shows and is gone after
        // closing.
        assertTrue(decor.findViewById(R.id.super_user_handel) != null);
        close.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, decor.findViewById(R.id.super_user_handel));

        // show_close "0" keeps the second close button INVISIBLE.
        deblocking.show_close = "0";
        tapSuperRow();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.super_dialog_close_2).getVisibility());
    }

    @Test
    public void clickFailuresShowTheirTextsAndRetry() throws Exception {
        AppServer.User user = openMain();
        // With no clicks left, a submit fails with the retry text and a message dialog asking to
        // retry. Another submit returns the button to 0/3.
        user.clicks_left = 0;
        tapSuperRow();
        submitUntil("加载失败，点击重试");
        MessageDialog message = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("今日免费次数已用完，是否重试？", ((TextView) message.findViewById(R.id.message_text)).getText().toString());
        submitUntil("解锁进度 0/3");
        // After clicks are restored, confirming the message shows the loading text. The next
        // submit reaches 1/3 and writes "1" to the server record.
        user.clicks_left = 5;
        message.findViewById(R.id.message_confirm).performClick();
        AppTestSupport.idleUntil(() -> text(R.id.super_deblocking_submit).equals("加载中..."));
        dialog.findViewById(R.id.super_set5).performClick();
        AppTestSupport.idleUntil(() -> text(R.id.super_deblocking_submit).equals("解锁进度 1/3"));
        AppTestSupport.settle();
        assertEquals("1", user.unlock_count);
        // Without a server user, the submit shows the sync failure text and a toast with the
        // server's code and message.
        AppServer.users().remove(UserManager.getInstance().getDeviceId());
        submitUntil("同步失败，请稍后再试");
        assertEquals("code:4001,msg:用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void superRowOnlyAsksThePostConfigForASuperUserOrOverTheDialog() throws Exception {
        AppServer.User user = openMain();
        // While DialogTracker reports a dialog showing, the tap opens no AdDialog. At count 3 none
        // opens either. The test expects exactly two purchase ad reports for the two taps.
        DialogTracker.getInstance().setShowing(true);
        tapSuperRow();
        assertEquals(null, dialog);
        user.unlock_count = "3";
        refreshUser();
        DialogTracker.getInstance().setShowing(false);
        tapSuperRow();
        assertEquals(null, dialog);
        AppTestSupport.idleUntil(() -> AppServer.reports("ad").stream()
                .filter(report -> report.get("data").contains("\"ad_position\":\"purchase\"")).count() == 2);
    }
}
