package android;

import android.app.Activity;

import com.melnetor.uncouth.BookApplication;

/**
 * Sends a user who is no super user yet to the super-user dialog (AdDialog).
 */
public class InterceptManager {

    public static final InterceptManager instance = new InterceptManager();

    public static InterceptManager getInstance() {
        return instance;
    }

    public boolean shouldIntercept() {
        // Also false while AdDialog is already up, so the dialog is never stacked.
        return !UserManager.getInstance().isSuperUser() && !DialogTracker.getInstance().isShowing();
    }

    /**
     * Shows AdDialog over the resumed activity.
     */
    public void intercept() {
        Activity activity = BookApplication.getInstance().currentActivity;
        // A finishing activity can't host a dialog, so nothing is shown then.
        if (activity != null && !activity.isFinishing()) {
            new AdDialog(activity).show();
        }
    }
}
