/*
 * Holds one shared flag telling whether the super-user dialog is up; InterceptManager skips
 * intercepting while it is set.
 */
package android;

/**
 * Whether the super-user dialog (AdDialog) is up.
 */
public class DialogTracker {

    public static final DialogTracker instance = new DialogTracker();
    public boolean showing;

    public static DialogTracker getInstance() {
        return instance;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }
}
