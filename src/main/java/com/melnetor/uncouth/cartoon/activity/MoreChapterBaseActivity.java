/*
 * Shows a book's cover, title and description on the screen reached after the last previewed
 * chapter, and puts one action button behind an unlock step. The field unlockState starts at "0"
 * and decides both the status label and what a click does. While it is "0", a click starts the
 * unlock flow: an interstitial or an ad-config request for logged-in users, a ChapterUnlockDialog
 * for logged-out ones. Once the server reports the book unlocked, the state becomes "1" and clicks
 * open the configured H5 page in WebActivity or the APK link. The download target fields come from
 * the app config in onCreate.
 */
package com.melnetor.uncouth.cartoon.activity;

import android.AdIds;
import android.AdManager;
import android.ChapterUnlockDialog;
import android.ConfigManager;
import android.BookManager;
import android.ImageLoader;
import android.InterstitialAds;
import android.ResponseAction;
import android.ResultCallback;
import android.Router;
import android.RoundOutlineProvider;
import android.ScreenUtils;
import android.ToastUtils;
import android.UserManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetor.uncouth.BookApplication;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.base.BaseActivity;
import com.melnetor.uncouth.cartoon.bean.DeblockingStatus;
import com.melnetor.uncouth.game.WebActivity;
import com.melnetor.uncouth.index.entity.DownloadConfig;
import com.melnetor.uncouth.mob.bean.PostConfig;
import com.melnetor.uncouth.widgets.ToolBar;
import com.umeng.analytics.MobclickAgent;

public class MoreChapterBaseActivity extends BaseActivity {

