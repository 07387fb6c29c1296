// Stands in for the Appnext SDK's RewardedVideo: see com.appnext.core.Ad; its video plays to the
// end before it closes.
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;
import com.appnext.core.callbacks.OnVideoEnded;

public class RewardedVideo extends Ad {
    private OnVideoEnded onVideoEnded;

    public RewardedVideo(Context context, String placementId, RewardedConfig config) {
        super(placementId);
    }

    /** The stand-in video plays one way only. */
    public void setMode(String mode) {
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        onVideoEnded = callback;
    }

    @Override
    protected void play() {
        onVideoEnded.videoEnded();
    }
}
