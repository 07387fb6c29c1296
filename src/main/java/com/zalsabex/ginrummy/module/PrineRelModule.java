/*
 * Connects the AdApi ad library to the game's event bus, turning ad outcomes into
 * RewardVideoEvents posted to the game thread. initPrineRel registers the single callback, and the
 * show methods record a purpose string and then ask AdApi to show its video. Initialisation has to
 * come before any show call, and the purpose has to be set before that show's callbacks fire.
 */
package com.zalsabex.ginrummy.module;

import android.app.Activity;
import android.util.Log;

import com.ad.AdApi;
import com.ad.AdCallback;
import com.zalsabex.ginrummy.event.RewardVideoEvent;
import com.zalsabex.support.common.EventBus;

public class PrineRelModule {

    /**
     * Held as an enum constant name and turned back with valueOf in each callback, so a purpose
     * string that names no RewardVideoPurpose constant makes that callback throw
     * IllegalArgumentException; it starts as NONE.
     */
    private String rewardedVideoPurpose = RewardVideoEvent.RewardVideoPurpose.NONE.name();

    private void createInterstitial(Activity activity) {

    }

    private void createRewardedVideo(Activity activity) {

    }

    /**
     * One callback serves every ad shown through AdApi; each outcome is posted to the game thread
     * tagged with the purpose set by the latest showRewardedVideo or showInterstitial(delay,
     * purpose) call, or with NONE once showInterstitial(delay) has been called after it.
     */
    public void initPrineRel(final Activity activity) {

        AdApi.initAd(activity, new AdCallback() {
            @Override
            public void onReady(String placement, int count) {
                // onReady and onShown only log, so the game gets no event until the ad is
                // dismissed, completed or fails.
                Log.d("RewardedVideo", "LOADED: " + count);
            }

            @Override
            public void onShown(String placement) {
                Log.d("RewardedVideo", "SHOW: " + placement);

            }

            @Override
            public void onClicked(String placement) {
            }

            @Override
            public void onDismiss(String placement) {
                Log.d("RewardedVideo", "DISMISSED");
                EventBus.postToGdx(new RewardVideoEvent(RewardVideoEvent.RewardVideoStatus.DISMISSED, RewardVideoEvent.RewardVideoPurpose.valueOf(rewardedVideoPurpose)));

            }

            @Override
            public void onComplete(String placement) {
                Log.d("RewardedVideo", "COMPLETED");
                EventBus.postToGdx(new RewardVideoEvent(RewardVideoEvent.RewardVideoStatus.COMPLETED, RewardVideoEvent.RewardVideoPurpose.valueOf(rewardedVideoPurpose)));

            }

            @Override
            public void onFail(int code) {
                Log.d("RewardedVideo", "FAILED: " + code);
                // The failure code is only logged; the event carries FAIL with the current
                // purpose.
                EventBus.postToGdx(new RewardVideoEvent(RewardVideoEvent.RewardVideoStatus.FAIL, RewardVideoEvent.RewardVideoPurpose.valueOf(rewardedVideoPurpose)));

            }
        });

    }

    public void destroyPrineRel() {

    }

    public boolean isRewardedVideAvailable() {
        // Returns true without consulting AdApi.
        return true;
    }

    @Deprecated
    public void requestRewardedVideo() {

    }

    public void showInterstitial(int delay) {
        // An interstitial rewards nothing, so its callbacks must not carry the last video's purpose.
        rewardedVideoPurpose = RewardVideoEvent.RewardVideoPurpose.NONE.name();
        AdApi.showVideo();
    }

    public void showInterstitial(int delay, String purpose){
        // Shows the same AdApi video as showRewardedVideo, but its outcome is reported under the
        // given purpose.
        rewardedVideoPurpose = purpose;
        AdApi.showVideo();
    }

    public void showRewardedVideo(String purpose) {
        // The purpose is stored before showVideo so callbacks raised by this show read it.
        rewardedVideoPurpose = purpose;
        AdApi.showVideo();
    }

}
