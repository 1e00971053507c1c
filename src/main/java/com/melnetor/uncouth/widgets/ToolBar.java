/*
 * Horizontal title bar built in code: a 48 dp square back arrow, a single-line title filling the
 * middle, and an empty 48 dp square on the right. Taps on the arrow go to whatever listener is set
 * at tap time; with none set they are ignored.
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

/**
 * Title bar: a back arrow on the left and a centred title.
 */
public class ToolBar extends LinearLayout {

    public TextView backView;
    public TextView titleView;
    /**
     * Null is allowed and means a back tap has no effect.
     */
    public OnBackClickListener listener;

    public ToolBar(Context context) {
        super(context);
        initViews();
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One size serves both the arrow and the right-hand box, so they stay equal; if they
        // differed, the title would sit off centre.
        int size = ScreenUtils.getInstance().dp2px(48);

        backView = new TextView(getContext());
        backView.setText("<");
        backView.setGravity(Gravity.CENTER);
        backView.setTextColor(Color.parseColor("#333333"));
        backView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick(v);
                }
            }
        });
        addView(backView, new LayoutParams(size, size));

        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        // Width 0 with weight 1 gives the title all the width left between the two 48 dp squares.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // An empty box as wide as the back arrow keeps the title centred on the bar.
        addView(new View(getContext()), new LayoutParams(size, size));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setListener(OnBackClickListener listener) {
        this.listener = listener;
    }

    /**
     * Told when the back arrow is tapped; subclasses override onBackClick.
     */
    public static class OnBackClickListener {
        public void onBackClick(View view) {
        }
    }
}
