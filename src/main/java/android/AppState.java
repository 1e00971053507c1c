package android;

import android.text.TextUtils;

import com.melnetor.uncouth.cartoon.bean.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Small app state: the resume-ad switches, and category labels.
 */
public class AppState {

    public static final AppState instance = new AppState();
    public boolean skipResumeAd;
    /**
     * Nothing in this class sets it, so isLoginOther is false until the field is written directly.
     */
    public boolean loginOther;

    public static AppState getInstance() {
        return instance;
    }

    /**
     * The categories' titles joined for one label.
     */
    public String joinTitles(List<Category> categories) {
        List<String> titles = new ArrayList<>();
        // A null list gives an empty string; titles join with single spaces, e.g. [A, B] gives "A
        // B".
        if (categories != null) {
            for (Category category : categories) {
                titles.add(category.getTitle());
            }
        }
        return TextUtils.join(" ", titles);
    }

    public boolean isSkipResumeAd() {
        return skipResumeAd;
    }

    public void setSkipResumeAd(boolean skipResumeAd) {
        this.skipResumeAd = skipResumeAd;
    }

    /**
     * Whether the account is signed in on another device.
     */
    public boolean isLoginOther() {
        return loginOther;
    }
}
