/*
 * Shows one chapter's images in a vertical list built from a JSON "chapters" extra, with a footer
 * that leads to the next chapter or, when there is none, to MoreChapterBaseActivity.
 * loadFromIntent parses the payload on create and on each new intent, reuses the adapter and
 * footer after the first build, and closes the screen when no images result. Moving forward asks
 * ChapterPresenterImpl to load the next chapter. The presenter answers through showBookChapters,
 * which starts this activity again with the new payload, or through showErrorView, where the error
 * code picks an ad, an ad-gated unlock, a dialog or a toast. Reading tracking pauses and resumes
 * with the activity.
 */
package com.melnetor.uncouth.cartoon.activity;

import android.AdIds;
import android.AdManager;
import android.ConfigManager;
import android.BookManager;
import android.ChapterFooterCallbacks;
import android.ChapterPrefetcher;
import android.ChapterPresenterImpl;
import android.ChapterView;
import android.EventTracker;
import android.InterstitialAds;
import android.ReadingTracker;
import android.ResponseAction;
import android.ResultCallback;
import android.Router;
import android.MessageDialog;
import android.ToastUtils;
import android.UserManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.base.BaseActivity;
import com.melnetor.uncouth.cartoon.adapter.CartoonImageAdapter;
import com.melnetor.uncouth.cartoon.bean.Chapter;
import com.melnetor.uncouth.cartoon.bean.ChapterImage;
import com.melnetor.uncouth.cartoon.bean.ChapterInfo;
import com.melnetor.uncouth.cartoon.view.ChapterFooterView;
import com.melnetor.uncouth.mob.bean.PostConfig;
import com.melnetor.uncouth.model.AppLinerLayoutManager;

import java.util.List;

public class PreviewBaseActivity extends BaseActivity<ChapterPresenterImpl> implements ChapterView, ChapterFooterCallbacks.Listener {

    public String bookId;
    public String nextChapterId;
    public CartoonImageAdapter adapter;
    public ChapterFooterView footerView;
    public AppLinerLayoutManager layoutManager;
    public String nextChapterTitle;
    public String coverUrl;
    public String bookTitle;
    public String description;

    /**
     * Read once from the config texts at class initialisation; it becomes the footer title
     * whenever there is no next chapter title.
     */
    public static String UN_ALL_CHAPTER = ConfigManager.getInstance().getTexts().getUnlocker_all();

