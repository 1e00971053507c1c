/*
 * Sets up a BookListView with a horizontal linear layout manager and a CartoonsHorizontalAdapter
 * that starts with null data; the books arrive later through the inherited setBooks.
 */
package com.melnetor.uncouth.cartoon.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.melnetor.uncouth.cartoon.adapter.CartoonsHorizontalAdapter;
import com.melnetor.uncouth.model.AppLinerLayoutManager;

/**
 * A home section's books in one horizontal row.
 */
public class CartoonsHorizontal extends BookListView {

    public CartoonsHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs, new AppLinerLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), new CartoonsHorizontalAdapter(null));
    }
}
