// Stands in for the Appnext SDK's NativeAdListener: the native ad callbacks, doing nothing unless
// overridden.
package com.appnext.nativeads;

import com.appnext.core.AppnextError;

public class NativeAdListener {
    public void onAdLoaded(NativeAd ad) {
    }

    public void onAdClicked(NativeAd ad) {
    }

    public void onError(NativeAd ad, AppnextError error) {
    }

    public void adImpression(NativeAd ad) {
    }
}
