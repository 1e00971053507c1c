/*
 * One centred grey text in a frame stands for three list states: loading with a fixed text, empty
 * with a given message, and error with a message that can be tapped. Every state goes through
 * show, which sets text and click handling together, and hide clears both before setting GONE, so
 * an error's tap handler never carries over into another state.
 */
package com.melnetor.uncouth.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Loading, empty and error states of a list in one centred text; in the error state a tap asks
 * for a refresh.
 */
public class LoadingView extends FrameLayout {

    public static final String LOADING_TEXT = "加载中...";
    public TextView textView;
    /**
     * May stay null; a tap in the error state then does nothing.
     */
    public OnRefreshListener refreshListener;

    public LoadingView(Context context) {
        super(context);
        initViews();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Used as a list's empty view it fills the list; a layout that inflates it sets its own
        // params afterwards.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void showLoading() {
        show(LOADING_TEXT, null);
    }

    public void showEmpty(String msg) {
        show(msg, null);
    }

    public void showError(String msg) {
        // The listener is read when the tap happens, not when the error is shown, so one set
        // afterwards still takes effect.
        show(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void hide() {
        setOnClickListener(null);
        setClickable(false);
        setVisibility(GONE);
    }

    private void show(String text, View.OnClickListener clickListener) {
        textView.setText(text);
        setOnClickListener(clickListener);
        // Clickability follows the handler: loading and empty pass null and ignore taps, while
        // error becomes clickable.
        setClickable(clickListener != null);
        setVisibility(VISIBLE);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
