/*
 * Sets up a BookListView with a vertical linear layout manager and a CartoonsVerticalAdapter that
 * starts with null data; the books arrive later through the inherited setBooks.
 */
package com.melnetor.uncouth.cartoon.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.melnetor.uncouth.cartoon.adapter.CartoonsVerticalAdapter;
import com.melnetor.uncouth.model.AppLinerLayoutManager;

/**
 * A home section's books as a ranked vertical list.
 */
public class CartoonsVertical extends BookListView {

    public CartoonsVertical(Context context, AttributeSet attrs) {
        super(context, attrs, new AppLinerLayoutManager(context, LinearLayoutManager.VERTICAL, false), new CartoonsVerticalAdapter(null));
    }
}
