package android;

import android.app.Activity;
import android.view.ViewGroup;

import com.melnetor.uncouth.mob.bean.PostConfig;

/**
 * The app's side of the ad network. The network itself (AnyThink) is not available here: the
 * placements are fetched from the server for real and each request is reported, but no ad is ever
 * shown, so a resume ad reports itself not shown.
 */
public class AdManager {

    public static final AdManager instance = new AdManager();
    public PostConfig postConfig;
    public PostConfig interstitialConfig;

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * The placement's config; the subscriber gets null when the server has none.
     */
    public ConfigRequest requestConfig(final String source, final String position, Object extra) {
        // Returned before any answer: callbacks are posted to the main thread later, so
        // subscribing right after this call on the main thread is in time.
        final ConfigRequest request = new ConfigRequest();
        ApiService.getInstance().get("ad/post", PostConfig.class, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                PostConfig config = (PostConfig) data;
                // Only a successful request is reported; a failed one reports nothing.
                ReportClient.getInstance().reportAdRequest(source, position, config.getAd_type(), config.getAd_code());
                request.deliver(config);
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure delivers null, so every subscriber must accept a null config.
                request.deliver(null);
            }
        }, "device_id", UserManager.getInstance().getDeviceId(), "source", source, "position", position);
        return request;
    }

    /**
     * The express-ad config.
     */
    public PostConfig getPostConfig() {
        return postConfig;
    }

    public PostConfig getInterstitialConfig() {
        return interstitialConfig;
    }

    public void loadExpressConfig(Activity activity) {
        requestConfig(AdIds.PLACE_SOURCE, AdIds.PLACE_EXPRESS, null).subscribe(new ResponseAction<PostConfig>() {
            @Override
            public void call(PostConfig config) {
                // A failed request stores null here, replacing any earlier config.
                postConfig = config;
            }
        });
    }

    public void loadInterstitialConfig(Activity activity) {
        requestConfig(AdIds.PLACE_SOURCE, AdIds.PLACE_INTERSTITIAL, null).subscribe(new ResponseAction<PostConfig>() {
            @Override
            public void call(PostConfig config) {
                interstitialConfig = config;
            }
        });
    }

    public boolean isShowingAd() {
        return false;
    }

    public void showResumeAd(ViewGroup host, ResumeAdListener listener) {
        // Always answers at once with not shown and not loaded, so callers go on directly.
        listener.onResult(false, false);
    }

    public interface ResumeAdListener {

        void onResult(boolean isShown, boolean isLoaded);
    }

    /**
     * A config on its way; the subscriber is called once it came.
     */
    public static class ConfigRequest {
        public ResponseAction<PostConfig> action;

        /**
         * One subscriber only: a second subscribe replaces the first.
         */
        public void subscribe(ResponseAction<PostConfig> action) {
            this.action = action;
        }

        public void deliver(PostConfig config) {
            // A config delivered before subscribe is dropped, not kept for later.
            if (action != null) {
                action.call(config);
            }
        }
    }
}
