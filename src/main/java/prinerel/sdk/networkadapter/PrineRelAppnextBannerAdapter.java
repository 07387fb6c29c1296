/*
 * Connects the Appnext SDK to the PrineRel banner slot by loading either a fixed-size banner or a
 * native ad for the zone described by mBannerResponseItem. Each load builds an Appnext object,
 * attaches a listener and starts the request. Only the success callback stores the object in mAd
 * before calling onAmrReady; errors call onAmrFail and clicks call onAmrClick. The view getters
 * and destroy methods cast mAd back to the type their load path stored, so getBannerAdView and
 * destroyBanner pair with loadBanner, and getNativeAdView and destroyNative pair with loadNative.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.PrineRelViewBinder;
import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelUtil;
import prinerel.sdk.interfaces.PrineRelBannerInterface;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PrineRelAppnextBannerAdapter extends PrineRelBannerInterface {

    @Override
    public boolean loadBanner(WeakReference<Activity> wrActivity) {

        BannerSize bannerSize = BannerSize.BANNER;

        // ZoneSize picks the size: 90 gives LARGE_BANNER, 250 gives MEDIUM_RECTANGLE, and any
        // other value, such as 50, keeps the default BANNER.
        if (mBannerResponseItem.ZoneSize == 90) {
            bannerSize = BannerSize.LARGE_BANNER;
        } else if (mBannerResponseItem.ZoneSize == 250) {
            bannerSize = BannerSize.MEDIUM_RECTANGLE;
        }

        // The view is built from the PrineRel context; wrActivity is not read by this method.
        final BannerView ad = new BannerView(PrineRel.getInstance().getContext());
        ad.setPlacementId(mBannerResponseItem.AdSpaceId);
        ad.setBannerSize(bannerSize);
        ad.setBannerListener(new BannerListener() {
            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                onAmrFail();
            }

            @Override
            public void onAdLoaded(String placementId) {
                super.onAdLoaded(placementId);
                // mAd is set only here, after a successful load, so a failed load leaves its
                // earlier value in place.
                mAd = ad;
                onAmrReady();
            }

            @Override
            public void adImpression() {
                // Impressions go only to the base listener; no PrineRel callback is raised for
                // them.
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                onAmrClick();
            }
        });

        BannerAdRequest request = new BannerAdRequest();
        request.setMute(true).setAutoPlay(false).setCreativeType("all");

        ad.loadAd(request);
        // Returns true once the request is issued; the actual result arrives later through the
        // listener.
        return true;
    }

    @Override
    protected boolean loadNative(WeakReference<Activity> wrActivity) {
        NativeAd ad = new NativeAd(PrineRel.getInstance().getContext(), mBannerResponseItem.AdSpaceId);

        ad.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                super.onAdLoaded(ad);
                mAd = ad;
                // A null URL means the ad has no such asset, so these flags record whether an icon
                // and a wide image came with it.
                hasAdIcon = ad.getIconURL() != null;
                hasAdImage = ad.getWideImageURL() != null;
                onAmrReady();
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                super.onAdClicked(ad);
                onAmrClick();
            }

            @Override
            public void onError(NativeAd ad, AppnextError error) {
                super.onError(ad, error);
                onAmrFail();
            }

            @Override
            public void adImpression(NativeAd ad) {
                super.adImpression(ad);
            }
        });

        NativeAdRequest adRequest = new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW);

        ad.loadAd(adRequest);
        return true;
    }

    @Override
    protected View getBannerAdView(WeakReference<Activity> wrActivity) {
        return (BannerView) mAd;
    }

    @Override
    protected View getNativeAdView(LayoutInflater inflater, PrineRelViewBinder prineRelViewBinder, WeakReference<Activity> wrActivity, ViewGroup root) {

        List<View> clickableViews = new ArrayList<>();
        // mAd must hold the NativeAd stored by loadNative's success callback, or this cast or the
        // calls on it fail.
        final NativeAd ad = (NativeAd) mAd;

        // The layout is inflated against root for its layout params but not attached, because it
        // is added to the NativeAdView below.
        View adView = inflater.inflate(prineRelViewBinder.layoutId, root, false);

        ImageView icon = adView.findViewById(prineRelViewBinder.iconImageId);
        // The icon is filled without a null check, so the bound layout must contain iconImageId.
        ad.downloadAndDisplayImage(icon, ad.getIconURL());
        clickableViews.add(icon);

        final MediaView mediaView = new MediaView(root.getContext());
        // The media view replaces the main image only for 250-high or fullscreen zones; for other
        // zones it is still given to the ad and listed as clickable, but it is not placed in the
        // layout.
        if (mBannerResponseItem.ZoneSize == 250 || mBannerResponseItem.ZoneType.equals("fullscreen")) {
            try {
                // Replace the main image placeholder with the media view at the same position
                View placeholder = adView.findViewById(prineRelViewBinder.mainImageId);
                ViewGroup placeholderParent = (ViewGroup) placeholder.getParent();
                // The index and layout params are read before the placeholder is removed, so the
                // media view takes the same slot and size.
                int index = placeholderParent.indexOfChild(placeholder);
                ViewGroup.LayoutParams layoutParams = placeholder.getLayoutParams();
                adView.measure(0, 0);
                placeholderParent.removeView(placeholder);
                placeholderParent.addView(mediaView, index, layoutParams);
                // Copying the placeholder's id keeps later lookups of mainImageId working, now
                // against the media view.
                mediaView.setId(prineRelViewBinder.mainImageId);
            } catch (Exception e) {
            }
        }

        ad.setMediaView(mediaView);
        clickableViews.add(mediaView);

        // The text, title and call-to-action views are optional: each one is filled and made
        // clickable only if the layout contains it.
        TextView text = adView.findViewById(prineRelViewBinder.textId);
        if (text != null) {
            clickableViews.add(text);
            text.setText(ad.getAdDescription());
        }

        TextView title = adView.findViewById(prineRelViewBinder.titleId);

        if (title != null) {
            clickableViews.add(title);
            title.setText(ad.getAdTitle());
        }

        TextView cta = adView.findViewById(prineRelViewBinder.callToActionId);
        if (cta != null) {
            clickableViews.add(cta);
            cta.setText(ad.getCTAText());
        }

        // Registration happens after every present view has been collected, so all of them forward
        // clicks to the ad.
        ad.registerClickableViews(clickableViews);

        NativeAdView nativeAdView = new NativeAdView(PrineRel.getInstance().getContext());
        // Width fills the parent; height comes from ZoneSize converted by PrineRelUtil.getDip.
        nativeAdView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PrineRelUtil.getDip(mBannerResponseItem.ZoneSize)));
        nativeAdView.addView(adView);

        ad.setPrivacyPolicyPosition(1);
        ad.setPrivacyPolicyColor(1);

        // The wrapper is handed to the ad and returned as the view PrineRel displays.
        ad.setNativeAdView(nativeAdView);
        return nativeAdView;
    }

    @Override
    public void destroyBanner() {
        ((BannerView) mAd).destroy();
    }

    @Override
    protected void destroyNative() {
        ((NativeAd) mAd).destroy();
    }
}
