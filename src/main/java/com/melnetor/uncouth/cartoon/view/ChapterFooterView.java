/*
 * Lays out two equal-width buttons in a horizontal row, both built by createButton, and forwards
 * their taps to a listener supplied later through setFooterListener. The right button has no text
 * until setTitle gives it one. Taps made before a listener is set are dropped.
 */
package com.melnetor.uncouth.cartoon.view;

import android.ChapterFooterCallbacks;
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
 * Reader footer under a chapter: "上一章" on the left, the next chapter's title on the right.
 */
public class ChapterFooterView extends LinearLayout {

    public TextView lastButton;
    public TextView nextButton;
    /**
     * May stay null; each click handler checks it, so the footer works before setFooterListener is
     * called.
     */
    public ChapterFooterCallbacks.Listener listener;

    public ChapterFooterView(Context context) {
        super(context);
        initViews();
    }

    public ChapterFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        // The same 12 dp value pads all four sides and, as the left button's right margin,
        // separates the two buttons.
        int margin = ScreenUtils.getInstance().dp2px(12);
        setPadding(margin, margin, margin, margin);

        lastButton = createButton("上一章", Color.parseColor("#666666"), Color.parseColor("#EEEEEE"));
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.lastChapter();
                }
            }
        });
        // Width 0 with weight 1 on both buttons splits the row's width evenly between them once
        // the padding and the 12 dp gap are taken off; each is 44 dp tall.
        LayoutParams lastParams = new LayoutParams(0, ScreenUtils.getInstance().dp2px(44), 1);
        lastParams.rightMargin = margin;
        addView(lastButton, lastParams);

        // Starts empty; setTitle fills it with the next chapter's title.
        nextButton = createButton("", Color.WHITE, Color.parseColor("#A47AE0"));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.nextChapter();
                }
            }
        });
        addView(nextButton, new LayoutParams(0, ScreenUtils.getInstance().dp2px(44), 1));
    }

    private TextView createButton(String text, int textColor, int backgroundColor) {
        TextView button = new TextView(getContext());
        button.setId(View.generateViewId());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setSingleLine(true);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        button.setBackgroundColor(backgroundColor);
        return button;
    }

    public void setTitle(String title) {
        nextButton.setText(title);
    }

    public void setFooterListener(ChapterFooterCallbacks.Listener listener) {
        this.listener = listener;
    }
}
