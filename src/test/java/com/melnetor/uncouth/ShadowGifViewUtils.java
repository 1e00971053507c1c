package com.melnetor.uncouth;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up: the GIF decoder's native library has no build for the JVM, so images take the plain
 * ImageView path.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils")
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        // Always false, so under test no view takes the GIF path.
        return false;
    }
}