    /**
     * Looks up the next chapter by nextChapterId. A chapter marked free "1" loads at once. A
     * missing or non-free chapter needs a confirming MessageDialog first when the config flag is
     * "2" and the user is logged in; otherwise it loads directly.
     */
    private void unlockCurrentChapter() {
        final Chapter chapter = BookManager.getInstance().getChapter(
                this.nextChapterId
        );
        if (chapter != null && "1".equals(chapter.getFree())) {

            // isLoading prevents a second load request while one is in progress in the presenter.
            if (this.presenter != null && !this.presenter.isLoading()) {
                this.presenter.loadChapter(this.bookId, this.nextChapterId);
            }


        } else {
            if ("2".equals(ConfigManager.getInstance().getAppConfig().getIs_youxun()) &&
                    UserManager.getInstance().isLogin()) {
                MessageDialog dialog = new MessageDialog(getContext());
                dialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (PreviewBaseActivity.this.presenter != null && !PreviewBaseActivity.this.presenter.isLoading()) {
                            PreviewBaseActivity.this.presenter.loadChapter(PreviewBaseActivity.this.bookId, PreviewBaseActivity.this.nextChapterId);
                        }
                    }
                });
                dialog.show();
            } else {
                if (this.presenter != null && !this.presenter.isLoading()) {
                    this.presenter.loadChapter(this.bookId, this.nextChapterId);
                }
            }

        }
    }

    /**
     * A ready interstitial is only shown. Otherwise the purchase placement's ad config must carry
     * an ad code before unlockChapters runs with null book and chapter IDs and the config's
     * is_click value. The result is only reported in a toast; nothing is reloaded.
     */
    private void purchaseAllChapters() {
        if (InterstitialAds.getInstance().isReady()) {
            InterstitialAds.getInstance().show();

        } else {

            AdManager.getInstance().requestConfig(
                    AdIds.PLACE_SOURCE,
                    AdIds.PLACE_PURCHASE,
                    null).subscribe(new ResponseAction<PostConfig>() {
                @Override
                public void call(PostConfig config) {
                    if (config == null || TextUtils.isEmpty(config.getAd_code())) {
                        return;
                    }
                    BookManager.getInstance().unlockChapters(
                            null,
                            null,
                            AdIds.PLACE_PURCHASE,
                            config.getIs_click(), new ResultCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    Toast.makeText(getContext(), "成功", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    Toast.makeText(getContext(), "code:" + code + ",msg:" + message, Toast.LENGTH_SHORT).show();

                                }
                            });
                }
            });

        }
    }

    @Override
    public void lastChapter() {
        onBackPressed();
    }

    @Override
    public void nextChapter() {
        // An empty next title is the end-of-preview signal, the same condition getFooterTitle
        // uses. The book fields forwarded here are whatever loadFromIntent last kept, and may be
        // null.
        if (TextUtils.isEmpty(this.nextChapterTitle)) {
            final Intent intent = new Intent(getContext(), MoreChapterBaseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", bookId);
            intent.putExtra("cover", coverUrl);
            intent.putExtra("title", bookTitle);
            intent.putExtra("desc", description);
            startActivity(intent);
            return;
        }
        this.unlockCurrentChapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before loadFromIntent runs, and the layout is set first
        // because loadFromIntent looks up the RecyclerView.
        this.presenter = new ChapterPresenterImpl();
        this.presenter.attachView(this);
        this.setContentView(R.layout.activity_preview);
        this.loadFromIntent(getIntent());
    }

    /**
     * For example, a next title "Ch. 2" is shown as is, while a null or empty title shows
     * UN_ALL_CHAPTER.
     */
    private String getFooterTitle() {
        return TextUtils.isEmpty(
                this.nextChapterTitle
        ) ? UN_ALL_CHAPTER : this.nextChapterTitle;
    }

    /**
     * Runs for the first intent and again from onNewIntent. The next-chapter ID and title are
     * overwritten every time, even with null. The book ID, cover, title and description keep
     * earlier values when the new intent carries empty ones.
     */
    private void loadFromIntent(Intent intent) {
        List<ChapterImage> allChapters = null;
        final String payload = intent.getStringExtra("chapters");
        if (TextUtils.isEmpty(payload)) {
            this.finish();
            return;
        }
        this.nextChapterId = intent.getStringExtra("next_id");
        this.nextChapterTitle = intent.getStringExtra("next_title");
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            bookId = intent.getStringExtra("id");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("cover"))) {
            coverUrl = intent.getStringExtra("cover");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            bookTitle = intent.getStringExtra("title");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("desc"))) {
            description = intent.getStringExtra("desc");
        }
        try {
            // A malformed payload throws here; the catch logs it, allChapters stays null, and the
            // finally block then closes the screen.
            ChapterInfo info = new Gson().fromJson(payload, new TypeToken<ChapterInfo>() {
            }.getType());
            if (info != null) {
                allChapters = info.getList();
            }
            // The list, its click handling and the footer are built only once per instance; later
            // intents only replace the data.
            if (this.adapter == null) {
                RecyclerView recyclerView = findViewById(R.id.recycler_view);
                layoutManager = new AppLinerLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

                this.adapter = new CartoonImageAdapter(null);
                this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Only items whose view tag is a ChapterImage with a non-empty jump URL
                        // open anything; other clicks are ignored.
                        if (view.getTag() != null && view.getTag() instanceof ChapterImage) {
                            ChapterImage imageLink = (ChapterImage) view.getTag();
                            if (!TextUtils.isEmpty(imageLink.getJump_url())) {
                                Router.openUrl(imageLink.getJump_url());
                            }

                        }
                    }
                });
                this.footerView = new ChapterFooterView(this);
                this.footerView.setFooterListener(this);
                this.adapter.addFooterView(this.footerView);
                recyclerView.setAdapter(this.adapter);
            }
            // Replaces the items and jumps back to the top, so a reused instance does not keep the
            // previous chapter's scroll position.
            this.adapter.setNewData(allChapters);
            if (this.layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
            EventTracker.getInstance().track("e");
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            // The finally block runs after a parse failure too, so the footer title is still
            // refreshed. With a null or empty list the screen closes instead of starting the
            // prefetcher.
            if (this.footerView != null) {
                this.footerView.setTitle(this.getFooterTitle());
            }
            if (allChapters != null && allChapters.size() > 0) {
                ChapterPrefetcher.getInstance().start();
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.loadFromIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reading tracking is paused while the screen is hidden and resumed with the current user
        // session.
        ReadingTracker.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ReadingTracker.getInstance().resume(ConfigManager.getInstance().getUserSession());
    }

    /**
     * A loaded chapter opens in a new PreviewBaseActivity intent carrying the serialized chapter
     * info, the book ID and the next-chapter ID and title, which loadFromIntent reads back.
     */
    @Override
    public void showBookChapters(ChapterInfo info) {
        closeLoadingDialog();
        String text = new Gson().toJson(info);
        Intent intent = new Intent(this, PreviewBaseActivity.class);
        intent.putExtra("chapters", text);
        intent.putExtra("id", bookId);
        intent.putExtra("next_title", info.getNext_chapter_title());
        intent.putExtra("next_id", info.getNext_chapter_id());
        startActivity(intent);
    }

    @Override
    public void showError(int code, String msg) {
        closeLoadingDialog();
        ToastUtils.show(msg);
    }

    @Override
    public void inInitData() {

    }

    @Override
    public void onInitView() {

    }

    /**
     * The loading dialog is closed before the finishing check, so it never outlives the screen.
     * The bookId and chapterId parameters, not the fields, are what the 4000 branch unlocks.
     */
    @Override
    public void showErrorView(int code, String msg, String bookId, String chapterId) {
        this.closeLoadingDialog();
        if (this.isFinishing()) {
            return;
        }
        // For code 4000, a ready interstitial is only shown. Otherwise the VIP placement's ad
        // config must carry an ad code, and its is_click "1" becomes the video-click flag for
        // scheduleChapterLoad.
        if (4000 == code) {
            if (InterstitialAds.getInstance().isReady()) {
                InterstitialAds.getInstance().show();
            } else {
                AdManager.getInstance().requestConfig(
                        AdIds.PLACE_SOURCE,
                        AdIds.PLACE_VIP,
                        null).subscribe(new ResponseAction<PostConfig>() {
                    @Override
                    public void call(PostConfig config) {
                        if (config == null || TextUtils.isEmpty(config.getAd_code())) {
                            return;
                        }
                        scheduleChapterLoad(bookId, chapterId, "1".equals(config.getIs_click()));
                    }
                });
            }
        } else if (code == 0) {
            showDialog(false);
        } else if (4100 == code) {
            MessageDialog dialog = new MessageDialog(getContext());
            dialog.setMessage(ConfigManager.getInstance().getTexts().getVip_invalid());
            dialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    PreviewBaseActivity.this.purchaseAllChapters();
                }
            });
            dialog.show();
        } else {
            ToastUtils.show(msg);
        }
    }

    /**
     * The displayed text always comes from the config texts, not from msg.
     */
    @Override
    public void showLoading(String msg) {
        showLoadingDialog(ConfigManager.getInstance().getTexts().getRequst_load());
    }

    /**
     * After a toast and a 1200 ms delay, this unlocks the given chapter for the VIP placement,
     * sending "1" or "0" for the click flag. On success the presenter reloads the chapter, with no
     * isLoading check; code 4100 on failure gets the same dialog as showErrorView, and other
     * failures show the message.
     */
    private void scheduleChapterLoad(String bookId, String chapterId, boolean isVideoClick) {
        ToastUtils.show("请稍等...");

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PreviewBaseActivity.this.showLoadingDialog("查询中,请稍后...");
                BookManager.getInstance().unlockChapters(
                        bookId,
                        chapterId, AdIds.PLACE_VIP,
                        isVideoClick ? "1" : "0", new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                PreviewBaseActivity.this.closeLoadingDialog();
                                // The loading dialog is closed before this check, and the reload
                                // only runs while the screen is still alive.
                                if (PreviewBaseActivity.this.isFinishing()) {
                                    return;
                                }
                                if (PreviewBaseActivity.this.presenter != null) {
                                    PreviewBaseActivity.this.presenter.loadChapter(bookId,
                                            chapterId);
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                PreviewBaseActivity.this.closeLoadingDialog();
                                if (4100 == code) {
                                    MessageDialog dialog = new MessageDialog(getContext());
                                    dialog.setMessage(ConfigManager.getInstance().getTexts().getVip_invalid());
                                    dialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            PreviewBaseActivity.this.purchaseAllChapters();
                                        }
                                    });
                                    dialog.show();
                                    return;
                                }
                                ToastUtils.show(message);
                            }
                        });
            }
        }, 1200);
    }

}
