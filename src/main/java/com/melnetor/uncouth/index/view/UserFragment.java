/*
 * Shows the user page: nickname, id and avatar, the image cache size with an action to clear it,
 * settings rows and, when one is configured, an express ad. A UserPresenter is created and
 * attached in onViewCreated and reports back through showUser, showCacheSize, showUserLoading and
 * showUserError. User info is requested with "0" when the view is created, on resume and when the
 * page becomes visible, and with "1" on pull-to-refresh, which is the only case that shows a
 * loading dialog. showUser, showCacheSize and showUserError each stop the refresh spinner.
 */
package com.melnetor.uncouth.index.view;

import android.AdIds;
import android.AdManager;
import android.ConfigManager;
import android.ImageDownloader;
import android.ImageLoader;
import android.InterceptManager;
import android.ResponseAction;
import android.ScreenUtils;
import android.TaskManager;
import android.ToastUtils;
import android.UserContract;
import android.UserManager;
import android.UserPresenter;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetor.uncouth.R;
import com.melnetor.uncouth.base.BaseFragment;
import com.melnetor.uncouth.mob.bean.PostConfig;
import com.melnetor.uncouth.mob.photo.ExpressAdView;
import com.melnetor.uncouth.user.entity.UserInfo;
import com.melnetor.uncouth.widgets.ItemLayout;

import java.io.File;

/**
 * User page: profile, cache size, settings entries and an optional ad, with data from presenter
 * UserPresenter.
 */
public class UserFragment extends BaseFragment<UserPresenter> implements UserContract.View {

    public SwipeRefreshLayout refreshLayout;
    public ExpressAdView adView;

    public UserFragment() {
    }

    /**
     * The framework re-creates fragments through the no-argument constructor, so pageId and
     * pageName set here are not kept when that happens.
     */
    @SuppressLint("ValidFragment")
    public UserFragment(int id, String name) {
        this.pageId = id;
        this.pageName = name;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_persenter;
    }

    @Override
    public void initData() {

    }

