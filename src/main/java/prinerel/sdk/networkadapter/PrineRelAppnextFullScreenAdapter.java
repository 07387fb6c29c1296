/*
 * Adapts Appnext interstitial and rewarded video ads to the PrineRel full-screen flow. Each load
 * method builds the ad with the Appnext mute setting and routes load, click, error and close
 * callbacks to onAmrReady, onAmrClick, onAmrFail and onAmrDismiss before starting the load. mAd1
 * is set only when a load succeeds. The show and destroy methods cast mAd1 back to the type the
 * matching load stored, so the interstitial methods pair with loadInterstitial and the video
 * methods pair with loadVideo.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.interfaces.PrineRelFullScreenInterface;

import com.appnext.ads.fullscreen.RewardedConfig;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnVideoEnded;

public class PrineRelAppnextFullScreenAdapter extends PrineRelFullScreenInterface {

    public PrineRelAppnextFullScreenAdapter() {
        isSingleton = false;
        isSingletonForIntAndRewardedBoth = false;
    }

    @Override
    protected void loadInterstitial() {
        InterstitialConfig config = new InterstitialConfig();
        // Mute follows PrineRel's per-network sound setting for the "APPNEXT" key.
        config.setMute(PrineRel.getInstance().isSoundMuted("APPNEXT"));
        final Interstitial ad = new Interstitial(PrineRel.getInstance().getContext(), mBannerResponseItem.AdSpaceId, config);
        ad.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                // mAd1 is assigned only on success, so the show and destroy methods see the ad
                // only after it has loaded.
                mAd1 = ad;
                onAmrReady();
            }
        });

        ad.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                onAmrClick();
            }
        });

        ad.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                onAmrFail();
            }
        });

        ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                onAmrDismiss();
            }
        });

        // loadInterstitial returns right away; whether the ad is ready is reported later through
        // the callbacks above.
        ad.loadAd();
    }

    @Override
    protected void loadVideo() {
        RewardedConfig config = new RewardedConfig();
        // The rewarded ad uses the same "APPNEXT" mute setting as the interstitial.
        config.setMute(PrineRel.getInstance().isSoundMuted("APPNEXT"));
        final RewardedVideo ad = new RewardedVideo(PrineRel.getInstance().getContext(), mBannerResponseItem.AdSpaceId, config);
        ad.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                mAd1 = ad;
                onAmrReady();
            }
        });

        ad.setMode("normal");

        ad.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                onAmrClick();
            }
        });

        ad.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                onAmrFail();
            }
        });

        ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                onAmrDismiss();
            }
        });

        ad.setOnVideoEndedCallback(new OnVideoEnded() {
            @Override
            public void videoEnded() {
                // Only the rewarded path reports completion, calling onAmrComplete when the video
                // ends.
                onAmrComplete();
            }
        });

        ad.loadAd();
    }

    @Override
    protected void showInterstitial() {
        // An interstitial that is not loaded reports onAmrFailToShow, as the rewarded path does.
        if (((Interstitial) mAd1).isAdLoaded()) {
            ((Interstitial) mAd1).showAd();
        } else {
            onAmrFailToShow();
        }
    }

    @Override
    protected void destroyInterstitial() {
        ((Interstitial) mAd1).destroy();
    }

    @Override
    protected void showVideo() {
        // The ad is shown only when Appnext reports it as loaded; otherwise onAmrFailToShow is
        // raised and nothing appears.
        if (((RewardedVideo) mAd1).isAdLoaded()) {
            ((RewardedVideo) mAd1).showAd();
        } else {
            onAmrFailToShow();
        }
    }

    @Override
    protected void destroyVideo() {
        ((RewardedVideo) mAd1).destroy();
    }
}
