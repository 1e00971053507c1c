package android;

/**
 * The user's task state, kept with the user.
 */
public class kd {

    public static final kd instance = new kd();

    public static kd d() {
        return instance;
    }

    public void h() {
        UserManager.getInstance().refreshUser(null);
    }
}
