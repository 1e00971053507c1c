package android;

import android.view.animation.Animation;

/**
 * A plain animation that callers set to repeat.
 */
public class LoopAnimation extends Animation {
}
