package com.unity3d.services.banners;

/**
 * Stand-in for the Unity Ads SDK: a banner's size in dp.
 */
public class UnityBannerSize {
    final int width, height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
