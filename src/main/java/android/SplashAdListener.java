/*
 * Splash ad callbacks for click, close, show, timeout, and success with the ad.
 */
package android;

import com.anythink.splashad.api.ATSplashAd;

public interface SplashAdListener extends BaseAdListener {
    void inClick();

    void inClose();

    void inShow();

    void inTimeOut();

    void inSuccess(ATSplashAd atSplashAd);
}
