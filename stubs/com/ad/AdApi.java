// Stands in for the ad SDK behind PrineRelModule (com.ad): one stand-in video, always ready,
// that plays through when shown: shown, completed, dismissed, in that order.
package com.ad;

import android.app.Activity;

public class AdApi {
    private static final String VIDEO = "video";

    private static AdCallback callback;

    public static void initAd(Activity activity, AdCallback adCallback) {
        callback = adCallback;
        callback.onReady(VIDEO, 1);
    }

    public static void showVideo() {
        callback.onShown(VIDEO);
        callback.onComplete(VIDEO);
        callback.onDismiss(VIDEO);
    }
}