    /**
     * These static labels are read from the config texts once, when the class is initialised, and
     * are shared by every instance.
     */
    public static String labelInterval = ConfigManager.getInstance().getTexts().getDwn_int();
    public static String labelNow = ConfigManager.getInstance().getTexts().getDwn_now();
    public static String labelOpen = ConfigManager.getInstance().getTexts().getDwn_open();
    public static String labelInstall = ConfigManager.getInstance().getTexts().getDwn_install();
    public static String labelDownloading = ConfigManager.getInstance().getTexts().getDwn_ing();
    public String bookId;
    public String title;
    public String cover;
    public String packageName;
    public String apkPath;
    public String h5Url;
    public String apkName;
    public TextView statusView;
    /**
     * "0" means locked and "1" means unlocked; only onUnlockSuccess sets it to "1", and nothing
     * here sets it back.
     */
    public String unlockState = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_more_chapter);
        // With no download config all four target fields stay null, so after an unlock
        // openDownloadTarget does nothing and updateStatusLabel falls through to labelNow.
        DownloadConfig info = ConfigManager.getInstance().getAppConfig().getDown_info();
        if (info != null) {
            this.packageName = info.getPackage_name();
            this.apkPath = info.getApk_path();
            this.h5Url = info.getH5_url();
            this.apkName = info.getApk_name();
        }
    }

    @Override
    public void inInitData() {

    }

    @Override
    public void onInitView() {
        // The book ID is required by both the unlock request and the status query, so an empty ID
        // shows a toast and closes the screen.
        bookId = this.getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(bookId)) {
            ToastUtils.show("ID为空");
            this.finish();
            return;
        }

        cover = this.getIntent().getStringExtra("cover");
        // The description comes in the "desc" extra that PreviewBaseActivity.nextChapter sends.
        String desp = this.getIntent().getStringExtra("desc");
        title = this.getIntent().getStringExtra("title");
        int width = ScreenUtils.getInstance().dp2px(154.0F);

        // The cover keeps a 154:210 shape; multiplying before dividing keeps integer precision,
        // e.g. dp2px(154) = 462 at density 3 gives 462 * 210 / 154 = 630.
        int height = width * 210 / 154;
        ImageView iv = findViewById(R.id.book_iv_cover);
        // View outline providers only exist from API 21, so older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv.setOutlineProvider(new RoundOutlineProvider(
                    ScreenUtils.getInstance().dp2px(4.0F)));
        }
        iv.getLayoutParams().height = height;
        TextView tv = findViewById(R.id.book_tv_title);
        tv.setText(title);
        tv = findViewById(R.id.book_tv_desp);
        tv.setText(desp);
        ImageLoader.getInstance().displayUrl(iv, cover);

        ToolBar titleView = findViewById(R.id.title_view);
        titleView.setListener(new ToolBar.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                MoreChapterBaseActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.book_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user whose book is already unlocked gets the confirmation
                // dialog; every other click goes to openDownloadTarget, which itself starts the
                // unlock flow while the state is still "0".
                if (UserManager.getInstance().isLogin()) {
                    if ("1".equals(unlockState)) {
                        showConfirmDialog();
                    } else {
                        openDownloadTarget();
                    }
                } else {
                    openDownloadTarget();
                }
            }
        });
        statusView = this.findViewById(R.id.tv_status);
        statusView.setText(MoreChapterBaseActivity.labelInterval);
        // With the initial state "0" this leaves labelInterval in place; it matters again after
        // onUnlockSuccess changes the state.
        updateStatusLabel();
    }

    /**
     * The checks run in order: locked state, then an H5 URL, then an APK path. For example, state
     * "1" with an empty h5Url and a non-empty apkPath returns early and leaves the current text
     * unchanged; with both empty the label becomes labelNow in black.
     */
    public void updateStatusLabel() {
        if ("0".equals(unlockState)) {
            statusView.setText(MoreChapterBaseActivity.labelInterval);
            return;
        }
        if (!TextUtils.isEmpty(h5Url)) {
            statusView.setText(MoreChapterBaseActivity.labelInterval);
            return;
        }
        if (!TextUtils.isEmpty(apkPath)) {
            return;
        }
        statusView.setText(MoreChapterBaseActivity.labelNow);
        statusView.setTextColor(Color.BLACK);

    }

    private void showConfirmDialog() {
        // The config text is used as a format string filled with apkName, so its placeholders must
        // match a single string argument.
        new AlertDialog.Builder(MoreChapterBaseActivity.this)
                .setTitle(ConfigManager.getInstance().getTexts().getDwn_tips()).setMessage(String.format(
                ConfigManager.getInstance().getTexts().getDwn_submit(),
                apkName
        )).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MoreChapterBaseActivity.this.openDownloadTarget();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Runs after every unlock request. It closes the loading dialog that requestUnlock opened, and
     * only a DeblockingStatus with numCode "1" counts as unlocked. Any other result leaves
     * unlockState at "0" without a message.
     */
    private void queryDeblockStatus() {
        BookManager.getInstance().queryUnlockStatus(bookId, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                MoreChapterBaseActivity.this.closeLoadingDialog();
                if (!MoreChapterBaseActivity.this.isFinishing() && data != null) {
                    if (data instanceof DeblockingStatus) {
                        DeblockingStatus deblockingStatus = (DeblockingStatus) data;
                        if ("1".equals(deblockingStatus.getNumCode())) {
                            ToastUtils.show("成功");
                            onUnlockSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // The loading dialog is closed on failure as well, so it cannot stay on screen.
                Toast.makeText(MoreChapterBaseActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                MoreChapterBaseActivity.this.closeLoadingDialog();
            }
        });
    }

    /**
     * Both branches record the same "more" event and mark the book unlocked. Only a logged-out
     * user is sent straight to the target; a logged-in user has to click again and pass the
     * confirmation dialog.
     */
    private void onUnlockSuccess() {
        if (UserManager.getInstance().isLogin()) {
            MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "more");
            unlockState = "1";
            updateStatusLabel();
        } else {
            MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "more");
            unlockState = "1";
            updateStatusLabel();
            openDownloadTarget();
        }
    }

    /**
     * Targets are tried in priority order: the H5 page first, then the APK link. When both are
     * empty, an unlocked click has no effect.
     */
    private void openDownloadTarget() {
        if ("0".equals(unlockState)) {
            startUnlockFlow();
            return;
        }
        if (!TextUtils.isEmpty(h5Url)) {

            if (!TextUtils.isEmpty(h5Url)) {
                Router.startActivityWithExtras(WebActivity.class.getCanonicalName(), "url", h5Url, "title", title);
            }
            return;
        }
        if (!TextUtils.isEmpty(apkPath)) {

            // The APK path is opened as a browsable VIEW intent, so a browser or another link
            // handler takes it rather than an installer.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(apkPath));
            MoreChapterBaseActivity.this.startActivity(intent);
            return;
        }

    }

    /**
     * For a logged-in user, a ready interstitial is only shown; no unlock request is sent on that
     * path. Otherwise the ad config for the unlock placement must carry an ad code, and
     * requestUnlock then runs 1000 ms later on the main thread unless the screen is finishing.
     */
    private void startUnlockFlow() {

        if (UserManager.getInstance().isLogin()) {
            Toast.makeText(getApplicationContext(), "请稍等...", Toast.LENGTH_SHORT).show();
            if (InterstitialAds.getInstance().isReady()) {
                InterstitialAds.getInstance().show();
            } else {
                AdManager.getInstance().requestConfig(
                        AdIds.PLACE_SOURCE,
                        AdIds.PLACE_UNLOCK,
                        null).subscribe(new ResponseAction<PostConfig>() {
                    @Override
                    public void call(final PostConfig config) {
                        if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (MoreChapterBaseActivity.this.isFinishing()) {
                                        return;
                                    }
                                    requestUnlock("1".equals(config.getIs_click()));
                                }
                            }, 1000);
                        }
                    }
                });
            }
        } else {
            // Logged-out users unlock through the dialog, whose onUnlocked callback goes directly
            // to onUnlockSuccess without a status query.
            ChapterUnlockDialog dialog = new ChapterUnlockDialog(getContext());
            dialog.bindBook(bookId, title, cover);
            dialog.setListener(new ChapterUnlockDialog.UnlockListener() {

                @Override
                public void onUnlocked() {
                    MoreChapterBaseActivity.this.onUnlockSuccess();
                }
            });
            dialog.show();
        }
    }

    private void requestUnlock(boolean isAdClick) {
        // The loading dialog opened here is closed by queryDeblockStatus in both of its outcomes.
        showLoadingDialog("请稍等...");
        BookManager.getInstance().unlockBook(bookId, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Success and failure both re-query the status, so the server's reply alone
                // decides whether the book counts as unlocked.
                MoreChapterBaseActivity.this.queryDeblockStatus();
            }

            @Override
            public void onFailure(int code, String message) {
                MoreChapterBaseActivity.this.queryDeblockStatus();
            }
        });
    }
}
