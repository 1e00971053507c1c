/*
 * Forwards each scene visit to ReportClient as a user-visit report, through one shared instance.
 */
package android;

/**
 * Counts a visit of a scene.
 */
public class EventTracker {

    public static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String scene) {
        ReportClient.getInstance().reportUserVisit(scene);
    }
}
