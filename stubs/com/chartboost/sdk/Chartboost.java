// Stands in for the Chartboost SDK's Chartboost: rewarded videos cached per location. Caching
// loads one at once; showing one plays it through (completed, dismissed, closed) and uses it up.
// Nothing stays on screen, so the back key is never consumed.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    /** Reward of one completed video. */
    private static final int REWARD = 1;

    private static final Set<String> cached = new HashSet<>();
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    /**
     * The id and signature are ignored here; the real SDK checks them with its servers and serves
     * no ads when they are wrong.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheRewardedVideo(String location) {
        cached.add(location);
        delegate.didCacheRewardedVideo(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (!cached.contains(location)) {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            return;
        }
        if (!delegate.shouldDisplayRewardedVideo(location)) {
            return;
        }
        cached.remove(location);
        delegate.didCompleteRewardedVideo(location, REWARD);
        delegate.didDismissRewardedVideo(location);
        delegate.didCloseRewardedVideo(location);
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean onBackPressed() {
        return false;
    }
}
