// Stands in for the Appnext SDK's InterstitialConfig. The stand-in ads are silent, so muting changes nothing.
package com.appnext.ads.interstitial;

public class InterstitialConfig {
    public void setMute(boolean mute) {
    }
}
