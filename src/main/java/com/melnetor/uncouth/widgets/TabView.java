/*
 * Horizontal strip of equal-width text tabs built from MainTab entries, with the selected tab
 * coloured and marked selected. bindTabs rebuilds every tab and then selects the requested one. A
 * tap moves the selection first and then tells the listener the old and new positions, while
 * setCurrentPosition alone changes the look without telling anyone.
 */
package com.melnetor.uncouth.widgets;

import android.ScreenUtils;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetor.uncouth.index.entity.MainTab;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab strip: one text per main tab, the selected one in the accent colour.
 */
public class TabView extends LinearLayout {

    public static final int COLOR_NORMAL = Color.parseColor("#999999");
    public static final int COLOR_SELECTED = Color.parseColor("#A47AE0");

    /**
     * Kept in the same order as the child views, so one position indexes both.
     */
    public List<TextView> tabViews = new ArrayList<>();
    /**
     * -1 means no tab is selected.
     */
    public int currentPosition = -1;
    public OnTabSelectedListener listener;

    public TabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the tabs; each takes an equal share of the width.
     */
    public void bindTabs(List<MainTab> tabs, int selected) {
        removeAllViews();
        tabViews.clear();
        // Reset before the null check, so null tabs leave an empty strip with no selection; an
        // out-of-range selected index also leaves -1.
        currentPosition = -1;
        if (tabs == null) {
            return;
        }
        int padding = ScreenUtils.getInstance().dp2px(12);
        for (int i = 0; i < tabs.size(); i++) {
            // Copied into a final local so each click listener keeps its own index; with three
            // tabs, tapping the third reports newPosition 2.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(tabs.get(i).getText());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(COLOR_NORMAL);
            textView.setPadding(0, padding, 0, padding);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setCurrentPosition overwrites it, so the listener gets the
                    // previous tab; tapping the current tab again reports the same value twice.
                    int oldPosition = currentPosition;
                    setCurrentPosition(position);
                    if (listener != null) {
                        listener.onTabSelected(oldPosition, position);
                    }
                }
            });
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(textView);
        }
        setCurrentPosition(selected);
    }

    /**
     * Marks the tab at the position as selected without telling the listener; a position
     * outside the tabs is ignored.
     */
    public void setCurrentPosition(int position) {
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            tabViews.get(i).setSelected(i == position);
        }
        currentPosition = position;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int oldPosition, int newPosition);
    }
}
