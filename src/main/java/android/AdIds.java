package android;

/**
 * Ad placements (source and positions) and the analytics app key.
 */
public class AdIds {

    /**
     * Sent as the source of every config request in AdManager; the other PLACE_ values are
     * positions.
     */
    public static final String PLACE_SOURCE = "cartoon";
    public static final String PLACE_UNLOCK = "unlock";
    public static final String PLACE_PURCHASE = "purchase";
    public static final String PLACE_VIP = "vip";
    public static final String PLACE_EXPRESS = "express";
    public static final String PLACE_INTERSTITIAL = "interstitial";
    public static final String UMENG_KEY = "uncouth-analytics";
}
