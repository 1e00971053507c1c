package android;

import com.melnetor.uncouth.user.entity.UserInfo;

/**
 * The user page's contract.
 */
public class zd {

    public interface b {

        /**
         * The user came, for a request from "0" (a visit) or "1" (a pull to refresh).
         */
        void d(String from, UserInfo userInfo);

        /**
         * The cache folder's size in MB.
         */
        void f(double cacheSize);

        /**
         * A user request starts.
         */
        void j(String from);

        void k(String from, int code, String message);

        void showError(int code, String message);
    }
}
