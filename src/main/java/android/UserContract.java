package android;

import com.melnetor.uncouth.user.entity.UserInfo;

/**
 * The user page's contract.
 */
public class UserContract {

    public interface View {

        /**
         * The user came, for a request from "0" (a visit) or "1" (a pull to refresh).
         */
        void showUser(String from, UserInfo userInfo);

        /**
         * The cache folder's size in MB.
         */
        void showCacheSize(double cacheSize);

        /**
         * A user request starts.
         */
        void showUserLoading(String from);

        /**
         * from is the same "0" or "1" as the request; code and message are the server's.
         */
        void showUserError(String from, int code, String message);

        void showError(int code, String message);
    }
}
