/*
 * Sets up a BookListView with a vertical linear layout manager and a CartoonsVerticalBigAdapter
 * that starts with null data; the books arrive later through the inherited setBooks method.
 */
package com.melnetor.uncouth.cartoon.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.melnetor.uncouth.cartoon.adapter.CartoonsVerticalBigAdapter;
import com.melnetor.uncouth.model.AppLinerLayoutManager;

/**
 * A home section's books as a vertical list of large covers.
 */
public class CartoonsVerticalBig extends BookListView {

    public CartoonsVerticalBig(Context context, AttributeSet attrs) {
        super(context, attrs, new AppLinerLayoutManager(context, LinearLayoutManager.VERTICAL, false), new CartoonsVerticalBigAdapter(null));
    }
}
