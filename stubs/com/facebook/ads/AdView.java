package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network SDK's banner. There is no ad server here: every load
 * answers no fill (onError) on the main looper, unless a test's own call to setFill(true) makes
 * the loads fill (onAdLoaded).
 */
public class AdView extends View implements Ad {
    private static boolean fill;
    private final AdSize adSize;
    private AdListener listener;

    /**
     * placementId is ignored here; the Audience Network AdView sends it with each ad request.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize((int) (adSize.height * density), heightMeasureSpec));
    }

    /** For tests only. */
    public static void setFill(boolean fill) {
        AdView.fill = fill;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
