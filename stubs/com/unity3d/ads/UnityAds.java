package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK. There is no ad server here: no placement is ready, so nothing
 * shows, unless a test's own call to setReady names placements. Then initialize reports each of
 * them ready, and show reports the start and a completed finish. Callbacks come on the main looper.
 */
public class UnityAds {
    public enum UnityAdsError {
    }

    /**
     * The SDK's FinishState also has SKIPPED and ERROR; this stub only ever finishes COMPLETED.
     */
    public enum FinishState {
        COMPLETED
    }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> ready = new LinkedHashSet<>();

    /** For tests only: makes these placements, and no others, ready; forgets the listeners. */
    public static void setReady(String... placementIds) {
        listeners.clear();
        ready.clear();
        for (String placementId : placementIds) {
            ready.add(placementId);
        }
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        for (String placementId : ready) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    listener.onUnityAdsReady(placementId);
                }
            });
        }
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
