package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads SDK (ad services are not rebuilt here): what UnityAds reports to the
 * listeners added to it.
 */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
