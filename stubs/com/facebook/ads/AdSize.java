package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: the banner sizes.
 */
public class AdSize {
    /**
     * Only this size exists here; the SDK also offers others, such as BANNER_HEIGHT_90.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** In dp; the banner takes its container's width. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
