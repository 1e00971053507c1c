/*
 * Horizontal row built in code: a dark, larger title that stretches across the free space and a
 * grey, smaller trailing text sized to its content. Both constructors build the children, so the
 * public views exist as soon as the row is created, and the two setters only change their text.
 */
package com.melnetor.uncouth.widgets;

import android.ScreenUtils;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings row: a title on the left and a "more" text on the right.
 */
public class ItemLayout extends LinearLayout {

    public TextView titleView;
    public TextView moreView;

    public ItemLayout(Context context) {
        super(context);
        initViews();
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes go through dp2px, so the row keeps 16 dp side padding and at least 50 dp height at
        // any screen density.
        int padding = ScreenUtils.getInstance().dp2px(16);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(ScreenUtils.getInstance().dp2px(50));

        titleView = new TextView(getContext());
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Width 0 with weight 1 gives the title all the width the trailing text leaves, which
        // pushes that text to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        moreView = new TextView(getContext());
        moreView.setTextColor(Color.parseColor("#999999"));
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemTitle(String title) {
        titleView.setText(title);
    }

    public void setItemMoreTitle(String title) {
        moreView.setText(title);
    }
}
