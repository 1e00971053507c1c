package com.anythink.splashad.api;

/**
 * Stand-in for AnyThink's ATSplashAd (splash ad object): the ad SDK is not available and no splash
 * ad is ever loaded; the empty class only lets SplashAdListener name the type.
 */
public class ATSplashAd {
}
