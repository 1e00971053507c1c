/*
 * Home fragment that shows the index as rows in a vertical list and reloads it on pull-to-refresh.
 * initViews builds the list and refresh layout; initData creates and attaches the presenter on
 * first use, then asks it to load the index. The presenter answers through showIndex or showError,
 * both of which stop the refresh spinner; the other view callbacks do nothing here.
 */
package com.melnetor.uncouth.index.view;

import android.CartoonContract;
import android.CartoonPresenter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melnetor.uncouth.R;
import com.melnetor.uncouth.base.BaseFragment;
import com.melnetor.uncouth.cartoon.adapter.CartoonAdapter;
import com.melnetor.uncouth.cartoon.bean.CartoonData;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;
import com.melnetor.uncouth.model.AppLinerLayoutManager;

import java.util.List;

/**
 * Home page: the rows of the server's home index; pull to refresh loads it again.
 */
public class IndexFragment extends BaseFragment<CartoonPresenter> implements CartoonContract.View {

    public CartoonAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = findView(R.id.index_recycler);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts with null data; rows arrive in showIndex.
        adapter = new CartoonAdapter(null);
        recyclerView.setAdapter(adapter);
        refreshLayout = findView(R.id.index_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses initData, which keeps the existing presenter and just loads again.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Lazy so the presenter is created and attached once, however many refreshes follow.
        if (presenter == null) {
            presenter = new CartoonPresenter();
            presenter.attachView(this);
        }
        presenter.loadIndex();
    }

    @Override
    public void showIndex(CartoonData data) {
        // The spinner stops on success and on error alike, so a pull always ends.
        refreshLayout.setRefreshing(false);
        adapter.setNewData(data.getList());
    }

    @Override
    public void showError(int errorCode, String msg) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showCartoons(List<CartoonItem> items) {
    }

    @Override
    public void showCount(String clickCount) {
    }

    @Override
    public void showLoading() {
    }
}
