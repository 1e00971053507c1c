package com.melnetor.uncouth.mob.photo;

import android.AdIds;
import android.ReportClient;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Slot for one express (native feed) ad. This is the boundary to the ad network (AnyThink),
 * whose SDK is not available here: loadAd reports the request, then reports it failed and shows
 * nothing, the view staying empty and gone.
 */
public class ExpressAdView extends FrameLayout {

    public float adWidth;
    public String adType;
    public String adSource;
    public String adPost;

    public ExpressAdView(Context context) {
        super(context);
    }

    public ExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Width of the ad in dp.
     */
    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void loadAd() {
        // Any earlier ad is removed and the slot hidden first, so a failed load leaves nothing
        // stale on screen.
        removeAllViews();
        setVisibility(GONE);
        // The request is reported before the failure so the two reports go out in that order.
        ReportClient.getInstance().reportAdRequest(adSource, AdIds.PLACE_EXPRESS, adType, adPost);
        // No ad network to ask, so every request fails.
        ReportClient.getInstance().reportAdFailure(adSource, AdIds.PLACE_EXPRESS, adType, adPost);
    }
}
