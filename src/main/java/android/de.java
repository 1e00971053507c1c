package android;

import com.melnetor.uncouth.user.entity.UserInfo;

import java.io.File;

/**
 * The user page's presenter: the user and the cache folder's size.
 */
public class de {

    public zd.b view;
    public boolean requesting;

    public void i(zd.b view) {
        this.view = view;
    }

    /**
     * Whether a user request runs.
     */
    public boolean H() {
        return requesting;
    }

    public void f(final String from) {
        view.j(from);
        requesting = true;
        UserManager.getInstance().refreshUser(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                requesting = false;
                view.d(from, (UserInfo) data);
            }

            @Override
            public void onFailure(int code, String message) {
                requesting = false;
                view.k(from, code, message);
            }
        });
    }

    /**
     * The folder's size in MB, to two decimals.
     */
    public void j(String dir) {
        view.f(Math.round(size(new File(dir)) / 10485.76) / 100.0);
    }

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
