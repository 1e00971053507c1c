/*
 * Shows a paged, pull-to-refresh vertical list of cartoon items of one type, which comes from the
 * launching intent. Items are loaded through a CartoonPresenter and drawn by a CartoonMoreAdapter.
 * inInitData creates and attaches the presenter, then calls onRefresh to request page 1; reaching
 * the list's end calls loadNextPage through the adapter's load-more listener. The presenter
 * answers through showLoading, showCartoons and showError. The last two read the shared page
 * field, both to choose between replacing and appending rows and to roll the page back after a
 * failure. A tap opens the item's jump URL when it has one, and otherwise a DetailsBaseActivity
 * with the item's id and cover.
 */
package com.melnetor.uncouth.cartoon.activity;

import android.content.Intent;
import android.CartoonContract;
import android.CartoonPresenter;
import android.ConfigManager;
import android.ReadingTracker;
import android.Router;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.base.BaseActivity;
import com.melnetor.uncouth.cartoon.adapter.CartoonMoreAdapter;
import com.melnetor.uncouth.cartoon.bean.CartoonData;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;
import com.melnetor.uncouth.model.AppLinerLayoutManager;
import com.melnetor.uncouth.widgets.LoadingView;
import com.melnetor.uncouth.widgets.ToolBar;

import java.util.List;

public class RecommendsBaseActivity extends BaseActivity<CartoonPresenter> implements CartoonContract.View {
    public LoadingView loadingView;
    public String type;
    public CartoonMoreAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last page requested: 0 until the first refresh, and 1 whenever the list is being filled from
     * scratch.
     */
    public int page = 0;
    /**
     * Page held just before the latest refresh, which showError restores when that refresh fails.
     */
    public int pageBeforeRefresh = 0;

