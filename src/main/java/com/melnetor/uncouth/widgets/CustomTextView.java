/*
 * Text view whose background is a StateListDrawable of two rounded rectangles, one for the
 * selected state and one default, sharing the same radius and stroke. Each setter stores its value
 * in a public field and then rebuilds the whole drawable. Writing a field directly leaves the old
 * background in place until the next setter call.
 */
package com.melnetor.uncouth.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text on a rounded, optionally stroked background with its own colour when selected; the
 * background is rebuilt on every change.
 */
public class CustomTextView extends AppCompatTextView {

    public int backGroundColor = Color.TRANSPARENT;
    public int backGroundSelectedColor = Color.TRANSPARENT;
    public int radius;
    public int stroke;
    public int strokeColor = Color.TRANSPARENT;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackGroundColor(int color) {
        this.backGroundColor = color;
        updateBackground();
    }

    public void setBackGroundSelectedColor(int color) {
        this.backGroundSelectedColor = color;
        updateBackground();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateBackground();
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
        updateBackground();
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        updateBackground();
    }

    /**
     * Order matters: StateListDrawable uses the first matching state set, and the empty set
     * matches everything, so it must come after the selected entry or the selected colour would
     * never show.
     */
    private void updateBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, createShape(backGroundSelectedColor));
        drawable.addState(new int[]{}, createShape(backGroundColor));
        setBackground(drawable);
    }

    private GradientDrawable createShape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        shape.setCornerRadius(radius);
        // A zero or negative stroke width draws no border, and strokeColor is then unused.
        if (stroke > 0) {
            shape.setStroke(stroke, strokeColor);
        }
        return shape;
    }
}
