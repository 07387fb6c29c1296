// Stands in for the Appnext SDK's BannerAdRequest. The stand-in banner is silent, still and has
// no creative, so these settings change nothing.
package com.appnext.banners;

public class BannerAdRequest {
    public BannerAdRequest setMute(boolean mute) {
        return this;
    }

    public BannerAdRequest setAutoPlay(boolean autoPlay) {
        return this;
    }

    public BannerAdRequest setCreativeType(String creativeType) {
        return this;
    }
}
