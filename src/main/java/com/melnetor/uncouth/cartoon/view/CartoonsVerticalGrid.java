/*
 * Sets up a BookListView with a two-span grid layout manager and a CartoonsVerticalGridAdapter
 * started with null data; setBooks fills it later.
 */
package com.melnetor.uncouth.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melnetor.uncouth.cartoon.adapter.CartoonsVerticalGridAdapter;
import com.melnetor.uncouth.model.AppGridLayoutManager;

/**
 * A home section's books in a two-column grid.
 */
public class CartoonsVerticalGrid extends BookListView {

    public CartoonsVerticalGrid(Context context, AttributeSet attrs) {
        super(context, attrs, new AppGridLayoutManager(context, 2), new CartoonsVerticalGridAdapter(null));
    }
}
