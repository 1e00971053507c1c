package android;

import com.melnetor.uncouth.BookApplication;
import com.melnetor.uncouth.R;

/**
 * Addresses of the app's server; the base URL is the api_base_url setting.
 */
public class ApiUrls {

    public static final ApiUrls instance = new ApiUrls();

    public static ApiUrls getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        // Read on every call; paths are appended with no separator, so the setting needs its
        // trailing slash.
        return BookApplication.getInstance().getContext().getString(R.string.api_base_url);
    }

    public String getUvReportUrl() {
        return getBaseUrl() + "report/uv";
    }

    public String getAdEventUrl() {
        return getBaseUrl() + "report/ad";
    }
}
