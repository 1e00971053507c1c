/*
 * Holds one centred hand image and a scale animator created lazily by playAnimation and reused
 * across calls. stopAnimation cancels it and resets the image's scale, and may be called before
 * any play.
 */
package com.melnetor.uncouth.cartoon.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnetor.uncouth.R;

/**
 * The super-user dialog's tapping hand, which pulses while the dialog waits for a tap.
 */
public class SuperUserView extends FrameLayout {

    public ImageView handView;
    public ObjectAnimator animator;

    public SuperUserView(Context context) {
        super(context);
        initViews();
    }

    public SuperUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        handView = new ImageView(getContext());
        handView.setImageResource(R.drawable.yww_oxgrum_jsnnz_yye_hander);
        addView(handView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Starts the pulse, unless it already runs; it repeats until stopAnimation.
     */
    public void playAnimation() {
        // Built once; later calls reuse the same animator.
        if (animator == null) {
            // Scales the hand from full size to 80% and, with reverse repeat, back again, 500 ms
            // each way, forever.
            animator = ObjectAnimator.ofPropertyValuesHolder(handView,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.8F),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.8F));
            animator.setDuration(500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        // isStarted keeps a second call from restarting a running pulse from its beginning.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // Cancel leaves the hand at whatever scale it had reached, so it is set back to full size.
        handView.setScaleX(1.0F);
        handView.setScaleY(1.0F);
    }
}
