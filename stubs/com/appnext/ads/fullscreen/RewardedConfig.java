// Stands in for the Appnext SDK's RewardedConfig. The stand-in ads are silent, so muting changes nothing.
package com.appnext.ads.fullscreen;

public class RewardedConfig {
    public void setMute(boolean mute) {
    }
}
