package android;

/**
 * The user's task state, kept with the user.
 */
public class TaskManager {

    public static final TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    public void refreshTaskState() {
        // Refreshes the whole user; nobody is told when it arrives.
        UserManager.getInstance().refreshUser(null);
    }
}
