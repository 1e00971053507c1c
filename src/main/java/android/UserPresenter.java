/*
 * Presents the user page: it refreshes the user through UserManager while tracking whether a
 * request is running, and reports a folder's size to the attached view. attachView must be called
 * before either load method, since both use the view.
 */
package android;

import com.melnetor.uncouth.user.entity.UserInfo;

import java.io.File;

/**
 * The user page's presenter: the user and the cache folder's size.
 */
public class UserPresenter {

    public UserContract.View view;
    public boolean requesting;

    public void attachView(UserContract.View view) {
        this.view = view;
    }

    /**
     * Whether a user request runs.
     */
    public boolean isRequesting() {
        return requesting;
    }

    public void loadUserInfo(final String from) {
        // The loading state is shown and requesting is set before the request starts. Both answers
        // clear the flag before updating the view.
        view.showUserLoading(from);
        requesting = true;
        UserManager.getInstance().refreshUser(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                requesting = false;
                view.showUser(from, (UserInfo) data);
            }

            @Override
            public void onFailure(int code, String message) {
                requesting = false;
                view.showUserError(from, code, message);
            }
        });
    }

    /**
     * The folder's size in MB, to two decimals.
     */
    public void loadCacheSize(String dir) {
        // Dividing by 10485.76 gives hundredths of a MB (1048576 / 100), which are rounded and
        // then divided by 100. For example, 5,242,880 bytes gives 500, which becomes 5.0.
        view.showCacheSize(Math.round(size(new File(dir)) / 10485.76) / 100.0);
    }

    /**
     * Recursively adds file lengths. listFiles returns null for a plain file, which is then
     * counted by its own length.
     */
    public long size(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += size(child);
        }
        return size;
    }
}
