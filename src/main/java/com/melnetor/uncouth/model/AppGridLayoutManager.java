package com.melnetor.uncouth.model;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The app's grid layout manager; adapters set span sizes only on this one.
 */
public class AppGridLayoutManager extends GridLayoutManager {

    /**
     * GridLayoutManager rejects a span count below one with IllegalArgumentException.
     */
    public AppGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