    /**
     * Fills the header from UserManager's cached values before the presenter replies; showUserInfo
     * later writes to the same views.
     */
    @Override
    public void initViews() {
        View statusBar = findView(R.id.user_status_bar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // Sizes the status bar spacer to the height that ScreenUtils reports so content sits below the
        // system bar.
        layoutParams.height = ScreenUtils.getInstance().getStatusBarHeight(getContext());

        ((TextView) findView(R.id.user_tv_nickname)).setText(ConfigManager.getInstance().formatName(UserManager.getInstance().getNickname()));

        ((TextView) findView(R.id.user_tv_id)).setText("ID:" + UserManager.getInstance().getUserId());
        ImageView headView = findView(R.id.user_avatar);
        ImageLoader.getInstance().loadAvatar(headView, UserManager.getInstance().getAvatar());

        View.OnClickListener onClickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.user_tab_super:
                        loadPostConfig();
                        break;
                    case R.id.user_tab_cache:
                        // The presenter recounts the cache only when clearFolder reports the folder
                        // was cleared.
                        if (ConfigManager.getInstance().clearFolder(new File(ImageDownloader.getInstance().getCacheDir()))) {
                            ToastUtils.show("已清除");
                            // presenter stays null until onViewCreated attaches it.
                            if (presenter != null)
                                presenter.loadCacheSize(ImageDownloader.getInstance().getCacheDir());
                        }
                        break;
                    case R.id.user_tab_version:
                        ToastUtils.show(ConfigManager.getInstance().getTexts().getText_version());
                        break;

                }
            }
        };

        ItemLayout versionItem = findView(R.id.user_tab_version);
        versionItem.setOnClickListener(onClickedListener);

        ItemLayout superItem = findView(R.id.user_tab_super);
        ItemLayout cacheStorageItem = findView(R.id.user_tab_cache);
        ItemLayout userVersionItem = findView(R.id.user_tab_version);
        superItem.setOnClickListener(onClickedListener);
        cacheStorageItem.setOnClickListener(onClickedListener);
        userVersionItem.setOnClickListener(onClickedListener);


        superItem.setItemTitle(ConfigManager.getInstance().getTexts().getSetting_user());
        cacheStorageItem.setItemTitle(ConfigManager.getInstance().getTexts().getSetting_cache());
        userVersionItem.setItemTitle(ConfigManager.getInstance().getTexts().getSetting_version());
        versionItem.setItemMoreTitle("5.25.00");
        refreshLayout = findView(R.id.user_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    // While a request is in flight, the gesture is dropped and the spinner stopped
                    // at once, since no new reply would come to stop it.
                    if (presenter.isRequesting()) {// 未完成刷新
                        refreshLayout.setRefreshing(false);
                        return;
                    }
                    // "1" makes showUserLoading show the loading dialog, unlike the "0" used on
                    // the other paths.
                    presenter.loadUserInfo("1");
                    presenter.loadCacheSize(ImageDownloader.getInstance().getCacheDir());
                } else {
                    // Without a presenter no result would ever stop the spinner, so it is stopped
                    // here.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    /**
     * 刷新一下状态
     */
    private void refreshTaskState() {
        TaskManager.getInstance().refreshTaskState();
    }

    private void loadPostConfig() {
        // When shouldIntercept is true, intercept runs and no post config is requested.
        if (InterceptManager.getInstance().shouldIntercept()) {
            InterceptManager.getInstance().intercept();
            return;
        }
        AdManager.getInstance().requestConfig(AdIds.PLACE_SOURCE, AdIds.PLACE_PURCHASE, null)
                .subscribe(new ResponseAction<PostConfig>() {
                    @Override
                    public void call(PostConfig config) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads user info on every resume, without the loading dialog.
        if (presenter != null)
            presenter.loadUserInfo("0");
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        refreshTaskState();
        // The presenter exists only from here on, which is why the click, refresh, resume and
        // visibility paths check it for null.
        presenter = new UserPresenter();
        presenter.attachView(this);
        presenter.loadCacheSize(ImageDownloader.getInstance().getCacheDir());
        presenter.loadUserInfo("0");
    }

    /**
     * Sets up the ad at most once: after adView is assigned, later calls do nothing. It also needs
     * an attached presenter and a post config with a non-empty ad code, so it waits until
     * AdManager holds such a config.
     */
    public void setupAdView() {
        PostConfig config = AdManager.getInstance().getPostConfig();
        if (presenter != null && adView == null && config != null
                && !TextUtils.isEmpty(config.getAd_code())) {
            adView = findView(R.id.user_ad_view);
            // The ad is sized to the content width from ScreenUtils, and its type, source and code
            // are all set before loadAd runs.
            adView.setAdWidth(ScreenUtils.getInstance().getContentWidth());
            adView.setAdType(config.getAd_type());
            adView.setAdSource(config.getAd_source());

            adView.setAdPost(config.getAd_code());
            adView.loadAd();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The ad setup is tried again each time the page shows, which covers a post config that
        // arrived after an earlier visit.
        setupAdView();

        if (presenter != null)
            presenter.loadUserInfo("0");
    }

    @Override
    public void showUser(String from, UserInfo userInfo) {
        // Results that arrive after the view is destroyed are dropped.
        if (!isViewDestroyed()) {
            hideLoading();
            if (refreshLayout != null) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
            showUserInfo(userInfo);
        }
    }

    @Override
    public void showCacheSize(final double cacheSize) {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
        ItemLayout cacheStorageItem = findView(R.id.user_tab_cache);
        try {
            // %s prints the double the way Double.toString does, so 12.5 gives "12.5M" and a whole
            // 3.0 gives "3.0M".
            cacheStorageItem.setItemMoreTitle(String.format("%sM", cacheSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showUserLoading(String from) {
        // Only a refresh ("1") shows the dialog; loads tagged "0" run without it.
        if ("1".equals(from)) {
            showLoading("加载中,请稍后...");
        }
    }

    @Override
    public void showUserError(String from, int code, String message) {
        // Errors only stop the spinner and hide the dialog; the code and message are not shown to
        // the user.
        if (!isViewDestroyed()) {
            if (refreshLayout != null) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
            hideLoading();
        }
    }

    @Override
    public void showError(int code, String message) {
    }

    private void showUserInfo(UserInfo userInfo) {
        String userId = UserManager.getInstance().getUserId();
        // With no user id in UserManager the header is left as it is, even when userInfo is given.
        // Otherwise each field takes the reply's value when userInfo is present and falls back to
        // UserManager's cached value when it is null.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ((TextView) findView(R.id.user_tv_nickname)).setText(ConfigManager.getInstance().formatName(userInfo == null ? UserManager.getInstance().getNickname() : userInfo.getNickname()));

        ((TextView) findView(R.id.user_tv_id)).setText(new StringBuilder().append("ID:").append(userInfo == null ? UserManager.getInstance().getUserId() : userInfo.getUserid()).toString());
        ImageView headView = findView(R.id.user_avatar);
        ImageLoader.getInstance().loadAvatar(headView, userInfo == null ? UserManager.getInstance().getAvatar() : userInfo.getAvatar());
    }

}
