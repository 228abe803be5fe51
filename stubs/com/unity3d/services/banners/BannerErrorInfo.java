package com.unity3d.services.banners;

/**
 * Stand-in for the Unity Ads SDK: why a banner did not load.
 */
public class BannerErrorInfo {
    /**
     * The SDK's class also carries an errorCode; this stub keeps only the message.
     */
    public final String errorMessage;

    BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
