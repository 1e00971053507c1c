package android;

import com.melnetor.uncouth.mob.bean.PostConfig;

/**
 * Interstitial ads. The ad network (AnyThink) is not available here: a load reports its request
 * and its failure, and no interstitial is ever ready.
 */
public class InterstitialAds {

    public static final InterstitialAds instance = new InterstitialAds();

    public static InterstitialAds getInstance() {
        return instance;
    }

    public boolean isReady() {
        // Always false, so callers that check first never reach show.
        return false;
    }

    public void show() {
    }

    public void load(PostConfig config, BaseAdListener listener) {
        // A null config reports nothing; otherwise each load reports a request and a failure
        // together, and the listener is never called.
        if (config != null) {
            ReportClient.getInstance().reportAdRequest(config.getAd_source(), AdIds.PLACE_INTERSTITIAL, config.getAd_type(), config.getAd_code());
            ReportClient.getInstance().reportAdFailure(config.getAd_source(), AdIds.PLACE_INTERSTITIAL, config.getAd_type(), config.getAd_code());
        }
    }
}
