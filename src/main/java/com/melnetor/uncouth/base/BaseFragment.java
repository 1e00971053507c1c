/*
 * Base of the pager's fragment pages. It inflates the layout, runs initViews and then initData,
 * and drops its root view on destroy. It calls onVisible and onInvisible as the visibility hint
 * changes, and calls onVisible again on resume while the page is visible.
 */
package com.melnetor.uncouth.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the main screen's pages: onVisible and onInvisible follow the pager's page.
 */
public abstract class BaseFragment<P> extends Fragment {

    public P presenter;
    public int pageId;
    public String pageName;
    public View rootView;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set before initViews, so findView works there.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root view marks the view as destroyed, so late callbacks can check
        // isViewDestroyed.
        rootView = null;
    }

    /**
     * Works only between onCreateView and onDestroyView, since rootView is null otherwise.
     */
    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. It is then ignored, and onResume covers the
        // first showing.
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onVisible can run both from here and from setUserVisibleHint, so it may run more than
        // once for one showing.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public boolean isViewDestroyed() {
        return rootView == null;
    }

    /**
     * Both helpers do nothing when the host is not a BaseActivity.
     */
    public void showLoading(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(msg);
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).closeLoadingDialog();
        }
    }
}