    private void loadNextPage () {
        // Skips the request while the presenter is loading, so a load-more during a running
        // load does not advance the page.
        if ( null == presenter || presenter.isLoading ( )) return;
        // The page is advanced before the request, so showError can take the increment back if the
        // request fails.
        page ++;

        // 12 items per page
        presenter.loadCartoons ( "1", type,"1", page, 12,true );
    }
    @Override
    public void inInitData () {
        // This value goes unchanged into every loadCartoons call; a missing extra gives null.
        type = getIntent ().getStringExtra ( "type" );
        // The presenter must exist and be attached before onRefresh, because onRefresh returns
        // without loading while presenter is null.
        presenter = new CartoonPresenter();
        presenter.attachView ( this );
        onRefresh ();
    }
    @Override
    public void onCreate (@Nullable  Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_recommends );
    }

    @Override
    public void onInitView () {
        String title = getIntent ().getStringExtra ( "title" );
        ToolBar mTitleItem = findViewById ( R.id.title_view );
        // The toolbar keeps its layout title unless the intent carries a non-empty one.
        if ( !TextUtils.isEmpty ( title ) ) {
            mTitleItem.setTitle ( title );
        }
        mTitleItem.setListener ( new ToolBar.OnBackClickListener ( ) {
            @Override
            public void onBackClick (View v) {
                super.onBackClick ( v );
                onBackPressed ();
            }
        } );
        swipeRefreshLayout = findViewById ( R.id.cat_swipe_refresh );
        swipeRefreshLayout.setColorSchemeResources ( R.color.colorAccent );
        swipeRefreshLayout.setProgressViewOffset ( true, 0, 150 );
        // Pull-to-refresh, and the loading view's retry at 105, both go through the activity's
        // onRefresh, so the same busy check applies to each.
        swipeRefreshLayout.setOnRefreshListener ( new SwipeRefreshLayout.OnRefreshListener ( ) {
            @Override
            public void onRefresh () {
                RecommendsBaseActivity.this.onRefresh ();
            }
        } );
        RecyclerView mRecyclerView = findViewById ( R.id.cat_recycler_view );
        AppLinerLayoutManager manager = new AppLinerLayoutManager ( getContext (), LinearLayoutManager.VERTICAL, false );
        mRecyclerView.setLayoutManager ( manager );
        // The adapter starts with null data; rows arrive only through showCartoons.
        adapter = new CartoonMoreAdapter ( null );
        adapter.setOnItemClickListener (new BaseQuickAdapter.OnItemClickListener ( ) {
            @Override
            public void onItemClick (BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the tapped view's tag, not looked up by position, so a
                // view without a CartoonItem tag does nothing.
                if ( null == view.getTag () || !( view.getTag () instanceof CartoonItem ) ) return;
                CartoonItem item = ( CartoonItem ) view.getTag ();
                // A non-empty jump URL takes precedence, and the details screen is not opened.
                if ( !TextUtils.isEmpty ( item.getJump_url () )){
                    Router.openUrl ( item.getJump_url () );
                    return;
                }
                Intent mIntent = new Intent ( getContext (), DetailsBaseActivity.class );
                mIntent.addFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
                mIntent.putExtra ( "id", item.getId () );
                mIntent.putExtra ( "cover", item.getCover () );
                getContext ().startActivity ( mIntent );

            }
        } );
        // Installed below as the adapter's empty view, so it is visible only while the list has no
        // rows.
        loadingView = new LoadingView ( getContext () );
        loadingView.setOnRefreshListener ( new LoadingView.OnRefreshListener ( ) {
            @Override
            public void onRefresh () {
                RecommendsBaseActivity.this.onRefresh ();
            }
        } );
        adapter.setOnLoadMoreListener ( new BaseQuickAdapter.RequestLoadMoreListener ( ) {
            @Override
            public void onLoadMoreRequested () {
                loadNextPage(); }
        }, mRecyclerView );
        adapter.setEmptyView ( loadingView );
        mRecyclerView.setAdapter ( adapter );
    }



    @Override
    public void onPause () {
        super.onPause ();
        // Tracking is paused here and resumed in onResume with the current user session from
        // ConfigManager.
        ReadingTracker.getInstance ().pause ();
    }

    @Override
    public void onRefresh () {
        super.onRefresh ();
        // A refresh that arrives during a running load is dropped, leaving page and
        // pageBeforeRefresh untouched.
        if ( null == presenter || presenter.isLoading ( )) return;
        // Resetting to 1 makes showCartoons replace the data instead of appending to it; the page
        // shown before is kept for a failed refresh to go back to.
        pageBeforeRefresh = page;
        page = 1;
        presenter.loadCartoons ( "1", type,"1", page, 12,true );
    }

    @Override
    public void onResume () {
        super.onResume ();
        ReadingTracker.getInstance ().resume ( ConfigManager.getInstance ().getUserSession () );
        // Turns off a refresh spinner that is still showing when no load is running.
        if ( null != presenter && !presenter.isLoading ( ) && null != swipeRefreshLayout && swipeRefreshLayout.isShown ()) {
            swipeRefreshLayout.setRefreshing ( false );
        }
    }

    @Override
    public void showCartoons(List<CartoonItem> item) {
        if ( null != loadingView ) {
            loadingView.hide ();
        }
        if ( null != swipeRefreshLayout ) {
            swipeRefreshLayout.setRefreshing ( false );
        }
        if ( null != adapter ) {
            // For example, a refresh sets page 1 and the rows replace the list; the next load-more
            // sets page 2 and its rows are appended.
            if ( 1 == page ) {
                adapter.setNewData ( item );
            } else {
                adapter.addData ( item );
            }
            // Ends the current load-more state so that reaching the end again can fire the
            // listener.
            adapter.loadMoreComplete ();
        }
    }

    @Override
    public void showCount(String clickCount) {

    }

    @Override
    public void showError(int errorCode, String msg) {
        if ( null != loadingView ) {
            // For code -2, msg is shown as the empty state and load-more is ended, and page is not
            // rolled back.
            if ( errorCode == -2 ) {
                loadingView.showEmpty ( msg );
                if ( null != adapter ) {
                    adapter.loadMoreEnd ();
                }
            } else {
                // Any other error undoes the increment from loadNextPage so a retry requests the
                // same page, or a failed refresh's reset so load-more goes on after the pages shown.
                page = 1 == page ? pageBeforeRefresh : page - 1;
                loadingView.showError ( msg );
                if ( null != adapter ) {
                    adapter.loadMoreFail ();
                }
            }
        }
        // Runs for both error branches, and even when loadingView is null.
        if ( null != swipeRefreshLayout ) {
            swipeRefreshLayout.setRefreshing ( false );
        }
    }

    @Override
    public void showIndex(CartoonData dataList) {

    }

    @Override
    public void showLoading () {
        // Shown only while the adapter is empty, so a refresh or a load-more over existing rows
        // keeps the list visible.
        if ( null != loadingView && null != adapter && 0 == adapter.getData (  ).size () ) {
            loadingView.showLoading ();
        }
    }
}
