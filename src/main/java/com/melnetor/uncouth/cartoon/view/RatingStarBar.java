/*
 * Sets up a RatingBar in the platform's small style with five stars in half-star steps; as an
 * indicator it only shows the value set in code and ignores touches.
 */
package com.melnetor.uncouth.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Small read-only five-star rating.
 */
public class RatingStarBar extends RatingBar {

    public RatingStarBar(Context context) {
        super(context, null, android.R.attr.ratingBarStyleSmall);
        initViews();
    }

    public RatingStarBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        initViews();
    }

    private void initViews() {
        setNumStars(5);
        setStepSize(0.5F);
        setIsIndicator(true);
    }
}
