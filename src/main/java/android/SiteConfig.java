/*
 * Reads the site id from the app's string resources.
 */
package android;

import com.melnetor.uncouth.BookApplication;
import com.melnetor.uncouth.R;

/**
 * The site id setting.
 */
public class SiteConfig {

    public static final SiteConfig instance = new SiteConfig();

    public static SiteConfig getInstance() {
        return instance;
    }

    public String getSiteId() {
        return BookApplication.getInstance().getContext().getString(R.string.site_id);
    }
}
