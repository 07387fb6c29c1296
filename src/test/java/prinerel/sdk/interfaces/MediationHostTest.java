/*
 * Calls each Appnext adapter in a fixed order under Robolectric and compares the amrOutcomes list
 * the adapter fills. Ad, BannerView and NativeAd as shown here load and report at once, so every
 * list is complete when its calls return. A ChartboostModule is then checked by counting the
 * rewards that reach its callback.
 */
package prinerel.sdk.interfaces;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalsabex.ginrummy.module.ChartboostModule;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prinerel.sdk.PrineRelViewBinder;
import prinerel.sdk.base.PrineRel;
import prinerel.sdk.networkadapter.PrineRelAppnextBannerAdapter;
import prinerel.sdk.networkadapter.PrineRelAppnextFullScreenAdapter;
import prinerel.sdk.networkadapter.PrineRelAppnextInitAdapter;

/**
 * Plays the mediation SDK that creates the ad adapters, which no class of the app does: each is
 * handed its ad space, loaded, shown and destroyed. The same for ChartboostModule.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationHostTest {

    private static BannerResponseItem space(String id, int size, String type) {
        BannerResponseItem item = new BannerResponseItem();
        item.AdSpaceId = id;
        item.ZoneSize = size;
        item.ZoneType = type;
        return item;
    }

    @Test
    public void adaptersLoadShowAndDestroyTheirAds() {
        // Robolectric builds and starts a real Activity, which serves as the context and host of
        // every ad below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The banner and native calls reach the activity through this WeakReference.
        WeakReference<Activity> host = new WeakReference<>(activity);
        PrineRel.getInstance().setContext(activity);

        PrineRelAppnextInitAdapter init = new PrineRelAppnextInitAdapter();
        init.initialize(activity, new String[0]);
        assertTrue(init.isInitialized());

        PrineRelFullScreenInterface interstitial = new PrineRelAppnextFullScreenAdapter();
        interstitial.mBannerResponseItem = space("int", 0, "fullscreen");
        interstitial.loadInterstitial();
        interstitial.showInterstitial();
        // Ad.showAd clears its loaded flag on the first show, so the second show takes the
        // not-loaded branch, which the adapter records as failToShow.
        interstitial.showInterstitial(); // used up
        interstitial.destroyInterstitial();
        // ready comes from loadAd, and dismiss from the close that follows play.
        assertEquals(asList("ready", "dismiss", "failToShow"), interstitial.amrOutcomes);

        PrineRelFullScreenInterface video = new PrineRelAppnextFullScreenAdapter();
        video.mBannerResponseItem = space("video", 0, "fullscreen");
        video.loadVideo();
        video.showVideo();
        // RewardedVideo.play reports the end of the video before the close, which puts complete
        // ahead of dismiss; the second show fails as above.
        video.showVideo();
        video.destroyVideo();
        assertEquals(asList("ready", "complete", "dismiss", "failToShow"), video.amrOutcomes);

        PrineRelBannerInterface banner = new PrineRelAppnextBannerAdapter();
        banner.mBannerResponseItem = space("banner", 90, "banner");
        banner.loadBanner(host);
        // BannerView.performClick reports an ad click to the adapter's listener, recorded as
        // click; the load gave ready.
        banner.getBannerAdView(host).performClick();
        // Destroying adds nothing to the outcomes.
        banner.destroyBanner();
        assertEquals(asList("ready", "click"), banner.amrOutcomes);

        PrineRelBannerInterface nativeAd = new PrineRelAppnextBannerAdapter();
        nativeAd.mBannerResponseItem = space("native", 250, "banner");
        nativeAd.loadNative(host);
        PrineRelViewBinder binder = new PrineRelViewBinder(); // a platform row: icon and text
        binder.layoutId = android.R.layout.activity_list_item;
        binder.iconImageId = android.R.id.icon;
        binder.textId = android.R.id.text1;
        // The click on text1 reaches the ad listener only if the adapter passed that view to
        // registerClickableViews.
        nativeAd.getNativeAdView(LayoutInflater.from(activity), binder, host, new FrameLayout(activity))
                .findViewById(android.R.id.text1).performClick();
        nativeAd.destroyNative();
        assertEquals(asList("ready", "click"), nativeAd.amrOutcomes);

        AtomicInteger rewards = new AtomicInteger();
        ChartboostModule chartboost = new ChartboostModule();
        // Each reward that reaches the module's callback adds one.
        chartboost.setCallback(rewards::incrementAndGet);
        chartboost.initChartboost(activity, "app-id", "app-signature");
        // Chartboost.showRewardedVideo plays only a location cached beforehand, so initChartboost
        // must have cached one for this call to pay out.
        chartboost.showRewardedVideo();
        assertEquals(1, rewards.get());
        assertTrue(chartboost.hasRewardedVideo()); // the next one is cached at once
        chartboost.onDestroy(activity);
        // After onDestroy, a further show pays no reward, so the count stays at 1.
        chartboost.showRewardedVideo();
        assertEquals(1, rewards.get());
    }
}
