/*
 * Plain LinearLayoutManager subclass that passes context, orientation and the reverse-layout flag
 * straight to the support library constructor and adds no behaviour.
 */
package com.melnetor.uncouth.model;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The app's linear layout manager for lists.
 */
public class AppLinerLayoutManager extends LinearLayoutManager {

    public AppLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
