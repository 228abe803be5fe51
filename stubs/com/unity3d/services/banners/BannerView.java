package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.ads.UnityAds;

/**
 * Stand-in for the Unity Ads SDK's banner. There is no ad server here: a load fills only when a
 * test's own call has made its placement ready (UnityAds.setReady), and answers no fill otherwise.
 * The answer comes on the main looper.
 */
public class BannerView extends View {
    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;

    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (size.width * density), widthMeasureSpec),
                resolveSize((int) (size.height * density), heightMeasureSpec));
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        boolean filled = UnityAds.isReady(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                listener.onBannerLoaded(this);
            } else {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill"));
            }
        });
    }
}
